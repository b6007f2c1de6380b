/*
 * Shows a filter screen for a bank finance product list, with eight rows, each tagged with a
 * ListViewMenuDataType. Tapping a row loads that type's options into one shared ListViewMenu and
 * shows it in a popup under the row; picking an item stores its "k" code in mMap and writes its
 * "v" text both to the row label and to the static FMConstants.FM_FINNAPRO_MAP_TYPE, which
 * setDefaultValue reads to restore labels on the next visit. The confirm button posts mMap through
 * BroadcastObserverCenter and closes the screen. mType and mPopupWindow carry state from the row
 * tap to the item click that follows it.
 */
package fm.com.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bc.center.BroadcastObserverCenter;

import fm.com.R;
import fm.com.ui.ListViewMenu;
import fm.com.utile.FMConstants;
import fm.com.utile.FMObserverKey;
import fm.com.utile.ListViewMenuData;
import fm.com.utile.ListViewMenuDataType;

import java.util.ArrayList;
import java.util.HashMap;

public class FMBKFinaParamFilAcitivty extends FMBaseActivity {

    private View mXiaoShouJinEView;//销售状态
    private View mLiCaiBiZhongView;//理财币种
    private View mQiGouJinEView;//起购金额
    private View mFengXianLeiXingView;//风险类型
    private View mFengXianDuView;//风险度
    private View mFaXingJiGouView;//发行机构
    private View mDiYuView;//地域
    private View mChanPinQiXianView;//产品期限
    private TextView mXiaoShouJinETextView;
    private TextView mLiCaiBiZhongTextView;
    private TextView mQiGouJinETextView;
    private TextView mFengXianLeiXingTextView;
    private TextView mFengXianDuTextView;
    private TextView mFaXingJiGouTextView;
    private TextView mDiYuTextView;
    private TextView mChanPinQiXianTextView;

    /**
     * Codes chosen during this visit only, keyed per filter; it starts empty for each new screen
     * instance.
     */
    private Intent mParam=new Intent();
    private HashMap<String,String> mMap=new HashMap<String,String>();
   private  PopupWindow mPopupWindow;
    private LayoutInflater inflater;
    /**
     * Inflated once and reused as the content of every popup this screen opens.
     */
    private View mViewMenu;//菜单视图
    private ListViewMenu mListViewMenu;
    /**
     * Set by the latest row tap and read by the item click handler to decide which filter the
     * picked item belongs to.
     */
    private ListViewMenuDataType mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The true flag adds the navigation bar, which must happen before the right-button and
        // findViewById calls below.
        setContentView(R.layout.activity_fmbkfinanfiltrate,true);

        setTitle("筛选");

        getButtonRight().setBackgroundResource(R.drawable.filtrategougou);
        getButtonRight().setText("确定");


        // Inflated with no parent, so each PopupWindow built in ViewOnClikLinstener can host it.
        mViewMenu=getLayoutInflater().inflate(R.layout.listview_listmenu,null);
        mListViewMenu=(ListViewMenu)mViewMenu.findViewById(R.id.listview_menu);
        mXiaoShouJinEView=findViewById(R.id.ll_bkfinanfiltrate_xiaoshoujine);
        mLiCaiBiZhongView=findViewById(R.id.ll_bkfinanfiltrate_licaibizhong);
        mQiGouJinEView=findViewById(R.id.ll_bkfinanfiltrate_qigoujine);
        mFengXianLeiXingView=findViewById(R.id.ll_bkfinanfiltrate_fengxianleixing);
        mFengXianDuView=findViewById(R.id.ll_bkfinanfiltrate_fengxiandu);
        mFaXingJiGouView=findViewById(R.id.ll_bkfinanfiltrate_faxingjigou);
        mDiYuView=findViewById(R.id.ll_bkfinanfiltrate_diyu);
        mChanPinQiXianView=findViewById(R.id.ll_bkfinanfiltrate_chanpinqixian);

