/*
 * Gives the app's tests a shared server and a set of helpers. The static block starts FMServer on
 * a free port only when fm.server is unset. resetAppState runs before each test and also clears
 * the product-type map. The helpers drive screens by view id and run the main looper until answers
 * arrive. They read lists, toasts, dialogs and started screens, and they log in, register and book
 * the way the app does, so the account and news tests build on them.
 */
package fm.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bc.center.BroadcastObserverCenter;
import com.draronor.api.FMAPIBankFinance;
import com.draronor.api.FMYuYueParam;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;

import fm.com.activity.FMLoginActivity;
import fm.com.activity.FMRegActivty;
import fm.com.activity.FinanceMInfoAcitivty;
import fm.com.utile.FMConstants;
import fm.server.FMServer;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's tests: the stand-in server runs once per test JVM and both address settings
 * point at it; each test starts logged out, with no observers left from earlier tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FMTestCase {

	private static FMServer server;

	static {
		// serverAnswers reads this class's server field, so it works only when this block started
		// the server.
		if (System.getProperty("fm.server") == null) {
			try {
				// Port 0 lets the system pick a free port, which getPort then reads back.
				server = FMServer.start(0);
				String address = "http://127.0.0.1:" + server.getPort() + "/";
				System.setProperty("fm.server", address);
				System.setProperty("fm.passport", address);
			} catch (Exception e) {
				// Rethrown unchecked because a static initializer cannot throw checked exceptions;
				// the test class then fails to load.
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * Counts registrations in this JVM, so two names made in one test still differ.
	 */
	private static int users;

	@Before
	public void resetAppState() throws Exception {
		FMConstants.FM_ISLOGIN = false;
		FMConstants.FM_LOGIN_USERID = "";
		FMConstants.FM_FINNAPRO_MAP_TYPE.clear();
		// Nulling the private static center field drops every observer that earlier tests or
		// screens registered.
		Field center = BroadcastObserverCenter.class.getDeclaredField("center");
		center.setAccessible(true);
		center.set(null, null);
	}

	/**
	 * Until closed, the stand-in server answers licai/interface/ + action with this status and body
	 * in place of its own answer, as a failing server would.
	 */
	public static AutoCloseable serverAnswers(String action, int status, String body) throws Exception {
		// Reaches the private HttpServer by reflection and adds a context with a longer path. The
		// JDK server picks the longest matching path, so this handler wins over the server's own.
		Field field = FMServer.class.getDeclaredField("http");
		field.setAccessible(true);
		HttpServer http = (HttpServer) field.get(server);
		String path = "/licai/interface/" + action;
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		http.createContext(path, exchange -> {
			// -1 tells HttpServer there is no body, while 0 would mean a chunked body, so an empty
			// body must send -1.
			exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		// Use the result in try-with-resources so that the context is removed even when the test
		// fails.
		return () -> http.removeContext(path);
	}

	/** Runs the main looper, where the server's answers arrive, until the condition holds. */
	public static void waitFor(Callable<Boolean> condition) {
		try {
			// 500 rounds with a 20 ms sleep give the 10 s in the failure message. Each round first
			// runs the pending main-looper tasks, where callbacks land.
			for (int i = 0; i < 500; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			// A condition that throws, or an interrupted sleep, fails the test at once.
			throw new AssertionError(e);
		}
		fail("condition not met in 10 s");
	}

	public static void waitForToast(String text) {
		// Only the latest toast counts, so a matching toast that was later replaced never
		// satisfies the wait.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static <T extends Activity> T start(Class<T> screen) {
		// setup runs create, start, resume and the rest of the lifecycle, so the screen is visible
		// when it is returned.
		return Robolectric.buildActivity(screen).setup().get();
	}

	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	public static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static void click(View root, int id) {
		root.findViewById(id).performClick();
	}

	/** The list inside a pull-to-refresh list; its first row is the header. */
	public static ListView listOf(View root, int id) {
		// Child 0 of the pull-to-refresh view is its ListView.
		return (ListView) ((PullToRefreshListView) root.findViewById(id)).getChildAt(0);
	}

	/** The adapter behind a list with header or footer rows. */
	public static Object adapterOf(ListView list) {
		// The cast holds only while the list has a header or footer, because only then does
		// ListView wrap its adapter.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** Scrolls a pull-to-refresh list to its end and pulls it up. */
	public static void pullUp(View root, int id) {
		PullToRefreshListView view = (PullToRefreshListView) root.findViewById(id);
		ListView list = (ListView) view.getChildAt(0);
		// Selecting the second-last row scrolls to the end, which the upward pull needs before it
		// counts. The 100 ms idle lets the scroll settle.
		list.setSelection(list.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long now = SystemClock.uptimeMillis();
		// Down at y 300, then move and up at y 100 on the same x, makes a 200-pixel upward drag;
		// all three events share one timestamp.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 100, 0));
	}

	/** The screen the app started last, checked to be of the given class. */
	public static Intent started(Class<?> screen) {
		// getNextStartedActivity removes the intent it returns, so repeated calls check successive
		// starts. If nothing was started, the call on null throws.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Waits until the app starts a screen, checked to be of the given class. */
	public static Intent waitForStarted(Class<?> screen) {
		// The one-slot array lets the lambda keep the intent it took, because polling also removes
		// that intent from the queue.
		Intent[] intent = new Intent[1];
		waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(screen.getName(), intent[0].getComponent().getClassName());
		return intent[0];
	}

	/** Waits until every request that shows a progress dialog has been answered. */
	public static void waitForRequests() {
		// A request counts as answered when its ProgressDialog is no longer showing. Other dialogs
		// are ignored.
		waitFor(() -> ShadowDialog.getShownDialogs().stream()
				.noneMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing()));
	}

	/** Opens a product's detail screen and waits until it shows the product. */
	public static View productDetail(int id) {
		View root = start(FinanceMInfoAcitivty.class, new Intent().putExtra("bankid", id)).getWindow().getDecorView();
		// The code shown is LC2025 followed by the id padded to three digits, so id 7 gives
		// LC2025007.
		waitFor(() -> text(root, R.id.txt_bkdetailinfo_bcode).equals(String.format("LC2025%03d", id)));
		return root;
	}

	/** Books a product for the logged-in user, as the app's FMAPIBankFinance.yuYue sends it. */
	public static void book(int productId) {
		FMYuYueParam param = new FMYuYueParam();
		param.username = "张三";
		param.mobiles = "13800000000";
		param.key = FMConstants.FM_LOGIN_USERID;
		// key is the user id set at login, so a user must be logged in before booking.
		param.bankId = "" + productId;
		Object[] star = new Object[1];
		// The callback keeps the answer's object, and the wait ends once that object is the string
		// "0".
		new FMAPIBankFinance().yuYue(param, RuntimeEnvironment.getApplication(), (url, data, status) -> star[0] = data.object);
		waitFor(() -> "0".equals(star[0]));
	}

	/** Logs in on the login screen. */
	public static void login(String name, String password) {
		View form = start(FMLoginActivity.class).getWindow().getDecorView();
		type(form, R.id.txt_login_username, name);
		type(form, R.id.txt_login_password, password);
		click(form, R.id.btn_login);
		// Waits on the global login flag, so a failed login fails the test after 10 s.
		waitFor(() -> FMConstants.FM_ISLOGIN);
	}

	/** Registers a new user on the register screen, which logs the user in; returns the name. */
	public static String registerNewUser(String password) {
		// nanoTime mod 100000 is followed by the counter: 123456789 gives 56789, and a third call
		// appends 3, making user567893.
		String name = "user" + System.nanoTime() % 100000 + ++users;
		View form = start(FMRegActivty.class).getWindow().getDecorView();
		type(form, R.id.txt_registe_username, name);
		type(form, R.id.txt_registe_password, password);
		type(form, R.id.txt_registe_spassword, password);
		type(form, R.id.txt_registe_mobile, "13800000000");
		click(form, R.id.btn_register);
		waitFor(() -> FMConstants.FM_ISLOGIN);
		return name;
	}
}
