/*
 * Runs one timed quiz question in a chain of question screens. It reads the incoming score and a
 * question selector from the launching Intent, loads that question's text and three options from
 * the bundled SQLite database, and shows them with a countdown. Two Timers post work to the UI
 * thread: a fast one only raises Counter, and a one-second one reveals the options, counts down
 * from 48 and, at zero, hands off to Q5. Tapping one of the three answer buttons scores the
 * choice, colours the options, cancels both timers and starts Q5 with the new score and a selector
 * taken from Counter; the exit button opens the score screen instead. onStart and onStop gate the
 * countdown through the stopped flag.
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

public class Q4 extends Activity
{
	qus_all questionData;
	TextView qus;
	TextView number;
	TextView score;
	/**
	 * Score passed on as "5num"; it starts as the incoming "4num" value and becomes that value
	 * plus one only after a right answer.
	 */
	int scor;
	/**
	 * Ticks left before the result image is hidden again; an answer sets it to 5, and since it
	 * starts at 0 the countdown otherwise drives it below zero, so it only reaches 0 after a
	 * click.
	 */
	int hide;
	Button opt1;
	Button opt2;
	Button opt3;
	Gallery imageGallery;
	Gallery resultGallery;
	Button answerButton1;
	Button answerButton2;
	Button answerButton3;
	Toast myToast;
	TextView resultText;
	TextView timee;
	/**
	 * The first countdown tick displays 48, and the handoff happens when it has been decremented
	 * to 0, about 48 seconds of started time later.
	 */
	int TimeCounter=48;
	Animation anim;
	Button exit;
	Button next;
	/**
	 * Raised by the 10 ms timer, so it grows by roughly 100 per second on screen; reduced modulo
	 * 14 it becomes the "sq" selector for the next screen.
	 */
	int Counter;
	Typeface custom_font;
	SqlLiteDbHelper dbHelper= new SqlLiteDbHelper(this);
	/**
	 * Set by onStop and cleared by onStart; only the countdown checks it, so Counter keeps rising
	 * while the screen is stopped.
	 */
	boolean stopped;
	Timer counterTimer, countdownTimer;
	TextView contact; @SuppressLint("ParserError") @Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The steps run in a fixed order: views are bound before anything reads them, the database
		// is copied and opened before getQuestion, and both timers start only after questionData
		// and nextIntent exist, because their ticks and the click handlers use them.
		super.onCreate(savedInstanceState);setContentView(R.layout.qustion1);
		exit = (Button) findViewById(R.id.button5);
		opt1 = (Button) findViewById(R.id.button2);
		opt2 = (Button) findViewById(R.id.button3);
		opt3 = (Button) findViewById(R.id.button1);
		next = (Button) findViewById(R.id.button4);
		imageGallery= (Gallery)findViewById(R.id.gallery1);
		resultGallery= (Gallery)findViewById(R.id.gallery2);
		answerButton1 = (Button) findViewById(R.id.Button02);
		answerButton2 = (Button) findViewById(R.id.Button01);
		answerButton3 = (Button) findViewById(R.id.button6);
		timee=(TextView) findViewById(R.id.textView3);
		number=(TextView) findViewById(R.id.textView4);
		score=(TextView) findViewById(R.id.textView6);
		resultText=(TextView) findViewById(R.id.textView2);
		number.setText("4");
		resultText.setVisibility(View.INVISIBLE);
		Intent intent = getIntent();
		int previousScore=intent.getIntExtra("4num", 0);
		int questionKey=intent.getIntExtra("sq", 0);
		if(questionKey==0)
			questionKey=14;
		// "sq" picks this screen's question: a missing or zero value counts as 14, so questionKey runs from
		// 43 to 56. For example, sq=2 gives question id 44 and image n22.
		questionKey=42+questionKey;
		scor=previousScore;;
		// The total shown against 15 is the score from before this question.
		score.setText(previousScore+"/"+"15");
		// Only the even keys 44 to 56 set a picture; an odd key leaves the image gallery's
		// background as the layout defines it.
		if(questionKey==44)
			imageGallery.setBackgroundResource(R.drawable.n22);
		if(questionKey==46)
			imageGallery.setBackgroundResource(R.drawable.n23);
		if(questionKey==48)
			imageGallery.setBackgroundResource(R.drawable.n24);
		if(questionKey==50)
			imageGallery.setBackgroundResource(R.drawable.n25);
		if(questionKey==52)
			imageGallery.setBackgroundResource(R.drawable.n26);
		if(questionKey==54)
			imageGallery.setBackgroundResource(R.drawable.n27);
		if(questionKey==56)
			imageGallery.setBackgroundResource(R.drawable.n28);
		qus = (TextView) findViewById(R.id.textView1);
		custom_font = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
		qus.setTypeface(custom_font, Typeface.BOLD);
		opt1. setTypeface(custom_font);
		opt2. setTypeface(custom_font);
		opt3. setTypeface(custom_font);
		dbHelper= new SqlLiteDbHelper(this);
		try
		{
			dbHelper.CopyDataBaseFromAsset();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		// If the copy fails, the exception is only printed and opening goes ahead anyway.
		dbHelper.openDataBase();
		questionData = new qus_all();
		// getQuestion receives the key as a string; the returned qus_all supplies the question
		// text, the three options and ans, the answer text that each handler compares with an
		// option.
		questionData = dbHelper.getQuestion(questionKey + "");
		char[]chars=questionData.qus_list.toCharArray();
		String filteredText="";
		// drop digits at positions 3..5 of the question text
		for(int i=0;i<chars.length;i++)
		{
			if(2<i&&i<6)
			{
				int code=chars[i];
				// 48 to 57 are the ASCII codes of '0' to '9'; for example "Q1 23 abc" keeps index
				// 1 but drops indexes 3 and 4, giving "Q1  abc".
				if(47<code&&code<58)
				{

				}
				else
				{
					filteredText=filteredText+chars[i];
				}
			}
			else
			{
				filteredText=filteredText+chars[i];
			}

		}
		qus.setText(questionData.qus_list+" "+questionData.option1+"\n"+questionData.option2+"\n"+questionData.option3+"\n"+ questionData.ans);
		qus.setText(filteredText);
		opt1.setText("A) "+questionData.option1);
		opt2.setText("B) "+questionData.option2);
		opt3.setText("C) "+questionData.option3);
		final String ans = questionData.ans;
		final Intent nextIntent = new Intent(this, Q5.class);
		counterTimer=new Timer();
		// Runs at a fixed rate of 10 ms after a 1 s delay; each tick posts to the UI thread, so
		// Counter is only changed there, the same thread where the click handlers read it.
		counterTimer.scheduleAtFixedRate(new TimerTask()
		{
			@Override
			public void run()
			{
				Q4.this.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						Counter++;
					}
				});
			}
		}
				, 1000, 10);
		resultGallery.setVisibility(View.INVISIBLE);
		anim = AnimationUtils.loadAnimation(this, R.anim.rot);
		countdownTimer=new Timer();
		// Ticks once a second after a 1 s delay; each tick shows the current value and then
		// decrements it, so the number on screen is always one more than TimeCounter afterwards.
		countdownTimer.scheduleAtFixedRate(new TimerTask()
		{
			@Override
			public void run()
			{
				Q4.this.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						if (stopped) return;
						timee.setText(String.valueOf(TimeCounter));
						TimeCounter--;
						hide--;
						if(hide==0)
							resultGallery.setVisibility(View.INVISIBLE);
						Animation slideInTop = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_top);
						Animation slideInBottom = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_bottom);
						// TimeCounter reaches 47 on the first tick, when the image and the option
						// texts slide or rotate in.
						if (TimeCounter == 47)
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
						// The second tick, one second later, makes the three answer buttons
						// visible.
						if (TimeCounter == 46)
						{
							answerButton1.setAnimation(slideInBottom);
							answerButton2.setAnimation(slideInBottom);
							answerButton3.setAnimation(slideInBottom);
							answerButton1.setVisibility(View.VISIBLE);
							answerButton2.setVisibility(View.VISIBLE);
							answerButton3.setVisibility(View.VISIBLE);
						}
						// On time-out the score goes on unchanged, and Counter is passed raw when
						// it is below 15, so sq here can be 0 to 14; for example Counter 700 gives
						// 700 % 14 = 0.
						if(TimeCounter==0)
						{
							nextIntent.putExtra("5num", scor);
							if(Counter<15)
								nextIntent.putExtra("sq",Counter);
							else
							{
								Counter%=14;
								nextIntent.putExtra("sq", Counter);
							}
							Q4.this.finish();
							// Both timers are cancelled so that no later tick repeats the handoff.
							countdownTimer.cancel();
							counterTimer.cancel();
							startActivity(nextIntent);
						}
					}
				});
			}
		},
				1000, 1000);
		// answerButton1 stands for option1; the other two handlers do the same for option2 and
		// option3.
		answerButton1.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				resultGallery.setVisibility(View.VISIBLE);
				resultGallery.startAnimation(anim);
				// After this modulo Counter is 0 to 13, so the later Counter<15 test always takes
				// its first branch; for example Counter 250 gives 250 % 14 = 12, and the next
				// screen gets sq 12.
				Counter%=14;
				hide=5;
				answerButton1.setEnabled(false);
				answerButton2.setEnabled(false);
				answerButton3.setEnabled(false);
				nextIntent.putExtra("sq",Counter);
				opt1.setEnabled(false);
				opt2.setEnabled(false);
				opt3.setEnabled(false);
				if(questionData.option1.equals(ans))
				{
					// The score is computed from previousScore, not scor, so the point is added
					// once on top of the incoming score.
					scor=previousScore + 1;
					opt1.setBackgroundResource(R.drawable.playbuttongreen);
					resultGallery.setBackgroundResource(R.drawable.right);
					resultText.setText("Right");
					resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
				}
				else
				{
					resultGallery.setBackgroundResource(R.drawable.wrong);
					scor=previousScore;
					resultText.setText("Wrong");
					resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
					// On a wrong pick, the option whose text equals ans turns green; if ans
					// matches no option, none does, and the picked option turns red.
					if(questionData.option2.equals(ans))
						opt2.setBackgroundResource(R.drawable.playbuttongreen);
					else if(questionData.option3.equals(ans))
						opt3.setBackgroundResource(R.drawable.playbuttongreen);
					opt1.setBackgroundResource(R.drawable.playbuttonred);
				}
				if(Counter<15)
					nextIntent.putExtra("sq",Counter);
				else
				{
					Counter%=14;
					nextIntent.putExtra("sq",Counter);
				}
				nextIntent.putExtra("5num", scor);
				// Both timers are cancelled before leaving, so the countdown cannot also reach
				// zero and start Q5 a second time.
				countdownTimer.cancel();
				counterTimer.cancel();
				startActivity(nextIntent);
				finish();
			}
		});
		// Same flow as the first handler, with option2 as the pick.
		answerButton2.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				resultGallery.setVisibility(View.VISIBLE);
				resultGallery.startAnimation(anim);
				Counter%=14;
				hide=5;
				answerButton1.setEnabled(false);
				answerButton2.setEnabled(false);
				answerButton3.setEnabled(false);
				nextIntent.putExtra("sq",Counter);
				opt1.setEnabled(false);
				opt2.setEnabled(false);
				opt3.setEnabled(false);
				if(questionData.option2.equals(ans))
				{
					scor=previousScore + 1;
					opt2.setBackgroundResource(R.drawable.playbuttongreen);
					resultGallery.setBackgroundResource(R.drawable.right);
					resultText.setText("Right");
					resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
				}
				else
				{
					resultGallery.setBackgroundResource(R.drawable.wrong);
					scor=previousScore;
					resultText.setText("Wrong");
					resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
					if(questionData.option1.equals(ans))
						opt1.setBackgroundResource(R.drawable.playbuttongreen);
					else if(questionData.option3.equals(ans))
						opt3.setBackgroundResource(R.drawable.playbuttongreen);
					opt2.setBackgroundResource(R.drawable.playbuttonred);
				}
				if(Counter<15)
					nextIntent.putExtra("sq",Counter);
				else
				{
					Counter%=14;
					nextIntent.putExtra("sq",Counter);
				}
				nextIntent.putExtra("5num",scor);
				countdownTimer.cancel();
				counterTimer.cancel();
				startActivity(nextIntent);
				finish();
			}
		});
		// Same flow, with option3 as the pick.
		answerButton3.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				resultGallery.setVisibility(View.VISIBLE);
				hide=5;
				answerButton1.setEnabled(false);
				answerButton2.setEnabled(false);
				answerButton3.setEnabled(false);
				resultGallery.startAnimation(anim);
				Counter%=14;
				nextIntent.putExtra("sq",Counter);
				opt1.setEnabled(false);
				opt2.setEnabled(false);
				opt3.setEnabled(false);
				if(questionData.option3.equals(ans))
				{
					scor=previousScore + 1;
					opt3.setBackgroundResource(R.drawable.playbuttongreen);
					resultGallery.setBackgroundResource(R.drawable.right);
					resultText.setText("Right");
					resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
				}
				else
				{
					resultGallery.setBackgroundResource(R.drawable.wrong);
					scor=previousScore;
					resultText.setText("Wrong");
					resultText.setBackgroundResource(R.drawable.com_facebook_loginbutton_blue_normal);
					if(questionData.option2.equals(ans))
						opt2.setBackgroundResource(R.drawable.playbuttongreen);
					else if(questionData.option1.equals(ans))
						opt1.setBackgroundResource(R.drawable.playbuttongreen);
					opt3.setBackgroundResource(R.drawable.playbuttonred);
				}
				if(Counter<15)
					nextIntent.putExtra("sq",Counter);
				else
				{
					Counter%=14;
					nextIntent.putExtra("sq",Counter);
				}
				nextIntent.putExtra("5num",scor);
				countdownTimer.cancel();
				counterTimer.cancel();
				startActivity(nextIntent);
				finish();
			}
		});
		// Leaves the chain for the score screen with scor as "last"; that is still the incoming
		// score, since an answer tap leaves this screen by itself.
		exit.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent scoreIntent = new Intent(Q4.this, score.class);
				scoreIntent.putExtra("last",scor);
				countdownTimer.cancel();
				counterTimer.cancel();
				startActivity(scoreIntent);
				finish();
			}
		});
		next.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
			}
		});
	}
	@Override
	public void onBackPressed()
	{
		try
		{
			// On the first press myToast is still null, and the resulting exception is caught and
			// printed; later presses cancel the previous toast so toasts do not queue.
			myToast.cancel();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		Context context = getApplicationContext();
		LayoutInflater inflater = getLayoutInflater();
		myToast = new Toast(context);
		View layout = inflater.inflate(R.layout.toast, null);
		myToast.setView(layout);
		myToast.setView(layout);
		myToast.setGravity(Gravity.TOP | Gravity.RIGHT, 55, 40);
		myToast.setDuration(Toast.LENGTH_SHORT);
		myToast.show();
		myToast.show();
	}
	@Override
	protected void onStop()
	{
		super.onStop();
		// Pausing the countdown here also keeps TimeCounter from reaching 0 while the screen is
		// not shown.
		stopped = true;
		try
		{
			myToast.cancel();
		} catch (Exception e)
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
		countdownTimer.cancel();
		dbHelper.close();
	}
}
