/*
 * Builds a discovery screen with a banner carousel, a strip of recommended articles, a
 * service-category area (three fixed entries plus a grid for the rest) and a hot-activities list.
 * On start it first fills these views from the local database through three DAOs. It then sends
 * one network request per section. Each success handler replaces that section's in-memory list,
 * rewrites the cached rows for the section's type tag, and refreshes the adapter or banner.
 * Pull-to-refresh reruns the same four requests, and every handler, on success or failure, ends
 * the refresh indicator. Click handlers index into the same lists the adapters display to choose
 * an activity to start or a URL to route.
 */
package com.dalteria.android.fragment.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalteria.android.AppConstants;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.ArticleJumper;
import com.dalteria.android.activity.active.TouPiaoActivity;
import com.dalteria.android.activity.active.WebActivity;
import com.dalteria.android.activity.base.BaseFragmentActivity;
import com.dalteria.android.activity.mine.ShangChenbiActivity;
import com.dalteria.android.activity.news.Repairnew;
import com.dalteria.android.activity.other.SortListNeActivity;
import com.dalteria.android.bean.ReArticleList;
import com.dalteria.android.bean.SortNearResult;
import com.dalteria.android.bean.dao.ArticleDao;
import com.dalteria.android.bean.dao.ClassifysDao;
import com.dalteria.android.bean.dao.FindHotDataDao;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.bean.news.Classifys;
import com.dalteria.android.bean.news.FindHotData;
import com.dalteria.android.bean.shop.TopArtResult;
import com.dalteria.android.fragment.activity.CityActivityFragment;
import com.dalteria.android.fragment.base.BaseFragment;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.BannerImageLoader;
import com.dalteria.android.util.ImageLoader;
import com.dalteria.android.util.UrlRouter;
import com.dalteria.android.weiget.DefineGirdView;
import com.dalteria.android.weiget.DefineListview;
import com.dalteria.android.weiget.UpGridView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;


/**
 * Implements OnClickListener for the four fixed entry views registered in initViews; onClick tells
 * them apart by view id.
 */
public class DiscoveryFragment extends BaseFragment implements OnClickListener {

    private static final String TAG = "FourthActivity";

    /**
     * Names of the leading classifies, appended by bindClassifies in the same order as
     * classifyIds.
     */
    private List<String> titleList = new ArrayList<>();
    private List<String> nameList = new ArrayList<>();
    /**
     * Idx values of up to the first three classifies, appended by bindClassifies on each call.
     */
    private List<Integer> classifyIds = new ArrayList<>();
    /**
     * Backing list for ArticleAdapter and the findGallery click handler. The cache load and each
     * successful response replace its whole content rather than appending a page.
     */
    private List<Article> articles = new ArrayList<>();
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    private FrameLayout titleBackground;
    private DefineGirdView sortGridView;
    private DefineListview artListView;
    private UpGridView findGallery;
    private RelativeLayout sortLayout;
    private LinearLayout contentLayout;
    private LinearLayout serviceLayout;
    private RelativeLayout secondEntry;
    private RelativeLayout firstEntry;
    private RelativeLayout thirdEntry;
    private RelativeLayout playEntry;
    private RelativeLayout moreLayout;
    private RelativeLayout cityLayout;
    private RelativeLayout photoLayout;
    private RelativeLayout hotHeadLayout;
    private ImageView cbiIcon;
    private TextView cbiText;
    private ImageView cityPlayIcon;
    private TextView cityPlayText;
    private ImageView firstImage;
    private ImageView secondImage;
    private ImageView moreIcon;
    private ImageView thirdImage;
    private TextView firstSortText;
    private TextView secondSortText;
    private TextView thirdSortText;
    private TextView moreText;
    private TextView newPreviewText;
    private TextView newTitle;
    private ArticleAdapter articleAdapter;
    private ClassifyAdapter classifyAdapter;

    /**
     * The three DAOs are created once in onCreate from the shared database helper. Each loader
     * writes its own section's rows through them.
     */
    private ClassifysDao classifysDao;
    private ArticleDao articleDao;
    private FindHotDataDao findHotDataDao;
    private TextView newsTitleText;
    /**
     * Never assigned in this class, so it stays 0 and loadArticles always sends PageIndex 1.
     */
    private int pageIndex;
    /**
     * Theme color string read once in onCreate and used to tint the title bar, icons and labels.
     */
    private String mThemeColor;

