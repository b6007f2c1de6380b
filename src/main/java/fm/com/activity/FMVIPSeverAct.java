/*
 * Shows the membership rules screen with its layout, title and the fmvipsever menu, and does
 * nothing else.
 */
package fm.com.activity;

import android.os.Bundle;
import android.view.Menu;

import fm.com.R;

public class FMVIPSeverAct extends FMBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fmvipsever, true);

		this.setTitle("会员规则");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.fmvipsever, menu);
		return true;
	}
}
