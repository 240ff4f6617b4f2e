/*
 * Runs quiz question 11: it turns the incoming "sq" extra into a database key, loads that question
 * through SqlLiteDbHelper, and shows its text and three options with a running score out of 15.
 * Two timers share state with the click handlers. One bumps Counter every 10 ms, and its value
 * later picks the "sq" sent onward. The other ticks each second to count TimeCounter down, reveal
 * the views and, on reaching 0, move to Q12. Each answer button scores the pick against the stored
 * answer and starts Q12 at once, passing the score as "12num", while exit sends it to the score
 * screen instead.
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

public class Q11 extends Activity {
	/**
	 * Seconds left; each tick shows this value and then decrements it, so the screen shows 48 down
	 * to 1 and the move to Q12 happens on the tick that brings it to 0.
	 */
	int TimeCounter = 48;
	TextView timee, number,resultText,score;
	Button opt1, opt2, opt3,next,exit;
	Gallery imageGallery,feedbackGallery;
	Typeface custom_font;
	/**
	 * Counter grows every 10 ms from the counter timer and is reduced modulo 14 to choose the next
	 * "sq"; hide counts ticks until the feedback image is hidden; scor is the score handed to the
	 * next screen.
	 */
	int Counter,hide,scor;
	SqlLiteDbHelper dbHelper = new SqlLiteDbHelper(this);
	qus_all questionData;
	TextView questionText;
	Button answerButton1, answerButton2, answerButton3;
	Animation anim;
	TextView contact;
    Toast myToast;
	/**
	 * Set in onStop and cleared in onStart; while true each countdown tick returns early, so
	 * TimeCounter holds still though Counter keeps rising.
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
		feedbackGallery = (Gallery) findViewById(R.id.gallery2);
		timee = (TextView) findViewById(R.id.textView3);
		number = (TextView) findViewById(R.id.textView4);
		score = (TextView) findViewById(R.id.textView6);
		resultText = (TextView) findViewById(R.id.textView2);
		number.setText("11");
		resultText.setVisibility(View.INVISIBLE);
   		Intent intent = getIntent();
		int previousScore = intent.getIntExtra("11num", 0);
		int questionKey = intent.getIntExtra("sq", 0);
		// A missing or zero "sq" is treated as 14, so after the offset below the key is 154.
		if (questionKey==0)
		{questionKey=14;}
		// Offsets the key into this question's block: sq 2 gives 142, sq 14 gives 154.
		questionKey+=(10*14);
		scor=previousScore;
		score.setText(String.valueOf(previousScore)+"/"+"15");
		
		// Only the even keys 142 to 154 get a picture, n71 to n77; an odd key leaves the gallery
		// background as the layout set it.
		if(questionKey==142)
		{
			imageGallery.setBackgroundResource(R.drawable.n71);
			
		}
		
		if(questionKey==144)
		{
			imageGallery.setBackgroundResource(R.drawable.n72);
			
		}
		if(questionKey==146)
		{
			imageGallery.setBackgroundResource(R.drawable.n73);
			
		}
		if(questionKey==148)
		{
			imageGallery.setBackgroundResource(R.drawable.n74);
			
		}
		
		if(questionKey==150)
		{
			imageGallery.setBackgroundResource(R.drawable.n75);
			
		}
		if(questionKey==152)
		{
			imageGallery.setBackgroundResource(R.drawable.n76);
			
		}
		
		
		if(questionKey==154)
		{
			imageGallery.setBackgroundResource(R.drawable.n77);
			
		}
		
		
		answerButton1 = (Button) findViewById(R.id.Button02);
		answerButton2 = (Button) findViewById(R.id.Button01);
		answerButton3 = (Button) findViewById(R.id.button6);
		questionText = (TextView) findViewById(R.id.textView1);
		custom_font = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
		questionText.setTypeface(custom_font, Typeface.BOLD);
		opt1.setTypeface(custom_font);
		opt2.setTypeface(custom_font);
		opt3.setTypeface(custom_font);
		dbHelper = new SqlLiteDbHelper(this);
		try {
		   // A copy failure is only logged; the open and query below still run.
		   dbHelper.CopyDataBaseFromAsset();
		} catch (IOException e) {
			e.printStackTrace();
		}
				  dbHelper.openDataBase();
		questionData = new qus_all();
		questionData = dbHelper.getQuestion(String.valueOf(questionKey));
		String filteredText = "";
		char[] chars = questionData.qus_list.toCharArray();
		// drop digits at positions 3 to 5 of the question text
		for (int j = 0; j < chars.length; j++) {
			// Characters at indices 3, 4 and 5 are dropped when their code is 48 to 57, the ASCII
			// digits; for "ab-123cd" that leaves "ab-cd", while letters there or digits at other
			// indices stay.
			if ((2 < j && j < 6)) {
				int code = chars[j];
				if (47 < code && code < 58) {

				} else {
					filteredText = filteredText + chars[j];
				}
			} else {
				filteredText = filteredText + chars[j];
			}

		}
		questionText.setText(questionData.qus_list + " " + questionData.option1 + "\n"
				+ questionData.option2 + "\n" + questionData.option3 + "\n"
				+ questionData.ans);
		// Replaces the combined text set just above, so the label shows only the filtered
		// question; the options go on opt1 to opt3.
		questionText.setText(filteredText);
		opt1.setText("A) " + questionData.option1);
		opt2.setText("B) " + questionData.option2);
		opt3.setText("C) " + questionData.option3);

		// Final copies so the anonymous listeners and timer tasks can read the correct answer and
		// share one Intent for Q12.
		final String ans = questionData.ans;
		final Intent nextIntent = new Intent(Q11.this,
				Q12.class);

		counterTimer = new Timer();
		// Starts after one second and fires every 10 ms; the increment is posted to the UI thread
		// so Counter is only changed there, as in the click handlers.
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

	

		feedbackGallery.setVisibility(View.INVISIBLE);
		anim = AnimationUtils.loadAnimation(this, R.anim.rot);
		
		countdownTimer = new Timer();
		// Ticks once a second on the UI thread; it drives the visible countdown, the staged reveal
		// of the views and the timeout move to Q12.
		countdownTimer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
								runOnUiThread(new Runnable() {

					@Override
					public void run() { 
						if (stopped) return;
						timee.setText(String.valueOf(TimeCounter));
						TimeCounter--;
						// hide starts at 0 and goes negative unless an answer sets it to 5, so the
						// feedback gallery is hidden only five ticks after a click.
						hide--;
						if (hide == 0) {
							feedbackGallery.setVisibility(View.INVISIBLE);
						}

						Animation slide_in_top = AnimationUtils.loadAnimation(
								getApplicationContext(), R.anim.slide_in_top);
						Animation slide_in_bottom = AnimationUtils
								.loadAnimation(getApplicationContext(),
										R.anim.slide_in_bottom);
						// The first tick takes TimeCounter from 48 to 47 and shows the picture and
						// options; the next tick, reaching 46, brings in the answer buttons.
						if (TimeCounter == 47) {
							imageGallery.setVisibility(View.VISIBLE);
							imageGallery.setAnimation(slide_in_top);
							opt1.setVisibility(View.VISIBLE);
							opt2.setVisibility(View.VISIBLE);
							opt3.setVisibility(View.VISIBLE);
							opt1.setAnimation(anim);
							opt2.setAnimation(anim);
							opt3.setAnimation(anim);
						}
						if (TimeCounter == 46) {
							answerButton1.setAnimation(slide_in_bottom);
							answerButton2.setAnimation(slide_in_bottom);
							answerButton3.setAnimation(slide_in_bottom);
							answerButton1.setVisibility(View.VISIBLE);
							answerButton2.setVisibility(View.VISIBLE);
							answerButton3.setVisibility(View.VISIBLE);
						}

						// Timeout: the score passes unchanged. A Counter under 15 is sent as is,
						// else reduced, e.g. 1000 gives 1000 % 14 = 6, so "sq" lands in 0 to 14.
						if (TimeCounter == 0) {
							nextIntent.putExtra("12num", scor);
							
							if (Counter < 15) {
								nextIntent.putExtra("sq", Counter);
							} else {
								Counter = Counter%14;
								nextIntent.putExtra("sq", Counter);
							}
							// Both timers are cancelled before leaving so no further tick runs
							// against the finished screen.
							countdownTimer.cancel();
							counterTimer.cancel();
							startActivity(nextIntent);
							finish();
						}}});
			} 
		}, 1000, 1000);

		// Answer button 1 stands for option1; buttons 2 and 3 below repeat the same steps for
		// option2 and option3.
		answerButton1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				feedbackGallery.setVisibility(View.VISIBLE);
				feedbackGallery.startAnimation(anim);
				// All answer and option buttons are disabled at once so a second tap cannot score
				// again before the screen closes.
				answerButton1.setEnabled(false);
				answerButton2.setEnabled(false);
				answerButton3.setEnabled(false);
				// After this reduction Counter is 0 to 13, so the under-15 branch further down is
				// the one taken.
				Counter=Counter%14;
				hide = 5;
				nextIntent.putExtra("sq", Counter);
				opt1.setEnabled(false);
				opt2.setEnabled(false);
				opt3.setEnabled(false);
				
				if (questionData.option1.equals(ans)) {
					
					// The score is rebuilt from previousScore rather than incremented, so it rises
					// by at most one for this question.
					scor=previousScore+1;
					opt1.setBackgroundResource(R.drawable.playbuttongreen);
					feedbackGallery.setBackgroundResource(R.drawable.right);
					resultText.setText("Right");
					resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
				} else {

					feedbackGallery
							.setBackgroundResource(R.drawable.wrong);
					scor=previousScore;
					resultText.setText("Wrong");
					resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
					
					// On a wrong pick the option matching the stored answer is marked green and
					// the chosen one red; if no option text equals the answer, none turns green.
					if (questionData.option2.equals(ans)) {
						opt2.setBackgroundResource(R.drawable.playbuttongreen);
					} else if (questionData.option3.equals(ans)) {
						opt3.setBackgroundResource(R.drawable.playbuttongreen);
					}
					
					opt1.setBackgroundResource(R.drawable.playbuttonred);
					
				}

				if (Counter < 15) {
					nextIntent.putExtra("sq", Counter);
				} else {
					Counter = Counter%14;
					nextIntent.putExtra("sq", Counter);
				}
				
				// Q12 reads the score under "12num", and this screen is finished right after
				// starting it.
				nextIntent.putExtra("12num", scor);
				countdownTimer.cancel();
				counterTimer.cancel();
				Q11.this.startActivity(nextIntent);
				finish();

			}
		});
		answerButton2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				feedbackGallery.setVisibility(View.VISIBLE);
				feedbackGallery.startAnimation(anim);
				Counter=Counter%14;
				answerButton1.setEnabled(false);
				answerButton2.setEnabled(false);
				answerButton3.setEnabled(false);
				hide = 5;
				nextIntent.putExtra("sq", Counter);
				opt1.setEnabled(false);
				opt2.setEnabled(false);
				opt3.setEnabled(false);
				
				if (questionData.option2.equals(ans)) {
					scor=previousScore+1;
					opt2.setBackgroundResource(R.drawable.playbuttongreen);
					feedbackGallery.setBackgroundResource(R.drawable.right);
					resultText.setText("Right");
					resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
				} else {

					feedbackGallery
							.setBackgroundResource(R.drawable.wrong);
					scor=previousScore;
					resultText.setText("Wrong");
					resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
					if (questionData.option1.equals(ans)) {
						opt1.setBackgroundResource(R.drawable.playbuttongreen);
					} else if (questionData.option3.equals(ans)) {
						opt3.setBackgroundResource(R.drawable.playbuttongreen);
					}
					
					opt2.setBackgroundResource(R.drawable.playbuttonred);
					
				}

				if (Counter < 15) {
					nextIntent.putExtra("sq", Counter);
				} else {
					Counter = Counter%14;
					nextIntent.putExtra("sq", Counter);
				}
				
				nextIntent.putExtra("12num", scor);
				countdownTimer.cancel();
				counterTimer.cancel();
				Q11.this.startActivity(nextIntent);
				finish();

				}
		});
		answerButton3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				feedbackGallery.setVisibility(View.VISIBLE);
				hide = 5;
				feedbackGallery.startAnimation(anim);
				Counter=Counter%14;
				answerButton1.setEnabled(false);
				answerButton2.setEnabled(false);
				answerButton3.setEnabled(false);
				nextIntent.putExtra("sq", Counter);
				opt1.setEnabled(false);
				opt2.setEnabled(false);
				opt3.setEnabled(false);
				
				if (questionData.option3.equals(ans)) {
					
					scor=previousScore+1;
					opt3.setBackgroundResource(R.drawable.playbuttongreen);
					feedbackGallery.setBackgroundResource(R.drawable.right);
					resultText.setText("Right");
					resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
				} else {

					feedbackGallery
							.setBackgroundResource(R.drawable.wrong);
					scor=previousScore;
					resultText.setText("Wrong");
					resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
					if (questionData.option2.equals(ans)) {
						opt2.setBackgroundResource(R.drawable.playbuttongreen);
					} else if (questionData.option1.equals(ans)) {
						opt1.setBackgroundResource(R.drawable.playbuttongreen);
					}
					
					opt3.setBackgroundResource(R.drawable.playbuttonred);
					
				}
				if (Counter < 15) {
					nextIntent.putExtra("sq", Counter);
				} else {
					Counter = Counter%14;
					nextIntent.putExtra("sq", Counter);
				}
				
				nextIntent.putExtra("12num", scor);
				countdownTimer.cancel();
				counterTimer.cancel();
				Q11.this.startActivity(nextIntent);
				finish();
				}
		});
		
		exit.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {

				// Ends the quiz early: the current score goes to the score screen as "last".
				Intent scoreIntent = new Intent(Q11.this,score.class);	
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
	
	/**
	 * Back never reaches super, so it does not leave the quiz; it only shows the custom toast near
	 * the top-right corner.
	 */
	@Override
	public void onBackPressed() {

		// On the first press myToast is still null, so cancel throws and the catch only logs it;
		// later presses cancel the previous toast before a new one is built.
		try{
			myToast.cancel();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	    Context context = getApplicationContext();
	   	LayoutInflater inflater = getLayoutInflater();
		myToast = new Toast(context);
		
		View layout = inflater.inflate(R.layout.toast,
				  null);
		myToast.setView(layout);
		myToast.setView(layout);   
		myToast.setGravity(Gravity.TOP| Gravity.RIGHT, 55, 40);
        myToast.setDuration(Toast.LENGTH_SHORT);
		myToast.show();
		
        myToast.show();
		
	}

	@Override
	  protected void onStop()
	  {
	    super.onStop();
	    stopped = true;
	    // Removes any back-press toast when the screen goes away; a null myToast throws here and
	    // is caught and logged.
	    try{
			myToast.cancel();
		}
		catch(Exception e)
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
		// Timer.cancel has no effect on a timer already cancelled by a click or the timeout, so
		// repeating it here changes nothing.
		counterTimer.cancel();
		countdownTimer.cancel();
		dbHelper.close();
	}
}
