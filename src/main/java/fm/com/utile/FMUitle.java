/*
 * Static helpers for screen density, checking a phone number and hiding the soft keyboard.
 */
package fm.com.utile;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 工具类
 */
public class FMUitle {

	/**
	 * dp转px
	 */
	public static int Dp2Px(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 11 dp at density 1.5 is 16.5,
		// plus 0.5 is 17.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * 是否是手机号(11位,以1开头)
	 */
	public static boolean isMobileNO(String mobiles) {
		// matches must cover the whole string, so the number needs exactly 11 digits with a
		// leading 1. A null argument throws.
		return mobiles.matches("1\\d{10}");
	}

	/**
	 * 关闭软键盘
	 */
	public static void closeSoftKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		// With no focused view there is nothing to hide, so the method returns quietly.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
