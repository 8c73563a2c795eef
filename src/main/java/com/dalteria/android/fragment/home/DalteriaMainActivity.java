package com.dalteria.android.fragment.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hdhz.hezisdk.HzSDK;
import com.hdhz.hezisdk.bean.HzSDKBean;
import com.hdhz.hezisdk.enums.HzSDKEventType;
import com.hdhz.hezisdk.listener.HzSDKListener;
import com.dalteria.android.AppConstants;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseFragmentActivity;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.activity.mine.CaptureActivity;
import com.dalteria.android.activity.mine.SwitchWeatherCityActivity;
import com.dalteria.android.activity.news.SearchNewsActivity;
import com.dalteria.android.activity.other.YinTanZhengqiActivity;
import com.dalteria.android.activity.web.WebServiceActivity;
import com.dalteria.android.adapter.TabPagerAdapter;
import com.dalteria.android.bean.dao.ClassifyDao;
import com.dalteria.android.bean.mine.NewCurrentWeatherResult;
import com.dalteria.android.bean.news.Channel;
import com.dalteria.android.bean.news.ClassifyInfo;
import com.dalteria.android.bean.news.ClassifyList;
import com.dalteria.android.data.NewsContent;
import com.dalteria.android.fragment.YanbianNewsFragment;
import com.dalteria.android.fragment.base.BaseFragment;
import com.dalteria.android.fragment.news.WebViewFragment;
import com.dalteria.android.fragment.partymedia.PartyMediaFragment;
import com.dalteria.android.fragment.service.FollowFragment;
import com.dalteria.android.fragment.service.GovWindowFragment;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.LogUtil;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.util.ScreenUtil;
import com.dalteria.android.util.ViewUtils;
import com.dalteria.android.util.comparator.ClassifyComparator;
import com.dalteria.android.weiget.ColumnHorizontalScrollView;
import com.dalteria.android.weiget.ToastUtil;
import com.dalteria.android.weiget.dialog.ChannelEditDialog;
import com.dalteria.android.weiget.dialog.ShareDialog;
import com.dalteria.android.weiget.dialog.TempUserDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * Tab 主界面
 */
