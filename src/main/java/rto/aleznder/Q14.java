/*
 * Runs quiz screen 14 of a chain. It reads the running score and an index from the launching
 * intent, loads one question from a SQLite database, and shows it with three options while a
 * countdown runs. Two timers post work to the UI thread: one bumps Counter every 10 ms, the other
 * ticks once a second, reveals the views and moves on to Q15 when it reaches zero. Each answer
 * button grades the pick, sets the score and the next index, cancels both timers, then starts Q15
 * and finishes. Lifecycle methods pause the countdown while stopped and release the timers and
 * database when the screen is destroyed.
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

/**
 * Every field is used only on the UI thread, because both timer tasks hand their work to
 * runOnUiThread before they touch it.
 */
public class Q14 extends Activity {
	
	Typeface custom_font;
	Animation anim;
	Gallery imageGallery,resultGallery;
	Button exit,opt1,opt2,opt3,next,answerButton1,answerButton2,answerButton3;
    /**
     * Only TimeCounter gets a start value (48); scor, hide and Counter start at 0, so hide turns
     * negative on the first tick unless an answer sets it to 5.
     */
    int scor,hide,Counter,TimeCounter = 48;
    TextView qus,timee,number,score,resultText,contact;
    
    Toast myToast;
    /**
     * This helper is created with the activity as its context before onCreate runs, and it is
     * replaced by a fresh helper in onCreate.
     */
    SqlLiteDbHelper dbHelper = new SqlLiteDbHelper(this);
    qus_all questionData;
    /**
     * Set by onStop and cleared by onStart; the countdown tick returns early while it is true.
     */
    boolean stopped;
    /**
     * Both timers are cancelled on every exit path and again in onDestroy, so no tick runs against
     * a finished screen.
     */
    Timer counterTimer, countdownTimer;
    