    /**
     * Sent as CityID both to the classify query and to SortListNeActivity. This class keeps it at
     * 0.
     */
    private int cityId = 0;
    /**
     * Grid items only, meaning classifies from index 3 onward. ClassifyAdapter and the grid click
     * handler both index into this list, so the two stay aligned.
     */
    private List<Classifys> classifyList = new ArrayList<>();
    /**
     * Source for the banner. A banner click position is used directly as an index here, which
     * holds because setupBanner builds the image list from this list in the same order.
     */
    private List<FindHotData> sliderList = new ArrayList<>();
    /**
     * Full classify list whose indexes 0, 1 and 2 back the three fixed entries handled in onClick.
     */
    private List<Classifys> topClassifies = new ArrayList<>();
    private ReArticleList reArticleList;

    private LinearLayout pointLayout;
    private boolean gridVisible;//是否显示网格，服务列表
    private ImageView toggleImage;//控制显示 隐藏的图片按钮
    /**
     * Label passed to ArticleJumper when an article is opened; onCreate replaces the empty default
     * with the string resource.
     */
    private String newsName = "";
    /**
     * ActivityAdapter keeps this same list object, so clearing or adding here and then notifying
     * the adapter updates artListView. Its click handler indexes this list too.
     */
    private List<FindHotData> hotList = new ArrayList<>();
    private ActivityAdapter activityAdapter;
    private SmartRefreshLayout refreshLayout;
    private Banner bannerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mThemeColor = UserManager.getInstance().getThemeColor();
        newsName = getString(R.string.news);
        try {
            articleDao =  new ArticleDao(getDbHelper());
            classifysDao = new ClassifysDao(getDbHelper());
            findHotDataDao  = new FindHotDataDao(getDbHelper());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_discorypage, container, false);
    }


    //调用初始化
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Order matters: refreshLayout must exist before finishRefresh can be used, and
        // setListeners dereferences views that initViews assigns. getView() is non-null here
        // because onCreateView has already returned the layout.
        super.onActivityCreated(savedInstanceState);

        setupRefresh();

        initViews();

        setListeners();

    }

    @SuppressLint("HandlerLeak")
    public void setupRefresh() {

        refreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadSliders();

                loadArticles();

                loadClassifies();

                loadHotActivities();

            }
        });
    }

    private void finishRefresh() {
        // The argument is a delay in milliseconds before the refresh header closes.
        refreshLayout.finishRefresh(100);
    }

    /**
     * Binds and tints the views, attaches the adapters, shows cached data synchronously and only
     * then starts the network loads. The screen therefore has content while the requests run.
     */
    private void initViews() {

        titleBackground = (FrameLayout) getView().findViewById(R.id.title_bg);
        // mThemeColor must be a string Color.parseColor accepts, such as "#RRGGBB". Any other
        // format throws IllegalArgumentException here and in every coloring call below.
        titleBackground.setBackgroundColor(Color.parseColor(mThemeColor));

        cbiIcon = (ImageView) getView().findViewById(R.id.cbi);
        cbiIcon.setColorFilter(Color.parseColor(mThemeColor));
        cbiText = (TextView) getView().findViewById(R.id.cbi_text);
        cbiText.setTextColor(Color.parseColor(mThemeColor));

        cityPlayIcon = (ImageView) getView().findViewById(R.id.city_play);
        cityPlayIcon.setColorFilter(Color.parseColor(mThemeColor));
        cityPlayText = (TextView) getView().findViewById(R.id.city_play_text);
        cityPlayText.setTextColor(Color.parseColor(mThemeColor));

        findGallery = (UpGridView) getView().findViewById(R.id.find_gallery);

        // Mapping used by bindClassifies: secondImage shows classify 0, thirdImage shows classify
        // 1, and firstImage shows classify 2.
        secondImage = (ImageView) getView().findViewById(R.id.img_fview);
        thirdImage = (ImageView) getView().findViewById(R.id.imag_sesort);
        firstImage = (ImageView) getView().findViewById(R.id.imag_th);
        serviceLayout = (LinearLayout) getView().findViewById(R.id.ser_margic);
        hotHeadLayout = (RelativeLayout) getView().findViewById(R.id.title_hothead);

        newPreviewText = (TextView) getView().findViewById(R.id.tui_newp);
        newPreviewText.setTextColor(Color.parseColor(mThemeColor));
        moreText = (TextView) getView().findViewById(R.id.text_morep);
        moreText.setTextColor(Color.parseColor(mThemeColor));
        moreIcon = (ImageView) getView().findViewById(R.id.run_more);
        moreIcon.setColorFilter(Color.parseColor(mThemeColor));
        newTitle = (TextView) getView().findViewById(R.id.tui_new);
        newTitle.setTextColor(Color.parseColor(mThemeColor));

        TextView hotHeadText = (TextView) getView().findViewById(R.id.hot_activity);
        hotHeadText.setTextColor(Color.parseColor(mThemeColor));

        sortLayout = (RelativeLayout) getView().findViewById(R.id.allay_sort);
        contentLayout = (LinearLayout) getView().findViewById(R.id.hor_content);
        playEntry = (RelativeLayout) getView().findViewById(R.id.act_play);
        // The play entry and the three classify entries share this fragment's onClick.
        playEntry.setOnClickListener(this);
        firstEntry = (RelativeLayout) getView().findViewById(R.id.first_jujia);
        firstEntry.setOnClickListener(this);
        secondEntry = (RelativeLayout) getView().findViewById(R.id.second_zou);
        secondEntry.setOnClickListener(this);
        thirdEntry = (RelativeLayout) getView().findViewById(R.id.thid_zou);
        thirdEntry.setOnClickListener(this);
        firstSortText = (TextView) getView().findViewById(R.id.fsorttext);
        secondSortText = (TextView) getView().findViewById(R.id.sesorttext);
        thirdSortText = (TextView) getView().findViewById(R.id.thirdst_text);
        toggleImage = (ImageView) getView().findViewById(R.id.click_image);
        moreLayout = (RelativeLayout) getView().findViewById(R.id.more_disdata);
        cityLayout = (RelativeLayout) getView().findViewById(R.id.mon_city);
        sortGridView = (DefineGirdView) getView().findViewById(R.id.sort_gridview);

        // Both adapters must exist before loadCachedData runs, because it calls
        // notifyDataSetChanged on them.
        classifyAdapter = new ClassifyAdapter();
        sortGridView.setAdapter(classifyAdapter);
        articleAdapter = new ArticleAdapter();
        findGallery.setAdapter(articleAdapter);
        newsTitleText = (TextView) getView().findViewById(R.id.news_addname);
        bannerView = (Banner) getView().findViewById(R.id.bannerview);
        pointLayout = (LinearLayout) getView().findViewById(R.id.point_addimage);
        photoLayout = (RelativeLayout) getView().findViewById(R.id.photo_add_layout);

        artListView = (DefineListview) getView().findViewById(R.id.artListview);
        // Passes hotList itself; the adapter stores the reference, not a copy.
        activityAdapter = new ActivityAdapter(hotList);
        artListView.setAdapter(activityAdapter);

        // A database error while reading the cache is only printed; the network loads below still
        // run.
        try {
            loadCachedData();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // The four requests are independent. Their callbacks run on the main thread through
        // observeOn, in whatever order the responses arrive.
        loadSliders();

        loadArticles();

        loadClassifies();

        loadHotActivities();

    }

    @Override
    public void onResume() {
        // Auto-play is restarted only when there are at least two slides. One slide has nothing to
        // cycle through, and the null check covers the list that loadCachedData assigns from the
        // DAO.
        if (sliderList != null && sliderList.size() > 1)
            bannerView.startAutoPlay();
        super.onResume();
    }

    /**
     * Requests up to 5 slider items for the same group id the other requests use. The response
     * replaces both the banner and the cached rows with data type 1.
     */
    private void loadSliders() {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("NewsPaperGroupId", Integer.parseInt("8908"));
        params.put("SliderCount", 5);

        RequestManager.getInstance(getActivity()).getApiService()
                .getTopArt("https://vote-api.example/api/SilderActivity", params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(getActivity(), new ResultCallback<TopArtResult>(){
                    @Override
                    public void onSuccess(TopArtResult result) {

                        finishRefresh();

                        // The list is cleared before the check. A null or empty response leaves
                        // sliderList empty, and setupBanner then hides the banner, while the
                        // cached rows stay as they were.
                        sliderList.clear();
                        if (result != null && result.getData().size() > 0) {
                            sliderList.addAll(result.getData());

                            try {
                                // Slider and hot-activity rows share one table and are told apart
                                // by data type: 1 for sliders, 2 for hot activities. Deleting type
                                // 1 first makes the cache hold exactly the latest sliders.
                                findHotDataDao.deleteList(1);
                                for (int i = 0; i < result.getData().size(); i++) {
                                    FindHotData hotData = result.getData().get(i);
                                    // The items are the same objects just added to sliderList, so
                                    // the in-memory entries are tagged with type 1 as well.
                                    hotData.setDataType(1);
                                    findHotDataDao.create(hotData);
                                }
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                        // The banner is rebuilt after every response, so it always matches sliderList.
                        setupBanner();
                    }

                    @Override
                    protected void onFailure(Throwable throwable, boolean isNetworkError) throws Exception {

                        finishRefresh();

                    }
                }));
    }
    public void setupBanner(){
        // The banner is shown only when there is at least one slide.
        if (sliderList != null && sliderList.size() > 0) {
            bannerView.setVisibility(View.VISIBLE);
        } else {
            bannerView.setVisibility(View.GONE);
        }
        List<String> images = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < sliderList.size(); i++) {
            String img = sliderList.get(i).getSilderImage();
            // Paths that do not start with "http" (which also covers https) are treated as
            // relative and prefixed with the CMS host. Full URLs pass through unchanged.
            if (!img.startsWith("http"))
                img = "https://cms.example" + img;
            images.add(img);
            titles.add(sliderList.get(i).getActivityName());
        }

        // images and titles are parallel lists, so index i in both refers to sliderList item i.
        // Slides change every 4000 ms, and start() rebuilds the banner with the new lists.
        bannerView.setImages(images)
                .isAutoPlay(true)
                .setBannerTitles(titles)
                .setBannerStyle(5)
                .setImageLoader(new BannerImageLoader())
                .setDelayTime(4000)
                .start();
        bannerView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes sliderList directly. The null check only skips a null element;
                // it does not check bounds.
                FindHotData findHotData = sliderList.get(position);
                if (findHotData != null)
                    openHotActivity(findHotData);
            }
        });
    }

    @Override
    public void onPause() {
        // Stops auto-play whenever the fragment leaves the foreground; onResume decides whether to
        // start it again.
        bannerView.stopAutoPlay();
        super.onPause();
    }

    /**
     * 热门活动
     */
    private void loadHotActivities() {

        // Asks for up to 5 hot activities.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("NewsPaperGroupId", Integer.parseInt("8908"));
        params.put("HotCount", 5);

        RequestManager.getInstance(getActivity()).getApiService()
                .getTopArt("https://vote-api.example/api/HotActivity", params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver(getActivity(), new ResultCallback<TopArtResult>() {
            @Override
            public void onSuccess(TopArtResult result) {
                finishRefresh();
                // Unlike the slider handler, this one also requires code 0 and at least one item.
                // Any other response leaves hotList, the list view and the type-2 cache unchanged.
                if (result != null && result.getCode() == 0) {
                    if (result.getData().size() > 0) {
                        // The header is only ever made visible here and in loadCachedData, never
                        // hidden again.
                        hotHeadLayout.setVisibility(View.VISIBLE);
                        hotList.clear();
                        hotList.addAll(result.getData());
                        activityAdapter.notifyDataSetChanged();
                        try {
                            // Replaces every cached row with data type 2, then tags each new item
                            // 2 before inserting it.
                            findHotDataDao.deleteList(2);
                            for (int i = 0; i < result.getData().size(); i++) {
                                FindHotData hotData = result.getData().get(i);
                                hotData.setDataType(2);
                                findHotDataDao.create(hotData);
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            protected void onFailure(Throwable throwable, boolean isNetworkError) throws Exception {
                finishRefresh();
            }
        }));
    }

    private void setListeners() {

        // Positions index hotList, which is the adapter's own list. Type 1 opens WebActivity with
        // the address extra, type 0 opens TouPiaoActivity with INTENT_LINK_URL, and any other type
        // does nothing. The image extra comes from getImage, whereas the banner path uses
        // getSilderImage.
        artListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FindHotData hotData = hotList.get(position);
                String url = hotData.getUrl();
                int type = hotData.getActivityType();
                if (type == 1) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("Url", hotData.getUrl());
                    intent.putExtra("Id", hotData.getActivityID());
                    intent.putExtra("ActivityName", hotData.getActivityName());
                    intent.putExtra("Imageurl", hotData.getImage());
                    intent.putExtra("address", hotData.getActivityAddress());
                    startActivity(intent);
                } else if (type == 0) {
                    Intent intent = new Intent(getActivity(), TouPiaoActivity.class);
                    intent.putExtra("Url", hotData.getUrl());
                    intent.putExtra("Id", hotData.getActivityID());
                    intent.putExtra("ActivityName", hotData.getActivityName());
                    intent.putExtra("Imageurl", hotData.getImage());
                    intent.putExtra("INTENT_LINK_URL", hotData.getUrl());
                    startActivity(intent);
                }
            }
        });
        toggleImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // gridVisible starts false, so the first tap makes sortGridView VISIBLE and the
                // next one sets it to GONE.
                if (gridVisible) {
                    sortGridView.setVisibility(View.GONE);
                    gridVisible = false;
                } else {
                    sortGridView.setVisibility(View.VISIBLE);
                    gridVisible = true;
                }
            }
        });
        findGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index articles, the same list ArticleAdapter displays.
                Article article = articles.get(position);
                new ArticleJumper(article, getActivity(), newsName, null).jump();
            }
        });
        sortGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index classifyList, which holds classifies from index 3 onward. An
                // empty or null url opens the classify list screen with name, CityID and
                // ClassifyId; any other url goes to UrlRouter.
                Classifys classifys = classifyList.get(position);
                String url = classifys.getUrl();
                if (TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(getActivity(), SortListNeActivity.class);
                    intent.putExtra("name", classifys.getName());
                    intent.putExtra("CityID", cityId);
                    intent.putExtra("ClassifyId", classifys.getIdx());
                    startActivity(intent);
                } else {
                    UrlRouter.handleUrl(url, getActivity(), "");
                }
            }
        });
        moreText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the more-news screen with no extras.
                Intent intent = new Intent(getActivity(), Repairnew.class);
                startActivity(intent);

            }
        });
        cityLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens ShangChenbiActivity with no extras.
                Intent intent = new Intent(getActivity(), ShangChenbiActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Used by the banner click. It routes on activity type exactly like the hot-list click, but
     * sends the slider image as Imageurl.
     */
    protected void openHotActivity(FindHotData hotData) {
        int type = hotData.getActivityType();
        if (type == 1) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("Url", hotData.getUrl());
            intent.putExtra("Id", hotData.getActivityID());
            intent.putExtra("ActivityName", hotData.getActivityName());
            intent.putExtra("Imageurl", hotData.getSilderImage());
            intent.putExtra("address", hotData.getActivityAddress());
            startActivity(intent);
        } else if (type == 0) {
            Intent intent = new Intent(getActivity(), TouPiaoActivity.class);
            intent.putExtra("Url", hotData.getUrl());
            intent.putExtra("Id", hotData.getActivityID());
            intent.putExtra("ActivityName", hotData.getActivityName());
            intent.putExtra("Imageurl", hotData.getSilderImage());
            intent.putExtra("INTENT_LINK_URL", hotData.getUrl());
            startActivity(intent);
        }
    }

    /**
     * 获取服务后台数据
     */
    private void loadClassifies() {

        // String.valueOf(3L) gives "3", so MenuTypeInClassify is the int 3. That same 3 is the tag
        // used in deleteList(3) below and getList(3) in loadCachedData.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("MenuTypeInClassify", Integer.parseInt(String.valueOf(3L)));
        params.put("NewsPaperCodeIdx", Integer.parseInt("8908"));// 频道ID
        params.put("CityID", cityId);// 城市ＩＤ

        RequestManager.getInstance(getActivity()).getApiService()
                .getSortNear("https://cms-api.example/api/Classify/QueryClassify",params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(getActivity(), new ResultCallback<SortNearResult>() {
                    @Override
                    public void onSuccess(SortNearResult rec) {

                        finishRefresh();
                        // The response must hold a non-empty inner data list; otherwise nothing
                        // changes and the cached or earlier classifies stay on screen.
                        if (rec != null && rec.getData().getData() != null && rec.getData().getData().size() > 0) {
                            serviceLayout.setVisibility(View.VISIBLE);
                            List<Classifys> classifies = rec.getData().getData();
                            topClassifies.clear();
                            // topClassifies receives the full list, including items beyond index
                            // 2, while bindClassifies splits the same list between the entries and
                            // the grid.
                            topClassifies.addAll(rec.getData().getData());
                            try {
                                // Clears the type-3 rows, then inserts each classify as received.
                                // Unlike the slider, hot and article loaders, this loop sets no
                                // type on the items.
                                classifysDao.deleteList(3);
                                for (int i = 0; i < classifies.size(); i++) {
                                    classifysDao.create(classifies.get(i));
                                }

                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            bindClassifies(classifies);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable throwable, boolean isNetworkError) throws Exception {

                        finishRefresh();

                    }
                }));
    }

    // 前三个分类显示在顶部入口，其余的放进网格
    private void bindClassifies(List<Classifys> classifies) {
        // Cleared first so the grid is rebuilt from this call's list only. With three or fewer
        // classifies it stays empty.
        classifyList.clear();

        String firstText = null;
        String secondText = null;
        String thirdText = null;

        // Each of the three blocks below handles one leading index. An entry is made visible when
        // its name or its image link is non-empty, and an image is loaded only when the link
        // contains "http". Entries are only ever switched to VISIBLE here, never hidden.
        if (classifies.size() > 0) {
            serviceLayout.setVisibility(View.VISIBLE);
            classifyAdapter.notifyDataSetChanged();
            firstText = classifies.get(0).getName();
            String imageLink = classifies.get(0).getImage();
            if ((firstText != null && firstText.length() > 0) || (imageLink != null && imageLink.length() > 0)) {
                contentLayout.setVisibility(View.VISIBLE);
                firstEntry.setVisibility(View.VISIBLE);
                if (imageLink != null && imageLink.contains("http"))
                    ImageLoader.loadImage(classifies.get(0).getImage(), secondImage, 0, 0, true);
            }
        }

        if (classifies.size() > 1) {
            serviceLayout.setVisibility(View.VISIBLE);
            secondText = classifies.get(1).getName();
            String imageLink = classifies.get(1).getImage();
            if ((secondText != null && secondText.length() > 0) || (imageLink != null && imageLink.length() > 0)) {
                contentLayout.setVisibility(View.VISIBLE);
                secondEntry.setVisibility(View.VISIBLE);
                if (imageLink != null && imageLink.contains("http"))
                    ImageLoader.loadImage(classifies.get(1).getImage(), thirdImage, 0, 0, true);
            }

        }
        if (classifies.size() > 2) {
            serviceLayout.setVisibility(View.VISIBLE);
            thirdText = classifies.get(2).getName();
            String imageLink = classifies.get(2).getImage();
            if ((thirdText != null && thirdText.length() > 0) || (imageLink != null && imageLink.length() > 0)) {
                contentLayout.setVisibility(View.VISIBLE);
                thirdEntry.setVisibility(View.VISIBLE);
                if (imageLink != null && imageLink.contains("http"))
                    ImageLoader.loadImage(classifies.get(2).getImage(), firstImage, 0, 0, true);
            }

        }
        //四个数据的情况的字段
        if (classifies.size() > 3) {
            contentLayout.setVisibility(View.VISIBLE);
            sortLayout.setVisibility(View.VISIBLE);
            // Appends the Idx and name of the three leading classifies, in order.
            for (int i = 0; i < 3; i++) {
                Classifys classifys = classifies.get(i);
                classifyIds.add(classifys.getIdx());
                titleList.add(classifys.getName());
            }

            // Everything after the third classify goes to the grid.
            for (int i = 3; i < classifies.size(); i++) {
                classifyList.add(classifies.get(i));
            }
            firstSortText.setText(firstText);
            secondSortText.setText(secondText);
            thirdSortText.setText(thirdText);
        } else if (classifies != null && classifies.size() > 0 && classifies.size() <= 3) {
            sortLayout.setVisibility(View.INVISIBLE);

            for (int i = 0; i < classifies.size(); i++) {
                Classifys classifys = classifies.get(i);
                classifyIds.add(classifys.getIdx());
                titleList.add(classifys.getName());
            }

            firstSortText.setText(firstText);
            secondSortText.setText(secondText);

            thirdSortText.setText(thirdText);

        }
        // This notify is what redraws the grid after classifyList has been refilled; the earlier
        // call ran before the list was filled.
        classifyAdapter.notifyDataSetChanged();


    }

    private void loadArticles() {

        // Requests 3 articles of classify type 12, page pageIndex + 1. The same 12 tags the cache
        // rows that loadCachedData reads back.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("NewspaperIdx", Integer.parseInt("8908"));
        params.put("IsFound", 1);
        params.put("PageIndex", pageIndex + 1);
        params.put("PageSize", 3);
        params.put("ClassifyType", 12);


        RequestManager.getInstance(getActivity()).getApiService()
                .getReArticleList("https://cms-web.example/api/Article/List", params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(getActivity(), new ResultCallback<ReArticleList>() {
                    @Override
                    public void onSuccess(ReArticleList reArticleList) {

                        finishRefresh();

                        // An empty response leaves the current articles on screen and the cache
                        // untouched.
                        if (reArticleList != null && reArticleList.getArticleList().size() > 0) {

                            moreLayout.setVisibility(View.VISIBLE);

                            articles.clear();

                            List<Article> receiveArticles = reArticleList.getArticleList();
                            articles.addAll(receiveArticles);

                            articleAdapter.notifyDataSetChanged();
                            try {
                                // Deletes the type-12 rows, then tags each received article with
                                // 12 before inserting it, so the next cached read returns this
                                // batch.
                                articleDao.deleteClassifyList(12);
                                for (int i = 0; i < receiveArticles.size(); i++) {
                                    Article article = receiveArticles.get(i);
                                    article.setClassifyType(12);
                                    articleDao.create(article);
                                }
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable throwable, boolean isNetworkError) throws Exception {
                        finishRefresh();
                    }
                }));


    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from the four views that initViews registered with this listener; any
        // other id falls to default.
        switch (v.getId()) {

            case R.id.act_play:

                // Stores a new CityActivityFragment, with ishidetitlebar set to true, in the
                // static AppConstants.CURRENT_FRAGMENT just before starting BaseFragmentActivity.
                // The intent itself carries only the title extra.
                AppConstants.CURRENT_FRAGMENT = new CityActivityFragment();
                Bundle bundles = new Bundle();
                bundles.putBoolean("ishidetitlebar", true);
                AppConstants.CURRENT_FRAGMENT.setArguments(bundles);
                Intent mIntent = new Intent(getActivity(), BaseFragmentActivity.class);
                mIntent.putExtra(AppConstants.FRAGMENT_TITLE_KEY, getActivity().getString(R.string.city_hd));
                startActivity(mIntent);

                break;

            case R.id.first_jujia:


                // The three top entries read topClassifies indexes 0, 1 and 2. The success
                // handler of loadClassifies and the cached list that loadCachedData binds both
                // fill that list.
                String url2 = topClassifies.get(0).getUrl();
                if (TextUtils.isEmpty(url2)) {
                    Intent intent = new Intent(getActivity(), SortListNeActivity.class);
                    intent.putExtra("name", topClassifies.get(0).getName());
                    intent.putExtra("CityID", cityId);
                    intent.putExtra("ClassifyId", topClassifies.get(0).getIdx());
                    startActivity(intent);
                } else {
                    UrlRouter.handleUrl(url2, getActivity(), "");
                }

                break;


            case R.id.second_zou:

                // Same routing as the first entry, using topClassifies index 1: an empty url opens
                // the list screen, otherwise the url goes to UrlRouter.
                String url = topClassifies.get(1).getUrl();
                if (TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(getActivity(), SortListNeActivity.class);
                    intent.putExtra("name", topClassifies.get(1).getName());
                    intent.putExtra("CityID", cityId);
                    intent.putExtra("ClassifyId", topClassifies.get(1).getIdx());
                    startActivity(intent);
                } else {
                    UrlRouter.handleUrl(url, getActivity(), "");
                }
                break;
            case R.id.thid_zou:

                // Same routing again, using topClassifies index 2.
                String url3 = topClassifies.get(2).getUrl();
                if (TextUtils.isEmpty(url3)) {
                    Intent intent = new Intent(getActivity(), SortListNeActivity.class);
                    intent.putExtra("name", topClassifies.get(2).getName());
                    intent.putExtra("CityID", cityId);
                    intent.putExtra("ClassifyId", topClassifies.get(2).getIdx());
                    startActivity(intent);
                } else {
                    UrlRouter.handleUrl(url3, getActivity(), "");
                }

                break;
            default:
                break;

        }
    }

    // 先显示本地缓存的数据
    private void loadCachedData() throws SQLException {
        // Runs synchronously on the main thread from initViews, before any request has been sent.
        // Articles come from the type-12 rows, with the same 3-item limit the network request
        // uses.
        List<Article> cachedArticles = articleDao.queryClassifyList(12, false, 0L, 3L);
        if (cachedArticles != null && cachedArticles.size() > 0) {
            moreLayout.setVisibility(View.VISIBLE);
            articles.clear();
            articles.addAll(cachedArticles);
            articleAdapter.notifyDataSetChanged();
        }

        // bindClassifies is given the cached list directly, and topClassifies is then filled from
        // that same list, so both the entries and onClick use the cached classifies.
        List<Classifys> cachedServices = classifysDao.getList(3);
        bindClassifies(cachedServices);
        topClassifies.clear();
        topClassifies.addAll(cachedServices);

        // 加载轮播图
        sliderList = findHotDataDao.getList(1);
        setupBanner();

        List<FindHotData> cachedHots = findHotDataDao.getList(2);

        // hotList is still empty here because no request has been sent yet, so addAll simply fills
        // it.
        if (cachedHots != null && cachedHots.size() > 0) {
            hotHeadLayout.setVisibility(View.VISIBLE);
            hotList.addAll(cachedHots);
            activityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Grid adapter over classifyList. Its item ids are the classify Idx values rather than
     * positions.
     */
    private class ClassifyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return classifyList.size();
        }

        @Override
        public Object getItem(int position) {
            return getClassify(position);
        }

        @Override
        public long getItemId(int i) {
            return classifyList.get(i).getIdx();
        }

        public Classifys getClassify(int index) {
            return classifyList.get(index);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ClassifyHolder classifyHolder;
            // A new row is inflated only when no recycled view is passed in; its child views are
            // cached in the tag so later binds skip findViewById.
            if (convertView == null) {
                classifyHolder = new ClassifyHolder();
                convertView = View.inflate(getActivity(), R.layout.girdview_everyitem, null);
                classifyHolder.icon = (ImageView) convertView.findViewById(R.id.service_icon);
                classifyHolder.nameText = (TextView) convertView.findViewById(R.id.service_name);
                convertView.setTag(classifyHolder);

            } else {
                classifyHolder = (ClassifyHolder) convertView.getTag();
            }
            Classifys classifys = classifyList.get(position);
            classifyHolder.nameText.setText(classifys.getName());
            // Image links containing "http" are loaded as they are; anything else is prefixed with
            // the CMS host.
            if (classifys.getImage() != null && classifys.getImage().contains("http")) {
                ImageLoader.loadImage(classifys.getImage(), classifyHolder.icon, 0, 0, true);
            } else {
                ImageLoader.loadImage("https://cms.example" + classifys.getImage(), classifyHolder.icon, 0, 0, true);
            }
            return convertView;
        }

        private class ClassifyHolder {
            ImageView icon;
            TextView nameText;
        }
    }

    /**
     * Adapter over articles for findGallery; item ids are simply the positions.
     */
    private class ArticleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return articles.size();
        }

        @Override
        public Object getItem(int position) {
            return getArticle(position);
        }

        public Article getArticle(int index) {
            return articles.get(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int index, View arg1, ViewGroup arg2) {
            DiscoveryFragment.ArticleAdapter.Holder holder;
            if (arg1 == null) {
                holder = new DiscoveryFragment.ArticleAdapter.Holder();
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                // Inflates with the parent for layout params, with attachToRoot false because the
                // AdapterView adds the row itself.
                arg1 = inflater.inflate(R.layout.tui_news_find, arg2, false);
                holder.image = (ImageView) arg1.findViewById(R.id.firstimag1);
                holder.title = (TextView) arg1.findViewById(R.id.first_title1);

                arg1.setTag(holder);
            } else {
                holder = (DiscoveryFragment.ArticleAdapter.Holder) arg1.getTag();
            }
            Article article = articles.get(index);

            holder.title.setText(article.getTitle());
            // Same link rule as the grid: links containing "http" are used as they are, others get
            // the CMS host prefix. default_image is the placeholder.
            if (article.getImgSrc() != null && article.getImgSrc().contains("http")) {
                ImageLoader.loadImage(article.getImgSrc(), holder.image, R.mipmap.default_image, 0, true);

            } else {
                ImageLoader.loadImage("https://cms.example" + article.getImgSrc(), holder.image, R.mipmap.default_image, 0, true);

            }
            return arg1;
        }

        private class Holder {
            ImageView image;
            TextView title;
        }
    }

    /**
     * Row view cache for ActivityAdapter; see getView for which field shows which value.
     */
    class ActivityHolder {
        public ImageView image;
        public TextView typeText;
        public TextView nameText;
        public TextView addressText;
    }

    /**
     * Adapter over the list passed in, which is hotList; item ids are positions.
     */
    public class ActivityAdapter extends BaseAdapter {
        private List<FindHotData> items = new ArrayList<>();

        public ActivityAdapter(List<FindHotData> data) {
            // Replaces the default empty list with the caller's list, so later changes to hotList
            // are what this adapter shows.
            items = data;

        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getHotItem(position);
        }

        public FindHotData getHotItem(int index) {
            return items.get(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ActivityHolder holder;
            if (convertView == null) {
                holder = new ActivityHolder();
                // Inflates with the application context rather than the activity.
                convertView = View.inflate(DiscoveryFragment.this.getActivity().getApplicationContext(), R.layout.artlisty_view, null);
                holder.image = (ImageView) convertView.findViewById(R.id.img_re);
                holder.typeText = (TextView) convertView.findViewById(R.id.ActivityType);
                holder.nameText = (TextView) convertView.findViewById(R.id.Activityname);
                holder.addressText = (TextView) convertView.findViewById(R.id.address_activ);

                convertView.setTag(holder);
            } else {
                holder = (ActivityHolder) convertView.getTag();
            }
            final FindHotData hotData = getHotItem(position);
            // Each bind resets the background to the default image, so a recycled row shows the
            // placeholder behind the new image load.
            holder.image.setBackgroundDrawable(getResources().getDrawable(R.mipmap.default_image));
            ImageLoader.loadImage(hotData.getImage(), holder.image, R.mipmap.default_image, 0, true);
            // typeText shows the activity name and nameText shows the registration type; the view
            // fields and their contents do not match by name.
            holder.typeText.setText(hotData.getActivityName());
            holder.nameText.setText(hotData.getRegistActivityType());
            holder.addressText.setText(hotData.getActivityAddress());
            return convertView;
        }
    }


}