public class DalteriaMainActivity extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Activity results are told apart only by request code, so REQUEST_CAPTURE (1),
     * REQUEST_CITY_SWITCH (2) and REQUEST_CODE (101) must stay distinct. The camera permission
     * request uses code 0, which is a separate numbering.
     */
    private static final String TAG = "SecondtabActivity";
    private static final int DEFAULT_TAB_INDEX = 0;
    private TextView scan;
    private TextView tv_weather_city;
    private int selectedIndex = 0;// 选中的Page
    private int currentPage = DEFAULT_TAB_INDEX;// 当前页面
    /**
     * columnIds, columnNames and urls are parallel lists: entry i of each describes tab i and page
     * i. loadColumns clears and fills all three together, and setupPages reads them by the same
     * index.
     */
    private ArrayList<Long> columnIds = new ArrayList<Long>();// 获取的竖屏频道Id！
    private ArrayList<String> columnNames = new ArrayList<String>();// 竖屏频道名称！
    private ClassifyList addedColumns = new ClassifyList();// 获取的已经添加的竖屏频道类对象列表！
    private long classifyParentId = 0;
    private int screenWidth = 0;// 屏幕的宽度
    private int itemWidth = 0;// 单个item的宽度！
    private ImageView shadeLeft;
    private ImageView shadeRight;
    private LinearLayout more_columns;
    private RelativeLayout rl_column;
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    private LinearLayout mRadioGroup_content;// 滚动条容器
    private ViewPager mViewPager;
    private ImageView iv_weather_icon;
    private TextView text_temp;
    private LinearLayout ll_weather;
    private LinearLayout rl_tab;
    private LinearLayout framefragment;
    private RelativeLayout title_bg_top;
    private LinearLayout ll_tab_title;
    private ImageView iv_icon_bg;
    private String mThemeColor;
    private SharedPreferences mPrefs;
    private TextView search_news;
    private LinearLayout home_bottom;
    private ArrayList<String> urls = new ArrayList<>();
    private int REQUEST_CITY_SWITCH = 2;
    private int tempMode;
    private int REQUEST_CAPTURE = 1;
    private ImageView icon_category;
    private NewCurrentWeatherResult weatherResult;
    /**
     * selectedPage and currentPage both hold the visible tab position. The tab click, pageListener
     * and the channel dialog write both, and the title-bar tap and onActivityResult read them as
     * an index into fragments.
     */
    private int selectedPage;
    /**
     * Holds one page fragment per tab, in tab order. setupPages clears and rebuilds it.
     */
    private ArrayList<Fragment> fragments;
    private Fragment fragment;
    private TextView rg_nav_content;
    private TabPagerAdapter mAdapter;
    private ClassifyDao classifyDao;
    private List<ClassifyInfo> classifyInfos;
    private String followUrl = "aheading://follow/index";
    /**
     * These hold the added and not-added columns, each sorted with ClassifyComparator, to feed the
     * channel dialog. They are built from classifyInfos, so they are only meaningful after
     * loadColumns has run.
     */
    ArrayList<ClassifyInfo> noAdds = new ArrayList<>();
    ArrayList<ClassifyInfo> adds = new ArrayList<>();
    private boolean receiverRegistered = false;
    private NetWorkChangReceiver networkReceiver;

    // 请求CODE
    private static final int REQUEST_CODE = 101;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPrefs = getActivity().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        fragments = new ArrayList<>();
        screenWidth = ScreenUtil.getScreenWidth(getActivity());
        itemWidth = screenWidth / 5;// 一个Item宽度为屏幕宽度的五分之一
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_yanbian_new_main_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This must be read before initViews, because initViews passes it to Color.parseColor. It
        // must be a "#RRGGBB" or "#AARRGGBB" string, or parseColor throws.
        mThemeColor = UserManager.getInstance().getThemeColor();


        initViews();

        // This must run after initViews, whose refreshTabs → loadColumns fills classifyInfos. Run
        // earlier, adds and noAdds would stay empty. The method appends without clearing, so it is
        // called only once here.
        sortClassifies();
    }

    /**
     * Splits classifyInfos into adds (columnIsAdd is "1") and noAdds (anything else, including
     * null), each sorted like the tabs.
     */
    private void sortClassifies() {
        if (classifyInfos != null && classifyInfos.size() > 0) {
            for (ClassifyInfo classify : classifyInfos) {
                if ("1".equals(classify.getColumnIsAdd())) {
                    adds.add(classify);
                } else {
                    noAdds.add(classify);
                }
            }

            Collections.sort(adds, new ClassifyComparator());
            Collections.sort(noAdds, new ClassifyComparator());
        }
    }

    /**
     * Uses getView(), which is only set after onCreateView; that is why this runs from
     * onActivityCreated. home_bottom is looked up in the host activity's layout, not this
     * fragment's.
     */
    private void initViews() {
        title_bg_top = (RelativeLayout) getView().findViewById(R.id.title_bg_top);
        title_bg_top.setBackgroundColor(Color.parseColor("#ffffff"));

        ll_tab_title = (LinearLayout) getView().findViewById(R.id.ll_tab_title);
        iv_icon_bg = (ImageView) getView().findViewById(R.id.iv_icon_bg);
        iv_icon_bg.setColorFilter(Color.parseColor(mThemeColor));
        ll_weather = (LinearLayout) getView().findViewById(R.id.ll_weather);
        ll_weather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SwitchWeatherCityActivity.class);
                startActivityForResult(intent, REQUEST_CITY_SWITCH);
            }
        });
        iv_weather_icon = (ImageView) getView().findViewById(R.id.iv_weather_icon);
        iv_weather_icon.setColorFilter(Color.WHITE);
        tv_weather_city = (TextView) getView().findViewById(R.id.tv_weather_city);
        text_temp = (TextView) getView().findViewById(R.id.text_temp);
        // Called after tv_weather_city, text_temp and iv_weather_icon are bound, because both
        // refreshWeather and the async weather callback write to them.
        refreshWeather();
        scan = (TextView) getView().findViewById(R.id.tv_sao);
        scan.setOnClickListener(this);
        search_news = (TextView) getView().findViewById(R.id.search_news);
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_search);
        // setCompoundDrawables draws only within the drawable's bounds, so the bounds must be set:
        // 60×60 px here.
        drawable.setBounds(0, 0, 60, 60);
        search_news.setCompoundDrawables(drawable, null, null, null);
        search_news.setOnClickListener(this);

        home_bottom = (LinearLayout) getActivity().findViewById(R.id.home_bottom);

        // This replaces the listener set just above, so search taps open SearchNewsActivity here
        // and never reach onClick.
        search_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 启动搜索Activity
                Intent intent = new Intent(getActivity(), SearchNewsActivity.class);
                intent.putExtra("NEWS_TYPE", "4");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
        });
        icon_category = (ImageView) getView().findViewById(R.id.icon_category);
        rl_column = (RelativeLayout) getView().findViewById(R.id.rl_column);
        // 自定义HorizontalScrollView
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) getView().findViewById(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) getView().findViewById(R.id.mRadioGroup_content);
        mViewPager = (ViewPager) getView().findViewById(R.id.fViewPager);
        rl_tab = (LinearLayout) getView().findViewById(R.id.rl_tab);
        framefragment = (LinearLayout) getView().findViewById(R.id.framefragment);
        shadeLeft = (ImageView) getView().findViewById(R.id.shade_left);
        shadeRight = (ImageView) getView().findViewById(R.id.shade_right);
        more_columns = (LinearLayout) getView().findViewById(R.id.ll_more_columns);

        icon_category.setOnClickListener(this);//点击分类
        // "+"按钮设置监听
        ImageView button_more_columns = (ImageView) getView().findViewById(R.id.button_more_columns);
        button_more_columns.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mAdapter = null;
            }
        });

        refreshTabs(DEFAULT_TAB_INDEX);
    }

    /**
     * Order matters: loadColumns fills the parallel lists, and renderTabs and setupPages both read
     * them. index should be below columnNames.size(); otherwise no tab is highlighted.
     */
    private void refreshTabs(int index) {
        loadColumns();
        renderTabs(index);
        setupPages(index);
    }

    /**
     * 按栏目名称动态生成顶部的栏目标签
     */
    private void renderTabs(int index) {
        // Clear first, so a refresh after a channel edit does not append a second row of tabs.
        mRadioGroup_content.removeAllViews();
        mColumnHorizontalScrollView.setParam(getActivity(), screenWidth, rl_tab, shadeLeft, shadeRight, more_columns, rl_column);
        for (int i = 0; i < columnNames.size(); i++) {
            LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = 30;
            params.rightMargin = 30;
            LayoutParams params_rb = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params_rb.leftMargin = 30;
            params_rb.rightMargin = 30;
            rg_nav_content = new TextView(getActivity());
            rg_nav_content.setTextAppearance(getActivity(),
                    R.style.common_view_item);
            rg_nav_content.setGravity(Gravity.CENTER);
            rg_nav_content.setPadding(10, 5, 10, 5);
            // Each tab's view id equals its position, matching the page index in mViewPager.
            rg_nav_content.setId(i);
            rg_nav_content.setTextSize(16);
            rg_nav_content.setText(columnNames.get(i));

            rg_nav_content.setTextColor(0xff999999);
            // The selected tab is 18sp in the theme color; all others are 16sp grey.
            if (i == index) {
                rg_nav_content.setTextColor(Color.parseColor(mThemeColor));
                rg_nav_content.setTextSize(18);
            } else {
                rg_nav_content.setTextSize(16);
                rg_nav_content.setTextColor(0xff999999);
            }
            rg_nav_content.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //Channel-item点击事件
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View localView = mRadioGroup_content.getChildAt(i);
                        if (localView != v) {
                            TextView textview1 = (TextView) localView;
                            textview1.setTextColor(getResources().getColor(R.color.color_999999));
                            textview1.setTextSize(16);
                        } else {
                            ((TextView) localView).setTextSize(18);
                            TextView textView2 = (TextView) localView;
                            textView2.setTextColor(Color.parseColor(mThemeColor));
                            mViewPager.setCurrentItem(i);
                            currentPage = i;
                            selectedPage = currentPage;
                            // The HzSDK show only runs on the first tab. stopShow is always called
                            // first, so an earlier show is cleared before a new one starts or when
                            // leaving tab 0.
                            if (currentPage == 0) {
                                HzSDK.getInstance().stopShow();
                                startHzSdk(currentPage);
                            } else {
                                HzSDK.getInstance().stopShow();
                            }
                        }
                    }
                }
            });
            // Inserting at index i keeps child order equal to columnNames order, so child i is tab
            // i.
            mRadioGroup_content.addView(rg_nav_content, i, params);
        }
    }

    /**
     * The show restarts only when the fragment is both visible and resumed. Otherwise it is
     * stopped and the current news page's adapter state is cleared. The size check keeps
     * currentPage from indexing past fragments.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            HzSDK.getInstance().stopShow();
            startHzSdk(currentPage);
        } else {
            HzSDK.getInstance().stopShow();
            if(getActivity() != null && fragments.size() > currentPage) {
                if(fragments.get(currentPage) instanceof YanbianNewsFragment) {
                    ((YanbianNewsFragment) fragments.get(currentPage)).clearAdapterState();

                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume, the show restarts only on the first tab and only while this fragment is the
        // visible one.
        if (currentPage == 0) {
            if (getUserVisibleHint()) {
                HzSDK.getInstance().stopShow();

                startHzSdk(currentPage);
            }
        }

        // Tapping the title bar scrolls the current page to the top. Only news and web pages
        // support this; other page types ignore the tap. The listener is set again on every
        // resume.
        title_bg_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fragments != null && fragments.size() > 0) {
                    if (fragments.get(selectedPage) instanceof YanbianNewsFragment) {
                        YanbianNewsFragment fragment = (YanbianNewsFragment) fragments.get(selectedPage);
                        fragment.scrollToTop();
                    } else if (fragments.get(selectedPage) instanceof WebViewFragment) {
                        WebViewFragment fragment = (WebViewFragment) fragments.get(selectedPage);
                        fragment.scrollToTop();
                    }
                }
            }
        });

    }

    private void setupPages(int index) {
        LogUtil.d("mUrls", urls + "");
        fragments.clear();
        for (int i = 0; i < columnNames.size(); i++) {
            Bundle data = new Bundle();
            // These bundle keys are what the page fragments read back as their arguments.
            data.putLong("columngetId", columnIds.get(i));
            data.putString("titlename", columnNames.get(i));
            data.putString("mUrls", urls.get(i));
            if (urls.get(i).equals("")) {
                fragment = new YanbianNewsFragment();
                if (i == DEFAULT_TAB_INDEX) {
                    // Only the news page at position 0 gets hasChannel.
                    data.putBoolean("hasChannel", true);
                }
                data.putInt("flag", 4);
            } else if (followUrl.equals(urls.get(i).toLowerCase())) {
                fragment = new FollowFragment();
            } else if (urls.get(i).toLowerCase().startsWith("aheading://thepartymedia")) {
                fragment = new PartyMediaFragment();
            } else {
                fragment = new WebViewFragment();
                data.putString("INTENT_LINK_URL", urls.get(i));
            }
            fragment.setArguments(data);
            fragments.add(fragment);
        }
        // A new adapter is built on every refresh. setCurrentItem comes after setAdapter so that
        // index refers to the new pages.
        mAdapter = new TabPagerAdapter(getActivity().getSupportFragmentManager(), fragments, columnNames);
        mAdapter.notifyDataSetChanged();
        mViewPager.setAdapter(mAdapter);
        // The setter replaces any earlier listener, so repeated refreshes do not stack listeners.
        mViewPager.setOnPageChangeListener(pageListener);
        mViewPager.setCurrentItem(index);

    }

    /**
     * ViewPager切换监听方法
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        // Keeps currentPage and selectedPage in step with swipes, then moves the tab highlight to
        // the same index.
        @Override
        public void onPageSelected(int position) {
            selectedPage = position;
            mViewPager.setCurrentItem(position);
            currentPage = position;
            highlightTab(position);
        }
    };


    /**
     * 滚动到选中的栏目标签并高亮显示
     */
    @SuppressLint("NewApi")
    private void highlightTab(int id) {
        selectedIndex = id;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            rg_nav_content = (TextView) mRadioGroup_content.getChildAt(id);
            int left = rg_nav_content.getMeasuredWidth();
            // Scrolls so the tab's centre sits at the screen centre. Example: tab left 600, width
            // 120, screen 1080 gives 600 + 60 − 540 = 120.
            int mScrollX = (int) (rg_nav_content.getLeft() + left / 2 - screenWidth / 2);
            mColumnHorizontalScrollView.smoothScrollTo(mScrollX, 0);
        }
        //判断是否选中
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            View checkView = mRadioGroup_content.getChildAt(j);
            if (j == id) {
                rg_nav_content = (TextView) checkView;
                rg_nav_content.setTextSize(18);
                rg_nav_content.setTextColor(Color.parseColor(mThemeColor));
            } else {
                rg_nav_content = (TextView) checkView;
                rg_nav_content.setTextSize(16);
                rg_nav_content.setTextColor(getResources().getColor(R.color.color_999999));
            }

        }
    }

    /**
     * 从数据库读取已添加的栏目
     */
    private void loadColumns() {
        columnIds.clear();
        columnNames.clear();
        urls.clear();
        classifyParentId = 4;
        try {
            classifyDao = new ClassifyDao(getDbHelper());
            classifyInfos = classifyDao.queryClassifyList(classifyParentId, -1L);
            if (classifyInfos != null && classifyInfos.size() > 0) {
                addedColumns.clear();
                for (ClassifyInfo classify : classifyInfos) {
                    if ("1".equals(classify.getColumnIsAdd())) {
                        addedColumns.add(classify);
                    }
                }
                // Tabs follow ClassifyComparator order, the same order sortClassifies gives the
                // dialog's lists, so dialog positions match tab positions.
                Collections.sort(addedColumns, new ClassifyComparator());

                for (ClassifyInfo classify : addedColumns) {
                    columnIds.add(classify.getId());
                    columnNames.add(classify.getName());
                    String url = classify.getUrl();
                    urls.add(url);
                    LogUtil.d(TAG, url + ">>>url");
                    LogUtil.d(TAG, classify.getId() + "UUU" + classify.getName());
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_category:
                showChannelDialog();//点击分类
                break;
            case R.id.text_zhengqi://饮碳争气
                Intent yintanIntent = new Intent(getActivity(), YinTanZhengqiActivity.class);
                startActivity(yintanIntent);
                break;
            case R.id.title_zhenq: {
                // The fragment is handed to BaseFragmentActivity through the static
                // AppConstants.CURRENT_FRAGMENT. It and its arguments must be set before
                // startActivity.
                AppConstants.CURRENT_FRAGMENT = new GovWindowFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isShowTitle", false);
                AppConstants.CURRENT_FRAGMENT.setArguments(bundle);
                Intent intent = new Intent(getActivity(), BaseFragmentActivity.class);
                intent.putExtra(AppConstants.FRAGMENT_TITLE_KEY, getString(R.string.zqzc));
                startActivity(intent);
                break;
            }
            case R.id.tv_sao:
                // From API 23 (above 22) the camera needs a runtime grant. Request code 0 is
                // answered in onRequestPermissionsResult, which then opens the scanner.
                if (Build.VERSION.SDK_INT > 22) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                    } else {
                        startActivityForResult(new Intent(getActivity(), CaptureActivity.class), REQUEST_CAPTURE);
                        getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                    }
                } else {
                    startActivityForResult(new Intent(getActivity(), CaptureActivity.class), REQUEST_CAPTURE);
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                }
                break;
            default:
                break;
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemClickDisabled) {
            return;
        }
        parent.getId();
    }

    /**
     * 请求并显示城市天气
     * @param cityId 城市名称
     */
    private void fetchWeather(final String cityId) {
        String result = "";
        String county = "";
        Properties properties = new Properties();
        HashMap<String, Object> params = new HashMap<>();
        try {
            InputStream cityStream = getResources().openRawResource(R.raw.city);
            try {
                properties.load(cityStream);
            } finally {
                cityStream.close();
            }
            result = properties.getProperty(cityId, "101290301");
            county = cityId;
            properties.clear();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 读取城市编号失败时城市名显示为空
        final String cityName = county;
        RequestManager.getInstance(getActivity()).getApiService().getCurrentWeatherQuery("https://api.example/api/Region/GetWeather?Id=" + result, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(getActivity(), new ResultCallback<NewCurrentWeatherResult>() {
                    @Override
                    public void onSuccess(NewCurrentWeatherResult newCurrentWeatherResult) {
                        if (newCurrentWeatherResult != null) {
                            if (newCurrentWeatherResult.getCode() == 0) {
                                iv_weather_icon.setVisibility(View.VISIBLE);
                                String type = newCurrentWeatherResult.getData().getType();
                                String tempLow = newCurrentWeatherResult.getData().getTempLow();
                                String tempHight = newCurrentWeatherResult.getData().getTempHigh();

                                tv_weather_city.setText(cityName);
                                text_temp.setText(tempLow + "℃~" + tempHight + "℃");
                                // type is matched against localized string resources. Any
                                // unmatched type shows the sunny icon. A null or empty type leaves
                                // the icon unchanged.
                                if (type != null && type.length() > 0) {
                                    if (type.equals(getResources().getString(R.string.baoyu))) {
                                        iv_weather_icon.setImageResource(R.mipmap.heavy_rain_icon_big);
                                    } else if (type.equals(getResources().getString(R.string.dayu))) {
                                        iv_weather_icon.setImageResource(R.mipmap.heavy_rain_icon);
                                    } else if (type.equals(getResources().getString(R.string.zhongyu))) {
                                        iv_weather_icon.setImageResource(R.mipmap.moderate_rain_icon);
                                    } else if (type.equals(getResources().getString(R.string.leizhengyu))) {
                                        iv_weather_icon.setImageResource(R.mipmap.thunder_shower_icon);
                                    } else if (type.equals(getResources().getString(R.string.zhyu))) {
                                        iv_weather_icon.setImageResource(R.mipmap.showers);
                                    } else if (type.equals(getResources().getString(R.string.xiaoyu))) {
                                        iv_weather_icon.setImageResource(R.mipmap.light_rain_icon);
                                    } else if (type.equals(getResources().getString(R.string.yujiaxue))) {
                                        iv_weather_icon.setImageResource(R.mipmap.sleet_icon);
                                    } else if (type.equals(getResources().getString(R.string.yuyu))) {
                                        iv_weather_icon.setImageResource(R.mipmap.moderate_rain_icon);
                                    } else if (type.equals(getResources().getString(R.string.baoxue))) {
                                        iv_weather_icon.setImageResource(R.mipmap.heavy_snow_big);
                                    } else if (type.equals(getResources().getString(R.string.daxue))) {
                                        iv_weather_icon.setImageResource(R.mipmap.heavy_snow);
                                    } else if (type.equals(getResources().getString(R.string.zhongxue))) {
                                        //中雪
                                        iv_weather_icon.setImageResource(R.mipmap.moderate_snow);
                                    } else if (type.equals(getResources().getString(R.string.xiaoxuey))) {
                                        //小雪
                                        iv_weather_icon.setImageResource(R.mipmap.light_snow);
                                    } else if (type.equals(getResources().getString(R.string.xuey))) {
                                        //雪
                                        iv_weather_icon.setImageResource(R.mipmap.moderate_snow);
                                    } else if (type.equals(getResources().getString(R.string.taifen))) {//台风
                                        iv_weather_icon.setImageResource(R.mipmap.typhoon_icon);
                                    } else if (type.equals(getResources().getString(R.string.duoyun))) {//多云
                                        iv_weather_icon.setImageResource(R.mipmap.cloudy_icon2);
                                    } else if (type.equals(getResources().getString(R.string.yiny))) {//阴
                                        iv_weather_icon.setImageResource(R.mipmap.cloudy_icon2);
                                    } else {//晴天
                                        iv_weather_icon.setImageResource(R.mipmap.sunny_icon);
                                    }
                                }

                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean flag) throws Exception {

                    }
                }));
    }

    /**
     * 刷新天气信息
     */
    private void refreshWeather() {
        fetchWeather(UserManager.getInstance().getWeatherCity());
        String city = UserManager.getInstance().getWeatherCity();

        tv_weather_city.setText(city);
        tv_weather_city.setVisibility(View.VISIBLE);

    }


    public class NetWorkChangReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        break;
                    case WifiManager.WIFI_STATE_DISABLING:
                        break;
                }
            }
            // 监听网络的变化
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (info != null && NetworkInfo.State.CONNECTED == info.getState() && info.isAvailable()) {
                    // Weather is refreshed only when a Wi-Fi or mobile connection is connected and
                    // available.
                    if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        if (weatherResult != null && weatherResult.getData().getTempHigh().length() > 0) {
                            refreshWeather();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns without doing anything when there is no network. tempMode is read from "IsTemp"
     * (default 0) and reused by the listener below.
     */
    public void startHzSdk(int type) {
        LogUtil.i(TAG, "==========" + type);

        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            return;
        }

        tempMode = mPrefs.getInt("IsTemp", 0);
        if (type == 0 && "8618".equals("8908") && "com.aheading.news.zspyrb".equals(getActivity().getPackageName())
                || type == 0 && "8623".equals("8908") && "com.aheading.news.yunduanzhongwei".equals(getActivity().getPackageName())) {
            HzSDKBean bean = new HzSDKBean();
            if (UserManager.getInstance().getSessionId() != null && UserManager.getInstance().getSessionId().length() > 0 && tempMode == 0) {
                String phone = UserManager.getInstance().getTel();
                if (phone != null && phone.length() > 0) {
                    bean.setUserName(UserManager.getInstance().getTel());
                    bean.setMobile(UserManager.getInstance().getTel());
                } else {
                    bean.setUserName("13000000000");
                    bean.setMobile("13000000000");
                }

            } else {
                bean.setUserName("13000000000");
                bean.setMobile("13000000000");
            }
            bean.setProvince(UserManager.getLocationInfo().getProvince());

            bean.setCity(UserManager.getLocationInfo().getCity());

            if (UserManager.getInstance().getSex()) {
                bean.setSex(getString(R.string.man));
            } else {
                bean.setSex(getString(R.string.woman));
            }

            bean.setEvent(HzSDKEventType.LOGIN.getType());
            bean.setHzSDKListener(new HzSDKListener() {
                @Override
                public boolean onWebViewOpen(Context context, String newUrl) {
                    // A web view opens only for a logged-in user whose tempMode is 0. A temporary
                    // user sees TempUserDialog instead. A user with no session is sent to login,
                    // and the open is refused.
                    if (ensureLoggedIn()) {
                        if (tempMode != 0) {
                            new TempUserDialog(getActivity()).showDialog();
                            return false;
                        } else {
                            return true;
                        }
                    } else {
                        return false;
                    }
                }

                @Override
                public void onWebViewShareClick(Context context, String shareUrl, String shareContent,
                                                String shareTitle, String shareIcon, String resourceId) {
                    // The context from the SDK is cast to Activity, because ShareDialog needs one.
                    new ShareDialog((Activity) context, shareTitle, shareContent, shareUrl, shareIcon, 0, "0").showDialog();
                }

                @Override
                public void onWebViewFinish() {

                }
            });
            // init must run before trigger.
            HzSDK.getInstance().init(getActivity());
            HzSDK.getInstance().trigger(getActivity(), bean);
            LogUtil.i(TAG, "++++++++++end");

        }

    }


    /**
     * 确认登录账户
     *
     * @return 是否已经登录
     */
    public boolean ensureLoggedIn() {
        if (UserManager.getInstance().getSessionId() != null && UserManager.getInstance().getSessionId().length() > 0) {
            return true;
        } else {
            startActivityForResult(new Intent(getActivity(), LoginActivity.class), REQUEST_CODE);
            getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            return false;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        HzSDK.getInstance().stopShow();
    }

    @Override
    public void onPause() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, hence the flag check.
        super.onPause();
        HzSDK.getInstance().onActivityPause(getActivity());
        if (receiverRegistered)
            getActivity().unregisterReceiver(networkReceiver);

    }

    /**
     * Every result is first passed to the current page when it is a web or news page, whatever the
     * request code, and then this fragment handles its own codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragments != null && fragments.size() > 0) {
            if (fragments.get(currentPage) instanceof WebViewFragment) {
                fragments.get(currentPage).onActivityResult(requestCode, resultCode, data);
            }
            if (fragments.get(currentPage) instanceof YanbianNewsFragment) {
                fragments.get(currentPage).onActivityResult(requestCode, resultCode, data);
            }
        }
        // Defaults to "" so the link and dialog paths get an empty string rather than null when
        // the extra is missing.
        String scanResult = "";
        if (data != null && data.hasExtra("INTENT_SCAN_CODE_RESULT")) {
            scanResult = data.getStringExtra("INTENT_SCAN_CODE_RESULT");
        }
        // Scanner result codes: 1 loads the scanned url as news content, 2 opens it in
        // WebServiceActivity, 3 shows the raw text in a dialog. Other codes are ignored.
        if (requestCode == REQUEST_CAPTURE) {
            switch (resultCode) {
                case CaptureActivity.RESULT_NEWS:
                    loadNewsContent(scanResult);
                    break;
                case CaptureActivity.RESULT_URL:
                    Intent linkIntent = new Intent();
                    linkIntent.setClass(getActivity(), WebServiceActivity.class);
                    linkIntent.putExtra("INTENT_LINK_URL", scanResult);
                    linkIntent.putExtra("INTENT_LINK_TITLE", getString(R.string.browser));
                    startActivity(linkIntent);
                    break;
                case CaptureActivity.RESULT_TEXT:
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.app_name);
                    builder.setMessage(scanResult);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                    break;
            }
        }
        // City switch result codes: 4 fetches weather for the located city, 5 for the configured
        // city. With no network, a toast is shown and nothing is fetched.
        if (requestCode == REQUEST_CITY_SWITCH) {
            if (resultCode == SwitchWeatherCityActivity.RESULT_LOCATION_CITY) {
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    ToastUtil.makeText(getActivity(), R.string.bad_net_cannot_get_weather).show();
                    return;
                } else {
                    fetchWeather(UserManager.getLocationInfo().getCity());
                }
            }
            if (resultCode == SwitchWeatherCityActivity.RESULT_CHOSEN_CITY) {
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    ToastUtil.makeText(getActivity(), R.string.bad_net_cannot_get_weather).show();
                    return;
                } else {
                    fetchWeather(UserManager.getInstance().getWeatherCity());
                }
            }
        }
    }

    private void loadNewsContent(String url) {
        HashMap<String, Object> params = new HashMap<>();
        RequestManager.getInstance(getActivity()).getApiService().getNewsContent(url, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(getActivity(), new ResultCallback<NewsContent>() {
                    @Override
                    public void onSuccess(NewsContent result) {


                    }

                    @Override
                    protected void onFailure(Throwable e, boolean flag) throws Exception {
                    }

                }));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 0:
                // An empty grantResults, as when the request is cancelled, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(getActivity(), CaptureActivity.class), REQUEST_CAPTURE);
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                } else {
                    ToastUtil.makeText(getActivity(), R.string.permission_camera_unusable).show();
                }
                break;
        }
    }

    boolean itemClickDisabled = false;

    /**
     * Builds the dialog's lists from adds and noAdds, with channel ids as strings. currentPage is
     * passed so the dialog can mark the open tab.
     */
    private void showChannelDialog() {
        List<Channel> addedChannels = new ArrayList<>();
        List<Channel> unaddedChannels = new ArrayList<>();

        for(int i=0;i<adds.size();i++ ){
            Channel add = new Channel();
            add.setChannelName(adds.get(i).getName());
            add.setChannelId(adds.get(i).getId() + "");
            addedChannels.add(add);
        }
        for(int i=0;i< noAdds.size();i++){
            Channel unadd = new Channel();
            unadd.setChannelName(noAdds.get(i).getName());
            unadd.setChannelId(noAdds.get(i).getId() + "");
            unaddedChannels.add(unadd);
        }

        ChannelEditDialog dialog = ChannelEditDialog.newInstance(addedChannels, unaddedChannels,currentPage);
        dialog.setChannelEditListener(new ChannelEditDialog.ChannelEditListener() {

            @Override
            public void onChannelsChanged(List<Channel> added, List<Channel> unadded, String selected, boolean addChanged) {

                if (addChanged) {
                    //列表变动时 更新adds

                    ArrayList<ClassifyInfo> clicks = new ArrayList<>();
                    ArrayList<ClassifyInfo> noclicks = new ArrayList<>();

                    // Dialog channels are mapped back to rows by name. The first row with that
                    // name wins, so duplicate names map to one row, and names with no match are
                    // dropped.
                    for (int i = 0; i < added.size(); i++) {
                        for (int j = 0; j < classifyInfos.size(); j++) {
                            if (added.get(i).getChannelName().equals(classifyInfos.get(j).getName())) {
                                clicks.add(classifyInfos.get(j));
                                break;
                            }
                        }
                    }
                    for (int i = 0; i < unadded.size(); i++) {
                        for (int j = 0; j < classifyInfos.size(); j++) {
                            if (unadded.get(i).getChannelName().equals(classifyInfos.get(j).getName())) {
                                noclicks.add(classifyInfos.get(j));
                                break;
                            }
                        }
                    }

                    ViewUtils.saveClassifyOrder(classifyDao, clicks, noclicks);

                    // The selected channel is found by name in the new added order. If it is not
                    // found, currentPage keeps its old value.
                    int find = -1;
                    for (int i = 0; i < clicks.size(); i++) {
                        if (clicks.get(i).getName().equals(selected)) {
                            find = i;
                            break;
                        }
                    }
                    if (find >= 0) {
                        currentPage = find;
                    }
                    selectedPage = currentPage;
                    // refreshTabs reloads from the database, which replaces classifyInfos. adds
                    // and noAdds are rebuilt only after that, so they reflect the saved columns.
                    refreshTabs(currentPage);


                    adds.clear();
                    noAdds.clear();

                    if (classifyInfos != null && classifyInfos.size() > 0) {
                        for (ClassifyInfo classify : classifyInfos) {
                            if ("1".equals(classify.getColumnIsAdd())) {
                                adds.add(classify);
                            } else {
                                noAdds.add(classify);
                            }
                        }

                        Collections.sort(adds, new ClassifyComparator());
                        Collections.sort(noAdds, new ClassifyComparator());
                    }
                } else { //列表不变时 切换到相应页面
                    if (!TextUtils.isEmpty(selected)) {
                        int index = DEFAULT_TAB_INDEX;
                        // The last name match wins. With no match, the first tab is used.
                        // currentPage follows through pageListener when the page actually changes.
                        for (int i = 0; i < added.size(); i++) {
                            if (added.get(i).getChannelName().equals(selected)) {
                                index = i;
                            }
                        }
                        mViewPager.setCurrentItem(index);
                        selectedPage = index;
                    }
                }
            }

        });
        dialog.show(getFragmentManager(), "CHANNEL");
    }
}
