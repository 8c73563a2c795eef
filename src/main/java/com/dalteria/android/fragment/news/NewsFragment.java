/*
 * Shows one news column as a pull-to-refresh article list, with optional list headers: a headline
 * banner, a paged grid of service modules and an image carousel. A pull-down first asks the server
 * for the column's last post timestamp and reloads page one only when it differs from
 * lastTimeStamp; load-more asks for the next page. Each page is looked up in a local cache keyed
 * by the request URL plus the JSON of its parameters, and JSON fetched from the network is written
 * back before handleArticleData parses it and rebuilds the headers. Inline video playback belongs
 * to the adapter: the fragment pauses or stops it on visibility, scroll and lifecycle changes, and
 * moves the video view between its list parent and a full-screen container when the orientation
 * changes. Login is gated through request codes 1 and 101, whose results either open the stored
 * linkUrl or refresh the list.
 */
package com.dalteria.android.fragment.news;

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
import com.dalteria.android.util.DensityUtil;
import com.dalteria.android.util.DotIndicatorUtil;
import com.dalteria.android.util.BannerImageLoader;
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
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnTouchListener for its own media_controller view, and ArticleListCallback so that
 * the adapter can hand over a video view through onFullScreen.
 */
public class NewsFragment extends BaseFragment implements View.OnTouchListener, ArticleListAdapter.ArticleListCallback {

    private static final String TAG = "ReNewFragment";
    /**
     * One-based index of the last requested page. An initial load resets it to 1, load-more
     * increments it, and a failed load-more moves it back by one.
     */
    private int pageIndex = 0;
    /**
     * Taken from the "hasChannel" argument, default false. Only when it is true are head modules
     * collected and the service grid and carousel headers added.
     */
    private boolean hasChannel;
    /**
     * Read from the "flag" argument and passed to HeadlineBanner.createHeadlineView.
     */
    private int flagType;
    private View headerView;
    private ListView listView;
    private List<Article> articles = new ArrayList<>();
    private List<Article> topArticles = new ArrayList<>();
    private View topHeaderView;
    private View bannerHeaderView;
    private ArticleListAdapter articleAdapter;
    private Long classifyId;
    private SharedPreferences prefs;
    private String themeColor;
    private ArticleDao articleDao;
    private View emptyView;
    protected AheadNews2Application application;
    private boolean networkAvailable;
    private PLVideoTextureView videoView;
    private MediaController portraitController;
    private FrameLayout fullScreenGroup;
    private MediaController fullScreenController;
    private SmartRefreshLayout refreshLayout;
    /**
     * Set in onPause when a video was playing and was only paused. onResume then resumes that
     * video and clears the flag.
     */
    private boolean pendingRefresh;
    private GestureDetector gestureDetector;
    private ViewPager headPager;
    private LinearLayout dotLayout;
    private LinearLayout headerContainer;
    private ArrayList<GridView> gridViews;
    private int screenWidth;
    private float density;
    private List<Article> headArticles = new ArrayList<>();
    private List<YingtanMainResult.Heads> headModules = new ArrayList<>();
    /**
     * URL of the grid item that asked for login. It is kept in saved instance state so that
     * onActivityResult for request 1 can still open it after the fragment is recreated.
     */
    private String linkUrl;
    private ArrayList<Long> classifyIds = new ArrayList<>();
    private Banner banner;
    private Gson gson;
    /**
     * In loadArticles it chooses between handling cached JSON right away and requesting from the
     * network. In handleArticleData false means the data came from the network and must be written
     * to the cache.
     */
    private Boolean useCache = true;
    private LayoutInflater inflater;
    private RelativeLayout zwhLayout;
    private CacheDao cacheDao = null;
    /**
     * Starts at "0". requestUpdateDate replaces it when the server reports a different timestamp,
     * and it is sent as the "t" parameter and stored with each cache entry.
     */
    private String lastTimeStamp = "0";
    /**
     * One-shot flag that loadArticles consumes. While it is set, a cached page is reused only if
     * its stored timestamp still matches lastTimeStamp.
     */
    private Boolean forceRefresh = false;
    /**
     * Set by every loadArticles call. handleArticleData stores data under whatever key the latest
     * call set.
     */
    private String cacheKey;
    private ImageButton backButton;
    /**
     * The group the video view was taken out of when going full screen. restoreVideoInPortrait
     * adds the video back into it.
     */
    private ViewGroup videoParent;
    private String titleName;
    /**
     * The host captured at attach time. The orientation methods test its type to choose which
     * title bars and tabs to hide or show.
     */
    private Context hostContext;
    private String pendingTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores linkUrl so a login result that arrives after recreation can still open the
        // pending page.
        if (savedInstanceState != null) {
            linkUrl = savedInstanceState.getString("linkUrl");
        }
        // The theme colour comes from UserManager when it has a non-empty one. Otherwise it comes
        // from the "ThemeColor" preference, with a fallback default.
        if (UserManager.getInstance() != null && !TextUtils.isEmpty(UserManager.getInstance().getThemeColor())) {
            themeColor = UserManager.getInstance().getThemeColor();
        } else {
            prefs = getActivity().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
            themeColor = prefs.getString("ThemeColor", "#e76414"); //无数据时的默认值
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            // getLong returns 0 when the key is absent, so classifyId stays null only when there
            // are no arguments at all.
            classifyId = getArguments().getLong("columngetId");
            titleName = getArguments().getString("titlename");
            hasChannel = bundle.getBoolean("hasChannel",false);
            flagType = bundle.getInt("flag");
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        density = displayMetrics.density;

        // Both DAOs are built on the helper from getDbHelper. A SQLException is swallowed and
        // leaves the field unset.
        try {
            articleDao = new ArticleDao(getDbHelper());
            cacheDao = new CacheDao(getDbHelper());
        } catch (SQLException ignored) {
        }
        gson = new Gson();
    }

