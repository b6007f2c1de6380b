/*
 * Lists consulting articles page by page, with a category bar on top. initView maps each of four
 * category labels to a request type code in mTypeMap; choosing a category stores that code in
 * urltypeString and restarts at page 1, while pulling up from the end of the list fetches the next
 * page. getList asks for ten items per page and appends the results to mListData, which
 * ListViewInfosApdapter reads directly. Tapping a row opens FMFConsuDetailAcitivty with that
 * article's id. mPage, urltypeString and mListData are shared by the menu, the pull listener, the
 * adapter and the request callback.
 */
package fm.com.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.draronor.api.FMAPIConsulting;
import com.draronor.httpbase.FMAQuery;
import com.draronor.httpbase.FMAjaxCallback;
import com.draronor.model.FMConsultingModel;
import com.draronor.model.FMHttpBaseData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import fm.com.R;
import fm.com.ui.TOPScrollMenu;
import fm.com.ui.TOPScrollMenuListener;
import fm.com.utile.FMConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FMFConsultingAcitivty extends FMBaseActivity {

	private PullToRefreshListView mListViewInfos = null;
	private ListViewInfosApdapter mApdapter = null;
	private TOPScrollMenu mTopScrollMenu = null;
	private FMAPIConsulting api = new FMAPIConsulting();
	private ArrayList<HashMap<String, Object>> mItemArrayList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Current page number, starting at 1; it is reset to 1 on a category change and incremented
	 * before each load-more request.
	 */
	private int mPage = 1;
	/**
	 * Type code sent with every list request; it starts empty, which matches the first category's
	 * mapping.
	 */
	private String urltypeString = "";
	/**
	 * Rows shown by the adapter, accumulated across pages; it is cleared only when page 1 is
	 * requested.
	 */
	private ArrayList mListData = new ArrayList<FMConsultingModel>();

	// 保存按钮标签和请求类型的映射关系
	private HashMap<String, String> mTypeMap = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fmfconsulting_acitivty, true);
		setTitle("理财资讯");
		initView();
		getList(mPage);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		mTopScrollMenu = (TOPScrollMenu) findViewById(R.id.scrollview_licaizixunliebiao);
		ArrayList<String> itemsList = new ArrayList<String>();
		itemsList.add(FMConstants.LICAIZIXUN_LIEBIAO_LICAIZIXUN);
		itemsList.add(FMConstants.LICAIZIXUN_LIEBIAO_GUONEIZIXUN);
		itemsList.add(FMConstants.LICAIZIXUN_LIEBIAO_GUOWAIZIXUN);
		itemsList.add(FMConstants.LICAIZIXUN_LIEBIAO_LICAIGUSHI);

		mTypeMap.put(FMConstants.LICAIZIXUN_LIEBIAO_LICAIZIXUN, "");
		mTypeMap.put(FMConstants.LICAIZIXUN_LIEBIAO_GUONEIZIXUN, "S");
		mTypeMap.put(FMConstants.LICAIZIXUN_LIEBIAO_GUOWAIZIXUN, "T");
		mTypeMap.put(FMConstants.LICAIZIXUN_LIEBIAO_LICAIGUSHI, "Fo");

		mTopScrollMenu.setItems(itemsList, new TOPScrollMenuListener() {

			@Override
			public void click(int position, Button item) {
				// The tapped button's tag is used as the key into mTypeMap, so it must equal one
				// of the four labels added above; an unknown tag gives null as the type code.
				urltypeString = mTypeMap.get(item.getTag().toString());
				mPage = 1;
				getList(mPage);

			}
		});
		mApdapter = new ListViewInfosApdapter(this, null);

		mListViewInfos = (PullToRefreshListView) findViewById(R.id.listview_fmconsulting);
		mListViewInfos.setAdapter(mApdapter);
		mListViewInfos.setDividerDrawable(null);
		// Only pulling up from the end of the list is enabled, which is why onPullDownToRefresh
		// does nothing.
		mListViewInfos.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mListViewInfos.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The page number advances before the request, so after pages 1 and 2 have loaded,
				// a pull asks for page 3.
				mPage = mPage + 1;
				getList(mPage);
			};

		});
	}

	/**
	 * 获取数据
	 * 
	 * @param page
	 */
	private void getList(final int page) {
		// A fresh first page empties the list and refreshes the adapter at once, so the rows of
		// the previous category disappear before the new ones arrive.
		if (page == 1) {
			mListData.clear();
			mApdapter.notifyDataSetChanged();
		}
		api.isShowDialog = true;
		try {
			// Requests ten items for the given page, filtered by the current type code.
			api.getlist(page, 10, urltypeString, FMFConsultingAcitivty.this, new FMAjaxCallback() {

				@Override
				public void callback(String description, FMHttpBaseData data, AjaxStatus status) {
					if (data != null) {
						// A zero count means the page held no items; the toast says there is no
						// more information, and nothing is appended.
						if (data.count == 0)
							Toast.makeText(FMFConsultingAcitivty.this, "没有更多的信息", Toast.LENGTH_SHORT).show();
						else {
							ArrayList list = (ArrayList) data.object;
							mListData.addAll(list);
						}
					}
					// These two calls run on every response, including a null data object, so the
					// pull-to-refresh indicator is always released.
					mApdapter.notifyDataSetChanged();
					mListViewInfos.onRefreshComplete();
				}
			});
		} catch (Exception e) {
		}
	}

	class ListViewInfosApdapter extends BaseAdapter {

		private LayoutInflater mLayoutInflater;

		/**
		 * Keeps only an inflater; rows come straight from the enclosing activity's mListData, so
		 * getCount follows it after each notifyDataSetChanged.
		 */
		public ListViewInfosApdapter(Context context, List<Map<String, Object>> listItem) {
			mLayoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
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
		public View getView(int position, View convertvView, ViewGroup arg2) {

			ItemView itemView = null;
			// Child views are inflated and cached in an ItemView tag only for new rows; recycled
			// rows reuse that tag and skip findViewById.
			if (convertvView == null) {
				itemView = new ItemView();
				convertvView = mLayoutInflater.inflate(R.layout.item_finainformations, null);
				itemView.mLogoImageView = (ImageView) convertvView.findViewById(R.id.image_item_finanlogo);
				itemView.mMemoEditText = (TextView) convertvView.findViewById(R.id.txt_item_finanmemo);
				itemView.mNameEditText = (TextView) convertvView.findViewById(R.id.txt_item_finanname);
				convertvView.setTag(itemView);
			} else
				itemView = (ItemView) convertvView.getTag();

			FMConsultingModel model = (FMConsultingModel) mListData.get(position);
			// The logo is loaded by appending the model's image path to a fixed base address.
			FMAQuery.getAQuery().getImage("http://www.finance-portal.example/" + model.getImageurl(), itemView.mLogoImageView,
					FMFConsultingAcitivty.this);

			itemView.mMemoEditText.setText(model.getZhaiyao());
			itemView.mNameEditText.setText(model.getTitle());
			// A new listener is attached on each bind because recycled views move between
			// positions; the position is captured at bind time.
			convertvView.setOnClickListener(new OnItemClikListener(position));
			return convertvView;
		}

		public final class ItemView {
			public ImageView mLogoImageView;
			public TextView mNameEditText;
			public TextView mMemoEditText;

		}
	}

	class OnItemClikListener implements View.OnClickListener {
		private int mPosition;

		public OnItemClikListener(int position) {
			mPosition = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// The model is looked up again at click time, so the list must still hold that
			// position when the row is tapped.
			FMConsultingModel model = (FMConsultingModel) mListData.get(mPosition);
			intent.putExtra("bankId", model.getId());
			intent.setClass(FMFConsultingAcitivty.this, FMFConsuDetailAcitivty.class);
			startActivity(intent);
		}
	}

	class ButtonClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			urltypeString = v.getTag().toString();
			mPage = 1;
			getList(mPage);
		}

	}
}