        mXiaoShouJinETextView=(TextView)findViewById(R.id.txt_bkfinanfiltrate_xiaoshoujine);
        mLiCaiBiZhongTextView=(TextView)findViewById(R.id.txt_bkfinanfiltrate_licaibizhong);
        mQiGouJinETextView=(TextView)findViewById(R.id.txt_bkfinanfiltrate_qigoujine);
        mFengXianLeiXingTextView=(TextView)findViewById(R.id.txt_bkfinanfiltrate_fengxianleixing);
        mFengXianDuTextView=(TextView)findViewById(R.id.txt_bkfinanfiltrate_fengxiandu);
        mFaXingJiGouTextView=(TextView)findViewById(R.id.txt_bkfinanfiltrate_faxingjigou);
        mDiYuTextView=(TextView)findViewById(R.id.txt_bkfinanfiltrate_diyu);
        mChanPinQiXianTextView=(TextView)findViewById(R.id.txt_bkfinanfiltrate_chanpinqixian);


        // Every row shares the same behaviour; the tag set below is what tells the listener which
        // option list to show.
        mXiaoShouJinEView.setOnClickListener(new ViewOnClikLinstener());
        mLiCaiBiZhongView.setOnClickListener(new ViewOnClikLinstener());
        mQiGouJinEView.setOnClickListener(new ViewOnClikLinstener());
        mFengXianLeiXingView.setOnClickListener(new ViewOnClikLinstener());
        mFengXianDuView.setOnClickListener(new ViewOnClikLinstener());
        mFaXingJiGouView.setOnClickListener(new ViewOnClikLinstener());
        mDiYuView.setOnClickListener(new ViewOnClikLinstener());
        mChanPinQiXianView.setOnClickListener(new ViewOnClikLinstener());

        // Each tag selects both the menu data loaded on tap and the switch case that handles the
        // pick.
        mXiaoShouJinEView.setTag(ListViewMenuDataType.ListViewMenuType_BankFinanList_Param_SaleSatus);
        mLiCaiBiZhongView.setTag(ListViewMenuDataType.ListViewMenuType_BankFinanList_Param_Money_Type);
        mQiGouJinEView.setTag(ListViewMenuDataType.ListViewMenuType_BankFinanList_Param_PurchaseAmount);
        mFengXianLeiXingView.setTag(ListViewMenuDataType.ListViewMenuType_BankFinanList_Param_Risk_Type);
        mFengXianDuView.setTag(ListViewMenuDataType.ListViewMenuType_BankFinanList_Param_Risk_Degree);
        mFaXingJiGouView.setTag(ListViewMenuDataType.ListViewMenuType_BankFinanList_Param_ISSuer);
        mDiYuView.setTag(ListViewMenuDataType.ListViewMenuType_BankFinanList_Param_Area);
        mChanPinQiXianView.setTag(ListViewMenuDataType.ListViewMenuType_BankFinanList_Param_ProDate);

        Button bt=new Button(this);
        bt.setText("dsafdsaf");
        // Registered once on the shared list; it serves every popup because the list view itself
        // is reused.
        mListViewMenu.setOnItemClickListener(new ListViewMenuOnItemClick());

