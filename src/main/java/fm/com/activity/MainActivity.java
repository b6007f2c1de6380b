/*
 * Hosts a five-page ViewPager whose pages are chosen through a row of TabHost tabs, and keeps the
 * tab highlight and the navigation bar buttons and title in step with the shown page. A tap on a
 * tab moves the pager. Every page change, from a tap or a swipe, goes through viewPageSelect,
 * which records the index in mViewPagePosition and applies that page's navigation setup. The last
 * page holds either the login fragment or the account fragment, and two broadcast observers swap
 * it in place after a login or logout. Tab indices, fragment list positions and the ViewPageType
 * constants must all stay in the same order.
 */
package fm.com.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.bc.center.BroadcastCallBackInterface;
import com.bc.center.BroadcastObserverCenter;
import com.tutor.update.UpdateManager;

import fm.com.R;
import fm.com.fragment.FMBillboardFragment;
import fm.com.fragment.FMBkFinanProFrament;
import fm.com.fragment.FMFinanCounselorFragment;
import fm.com.fragment.FMHomeFragment;
import fm.com.fragment.FMLoginFragment;
import fm.com.fragment.FMUserMoreFragment;
import fm.com.utile.FMUitle;

import java.util.ArrayList;
import java.util.HashMap;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MainActivity extends FMBaseActivity {

    private ViewPager mPager;

    private final int NUMBER_PAGE = 1;

    /**
     * Index of the page currently shown. It starts at 0 because the home tab is highlighted first.
     * It is read before being overwritten so the previous tab can be un-highlighted.
     */
    private int mViewPagePosition = 0;

    /**
     * Pages in tab order. The adapter serves fragments straight from this list, so replacing index
     * 4 and notifying the adapter changes the account page.
     */
    private ArrayList<Fragment> mArrayListFragments = new ArrayList<Fragment>();

    private ViewPageAdapter mViewPageAdapter;

    private FMHomeFragment mHomeFragment = new FMHomeFragment();

    /**
     * One login page instance is kept for the whole activity, so a logout can put the same
     * fragment back at index 4.
     */
    private FMLoginFragment loginFragment;

    private TabHost mHost;

    /**
     * Unselected tab icons in tab order. imagelist_b holds the selected icons and namelist the
     * labels. All three are indexed by tab position, so each must have one entry per tab.
     */
    private int[] imagelist_a = {R.drawable.image_homepage_a, R.drawable.image_bkfinanpage_a,
            R.drawable.image_counsolerpage_a, R.drawable.image_billboardpage_a,
            R.drawable.image_userpage_a};

    private int[] imagelist_b = {R.drawable.image_homepage_b, R.drawable.image_bkfinancpage_b,
            R.drawable.image_counsolerpage_b, R.drawable.image_billboardpage_b,
            R.drawable.image_userpage_b};

    private int[] namelist = {R.string.tab_home, R.string.tab_bankfinancing, R.string.tab_financialadvisor, R.string.tab_winnerslist, R.string.tab_useraccount};

    private LayoutInflater layoutInflater;

    // Views of each tab item, used for highlighting
    private ArrayList<TabHostView> mTabHostViews = new ArrayList<TabHostView>();

    /**
     * Image and text view of a tab item, used for highlighting
     */
    class TabHostView {
        public ImageView imageView;
        public TextView textView;
    }

    /**
     * Page indices of the ViewPager
     */
    class ViewPageType {
        /**
         * These values are used both as ViewPager positions and as TabHost tab indices. That works
         * only because initView adds the fragments and the tabs in this same order.
         */
        public static final int VIEWPAGETYPE_HOME = 0;
        public static final int VIEWPAGETYPE_BKFINANCE = 1;
        public static final int VIEWPAGETYPE_BKCONSULTANT = 2;
        public static final int VIEWPAGETYPE_BILLBOARD = 3;
        public static final int VIEWPAGETYPE_ACCOUNT = 4;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main, true);
        loginFragment = new FMLoginFragment();
        setTitle("\u9996\u9875");
        mPager = (ViewPager) findViewById(R.id.pager);
        mHost = (TabHost) findViewById(android.R.id.tabhost);
        layoutInflater = LayoutInflater.from(MainActivity.this);
        initView();
        addObsever(); // register observers
        versionUpdate();
    }

    /**
     * Sets up the pages and tabs
     */
    @SuppressLint("NewApi")
    private void initView() {
        // The initial page is not reported through onPageSelected, so the home navigation bar is
        // set up here directly.
        setHomeNav();

        mArrayListFragments.add(new FMHomeFragment());
        mArrayListFragments.add(new FMBkFinanProFrament());
        mArrayListFragments.add(new FMFinanCounselorFragment());
        mArrayListFragments.add(new FMBillboardFragment());

        // The last page depends on the stored "loginstatus" flag, which counts as false when
        // absent. True gives a new account page; otherwise the shared login fragment is used.
        boolean loginstate = sp.getBoolean("loginstatus", false);
        if (loginstate) {
            mArrayListFragments.add(new FMUserMoreFragment());
        } else {
            mArrayListFragments.add(loginFragment);
        }

        mPager.setOnPageChangeListener(new ViewPagePageSelect());

        // A TabHost obtained by id must be set up before any tab is added.
        mHost.setup();

        // Each iteration builds tab i, and getTabItemView appends to mTabHostViews in call order,
        // so entry i of that list belongs to tab i. The tab content is only a placeholder view
        // because the pages are drawn by the ViewPager.
        for (int i = 0; i < 5; i++) {
            TabHost.TabSpec tabSpec = mHost.newTabSpec(Integer.valueOf(i).toString())
                    .setIndicator(getTabItemView(i)).setContent(R.id.tvNone);

            mHost.addTab(tabSpec);
        }

        mViewPageAdapter = new ViewPageAdapter(getSupportFragmentManager());

        mPager.setAdapter(mViewPageAdapter);

        mHost.setOnTabChangedListener(new TabHostListener());

        // A limit of 5 with five pages keeps every page alive. The adapter's destroyItem is
        // therefore normally reached only through the login and logout handlers and
        // notifyDataSetChanged.
        mPager.setOffscreenPageLimit(5);
    }

    /**
     * Inflates the layout of a bottom tab item
     */
    private View getTabItemView(int index) {
        View view = layoutInflater.inflate(R.layout.linearlayout_tabhost, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.tabitemimageview);
        TextView textView = (TextView) view.findViewById(R.id.tabitemtextview);
        textView.setText(this.getResources().getString(namelist[index]));

        // Only tab 0 starts with the selected icon and colour, matching the initial
        // mViewPagePosition of 0.
        if (index == 0) {
            imageView.setImageResource(imagelist_b[index]);
            textView.setTextColor(Color.rgb(0xeb, 0x55, 0x02));
        } else {
            imageView.setImageResource(imagelist_a[index]);
        }

        TabHostView tv = new TabHostView();
        tv.imageView = imageView;
        tv.textView = textView;
        mTabHostViews.add(tv);

        return view;
    }

    /**
     * Highlights the selected tab and switches the pager to it
     */
    class TabHostListener implements TabHost.OnTabChangeListener {
        @Override
        public void onTabChanged(String tabId) {
            int indexInt = mHost.getCurrentTab();

            // The highlight is swapped here, but mViewPagePosition is left alone. The
            // setCurrentItem below fires onPageSelected, and viewPageSelect repeats the same swap
            // against the still-old position and then updates it. For example, tapping tab 2 from
            // tab 0 gives tab 2 its imagelist_b icon and tab 0 its imagelist_a icon.
            // viewPageSelect(2) then does the same, sets the position to 2 and calls
            // setBKConsultantNav.
            if (indexInt != mViewPagePosition) {
                TabHostView selecTabHostView = mTabHostViews.get(indexInt);
                TabHostView lastHostView = mTabHostViews.get(mViewPagePosition);

                selecTabHostView.imageView.setImageResource(imagelist_b[indexInt]);
                selecTabHostView.textView.setTextColor(Color.rgb(0xeb, 0x55, 0x02)); // selected colour

                lastHostView.imageView.setImageResource(imagelist_a[mViewPagePosition]);
                lastHostView.textView.setTextColor(Color.rgb(0x4a, 0x4a, 0x4a)); // normal colour
            }

            mPager.setCurrentItem(indexInt);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Adapter of the ViewPager; the account page is removed outright so it can be replaced
     */
    class ViewPageAdapter extends FragmentPagerAdapter {

        private FragmentManager fragmentManager;

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (position == ViewPageType.VIEWPAGETYPE_ACCOUNT) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove((Fragment) object);
                ft.commitAllowingStateLoss();
                // Runs the removal at once, so it is complete before notifyDataSetChanged makes
                // the pager re-instantiate the page.
                fragmentManager.executePendingTransactions();
            } else {
                super.destroyItem(container, position, object);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as changed makes notifyDataSetChanged rebuild all pages instead
            // of keeping the stale account fragment in place.
            return POSITION_NONE;
        }

        public ViewPageAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the list entry directly. FragmentPagerAdapter calls this only when no
            // fragment for the position is found in the manager.
            return mArrayListFragments.get(position);
        }

        @Override
        public int getCount() {
            return mArrayListFragments.size();
        }
    }

    @Override
    public void leftButtonOnClick() {
        Intent itt = new Intent();
        itt.setClass(MainActivity.this, FMMoreActivity.class);
        startActivity(itt);
    }

    @Override
    public void rightButtonOnClick() {
        // The action depends on the page currently showing, as recorded by viewPageSelect.
        navRightHandle(mViewPagePosition);
    }

    /**
     * Page change listener of the ViewPager
     */
    class ViewPagePageSelect implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            viewPageSelect(position);
        }

    }

    /**
     * Updates the tab highlight and the navigation bar for the selected page
     */
    private void viewPageSelect(int intPage) {

        // Skipped when the same page is selected again. Otherwise the same tab would be set to
        // selected and then straight back to normal.
        if (intPage != mViewPagePosition) {
            TabHostView selecTabHostView = mTabHostViews.get(intPage);
            TabHostView lastHostView = mTabHostViews.get(mViewPagePosition);

            selecTabHostView.imageView.setImageResource(imagelist_b[intPage]);
            selecTabHostView.textView.setTextColor(Color.rgb(0xeb, 0x55, 0x02)); // selected colour

            lastHostView.imageView.setImageResource(imagelist_a[mViewPagePosition]);
            lastHostView.textView.setTextColor(Color.rgb(0x4a, 0x4a, 0x4a)); // normal colour
        }

        // This is checked against the previous page before mViewPagePosition changes, so the
        // counselor page's bank list is hidden whenever that page is left. The exact-class test
        // does not match subclasses.
        if (mArrayListFragments.get(mViewPagePosition).getClass() == FMFinanCounselorFragment.class) {
            ((FMFinanCounselorFragment) mArrayListFragments.get(mViewPagePosition))
                    .hideBankListType(null);
        }

        mViewPagePosition = intPage;

        // Each page rewrites the shared navigation bar. An index outside 0 to 4 leaves it as it
        // was.
        switch (mViewPagePosition) {
            case ViewPageType.VIEWPAGETYPE_HOME:
                setHomeNav();
                break;
            case ViewPageType.VIEWPAGETYPE_BKFINANCE:
                setBKFinanceNav();
                break;
            case ViewPageType.VIEWPAGETYPE_BKCONSULTANT:
                setBKConsultantNav();
                break;
            case ViewPageType.VIEWPAGETYPE_BILLBOARD:
                setBillboardNav();
                break;
            case ViewPageType.VIEWPAGETYPE_ACCOUNT:
                setAccountNav();
                break;
            default:
                break;
        }
    }

    /**
     * Handles the right navigation button for the current page
     */
    private void navRightHandle(int posint) {
        // Only the home and bank-finance pages have a right-button action; on any other page a tap
        // does nothing.
        switch (posint) {
            case ViewPageType.VIEWPAGETYPE_HOME:
                navRightHandleHome();
                break;
            case ViewPageType.VIEWPAGETYPE_BKFINANCE:
                navRightHandleBKFinance();
                break;
            default:
                break;
        }
    }

    private void navRightHandleHome() {
        Intent intent = new Intent();
        intent.setClass(this, FMWantFinanceAcitivty.class);
        startActivity(intent);
    }

    private void navRightHandleBKFinance() {
        Intent intent = new Intent();
        intent.setClass(this, FMBKFinaParamFilAcitivty.class);
        // Opened for a result with request code 1000.
        startActivityForResult(intent, 1000);
    }

    /**
     * Both buttons are made visible and given fixed backgrounds, texts and dp-converted sizes,
     * because other pages hide or clear them.
     */
    private void setHomeNav() {
        getButtonLeft().setVisibility(View.VISIBLE);
        getButtonRight().setVisibility(View.VISIBLE);

        getButtonLeft().setBackgroundResource(R.drawable.homepageleftmemu);
        getButtonLeft().setText("\u66f4\u591a");
        getButtonLeft().setWidth(FMUitle.Dp2Px(this, 18.0f));
        getButtonLeft().setHeight(FMUitle.Dp2Px(this, 17.0f));
        getButtonRight().setBackgroundResource(R.drawable.wyaolicai);
        getButtonRight().setText("\u6211\u8981\u7406\u8d22");
        getButtonRight().setTextSize(11);
        getButtonRight().setHeight(FMUitle.Dp2Px(this, 23.0f));
        getButtonRight().setWidth(FMUitle.Dp2Px(this, 65.0f));

        setTitle("\u9996\u9875");
    }

    private void setBKFinanceNav() {
        getButtonLeft().setVisibility(View.GONE);
        getButtonRight().setVisibility(View.VISIBLE);

        getButtonLeft().setBackgroundDrawable(null);
        getButtonRight().setBackgroundDrawable(null);
        getButtonRight().setText("\u7b5b\u9009");
        getButtonRight().setTextSize(20);

        setTitle("\u94f6\u884c\u7406\u8d22");
    }

    /**
     * Visibility is not touched here, so the buttons keep whatever visibility the previous page's
     * setup left. Only the backgrounds and the right button text are cleared.
     */
    private void setBKConsultantNav() {
        getButtonLeft().setBackgroundDrawable(null);
        getButtonRight().setBackgroundDrawable(null);
        getButtonRight().setText("");

        setTitle("\u7406\u8d22\u987e\u95ee");
    }

    private void setAccountNav() {
        setTitle("\u6211\u7684\u8d26\u6237");
        getButtonRight().setText("");
        getButtonRight().setBackgroundDrawable(null);
        getButtonLeft().setVisibility(View.GONE);
        getButtonRight().setVisibility(View.GONE);
    }

    private void setBillboardNav() {
        setTitle("\u9f99\u864e\u699c");
        getButtonLeft().setVisibility(View.GONE);
        getButtonRight().setVisibility(View.GONE);
    }

    // Replaces the login page with the account page after a successful login
    private void loginResultOKCallback() {
        // Order matters. The old fragment at index 4 is removed from the FragmentManager first,
        // then the list entry is replaced, then notifyDataSetChanged makes the pager ask getItem
        // for the new one.
        Toast.makeText(MainActivity.this, "\u767b\u5f55\u6210\u529f", Toast.LENGTH_SHORT).show();
        mViewPageAdapter.destroyItem(mPager, ViewPageType.VIEWPAGETYPE_ACCOUNT, mArrayListFragments.get(ViewPageType.VIEWPAGETYPE_ACCOUNT));
        // A new account fragment is built on every login, unlike the login page, which is reused.
        mArrayListFragments.set(ViewPageType.VIEWPAGETYPE_ACCOUNT, new FMUserMoreFragment());
        mViewPageAdapter.notifyDataSetChanged();
        // Changing the tab fires onTabChanged, which already moves the pager. The setCurrentItem
        // below matters when tab 4 was already current, since no tab change is reported then.
        mHost.setCurrentTab(ViewPageType.VIEWPAGETYPE_ACCOUNT);
        mPager.setCurrentItem(ViewPageType.VIEWPAGETYPE_ACCOUNT);
    }

    /**
     * Registers the login and logout observers
     */
    private void addObsever() {
        // Both observers are registered once, from onCreate, under these broadcast names, each
        // passing its callback and this activity to BroadcastObserverCenter.
        BroadcastObserverCenter.getCenter().addObserver(new LoginResultCallback(),
                "BOB_INTENT_NAME_LOGINRESULT", MainActivity.this);

        BroadcastObserverCenter.getCenter().addObserver(new LoginOut(),
                "BOB_INTENT_NAME_LOGINOUT", MainActivity.this);
    }

    /**
     * Stores the last login data and shows the account page
     */
    class LoginResultCallback implements BroadcastCallBackInterface {

        /**
         * The incoming object is cast to a string map without a check, so a sender must post a
         * HashMap<String, String>. Any other type fails here with a ClassCastException.
         */
        public void reciveData(Object dataObject) {
            HashMap<String, String> loginHashMap = (HashMap<String, String>) dataObject;

            String loginPassword = loginHashMap.get("FM_LASTLOGIN_PASSWORD_STRING");
            String loginUserName = loginHashMap.get("FM_LASTLOGIN_USERNAME_STRING");
            String isJiZhuMiMa = loginHashMap
                    .get("FM_LASTLOGIN_JIZHU_PASSWORD_STRING");

            SharedPreferences.Editor editor1 = sp.edit().putString("FM_LASTLOGIN_USERNAME_STRING",
                    loginUserName);
            SharedPreferences.Editor editor2 = sp.edit().putString("FM_LASTLOGIN_PASSWORD_STRING",
                    "1".equals(isJiZhuMiMa) ? loginPassword : "");
            SharedPreferences.Editor editor3 = sp.edit().putString(
                    "FM_LASTLOGIN_JIZHU_PASSWORD_STRING", isJiZhuMiMa);

            // The three edits are committed in this order, and the page swap runs only after all
            // of them.
            editor1.commit();
            editor2.commit();
            editor3.commit();

            loginResultOKCallback();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Queries the server for a new version
     */
    private void versionUpdate() {
        UpdateManager.versionUpdate(MainActivity.this);
    }

    /**
     * Handles the logout broadcast by putting the shared login fragment back at index 4. It
     * follows the same remove, replace, notify and select order as loginResultOKCallback.
     */
    class LoginOut implements BroadcastCallBackInterface {

        @Override
        public void reciveData(Object dataObject) {
            // The account fragment is removed first, so the pager cannot reattach it by tag when
            // the pages are rebuilt.
            mViewPageAdapter.destroyItem(mPager, ViewPageType.VIEWPAGETYPE_ACCOUNT, mArrayListFragments.get(ViewPageType.VIEWPAGETYPE_ACCOUNT));
            // The instance created in onCreate is reused, so any state it holds carries over
            // between logins.
            mArrayListFragments.set(ViewPageType.VIEWPAGETYPE_ACCOUNT, loginFragment);
            mViewPageAdapter.notifyDataSetChanged();
            mHost.setCurrentTab(ViewPageType.VIEWPAGETYPE_ACCOUNT);
            mPager.setCurrentItem(ViewPageType.VIEWPAGETYPE_ACCOUNT);
        }

    }
}
