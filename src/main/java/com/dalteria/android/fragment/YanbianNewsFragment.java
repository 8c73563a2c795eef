/*
 * Shows one news column as a pull-to-refresh article list with optional header views, backed by a
 * local JSON cache and a paged network endpoint. Loading starts in loadArticles, which either
 * reads the cached page stored under the request parameters or calls requestArticles. Both paths
 * end in showArticles, which writes network results to the cache, fills the shared lists bound to
 * ArticleListAdapter, and rebuilds the headline, service-grid and image-banner headers whenever
 * page one loads. Pull-to-refresh first asks checkLatestUpdate for the column's last post
 * timestamp and reloads page one only when that timestamp differs from lastTimeStamp. The
 * adapter's full-screen callback flips the orientation, and onConfigurationChanged then moves the
 * playing video between its list row and a full-screen frame.
 */
package com.dalteria.android.fragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hdhz.hezisdk.HzSDK;
import com.dalteria.android.AheadNews2Application;
import com.dalteria.android.AppConstants;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.ArticleJumper;
import com.dalteria.android.activity.TransactionMainTabAct;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.activity.news.ModeNewActivity;
import com.dalteria.android.activity.other.YingtanZWHActivity;
import com.dalteria.android.activity.web.DefaultWeb;
import com.dalteria.android.adapter.ArticleListAdapter;
import com.dalteria.android.adapter.GridPagerAdapter;
import com.dalteria.android.adapter.HeadlineBanner;
import com.dalteria.android.adapter.HomeServiceGridAdapter;
import com.dalteria.android.bean.dao.ArticleDao;
import com.dalteria.android.bean.dao.CacheDao;
import com.dalteria.android.bean.mine.GetArticleListResult;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.bean.news.CacheData;
import com.dalteria.android.yintan.result.YingtanMainResult;
import com.dalteria.android.bean.system.UpdateDateJson;
import com.dalteria.android.fragment.base.BaseFragment;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.BannerImageLoader;
import com.dalteria.android.util.DensityUtil;
import com.dalteria.android.util.DotIndicatorUtil;
import com.dalteria.android.util.GestureListener;
import com.dalteria.android.util.LogUtil;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.weiget.MediaController;
import com.dalteria.android.weiget.ToastUtil;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the adapter callback so video rows can request full screen. It is also the touch
 * listener that forwards media-controller touches to a gesture detector.
 */
public class YanbianNewsFragment extends BaseFragment implements View.OnTouchListener,ArticleListAdapter.ArticleListCallback {

    private static final String TAG = "ReNewFragment";

    private int screenWidth;
    private float density;
    private LinearLayout contentLayout;
    /**
     * Video view handed over by onFullScreen. It stays null until a row asks for full screen, and
     * both layout switches return early while it is null.
     */
    private PLVideoTextureView videoView;
    /**
     * Frame that holds the video in landscape. It is hidden at creation and again when returning
     * to portrait.
     */
    private FrameLayout fullScreenGroup;
    /**
     * Controller supplied by the video row, reattached to the video in showPortraitLayout.
     */
    private MediaController fullScreenController;
    /**
     * The fragment's own controller from the layout, attached to the video in full screen. Its
     * touches reach onTouch.
     */
    private MediaController mediaController;
    private ImageButton backButton;
    /**
     * Row container the video was taken from. showFullScreenLayout saves it so that
     * showPortraitLayout can put the video back.
     */
    private ViewGroup videoParent;

    /**
     * Host activity, checked with instanceof in the layout switches to decide which title views to
     * hide or show.
     */
    private Context hostContext;

    /**
     * Column type from the arguments, passed to the headline view builder.
     */
    private int flag;
    protected AheadNews2Application application;
    private Gson gson;
    private ArticleDao articleDao;
    /**
     * Column id, sent as ClassifyIdx in both the update check and the list request.
     */
    private Long classifyId;
    /**
     * The adapter holds this same list object, so it is cleared and filled in place and never
     * replaced.
     */
    private List<Article> articles = new ArrayList<Article>();
    private List<Article> topArticles = new ArrayList<Article>();
    private ArticleListAdapter articleAdapter;
    private boolean networkAvailable;
    private View emptyView;
    private String title;
    private boolean hasChannel;
    /**
     * Page requested last: set to 1 by a refresh, increased by each load-more, and decreased again
     * when a load-more request fails.
     */
    private int pageIndex = 0;
    /**
     * On a channel refresh this field is pointed at the result's own list, which the banner click
     * handler then indexes.
     */
    private List<Article> headArticles = new ArrayList<Article>();
    private ArrayList<GridView> gridViews;
    /**
     * Service entries for the grid header. They are filled only when hasChannel is set, and they
     * count toward the empty-view check.
     */
    private List<YingtanMainResult.Heads> headModules = new ArrayList<YingtanMainResult.Heads>();
    /**
     * Link from the grid entry that triggered a login, opened in onActivityResult once the login
     * returns.
     */
    private String pendingLinkUrl;
    /**
     * Headline view built on each refresh with top articles. It is removed before the next rebuild
     * so the list never holds two copies.
     */
    private View topView;
    private View headerView;
    private LinearLayout dotLayout;
    private ViewPager headerPager;

