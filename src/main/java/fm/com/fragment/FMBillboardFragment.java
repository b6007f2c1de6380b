/*
 * Shows a ranked product board with a five-tab scroll menu above a list that
 * FMBkFinaProListAdapter fills in isLongHu mode. Each tab label maps through mTypeMap to a type
 * code. Picking a tab stores that code in mTypeString and calls getlistFuWu for "0" or getlist
 * otherwise; both callbacks replace the adapter's list with the response and refresh the list. The
 * first load happens when the fragment first becomes visible, by selecting tab 0. The inflated
 * view is kept across onCreateView calls, and tapping a row opens FinanceMInfoAcitivty with that
 * product's id.
 */
package fm.com.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.draronor.api.FMAPIBkCounselor;
import com.draronor.httpbase.FMAjaxCallback;
import com.draronor.model.FMBkCounselorModel;
import com.draronor.model.FMBkfFinanProModel;
import com.draronor.model.FMHttpBaseData;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import fm.com.R;
import fm.com.activity.FinanceMInfoAcitivty;
import fm.com.fmadapter.FMBkFinaProListAdapter;
import fm.com.ui.TOPScrollMenu;
import fm.com.ui.TOPScrollMenuListener;
import fm.com.utile.FMConstants;

import java.util.ArrayList;
import java.util.HashMap;

public class FMBillboardFragment extends Fragment {
	private View mFragmentView;
	private View mBankBusinessListView, mBankTypesView;
	private Button mBankTypeButton, mBusinessButton;
	private FMBkFinaProListAdapter mAdapterListView;
	private PullToRefreshListView mListView;
    private TOPScrollMenu mTopScrollMenu;
    /**
     * Maps tab label to type code; it is read only in the tab click handler.
     */
    private HashMap<String, String> mTypeMap = new HashMap<String, String>();

	private FMAPIBkCounselor apiBkCounselor = new FMAPIBkCounselor();
	private ArrayList<FMBkCounselorModel> mArrayList = new ArrayList<FMBkCounselorModel>();
	/**
	 * Makes sure only the first time the fragment becomes visible selects a tab automatically.
	 */
	private boolean isFirstload = true;
	/**
	 * Code of the selected tab, sent by getlist; it starts at "1", the code of tab 0.
	 */
	private String mTypeString = "1";

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		// The view is reused, and a View can have only one parent, so it is detached before the
		// new container adds it; without this, adding it would throw IllegalStateException.
		if (mFragmentView != null) {
			ViewGroup parent = (ViewGroup) mFragmentView.getParent();
			if(parent!=null){
				parent.removeView(mFragmentView);
			}
		}else{
			mBankBusinessListView = inflater.inflate(R.layout.listview_listmenu,container, false);
			mFragmentView = inflater.inflate(
					R.layout.fragment_financounselor, container, false);
			mBankTypesView = inflater.inflate(R.layout.listview_listmenu,container, false);
			mFragmentView.findViewById(R.id.ll_guwen).setVisibility(View.GONE);
			mTopScrollMenu = (TOPScrollMenu) mFragmentView
					.findViewById(R.id.scrollview_longhubang_licaiguwen);
			// Set before initView, which is the point where setItems builds the menu.
			mTopScrollMenu.itemWidth = 150;
			initView();
		}

