/*
 * Shows the logged-in user's reservations in a list, and each row can toggle an SMS reminder,
 * toggle a manual reminder, delete the reservation or open its detail screen. onCreate connects
 * the ListView to SubscribeLVAdapter and calls getList. The getList callback replaces the shared
 * mListData and notifies the adapter. The adapter reads mListData by position, and every row
 * action goes through apiBankFinance: reminder callbacks change the model in place and redraw,
 * while a successful delete reloads the whole list through getList. mListData changes only
 * alongside notifyDataSetChanged, so getCount and getView stay in step.
 */
package fm.com.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.draronor.api.FMAPIBankFinance;
import com.draronor.httpbase.FMAjaxCallback;
import com.draronor.model.FMHttpBaseData;
import com.draronor.model.FMYuYueModel;

import fm.com.R;
import fm.com.utile.FMConstants;

import java.util.ArrayList;

public class FMUserSubscribeActivity extends FMBaseActivity {
	/**
	 * Created in onCreate, and the network callbacks call notifyDataSetChanged on it, so they rely
	 * on onCreate having run first.
	 */
	private SubscribeLVAdapter mAdapter;
	/**
	 * The adapter reads this list by position. getList clears and refills it but never reassigns
	 * it, so the adapter always sees the same list object.
	 */
	private ArrayList<FMYuYueModel> mListData = new ArrayList<FMYuYueModel>();
	private ListView mSubscribeListView;
	/**
	 * One API object serves loading, deleting and the reminder toggles, and its isShowDialog flag
	 * is set before the list and delete requests.
	 */
	private FMAPIBankFinance apiBankFinance = new FMAPIBankFinance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fmusersubscribe, true);
		
		mSubscribeListView = (ListView) findViewById(R.id.listview_user_subscribe);
		mAdapter = new SubscribeLVAdapter(this);
		mSubscribeListView.setAdapter(mAdapter); 
		mSubscribeListView.setDivider(null);
		// Returning false leaves the long press unconsumed, so no long-press action happens.
		mSubscribeListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				return false;
			}
		});
		this.setTitle("我的预约");
		// Loads the list once on creation, and the screen shows no rows until the callback fills
		// mListData.
		this.getList();
	}

	/**
	 * The adapter keeps no data of its own, so its rows always follow the outer mListData.
	 */
	class SubscribeLVAdapter extends BaseAdapter {
		LayoutInflater mLayoutInflater;

		public SubscribeLVAdapter(Context context) {
			mLayoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The row count comes straight from mListData, so an empty or failed load shows an
			// empty list.
			return mListData.size();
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
			ItemView itmeview;
			// A recycled row already has its view holder in the tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {
				itmeview = new ItemView();
				convertView = mLayoutInflater
						.inflate(R.layout.item_user_subscribe, null);
				itmeview.mMsgButton = (Button) convertView
						.findViewById(R.id.btn_item_yuyue_msg);
				itmeview.mPeoButton = (Button) convertView
						.findViewById(R.id.btn_item_yuyue_peo);
				
				itmeview.mTitleTextView = (TextView) convertView.findViewById(R.id.txt_item_yuyue_title);
				itmeview.mTimeTextView = (TextView) convertView.findViewById(R.id.txt_item_yuyue_time);
				itmeview.mDelButton = (Button) convertView.findViewById(R.id.btn_item_yuyue_delete);
				convertView.setTag(itmeview);
			} else {
				itmeview = (ItemView) convertView.getTag();
			}

			// The listeners below are attached again on every bind because a recycled row may have
			// shown another model. Capturing this final model ties each click to the row's current
			// data.
			final FMYuYueModel model = mListData.get(position);
			
			itmeview.mTitleTextView.setText( model.getTitle() );
			itmeview.mTimeTextView.setText("收藏时间:"+model.getTime());
			// Status 1 shows as set, and any other value (0, 2 or anything else) shows as not set.
			// This matches MessageClick, which sends the turn-on request for 0 or 2.
			if (1 == model.getAotoStatus()) {
				itmeview.mMsgButton.setText("已设置短信提醒");
			} else {
				itmeview.mMsgButton.setText("未设置短信提醒");
			}

			if (1 == model.getPeoStatus()) {
				itmeview.mPeoButton.setText("已设置人工提醒");
			} else {
				itmeview.mPeoButton.setText("未设置人工提醒");
			}
			// The handlers receive a null button; they act only on the model and redraw through
			// the adapter.
			itmeview.mPeoButton.setOnClickListener(new PeoClick(null, model));
			itmeview.mMsgButton.setOnClickListener(new MessageClick(null, model) );
			itmeview.mDelButton.setOnClickListener( new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(FMUserSubscribeActivity.this)
					.setTitle("提示")
					.setMessage("确定要删除吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The delete request uses getIds, while the reminder calls and the
							// detail screen use getId.
							apiBankFinance.isShowDialog = true;
							apiBankFinance.deleteYuYue( model.getIds(), FMUserSubscribeActivity.this, new FMAjaxCallback() {
								
								@Override
								public void callback(String url, FMHttpBaseData data, AjaxStatus status) {
									// For a delete, a null url counts as success, and any other
									// url is the message to show. On success the whole list is
									// reloaded from the server instead of the row being removed
									// locally.
									if ( null == url ) {
										Toast.makeText(FMUserSubscribeActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
										getList();
									}else {
										Toast.makeText(FMUserSubscribeActivity.this, url, Toast.LENGTH_SHORT).show();
									}
								}
							} );
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
				}
			} );
			
			convertView.setOnClickListener( new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					Bundle bundle=new Bundle();
					// The detail screen receives the model's getId under the "bankid" key.
					intent.putExtra("bankid", model.getId());
					intent.putExtras(bundle);
					intent.setClass(FMUserSubscribeActivity.this, FinanceMInfoAcitivty.class);
					startActivity(intent);
				}
			} );

			return convertView;
		}

		/**
		 * Toggles the SMS reminder: a status of 0 or 2 sends messageWarn, and any other status
		 * sends closeMessageWarn.
		 */
		class MessageClick implements View.OnClickListener {
			private Button mButton;
			private FMYuYueModel mModel;

			public MessageClick(Button button, FMYuYueModel model) {
				this.mButton = button;
				this.mModel = model;
			}

			@Override
			public void onClick(View v) {
				if (2 == mModel.getAotoStatus() || mModel.getAotoStatus() == 0) {
					apiBankFinance.messageWarn(mModel.getId()+"", FMConstants.FM_LOGIN_USERID,
							FMUserSubscribeActivity.this, new FMAjaxCallback() {
								@Override
								public void callback(String url,
										FMHttpBaseData data, AjaxStatus status) {
									// A url of "1" means the change was accepted, and only the
									// local model status is updated, without reloading the list.
									// Example: status 0, messageWarn returns "1", status becomes 1
									// and the button shows the set text.
									if (url.equals("1")) {
										mModel.setAotoStatus(1);
									} else {
										Toast.makeText(FMUserSubscribeActivity.this, "设置失败", Toast.LENGTH_SHORT)
												.show();
									}
									// The redraw runs in both branches. After a failure the model
									// is unchanged, so the row keeps its old text.
									mAdapter.notifyDataSetChanged();
								}
							});
				} else {
					apiBankFinance.closeMessageWarn(mModel.getId()+"", FMConstants.FM_LOGIN_USERID,
							FMUserSubscribeActivity.this,
							new FMAjaxCallback() {
								@Override
								public void callback(String url,
										FMHttpBaseData data, AjaxStatus status) {
									if (url.equals("1")) {
										mModel.setAotoStatus(0);
									} else {
										Toast.makeText(FMUserSubscribeActivity.this, "设置失败",
												Toast.LENGTH_SHORT).show();
									}
									mAdapter.notifyDataSetChanged();
								}
							});
				}
			}
		};

		/**
		 * Applies the MessageClick toggle to the manual reminder status, using rengongWarn and
		 * closeRengongWarn.
		 */
		class PeoClick implements View.OnClickListener {
			private Button mButton;
			private FMYuYueModel mModel;

			public PeoClick(Button button, FMYuYueModel model) {
				this.mButton = button;
				this.mModel = model;
			}

			@Override
			public void onClick(View v) {
				if (2 == mModel.getPeoStatus() || mModel.getPeoStatus() == 0) {
					apiBankFinance.rengongWarn(mModel.getId()+"", FMConstants.FM_LOGIN_USERID,
							FMUserSubscribeActivity.this, new FMAjaxCallback() {
								@Override
								public void callback(String url,
										FMHttpBaseData data, AjaxStatus status) {
									if (url.equals("1")) {
										mModel.setPeoStatus(1);
									} else {
										Toast.makeText(FMUserSubscribeActivity.this, "设置失败", Toast.LENGTH_SHORT)
												.show();
									}
									mAdapter.notifyDataSetChanged();
								}
							});
				} else {
					apiBankFinance.closeRengongWarn(mModel.getId()+"", FMConstants.FM_LOGIN_USERID,
							FMUserSubscribeActivity.this,
							new FMAjaxCallback() {
								@Override
								public void callback(String url,
										FMHttpBaseData data, AjaxStatus status) {
									if (url.equals("1")) {
										mModel.setPeoStatus(0);
									} else {
										Toast.makeText(FMUserSubscribeActivity.this, "设置失败",
												Toast.LENGTH_SHORT).show();
									}
									mAdapter.notifyDataSetChanged();
								}
							});
				}
			}
		};

		/**
		 * View holder stored in each row's tag so a recycled row skips the view lookups.
		 */
		class ItemView {
			public Button mMsgButton, mPeoButton,mDelButton;
			public TextView mTitleTextView,mTimeTextView;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.fmuser_subscribe, menu);
		return true;
	}

	 /**
	  * Requests the reservations for FM_LOGIN_USERID. When data arrives, the list is cleared and
	  * refilled from data.object (cast to a list of FMYuYueModel), so calling this again never
	  * duplicates rows.
	  */
	 private void getList () {
		 apiBankFinance.isShowDialog = true;
		 apiBankFinance.yuYueList( FMConstants.FM_LOGIN_USERID, this, new FMAjaxCallback() {
			
			@Override
			public void callback(String url, FMHttpBaseData data, AjaxStatus status) {
				if ( null != data ) {
					mListData.clear();
					ArrayList<FMYuYueModel> list = ( ArrayList<FMYuYueModel> ) data.object;
					mListData.addAll(list);
					mAdapter.notifyDataSetChanged();
				}else {
					// When there is no data, url holds the text shown to the user, and the current
					// rows stay as they were.
					Toast.makeText(FMUserSubscribeActivity.this, url, Toast.LENGTH_SHORT).show();
				}
			}
		} );
	 }
}
