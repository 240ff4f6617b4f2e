/*
 * Runs one timed multiple-choice question screen: it loads question number "sq" from the SQLite
 * helper, shows it with three options and a picture, and then hands the running score to the next
 * screen. Two timers work together. One bumps Counter about every 10 ms, and its value modulo 14
 * picks the next question number. The other counts a 48-second countdown, reveals the widgets on
 * its first two ticks, and advances when it reaches zero. Whichever comes first, an answer tap or
 * the countdown, cancels both timers, starts Q2 with "sq" and "2num", and finishes this screen.
 */
package rto.aleznder;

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

public class Q1 extends Activity  {

	
    Button exit;
   		Toast myToast;
		/**
		 * Back does not call super, so it never closes the screen and only shows the custom toast
		 * at the top right.
		 */
		@Override
		public void onBackPressed() {
			// On the first press myToast is still null, so cancel throws and the catch absorbs it;
			// later presses dismiss the previous toast before a new one is built.
			try {
	            myToast.cancel();
	        } catch (Exception e) {
	            e.printStackTrace();  
	        }
			 Context context = getApplicationContext();

			    LayoutInflater inflater = getLayoutInflater();

			    myToast = new Toast(context);

			  View  toastRoot = inflater.inflate(R.layout.toast, null);

			    myToast.setView(toastRoot);
			    myToast.setView(toastRoot);
			    myToast.setGravity(Gravity.TOP | Gravity.RIGHT,55, 40);

			  myToast.setDuration(Toast.LENGTH_SHORT);
			  myToast.show();
			  myToast.show();
		}
		@Override
		protected void onStop() {
			super.onStop();
			// The countdown tick returns early while this flag is set, but the Counter timer keeps
			// running.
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
			// Both timers are plain Timer threads that outlive the Activity unless cancelled here.
			countdownTimer.cancel();
			counterTimer.cancel();
			dbHelper.close();
		}
		/**
		 * Countdown seconds left; starts at 48, and each unstopped tick shows the value before
		 * decrementing it.
		 */
		int TimeCounter=48;
	    /**
	     * Raised on the UI thread every 10 ms by counterTimer; its elapsed-time value becomes the
	     * pseudo-random next question number.
	     */
	    int Counter;
	    int hide;
	    /**
	     * Score handed on as "2num" or "last"; it is the incoming score, plus 1 only when the
	     * tapped option matches the answer.
	     */
	    int scor;
	    boolean stopped;
	    Timer countdownTimer, counterTimer;
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.qustion1);
			{
				this.exit = (Button) this.findViewById(R.id.button5);
				this.opt1 = (Button)this.findViewById(R.id.button2);
				this.opt2 = (Button)this.findViewById(R.id.button3);
				this.opt3 = (Button)this.findViewById(R.id.button1);
				this.next = (Button) this.findViewById(R.id.button4);
				this.imageGallery = (Gallery)findViewById(R.id.gallery1);
				this.answerButton1 = (Button)this.findViewById(R.id.Button02);
				this.answerButton2 = (Button)this.findViewById(R.id.Button01);
				this.answerButton3 = (Button)this.findViewById(R.id.button6);		
				 this.timee=(TextView)this.findViewById(R.id.textView3);
				 this.number=(TextView)this.findViewById(R.id.textView4);
				 this.score=(TextView)this.findViewById(R.id.textView6);
				number.setText("1");
				Intent intent = getIntent();
				// Score carried in from the previous screen, defaulting to 0 when the extra is
				// absent.
				final int initialScore= intent.getIntExtra("1num", 0);
				 int sq = intent.getIntExtra("sq", 0);
                // A missing or zero "sq" falls back to question 14.
                if(sq==0){sq=14;}

				scor=initialScore;
				score.setText(String.valueOf(initialScore)+"/15");
				// Only the even values 2 to 14 set a background; any other sq leaves the gallery's
				// layout background unchanged.
				if(sq==2){imageGallery.setBackgroundResource(R.drawable.n1);}
                if(sq==4){imageGallery.setBackgroundResource(R.drawable.n2);}
                if(sq==6){imageGallery.setBackgroundResource(R.drawable.n3);}
        		if(sq==8){imageGallery.setBackgroundResource(R.drawable.n4);}	
        		if(sq==10){imageGallery.setBackgroundResource(R.drawable.n5);}	
        		if(sq==12){imageGallery.setBackgroundResource(R.drawable.n6);}
        		if(sq==14){imageGallery.setBackgroundResource(R.drawable.n7);}

				
				this.qus =(TextView)this.findViewById(R.id.textView1); 
				 this.custom_font = Typeface.createFromAsset(getAssets(),"fonts/font1.ttf");
	    		  qus.setTypeface(custom_font,Typeface.BOLD);
	    		  opt1.setTypeface(custom_font);
	    		  opt2.setTypeface(custom_font);
	    		  opt3.setTypeface(custom_font);
	    		  
	    		  dbHelper = new SqlLiteDbHelper(Q1.this);
			 		        // An IOException from the copy is only printed, and the database is
			 		        // opened anyway.
			 		        try {

			 		        	dbHelper.CopyDataBaseFromAsset();

			 		        } catch (IOException e) {

			 		            e.printStackTrace();

			 		        }
			 		      
			 		        dbHelper.openDataBase();
			 		  
			 		       questionData  = new qus_all();
			 	           
			 		    	// The question row is looked up by the string form of sq, for example
			 		    	// "14".
			 		    	questionData=dbHelper.getQuestion(String.valueOf(sq));
								
								 char[] chars = questionData.qus_list.toCharArray();
								 String filteredText = "";
								 
								 // drop the digits at positions 3 to 5 of the question text
								 for (int i = 0; i < chars.length; i++) {
								 	if (i <= 2 || i >= 6) {
								 		filteredText += chars[i];
								 	} else if ( chars[i] < '0' || chars[i] > '9' ) {
								 		filteredText += chars[i];
								 	}
								 }
								 qus.setText(questionData.qus_list + " " +questionData.option1 +"\n"+questionData.option2+"\n"+questionData.option3+"\n"+questionData.ans);
								 qus.setText(filteredText);
						    		   	
						    		   	 opt1.setText("A) "+questionData.option1);
				 		   	 opt2.setText("B) "+questionData.option2);
				 		   	opt3.setText("C) "+questionData.option3);
				 		    
				 		  // Held in a final local so the listeners can compare each option's text
				 		  // with it using equals.
				 		  final String ans = questionData.ans;
				 		         // Shared by the countdown and the three answer listeners; each
				 		         // writes its own "sq" and "2num" before starting it.
				 		         final Intent nextIntent= new Intent(Q1.this,rto.aleznder.Q2.class);
				 			   
				 		       counterTimer = new Timer();

				 		        // Starts after 1 s and then fires every 10 ms; posting to the UI
				 		        // thread keeps Counter's writes on the same thread as the
				 		        // listeners that read it.
				 		        counterTimer.scheduleAtFixedRate(new TimerTask(){

				 		                @Override

				 		                public void run() {

				 		                    runOnUiThread(new Runnable() 

				 		                    {

				 		                        @Override

				 		                        public void run() {

				 		                            Counter++;

				 		                        }

				 		                    });

				 		                }

				 		            }, 1000, 10);
				 		        anim = AnimationUtils.loadAnimation(Q1.this, R.anim.rot);
				 		        		
				 		        		
				 		        		countdownTimer = new Timer();
							 		   // Ticks once a second after a 1 s delay; the work runs on
							 		   // the UI thread because it touches views.
							 		   countdownTimer.scheduleAtFixedRate(new TimerTask(){

							 		                @Override

							 		               
							 									public void run()

							 		                     {


							 		                    runOnUiThread(new Runnable()

							 		                    {

							 		                        @Override

							 		                        public void run() {

							 		                        	if (stopped) return;
							 		                        	timee.setText(String.valueOf(TimeCounter));
							 		                        	TimeCounter--;
							 		                        	hide --;
							 		                        	
							 		                        	Animation slideInTop = AnimationUtils.loadAnimation(getApplicationContext(), R. anim.slide_in_top);
							 		                            Animation slideInBottom = AnimationUtils.loadAnimation(getApplicationContext(), R. anim.slide_in_bottom);
							 		                       
							 		                            
							 		                            		// The first tick shows 48 and leaves 47, so the
							 		                            		// gallery and options appear about one second in.
							 		                            		if(TimeCounter==47){imageGallery.setVisibility(View.VISIBLE);
							 		                            			imageGallery.setAnimation(slideInTop);
									 		                             opt1.setVisibility(View.VISIBLE);
									 		                             opt2.setVisibility(View.VISIBLE);
									 		                             opt3.setVisibility(View.VISIBLE);
									 		                             
									 		                            opt1.setAnimation(anim);
									 		                            opt2.setAnimation(anim);
									 		                            opt3.setAnimation(anim);
							 		                            		}
							 		                            		// One tick later the three answer buttons slide in
							 		                            		// from the bottom.
							 		                            		if(TimeCounter==46){
							 		                            			 answerButton1.setAnimation(slideInBottom);
									 		                            answerButton2.setAnimation(slideInBottom);
									 		                            answerButton3.setAnimation(slideInBottom);
									 		                                answerButton1.setVisibility(View.VISIBLE);
									 		                                answerButton2.setVisibility(View.VISIBLE);
									 		                                answerButton3.setVisibility(View.VISIBLE);
							 		                            		}
							 		                            		// Reached after the tick that displayed 1, so about
							 		                            		// 48 unstopped seconds after the screen opens.
							 		                            		if(TimeCounter==0){
							 		                             			
							 		                            		nextIntent.putExtra("2num", scor);
							 		                            		// Below 15 the raw count is sent; otherwise it is
							 		                            		// wrapped, for example 1500 % 14 = 2 (1498 = 14 ×
							 		                            		// 107).
							 		                            		if(Counter<15){
							 		                            		
							 		                            			nextIntent.putExtra("sq", Counter);
							 		                            		}
									 		                        	if(Counter>=15){
									 		                        			
									 		                        			Counter=Counter%14;
									 		                        			nextIntent.putExtra("sq", Counter);
									 		                        		
									 			 		                        	}
									 		                            // Both timers are cancelled before leaving so
									 		                            // neither keeps posting to a finished Activity.
									 		                            countdownTimer.cancel();
							 		                            	counterTimer.cancel();
							 		                            	startActivity(nextIntent);
							 		                        		finish();
							 		                       
							 		                            }
							 		                        }

							 		                    });

							 		                }

							 		            }, 1000,1000);
		    
		        	// Each answer listener follows the same flow: disable every button so only one
		        	// tap counts, score against initialScore, colour the options, wrap Counter to
		        	// 0–13, and move on.
		        	answerButton1.setOnClickListener(new View.OnClickListener() {
		        		
    					@Override
    					public void onClick(View arg0) {
    						Counter=Counter%14;
        					hide = 5;
    						nextIntent.putExtra("sq", Counter);
    						opt1.setEnabled(false);
    		            	opt2.setEnabled(false);
    		            	opt3.setEnabled(false);
	    		        	answerButton1.setEnabled(false);
	    		        	answerButton2.setEnabled(false);
	    		        	answerButton3.setEnabled(false);
    						// Correct: option 1 turns green and the score gains one.
    						if(questionData.option1.equals(ans))
    						{
    							
    							scor=initialScore+1;
    							
    							
    							opt1.setBackgroundResource(R.drawable.playbuttongreen);
    						
    						}
    						else{
    							// Wrong: the option matching the answer is shown green, and option
    							// 1 is marked red; scoring from initialScore means a retap could
    							// never add twice.
    							scor=initialScore;
    							if(questionData.option2.equals(ans))
    							{opt2.setBackgroundResource(R.drawable.playbuttongreen);}
    							else if(questionData.option3.equals(ans))
    							{opt3.setBackgroundResource(R.drawable.playbuttongreen);}
    							opt1.setBackgroundResource(R.drawable.playbuttonred);
    							
    						}
    						// Recomputed after the colouring, so the value sent is the wrapped
    						// Counter at the moment of the tap.
    						Counter=Counter%14;
    						nextIntent.putExtra("sq", Counter);
    						nextIntent.putExtra("2num", scor);
    						countdownTimer.cancel();
	                    	counterTimer.cancel();
	                    	startActivity(nextIntent);
	                    	finish();
    					}

    				});
		        	
		        	// Same flow as answerButton1, but it checks and marks option 2.
		        	answerButton2.setOnClickListener(new View.OnClickListener() {

    					@Override
    					public void onClick(View arg0) {
    						answerButton1.setEnabled(false);
    		        	    answerButton2.setEnabled(false);
    		        	    answerButton3.setEnabled(false);
    					
                        	Counter=Counter%14;
    						hide = 5;
    						nextIntent.putExtra("sq", Counter);
    		            	
    		            	opt1.setEnabled(false);
    		            	opt2.setEnabled(false);
    		            	opt3.setEnabled(false);
    						// Correct: option 2 turns green, and the score becomes the incoming
    						// score plus one.
    						if(questionData.option2.equals(ans))
    						{
    							scor=initialScore+1;
    							opt2.setBackgroundResource(R.drawable.playbuttongreen);
    						
    						}
    						else{
    							// Wrong: option 2 is marked red, and whichever of option 1 or 3
    							// matches the answer turns green.
    							scor=initialScore;
    							opt2.setBackgroundResource(R.drawable.playbuttonred);
    							
    							if(questionData.option1.equals(ans))
    							{opt1.setBackgroundResource(R.drawable.playbuttongreen);}
    							else if(questionData.option3.equals(ans))
    							{opt3.setBackgroundResource(R.drawable.playbuttongreen);}
    														}

    						Counter=Counter%14;
    						nextIntent.putExtra("sq", Counter);
    						nextIntent.putExtra("2num", scor);
    						countdownTimer.cancel();
	                    	counterTimer.cancel();
	                    	startActivity(nextIntent);
	                    	finish();
    					}

    				});
		        	
		        	// Same flow as answerButton1, but it checks and marks option 3.
		        	answerButton3.setOnClickListener(new View.OnClickListener() {

    					@Override
    					public void onClick(View arg0) {
    		            	
    		            	hide = 5;
    		            	Counter=Counter%14;
    						nextIntent.putExtra("sq", Counter);
    		            	opt1.setEnabled(false);
    		            	opt2.setEnabled(false);
    		            	opt3.setEnabled(false);
		        	answerButton1.setEnabled(false);
		        	answerButton2.setEnabled(false);
		        	answerButton3.setEnabled(false);
    					
    						// Correct: option 3 turns green, and the score becomes the incoming
    						// score plus one.
    						if(questionData.option3.equals(ans))
    						{
    							scor=initialScore+1;
    							opt3.setBackgroundResource(R.drawable.playbuttongreen);

    						}
    						else{
    							// Wrong: option 3 is marked red, and whichever of option 2 or 1
    							// matches the answer turns green.
    							scor=initialScore;
    							opt3.setBackgroundResource(R.drawable.playbuttonred);
    							if(questionData.option2.equals(ans))
    							{opt2.setBackgroundResource(R.drawable.playbuttongreen);}
    							else if(questionData.option1.equals(ans))
    							{opt1.setBackgroundResource(R.drawable.playbuttongreen);}
    							
    						}
    						Counter=Counter%14;
    						nextIntent.putExtra("sq", Counter);
    						nextIntent.putExtra("2num", scor);
    						countdownTimer.cancel();
	                    	counterTimer.cancel();
	                    	startActivity(nextIntent);
	                    	finish();
    					}

    				});
			
		        		// Ends the quiz early: the score so far goes to the score screen as
		        		// "last", and no next-question intent is started.
		        		exit.setOnClickListener(new View.OnClickListener() {
		                    @Override
		                    public void onClick(View v) {
		                    	
		                    	// Built from scor as it is when Exit is tapped.
		                    	Intent scoreIntent= new Intent(Q1.this,rto.aleznder.score.class);
		                    	scoreIntent.putExtra("last", scor);
		                        // Both timers are cancelled first so the countdown cannot also
		                        // start Q2 after this screen is gone.
		                        countdownTimer.cancel();
		                    	counterTimer.cancel();
		                        finish();
		                        startActivity(scoreIntent);

		                    }
		        		});
		        		
			}
			  
		}
		TextView contact;
		qus_all questionData; 
    /**
     * onCreate replaces this helper with one built from the running Activity; getQuestion and
     * onDestroy's close use that one.
     */
    SqlLiteDbHelper dbHelper = new SqlLiteDbHelper(this);
    Button answerButton3;
    Button answerButton2;
    Button answerButton1;
    Gallery imageGallery;
	Animation anim;
  
    Button next;
    
    Button opt1;
    Button opt2;
    Button opt3;
    Typeface custom_font; 
	TextView qus;
	TextView timee;
	 TextView number;
	 TextView score;


}
