/*
 * Splash screen: it shows its layout and, after 1500 ms, opens MainActivity and finishes itself so
 * that Back does not return to it.
 */
package fm.com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;

import fm.com.R;

public class LaunchActy extends Activity {
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launch_acty);
		
		// The runnable is posted on the main thread through mHandler, so onDestroy can cancel it
		// if the screen is left before the delay ends.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				 Intent mainIntent = new Intent(LaunchActy.this,MainActivity.class);
	             LaunchActy.this.startActivity(mainIntent);
	             LaunchActy.this.finish();
			}
		}, 1500);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Left during the splash: the main screen is not opened
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.launch_acty, menu);
		return true;
	}

}
