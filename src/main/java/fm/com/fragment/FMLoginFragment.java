/*
 * Shows the login form, fills in the last username and, when the remember flag is "1", the last
 * password, all from the host activity's sp preferences. A login tap starts a chain of three
 * asynchronous calls on the shared FMAPIUser object: getSalt, then passwords, then login. Each
 * step runs only when the previous response carries data; otherwise it shows errorCode in a toast
 * and stops. On success the login state goes into static FMConstants fields, and the values to
 * remember are posted as the "BOB_INTENT_NAME_LOGINRESULT" broadcast. The register button opens
 * FMRegActivty.
 */
package fm.com.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.bc.center.BroadcastObserverCenter;
import com.draronor.api.FMAPIUser;
import com.draronor.httpbase.FMAjaxCallback;
import com.draronor.model.FMHttpBaseData;

import fm.com.R;
import fm.com.activity.FMBaseActivity;
import fm.com.activity.FMRegActivty;
import fm.com.ui.TOPEditText;
import fm.com.utile.FMConstants;
import fm.com.utile.FMUitle;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FMLoginFragment extends Fragment {

	private TOPEditText mUserNameEditText;
	private TOPEditText mPasswordEditText;
	private CheckBox mCheckBox;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login, null);
		
		Button loginBTN = (Button) view.findViewById(R.id.btn_login);
		loginBTN.setOnClickListener(new LoginClick());
		
		
		Button regBTN = (Button) view.findViewById(R.id.btn_reg);
		regBTN.setOnClickListener(new RegClick());
		
		mUserNameEditText = (TOPEditText) view
				.findViewById(R.id.txt_login_username);
		mPasswordEditText = (TOPEditText) view
				.findViewById(R.id.txt_login_password);
		
		// The checkbox state is read only when a login succeeds, to decide whether the password is
		// remembered.
		mCheckBox = (CheckBox) view.findViewById(R.id.checkbox_login);
		
		// The host activity must be an FMBaseActivity, or this cast throws. The three keys read
		// below are the same keys placed in the map posted after a successful login.
		FMBaseActivity act = (FMBaseActivity)getActivity();

		mUserNameEditText.setText(act.sp.getString("FM_LASTLOGIN_USERNAME_STRING", ""));
		String lastpassword = act.sp.getString("FM_LASTLOGIN_PASSWORD_STRING", "");
		String isclick = act.sp.getString("FM_LASTLOGIN_JIZHU_PASSWORD_STRING","");
		// With the default "" or a stored "0", the password field is left empty.
		if (isclick.equals("1")) {
			mPasswordEditText.setText(lastpassword);
		}

		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
			}
		});

		
		return view;
	}
	
	// Login runs in three steps: fetch the salt, hash the password with it, then log in.
	private void getSalts(final String username ,final String password)
	{
		FMAPIUser.getAPI().getSalt(username,getActivity(), new FMAjaxCallback() {
			
			@Override
			public void callback(String errorCode, FMHttpBaseData data,
					AjaxStatus status) {
				// A null data object is the failure case: the chain stops here and nothing is
				// stored.
				if (data != null) {
					String salt = data.object.toString();
					passwords(username, password, salt);
				}else {
					Toast.makeText(getActivity(), errorCode, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	private void passwords(final String username ,final String password,String salt)
	{
		// The salt is also kept in the static FMConstants.FM_SALT, so other code can read it after
		// this call.
		FMConstants.FM_SALT = salt;
		FMAPIUser.getAPI().passwords(password, salt, getActivity(), new FMAjaxCallback() {

			@Override
			public void callback(String errorCode, FMHttpBaseData data,
					AjaxStatus status) {
				if (data != null) {
					String passwords = data.object.toString();
					login(username,password,passwords);
				}else {
					Toast.makeText(getActivity(), errorCode, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	private void login(final String username ,final String password,final String passwords)
	{
		// The typed password is stored as it was entered. The server sends the derived value in
		// passwords.
		FMConstants.FM_LOGIN_Password = password;
		FMUitle.closeSoftKeyboard(getActivity());
		// These fields on the shared API object set up a progress dialog for this request.
		// dialogString is cleared as soon as the response arrives, so the text does not carry over
		// to later calls.
		FMAPIUser.getAPI().isShowDialog = true;
		FMAPIUser.getAPI().dialogString = "正在登录·····";
		FMAPIUser.getAPI().login(username, passwords, getActivity(), new FMAjaxCallback() {
			
			@Override
			public void callback(String errorCode, FMHttpBaseData data,
					AjaxStatus status) {
				FMAPIUser.getAPI().dialogString = null;
				if (data == null) {
					Toast.makeText(getActivity(), errorCode, Toast.LENGTH_LONG).show();
				}else {
					// FM_ISLOGIN is set before parsing. If a key is missing, the JSONException is
					// only printed, the flag stays true and the remaining fields keep their
					// earlier values.
					JSONObject json = (JSONObject)data.object;
					FMConstants.FM_ISLOGIN = true;
					try {
						FMConstants.FM_LOGIN_USERID = json.getString("id");
						FMConstants.FM_LOGIN_DENGJI = json.getString("mygrade");
						FMConstants.FM_LOGIN_JIFEN = json.getString("mypoint");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					FMConstants.FM_LOGIN_USERNAME = username;
					
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("FM_LASTLOGIN_USERNAME_STRING", username);
					
					// The password comes from the field at response time, not from the argument.
					// When unchecked, "0" and an empty string overwrite any remembered password.
					if (mCheckBox.isChecked()) {
						map.put("FM_LASTLOGIN_JIZHU_PASSWORD_STRING", "1");
						map.put("FM_LASTLOGIN_PASSWORD_STRING", mPasswordEditText.getText().toString());
					}else {
						map.put("FM_LASTLOGIN_JIZHU_PASSWORD_STRING", "0");
						map.put("FM_LASTLOGIN_PASSWORD_STRING", "");
					}
					// The map only carries the values. Receivers of this broadcast decide what to
					// persist or show.
					BroadcastObserverCenter.getCenter().postBroadcast("BOB_INTENT_NAME_LOGINRESULT", map);
				}
			}
		});
	}

   class RegClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), FMRegActivty.class);
            startActivity(intent);
        }
    }
	
	class LoginClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Both fields are read at tap time. Empty strings are passed on to getSalt unchecked.
			getSalts(mUserNameEditText.getText().toString(), mPasswordEditText.getText().toString());
		}
	}
}
