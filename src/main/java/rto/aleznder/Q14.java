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
 * Question 14 screen: loads one question row, runs a 48-tick countdown, accepts one answer, then
 * passes the score and the next row key to Q15.
 */
public class Q14 extends Activity {
	
	Typeface custom_font;
	Animation anim;
	Gallery im,wr;
	Button exit,opt1,opt2,opt3,next,b1,b2,b3;
    int scor,hide,Counter,TimeCounter = 48;
    TextView qus,timee,number,score,or,contact;
    
    Toast myToast;
    SqlLiteDbHelper dbHelper = new SqlLiteDbHelper(this);
    qus_all questionData;
    boolean stopped;
    Timer pm, tm;
    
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
		
		im = (Gallery)findViewById(R.id.gallery1);
		wr = (Gallery)findViewById(R.id.gallery2);
		
		b1 = (Button)findViewById(R.id.Button02);
		b2 = (Button)findViewById(R.id.Button01);
		b3 = (Button)findViewById(R.id.button6);
		
		timee = (TextView)findViewById(R.id.textView3);
		number = (TextView)findViewById(R.id.textView4);
		score = (TextView)findViewById(R.id.textView6);
		or = (TextView)findViewById(R.id.textView2);
		number.setText("14");
		
		or.setVisibility(View.INVISIBLE);
		Intent g = getIntent();
		// Incoming score, 0 when absent, shown out of 15.
		int a =  g.getIntExtra("14num",0);
		 int tim = g.getIntExtra("sq", 0);
		 if(tim == 0) {tim = 14;}
		 // The row key is sq plus 182, with a missing or zero sq taken as 14; for example sq 5
		 // gives 187 and no sq gives 196.
		 tim = tim+ 168 +14;
		scor = a;
		score.setText(String.valueOf(a) + "/"+ (15));
		
		 
		 if(tim ==16) {im.setBackgroundResource(R.drawable.n8);}
		 if(tim ==18) {im.setBackgroundResource(R.drawable.n9);}
		 if(tim ==20) {im.setBackgroundResource(R.drawable.n10);}
		 if(tim ==22) {im.setBackgroundResource(R.drawable.n11);}
		 if(tim ==24) {im.setBackgroundResource(R.drawable.n12);}
		 if(tim ==26) {im.setBackgroundResource(R.drawable.n13);}
		 if(tim ==28) {im.setBackgroundResource(R.drawable.n14);} 
		
		qus = (TextView)findViewById(R.id.textView1);
		 custom_font = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
		 qus.setTypeface(custom_font,Typeface.BOLD);
		 
		 opt1.setTypeface(custom_font);
		 opt2.setTypeface(custom_font);
		 opt3.setTypeface(custom_font);
		 
		 dbHelper = new SqlLiteDbHelper(this);	
		 try {
				// A failed copy is only logged, and the database is still opened afterwards.
				dbHelper.CopyDataBaseFromAsset();
			} catch (IOException e) {

				e.printStackTrace();
			}
		    int st = tim;
		    
		    dbHelper.openDataBase();
			questionData = new qus_all();
			questionData = dbHelper.getQuestion(String.valueOf(st));
			String qus_tv ="";
			char[] charArray =questionData.qus_list.toCharArray();

			// copy the question text, dropping digits at positions 3 to 5
	        for(int i = 0; i < charArray.length; i++) {
	            	// Only indices 3, 4 and 5 are filtered, and 48 to 57 are the ASCII digits; "Q.
	            	// 12 what" loses indices 3 and 4 and becomes "Q.  what".
	            	if(i > 2 && i < 6) {

	            		int ascii  = charArray[i];
	            		if((47 < ascii) && (ascii < 58)) {
	            			continue;
	            		}
	            		else
	            			qus_tv = qus_tv+ charArray[i];
	            	}
	            	else
	            		qus_tv = qus_tv+ charArray[i];

	        }
	            
		    
	            qus.setText(questionData.qus_list+" "+ questionData.option1+"\n"+ questionData.option2+
	            		"\n"+ questionData.option3+"\n"+ questionData.ans);
	            qus.setText(qus_tv);
	            
	            opt1.setText("A) "+ questionData.option1);
	            opt2.setText("B) "+ questionData.option2);
	            opt3.setText("C) "+ questionData.option3);
	            
	           
		 
		final String ans = questionData.ans;
		final Intent p = new Intent(this,Q15.class);
		pm = new Timer();
		TimerTask doAsynchronousTask1 = new TimerTask() {
	    	
	    	@Override public void run() {
		    		
		                       
		          runOnUiThread(new Runnable() { 
		                       @Override public void run() { 
                     
		                    	   // Counter changes on the UI thread, so the click handlers that
		                    	   // read and reduce it never run at the same time as this
		                    	   // increment.
		                    	   Counter++;
				     	}}); 
		        }};
		        
		    // Counter climbs about a hundred times a second, and its value when the screen ends
		    // becomes the next sq, so the next row depends on how long this screen stayed open.
		    pm.scheduleAtFixedRate(doAsynchronousTask1, 1000, 10); 
		    
