/*
 * Shows a set of columns handed over in the launching intent as a row of tab labels above a
 * ViewPager, with one fragment per column. onCreate reads three parallel lists from the intent
 * (titles, column ids and URLs), and the first onResume builds the tabs and then the pages. The
 * fragment type for each page is chosen from the shape of its URL. Swiping a page, clicking a tab
 * and the initial column choice all end in selectTab, which highlights one tab and copies its
 * label into the title bar. titleGone and titleVisible switch the title and column chrome off and
 * on together.
 */
package com.dalteria.android.recruit.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.adapter.ColumnPagerAdapter;
import com.dalteria.android.bean.dao.ClassifyDao;
import com.dalteria.android.bean.dao.ClassifyRelationDao;
import com.dalteria.android.bean.news.ChannelItem;
import com.dalteria.android.fragment.news.NewsFragment;
import com.dalteria.android.fragment.news.WebViewFragment;
import com.dalteria.android.fragment.order.SubjectFragment;
import com.dalteria.android.fragment.volunteer.VolunteerFragment;
import com.dalteria.android.util.LogUtil;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.util.ScreenUtil;
import com.dalteria.android.db.DatabaseHelper;
import com.dalteria.android.weiget.ColumnHorizontalScrollView;
import com.dalteria.android.weiget.ToastUtil;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.ArrayList;

