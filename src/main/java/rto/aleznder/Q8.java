/*
 * Runs one timed quiz question. It reads the running score and a question index from the launching
 * intent, maps the index to a database key and a picture, and shows the question text with three
 * answer texts. Two timers share the activity's fields: one raises counter about every 10 ms, and
 * the other ticks once a second to reveal the controls and count down from 48. A choice button, or
 * the countdown reaching zero, passes the score and an index derived from counter to Q9 and ends
 * this screen. The exit button sends the score to the score screen instead, and the stopped flag
 * set in onStop and cleared in onStart pauses the countdown.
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
 * Both timer tasks post their work through runOnUiThread, so the click handlers and the ticks all
 * read and write these fields on the UI thread.
 */
public class Q8 extends Activity {

	/**
	 * The constructor builds a helper and onCreate replaces it, so the instance opened in onCreate
	 * is the one onDestroy closes.
	 */
	SqlLiteDbHelper dbHelper;
	Typeface  customFont ;
	TextView timeText,numberText,questionText,scoreText,resultText;
	/**
	 * counter grows by about 100 each second from the first second on, so its value when the
	 * screen ends depends on elapsed time. scoreValue is the score handed to the next screen.
	 */
	int counter,scoreValue;
	Button nextButton,choiceButton1,choiceButton2,optionButton1,optionButton2,optionButton3,choiceButton3,exitButton;
	Gallery questionImage,resultGallery;
	qus_all questionData;
	/**
	 * Seconds left. The first tick shows 48, and the 48th tick shows 1 and brings it to 0, which
	 * moves on to Q9.
	 */
	int timeCounter=48;
	Toast toast;
	Animation animation;
	/**
	 * Starts at 0 and goes negative on the ticks, so it only reaches 0 again five ticks after a
	 * choice sets it to 5.
	 */
	int hideCountdown;
	TextView contactLabel;
	/**
	 * While true, the countdown task returns without touching the time, the controls or the
	 * navigation.
	 */
	boolean stopped;
	Timer counterTimer, countdownTimer;
	
	public Q8() {
		dbHelper = new SqlLiteDbHelper(this);
	}
	 @SuppressLint("ParserError")
     @Override
	 public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
	    	setContentView(R.layout.qustion1);
	    	exitButton=(Button)findViewById(R.id.button5);
		 optionButton1 = (Button) findViewById(R.id.button2);
		 optionButton2 = (Button) findViewById(R.id.button3);
		 optionButton3 = (Button) findViewById(R.id.button1);
		 nextButton = (Button) findViewById(R.id.button4);
		 questionImage = (Gallery) findViewById(R.id.gallery1);
		 resultGallery = (Gallery) findViewById(R.id.gallery2);
		 choiceButton1 = (Button) findViewById(R.id.Button02);
		 choiceButton2 = (Button) findViewById(R.id.Button01);
		 choiceButton3 = (Button) findViewById(R.id.button6);
		 timeText = (TextView) findViewById(R.id.textView3);
		 numberText = (TextView) findViewById(R.id.textView4);
		 scoreText = (TextView) findViewById(R.id.textView6);
		 resultText = (TextView) findViewById(R.id.textView2);
		 numberText.setText("8");
		 resultText.setVisibility(android.view.View.INVISIBLE);
		 	Intent intent = getIntent();
		 	// Score carried in from the previous question under the key 8num; it defaults to 0.
		 	final int previousScore = intent.getIntExtra("8num",0);
	 		// A missing index or 0 becomes 14, and then 98 is added, so indexes 1 to 14 give keys
	 		// 99 to 112. For example, sq 3 gives 101 and sq 0 gives 112.
	 		int questionKey=intent.getIntExtra("sq",0);
	 		if(questionKey==0)
	 		{
	 			questionKey=14;
	 		}
	 		questionKey+=98;
	 		scoreValue =previousScore;
	 		scoreText.setText(String.valueOf(previousScore)+"/15");
	 	// Only the even keys 100 to 112 pick a picture, n50 to n56 in order (sq 2 gives 100, which
	 	// gives n50). Odd keys leave the gallery background as it was.
	 	if(questionKey==100)
	 		{
	 			questionImage.setBackgroundResource(R.drawable.n50);	
	 		}
	 	if(questionKey==102)
 			{
 			questionImage.setBackgroundResource(R.drawable.n51);	
 			}
	 	if(questionKey==104)
	 	{
	 		questionImage.setBackgroundResource(R.drawable.n52);	
	 	}
	 	if(questionKey==106)
	 	{
	 		questionImage.setBackgroundResource(R.drawable.n53);	
	 	}
	 	if(questionKey==108)
	 	{
	 		questionImage.setBackgroundResource(R.drawable.n54);	
	 	}
	 	if(questionKey==110)
	 	{
	 		questionImage.setBackgroundResource(R.drawable.n55);	
	 	}
	 	if(questionKey==112)
	 	{
	 		questionImage.setBackgroundResource(R.drawable.n56);	
	 	}
	 		 questionText = (TextView) findViewById(R.id.textView1);
	 		 
