/*
 * Robolectric tests for the home tab, the product list tab with its sort menu and filter screen,
 * and the product detail screen, run against the test server through FMTestCase helpers. Lists are
 * checked in one of two ways. rows reads the text of one view in every adapter row, and ids reads
 * the ids of the models the product list adapter holds in mList, compared with runs built by
 * range. Actions that need a login are tried first signed out, then after registerNewUser and
 * book, so each test checks both the refusal and the allowed path. Filter picks go through the
 * latest popup menu, as the tabs do.
 */
package fm.com.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.webkit.WebView;

import com.androidquery.util.Constants;
import com.draronor.model.FMBankFinaceModel;

import fm.com.FMTestCase;
import fm.com.R;
import fm.com.activity.FMBKFinaParamFilAcitivty;
import fm.com.activity.FMLoginActivity;
import fm.com.activity.FMMoreActivity;
import fm.com.activity.FMSubscribeActy;
import fm.com.activity.FMTextViewActivity;
import fm.com.activity.FMWantFinanceAcitivty;
import fm.com.activity.FinanceMInfoAcitivty;
import fm.com.activity.MainActivity;
import fm.com.fmadapter.FMBkFinaProListAdapter;
import fm.com.utile.FMConstants;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Home page, product list, filter screen and product detail. */
public class ProductTest extends FMTestCase {

	/**
	 * Builds each row afresh from the adapter and reads one text view, giving the labels in
	 * adapter order; an empty adapter gives an empty list.
	 */
	private static List<String> rows(ListView list, int id) {
		BaseAdapter adapter = (BaseAdapter) adapterOf(list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(text(adapter.getView(i, null, list), id));
		}
		return rows;
	}