        // Runs after all label TextViews are bound, since it writes into them.
        setDefaultValue();
    }
    //设置默认值
    private void setDefaultValue()
    {
        // Any exception while filling labels is shown as a long Toast with its text instead of
        // ending the screen.
        try
        {
            // These keys must match the ones onItemClick writes; a key not yet stored leaves the
            // layout's own label text.
            if(FMConstants.FM_FINNAPRO_MAP_TYPE.get("qishoujine")!=null)
            {
                mQiGouJinETextView.setText(FMConstants.FM_FINNAPRO_MAP_TYPE.get("qishoujine").toString());
            }
            if(FMConstants.FM_FINNAPRO_MAP_TYPE.get("doyu")!=null)
            {
                mDiYuTextView.setText(FMConstants.FM_FINNAPRO_MAP_TYPE.get("doyu").toString());

            }
            if(FMConstants.FM_FINNAPRO_MAP_TYPE.get("faxingjigou")!=null)
            {
                mFaXingJiGouTextView.setText(FMConstants.FM_FINNAPRO_MAP_TYPE.get("faxingjigou").toString());

            }
            if(FMConstants.FM_FINNAPRO_MAP_TYPE.get("licaibizhong")!=null)
            {
                mLiCaiBiZhongTextView.setText(FMConstants.FM_FINNAPRO_MAP_TYPE.get("licaibizhong").toString());

            }
            if(FMConstants.FM_FINNAPRO_MAP_TYPE.get("touziqixian")!=null)
            {
                mChanPinQiXianTextView.setText(FMConstants.FM_FINNAPRO_MAP_TYPE.get("touziqixian").toString());

            }
            if(FMConstants.FM_FINNAPRO_MAP_TYPE.get("fengxiandu")!=null)
            {
                mFengXianDuTextView.setText(FMConstants.FM_FINNAPRO_MAP_TYPE.get("fengxiandu").toString());

            }
            if(FMConstants.FM_FINNAPRO_MAP_TYPE.get("fengxianleixing")!=null)
            {
                mFengXianLeiXingTextView.setText(FMConstants.FM_FINNAPRO_MAP_TYPE.get("fengxianleixing").toString());

            }
            if(FMConstants.FM_FINNAPRO_MAP_TYPE.get("xiaoshouzhuangtai")!=null)
            {
                mXiaoShouJinETextView.setText(FMConstants.FM_FINNAPRO_MAP_TYPE.get("xiaoshouzhuangtai").toString());

            }

        }catch (Exception e)
        {
            Toast.makeText(this,e.toString(),Toast.LENGTH_LONG).show();

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fmbkfinan_filtrate_acitivty, menu);
        // Returning true keeps the inflated options menu shown.
        return true;
    }

    @Override
    public void rightButtonOnClick() {

        // Sends only the codes picked in this visit, so confirming without any pick posts an empty
        // map even when restored labels are showing.
        BroadcastObserverCenter.getCenter().postBroadcast(FMObserverKey.key_Observer_BkFinanProListParam_String, mMap);
        finish();

    }

    @Override
    public void leftButtonOnClick() {
       // Closing here posts nothing, but label texts already written to FM_FINNAPRO_MAP_TYPE
       // during this visit remain and show up next time.
       finish();
    }

   /**
    * Handles a pick in the popup list and routes it by mType to the matching filter.
    */
   class  ListViewMenuOnItemClick implements  AdapterView.OnItemClickListener
   {

       @Override
       public void onItemClick(AdapterView<?> parent,View view,int position,long id) {
           // Each item must carry both a "k" code and a "v" display text; a missing one makes the
           // toString calls below throw.
           HashMap<String,String> map=(HashMap<String,String>)mListViewMenu.getList().get(position);
           // mType was set by the row tap that opened this popup, so the pick is always filed
           // under that row's filter.
           switch (mType)
           {
               case ListViewMenuType_BankFinanList_Param_Area://地域
               {
                   // mMap keys name BankFinaProductParam setters; FM_FINNAPRO_MAP_TYPE keys must match
                   // those read in setDefaultValue.
                   mMap.put("doyu", map.get("k").toString());
                   mDiYuTextView.setText(map.get("v").toString());
                   FMConstants.FM_FINNAPRO_MAP_TYPE.put("doyu", map.get("v").toString());

               }break;
               // Like every case here, it writes the code to mMap, the text to the row label and
               // the text to the shared label map.
               case ListViewMenuType_BankFinanList_Param_Risk_Degree://风险度

               {
                   mMap.put("fengxiandu", map.get("k").toString());
                   mFengXianDuTextView.setText(map.get("v").toString());
                   FMConstants.FM_FINNAPRO_MAP_TYPE.put("fengxiandu", map.get("v").toString());

               }break;
               case ListViewMenuType_BankFinanList_Param_ISSuer://发行机构
               {
                   mMap.put("faxianjigou", map.get("k").toString());
                   mFaXingJiGouTextView.setText(map.get("v").toString());

                   FMConstants.FM_FINNAPRO_MAP_TYPE.put("faxingjigou", map.get("v").toString());

               }break;
               case ListViewMenuType_BankFinanList_Param_Money_Type://理财币种
               {
                   mMap.put("licaibizhong", map.get("k").toString());
                   mLiCaiBiZhongTextView.setText(map.get("v").toString());
                   FMConstants.FM_FINNAPRO_MAP_TYPE.put("licaibizhong", map.get("v").toString());

               }break;
               case ListViewMenuType_BankFinanList_Param_Risk_Type://风险类型
               {
                   mMap.put("fengxianleixing", map.get("k").toString());

                   mFengXianLeiXingTextView.setText(map.get("v").toString());
                   FMConstants.FM_FINNAPRO_MAP_TYPE.put("fengxianleixing", map.get("v").toString());

               }break;
               // Stored under "qishoujine", the same key setDefaultValue reads to restore the
               // purchase-amount label.
               case ListViewMenuType_BankFinanList_Param_PurchaseAmount://起售金额
               {
                   mMap.put("qishoujine", map.get("k").toString());
                   mQiGouJinETextView.setText(map.get("v").toString());
                   FMConstants.FM_FINNAPRO_MAP_TYPE.put("qishoujine", map.get("v").toString());

               }break;
               case ListViewMenuType_BankFinanList_Param_ProDate://产品期限
               {
                   mMap.put("touziqixian", map.get("k").toString());

                   mChanPinQiXianTextView.setText(  map.get("v").toString());
                   FMConstants.FM_FINNAPRO_MAP_TYPE.put("touziqixian", map.get("v").toString());

               }break;
               // The sale-status pick fills mXiaoShouJinETextView, the label bound to the
               // sale-status row.
               case ListViewMenuType_BankFinanList_Param_SaleSatus:
               {
                   mMap.put("xiaoshouzhuangtai", map.get("k").toString());

                   mXiaoShouJinETextView.setText(  map.get("v").toString());
                   FMConstants.FM_FINNAPRO_MAP_TYPE.put("xiaoshouzhuangtai", map.get("v").toString());

               }break;
           }

           // Dismissing fires the listener set in ViewOnClikLinstener, which sets mPopupWindow to
           // null.
           mPopupWindow.dismiss();

       }
   }
    /**
     * Opens the option popup for whichever row was tapped.
     */
    class  ViewOnClikLinstener implements View.OnClickListener
    {

        @Override
        public void onClick(View sender) {

            // The cast relies on every row having received a ListViewMenuDataType tag in onCreate.
            ListViewMenuDataType type=(ListViewMenuDataType)sender.getTag();
            mType=type;
            ArrayList<HashMap<String ,String >>  list=ListViewMenuData.getData().getMenuData(type);
            // The shared menu view now holds this filter's options, replacing any list from an
            // earlier tap.
            mListViewMenu.setItems(list, FMBKFinaParamFilAcitivty.this);
            // A new window is built on each tap, as wide as the tapped row and as tall as its
            // content; passing true makes it focusable.
            mPopupWindow=new PopupWindow(mViewMenu,sender.getWidth(),ViewGroup.LayoutParams.WRAP_CONTENT,true);

            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setTouchable(true);
            // A background drawable together with outside-touchable lets a tap outside the popup
            // dismiss it.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.showAsDropDown(sender,0,0);
            // Set after showing; clearing the field on dismiss means each later tap starts from a
            // fresh window.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mPopupWindow=null;
                }
            });

        }
    }
}
