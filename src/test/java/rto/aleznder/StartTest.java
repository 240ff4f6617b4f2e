/*
 * Starts the app the way the launcher does, then checks the first question screen, its delayed
 * answer buttons and countdown, and the back key. launch() keeps the built screen in a field that
 * text() and the @After exit step both use, so each test has to call launch() first.
 */
package rto.aleznder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Starts the app as a device would, from its launcher entry; the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private Activity screen;

	private Activity launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Asks the package manager for the app's MAIN/LAUNCHER activities and takes the first
		// match, so the manifest decides which screen opens.
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0).get(0).activityInfo;
		main.setClassName(info.packageName, info.name);
		screen = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), main)
				.setup().get();
		return screen;
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@After
	public void leave() {
		// Exit stops the screen's timers, so none of them ticks into a later test.
		screen.findViewById(R.id.button5).performClick();
	}

	@Test
	public void launcherOpensFirstQuestionWithCountdown() throws Exception {
		assertTrue(launch() instanceof Q1);
		assertEquals("1", text(R.id.textView4));
		assertEquals("0/15", text(R.id.textView6));
		// The serial number is stripped, so "Q." is followed by two spaces and then a non-digit; a
		// row "Q. 14 X" shows as "Q.  X".
		assertTrue(text(R.id.textView1), text(R.id.textView1).matches("Q\\.  \\D.*"));
		// Answer buttons start hidden until the screen's delay has run.
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.Button02).getVisibility());

		// Waits up to 10 s of wall time, running the main looper every 50 ms, until the first
		// answer button shows.
		long end = System.currentTimeMillis() + 10000;
		while (screen.findViewById(R.id.Button02).getVisibility() != View.VISIBLE
				&& System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.VISIBLE, screen.findViewById(R.id.button2).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.button6).getVisibility());
		// By then the countdown reads between 40 and 47.
		assertTrue(text(R.id.textView3), text(R.id.textView3).matches("4[0-7]"));
		System.out.println("Question " + text(R.id.textView4) + ", score " + text(R.id.textView6)
				+ ", " + text(R.id.textView3) + " s left\n" + text(R.id.textView1) + "\n"
				+ text(R.id.button2) + "\n" + text(R.id.button3) + "\n" + text(R.id.button1));
	}

	@Test
	public void backShowsToastAndStays() throws Exception {
		// Back does not leave the screen: it only shows a toast that mentions Exit, and no screen
		// finishes or starts.
		launch().onBackPressed();
		Toast toast = ShadowToast.getLatestToast();
		assertTrue(((TextView) toast.getView()).getText().toString().contains("Exit"));
		assertFalse(screen.isFinishing());
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
	}

}
