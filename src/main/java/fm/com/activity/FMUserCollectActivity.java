/*
 * Lists the logged-in user's saved bank finance items, lets each one be deleted, and opens its
 * details on tap. getList() fetches the items for FMConstants.FM_LOGIN_USERID once in onCreate and
 * appends them to mListData, which the inner adapter reads directly. deleteCollect() removes an
 * entry only after the server confirms. Tapping a row starts FinanceMInfoAcitivty with the item's
 * id passed both as the "bankid" extra and inside a FMBkfFinanProModel under "info".
 */
package fm.com.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.draronor.api.FMAPIBankFinance;
import com.draronor.httpbase.FMAjaxCallback;
import com.draronor.model.FMBkFinaCollectModel;
import com.draronor.model.FMBkfFinanProModel;
import com.draronor.model.FMHttpBaseData;

import fm.com.R;
import fm.com.utile.FMConstants;

import java.util.ArrayList;

public class FMUserCollectActivity extends FMBaseActivity {
	private ListView mCollectListView;
	private UserCollectListViewAdapter mAdapter;
	private FMAPIBankFinance apiBankFinance = new FMAPIBankFinance();
	/**
	 * mListData is the adapter's only data source, and every change to it is followed by
	 * notifyDataSetChanged().
	 */
	private ArrayList<FMBkFinaCollectModel> mListData = new ArrayList<FMBkFinaCollectModel>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fmusercollect, true);
		mCollectListView = (ListView) findViewById(R.id.listview_user_collect);
		mAdapter = new UserCollectListViewAdapter(this);
		mCollectListView.setAdapter(mAdapter);
		mCollectListView.setDivider(null);
		setTitle("我的收藏");
		getList();
	}

	/**
	 * 获取收藏列表
	 */
	private void getList(){
		// The flag is set before the list request; deleteCollect leaves it as it is.
		apiBankFinance.isShowDialog = true;
		apiBankFinance.getCollectList(FMConstants.FM_LOGIN_USERID, this, new FMAjaxCallback() {
			@Override
			public void callback(String message, FMHttpBaseData data,AjaxStatus status) {
				if (data!=null) {
					// A count of zero shows a toast and leaves the list empty. Otherwise
					// data.object is cast to a list of FMBkFinaCollectModel and appended, so
					// calling getList() a second time would add the entries again.
					if (data.count!=0) {
						ArrayList<FMBkFinaCollectModel> arrayList = (ArrayList<FMBkFinaCollectModel>) data.object;
						mListData.addAll(arrayList);
						mAdapter.notifyDataSetChanged();						
					}else {
						Toast.makeText(FMUserCollectActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(FMUserCollectActivity.this, message, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * 删除收藏
	 * @param position 位置
	 */
	private void deleteCollect(final int position){
		// The model is looked up by position when the button is pressed but removed by object when
		// the reply arrives, so a deletion that finishes in between cannot make this one drop a
		// different row.
		final FMBkFinaCollectModel model = mListData.get(position);
		apiBankFinance.deleteCollectList(model.getIds()+"", this, new FMAjaxCallback() {
			@Override
			public void callback(String message, FMHttpBaseData data,AjaxStatus status) {
				if (data!=null) {
					// Only the exact string "1" counts as success; any other value keeps the item.
					if (data.object.toString().equals("1")) {
						mListData.remove(model);
						mAdapter.notifyDataSetChanged();
						Toast.makeText(FMUserCollectActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(FMUserCollectActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(FMUserCollectActivity.this, message, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.fmuser_collect, menu);
		return true;
	}

	/**
	 * 收藏列表适配器
	 */
	class UserCollectListViewAdapter extends BaseAdapter {
		private LayoutInflater mLayoutInflater;
		/**
		 * Holds the row holder most recently bound; getView reassigns it on every call.
		 */
		private ItemView itemView;

		public UserCollectListViewAdapter(Context context) {
			mLayoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mListData.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			// Rows are recycled. A new view is inflated and its ItemView stored as the tag only
			// when convertView is null; otherwise the stored holder is reused.
			if (convertView == null) {
				itemView = new ItemView();
				convertView = mLayoutInflater.inflate(R.layout.item_usercollect, null);
				itemView.titleTextView = (TextView) convertView.findViewById(R.id.txt_item_user_collect_1);
				itemView.dateTextView = (TextView) convertView.findViewById(R.id.txt_item_user_collect_2);
				itemView.deleteButton = (Button) convertView.findViewById(R.id.btn_item_user_collect_delete);
				convertView.setTag(itemView);
			} else {
				itemView = (ItemView) convertView.getTag();
			}
			final FMBkFinaCollectModel model = mListData.get(position);
			itemView.titleTextView.setText(model.getTitle());
			itemView.dateTextView.setText(model.getTime());
			// Both listeners are set again on every bind, so a recycled row acts on the position
			// and model it currently shows.
			itemView.deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d("UserCollect", "删除收藏");
					deleteCollect(position);
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FMBkfFinanProModel fModel = new FMBkfFinanProModel();
					fModel.setId(model.getId());
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					intent.putExtra("bankid", model.getId());
					bundle.putSerializable("info", fModel);
					intent.putExtras(bundle);
					intent.setClass(FMUserCollectActivity.this,FinanceMInfoAcitivty.class);
					startActivity(intent);
				}
			});
			return convertView;
		}

		class ItemView {
			public TextView titleTextView;
			public TextView dateTextView;
			public Button deleteButton;
		}
	}
}