	 			customFont = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
	 			questionText.setTypeface(customFont,Typeface.BOLD);
	 			optionButton1.setTypeface(customFont);
	 			optionButton2.setTypeface(customFont);
	 			optionButton3.setTypeface(customFont);
	 		 
	 	
			 // If copying the bundled database from assets throws IOException, the error is only
			 // printed and openDataBase still runs.
			 dbHelper = new SqlLiteDbHelper(this);
			 try {
				 dbHelper.CopyDataBaseFromAsset();
			 } catch (IOException e1) {
				 e1.printStackTrace();
			 }
			 			dbHelper.openDataBase();
			 			questionData = new qus_all();
			 			// The question is looked up by the key as a string, for example "106". The
			 			// qus_all created on the line before is replaced by this result.
			 			questionData = dbHelper.getQuestion(String.valueOf(questionKey));
			 				String filteredText="";
			 				char[] chars = questionData.qus_list.toCharArray();
			 				// Drop digits at positions 3 to 5 of the question text
			 				for(int i=0;i<chars.length;i++)
			 				{
			 					// Indexes 3, 4 and 5 are kept only if their code is outside 48 to
			 					// 57 ('0' to '9'). For example, "Q: 12 Sign" loses '1' and '2' at
			 					// 3 and 4, while the space at 5 stays.
			 					if(2<i && i<6)
			 					{
			 						int code=chars[i];

			 								if(!(47<code && code<58))
			 								{
			 								filteredText=filteredText+chars[i];
			 								}
			 					}
			 					else{
				 					filteredText=filteredText+chars[i];

			 					}

			 				}
			 				questionText.setText ( questionData.qus_list + " "+ 
		 					 questionData.option1  + "\n" +
		 					 questionData.option2  + "\n"+questionData.option3 +"\n"
				 						  +questionData.ans);
			 				
			 				// Only the filtered question ends up in the text view; the three
			 				// answers go on the option buttons.
			 				questionText.setText ( filteredText);
			 					 optionButton1.setText ( "A) "+ questionData.option1  );
			 					 optionButton2.setText ( "B) "+ questionData.option2);
			 					 optionButton3.setText ( "C) "+ questionData.option3 );
			 				// The right button is found by string equality with each option text.
			 				// If no option equals ans, no button is ever marked green.
			 				final String ans=questionData.ans;
			 				// One intent is shared by the countdown and all three choice handlers,
			 				// and each of them fills in its extras before starting Q9.
			 				final Intent nextIntent = new Intent(Q8.this, Q9.class);
			 				counterTimer = new Timer();
			
