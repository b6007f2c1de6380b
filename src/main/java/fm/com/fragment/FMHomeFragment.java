/*
 * Shows a home screen of bank finance products with a rotating banner, a one-line news headline
 * and a list that can be filtered by term length. initView wires the menu, list and banner views,
 * then starts three network requests: the headline, the first page of products and the banner
 * list. Loaded products go into a full list and a displayed list; each menu button rebuilds the
 * displayed list from the full one through a load_ method and refreshes the adapter. A background
 * BannerThread cycles through the banners shared in a synchronized list and posts each one to a
 * main-thread Handler, which loads its image into the banner view.
 */
package fm.com.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.draronor.api.FMAPIBankFinance;
import com.draronor.api.FMAPISystem;
import com.draronor.httpbase.FMAQuery;
import com.draronor.httpbase.FMAjaxCallback;
import com.draronor.model.FMBankFinaceModel;
import com.draronor.model.FMHttpBaseData;
import com.draronor.httpbase.FMURL;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import fm.com.R;
import fm.com.activity.FinanceMInfoAcitivty;
import fm.com.ui.FMScrollViewMenu;
import fm.com.ui.FMScrollViewMenuInterface;
import fm.com.ui.TOPTextView;
import fm.com.utile.ListViewMenuData;
import fm.com.utile.ListViewMenuDataType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class FMHomeFragment extends Fragment {

	/**
	 * Horizontal row of term buttons; its clicks reach ClassTypeButtonClick, which filters the
	 * product list.
	 */
	private FMScrollViewMenu mScrollViewMenu;
	
	/**
	 * Kept across onCreateView calls so the inflated layout, adapters and loaded data survive view
	 * recreation.
	 */
	private View homeView;
	private ImageView mImageSwitcher;
	private PullToRefreshListView mListView;
	private ListViewHomeAdapter mAdapter;
	private ImageSwitcherAdapter mImageSwitcherAdapter;
	private Gallery mGallery;
	private TOPTextView mTxtFirstNews;
	private LinearLayout mDaysLayout;
	/**
	 * Local drawables; until a banner arrives, the banner view shows the entry at index 1.
	 */
	private int[] mTestImage = {R.drawable.homewoyaolicai,R.drawable.adtestbg};
	

	
	/**
	 * Products currently shown; the adapter and the item click listener both index into this list.
	 */
	private ArrayList<FMBankFinaceModel> mItemArrayList = new ArrayList<FMBankFinaceModel>();  
	/**
	 * Every product loaded so far; the load_ filters read from here and never change it.
	 */
	private ArrayList<FMBankFinaceModel> mItemArrayListB = new ArrayList<FMBankFinaceModel>();  
	private FMAPIBankFinance apiBankFinance = new FMAPIBankFinance();
	
	/**
	 * Page number for getList; the first request uses 0 and each pull-up raises it by one before
	 * requesting.
	 */
	private int mPage = 0;
	private FMAPISystem apiSystem = new FMAPISystem();
	
	/**
	 * Started once, when the layout is first inflated, and stopped by the interrupt in onDestroy.
	 */
	private BannerThread mBannerThread = new BannerThread();
	/**
	 * Created in initView on the main thread, so banner messages from BannerThread are handled on
	 * the UI thread.
	 */
	private Handler bannerHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Interrupting wakes the thread from Thread.sleep, and its catch block returns, which ends
		// the banner loop.
		mBannerThread.interrupt();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A reused view must be detached from its old parent, because adding a view that already
		// has a parent throws IllegalStateException.
		if (homeView != null) {
			ViewGroup viewGroup = (ViewGroup) homeView.getParent();
			if (viewGroup != null)
				viewGroup.removeView(homeView);
		} else {
			// initView must run before start(), because the thread sends to bannerHandler, which
			// initView creates. This branch runs only once, so Thread.start is never called twice.
			homeView = inflater.inflate(R.layout.fragment_homepage, null);
			initView();
			mBannerThread.start();
		}
		return homeView;
	}
	
	
	/**
	 * Maps each menu title to the numeric code that ClassTypeButtonClick switches on.
	 */
	private HashMap<String, String> classHashMap =  new HashMap<String, String>();
	private HashMap<String, String> bankMap =  new HashMap<String, String>();
	
	private void initView() {
		mScrollViewMenu = (FMScrollViewMenu) homeView.findViewById(R.id.scrollviewmenu_home);
		ArrayList<String> linstArrayList = new ArrayList<String>(); 
		// The titles here must match the classHashMap keys below exactly, because the button tag
		// is looked up by string.
		linstArrayList.add("全部");
		linstArrayList.add("1天");
		linstArrayList.add("7天");
		linstArrayList.add("14天");
		linstArrayList.add("15-30天");
		linstArrayList.add("31-60天");	
		linstArrayList.add("61-100天");
		linstArrayList.add("101-180天");
		linstArrayList.add("181-365天");
		linstArrayList.add("365以上");	
		classHashMap.put("全部", "0");
		classHashMap.put("1天", "1");
		classHashMap.put("7天", "2");
		classHashMap.put("14天", "3");	
		classHashMap.put("15-30天", "4");
		classHashMap.put("31-60天", "5");	
		classHashMap.put("61-100天", "6");
		classHashMap.put("101-180天", "7");	
		classHashMap.put("181-365天", "8");
		classHashMap.put("365以上", "9");
	
		mScrollViewMenu.setItemTitles(linstArrayList,homeView);
		mScrollViewMenu.setButtonClick(new ClassTypeButtonClick());
		
		mImageSwitcherAdapter = new ImageSwitcherAdapter(this);
		mImageSwitcher = (ImageView)homeView.findViewById(R.id.homeimageswitcher);
		mGallery = (Gallery)homeView.findViewById(R.id.homeGallery);
		mTxtFirstNews = (TOPTextView)homeView.findViewById(R.id.txt_homeFirstMsg);
		mImageSwitcher.setImageResource(mImageSwitcherAdapter.getResid(1));
		mListView = (PullToRefreshListView)homeView.findViewById(R.id.listview_home);
		mAdapter = new ListViewHomeAdapter(getActivity());
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new ListViewItemClickListener());
		
		setListViewRefresh();
		getFirstNews();
		// Post-increment: requests page 0 and leaves mPage at 1.
		getList(mPage++);
		
		bannerHandler = new Handler(new Handler.Callback(){

			@Override
			public boolean handleMessage(Message msg) {
				// A message can arrive after the fragment is detached, and getActivity() is then
				// null, so the image load is skipped.
				if (getActivity() == null) {
					// the fragment has left its screen
					return true;
				}
				// The "url" entry holds the whole Banner object; only its img path is used,
				// appended to the site prefix.
				Banner banner = (Banner)msg.getData().getSerializable("url");
				FMAQuery.getAQuery().getImage("http://www.finance-site.example/"+banner.getImg(),mImageSwitcher, getActivity());
				return true;
			}});
		
		// The banner fills the screen width at a 2:1 ratio, for example 1080 pixels wide gives a
		// height of 540.
		int bannerWidth = this.getResources().getDisplayMetrics().widthPixels;
		int bannerHeight = bannerWidth/2;
		LinearLayout.LayoutParams paramBanner = (LinearLayout.LayoutParams)mImageSwitcher.getLayoutParams();
		paramBanner.height = bannerHeight;
		paramBanner.width = bannerWidth;
		mImageSwitcher.setLayoutParams(paramBanner);
		
		//网络请求服务器banner
		AQuery aQuery = new AQuery(getActivity());
		ProgressDialog progressDialog = new ProgressDialog(getActivity());
		String url = FMURL.FMURL_SERVER_STRING + "app/interface/findAboutPics.action";
		// Only a 200 status is parsed. Each element of result.list is turned into a Banner by Gson
		// and appended to the shared list, and BannerThread picks it up within its next cycle.
		aQuery.progress(progressDialog).ajax(url, JSONObject.class, new AjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject object, AjaxStatus status)
			{
				int iCode = status.getCode();
				try
				{
					if (iCode == 200)
					{
						Gson gson = new Gson();
						JSONArray array = object.getJSONObject("result").getJSONArray("list");
						for(int i = 0; i < array.length(); i++)
						{
							JSONObject obj = (JSONObject)array.get(i);
							Banner banner = gson.fromJson(obj.toString(), Banner.class);
							bannerArrayList.add(banner);
						}
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				} 
			}
		});
		
	}
	
	/**
	 * Synchronized because the network callback adds to it while BannerThread reads its size and
	 * elements.
	 */
	List<Banner> bannerArrayList = Collections.synchronizedList(new ArrayList<Banner>());
	
	private void setListViewRefresh(){
		
		// Only the pull-up direction is handled; pull-down does nothing.
		mListView.setRefreshingLabel("上拉加载更多", PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2(){

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		
				// Advances before requesting, so each pull-up asks for the page after the last one
				// requested.
				mPage += 1;
				getList(mPage);

			}} );
		
	}
	
	private void getFirstNews() {
		apiSystem.firstNewList(getActivity(), new FMAjaxCallback()
		{
			@Override
			public void callback(String url, FMHttpBaseData object, AjaxStatus status)
			{
				if (object != null && status.getCode() == 200)
				{
					// The response's object field is cast to a list of strings, and count tells
					// how many there are.
					getFirstNewsCallback((ArrayList<String>) object.object,object.count);
				}
			}
		});
	}
	
	private void getFirstNewsCallback(ArrayList<String> objects,int count) {
		// The count check keeps get(0) from running on an empty result; only the first headline is
		// shown.
		if (count > 0)
			mTxtFirstNews.setText(objects.get(0));
	}
	
	private void getList(int page) {

		// The loading dialog appears only for pages 0 and 1; later pages load without it.
		if (page == 1 || page == 0) {
			apiBankFinance.isShowDialog = true;
		} else
			apiBankFinance.isShowDialog = false;
		// Requests up to 1000 items per page.
		apiBankFinance.getList(page,1000, getActivity(), new FMAjaxCallback()
		{
			@Override
			public void callback(String url, FMHttpBaseData object, AjaxStatus status)
			{
				
				// A non-null empty url is taken as success. Any other url string is shown to the
				// user as a toast.
				if (url != null && url.length() == 0) {
					
					ArrayList<FMBankFinaceModel> bankFinaceModels = (ArrayList<FMBankFinaceModel>) object.object;
					if(bankFinaceModels.size()>0){
						
						// New items go into both lists, whatever filter is active; the displayed
						// list is rebuilt from the full list only when a menu button is pressed.
						mItemArrayList.addAll(bankFinaceModels);
						mItemArrayListB.addAll(bankFinaceModels);
						mAdapter.notifyDataSetChanged();
						
					}
					
				}else{
					
					Toast.makeText(getActivity(), url, Toast.LENGTH_SHORT).show();
					
				}
				// Runs on both branches, so the pull-up indicator always stops.
				mListView.onRefreshComplete();
			}
		});
	}
	

	
	/**
	 * 0代表全部
	 */
	private void load_0(){
		// Copies every item back, so a date of 0 or below is shown only here.
		mItemArrayList.clear();

		for (int i = 0; i < mItemArrayListB.size(); i ++)
		{
			FMBankFinaceModel array_element = mItemArrayListB.get(i);
			
				mItemArrayList.add(array_element);
			
		}
	}
	
	/**
	 * 1代表 1天
	 */
	private void load_1(){
		
		mItemArrayList.clear();
		
		for (int i = 0; i < mItemArrayListB.size(); i ++)
	    {
			FMBankFinaceModel array_element = mItemArrayListB.get(i);
			// Only an exact date of 1 matches; each later filter takes the half-open range above
			// the previous bound.
			if(array_element.getDate()==1){
				
				mItemArrayList.add(array_element);
				
			}
			
		}
		
	}
	
	/**
	 * 2代表 7天
	 */
	private void load_7(){
		
		mItemArrayList.clear();
		
		
		for (int i = 0; i < mItemArrayListB.size(); i ++)
	    {
			FMBankFinaceModel array_element = mItemArrayListB.get(i);
			// Range (1, 7]: for example 7 is included here, and 8 falls to load_14.
			if(array_element.getDate() > 1 && array_element.getDate()<= 7){
				
				mItemArrayList.add(array_element);
				
			}
		}
		
	}
	
	/**
	 * 3代表 14天
	 */
	private void load_14(){
		
		mItemArrayList.clear();
		
		for (int i = 0; i < mItemArrayListB.size(); i ++)
	    {
			FMBankFinaceModel array_element = mItemArrayListB.get(i);
			// Range (7, 14].
			if(array_element.getDate() > 7 && array_element.getDate() <= 14){
				mItemArrayList.add(array_element);
		
			}
		}
		
		
	}
	
	/**
	 * 4代表 15-30天
	 */
	private void load_15_30(){
		
		mItemArrayList.clear();
		
		for (int i = 0; i < mItemArrayListB.size(); i ++)
	    {
			FMBankFinaceModel array_element = mItemArrayListB.get(i);
			// Range (14, 30].
			if(array_element.getDate() > 14 &&  array_element.getDate() <= 30){
				
				mItemArrayList.add(array_element);
		
			}
		}
		
	}
	
	/**
	 * 5代表 31-60天
	 */
	private void load_31_60(){
		
		mItemArrayList.clear();
		
		for (int i = 0; i < mItemArrayListB.size(); i ++)
	    {
			FMBankFinaceModel array_element = mItemArrayListB.get(i);
			// Range (30, 60].
			if(array_element.getDate() > 30 && array_element.getDate() <= 60){
				mItemArrayList.add(array_element);
			
			}
		}
		
	}
	

	/**
	 * 6代表 61-100天
	 */
	private void load_61_100(){
		
		mItemArrayList.clear();
		
		for (int i = 0; i < mItemArrayListB.size(); i ++)
	    {
			FMBankFinaceModel array_element = mItemArrayListB.get(i);
			// Range (60, 100].
			if(array_element.getDate() > 60 && array_element.getDate() <= 100){
				
				mItemArrayList.add(array_element);
				
			}
		}
		
	}
	

	/**
	 * 7代表 101-180天
	 */
	private void load_101_180(){
		
		mItemArrayList.clear();
		
		for (int i = 0; i < mItemArrayListB.size(); i ++)
	    {
			FMBankFinaceModel array_element = mItemArrayListB.get(i);
			// Range (100, 180].
			if(array_element.getDate() > 100 && array_element.getDate() <= 180){
				
				mItemArrayList.add(array_element);
			
			}
		}
		
	}
	
	/**
	 * 8代表 181-365天
	 */
	private void load_181_365(){
		
		mItemArrayList.clear();
		
		for (int i = 0; i < mItemArrayListB.size(); i ++)
	    {
			FMBankFinaceModel array_element = mItemArrayListB.get(i);
			// Range (180, 365]; 365 itself stays here, not in load_365.
			if(array_element.getDate() > 180 && array_element.getDate() <= 365){
				mItemArrayList.add(array_element);
			}
		
		}
		
	}
	
	/**
	 * 9代表 365以上
	 */
	private void load_365(){
		
		mItemArrayList.clear();
		
		for (int i = 0; i < mItemArrayListB.size(); i ++)
	    {
			FMBankFinaceModel array_element = mItemArrayListB.get(i);
			// Strictly above 365, for example 366 onward.
			if(array_element.getDate() > 365){
				
			
			mItemArrayList.add(array_element);
		
			}
		}
		
	}
	
	/**
	 * Opens the detail screen for the tapped product, passing its id as the "bankid" extra.
	 */
	class ListViewItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			
			// the list view's header row takes position 0
			FMBankFinaceModel model = mItemArrayList.get(arg2-1);
			Intent intent = new Intent();
			intent.putExtra("bankid", model.getId());
			intent.setClass(getActivity(),FinanceMInfoAcitivty.class);
			startActivity(intent);
		}
		
	}
	
	class ListViewHomeAdapter extends BaseAdapter {
		
		private LayoutInflater mLayoutInflater;
		 private Context mContext;
		
		
		public ListViewHomeAdapter(Context context) {
			
			mContext = context;
			mLayoutInflater = LayoutInflater.from(mContext);

			
		}
		
		/**
		 * Holds the row's child views so a recycled row skips the findViewById calls.
		 */
		public final class ItemView {
		
			public TextView mLogoImageView;
			public ImageView mStateImageView;
			public TextView mNameTextView;
			public TextView mIncomeTextView;
			public TextView mHomeDayTextView;
			public TextView mPurchaseAmounTextView;
			
		}

		@Override
		public int getCount() {
			
			// The count follows the displayed list, so notifyDataSetChanged after any filter or
			// append changes the number of rows.
			return mItemArrayList.size();
			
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
		public View getView(int position, View arg1, ViewGroup arg2) {
			
			ItemView view = null;
			// A null convertView means a new row is inflated and its holder stored as the tag;
			// otherwise the holder comes back from the tag.
			if (arg1 == null)
			{
				view = new ItemView();
				arg1 = mLayoutInflater.inflate(R.layout.item_homelist, null);
				view.mLogoImageView = (TextView) arg1.findViewById(R.id.image_itemHomeIcon);
				view.mStateImageView = (ImageView) arg1.findViewById(R.id.image_item_homeFengXianState);
				view.mNameTextView = (TextView) arg1.findViewById(R.id.txt_itemHomeName);
				view.mIncomeTextView = (TextView) arg1.findViewById(R.id.txt_itemHomeIncome);
				view.mHomeDayTextView = (TextView) arg1.findViewById(R.id.txt_itemHomeDay);
				view.mPurchaseAmounTextView = (TextView) arg1.findViewById(R.id.txt_itemPurchaseAmount);
				arg1.setTag(view);
			} else
			{
				view = (ItemView) arg1.getTag();
			}
			
			FMBankFinaceModel model = mItemArrayList.get(position);
			view.mNameTextView.setText(model.getTitle());
			view.mIncomeTextView.setText(model.getMyear()+ "%");
			// Shows the product's minimum purchase amount, in units of ten thousand.
			view.mPurchaseAmounTextView.setText("起购金额 "+model.getMoney()+"万");
			view.mHomeDayTextView.setText(model.getDate()+ "天");

			// look up the issuing bank's display name by its key; a recycled row is cleared first
			view.mLogoImageView.setText("");
			// A linear search over the issuer entries. Each entry is a map whose "k" is compared
			// with the product's bank and whose "v" is the displayed name; the first match wins.
			List listData= ListViewMenuData.getData().getMenuData(ListViewMenuDataType.ListViewMenuType_BankFinanList_Param_ISSuer);
			for (int  i= 0; i < listData.size(); i++) {
				
				Map<String,String> mapPerson = (Map<String,String>) listData.get(i);
				String key= mapPerson.get("k");
				if (key.equals(model.getBank())) {
					
					String value = mapPerson.get("v");
					view.mLogoImageView.setText(value);
					break;
				}
				
			}
			
			
			// Exactly "高" and "中" select their drawables; any other value, including an empty
			// string, gets the third drawable.
			if (model.getRisk().equals("高")) {
				view.mStateImageView.setImageResource(R.drawable.image_fengxiandu_gao);
			}else if (model.getRisk().equals("中")) {
				view.mStateImageView.setImageResource(R.drawable.image_fengxiandu_zhong);
			}else {
				view.mStateImageView.setImageResource(R.drawable.image_fengxiandu_di);
			}
			return arg1;
		}
	}
	
	class ClassTypeButtonClick implements FMScrollViewMenuInterface {

		@Override
		public void scrollViewMenu(Button button)
		{
			// The button tag is used as a classHashMap key. A tag missing from the map gives null,
			// and parseInt then throws NumberFormatException.
			String tag = classHashMap.get(button.getTag());
			int iTag = Integer.parseInt(tag);

			// Code 9 and any code outside 0–8 fall to default and show terms above 365 days.
			switch (iTag)
			{
			case 0:
				load_0();
				break;
			case 1:
				load_1();
				break;
			case 2:
				load_7();
				break;
			case 3:
				load_14();
				break;
			case 4:
				load_15_30();
				break;
			case 5:
				load_31_60();
				break;
			case 6:
				load_61_100();
				break;
			case 7:
				load_101_180();
				break;
			case 8:
				load_181_365();
				break;
			default:
				load_365();
				break;

			}

			// Needed because the load_ methods only change the list; without this call the rows
			// keep showing the old filter.
			mAdapter.notifyDataSetChanged();
		}
		
	}
	
	class ImageSwitcherAdapter extends BaseAdapter {

		private  Context mContext;

		public ImageSwitcherAdapter(Context context) {
			mContext = context;
		}

		/**
		 * Indexes mTestImage directly, so a position of 2 or more throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public int getResid(int postion) {
			return mTestImage[postion];
		}

		public ImageSwitcherAdapter(FMHomeFragment fragment) {
		}

		@Override
		public int getCount() {
			return mTestImage.length;
		}

		@Override
		public Object getItem(int position) {
			return mTestImage[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses convertView when given, otherwise creates a new ImageView, then sets the drawable
		 * for the position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = null;
			if (convertView == null) {
				imageView = new ImageView(mContext);
			} else {
				imageView = (ImageView) convertView;
			}

			imageView.setImageResource(mTestImage[position]);

			return imageView;
		}

	}
	
	// cycles through the loaded banners, posting one to the handler every 3 seconds, until the
	// fragment is destroyed
	class BannerThread extends Thread
	{
		public BannerThread()
		{
			
		}
		
		@Override
		public void run()
		{
			// Index into bannerArrayList; with three banners it cycles 0, 1, 2, 0 every 3 seconds.
			int i = 0;
			while(true)
			{
				try
				{
					// An empty list posts nothing, and the index is reset to 0 below, so the loop
					// waits until the banner request fills the list.
					if (bannerArrayList.size() > 0)
					{
						Message msg = new Message();
						Bundle bundle = new Bundle();
						bundle.putSerializable("url", bannerArrayList.get(i));
						msg.setData(bundle);
						bannerHandler.sendMessage(msg);
					}
					Thread.sleep(3000);
					i += 1;
					// Compares with the current size each cycle, so banners added later are
					// included without a restart.
					if (i >= bannerArrayList.size())
						i = 0;
				}
				catch (InterruptedException e)
				{
					// interrupted when the fragment is destroyed
					return;
				} 
			}
		}
	}

}
