/*
 * Shows a list of FMBkfFinanProModel entries and wires each row's button to a booking request.
 * getView inflates item_bkfinancing only when no recycled row is given, keeps its child views in
 * an ItemView stored as the row's tag, then fills them from mList. The public isLongHu flag
 * chooses which model fields feed the term, amount and sale-status views. Owners fill mList
 * directly and then call notifyDataSetChanged. A button click while FMConstants.FM_ISLOGIN is set
 * sends a request keyed by product id and user id, then opens FMSubscribeActy unless the reply
 * says the product is already booked; without login it opens the login screen.
 */
package fm.com.fmadapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.draronor.httpbase.FMAQuery;
import com.draronor.model.FMBkfFinanProModel;
import com.draronor.httpbase.FMURL;

import fm.com.R;
import fm.com.activity.FMLoginActivity;
import fm.com.activity.FMSubscribeActy;
import fm.com.utile.FMConstants;

import java.util.ArrayList;

public class FMBkFinaProListAdapter extends BaseAdapter {

	private LayoutInflater mlayoutInflater;
	private Context mContext;
	/**
	 * Shared by every getView call and overwritten with the holder of the row being bound, so it
	 * is only meaningful within a single call.
	 */
	private ItemView itemView;
	/**
	 * Raw list that getView casts to FMBkfFinanProModel at each position; owners clear and refill
	 * it and must call notifyDataSetChanged afterwards.
	 */
	public ArrayList mList = new ArrayList();
	/**
	 * When true, rows read date, money and sale; when false, touziqixian, qishoujine and
	 * xiaoshouzhuangtaiString.
	 */
	public Boolean isLongHu = false;

	public FMBkFinaProListAdapter(Context context) {
		mlayoutInflater = LayoutInflater.from(context);
		mContext = context;
	}

	@Override
	public int getCount() {
		// The row count follows mList, so changing mList without notifyDataSetChanged leaves the
		// list view out of step with its data.
		return mList.size();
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

		// A null convertView means there is no recycled row, so children are looked up once here;
		// later binds of the same row fetch them from the tag instead of calling findViewById
		// again.
		if (convertView == null) {
			itemView = new ItemView();
			convertView = mlayoutInflater.inflate(
					R.layout.item_bkfinancing, null);
			itemView.imageView = (ImageView) convertView
					.findViewById(R.id.imageView_financinglogo);
			itemView.titleTextView = (TextView) convertView
					.findViewById(R.id.txt_bkfinanpro_title);
			itemView.qishoujineTextView = (TextView) convertView
					.findViewById(R.id.txt_bkfinanpro_qishoujine);
			itemView.timeTextView = (TextView) convertView
					.findViewById(R.id.txt_bkfinanpro_time);
			itemView.myearTextView = (TextView) convertView
					.findViewById(R.id.txt_item_bkfinanpro_myear);
			itemView.touziqixianTextView = (TextView) convertView
					.findViewById(R.id.txt_bkfinanpro_touziqixian);
			itemView.touzizhuangtaiTextView = (TextView) convertView
					.findViewById(R.id.txt_bkfinanpro_xiaoshouzhuangtai);
			itemView.qishoujineTextView = (TextView) convertView
					.findViewById(R.id.txt_bkfinanpro_qishoujine);
			itemView.yuyueButton = (Button) convertView
					.findViewById(R.id.txt_financin_status);
			itemView.fengxianleixingImageView = (ImageView) convertView
					.findViewById(R.id.image_item_bkfinanpro_fengxianleixing);
			itemView.mWebView = (WebView) convertView
					.findViewById(R.id.webview_item_licaixinxi);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}

		// Every element of mList must be an FMBkfFinanProModel, or this cast throws
		// ClassCastException.
		FMBkfFinanProModel model = (FMBkfFinanProModel) mList.get(position);

		itemView.titleTextView.setText(model.getTitle());
		// The model's image path is appended to a fixed host prefix and loaded into the row's logo
		// view.
		FMAQuery.getAQuery().getImage("http://www.app.example/"+model.getImageurl(),
				itemView.imageView, mContext);
		if (isLongHu) {
			// The day unit is appended to the raw value, so a term of 30 shows as "30天".
			itemView.touziqixianTextView.setText(model.getDate() + "天");
		} else {
			itemView.touziqixianTextView.setText(model.getTouziqixian() + "天");
		}
		itemView.myearTextView.setText(model.getMyear() + "%");

		// Both ends present gives "start — end", so ftime "A" with fetime "B" shows "A — B". One
		// present shows only that one. Neither present clears the text, so a recycled row does not
		// keep old times.
		if (model.getFetime()!= null && model.getFtime() != null) {
			itemView.timeTextView.setText(model.getFtime() + " — "
					+ model.getFetime());
		} else if (model.getFetime() != null) {
			itemView.timeTextView.setText(model.getFetime());
		} else if (model.getFtime() != null) {
			itemView.timeTextView.setText(model.getFtime());
		} else {
			itemView.timeTextView.setText("");
		}

		// A new listener is made on every bind and holds this row's model, so a recycled button
		// books the product it shows now.
		itemView.yuyueButton.setOnClickListener(new ButtonClick(model));

		if (isLongHu) {
			itemView.qishoujineTextView.setText(model.getMoney() + "万");
			// A null status leaves the background as the last row bound to this view set it.
			if (model.getSale() != null) {
				// An exact match with the compared status text picks image_zaishou; any other
				// non-null value picks image_yushou.
				if (model.getSale().equals("在售")) {
					itemView.touzizhuangtaiTextView
							.setBackgroundResource(R.drawable.image_zaishou);
				} else {
					itemView.touzizhuangtaiTextView
							.setBackgroundResource(R.drawable.image_yushou);
				}
			}
		} else {
			itemView.qishoujineTextView.setText(model.getQishoujine() + "万");
			if (model.getXiaoshouzhuangtaiString() != null) {
				if (model.getXiaoshouzhuangtaiString().equals("在售")) {
					itemView.touzizhuangtaiTextView
					.setBackgroundResource(R.drawable.image_zaishou);
				} else {
					itemView.touzizhuangtaiTextView
							.setBackgroundResource(R.drawable.image_yushou);
				}
			}

		}
		// Three known risk-type texts map to three badges; null or unknown values leave the badge
		// unchanged.
		if (model.getRtype() != null) {
			if ("保本".equals(model.getRtype())) {
				itemView.fengxianleixingImageView
						.setBackgroundResource(R.drawable.image_risktype_baoben);
			} else if ("保本保息".equals(model.getRtype())) {
				itemView.fengxianleixingImageView
						.setBackgroundResource(R.drawable.image_risktype_baobenxi);
			} else if ("非保本浮动收益".equals(model.getRtype())) {
				itemView.fengxianleixingImageView
						.setBackgroundResource(R.drawable.image_risktype_feibao);
			}
		}

		return convertView;
	}

