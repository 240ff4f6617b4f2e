/*
 * One timed quiz question screen: it loads a question row from the SQLite helper by a key derived
 * from the "sq" extra, shows the text with some digits stripped and three options, and runs a
 * 48-second countdown. A second timer counts up every 10 ms, and its value modulo 14 becomes the
 * "sq" handed on. Answering, the countdown reaching zero, or exit each cancel both timers and open
 * the score screen with the running score in "last". The `stopped` flag, set by onStop and cleared
 * by onStart, pauses the countdown without cancelling it.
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

public class Q15 extends Activity{

	TextView qus;
	TextView number;
	TextView score;
	Button exit;
	Button opt1;
	Button opt2;
	Button opt3;
	Button next;
	Toast myToast;
	Gallery imageGallery;
	Gallery resultGallery;
	TextView timee;
	TextView resultText;
	Typeface custom_font;
	Button answerButton1;
	Button answerButton2;
	Button answerButton3;
	qus_all questionData;
	/**
	 * Seconds left on the countdown; it also gates the staged reveal at 47 and 46 and the timeout
	 * at 0.
	 */
	int TimeCounter = 48;
	Animation anim;
	/**
	 * Bumped every 10 ms on the UI thread; its value at answer or timeout, taken modulo 14, is
	 * passed on as "sq".
	 */
	int Counter;
	/**
	 * Score so far as sent on in "last"; each answer sets it from lastScore, so repeated handling
	 * cannot add more than one.
	 */
	int scor;
	TextView contact;
	/**
	 * Ticks left before the result image is hidden again; it starts at 0 and only a positive value
	 * set by an answer can count back down to exactly 0.
	 */
	int hide;
	/**
	 * Replaced with a new helper in onCreate before any database call.
	 */
	SqlLiteDbHelper dbHelper = new SqlLiteDbHelper(this);	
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
		number.setText("15");
		resultText.setVisibility(Gallery.INVISIBLE);
		Intent intent = getIntent();
	    final int lastScore = intent.getIntExtra("15num" , 0);
		int questionKey = intent.getIntExtra("sq" , 0);
		// A missing or zero "sq" is treated as 14, giving key 210.
		if(questionKey == 0)questionKey = 14;
		// Shifts the index into the key range used for this screen's rows, e.g. sq 3 gives key
		// 199.
		questionKey += 196;
		scor = lastScore;
		score.setText(String.valueOf(lastScore) + "/15");
		if(questionKey == 16)imageGallery.setBackgroundResource(R.drawable.n8);
		if(questionKey == 18)imageGallery.setBackgroundResource(R.drawable.n9);
		if(questionKey == 20)imageGallery.setBackgroundResource(R.drawable.n10);
		if(questionKey == 22)imageGallery.setBackgroundResource(R.drawable.n11);
		if(questionKey == 24)imageGallery.setBackgroundResource(R.drawable.n12);
		if(questionKey == 26)imageGallery.setBackgroundResource(R.drawable.n13);
		if(questionKey == 28)imageGallery.setBackgroundResource(R.drawable.n14);
		
		
		qus = (TextView) findViewById(R.id.textView1);
		custom_font = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
		qus.setTypeface(custom_font, Typeface.BOLD);
		opt1.setTypeface(custom_font);
		opt2.setTypeface(custom_font);
		opt3.setTypeface(custom_font);
		dbHelper = new SqlLiteDbHelper(this);
		  try {
		   // The database is copied from assets before it is opened; a copy failure is only
		   // printed and opening still goes ahead.
		   dbHelper.CopyDataBaseFromAsset();
		  } catch (IOException e) {
		   e.printStackTrace();
		  }
		  dbHelper.openDataBase();
		  questionData = new qus_all();
		  questionData = dbHelper.getQuestion(String.valueOf(questionKey));
		  String filteredText = "";
		  char[] chars=questionData.qus_list.toCharArray();
		  // Drop digits found at positions 3 to 5 of the question text
		  for (int i=0;i<chars.length;i++)
		  {
			  // Only indexes 3, 4 and 5 are filtered; characters elsewhere are always kept.
			  if(2<i && i< 6)
			  {
				  
		       int code=chars[i];
			   // Codes 48 to 57 are ASCII '0' to '9', so digits there are dropped, e.g. "Q. 12
			   // Sign" becomes "Q.  Sign".
			   if(code>47 && code< 58)
		      {
		      }
			   else
		      {
		       filteredText = filteredText +chars[i];
		      }
			  }
			  else
               {
			   filteredText = filteredText +chars[i];
		       }
		  }
		  
		  qus.setText(questionData.qus_list + " " + questionData.option1 +"\n"+ questionData.option2
				  +"\n" + questionData.option3 +"\n"
				  + questionData.ans);
		  // Overwrites the combined text set just before, so only the filtered question stays
		  // visible.
		  qus.setText(filteredText);
		  opt1.setText("A) " +questionData.option1);
		  opt2.setText("B) " +questionData.option2);
		  opt3.setText("C) " +questionData.option3);
		 // The correct answer is stored as option text, and each handler matches the chosen option
		 // against it with equals.
		 final String ans=questionData.ans;	
		// One intent shared by the countdown and all three answer handlers; each writes its own
		// "sq" and "last" extras just before starting it.
		final Intent nextIntent = new Intent(Q15.this, score.class);
		counterTimer = new Timer();
	    // Starts after one second and fires every 10 ms; the increment runs on the UI thread so it
	    // never races the handlers that read and reduce Counter.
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
		resultGallery.setVisibility(Gallery.INVISIBLE);
	    anim=AnimationUtils.loadAnimation(this, R.anim.rot);
		countdownTimer = new Timer();
	    // Fires once a second after a one-second delay; each tick shows the current value and then
	    // decrements it.
	    countdownTimer.scheduleAtFixedRate(new TimerTask() {
	        @Override
	        public void run() {
	            runOnUiThread(new Runnable() {

	                @Override
	                public void run() {
	                	// While stopped the tick changes nothing, so the time left and hide both
	                	// hold until onStart clears the flag.
	                	if (stopped) return;
	                	timee.setText(String.valueOf(TimeCounter));
	                    TimeCounter--;
	                    hide--;
	                    if(hide==0)
	                    {
	                    	resultGallery.setVisibility(Gallery.INVISIBLE);
	                    }
	                    Animation slideInTop=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_top);
	        		    Animation slideInBottom=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_bottom);
	                    // First tick: 48 is shown, the value drops to 47, and the image and option
	                    // buttons appear.
	                    if (TimeCounter == 47)
	                    {
	                    	imageGallery.setVisibility(Gallery.VISIBLE);
	                    	imageGallery.setAnimation(slideInTop);
	                    	opt1.setVisibility(Button.VISIBLE);
	    					opt2.setVisibility(Button.VISIBLE);
	    					opt3.setVisibility(Button.VISIBLE);
	    					opt1.setAnimation(anim);
	                    	opt2.setAnimation(anim);
	                    	opt3.setAnimation(anim);
	                    }
                    	// Second tick: the three answer buttons slide in one second after the
                    	// options.
                    	if (TimeCounter == 46)
	                    {
	    					answerButton1.setAnimation(slideInBottom);
	    					answerButton2.setAnimation(slideInBottom);
	    					answerButton3.setAnimation(slideInBottom);
	    					answerButton1.setVisibility(Button.VISIBLE);
	    					answerButton2.setVisibility(Button.VISIBLE);
	    					answerButton3.setVisibility(Button.VISIBLE);
	                    }
	                	// Reached on the 48th tick, right after "1" is shown, so the player gets
	                	// about 48 seconds.
	                	if (TimeCounter==0)
	                    {
	                		nextIntent.putExtra("last", scor);
	                		if(Counter<15)
	                			nextIntent.putExtra("sq" , Counter);
	                		else {
	                			// Keeps "sq" within 0 to 13, e.g. Counter 1234 gives 1234 % 14 =
	                			// 2.
	                			Counter=Counter%14;
	                			nextIntent.putExtra("sq" , Counter);
							}
	                    	// Both timers are cancelled here so no further tick can start the
	                    	// score screen a second time.
	                    	finish();
							countdownTimer.cancel();
							counterTimer.cancel();
							startActivity(nextIntent);
	                    }
	                }
	            });
	        }
	    }, 1000, 1000);
		// The first answer button judges the first option; the other two handlers follow the same
		// steps for their own option.
		answerButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	resultGallery.setVisibility(Gallery.VISIBLE);
            	resultGallery.startAnimation(anim);
				// Every answer and option button is disabled at once so a second tap cannot be
				// judged again.
				answerButton1.setEnabled(false);
				answerButton2.setEnabled(false);
				answerButton3.setEnabled(false);	
				// Reducing before the check below means the "sq" sent is always Counter % 14.
				Counter=Counter%14;
				hide=5;
	    		nextIntent.putExtra("sq" , Counter);
	    		opt1.setEnabled(false);
				opt2.setEnabled(false);
				opt3.setEnabled(false);	
				// Right: score becomes lastScore + 1 and the chosen option turns green. Wrong: the
				// score stays lastScore, the option matching ans turns green and the chosen one
				// red.
				if(questionData.option1.equals(ans))
				{
					scor=lastScore+1;
					opt1.setBackgroundResource(R.drawable.playbuttongreen);
					resultGallery.setBackgroundResource(R.drawable.right);
					resultText.setText("Right");
					resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
				}
				else
				{
					resultGallery.setBackgroundResource(R.drawable.wrong);
					scor = lastScore;
					resultText.setText("Wrong");
					resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
					if(questionData.option2.equals(ans))
					{
						opt2.setBackgroundResource(R.drawable.playbuttongreen);
					}
					
					else if(questionData.option3.equals(ans))
					{
						opt3.setBackgroundResource(R.drawable.playbuttongreen);
					}
					opt1.setBackgroundResource(R.drawable.playbuttonred);
				}
				
					if(Counter<15)
                		nextIntent.putExtra("sq" , Counter);
                	else {
                		Counter=Counter%14;
                		nextIntent.putExtra("sq" , Counter);
					}
        			nextIntent.putExtra("last", scor);
	    			// Timers are cancelled before the new screen starts so the countdown cannot
	    			// fire after this screen has finished.
	    			countdownTimer.cancel();
    				counterTimer.cancel();
					startActivity(nextIntent);
					finish();
            }
        });
		// Judges the second option; a wrong pick marks the first or third option green if it
		// matches ans.
		answerButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	resultGallery.setVisibility(Gallery.VISIBLE);
            	resultGallery.startAnimation(anim);
            	Counter=Counter%14;
	    		hide=5;
            	answerButton1.setEnabled(false);
				answerButton2.setEnabled(false);
				answerButton3.setEnabled(false);
				nextIntent.putExtra("sq" , Counter);
				opt1.setEnabled(false);
				opt2.setEnabled(false);
				opt3.setEnabled(false);	
				if(questionData.option2.equals(ans))
				{
					scor=lastScore+1;
					opt2.setBackgroundResource(R.drawable.playbuttongreen);
					resultGallery.setBackgroundResource(R.drawable.right);
					resultText.setText("Right");
					resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
				}
				else
				{
					resultGallery.setBackgroundResource(R.drawable.wrong);
					scor = lastScore;
					resultText.setText("Wrong");
					resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
					if(questionData.option1.equals(ans))
					{
						opt1.setBackgroundResource(R.drawable.playbuttongreen);
					}
					else if(questionData.option3.equals(ans))
					{
						opt3.setBackgroundResource(R.drawable.playbuttongreen);
					}
					opt2.setBackgroundResource(R.drawable.playbuttonred);
				}
				
					if(Counter<15)
                		nextIntent.putExtra("sq" , Counter);
                	else {
                		Counter=Counter%14;
                		nextIntent.putExtra("sq" , Counter);
					}
        			nextIntent.putExtra("last", scor);
	    			countdownTimer.cancel();
    				counterTimer.cancel();
					startActivity(nextIntent);
					finish();
            }
        });
        // Judges the third option; a wrong pick marks the second or first option green if it
        // matches ans.
        answerButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            
            	resultGallery.setVisibility(Gallery.VISIBLE);
	    		hide=5;
	    		answerButton1.setEnabled(false);
				answerButton2.setEnabled(false);
				answerButton3.setEnabled(false);
				resultGallery.startAnimation(anim);
				Counter=Counter%14;
				nextIntent.putExtra("sq" , Counter);
				opt1.setEnabled(false);
				opt2.setEnabled(false);
				opt3.setEnabled(false);	
				if(questionData.option3.equals(ans))
				{
					scor=lastScore+1;
					opt3.setBackgroundResource(R.drawable.playbuttongreen);
					resultGallery.setBackgroundResource(R.drawable.right);
					resultText.setText("Right");
					resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
				}
				else
				{
					resultGallery.setBackgroundResource(R.drawable.wrong);
					scor = lastScore;
					resultText.setText("Wrong");
					resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
					if(questionData.option2.equals(ans))
					{
						opt2.setBackgroundResource(R.drawable.playbuttongreen);
					}
					
					else if(questionData.option1.equals(ans))
					{
						opt1.setBackgroundResource(R.drawable.playbuttongreen);
					}
					opt3.setBackgroundResource(R.drawable.playbuttonred);
				}
				
					if(Counter<15)
                		nextIntent.putExtra("sq" , Counter);
                	else {
                		Counter=Counter%14;
                		nextIntent.putExtra("sq" , Counter);
					}
        			nextIntent.putExtra("last", scor);
	    			countdownTimer.cancel();
    				counterTimer.cancel();
					startActivity(nextIntent);
					finish();
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// A fresh intent carrying only "last", so no "sq" reaches the score screen when
            	// the player quits.
            	Intent scoreIntent = new Intent(Q15.this, score.class);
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
		// The first back press has no toast yet, so cancel throws on null; the catch just prints
		// it and carries on.
		try {
			myToast.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Back shows a custom toast at the top right, 55 by 40 pixels in, and super is not called,
		// so the screen stays open.
		Context context = getApplicationContext();
		LayoutInflater inflater = getLayoutInflater();
		myToast = new Toast(context);
		View toastRoot = inflater.inflate(R.layout.toast,
				null);
		myToast.setView(toastRoot);
		myToast.setView(toastRoot);
		myToast.setGravity(Gravity.RIGHT|Gravity.TOP, 55, 40);
		myToast.setDuration(Toast.LENGTH_SHORT);
		myToast.show();
		myToast.show();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Pauses the countdown ticks; both timers keep running in the background until cancelled.
		stopped = true;
		try {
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
		// The timers are cancelled again here even if an answer or timeout has already cancelled
		// them.
		counterTimer.cancel();
		countdownTimer.cancel();
		dbHelper.close();
	}
}