    private Banner banner;
    private LayoutInflater inflater;
    private ListView listView;
    private GestureDetector gestureDetector;
    private SharedPreferences mPrefs;
    private String mThemeColor;
    private View bannerHeaderView;
    private ArrayList<Long> idList = new ArrayList<Long>();
    private CacheDao cacheDao;
    /**
     * Cache key for the current page, set in loadArticles and read back by showArticles when it
     * stores a network result.
     */
    private String listUrl;
    /**
     * Shared between loadArticles and showArticles. When false, the JSON came from the network and
     * gets written to the cache.
     */
    private Boolean usingCache = true;
    private RelativeLayout zwhLayout;
    private SmartRefreshLayout refreshLayout;
    /**
     * Last column timestamp seen from the server. It starts at "0", is sent as the "t" parameter
     * and is stored with each cache entry.
     */
    private String lastTimeStamp = "0";
    private Boolean forceRefresh = false;// 是否强制取服务端数据
    /**
     * Set in onPause only when the adapter was actively auto-scrolling, so onResume knows to
     * restart it.
     */
    private boolean adapterPaused;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Theme color comes from the user session when it has one; otherwise it is read from
        // preferences, with a fixed default.
        super.onCreate(savedInstanceState);
        if (UserManager.getInstance() != null
                && !TextUtils.isEmpty(UserManager.getInstance().getThemeColor())) {
            mThemeColor = UserManager.getInstance().getThemeColor();

        } else {
            mPrefs = getActivity().getSharedPreferences("PrefsFile",
                    Context.MODE_PRIVATE);
            // 获取选择的颜色
            mThemeColor = mPrefs.getString("ThemeColor", "#e76414");
        }
        // Arguments are optional here, but loadArticles later reads getArguments() without a null
        // check.
        if (getArguments() != null) {
            classifyId = getArguments().getLong("columngetId");
            title = getArguments().getString("titlename");
            hasChannel = getArguments().getBoolean("hasChannel", false);
            flag = getArguments().getInt("flag");
        }

