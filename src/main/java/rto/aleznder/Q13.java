/*
 * Shows quiz question 13 with three choices, reads it from the bundled database, and moves on to
 * Q14 when the user answers or a 48-second countdown runs out. The score so far arrives in the
 * "13num" extra and leaves as "14num", raised by one only for a right answer. Two timers drive the
 * screen. One adds to a counter every 10 ms, and that counter's value is passed on as "sq". The
 * other ticks each second to reveal the views, count down and hide the result image. Each path
 * that leaves the screen cancels both timers before finishing and starting the next screen.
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

public class Q13  extends Activity {
	// Variable Declaration
	TextView questionText;
	Typeface custom_font;
	qus_all questionData;
	SqlLiteDbHelper dbHelper = new SqlLiteDbHelper(this);
	Button opt1;
	Button opt2;
	Button opt3;
	Animation anim;
	Button answerButton1, answerButton2, answerButton3, next, exit;
	/**
	 * Counter grows by one every 10 ms after the first second. scor is the score handed forward.
	 * hide counts countdown ticks left before the result image is hidden again; it starts at 0 and
	 * falls below zero, so it reaches zero again only after an answer sets it to 5.
	 */
	int Counter, scor, hide;
	Gallery imageGallery, resultGallery;
	/**
	 * Seconds left. Each countdown tick shows the value and then lowers it, so the screen reads 48
	 * on the first tick.
	 */
	int TimeCounter = 48;
	TextView timee, number, score, contact;
	TextView resultText;
	Toast myToast;
	/**
	 * Set while the activity is stopped. The countdown callback returns at once then, so time and
	 * hide freeze while Counter keeps counting.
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
		resultGallery = (Gallery) findViewById(R.id.gallery2);
		answerButton1 = (Button) findViewById(R.id.Button02);
		answerButton2 = (Button) findViewById(R.id.Button01);
		answerButton3 = (Button) findViewById(R.id.button6);
		timee = (TextView) findViewById(R.id.textView3);
		number = (TextView) findViewById(R.id.textView4);
		score = (TextView) findViewById(R.id.textView6);
		resultText = (TextView) findViewById(R.id.textView2);

		number.setText("13");
		resultText.setVisibility(Gallery.INVISIBLE);

		Intent intent = getIntent();
		// Score carried from the earlier questions; 0 when the extra is missing.
		int previousScore = intent.getIntExtra("13num", 0);
		int questionKey = intent.getIntExtra("sq", 0);
		// A missing or zero "sq" counts as 14, then 168 is added to form the database key: sq 3
		// gives 171, and sq 0 gives 182.
		if (questionKey == 0)
			questionKey = 14;
		questionKey += 168;

		scor = previousScore;

		score.setText(String.valueOf(previousScore) + "/15");

		// Each check compares the key with 16 plus an even offset and, on a match, sets that
		// question's image as the gallery background.
		if (questionKey == 16) {
			imageGallery.setBackgroundResource(R.drawable.n8);
		}
		if (questionKey == 16 + 2) {
			imageGallery.setBackgroundResource(R.drawable.n9);
		}
		if (questionKey == 16 + 4) {
			imageGallery.setBackgroundResource(R.drawable.n10);
		}
		if (questionKey == 16 + 6) {
			imageGallery.setBackgroundResource(R.drawable.n11);
		}
		if (questionKey == 16 + 8) {
			imageGallery.setBackgroundResource(R.drawable.n12);
		}
		if (questionKey == 16 + 10) {
			imageGallery.setBackgroundResource(R.drawable.n13);
		}
		if (questionKey == 16 + 12) {
			imageGallery.setBackgroundResource(R.drawable.n14);
		}

		questionText = (TextView) findViewById(R.id.textView1);
		custom_font = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf"); // create
																				// font
		questionText.setTypeface(custom_font, Typeface.BOLD);
		opt1.setTypeface(custom_font);
		opt2.setTypeface(custom_font);
		opt3.setTypeface(custom_font);

		dbHelper = new SqlLiteDbHelper(this);
		// The asset database is copied before opening it. A failed copy is only printed, and the
		// open below still runs.
		try {
			dbHelper.CopyDataBaseFromAsset();
		} catch (IOException e) {
			e.printStackTrace();
		}

		dbHelper.openDataBase();
		questionData = new qus_all();
		// The row for the key supplies the question, three options and the answer text, which the
		// handlers compare with each option using equals.
		questionData = dbHelper.getQuestion(String.valueOf(questionKey));
		String filteredText = "";
		// drop digits at positions 3 to 5 of the question text
		for (int i = 0; i < questionData.qus_list.toCharArray().length; i++) {

			// Only indices 3, 4 and 5 are checked, and only the digits '0' to '9' (the chars
			// between '/' and ':') are dropped there: "No.123 Sign" becomes "No. Sign".
			if (2 < i && i < 6) {
				char ch = questionData.qus_list.toCharArray()[i];
				if ('/' < ch && ch < ':') {
					continue;
				} else
					filteredText = filteredText
							+ questionData.qus_list.toCharArray()[i];
			} else
				filteredText = filteredText
						+ questionData.qus_list.toCharArray()[i];
		}
		questionText.setText(questionData.qus_list + " " + questionData.option1 + "\n"
				+ questionData.option2 + "\n" + questionData.option3 + "\n"
				+ questionData.ans);
		// Only the filtered question text stays on screen.
		questionText.setText(filteredText);
		opt1.setText("A) " + questionData.option1);
		opt2.setText("B) " + questionData.option2);
		opt3.setText("C) " + questionData.option3);

		// Final so the timer and click listeners can read it.
		final String ans = questionData.ans;

		// Built once and filled with extras by whichever path leaves the screen first.
		final Intent nextIntent = new Intent(Q13.this,
				Q14.class);

		// Starts after one second, then adds one to Counter every 10 ms on the UI thread, so its
		// value depends on how long the user took. It feeds "sq" for Q14.
		counterTimer = new Timer();
		counterTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Counter++;
					}
				});
			}
		}, 1000, 10);

		// The result image stays hidden until an answer is picked.
		resultGallery.setVisibility(Gallery.INVISIBLE);
		anim = AnimationUtils.loadAnimation(this, R.anim.rot);
		countdownTimer = new Timer();
		countdownTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (stopped) return;
						timee.setText(String.valueOf(TimeCounter));
						TimeCounter--;
						hide--;
						if (hide == 0) {
							resultGallery.setVisibility(Gallery.INVISIBLE);
						}
						Animation slideInTop = AnimationUtils.loadAnimation(
								getApplicationContext(), R.anim.slide_in_top);
						Animation slideInBottom = AnimationUtils.loadAnimation(
								getApplicationContext(),
								R.anim.slide_in_bottom);

						// The first tick lowers 48 to 47 and slides in the image and the three
						// options. The second tick, at 46, slides in the answer buttons.
						if (TimeCounter == 47) {
							imageGallery.setVisibility(Gallery.VISIBLE);
							imageGallery.setAnimation(slideInTop);

							opt1.setVisibility(Gallery.VISIBLE);
							opt2.setVisibility(Gallery.VISIBLE);
							opt3.setVisibility(Gallery.VISIBLE);

							opt1.setAnimation(anim);
							opt2.setAnimation(anim);
							opt3.setAnimation(anim);
						}

						if (TimeCounter == 46) {
							answerButton1.setAnimation(slideInBottom);
							answerButton2.setAnimation(slideInBottom);
							answerButton3.setAnimation(slideInBottom);

							answerButton1.setVisibility(Gallery.VISIBLE);
							answerButton2.setVisibility(Gallery.VISIBLE);
							answerButton3.setVisibility(Gallery.VISIBLE);
						}

						// Time is up after 48 ticks. The score goes on unchanged, and sq is
						// Counter, or Counter modulo 14 once it is 15 or more: 1234 gives 2.
						if (TimeCounter == 0) {
							nextIntent.putExtra("14num", scor);
							if (Counter < 15)
								nextIntent.putExtra("sq", Counter);
							else {
								Counter = Counter % 14;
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
		}, 1000, 1000); // countdown ticks every second
		// Answer A disables all six buttons, then compares option1 with ans. A match scores
		// previousScore + 1 and turns A green. Otherwise the score stays, the right option turns
		// green and A turns red.
		answerButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				resultGallery.setVisibility(Gallery.VISIBLE);
				resultGallery.startAnimation(anim);
				// Counter is reduced modulo 14 first, so the sq sent is 0 to 13; 1234 becomes 2.
				Counter = Counter % 14;
				hide = 5;
				nextIntent.putExtra("sq", Counter);

				opt1.setEnabled(false);
				opt2.setEnabled(false);
				opt3.setEnabled(false);

				answerButton1.setEnabled(false);
				answerButton2.setEnabled(false);
				answerButton3.setEnabled(false);

				// scor is rebuilt from previousScore rather than added to, so this question raises
				// the score by at most one.
				if (questionData.option1.equals(ans)) {
					scor = previousScore + 1;
					opt1.setBackgroundResource(R.drawable.playbuttongreen);

					resultGallery.setBackgroundResource(R.drawable.right);
					resultText.setText("Right");
					resultText
							.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
				} else {
					resultGallery.setBackgroundResource(R.drawable.wrong);
					scor = previousScore;
					resultText.setText("Wrong");
					resultText
							.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
					if (questionData.option2.equals(ans)) {
						opt2.setBackgroundResource(R.drawable.playbuttongreen);
					}
					else if (questionData.option3.equals(ans)) {
						opt3.setBackgroundResource(R.drawable.playbuttongreen);
					}
					opt1.setBackgroundResource(R.drawable.playbuttonred);
				}

				if (Counter < 15)
					nextIntent.putExtra("sq", Counter);
				else {
					Counter = Counter % 14;
					nextIntent.putExtra("sq", Counter);

				}
				nextIntent.putExtra("14num", scor);
				// Both timers are stopped before finishing so they do not keep ticking after the
				// screen leaves.
				countdownTimer.cancel();
				counterTimer.cancel();
				finish();
				startActivity(nextIntent);

			}
		});
		// Answer B takes the same steps as A, testing option2 and marking B red when it is wrong.
		answerButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				resultGallery.setVisibility(Gallery.VISIBLE);
				resultGallery.startAnimation(anim);
				Counter = Counter % 14;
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

					resultGallery.setBackgroundResource(R.drawable.right);
					resultText.setText("Right");
					resultText
							.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
				} else {
					resultGallery.setBackgroundResource(R.drawable.wrong);
					scor = previousScore;
					resultText.setText("Wrong");
					resultText
							.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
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
					Counter = Counter % 14;
					nextIntent.putExtra("sq", Counter);
				}
				nextIntent.putExtra("14num", scor);
				countdownTimer.cancel();
				counterTimer.cancel();
				finish();
				startActivity(nextIntent);

				}
		});

		// Answer C takes the same steps, testing option3 and marking C red when it is wrong.
		answerButton3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				resultGallery.setVisibility(Gallery.VISIBLE);
				hide = 5;
				resultGallery.startAnimation(anim);
				Counter = Counter % 14;
				answerButton1.setEnabled(false);
				answerButton2.setEnabled(false);
				answerButton3.setEnabled(false);

				nextIntent.putExtra("sq", Counter);

				opt1.setEnabled(false);
				opt2.setEnabled(false);
				opt3.setEnabled(false);

				if (questionData.option3.equals(ans)) {
					scor = previousScore + 1;
					opt3.setBackgroundResource(R.drawable.playbuttongreen);

					resultGallery.setBackgroundResource(R.drawable.right);
					resultText.setText("Right");
					resultText
							.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
				} else {
					resultGallery.setBackgroundResource(R.drawable.wrong);
					scor = previousScore;
					resultText.setText("Wrong");
					resultText
							.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
					if (questionData.option2.equals(ans)) {
						opt2.setBackgroundResource(R.drawable.playbuttongreen);
					} else if (questionData.option1.equals(ans)) {
						opt1.setBackgroundResource(R.drawable.playbuttongreen);
					}
					opt3.setBackgroundResource(R.drawable.playbuttonred);
				}

				if (Counter < 15)
					nextIntent.putExtra("sq", Counter);
				else {
					Counter = Counter % 14;
					nextIntent.putExtra("sq", Counter);

				}
				nextIntent.putExtra("14num", scor);
				countdownTimer.cancel();
				counterTimer.cancel();
				finish();
				startActivity(nextIntent);
			}
		});

		// Ends the quiz early: the score so far goes to the score screen as "last", and neither
		// timer is left running.
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent scoreIntent = new Intent(Q13.this, score.class);
				scoreIntent.putExtra("last", scor);
				countdownTimer.cancel();
				counterTimer.cancel();
				finish();
				startActivity(scoreIntent);
			}
		});

		// Next does nothing; the screen moves on only by answering or by time-out.
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
	}
	/**
	 * Back does not leave the screen, because super is not called. It only shows the custom toast
	 * at the top right, offset 55 by 40.
	 */
	@Override
	public void onBackPressed() {
		// Cancels the toast from an earlier press. On the first press myToast is null, and the
		// thrown exception is caught and printed.
		try {myToast.cancel(); }
		catch (Exception e) {e.printStackTrace();}
		Context context = getApplicationContext();
		LayoutInflater inflater = getLayoutInflater();
		myToast = new Toast(context);
		View layout = inflater.inflate(R.layout.toast, null);
		myToast.setView(layout);
		myToast.setView(layout);
		myToast.setGravity(Gravity.RIGHT|Gravity.TOP, 55, 40);
		myToast.setDuration(Toast.LENGTH_SHORT);
		myToast.show();
		myToast.show();
	}
	@Override
	protected void onStop()
	{
		super.onStop();
		// Setting stopped pauses the countdown until onStart clears it, and any shown toast is
		// cancelled.
		stopped = true;
		try {myToast.cancel(); }
		catch (Exception e) {e.printStackTrace();}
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
		counterTimer.cancel();
		countdownTimer.cancel();
		// Closes the database opened in onCreate.
		dbHelper.close();
	}
}
