/*
 * Shows quiz question 12 from a SQLite database copied out of the app's assets, grades the
 * player's choice and hands the running score on to Q13 or to the score screen. onCreate reads the
 * incoming score and an "sq" value, turns "sq" into a database key and fills the question text and
 * three option buttons. Two timers post work to the UI thread: one bumps a tick counter every 10
 * ms, the other counts seconds down, reveals the buttons and moves on to Q13 at zero. Each answer
 * button and the timeout reduce the tick count modulo 14 and pass it to Q13 as its "sq" extra.
 * onStop and onStart pause and resume the countdown through a shared flag, and onDestroy cancels
 * both timers.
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

public class Q12 extends Activity {
	Button exitButton;
	Button optionButton1, optionButton2, optionButton3, nextButton;
	Button bottomButton1, bottomButton2, bottomButton3;
	qus_all questionData;
	SqlLiteDbHelper dbHelper;
	Typeface custom_font;
	TextView questionText;
	TextView scoreText;
	TextView timerText;
	TextView numberText;
	Gallery topGallery, resultGallery;
	TextView resultText, contactText;
	Animation anim;
	/**
	 * Running score to forward; it starts as the incoming score and each answer handler sets it to
	 * that score or that score plus one.
	 */
	int currentScore;
	/**
	 * Counts 10 ms ticks from one second after onCreate; taken modulo 14, it becomes the next
	 * screen's "sq" extra.
	 */
	int elapsedTicks;
	/**
	 * Starts at 0 and drops by one each countdown second; the result gallery is hidden only on the
	 * tick where it reaches exactly 0, so an answer handler sets it to 5.
	 */
	int hideCountdown;
	/**
	 * Shown before it is decremented, so the first tick displays 48 and the screen times out on
	 * the 48th tick.
	 */
	int secondsLeft = 48;
	Toast myToast;
	/**
	 * Set in onStop and cleared in onStart; while true, countdown ticks return at once, but the
	 * tick counter keeps running.
	 */
	boolean stopped;
	Timer counterTimer, countdownTimer;

	{
		// Runs at construction, before onCreate, which then replaces this helper with a new one.
		dbHelper = new SqlLiteDbHelper(this);

	}

	@SuppressLint("ParserError")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.qustion1);

		exitButton = (Button) findViewById(R.id.button5);

		optionButton1 = (Button) findViewById(R.id.button2);
		optionButton2 = (Button) findViewById(R.id.button3);
		optionButton3 = (Button) findViewById(R.id.button1);
		nextButton = (Button) findViewById(R.id.button4);
		topGallery = (Gallery) findViewById(R.id.gallery1);
		resultGallery = (Gallery) findViewById(R.id.gallery2);
		bottomButton1 = (Button) findViewById(R.id.Button02);
		bottomButton2 = (Button) findViewById(R.id.Button01);
		bottomButton3 = (Button) findViewById(R.id.button6);
		timerText = (TextView) findViewById(R.id.textView3);
		numberText = (TextView) findViewById(R.id.textView4);
		scoreText = (TextView) findViewById(R.id.textView6);
		resultText = (TextView) findViewById(R.id.textView2);
		numberText.setText("12");
		resultText.setVisibility(View.INVISIBLE);

		Intent intent = getIntent();
		// Kept final so every click handler scores from the same base, not from currentScore, and
		// cannot add more than one point.
		final int previousScore = intent.getIntExtra("12num", 0);
		int sq = intent.getIntExtra("sq", 0);
		// A missing or zero "sq" falls back to 14, so the key is 168; for example, "sq" 2 gives
		// key 156 and the n78 background below.
		if (sq == 0) {
			sq = 14;
		}
		int questionKey = 154 + sq;
		currentScore = previousScore;
		scoreText.setText(String.valueOf(previousScore) + "/15");

		// Only keys 156 and 158 change the top gallery's background; any other key keeps the one
		// from the layout.
		if (questionKey == 156)
			topGallery.setBackgroundResource(R.drawable.n78);

		if (questionKey == 158)
			topGallery.setBackgroundResource(R.drawable.n79);

		questionText = (TextView) findViewById(R.id.textView1);
		custom_font = Typeface.createFromAsset(getAssets(),
				"fonts/font1.ttf");

		questionText.setTypeface(custom_font, Typeface.BOLD);
		optionButton1.setTypeface(custom_font);
		optionButton2.setTypeface(custom_font);
		optionButton3.setTypeface(custom_font);

		dbHelper = new SqlLiteDbHelper(this);

		try {

			// A failed copy is only logged, and the database is opened below anyway.
			dbHelper.CopyDataBaseFromAsset();

		} catch (IOException e) {

			e.printStackTrace();
		}

		int i = 0;

		dbHelper.openDataBase();

		questionData = new qus_all();

		// Looks the question up by the key in text form; its qus_list, option1 to option3 and ans
		// fields feed the views and the grading.
		questionData = dbHelper.getQuestion(String
				.valueOf(questionKey));
		String filteredText = "";
		char[] chars = questionData.qus_list.toCharArray();

		// Drop digits at positions 3 to 5 of the question text
		for (i = 0; i < chars.length; i++) {

			if ((2 < i && i < 6)) {
				int code = chars[i];

				if (!((47 < code && code < 58)))
					filteredText += chars[i];

			} else {
				filteredText += chars[i];
			}

		}

		questionText.setText(questionData.qus_list + " "
				+ questionData.option1 + "\n" + questionData.option2 + "\n"
				+ questionData.option3 + "\n" + questionData.ans);

		questionText.setText(filteredText);

		optionButton1.setText("A) " + questionData.option1);
		optionButton2.setText("B) " + questionData.option2);
		optionButton3.setText("C) " + questionData.option3);

		// Grading compares each option's text with this answer text by equals, so the answer must
		// match an option exactly for any button to turn green.
		final String answer = questionData.ans;

		// Shared by the countdown and all three answer handlers, which overwrite its "sq" and
		// "13num" extras before starting Q13.
		final Intent nextIntent = new Intent(this, Q13.class);

		counterTimer = new Timer();

		countdownTimer = new Timer();

		TimerTask counterTask = new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						elapsedTicks++;

					}
				});
			}
		};

		// Incrementing on the UI thread keeps the counter in step with the click handlers, which
		// read and reduce it on that same thread.
		counterTimer.scheduleAtFixedRate(counterTask, 1000, 10);

		resultGallery.setVisibility(View.INVISIBLE);

		anim = AnimationUtils.loadAnimation(this, R.anim.rot);

		TimerTask countdownTask = new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (stopped) return;
						timerText.setText(String.valueOf(secondsLeft));

						secondsLeft--;
						hideCountdown--;

						if (hideCountdown == 0) {

							resultGallery.setVisibility(View.INVISIBLE);

						}

						// Both slide animations are loaded on every tick, though they are used
						// only at 47 and 46 seconds.
						Animation slideInTop = AnimationUtils.loadAnimation(
								getApplicationContext(), R.anim.slide_in_top);
						Animation slideInBottom = AnimationUtils.loadAnimation(
								getApplicationContext(), R.anim.slide_in_bottom);
						// The first tick shows 48 and decrements to 47, so the option buttons and
						// top gallery appear about one second after start, and the bottom buttons
						// a second later.
						if (secondsLeft == 47) {

							topGallery.setVisibility(View.VISIBLE);

							topGallery.setAnimation(slideInTop);

							optionButton1.setVisibility(View.VISIBLE);
							optionButton2.setVisibility(View.VISIBLE);
							optionButton3.setVisibility(View.VISIBLE);

							optionButton1.setAnimation(Q12.this.anim);
							optionButton2.setAnimation(Q12.this.anim);
							optionButton3.setAnimation(Q12.this.anim);

						}

						if (secondsLeft == 46) {
							bottomButton1.setAnimation(slideInBottom);
							bottomButton2.setAnimation(slideInBottom);
							bottomButton3.setAnimation(slideInBottom);

							bottomButton1.setVisibility(View.VISIBLE);
							bottomButton2.setVisibility(View.VISIBLE);
							bottomButton3.setVisibility(View.VISIBLE);

						}

						// On timeout the score is forwarded unchanged; for example, 4790 ticks
						// gives 4790 % 14 = 2 as the next "sq", while counts under 15 pass through
						// as they are.
						if (secondsLeft == 0) {
							nextIntent.putExtra("13num", currentScore);
							if (elapsedTicks < 15)
								nextIntent.putExtra("sq", elapsedTicks);

							else {

								elapsedTicks =  elapsedTicks % 14; 

								nextIntent.putExtra("sq", elapsedTicks);

							}

							// Both timers are cancelled before Q13 starts, so no later tick can
							// start it a second time.
							Q12.this.finish();
							countdownTimer.cancel();
							counterTimer.cancel();

							startActivity(nextIntent);

						}

					}
				});
			}
		};
		countdownTimer.scheduleAtFixedRate(countdownTask, 1000, 1000);

		// Grades option 1; all six option and answer buttons are disabled first, so one answer is
		// taken per screen.
		bottomButton1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				resultGallery.setVisibility(View.VISIBLE);
				resultGallery.startAnimation(anim);

				bottomButton1.setEnabled(false);
				bottomButton2.setEnabled(false);
				bottomButton3.setEnabled(false);

				// After this reduction the count is 0 to 13, so the later under-15 check always
				// takes its first branch.
				elapsedTicks =  elapsedTicks % 14; 

				hideCountdown = 5;

				nextIntent.putExtra("sq", elapsedTicks);

				optionButton1.setEnabled(false);

				optionButton2.setEnabled(false);
				optionButton3.setEnabled(false);

				if (questionData.option1.equals(answer)) {

					currentScore = previousScore + 1;
					optionButton1.setBackgroundResource(R.drawable.playbuttongreen);
					resultGallery.setBackgroundResource(R.drawable.right);
					resultText.setText("Right");
					resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);

				} else {
					resultGallery.setBackgroundResource(R.drawable.wrong);
					currentScore = previousScore;
					resultText.setText("Wrong");
					resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
					if (questionData.option2.equals(answer)) {
						optionButton2.setBackgroundResource(R.drawable.playbuttongreen);

					} else if (questionData.option3.equals(answer)) {
						optionButton3.setBackgroundResource(R.drawable.playbuttongreen);
					}

					optionButton1.setBackgroundResource(R.drawable.playbuttonred);
				}

				if (elapsedTicks < 15)
					nextIntent.putExtra("sq", elapsedTicks);

				else {

					elapsedTicks =  elapsedTicks % 14; 

					nextIntent.putExtra("sq", elapsedTicks);

				}
				nextIntent.putExtra("13num", currentScore);
				// Cancelling before starting Q13 stops the countdown from also firing its own
				// timeout transition.
				countdownTimer.cancel();
				counterTimer.cancel();

				startActivity(nextIntent);
				Q12.this.finish();
			}
		});

		// Same flow as the first answer button, but grading option 2.
		bottomButton2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				resultGallery.setVisibility(View.VISIBLE);
				resultGallery.startAnimation(anim);

				elapsedTicks =  elapsedTicks % 14; 

				hideCountdown = 5;

				nextIntent.putExtra("sq", elapsedTicks);

				optionButton1.setEnabled(false);

				optionButton2.setEnabled(false);

				bottomButton1.setEnabled(false);
				bottomButton2.setEnabled(false);
				bottomButton3.setEnabled(false);
				optionButton3.setEnabled(false);

				if (questionData.option2.equals(answer)) {

					currentScore = previousScore + 1;
					optionButton2.setBackgroundResource(R.drawable.playbuttongreen);
					resultGallery.setBackgroundResource(R.drawable.right);
					resultText.setText("Right");
					resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);

				} else {
					resultGallery.setBackgroundResource(R.drawable.wrong);
					currentScore = previousScore;
					resultText.setText("Wrong");
					resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
					if (questionData.option1.equals(answer)) {
						optionButton1.setBackgroundResource(R.drawable.playbuttongreen);

					} else if (questionData.option3.equals(answer)) {
						optionButton3.setBackgroundResource(R.drawable.playbuttongreen);
					}

					optionButton2.setBackgroundResource(R.drawable.playbuttonred);
				}
				if (elapsedTicks < 15)
					nextIntent.putExtra("sq", elapsedTicks);

				else {

					elapsedTicks =  elapsedTicks % 14; 

					nextIntent.putExtra("sq", elapsedTicks);

				}
				nextIntent.putExtra("13num", currentScore);

				countdownTimer.cancel();
				counterTimer.cancel();
				startActivity(nextIntent);
				Q12.this.finish();
			}
		});

		// Same flow again for option 3.
		bottomButton3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				resultGallery.setVisibility(View.VISIBLE);

				hideCountdown = 5;
				bottomButton1.setEnabled(false);
				bottomButton2.setEnabled(false);
				bottomButton3.setEnabled(false);
				resultGallery.startAnimation(anim);

				elapsedTicks =  elapsedTicks % 14; 

				nextIntent.putExtra("sq", elapsedTicks);

				optionButton1.setEnabled(false);

				optionButton2.setEnabled(false);
				optionButton3.setEnabled(false);

				if (questionData.option3.equals(answer)) {

					currentScore = previousScore + 1;
					optionButton3.setBackgroundResource(R.drawable.playbuttongreen);
					resultGallery.setBackgroundResource(R.drawable.right);
					resultText.setText("Right");
					resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);

				} else {
					resultGallery.setBackgroundResource(R.drawable.wrong);
					currentScore = previousScore;
					resultText.setText("Wrong");
					resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
					if (questionData.option2.equals(answer)) {
						optionButton2.setBackgroundResource(R.drawable.playbuttongreen);

					} else if (questionData.option1.equals(answer)) {
						optionButton1.setBackgroundResource(R.drawable.playbuttongreen);
					}

					optionButton3.setBackgroundResource(R.drawable.playbuttonred);
				}

				if (elapsedTicks < 15)
					nextIntent.putExtra("sq", elapsedTicks);

				else {

					elapsedTicks =  elapsedTicks % 14; 

					nextIntent.putExtra("sq", elapsedTicks);

				}
				nextIntent.putExtra("13num", currentScore);

				countdownTimer.cancel();
				counterTimer.cancel();
				startActivity(nextIntent);
				Q12.this.finish();
			}
		});

		// Leaves the quiz early, passing the current score to the score screen as "last" and
		// stopping both timers.
		exitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent scoreIntent = new Intent(Q12.this, score.class);

				scoreIntent.putExtra("last", currentScore);

				countdownTimer.cancel();
				counterTimer.cancel();

				startActivity(scoreIntent);
				Q12.this.finish();

			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

	}
	/**
	 * Does not call super, so Back never leaves this screen; it only shows a custom toast at the
	 * top right, offset by 55 and 40 pixels.
	 */
	@Override
	public void onBackPressed() {
		try {
			// On the first press myToast is still null, and the resulting exception is caught and
			// logged, so the press still shows a toast.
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

		myToast.setGravity(Gravity.RIGHT | Gravity.TOP, 55, 40);

		myToast.setDuration(Toast.LENGTH_SHORT);

		myToast.show();
		myToast.show();

	}

	@Override
	protected void onStop() {

		super.onStop();
		stopped = true;
		try {
			// Hides any toast still on screen when the activity stops, and, as in onBackPressed,
			// catches the exception thrown if no toast was ever made.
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
		// Cancelling a Timer that a handler or the timeout has already cancelled has no further
		// effect, so this is harmless after a normal exit.
		counterTimer.cancel();
		countdownTimer.cancel();
		dbHelper.close();
	}
}
