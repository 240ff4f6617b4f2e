/*
 * A timed quiz screen for question seven. It picks a question record by a key taken from the
 * incoming intent, shows the question text, three options and a picture, and runs two timers on
 * the UI thread. One timer counts down from 48 seconds, reveals the options and answer buttons,
 * and moves on to Q8 at zero. The other adds to a counter every 10 ms, and that value, reduced
 * modulo 14, is passed on as the next screen's question key. Any answer button scores the choice,
 * marks right and wrong options, stops both timers and starts Q8 with the running score.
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

public class Q7 extends Activity {
	/**
	 * Replaced by a fresh helper in onCreate before any database call, so all copying, opening and
	 * querying go through that second instance.
	 */
	SqlLiteDbHelper dbHelper = new SqlLiteDbHelper(this);
	Button exit,next,opt1,opt2,opt3;
	Toast myToast;
	TextView questionText,timee,number,score,resultText,contact;
	Gallery questionImage, resultImage;
	/**
	 * Score handed on to the next screen: the incoming score, plus one after a right answer.
	 */
	int scor;
	Button answerButton1,answerButton2,answerButton3;
	qus_all questionData;
	Typeface custom_font;
	/**
	 * Raised by counterTimer every 10 ms on the UI thread; its value at answer or timeout becomes
	 * the next question key.
	 */
	int Counter;
	/**
	 * Ticks left before the result image is hidden again; an answer sets it to 5 and each
	 * countdown tick lowers it by one.
	 */
	int hide;
	/**
	 * Each tick shows this value and then lowers it, so 48 is the first number the user sees.
	 */
	int TimeCounter = 48;
	Animation anim;
	/**
	 * True between onStop and onStart; countdown ticks return at once while it is set, but
	 * counterTimer keeps counting.
	 */
	boolean stopped;
	Timer counterTimer, timeTimer;
	@Override
	@SuppressLint("ParserError")
	public void onCreate(Bundle savedInstanceState) 
	{
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qustion1);
		
		exit = (Button) findViewById(R.id.button5);
		opt1 = (Button) findViewById(R.id.button2);
		opt2 = (Button) findViewById(R.id.button3);
		opt3 = (Button) findViewById(R.id.button1);
		next = (Button) findViewById(R.id.button4);
		questionImage = (Gallery) findViewById(R.id.gallery1);
		resultImage = (Gallery) findViewById(R.id.gallery2);
		answerButton1 = (Button) findViewById(R.id.Button02);
		answerButton2 = (Button) findViewById(R.id.Button01);
		answerButton3 = (Button) findViewById(R.id.button6);
		timee = (TextView) findViewById(R.id.textView3);
		number = (TextView) findViewById(R.id.textView4);
		score = (TextView) findViewById(R.id.textView6);
		resultText = (TextView) findViewById(R.id.textView2);
		number.setText("7");
		resultText.setVisibility(View.INVISIBLE);
		
		Intent intent = getIntent();
		// Score carried over from the previous screen, 0 if the extra is absent.
		final int previousScore = intent.getIntExtra("7num", 0);
		
		int questionKey  = intent.getIntExtra("sq", 0);
		
		// A missing key (0) falls back to 14, and the key is then shifted by 84, so incoming
		// values 1 to 14 map to ids 85 to 98; for example 0 or 14 gives 98 and 2 gives 86.
		if (questionKey == 0)
		{
			questionKey = 14;
		}
		
		questionKey = questionKey + 84;
		scor = previousScore;
		score.setText(String.valueOf(previousScore) + "/15");  
		
        // Only even ids from 86 to 98 get a picture, e.g. 86 shows n43 and 98 shows n49; odd ids
        // leave the gallery without a background.
        if (questionKey == 86){questionImage.setBackgroundResource(R.drawable.n43);}
        if (questionKey == 88){questionImage.setBackgroundResource(R.drawable.n44);}
        if (questionKey == 90){questionImage.setBackgroundResource(R.drawable.n45);}
        if (questionKey == 92){questionImage.setBackgroundResource(R.drawable.n46);}
        if (questionKey == 94){questionImage.setBackgroundResource(R.drawable.n47);}
        if (questionKey == 96){questionImage.setBackgroundResource(R.drawable.n48);}
        if (questionKey == 98){questionImage.setBackgroundResource(R.drawable.n49);}
		questionText = (TextView) findViewById(R.id.textView1);
        String filteredText ="";
 
        custom_font = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
        questionText.setTypeface(custom_font, Typeface.BOLD);
        opt1.setTypeface(custom_font);
		opt2.setTypeface(custom_font);
		opt3.setTypeface(custom_font);
		
        dbHelper=new SqlLiteDbHelper(this);
        // A failed copy is only logged; the database is still opened and queried afterwards.
        try {      
            dbHelper.CopyDataBaseFromAsset();          
          } catch (IOException e) {       
            e.printStackTrace();
          }
		  dbHelper.openDataBase();		
		  questionData = new qus_all();
		  // The id is passed as its decimal text, e.g. "98".
		  questionData = dbHelper.getQuestion(String.valueOf(questionKey));
 
		 char[] charArray = questionData.qus_list.toCharArray();
		  
	        // Copy the question text, dropping digits at positions 3 to 5
	        for (int i = 0; i < charArray.length; i++)
	        {
	            if(i<=2)
	            { 
	            	filteredText= filteredText+charArray[i];
	            }
	            else if(2<i && i<6)
	            {
	        		// Characters at indices 3 to 5 are kept only when outside ASCII 48 to 57, the
	        		// digits '0' to '9'; e.g. "ab 12cd" becomes "ab cd".
	        		int ascii = charArray[i];
	    
	        		if(ascii <= 47 || ascii >= 58)
	        		{
	    
	            		filteredText= filteredText+charArray[i];
	        		}
	            }
	            else
	            {
	            	filteredText= filteredText+charArray[i];
	            }
	        }
 
		        questionText.setText(questionData.qus_list+" "+questionData.option1+"\n"+questionData.option2+"\n"+questionData.option3+"\n"+questionData.ans);
		        questionText.setText(filteredText);
		 
		
		         opt1.setText("A) "+questionData.option1);
		         opt2.setText("B) "+questionData.option2);
		         opt3.setText("C) "+questionData.option3);
		// The correct answer text; an option counts as right only when its text equals this string
		// exactly.
		final String ans = questionData.ans;
		
		
		// Shared by the timeout path and all three answer handlers, each of which puts "sq" and
		// "8num" on it before starting Q8.
		final Intent nextIntent = new Intent(Q7.this,Q8.class);
		
		
		counterTimer = new Timer();
		// Starts after one second and adds one to Counter every 10 ms; the increment is posted to
		// the UI thread, so it runs in turn with the handlers that read and reduce Counter.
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
		}, 1000, 10);
		resultImage.setVisibility(View.INVISIBLE);
		// Rotation reused for the options when they are revealed and for the result image after an
		// answer.
		anim = AnimationUtils.loadAnimation(this, R.anim.rot);
       
		
		timeTimer = new Timer();
		
		// Ticks once a second after a one-second delay; each tick is posted to the UI thread so it
		// can change views.
		timeTimer.scheduleAtFixedRate(new TimerTask()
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
						hide--;
						
						if(hide == 0)
							resultImage.setVisibility(View.INVISIBLE);
						Animation animTop = AnimationUtils.loadAnimation(Q7.this.getApplicationContext(), R.anim.slide_in_top);
						Animation animBottom = AnimationUtils.loadAnimation(Q7.this.getApplicationContext(), R.anim.slide_in_bottom);
						// After the first tick TimeCounter is 47, so the picture slides in from
						// the top and the options appear rotating; after the second tick (46) the
						// answer buttons slide in from the bottom.
						if(TimeCounter == 47)
						{
							questionImage.setVisibility(View.VISIBLE);
							questionImage.setAnimation(animTop);
							opt1.setVisibility(View.VISIBLE);
							opt2.setVisibility(View.VISIBLE);
							opt3.setVisibility(View.VISIBLE);
							opt1.setAnimation(anim);
							opt2.setAnimation(anim);
							opt3.setAnimation(anim);
						}
						if(TimeCounter == 46)
						{
							answerButton1.setAnimation(animBottom);
							answerButton2.setAnimation(animBottom);
							answerButton3.setAnimation(animBottom);
							answerButton1.setVisibility(View.VISIBLE);
							answerButton2.setVisibility(View.VISIBLE);
							answerButton3.setVisibility(View.VISIBLE);
						}
						// Reached after the tick that shows 1, about 48 running seconds in. scor
						// is still the incoming score because no answer raised it; Counter goes
						// out as is below 15 and otherwise modulo 14, e.g. 4700 % 14 = 10.
						if(TimeCounter == 0)
						{
							nextIntent.putExtra("8num", scor);
							if(Counter < 15)
							nextIntent.putExtra("sq", Counter);
							else
							{
								Counter = Counter % 14;
								nextIntent.putExtra("sq", Counter);
							}
							// Cancelling both timers makes this the last tick, so the timeout path
							// cannot start Q8 a second time.
							Q7.this.finish();
							timeTimer.cancel();
							counterTimer.cancel();
							startActivity(nextIntent);
						}
					}			
				});
			}
		}, 1000, 1000);
		
		
		// Answer A. All answer buttons and options are disabled first, so a second tap cannot
		// score again before the screen closes.
		answerButton1.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View arg0)
			{
				resultImage.setVisibility(View.VISIBLE);
				resultImage.startAnimation(anim);
				answerButton1.setEnabled(false);
				answerButton2.setEnabled(false);
				answerButton3.setEnabled(false);
				// Reduced modulo 14 to a value from 0 to 13, so the later Counter < 15 test always
				// takes its first branch.
				Counter = Counter % 14;
				hide = 5;
				nextIntent.putExtra("sq", Counter);
			
				opt1.setEnabled(false);
				opt2.setEnabled(false);
				opt3.setEnabled(false);
				// A right answer adds exactly one to the incoming score; a wrong one sets scor
				// back to that score, turns the correct option green if it is option 2 or 3, and
				// marks the chosen one red.
				if(questionData.option1.equals(ans))
				{
					scor = previousScore+1;
					opt1.setBackgroundResource(R.drawable.playbuttongreen);
					resultImage.setBackgroundResource(R.drawable.right);
					resultText.setText("Right");
					resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
				}
				else
				{
					resultImage.setBackgroundResource(R.drawable.wrong);
					scor = previousScore;
					resultText.setText("Wrong");
					resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
					if(questionData.option2.equals(ans))
						opt2.setBackgroundResource(R.drawable.playbuttongreen);
					else if(questionData.option3.equals(ans))
						opt3.setBackgroundResource(R.drawable.playbuttongreen);
					opt1.setBackgroundResource(R.drawable.playbuttonred);
				}
				if(Counter < 15)
					nextIntent.putExtra("sq", Counter);
				else
				{
					Counter = Counter % 14;
					nextIntent.putExtra("sq", Counter);
				}
				nextIntent.putExtra("8num", scor);
				// Timers stop before Q8 starts, so no later tick can change Counter or reach the
				// timeout path.
				timeTimer.cancel();
				counterTimer.cancel();
				startActivity(nextIntent);
				Q7.this.finish();
			}
		});
		
		
		// Answer B: the same steps as answer A with option 2 as the choice, and options 1 and 3
		// checked for the green mark.
		answerButton2.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View arg0) 
			{

				resultImage.setVisibility(View.VISIBLE);
				resultImage.startAnimation(anim);
				Counter = Counter % 14;
				hide = 5;
				answerButton1.setEnabled(false);
				answerButton2.setEnabled(false);
				answerButton3.setEnabled(false);
				nextIntent.putExtra("sq", Counter);
				
				opt1.setEnabled(false);
				opt2.setEnabled(false);
				opt3.setEnabled(false);
				if(questionData.option2.equals(ans))
				{
					scor = previousScore+1;
					opt2.setBackgroundResource(R.drawable.playbuttongreen);
					resultImage.setBackgroundResource(R.drawable.right);
					resultText.setText("Right");
					resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
				}
				else
				{
					resultImage.setBackgroundResource(R.drawable.wrong);
					scor = previousScore;
					resultText.setText("Wrong");
					resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
					if(questionData.option1.equals(ans))
						opt1.setBackgroundResource(R.drawable.playbuttongreen);
					else if(questionData.option3.equals(ans))
						opt3.setBackgroundResource(R.drawable.playbuttongreen);
					opt2.setBackgroundResource(R.drawable.playbuttonred);
				}
				if(Counter < 15)
					nextIntent.putExtra("sq", Counter);
				else
				{
					Counter = Counter % 14;
					nextIntent.putExtra("sq", Counter);
				}
				nextIntent.putExtra("8num", scor);
				
				timeTimer.cancel();
				counterTimer.cancel();
				startActivity(nextIntent);
				Q7.this.finish();
			}
		});
		
		
		// Answer C: the same steps with option 3 chosen; option 2 is checked before option 1 for
		// the green mark.
		answerButton3.setOnClickListener(new View.OnClickListener()
		{		
			@Override
			public void onClick(View arg0)
			{
				resultImage.setVisibility(View.VISIBLE);
				hide = 5;
				answerButton1.setEnabled(false);
				answerButton2.setEnabled(false);
				answerButton3.setEnabled(false);
				resultImage.startAnimation(anim);
				Counter = Counter % 14;
				nextIntent.putExtra("sq", Counter);
				
				opt1.setEnabled(false);
				opt2.setEnabled(false);
				opt3.setEnabled(false);
				if(questionData.option3.equals(ans))
				{
					scor = previousScore+1;
					opt3.setBackgroundResource(R.drawable.playbuttongreen);
					resultImage.setBackgroundResource(R.drawable.right);
					resultText.setText("Right");
					resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
				}
				else
				{
					resultImage.setBackgroundResource(R.drawable.wrong);
					scor = previousScore;
					resultText.setText("Wrong");
					resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
					if(questionData.option2.equals(ans))
						opt2.setBackgroundResource(R.drawable.playbuttongreen);
					else if(questionData.option1.equals(ans))
						opt1.setBackgroundResource(R.drawable.playbuttongreen);
					opt3.setBackgroundResource(R.drawable.playbuttonred);
				}
				if(Counter < 15)
					nextIntent.putExtra("sq", Counter);
				else
				{
					Counter = Counter % 14;
					nextIntent.putExtra("sq", Counter);
				}
				nextIntent.putExtra("8num", scor);

				timeTimer.cancel();
				counterTimer.cancel();
				startActivity(nextIntent);
				Q7.this.finish();
			}
		});
		
	
		// Leaves the quiz for the score screen with the current score under "last", stopping both
		// timers first.
		exit.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View arg0)
			{
				Intent scoreIntent = new Intent(Q7.this,score.class);
				scoreIntent.putExtra("last", scor);
				timeTimer.cancel();
				counterTimer.cancel();
				startActivity(scoreIntent);
				Q7.this.finish();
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
	 * Back does not call the superclass, so the screen stays open. Instead, any earlier toast is
	 * cancelled and a custom toast is shown at the top right, offset 55 and 40 pixels. On the
	 * first press myToast is still null, so cancel throws and the exception is only logged.
	 */
	@Override  
	public void onBackPressed() 	{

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
		View layout = inflater.inflate(R.layout.toast,null);

		myToast.setView(layout);	 
		myToast.setView(layout);
		myToast.setGravity(Gravity.TOP | Gravity.RIGHT, 55, 40);
		myToast.setDuration(Toast.LENGTH_SHORT );
		myToast.show();

		myToast.show();
	}
	@Override
	protected void onStop() 
	{
		super.onStop();	
		stopped = true;
		// Any toast still showing is cancelled; if none was ever created, the exception is caught
		// and logged.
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
		super.onDestroy();
		counterTimer.cancel();
		timeTimer.cancel();
		dbHelper.close();
	}
}
