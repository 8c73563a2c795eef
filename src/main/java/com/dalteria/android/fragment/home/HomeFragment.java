/*
 * Shows the home screen: a title bar with weather, search, report and newspaper shortcuts, a
 * horizontal strip of column tabs, and a ViewPager holding one child fragment per subscribed
 * column. Columns are read from the local database into subscribedClassifies, and buildColumnTabs
 * and buildPages rebuild the tab strip and the pages from that shared list, so refreshColumns must
 * run the read first. On each resume the server's channel list is fetched, reconciled by name
 * against the local subscriptions, saved, and the screen rebuilt when anything changed. Tab
 * clicks, page swipes and the channel dialog all move currentPosition, which also decides when the
 * HzSDK trigger fires and which page receives activity results.
 */
package com.dalteria.android.fragment.home;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dalteria.android.activity.mine.SwitchWeatherCityActivity;
import com.dalteria.android.activity.news.SearchNewsActivity;
import com.dalteria.android.activity.other.YinTanZhengqiActivity;
import com.dalteria.android.adapter.TabPagerAdapter;
import com.dalteria.android.bean.dao.ClassifyDao;
import com.dalteria.android.bean.dao.ClassifyRelationDao;
import com.dalteria.android.bean.mine.NewCurrentWeatherResult;
import com.dalteria.android.bean.news.ClassifyInfo;
import com.dalteria.android.bean.news.ClassifyList;
import com.dalteria.android.bean.news.ClassifyRelation;
import com.dalteria.android.bean.subscribe.ChannelSubscribeBean;
import com.dalteria.android.fragment.YanbianNewsFragment;
import com.dalteria.android.fragment.base.BaseFragment;
import com.dalteria.android.fragment.interaction.ReportMaterialFragment;
import com.dalteria.android.fragment.news.NewsFragment;
import com.dalteria.android.fragment.news.NewspaperFragment;
import com.dalteria.android.fragment.news.WebViewFragment;
import com.dalteria.android.fragment.partymedia.PartyMediaFragment;
import com.dalteria.android.fragment.service.ZwhClassifyFragment;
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
import com.dalteria.android.weiget.dialog.ChannelDialogFragment;
import com.dalteria.android.weiget.dialog.ShareDialog;
import com.dalteria.android.weiget.dialog.TempUserDialog;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final int COLUMN_REQUEST = 1;
    public static final int COLUMN_RESULT = 2;
    /**
     * Tag for the LogUtil calls in loadSubscribedClassifies and at the end of triggerHzSdk.
     */
    private static final String LOG_TAG = "SecondtabActivity";
    /**
     * 自定义HorizontalScrollView
     */
    private ColumnHorizontalScrollView columnScrollView;
    /**
     * 隐藏的item
     */
    ArrayList<ClassifyInfo> hiddenClassifies = new ArrayList<>();
    /**
     * 当前上次已经订阅的Item
     */
    ArrayList<ClassifyInfo> addedClassifies = new ArrayList<>();
    /**
     * 用户未选择的频道
     */
    ArrayList<ClassifyInfo> unsubscribedChannels = new ArrayList<>();

    /**
     * 用来放置导航tab标签的容器
     */
    private LinearLayout columnContainer;
    /**
     * 阴影
     */
    private ImageView shadeLeftImage;
    private ImageView shadeRightImage;
    /**
     * 突发新闻
     */
    private ImageView breakNewsIcon;
    private ImageView searchNewsIcon;

    private LinearLayout bottomBar;
    private RelativeLayout titleBar;
    /**
     * 当前栏目
     */
    private TextView currentTabView;
    private LinearLayout frameLayout;
    /**
     * 右侧添加更多栏目的按钮
     */
    private LinearLayout moreColumnsLayout;
    private RelativeLayout columnLayout;
    /**
     * Created anew on each category-icon click; kept as a field so fetchSubscribedChannels can
     * push new lists into the dialog while it is still showing.
     */
    ChannelDialogFragment channelDialog;

    /**
     * 进入栏目选择界面的icon
     */
    private ImageView categoryIcon;
    /**
     * 请求CODE
     */
    private int weatherRequestCode = 2;
    /**
     * Filled by loadWeather's success callback. weatherCityText is also set at once by
     * updateWeatherCity, so the city name shows before the request returns.
     */
    private ImageView weatherIcon;
    private TextView weatherCityText;
    private LinearLayout weatherLayout;
    private TextView tempText;
    /**
     * Checked first in onItemClick, which returns immediately while it is true.
     */
    boolean ignoreItemClick = false;


    /**
     * 对应的Fragment
     */
    private ArrayList<Fragment> fragments;
    /**
     * 当前Fragment
     */
    private Fragment currentFragment;
    /**
     * 是否加载数据了
     */
    private boolean loadedFlag = false;
    /**
     * 记录当前选中的位置
     */
    private int currentPosition;
    /**
     * 用于页面切换
     */
    private ViewPager viewPager;
    /**
     * Fragment数据适配器
     */
    private TabPagerAdapter pagerAdapter;
    private TextView titleText;
    private TextView subtitleText;
    /**
     * Scratch reference that buildPages reassigns for every column; after the loop it points at
     * the last page built.
     */
    private Fragment pendingFragment;
    /**
     * Written by selectTab with the most recently highlighted index.
     */
    private int lastSelected = 0;
    /**
     * Set only by onPageSelected. The title-bar click in onResume uses it to pick the page to
     * scroll to the top, so it stays 0 until the first page change.
     */
    private int pageIndex;
    /**
     * 全部的栏目数据，包括非订阅的栏目
     */
    private List<ClassifyInfo> allClassifies;
    /**
     * 数据
     */
    private ClassifyDao classifyDao;
    private ClassifyRelationDao relationDao;
    /**
     * Columns whose columnIsAdd is "1", in ClassifyComparator order. Index i here is tab i in
     * columnContainer and page i in fragments, which is why every rebuild goes through
     * refreshColumns.
     */
    private ClassifyList subscribedClassifies = new ClassifyList();
    /**
     * Set to 4 before each database query; 4 is also the type passed to every ClassifyRelation
     * built in this class.
     */
    private long classifyTypeId = 0;
    private LinearLayout dubaoLayout;

    /*** 屏幕宽度 */
    private int screenWidth = 0;
    /*** Item宽度 */
    private int columnWidth = 0;
    /***
     * 用户登录
     */
    private SharedPreferences mPrefs;
    /**
     * Re-read from the "IsTemp" preference on each triggerHzSdk call. A value of 0 sends the real
     * phone number and lets onWebViewOpen allow the page; any other value sends the placeholder
     * number and makes onWebViewOpen show TempUserDialog.
     */
    private int tempLoginFlag;   //临时用户标示
    private Animation enterAnimation = null;
    private Animation exitAnimation = null;


    /**
     * Runs before any view exists, so it prepares only non-view state. That is the prefs file read
     * by triggerHzSdk, the fragments list that buildPages refills, and columnWidth as one fifth of
     * the screen; for example, 1080 px gives 216 px.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPrefs = getActivity().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        fragments = new ArrayList<>();
        screenWidth = ScreenUtil.getScreenWidth(getActivity());
        columnWidth = screenWidth / 5;
    }

    /**
     * Inflates without attaching to the container. View lookups wait for onActivityCreated, where
     * initViews also reaches into the host activity for home_bottom.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_yingtan_home, container, false);
    }

    /**
     * initViews must come first because it ends with refreshColumns, which loads allClassifies
     * from the database. splitClassifies then partitions that list for the channel dialog; in the
     * reverse order it would see null and leave both lists empty.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        splitClassifies();
    }

    /**
     * 把栏目分成订阅和没有订阅两部分
     */
    private void splitClassifies() {
        // Both lists are cleared first, so repeated calls after a rebuild leave no stale entries;
        // with a null or empty allClassifies they simply stay empty. Entries whose columnIsAdd is
        // "1" go to addedClassifies, and every other value, null included, goes to
        // hiddenClassifies. Each half is then ordered by ClassifyComparator.
        addedClassifies.clear();
        hiddenClassifies.clear();
        if (null != allClassifies && allClassifies.size() > 0) {
            for (ClassifyInfo info : allClassifies) {
                if ("1".equals(info.getColumnIsAdd())) {
                    addedClassifies.add(info);
                } else {
                    hiddenClassifies.add(info);
                }
            }
            Collections.sort(addedClassifies, new ClassifyComparator());
            Collections.sort(hiddenClassifies, new ClassifyComparator());
        }
    }

    /**
     * 初始化
     */
    private void initViews() {
        // Relies on getView(), so this runs only after onCreateView has returned. themeColor comes
        // from the base class and must be a string Color.parseColor accepts, or this line throws
        // IllegalArgumentException.
        titleBar = getView().findViewById(R.id.title_bg);
        breakNewsIcon = getView().findViewById(R.id.break_news);
        titleBar.setBackgroundColor(Color.parseColor(themeColor));
        dubaoLayout = getView().findViewById(R.id.layout_dubao);
        // The screen to show is passed by assigning the static AppConstants.CURRENT_FRAGMENT
        // before BaseFragmentActivity is launched, not through the intent. The report and
        // government-window entries in onClick use the same pattern.
        dubaoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConstants.CURRENT_FRAGMENT = new NewspaperFragment();
                Intent intent = new Intent(getActivity(), BaseFragmentActivity.class);
                intent.putExtra(AppConstants.FRAGMENT_TITLEBAR_KEY, false);
                getActivity().startActivity(intent);

            }
        });
        //天气
        weatherLayout = getView().findViewById(R.id.ll_weather);
        // Started with weatherRequestCode so onActivityResult can recognise the city picker's
        // answer; result codes 4 and 5 decide there which city is reloaded.
        weatherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(getActivity(), SwitchWeatherCityActivity.class);
                startActivityForResult(intent,weatherRequestCode);
            }
        });
        weatherIcon = getView().findViewById(R.id.iv_weather_icon);
        weatherIcon.setColorFilter(Color.WHITE);
        weatherCityText = getView().findViewById(R.id.tv_weather_city);
        tempText = getView().findViewById(R.id.text_temp);
        searchNewsIcon = getView().findViewById(R.id.search_news);
        // Looked up in the host activity's layout rather than this fragment's view, which is why
        // it needs the activity to be created.
        bottomBar = getActivity().findViewById(R.id.home_bottom);
        searchNewsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchNewsActivity.class);
                // Passes the type as the string "4", the same number used here as the classify
                // type for the home columns.
                intent.putExtra("NEWS_TYPE", "4");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
        });
        categoryIcon = getView().findViewById(R.id.icon_category);
        columnScrollView = getView().findViewById(R.id.mColumnHorizontalScrollView);
        columnContainer = getView().findViewById(R.id.mRadioGroup_content);
        shadeLeftImage = getView().findViewById(R.id.shade_left);
        shadeRightImage = getView().findViewById(R.id.shade_right);
        moreColumnsLayout = getView().findViewById(R.id.ll_more_columns);
        columnLayout = getView().findViewById(R.id.rl_column);
        enterAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.vertical_enter);
        exitAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.vertical_exit);

        viewPager = getView().findViewById(R.id.fViewPager);
        frameLayout = getView().findViewById(R.id.framefragment);
        // Handled by this fragment's onClick under the icon_category case, which opens the channel
        // dialog.
        categoryIcon.setOnClickListener(this);
        themeColor.replace("#", "#33");
        ImageView moreColumns = getView().findViewById(R.id.button_more_columns);
        moreColumns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pagerAdapter = null;
            }
        });
        // Handled by this fragment's onClick under the break_news case.
        breakNewsIcon.setOnClickListener(this);
        // Builds the tabs and pages with the first column selected, before the weather request is
        // started.
        refreshColumns(0);
        //设置城市
        updateWeatherCity();
    }

    /**
     * A non-empty located city wins and is also stored as the user's weather city, so later calls
     * without a location fall back to it. Otherwise the previously stored weather city is used.
     * The label shows that name at once while loadWeather's response is still pending.
     */
    private void updateWeatherCity(){
        String city;
        //天气
        if (!(UserManager.getLocationInfo().getCity() == null) && (UserManager.getLocationInfo().getCity().length() > 0)) {
            loadWeather(UserManager.getLocationInfo().getCity());
            UserManager.getInstance().setWeatherCity(UserManager.getLocationInfo().getCity());
            city = UserManager.getLocationInfo().getCity();
        } else {
            loadWeather(UserManager.getInstance().getWeatherCity());
            city = UserManager.getInstance().getWeatherCity();
        }
        weatherCityText.setText(city);
        weatherCityText.setVisibility(View.VISIBLE);
    }


    /**
     * 根据城市名称 获取id
     *
     * @param city 获取天气
     */
    private void loadWeather(final String city) {
        // Maps the city name to a weather id through the raw city properties resource, keyed by
        // name. When the name is not a key, a fixed default id is used instead.
        Properties properties = new Properties();
        String id = "";
        String url = "";
        try {
            InputStream cityStream = getResources().openRawResource(R.raw.city);
            try {
                properties.load(cityStream);
            } finally {
                cityStream.close();
            }
            // If reading the resource throws, the IOException is swallowed and id stays empty, so
            // the request below is still sent with an empty Id parameter.
            id = properties.getProperty(city, "101290301");
            url = "https://cmsapi.example/api/Region/GetWeather?Id=" + id;
            properties.clear();
        } catch (IOException e) {
            //ignored
        }
        HashMap<String, String> map = new HashMap<>();
        // The request runs on the io scheduler and the callback on the main thread, which the view
        // updates in onSuccess depend on.
        RequestManager.getInstance(getActivity()).getApiService().getCurrentWeather("https://cmsapi.example/api/Region/GetWeather?Id=" + id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new RequestObserver(getActivity(), new ResultCallback<NewCurrentWeatherResult>() {
                            @Override
                            public void onSuccess(NewCurrentWeatherResult result) {
                                // Only a non-null result with code 0 updates the views; getData()
                                // is then read without a check, so a code-0 response must carry
                                // data. Low "3" and high "12" display as 3℃~12℃. Any other code,
                                // or a failed request, leaves the previous icon and temperatures
                                // in place.
                                if (result != null && 0 == result.getCode()) {
                                    weatherIcon.setVisibility(View.VISIBLE);
                                    String type = result.getData().getType();
                                    String lowest = result.getData().getTempLow();
                                    String highest = result.getData().getTempHigh();
                                    weatherCityText.setText(city);
                                    tempText.setText(lowest + "℃~" + highest + "℃");
                                    // The type text is compared with localised string resources in
                                    // order, and the first match picks the icon. An unmatched
                                    // non-empty type shows the sunny icon, while a null or empty
                                    // type leaves the current icon unchanged.
                                    if (type != null && type.length() > 0) {
                                        if (type.equals(getResources().getString(R.string.baoyu))) {
                                            weatherIcon.setImageResource(R.mipmap.heavy_rain_icon_big);
                                        } else if (type.equals(getResources().getString(R.string.dayu))) {
                                            weatherIcon.setImageResource(R.mipmap.heavy_rain_icon);
                                        } else if (type.equals(getResources().getString(R.string.zhongyu))) {
                                            weatherIcon.setImageResource(R.mipmap.moderate_rain_icon);
                                        } else if (type.equals(getResources().getString(R.string.leizhengyu))) {
                                            weatherIcon.setImageResource(R.mipmap.thunder_shower_icon);
                                        } else if (type.equals(getResources().getString(R.string.zhyu))) {
                                            weatherIcon.setImageResource(R.mipmap.showers);
                                        } else if (type.equals(getResources().getString(R.string.xiaoyu))) {
                                            weatherIcon.setImageResource(R.mipmap.light_rain_icon);
                                        } else if (type.equals(getResources().getString(R.string.yujiaxue))) {
                                            weatherIcon.setImageResource(R.mipmap.sleet_icon);
                                        } else if (type.equals(getResources().getString(R.string.yuyu))) {
                                            weatherIcon.setImageResource(R.mipmap.moderate_rain_icon);
                                        } else if (type.equals(getResources().getString(R.string.baoxue))) {
                                            weatherIcon.setImageResource(R.mipmap.heavy_snow_big);
                                        } else if (type.equals(getResources().getString(R.string.daxue))) {
                                            weatherIcon.setImageResource(R.mipmap.heavy_snow);
                                        } else if (type.equals(getResources().getString(R.string.zhongxue))) {
                                            weatherIcon.setImageResource(R.mipmap.moderate_snow);
                                        } else if (type.equals(getResources().getString(R.string.xiaoxuey))) {
                                            weatherIcon.setImageResource(R.mipmap.light_snow);
                                        } else if (type.equals(getResources().getString(R.string.xuey))) {
                                            weatherIcon.setImageResource(R.mipmap.moderate_snow);
                                        } else if (type.equals(getResources().getString(R.string.taifen))) {
                                            weatherIcon.setImageResource(R.mipmap.typhoon_icon);
                                        } else if (type.equals(getResources().getString(R.string.duoyun))) {
                                            weatherIcon.setImageResource(R.mipmap.cloudy_icon2);
                                        } else if (type.equals(getResources().getString(R.string.yiny))) {
                                            weatherIcon.setImageResource(R.mipmap.cloudy_icon2);
                                        } else {
                                            weatherIcon.setImageResource(R.mipmap.sunny_icon);
                                        }
                                    }
                                }
                            }

                            // Failures leave the weather views exactly as they were; nothing is
                            // retried here.
                            @Override
                            protected void onFailure(Throwable e, boolean isNetWork) throws Exception {

                            }
                        }));
    }


    /**
     * The three steps share subscribedClassifies. The database read comes first so the tab strip
     * and the pages are built from the same list and tab i stays paired with page i. position is
     * both the tab highlighted at once and the page shown after buildPages' delayed jump.
     */
    private void refreshColumns(int position) {
        //获取数据分类
        loadSubscribedClassifies();
        //获取当前子栏目
        buildColumnTabs(position);
        //加载子栏目内容
        buildPages(position);
    }

    /**
     * 初始化*订阅的子栏目*
     */
    private void buildColumnTabs(final int position) {
        // Old tabs are removed and the strip is scrolled back to the start before new ones are
        // added, so repeated calls never duplicate tabs.
        columnContainer.removeAllViews();
        columnScrollView.scrollTo(0, 0);
        columnScrollView.setParam(getActivity(), screenWidth, columnContainer, shadeLeftImage, shadeRightImage, moreColumnsLayout, columnLayout);
        for (int i = 0; i < subscribedClassifies.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 30;
            params.rightMargin = 30;
            currentTabView = new TextView(getActivity());
            currentTabView.setTextAppearance(getActivity(), R.style.common_view_item);
            currentTabView.setGravity(Gravity.CENTER);
            currentTabView.setPadding(12, 5, 12, 5);
            // Each tab's view id is its index, so ids run from 0 to n-1 in step with the pages.
            currentTabView.setId(i);
            currentTabView.setTextSize(16);
            currentTabView.setText(subscribedClassifies.get(i).getName());
            currentTabView.setTextColor(0xff999999);
            // Only the tab at position starts highlighted, in the theme colour at 18sp; the rest
            // are grey at 16sp. These are the same styles that selectTab and selectTabAt apply
            // later.
            if (i == position) {
                currentTabView.setTextColor(Color.parseColor(themeColor));
                currentTabView.setTextSize(18);
            } else {
                currentTabView.setTextSize(16);
                currentTabView.setTextColor(0xff999999);
            }


            // On click, every tab in the strip is visited and the clicked one, found by identity,
            // becomes current. The pager moves to its index and currentPosition records it. The
            // inner loop has its own index, so this works for any tab. The HzSDK display is
            // stopped on every click and re-triggered only when the first tab is chosen.
            currentTabView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    for (int i = 0; i < columnContainer.getChildCount(); i++) {
                        View localView = columnContainer.getChildAt(i);
                        if (localView != v) {
                            ((TextView) localView).setTextColor(getResources().getColor(R.color.color_999999));
                            currentTabView.setTextSize(16);
                        } else {
                            currentTabView.setTextSize(18);
                            ((TextView) localView).setTextColor(Color.parseColor(themeColor));
                            viewPager.setCurrentItem(i);
                            currentPosition = i;

                            if (currentPosition == 0) {
                                HzSDK.getInstance().stopShow();
                                triggerHzSdk(currentPosition);
                            } else {
                                HzSDK.getInstance().stopShow();
                            }
                        }
                    }
                }
            });
            // Inserted at index i so the child order matches the order of subscribedClassifies.
            columnContainer.addView(currentTabView, i, params);
        }

    }

    /**
     * 可见时触发HzSDK
     * @param isVisibleToUser 是否加载可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The trigger fires only when the fragment is both visible and resumed. When it becomes
        // hidden, or visible before resuming, the display is just stopped, and onResume handles
        // the later trigger for the first column.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            HzSDK.getInstance().stopShow();
            triggerHzSdk(currentPosition);
        } else {
            HzSDK.getInstance().stopShow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers the case setUserVisibleHint skips: becoming visible before resume. It triggers
        // only while the first column is current.
        if (currentPosition == 0 && getUserVisibleHint()) {
            HzSDK.getInstance().stopShow();
            triggerHzSdk(currentPosition);
        }
        // Set again on every resume, replacing the previous listener. The scroll target is
        // fragments[pageIndex], the last page reported by onPageSelected. Only YanbianNewsFragment
        // and WebViewFragment pages react; taps on other page types do nothing.
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击标题栏，页面回滚至顶端
                if (fragments != null && fragments.size() > 0) {
                    if (fragments.get(pageIndex) instanceof YanbianNewsFragment) {
                        ((YanbianNewsFragment) fragments.get(pageIndex)).scrollToTop();
                    } else if (fragments.get(pageIndex) instanceof WebViewFragment) {
                        ((WebViewFragment) fragments.get(pageIndex)).scrollToTop();
                    }
                }
            }
        });
        /**
         * 获取客户端配置的栏目
         */
        fetchSubscribedChannels();
    }

    /**
     * 加载子栏目内容,设置ViewPager
     *
     * @param position
     */
    private void buildPages(final int position) {
        // Cleared and refilled in subscribedClassifies order, so page i always matches tab i.
        fragments.clear();
        for (int i = 0; i < subscribedClassifies.size(); i++) {
            Bundle bundle = new Bundle();
            // Every page gets the column id, name and url under these keys, whatever fragment type
            // it ends up as.
            bundle.putLong("columngetId", subscribedClassifies.get(i).getId());
            bundle.putString("titlename", subscribedClassifies.get(i).getName());
            bundle.putString("mUrls", subscribedClassifies.get(i).getUrl());
            // The first column is always a NewsFragment, whatever its url or subscription flag.
            if (i == 0) {
                pendingFragment = new NewsFragment();
                bundle.putBoolean("hasChannel", true);
                bundle.putInt("flag", 4);
            } else {
                // For the other columns, the isSubscribe flag, set to "1" for server channels in
                // fetchSubscribedChannels, chooses the route. getIsSubscribe and getUrl are
                // dereferenced directly, so both must be non-null for every column after the
                // first.
                if (subscribedClassifies.get(i).getIsSubscribe().equalsIgnoreCase("1")) {
                    String url = subscribedClassifies.get(i).getUrl();
                    String token = "" + UserManager.getInstance().getSessionId();
                    // A subscribed column with a url becomes a WebViewFragment. One without a url
                    // becomes a ZwhClassifyFragment, keyed by the column id, type value and follow
                    // flag.
                    if (!"".equals(url) && url.length() > 0) {
                        pendingFragment = new WebViewFragment();
                        // Urls containing #IsLogin are passed unchanged, and so is a url without a
                        // query string. A url that already has a query gets the session id
                        // appended: a?b=1 becomes a?b=1&Token=abc for session abc. With no
                        // session, the appended token is the text "null".
                        if (!url.contains("#IsLogin") || url.indexOf("#IsLogin") == -1) {
                            if (url.indexOf("?") == -1) {
                                bundle.putString("INTENT_LINK_URL", url);
                            } else {
                                bundle.putString("INTENT_LINK_URL", url + "&Token=" + token);
                            }
                        } else {
                            bundle.putString("INTENT_LINK_URL", url);
                        }
                    } else {
                        pendingFragment = new ZwhClassifyFragment();
                        bundle.putString("SERVICEID", "" + subscribedClassifies.get(i).getId());
                        bundle.putString("EXTRA_ALBUM_INDEX", "" + subscribedClassifies.get(i).getTypeValue());
                        bundle.putBoolean("ISFOLLOW", subscribedClassifies.get(i).isFollow());

                    }
                } else {
                    if (subscribedClassifies.get(i).getUrl().equals("")) {
                        pendingFragment = new NewsFragment();
                        bundle.putBoolean("hasChannel", true);
                        bundle.putInt("flag", 4);
                    } else if (subscribedClassifies.get(i).getUrl().toLowerCase().startsWith("aheading://thepartymedia")) {
                        pendingFragment = new PartyMediaFragment();
                    } else {
                        pendingFragment = new WebViewFragment();
                        bundle.putString("INTENT_LINK_URL", subscribedClassifies.get(i).getUrl());
                    }
                }
            }
            pendingFragment.setArguments(bundle);
            fragments.add(pendingFragment);
        }

        // A new adapter over the rebuilt list replaces the old one on the pager.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // The jump is posted 100 ms later and made without animation, so it runs after the pager
        // has taken the new adapter.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(position, false);
            }
        }, 100);
    }

    /**
     * 选择TAB
     *
     * @param position
     */
    private void selectTab(int position) {
        // Scrolls the strip so the tab's centre lines up with the screen centre, using left +
        // width/2 - screenWidth/2. A 200 px tab at left 900 on a 1080 px screen gives 900 + 100 -
        // 540 = 460. A negative result near the start is clamped to 0 by smoothScrollTo. Every tab
        // is then restyled so only position is highlighted; currentTabView ends up on the last
        // tab.
        lastSelected = position;
        currentTabView = (TextView) columnContainer.getChildAt(position);
        int wid = currentTabView.getMeasuredWidth();
        int len = currentTabView.getLeft() + wid / 2 - screenWidth / 2;
        columnScrollView.smoothScrollTo(len, 0);
        for (int j = 0; j < columnContainer.getChildCount(); j++) {
            currentTabView = (TextView) columnContainer.getChildAt(j);
            if (j == position) {
                currentTabView.setTextSize(18);
                currentTabView.setTextColor(Color.parseColor(themeColor));

            } else {
                currentTabView.setTextSize(16);
                currentTabView.setTextColor(getResources().getColor(R.color.color_999999));
            }
        }
    }


    /**
     * 从本地获取栏目数据
     */
    private void loadSubscribedClassifies() {

        // Queries type-4 columns with -1 as the second argument and keeps those with columnIsAdd
        // "1", in ClassifyComparator order. An empty result leaves subscribedClassifies as it was,
        // so the previous tabs are rebuilt. A SQLException is only printed and has the same
        // effect. classifyDao is replaced on each call and later written through by
        // fetchSubscribedChannels and the dialog callback, so this must run before them.
        classifyTypeId = 4;
        try {
            classifyDao = new ClassifyDao(getDbHelper());
            allClassifies = classifyDao.queryClassifyList(classifyTypeId, -1);
            if (allClassifies != null && allClassifies.size() > 0) {
                subscribedClassifies.clear();
                for (ClassifyInfo info : allClassifies) {
                    if ("1".equals(info.getColumnIsAdd())) {
                        subscribedClassifies.add(info);
                    }
                }
                Collections.sort(subscribedClassifies, new ClassifyComparator());
                LogUtil.d(LOG_TAG, subscribedClassifies.size() + "news_datahelper>>>mClassifys.size()");
                LogUtil.d(LOG_TAG, allClassifies.size() + "news_datahelper>>>listColumn.size()");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }


    /**
     * Applies the same highlight rule as selectTab without scrolling, and also moves the pager and
     * records currentPosition for the matching index.
     */
    private void selectTabAt(int position) {
        for (int j = 0; j < columnContainer.getChildCount(); j++) {
            View localView = columnContainer.getChildAt(j);
            if (position != j) {
                ((TextView) localView).setTextColor(getResources().getColor(R.color.color_999999));
                currentTabView.setTextSize(16);
            } else {
                currentTabView.setTextSize(18);
                ((TextView) localView).setTextColor(Color.parseColor(themeColor));
                viewPager.setCurrentItem(j);
                currentPosition = j;
            }
        }
    }

    /**
     * 页面切换监听
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        // Keeps pageIndex and currentPosition in step with the visible page and syncs the tab
        // strip. setCurrentItem targets the page that is already selected, so the pager stays
        // where it is.
        @Override
        public void onPageSelected(int position) {
            pageIndex = position;
            viewPager.setCurrentItem(position);
            currentPosition = position;
            selectTab(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.break_news:
                // pendingCount is set to 1 alongside the target fragment. The themeColor extra is
                // a fixed light colour here rather than the app theme.
                AppConstants.CURRENT_FRAGMENT = new ReportMaterialFragment();    //跳转到报料页面
                AppConstants.pendingCount = 1;
                Intent intent = new Intent(getActivity(), BaseFragmentActivity.class);
                intent.putExtra(AppConstants.FRAGMENT_TITLEBAR_KEY, false);
                intent.putExtra("themeColor", "#fafafa");
                startActivity(intent);
                break;
            case R.id.icon_category:
                // The dialog receives the lists splitClassifies last produced and the current tab,
                // so it reflects the state of the last rebuild.
                channelDialog = ChannelDialogFragment.newInstance(addedClassifies, hiddenClassifies, currentPosition);
                channelDialog.setOnChannelChangedListener(new ChannelDialogFragment.OnChannelChangedListener() {
                    @Override
                    public void onChannelChanged(final List<ClassifyInfo> preClassifies, final List<ClassifyInfo> changedClassifies
                            , final String preTitle, final boolean typeChanged) {
                        // When typeChanged is true, the edited lists are saved first, then the
                        // column named preTitle in preClassifies becomes current; preTitle at
                        // index 3 gives currentPosition 3, and an unmatched name keeps the old
                        // value. refreshColumns reloads from the database, so the save must come
                        // before it. splitClassifies runs last so the dialog lists match the
                        // rebuilt tabs.
                        if (typeChanged) {
                            //保存本次修改
                            try {
                                // Created lazily on the first saved change and then reused by
                                // later saves.
                                if (relationDao == null) {
                                    relationDao = new ClassifyRelationDao(getDbHelper());
                                }
                                ViewUtils.saveClassifyWithRelation(classifyDao, relationDao, preClassifies, changedClassifies);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            int changedPosition = -1;

                            for (int k = 0; k < preClassifies.size(); k++) {
                                if (preClassifies.get(k).getName().equals(preTitle)) {
                                    changedPosition = k;
                                    break;
                                }
                            }
                            if (changedPosition >= 0) {
                                currentPosition = changedPosition;
                            }
                            refreshColumns(currentPosition);

                            splitClassifies();
                        } else if (!TextUtils.isEmpty(preTitle)) {
                            int changedPosition = 0;
                            for (int k = 0; k < preClassifies.size(); k++) {
                                if (preClassifies.get(k).getName().equals(preTitle)) {
                                    changedPosition = k;
                                }
                            }
                            viewPager.setCurrentItem(changedPosition);
                        }
                    }
                });
                // The dialog is shown first and the unsubscribed channels are handed to it
                // afterwards, only when there are some.
                channelDialog.show(getFragmentManager(), "CHANNEL");
                if (unsubscribedChannels != null && unsubscribedChannels.size() > 0) {
                    channelDialog.setUnsubscribedChannels(unsubscribedChannels);
                }
                break;
            case R.id.title_zhenq:
                // The government-window fragment gets its arguments before it is published through
                // AppConstants.CURRENT_FRAGMENT. The title extra comes from a string resource.
                AppConstants.CURRENT_FRAGMENT = new GovWindowFragment();
                Bundle govArgs = new Bundle();
                govArgs.putBoolean("isShowTitle", false);
                AppConstants.CURRENT_FRAGMENT.setArguments(govArgs);

                Intent zhenqiIntent = new Intent(getActivity(), BaseFragmentActivity.class);
                zhenqiIntent.putExtra(AppConstants.FRAGMENT_TITLE_KEY, getString(R.string.zqzc));
                startActivity(zhenqiIntent);
                break;
            case R.id.text_zhengqi:
                startActivity(new Intent(getActivity(), YinTanZhengqiActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ignoreItemClick) {
            return;
        }
        parent.getId();
    }

    /**
     * 在首个栏目时触发HzSDK的登录事件
     *
     * @param position
     */
    public void triggerHzSdk(int position) {
        // Does nothing when the network is unavailable. Otherwise the login event is sent only
        // when position is 0 and the combined check on the fixed codes and the package name holds.
        LogUtil.i("SecondtabActivity", "==========" + position);
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            return;
        }
        tempLoginFlag = mPrefs.getInt("IsTemp", 0);
        if ((position == 0) && "8618".equals("8908") && "com.aheading.news.zspyrb".equals(getActivity().getPackageName()) || (position == 0) && "8623".equals("8908") && "com.aheading.news.yunduanzhongwei".equals(getActivity().getPackageName())) {
            final HzSDKBean bean = new HzSDKBean();
            // The stored phone number is sent as user name and mobile only when there is a
            // session, the user is not temporary (flag 0) and the number is non-empty. Every other
            // case sends the placeholder number.
            if (UserManager.getInstance().getSessionId() != null && UserManager.getInstance().getSessionId().length() > 0) {
                if (tempLoginFlag == 0) {
                    if (UserManager.getInstance().getTel() != null && UserManager.getInstance().getTel().length() > 0) {
                        bean.setUserName(UserManager.getInstance().getTel());
                        bean.setMobile(UserManager.getInstance().getTel());
                    } else {
                        bean.setUserName("10000000000");
                        bean.setMobile("10000000000");
                    }
                } else {
                    bean.setUserName("10000000000");
                    bean.setMobile("10000000000");
                }
            } else {
                bean.setUserName("10000000000");
                bean.setMobile("10000000000");
            }
            // Location fields come from the last located position and may be null or empty if none
            // was obtained; sex maps true to the man string and false to the woman string.
            bean.setProvince(UserManager.getLocationInfo().getProvince());
            bean.setCity(UserManager.getLocationInfo().getCity());

            if (UserManager.getInstance().getSex()) {
                bean.setSex(getString(R.string.man));
            } else {
                bean.setSex(getString(R.string.woman));
            }
            bean.setEvent(HzSDKEventType.LOGIN.getType());
            // onWebViewOpen lets a page open only for a logged-in, non-temporary user. A logged-in
            // temporary user gets TempUserDialog and a refusal, and with no login the open is
            // refused. checkLogin comes from the base class.
            bean.setHzSDKListener(new HzSDKListener() {
                @Override
                public boolean onWebViewOpen(Context context, String url) {
                    if (checkLogin()) {
                        if (tempLoginFlag == 0) {
                            return true;
                        } else {
                            new TempUserDialog(getActivity()).showDialog();
                            return false;
                        }
                    } else {
                        return false;
                    }
                }

                @Override
                public void onWebViewShareClick(Context context, String shareUrl, String shareTitle, String shareImage, String shareContent, String shareExtra) {

                    // The cast requires the callback's context to be an Activity; any other
                    // context throws ClassCastException here.
                    ShareDialog shareDialog = new ShareDialog((Activity) context, shareImage, shareTitle, shareUrl, shareContent, 0, "0");
                    shareDialog.showDialog();
                }

                @Override
                public void onWebViewFinish() {
                }
            });
            // init is called on every trigger, immediately before trigger itself.
            HzSDK.getInstance().init(getActivity());
            HzSDK.getInstance().trigger(getActivity(), bean);
            LogUtil.i(LOG_TAG, "++++++++++end");
        }
    }

    /**
     * 移除广告
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the HzSDK display when the fragment is destroyed.
        HzSDK.getInstance().stopShow();
    }

    /**
     * 当Activity / Fragment 切到后台时，暂停悬浮球 / 触发器显示.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Tells HzSDK the host activity is pausing.
        HzSDK.getInstance().onActivityPause(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // currentPosition is reset to 0 when it lies past the page list, for example 5 with 3
        // pages, before fragments is indexed. The result is forwarded only to a current page that
        // is a WebViewFragment or YanbianNewsFragment. Every result also goes through the weather
        // check below, whatever request it answers.
        if (currentPosition >= fragments.size()) {
            currentPosition = 0;
        }
        if (fragments.size() > 0) {
            if (fragments.get(currentPosition) instanceof WebViewFragment) {
                fragments.get(currentPosition).onActivityResult(requestCode, resultCode, data);
            }
            if (fragments.get(currentPosition) instanceof YanbianNewsFragment) {
                fragments.get(currentPosition).onActivityResult(requestCode, resultCode, data);

            }
        }
        // Result code 4 reloads weather for the located city and 5 for the stored weather city;
        // other codes do nothing. When offline, a toast is shown instead of the request. The city
        // label changes only when the response succeeds.
        if (requestCode == weatherRequestCode) {
            switch (resultCode) {
                case 4:
                    if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                        ToastUtil.makeText(getActivity(), R.string.bad_net_cannot_get_weather).show();
                    } else {
                        loadWeather(UserManager.getLocationInfo().getCity());
                    }
                    break;
                case 5:
                    if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                        ToastUtil.makeText(getActivity(), R.string.bad_net_cannot_get_weather).show();
                    } else {
                        loadWeather(UserManager.getInstance().getWeatherCity());
                    }
                    break;
            }
        }
    }

    private void handleColumnLayout(View rootView, int[] editPosition, int[] offsetPosition, ClassifyInfo classifyInfo, GridView gvColumns) {

    }


    /**
     * 获取已经订阅的频道,保存到本地
     */
    public void fetchSubscribedChannels() {
        // Sends the session id, or an empty token when there is none, together with a fixed Nid.
        String tokenStr = (UserManager.getInstance() != null && !TextUtils.isEmpty(UserManager.getInstance().getSessionId())) ? UserManager.getInstance().getSessionId() : "";
        Map<String, Object> postBody = new HashMap<>();
        postBody.put("Token", tokenStr);
        postBody.put("Nid", "8908");
        RequestManager.getInstance(getActivity()).getApiService().getChannelSubscribe("https://cmsweb.example/api/Article/GetMyChannelClassify", postBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(getActivity(), new ResultCallback<ChannelSubscribeBean>() {
                    @Override
                    public void onSuccess(ChannelSubscribeBean bean) {
                        // A missing or empty data list changes nothing. Otherwise each server
                        // channel becomes a ClassifyInfo marked added and subscribed, with
                        // position 50 plus its index, so the third is 52. Followed channels become
                        // tab candidates, and the rest go to unsubscribedChannels for the channel
                        // dialog.
                        boolean refresh = false;
                        ClassifyList toAddList = new ClassifyList();
                        if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                            unsubscribedChannels.clear();
                            for (int i = 0; i < bean.getData().size(); i++) {
                                ChannelSubscribeBean.DataBean dataBean = (ChannelSubscribeBean.DataBean) bean.getData().get(i);
                                ClassifyInfo info = new ClassifyInfo();
                                info.setColumnIsAdd("1");
                                info.setIsSubscribe("1");
                                info.setName(dataBean.getDetail());
                                info.setSortIndex(dataBean.getNewPidx());
                                info.setUrl(dataBean.getUrl());
                                info.setId(dataBean.getId());
                                info.setTypeValue(dataBean.getTypeValue());
                                info.setPosition(i + 50);
                                info.setHotClassify(dataBean.isHotClassify());
                                if (dataBean.isIsFollow()) {
                                    toAddList.add(info);
                                } else {
                                    unsubscribedChannels.add(info);
                                }
                            }
                            //为保证用户已经排好的序列不乱，首先根据名称删除变化的栏目
                            try {
                                // Reconciles by name, ignoring case. A local subscribed column
                                // that matches a followed channel stays where it is and the
                                // channel is dropped from toAddList, so the user's order survives;
                                // each local column consumes at most one channel.
                                relationDao = new ClassifyRelationDao(getDbHelper());
                                List<String> retainNames = new ArrayList<>();
                                for (int i = 0; i < subscribedClassifies.size(); i++) {
                                    //逐一比对
                                    if (subscribedClassifies.get(i).getIsSubscribe().equalsIgnoreCase("1")) {
                                        //本地的已订阅的
                                        for (int j = 0; j < toAddList.size(); j++) {
                                            if (subscribedClassifies.get(i).getName().equalsIgnoreCase(toAddList.get(j).getName())) {
                                                //找到需要保留的
                                                toAddList.remove(j); //移出列表
                                                retainNames.add(subscribedClassifies.get(i).getName());
                                                break;
                                            }
                                        }
                                    }
                                }
                                // Local subscribed columns without a match are removed from memory
                                // and from both tables. j steps back after each removal so the
                                // element that shifts into slot j is not skipped. Columns whose
                                // isSubscribe is not "1" are never removed here.
                                for (int j = 0; j < subscribedClassifies.size(); j++) {
                                    if (subscribedClassifies.get(j).getIsSubscribe().equalsIgnoreCase("1")) {
                                        if (!retainNames.contains(subscribedClassifies.get(j).getName())) {
                                            //不包含基本上就是要删除的
                                            refresh = true;
                                            allClassifies.remove(subscribedClassifies.get(j));
                                            // relationDao was just created above, so this check
                                            // guards only the case where that creation left it
                                            // null.
                                            if (relationDao != null) {
                                                classifyDao.delete(subscribedClassifies.get(j));
                                                ClassifyRelation relation = new ClassifyRelation(subscribedClassifies.get(j), 4, -1);
                                                relationDao.delete(relation);
                                            }
                                            subscribedClassifies.remove(j);
                                            j--;
                                        }
                                    }
                                }
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            // Whatever remains in toAddList is new. These channels are appended
                            // after the existing columns in both lists, saved through classifyDao,
                            // and given a type-4 relation, and each one marks the screen for a
                            // rebuild.
                            try {
                                subscribedClassifies.addAll(toAddList);
                                allClassifies.addAll(toAddList);
                                for (int i = 0; i < toAddList.size(); i++) {
                                    refresh = true;
                                    classifyDao.createOrUpdate(toAddList.get(i));
                                    ClassifyRelation relation = new ClassifyRelation(toAddList.get(i), 4, -1);
                                    relationDao.create(relation);
                                }
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }

                            //更新当前order数据
                            ArrayList<ClassifyInfo> hiddenClassifies = new ArrayList<>();
                            ArrayList<ClassifyInfo> addedClassifies = new ArrayList<>();
                            if (null != allClassifies && allClassifies.size() > 0) {
                                for (ClassifyInfo info : allClassifies) {
                                    if ("1".equals(info.getColumnIsAdd())) {
                                        addedClassifies.add(info);
                                    } else {
                                        hiddenClassifies.add(info);
                                    }
                                }
                            }
                            Collections.sort(addedClassifies, new ClassifyComparator());
                            Collections.sort(hiddenClassifies, new ClassifyComparator());
                            ViewUtils.saveClassifyOrder(classifyDao, addedClassifies, hiddenClassifies);
                            // The screen is rebuilt only after a real change. currentPosition
                            // steps back by one when it lies between 1 and the new column count,
                            // so 3 becomes 2, and otherwise resets to 0. refreshColumns then
                            // rereads the database, followed by splitClassifies as in
                            // onActivityCreated.
                            if (refresh) {
                                if (currentPosition > 0 && currentPosition <= subscribedClassifies.size()) {
                                    currentPosition = currentPosition - 1;
                                } else {
                                    currentPosition = 0;
                                }
                                refreshColumns(currentPosition);
                                splitClassifies();
                                // An open channel dialog is updated in place with the freshly
                                // computed added list and the unsubscribed channels.
                                if (null != channelDialog && channelDialog.getDialog() != null && channelDialog.getShowsDialog()) {
                                    channelDialog.updateChannels(addedClassifies, unsubscribedChannels);
                                }
                            }
                        }
                    }

                    // On failure, the local columns and the channel dialog are left unchanged
                    // until the next resume fetches again.
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWork) throws Exception {

                    }
                }));
    }


    /**
     * 保存栏目的排序
     *
     * @param classifies
     */
    private void saveClassifyRelations(List<ClassifyInfo> classifies) {
        // Replaces every type-4 relation with one per given column, in list order, after creating
        // or updating each column through classifyDao, which loadSubscribedClassifies must already
        // have set. A SQLException stops the loop where it happened and is only printed, so later
        // columns get no relation.
        try {
            relationDao = new ClassifyRelationDao(getDbHelper());
            relationDao.delete(4);
            for (int i = 0; i < classifies.size(); i++) {
                ClassifyInfo info = classifies.get(i);
                classifyDao.createOrUpdate(info);
                relationDao.create(new ClassifyRelation(info, 4, -1));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


}