        // Screen width and density are captured once from the default display.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        density = dm.density;
        // 初始化文章数据库
        try {
            articleDao = new ArticleDao(getDbHelper());
            cacheDao = new CacheDao(getDbHelper());
        } catch (SQLException uee) {
        }
        // 初始化json转换化类
        gson = new Gson();

    }

    /**
     * Jumps the list back to its first row, header views included. It does nothing before the view
     * exists.
     */
    public void scrollToTop() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    public void onAttach(Activity activity) {
        // The host is read before super.onAttach runs.
        hostContext = getActivity();
        super.onAttach(activity);
        LogUtil.d("hhh", "onAttach");
    }

    /**
     * initFullScreenViews must run first: it finds the list and builds the header views that
     * setupAdapter and the first load rely on.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        View rootView = inflater.inflate(
                R.layout.news_fragment, container, false);

        application = new AheadNews2Application();
        initFullScreenViews(rootView);
        // 初始化咨询适配器
        setupAdapter(inflater);
        initViews(rootView);

        return rootView;
    }

    /**
     * Shows the first page at once (from cache when present) and wires pull-to-refresh to the
     * timestamp check. Load-more always passes through the cache timestamp comparison.
     */
    public void initViews(View rootView) {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smartRefreshLayout);
        emptyView = rootView.findViewById(R.id.no_content);
        listView = (ListView) rootView.findViewById(R.id.create_newlist);
        // Page one is loaded before the refresh listeners are attached.
        loadArticles(true);
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                checkLatestUpdate();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Forces loadArticles to compare the cached page's timestamp with lastTimeStamp
                // instead of using the cache blindly.
                forceRefresh = true;
                loadArticles(false);
            }
        });

    }
    /**
     * When the page becomes visible while resumed, only a network warning is shown. In every other
     * case, including becoming hidden, the adapter's auto-scroll is stopped.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && isResumed()){
            if(!NetworkUtil.isNetworkAvailable(getActivity())){
                ToastUtil.makeText(getActivity(),R.string.bad_net).show();
            }
        }else{
            if(getActivity()!=null && articleAdapter!=null){
                articleAdapter.stopAutoScroll();
            }
        }
        LogUtil.d("hhh", "setUserVisibleHint==" + isVisibleToUser);
    }
    /**
     * Finds the list and builds both detachable header views before the adapter is set. It also
     * hides the full-screen frame and hooks the media controller's touches to onTouch.
     */
    private void initFullScreenViews(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.create_newlist);
        headerView = createYanbianHeader();
        bannerHeaderView = createBannerHeader();
        fullScreenGroup = (FrameLayout) rootView
                .findViewById(R.id.full_screen_group);
        fullScreenGroup.setVisibility(View.GONE);
        mediaController = (MediaController) rootView
                .findViewById(R.id.media_controller);
        mediaController.setOnTouchListener(this);
        backButton = (ImageButton) rootView.findViewById(R.id.back_image_btn);

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Returning to portrait triggers onConfigurationChanged, which restores the video
                // to its row.
                getActivity().setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });

    }

    /**
     * Binds the adapter to the shared articles list and registers this fragment for its
     * full-screen callback. It then resets the lists and attaches the scroll and click listeners.
     */
    private void setupAdapter(LayoutInflater inflater) {
        // 初始化咨询适配器
        networkAvailable = NetworkUtil
                .isNetworkAvailable(getActivity());
        articleAdapter = new ArticleListAdapter(getActivity(), articles,
                false, true);
        articleAdapter.setCallback(this);
        listView.setAdapter(articleAdapter);
        // 手势相关
        gestureDetector = new GestureDetector(new GestureListener(
                getActivity()));


        // The lists are emptied so a recreated view starts without stale items.
        if (articles != null && articles.size() > 0) {
            articles.clear();
        }
        topArticles.clear();
        headArticles.clear();

        // Head modules are cleared only for channel columns, matching showArticles, which fills
        // them only in that case.
        if (hasChannel) {
            headModules.clear();
        }
        if (articles != null && articles.size() > 0) {
            articles.clear();
        }
        setListeners();

    }

    /**
     * Inflates the service-grid header and keeps references to its pager, dot row and the layout
     * that showArticles toggles.
     */
    private View createYanbianHeader() {
        gridViews = new ArrayList<GridView>();
        headerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.yanbian_main_header, null);
        zwhLayout = (RelativeLayout) headerView
                .findViewById(R.id.rl_zwh);
        headerPager = (ViewPager) headerView.findViewById(R.id.viewpager);
        dotLayout = (LinearLayout) headerView.findViewById(R.id.dot_linear);
        return headerView;
    }

    /**
     * Inflates the image-banner header, which showArticles attaches only for channel columns that
     * return head articles.
     */
    private View createBannerHeader() {
        bannerHeaderView = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_center_adv_header, null);
        banner = (Banner) bannerHeaderView
                .findViewById(R.id.banner_view);

        return bannerHeaderView;
    }

    // 查询栏目最后更新时间，有变化时强制重新加载第一页
    private void checkLatestUpdate() {
        // Sends the fixed newspaper id, type 0 and the column id to get the column's latest post
        // timestamp. A different value triggers a forced page-one reload; anything else just ends
        // the refresh spinner.
        Map<String, Object> params = new HashMap<String, Object>(
                3);
        params.put("NewspaperIdx",
                "8908");
        params.put("Type", 0);
        params.put("ClassifyIdx", classifyId);

        RequestManager
                .getInstance(getActivity())
                .getApiService()
                .getUpdateDate("https://api.news.example/api/Article/GetClassifyLastPostDate",
                        params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new RequestObserver(getActivity(),
                                new ResultCallback<UpdateDateJson>() {

                                    @Override
                                    public void onSuccess(
                                            UpdateDateJson dateJson) {
                                        // A null body or a failed request only closes the spinner,
                                        // leaving the shown list unchanged.
                                        if (dateJson != null) {
                                            String timeStamp = ""
                                                    + dateJson
                                                    .getTimeStamp();
                                            // For example, if lastTimeStamp is "0" and the server
                                            // returns any other value, that value is stored,
                                            // forceRefresh is set and page one is reloaded.
                                            if (!isSameTimeStamp(timeStamp)) {
                                                lastTimeStamp = ""
                                                        + dateJson
                                                        .getTimeStamp();
                                                // With forceRefresh set, loadArticles compares the
                                                // cached page's timestamp with the new
                                                // lastTimeStamp. They differ, so it goes to the
                                                // network.
                                                forceRefresh = true;
                                                loadArticles(true);
                                            } else {
                                                refreshLayout.finishRefresh(100);
                                            }
                                        } else {
                                            refreshLayout.finishRefresh(100);
                                        }
                                    }

                                    @Override
                                    protected void onFailure(Throwable e,
                                                             boolean netWork) throws Exception {
                                        refreshLayout.finishRefresh(100);
                                    }
                                }));
    }

    /**
     * Treats an empty or null lastTimeStamp as matching anything. Otherwise it uses plain string
     * equality, so any differing value counts as a change.
     */
    private boolean isSameTimeStamp(String timeStamp) {
        if (lastTimeStamp == null || lastTimeStamp.equals("")) {
            return true;
        }
        if (timeStamp.equals(lastTimeStamp)) {
            return true;
        }
        return false;
    }

    /**
     * Chooses the page, then decides between the cache and the network. With a cache entry and no
     * forceRefresh, the cached JSON is shown directly. With forceRefresh, the cache is used only
     * when its stored timestamp equals lastTimeStamp. With no entry, the network is called.
     */
    private void loadArticles(final Boolean refresh) {
        // Example: on a column at page 2, a load-more requests page 3 and a refresh goes back to
        // page 1.
        if (refresh) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("NewspaperIdx",
                "8908");
        params.put("ClassifyIdx", classifyId);
        // Reads the arguments directly, so a fragment created without arguments fails here.
        params.put("ClassifyType", getArguments().getInt("flag"));
        params.put("Type", "0");
        params.put("PageIndex", pageIndex);
        params.put("PageSize", 15);
        params.put("IsFound", "0");
        // The cache key is the endpoint plus the JSON of the parameters. It is built before "t" is
        // added, so a changed timestamp still maps to the same entry.
        listUrl = "https://api.news.example/api/Article/ListYanBian"
                + gson.toJson(params);
        params.put("t", lastTimeStamp);
        CacheData cacheData = null;
        String jsonStr = "";
        cacheData = cacheDao.queryData(listUrl);
        if (cacheData != null) {
            // forceRefresh is cleared only on this cached path. When no entry exists it stays set
            // until the next call that finds one.
            if (forceRefresh) {
                forceRefresh = false;
                String timeStamp = cacheData.getTimeStamp();
                if (isSameTimeStamp(timeStamp)) {
                    usingCache = true;
                    jsonStr = cacheData.getJson();
                } else {
                    usingCache = false;
                    requestArticles(refresh, params);
                }
            } else {
                usingCache = true;
                jsonStr = cacheData.getJson();
            }
        } else {
            usingCache = false;
            requestArticles(refresh, params);
        }

        // On the network path showArticles is called later from the request callback, not here.
        if (usingCache) {
            showArticles(refresh, jsonStr);
        }
    }

    /**
     * Fetches the page as raw JSON on an IO thread and delivers it on the main thread. The refresh
     * flag is passed through so the result is handled as a reload or an append.
     */
    private void requestArticles(final Boolean refresh,
                                 Map<String, Object> params) {
        RequestManager
                .getInstance(getActivity())
                .getApiService()
                .getRawJson(
                        "https://api.news.example/api/Article/ListYanBian",
                        params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new RequestObserver(getActivity(),
                                new ResultCallback<JsonObject>() {
                                    @Override
                                    public void onSuccess(JsonObject result) {
                                        showArticles(refresh, result.toString());
                                    }

                                    @Override
                                    protected void onFailure(Throwable e,
                                                             boolean netWork) throws Exception {
                                        // A failed load-more steps pageIndex back so the next
                                        // attempt asks for the same page again. A failed page-one
                                        // load only stops the refresh spinner.
                                        if (pageIndex > 1) {
                                            pageIndex--;
                                            refreshLayout.finishLoadMore(100);
                                        } else {
                                            refreshLayout.finishRefresh(100);
                                        }
                                    }
                                }));
    }

    /**
     * Caches network JSON, parses it, then clears on a refresh or appends on a load-more. It
     * toggles the empty view and, on a refresh, rebuilds the header views.
     */
    private void showArticles(Boolean refresh, String jsonStr) {
        GetArticleListResult getArticleListResult = null;
        if (jsonStr != null && jsonStr.length() > 0) {
            // Only network results are written, stored under listUrl with the current
            // lastTimeStamp so a later forced load can compare against it.
            if (usingCache == false) {
                CacheData cacheData = new CacheData();
                cacheData.setKey(listUrl);
                cacheData.setAddTime(System.currentTimeMillis() + "");
                cacheData.setClassifyName(title);
                cacheData.setTimeStamp(lastTimeStamp);
                cacheData.setJson(jsonStr);
                try {
                    cacheDao.createOrUpdate(cacheData);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            getArticleListResult = gson.fromJson(jsonStr,
                    GetArticleListResult.class);
        }
        // On a refresh the lists are cleared and every header is detached, because the code below
        // re-adds the headers. Without this step each refresh would stack duplicate headers.
        if (refresh) {
            topArticles.clear();
            headArticles.clear();
            articles.clear();
            if (hasChannel) {
                headModules.clear();
            }
            refreshLayout.finishRefresh(100);
            if (topView != null) {
                listView.removeHeaderView(topView);
            }
            if (headerView != null) {
                listView.removeHeaderView(headerView);
            }
            if (bannerHeaderView != null) {
                listView.removeHeaderView(bannerHeaderView);
            }

        } else {

            refreshLayout.finishLoadMore(100);
        }
        // Results are merged only when at least one section has content. Head modules count only
        // for channel columns.
        if (getArticleListResult != null
                && (getArticleListResult.getTopArticle().size() > 0
                || getArticleListResult.getArticleList().size() > 0 || (hasChannel && getArticleListResult
                .getHeadModule().size() > 0))) {
            articles.addAll(getArticleListResult.getArticleList());
            // Top articles and head modules belong to page one only; later pages add just list
            // articles.
            if (refresh) {
                topArticles.addAll(getArticleListResult.getTopArticle());
                if (hasChannel && getArticleListResult.getHeadModule() != null) {
                    headModules
                            .addAll(getArticleListResult.getHeadModule());
                }

            }
            articleAdapter.notifyDataSetChanged();
        }
        // The empty view replaces the list only when every section is empty. A load-more that
        // returns nothing leaves the earlier items in place.
        if (topArticles.size() == 0 && articles.size() == 0
                && headModules.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        // Header views are rebuilt only on a page-one load while the fragment is still attached.
        if (getActivity() != null && refresh) {
            if (topArticles != null && topArticles.size() != 0) {
                AppConstants.isSyncEnabled = true;
                HeadlineBanner headlineBanner = new HeadlineBanner(
                        topArticles, getActivity(), inflater, title,
                        classifyId);
                headlineBanner
                        .setBannerCallback(new HeadlineBanner.BannerCallback() {
                            @Override
                            public boolean canHandleClick() {
                                return ensureLoggedIn();
                            }
                        });
                topView = headlineBanner.createHeadlineView(flag);
                listView.addHeaderView(topView);
            }

            // Without head modules the grid header is detached and its layout hidden. With modules
            // it is attached only for channel columns, though the grid is still built.
            if (headModules == null || headModules.size() == 0) {
                listView.removeHeaderView(headerView);
                zwhLayout.setVisibility(View.GONE);
            } else {
                if (hasChannel) {
                    listView.addHeaderView(headerView);
                }
                zwhLayout.setVisibility(View.VISIBLE);
                setupHeadGrid(headModules);
            }
            // 头部文章轮播
            if (getArticleListResult != null && refresh && hasChannel) {
                if (getArticleListResult.getHeadArticle() != null
                        && getArticleListResult.getHeadArticle().size() > 0) {
                    // Image paths that contain "http" are used as they are; any other path gets
                    // the image host prepended.
                    headArticles = getArticleListResult.getHeadArticle();

                    listView.addHeaderView(bannerHeaderView);
                    banner.setBannerStyle(1);
                    // 设置指示器的位置，小点点，左中右
                    banner.setIndicatorGravity(7);
                    // 设置图片加载器
                    banner.setImageLoader(new BannerImageLoader());
                    // 设置图片集合
                    List<String> results = new ArrayList<String>();
                    for (int i = 0; i < headArticles.size(); i++) {
                        if (headArticles.get(i).getImgSrc()
                                .contains("http")) {
                            results.add(headArticles.get(i).getImgSrc());
                        } else {
                            results.add("https://img.news.example"
                                    + headArticles.get(i).getImgSrc());
                        }
                    }
                    banner.setImages(results);
                    banner.setBannerAnimation(Transformer.Default);
                    banner.start();
                    banner.setOnBannerListener(new OnBannerListener() {
                        // The click position is wrapped with a modulo so it always falls within
                        // headArticles. For example, with 3 head articles a position of 4 maps to
                        // index 1.
                        @Override
                        public void OnBannerClick(int position) {
                            // 对它的点击事件回调
                            if (position >= headArticles.size()) {
                                position = position % headArticles.size();
                            }
                            if (headArticles.get(position) != null) {
                                ArticleJumper articleJumper = new ArticleJumper(
                                        headArticles.get(position),
                                        hostContext, title,
                                        classifyId);
                                articleJumper.jump();
                            }
                        }
                    });
                }
            }
        }
        articleAdapter.notifyDataSetChanged();
    }

    /**
     * Splits the service entries into pages of columns times rows, with one GridView per page
     * inside the header pager. Dots are shown only when there are two or more pages.
     */
    private void setupHeadGrid(List<YingtanMainResult.Heads> heads) {
        gridViews.clear();
        int numColumns = 5;
        int numRow = 1;
        // The two literals differ, so the grid uses five columns in one row.
        if ("8908".equals("8673")) {
            numColumns = 4;
            numRow = 2;
        }
        // Example: 7 entries with 5 per page gives ceil(1.4) = 2 pages and visible dots. With 3
        // entries there is 1 page, and the single row shrinks to 3 columns.
        int numPage = (int) Math.ceil(heads.size() * 1.0
                / (numColumns * numRow));
        if (numPage < 2) {
            dotLayout.setVisibility(View.GONE);
        } else {
            dotLayout.setVisibility(View.VISIBLE);
        }

        // 只有一页且不满一行时，按实际数量显示一行
        if (numPage == 1 && heads.size() <= numColumns) {
            numColumns = heads.size();
            numRow = 1;
        }
        for (int i = 0; i < numPage; i++) {
            GridView gridView = (GridView) LayoutInflater.from(getActivity())
                    .inflate(R.layout.yingtan_gridview, headerPager, false);
            gridView.setNumColumns(numColumns);
            // Each adapter receives the full list plus its page index and page size, so it shows
            // only its own slice.
            HomeServiceGridAdapter adapter = new HomeServiceGridAdapter(
                    getActivity(), heads, i, numColumns * numRow);
            gridView.setAdapter(adapter);
            gridViews.add(gridView);
            adapter.setLoginChecker(new HomeServiceGridAdapter.LoginChecker() {
                @Override
                public boolean check(int requestCode, String linkUrl) {
                    // The link is saved before the login check so that onActivityResult can open
                    // it after login.
                    pendingLinkUrl = linkUrl;
                    return requireLogin(requestCode);
                }
            });
        }
        // Pager height is 95 dp per row, converted to pixels.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(
                getActivity(), numRow * 95));
        headerPager.setLayoutParams(layoutParams);
        headerPager.setAdapter(new GridPagerAdapter(gridViews));
        DotIndicatorUtil.setupDots(
                getActivity(),
                headerPager, dotLayout, numPage);

    }

    /**
     * Starts login for a result with the given request code and returns false when the session
     * check fails; otherwise it returns true. A result of 6 for request code 1 opens
     * pendingLinkUrl in onActivityResult.
     */
    private boolean requireLogin(int requestCode) {
        if (UserManager.getInstance().getSessionId() == null
                || UserManager.getInstance().getSessionId().length() <= requestCode) {
            startActivityForResult(new Intent(getActivity(), LoginActivity.class),
                    requestCode);
            getActivity().overridePendingTransition(R.anim.push_up_in,
                    R.anim.push_up_out);
            return false;
        }
        return true;
    }

    /**
     * Two listeners are attached: a scroll listener that stops the adapter's auto-scroll once rows
     * leave the screen while the user scrolls, and a click handler that marks an article read and
     * opens it.
     */
    private void setListeners() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int previousFirstItem = 0;
            private int previousLastItem = 0;
            private boolean isScrolling = false;
            private View firstVisibleView = null;
            private View lastVisibleView = null;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        isScrolling = false;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        isScrolling = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        isScrolling = true;
                        break;
                }
            }

            private void stopAutoScrollIfVisible(View view) {
                if (view != null && articleAdapter != null) {
                    articleAdapter.stopAutoScroll();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Position changes that happen without a touch or fling are ignored, though the
                // stored positions are not updated either.
                if (!isScrolling) {
                    return;
                }
                // Example: if the first visible row moves from 3 to 5, content scrolled up and the
                // old top row left. If the old last row was 10 but now 4 + 5 - 1 = 8, content
                // scrolled down.
                if (previousFirstItem < firstVisibleItem) {
                    // up
                    stopAutoScrollIfVisible(firstVisibleView);
                } else if (previousLastItem > firstVisibleItem
                        + visibleItemCount - 1) {
                    // down
                    stopAutoScrollIfVisible(lastVisibleView);
                }
                previousFirstItem = firstVisibleItem;
                previousLastItem = firstVisibleItem + visibleItemCount - 1;
                // The edge views are saved so the next scroll event can check that a row actually
                // left the screen.
                firstVisibleView = view.getChildAt(0);
                lastVisibleView = view.getChildAt(visibleItemCount - 1);

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Header rows can return something other than an Article, and that is skipped by
                // the null check.
                Article article = (Article) parent.getItemAtPosition(position);
                if (article != null) {
                    // An article id is recorded only once. The adapter refresh after the jump lets
                    // the row show its read state.
                    if (!UserManager.getInstance()
                            .getNewsIsreadIds().contains(article.getId() + "")) {
                        UserManager.getInstance().setNewsIsreadIds(article.getId()
                                + "");
                    }
                    ArticleJumper articleJumper = new ArticleJumper(article,
                            getActivity(), title, classifyId);
                    articleJumper.jump();
                    articleAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Stops the third-party SDK's display and the adapter's auto-scroll when the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 回收hze资源
        HzSDK.getInstance().stopShow();
        if (articleAdapter != null) {
            articleAdapter.stopAutoScroll();
        }
    }

    /**
     * Restarts the banner and forwards resume to the SDK. The adapter is restarted only if onPause
     * recorded that it was scrolling.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (banner != null) {
            banner.startAutoPlay();
        }
        HzSDK.getInstance().onActivityResume(getActivity());
        if (articleAdapter != null && adapterPaused) {
            articleAdapter.startAutoScroll();
            adapterPaused = false;
        }
    }

    /**
     * Records whether the adapter was auto-scrolling so onResume can restart it. Afterwards every
     * path stops the adapter and the banner.
     */
    @Override
    public void onPause() {
        super.onPause();
        HzSDK.getInstance().onActivityPause(getActivity());
        if (articleAdapter != null && !articleAdapter.isAutoScrollStopped()) {
            adapterPaused = articleAdapter.isAutoScrolling();
            if (adapterPaused) {
                articleAdapter.pauseAutoScroll();
            } else {
                articleAdapter.stopAutoScroll();
            }
        }
        if (articleAdapter != null) {
            articleAdapter.stopAutoScroll();
        }
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    /**
     * Requires a non-empty session id. Otherwise it opens login with request code 101, and a
     * result of 6 triggers an update check in onActivityResult.
     */
    public boolean ensureLoggedIn() {
        if (UserManager.getInstance().getSessionId() == null
                || UserManager.getInstance().getSessionId().length() <= 0) {
            startActivityForResult(new Intent(getActivity(), LoginActivity.class),
                    101);
            getActivity().overridePendingTransition(R.anim.push_up_in,
                    R.anim.push_up_out);
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login from a banner click, the column is re-checked so content can
        // reload for the new session.
        if (requestCode == 101 && resultCode == 6) {
            checkLatestUpdate();
        }
        // Opens the saved grid link after login. A link that contains "#IsLogin" is passed as it
        // is; any other link gets the session id appended as a Token parameter.
        if (requestCode == 1 && 6 == resultCode) {
            Intent intent = new Intent(getActivity(), DefaultWeb.class);
            if(pendingLinkUrl.contains("#IsLogin")&&pendingLinkUrl.indexOf("#IsLogin")!=-1){
                intent.putExtra("INTENT_LINK_URL", pendingLinkUrl);
            }else {
                intent.putExtra("INTENT_LINK_URL", pendingLinkUrl
                        + "&Token=" + UserManager.getInstance().getSessionId());
            }

            startActivity(intent);
        }
    }

    /**
     * Orientation changes requested by onFullScreen or the back button arrive here and move the
     * video to match.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            showPortraitLayout();
        } else {
            showFullScreenLayout();
        }
    }

    /**
     * Undoes showFullScreenLayout. It empties the full-screen frame, shows the list and the host's
     * title views again, and returns the video to the row container saved earlier with the row's
     * own controller.
     */
    @SuppressLint("ResourceType")
    private void showPortraitLayout() {
        if (videoView == null) {
            return;
        }
        fullScreenGroup.setVisibility(View.GONE);
        fullScreenGroup.removeAllViews();
        refreshLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        // Each host type has its own title views, so the views shown depend on which activity
        // holds this fragment.
        if (hostContext instanceof TransactionMainTabAct) {
            ( (TransactionMainTabAct) hostContext).titleVisible();
            if ("8908".equals("8908")) {
                LinearLayout linearLayout = (LinearLayout) getActivity().findViewById(R.id.ll_tab_title);
                if (linearLayout != null) {
                    linearLayout.setVisibility(View.VISIBLE);
                }


                RelativeLayout relativeLayout = (RelativeLayout) getActivity().findViewById(R.id.title_bg_top);

                if (relativeLayout != null) {
                    relativeLayout.setVisibility(View.VISIBLE);
                }

                FrameLayout frameLayout = (FrameLayout) getActivity().findViewById(R.id.title_bg_zhibo);
                if (frameLayout != null) {
                    frameLayout.setVisibility(View.VISIBLE);
                }
            } else {

                FrameLayout frameLayout = (FrameLayout) getActivity().findViewById(R.id.title_bg);
                if (frameLayout != null) {
                    frameLayout.setVisibility(View.VISIBLE);
                }
                LinearLayout linearLayout = (LinearLayout) getActivity().findViewById(R.id.ll_tab);
                if (linearLayout != null) {
                    linearLayout.setVisibility(View.VISIBLE);
                }

            }
            View categoryLine = getActivity().findViewById(R.id.category_line);
            if (categoryLine != null) {
                categoryLine.setVisibility(View.VISIBLE);
            }
        } else if (hostContext instanceof ModeNewActivity) {
            RelativeLayout relativeLayout = (RelativeLayout) ((ModeNewActivity) hostContext).findViewById(R.id.title_bg);
            LinearLayout linearLayout = (LinearLayout) ((ModeNewActivity) hostContext).findViewById(R.id.columnm_linear);
            relativeLayout.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.VISIBLE);
            ((ModeNewActivity) hostContext).titleVisible();
        } else if (hostContext instanceof YingtanZWHActivity) {
            FrameLayout relativeLayout = (FrameLayout) ((YingtanZWHActivity) hostContext).findViewById(R.id.title_bg);
            SlidingTabLayout slidingTabLayout = (SlidingTabLayout) ((YingtanZWHActivity) hostContext).findViewById(R.id.tablayout);
            relativeLayout.setVisibility(View.VISIBLE);
            slidingTabLayout.setVisibility(View.VISIBLE);
            ((YingtanZWHActivity) hostContext).titleVisible();
        }


        // This relies on showFullScreenLayout having run first, since videoParent is set only
        // there.
        videoView.setDisplayAspectRatio(1);
        videoParent.addView(videoView, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
        videoView.setMediaController(fullScreenController);
        fullScreenController.setAnchorView(videoView);
    }

    /**
     * Takes the video out of its row container, keeping that container for the return trip, and
     * centers it full-size in the full-screen frame. It also hides the list and the host's title
     * views and switches the video to the fragment's controller.
     */
    private void showFullScreenLayout() {
        if (videoView == null) {
            return;
        }
        ViewGroup vpa = (ViewGroup) videoView.getParent();
        // Every child of the row container is removed, not only the video, before the video is
        // moved.
        vpa.removeAllViews();
        refreshLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        videoParent = vpa;
        // 全屏模式
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        fullScreenGroup.addView(videoView, params);
        fullScreenGroup.setVisibility(View.VISIBLE);
        videoView.setDisplayAspectRatio(1);
        if (hostContext instanceof TransactionMainTabAct) {
            ((TransactionMainTabAct) hostContext).titleGone();
            ( (TransactionMainTabAct) hostContext).getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);
            if ("8908".equals("8908")) {
                LinearLayout linearLayout = (LinearLayout) getActivity().findViewById(R.id.ll_tab_title);
                if (linearLayout != null) {
                    linearLayout.setVisibility(View.GONE);
                }

                RelativeLayout relativeLayout = (RelativeLayout) getActivity().findViewById(R.id.title_bg_top);

                if (relativeLayout != null) {
                    relativeLayout.setVisibility(View.GONE);
                }

                FrameLayout frameLayout = (FrameLayout) getActivity().findViewById(R.id.title_bg_zhibo);
                if (frameLayout != null) {
                    frameLayout.setVisibility(View.GONE);
                }
            } else {
                FrameLayout frameLayout = (FrameLayout) getActivity().findViewById(R.id.title_bg);
                if (frameLayout != null) {
                    frameLayout.setVisibility(View.GONE);
                }
                LinearLayout linearLayout = (LinearLayout) getActivity().findViewById(R.id.ll_tab);
                if (linearLayout != null) {
                    linearLayout.setVisibility(View.GONE);
                }

            }
            View categoryLine = getActivity().findViewById(R.id.category_line);
            if (categoryLine != null) {
                categoryLine.setVisibility(View.GONE);
            }
        } else if (hostContext instanceof ModeNewActivity) {
            RelativeLayout relativeLayout = (RelativeLayout) ((ModeNewActivity) hostContext).findViewById(R.id.title_bg);
            LinearLayout linearLayout = (LinearLayout) ((ModeNewActivity) hostContext).findViewById(R.id.columnm_linear);
            relativeLayout.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
            ((ModeNewActivity) hostContext).titleGone();
        } else if (hostContext instanceof YingtanZWHActivity) {
            ((YingtanZWHActivity) hostContext).titleGone();
        }
        videoView.setMediaController(mediaController);
    }

    /**
     * Called by the adapter when a video row toggles full screen. It only stores the video and
     * controller and requests the opposite orientation; the views are rearranged in
     * onConfigurationChanged.
     */
    @Override
    public void onFullScreen(PLVideoTextureView pv,
                             MediaController mediaController) {
        if (pv == null) {
            return;
        }
        videoView = pv;
        fullScreenController = mediaController;
        // A hidden frame means portrait, so landscape is requested; otherwise the request returns
        // to portrait.
        if (fullScreenGroup.getVisibility() != View.VISIBLE) {
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        } else {
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Stops the adapter's auto-scroll when the adapter exists.
     */
    public void clearAdapterState() {
        if (articleAdapter != null) {
            articleAdapter.stopAutoScroll();
        }
    }

    /**
     * Only media-controller touches reach the gesture detector. It always returns false, so the
     * controller still handles every touch itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.media_controller:
                gestureDetector.onTouchEvent(event);
                break;
            default:
                return false;
        }
        return false;
    }
}
