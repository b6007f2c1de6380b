/*
 * Login screen that closes itself when a login result is broadcast. onCreate registers a
 * LoginResultCallback with BroadcastObserverCenter under the "BOB_INTENT_NAME_LOGINRESULT" name,
 * and any data received under that name finishes the activity.
 */
package fm.com.activity;

import android.os.Bundle;
import android.view.Menu;

import com.bc.center.BroadcastCallBackInterface;
import com.bc.center.BroadcastObserverCenter;

import fm.com.R;

public class FMLoginActivity extends FMBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fmlogin, true);
		setTitle("登录");
		addObsever();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.fmlogin, menu);
		return true;
	}

	private void addObsever() {
		BroadcastObserverCenter.getCenter().addObserver(new LoginResultCallback(), "BOB_INTENT_NAME_LOGINRESULT", this);
	}

	private void loginResultOKCallback() {
		finish();
	}

	class LoginResultCallback implements BroadcastCallBackInterface {

		@Override
		public void reciveData(Object dataObject) {
			// The payload is ignored; every notification under this name closes the screen.
			loginResultOKCallback();
		}

	}
}