		    wr.setVisibility(View.INVISIBLE);
		    anim = AnimationUtils.loadAnimation(this, rto.aleznder.R.anim.rot);
		    tm = new Timer();
	    	    
	    	    TimerTask doAsynchronousTask = new TimerTask() { 
	    	    @Override public void run() {
	    	    	runOnUiThread(new Runnable() { 
	                         @Override public void run() { 
	    	    
	                        	 if (stopped) return;
	                        	 // The value is shown before the decrement, so the first tick
	                        	 // shows 48 and the tick that shows 1 brings TimeCounter to 0 and
	                        	 // leaves, about 48 seconds after start.
	                        	 timee.setText(String.valueOf(TimeCounter));
		    	    	     TimeCounter--;
		    	    	     // hide starts at 0 and goes negative on the first tick, so it reaches
		    	    	     // 0 only five ticks after an answer click sets it to 5.
		    	    	     hide--;
		    	    	     
		    	    	     if(hide == 0) {
		    	    	    	 wr.setVisibility(View.INVISIBLE);
		    	    	    	 
		    	    	     }
		    	    	     
		    	    	     Animation anim1 = AnimationUtils.loadAnimation(getApplicationContext(), rto.aleznder.R.anim.slide_in_top);
		    	    	     Animation anim2 = AnimationUtils.loadAnimation(getApplicationContext(), rto.aleznder.R.anim.slide_in_bottom);
		    	    	     // The image and options appear after the first tick, and the answer
		    	    	     // buttons one tick later.
		    	    	     if(TimeCounter == 47) {
		    	    	    	 
		    	    	    	 im.setVisibility(View.VISIBLE);
		    	    	    	 im.setAnimation(anim1);
		    	    	    	 
		    	    	    	 opt1.setVisibility(View.VISIBLE);
		    	    	    	 opt2.setVisibility(View.VISIBLE);
		    	    	    	 opt3.setVisibility(View.VISIBLE);
		    	    	    	 
		    	    	    	 opt1.setAnimation(anim);
		    	    	    	 opt2.setAnimation(anim);
		    	    	    	 opt3.setAnimation(anim);
		    	    	    	 
		    	    	     }
		    	    	     if(TimeCounter == 46) {
		    	    	    	 b1.setAnimation(anim2);
		    	    	    	 b2.setAnimation(anim2);
		    	    	    	 b3.setAnimation(anim2); 
		    	    	    	 
		    	    	    	 b1.setVisibility(View.VISIBLE);
		    	    	    	 b2.setVisibility(View.VISIBLE);
		    	    	    	 b3.setVisibility(View.VISIBLE);
	    	    	    	 
		    	    	     }
		    	    	     
		    	    	     if(TimeCounter == 0) {
	    	    	    	 
	    	    	    	 p.putExtra("15num", scor);
	    	    	    	 // Values up to 14 pass unchanged; larger ones are reduced modulo 14
	    	    	    	 // into 0 to 13, so 250 becomes 12.
	    	    	    	 if(Counter < 15) {
	    	    	    		 p.putExtra("sq", Counter);
	    	    	    	 }
	    	    	    	 else {
	    	    	    		 Counter = (Counter % 14);
	    	    	    		 p.putExtra("sq", Counter);
	    	    	    	 }
	    	    	    	    // java.util.Timer threads keep running after finish() until
	    	    	    	    // cancelled, and would keep posting work for a finished screen.
	    	    	    	    tm.cancel();
	    	    	    	    pm.cancel();
	    	    	    	    
	    	    	            startActivity(p);
	    	    	            finish();
	    	    	     }
		     	    	    	 }}); 
		        }};
		        
		    tm.scheduleAtFixedRate(doAsynchronousTask, 1000, 1000);
		    
		    b1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					wr.setVisibility(View.VISIBLE);
    	    		wr.startAnimation(anim);
    	    		// Counter is reduced to 0 to 13 here, so the check further down always takes
    	    		// its first branch.
    	    		Counter = (Counter % 14);
				    // Disabling every answer and option button stops a second tap from scoring
				    // again or starting Q15 twice.
				    b1.setEnabled(false);
					b2.setEnabled(false);
					b3.setEnabled(false);
					hide = 5;
					
    	    		p.putExtra("sq", Counter);
    	    		opt1.setEnabled(false);
					opt2.setEnabled(false);
					opt3.setEnabled(false);
					
				    if(questionData.option1.equals(ans)) {
				    	// The score is set from the incoming a rather than incremented, so this
				    	// screen adds at most one point.
				    	scor = a+1;
				    	opt1.setBackgroundResource(R.drawable.playbuttongreen);
				    	wr.setBackgroundResource(R.drawable.right);
				    	or.setText("Right");
				    	or.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
				    }
					else {
						wr.setBackgroundResource(R.drawable.wrong);
						scor = a;
						or.setText("Wrong");
						or.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
						
						if(questionData.option2.equals(ans)) {
							opt2.setBackgroundResource(R.drawable.playbuttongreen);
						}
						else if(questionData.option3.equals(ans)) {
							opt3.setBackgroundResource(R.drawable.playbuttongreen);
						}
						
						opt1.setBackgroundResource(R.drawable.playbuttonred);
					}
					
