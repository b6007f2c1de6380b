/*
 * Changes the logged-in user's password through a chain of three requests. update checks the
 * inputs, then oldPassword sends the old password with FM_SALT to passwords, and newPassword does
 * the same for the new one. updatePassword then submits both returned values for FM_LOGIN_USERID.
 * Each step starts only inside the previous step's success callback, so the order is fixed, and a
 * failure stops the chain and shows the url text.
 */
package fm.com.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.draronor.api.FMAPIUser;
import com.draronor.httpbase.FMAjaxCallback;
import com.draronor.model.FMHttpBaseData;

import fm.com.R;
import fm.com.utile.FMConstants;

public class FMUserUpdatePwdActy extends FMBaseActivity {
	private Button mUpdateButton;
	private EditText mJiuMiMaEditText, mXinMiMaEditText1, mXinMiMaEditText2;
	private FMAPIUser apiUser = FMAPIUser.getAPI();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fmuserupdatepwd, true);
		this.setTitle("修改密码");
		
		mJiuMiMaEditText = (EditText) findViewById(R.id.txt_updatepwd_oldPwd);
		mXinMiMaEditText1 = (EditText) findViewById(R.id.txt_updatepwd_newPwd_1);
		mXinMiMaEditText2 = (EditText) findViewById(R.id.txt_updatepwd_newPwd_2);
		mUpdateButton = (Button) findViewById(R.id.btn_updatepwd);
		mUpdateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				update();
			}
		});
		// Set once here, so every later request made through apiUser shows the loading dialog.
		apiUser.isShowDialog = true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.fmuser_update_pwd_acty, menu);
		return true;
	}

	private void update() {
		String oldPwd = mJiuMiMaEditText.getText().toString();
		String newPwd_1 = mXinMiMaEditText1.getText().toString();
		String newPwd_2 = mXinMiMaEditText2.getText().toString();
		// The checks stop at the first problem: empty old password, then empty new password, then
		// a mismatch between the two new entries. An empty confirmation is caught by the mismatch
		// check, because it must equal the non-empty new password.
		if (oldPwd.length() == 0) {
			Toast.makeText(FMUserUpdatePwdActy.this, "请输入密码", Toast.LENGTH_SHORT)
					.show();
		} else if (newPwd_1.length() == 0) {
			Toast.makeText(FMUserUpdatePwdActy.this, "请输入新密码", Toast.LENGTH_SHORT)
					.show();
		} else if (!newPwd_1.equals(newPwd_2)) {
			Toast.makeText(FMUserUpdatePwdActy.this, "新密码与确认密码不一致", Toast.LENGTH_SHORT)
					.show();
		} else {
			// The chain never reads the first argument; only the two passwords are passed along.
			oldPassword("", oldPwd, newPwd_1);
		}
	}

	private void oldPassword(String id, final String oldPassword,
			final String newPwd_1) {
		FMAPIUser.getAPI().passwords(oldPassword, FMConstants.FM_SALT, FMUserUpdatePwdActy.this,
				new FMAjaxCallback() {
					@Override
					public void callback(String url, FMHttpBaseData data,
							AjaxStatus status) {
						if (data != null) {
							// data.object is the converted old password, and the typed new
							// password is carried along to be converted next.
							newPassword("", data.object.toString(), newPwd_1);
						} else {
							Toast.makeText(FMUserUpdatePwdActy.this, url, Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
	}

	private void newPassword(String id, final String oldPassword,
			final String newPwd_1) {
		FMAPIUser.getAPI().passwords(newPwd_1, FMConstants.FM_SALT, FMUserUpdatePwdActy.this,
				new FMAjaxCallback() {
					@Override
					public void callback(String url, FMHttpBaseData data,
							AjaxStatus status) {
						if (data != null) {
							// Here oldPassword already holds the converted old value from the
							// first request, and data.object holds the converted new value.
							updatePassword("", oldPassword, data.object
									.toString());
						} else {
							Toast.makeText(FMUserUpdatePwdActy.this, url, Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
	}

	private void updatePassword(String id, final String oldPassword,
			final String newPwd_1) {
		apiUser.updatePassword(FMConstants.FM_LOGIN_USERID, oldPassword, newPwd_1,
				FMUserUpdatePwdActy.this, new FMAjaxCallback() {
					@Override
					public void callback(String url, FMHttpBaseData data,
							AjaxStatus status) {
						if (data != null) {
							// On success the stored login password becomes the converted new
							// value, not the typed text.
							FMConstants.FM_LOGIN_Password = newPwd_1;
						}
						// The url text is shown after both success and failure.
						Toast.makeText(FMUserUpdatePwdActy.this, url, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}
}
