/*
 * List view that shows one row per element of a list of string maps, showing each map's "v" entry
 * in the txt_listmenu text of item_listmenu. Nothing renders until setItems has run, because
 * setItems creates the inflater and the adapter.
 */
package fm.com.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import fm.com.R;

import java.util.ArrayList;
import java.util.Map;

public class ListViewMenu extends ListView {

	private ArrayList list;
	private LVMAdapter adapter;
	private LayoutInflater mLayoutInflater;

	public ListViewMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ArrayList getList() {
		return list;
	}

	/**
	 * The first call creates and attaches the adapter; later calls only swap the list and notify.
	 * The caller's list object itself is held, so changes to it show after the next notify.
	 */
	public void setItems(ArrayList list, Context context) {
        mLayoutInflater = LayoutInflater.from(context);
		this.list = list;
		if (adapter == null) {
			adapter = new LVMAdapter();
			setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

	class LVMAdapter extends BaseAdapter {
	    /**
	     * This field is only scratch space for the row being built and holds no per-row state.
	     */
	    private TextView mValueTextView;

		@Override
		public int getCount() {
			// A null list passed to setItems makes this throw when the view asks for the count.
			return list.size();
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
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.item_listmenu,
						null);
                mValueTextView = (TextView) convertView
                        .findViewById(R.id.txt_listmenu);
                // The TextView is stored as the tag, so recycled rows skip the findViewById
                // lookup.
                convertView.setTag(mValueTextView);
			}else {
			    mValueTextView = (TextView) convertView.getTag();
			}
			  // Every element must be a Map<String, String>, or this cast fails at render time.
			  Map<String, String> item = (Map<String, String>)list.get(position);
			  mValueTextView.setText(item.get("v"));
			return convertView;
		}
	}

}
