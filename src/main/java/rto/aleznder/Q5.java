/*
 * Runs one timed quiz screen. It loads a question row from the bundled SQLite database, using a
 * key derived from the "sq" extra, and shows the question text and three choices. Two timers run
 * on it. One only increments Counter every 10 ms, and that rolling value becomes the next screen's
 * "sq". The other ticks each second, reveals the widgets and, at zero, starts Q6 with the score
 * under "6num". Each answer button grades its choice, colours the buttons, cancels both timers and
 * starts Q6, while the exit button sends the score to the score screen instead.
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

public class Q5 extends Activity {
	/**
	 * onCreate reassigns this field before any database call, and onDestroy closes whichever
	 * helper the field holds at that point.
	 */
	SqlLiteDbHelper dbHelper = new SqlLiteDbHelper(this);

	qus_all questionData;
	Button nextButton,answerButton1,answerButton2,answerButton3;
	Button optionButton1,optionButton2, optionButton3,exitButton;
	Typeface custom_font;
	TextView questionText,scoreText,timeText,numberText, contact,feedbackText;;
	Animation anim;
    /**
     * Starts as the incoming "5num" value and becomes that value plus one only when the chosen
     * option equals the stored answer; Q6 and the score screen both receive this field.
     */
    int scor;
    Gallery  questionImage,resultView;
    /**
     * Countdown of seconds until the result gallery hides again. Answer handlers set it to 5 and
     * each tick decrements it, hiding the view only when it reaches exactly 0. Before any answer
     * it starts at 0 and goes negative, so the check does not fire.
     */
    int hide;
    Toast  myToast;
    /**
     * The tick shows this value and then decrements it, so 48 is shown first; the 48th tick shows
     * 1 and brings it to 0, which starts Q6 about 48 s after the screen opens.
     */
    int TimeCounter=48;
    /**
     * Grows by roughly 100 per second once the fast timer starts, and is reduced modulo 14 before
     * it is written to "sq".
     */
    int Counter;
    /**
     * While true, each countdown tick returns early, so TimeCounter freezes, but the fast timer
     * keeps incrementing Counter.
     */
    boolean stopped;
    Timer counterTimer, countdownTimer;
    
    @SuppressLint("ParserError")
	@SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qustion1);

		exitButton = (Button) findViewById(R.id.button5);
		optionButton1 = (Button) findViewById(R.id.button2);
		optionButton2 = (Button) findViewById(R.id.button3);
		optionButton3 = (Button) findViewById(R.id.button1);
		nextButton = (Button) findViewById(R.id.button4);
		questionImage = (Gallery) findViewById(R.id.gallery1);
		resultView = (Gallery) findViewById(R.id.gallery2);
		answerButton1 = (Button) findViewById(R.id.Button02);
		answerButton2 = (Button) findViewById(R.id.Button01);
		answerButton3 = (Button) findViewById(R.id.button6);
        timeText = (TextView) findViewById(R.id.textView3);
        numberText = (TextView) findViewById(R.id.textView4);
        scoreText = (TextView) findViewById(R.id.textView6);
        feedbackText = (TextView) findViewById(R.id.textView2);
        numberText.setText("5");
        feedbackText.setVisibility(android.view.View.INVISIBLE);


       Intent intent = getIntent();
       final int previousScore = intent.getIntExtra("5num", 0); 
       int sq =  intent.getIntExtra("sq" , 0);
       // A missing "sq" and an explicit 0 both become 14, giving key 70. Counter % 14, the form
       // this screen writes for the next one, yields 0..13, and 0 is exactly the case remapped
       // here.
       if (sq==0)
       {
    	   sq=14;
 
       }
       // Example: sq 3 gives key 59, and sq in 1..14 gives keys 57..70.
       final int   questionKey=56+sq; // for finding the question in db
       scor= previousScore;
       scoreText.setText(previousScore+"/15");
        // Only the even keys 58..70 get an image, n29 to n35, one step per two keys; for an odd
        // key such as 59 no image is set here.
        if (questionKey==58)
     	  questionImage.setBackgroundResource(R.drawable.n29);
        if (questionKey==60)
       	  questionImage.setBackgroundResource(R.drawable.n30);
        if (questionKey==62)
       	  questionImage.setBackgroundResource(R.drawable.n31);
        if (questionKey==64)
       	  questionImage.setBackgroundResource(R.drawable.n32);
        if (questionKey==66)
       	  questionImage.setBackgroundResource(R.drawable.n33);
        if (questionKey==68)
        	  questionImage.setBackgroundResource(R.drawable.n34);
        if (questionKey==70)
        	  questionImage.setBackgroundResource(R.drawable.n35);
        
        questionText = (TextView) findViewById(R.id.textView1);
		custom_font = Typeface.createFromAsset(getAssets(),
				"fonts/font1.ttf");
		// Only the question text is bold; the three option buttons get the regular face.
		questionText.setTypeface(custom_font, Typeface.BOLD);
		optionButton1.setTypeface(custom_font);
		optionButton2.setTypeface(custom_font);
		optionButton3.setTypeface(custom_font);
		
        dbHelper = new SqlLiteDbHelper(this);
		try {

			// A copy failure is only logged, so openDataBase and getQuestion still run against
			// whatever database file already exists.
			dbHelper.CopyDataBaseFromAsset();

		} catch (IOException e) {

			e.printStackTrace();

		}
		
		dbHelper.openDataBase();
		questionData = new qus_all();
		questionData = dbHelper.getQuestion(String.valueOf(questionKey));
        String filteredText="";
		char[] chars = questionData.qus_list.toCharArray();
		// drop digits at positions 3..5 of the stored question text
		for (int i = 0; i < chars.length; i++) {
			// Only indices 3, 4 and 5 are checked, and char codes 48..57 are '0'..'9'. Example:
			// "Q. 12 What" loses '1' and '2' and becomes "Q.  What", because index 5 is a space
			// and is kept.
			if (2 < i && i < 6) {
				int code = chars[i];
				if ((47 < code && code < 58)) {
				} else {
					filteredText += chars[i];
				}
			} else {
				filteredText += chars[i];
			}
		}

		// The next call replaces this text, so only the filtered question is displayed and the
		// options appear on the buttons.
		questionText.setText(questionData.qus_list + " " + questionData.option1
				+ "\n" + questionData.option2 + "\n" + questionData.option3
				+ "\n" + questionData.ans);
		questionText.setText(filteredText);
		optionButton1.setText("A) " + questionData.option1);
		optionButton2.setText("B) " + questionData.option2);
		optionButton3.setText("C) " + questionData.option3);
		// Grading uses equals against this string. If it matches none of the three options, every
		// click counts as wrong and no button turns green.
		final String ans = questionData.ans;
        final Intent nextIntent = new Intent(this,Q6.class);  // for go to next qustion
        counterTimer = new Timer();   // ticks every 10 ms; picks the next question
		// TimerTask runs on a background thread, so the increment is posted to the UI thread,
		// where every other read and write of Counter happens.
		counterTimer.scheduleAtFixedRate(new TimerTask() {

			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {

						Counter++;

					}

				});
			}
		}, 1000, 10);
    
	    resultView.setVisibility(android.view.View.INVISIBLE); 
	    anim = AnimationUtils.loadAnimation(this, R.anim.rot);
		countdownTimer = new Timer();
		// Fires each second after a 1 s delay; the work is posted to the UI thread because views
		// may only be changed there.
		countdownTimer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						if (stopped) return;
						timeText.setText(String.valueOf(TimeCounter));
						TimeCounter--;
						hide--;
		                if (hide==0)
		                {   resultView.setVisibility(android.view.View.INVISIBLE); }
		                
		                Animation slideInTop = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_top);
		   			    Animation slideInBottom = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_bottom);
			            // The first tick leaves 47 and reveals the image and options; the second
			            // tick leaves 46 and slides in the answer buttons.
			            if (TimeCounter == 47)
			            {
							questionImage.setVisibility(android.view.View.VISIBLE);
							questionImage.setAnimation(slideInTop);
							optionButton1.setVisibility(android.view.View.VISIBLE);
							optionButton2.setVisibility(android.view.View.VISIBLE);
							optionButton3.setVisibility(android.view.View.VISIBLE);
							optionButton1.setAnimation(anim);
						    optionButton2.setAnimation(anim);
							optionButton3.setAnimation(anim);
			            }
						if(TimeCounter == 46)
						{							
					    	
							answerButton1.setAnimation(slideInBottom);
							answerButton2.setAnimation(slideInBottom);
							answerButton3.setAnimation(slideInBottom);
							answerButton1.setVisibility(android.view.View.VISIBLE);
							answerButton2.setVisibility(android.view.View.VISIBLE);
							answerButton3.setVisibility(android.view.View.VISIBLE);

						}
						// Timeout path: scor still equals previousScore because no answer was
						// graded. Example: a Counter of 4700 is not below 15, so sq becomes 4700 %
						// 14 = 10.
						if(TimeCounter==0)
						{

							nextIntent.putExtra("6num", scor);
							if (Counter<15)
						    nextIntent.putExtra("sq" ,Counter ); 
							else
							{Counter=Counter%14; nextIntent.putExtra("sq" ,Counter );}
				    		// finish only schedules teardown, so the cancels and startActivity
				    		// below still run in this callback.
				    		finish();
							countdownTimer.cancel();
							counterTimer.cancel();			    		
							startActivity(nextIntent);

						}

					}
				});
			}
		}, 1000, 1000);
		// Every button is disabled before grading, so a second tap cannot grade again or start Q6
		// twice.
		answerButton1.setOnClickListener(new View.OnClickListener() {


			@SuppressWarnings("deprecation")
			public void onClick(View v) {
                resultView.setVisibility(android.view.View.VISIBLE);
                resultView.startAnimation(anim);
                answerButton1.setEnabled(false);
                answerButton2.setEnabled(false);
                answerButton3.setEnabled(false);
               // After the modulo, Counter is 0..13, so the later Counter<15 branch is taken and
               // writes the same value again.
               Counter=Counter% 14;
                hide=5;
				nextIntent.putExtra("sq" ,Counter );
				
				optionButton1.setEnabled(false);
				optionButton2.setEnabled(false);
				optionButton3.setEnabled(false);
                
                if (questionData.option1.equals(ans)) {
					// The score is rebuilt from previousScore rather than incremented, so this
					// screen can add at most one point.
					scor = previousScore + 1;

					optionButton1.setBackgroundResource(R.drawable.playbuttongreen);
		            resultView.setBackgroundResource(R.drawable.right);
                    feedbackText.setText("Right");
                    feedbackText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
		    
				} else {
		            resultView.setBackgroundResource(R.drawable.wrong);

					scor = previousScore;
                    
					feedbackText.setText("Wrong");
                    feedbackText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
					// On a wrong answer, whichever other option matches the answer turns green and
					// the chosen one turns red.
					if (questionData.option2.equals(ans)) {
						optionButton2.setBackgroundResource(R.drawable.playbuttongreen);

					} else if (questionData.option3.equals(ans)) {

						optionButton3.setBackgroundResource(R.drawable.playbuttongreen);

					}
					optionButton1.setBackgroundResource(R.drawable.playbuttonred);

				}
		    	if (Counter<15)
				    nextIntent.putExtra("sq" ,Counter ); 
				else
				{Counter=Counter%14; nextIntent.putExtra("sq" ,Counter );}
				nextIntent.putExtra("6num", scor);
				// Both timers are cancelled before the switch, so they schedule no further ticks
				// that could reach the timeout transition.
				countdownTimer.cancel();
				counterTimer.cancel();
        		startActivity(nextIntent);
				finish();

			}

		});
		
		// Same flow as the first answer button, graded against option2.
		answerButton2.setOnClickListener(new View.OnClickListener() {
	
	
			@SuppressWarnings("deprecation")
			public void onClick(View v) {
				resultView.setVisibility(android.view.View.VISIBLE);
                resultView.startAnimation(anim);
				Counter=Counter% 14;
	        	hide=5;
	            answerButton1.setEnabled(false);
	            answerButton2.setEnabled(false);
	            answerButton3.setEnabled(false);
				nextIntent.putExtra("sq" ,Counter );
				optionButton1.setEnabled(false);
				optionButton2.setEnabled(false);
				optionButton3.setEnabled(false);

		
				if (questionData.option2.equals(ans)) {

					scor = previousScore + 1;
					 optionButton2.setBackgroundResource(R.drawable.playbuttongreen);


			            resultView.setBackgroundResource(R.drawable.right);

			            feedbackText.setText("Right");
		                feedbackText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);		
				} else {
					resultView.setBackgroundResource(R.drawable.wrong);
					scor = previousScore;
                    feedbackText.setText("Wrong");
                    feedbackText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);

					if (questionData.option1.equals(ans)) {

						optionButton1.setBackgroundResource(R.drawable.playbuttongreen);

					} else if (questionData.option3.equals(ans)) {

						optionButton3.setBackgroundResource(R.drawable.playbuttongreen);

					}
					optionButton2.setBackgroundResource(R.drawable.playbuttonred);

				}
		    	if (Counter<15)
				    nextIntent.putExtra("sq" ,Counter ); 
				else
				{Counter=Counter%14; nextIntent.putExtra("sq" ,Counter );}
				nextIntent.putExtra("6num", scor);
				countdownTimer.cancel();
				counterTimer.cancel();			    		
				startActivity(nextIntent);
				finish();
			}
	
		});

		// Same flow again, graded against option3, with the other two options checked for the
		// green highlight.
		answerButton3.setOnClickListener(new View.OnClickListener() {
	
			@SuppressWarnings("deprecation")
			public void onClick(View v) {
				resultView.setVisibility(android.view.View.VISIBLE);
	        	hide=5;
	            answerButton1.setEnabled(false);
	            answerButton2.setEnabled(false);
	            answerButton3.setEnabled(false);
	            resultView.startAnimation(anim);
				Counter=Counter% 14;
				nextIntent.putExtra("sq" ,Counter );
				optionButton1.setEnabled(false);
				optionButton2.setEnabled(false);
				optionButton3.setEnabled(false);
				if (questionData.option3.equals(ans)) {

					scor = previousScore + 1;
					optionButton3.setBackgroundResource(R.drawable.playbuttongreen);
		            resultView.setBackgroundResource(R.drawable.right);
		            feedbackText.setText("Right");
		            feedbackText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
				} else {

                    resultView.setBackgroundResource(R.drawable.wrong);
					scor = previousScore;
					feedbackText.setText("Wrong");
                    feedbackText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
					if (questionData.option2.equals(ans)) {

						optionButton2.setBackgroundResource(R.drawable.playbuttongreen);

					} else if (questionData.option1.equals(ans)) {

						optionButton1.setBackgroundResource(R.drawable.playbuttongreen);

					}
					optionButton3.setBackgroundResource(R.drawable.playbuttonred);

				}
		    	if (Counter<15)
				    nextIntent.putExtra("sq" ,Counter ); 
				else
				{Counter=Counter%14; nextIntent.putExtra("sq" ,Counter );}
				nextIntent.putExtra("6num", scor);
				countdownTimer.cancel();
				counterTimer.cancel();
        		startActivity(nextIntent);
				finish();
			}

		});

		// Leaves the quiz early: scor goes to the score screen as "last", and Q6 is not started.
		exitButton.setOnClickListener(new View.OnClickListener() {
	
			public void onClick(View v) {
				Intent scoreIntent = new Intent(Q5.this,score.class);
				scoreIntent.putExtra("last", scor);
				countdownTimer.cancel();
				counterTimer.cancel();
				startActivity(scoreIntent);
				finish();
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
			}
		});

    }
    @Override
	public void onBackPressed() 
	{
  	  // super is not called, so back keeps the screen open and only shows the custom toast. On the
  	  // first press myToast is still null and the catch absorbs the exception; later presses
  	  // cancel the previous toast before it is replaced.
  	  try
	  {
  		 myToast.cancel();
	  }
	  catch (Exception e)
	  {
	    e.printStackTrace();
	  }
  	  Context context = getApplicationContext();
	  LayoutInflater inflater = getLayoutInflater();
	  myToast = new Toast(context);
	  View view = inflater.inflate(R.layout.toast, null);
	  myToast.setView(view);

  	 
  	  myToast.setView(view);
  	  // Offsets are in pixels from the top-right corner: 55 horizontally and 40 vertically.
  	  myToast.setGravity(Gravity.TOP | Gravity.RIGHT, 55,40);
  	  myToast.setDuration(Toast.LENGTH_SHORT);
  	  myToast.show();
  	  myToast.show();

	}
	
	@Override
	protected void onStop(){
	    super.onStop();
	    // Checked by the countdown tick, and onStart clears it again.
	    stopped = true;
    	  try
    	  {
    		  // Clears any back-press toast still showing once the screen is no longer visible;
    		  // before any back press the null field throws and the catch logs it.
    		  myToast.cancel();
    	  
    	  }
    	  catch (Exception e)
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
		counterTimer.cancel();
		countdownTimer.cancel();
		dbHelper.close();
	}
}
