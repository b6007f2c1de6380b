package fm.com;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bc.center.BroadcastObserverCenter;

import fm.com.utile.FMConstants;
import fm.server.FMServer;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the app's tests: the stand-in server runs once per test JVM and both address settings
 * point at it; each test starts logged out, with no observers left from earlier tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FMTestCase {

	static {
		if (System.getProperty("fm.server") == null) {
			try {
				String address = "http://127.0.0.1:" + FMServer.start(0).getPort() + "/";
				System.setProperty("fm.server", address);
				System.setProperty("fm.passport", address);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	@Before
	public void resetAppState() throws Exception {
		FMConstants.FM_ISLOGIN = false;
		FMConstants.FM_LOGIN_USERID = "";
		FMConstants.FM_FINNAPRO_MAP_TYPE.clear();
		Field center = BroadcastObserverCenter.class.getDeclaredField("center");
		center.setAccessible(true);
		center.set(null, null);
	}

	/** Runs the main looper, where the server's answers arrive, until the condition holds. */
	public static void waitFor(Callable<Boolean> condition) {
		try {
			for (int i = 0; i < 500; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("condition not met in 10 s");
	}
}