	/**
	 * Casts every element to FMBankFinaceModel, so a list holding anything else fails with
	 * ClassCastException.
	 */
	private static List<Integer> ids(List<?> models) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Object model : models) {
			ids.add(((FMBankFinaceModel) model).getId());
		}
		return ids;
	}

	/**
	 * Both ends are included, so range(1, 10) is the ten ids 1 through 10; a from above to gives
	 * an empty list.
	 */
	private static List<Integer> range(int from, int to) {
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = from; i <= to; i++) {
			ids.add(i);
		}
		return ids;
	}

	@Test
	public void homePageShowsHeadlineAndProductsAndOpensTheirScreens() {
		MainActivity main = start(MainActivity.class);
		View root = main.getWindow().getDecorView();
		ListView list = listOf(root, R.id.listview_home);
		// The ListView count includes its extra rows: 27 here, against the 25 adapter rows the 全部
		// chip shows later.
		waitFor(() -> list.getCount() == 27);
		waitFor(() -> "银行理财产品平均收益率连续三周回升".equals(text(root, R.id.txt_homeFirstMsg)));
		// Adapter row 3 is the product the detail test shows as id 4.
		View row = ((BaseAdapter) adapterOf(list)).getView(3, null, list);
		assertEquals("建行乾元30天", text(row, R.id.txt_itemHomeName));
		assertEquals("建设银行", text(row, R.id.image_itemHomeIcon));
		assertEquals("3.8%", text(row, R.id.txt_itemHomeIncome));
		assertEquals("起购金额 8000.0万", text(row, R.id.txt_itemPurchaseAmount));
		assertEquals("30天", text(row, R.id.txt_itemHomeDay));
		// Adapter rows 0, 3 and 6 cover the low, middle and high risk images, each checked by the
		// resource it was made from.
		int[][] risks = { { 0, R.drawable.image_fengxiandu_di }, { 3, R.drawable.image_fengxiandu_zhong },
				{ 6, R.drawable.image_fengxiandu_gao } };
		for (int[] risk : risks) {
			ImageView image = (ImageView) ((BaseAdapter) adapterOf(list)).getView(risk[0], null, list)
					.findViewById(R.id.image_item_homeFengXianState);
			assertEquals(risk[1], shadowOf(image.getDrawable()).getCreatedFromResId());
		}

		// ListView positions run one ahead of adapter rows, so position 4 is adapter row 3, the
		// row read above, and it opens id 4.
		list.performItemClick(null, 4, 0);
		assertEquals(4, started(FinanceMInfoAcitivty.class).getIntExtra("bankid", -1));
		main.getButtonRight().performClick();
		started(FMWantFinanceAcitivty.class);
		main.getButtonLeft().performClick();
		started(FMMoreActivity.class);
	}

	@Test
	public void periodChipsShowOnlyTheProductsOfTheirBucket() {
		MainActivity main = start(MainActivity.class);
		View root = main.getWindow().getDecorView();
		ListView list = listOf(root, R.id.listview_home);
		waitFor(() -> list.getCount() == 27);
		View chips = root.findViewById(R.id.ll_scrollviewmenu);
		// Each entry is a chip tag followed by the day labels expected in its rows, in order. The
		// edges show the bounds: 2 and 5 days go under 7天, 8 and 10 go under 14天, and 15 and 30 go
		// under 15-30天. 366 goes under 365以上, while 365 stays under 181-365天.
		String[][] buckets = { { "1天", "1天", "1天" }, { "7天", "7天", "5天", "2天" }, { "14天", "14天", "10天", "8天" },
				{ "15-30天", "30天", "15天" }, { "31-60天", "60天", "45天", "31天" }, { "61-100天", "90天", "100天", "61天" },
				{ "101-180天", "180天", "120天", "101天" }, { "181-365天", "365天", "270天", "181天" },
				{ "365以上", "400天", "730天", "366天" } };
		for (String[] bucket : buckets) {
			chips.findViewWithTag(bucket[0]).performClick();
			// Chips filter the already loaded list without waiting, so the rows are compared right
			// after the click.
			assertEquals(Arrays.asList(bucket).subList(1, bucket.length), rows(list, R.id.txt_itemHomeDay));
		}
		chips.findViewWithTag("7天").performClick();
		// Under the 7天 chip, position 1 is its first adapter row, which opens id 2.
		list.performItemClick(null, 1, 0);
		assertEquals(2, started(FinanceMInfoAcitivty.class).getIntExtra("bankid", -1));
		chips.findViewWithTag("全部").performClick();
		assertEquals(25, rows(list, R.id.txt_itemHomeDay).size());
	}

	@Test
	public void homeListThatCannotBeReadSaysSo() throws Exception {
		// A 200 answer holding an empty JSON object lacks the list, and the home screen reports it
		// as a data error rather than a failed connection.
		try (AutoCloseable unreadable = serverAnswers("findbankSim.action", 200, "{}")) {
			start(MainActivity.class);
			waitForToast("数据异常");
		}
	}

	@Test
	public void bannersAreShownInTurnUntilTheHomePageIsGone() throws Exception {
		MainActivity main = start(MainActivity.class);
		ImageView banner = (ImageView) main.findViewById(R.id.homeimageswitcher);
		String images = "http://www.finance-site.example/upload/banner/";
		// AQuery keeps the address it loaded in the view's TAG_URL tag; seeing b1 and then b2
		// shows the banner changing over time.
		waitFor(() -> (images + "b1.jpg").equals(banner.getTag(Constants.TAG_URL)));
		waitFor(() -> (images + "b2.jpg").equals(banner.getTag(Constants.TAG_URL)));
		FragmentManager fragments = main.getSupportFragmentManager();
		Fragment home = fragments.findFragmentByTag("android:switcher:" + R.id.pager + ":0");
		// The banner thread is a private field read by reflection, so renaming mBannerThread
		// breaks this with NoSuchFieldException.
		Field thread = FMHomeFragment.class.getDeclaredField("mBannerThread");
		thread.setAccessible(true);
		Thread banners = (Thread) thread.get(home);
		fragments.beginTransaction().remove(home).commit();
		// Runs the removal now so the fragment's teardown has happened before the thread is
		// joined.
		fragments.executePendingTransactions();
		// Waits at most 2 seconds; the thread must have ended by then, so removing the home page
		// stops the banner loop.
		banners.join(2000);
		assertFalse(banners.isAlive());
	}

	@Test
	public void productListLoadsPageOneAndAppendsPagesOnPullUp() {
		View root = start(MainActivity.class).getWindow().getDecorView();
		ListView list = listOf(root, R.id.listview_bkfinancing);
		FMBkFinaProListAdapter adapter = (FMBkFinaProListAdapter) adapterOf(list);
		// Page 1 holds ids 1 to 10; each pull-up appends the next page, and the third page brings
		// only 5, ending at 25.
		waitFor(() -> ids(adapter.mList).equals(range(1, 10)));
		pullUp(root, R.id.listview_bkfinancing);
		waitFor(() -> ids(adapter.mList).equals(range(1, 20)));
		pullUp(root, R.id.listview_bkfinancing);
		waitFor(() -> ids(adapter.mList).equals(range(1, 25)));
		pullUp(root, R.id.listview_bkfinancing);
		// A pull-up past the last page shows the not-found toast and leaves the 25 models as they
		// were.
		waitForToast("查询的理财产品不存在");
		assertEquals(range(1, 25), ids(adapter.mList));
		// Position 3 is mList index 2, which is id 3.
		list.performItemClick(null, 3, 0);
		assertEquals(3, started(FinanceMInfoAcitivty.class).getIntExtra("bankid", -1));
	}

	@Test
	public void sortItemsSendTheirOrderAndAlternateTheirDirection() {
		View root = start(MainActivity.class).getWindow().getDecorView();
		FMBkFinaProListAdapter adapter = (FMBkFinaProListAdapter) adapterOf(listOf(root, R.id.listview_bkfinancing));
		waitFor(() -> ids(adapter.mList).equals(range(1, 10)));
		View menu = root.findViewById(R.id.scrollview_yinhanglicailiebiao);
		Button term = (Button) menu.findViewWithTag(FMConstants.YINHANGLICAI_LIEBIAO_TOUZIQIIXAN);
		term.performClick();
		// The first term tap reloads page 1 in that order and marks the button with ⬇️.
		waitFor(() -> ids(adapter.mList).equals(Arrays.asList(1, 12, 19, 10, 2, 25, 11, 3, 18, 4)));
		assertEquals("产品期限⬇️", term.getText().toString());
		term.performClick();
		// A second tap flips the direction and the label to ⬆️; the page then holds other ids,
		// because the other end of the order comes first.
		waitFor(() -> ids(adapter.mList).equals(Arrays.asList(17, 9, 23, 8, 16, 20, 7, 15, 24, 14)));
		assertEquals("产品期限⬆️", term.getText().toString());
		Button yield = (Button) menu.findViewWithTag(FMConstants.YINHANGLICAI_LIEBIAO_YUQISHOUYILV);
		// Another item starts at ⬇️ again rather than taking over the term button's direction.
		yield.performClick();
		waitFor(() -> ids(adapter.mList).equals(Arrays.asList(8, 12, 19, 1, 10, 25, 16, 2, 11, 3)));
		assertEquals("预期收益⬇️", yield.getText().toString());
		// The all item drops the order and brings back ids 1 to 10.
		menu.findViewWithTag(FMConstants.YINHANGLICAI_LIEBIAO_QUANBU).performClick();
		waitFor(() -> ids(adapter.mList).equals(range(1, 10)));
	}

	@Test
	public void subscribeButtonOfARowNeedsLoginAndRefusesABookedProduct() {
		View root = start(MainActivity.class).getWindow().getDecorView();
		ListView list = listOf(root, R.id.listview_bkfinancing);
		FMBkFinaProListAdapter adapter = (FMBkFinaProListAdapter) adapterOf(list);
		waitFor(() -> adapter.mList.size() == 10);
		// Signed out, the row's status button opens the login screen instead of booking.
		click(adapter.getView(0, null, list), R.id.txt_financin_status);
		started(FMLoginActivity.class);
		registerNewUser("pw1234");
		book(1);
		// Row 0 is id 1, which was just booked, so the tap is refused with a toast.
		click(adapter.getView(0, null, list), R.id.txt_financin_status);
		waitForToast("您已经预约过此项目，请勿重复预约！");
		click(adapter.getView(1, null, list), R.id.txt_financin_status);
		// Row 1 is not booked, so the booking form opens and carries that row's model as the info
		// extra.
		Intent subscribe = waitForStarted(FMSubscribeActy.class);
		assertEquals(2, ((FMBankFinaceModel) subscribe.getSerializableExtra("info")).getId());
	}

	private static void pick(Activity filter, int row, int option) {
		filter.findViewById(row).performClick();
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ListView) menu.findViewById(R.id.listview_menu)).performItemClick(null, option, 0);
	}

	@Test
	public void filterPicksAreRememberedAndReloadTheListWithThem() {
		MainActivity main = start(MainActivity.class);
		View root = main.getWindow().getDecorView();
		FMBkFinaProListAdapter adapter = (FMBkFinaProListAdapter) adapterOf(listOf(root, R.id.listview_bkfinancing));
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		// The list tab is shown first and its load is allowed to finish, so the reload checked
		// below is the one the filter causes.
		waitForRequests();
		main.getButtonRight().performClick();
		// The filter screen is started from the intent the app sent, so it gets whatever extras
		// the button put there.
		FMBKFinaParamFilAcitivty filter = start(FMBKFinaParamFilAcitivty.class, started(FMBKFinaParamFilAcitivty.class));
		// Option 3 of the issuer menu and option 1 of the sale menu; the issuer label then shows
		// the picked name.
		pick(filter, R.id.ll_bkfinanfiltrate_faxingjigou, 3);
		pick(filter, R.id.ll_bkfinanfiltrate_xiaoshoujine, 1);
		assertEquals("中国银行", text(filter.getWindow().getDecorView(), R.id.txt_bkfinanfiltrate_faxingjigou));
		filter.getButtonRight().performClick();
		// The confirm button closes the filter screen, and the product list reloads with the
		// picks, giving ids 9 and 15.
		assertTrue(filter.isFinishing());
		waitFor(() -> ids(adapter.mList).equals(Arrays.asList(9, 15)));

		// Started with no intent, the new filter screen still shows both picks, so they are kept
		// outside the screen itself.
		FMBKFinaParamFilAcitivty again = start(FMBKFinaParamFilAcitivty.class);
		View form = again.getWindow().getDecorView();
		assertEquals("中国银行", text(form, R.id.txt_bkfinanfiltrate_faxingjigou));
		assertEquals("在售", text(form, R.id.txt_bkfinanfiltrate_xiaoshoujine));
		int[][] rows = { { R.id.ll_bkfinanfiltrate_xiaoshoujine, R.id.txt_bkfinanfiltrate_xiaoshoujine },
				{ R.id.ll_bkfinanfiltrate_licaibizhong, R.id.txt_bkfinanfiltrate_licaibizhong },
				{ R.id.ll_bkfinanfiltrate_qigoujine, R.id.txt_bkfinanfiltrate_qigoujine },
				{ R.id.ll_bkfinanfiltrate_fengxianleixing, R.id.txt_bkfinanfiltrate_fengxianleixing },
				{ R.id.ll_bkfinanfiltrate_fengxiandu, R.id.txt_bkfinanfiltrate_fengxiandu },
				{ R.id.ll_bkfinanfiltrate_faxingjigou, R.id.txt_bkfinanfiltrate_faxingjigou },
				{ R.id.ll_bkfinanfiltrate_diyu, R.id.txt_bkfinanfiltrate_diyu },
				{ R.id.ll_bkfinanfiltrate_chanpinqixian, R.id.txt_bkfinanfiltrate_chanpinqixian } };
		String[] picks = { "在售", "人民币", "0-1万", "保本", "低", "工商银行", "鹿城区", "1天" };
		for (int i = 0; i < rows.length; i++) {
			// Picks option 1 of every menu and checks each label at once; the issuer pick replaces
			// the one made earlier.
			pick(again, rows[i][0], 1);
			assertEquals(picks[i], text(form, rows[i][1]));
		}
		again.getButtonRight().performClick();
		// With all eight picks the list holds only id 1.
		waitFor(() -> ids(adapter.mList).equals(Arrays.asList(1)));
	}

	@Test
	public void productDetailShowsTheProductAndOpensItsTexts() {
		View root = productDetail(4);
		// View ids are kept as text so each entry holds the id and its expected text together.
		String[][] fields = { { "" + R.id.txt_bfdetailinfo_name, "建行乾元30天" }, { "" + R.id.txt_bkdetailifno_fsdate, "2025-03-05" },
				{ "" + R.id.txt_bkdetailifno_fedate, "2025-03-12" }, { "" + R.id.txt_bkdetailinfo_ssdate, "2025-03-13" },
				{ "" + R.id.txt_bkdetailinfo_sedate, "2025-04-12" }, { "" + R.id.txt_bkdetailifno_money, "8000.0万" },
				{ "" + R.id.txt_bkdetailinfo_myear, "3.8%" }, { "" + R.id.txt_bkdetailinfo_area, "瓯海区" },
				{ "" + R.id.txt_licaichanp_fengxianleixing, "非保本浮动收益" }, { "" + R.id.txt_bkdetailinfo_fengxiandu, "中" },
				{ "" + R.id.txt_bkdetailinfo_date, "30天" }, { "" + R.id.rightItemButton, "收藏" } };
		for (String[] field : fields) {
			assertEquals(field[1], text(root, Integer.parseInt(field[0])));
		}
		// Each text button opens the text screen with its title and full text as extras; the yield
		// text has two decimals where the field shows one.
		String[][] texts = { { "" + R.id.btn_sshuoming, "收益说明", "预期年化收益率3.80%，按实际理财天数计息，到期一次性兑付本金和收益。" },
				{ "" + R.id.btn_bshuoming, "补充说明", "建设银行在瓯海区设有营业网点，产品可在柜台、网银及手机银行购买。" },
				{ "" + R.id.btn_cshuoming, "产品说明", "产品编号LC2025004，风险等级中，投资币种人民币，募集规模8000万元。" } };
		for (String[] text : texts) {
			click(root, Integer.parseInt(text[0]));
			Intent intent = started(FMTextViewActivity.class);
			assertEquals(text[1], intent.getStringExtra("title"));
			assertEquals(text[2], intent.getStringExtra("text"));
		}
		// An id the server does not know gives the not-found toast.
		start(FinanceMInfoAcitivty.class, new Intent().putExtra("bankid", 999));
		waitForToast("请求的数据不存在");
	}

	@Test
	public void collectNeedsLoginThenCollectsOnce() {
		View root = productDetail(5);
		click(root, R.id.rightItemButton);
		// This is checked at once, without waiting, so the sign-in check comes before any server
		// answer.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		registerNewUser("pw1234");
		click(root, R.id.rightItemButton);
		waitForToast("收藏成功");
		click(root, R.id.rightItemButton);
		// A second collect of the same product is refused as already collected.
		waitForToast("已收藏");
	}

	@Test
	public void subscribeFromDetailNeedsLoginRefusesABookingAndOpensTheForm() {
		View root = productDetail(6);
		// Signed out, the subscribe button opens the login screen.
		click(root, R.id.btn_finanm_info_subscribe);
		started(FMLoginActivity.class);
		registerNewUser("pw1234");
		book(6);
		click(root, R.id.btn_finanm_info_subscribe);
		waitForToast("您已经预约过此项目，请勿重复预约！");
		click(productDetail(7), R.id.btn_finanm_info_subscribe);
		// The form opens for an unbooked product; started from the app's intent, it loads the
		// booking page with the product id and the user key.
		FMSubscribeActy subscribe = start(FMSubscribeActy.class, waitForStarted(FMSubscribeActy.class));
		WebView page = (WebView) subscribe.findViewById(R.id.webview_yuyue);
		assertEquals(System.getProperty("fm.server") + "/licai/interface/toyues.action?bankId=7&key="
				+ FMConstants.FM_LOGIN_USERID, shadowOf(page).getLastLoadedUrl());
	}
}
