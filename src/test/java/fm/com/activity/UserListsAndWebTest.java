/*
 * Robolectric tests that drive the signed-in user's collections and subscriptions lists and the
 * three web-backed screens through FMTestCase helpers. A fresh user is registered first, and
 * products are collected or booked against the test server. Each list screen is then started,
 * sometimes a second time, to see what the server now returns. row() builds rows straight from the
 * list's adapter, so positions here are adapter rows. The web tests feed the screens page answers
 * either through the WebChromeClient prompt hook or by calling the page's local_obj JavaScript
 * interface directly, then check the toast and whether the screen finishes.
 */
package fm.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.draronor.model.FMBkfFinanProModel;

import fm.com.FMTestCase;
import fm.com.R;
import fm.com.utile.FMConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** My collections, my subscriptions and the web screens. */
public class UserListsAndWebTest extends FMTestCase {

	/**
	 * Builds a fresh row view with nothing to recycle, so the texts read reflect the adapter's
	 * data at the moment of the call rather than what is on screen.
	 */
	private static View row(ListView list, int position) {
		return ((BaseAdapter) list.getAdapter()).getView(position, null, list);
	}

	@Test
	public void collectionsListWhatWasCollectedAndDeleteRows() throws Exception {
		registerNewUser("pw1234");
		start(FMUserCollectActivity.class);
		// Started before anything is collected, so the new user's list is expected to be empty and
		// to say so.
		waitForToast("暂无数据");
		for (int id : new int[] { 5, 8, 3 }) {
			click(productDetail(id), R.id.rightItemButton);
			waitForToast("收藏成功");
		}
		// A second start is needed because the first screen loaded its list before the three
		// products were collected.
		ListView list = (ListView) start(FMUserCollectActivity.class).findViewById(R.id.listview_user_collect);
		waitFor(() -> list.getCount() == 3);
		assertEquals("温银金鹿60天", text(row(list, 0), R.id.txt_item_user_collect_1));
		assertTrue(text(row(list, 1), R.id.txt_item_user_collect_2).length() > 0);
		// Row 1 opens id 8, the second product collected, which ties the row order to the order of
		// collecting.
		row(list, 1).performClick();
		assertEquals(8, started(FinanceMInfoAcitivty.class).getIntExtra("bankid", -1));
		click(row(list, 0), R.id.btn_item_user_collect_delete);
		waitForToast("删除成功");
		// The first row changes on this same screen, so a delete also drops the row from the
		// adapter without a reload.
		assertEquals("工银美元增利365天", text(row(list, 0), R.id.txt_item_user_collect_1));
		// Opening the screen again shows two rows, so the deletion reached the server and not only
		// this adapter.
		ListView again = (ListView) start(FMUserCollectActivity.class).findViewById(R.id.listview_user_collect);
		waitFor(() -> again.getCount() == 2);
		click(row(again, 0), R.id.btn_item_user_collect_delete);
		Thread.sleep(500); // the first answer is in, not yet handled
		// Row 1 is deleted while the first answer is still pending; the list must still end empty,
		// so neither deletion may be lost or hit the wrong row.
		click(row(again, 1), R.id.btn_item_user_collect_delete);
		waitFor(() -> again.getCount() == 0);
	}

	@Test
	public void subscriptionsSwitchRemindersAndCancelBookings() throws Exception {
		registerNewUser("pw1234");
		// Products 3 and 9 are booked in this order; row 1 later opens id 9, so rows follow
		// booking order.
		book(3);
		book(9);
		ListView list = (ListView) start(FMUserSubscribeActivity.class).findViewById(R.id.listview_user_subscribe);
		waitFor(() -> list.getCount() == 2);
		assertEquals("中银日积月累14天", text(row(list, 0), R.id.txt_item_yuyue_title));
		// Only the label and the start of a year are checked, since the rest is the moment the
		// booking was made.
		assertTrue(text(row(list, 0), R.id.txt_item_yuyue_time).startsWith("收藏时间:20"));
		// The view id is stored as text so each entry holds the id and its off and on labels in
		// one array; it is parsed back in the loop.
		String[][] switches = { { "" + R.id.btn_item_yuyue_msg, "未设置短信提醒", "已设置短信提醒" },
				{ "" + R.id.btn_item_yuyue_peo, "未设置人工提醒", "已设置人工提醒" } };
		for (String[] button : switches) {
			int id = Integer.parseInt(button[0]);
			assertEquals(button[1], text(row(list, 0), id));
			// Each button is switched on and then off, so both switches end as they began.
			click(row(list, 0), id);
			waitFor(() -> button[2].equals(text(row(list, 0), id)));
			click(row(list, 0), id);
			waitFor(() -> button[1].equals(text(row(list, 0), id)));
		}
		click(row(list, 1), R.id.btn_item_yuyue_msg);
		// Reopening after row 1's SMS reminder was switched on checks that the setting comes back
		// from the server with the list.
		ListView again = (ListView) start(FMUserSubscribeActivity.class).findViewById(R.id.listview_user_subscribe);
		waitFor(() -> again.getCount() == 2 && "已设置短信提醒".equals(text(row(again, 1), R.id.btn_item_yuyue_msg)));

		row(again, 1).performClick();
		assertEquals(9, started(FinanceMInfoAcitivty.class).getIntExtra("bankid", -1));
		// Only the cancel request fails while this is open; closing it at the end of the block
		// lets the retry below reach the server.
		try (AutoCloseable down = serverAnswers("myUnYy.action", 500, "")) {
			click(row(again, 0), R.id.btn_item_yuyue_delete);
			// The confirmation dialog must be accepted before the request goes out; the failure
			// then shows as a toast and the row stays.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			waitForToast("无法连接服务器");
		}
		click(row(again, 0), R.id.btn_item_yuyue_delete);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要删除吗？", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("取消成功");
		// The row left is the product booked second, so the cancelled booking was the first row's.
		waitFor(() -> again.getCount() == 1 && "中银睿享400天".equals(text(row(again, 0), R.id.txt_item_yuyue_title)));
	}

