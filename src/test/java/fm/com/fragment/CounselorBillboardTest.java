/*
 * Robolectric tests for the counsellor tab (pager page 2), its detail screen and the billboard tab
 * (page 3), run against the test server through FMTestCase helpers. tab() starts the main screen,
 * switches the TabHost and takes the page view from the fragment the pager tagged for that
 * position. Rows are built from the list's adapter, and menu picks go through the latest popup
 * window. Two log readers, lastRequest() and sent(), let tests check which requests left the app.
 * Failing loads are staged with serverAnswers, and closing it restores normal answers.
 */
package fm.com.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.androidquery.util.AQUtility;

import fm.com.FMTestCase;
import fm.com.R;
import fm.com.activity.FMFinanCounselorAcitivty;
import fm.com.activity.FinanceMInfoAcitivty;
import fm.com.activity.MainActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;
import org.robolectric.shadows.ShadowToast;

/** The counsellor list and detail, and the billboard. */
public class CounselorBillboardTest extends FMTestCase {

	/** The main screen on tab n; returns that tab's page. */
	private static View tab(int n) {
		// Each call starts its own main screen, so two calls give two unrelated pages.
		MainActivity main = start(MainActivity.class);
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(n);
		// FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>, so this
		// only works while tab and pager positions match.
		return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + n).getView();
	}

	private static View row(View page, int position) {
		ListView list = listOf(page, R.id.list_bankfinance);
		// A fresh row with nothing to recycle, read from the adapter itself, so position 0 is the
		// first data row.
		return ((BaseAdapter) adapterOf(list)).getView(position, null, list);
	}

	private static int rows(View page) {
		return ((BaseAdapter) adapterOf(listOf(page, R.id.list_bankfinance))).getCount();
	}

	/** The address of the last request the app sent (its request code logs each one). */
	private static String lastRequest() {
		List<LogItem> sent = ShadowLog.getLogsForTag("zhangsan");
		// An empty string stands for no logged request; the detail test without an id relies on
		// it.
		return sent.isEmpty() ? "" : sent.get(sent.size() - 1).msg;
	}

	/** Whether a request went to this address and query, as the request library's debug log gives it. */
	private static boolean sent(String request) {
		// Depends on AQuery's debug log, which the paging test turns on with AQUtility.setDebug;
		// with nothing logged this gives false.
		return ShadowLog.getLogsForTag("AQuery").stream().anyMatch(item -> item.msg.endsWith(request));
	}

	/** Opens the menu of the button and picks an option. */
	private static void pick(View page, int button, int option) {
		click(page, button);
		// The menu is a popup, not part of the page, so it is found through the application's
		// latest popup window; the pick then calls the item click listener with no view.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) popup.getContentView().findViewById(R.id.listview_menu)).performItemClick(null, option, 0);
	}

	@Test
	public void counsellorTabListsAllAndOpensTheTappedOne() {
		View page = tab(2);
		// The first load lists all 15 counsellors at once, so the pull-up below finds no more.
		waitFor(() -> rows(page) == 15);
		View first = row(page, 0);
		assertEquals("张伟", text(first, R.id.txt_item_finanCounselor));
		Spanned tel = (Spanned) ((TextView) first.findViewById(R.id.txt_item_financounsoler_contact)).getText();
		// The contact field carries a tel: link span, so the number is a link rather than plain
		// text.
		assertEquals("tel:13857700037", tel.getSpans(0, tel.length(), URLSpan.class)[0].getURL());
		assertEquals("近期理财产品:工银天天盈1号、工银稳健7天", text(first, R.id.txt_item_financounsoler_memo));
		assertEquals("鹿城", text(first, R.id.txt_item_financounsoler_area));
		row(page, 1).performClick();
		assertEquals(2, started(FMFinanCounselorAcitivty.class).getIntExtra("bankid", -1));
		pullUp(page, R.id.list_bankfinance);
		waitForToast("已无更多数据");
		assertEquals(15, rows(page));
	}

	@Test
	public void bankAndAreaPicksFilterAndResetEachOther() {
		View page = tab(2);
		waitFor(() -> rows(page) == 15);
		pick(page, R.id.btn_bankfinance_bkBusiType, 1); // 龙湾
		// Area 1 alone leaves 5 rows; the bank pick then resets the area label, so its 3 rows come
		// from the bank filter without the area.
		waitFor(() -> rows(page) == 5);
		pick(page, R.id.btn_bankfinance_bkTypes, 1); // 工商银行
		waitFor(() -> rows(page) == 3);
		assertEquals("工商银行", text(page, R.id.btn_bankfinance_bkTypes));
		assertEquals("请选择业务区域", text(page, R.id.btn_bankfinance_bkBusiType));
		assertEquals("李娜", text(row(page, 1), R.id.txt_item_finanCounselor));
		pick(page, R.id.btn_bankfinance_bkBusiType, 2); // 鹿城
		// Likewise an area pick resets the bank, giving 6 rows for that area alone.
		waitFor(() -> rows(page) == 6);
		assertEquals("鹿城", text(page, R.id.btn_bankfinance_bkBusiType));
		assertEquals("请选择银行", text(page, R.id.btn_bankfinance_bkTypes));
	}

	@Test
	public void anyBankIsNoBankPullUpPagesAnEmptyPageKeepsTheListAndAPickStartsAgain() {
		// Turns on AQuery's debug log, which sent() reads for the request address.
		AQUtility.setDebug(true);
		View page = tab(2);
		waitFor(() -> rows(page) == 15);
		pick(page, R.id.btn_bankfinance_bkTypes, 0); // 不限
		waitFor(() -> rows(page) == 10);
		// The any-bank option sends an empty issuer, and filtered lists are paged 10 at a time
		// from page 1, unlike the first load of all 15.
		assertTrue(sent("selectByCons.action?page=1&pageSize=10&diyu=&faxingjigou="));
		pullUp(page, R.id.list_bankfinance);
		// Page 2 adds the last 5, making 15.
		waitFor(() -> rows(page) == 15);
		assertEquals("林峰", text(row(page, 14), R.id.txt_item_finanCounselor));
		// A third page has nothing, so the toast shows and the 15 rows stay.
		pullUp(page, R.id.list_bankfinance);
		waitForToast("已无更多数据");
		assertEquals(15, rows(page));
		pick(page, R.id.btn_bankfinance_bkBusiType, 1); // 龙湾
		// An area pick after paging starts again from that area's first page, giving 5 rows as in
		// the test above.
		waitFor(() -> rows(page) == 5);
	}

	@Test
	public void failedLoadsOfTheCounsellorsAndTheBoardSaySo() throws Exception {
		View page;
		try (AutoCloseable counsellors = serverAnswers("finProf.action", 500, "");
				AutoCloseable board = serverAnswers("longhu1.action", 500, "")) {
			page = tab(2);
			waitFor(() -> ShadowToast.shownToastCount() == 1);
			assertEquals("无法连接服务器", ShadowToast.getTextOfLatestToast());
			((TabHost) page.getRootView().findViewById(android.R.id.tabhost)).setCurrentTab(3);
			waitFor(() -> ShadowToast.shownToastCount() == 2);
		}
		assertEquals("无法连接服务器", ShadowToast.getTextOfLatestToast());
		// After the failed load the counsellor list stays empty.
		assertEquals(0, rows(page));
		try (AutoCloseable counsellors = serverAnswers("selectByCons.action", 500, "")) {
			// A pick uses its own request, separate from the first load, so it is failed on its
			// own and gives a third toast.
			pick(page, R.id.btn_bankfinance_bkTypes, 1);
			waitFor(() -> ShadowToast.shownToastCount() == 3);
		}
		assertEquals("无法连接服务器", ShadowToast.getTextOfLatestToast());
	}

	private static View detail(int id) {
		// Returns the window's root so texts can be read by id across the whole screen.
		return start(FMFinanCounselorAcitivty.class, new Intent().putExtra("bankid", id)).getWindow().getDecorView();
	}

	@Test
	public void detailShowsTheCounsellor() {
		View screen = detail(1);
		waitFor(() -> "张伟".equals(text(screen, R.id.txt_guwen_name)));
		assertEquals("工商银行", text(screen, R.id.txt_guwen_suoshujigou));
		assertEquals("鹿城", text(screen, R.id.txt_guwen_quyu));
		assertEquals("GW001", text(screen, R.id.txt_guwen_bianhao));
		assertEquals("8年", text(screen, R.id.txt_guwen_congyejigou));
		assertEquals("13857700037", text(screen, R.id.txt_guwen_lianxifangshi));
		assertEquals("工商银行鹿城理财经理，从业8年，擅长稳健型资产配置。", text(screen, R.id.txt_guwen_gerenjianjie));
		assertEquals("工银天天盈1号、工银稳健7天", text(screen, R.id.txt_guwen_jianshao));
		assertEquals("金", text(screen, R.id.txt_guwen_fuwudengji));
	}

	@Test
	public void serviceLevelZeroIsCopperAndOneIsSilver() {
		// Two screens are opened at once and waited for together, since each loads its own
		// counsellor.
		View copper = detail(3), silver = detail(2);
		waitFor(() -> "铜".equals(text(copper, R.id.txt_guwen_fuwudengji)) && "银".equals(text(silver, R.id.txt_guwen_fuwudengji)));
	}

	@Test
	public void detailWithoutIdSaysDataErrorAndSendsNothing() {
		// With no bankid extra the screen shows the error toast before any request, so
		// lastRequest() stays empty.
		start(FMFinanCounselorAcitivty.class);
		assertEquals("数据错误", ShadowToast.getTextOfLatestToast());
		assertEquals("", lastRequest());
	}

	@Test
	public void billboardTabLoadsTheFirstBoardAndOpensTheTappedProduct() {
		View page = tab(3);
		waitFor(() -> rows(page) == 25);
		View first = row(page, 0);
		assertEquals("温银安鑫两年期", text(first, R.id.txt_bkfinanpro_title));
		assertEquals("730天", text(first, R.id.txt_bkfinanpro_touziqixian));
		assertEquals("1200.0万", text(first, R.id.txt_bkfinanpro_qishoujine));
		assertEquals("5.6%", text(first, R.id.txt_item_bkfinanpro_myear));
		View sale = first.findViewById(R.id.txt_bkfinanpro_xiaoshouzhuangtai);
		// The sale-state view shows its state as a background drawable, checked by the resource it
		// was made from.
		assertEquals(R.drawable.image_yushou, shadowOf(sale.getBackground()).getCreatedFromResId());
		listOf(page, R.id.list_bankfinance).performItemClick(null, 2, 0); // row 2 = second product
		// ListView positions therefore run one ahead of the adapter rows that row() reads.
		assertEquals(9, started(FinanceMInfoAcitivty.class).getIntExtra("bankid", -1));
	}

	@Test
	public void eachBoardOfTheMenuLoadsItsRanking() {
		View page = tab(3);
		waitFor(() -> rows(page) == 25);
		String[] boards = { "5万元理财榜", "短期理财榜", "中期理财榜", "服务优秀龙虎榜" };
		int[] counts = { 18, 15, 7, 25 };
		String[] firsts = { "温银安鑫两年期", "温银金鹿60天", "工银尊享181天", "温银瓯越10天" };
		for (int i = 0; i < boards.length; i++) {
			int n = counts[i];
			// Each board button is found by its title, which serves as its tag.
			page.findViewWithTag(boards[i]).performClick();
			waitFor(() -> rows(page) == n);
			// The title is checked too: the last board also has 25 rows, so the count alone would
			// not show that it replaced the first board.
			assertEquals(firsts[i], text(row(page, 0), R.id.txt_bkfinanpro_title));
		}
	}
}
