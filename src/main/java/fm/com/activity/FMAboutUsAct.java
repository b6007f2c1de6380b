package fm.com.activity;

import android.os.Bundle;
import android.view.Menu;

import fm.com.R;

//关于我们
public class FMAboutUsAct extends FMBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing true makes the base class add the navigation bar, so setTitle below finds its
        // title view.
        setContentView(R.layout.activity_fmaboutus,true);
        setTitle("关于我们");

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fmabout_us, menu);
        return true;
    }
}