			 				// Fires every 10 ms after a 1 s delay. The increment is posted to the
			 				// UI thread, so counter is only written where the handlers also read
			 				// it.
			 				counterTimer.scheduleAtFixedRate(new TimerTask() {
			 					
			 					@Override
			 					public void run() {
			 						runOnUiThread(new Runnable() {
			 			
			 			        		public void run() {  
			 			        			counter++;
			 			        		}	
			 			        	});
			 					}
			 				}, 1000, 10);
			 			resultGallery.setVisibility(android.view.View.INVISIBLE);
			 // The rot animation is shared by the option buttons and the result gallery.
			 animation=AnimationUtils.loadAnimation (this, R.anim.rot);
    countdownTimer = new Timer();
    countdownTimer.scheduleAtFixedRate (new TimerTask()
    {
    	@Override
    	public void run()
    	{
    		runOnUiThread(new Runnable() {
 			
 			        	public void run() {

 			        		if (stopped) return;
 			    				        		timeText.setText(String.valueOf(timeCounter));
 			        			timeCounter--;
 			        		hideCountdown--;
 			        		if(hideCountdown == 0)
 			        		{
 			        			resultGallery.setVisibility(android.view.View.INVISIBLE);
 			        		}
 			        		 	// Both slide animations are loaded on every tick but used only on
 			        		 	// the ticks where timeCounter becomes 47 and 46.
 			        		 	Animation slideInTop = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_in_top);
 			    				Animation slideInBottom = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_in_bottom);
 			       			 // After the first tick (48 shown, now 47), the picture and the three
 			       			 // answer buttons are made visible and animated.
 			       			 if(timeCounter==47)
 			       			 {
 			       			Q8.this.questionImage.setVisibility(View.VISIBLE);
 			    			Q8.this.questionImage.setAnimation(slideInTop);
 			    			Q8.this.optionButton1.setVisibility(View.VISIBLE);
 			    			Q8.this.optionButton2.setVisibility(View.VISIBLE);
 			    			Q8.this.optionButton3.setVisibility(View.VISIBLE);
 			       		optionButton1.setAnimation(animation);
 				    	optionButton2.setAnimation(animation);
 				    	optionButton3.setAnimation(animation);
 			       			 }
 			       	      // One tick later the three choice buttons are made visible, sliding in
 			       	      // from the bottom.
 			       	      if(timeCounter==46)
 			       			 {
 			       			 
 			       	      choiceButton1.setAnimation(slideInBottom);
 			       	      choiceButton2.setAnimation(slideInBottom);
 				    	choiceButton3.setAnimation(slideInBottom);
 			       		choiceButton1.setVisibility(View.VISIBLE);
  				    	choiceButton2.setVisibility(View.VISIBLE);
  				    	choiceButton3.setVisibility(View.VISIBLE);
 			       			 }
 			        		// Time ran out. scoreValue is passed on as it stands, and sq is
 			        		// counter, or counter modulo 14 once counter is 15 or more. For
 			        		// example, counter 1234 gives 1234 % 14 = 2.
 			        		if(timeCounter==0)
 			        		{
 			        			
 			        			nextIntent.putExtra("9num", scoreValue);
 	    	 	 				if(counter<15)
 	    	    				{
 	    	    					
 	    	    					nextIntent.putExtra("sq",counter);
 	    	    				}
 	    	    				else
 	    	    				{
 	    	    					counter=counter%14;
 	    	    					nextIntent.putExtra("sq",counter);
 	    	    				}
 	    	    				Q8.this.finish();

 	    	    				// finish does not stop Timer threads, so cancelling both keeps
 	    	    				// counter from growing and the countdown from firing after the
 	    	    				// screen is gone.
 	    	    				countdownTimer.cancel();
 	    	    				counterTimer.cancel();
 	    						Q8.this.startActivity(nextIntent);
 			        			
 			        		}
 			        	}	
 			
 			        });
    	}
    }, 1000, 1000);
 		 // Choice 1 picks option1. All six buttons are disabled so only one answer counts. On a
 		 // wrong pick, the correct option turns green and the chosen one red.
 		 choiceButton1.setOnClickListener(new View.OnClickListener() {
  		    public void onClick(View v) {
  		 resultGallery.setVisibility(android.view.View.VISIBLE);
  		 resultGallery.startAnimation(animation);
  		 choiceButton1.setEnabled(false);
  		choiceButton2.setEnabled(false);
  		choiceButton3.setEnabled(false);
  					// counter is reduced modulo 14 here, so sq is 0 to 13 from this point. For
  					// example, counter 300 gives 300 % 14 = 6.
  					counter=counter%14;
  					hideCountdown = 5;
  					nextIntent.putExtra("sq",counter);
  					optionButton1.setEnabled(false);
    				optionButton2.setEnabled(false);
    				optionButton3.setEnabled(false);
  				if(questionData.option1.equals(ans))
  				{
  					// Computed from previousScore rather than added to scoreValue, so the score
  					// rises by at most one on this screen.
  					scoreValue=previousScore+1;
					optionButton1.setBackgroundResource(R.drawable.playbuttongreen);
  					resultGallery.setBackgroundResource(R.drawable.right);
  					resultText.setText("Right");
  					resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
  					}
				  else{
					 resultGallery.setBackgroundResource(R.drawable.wrong);
					 scoreValue = previousScore;
					 resultText.setText("Wrong");
					 resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
  					// Only one green mark is placed, and option2 is tested before option3.
  					if(questionData.option2.equals(ans))
  					{
  						optionButton2.setBackgroundResource(R.drawable.playbuttongreen);
  					}
  					else if(questionData.option3.equals(ans))
  					{
  						optionButton3.setBackgroundResource(R.drawable.playbuttongreen);
  					}
  					optionButton1.setBackgroundResource(R.drawable.playbuttonred);
  				}
				 if(counter<15)
 				{
 					
 					nextIntent.putExtra("sq",counter);
 				}
 				else
 				{counter=counter%14;
 					nextIntent.putExtra("sq",counter);
 				}
				nextIntent.putExtra("9num",scoreValue);
				// Both timers stop before Q9 starts, so a later countdown tick cannot start Q9
				// again.
				countdownTimer.cancel();
				counterTimer.cancel();
				Q8.this.startActivity(nextIntent);
				Q8.this.finish();
	  			
  		    }
  		});
 		 // Same flow as choice 1, with option2 as the picked answer. On a wrong pick, option1 is
 		 // tested before option3 for the green mark.
 		 choiceButton2.setOnClickListener(new View.OnClickListener() {
   		    public void onClick(View v) {
   		 resultGallery.setVisibility(android.view.View.VISIBLE);
   		 resultGallery.startAnimation(animation);
  		    counter=counter%14;
  		    hideCountdown = 5;
  		choiceButton1.setEnabled(false);
  		choiceButton2.setEnabled(false);
  		choiceButton3.setEnabled(false);
  					nextIntent.putExtra("sq",counter);
  					optionButton1.setEnabled(false);
    				optionButton2.setEnabled(false);
    				optionButton3.setEnabled(false);
  				if(questionData.option2.equals(ans))
  				{
  					scoreValue=previousScore+1;
  				optionButton2.setBackgroundResource(R.drawable.playbuttongreen);
  			     	resultGallery.setBackgroundResource(R.drawable.right);
					resultText.setText("Right");
  					resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
				
					
				}
				else{
					 resultGallery.setBackgroundResource(R.drawable.wrong);
					 scoreValue = previousScore;
					 resultText.setText("Wrong");
					 resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
  					if(questionData.option1.equals(ans))
  					{
  						optionButton1.setBackgroundResource(R.drawable.playbuttongreen);
  					}
  					else if(questionData.option3.equals(ans))
  					{
  						optionButton3.setBackgroundResource(R.drawable.playbuttongreen);
  					}
  					optionButton2.setBackgroundResource(R.drawable.playbuttonred);
  				}
				  if(counter<15)
  				{
  					
  					nextIntent.putExtra("sq",counter);
  				}
  				else
  				{counter=counter%14;
  					nextIntent.putExtra("sq",counter);
  				}
		    	nextIntent.putExtra("9num",scoreValue);
		    	countdownTimer.cancel();
		    	counterTimer.cancel();
		    	Q8.this.startActivity(nextIntent);
		    	Q8.this.finish();
   		    }
   		});
 		 // Same flow with option3 picked. On a wrong pick, option2 is tested before option1 for
 		 // the green mark.
 		 choiceButton3.setOnClickListener(new View.OnClickListener() {
    		    public void onClick(View v) {
    		 resultGallery.setVisibility(android.view.View.VISIBLE);
    		 hideCountdown = 5;
   		choiceButton1.setEnabled(false);
  		choiceButton2.setEnabled(false);
  		choiceButton3.setEnabled(false);
    		 resultGallery.startAnimation(animation);
  					 counter=counter%14;
  					nextIntent.putExtra("sq",counter);
  					optionButton1.setEnabled(false);
    				optionButton2.setEnabled(false);
    				optionButton3.setEnabled(false);
   				if(questionData.option3.equals(ans))
   				{
   					scoreValue=previousScore+1;
  				optionButton3.setBackgroundResource(R.drawable.playbuttongreen); 
  			resultGallery.setBackgroundResource(R.drawable.right);
  			resultText.setText("Right");
  					resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
				}
				else{
					 resultGallery.setBackgroundResource(R.drawable.wrong);
					 scoreValue = previousScore;
					 resultText.setText("Wrong");
					 resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
  					if(questionData.option2.equals(ans))
  					{
  						optionButton2.setBackgroundResource(R.drawable.playbuttongreen);
  					}
  					else if(questionData.option1.equals(ans))
  					{
  						optionButton1.setBackgroundResource(R.drawable.playbuttongreen);
  					}
  					optionButton3.setBackgroundResource(R.drawable.playbuttonred);
  				}
   				if(counter<15)
  				{
  					
  					nextIntent.putExtra("sq",counter);
  				}
  				else
  				{counter=counter%14;
  					nextIntent.putExtra("sq",counter);
  				}
		    	nextIntent.putExtra("9num",scoreValue);
		    	countdownTimer.cancel();
		    	counterTimer.cancel();

		    	Q8.this.startActivity(nextIntent);
		    	Q8.this.finish();

    		 }
    		});
 		 // Ends the quiz early. The current score goes to the score screen under last, and both
 		 // timers stop so the countdown cannot later start Q9.
 		 exitButton.setOnClickListener(new View.OnClickListener() {
	    		    public void onClick(View v) {
	    		 Intent scoreIntent = new Intent(Q8.this,score.class); 
				 scoreIntent.putExtra("last", scoreValue);
				 countdownTimer.cancel();
				 counterTimer.cancel();
				 Q8.this.startActivity(scoreIntent);
				 Q8.this.finish();	
	    		 }
	    		});
		
 		nextButton.setOnClickListener(new View.OnClickListener() {
 		    public void onClick(View v) {
 		    }});
	 }
	 @Override
     public void onBackPressed() {
     // On the first press toast is still null, so cancel throws a NullPointerException that the
     // catch prints. Later presses cancel the previous toast before building a new one.
     try {
		 toast.cancel();
	 } catch (Exception e1) {
		 e1.printStackTrace();
	 }
	 	// super is not called, so Back never leaves this screen. It only shows the custom toast
	 	// near the top right, offset 55 and 40 pixels.
	 	Context context = getApplicationContext();
	 	LayoutInflater inflater = getLayoutInflater();

	 	toast = new Toast(context);
	 	View layout = inflater.inflate(R.layout.toast, null);
		toast.setView(layout);
		toast.setView(layout);
		toast.setGravity(Gravity.TOP|Gravity.RIGHT, 55, 40);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
		toast.show();
		    }
	 @Override
	 protected void onStop() {

	     super.onStop();
	     // Only the countdown pauses; counterTimer keeps raising counter while the screen is
	     // stopped.
	     stopped = true;

	     try {
			 // toast is null if Back was never pressed, and the catch absorbs that case.
			 toast.cancel();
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
		// Timer.cancel has no effect on a timer already cancelled, so these calls also run cleanly
		// after a choice, a timeout or the exit button has stopped both timers.
		counterTimer.cancel();
		countdownTimer.cancel();
		dbHelper.close();
	}
}
