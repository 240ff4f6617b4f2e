package rto.aleznder;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Shows the score that a question screen hands on as "last", out of 15. */
public class score extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scorefile);
		TextView total = (TextView) findViewById(R.id.textView1);
		total.setText(String.valueOf(getIntent().getIntExtra("last", 0)) + "/15");
	}

}
