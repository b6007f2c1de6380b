/*
 * Shows a list of counselors in a pull-up-to-refresh list, with two dropdown filters above it.
 * Creating the view loads up to 1000 unfiltered entries at once. Each pull-up then requests the
 * next 10-item page and appends it to mArrayList, which the adapter reads directly. Picking a
 * dropdown entry sets one filter, clears the other, resets the page to 1 and reloads, so the first
 * callback replaces the list. The shared popup content and mShowType link both filter buttons to
 * one menu click handler, and tapping a row opens a detail activity with the counselor's id.
 */
package fm.com.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.draronor.api.FMAPIBkCounselor;
import com.draronor.httpbase.FMAQuery;
import com.draronor.httpbase.FMAjaxCallback;
import com.draronor.model.FMBkCounselorModel;
import com.draronor.model.FMHttpBaseData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import fm.com.R;
import fm.com.activity.FMFinanCounselorAcitivty;
import fm.com.ui.ListViewMenu;
import fm.com.ui.TOPScrollMenu;
import fm.com.utile.ListViewMenuData;
import fm.com.utile.ListViewMenuDataType;

import java.util.ArrayList;
import java.util.Map;

@SuppressLint("NewApi")
public class FMFinanCounselorFragment extends Fragment {

	// 顶部选项条
	private Button mBankTypeButton;			//银行
	private Button mBusinessButton;			//区域
	/**
	 * Records which button opened the popup menu, so the shared menu click handler knows whether a
	 * pick sets the bank filter or the area filter.
	 */
	private ShowType mShowType;				//ListView展现方式
	private ListViewMenu mListViewMenu;		//listviewmenu
	/**
	 * Popup content inflated once and reused for both filter dropdowns; only its items change per
	 * button.
	 */
	private View mViewMenu;
	/**
	 * Non-null only while a dropdown is showing; the dismiss listener sets it back to null.
	 */
	private PopupWindow mPopupWindow;
	private TOPScrollMenu mTopScrollMenu;	//置顶滚动头
	
	//ListView
	private PullToRefreshListView mListView;
	private CounselerListViewAdapter mAdapterListView;
	
	/**
	 * The page number goes up as the user pulls up, until a filter change sets it back to 1.
	 */
	private int mPage = 1;
	
	private FMAPIBkCounselor apiCounselor;	//接口
	
	//查询
	private String faxingjigou = "";
	/**
	 * Together with faxingjigou above, these are the filters sent with each paged request; an
	 * empty string applies no filter, and after a menu pick at most one of them is non-empty.
	 */
	private String diyu = "";
	
	/**
	 * Backing data for the adapter; cleared by the initial load or a page-1 request, and appended
	 * to by later pages.
	 */
	private ArrayList<FMBkCounselorModel> mArrayList = new ArrayList<FMBkCounselorModel>();
	private View mFragmentView;
	
	private View mBankBusinessListView;		//业务区域
	private View mBankTypesView;			//银行类型
	
	public FMFinanCounselorFragment()
	{
		super();
		// The API helper is created once per fragment instance, so the isShowDialog setting made
		// in initV persists for later requests.
		apiCounselor = new FMAPIBkCounselor();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mShowType = ShowType.SHOWTYPE_NO;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The fragment keeps its inflated view across onCreateView calls. A kept view is first
		// detached from its old parent, because a View can have only one parent, and setup and the
		// initial load are not repeated.
		if (mFragmentView != null) {
			ViewGroup parent = (ViewGroup) mFragmentView.getParent();
			if (parent != null) {
				parent.removeView(mFragmentView);
			}
		} else {
			mFragmentView = inflater.inflate(R.layout.fragment_financounselor,
					container, false);
			mViewMenu = inflater.inflate(R.layout.listview_listmenu, container,false);
			mListViewMenu = (ListViewMenu)mViewMenu.findViewById(R.id.listview_menu);
			initV();
		}
		return mFragmentView;
	}
	
