/*
 * Robolectric tests of the account flows: login on the account tab and on the login screen, failed
 * logins, registration with its field checks, the account page's buttons and logout, and changing
 * the password. They check toasts, the FMConstants globals and what the next login form is filled
 * with. The expected ids, points and levels are the server's data for the users demo and vip.
 */
package fm.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TabHost;

import com.bc.center.BroadcastObserverCenter;

import fm.com.FMTestCase;
import fm.com.R;
import fm.com.utile.FMConstants;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;
import org.robolectric.shadows.ShadowToast;

/** Login, register, the account page with logout, and change password. */
public class AccountTest extends FMTestCase {

	private static MainActivity accountTab() {
		MainActivity main = start(MainActivity.class);
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
		waitFor(() -> main.findViewById(R.id.btn_login) != null);
		return main;
	}

	private static View loginOnAccountTab(MainActivity main, String name, String password) {
		View root = main.getWindow().getDecorView();
		type(root, R.id.txt_login_username, name);
		type(root, R.id.txt_login_password, password);
		((CheckBox) root.findViewById(R.id.checkbox_login)).setChecked(true);
		click(root, R.id.btn_login);
		return root;
	}

	@Test
	public void loginOnAccountTabShowsAccountPageAndFillsTheNextForm() {
		MainActivity main = accountTab();
		View root = loginOnAccountTab(main, "demo", "123456");
		// The account page replaces the login form, so its nickname view appears and btn_login
		// disappears.
		waitFor(() -> root.findViewById(R.id.txt_usermore_nickname) != null);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// On the server, demo is user 1 with level 1 and 100 points.
		assertEquals("1", FMConstants.FM_LOGIN_USERID);
		assertEquals("1", FMConstants.FM_LOGIN_DENGJI);
		assertEquals("100", FMConstants.FM_LOGIN_JIFEN);
		assertNull(root.findViewById(R.id.btn_login));

		View next = start(FMLoginActivity.class).getWindow().getDecorView();
		assertEquals("demo", text(next, R.id.txt_login_username));
		assertEquals("123456", text(next, R.id.txt_login_password));
	}

	@Test
	public void wrongPasswordAndUnknownUserStayOnTheLoginPage() {
		// Registering logs the new user in, so the login flag is cleared by hand to bring back the
		// login form.
		String name = registerNewUser("pw&123");
		FMConstants.FM_ISLOGIN = false;
		MainActivity main = accountTab();
		// A known user with a wrong password gets this toast. An unknown user gets a different one
		// and leaves FM_SALT untouched.
		loginOnAccountTab(main, "demo", "654321");
		waitForToast("用户名或密码错误");
		// A marker value shows whether the failed login writes the salt.
		FMConstants.FM_SALT = "unchanged";
		loginOnAccountTab(main, "nobody", "123456");
		waitForToast("登录失败");
		assertEquals("unchanged", FMConstants.FM_SALT);
		// The registered user with a wrong password gets the same toast as demo.
		loginOnAccountTab(main, name, "pw&999");
		waitForToast("用户名或密码错误");
		assertFalse(FMConstants.FM_ISLOGIN);
		assertNotNull(main.findViewById(R.id.btn_login));
	}

	@Test
	public void loginScreenShowsTheFormAndClosesOnLogin() {
		start(MainActivity.class);
		FMLoginActivity screen = start(FMLoginActivity.class);
		View form = screen.getWindow().getDecorView();
		type(form, R.id.txt_login_username, "vip");
		type(form, R.id.txt_login_password, "abc123");
		click(form, R.id.btn_login);
		// On success the login screen finishes itself instead of showing the account page.
		waitFor(screen::isFinishing);
		assertEquals("2", FMConstants.FM_LOGIN_USERID);
		// Requests are logged under the tag zhangsan. The login action must be logged, and no
		// logged line may contain the password.
		List<LogItem> requests = ShadowLog.getLogsForTag("zhangsan");
		assertTrue(requests.stream().anyMatch(item -> item.msg.endsWith("LoginUser.action")));
		assertTrue(requests.stream().noneMatch(item -> item.msg.contains("abc123")));

		View next = start(FMLoginActivity.class).getWindow().getDecorView();
		assertEquals("vip", text(next, R.id.txt_login_username));
		// Without the box ticked, only the name is kept for the next form.
		assertEquals("", text(next, R.id.txt_login_password));
	}

