package fm.com.activity;

import android.os.Bundle;
import android.view.Menu;

import fm.com.R;

//联系我们
public class FMContactAct extends FMBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing true makes the base class add the navigation bar, so setTitle below finds its
        // title view.
        setContentView(R.layout.activity_fmcontact,true);
        setTitle("联系我们");

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fmcontact, menu);
        return true;
    }
}