	private void initV()
	{
		mBankTypeButton = (Button)mFragmentView.findViewById(R.id.btn_bankfinance_bkTypes);
		mBusinessButton = (Button)mFragmentView.findViewById(R.id.btn_bankfinance_bkBusiType);
		mListView = (PullToRefreshListView)mFragmentView.findViewById(R.id.list_bankfinance);
		mListView.setDividerDrawable(null);
		// Only pull-up is enabled, and it drives paging; the pull-down handler below is left
		// empty.
		mListView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		mAdapterListView = new CounselerListViewAdapter(getActivity());;
		mListView.setAdapter(mAdapterListView);
		apiCounselor.isShowDialog = true;
		
		//置顶滚动
		mTopScrollMenu = (TOPScrollMenu)mFragmentView.findViewById(R.id.scrollview_longhubang_licaiguwen);
		mTopScrollMenu.setVisibility(View.GONE);
		
		initView();
		getListDefault();
	}
	
	private void showBankListType(View sender)
	{
		// The popup is as wide as the tapped button, takes focus, and drops down directly below
		// it.
		mPopupWindow = new PopupWindow(mViewMenu, sender.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setTouchable(true);
		// A background drawable is set so that touches outside the popup can dismiss it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.showAsDropDown(sender,0,0);
		mPopupWindow.setOnDismissListener(new OnDismissListener(){
			@Override
			public void onDismiss() {
				mPopupWindow = null;
			}
		});
	}
	
	public void hideBankListType(View sender)
	{
		if (mPopupWindow != null)
		{
			mPopupWindow.dismiss();
		}
	}
	
	private void initView()
	{
		mListView.setOnItemClickListener(new CounselorListViewItemClick());
		mBankTypeButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View sender) {
				// Set before the menu opens so the item click handler applies the pick to the bank
				// filter.
				mShowType = ShowType.SHOWTYPE_BANKTYLELIST;
				mListViewMenu.setItems(
						ListViewMenuData.getData().getMenuData(ListViewMenuDataType.ListViewMenuType_Counselor_BankList),getActivity());
				showBankListType(sender);
			}
		});
		
		mBusinessButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View sender) {
				mShowType = ShowType.SHOWTYPE_BANKTYPERAE;
				mListViewMenu.setItems(
						ListViewMenuData.getData().getMenuData(ListViewMenuDataType.ListViewMenuType_Counselor_area),getActivity());
				showBankListType(sender);
			}
		});
		
		mListView.setOnRefreshListener(new OnRefreshListener2(){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Example: after the initial load mPage is 100, so the first pull-up requests page
				// 101 with the current filters.
				mPage++;
				getlist(mPage);
			}
		});
		
		mListViewMenu.setOnItemClickListener(new ListViewMenuOnItemClick());
	}
	
	void getlist(int page)
	{
		// Negative page numbers make no request.
		if (page >= 0)
		{
		apiCounselor.getList(page, 10, faxingjigou, diyu, getActivity(), new FMAjaxCallback(){
			@Override
			public void callback(String string, FMHttpBaseData data,
					AjaxStatus status) {
				// A page of 1 or less replaces the list, as after a filter change; later pages
				// append to it.
				if (page <= 1) mArrayList.clear();
				// A count of zero is taken as "no more data": nothing is appended and the list
				// stays as it was. A failed request shows its message.
				if (data == null)
				{
					Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
				}
				else if (data.count != 0)
				{	
					@SuppressWarnings("unchecked")
					ArrayList<FMBkCounselorModel> arrayList = (ArrayList<FMBkCounselorModel>)data.object; 
					mArrayList.addAll(arrayList);
				}
				else
				{
					Toast.makeText(getActivity(), "已无更多数据", Toast.LENGTH_SHORT).show();
				}
				mAdapterListView.notifyDataSetChanged();
				// Ends the pull-up spinner on every outcome, including a failed request.
				mListView.onRefreshComplete();
			}});
		}
	}
	
	void getListDefault()
	{
		// Initial load uses page 1 with up to 1000 items and no filters, and always replaces the
		// list. Those 1000 fill pages 1 to 100 of the 10 items a pull-up asks for, so the next
		// pull-up asks for page 101.
		mPage = 100;
		apiCounselor.getListDefualt(1,1000, null,null,getActivity(), new FMAjaxCallback(){
			@Override
			public void callback(String string, FMHttpBaseData data,AjaxStatus status) {
				mArrayList.clear();
				if (data == null)
				{
					Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
				}
				else if (data.count != 0)
				{	
					@SuppressWarnings("unchecked")
					ArrayList<FMBkCounselorModel> arrayList = (ArrayList<FMBkCounselorModel>)data.object; 
					mArrayList.addAll(arrayList);
				}
				else
				{
					Toast.makeText(getActivity(), "已无更多数据", Toast.LENGTH_SHORT).show();
				}
				mAdapterListView.notifyDataSetChanged();
				mListView.onRefreshComplete();
			}});
	}
	
	class CounselerListViewAdapter extends BaseAdapter
	{
		private LayoutInflater mlayoutInflater;
		class ListViewModel
		{
			public TextView mNameTextView;
			public ImageView mLogoImageView;
			public TextView mTelTextView;
			public TextView mMemoTextView;
			public TextView mAreaTextView;
		}
		
		public CounselerListViewAdapter(Context context)
		{
			mlayoutInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return mArrayList.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Rows are read straight from mArrayList by position, so getItem and getItemId are not
			// relied on here.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ListViewModel holdModel = null;
			// View holder pattern: a new row caches its child views in its tag, and a recycled row
			// reuses them instead of calling findViewById again.
			if (convertView == null)
			{
				holdModel = new ListViewModel();
				convertView = mlayoutInflater.inflate(R.layout.item_financountselor, null);
				holdModel.mNameTextView = (TextView)convertView.findViewById(R.id.txt_item_finanCounselor);
				holdModel.mLogoImageView = (ImageView)convertView.findViewById(R.id.imageview_item_finanCounselor);
				holdModel.mTelTextView = (TextView)convertView.findViewById(R.id.txt_item_financounsoler_contact);
				holdModel.mMemoTextView = (TextView)convertView.findViewById(R.id.txt_item_financounsoler_memo);
				holdModel.mAreaTextView = (TextView)convertView.findViewById(R.id.txt_item_financounsoler_area);
				convertView.setTag(holdModel);
			}
			else
			{
				holdModel = (ListViewModel)convertView.getTag();
			}

			final FMBkCounselorModel model = mArrayList.get(position);
			holdModel.mNameTextView.setText(model.getTitle());
			// The phone number becomes a tel: link; the LinkMovementMethod set next makes the link
			// tappable so it can open the dialer.
			Spanned str = Html.fromHtml("<a href=\"tel:"+model.getTel()+"\">"+model.getTel()+"</a>");
			holdModel.mTelTextView.setText(str);
			holdModel.mTelTextView.setMovementMethod(LinkMovementMethod.getInstance());
			
		
			holdModel.mMemoTextView.setText("近期理财产品:"+model.getJinqi());
			holdModel.mAreaTextView.setText(model.getQuyu());
			// The logo loads asynchronously from the model's relative image path joined to a fixed
			// base address.
			FMAQuery.getAQuery().getImage("http://www.counselor-images.example/" + model.getImageurl(), holdModel.mLogoImageView, getActivity());
			// The row click handler is replaced on every bind, so it captures this row's model
			// rather than one from a recycled row.
			convertView.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.putExtra("bankid", model.getId());
					intent.setClass(getActivity(), FMFinanCounselorAcitivty.class);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
	
	class CounselorListViewItemClick implements OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> adapterView, View posiView,
				int position, long id) {
			Intent intent = new Intent();
			// The clicked position is one more than the data index, because the pull-to-refresh
			// list counts a header row; position 1 opens mArrayList element 0.
			intent.putExtra("bankid", mArrayList.get(position-1).getId());
			intent.setClass(getActivity(), FMFinanCounselorAcitivty.class);
			startActivity(intent);
		}
	}
	
	
	//ListViewMenu
	class ListViewMenuOnItemClick implements OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			@SuppressWarnings("unchecked")
			Map<String, String> mMap = (Map<String, String>)mListViewMenu.getList().get(position);
			mPopupWindow.dismiss();
			if (mShowType == ShowType.SHOWTYPE_BANKTYLELIST)
			{
		
				faxingjigou = mMap.get("k");
				// A key of 0 selects all banks and is sent as an empty filter.
				if (faxingjigou.equals("0")) faxingjigou = "";
				mBankTypeButton.setText(mMap.get("v"));
				// Choosing a bank resets the area filter and its label, so only one filter applies
				// at a time.
				mBusinessButton.setText("请选择业务区域");
				diyu = "";
			}
			else if (mShowType == ShowType.SHOWTYPE_BANKTYPERAE)
			{
												
				diyu = mMap.get("k");
				mBusinessButton.setText(mMap.get("v"));
				mBankTypeButton.setText("请选择银行");
				faxingjigou = "";
			}
			// Resetting to page 1 makes the callback clear the list before adding the filtered
			// results.
			mPage = 1;
			getlist(mPage);
		}
	}
}