    /**
     * Does nothing until onCreateView has set listView.
     */
    public void scrollToTop() {
        if (null != listView) {
            listView.setSelection(0);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Keeps the host so the full-screen methods can test which activity type holds this
        // fragment.
        hostContext = getActivity();
        super.onAttach(activity);
        LogUtil.d("hhh", "onAttach");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so that handleArticleData can pass it to HeadlineBanner.
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.news_fragment, container, false);
        application = new AheadNews2Application();
        initViews(view);
        initAdapter(inflater);
        initRefreshLayout(view);
        return view;
    }

    /**
     * loadArticles(true) shows the cached first page at once when one exists, and otherwise
     * requests it. autoRefresh starts the refresh animation, and each pull-down runs
     * requestUpdateDate rather than loading directly.
     */
    public void initRefreshLayout(View view) {
        refreshLayout = view.findViewById(R.id.smartRefreshLayout);

        emptyView = view.findViewById(R.id.no_content);
        listView = view.findViewById(R.id.create_newlist);

        loadArticles(true);
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestUpdateDate();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Forces loadArticles to compare the cached page's timestamp with lastTimeStamp
                // instead of taking any cached copy. For example, page 3 cached under "0" is
                // fetched again once lastTimeStamp is "1234".
                forceRefresh = true;
                loadArticles(false);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                ToastUtil.makeText(getActivity(), R.string.bad_net).show();
            }
        } else {
            if (getActivity() != null && articleAdapter != null) {
                articleAdapter.stopPlayback();
            }
        }
        LogUtil.d("hhh", "setUserVisibleHint==" + isVisibleToUser);
    }

    /**
     * The three header views are inflated once here and reused. handleArticleData adds and removes
     * them from the list on each initial load.
     */
    private void initViews(View view) {
        listView = view.findViewById(R.id.create_newlist);
        headerView = createNewsHeader();
        bannerHeaderView = createBannerHeader();

        fullScreenGroup = view.findViewById(R.id.full_screen_group);
        fullScreenGroup.setVisibility(View.GONE);
        portraitController = view.findViewById(R.id.media_controller);
        portraitController.setOnTouchListener(this);
        backButton = view.findViewById(R.id.back_image_btn);
        // Asking for portrait makes onConfigurationChanged run restoreVideoInPortrait, which
        // brings the video back out of full screen.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });

    }

    /**
     * Also records network availability and builds the gesture detector that onTouch uses.
     * handleArticleData later refills the articles list given to the adapter and then calls
     * notifyDataSetChanged.
     */
    private void initAdapter(LayoutInflater inflater) {
        networkAvailable = NetworkUtil.isNetworkAvailable(getActivity());
        articleAdapter = new ArticleListAdapter(getActivity(), articles, false, true);
        articleAdapter.setCallback(this);
        listView.setAdapter(articleAdapter);
        gestureDetector = new GestureDetector(new GestureListener(getActivity()));

        articles.clear();
        topArticles.clear();
        headArticles.clear();

        // headModules is cleared only when hasChannel is set, the same condition under which
        // handleArticleData fills it.
        if (hasChannel ){
            headModules.clear();
        }
        if (articles != null && articles.size() > 0) {
            articles.clear();
        }

        initListListeners();
    }

    //头部分类列表
    private View createNewsHeader() {
        // The header holds the ViewPager of service grids, its dot indicator and zwhLayout, the
        // container that handleArticleData shows or hides depending on whether head modules exist.
        gridViews = new ArrayList<>();
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.yanbian_main_header, null);
        zwhLayout = headerView.findViewById(R.id.rl_zwh);
        headPager = headerView.findViewById(R.id.viewpager);
        dotLayout = headerView.findViewById(R.id.dot_linear);
        return headerView;
    }

    //banner
    private View createBannerHeader() {
        // The banner view found here is configured in handleArticleData only when the result has
        // head articles.
        bannerHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_center_adv_header, null);
        banner = bannerHeaderView.findViewById(R.id.banner_view);
        return bannerHeaderView;
    }

    /**
     * 查询栏目最后更新时间，时间戳变化时重新加载列表
     */
    private void requestUpdateDate() {

        // NewspaperIdx and Type are fixed values. ClassifyIdx is the column from the arguments and
        // may be null when no arguments were given.
        Map<String, Object> params = new HashMap<>(3);
        params.put("NewspaperIdx", "8908");
        params.put("Type", 0);
        params.put("ClassifyIdx", classifyId);

        RequestManager.getInstance(getActivity())
                .getApiService().getUpdateDate("https://cms.news.example/api/Article/GetClassifyLastPostDate", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(getActivity(), new ResultCallback<UpdateDateJson>() {
                    @Override
                    public void onSuccess(UpdateDateJson data) {
                        // Every branch here either calls loadArticles(true), which finishes the
                        // refresh in handleArticleData or in the request failure handler, or
                        // finishes the refresh itself after 100 ms.
                        if (data != null) {
                            // For example, with lastTimeStamp "0" and a server value of 1234,
                            // "1234" differs, so it is stored and page one is reloaded. The next
                            // pull returns 1234 again and only ends the spinner.
                            if (!isSameTimeStamp("" + data.getTimeStamp())) {
                                lastTimeStamp = data.getTimeStamp() + "";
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
                    protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
                        refreshLayout.finishRefresh(100);
                    }
                }));
    }

    private boolean isSameTimeStamp(String newTime) {
        // An empty or null lastTimeStamp counts as a match, so no reload is triggered in that
        // state. The initial "0" does not, so the first server value that differs causes a reload.
        return lastTimeStamp == null || lastTimeStamp.equals("") || newTime.equals(lastTimeStamp);
    }

    /**
     * initload true means page one, used for the first display and for reloads after a timestamp
     * change. false means the next page for load-more.
     */
    private void loadArticles(Boolean initload) {
        if (initload) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("NewspaperIdx", "8908");
        map.put("ClassifyIdx", classifyId);
        // The same "flag" argument that onCreate stored in flagType.
        map.put("ClassifyType", getArguments().getInt("flag"));
        map.put("Type", "0");
        map.put("PageIndex", pageIndex);
        map.put("PageSize", 15);
        map.put("IsFound", "0");

        // The key is built before "t" is added, so a page keeps one cache entry across timestamps.
        // Staleness is judged by the timestamp stored inside the entry instead.
        cacheKey = "https://cms.news.example/api/Article/ListYanBian" + gson.toJson(map);

        map.put("t", lastTimeStamp);

        // There are three outcomes. With no entry, the page is requested from the network. With an
        // entry and no forceRefresh, the cached JSON is used. With an entry and forceRefresh, the
        // flag is cleared and the entry is used only if its timestamp still matches lastTimeStamp;
        // otherwise the page is requested.
        CacheData cache = cacheDao.queryData(cacheKey);
        String json = "";
        if (null != cache) {
            if (forceRefresh) {
                forceRefresh = false;
                if (isSameTimeStamp(cache.getTimeStamp())) {
                    useCache = true;
                    json = cache.getJson();
                } else {
                    useCache = false;
                    requestArticleList(initload, map);
                }
            } else {
                useCache = true;
                json = cache.getJson();
            }
        } else {
            useCache = false;
            requestArticleList(initload, map);
        }

        // On the network path handleArticleData runs later from the request callback, with
        // useCache false so the response is cached.
        if (useCache) {
            handleArticleData(initload, json);
        }
    }

    /**
     * The JSON object is converted back to a string so that network and cache data take the same
     * path through handleArticleData.
     */
    private void requestArticleList(final Boolean isInit, Map<String, Object> map) {
        RequestManager.getInstance(getActivity())
                .getApiService().getRawJson("https://cms.news.example/api/Article/ListYanBian", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(getActivity(), new ResultCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject data) {
                        handleArticleData(isInit, data.toString());
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
                        // A failed load-more moves pageIndex back, so the next attempt asks for
                        // the same page again. For example, a failed request for page 3 sets it
                        // back to 2, and the next load-more asks for 3. A failed first page only
                        // ends the refresh.
                        if (pageIndex > 1) {
                            pageIndex--;
                            refreshLayout.finishLoadMore(100);//加载更多失败
                        } else {
                            refreshLayout.finishRefresh(100);
                        }
                    }
                }));

    }

    /**
     * Called with cached JSON or with a network response. isinit decides whether the lists and
     * headers are rebuilt or only more articles are appended.
     */
    private void handleArticleData(Boolean isinit, String data) {
        GetArticleListResult result = null;
        if (null != data && data.length() > 0) {
            // Only network data is stored, stamped with the current lastTimeStamp and the add time
            // in milliseconds, under the key from the latest loadArticles call.
            if (!useCache) {
                CacheData cacheData = new CacheData();
                cacheData.setKey(cacheKey);
                cacheData.setAddTime(System.currentTimeMillis() + "");
                cacheData.setClassifyName(titleName);
                cacheData.setTimeStamp(lastTimeStamp);
                cacheData.setJson(data);
                try {
                    cacheDao.createOrUpdate(cacheData);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            result = gson.fromJson(data, GetArticleListResult.class);
        }

        // An initial load empties all lists and removes the three headers first, so re-adding them
        // below does not create duplicates.
        if (isinit) {
            topArticles.clear();
            headArticles.clear();
            articles.clear();
            if (hasChannel) {
                headModules.clear();
            }

            refreshLayout.finishRefresh(100);
            if (topHeaderView != null) {
                listView.removeHeaderView(topHeaderView);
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

        // A result with no top, list or (when hasChannel) head-module items changes nothing. An
        // empty load-more page therefore leaves the existing articles in place.
        if (null != result && ((result.getTopArticle().size() > 0 || result.getArticleList().size() > 0 || (hasChannel && result.getHeadModule().size() > 0)))) {
            articles.addAll(result.getArticleList());
            // Top articles and head modules are taken from the first page only. Later pages add
            // only to articles.
            if (isinit) {
                topArticles.addAll(result.getTopArticle());

                if (hasChannel) {
                    if (result.getHeadModule() != null) {
                        headModules.addAll(result.getHeadModule());
                    }
                }
            }
            articleAdapter.notifyDataSetChanged();
        }

        // The empty view replaces the list only when top articles, articles and head modules are
        // all empty. Carousel head articles are not counted.
        if (topArticles.size() == 0 && articles.size() == 0 && headModules.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        // Headers are rebuilt only on an initial load while the fragment is still attached to an
        // activity.
        if (null != getActivity() && isinit) {

            if (topArticles != null && topArticles.size() != 0) { //添加头条banner
                AppConstants.isSyncEnabled = true;
                HeadlineBanner banner = new HeadlineBanner(topArticles, getActivity(), inflater, titleName, classifyId);
                // Clicks on the headline banner go through ensureLogin. Without a session this
                // opens login with request 101 and reports the click as not handled.
                banner.setBannerCallback(new HeadlineBanner.BannerCallback() {
                    @Override
                    public boolean canHandleClick() {
                        return ensureLogin();
                    }
                });
                topHeaderView = banner.createHeadlineView(flagType);
                listView.addHeaderView(topHeaderView);
            }

            // headModules is filled only when hasChannel is set. Without it this always takes the
            // else branch, which removes the grid header and hides zwhLayout.
            if (headModules != null && headModules.size() != 0) {
                if (hasChannel){
                    listView.addHeaderView(headerView);
                }
                zwhLayout.setVisibility(View.VISIBLE);
                setupHeadPager(headModules);
            } else {

                listView.removeHeaderView(headerView);
                zwhLayout.setVisibility(View.GONE);
            }

            if (null != result && isinit) {

                if (hasChannel) {
                    if (result.getHeadArticle() != null && result.getHeadArticle().size() > 0) {
                        // The field is replaced by the result's list. The click listener below
                        // reads the field at click time, so it follows the latest initial load.
                        headArticles = result.getHeadArticle();
                        listView.addHeaderView(bannerHeaderView);
                        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                        banner.setIndicatorGravity(BannerConfig.RIGHT);
                        banner.setImageLoader(new BannerImageLoader());
                        List<String> images = new ArrayList<>();
                        for (int i = 0; i < headArticles.size(); i++) {
                            // Image paths containing "http" are used as they are. Any other path
                            // is prefixed with the static host.
                            if (headArticles.get(i).getImgSrc().contains("http")) {
                                images.add(headArticles.get(i).getImgSrc());
                            } else {
                                images.add("https://static.news.example" + headArticles.get(i).getImgSrc());
                            }
                        }
                        banner.setImages(images);
                        banner.setBannerAnimation(Transformer.Default);
                        banner.start();
                        banner.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                // Wraps a position that is past the end back into range. For
                                // example, with 3 head articles, position 4 becomes 1.
                                if (position >= headArticles.size()) {
                                    position = position % headArticles.size();
                                }
                                Article article = headArticles.get(position);
                                if (null != article) {
                                    new ArticleJumper(headArticles.get(position), hostContext, titleName, classifyId).jump();
                                }
                            }
                        });
                    }
                }
            }
        }

        articleAdapter.notifyDataSetChanged();
    }

    /**
     * Splits the modules into pages of 8, laid out as 2 rows of 4. For example, 11 modules give
     * ceil(11/8) = 2 pages with dots shown, 6 modules give one page of 2×4, and 3 modules give one
     * page with a single row of 3 columns.
     */
    private void setupHeadPager(List<YingtanMainResult.Heads> headModules) {
        gridViews.clear();
        final double databaseSum = headModules.size() * 1.0;
        final double pageSum = 8;
        int count = (int) Math.ceil(databaseSum / pageSum);
        if (count < 2) {//dotLayout隐藏
            dotLayout.setVisibility(View.GONE);
        } else {
            dotLayout.setVisibility(View.VISIBLE);
        }
        int row = 2;
        int colum = 4;
        if (count == 1 && headModules.size() <= 4) {
            row = 1;
            colum = headModules.size();
        }
        int itemSum = colum * row;

        for (int i = 0; i < count; i++) {
            GridView gv = (GridView) LayoutInflater.from(getActivity()).inflate(R.layout.yingtan_gridview, headPager, false);
            gv.setNumColumns(colum);
            // Each page's adapter gets the whole module list, its page index i and the page size
            // itemSum.
            HomeServiceGridAdapter homeServiceGridAdapter = new HomeServiceGridAdapter(getActivity(), headModules, i, itemSum);
            gv.setAdapter(homeServiceGridAdapter);
            gridViews.add(gv);

            homeServiceGridAdapter.setLoginChecker(new HomeServiceGridAdapter.LoginChecker() {
                @Override
                public boolean check(int pos, String url) {
                    // The URL is stored before the login check, so that a successful login
                    // returning to request 1 can open this exact page.
                    linkUrl = url;
                    return ensureLoginForResult(pos);
                }
            });
        }


        // The pager height follows the row count: 95 dp for one row, 190 dp for two.
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(getActivity(), row * 95));
        headPager.setLayoutParams(headerParams);
        headPager.setAdapter(new GridPagerAdapter(gridViews));
        DotIndicatorUtil.setup(getActivity(), headPager, dotLayout, count);

    }


    /**
     * Returns true when a non-empty session id exists. Otherwise it opens login with request code
     * 1, which onActivityResult links to opening linkUrl.
     */
    private boolean ensureLoginForResult(int pos) {
        if (UserManager.getInstance().getSessionId() != null && UserManager.getInstance().getSessionId().length() > 0) {
            return true;
        }
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivityForResult(intent, 1);
        getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        return false;
    }


    /**
     * The scroll listener compares the visible range only during touch scrolls and flings. When
     * the first visible index grows or the last one shrinks, a row has left the screen and the
     * adapter's playback is stopped, whichever row was playing.
     */
    private void initListListeners() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastItem;
            private int firstItem;
            private View firstView;
            private View lastView;
            private boolean scrolling;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        scrolling = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        scrolling = false;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        scrolling = true;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (scrolling) {
                    if (firstItem < firstVisibleItem) {
                        // scroll down
                        onViewScrolledOff(firstView);
                    } else if (lastItem > (firstVisibleItem + visibleItemCount - 1)) {
                        // scroll up
                        onViewScrolledOff(lastView);
                    }

                    // Positions and edge views are updated only while scrolling. The values from
                    // before the last idle state are the baseline for the next scroll.
                    lastItem = firstVisibleItem + visibleItemCount - 1;
                    firstItem = firstVisibleItem;
                    firstView = view.getChildAt(0);
                    lastView = view.getChildAt(visibleItemCount - 1);
                }
            }

            private void onViewScrolledOff(View v) {
                if (null != v && null != articleAdapter) {
                    articleAdapter.stopPlayback();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the article id as read if it is not already recorded, opens it through
                // ArticleJumper, then refreshes the list so the row can be redrawn as read.
                Article article = (Article) parent.getItemAtPosition(position);
                if (article != null) {
                    if (!UserManager.getInstance().getNewsIsreadIds().contains(article.getId() + "")) {
                        UserManager.getInstance().setNewsIsreadIds(article.getId() + "");
                    }
                    new ArticleJumper(article, getActivity(), titleName, classifyId).jump();
                    articleAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Stops the HzSDK display and any playing video when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        HzSDK.getInstance().stopShow();
        if (articleAdapter != null) {
            articleAdapter.stopPlayback();
        }
    }

    @Override
    public void onResume() {
        // Restarts the carousel and resumes a video only when onPause paused it rather than
        // stopping it.
        super.onResume();
        if (banner != null) {
            banner.startAutoPlay();
        }
        HzSDK.getInstance().onActivityResume(getActivity());
        if (null != articleAdapter) {
            if (pendingRefresh) {
                articleAdapter.resumePlayback();
                pendingRefresh = false;
            }
        }
    }

    @Override
    public void onPause() {
        // For example, if a video is playing, it is paused and pendingRefresh becomes true, so the
        // second stop is skipped. If the adapter is idle, pendingRefresh keeps its earlier false
        // value and stopPlayback runs.
        super.onPause();
        HzSDK.getInstance().onActivityPause(getActivity());
        if (null != articleAdapter && !articleAdapter.isIdle()) {
            pendingRefresh = articleAdapter.isPlaying();
            if (pendingRefresh) {
                articleAdapter.pausePlayback();
            } else {
                articleAdapter.stopPlayback();
            }
        }

        if (null != articleAdapter && !pendingRefresh) {
            articleAdapter.stopPlayback();
        }
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    /**
     * Public because the headline banner callback uses it. Request code 101 makes a successful
     * login refresh the list through requestUpdateDate.
     */
    public boolean ensureLogin() {
        if (UserManager.getInstance().getSessionId() != null && UserManager.getInstance().getSessionId().length() > 0) {
            return true;
        }
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivityForResult(intent, 101);
        getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("linkUrl", linkUrl);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 6 is the value these branches treat as a completed login.
        if (requestCode == 101 && resultCode == 6) {
            requestUpdateDate();
        }

        if (requestCode == 1 && 6 == resultCode) {
            Intent intent = new Intent(getActivity(), DefaultWeb.class);

            // A link marked "#IsLogin" is opened unchanged. Any other link gets the session id
            // appended as a Token parameter joined with "&".
            if (linkUrl.contains("#IsLogin") && linkUrl.indexOf("#IsLogin") != -1) {
                intent.putExtra("INTENT_LINK_URL", linkUrl);
            } else {
                intent.putExtra("INTENT_LINK_URL", linkUrl + "&Token=" + UserManager.getInstance().getSessionId());
            }
            startActivity(intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            restoreVideoInPortrait();
        } else {
            moveVideoToFullScreen();
        }
    }

    @SuppressLint("ResourceType")
    private void restoreVideoInPortrait() {
        if (null == videoView) {
            return;
        }
        fullScreenGroup.setVisibility(View.GONE);
        fullScreenGroup.removeAllViews();
        refreshLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);

        if (hostContext instanceof TransactionMainTabAct) {
            ((TransactionMainTabAct) hostContext).titleVisible();
            // In the TransactionMainTabAct case, this branch re-shows the tab title, the top title
            // background and the title_bg_zhibo frame.
            if ("8908".equals("8908")) {
                LinearLayout tabTitle = getActivity().findViewById(R.id.ll_tab_title);
                if (null != tabTitle) {
                    tabTitle.setVisibility(View.VISIBLE);
                }
                RelativeLayout titleBgTop = getActivity().findViewById(R.id.title_bg_top);
                if (null != titleBgTop) {
                    titleBgTop.setVisibility(View.VISIBLE);
                }
                FrameLayout frameLayout = getActivity().findViewById(R.id.title_bg_zhibo);
                if(null !=frameLayout){
                    frameLayout.setVisibility(View.VISIBLE);
                }
            } else {
                FrameLayout titleBg = getActivity().findViewById(R.id.title_bg);
                if (null != titleBg) {
                    titleBg.setVisibility(View.VISIBLE);
                }
                LinearLayout tab = getActivity().findViewById(R.id.ll_tab);
                if(null != tab){
                    tab.setVisibility(View.VISIBLE);
                }
            }
            View lineView = getActivity().findViewById(R.id.category_line);
            if (null != lineView){
                lineView.setVisibility(View.VISIBLE);
            }
        }else if(hostContext instanceof ModeNewActivity){
            ModeNewActivity activity = (ModeNewActivity) hostContext;
            RelativeLayout titleBgNews = ((ModeNewActivity) hostContext).findViewById(R.id.title_bg);
            LinearLayout tabNews = ((ModeNewActivity) hostContext).findViewById(R.id.columnm_linear);
            titleBgNews.setVisibility(View.VISIBLE);
            tabNews.setVisibility(View.VISIBLE);
            activity.titleVisible();
        }else if(hostContext instanceof YingtanZWHActivity){
            YingtanZWHActivity activity = (YingtanZWHActivity) hostContext;
            FrameLayout titleBgZhibo = activity.findViewById(R.id.title_bg);
            SlidingTabLayout tabStrip = activity.findViewById(R.id.tablayout);
            titleBgZhibo.setVisibility(View.VISIBLE);
            tabStrip.setVisibility(View.VISIBLE);
            activity.titleVisible();
        }

        videoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_FIT_PARENT);
        // Index -1 appends the video to the group saved in videoParent. In portrait the video uses
        // the controller handed over by onFullScreen, while full screen uses this fragment's own
        // media_controller view.
        videoParent.addView(videoView, -1);
        videoView.setMediaController(fullScreenController);
        fullScreenController.setAnchorView(videoView);
    }

    private void moveVideoToFullScreen() {
        if (null == videoView) {
            return;
        }
        // The parent is saved in videoParent so that restoreVideoInPortrait can put the video
        // back. The list and refresh layout are hidden while the video fills fullScreenGroup,
        // centred.
        ViewGroup group = (ViewGroup) videoView.getParent();
        group.removeAllViews();
        refreshLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        videoParent = group;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        fullScreenGroup.addView(videoView, params);
        fullScreenGroup.setVisibility(View.VISIBLE);

        videoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_FIT_PARENT);
        // Each host type has its own title bars and tabs, which are hidden here and re-shown by
        // restoreVideoInPortrait. TransactionMainTabAct also gets the fullscreen system UI flag.
        if (hostContext instanceof TransactionMainTabAct) {
            TransactionMainTabAct activity = (TransactionMainTabAct) hostContext;
            activity.titleGone();
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            if ("8908".equals("8908")) {
                LinearLayout tabTitle = getActivity().findViewById(R.id.ll_tab_title);
                if (null != tabTitle) {
                    tabTitle.setVisibility(View.GONE);
                }
                RelativeLayout titleBgTop = getActivity().findViewById(R.id.title_bg_top);
                if (null != titleBgTop) {
                    titleBgTop.setVisibility(View.GONE);
                }
                FrameLayout frameLayout = getActivity().findViewById(R.id.title_bg_zhibo);
                if(null !=frameLayout){
                    frameLayout.setVisibility(View.GONE);
                }
            } else {
                FrameLayout titleBg = getActivity().findViewById(R.id.title_bg);
                if (null != titleBg) {
                    titleBg.setVisibility(View.GONE);
                }
                LinearLayout tab = getActivity().findViewById(R.id.ll_tab);
                if(null != tab){
                    tab.setVisibility(View.GONE);
                }
            }
            View lineView = getActivity().findViewById(R.id.category_line);
            if (null != lineView){
                lineView.setVisibility(View.GONE);
            }
        }else if(hostContext instanceof ModeNewActivity){
            ModeNewActivity activity = (ModeNewActivity) hostContext;
            RelativeLayout titleBgNews = ((ModeNewActivity) hostContext).findViewById(R.id.title_bg);
            LinearLayout tabNews = ((ModeNewActivity) hostContext).findViewById(R.id.columnm_linear);
            titleBgNews.setVisibility(View.GONE);
            tabNews.setVisibility(View.GONE);
            activity.titleGone();
        }else if(hostContext instanceof YingtanZWHActivity){
            ((YingtanZWHActivity)hostContext).titleGone();
        }


        videoView.setMediaController(portraitController);
    }

    @Override
    public void onFullScreen(PLVideoTextureView videoView, MediaController controller) {
        if (null == videoView) {
            return;
        }
        this.videoView = videoView;
        this.fullScreenController = controller;

        if (fullScreenGroup.getVisibility() != View.VISIBLE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Public entry point that stops any inline video without other changes.
     */
    public void resetAdapter() {
        if (articleAdapter != null) {
            articleAdapter.stopPlayback();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        switch (id) {
            case R.id.media_controller:
                gestureDetector.onTouchEvent(event);
                break;
        }
        return  false;
    }
}
