/*
 * Registers a new account from a form and then logs the new user in, through a chain of three
 * asynchronous calls. registe() checks the fields in a fixed order and, once they pass, asks
 * FMAPIUser.passwords() to turn the typed password and a salt into the value the server expects.
 * Its callback hands that value to savePasswordAndRegiste(), whose callback calls login() only
 * when the server reports code 1. Results go into static fields of FMConstants, and a successful
 * login is posted through BroadcastObserverCenter before the screen closes.
 */
package fm.com.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.bc.center.BroadcastObserverCenter;
import com.draronor.api.FMAPIUser;
import com.draronor.httpbase.FMAjaxCallback;
import com.draronor.model.FMHttpBaseData;

import fm.com.R;
import fm.com.ui.TOPEditText;
import fm.com.utile.FMConstants;
import fm.com.utile.FMUitle;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FMRegActivty extends FMBaseActivity {
	private TOPEditText mUserNameEditText;
	private TOPEditText mPasswordEditText;
	private TOPEditText mSPasswordEditText;
	private TOPEditText mMobileEditText;
	private TOPEditText mEmailEditText;
	private Button mRegistButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fmreg, true);
		setTitle("注册");
		mRegistButton = (Button) findViewById(R.id.btn_register);
		mRegistButton.setOnClickListener(new RegisterClick());
		mUserNameEditText = (TOPEditText) findViewById(R.id.txt_registe_username);
		mPasswordEditText = (TOPEditText) findViewById(R.id.txt_registe_password);
		mSPasswordEditText = (TOPEditText) findViewById(R.id.txt_registe_spassword);
		mMobileEditText = (TOPEditText) findViewById(R.id.txt_registe_mobile);
		mEmailEditText = (TOPEditText) findViewById(R.id.txt_registe_email);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.fmreg_activty, menu);
		return true;
	}

	class RegisterClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			registe();
		}
	}

	/**
	 * 注册
	 */
	private void registe(){
		// Only the first failing check shows a toast, and nothing is sent. The checks run in
		// order: user name, password, confirmation, password match, mobile present, then mobile
		// format via FMUitle.isMobileNO. Email is never checked, so an empty email is passed on
		// unchanged.
		final String username = mUserNameEditText.getText().toString();
		final String password = mPasswordEditText.getText().toString();
		String spassword = mSPasswordEditText.getText().toString();
		String email = mEmailEditText.getText().toString();
		final String mobile = mMobileEditText.getText().toString();
		if (username.length()==0) {
			Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
		}else if (password.length()==0) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
		}else if (spassword.length()==0) {
			Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
		}else if (!password.equals(spassword)) {
			Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
		}else if (mobile.length()==0) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
		}else if (!FMUitle.isMobileNO(mobile)) {
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		}else {
			final String FM_SALT = "SALT_PLACEHOLDER";
			// The salt is stored in the static FMConstants.FM_SALT as well as passed to
			// passwords(), so code that reads that field later sees the same value.
			FMConstants.FM_SALT = FM_SALT;
			// isShowDialog is set on the shared instance returned by getAPI(), so the flag applies
			// to the next request made through that instance.
			FMAPIUser.getAPI().isShowDialog = true;
			FMAPIUser.getAPI().passwords(password, FM_SALT, this, new FMAjaxCallback() {
				@Override
				public void callback(String message, FMHttpBaseData data,AjaxStatus status) {
					// A null data means the call failed: only the callback message is shown and
					// registration stops. Otherwise the string form of data.object becomes the
					// password that is sent to registe().
					if (data!=null) {
						final String sString = data.object.toString();
						savePasswordAndRegiste(username, mobile, email, sString);
					}else {
						Toast.makeText(FMRegActivty.this, message, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
	
	/**
	 * 保存加密后的密码并注册
	 * 
	 * @param username
	 *            用户名
	 * @param mobile
	 *            手机号
	 * @param email
	 *            邮箱
	 * @param password
	 *            加密后的密码
	 */
	private void savePasswordAndRegiste(final String username, final String mobile,
			String email, final String password) {
		// The processed password, not the typed one, is stored in FMConstants.FM_LOGIN_Password
		// and used for both registe() and login().
		FMConstants.FM_LOGIN_Password = password;
		FMAPIUser.getAPI().isShowDialog = true;
		FMAPIUser.getAPI().registe(username, password, mobile, email, this, new FMAjaxCallback() {
			@Override
			public void callback(String message,FMHttpBaseData data, AjaxStatus status) {
				if (data!=null) {
					// The server result is read as an integer. Any code other than 1 shows the
					// message but does not log in, and a non-numeric value makes parseInt throw
					// NumberFormatException inside the callback.
					int code = Integer.parseInt(data.object.toString());
					Toast.makeText(FMRegActivty.this, message, Toast.LENGTH_SHORT).show();
					if (code==1) {
						login(username, password);
					}
				}else {
					Toast.makeText(FMRegActivty.this, message, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * 登陆
	 * @param username 用户名
	 * @param password 密码
	 */
	private void login(final String username, final String password){
		// dialogString is set on the shared API object before login and cleared first thing in the
		// callback, so it does not carry over to later requests.
		FMAPIUser.getAPI().dialogString = "正在登录·····";
		FMAPIUser.getAPI().login(username, password, this, new FMAjaxCallback() {
			@Override
			public void callback(String message, FMHttpBaseData data,
					AjaxStatus status) {
				FMAPIUser.getAPI().dialogString = null;
				// If FM_ISLOGIN is already true, the whole result is ignored, including the toast.
				if (!FMConstants.FM_ISLOGIN) {
					if (data!=null) {
						FMConstants.FM_ISLOGIN = true;
						// data.object is cast to JSONObject. If a key is missing, the remaining
						// reads are skipped and only the stack trace is printed, while FM_ISLOGIN
						// stays true.
						JSONObject object = (JSONObject) data.object;
						try {
							FMConstants.FM_LOGIN_USERID = object.getString("id");
							FMConstants.FM_LOGIN_DENGJI = object.getString("mygrade");
							FMConstants.FM_LOGIN_JIFEN = object.getString("mypoint");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						FMConstants.FM_LOGIN_USERNAME = username;

						// Listeners of BOB_INTENT_NAME_LOGINRESULT receive the user name, the
						// fixed value "0", and the text still in the password field, which is the
						// typed password rather than the processed one.
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("FM_LASTLOGIN_USERNAME_STRING", username);
						map.put("FM_LASTLOGIN_JIZHU_PASSWORD_STRING", "0");
						map.put("FM_LASTLOGIN_PASSWORD_STRING", mPasswordEditText.getText().toString());
						BroadcastObserverCenter.getCenter().postBroadcast("BOB_INTENT_NAME_LOGINRESULT", map);
						FMRegActivty.this.finish();
					}
					// The server message is shown on both success and failure; on success,
					// finish() has already been called by this point.
					Toast.makeText(FMRegActivty.this, message, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
