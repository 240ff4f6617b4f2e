/*
 * Runs one timed three-choice quiz question: onCreate reads the running score and a question
 * selector from the launching Intent, loads the matching question row through the SQLite helper,
 * and starts two timers whose ticks are posted to the UI thread. A fast timer counts roughly 10 ms
 * ticks into Counter, which is folded into a small number and handed to Q10 as its selector. A
 * one-second countdown reveals the picture, the options and then the answer buttons, and moves on
 * to Q10 when it reaches zero. Answer clicks score the choice, colour the options and move on to
 * Q10 the same way, while the exit button goes to the score screen. The stopped flag, set in
 * onStop and cleared in onStart, pauses only the countdown.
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

public class Q9 extends Activity {
	
	Gallery imageGallery,feedbackGallery;
	Button opt1,opt2,opt3,next,answerButton1,answerButton2,answerButton3;
	TextView questionText,resultLabel;
	/**
	 * Seconds left. It starts at 48 and drops by one on each countdown tick that is not paused, so
	 * the 48th such tick takes it to 0 and triggers the move to Q10.
	 */
	int TimeCounter=48;
	/**
	 * Counter grows by one per fast tick, even while the countdown is paused. hide starts at 0 and
	 * goes negative on each tick, so it reaches 0 again only after an answer click has set it to
	 * 5.
	 */
	int Counter,hide;
	TextView timee,score,contact,number;
	/**
	 * scor is the score passed forward. It equals the incoming score until an answer is checked,
	 * and a right answer sets it to that score plus one.
	 */
	Button exit;int scor;
	Toast myToast;
	/**
	 * Built with the activity as context before onCreate runs, then replaced by a new helper in
	 * onCreate; onDestroy closes whichever helper is held at that point.
	 */
	SqlLiteDbHelper dbHelper = new SqlLiteDbHelper(this);
	qus_all questionData;Animation anim;
	Typeface custom_font;
	/**
	 * Read on the UI thread by every countdown tick; while true, the tick returns before touching
	 * the clock, so time spent behind another screen does not count down.
	 */
	boolean stopped;
	Timer counterTimer, countdownTimer;
	@SuppressLint("ParserError")
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.qustion1);
	    
	    exit=(Button)findViewById(R.id.button5);opt1=(Button)findViewById(R.id.button2);
	    opt2=(Button) findViewById(R.id.button3);
	    opt3=(Button) findViewById(R.id.button1);
	    next=(Button) findViewById(R.id.button4);
	    imageGallery=(Gallery) findViewById(R.id.gallery1);
	    feedbackGallery=(Gallery) findViewById(R.id.gallery2);
	    answerButton1=(Button)findViewById(R.id.Button02);
		   answerButton2=(Button)findViewById(R.id.Button01);
		   answerButton3=(Button)findViewById(R.id.button6);
	    timee=(TextView) findViewById(R.id.textView3);
	    number=(TextView) findViewById(R.id.textView4);
	    score=(TextView) findViewById(R.id.textView6);
	    resultLabel=(TextView) findViewById(R.id.textView2);
	    number.setText("9");
	    resultLabel.setVisibility(View.INVISIBLE);
	    Intent intentValues = getIntent();
		   // 9num carries the running score into this screen and sq the selector chosen by the
		   // previous screen; either is 0 when missing.
		   int previousScore = intentValues.getIntExtra("9num", 0);
		   int questionKey = intentValues.getIntExtra("sq", 0);
		   // A selector of 0 is treated as 14, so keys run from 113 to 126 for selectors 1 to 14;
		   // for example, sq 0 gives key 126.
		   if(questionKey==0)
			{
				questionKey=14;
				
			}
		 questionKey+=112;  scor=previousScore;
		score.setText(previousScore +"/15");
	    // Only even keys get a picture: 114 through 126 map in order to n57 through n63, so sq 4
	    // gives key 116 and n58, while odd keys leave the gallery background as the layout set it.
	    if(questionKey==114){
	    	imageGallery.setBackgroundResource(R.drawable.n57);
	    	
	    }
	    if(questionKey==116){
	    	imageGallery.setBackgroundResource(R.drawable.n58);
	    	
	    }
	    if(questionKey==118){
	    	imageGallery.setBackgroundResource(R.drawable.n59);
	    	
	    }
	    if(questionKey==120){
	    	imageGallery.setBackgroundResource(R.drawable.n60);
	    	
	    }
	    if(questionKey==122){
	    	imageGallery.setBackgroundResource(R.drawable.n61);
	    	
	    }
	    if(questionKey==124){
	    	imageGallery.setBackgroundResource(R.drawable.n62);
	    	
	    }
	    if(questionKey==126){
	    	imageGallery.setBackgroundResource(R.drawable.n63);
	    	
	    }
	    
        
	    
	    questionText = (TextView)findViewById(R.id.textView1);
	    custom_font = Typeface.createFromAsset(getAssets(),  "fonts/font1.ttf");
		   
	    questionText.setTypeface(custom_font, Typeface.BOLD);
	    opt1.setTypeface(custom_font);
	    
	    opt2.setTypeface(custom_font);
	    opt3.setTypeface(custom_font);
	   
	    
	    dbHelper = new SqlLiteDbHelper(this);
		  
		  // The asset copy must come before openDataBase; an IOException is only printed, and the
		  // helper is opened anyway.
		  try {
			  dbHelper.CopyDataBaseFromAsset();
		  } catch (IOException e1) {
		   e1.printStackTrace();
		  }
		  dbHelper.openDataBase();
		  questionData = new qus_all();
		  // The question row is looked up by the key written as a decimal string, for example
		  // "126".
		  questionData = dbHelper.getQuestion((String.valueOf(questionKey)));
		  
		  // drop digits at positions 3..5 of the question text
		  String filteredText="";final char[] chars = questionData.qus_list.toCharArray();
		  // For the text "ab 12x", indices 3 and 4 hold '1' and '2' (codes 49 and 50) and are
		  // skipped, giving "ab x"; a non-digit inside that window, or a digit outside it, is
		  // kept.
		  for (int i = 0;
		   i < chars.length;
		   i++) {
			  if(2<i&&i<6)
			  {
				  int code=chars[i];
				  
				  if(47<code&&code<58)
				  {
					  continue;
				  }
			  }
			  filteredText = filteredText + chars[i];
		  
		  
		  }
		  questionText.setText(questionData.qus_list + " " +questionData.option1 + "\n" +questionData.option2
				  + "\n" + questionData.option3 + "\n" +questionData.ans);
		  questionText.setText(filteredText);
		  opt1.setText("A) "+questionData.option1);
		  opt2.setText("B) "+questionData.option2);
		  opt3.setText("C) "+questionData.option3);
		  // Captured as final so the click listeners below can compare each option string with it
		  // using equals.
		  final String ans=questionData.ans;
		  // One Intent is shared by the timeout path and the three answer buttons; each writes sq
		  // and 10num into it before starting Q10.
		  final Intent nextIntent = new Intent(Q9.this,Q10.class);
		  counterTimer=new Timer();
		  // Starts after 1 s and fires every 10 ms, so Counter tracks elapsed time and varies with
		  // how long the player takes to answer.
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
			anim=AnimationUtils.loadAnimation(this, R.anim.rot);
			countdownTimer=new Timer();
			// Fires once a second after a 1 s delay; the display shows the value before the
			// decrement, so 48 appears first.
			countdownTimer.scheduleAtFixedRate(new TimerTask() {
				
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if (stopped) return;
							timee.setText(String.valueOf(TimeCounter));
		 					  TimeCounter-- ;   		 					 
		 					 hide-- ;  
		 					 
		 					 if(hide==0)
		 					 {
		 						feedbackGallery.setVisibility(View.INVISIBLE); 
		 						
		 					 }
		 			
		 					 Animation slideInTop = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_top);
		 					Animation slideInBottom= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_in_bottom);
		 					 // On the first unpaused tick (48 to 47), the picture slides in from
		 					 // the top and the three option labels animate in.
		 					 if(TimeCounter==47)
		 					 {
		 						
		 						imageGallery.setVisibility(View.VISIBLE);   
		 						 imageGallery.setAnimation(slideInTop); 
		 						 opt1.setVisibility(View.VISIBLE);
				 		 		  opt2.setVisibility(View.VISIBLE);
				 		 		  opt3.setVisibility(View.VISIBLE);    
					   		      opt1.setAnimation(anim);
					   		      opt2.setAnimation(anim);
					   		      opt3.setAnimation(anim);
					   		      
		 						
		 					 }
		 					 // On the second tick, the answer buttons slide in from the bottom,
		 					 // one second after the options.
		 					 if(TimeCounter==46)
		 					 {
		 						answerButton1.setAnimation(slideInBottom);  
		 						answerButton2.setAnimation(slideInBottom);  
		 						answerButton3.setAnimation(slideInBottom);  
		 						answerButton1.setVisibility(View.VISIBLE);
		 						answerButton2.setVisibility(View.VISIBLE);
		 						answerButton3.setVisibility(View.VISIBLE);
		 					
		 					   
		 					 }
		 					 // When time runs out, the unchanged score goes forward. Counter is
		 					 // passed as it is when below 15 and folded otherwise; for example,
		 					 // 400 % 14 = 8.
		 					 if(TimeCounter==0)
		 					{
		 						
		 						nextIntent.putExtra("10num",scor );
		 						
		 						 if(Counter<15)
		 						 {
		 							nextIntent.putExtra("sq", Counter);
		 						 }
		 						 else
		 						 {
		 							 Counter%=14;
		 							nextIntent.putExtra("sq", Counter);
		 						 }
		 						Q9.this.finish();
		 						// Both timers must stop before Q10 starts. Otherwise countdownTimer could
		 						// reach 0 again and start a second Q10, and counterTimer would keep
		 						// posting to a finished activity.
		 						countdownTimer.cancel();counterTimer.cancel();
		 						startActivity(nextIntent);
		 						
		 					}
						}
					});
					
					
					}}, 1000, 1000);
		  // Each answer button first disables all six buttons so a second tap cannot score again,
		  // then folds Counter into 0 to 13 and sets hide to 5.
		  answerButton1.setOnClickListener(new View.OnClickListener() {
			   @Override
			   public void onClick(View v) {
				   feedbackGallery.setVisibility(View.VISIBLE);
				   
				   feedbackGallery.startAnimation(anim);
				   Counter%=14;
				   hide=5;
				    answerButton1.setEnabled(false);
				    answerButton2.setEnabled(false);
				    answerButton3.setEnabled(false);
				   nextIntent.putExtra("sq", Counter);
				   opt1.setEnabled(false);
				    opt2.setEnabled(false);
				    opt3.setEnabled(false);
					  // On a right answer, the score becomes the incoming score plus one and
					  // option A turns green. On a wrong one, the score stays, whichever of B or C
					  // equals ans turns green, and A turns red.
					  if(questionData.option1.equals(ans)) 
					  {
						  scor=previousScore+1;
						  opt1.setBackgroundResource(R.drawable.playbuttongreen);
						  feedbackGallery.setBackgroundResource(R.drawable.right);   
						  resultLabel.setText("Right");resultLabel.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
						  
					  }
					  else
					  {
						  feedbackGallery.setBackgroundResource(R.drawable.wrong);  
						  scor=previousScore;
						  resultLabel.setText("Wrong");resultLabel.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
						  if(questionData.option2.equals(ans))
						  opt2.setBackgroundResource(R.drawable.playbuttongreen);
						  else
							if(questionData.option3.equals(ans))
							opt3.setBackgroundResource(R.drawable.playbuttongreen);
						  opt1.setBackgroundResource(R.drawable.playbuttonred);
					  }
					  if(Counter<15)
	 					 {
	 						nextIntent.putExtra("sq", Counter);
	 					 }
	 					 else
	 					 {
	 						 Counter%=14;
	 						nextIntent.putExtra("sq", Counter);
	 					 }
					  // The score is written only after the right-or-wrong branch has set scor,
					  // and both timers stop before Q10 starts.
					  nextIntent.putExtra("10num",scor );
					  countdownTimer.cancel();counterTimer.cancel();
					  startActivity(nextIntent);
					  Q9.this.finish();
					   
				  }
		  });
		  answerButton2.setOnClickListener(new View.OnClickListener() {
			   @Override
			   public void onClick(View v) {
				   feedbackGallery.setVisibility(View.VISIBLE);
				   feedbackGallery.startAnimation(anim);
				   Counter%=14;
				   hide=5;
				    answerButton1.setEnabled(false);
				    answerButton2.setEnabled(false);
				    answerButton3.setEnabled(false);
				   nextIntent.putExtra("sq", Counter);
				   opt1.setEnabled(false);
				    opt2.setEnabled(false);
				    opt3.setEnabled(false);
					  // Same as the first button, with option B as the choice: a match scores and
					  // turns B green; otherwise A or C, whichever equals ans, turns green and B
					  // turns red.
					  if(questionData.option2.equals(ans)) 
					  {
						  scor=previousScore+1;
						  opt2.setBackgroundResource(R.drawable.playbuttongreen);
						  feedbackGallery.setBackgroundResource(R.drawable.right);   
						  resultLabel.setText("Right");resultLabel.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
						  
					  }
					  else
					  {
						  feedbackGallery.setBackgroundResource(R.drawable.wrong);
						  scor=previousScore;
						  resultLabel.setText("Wrong");resultLabel.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
						  if(questionData.option1.equals(ans))
						  opt1.setBackgroundResource(R.drawable.playbuttongreen);
						  else
							if(questionData.option3.equals(ans))
							opt3.setBackgroundResource(R.drawable.playbuttongreen);
						  opt2.setBackgroundResource(R.drawable.playbuttonred);
					  }
					  if(Counter<15)
	 					 {
	 						nextIntent.putExtra("sq", Counter);
	 					 }
	 					 else
	 					 {
	 						 Counter%=14;
	 						nextIntent.putExtra("sq", Counter);
	 					 }
					  nextIntent.putExtra("10num",scor );
					  countdownTimer.cancel();counterTimer.cancel();
					  startActivity(nextIntent);
					  Q9.this.finish();
					   
				  }
		  });
		  answerButton3.setOnClickListener(new View.OnClickListener() {
			   @Override
			   public void onClick(View v) {
				   feedbackGallery.setVisibility(View.VISIBLE);
				   hide=5;
				    answerButton1.setEnabled(false);
				    answerButton2.setEnabled(false);
				    answerButton3.setEnabled(false);
				   feedbackGallery.startAnimation(anim);
				   Counter%=14;
				   nextIntent.putExtra("sq", Counter);
				   opt1.setEnabled(false);
				    opt2.setEnabled(false);
				    opt3.setEnabled(false);
					  // Same again for option C; on a miss, B is checked against ans before A.
					  if(questionData.option3.equals(ans)) 
					  {
						  scor=previousScore+1;
						  opt3.setBackgroundResource(R.drawable.playbuttongreen);
						  feedbackGallery.setBackgroundResource(R.drawable.right);   
						  resultLabel.setText("Right");resultLabel.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
						  
					  }
					  else
					  {
						  feedbackGallery.setBackgroundResource(R.drawable.wrong);  
						  scor=previousScore;
						  resultLabel.setText("Wrong");resultLabel.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
						  if(questionData.option2.equals(ans))
						  opt2.setBackgroundResource(R.drawable.playbuttongreen);
						  else
							if(questionData.option1.equals(ans))
							opt1.setBackgroundResource(R.drawable.playbuttongreen);
						  opt3.setBackgroundResource(R.drawable.playbuttonred);
					  }
					  if(Counter<15)
	 					 {
	 						nextIntent.putExtra("sq", Counter);
	 					 }
	 					 else
	 					 {
	 						 Counter%=14;
	 						nextIntent.putExtra("sq", Counter);
	 					 }
					  nextIntent.putExtra("10num",scor );
					  countdownTimer.cancel();counterTimer.cancel();
					  startActivity(nextIntent);
					  Q9.this.finish();
					   
				  }
		  });
		  exit.setOnClickListener(new View.OnClickListener() {
			   @Override
			   public void onClick(View v) {
				   // Leaving early sends scor to the score screen under "last"; cancelling both
				   // timers keeps a later tick from starting Q10.
				   Intent scoreIntent = new Intent(Q9.this,score.class);
				   scoreIntent.putExtra("last",scor);
				   countdownTimer.cancel();
				   counterTimer.cancel();
				   startActivity(scoreIntent);
					   Q9.this.finish();
				  }
		  });
		  next.setOnClickListener(new View.OnClickListener() {
			   @Override
			   public void onClick(View v) {
				  }
		  });
	    
	  
	}

	
	/**
	 * Back does not call the superclass, so it never leaves the quiz; it only shows a custom
	 * toast.
	 */
	@Override
	public void onBackPressed() { try {
		myToast.cancel();
	} catch (Exception e) {
		e.printStackTrace();
	}
	Context context = getApplicationContext();
    LayoutInflater inflater = getLayoutInflater();
   
    myToast = new Toast(context);
    View popupView = inflater.inflate(R.layout.toast,null);
  
   
    myToast.setView(popupView);
    myToast.setView(popupView);
    // The toast sits at the top right, offset 55 px across and 40 px down, for the short duration.
    myToast.setGravity(Gravity.TOP | Gravity.RIGHT, 55, 40);
    myToast.setDuration(Toast.LENGTH_SHORT);
    myToast.show();myToast.show();
    }
	@Override
	protected void onStop() {
		super.onStop();
		// Pauses the countdown only; counterTimer keeps running, so Counter still grows while the
		// screen is hidden.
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
		// Timer.cancel has no effect when an answer, the timeout or exit has already cancelled the
		// timer, so calling it here again does no harm.
		counterTimer.cancel();
		countdownTimer.cancel();
		dbHelper.close();
	}
}