	@Test
	public void registerChecksFieldsInOrderThenRegistersAndLogsIn() {
		MainActivity main = start(MainActivity.class);
		HashMap<?, ?>[] result = new HashMap[1];
		// Listens for the login-result broadcast to check the name that the register screen sends
		// out.
		BroadcastObserverCenter.getCenter().addObserver(data -> result[0] = (HashMap<?, ?>) data,
				"BOB_INTENT_NAME_LOGINRESULT", this);
		FMRegActivty screen = start(FMRegActivty.class);
		View form = screen.getWindow().getDecorView();
		String name = "reg" + System.nanoTime();
		// Each step sets one field (null sets none), taps register and expects one toast. The
		// checks must run in this order: name, password, confirmation, match, mobile, format. The
		// last step's number fails because it starts with 2, and ids are held as strings to fit
		// the String table.
		String[][] steps = { { null, null, "请输入用户名" }, { "" + R.id.txt_registe_username, name, "请输入密码" },
				{ "" + R.id.txt_registe_password, "pw1234", "请输入确认密码" },
				{ "" + R.id.txt_registe_spassword, "pw9999", "两次输入的密码不一致" },
				{ "" + R.id.txt_registe_spassword, "pw1234", "请输入手机号" },
				{ "" + R.id.txt_registe_mobile, "23800000000", "请输入正确的手机号" } };
		for (String[] step : steps) {
			if (step[0] != null) {
				type(form, Integer.parseInt(step[0]), step[1]);
			}
			click(form, R.id.btn_register);
			assertEquals(step[2], ShadowToast.getTextOfLatestToast());
		}
		// With a valid number every check passes, the request goes out, and the screen finishes on
		// success.
		type(form, R.id.txt_registe_mobile, "13800000000");
		click(form, R.id.btn_register);
		waitFor(screen::isFinishing);
		assertTrue(ShadowToast.showedToast("注册成功"));
		assertTrue(FMConstants.FM_ISLOGIN);
		assertEquals(name, FMConstants.FM_LOGIN_USERNAME);
		assertEquals(name, result[0].get("FM_LASTLOGIN_USERNAME_STRING"));
		// After registering, the last user name is saved and the saved password is empty.
		assertEquals(name, main.sp.getString("FM_LASTLOGIN_USERNAME_STRING", null));
		assertEquals("", main.sp.getString("FM_LASTLOGIN_PASSWORD_STRING", null));

		// Registering the same name again must be refused by the server.
		FMConstants.FM_ISLOGIN = false;
		View again = start(FMRegActivty.class).getWindow().getDecorView();
		type(again, R.id.txt_registe_username, name);
		type(again, R.id.txt_registe_password, "other1");
		type(again, R.id.txt_registe_spassword, "other1");
		type(again, R.id.txt_registe_mobile, "13900000000");
		click(again, R.id.btn_register);
		waitForToast("用户名已存在");
	}

	@Test
	public void accountPageOpensItsScreensAndLogsOut() {
		MainActivity main = accountTab();
		View root = loginOnAccountTab(main, "vip", "abc123");
		waitFor(() -> root.findViewById(R.id.txt_usermore_nickname) != null);
		assertEquals("vip欢迎您回来", text(root, R.id.txt_usermore_nickname));
		assertEquals("我的积分: 2580", text(root, R.id.txt_usermore_jifen));
		assertEquals("等级: 3", text(root, R.id.txt_usermore_dengji));
		// Each row pairs a button with the screen it must start; started takes each intent off the
		// queue in order.
		Object[][] buttons = { { R.id.btn_usermore_huiyuanfuqu, FMVIPSeverAct.class },
				{ R.id.btn_user_collect, FMUserCollectActivity.class },
				{ R.id.btn_user_subscribe, FMUserSubscribeActivity.class },
				{ R.id.btn_user_updatepwd, FMUserUpdatePwdActy.class },
				{ R.id.btn_usermore_userinfo, FMUserInfoActy.class } };
		for (Object[] button : buttons) {
			click(root, (Integer) button[0]);
			started((Class<?>) button[1]);
		}

		click(root, R.id.btn_usermore_loginout);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗？", shadowOf(dialog).getMessage());
		// Confirming clears the login globals and brings the login form back.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> root.findViewById(R.id.btn_login) != null);
		assertFalse(FMConstants.FM_ISLOGIN);
		assertEquals("", FMConstants.FM_LOGIN_USERID);
		assertNull(root.findViewById(R.id.txt_usermore_nickname));
	}

	@Test
	public void changePasswordChecksThenOnlyTheNewPasswordLogsIn() {
		String name = registerNewUser("old111");
		View form = start(FMUserUpdatePwdActy.class).getWindow().getDecorView();
		click(form, R.id.btn_updatepwd);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(form, R.id.txt_updatepwd_oldPwd, "old111");
		click(form, R.id.btn_updatepwd);
		assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
		type(form, R.id.txt_updatepwd_newPwd_1, "new222");
		type(form, R.id.txt_updatepwd_newPwd_2, "new333");
		click(form, R.id.btn_updatepwd);
		assertEquals("新密码与确认密码不一致", ShadowToast.getTextOfLatestToast());
		type(form, R.id.txt_updatepwd_newPwd_2, "new222");
		click(form, R.id.btn_updatepwd);
		waitForToast("修改成功");

		// Logs out only by clearing the flag, then tries the old password and expects it to fail
		// before the new one logs in.
		FMConstants.FM_ISLOGIN = false;
		View login = start(FMLoginActivity.class).getWindow().getDecorView();
		type(login, R.id.txt_login_username, name);
		type(login, R.id.txt_login_password, "old111");
		click(login, R.id.btn_login);
		waitForToast("用户名或密码错误");
		login(name, "new222");
	}

	@Test
	public void changePasswordWithWrongOldPasswordFails() {
		// Changing the password needs a logged-in user, which registerNewUser provides.
		registerNewUser("old111");
		View form = start(FMUserUpdatePwdActy.class).getWindow().getDecorView();
		type(form, R.id.txt_updatepwd_oldPwd, "wrong1");
		type(form, R.id.txt_updatepwd_newPwd_1, "new222");
		type(form, R.id.txt_updatepwd_newPwd_2, "new222");
		click(form, R.id.btn_updatepwd);
		waitForToast("修改失败");
	}
}
