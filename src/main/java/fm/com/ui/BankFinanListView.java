/*
 * Pull-to-refresh list that adds an internal adapter in its constructor and then calls getList
 * with page 0. It reports ten rows, each an unfilled item_bkfinancing layout.
 */
package fm.com.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import fm.com.R;

import java.util.ArrayList;

public class BankFinanListView extends PullToRefreshListView {
	
	private Context mContext;
	private int mPage = 0;
	public ArrayList list = new ArrayList();
	public BankFinanListView(Context context) {
		super(context);
		mContext = context;
		ListViewAdapter adapter = new ListViewAdapter(context);
		setAdapter(adapter);
		// Only pulling up at the end of the list triggers refresh, not pulling down at the top.
		setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		getList(mPage);
	}
	
	private void getList(int page)
	{

	}

	
	class ListViewAdapter extends BaseAdapter {
		private LayoutInflater mlayoutInflater;

		public ListViewAdapter(Context context) {
			mlayoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The count is fixed at ten and does not depend on list.
			return 10;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are returned as they are. No data is bound, so every row shows the
			// layout's default content.
			if (convertView == null) {
				convertView = mlayoutInflater.inflate(R.layout.item_bkfinancing,	null);
		}
					return convertView;
			}
	}

}