public class RecruitModeNewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used to centre the selected tab in the scroll strip; it stays 0 until loadIntentData reads
     * the screen width.
     */
    private int screenWidth = 0;
    private ImageView backButton;
    private ColumnHorizontalScrollView columnScrollView;
    private LinearLayout tabContainer;
    /**
     * 最左侧的阴影图片控件
     */
    private ImageView shadeLeft;
    /**
     * 显示更多栏目的按钮
     */
    private LinearLayout moreColumnsLayout;
    private RelativeLayout columnRelativeLayout;
    private ViewPager viewPager;
    /**
     * Index i of titles, urls and columnIds describes the same column, and setupViewPager reads
     * all three by that index, so urls and columnIds must hold at least as many entries as titles.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<String> urls;
    private ArrayList<Fragment> fragments;
    private ColumnPagerAdapter adapter;
    private Fragment currentFragment;
    private TextView tabView;
    private int currentIndex = 0;
    private FrameLayout titleLayout;
    private View topView;
    private View lineView;
    /**
     * Column ids as Long, in tab order; setCurrentPage searches this list for the id to open
     * first.
     */
    private ArrayList<Long> columnIds = new ArrayList<>();
    private TextView titleText;
    private String title;
    /**
     * Column id to open first, read from the "SERVICEID" extra with a default of 0 and matched
     * against columnIds.
     */
    private int serviceId;
    private ArrayList<ChannelItem> channels = new ArrayList<>();

    private ClassifyDao classifyDao;

    private ClassifyRelationDao classifyRelationDao;
    private static final String TAG = "ModeNewActivity";
    private volatile DatabaseHelper databaseHelper;
    private ImageView shadeRight;
    /**
     * Both values are compared against the lowercased URL, so they only match while they are
     * written in lowercase.
     */
    private String SUBJECT_URL_PREFIX = "aheading://taocity/subject?subid";
    private String NEED_HELP_URL = "aheading://volunteer/needhelp";
    private RelativeLayout noContentLayout;
    private LinearLayout columnLayout;
    /**
     * Makes initViews run on the first onResume only, so coming back to the activity does not
     * rebuild the tabs and fragments.
     */
    private boolean needLoad = true;
     
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recruitmodenew_activity);
        initStatueBarColor(R.id.title_bg, "#fafafa",true);
        // The intent lists are read here, before onResume builds the views that use them.
        loadIntentData();

    }

    private void loadIntentData() {
        {
            fragments = new ArrayList<>();
            screenWidth = ScreenUtil.getScreenWidth(this);

            Intent intent2 = getIntent();
            titles = intent2.getStringArrayListExtra("namelist");

            ArrayList<Integer> idlist = intent2.getIntegerArrayListExtra("ColumnIdlist");
            urls = intent2.getStringArrayListExtra("mUrls");
            for (Integer id :
                    idlist) {
                // Each Integer id goes through its decimal string into a Long, for example 12
                // becomes "12" and then 12L, so it can be compared with the int column id in
                // setCurrentPage.
                columnIds.add(Long.valueOf(String.valueOf(id)));
            }
            try {
                classifyDao = new ClassifyDao(getHelper());
                classifyRelationDao = new ClassifyRelationDao(getHelper());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
   
    @Override
    protected void onResume() {
        super.onResume();
        if (needLoad) {
            needLoad = false;
            initViews();
        }
    }
    @Override
    public DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager
                    .getHelper(this, DatabaseHelper.class);
        }
        return databaseHelper;
    }
 
    /**
     * Looks up every view before choosing one of three outcomes: no network, no columns, or a
     * normal build.
     */
    private void initViews() {
        titleLayout = findViewById(R.id.title_bg);
        titleLayout.setBackgroundColor(Color.parseColor("#fafafa"));
        topView = findViewById(R.id.top_view);
        lineView = findViewById(R.id.line);
        serviceId = getIntent().getIntExtra("SERVICEID", 0);
        titleText = findViewById(R.id.title_mode);
        backButton = findViewById(R.id.mode_byback);
        columnScrollView = findViewById(R.id.mColumnHorizontalScrollViewm);
        tabContainer = findViewById(R.id.mRadioGroup_contentm);
        shadeLeft = findViewById(R.id.shade_leftm);
        shadeRight = findViewById(R.id.shade_rightm);
        moreColumnsLayout = findViewById(R.id.ll_more_columnsm);
        columnRelativeLayout = findViewById(R.id.rl_columnm);
        viewPager = findViewById(R.id.fViewPagerm);
        noContentLayout =  findViewById(R.id.no_content);
        columnLayout = findViewById(R.id.columnm_linear);
        backButton.setOnClickListener(this);
        // This branch has no return: after the toast the column strip is hidden, but the tabs and
        // pages are still built by setupColumns below.
        if (!NetworkUtil.isNetworkAvailable(this) ) {
            ToastUtil.makeText(this, R.string.bad_net).show();
            columnLayout.setVisibility(View.GONE);
        } else if(titles.size() == 0) {
               viewPager.setVisibility(View.GONE);
               noContentLayout.setVisibility(View.VISIBLE);
               columnLayout.setVisibility(View.GONE);
               return;
        }
        setupColumns();
    }

    /**
     * Tabs must exist before the pager is set up, because setCurrentPage ends in selectTab, which
     * walks the children of tabContainer; without tabs no label would be highlighted.
     */
    private void setupColumns() {
        buildTabs();
        setupViewPager();
    }
    private void setupViewPager() {
        fragments.clear();
        channels.size();
        if (titles.size() > 0) {
            // The title starts as the first column's label, and selectTab replaces it if serviceId
            // matches a column.
            titleText.setText(titles.get(0));
        }
        for (int i = 0; i < titles.size(); i++) {
            String mUrl = urls.get(i);
            Bundle bundle = new Bundle();
            bundle.putLong("columngetId", columnIds.get(i));
            bundle.putString("titlename", titles.get(i));
            bundle.putString("mUrls", mUrl);
            // An empty URL means a NewsFragment page, which also gets the "flag" extra from the
            // intent, defaulting to 7.
            if (mUrl.equals("")) {
                currentFragment = new NewsFragment();
                bundle.putInt("flag", getIntent().getIntExtra("flag", 7));
            } else if (mUrl.toLowerCase().startsWith(SUBJECT_URL_PREFIX)) {
                String IdxStr = mUrl.substring(mUrl.indexOf("="), mUrl.length());
                int idx = Integer.parseInt(IdxStr.substring(1, IdxStr.length()));
                currentFragment = new SubjectFragment();
                bundle.putString("qTitle", titles.get(i));
                bundle.putInt("Idx", idx);
            } else if (mUrl.toLowerCase().startsWith(NEED_HELP_URL)) {
                currentFragment = new VolunteerFragment();
            } else {
                // Any other URL is opened as a web page, passed to the fragment under
                // "INTENT_LINK_URL".
                currentFragment = new WebViewFragment();
                bundle.putString("INTENT_LINK_URL", mUrl);
            }
            currentFragment.setArguments(bundle);
            // The list was cleared above and i counts up from 0, so inserting at i appends in tab
            // order.
            fragments.add(i, currentFragment);
        }
        adapter = new ColumnPagerAdapter(getSupportFragmentManager(), fragments, titles);
        adapter.notifyDataSetChanged();
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(pageListener);
        // If no column id equals serviceId, the pager stays on page 0 and the first tab keeps the
        // highlight that buildTabs gave it.
        setCurrentPage(serviceId);
    }

    /**
     * Runs on swipes and also when a tab click changes the page; both paths end in selectTab,
     * which restyles the tabs.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            viewPager.setCurrentItem(position);
            selectTab(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * 选中的Tab项
     */
    public void setCurrentPage(int Id) {
        // Each Long is unboxed and compared with Id as a long, and the first matching index wins
        // when ids repeat.
        for (int i = 0; i < columnIds.size(); i++) {
            if (Id == columnIds.get(i)) {
                viewPager.setCurrentItem(i);
                selectTab(i);
                return;
            }
        }
    }
 
    /**
     * Scrolls the strip so the chosen tab sits centred, then restyles every tab. For example, a
     * tab at left 600 with width 120 on a 1080-wide screen gives x = 600 + 60 - 540 = 120.
     */
    private void selectTab(int tab_postion) {
        currentIndex = tab_postion;
        for (int j = 0; j < tabContainer.getChildCount(); j++) {
            LogUtil.i(TAG, "selectTab: "+tabContainer.getChildCount());
            tabView = (TextView) tabContainer.getChildAt(tab_postion);
            int selItemLeft = tabView.getLeft();
            int measuredWidth = tabView.getMeasuredWidth();
            int x = selItemLeft + measuredWidth / 2 - screenWidth / 2;
            columnScrollView.smoothScrollTo(x, 0);
        }
        // The chosen tab gets size 18 in themeColor and its text becomes the title. The others get
        // size 16 and grey 0xff999999, which replaces the themeColor set just before.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            tabView = (TextView) tabContainer.getChildAt(i);
            if (i == tab_postion) {
                tabView.setTextColor(Color.parseColor(themeColor));
                tabView.setTextSize(18);
                String s = tabView.getText().toString();
                titleText.setText(s);
            } else {
                tabView.setTextColor(Color.parseColor(themeColor));
                tabView.setTextSize(16);
                tabView.setTextColor(0xff999999);
            }

        }
    }
 
    /**
     * Rebuilds the tab row from titles. It clears the old labels, scrolls back to the start and
     * hands the strip's views to ColumnHorizontalScrollView.setParam before adding one TextView
     * per title.
     */
    private void buildTabs() {
        tabContainer.removeAllViews();
        columnScrollView.scrollTo(0, 0);
        columnScrollView.setParam(this, screenWidth, tabContainer, shadeLeft, shadeRight, null,
                columnRelativeLayout);
		for(int i = 0; i < titles.size(); i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Layout margins and the padding below are raw pixels, not dp.
			params.leftMargin = 25;
			params.rightMargin = 25;
			tabView = new TextView(this);
			tabView.setTextAppearance(this, R.style.common_view_item);
			tabView.setGravity(Gravity.CENTER);
			tabView.setPadding(12, 5, 12, 5);
			// The view id equals the tab index.
			tabView.setId(i);
			tabView.setTextSize(16);
			tabView.setText(titles.get(i));
			tabView.setTextColor(0xff999999);
            // Only the first tab starts highlighted, matching the page the pager shows by default.
            if (i == 0) {
                tabView.setTextColor(Color.parseColor(themeColor));
                tabView.setTextSize(18);
            }else{
                tabView.setTextSize(16);
                tabView.setTextColor(0xff999999);
            }
		    tabView.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {
				    // Finds the clicked label by identity with v and greys every other label.
				    // Moving the pager to the clicked index makes onPageSelected run selectTab,
				    // which then sets the final sizes and colours.
				    for(int i = 0; i < tabContainer.getChildCount(); i++) {
					    View localView = tabContainer.getChildAt(i);
					    if(localView != v) {
						    ((TextView) localView).setTextColor(getResources().getColor(R.color.color_999999));
						    tabView.setTextSize(16);
					    } else {
						    tabView.setTextSize(18);
						    TextView tabView = ((TextView) localView);
						    ((TextView) localView).setTextColor(Color.parseColor(themeColor));
						    viewPager.setCurrentItem(i);
						    LogUtil.d(TAG, fragments.get(i) + urls.get(i));
						    String s = tabView.getText().toString();
						    titleText.setText(s);
					    }
				    }
			    }
		    });
		    tabContainer.addView(tabView, i, params);
		}
	}
 
    /**
     * Only the back arrow uses this listener; the tabs have their own click listeners.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.mode_byback) {
            finish();
        }
    }
 
    /**
     * Enters fullscreen and hides the top view, divider, title bar and column strip; titleVisible
     * reverses each of these steps.
     */
    public void titleGone() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        topView.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        columnLayout.setVisibility(View.GONE);
    }
 
    public void titleVisible() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        topView.setVisibility(View.VISIBLE);
        lineView.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.VISIBLE);
        columnLayout.setVisibility(View.VISIBLE);
    }
}
