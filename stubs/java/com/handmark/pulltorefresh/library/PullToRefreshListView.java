/*
 * Stand-in for the pull-to-refresh library's list (com.handmark.pulltorefresh.library), which no
 * registry here serves. Own code, written from the app's callers: a ListView with one header row
 * above the items (click positions count it) and a footer that shows the refreshing label.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase {

	private ListView mListView;
	private TextView mRefreshingView;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mListView = new ListView(context);
		mListView.addHeaderView(new View(context), null, false);
		FrameLayout footer = new FrameLayout(context);
		mRefreshingView = new TextView(context);
		mRefreshingView.setVisibility(View.GONE);
		footer.addView(mRefreshingView);
		mListView.addFooterView(footer, null, false);
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		mListView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mListView.setOnItemClickListener(listener);
	}

	/**
	 * Only PULL_FROM_END changes the label here and every other mode is ignored, unlike the
	 * library, where the label goes to the loading view of each end that the mode covers.
	 */
	public void setRefreshingLabel(CharSequence label, Mode mode) {
		if (mode == Mode.PULL_FROM_END) {
			mRefreshingView.setText(label);
		}
	}

	@Override
	protected boolean isReadyForPullEnd() {
		int lastChild = mListView.getChildCount() - 1;
		return mListView.getLastVisiblePosition() == mListView.getCount() - 1
				&& mListView.getChildAt(lastChild).getBottom() <= mListView.getHeight();
	}

	@Override
	protected void showRefreshing(boolean refreshing) {
		mRefreshingView.setVisibility(refreshing ? View.VISIBLE : View.GONE);
	}
}
