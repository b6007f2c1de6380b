/*
 * Stand-in for the pull-to-refresh library's base view (com.handmark.pulltorefresh.library),
 * which no registry here serves. Own code, written from the app's callers: only what they call.
 * An upward pull at the end of the content, in a mode that allows it, calls onPullUpToRefresh
 * once, until onRefreshComplete.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_END;

		/** The older name of PULL_FROM_END. */
		public static final Mode PULL_UP_TO_REFRESH = PULL_FROM_END;
	}

	public interface OnRefreshListener2 {
		void onPullDownToRefresh(PullToRefreshBase refreshView);

		void onPullUpToRefresh(PullToRefreshBase refreshView);
	}

	/** How far, in pixels, a pull must go before it counts. */
	private static final float PULL_DISTANCE = 50;

	/**
	 * Starts as DISABLED in this stub, while the library's default mode is PULL_FROM_START; only
	 * PULL_FROM_END is acted on here, so onPullDownToRefresh is never called.
	 */
	private Mode mMode = Mode.DISABLED;
	private OnRefreshListener2 mListener;
	private boolean mRefreshing;
	private float mDownY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2 listener) {
		mListener = listener;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		showRefreshing(false);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && mMode == Mode.PULL_FROM_END && !mRefreshing
				&& isEnabled() && mDownY - ev.getY() > PULL_DISTANCE && isReadyForPullEnd()) {
			mRefreshing = true;
			showRefreshing(true);
			if (mListener != null) {
				mListener.onPullUpToRefresh(this);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/** Whether the content is scrolled to its end. */
	protected abstract boolean isReadyForPullEnd();

	protected abstract void showRefreshing(boolean refreshing);
}
