/*
 * Edit field that highlights its container: on focus gain it sets the parent's background to
 * fm_shurukuang_beijing_a, and on focus loss to fm_shurukuang_beijing_b.
 */
package fm.com.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import fm.com.R;

public class TOPEditText extends EditText {
	public  TOPEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Touch-mode focus lets a tap give this field focus, which triggers the background swap
        // below.
        setFocusableInTouchMode(true);
    }

	@Override
	public void beginBatchEdit() {
		super.beginBatchEdit();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// The parent, not the field itself, gets the background, so the field's container shows
		// the focus state.
		View farther = (View) this.getParent();
		if (focused) {
			farther.setBackgroundDrawable(getResources().getDrawable(R.drawable.fm_shurukuang_beijing_a));
		}else {
			farther.setBackgroundDrawable(getResources().getDrawable(R.drawable.fm_shurukuang_beijing_b));
		}
		
	}

}
