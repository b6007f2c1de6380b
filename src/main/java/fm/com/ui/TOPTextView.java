/*
 * TextView that reports itself focused at all times, so TextView behaviour that depends on focus
 * acts as if it had focus.
 */
package fm.com.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TOPTextView extends TextView {

	public TOPTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}

}
