/*
 * Runs the tenth screen of a timed three-choice quiz. It reads the running score ("10num") and a
 * question index ("sq") from the starting intent, loads one question row through a SQLite helper
 * and shows its text and options. Two timers drive the screen on the UI thread: a fast one keeps
 * raising Counter, which later becomes the next question index, and a one-second one counts
 * TimeCounter down from 48, reveals the image and buttons on its first two ticks and moves to Q11
 * at zero. A tap on any choice button scores the answer, marks the right and wrong options,
 * cancels both timers and moves on at once with "11num" and "sq". The stopped flag, set by onStop
 * and cleared by onStart, pauses only the countdown.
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

public class Q10 extends Activity
{
	Button exit, next;
	Gallery imageGallery, resultGallery;
	Animation anim;
	TextView timee, number, score, resultText;
	Button choiceButton1, choiceButton2, choiceButton3;
	Button opt1, opt2, opt3;
	Typeface custom_font;
	Toast myToast;
	TextView questionText;
	/**
	 * Seconds left; the first tick shows 48, and the screen advances on the tick that brings it to
	 * 0, which is the 48th tick.
	 */
	int TimeCounter = 48;
	qus_all questionData;
	/**
	 * Built from this before onCreate runs; onCreate replaces it with a fresh helper before any
	 * database call.
	 */
	SqlLiteDbHelper dbHelper = new SqlLiteDbHelper(this);
	TextView contact;
	/**
	 * Counter grows about every 10 ms and feeds the next question index; scor is the score handed
	 * on; hide counts countdown ticks until the result image is hidden again.
	 */
	int Counter, scor, hide;
	/**
	 * Read only inside the countdown task, so a stopped screen skips ticks without losing
	 * TimeCounter.
	 */
	boolean stopped;
	Timer counterTimer, countdownTimer;
	
	@SuppressLint("ParserError")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qustion1);
		
		exit = (Button) findViewById(R.id.button5);
		opt1 = (Button) findViewById(R.id.button2);
		opt2 = (Button) findViewById(R.id.button3);
		opt3 = (Button) findViewById(R.id.button1);
		next = (Button) findViewById(R.id.button4);
		imageGallery = (Gallery) findViewById(R.id.gallery1);
		resultGallery = (Gallery) findViewById(R.id.gallery2);
		choiceButton1 = (Button) findViewById(R.id.Button02);
		choiceButton2 = (Button) findViewById(R.id.Button01);
		choiceButton3 = (Button) findViewById(R.id.button6);
		timee = (TextView) findViewById(R.id.textView3);
		number = (TextView) findViewById(R.id.textView4);
		score = (TextView) findViewById(R.id.textView6);
		resultText = (TextView) findViewById(R.id.textView2);
		
		number.setText("10");
		resultText.setVisibility(View.INVISIBLE);
		
		final Intent intent = getIntent();
		// Score from earlier screens; a wrong answer passes it on unchanged and a right one adds
		// one.
		final int prevScore = intent.getIntExtra("10num", 0);
		final int sq = intent.getIntExtra("sq", 0);
		int questionKey = 0;
		// An index of 0, also the default when "sq" is absent, falls back to 14, so for sq from 0
		// to 14 the row id runs from 127 (sq 1) to 140 (sq 0 or 14).
		if(sq == 0)
		{
			questionKey = 14;
		}
		else 
		{
			questionKey = sq;
		}
		// map the question index onto the database row id
		questionKey+=126;
		scor = prevScore;
		score.setText(String.valueOf(prevScore)+"/15");
		// Only even row ids from 128 to 140 get a picture; any other id keeps the gallery
		// background from the layout.
		if(questionKey == 128) imageGallery.setBackgroundResource(R.drawable.n64);
		if(questionKey == 130) imageGallery.setBackgroundResource(R.drawable.n65);
		if(questionKey == 132) imageGallery.setBackgroundResource(R.drawable.n66);
		if(questionKey == 134) imageGallery.setBackgroundResource(R.drawable.n67);
		if(questionKey == 136) imageGallery.setBackgroundResource(R.drawable.n68);
		if(questionKey == 138) imageGallery.setBackgroundResource(R.drawable.n69);
		if(questionKey == 140) imageGallery.setBackgroundResource(R.drawable.n70);

		questionText = (TextView) findViewById(R.id.textView1);
		custom_font= Typeface.createFromAsset(getAssets(),"fonts/font1.ttf");
		questionText.setTypeface(custom_font,Typeface.BOLD);

		opt1.setTypeface(custom_font);
		opt2.setTypeface(custom_font);
		opt3.setTypeface(custom_font);
		dbHelper = new SqlLiteDbHelper(this);
		try 
		{
			// A failed copy is only logged; opening the database still goes ahead.
			dbHelper.CopyDataBaseFromAsset();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		dbHelper.openDataBase();
		
		questionData = new qus_all();
		
		// The key goes in as its decimal string, e.g. sq 3 gives "129".
		questionData = dbHelper.getQuestion(String.valueOf(questionKey));
		// drop digits at positions 3 to 5 of the question text
		char chars[] = questionData.qus_list.toCharArray();
		String filteredText = ""; 
		// Indexes 0 to 2 and from 6 on are kept as they are; at indexes 3 to 5 only characters
		// outside codes 48 to 57 ('0' to '9') survive, so "Q: 12 Tree" becomes "Q:  Tree".
		for(int i = 0; i < chars.length; i++)
		{
			if(2 >= i || i >= 6)
			{
				filteredText = filteredText + chars[i];
			}
			else
			{
				int code = chars[i];
				if(47 >= code || code >= 58)
				{
					filteredText = filteredText + chars[i];
				}
			}
		}
		
		questionText.setText(questionData.qus_list + " "+questionData.option1+"\n"+questionData.option2+"\n"+questionData.option3+"\n"+questionData.ans);
		questionText.setText(filteredText);
		opt1.setText("A) "+questionData.option1);
		opt2.setText("B) "+questionData.option2);
		opt3.setText("C) "+questionData.option3);
		
		// Each option is matched to the answer by exact string equality, so options must be
		// non-null and spelled exactly as ans.
		final String ans = questionData.ans;
		final Intent nextIntent = new Intent(this,Q11.class);
		
		// Starts after one second and adds one every 10 ms; the increment is posted to the UI
		// thread, so it never races the click handlers and countdown that read and reduce Counter.
		counterTimer = new Timer();
		counterTimer.scheduleAtFixedRate(new TimerTask() 
		{
			@Override
			public void run() 
			{
				runOnUiThread(new Runnable() 
				{
					@Override
					public void run()
					{
						Counter++;
					}
				});
			}
		},1000,10);
		resultGallery.setVisibility(View.INVISIBLE);
		anim = AnimationUtils.loadAnimation(this, R.anim.rot);
		
		countdownTimer = new Timer();
		// Ticks each second after a one-second delay; the body runs on the UI thread, so it can
		// touch views and share fields with the click handlers without locking.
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
						timee.setText(String.valueOf(TimeCounter));
						TimeCounter--;
						// hide starts at 0 and goes negative from the first tick, so it only
						// reaches 0 again five ticks after a click sets it to 5.
						hide--;
						if(hide == 0)
						{
							resultGallery.setVisibility(View.INVISIBLE);
						}
						Animation slideInTop = AnimationUtils.loadAnimation( getApplicationContext(), R.anim.slide_in_top );
						Animation slideInBottom = AnimationUtils.loadAnimation( getApplicationContext(), R.anim.slide_in_bottom );
						
						// The first tick leaves TimeCounter at 47 and reveals the image and option
						// labels; the second leaves 46 and reveals the choice buttons.
						if(TimeCounter == 47)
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
						if(TimeCounter == 46)
						{
							choiceButton1.setAnimation(slideInBottom);
							choiceButton2.setAnimation(slideInBottom);
							choiceButton3.setAnimation(slideInBottom);
							choiceButton1.setVisibility(View.VISIBLE);
							choiceButton2.setVisibility(View.VISIBLE);
							choiceButton3.setVisibility(View.VISIBLE);
						}
						// Time ran out: the score passes on as it stands and Counter becomes the
						// next index, reduced mod 14 when 15 or more, e.g. 2000 gives 2000 % 14 =
						// 12.
						if(TimeCounter == 0)
						{
							nextIntent.putExtra("11num", scor);
							if(Counter < 15)
							{
								nextIntent.putExtra("sq", Counter);
							}
							else
							{
								Counter = Counter % 14;
								nextIntent.putExtra("sq", Counter);
							}
							// Both timers are cancelled so neither schedules further work for the
							// finished screen.
							countdownTimer.cancel();
							counterTimer.cancel();
							
							startActivity(nextIntent);
							finish();
						}
					}
				});
			}
		},1000,1000);
		
		// choiceButton1 answers with option1; the three handlers differ only in which option they
		// test, which they check next for the green mark and which label turns red.
		choiceButton1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				resultGallery.setVisibility(View.VISIBLE);
				resultGallery.startAnimation(anim);
				
				// Counter % 14 gives a next index from 0 to 13, e.g. 523 becomes 5.
				Counter = Counter % 14;
				hide = 5;
				nextIntent.putExtra("sq", Counter);
				// All six buttons are disabled so a second tap cannot score again before the
				// screen finishes.
				choiceButton1.setEnabled(false);
				choiceButton2.setEnabled(false);
				choiceButton3.setEnabled(false);
				opt1.setEnabled(false);
				opt2.setEnabled(false);
				opt3.setEnabled(false);
				if(questionData.option1.equals(ans))
				{
					// The score is rebuilt from prevScore rather than incremented, so at most one
					// point is added per screen.
					scor = prevScore + 1;
					opt1.setBackgroundResource(R.drawable.playbuttongreen);
					resultGallery.setBackgroundResource(R.drawable.right);
					resultText.setText("Right");
					resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
				}
				else
				{
					resultGallery.setBackgroundResource(R.drawable.wrong);
					scor = prevScore;
					resultText.setText("Wrong");
					resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
					// On a wrong tap the option equal to ans turns green and the tapped one red;
					// if no option equals ans, only the red mark appears.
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
				if(Counter < 15)
				{
					nextIntent.putExtra("sq", Counter);
				}
				else
				{
					Counter = Counter % 14;
					nextIntent.putExtra("sq", Counter);
				}
				// "11num" carries the score into Q11, as "10num" carried it into this screen.
				nextIntent.putExtra("11num", scor);
				countdownTimer.cancel();
				counterTimer.cancel();
				startActivity(nextIntent);
				finish();
			}
		});
		choiceButton2.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				resultGallery.setVisibility(View.VISIBLE);
				resultGallery.startAnimation(anim);
				choiceButton1.setEnabled(false);
				choiceButton2.setEnabled(false);
				choiceButton3.setEnabled(false);
				Counter = Counter % 14;
				hide = 5;
				nextIntent.putExtra("sq", Counter);
				opt1.setEnabled(false);
				opt2.setEnabled(false);
				opt3.setEnabled(false);
				if(questionData.option2.equals(ans))
				{
					scor = prevScore + 1;
					opt2.setBackgroundResource(R.drawable.playbuttongreen);
					resultGallery.setBackgroundResource(R.drawable.right);
					resultText.setText("Right");
					resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
				}
				else
				{
					resultGallery.setBackgroundResource(R.drawable.wrong);
					scor = prevScore;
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
				if(Counter < 15)
				{
					nextIntent.putExtra("sq", Counter);
				}
				else
				{
					Counter = Counter % 14;
					nextIntent.putExtra("sq", Counter);
				}
				nextIntent.putExtra("11num", scor);
				startActivity(nextIntent);
				countdownTimer.cancel();
				counterTimer.cancel();
				finish();
			}
		});
		choiceButton3.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				resultGallery.setVisibility(View.VISIBLE);
				hide = 5;
				resultGallery.startAnimation(anim);
				Counter = Counter % 14;
				choiceButton1.setEnabled(false);
				choiceButton2.setEnabled(false);
				choiceButton3.setEnabled(false);
				nextIntent.putExtra("sq", Counter);
				opt1.setEnabled(false);
				opt2.setEnabled(false);
				opt3.setEnabled(false);
				if(questionData.option3.equals(ans))
				{
					scor = prevScore + 1;
					opt3.setBackgroundResource(R.drawable.playbuttongreen);
					resultGallery.setBackgroundResource(R.drawable.right);
					resultText.setText("Right");
					resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
				}
				else
				{
					resultGallery.setBackgroundResource(R.drawable.wrong);
					scor = prevScore;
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
				if(Counter < 15)
				{
					nextIntent.putExtra("sq", Counter);
				}
				else
				{
					Counter = Counter % 14;
					nextIntent.putExtra("sq", Counter);
				}
				nextIntent.putExtra("11num", scor);
				countdownTimer.cancel();
				counterTimer.cancel();
				startActivity(nextIntent);
				finish();
			}
		});
		// Leaves the quiz early, sending the current score as "last" to the score screen; here
		// that is still prevScore, since any answer tap finishes this screen at once.
		exit.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent scoreIntent=new Intent(Q10.this,score.class);
				scoreIntent.putExtra("last", scor);
				countdownTimer.cancel();
				counterTimer.cancel();
				startActivity(scoreIntent);
				finish();
			}
		});
		next.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				
			}
		});

	}
    /**
     * Back never calls the superclass, so it does not close the screen; it only shows a custom
     * toast at the top right, offset 55 and 40 pixels.
     */
    @Override
    public void onBackPressed()
    {
    	try
    	{
    		// Cancelling the previous toast stops presses from queuing toasts; on the first press
    		// myToast is null, and the exception is caught and logged.
    		myToast.cancel();
    	}
    	catch (Exception e) 
    	{
    		e.printStackTrace();
		}
    	Context context = getApplicationContext();
		// Create layout inflator object to inflate toast.xml file
		LayoutInflater inflater =  getLayoutInflater();
		myToast = new Toast(context);  
		View toastRoot = inflater.inflate(R.layout.toast, null);    
		myToast.setView(toastRoot);   
		myToast.setView(toastRoot);
		
		myToast.setGravity(Gravity.RIGHT | Gravity.TOP, 55, 40);
        myToast.setDuration(Toast.LENGTH_SHORT);
        myToast.show();
        myToast.show();
    }
    @Override
    protected void onStop() 
    {
            super.onStop();
            // Only the countdown pauses; counterTimer keeps raising Counter while the screen is
            // hidden.
            stopped = true;
            try
            {
            	myToast.cancel();
            }
            catch (Exception e) 
        	{
        		e.printStackTrace();
    		}
    }
    // The countdown waits while the screen is stopped (Home) and goes on when it is back.
    @Override
    protected void onStart()
    {
            super.onStart();
            stopped = false;
    }
    // Rotation or the system destroys the screen: its timers and database go with it.
    @Override
    protected void onDestroy()
    {
            // Repeated Timer.cancel calls have no effect, so timers already stopped by a click or
            // timeout can be cancelled again here.
            super.onDestroy();
            counterTimer.cancel();
            countdownTimer.cancel();
            dbHelper.close();
    }
}
