/*
 * Runs the second screen of a timed quiz with three options. It reads the running score and a
 * number from the launching intent, turns that number into a database key, loads one question from
 * the bundled SQLite database and shows its text and options. Two timers post work to the UI
 * thread: one bumps a fast counter that later becomes the next screen's number, and the other
 * counts down, reveals the controls and moves on at zero. Tapping an answer scores it, colours the
 * options and starts Q3 with the new score, while exit opens the score screen; both timers are
 * cancelled on each of these paths.
 */
package rto.aleznder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class Q2 extends Activity {

	/**
	 * Replaced in onCreate by a new helper before the database is copied or opened.
	 */
	SqlLiteDbHelper dbHelper = new SqlLiteDbHelper(this);
	Typeface custom_font;
	Gallery imageGallery;
	Button answerButton1, answerButton2, answerButton3;
	TextView qus, number;
	qus_all questionData;
	Button exit;
	/**
	 * Goes up by one about every 10 ms, starting one second after the screen opens; when the
	 * screen leaves, its value reduced modulo 14 becomes the next screen's "sq" extra.
	 */
	int Counter;
	/**
	 * Seconds left. Each tick shows this value and then lowers it, and the screen moves on when it
	 * reaches 0, so a full run lasts about 48 seconds.
	 */
	int TimeCounter = 48;
	/**
	 * Score sent onward; it starts as the incoming "2num" value and gains at most one, for a right
	 * answer.
	 */
	int scor;
	TextView timee;
	TextView score;
	Animation anim;
	Toast myToast;
	Button opt1, opt2, opt3, next;
	int hide;
	TextView contact;
	/**
	 * Set in onStop and cleared in onStart; while it is true the countdown tick returns at once,
	 * but the fast counter keeps counting.
	 */
	boolean stopped;
	Timer counterTimer, countdownTimer;

	@SuppressLint("ParserError")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qustion1);

		exit = (Button) findViewById(R.id.button5);
		opt1 = (Button) findViewById(R.id.button2);
		opt2 = (Button) findViewById(R.id.button3);
		opt3 = (Button) findViewById(R.id.button1);
		next = (Button) findViewById(R.id.button4);
		imageGallery = (Gallery) findViewById(R.id.gallery1);
		answerButton1 = (Button) findViewById(R.id.Button02);
		answerButton2 = (Button) findViewById(R.id.Button01);
		answerButton3 = (Button) findViewById(R.id.button6);
		timee = (TextView) findViewById(R.id.textView3);
		number = (TextView) findViewById(R.id.textView4);
		score = (TextView) findViewById(R.id.textView6);
		number.setText("2");
		Intent intent = getIntent();
		// "2num" carries the score so far, and an absent extra counts as 0.
		int previousScore = intent.getIntExtra("2num", 0);
		int sq = intent.getIntExtra("sq", 0);
		int questionKey;
		// A missing or zero "sq" extra counts as 14. With the 14 added below, questionKey runs from 15 to
		// 28, e.g. sq 0 gives 28 and sq 2 gives 16.
		if (sq == 0)
			questionKey = 14;
		else
			questionKey = sq;
		questionKey = questionKey + 14;
		scor = previousScore;
		// For example, a previous score of 3 shows "3/15".
		score.setText(String.valueOf(previousScore) + "/15");
		// Only even questionKey from 16 to 28 picks a background; any other value leaves the gallery's own.
		if (questionKey == 16)
			imageGallery.setBackgroundResource(R.drawable.n8);
		if (questionKey == 18)
			imageGallery.setBackgroundResource(R.drawable.n9);
		if (questionKey == 20)
			imageGallery.setBackgroundResource(R.drawable.n10);
		if (questionKey == 22)
			imageGallery.setBackgroundResource(R.drawable.n11);
		if (questionKey == 24)
			imageGallery.setBackgroundResource(R.drawable.n12);
		if (questionKey == 26)
			imageGallery.setBackgroundResource(R.drawable.n13);
		if (questionKey == 28)
			imageGallery.setBackgroundResource(R.drawable.n14);
		custom_font = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");

		qus = (TextView) findViewById(R.id.textView1);
		qus.setTypeface(custom_font,Typeface.BOLD);
		opt1.setTypeface(custom_font);
		opt2.setTypeface(custom_font);
		opt3.setTypeface(custom_font);
		dbHelper = new SqlLiteDbHelper(this);

		try {
			// A failed copy is only printed, and the code still goes on to open and query the
			// database.
			dbHelper.CopyDataBaseFromAsset();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// questionKey is passed to the query as text: a key of 16 becomes "16".

		dbHelper.openDataBase();

		questionData = new qus_all();

		// The result holds the question text, three option texts and ans, the text of the right
		// option; answers are judged by comparing option text with ans.
		questionData = dbHelper.getQuestion(questionKey + "");

		// drop digits found at positions 3 to 5 of the question text
		String filteredText = "";
		char[] chars = questionData.qus_list.toCharArray();
		// Only codes 48 to 57, the characters '0' to '9', are dropped, and only at indices 3, 4
		// and 5. For example, "Q. 12 abc" keeps "Q. " and " abc" and shows "Q.  abc"; text of
		// three characters or fewer passes through unchanged.
		for (int i = 0; i < chars.length; i++) {
			if (2 < i && i < 6) {
				int code = chars[i];
				if (!((47 < code) && (code < 58))) {
					filteredText += chars[i];
				}
			} else
				filteredText += chars[i];

		}

		qus.setText(questionData.qus_list + " " + questionData.option1 + "\n"
				+ questionData.option2 + "\n" + questionData.option3 + "\n"
				+ questionData.ans);
		// Replaces the combined text set just above, so only the filtered question stays on
		// screen.
		qus.setText(filteredText);

		opt1.setText("A) " + questionData.option1);
		opt2.setText("B) " + questionData.option2);
		opt3.setText("C) " + questionData.option3);
		// Kept final so the click listeners below can compare against it.
		final String ans = questionData.ans;

		final Intent nextIntent = new Intent(this, Q3.class);

		counterTimer = new Timer();
		// The increment runs on the UI thread, so it never interleaves with the click handlers
		// that reduce Counter.
		counterTimer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Counter += 1;

					}
				});

			}
		}, 1000, 10);

		anim = AnimationUtils.loadAnimation(this, R.anim.rot);

		countdownTimer = new Timer();

				countdownTimer.scheduleAtFixedRate(new TimerTask() {
					@Override
					public void run() {
						// Each tick shows the current value before lowering it, so the label reads
						// 48 on the first tick.
						Q2.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (stopped) return;
								timee.setText(String.valueOf(TimeCounter));
								TimeCounter--;
								hide--;
								Animation slideInTop = AnimationUtils.loadAnimation(
										getApplicationContext(),
										R.anim.slide_in_top);
								Animation slideInBottom = AnimationUtils.loadAnimation(
										getApplicationContext(),
										R.anim.slide_in_bottom);
								// The first tick lowers 48 to 47 and reveals the gallery and
								// options. The second tick reaches 46 and slides in the answer
								// buttons.
								if (TimeCounter == 47) {
									imageGallery.setVisibility(View.VISIBLE);
									imageGallery.setAnimation(slideInTop);
									opt1.setVisibility(View.VISIBLE);
									opt2.setVisibility(View.VISIBLE);
									opt3.setVisibility(View.VISIBLE);
									opt1.setAnimation(anim);
									opt2.setAnimation(anim);
									opt3.setAnimation(anim);
								}
								if (TimeCounter == 46) {
									answerButton1.setAnimation(slideInBottom);
									answerButton2.setAnimation(slideInBottom);
									answerButton3.setAnimation(slideInBottom);
									answerButton1.setVisibility(View.VISIBLE);
									answerButton2.setVisibility(View.VISIBLE);
									answerButton3.setVisibility(View.VISIBLE);
								}
								// Reached on the tick that shows 1, with no answer given, so the
								// score passed on is previousScore. Counter values 0 to 14 are
								// sent as they are and larger ones are reduced modulo 14; for
								// example, 500 gives 500 - 490 = 10.
								if (TimeCounter == 0) {

									nextIntent.putExtra("3num", scor);
									if (Counter < 15)
										nextIntent.putExtra("sq", Counter);
									else {
										Counter %= 14;
										nextIntent.putExtra("sq", Counter);
									}
									finish();
									
									countdownTimer.cancel();
									counterTimer.cancel();
									startActivity(nextIntent);

								}
							}
						});

					}
				}, 1000, 1000);

				answerButton1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Brings the counter into 0 to 13; for example, 733 becomes 733 - 728 = 5.
						Counter %= 14;
						hide = 5;
						// All six buttons are disabled at once, so a further tap cannot score
						// again or launch Q3 a second time.
						answerButton1.setEnabled(false);
						answerButton2.setEnabled(false);
						answerButton3.setEnabled(false);
						nextIntent.putExtra("sq", Counter);

						opt1.setEnabled(false);
						opt2.setEnabled(false);
						opt3.setEnabled(false);
						// A right answer adds one to the incoming score, not to scor, and turns
						// option A green. A wrong one turns the right option green and A red.
						if (questionData.option1.equals(ans)) {
							scor = previousScore + 1;
							opt1.setBackgroundResource(R.drawable.playbuttongreen);
						} else {
							scor = previousScore;
							if (questionData.option2.equals(ans)) {
								opt2.setBackgroundResource(R.drawable.playbuttongreen);
							} else if (questionData.option3.equals(ans))
								opt3.setBackgroundResource(R.drawable.playbuttongreen);
							opt1.setBackgroundResource(R.drawable.playbuttonred);
						}
						if (Counter < 15)
							nextIntent.putExtra("sq", Counter);
						else {
							Counter %= 14;
							nextIntent.putExtra("sq", Counter);
						}
						
						nextIntent.putExtra("3num", scor);
						// Timers are cancelled before Q3 starts, so the countdown cannot launch it
						// again.
						countdownTimer.cancel();
						counterTimer.cancel();
						startActivity(nextIntent);
						
						finish();

					}
				});
				// Same flow as the first handler, with option B as the choice.
				answerButton2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Counter %= 14;
						hide = 5;
						answerButton1.setEnabled(false);
						answerButton2.setEnabled(false);
						answerButton3.setEnabled(false);
						nextIntent.putExtra("sq", Counter);

						opt1.setEnabled(false);
						opt2.setEnabled(false);
						opt3.setEnabled(false);

						if (questionData.option2.equals(ans)) {

							scor = previousScore + 1;
							opt2.setBackgroundResource(R.drawable.playbuttongreen);
						} else {
							scor = previousScore;
							if (questionData.option1.equals(ans)) {
								opt1.setBackgroundResource(R.drawable.playbuttongreen);
							} else if (questionData.option3.equals(ans)) {
								opt3.setBackgroundResource(R.drawable.playbuttongreen);
							}
							opt2.setBackgroundResource(R.drawable.playbuttonred);
						}
						if (Counter < 15)
							nextIntent.putExtra("sq", Counter);
						else {
							Counter %= 14;
							nextIntent.putExtra("sq", Counter);
						}
						
						nextIntent.putExtra("3num", scor);
						countdownTimer.cancel();
						counterTimer.cancel();
						startActivity(nextIntent);
						
						finish();

					}
				});
				// Same flow, with option C as the choice; disabling before reducing Counter
				// changes nothing, since both steps run on the UI thread.
				answerButton3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						hide = 5;
						answerButton1.setEnabled(false);
						answerButton2.setEnabled(false);
						answerButton3.setEnabled(false);
						Counter %= 14;
						nextIntent.putExtra("sq", Counter);

						opt1.setEnabled(false);
						opt2.setEnabled(false);
						opt3.setEnabled(false);

						if (questionData.option3.equals(ans)) {

							scor = previousScore + 1;
							opt3.setBackgroundResource(R.drawable.playbuttongreen);
						} else {
							scor = previousScore;
							if (questionData.option2.equals(ans))
								opt2.setBackgroundResource(R.drawable.playbuttongreen);
							else if (questionData.option1.equals(ans))
								opt1.setBackgroundResource(R.drawable.playbuttongreen);
							opt3.setBackgroundResource(R.drawable.playbuttonred);
						}
						if (Counter < 15)
							nextIntent.putExtra("sq", Counter);
						else {
							Counter %= 14;
							nextIntent.putExtra("sq", Counter);
						}
						
						nextIntent.putExtra("3num", scor);
						countdownTimer.cancel();
						counterTimer.cancel();
						startActivity(nextIntent);

						finish();
					}
				});
				exit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The score screen gets only the score, under "last", and no "sq".
						Intent scoreIntent = new Intent(Q2.this,
								score.class);
						scoreIntent.putExtra("last", scor);

						countdownTimer.cancel();
						counterTimer.cancel();
						startActivity(scoreIntent);
						finish();
					}
				});
				next.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});


	}
	@Override
	public void onBackPressed() {
		try {
			// On the first press myToast is still null, so the NullPointerException is caught and
			// printed.
			myToast.cancel();

		} catch (Exception e) {
			e.printStackTrace();
		}
		Context context = getApplicationContext();
		LayoutInflater inflater = getLayoutInflater();

		myToast = new Toast(context);
		View layout = inflater.inflate(R.layout.toast, null);
		myToast.setView(layout);
		myToast.setView(layout);
		myToast.setGravity(Gravity.TOP | Gravity.RIGHT, 55, 40);

		myToast.setDuration(Toast.LENGTH_SHORT);
		myToast.show();
		myToast.show();
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopped = true;
		try {
			// Hides any toast still showing; the null case before any Back press is caught the
			// same way.
			myToast.cancel();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// The countdown waits while the screen is stopped (Home) and goes on when it is back.
	@Override
	protected void onStart() {
		super.onStart();
		stopped = false;
	}

	// Rotation or the system destroys the screen: its timers and database go with it.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The answer and timeout paths may already have cancelled these timers; further calls to
		// Timer.cancel have no effect.
		counterTimer.cancel();
		countdownTimer.cancel();
		dbHelper.close();
	}
}