	/**
	 * Builds the page source a screen receives back from its page, with the JSON answer inside the
	 * body element.
	 */
	private static String body(String json) {
		return "<head><head></head><body>" + json + "</body></head>";
	}

	@Test
	public void wantFinancePageIsAskedForItsContentAndFollowsTheAnswer() {
		String page = System.getProperty("fm.server") + "licai/licai.jsp";
		FMWantFinanceAcitivty screen = start(FMWantFinanceAcitivty.class);
		WebView web = (WebView) screen.findViewById(R.id.webview_wantfinance);
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
		// Finishing the page load makes the screen load a javascript: URL that hands the page
		// content to prompt under the local_obj name.
		shadowOf(web).getWebViewClient().onPageFinished(web, page);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:prompt('local_obj', "));

		// Answers that prompt with a star of 1: the success toast shows and the page address loads
		// again, so the screen stays on the page.
		shadowOf(web).getWebChromeClient().onJsPrompt(web, page, "local_obj", body("{\"star\":\"1\"}"),
				new JsPromptResult(result -> { }));
		assertEquals("预约成功,理财道客户经理会在1-2个工作日联系您，为您提供最专业的理财信息服务！", ShadowToast.getTextOfLatestToast());
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
		// A star of 0 gives the failure toast and closes the screen.
		shadowOf(web).getWebChromeClient().onJsPrompt(web, page, "local_obj", body("{\"star\":\"0\"}"),
				new JsPromptResult(result -> { }));
		assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void profilePageIsTheUsersAndClosesOnAnAnswer() {
		registerNewUser("pw1234");
		FMUserInfoActy screen = start(FMUserInfoActy.class);
		WebView web = (WebView) screen.findViewById(R.id.webview_userinfo);
		// The address carries FMConstants.FM_LOGIN_USERID as its key, read after the user is
		// registered.
		assertEquals(System.getProperty("fm.server") + "/licai/interface/toperson.action?key=" + FMConstants.FM_LOGIN_USERID,
				shadowOf(web).getLastLoadedUrl());
		((FMUserInfoActy.InJavaScriptLocalObj) shadowOf(web).getJavascriptInterface("local_obj"))
				.showSource(body("{\"star\":\"1\"}"));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void subscribePageClosesOnTheBookingAnswer() {
		String[][] answers = { { "{\"star\":0}", "提交成功" }, { "{\"star\":3}", "已预约" } };
		for (String[] answer : answers) {
			// A fresh screen is opened on each turn because every answer in the table closes the
			// one before; an empty model is enough to load the page.
			FMSubscribeActy screen = start(FMSubscribeActy.class, new Intent().putExtra("info", new FMBkfFinanProModel()));
			WebView web = (WebView) screen.findViewById(R.id.webview_yuyue);
			((FMSubscribeActy.InJavaScriptLocalObj) shadowOf(web).getJavascriptInterface("local_obj"))
					.showSource(body(answer[0]));
			assertEquals(answer[1], ShadowToast.getTextOfLatestToast());
			assertTrue(screen.isFinishing());
		}
		FMSubscribeActy screen = start(FMSubscribeActy.class, new Intent().putExtra("info", new FMBkfFinanProModel()));
		WebView web = (WebView) screen.findViewById(R.id.webview_yuyue);
		((FMSubscribeActy.InJavaScriptLocalObj) shadowOf(web).getJavascriptInterface("local_obj")).showSource(body("{\"star\":1}"));
		assertEquals("预约成功,理财道客户经理会在1-2个工作日联系您，为您提供最专业的理财信息服务！", ShadowToast.getTextOfLatestToast());
	}
}
