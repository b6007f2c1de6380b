/*
 * Bare screen that extends Activity directly, not FMBaseActivity, and only inflates its layout and
 * options menu.
 */
package fm.com.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import fm.com.R;

public class FMNavActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fmnav);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.fmnav, menu);
		return true;
	}
}
