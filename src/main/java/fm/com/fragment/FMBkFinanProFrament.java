/*
 * Shows a paged list of bank finance products and reloads it when the sort menu, a pull-up gesture
 * or a broadcast changes the query. Each path writes into the one request-parameter object held by
 * api, resets or advances mPage, and calls getList, whose response callback fills the adapter. A
 * top scroll menu picks the order field and flips its direction on each click. Tapping a row opens
 * the detail activity with the product id.
 */
package fm.com.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.bc.center.BroadcastCallBackInterface;
import com.bc.center.BroadcastObserverCenter;
import com.draronor.api.FMAPIBankFinaProduct;
import com.draronor.httpbase.FMAjaxCallback;
import com.draronor.model.FMBkfFinanProModel;
import com.draronor.model.FMHttpBaseData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import fm.com.R;
import fm.com.activity.FinanceMInfoAcitivty;
import fm.com.fmadapter.FMBkFinaProListAdapter;
import fm.com.ui.TOPScrollMenu;
import fm.com.ui.TOPScrollMenuListener;
import fm.com.utile.FMConstants;
import fm.com.utile.FMObserverKey;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FMBkFinanProFrament extends Fragment {
	
	/**
	 * Kept across onCreateView calls so the inflated layout and its listeners are made only once.
	 */
	private View rootView;
	private PullToRefreshListView mListView;
	private FMBkFinaProListAdapter maAdapter;
	private TOPScrollMenu mTopScrollMenu;
	
	private FMAPIBankFinaProduct api = new FMAPIBankFinaProduct();
	
	/**
	 * Page number of the last request; pull-up increments it, and every filter or sort change
	 * resets it to 1.
	 */
	private int mPage = 0;
	
	private boolean isFirstload = true;
	
	private ArrayList mList = new ArrayList();
	
	/**
	 * Sort direction sent with the request; the "all" menu item sets it to empty.
	 */
	private String mSort = "asc";
	
	/**
	 * Maps each menu label to the order field name sent to the server; "all" maps to empty.
	 */
	private HashMap<String, String> mTypeMap = new HashMap<String, String>();
	
	/**
	 * Remembers, per menu label, the last direction applied, so the next click on that item flips
	 * it.
	 */
	private HashMap<String, String> mTypeStateMap = new HashMap<String, String>();
	
	private String mTypeString = "";
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view that still has a parent cannot be added again, so the reused layout is detached
		// from its old container first.
		if (rootView != null) {  
            ViewGroup parent = (ViewGroup) rootView.getParent();  
            if (parent != null) {  
                parent.removeView(rootView);  
            }  
        } else {  
            rootView = inflater.inflate(R.layout.fragment_bkfinancing,null);  
            initView();  
        }  
        return rootView;  
	}
	
	private void initView(){
		
		// Must run before initTopMenu, because the menu click handler reads both maps.
		initType();
		initTopMenu();
		
		mListView = (PullToRefreshListView) rootView.findViewById(R.id.listview_bkfinancing);
		maAdapter = new FMBkFinaProListAdapter(getActivity());
		mListView.setAdapter(maAdapter);
		mListView.setEnabled(true);
		
		mListView.setDividerDrawable(null);
		// Only pull-up is handled; it loads the next page and appends it.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mListView.setOnItemClickListener(new ListViewItemOnClickListener());
		addObserver();
		
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				mPage++;
				getList(mPage);
			}
		});
	}
	
	private void initTopMenu(){
		mTopScrollMenu = (TOPScrollMenu) rootView.findViewById(R.id.scrollview_yinhanglicailiebiao);
		ArrayList<String> menuList = new  ArrayList<String>();
		menuList.add(FMConstants.YINHANGLICAI_LIEBIAO_QUANBU);
		menuList.add(FMConstants.YINHANGLICAI_LIEBIAO_TOUZIQIIXAN);
		menuList.add(FMConstants.YINHANGLICAI_LIEBIAO_YUQISHOUYILV);
		menuList.add(FMConstants.YINHANGLICAI_LIEBIAO_QIGOUJINE);
		menuList.add(FMConstants.YINHANGLICAI_LIEBIAO_FENGXIANDU);
		
		mTopScrollMenu.setItems(menuList, new TOPScrollMenuListener() {
			
			@Override
			public void click(int position, Button item) {
				// The "all" item clears both order and sort, so the request has no ordering.
				if(FMConstants.YINHANGLICAI_LIEBIAO_QUANBU.equals(item.getTag().toString())){
					mTypeString = "";
					mSort = "";
				}else{
					mTypeString = mTypeMap.get(item.getTag());
					
					mSort = mTypeStateMap.get(item.getTag());
					String typeName = item.getTag().toString();
					// The label is rebuilt from the tag, not the current text, so arrows never
					// pile up; for example, tag "ABC" becomes "AB" plus an arrow.
					typeName = typeName.substring(0, typeName.length()- 1);
					
					// Toggles on the stored state: a stored descending value switches to ascending
					// with a down arrow, and any other value switches to descending with an up
					// arrow.
					if (FMConstants.YINHANGLICAI_LIEBIAO_QUANBU_DESC.equals(mSort)) {

						mSort = FMConstants.YINHANGLICAI_LIEBIAO_QUANBU_ASC;
						typeName += "⬇️";
					} else  {
						mSort = FMConstants.YINHANGLICAI_LIEBIAO_QUANBU_DESC;
						typeName += "⬆️";
					}

					item.setText(typeName);
					// Saving the new direction is what makes the next click on this item reverse
					// it.
					mTypeStateMap.put(item.getTag().toString(),mSort);
				}
				// A new ordering always starts again from the first page.
				mPage = 1;
				getList(mPage);
			}
		});
		
		mTopScrollMenu.setSelectItem(0);
	}
	
	private void initType(){
		mTypeMap.put(FMConstants.YINHANGLICAI_LIEBIAO_QUANBU, "");
		mTypeMap.put(FMConstants.YINHANGLICAI_LIEBIAO_TOUZIQIIXAN, "touziqixian");
		mTypeMap.put(FMConstants.YINHANGLICAI_LIEBIAO_YUQISHOUYILV, "yuqishouyilv");
		mTypeMap.put(FMConstants.YINHANGLICAI_LIEBIAO_FENGXIANDU, "fengxiandu");
		mTypeMap.put(FMConstants.YINHANGLICAI_LIEBIAO_QIGOUJINE, "qishoujine");
		
		mTypeStateMap.put(FMConstants.YINHANGLICAI_LIEBIAO_QUANBU, "");
		mTypeStateMap.put(FMConstants.YINHANGLICAI_LIEBIAO_TOUZIQIIXAN, "desc");
		mTypeStateMap.put(FMConstants.YINHANGLICAI_LIEBIAO_YUQISHOUYILV, "desc");
		mTypeStateMap.put(FMConstants.YINHANGLICAI_LIEBIAO_FENGXIANDU, "desc");
		mTypeStateMap.put(FMConstants.YINHANGLICAI_LIEBIAO_QIGOUJINE, "desc");
		
		
	}
	
	
	private void getList(int page){
		// Page 1 replaces the list, so the old rows are dropped before the request.
		if (page == 1) {
			mList.clear();
		}
		api.isShowDialog = true;
		// These setters change the shared param object, which later requests and getListCallback
		// read again.
		api.getParam().setPage(page);
		api.getParam().setSort(mSort);
		api.getParam().setOrder(mTypeString);
		api.getList(api.getParam(), getActivity(), new FMAjaxCallback() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void callback(String string, FMHttpBaseData data,
					AjaxStatus status) {
				if (data != null) {
					ArrayList list = (ArrayList) data.object;
					getListCallback(list);
				} else {
					// On failure the null list still passes through getListCallback, so a failed
					// page-1 request leaves the adapter empty.
					getListCallback(null);
					Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
				}
				// Runs on success and failure alike so the pull-up indicator always stops.
				mListView.onRefreshComplete();
			}
		});
	}
	
	private void getListCallback(ArrayList list){
		// Reads the page from the param object at response time: page 1 replaces the adapter's
		// rows, and any later page appends to them.
		if (api.getParam().getPage() == 1) {
			maAdapter.mList.clear();
		}
		
		if (list != null) {
			maAdapter.mList.addAll(list);
		}
		maAdapter.notifyDataSetChanged();
	}
	
	private void yuyue(FMBkfFinanProModel model){
		Log.d("FMBkFinanPro", "预约");
	}
	
	class ListViewItemOnClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The refreshable list reports positions one higher than the adapter index, so
			// position 1 is the first product.
			FMBkfFinanProModel model =  (FMBkfFinanProModel) maAdapter.mList.get(position - 1);
			Intent intent = new Intent();
			intent.putExtra("bankid", model.getId());
			intent.setClass(getActivity(), FinanceMInfoAcitivty.class);
			startActivity(intent);
		}
	}
	
	class ButtonTypeClick implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			// Uses the clicked view's tag directly as the order field and reloads from page 1, but
			// leaves the sort direction unchanged.
			api.getParam().setOrder(view.getTag().toString());
			mPage = 1;
			getList(mPage);
			
		}
	}
	
	private void addObserver(){
		// Registers under the list-param key with this fragment as owner, so broadcasts on that
		// key reach PramaCallback.
		BroadcastObserverCenter.getCenter().addObserver(new PramaCallback(),FMObserverKey.key_Observer_BkFinanProListParam_String,this);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// The first menu item is selected only the first time the fragment becomes visible;
			// later visibility changes keep the current filter. Before the view is made there is
			// no menu yet, and initTopMenu selects the item.
			if (isFirstload && mTopScrollMenu != null) {
				mTopScrollMenu.setSelectItem(0);
				isFirstload = false;
			}
		}
	}
	
	class PramaCallback implements BroadcastCallBackInterface{

		@Override
		public void reciveData(Object dataObject) {
			HashMap lparam = (HashMap) dataObject;
			Iterator<Map.Entry<String,String>> entryKeyIterator = lparam.entrySet().iterator();
			
			// Each key names a request parameter; call its "setXxx" on the param object
			while (entryKeyIterator.hasNext()) {
				Map.Entry<String,String> e = entryKeyIterator.next();
				String methodString = e.getKey();
				String first = methodString.substring(0, 1).toUpperCase();
				String rest = methodString.substring(1, methodString.length());
				// For example, key "bankType" becomes "setBankType"; only a public setter taking
				// one String matches.
				String newStr = new StringBuffer("set" + first).append(rest).toString();
				Method mt;
				try {
					mt = api.getParam().getClass().getMethod(newStr, String.class);
					try {
						mt.invoke(api.getParam(), e.getValue().toString());
					} catch (IllegalAccessException e1) {
						e1.printStackTrace();
					} catch (IllegalArgumentException e1) {
						e1.printStackTrace();
					} catch (InvocationTargetException e1) {
						e1.printStackTrace();
					}
				} catch (NoSuchMethodException e1) {
					// A key with no matching setter is logged and skipped, and the other keys are
					// still applied.
					e1.printStackTrace();
				}
			}
			// After all broadcast parameters are applied, the list reloads from the first page.
			mPage = 1;
			getList(mPage);
		}
		
	}
	
	
}
