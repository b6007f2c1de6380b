/*
 * Opens the VIP center screen: it sets the layout and title and puts the fmvipcenter menu into the
 * action bar.
 */
package fm.com.activity;

import android.os.Bundle;
import android.view.Menu;

import fm.com.R;

public class FMVIPCenterAct extends FMBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fmvipcenter, true);
		
		this.setTitle("会员中心");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.fmvipcenter, menu);
		return true;
	}
}
