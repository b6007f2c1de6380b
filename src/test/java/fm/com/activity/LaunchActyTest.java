/*
 * Checks the app's start: after 1.5 s of main-looper time, the splash starts MainActivity and
 * finishes. The main screen then shows five labelled tabs and the home title.
 */
package fm.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import fm.com.FMTestCase;
import fm.com.R;

/** The app's start: the splash opens the main screen with its five tabs. */
public class LaunchActyTest extends FMTestCase {

	@Test
	public void splashOpensMainScreenWithFiveTabs() {
		LaunchActy launch = Robolectric.buildActivity(LaunchActy.class).setup().get();
		// Runs every task posted within 1500 ms of looper time, which must include the splash's
		// start of the main screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Intent next = shadowOf(launch).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(launch.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		TabHost host = (TabHost) main.findViewById(android.R.id.tabhost);
		String[] titles = { "首页", "银行理财", "理财顾问", "龙虎榜", "我的账户" };
		for (int i = 0; i < titles.length; i++) {
			// Tab specs are tagged "0" to "4", and each indicator's tabitemtextview holds the
			// label.
			TextView label = (TextView) shadowOf(shadowOf(host).getSpecByTag("" + i)).getIndicatorAsView()
					.findViewById(R.id.tabitemtextview);
			assertEquals(titles[i], label.getText().toString());
		}
		assertEquals("首页", ((TextView) main.findViewById(R.id.titleItem)).getText().toString());
	}
}
