/*
 * Robolectric tests of the more screen and the screens around it: which screens its rows open, the
 * push switch and its saved state, the version check, the update download and install hand-off,
 * the news list with paging and tabs, the news detail page and the plain screens. Answers come
 * from the server that FMTestCase starts, so the counts and titles are that server's data.
 */
package fm.com.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import fm.com.FMTestCase;
import fm.com.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The more screen with push, the version check and update, news, and the static screens. */
public class MoreNewsUpdateTest extends FMTestCase {

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Waits for a shown dialog with this message or title. */
	private static AlertDialog dialog(String text) {
		// Scans every dialog shown so far on each poll and keeps the last match. The text may be
		// in the message or the title, and String.valueOf turns a missing one into "null".
		AlertDialog[] found = new AlertDialog[1];
		waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d instanceof AlertDialog && (text.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))
						|| text.equals(String.valueOf(shadowOf(d).getTitle())))) {
					found[0] = (AlertDialog) d;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** A row of the news list as its adapter makes it. */
	private static View newsRow(ListView list, int row) {
		// Builds a fresh row from the wrapped adapter instead of reading the list's on-screen
		// children, so rows off screen can be checked too.
		return ((BaseAdapter) adapterOf(list)).getView(row, null, list);
	}

	private static String newsTitle(ListView list, int row) {
		return text(newsRow(list, row), R.id.txt_item_finanname);
	}

	private static int newsCount(ListView list) {
		return ((BaseAdapter) adapterOf(list)).getCount();
	}

	@Test
	public void moreScreenFromMainOpensItsScreensAndVipCenterOnlyWhenLoggedIn() {
		// The main screen's left title button opens the more screen, and its intent is then used
		// to start it.
		click(start(MainActivity.class).getWindow().getDecorView(), R.id.leftItemButotn);
		View more = start(FMMoreActivity.class, started(FMMoreActivity.class)).getWindow().getDecorView();
		Object[][] rows = { { R.id.btn_morefinanceconsulting, FMFConsultingAcitivty.class },
				{ R.id.btn_moreconnactus, FMContactAct.class }, { R.id.btn_moreaboutus, FMAboutUsAct.class } };
		for (Object[] row : rows) {
			click(more, (Integer) row[0]);
			started((Class<?>) row[1]);
		}
		click(more, R.id.btn_morefinancevip);
		// While logged out, the VIP row shows a toast and starts nothing.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app()).getNextStartedActivity());
		login("vip", "abc123");
		click(more, R.id.btn_morefinancevip);
		started(FMVIPCenterAct.class);
	}

	@Test
	public void pushRowAndSwitchTogglePushAndLaunchStartsPushOnlyWhenOn() {
		SharedPreferences sp = app().getSharedPreferences("fmuserinfo", Context.MODE_PRIVATE);
		View more = start(FMMoreActivity.class).getWindow().getDecorView();
		View toggle = more.findViewById(R.id.switch_morepush);
		// Push starts out on, shown by the on drawable.
		assertEquals(R.drawable.fmswitchon, shadowOf(toggle.getBackground()).getCreatedFromResId());
		// Both the row and the switch toggle the setting. The saved "push" value goes 1, 0, 1,
		// where 1 means push is stopped and the off drawable shows.
		int[] taps = { R.id.btn_morepush, R.id.switch_morepush, R.id.btn_morepush };
		String[] states = { "1", "0", "1" };
		for (int i = 0; i < taps.length; i++) {
			click(more, taps[i]);
			boolean off = "1".equals(states[i]);
			assertEquals(states[i], sp.getString("push", null));
			assertEquals(off, JPushInterface.isPushStopped(app()));
			assertEquals(off ? R.drawable.fmswitchoff : R.drawable.fmswitchon,
					shadowOf(toggle.getBackground()).getCreatedFromResId());
		}
		// At app creation, push stays stopped only for a saved "1"; "0" and an empty value both
		// start it. Each round stops push first so that a start can be seen.
		String[] launches = { "1", "0", "" };
		for (String state : launches) {
			sp.edit().putString("push", state).commit();
			JPushInterface.stopPush(app());
			app().onCreate();
			assertEquals("push " + state, "1".equals(state), JPushInterface.isPushStopped(app()));
		}
	}

	@Test
	public void checkUpdateOnMoreScreenOffersTheNewVersion() {
		click(start(FMMoreActivity.class).getWindow().getDecorView(), R.id.btn_morecheckupdate);
		// The check from the more screen must offer an update, so the server reports status 1.
		assertTrue(dialog("有最新的软件包，是否更新？").isShowing());
	}

	@Test
	public void startOffersUpdateAndYesDownloadsWithProgressAndHandsToInstaller() throws Exception {
		// Starting the main screen alone runs the version check and shows the prompt.
		start(MainActivity.class);
		dialog("有最新的软件包，是否更新？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ProgressDialog progress = (ProgressDialog) dialog("正在下载");
		Intent[] install = new Intent[1];
		// The install intent is the next started screen. It appears only after the download thread
		// finishes and posts the install step.
		waitFor(() -> (install[0] = shadowOf(app()).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertEquals("file", install[0].getData().getScheme());
		// Progress reaches 100 only if the server sent a content length and every byte was read.
		assertEquals(100, progress.getProgress());
		byte[] served;
		try (InputStream in = new URL(System.getProperty("fm.server") + "download/fm-1.1.apk").openStream()) {
			served = in.readAllBytes();
		}
		// The saved file must match, byte for byte, what the server serves at download/fm-1.1.apk,
		// fetched here directly.
		assertArrayEquals(served, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
	}

	@Test
	public void newsTabsLoadTheirCategoryFromPageOneAndPullUpAppendsUntilEmpty() {
		View root = start(FMFConsultingAcitivty.class).getWindow().getDecorView();
		ListView list = listOf(root, R.id.listview_fmconsulting);
		// Page one holds 10 items. Pulling up appends page two's 2, and a third pull gets none and
		// a toast, leaving 12.
		waitFor(() -> newsCount(list) == 10);
		assertEquals("银行理财收益率走势周报", newsTitle(list, 0));
		pullUp(root, R.id.listview_fmconsulting);
		waitFor(() -> newsCount(list) == 12);
		assertEquals("家庭资产配置的四笔钱", newsTitle(list, 11));
		pullUp(root, R.id.listview_fmconsulting);
		waitForToast("没有更多的信息");
		assertEquals(12, newsCount(list));
		// Each row holds the tab tag, the first title and the item count. Switching tabs must
		// reload from page one and replace the list, and the loop ends back on the first tab.
		String[][] tabs = { { "国内资讯", "温州金融改革新进展", "4" }, { "国外资讯", "美联储议息会议前瞻", "3" },
				{ "理财故事", "小王的第一笔理财", "2" }, { "理财资讯", "银行理财收益率走势周报", "10" } };
		for (String[] tab : tabs) {
			root.findViewById(R.id.scrollview_licaizixunliebiao).findViewWithTag(tab[0]).performClick();
			list.scrollListBy(300); // the user scrolls before the tab's answer comes
			// Waiting on both the count and the first title checks that the list shows this tab's
			// page one despite the scroll.
			waitFor(() -> newsCount(list) == Integer.parseInt(tab[2]) && tab[1].equals(newsTitle(list, 0)));
		}
	}

	@Test
	public void newsItemOpensItsDetailPageAndNoIdShowsInvalidData() {
		View root = start(FMFConsultingAcitivty.class).getWindow().getDecorView();
		ListView list = listOf(root, R.id.listview_fmconsulting);
		waitFor(() -> newsCount(list) == 10);
		// Row 2 holds news id 3, which is passed on as the bankId extra.
		newsRow(list, 2).performClick();
		Intent intent = started(FMFConsuDetailAcitivty.class);
		assertEquals(3, intent.getIntExtra("bankId", -1));
		WebView web = start(FMFConsuDetailAcitivty.class, intent).findViewById(R.id.webview_licaizixun);
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		// The detail page joins the fm.server address, licai/news.html and the id.
		assertEquals(System.getProperty("fm.server") + "licai/news.html?id=3", shadowOf(web).getLastLoadedUrl());

		// Started without an id, the detail screen shows a toast and loads no page.
		WebView none = start(FMFConsuDetailAcitivty.class).findViewById(R.id.webview_licaizixun);
		assertEquals("无效数据", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(none).getLastLoadedUrl());
	}

	@Test
	public void staticScreensOpenWithTheirTitles() {
		Object[][] screens = { { FMAboutUsAct.class, "关于我们" }, { FMContactAct.class, "联系我们" },
				{ FMVIPCenterAct.class, "会员中心" }, { FMVIPSeverAct.class, "会员规则" } };
		for (Object[] screen : screens) {
			// Each screen shows its name in the shared titleItem view.
			View root = start((Class<? extends Activity>) screen[0]).getWindow().getDecorView();
			assertEquals(screen[1], text(root, R.id.titleItem));
		}
		// FMTextViewActivity takes its title and body from the title and text extras.
		Intent intent = new Intent().putExtra("title", "条款").putExtra("text", "正文");
		View text = start(FMTextViewActivity.class, intent).getWindow().getDecorView();
		assertEquals("条款", text(text, R.id.titleItem));
		assertEquals("正文", text(text, R.id.txt_textview));
		View nav = start(FMNavActivity.class).getWindow().getDecorView();
		// The navigation screen's first content child is a text view showing its label.
		assertEquals("导航", ((TextView) ((ViewGroup) nav.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
	}
}
