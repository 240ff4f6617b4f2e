/*
 * Runs one timed quiz question. It reads the running score and a question selector from the
 * launching Intent, loads that question through the SQLite helper, and shows it with a 48-second
 * countdown. Two Timers post work to the UI thread. One bumps Counter every 10 ms to pick the next
 * screen's question. The other counts down seconds, reveals the options and answer buttons, and
 * moves on to Q7 when it reaches zero. Tapping an answer button grades it, colours the options and
 * starts Q7 at once; the exit button goes to the score screen instead.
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

public class Q6 extends Activity {

	/**
	 * Seconds left. Each countdown tick shows this value and then decrements it, so the display
	 * runs from 48 down to 1.
	 */
	int TimeCounter = 48;
	qus_all questionData;
	SqlLiteDbHelper dbHelper = new SqlLiteDbHelper(this);
	TextView score, number, questionText, timee, feedbackText,contact;
	Button opt1, opt2, opt3, answerButton1, answerButton2, answerButton3, exit,next;
	Gallery imageGallery,feedbackGallery;
	/**
	 * scor is the score handed on; Counter is the fast-ticking selector for the next question;
	 * hide counts ticks until the feedback image is hidden.
	 */
	int scor, Counter, hide;
	Typeface custom_font;

	Animation anim;
	Toast myToast;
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
		next =(Button) findViewById(R.id.button4);
		imageGallery = (Gallery) findViewById(R.id.gallery1);
		feedbackGallery = (Gallery) findViewById(R.id.gallery2);
		answerButton1 = (Button) findViewById(R.id.Button02);
		answerButton2 = (Button) findViewById(R.id.Button01);
		answerButton3 = (Button) findViewById(R.id.button6);
		timee = (TextView) findViewById(R.id.textView3);
		number = (TextView) findViewById(R.id.textView4);
		score = (TextView) findViewById(R.id.textView6);
		feedbackText = (TextView) findViewById(R.id.textView2);
		number.setText("6");
		feedbackText.setVisibility(Gallery.INVISIBLE);

		Intent intent = getIntent();

		int previousScore;
		// For first time value means 0 is coming

		previousScore = intent.getIntExtra("6num", 0);
		// An sq from 1 to 14 becomes key 71 to 84; a missing or zero sq is treated as 14, which
		// maps to 84.
		int questionKey = intent.getIntExtra("sq", 0);
		if (questionKey == 0)
			questionKey = 14;
		questionKey = questionKey + 70;
		scor = previousScore;

		score.setText(String.valueOf(previousScore) + "/15");

		// Only even keys from 72 to 84 pick a background picture. For example, sq 2 gives key 72
		// and drawable n36, while an odd key such as 73 leaves the gallery's own background.
		if (questionKey == 72) {
			imageGallery.setBackgroundResource(R.drawable.n36);
		}

		if (questionKey == 74) {
			imageGallery.setBackgroundResource(R.drawable.n37);
		}

		if (questionKey == 76) {
			imageGallery.setBackgroundResource(R.drawable.n38);
		}

		if (questionKey == 78) {
			imageGallery.setBackgroundResource(R.drawable.n39);
		}

		if (questionKey == 80) {
			imageGallery.setBackgroundResource(R.drawable.n40);
		}
		if (questionKey == 82) {
			imageGallery.setBackgroundResource(R.drawable.n41);
		}
		if (questionKey == 84) {
			imageGallery.setBackgroundResource(R.drawable.n42);
		}
		
		questionText = (TextView) findViewById(R.id.textView1);

		custom_font = Typeface.createFromAsset(getAssets(),
				"fonts/font1.ttf");
		questionText.setTypeface(custom_font, Typeface.BOLD);
		opt1.setTypeface(custom_font);
		opt2.setTypeface(custom_font);
		opt3.setTypeface(custom_font);

		dbHelper = new SqlLiteDbHelper(this);
		try {

			// The bundled database is copied out of the assets before opening; a copy failure is
			// only logged, and opening still goes ahead.
			dbHelper.CopyDataBaseFromAsset();

		} catch (IOException e) {

			e.printStackTrace();

		}

		dbHelper.openDataBase();
		questionData = new qus_all();
		// The key is looked up as its decimal string, for example "84".
		questionData = dbHelper.getQuestion(String.valueOf(questionKey));

		String filteredText="";
		char ch;

		char[] chars = questionData.qus_list.toCharArray();

		// Drop digits at positions 3 to 5 of the question text
		for (int i = 0; i < chars.length; i++) {
			// Codes 48 to 57 are the characters '0' to '9'. For example, "Q: 12 What" becomes "Q:
			// What", because indices 3 and 4 hold digits and index 5 is a kept space.
			if( 2<i && i<6){
				ch = chars[i];
				if (! ((47 < ch) && (ch< 58))  ){
					filteredText = filteredText + chars[i];
				}
			}
			else{
				filteredText = filteredText + chars[i];
			}
		}
				
		questionText.setText((questionData.qus_list)
				+ " " + (questionData.option1) + "\n" + (questionData.option2)
				+ "\n" + (questionData.option3) + "\n" + (questionData.ans));
		questionText.setText(filteredText);
		opt1.setText("A) " + questionData.option1);
		opt2.setText("B) " + questionData.option2);
		opt3.setText("C) " + questionData.option3);
		// Each option's text is compared with ans using equals, so a pick only counts as right
		// when its string matches exactly.
		final String ans = questionData.ans;
		
		// One Intent is shared by the timeout path and all three answer handlers, which each set
		// its extras before starting it.
		final Intent nextIntent = new Intent(this, Q7.class);
		counterTimer = new Timer();
		// After a one-second delay, this adds one to Counter every 10 ms on the UI thread. Its
		// value when the player leaves, reduced modulo 14, becomes the next screen's sq, so timing
		// decides the next question.
		counterTimer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						Counter++;
					}
				});
			}
		}, 1000, 10);

		feedbackGallery.setVisibility(Gallery.INVISIBLE);
		anim = AnimationUtils.loadAnimation(this, R.anim.rot);
		countdownTimer = new Timer();
		countdownTimer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						// While stopped, ticks still arrive but change nothing, so the countdown
						// freezes.
						if (stopped) return;
						timee.setText(String.valueOf(TimeCounter));
						TimeCounter--;
						// An answer tap sets hide to 5, so the feedback image is hidden on the
						// fifth tick after it; without a tap, hide keeps falling below zero and
						// never matches.
						hide--;
						if (hide == 0) {
							feedbackGallery.setVisibility(Gallery.INVISIBLE);
						}
						
						Animation inFromTop =AnimationUtils.loadAnimation(getApplicationContext(),
																		R.anim.slide_in_top);
						Animation inFromBottom =
							      AnimationUtils.loadAnimation(getApplicationContext(),
							          R.anim.slide_in_bottom);
						// The first tick shows 48 and leaves 47, so the picture and options appear
						// after one second and the answer buttons appear on the next tick.
						if (TimeCounter == 47) {
							imageGallery.setVisibility(Gallery.VISIBLE);
							imageGallery.setAnimation(inFromTop);
							opt1.setVisibility(Button.VISIBLE);
							opt2.setVisibility(Button.VISIBLE);
							opt3.setVisibility(Button.VISIBLE);
					
							opt1.setAnimation(anim);
							opt2.setAnimation(anim);
							opt3.setAnimation(anim);
						}
						if (TimeCounter == 46) {
							answerButton1.setAnimation(inFromBottom);
							answerButton2.setAnimation(inFromBottom);
							answerButton3.setAnimation(inFromBottom);
							
							answerButton1.setVisibility(Button.VISIBLE);
							answerButton2.setVisibility(Button.VISIBLE);
							answerButton3.setVisibility(Button.VISIBLE);
						}
						// Time ran out, so the score is passed on unchanged. Counter values up to
						// 14 go as they are and larger ones are reduced; for example, 4700 % 14
						// gives 10.
						if (TimeCounter == 0) {
							nextIntent.putExtra("7num", scor);
							if (Counter < 15)
								nextIntent.putExtra("sq", Counter);
							else {
								Counter = Counter % 14;
								nextIntent.putExtra("sq", Counter);
							}
							// The timers are cancelled here, so no further countdown tick or
							// Counter step is scheduled for this screen once Q7 starts.
							Q6.this.finish();
							countdownTimer.cancel();
							counterTimer.cancel();
							Q6.this.startActivity(nextIntent);
							
						}
					}
				});
			}
		}, 1000, 1000);
		answerButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// All six buttons are disabled first so a second tap cannot grade again, and
				// Counter is cut to 0..13 before it is stored as sq.
				feedbackGallery.setVisibility(Gallery.VISIBLE);
				feedbackGallery.startAnimation(anim);
				answerButton1.setEnabled(false);
				answerButton2.setEnabled(false);
				answerButton3.setEnabled(false);	
				Counter = Counter % 14;
				hide = 5;
				nextIntent.putExtra("sq", Counter);
				opt1.setEnabled(false);
				opt2.setEnabled(false);
				opt3.setEnabled(false);

				// A right pick gives previousScore + 1 and turns green. A wrong pick keeps
				// previousScore and turns red, and the correct option turns green if any option
				// equals ans.
				if (questionData.option1.equals(ans)) {
					scor = previousScore + 1;
					opt1.setBackgroundResource(R.drawable.playbuttongreen);
					feedbackGallery.setBackgroundResource(R.drawable.right);
							
					feedbackText.setText("Right");
					feedbackText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
								
				} else {
					feedbackGallery.setBackgroundResource(R.drawable.wrong);	
					scor = previousScore;
					feedbackText.setText("Wrong");
					feedbackText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
					
					
					if (questionData.option2.equals(ans)) {
						opt2.setBackgroundResource(R.drawable.playbuttongreen);						
					}
					else if (questionData.option3.equals(ans)) {
						opt3.setBackgroundResource(R.drawable.playbuttongreen);
					
					}
					
					opt1.setBackgroundResource(R.drawable.playbuttonred);					
				}
				// Counter was already reduced below 14 on this UI-thread call, and the timer
				// cannot step it in between, so the first arm is the one taken.
				if (Counter < 15)
					nextIntent.putExtra("sq", Counter);
				else {
					Counter = Counter % 14;
					nextIntent.putExtra("sq", Counter);
				}
				nextIntent.putExtra("7num", scor);
				countdownTimer.cancel();
				counterTimer.cancel();
				// Q7 is started straight away, so the feedback colours are only visible while this
				// screen closes.
				Q6.this.startActivity(nextIntent);
				Q6.this.finish();

			}
		});

		// Same grading as the first answer button, with option2 as the pick and option1 or option3
		// as the green fallback.
		answerButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				feedbackGallery.setVisibility(Gallery.VISIBLE);
				feedbackGallery.startAnimation(anim);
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
					feedbackGallery.setBackgroundResource(R.drawable.right);
					feedbackText.setText("Right");
					feedbackText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
				} else {
					feedbackGallery.setBackgroundResource(R.drawable.wrong);
					scor = previousScore;
					feedbackText.setText("Wrong");
					feedbackText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
					if (questionData.option1.equals(ans)) {
						opt1.setBackgroundResource(R.drawable.playbuttongreen);					
					}
					else if (questionData.option3.equals(ans)) {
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

				nextIntent.putExtra("7num", scor);
				countdownTimer.cancel();
				counterTimer.cancel();				
				Q6.this.startActivity(nextIntent);
				Q6.this.finish();
			}
		});
	

			// Same grading again, with option3 as the pick and option2 or option1 as the green
			// fallback.
			answerButton3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					feedbackGallery.setVisibility(Gallery.VISIBLE);
					hide = 5;
					answerButton1.setEnabled(false);
					answerButton2.setEnabled(false);
					answerButton3.setEnabled(false);
					feedbackGallery.startAnimation(anim);
					Counter = Counter % 14;
					nextIntent.putExtra("sq", Counter);
					opt1.setEnabled(false);
					opt2.setEnabled(false);
					opt3.setEnabled(false);

					if (questionData.option3.equals(ans)) {
						scor = previousScore + 1;
						opt3.setBackgroundResource(R.drawable.playbuttongreen);
						feedbackGallery.setBackgroundResource(R.drawable.right);
						feedbackText.setText("Right");
						feedbackText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
					} else {
						feedbackGallery.setBackgroundResource(R.drawable.wrong);
						scor = previousScore;
						feedbackText.setText("Wrong");
						feedbackText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
						if (questionData.option2.equals(ans)) {
							opt2.setBackgroundResource(R.drawable.playbuttongreen);					
						}
						else if (questionData.option1.equals(ans)) {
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

					nextIntent.putExtra("7num", scor);
					countdownTimer.cancel();
					counterTimer.cancel();
					Q6.this.startActivity(nextIntent);
					Q6.this.finish();

				}
			});

			exit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Leaving early hands scor on under "last"; scor still equals the incoming
					// score unless an answer was graded.
					Intent scoreIntent = new Intent(Q6.this, score.class);
					scoreIntent.putExtra("last", scor);

					countdownTimer.cancel();
					counterTimer.cancel();
					Q6.this.startActivity(scoreIntent);
					Q6.this.finish();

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
			myToast.cancel();	
		}
		catch (Exception e )
		{
			e.printStackTrace();
		}
		
		Context context = getApplicationContext();
		LayoutInflater inflater = getLayoutInflater();		
		myToast = new Toast(context);
		View view = inflater.inflate(R.layout.toast, null);
		myToast.setView(view);
		myToast.setView(view);
		myToast.setGravity(Gravity.TOP | Gravity.RIGHT, 55, 40);
		myToast.setDuration(Toast.LENGTH_SHORT);		
		myToast.show();
		myToast.show();
	}
	
	@Override
	protected void onStop()
	{
	super.onStop();
	// Setting stopped makes each countdown tick return early, while Counter keeps climbing.
	stopped = true;
	try 
	{
		myToast.cancel();
	}
	catch (Exception e )
	{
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
		// The answer, exit and timeout paths may already have cancelled these timers; cancelling a
		// Timer again has no effect.
		counterTimer.cancel();
		countdownTimer.cancel();
		dbHelper.close();
	}
}
