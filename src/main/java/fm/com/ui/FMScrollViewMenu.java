/*
 * Horizontal tab strip. setItemTitles adds one button per title, with a 1-pixel divider image
 * after each, and sizes an indicator image to the button width. A tap slides the indicator under
 * the tapped button, then hands the button to the FMScrollViewMenuInterface callback.
 * setButtonClick must run before the first tap, because the click handler calls the callback
 * without a null check.
 */
package fm.com.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import fm.com.R;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class FMScrollViewMenu extends HorizontalScrollView {

	private Context mContext;
	/**
	 * These sizes are in pixels. Buttons are item_width * 2 wide, 280 by default. Changing them
	 * affects only later setItemTitles calls.
	 */
	public int item_width = 140;
	public int item_height = 140;
	public int line_width = 94;
	
	private LinearLayout mLinearLayout;
	private FMScrollViewMenuInterface mCallBack;
	private ImageView mImageView;
	private View mLastMoveView;
	public FMScrollViewMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	public void setButtonClick(FMScrollViewMenuInterface button)
	{
		mCallBack = button;
	}

	/**
	 * The given view must contain ll_scrollviewmenu and image_scrollviewmenu. Calling this again
	 * appends more buttons rather than replacing the old ones.
	 */
	public void setItemTitles(ArrayList<String> array,View view) {
		mLinearLayout = (LinearLayout) view.findViewById(R.id.ll_scrollviewmenu);
		mImageView = (ImageView) view.findViewById(R.id.image_scrollviewmenu);
		for (String title : array) {
			Button btn = new Button(mContext);
			btn.setWidth(item_width *2);
			// The tag holds the title, so the callback can tell tabs apart by the button's tag or
			// text.
			btn.setTag(title);
			btn.setBackgroundDrawable(null);
			btn.setText(title);
			mLinearLayout.addView(btn);
			btn.setOnClickListener(new ButtonClick());
			ImageView imv = new ImageView(mContext);
			imv.setImageResource(R.drawable.fm_shouyetianshuanniu);
			imv.setScaleType(ImageView.ScaleType.FIT_XY);
			// Each divider is 1 pixel wide and item_height - 1 tall, which is 139 by default.
			FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(1,
					item_height - 1);
			mLinearLayout.addView(imv, param);
		}
		// The indicator's layout params are cast to LinearLayout.LayoutParams, so
		// image_scrollviewmenu must sit inside a LinearLayout.
		LinearLayout.LayoutParams param  = (LinearLayout.LayoutParams)mImageView.getLayoutParams();
		param.width = item_width * 2;
		mImageView.setLayoutParams(param);
	}
	
	class ButtonClick  implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			moveLineImage(v);
			mCallBack.scrollViewMenu((Button)v);
		}
	}

	public void moveLineImage(View v) {
		TranslateAnimation  ta;
		// Both offsets are relative to the indicator's original position, since the animation
		// never moves its layout. With no padding, the second button's left edge is 280 + 1 = 281,
		// so the indicator slides to 281. The first tap starts the slide from 0.
		if (mLastMoveView != null) {
			ta = new TranslateAnimation(mLastMoveView.getLeft(), v.getLeft(), 0f, 0f);
		}else {
			ta = new TranslateAnimation(0f, v.getLeft(), 0f, 0f);
		}	

		// The overshoot runs the indicator past the target before it settles, over 200 ms.
		// fillAfter keeps it at the end position.
		ta.setInterpolator(new OvershootInterpolator());
		ta.setDuration(200);
		ta.setFillAfter(true);
		ta.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
		mImageView.startAnimation(ta);
		// The tapped view becomes the starting point of the next slide.
		mLastMoveView = v;
	}

}