	@Override
	@SuppressLint("ParserError")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qustion1);
		
		exit = (Button)findViewById(R.id.button5);
		opt1 = (Button)findViewById(R.id.button2);
		opt2 = (Button)findViewById(R.id.button3);
		opt3 = (Button)findViewById(R.id.button1);
		next = (Button)findViewById(R.id.button4);
		
		imageGallery = (Gallery)findViewById(R.id.gallery1);
		resultGallery = (Gallery)findViewById(R.id.gallery2);
		
		answerButton1 = (Button)findViewById(R.id.Button02);
		answerButton2 = (Button)findViewById(R.id.Button01);
		answerButton3 = (Button)findViewById(R.id.button6);
		
		timee = (TextView)findViewById(R.id.textView3);
		number = (TextView)findViewById(R.id.textView4);
		score = (TextView)findViewById(R.id.textView6);
		resultText = (TextView)findViewById(R.id.textView2);
		number.setText("14");
		
		resultText.setVisibility(View.INVISIBLE);
		Intent intent = getIntent();
		// Missing extras read as 0, so a fresh start shows a score of 0/15.
		int previousScore =  intent.getIntExtra("14num",0);
		 int questionKey = intent.getIntExtra("sq", 0);
		 // An index of 0, whether absent or passed on, maps to 14; otherwise 182 is added, so an
		 // index of 5 gives key 187 and the default gives 196.
		 if(questionKey == 0) {questionKey = 14;}
		 questionKey = questionKey+ 168 +14;
		scor = previousScore;
		score.setText(String.valueOf(previousScore) + "/"+ 15);
		
		 
		 // Each check sets a background picture for one exact key; any other key keeps the
		 // background from the layout.
		 if(questionKey ==16) {imageGallery.setBackgroundResource(R.drawable.n8);}
		 if(questionKey ==18) {imageGallery.setBackgroundResource(R.drawable.n9);}
		 if(questionKey ==20) {imageGallery.setBackgroundResource(R.drawable.n10);}
		 if(questionKey ==22) {imageGallery.setBackgroundResource(R.drawable.n11);}
		 if(questionKey ==24) {imageGallery.setBackgroundResource(R.drawable.n12);}
		 if(questionKey ==26) {imageGallery.setBackgroundResource(R.drawable.n13);}
		 if(questionKey ==28) {imageGallery.setBackgroundResource(R.drawable.n14);} 
		
		qus = (TextView)findViewById(R.id.textView1);
		 custom_font = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
		 qus.setTypeface(custom_font,Typeface.BOLD);
		 
		 opt1.setTypeface(custom_font);
		 opt2.setTypeface(custom_font);
		 opt3.setTypeface(custom_font);
		 
		 dbHelper = new SqlLiteDbHelper(this);	
		 try {
				dbHelper.CopyDataBaseFromAsset();
			} catch (IOException e) {

				e.printStackTrace();
			}
		    
		    dbHelper.openDataBase();
			questionData = new qus_all();
			questionData = dbHelper.getQuestion(String.valueOf(questionKey));
			String filteredText ="";
			char[] chars =questionData.qus_list.toCharArray();

			// copy the question text, dropping digits at positions 3 to 5
	        for(int i = 0; i < chars.length; i++) {
	            	if(i > 2 && i < 6) {

	            		int code  = chars[i];
	            		// Codes 48 to 57 are the ASCII digits '0' to '9', so at positions 3 to 5
	            		// "Q. 14) Sign" becomes "Q. ) Sign".
	            		if((47 < code) && (code < 58)) {
	            			continue;
	            		}
	            		else
	            			filteredText = filteredText+ chars[i];
	            	}
	            	else
	            		filteredText = filteredText+ chars[i];

	        }
	            
		    
	            qus.setText(questionData.qus_list+" "+ questionData.option1+"\n"+ questionData.option2+
	            		"\n"+ questionData.option3+"\n"+ questionData.ans);
	            // This replaces the combined text set just above, so the options appear only on
	            // the three buttons.
	            qus.setText(filteredText);
	            
	            opt1.setText("A) "+ questionData.option1);
	            opt2.setText("B) "+ questionData.option2);
	            opt3.setText("C) "+ questionData.option3);
	            
	           
		 
		// Final copies let the listeners and timer task below use the answer and the outgoing
		// intent.
		final String ans = questionData.ans;
		final Intent nextIntent = new Intent(this,Q15.class);
		counterTimer = new Timer();
		TimerTask counterTask = new TimerTask() {
	    	
	    	@Override public void run() {
		    		
		                       
		          runOnUiThread(new Runnable() { 
		                       @Override public void run() { 
                     
		                    	   Counter++;
				     	}}); 
		        }};
		        
		    // After a one-second delay Counter grows by about 100 a second, and its value at
		    // answer or timeout, taken modulo 14, becomes the next screen's index.
		    counterTimer.scheduleAtFixedRate(counterTask, 1000, 10); 
		    
		    resultGallery.setVisibility(View.INVISIBLE);
		    // One animation object is shared by the three option buttons and the result gallery.
		    anim = AnimationUtils.loadAnimation(this, rto.aleznder.R.anim.rot);
		    countdownTimer = new Timer();
	    	    
	    	    TimerTask countdownTask = new TimerTask() { 
	    	    @Override public void run() {
	    	    	runOnUiThread(new Runnable() { 
	                         @Override public void run() { 
	    	    
	                        	 // Returning before the decrement freezes the countdown while the
	                        	 // screen is stopped, rather than letting it run out in the
	                        	 // background.
	                        	 if (stopped) return;
	                        	 // The value is shown before it is decremented, so the first tick
	                        	 // shows 48 and TimeCounter becomes 47.
	                        	 timee.setText(String.valueOf(TimeCounter));
		    	    	     TimeCounter--;
		    	    	     hide--;
		    	    	     
		    	    	     // Only an answer sets hide to 5, so the result gallery is hidden
		    	    	     // again five ticks after a click.
		    	    	     if(hide == 0) {
		    	    	    	 resultGallery.setVisibility(View.INVISIBLE);
		    	    	    	 
		    	    	     }
		    	    	     
		    	    	     Animation slideInTop = AnimationUtils.loadAnimation(getApplicationContext(), rto.aleznder.R.anim.slide_in_top);
		    	    	     Animation slideInBottom = AnimationUtils.loadAnimation(getApplicationContext(), rto.aleznder.R.anim.slide_in_bottom);
		    	    	     // The first tick reveals the picture and options; the second
		    	    	     // (TimeCounter 46) slides in the answer buttons.
		    	    	     if(TimeCounter == 47) {
		    	    	    	 
		    	    	    	 imageGallery.setVisibility(View.VISIBLE);
		    	    	    	 imageGallery.setAnimation(slideInTop);
		    	    	    	 
		    	    	    	 opt1.setVisibility(View.VISIBLE);
		    	    	    	 opt2.setVisibility(View.VISIBLE);
		    	    	    	 opt3.setVisibility(View.VISIBLE);
		    	    	    	 
		    	    	    	 opt1.setAnimation(anim);
		    	    	    	 opt2.setAnimation(anim);
		    	    	    	 opt3.setAnimation(anim);
		    	    	    	 
		    	    	     }
		    	    	     if(TimeCounter == 46) {
		    	    	    	 answerButton1.setAnimation(slideInBottom);
		    	    	    	 answerButton2.setAnimation(slideInBottom);
		    	    	    	 answerButton3.setAnimation(slideInBottom); 
		    	    	    	 
		    	    	    	 answerButton1.setVisibility(View.VISIBLE);
		    	    	    	 answerButton2.setVisibility(View.VISIBLE);
		    	    	    	 answerButton3.setVisibility(View.VISIBLE);
	    	    	    	 
		    	    	     }
		    	    	     
		    	    	     // Reached on the 48th tick, about 48 seconds after start, with no
		    	    	     // answer given; the score passed on is the unchanged scor.
		    	    	     if(TimeCounter == 0) {
	    	    	    	 
	    	    	    	 nextIntent.putExtra("15num", scor);
	    	    	    	 // Values under 15 pass as they are; for example a Counter of 4700
	    	    	    	 // becomes 4700 % 14 = 10.
	    	    	    	 if(Counter < 15) {
	    	    	    		 nextIntent.putExtra("sq", Counter);
	    	    	    	 }
	    	    	    	 else {
	    	    	    		 Counter = (Counter % 14);
	    	    	    		 nextIntent.putExtra("sq", Counter);
	    	    	    	 }
	    	    	    	    // Both timers stop before the next screen starts, so this block
	    	    	    	    // cannot fire a second time.
	    	    	    	    countdownTimer.cancel();
	    	    	    	    counterTimer.cancel();
	    	    	    	    
	    	    	            startActivity(nextIntent);
	    	    	            finish();
	    	    	     }
		     	    	    	 }}); 
		        }};
		        
		    countdownTimer.scheduleAtFixedRate(countdownTask, 1000, 1000);
		    
		    // All three answer handlers follow the same order: show the result, lock all six
		    // buttons, grade the pick, pass score and index, stop the timers, start Q15 and
		    // finish.
		    answerButton1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					resultGallery.setVisibility(View.VISIBLE);
    	    		resultGallery.startAnimation(anim);
    	    		// Reducing Counter here means the check further down always takes its first
    	    		// branch, with an index from 0 to 13.
    	    		Counter = (Counter % 14);
				    answerButton1.setEnabled(false);
					answerButton2.setEnabled(false);
					answerButton3.setEnabled(false);
					// Starts the five-tick countdown that hides the result gallery again.
					hide = 5;
					
    	    		nextIntent.putExtra("sq", Counter);
    	    		opt1.setEnabled(false);
					opt2.setEnabled(false);
					opt3.setEnabled(false);
					
				    if(questionData.option1.equals(ans)) {
				    	// The score is set from the incoming previousScore rather than incremented, so this
				    	// screen adds at most one point.
				    	scor = previousScore+1;
				    	opt1.setBackgroundResource(R.drawable.playbuttongreen);
				    	resultGallery.setBackgroundResource(R.drawable.right);
				    	resultText.setText("Right");
				    	resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
				    }
					else {
						resultGallery.setBackgroundResource(R.drawable.wrong);
						scor = previousScore;
						resultText.setText("Wrong");
						resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
						
						// On a wrong pick the correct option is marked green; if ans matches none
						// of the three options, nothing turns green.
						if(questionData.option2.equals(ans)) {
							opt2.setBackgroundResource(R.drawable.playbuttongreen);
						}
						else if(questionData.option3.equals(ans)) {
							opt3.setBackgroundResource(R.drawable.playbuttongreen);
						}
						
						// The picked option is marked red after any green marking of the right
						// one.
						opt1.setBackgroundResource(R.drawable.playbuttonred);
					}
					
					if(Counter < 15) {
			    		 nextIntent.putExtra("sq", Counter);
			    		 }
			    		 else {
			    			 Counter= (Counter % 14);
			    			 nextIntent.putExtra("sq", Counter);
			    		 }
					
					// The score goes out under the key the next screen reads; a repeat click
					// cannot add more because the buttons are already disabled.
					nextIntent.putExtra("15num", scor);
					countdownTimer.cancel();
					counterTimer.cancel();
					
				startActivity(nextIntent);
				finish();
				
				}
			});
		    
		    // Same flow as the first answer button, grading option2.
		    answerButton2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					resultGallery.setVisibility(View.VISIBLE);
    	    		resultGallery.startAnimation(anim);
    	    		Counter = (Counter % 14);
    	    		hide = 5;

			         answerButton1.setEnabled(false);
					 answerButton2.setEnabled(false);
					 answerButton3.setEnabled(false);
			         nextIntent.putExtra("sq", Counter);
			         opt1.setEnabled(false);
						opt2.setEnabled(false);
						opt3.setEnabled(false);
			         
					if(questionData.option2.equals(ans)) {
						// Also computed from previousScore, so a right answer gives the incoming
						// score plus one.
						scor = previousScore+1;
						opt2.setBackgroundResource(R.drawable.playbuttongreen);
						resultGallery.setBackgroundResource(R.drawable.right);
						resultText.setText("Right");
						resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
					}
					else {
						resultGallery.setBackgroundResource(R.drawable.wrong);
						scor = previousScore;
						resultText.setText("Wrong");
						resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
						
						if(questionData.option1.equals(ans)) {
							opt1.setBackgroundResource(R.drawable.playbuttongreen);
						}
						else if(questionData.option3.equals(ans)) {
							opt3.setBackgroundResource(R.drawable.playbuttongreen);
						}
						opt2.setBackgroundResource(R.drawable.playbuttonred);
					}
					if(Counter < 15) {
			    		 nextIntent.putExtra("sq", Counter);
			    		 }
			    		 else {
			    			 Counter = (Counter % 14);
			    			 nextIntent.putExtra("sq", Counter);
			    		 }
					nextIntent.putExtra("15num", scor);
					countdownTimer.cancel();
					counterTimer.cancel();
					
				     startActivity(nextIntent);
				     finish();
				
				}
			});
		    
	    // Same flow again, grading option3.
	    answerButton3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					resultGallery.setVisibility(View.VISIBLE);
					hide = 5;
    	    		resultGallery.startAnimation(anim);
    	    		Counter = (Counter % 14);
    	    		answerButton1.setEnabled(false);
					answerButton2.setEnabled(false);
					answerButton3.setEnabled(false);

			         nextIntent.putExtra("sq", Counter);
			         opt1.setEnabled(false);
						opt2.setEnabled(false);
						opt3.setEnabled(false);
					
					// A right pick here gives previousScore plus one, the same as the other two
					// buttons.
					if(questionData.option3.equals(ans)) {
						scor = previousScore+1;
						opt3.setBackgroundResource(R.drawable.playbuttongreen);
						resultGallery.setBackgroundResource(R.drawable.right);
						resultText.setText("Right");
						resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
					}
					else {
						resultGallery.setBackgroundResource(R.drawable.wrong);
						scor = previousScore;
						resultText.setText("Wrong");
						resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
						
						if(questionData.option2.equals(ans)) {
							opt2.setBackgroundResource(R.drawable.playbuttongreen);
						}
						else if(questionData.option1.equals(ans)) {
							opt1.setBackgroundResource(R.drawable.playbuttongreen);
						}
						opt3.setBackgroundResource(R.drawable.playbuttonred);
					}
					
					if(Counter < 15) {
			    		 nextIntent.putExtra("sq", Counter);
			    		 }
			    		 else {
			    			 Counter = (Counter % 14);
			    			 nextIntent.putExtra("sq", Counter);
			    		 }
					
					nextIntent.putExtra("15num", scor);
					countdownTimer.cancel();
					counterTimer.cancel();
					
				     startActivity(nextIntent);
				     finish();
				
				}
			});
	    
	    exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Leaves the quiz early with the score as it stands; before any answer that is the
				// incoming score.
				final Intent scoreIntent = new Intent(Q14.this,score.class);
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
	 * Without a call to super, Back never leaves this screen; it only shows a short custom toast.
	 */
	@Override
	public void onBackPressed() {
		 try {
		                 // The first press has no toast yet, so cancel throws a
		                 // NullPointerException, which is caught and printed.
		                 myToast.cancel();
		             } catch (Exception e) {
		                 e.printStackTrace();
		             }
		             
		            Context context = getApplicationContext();
		    		LayoutInflater inflater = getLayoutInflater();
		    		myToast = new Toast(context);
		    		View toastRoot = inflater.inflate(R.layout.toast, null);
		    		myToast.setView(toastRoot);
		    		
		    		myToast.setView(toastRoot);
			    				
		    		// The toast sits at the top-right corner, 55 px in from the right and 40 px
		    		// down.
		    		myToast.setGravity(Gravity.TOP|Gravity.RIGHT, 55, 40);
		    		myToast.setDuration(Toast.LENGTH_SHORT);
		    		myToast.show();
		    		myToast.show();
	    
	}
	
	@Override 
    protected void onStop() { 
            super.onStop(); 
            // Pauses the countdown through the stopped check in the tick task; the counter timer
            // keeps running.
            stopped = true;
            try {
                    // Same null case as in onBackPressed when Back was never pressed.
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
		// Cancelling a Timer that was already cancelled has no effect, so this is harmless after
		// an answer or timeout.
		counterTimer.cancel();
		countdownTimer.cancel();
		// Closes the helper that onCreate opened.
		dbHelper.close();
	}
}
