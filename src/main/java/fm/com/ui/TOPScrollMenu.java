/*
 * Horizontal tab menu that inflates its own layout, turns a list of labels into borderless
 * buttons, and slides an indicator image under whichever button is chosen. setItems must run
 * before any selection, because it fills the button list and stores the listener that
 * moveImageView calls. A click and setSelectItem both go through moveImageView. It reports the
 * index, animates the indicator from the previous selection's centre to the new one, and then
 * remembers the new view.
 */
package fm.com.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import fm.com.R;

import java.util.ArrayList;

public class TOPScrollMenu extends LinearLayout {
	private LinearLayout mMenuItemLayout;
	private ImageView mImageView;
	private TOPScrollMenuListener mListener;

	/**
	 * The view chosen by the previous move. It stays null until the first selection, which makes
	 * that first animation start at x 0.
	 */
	private View mLastMoveView;
	private ArrayList<Button> buttons;

	public int itemWidth = 100;
	public int itemHeight = 100;

	public TOPScrollMenu(final Context context, AttributeSet attrs) {
		super(context, attrs);
		buttons = new ArrayList<Button>();
		final LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.topscrollmenu, this);
		// Both lookups depend on ids in the inflated layout, and setItems adds its buttons into
		// the first one.
		setmMenuItemLayout((LinearLayout) findViewById(R.id.top_menu_item));
		setmImageView((ImageView) findViewById(R.id.top_menu_identifying));
	}

	public void setTopItemListener(TOPScrollMenuListener listener) {
		mListener = listener;
	}

	/**
	 * Appends one button per label, so calling it again adds to the existing buttons instead of
	 * replacing them. A button's position in the list is the index later passed to the listener. A
	 * null list only sets the listener.
	 */
	public void setItems(final ArrayList<String> items, final TOPScrollMenuListener listener) {
		mListener = listener;
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				final String itemName = items.get(i);
				Button button = new Button(getContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				button.setText(itemName);
				// With no background the button shows plain text, and the indicator image alone
				// marks the choice.
				button.setBackgroundDrawable(null);
				button.setTag(itemName);
				mMenuItemLayout.addView(button);
				buttons.add(button);

				button.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						moveImageView(v);
					}
				});
			}
		}
	}

	private void moveImageView(View view) {
		for (int i = 0; i < buttons.size(); i++) {
			Button button = buttons.get(i);
			if (view == button) {
				// The index comes from an identity match against the stored buttons, so mListener
				// must be non-null by now. A view that is not in the list reports nothing but
				// still moves the indicator.
				mListener.click(i, button);
				break;
			}
		}
		int width = view.getMeasuredWidth();
		TranslateAnimation translateAnimation;
		if (mLastMoveView != null) {
			// Target x centres the indicator under the view. For example, left 200, width 100 and
			// indicator width 40 give 200 + 50 - 20 = 230. The start is where the previous move
			// ended, centred under the previous view.
			translateAnimation = new TranslateAnimation(mLastMoveView.getLeft() + mLastMoveView.getWidth() / 2
					- mImageView.getWidth() / 2, view.getLeft() + view.getWidth() / 2 - mImageView.getWidth() / 2, 0, 0);
		} else {
			// The first move starts at 0, the indicator's laid-out position, and uses the same
			// centring as the branch above.
			translateAnimation = new TranslateAnimation(0f, view.getLeft() + view.getWidth() / 2 - mImageView.getWidth()
					/ 2, 0, 0);
		}
		translateAnimation.setInterpolator(new OvershootInterpolator());
		translateAnimation.setDuration(200);
		// The translation does not move the view's layout, so fill-after is what keeps the
		// indicator at the end position. The next move's start value relies on this.
		translateAnimation.setFillAfter(true);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {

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
		mImageView.startAnimation(translateAnimation);
		mLastMoveView = view;
	}

	public LinearLayout getmMenuItemLayout() {
		return mMenuItemLayout;
	}

	public void setmMenuItemLayout(LinearLayout mMenuItemLayout) {
		this.mMenuItemLayout = mMenuItemLayout;
	}

	public ImageView getmImageView() {
		return mImageView;
	}

	public void setmImageView(ImageView mImageView) {
		this.mImageView = mImageView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Runs on every draw once a view was selected: it re-notifies the listener and restarts the
		// animation towards the last selected view.
		if (mLastMoveView != null)
			moveImageView(mLastMoveView);
	}

	public void setSelectItem(int index) {
		// Only the upper bound is checked. With three buttons, index 3 is ignored while index 2
		// selects the last button.
		if (index < buttons.size())
			moveImageView(buttons.get(index));
	}
}
