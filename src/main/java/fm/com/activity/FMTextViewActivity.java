/*
 * Displays a plain text page whose title and body come from the "title" and "text" string extras
 * of the starting intent; if either extra is missing, null is passed for that part.
 */
package fm.com.activity;

import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

import fm.com.R;

public class FMTextViewActivity extends FMBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fmtextview, true);
		setTitle(getIntent().getStringExtra("title"));
		TextView textView =(TextView) findViewById(R.id.txt_textview);
		textView.setText(getIntent().getStringExtra("text"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.fmtext_view, menu);
		return true;
	}
}