					if(Counter < 15) {
			    		 p.putExtra("sq", Counter);
			    		 }
			    		 else {
			    			 Counter= (Counter % 14);
			    			 p.putExtra("sq", Counter);
			    		 }
					
					// The score travels as 15num, just as this screen received it as 14num.
					p.putExtra("15num", scor);
					// Without these cancels the countdown would still reach 0 and start Q15 a
					// second time.
					tm.cancel();
					pm.cancel();
					
				startActivity(p);
				finish();
				
				}
			});
		    
		    b2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					wr.setVisibility(View.VISIBLE);
    	    		wr.startAnimation(anim);
    	    		Counter = (Counter % 14);
    	    		hide = 5;

			         b1.setEnabled(false);
					 b2.setEnabled(false);
					 b3.setEnabled(false);
			         p.putExtra("sq", Counter);
			         opt1.setEnabled(false);
						opt2.setEnabled(false);
						opt3.setEnabled(false);
			         
					if(questionData.option2.equals(ans)) {
						scor = a+1;
						opt2.setBackgroundResource(R.drawable.playbuttongreen);
						wr.setBackgroundResource(R.drawable.right);
						or.setText("Right");
						or.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
					}
					else {
						wr.setBackgroundResource(R.drawable.wrong);
						scor = a;
						or.setText("Wrong");
						or.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
						
						if(questionData.option1.equals(ans)) {
							opt1.setBackgroundResource(R.drawable.playbuttongreen);
						}
						else if(questionData.option3.equals(ans)) {
							opt3.setBackgroundResource(R.drawable.playbuttongreen);
						}
						opt2.setBackgroundResource(R.drawable.playbuttonred);
					}
					if(Counter < 15) {
			    		 p.putExtra("sq", Counter);
			    		 }
			    		 else {
			    			 Counter = (Counter % 14);
			    			 p.putExtra("sq", Counter);
			    		 }
					p.putExtra("15num", scor);
					tm.cancel();
					pm.cancel();
					
				     startActivity(p);
				     finish();
				
				}
			});
		    
	    b3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					wr.setVisibility(View.VISIBLE);
					hide = 5;
    	    		wr.startAnimation(anim);
    	    		Counter = (Counter % 14);
    	    		b1.setEnabled(false);
					b2.setEnabled(false);
					b3.setEnabled(false);

			         p.putExtra("sq", Counter);
			         opt1.setEnabled(false);
						opt2.setEnabled(false);
						opt3.setEnabled(false);
					
					if(questionData.option3.equals(ans)) {
						scor = a+1;
						opt3.setBackgroundResource(R.drawable.playbuttongreen);
						wr.setBackgroundResource(R.drawable.right);
						or.setText("Right");
						or.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
					}
					else {
						wr.setBackgroundResource(R.drawable.wrong);
						scor = a;
						or.setText("Wrong");
						or.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
						
						if(questionData.option2.equals(ans)) {
							opt2.setBackgroundResource(R.drawable.playbuttongreen);
						}
						else if(questionData.option1.equals(ans)) {
							opt1.setBackgroundResource(R.drawable.playbuttongreen);
						}
						opt3.setBackgroundResource(R.drawable.playbuttonred);
					}
					
					if(Counter < 15) {
			    		 p.putExtra("sq", Counter);
			    		 }
			    		 else {
			    			 Counter = (Counter % 14);
			    			 p.putExtra("sq", Counter);
			    		 }
					
					p.putExtra("15num", scor);
					tm.cancel();
					pm.cancel();
					
				     startActivity(p);
				     finish();
				
				}
			});
	    
	    exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Exit skips the remaining questions and hands the current score to the score
				// screen as last.
				final Intent p = new Intent(Q14.this,score.class);
				p.putExtra("last", scor);
				tm.cancel();
				pm.cancel();
				
		           startActivity(p);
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
	 * super is not called, so Back never leaves the quiz; it only shows a toast.
	 */
	@Override
	public void onBackPressed() {
		 try {
		                 // myToast is null until the first Back press, so that first cancel throws
		                 // and is caught; later presses hide the previous toast before showing a
		                 // new one.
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
			    				
		    		myToast.setGravity(Gravity.TOP|Gravity.RIGHT, 55, 40);
		    		myToast.setDuration(Toast.LENGTH_SHORT);
		    		myToast.show();
		    		myToast.show();
	    
	}
	
	@Override 
    protected void onStop() { 
            super.onStop(); 
            stopped = true;
            try {
                    // Hides a toast still showing when the screen stops; the null case before any
                    // Back press is caught here.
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
		pm.cancel();
		tm.cancel();
		dbHelper.close();
	}
}
