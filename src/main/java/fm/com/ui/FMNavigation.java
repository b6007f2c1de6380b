/*
 * Title bar that inflates activity_navigation into itself. It exposes the left button, right
 * button and title view, so each screen can set their backgrounds, title text and click handlers.
 */
package fm.com.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import fm.com.R;

public class FMNavigation extends LinearLayout {

	private Button btn_left;
	private Button btn_right;
	private TextView tv_title;
	/**
	 * This constructor inflates nothing. All three fields stay null, the getters return null, and
	 * every setter does nothing.
	 */
	public FMNavigation(Context context) {
		super(context);
	}

	public FMNavigation(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the layout's views directly as children of this
		// LinearLayout.
		inflater.inflate(R.layout.activity_navigation,	this);
		btn_left = (Button)findViewById(R.id.leftItemButotn);
		btn_right = (Button)findViewById(R.id.rightItemButton);
		tv_title = (TextView)findViewById(R.id.titleItem);
	}
	
	public void setLeftBackGround(int resid)
	{
		if (btn_left != null) {
			btn_left.setBackgroundResource(resid);
		}
	}
	
	public void seRightBackGround(int resid)
	{
		if (btn_left != null) {
			btn_right.setBackgroundResource(resid);
		}
	}
	
	public void setTitleBackGround(int resid)
	{
		if (btn_left != null) {
			tv_title.setBackgroundResource(resid);
		}
	}
	
	/**
	 * titleid is a string resource id, not literal text.
	 */
	public void settile(int titleid)
	{
		if (tv_title != null) {
			tv_title.setText(titleid);
		}
	}
	
	public Button leftButton()
	{
		return btn_left;
	}
	
	public Button rightButton()
	{
		return btn_right;
	}
	
	public TextView titleView()
	{
		return tv_title;
	}
}
