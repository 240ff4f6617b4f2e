/*
 * Runs one timed multiple-choice question as the third step of a quiz chain and passes the running
 * score on. onCreate derives a question key from the incoming "sq" extra and loads that question
 * from the database helper. Two timers share the activity's fields: a fast counter whose value
 * becomes the next screen's "sq", and a one-second countdown that reveals the views and moves on
 * when it reaches zero. Tapping an answer button scores it, marks the right and wrong choices,
 * stops both timers and opens Q4 with "4num" and "sq"; the exit button instead opens the score
 * screen.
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

public class Q3 extends Activity {
	Button opt1,opt2,opt3,exit,next,answerButton1,answerButton2,answerButton3;
	TextView qus,timee,number ,resultText,score,contact;
	Gallery imageGallery;
	/**
	 * Seconds left on the countdown; each tick shows the value and then lowers it, so the first
	 * tick shows 48.
	 */
	int TimeCounter=48;
	/**
	 * Counter is raised by the fast timer and later reduced modulo 14 to pick the next question;
	 * scor is the score handed onward.
	 */
	int Counter,scor,hide;
	Typeface custom_font;
	Animation anim;
	/**
	 * Replaced in onCreate by a helper built once the activity is set up; this instance is not the
	 * one opened or closed.
	 */
	SqlLiteDbHelper dbHelper = new SqlLiteDbHelper(this);
	qus_all questionData;
	Toast myToast;
	/**
	 * Set in onStop and cleared in onStart; only the countdown tick checks it, so the fast counter
	 * keeps running while the screen is stopped.
	 */
	boolean stopped;
	Timer counterTimer, countdownTimer;
	@SuppressLint("ParserError")
	@Override
				    public void onCreate(Bundle savedInstanceState) {
				        super.onCreate(savedInstanceState);
				        setContentView(R.layout.qustion1);
				        exit=(Button)findViewById(R.id.button5);
				        opt1=(Button)findViewById(R.id.button2);
				        opt2=(Button)findViewById(R.id.button3);
				        opt3=(Button)findViewById(R.id.button1);
				        next=(Button)findViewById(R.id.button4);
				        imageGallery=(Gallery)findViewById(R.id.gallery1);

				        answerButton1=(Button)findViewById(R.id.Button02);
				        answerButton2=(Button)findViewById(R.id.Button01);
				        answerButton3=(Button)findViewById(R.id.button6);

				        timee=(TextView)findViewById(R.id.textView3);
				        number=(TextView)findViewById(R.id.textView4);
				        score=(TextView)findViewById(R.id.textView6);
				        resultText=(TextView)findViewById(R.id.textView2);
						number.setText("3");
				        	resultText.setVisibility(View.INVISIBLE);
				        
							Intent intent=getIntent();
					        // The score so far arrives as "3num" and defaults to 0 when the extra
					        // is absent.
					        int startScore=intent.getIntExtra("3num", 0);
					        int sq=intent.getIntExtra("sq", 0);
					        // An sq of 0 maps to offset 14, so the key runs from 29 to 42; for
					        // example sq 0 gives key 42 and sq 9 gives key 37.
					        int offset;
					        if(sq==0){offset=14;
					        }else{
					        	offset=sq;
					        }
					       	int questionKey=28+offset;
					       	scor=startScore;
					       	score.setText(String.valueOf(startScore)+"/15");
					       		
					       	// A gallery background is set only for the even keys 30 to 42, from
					       	// n15 to n21; an odd key keeps the layout's own background.
					       	if(questionKey==30){
					        	imageGallery.setBackgroundResource(R.drawable.n15);
					        }
					        if(questionKey==32){
					        	imageGallery.setBackgroundResource(R.drawable.n16);
					        }
					        if(questionKey==34){
					        	imageGallery.setBackgroundResource(R.drawable.n17);
					        }
					        if(questionKey==36){
					        	imageGallery.setBackgroundResource(R.drawable.n18);
					        }
					        if(questionKey==38){
					        	imageGallery.setBackgroundResource(R.drawable.n19);
					        }
					        if(questionKey==40){
					        	imageGallery.setBackgroundResource(R.drawable.n20);	
					        }
					        if(questionKey==42){
					        	imageGallery.setBackgroundResource(R.drawable.n21);	
					        }

		


				        qus=(TextView)findViewById(R.id.textView1);
				    	custom_font=Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
				    	qus.setTypeface(custom_font,Typeface.BOLD);
					opt1.setTypeface(custom_font);
					 opt2.setTypeface(custom_font);
					opt3.setTypeface(custom_font);
								
					dbHelper=new SqlLiteDbHelper(this);
					try {
						// The database is copied from assets before being opened; an IOException
						// is only printed, and opening goes ahead anyway.
						dbHelper.CopyDataBaseFromAsset();
					} catch (IOException e) {
						e.printStackTrace();
					}
					dbHelper.openDataBase();
					questionData =new qus_all();
					questionData = dbHelper.getQuestion(String.valueOf(questionKey));
					String filteredText=""; 
					
					// drop digits at positions 3..5 of the question text
					for(int x=0;x<questionData.qus_list.toCharArray().length;x++){
						if ((2 < x) && (x < 6)){
						    int ch = questionData.qus_list.toCharArray()[x];
						    if((47 < ch) && (ch < 58)){
						    	}else{
						    	filteredText += questionData.qus_list.toCharArray()[x];
						    	}
						}else{
							filteredText += questionData.qus_list.toCharArray()[x];
					    }
					}
					qus.setText(questionData.qus_list+" "+questionData.option1+"\n"+questionData.option2+"\n"+questionData.option3+"\n"+questionData.ans);
					// The filtered question text is the one left on screen, since it replaces the
					// text set just before.
					qus.setText(filteredText);
				opt1.setText("A) "+questionData.option1);
				opt2.setText("B) "+questionData.option2);
				opt3.setText("C) "+questionData.option3);
				// ans is compared with each option's text by equals, so an option counts as right
				// only when its text matches exactly.
				final String ans=questionData.ans;	
			
			// One intent collects the "sq" and "4num" extras from whichever path ends the
			// question: timeout or an answer tap.
			Intent nextIntent = new Intent(this,Q4.class);
				
				counterTimer=new Timer();
				// After a one-second delay Counter is raised on the UI thread every 10 ms, so its
				// value depends on how long the question stays open.
				counterTimer.scheduleAtFixedRate(new TimerTask()
				{
					@Override
					public void run()
					{
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {//count +1 every 10 ms
								Counter++;
								
							}
					    });
					}
				},1000, 10);
			    anim = AnimationUtils.loadAnimation(this, R.anim.rot);
			
		  countdownTimer=new Timer();
		  // Each tick runs on the UI thread one second apart, after a one-second delay.
		  countdownTimer.scheduleAtFixedRate(new TimerTask()
			{
				@Override
				public void run()
				{
					runOnUiThread(new Runnable() 
					{		
						@Override
						public void run() 
						{
							if (stopped) return;
							timee.setText(String.valueOf(TimeCounter));//conutdown 
							TimeCounter -=1;
							hide--;
								Animation slideInTop =  AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_in_top);
								Animation	slideInBottom = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_in_bottom);
							   	// The first tick lowers TimeCounter from 48 to 47, which brings in
							   	// the gallery and the three option buttons; the second tick, at
							   	// 46, brings in the answer buttons.
							   	if(TimeCounter==47){
							    	imageGallery.setVisibility(View.VISIBLE);
							    	imageGallery.setAnimation(slideInTop);
							    		 opt1.setVisibility(View.VISIBLE);
									    opt2.setVisibility(View.VISIBLE);
									    opt3.setVisibility(View.VISIBLE);
									    opt1.setAnimation(anim);
									    opt2.setAnimation(anim);
									    opt3.setAnimation(anim);
								}
								
								if(TimeCounter==46){
									answerButton1.setAnimation(slideInBottom);
									answerButton2.setAnimation(slideInBottom);
									answerButton3.setAnimation(slideInBottom);
									answerButton1.setVisibility(View.VISIBLE);
									answerButton2.setVisibility(View.VISIBLE);
									answerButton3.setVisibility(View.VISIBLE);
								 }
								
								// Reached on the tick that shows 1; the score passed on is the
								// incoming score, since no answer was given.
								if(TimeCounter==0){
									nextIntent.putExtra("4num", scor);
								// Values 0 to 14 pass as they are; larger ones are reduced, for
								// example 4700 % 14 = 10.
								if(Counter<15){
									nextIntent.putExtra("sq", Counter);
								}else{ Counter=Counter%14;
			        	    		nextIntent.putExtra("sq", Counter);
			        	    		}
									// finish only schedules the close, so the timers are still
									// cancelled and Q4 is still started in the same tick.
									finish();
									countdownTimer.cancel();
									counterTimer.cancel();
									startActivity(nextIntent);}
							
						}
					});

				}
			},1000, 1000);
	      
				answerButton1.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                    	// Counter is reduced first, so it is already between 0 and 13 when it is
                    	// checked against 15 further down.
                    	Counter=Counter%14;
                    	// All six buttons are disabled at once so a second tap cannot score again
                    	// before Q4 opens.
                    	hide=5;
                    	nextIntent.putExtra("sq", Counter);
                    	opt1.setEnabled(false);//disable button 
                    	opt2.setEnabled(false);
                    	opt3.setEnabled(false);
                    	answerButton1.setEnabled(false);
                    	answerButton2.setEnabled(false);
                    	answerButton3.setEnabled(false);
                		// A right answer adds one to the incoming score; a wrong one keeps it and
                		// marks the right option green, if another option matches ans, and the
                		// chosen one red.
                		if(questionData.option1.equals(ans)){
                			scor=startScore+1;
                			opt1.setBackgroundResource(R.drawable.playbuttongreen);
                	    	resultText.setText("Right");
                	    	resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
                	    	}else{
                	    		scor=startScore;
                	    	resultText.setText("Wrong");
                	    	
                	    	resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
                	    	if(questionData.option2.equals(ans)){
                	    		opt2.setBackgroundResource(R.drawable.playbuttongreen);
                	    	}else if(questionData.option3.equals(ans)){
                	    		opt3.setBackgroundResource(R.drawable.playbuttongreen);
                	    	}
                	    	opt1.setBackgroundResource(R.drawable.playbuttonred);
                	    	}
                		if(Counter<15){
        	    		nextIntent.putExtra("sq", Counter);
        	    	}else{Counter=Counter%14;
        	    		nextIntent.putExtra("sq", Counter);
        	    		}
                		// "4num" carries the score Q4 reads as its starting score.
                		nextIntent.putExtra("4num", scor);
                    	countdownTimer.cancel();
                		counterTimer.cancel();
                		startActivity(nextIntent);
                		finish();
                    }

                });
				
				answerButton2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                    	// Same steps as the first answer button, for option B.
                    	Counter=Counter%14;
                    	hide=5;
                    	answerButton1.setEnabled(false);
                    	answerButton2.setEnabled(false);
                    	answerButton3.setEnabled(false);
                    	nextIntent.putExtra("sq", Counter);
                    	opt1.setEnabled(false);
                    	opt2.setEnabled(false);
                    	opt3.setEnabled(false);
                		// Right adds one to the incoming score; otherwise option A or C is marked
                		// green, if it matches ans, and B red.
                		if(questionData.option2.equals(ans)){
                			 scor=startScore+1;
                			 opt2.setBackgroundResource(R.drawable.playbuttongreen);
                	    	resultText.setText("Right");
                	    	resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
                	    	}else{
                	    		scor=startScore;
                	    	resultText.setText("Wrong");
                	    	resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
                	    	if(questionData.option1.equals(ans)){
                	    		opt1.setBackgroundResource(R.drawable.playbuttongreen);
                	    	}else if(questionData.option3.equals(ans)){
                	    		opt3.setBackgroundResource(R.drawable.playbuttongreen);
                	    	}
                	    	opt2.setBackgroundResource(R.drawable.playbuttonred);
                	    	} 	
                		if(Counter<15){
     	    		nextIntent.putExtra("sq", Counter);
     	    	}else{Counter=Counter%14;
     	    		nextIntent.putExtra("sq", Counter);
     	    		}
                		nextIntent.putExtra("4num", scor);
                    	countdownTimer.cancel();
                		counterTimer.cancel();
                		startActivity(nextIntent);
                		finish();
                    
                }
                });      
				
				answerButton3.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                    	// Same steps as the other answer buttons, for option C.
                    	hide=5;
                    	answerButton1.setEnabled(false);
                    	answerButton2.setEnabled(false);
                    	answerButton3.setEnabled(false);
                    	Counter=Counter%14;
                    	nextIntent.putExtra("sq", Counter);
                    	opt1.setEnabled(false);
                    	opt2.setEnabled(false);
                    	opt3.setEnabled(false);
                		// Right adds one to the incoming score; otherwise option B or A is marked
                		// green, if it matches ans, and C red.
                		if(questionData.option3.equals(ans)){
                			 scor=startScore+1;
                			 opt3.setBackgroundResource(R.drawable.playbuttongreen);
                	    	  resultText.setText("Right");
                	    	  resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
                	    	 }else{
                	    		scor=startScore;
                	    	 resultText.setText("Wrong");
                	    	 resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);

                	    	 if(questionData.option2.equals(ans)){
                	    		 opt2.setBackgroundResource(R.drawable.playbuttongreen);
                	    	}else if(questionData.option1.equals(ans)){
                	    		opt1.setBackgroundResource(R.drawable.playbuttongreen);
                	    	}
                	 opt3.setBackgroundResource(R.drawable.playbuttonred);
                	    	}	
                		 if(Counter<15){
     	    		    nextIntent.putExtra("sq", Counter);
     	    	 }else{Counter=Counter%14;
     	    		 nextIntent.putExtra("sq", Counter);
     	    		}
                 		 nextIntent.putExtra("4num", scor);
                		 countdownTimer.cancel();
                		 counterTimer.cancel();
                		 startActivity(nextIntent);
                		 finish();
                     }

                 });  
			    	exit.setOnClickListener(new View.OnClickListener() {
	                    public void onClick(View v) {
	                    	// The score screen receives the current scor as "last".
	                    	Intent scoreIntent=new Intent(Q3.this,score.class);
	                    	scoreIntent.putExtra("last", scor);
	                    	countdownTimer.cancel();
	                		counterTimer.cancel();
	                		
	                		startActivity(scoreIntent);
	                		finish();
	                    }
	                });  
				     next.setOnClickListener(new View.OnClickListener() {
		                    public void onClick(View v) {

		                	   
		                    }
	              });
		
				   
	}

	@Override
	public void onBackPressed(){//exit toast
		  // The previous toast is cancelled so presses do not queue; on the first press myToast is
		  // still null, and the exception is caught and printed.
		  try{
	    		 myToast.cancel();
	    	 }catch (Exception e) {
					
	    		 e.printStackTrace();
			}
	        // super.onBackPressed is not called, so Back only shows the toast and the screen stays
	        // open.
	        Context context = getApplicationContext();
	        LayoutInflater layoutInflater = getLayoutInflater();

	        myToast = new Toast(context);
	       
	        View layout = layoutInflater.inflate(R.layout.toast,null);   
	       
	       
	        myToast.setView(layout);
	        myToast.setView(layout);
	      
	        // The custom toast layout is placed at the top right corner, 55 px in from the edge
	        // and 40 px down.
	        myToast.setGravity(Gravity.RIGHT | Gravity.TOP, 55, 40);
	        myToast.setDuration(Toast.LENGTH_SHORT);
	        myToast.show();
	        myToast.show();
	       }

		@Override
	    protected void onStop() {
	            super.onStop();
	            // Freezes the countdown while hidden; TimeCounter keeps its value and resumes from
	            // it after onStart.
	            stopped = true;
	            try{
	            	// myToast is null if Back was never pressed; the exception is caught and
	            	// printed.
	            	myToast.cancel();
	            }catch (Exception e) {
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
		// Timer.cancel can be called more than once, so cancelling again after an answer or
		// timeout has no further effect.
		counterTimer.cancel();
		countdownTimer.cancel();
		dbHelper.close();
	}
}