	/**
	 * Holder of the looked-up child views, kept as the row's tag so that recycling skips the
	 * lookups.
	 */
	class ItemView {
		public ImageView imageView, fengxianleixingImageView;
		public TextView titleTextView, qishoujineTextView, timeTextView,
				myearTextView, touziqixianTextView, touzizhuangtaiTextView;
		public Button yuyueButton;
		public WebView mWebView;
	}

	/**
	 * Holds the model captured at bind time, so a click acts on that product.
	 */
	class ButtonClick implements OnClickListener {
		private FMBkfFinanProModel mModel;

		public ButtonClick(FMBkfFinanProModel model) {
			mModel = model;
		}

		@Override
		public void onClick(View v) {
			// Login state is read from the static flag at click time, not at bind time.
			if (FMConstants.FM_ISLOGIN) {
				AQuery aQuery = new AQuery(mContext);
				ProgressDialog progressDialog = new ProgressDialog(mContext);
				// bankId comes from the model id and key from the logged-in user id.
				String url = FMURL.FMURL_SERVER_STRING + "/licai/interface/toyues.action?bankId="+mModel.getId()+"&key="+FMConstants.FM_LOGIN_USERID;
				progressDialog.setMessage("正在获取数据...");
				// The progress dialog stays up while the request is in flight.
				aQuery.progress(progressDialog).ajax(url, String.class,
						new AjaxCallback<String>() {

							@Override
							public void callback(String url, String object,
									AjaxStatus status) {
								// the server answers {"star":3} when this product is already booked
								if (object == null) {
									// A null body means the request gave no usable reply, so the
									// shared server-failure text is shown.
									Toast.makeText(mContext, FMURL.FMREQUEST_SERVER_FAIL_STRING, Toast.LENGTH_SHORT).show();
								} else if("{\"star\":3}".equals(object)){
									Toast.makeText(mContext, "您已经预约过此项目，请勿重复预约！", Toast.LENGTH_SHORT).show();
								}else {
									// Any other reply is not inspected further; the model goes to
									// FMSubscribeActy as a Serializable extra under "info".
									Intent intent=new Intent();
									Bundle bundle = new Bundle();
									bundle.putSerializable("info", mModel);
									intent.putExtras(bundle);
									intent.setClass(mContext, FMSubscribeActy.class);
									mContext.startActivity(intent);
								}
								
							}
						});

			} else {
				// Without login no request is sent; the login screen opens instead.
				Intent intent = new Intent();
				intent.setClass(mContext, FMLoginActivity.class);
				mContext.startActivity(intent);
			}
		}
	}

}
