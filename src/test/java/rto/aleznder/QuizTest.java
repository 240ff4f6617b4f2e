/*
 * Drives the quiz screens in Robolectric, starting each following screen from the intent the one
 * before it fired, and checks what they show against the row the database helper reads for the
 * same key. Screen n reads its question from key 14*(n-1)+sq, with sq 0 taken as 14. The running
 * score travels between screens as the "<n>num" extra, and exit or the last answer leads to the
 * score screen. The timer test runs the main looper against wall-clock sleeps, so it takes real
 * seconds.
 */
package rto.aleznder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Answers, timeouts and exits, through the screens as each one opens the next. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

	/** The option views A, B, C and the answer buttons that choose them. */
	private static final int[] OPTIONS = { R.id.button2, R.id.button3, R.id.button1 };
	/**
	 * Both arrays are indexed like rightOption's result, 0 for option1 through 2 for option3, so
	 * ANSWERS[i] is the button that picks the view OPTIONS[i].
	 */
	private static final int[] ANSWERS = { R.id.Button02, R.id.Button01, R.id.button6 };

	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Builds whichever screen the intent names, so a test can follow the chain without knowing its
	 * next class; setup() takes it through create, start and resume.
	 */
	private static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static Intent next(Activity screen) {
		// Taking the next started activity also removes it from the shadow's queue, so a later
		// call sees only screens started after this one.
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertNotNull("no screen opened", intent);
		return intent;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static int background(Activity screen, int id) {
		// Gives the resource id the background drawable was created from, so tests can compare it
		// with R.drawable values.
		return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/** The database row that screen n shows for the "sq" it was given. */
	private qus_all row(int n, Activity screen) throws Exception {
		// Q1 is started with no extras, so sq reads 0 there.
		int sq = screen.getIntent().getIntExtra("sq", 0);
		SqlLiteDbHelper db = new SqlLiteDbHelper(app);
		// The copy has to come before opening, because openDataBase opens the file read-only and
		// onCreate builds nothing.
		db.CopyDataBaseFromAsset();
		db.openDataBase();
		// Screen 4 with sq 5 gives 14*3+5 = 47, and screen 1 with sq 0 gives 14, so screen n
		// covers keys 14n-13 to 14n.
		return db.getQuestion(String.valueOf(14 * (n - 1) + (sq == 0 ? 14 : sq)));
	}

	private static int rightOption(qus_all row) {
		// indexOf compares with equals, so the answer must match an option's text exactly, or the
		// result is -1.
		return java.util.Arrays.asList(row.option1, row.option2, row.option3).indexOf(row.ans);
	}

	@Test
	public void walkThroughAllFifteenAnsweringRightReachesFullScore() throws Exception {
		Activity screen = start(new Intent(app, Q1.class));
		for (int n = 1; n <= 15; n++) {
			qus_all row = row(n, screen);
			assertEquals(String.valueOf(n), text(screen, R.id.textView4));
			// The score shown is one less than n because every earlier screen was answered right.
			assertEquals((n - 1) + "/15", text(screen, R.id.textView6));
			// The serial number at characters 3-5 is dropped, the rest stays.
			assertEquals(row.qus_list.replaceFirst("^Q\\. \\d+", "Q. "), text(screen, R.id.textView1));
			assertEquals("A) " + row.option1, text(screen, R.id.button2));
			int right = rightOption(row);
			screen.findViewById(ANSWERS[right]).performClick();
			// After a right answer the chosen option turns green and the screen finishes, and the
			// next screen is built from the intent it fired.
			assertEquals(R.drawable.playbuttongreen, background(screen, OPTIONS[right]));
			assertTrue(screen.isFinishing());
			screen = start(next(screen));
		}
		// The sixteenth screen started is the score screen, not another question.
		assertTrue(screen instanceof score);
		assertEquals("15/15", text(screen, R.id.textView1));
	}

	@Test
	public void wrongAnswerMarksBothOptionsAndKeepsScore() throws Exception {
		// Each option is tried on a fresh Q4 with score 2 and sq 5, that is key 47; when the
		// option is the right one, exit is clicked instead so that screen's timers stop.
		for (int chosen = 0; chosen < 3; chosen++) {
			Activity screen = start(new Intent(app, Q4.class).putExtra("4num", 2).putExtra("sq", 5));
			qus_all row = row(4, screen);
			int right = rightOption(row);
			if (chosen == right) {
				screen.findViewById(R.id.button5).performClick();
				continue;
			}
			screen.findViewById(ANSWERS[chosen]).performClick();
			assertEquals(R.drawable.playbuttonred, background(screen, OPTIONS[chosen]));
			assertEquals(R.drawable.playbuttongreen, background(screen, OPTIONS[right]));
			// The wrong-answer marker in gallery2 appears, and the right answer's button is
			// disabled.
			assertEquals(View.VISIBLE, screen.findViewById(R.id.gallery2).getVisibility());
			assertEquals(R.drawable.wrong, background(screen, R.id.gallery2));
			assertFalse(screen.findViewById(ANSWERS[right]).isEnabled());
			Intent intent = next(screen);
			assertEquals(Q5.class.getName(), intent.getComponent().getClassName());
			// Score 2 goes on unchanged as Q5's "5num" extra.
			assertEquals(2, intent.getIntExtra("5num", -1));
		}
	}

	/** Lets the screen's timers tick for a while, as the device's main thread would. */
	private static String tick(Activity screen, long millis) throws Exception {
		// Sleeps in 100 ms steps and after each one runs what is due on the main looper, then
		// returns the countdown text.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return text(screen, R.id.textView3);
	}

	@Test
	public void timeRunningOutOpensNextScreenWithScoreUnchanged() throws Exception {
		ActivityController<Q7> controller = Robolectric.buildActivity(Q7.class,
				new Intent(app, Q7.class).putExtra("7num", 3).putExtra("sq", 2)).setup();
		// Home: the countdown waits while the screen is stopped and goes on once it is back.
		String shown = tick(controller.get(), 1500);
		// While the screen is stopped, 2.5 s pass with the countdown frozen and no next screen
		// started.
		controller.pause().stop();
		assertEquals(shown, tick(controller.get(), 2500));
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
		controller.restart().resume();
		// Once resumed, the countdown moves again.
		assertNotEquals(shown, tick(controller.get(), 1500));
		// Rotation: the old screen's timers go with it, so only the new one moves on.
		Activity screen = controller.recreate().get();
		Intent intent = null;
		// Allows up to 70 s of wall time for the countdown to run out, polling for a started
		// screen every 200 ms.
		long end = System.currentTimeMillis() + 70000;
		while (intent == null && System.currentTimeMillis() < end) {
			Thread.sleep(200);
			shadowOf(Looper.getMainLooper()).idle();
			intent = shadowOf(screen).getNextStartedActivity();
		}
		assertNotNull("time never ran out", intent);
		// The countdown's last shown value is 1 when the screen moves on.
		assertEquals("1", text(screen, R.id.textView3));
		assertTrue(screen.isFinishing());
		int sq = intent.getIntExtra("sq", -1);
		// The range 0 to 14 is what row() maps onto a key of the next screen.
		assertTrue("sq " + sq, sq >= 0 && sq <= 14);
		Activity following = start(intent);
		// Q7 leads to Q8 with score 3 unchanged, shown as 3/15.
		assertTrue(following instanceof Q8);
		assertEquals("3/15", text(following, R.id.textView6));
		// Exit on the new screen stops its timers so they don't run into later tests.
		following.findViewById(R.id.button5).performClick();
	}

	@Test
	public void exitAfterRightAnswerShowsScoreSoFar() throws Exception {
		Activity first = start(new Intent(app, Q1.class));
		// One right answer on Q1 raises the score to 1.
		first.findViewById(ANSWERS[rightOption(row(1, first))]).performClick();
		Activity second = start(next(first));
		assertEquals("1/15", text(second, R.id.textView6));
		second.findViewById(R.id.button5).performClick();
		assertTrue(second.isFinishing());
		Activity last = start(next(second));
		assertTrue(last instanceof score);
		// The score screen shows the score reached before exit.
		assertEquals("1/15", text(last, R.id.textView1));
	}

}