		return mFragmentView;
	}

	private void initView() {
		mBankTypeButton = (Button) mFragmentView.findViewById(R.id.btn_bankfinance_bkTypes);
		mBusinessButton = (Button) mFragmentView.findViewById(R.id.btn_bankfinance_bkBusiType);
		mListView = (PullToRefreshListView) mFragmentView .findViewById(R.id.list_bankfinance);
		mAdapterListView = new FMBkFinaProListAdapter(getActivity());
		// Puts the rows in the mode that reads date, money and sale.
		mAdapterListView.isLongHu = true;
		mListView.setAdapter(mAdapterListView);
		mListView.setDividerDrawable(null);
		apiBkCounselor.isShowDialog = true;
		// Pull gestures are off, so the onRefreshComplete calls in the callbacks have nothing
		// pending to finish.
		mListView.setMode(Mode.DISABLED);
		mListView.setOnItemClickListener(new ListViewItemClick());

		
		ArrayList<String> itemList = new ArrayList<String>();
	    itemList.add(FMConstants.LONGHUBANG_0);
	    itemList.add(FMConstants.LONGHUBANG_1);
	    itemList.add(FMConstants.LONGHUBANG_2);
	    itemList.add(FMConstants.LONGHUBANG_3);
	    itemList.add(FMConstants.LONGHUBANG_4);

	    mTopScrollMenu.setItems(itemList, new TOPScrollMenuListener() {

	        @Override
	        public void click(int position, Button item) {
	            // A tag missing from mTypeMap gives null; "0".equals(null) is false, so that case
	            // goes to getlist with a null type.
	            mTypeString =  mTypeMap.get(item.getTag());
	            if("0".equals(mTypeString)){
	                getlistFuWu();
	            }else{
	                getlist();
	            }
				
	        }
	    });
	    
	    // The map must be filled before any tab is selected, because the click handler reads it.
	    initTopMenu();
	}
	
	 private void initTopMenu() {
         // Tabs 0 to 3 send codes 1 to 4 to getlist; LONGHUBANG_4 maps to "0" and goes to
         // getlistFuWu.
         mTypeMap.put(FMConstants.LONGHUBANG_0, "1");
         mTypeMap.put(FMConstants.LONGHUBANG_1, "2");
         mTypeMap.put(FMConstants.LONGHUBANG_2, "3");
         mTypeMap.put(FMConstants.LONGHUBANG_3, "4");
         mTypeMap.put(FMConstants.LONGHUBANG_4, "0");
         
     }

	 void getlistFuWu() {
	        apiBkCounselor.loHuBangFuWu(getActivity(),
	                new FMAjaxCallback() {

	                    @Override
	                    public void callback(String url, FMHttpBaseData object,
	                            AjaxStatus status) {
	                        // Clearing first means a failed or empty reply leaves the list empty
	                        // instead of showing the previous tab's rows.
	                        mAdapterListView.mList.clear();

	                        if (object == null) {
	                            // On a null response the request url is what the toast shows.
	                            Toast.makeText(getActivity(), url, Toast.LENGTH_SHORT).show();
	                        } else if (object.count != 0) {
	                            @SuppressWarnings("unchecked")
	                            ArrayList<FMBkCounselorModel> arrayList = (ArrayList<FMBkCounselorModel>) object.object;
	                            mAdapterListView.mList.addAll(arrayList);
	                        } else {

	                            Toast.makeText(getActivity(), "已无更多数据", Toast.LENGTH_SHORT).show();
	                        }

	                        // Runs in every branch, so even a cleared list is redrawn.
	                        mAdapterListView.notifyDataSetChanged();
	                        mListView.onRefreshComplete();
	                    }
	                });
	    }

	
	void getlist() {

		// mTypeString is read when the request is made, so it reflects the tab that was just
		// clicked.
		apiBkCounselor.loHuBang(mTypeString, getActivity(),
				new FMAjaxCallback() {

					@Override
					public void callback(String url, FMHttpBaseData object,
							AjaxStatus status) {
						mAdapterListView.mList.clear();

						if (object == null) {
							Toast.makeText(getActivity(), url, Toast.LENGTH_SHORT).show();
						} else if (object.count != 0) {
							@SuppressWarnings("unchecked")
							ArrayList<FMBkCounselorModel> arrayList = (ArrayList<FMBkCounselorModel>) object.object;
							mAdapterListView.mList.addAll(arrayList);
						} else {

							Toast.makeText(getActivity(), "已无更多数据", Toast.LENGTH_SHORT).show();
						}

						mAdapterListView.notifyDataSetChanged();
						mListView.onRefreshComplete();
					}
				});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// before the view is made there is no menu to select from yet
		if (isVisibleToUser && isFirstload && mTopScrollMenu != null) {
			 // Selecting index 0 goes through the menu listener, which loads the first tab's list.
			 mTopScrollMenu.setSelectItem(0);
			isFirstload = false;
		}
	}

	class ListViewItemClick implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// the pull-to-refresh list counts its header as position 0
			int xposition = position - 1;
			// A tap on the header is clamped to the first item; a tap at position 3 opens index 2.
			if (xposition < 0) {
				xposition = 0;
			}
			Intent intent = new Intent();
			// The product id goes to the detail screen as the "bankid" extra.
			intent.putExtra("bankid", ((FMBkfFinanProModel) mAdapterListView.mList.get(xposition)).getId());
			
			intent.setClass(getActivity(), FinanceMInfoAcitivty.class);
			startActivity(intent);
						
		}
	}

}
