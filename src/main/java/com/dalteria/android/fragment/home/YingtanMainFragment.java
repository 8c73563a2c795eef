/*
 * Drives a home screen fragment with a themed title bar (weather, scan and search) and a
 * pull-to-refresh list. The list header holds a banner gallery, a paged grid of head modules, two
 * flipping marquees or a fallback list for news items, and section containers; govs entries are
 * the list rows. News pages come either from a SQL cache keyed by the request URL plus its JSON
 * parameters or from the network. loadNews picks the source, showNewsJson saves network JSON and
 * parses it, and renderResult refills the shared lists and toggles views. A pull refresh first
 * fetches an update timestamp, which joins the request and decides whether a cached page is still
 * current. Taps go through openNewsByType and login checks, and onActivityResult reacts by request
 * code to weather, scan, follow and login results.
 */
package com.dalteria.android.fragment.home;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dalteria.android.AppConstants;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.ArticleJumper;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.activity.mine.CaptureActivity;
import com.dalteria.android.activity.mine.SwitchWeatherCityActivity;
import com.dalteria.android.activity.news.ModeNewActivity;
import com.dalteria.android.activity.news.SearchNewsActivity;
import com.dalteria.android.activity.other.YingtanMyFollowActivity;
import com.dalteria.android.activity.other.YingtanZWHActivity;
import com.dalteria.android.activity.web.DefaultWeb;
import com.dalteria.android.activity.web.WebServiceActivity;
import com.dalteria.android.adapter.HeadlineBanner;
import com.dalteria.android.adapter.HomeServiceGridAdapter;
import com.dalteria.android.adapter.GridPagerAdapter;
import com.dalteria.android.adapter.NewsListAdapter;
import com.dalteria.android.adapter.NewsImageAdapter;
import com.dalteria.android.bean.dao.CacheDao;
import com.dalteria.android.bean.mine.NewCurrentWeatherResult;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.bean.news.CacheData;
import com.dalteria.android.bean.news.ClassifyInfo;
import com.dalteria.android.bean.news.ClassifyList;
import com.dalteria.android.bean.news.TimeStatempJsonResult;
import com.dalteria.android.yintan.result.YingtanMainResult;
import com.dalteria.android.fragment.base.BaseFragment;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.DotIndicatorUtil;
import com.dalteria.android.util.ImageLoader;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.weiget.ListViewForScroll;
import com.dalteria.android.weiget.MyGallery;
import com.dalteria.android.weiget.ToastUtil;
import com.dalteria.android.weiget.UPMarqueeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 类描述: 鹰潭首页
 */

public class YingtanMainFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Kept from onCreateView so bindTopBanner can hand it to HeadlineBanner.
     */
    private LayoutInflater inflater;

    private RelativeLayout titleBackground;

    private LinearLayout weatherLayout;
    private TextView cityText,tempText,scanText,searchView;
    private ImageView weatherIcon;
    /**
     * Request codes for the city picker and the scanner; onActivityResult matches them as the
     * literal cases 2 and 1, so changing a value here means changing that switch too.
     */
    private int weatherRequestCode = 2;
    private int scanRequestCode = 1;

    private RelativeLayout zwhLayout;
    private ListView listView;
    private MyGallery headlineGallery;
    /**
     * The four lists are the data behind the header and the list. newsAdapter reads govsList and
     * sortAdapter reads newsList directly, so these lists are cleared and refilled in place, never
     * replaced, and a notifyDataSetChanged must follow each change.
     */
    private List<Article> topArticles = new ArrayList<Article>();
    private List<YingtanMainResult.Heads> headModules = new ArrayList<>();
    private List<YingtanMainResult.News> newsList = new ArrayList<>();
    private List<YingtanMainResult.News> govsList = new ArrayList<>();
    private View lineView,noContentView;
    /**
     * Page of the latest news request: set to 1 on a refresh, incremented on load-more, and
     * stepped back by one when a load-more request fails, so the next load-more asks for the same
     * page again.
     */
    private int page = 0;
    private SmartRefreshLayout refreshLayout;

    private View headerView;
    private TextView moreZwhText;
    private ViewPager viewPager;
    private LinearLayout dotLayout;
    private ArrayList<GridView> gridViews;

    /**
     * Shared flag telling showNewsJson whether the JSON it receives came from the cache (true) or
     * the network (false); loadNews and the network callback set it just before each call.
     */
    private Boolean useCache = true;

    /**
     * Reassigned on every pass of addHeaderScrollPages, so after it runs these fields point at the
     * views of the last pair only.
     */
    private TextView titleOneText,titleTwoText,sortOneText,sortTwoText;
    private ImageView iconOne,iconTwo;
    /**
     * Found in createListHeader; onPause and onResume call into them, so the list header must be
     * built before the fragment first pauses.
     */
    private UPMarqueeView upMarqueeOne,upMarqueeTwo;
    private ListViewForScroll sortListView;
    private NewsListAdapter sortAdapter;
    /**
     * Size of newsList when the marquee pages were last built; the page click handlers use it to
     * wrap their indexes.
     */
    private int newsCount;
    private String mThemeColor;
    /**
     * News item last routed through openNewsByType; openClassifyList reads its classify idx when
     * its request returns.
     */
    private YingtanMainResult.News selectedNews;

    private CacheDao cacheDao = null;
    private Gson gson;
    /**
     * Key of the cache row for the latest request: the index URL followed by the JSON of its
     * parameters, so every page, token and timestamp combination gets its own row.
     */
    private String cacheKey;
    private NewsImageAdapter newsAdapter;
    private LinearLayout newsListContainer,zwhContainer;
    /**
     * Marquee pages for the first and second marquee; index i of each list holds one pair of news
     * items.
     */
    List<View> headerViews = new ArrayList<View>();
    List<View> headerViews2 = new ArrayList<View>();

    /**
     * Update timestamp from the server, blank until the first successful fetchTimeStamp; it is
     * sent as the t parameter and saved with each cache row.
     */
    private String timeStamp = "";
    /**
     * Set when the next loadNews must compare the cached row's timestamp instead of taking any
     * cached copy; loadNews clears it as soon as it reads it.
     */
    private Boolean forceRefresh = false;
    /**
     * Set in onPause so onResume restarts the marquees only after a pause.
     */
    private Boolean paused = false;

    // 服务类型的分类
    private ArrayList<Integer> columnIds = new ArrayList<>();
    /**
     * Filled in parallel by openClassifyList, so index k of the names, ids and urls lists
     * describes the same classify entry; all three go to ModeNewActivity as extras.
     */
    private ArrayList<String> columnNames = new ArrayList<>();
    private ArrayList<String> columnUrls = new ArrayList<>();
    private ClassifyList classifyList = new ClassifyList();
    /**
     * URL recorded by the head-module grid's login checker; onActivityResult opens it when request
     * 1 returns with result 6.
     */
    private String linkUrl;
    /**
     * Used with ensureLoggedIn for the follow link; with 0 the length check passes for any
     * non-empty session id.
     */
    private static final int DEFAULT_CODE = 0x0;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once; initViews and createListHeader parse it to color the title bar and tint the
        // header tag.
        mThemeColor = UserManager.getInstance().getThemeColor();
        try {
            // A SQLException here is only printed and not rethrown, so the fragment still starts.
            cacheDao = new CacheDao(getDbHelper());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // One Gson instance serves both for building cache keys from request parameters and for
        // parsing response JSON.
        gson = new Gson();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.activity_yingtan_main,container,false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews looks views up through getView(), which returns the view only after
        // onCreateView, so it runs here rather than earlier.
        initViews();
    }

    /**
     * Finds the title bar, weather, scan and search views first, because both loads started at the
     * end write into them; the weather request comes before the list setup.
     */
    private void initViews(){
        titleBackground = (RelativeLayout) getView().findViewById(R.id.title_bg);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        titleBackground.setBackgroundColor(Color.parseColor(mThemeColor));

        weatherLayout = (LinearLayout) getView().findViewById(R.id.ll_weather);
        weatherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SwitchWeatherCityActivity.class);
                startActivityForResult(intent,weatherRequestCode);
            }
        });
        weatherIcon = (ImageView) getView().findViewById(R.id.iv_weather_icon);
        weatherIcon.setColorFilter(Color.WHITE);
        cityText = (TextView) getView().findViewById(R.id.tv_weather_city);
        tempText = (TextView) getView().findViewById(R.id.text_temp);
        scanText = (TextView) getView().findViewById(R.id.tv_sao);
        scanText.setOnClickListener(this);
        searchView = (TextView) getView().findViewById(R.id.tv_search);
        searchView.setOnClickListener(this);

        listView = (ListView) getView().findViewById(R.id.listview);
        noContentView = getView().findViewById(R.id.no_content);

        loadCityWeather();
        initListAndRefresh();
    }

    /**
     * Builds one pair of marquee pages per news item, pairing items 2i and 2i+1 modulo n so the
     * pairs cycle through the list; with n = 3 the pairs are (0,1), (2,0) and (1,2). renderResult
     * calls it only when n > 2, then gives the two view lists to the marquees.
     */
    private void addHeaderScrollPages() {
        newsCount = newsList.size();
        // Cleared first so a refresh replaces the previous pages instead of adding to them.
        headerViews.clear();
        headerViews2.clear();
        for (int i = 0;i < newsCount ;i++){
            // Copied into a final local so each click handler resolves the same pair its page
            // shows.
            final int position = i;
            View headerView1 = LayoutInflater.from(getContext()).inflate(R.layout.yingtan_main_header_scrollone,null);
            View headerView2 = LayoutInflater.from(getContext()).inflate(R.layout.yingtan_main_header_scrolltwo,null);
            titleOneText = (TextView) headerView1.findViewById(R.id.tv_titleone);
            titleTwoText = (TextView) headerView2.findViewById(R.id.tv_titletwo);
            sortOneText = (TextView) headerView1.findViewById(R.id.tv_sortone);
            sortTwoText = (TextView) headerView2.findViewById(R.id.tv_sorttwo);
            iconOne = (ImageView) headerView1.findViewById(R.id.item_iconone);
            iconTwo = (ImageView) headerView2.findViewById(R.id.item_icontwo);
            headerView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same index as title1 below ((2 * i) % newsCount), so a tap opens the item
                    // whose title is displayed.
                    YingtanMainResult.News news = newsList.get((position * 2) % newsCount);
                    if (news != null){
                        openNewsByType(news);
                    }
                }
            });
            headerView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YingtanMainResult.News news = newsList.get((position  * 2 + 1) % newsCount);
                    if (news != null){
                        openNewsByType(news);
                    }
                }
            });
            String title1 = newsList.get(2 * i % newsCount).getArticle().getTitle().toString().trim();
            String title2 = newsList.get((2 * i + 1) % newsCount).getArticle().getTitle().toString().trim();
            titleOneText.setText(title1);
            titleTwoText.setText(title2);
            sortOneText.setText(newsList.get(2 * i % newsCount).getClassify().getName());
            sortTwoText.setText(newsList.get((2 * i + 1) % newsCount).getClassify().getName());

            Article headone = newsList.get(2 * i % newsCount).getArticle();
            Article headtwo = newsList.get((2 * i + 1) % newsCount).getArticle();
            String headoneicon = headone.getTag();
            String headtwoicon = headtwo.getTag();

            // A tag longer than one character is treated as an icon path: relative paths get the
            // server base prefixed, the icon is shown, and the title is indented with two
            // ideographic spaces, a tab and a space while the icon is visible.
            if (headoneicon != null
                    && headoneicon.length() > 1) {
                if (!headoneicon.startsWith("http")) {
                    headoneicon = "https://cmsv3.newsapp.example" + headoneicon;
                }
                iconOne.setVisibility(View.VISIBLE);
                title1 = "\u3000\u3000\t " + title1;
            } else {
                iconOne.setVisibility(View.GONE);
            }
            // Type 7, in either sign, shows the icon even without a tag; the title is indented
            // only if the tag branch left the icon hidden, so it is never indented twice.
            if (7 == Math.abs(headone.getType())) {
                // 专题的话，显示专题的tag
                if(iconOne.getVisibility()== View.GONE){
                    title1 = "\u3000\u3000\t " + title1;
                }
                iconOne.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(headoneicon, iconOne,R.mipmap.list_label_zhuanti, 0,true);
            }else{
                ImageLoader.loadImage(headoneicon, iconOne,R.mipmap.list_label_zhuanti, 0,true);
            }
            titleOneText.setText(title1);
            // The second item of the pair follows the same tag, prefix and type 7 rules as the
            // first.
            if (headtwoicon != null
                    && headtwoicon.length() > 1) {
                if (!headtwoicon.startsWith("http")) {
                    headtwoicon = "https://cmsv3.newsapp.example" + headtwoicon;
                }
                iconTwo.setVisibility(View.VISIBLE);
                title2 = "\u3000\u3000\t " + title2;
            } else {
                iconTwo.setVisibility(View.GONE);
            }
            if (7 == Math.abs(headtwo.getType())) {
                // 专题的话，显示专题的tag
                if(iconTwo.getVisibility()== View.GONE){
                    title2 = "\u3000\u3000\t " + title2;
                }
                iconTwo.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(headtwoicon, iconTwo,R.mipmap.list_label_zhuanti, 0,true);
            }else{
                ImageLoader.loadImage(headtwoicon, iconTwo,R.mipmap.list_label_zhuanti, 0,true);
            }
            titleTwoText.setText(title2);

            // Both lists are appended in lockstep, so they always hold the same number of pages.
            headerViews.add(headerView1);
            headerViews2.add(headerView2);
        }
    }
    /**
     * Routes a tapped news item by its classify type value. 16, 17 and 10 open YingtanZWHActivity
     * with the parent and own classify idx; 7 fetches the classify list before opening
     * ModeNewActivity; any other value broadcasts a request to switch to a tab that holds a
     * NewsTabFragment.
     */
    private void openNewsByType(YingtanMainResult.News news){
        String classifyType = String.valueOf(news.getClassify().getTypeValue());
        // Stored before openClassifyList starts its request, because that request's callback reads
        // it.
        selectedNews = news;
        // The type value is compared as text after String.valueOf, so typeValue 16 becomes "16"
        // and matches here.
        if ("16".equals(classifyType) || "17".equals(classifyType) || "10".equals(classifyType)) {
            Intent throughIntent = new Intent(getActivity(), YingtanZWHActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("SERVICEID", news.getClassify().getPIdx());
            bundle.putInt("CURRENTID", news.getClassify().getIdx());
            bundle.putString("EXTRA_ALBUM_INDEX", classifyType);
            throughIntent.putExtras(bundle);
            getActivity().startActivity(throughIntent);
        }  else if ("7".equals(classifyType)) {
            // 服务分类页面
            openClassifyList("https://cmswebv38.newsapp.example/api/Article/Classify", news.getClassify().getName(), 7L, Long.valueOf(news.getClassify().getPIdx()));
        } else{
            FragmentManager fm = getActivity().getSupportFragmentManager();
            // One broadcast goes out for each NewsTabFragment among the manager's fragments;
            // tabIndex is that fragment's position in the list and classifyid names the column for
            // the receiver to select.
            if (fm.getFragments() != null) {
                for (int i = 0; i < fm.getFragments().size(); i++) {
                    if (fm.getFragments().get(i) instanceof NewsTabFragment) {
                        // 发起通知，切换栏目
                        Intent intent = new Intent("android.intent.action.MAIN");
                        intent.putExtra("msg", 0);
                        intent.putExtra("tabIndex", i);
                        intent.putExtra("classifyid", news.getClassify().getIdx());
                        getActivity().sendBroadcast(intent);
                    }
                }
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The marquees stop flipping while the fragment is not in front; the flag lets onResume
        // start them again.
        paused = true;
        upMarqueeOne.stopFlipping();
        upMarqueeTwo.stopFlipping();
    }

    /**
     * Requests the classify entries under the given type and parent idx. On success it rebuilds
     * the three parallel column lists and opens ModeNewActivity with them; a failed request is
     * ignored, so the tap opens nothing.
     */
    private void openClassifyList(String url, final String name, final long typeValue, Long pidx) {
        Map<String, Object> params = new HashMap<>();
        params.put("Nid", "8908");
        params.put("TypeId", typeValue);
        params.put("Pidx", pidx);
        RequestManager.getInstance(getActivity()).getApiService().getClassifyList(url, params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver(getActivity(), new ResultCallback<List<ClassifyInfo>>() {
            @Override
            protected void onFailure(Throwable throwable, boolean useCache) throws Exception {

            }

            @Override
            public void onSuccess(List<ClassifyInfo> classifyInfos) {
                // Cleared even when the response is null or empty, in which case ModeNewActivity
                // still opens, with empty lists.
                columnNames.clear();
                columnIds.clear();
                columnUrls.clear();
                if (classifyInfos != null && classifyInfos.size() > 0) {
                    for (ClassifyInfo classifyInfo : classifyInfos) {
                        String classname = classifyInfo.getName();
                        columnNames.add(classname);
                        // Narrowed to int by the cast because putIntegerArrayListExtra carries
                        // Integer values.
                        int cid = (int) (classifyInfo.getId());
                        columnIds.add(cid);
                        String url = classifyInfo.getUrl();
                        columnUrls.add(url);
                    }
                    // classifyList is replaced only when entries arrived; otherwise it keeps its
                    // earlier content.
                    classifyList.clear();
                    classifyList.addAll(classifyInfos);
                }
                Intent playCity = new Intent(getActivity(), ModeNewActivity.class);
                playCity.putExtra("title", name);
                playCity.putExtra("flag", 7);
                playCity.putStringArrayListExtra("namelist", columnNames);
                playCity.putIntegerArrayListExtra("ColumnIdlist", columnIds);
                playCity.putStringArrayListExtra("mUrls", columnUrls);
                // SERVICEID comes from selectedNews, which openNewsByType set just before this
                // request was made.
                playCity.putExtra("SERVICEID", selectedNews.getClassify().getIdx());
                startActivity(playCity);
            }
        }));

    }
    @Override
    public void onResume() {
        super.onResume();
        // Only restarts flipping after onPause has run; on the first resume the marquees are left
        // as renderResult set them.
        if (paused) {
            upMarqueeOne.startFlipping();
            upMarqueeTwo.startFlipping();
        }
    }
    /**
     * 处理滚动和刷新
     */
    private void initListAndRefresh() {
        // Sets up the news list: govsList rows through newsAdapter under the header from
        // createListHeader, an initial loadNews(true), then the refresh and load-more handlers.
        refreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout);
        // 加载新闻列表
        newsAdapter = new NewsImageAdapter(getContext(),govsList);
        listView.setAdapter(newsAdapter);
        // The header occupies position 0, so the row click handler below goes through
        // parent.getItemAtPosition instead of indexing govsList.
        listView.addHeaderView(createListHeader());
        // The first load runs with forceRefresh false and no timestamp yet, so a cached page 1 for
        // these parameters is shown without any network call.
        loadNews(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // addHeaderView(View) registers the header with null data, so a tap on the header
                // yields null here and is skipped.
                YingtanMainResult.News news = (YingtanMainResult.News) parent.getItemAtPosition(position);
                if (news != null) {
                    Intent throughIntent = new Intent(getActivity(), YingtanZWHActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("SERVICEID", news.getClassify().getIdx());
                    bundle.putString("EXTRA_ALBUM_INDEX", news.getClassify().getTypeValue() + "");
                    throughIntent.putExtras(bundle);
                    startActivity(throughIntent);
                }
            }
        });
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Without a connection only a toast is shown and nothing is requested.
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    ToastUtil.makeText(getActivity(), R.string.bad_net).show();
                } else {
                    // The news reload happens inside fetchTimeStamp's callback, so page 1 is
                    // requested only once the new timestamp is known.
                    fetchTimeStamp();
                    loadCityWeather();
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Makes loadNews check a cached next page against the current timestamp before
                // using it.
                forceRefresh = true;
                loadNews(false);
            }
        });
    }
    //创建listview的头部
    private View createListHeader() {
        // Inflates the list header and binds its gallery, head-module pager, dots, marquees and
        // fallback sort list; renderResult later fills and shows or hides these fields.
        headerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.yingtan_main_headerscroll, null);
        headlineGallery = (MyGallery) headerView.findViewById(R.id.headline_gallery);
        gridViews = new ArrayList<GridView>();
        lineView = headerView.findViewById(R.id.view_line);
        zwhLayout = (RelativeLayout) headerView.findViewById(R.id.rl_zwh);
        viewPager = (ViewPager) headerView.findViewById(R.id.viewpager);
        dotLayout = (LinearLayout) headerView.findViewById(R.id.dot_linear);

        moreZwhText = (TextView) headerView.findViewById(R.id.yingtan_main_moreZWH);
        moreZwhText.setOnClickListener(this);

        newsListContainer = (LinearLayout) headerView.findViewById(R.id.linear_news);
        zwhContainer = (LinearLayout) headerView.findViewById(R.id.relative_zwh);

        ImageView titleicon = (ImageView) headerView.findViewById(R.id.line_tag);
        titleicon.setColorFilter(Color.parseColor(mThemeColor));


        sortListView = (ListViewForScroll) headerView.findViewById(R.id.listview_sort);

        upMarqueeOne = (UPMarqueeView) headerView.findViewById(R.id.upmarquee_viewone);
        upMarqueeTwo = (UPMarqueeView) headerView.findViewById(R.id.upmarquee_viewtwo);

        // sortAdapter shares newsList and is the view shown when there are two or fewer news
        // items.
        sortAdapter = new NewsListAdapter(getActivity(),newsList);
        sortListView.setAdapter(sortAdapter);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                YingtanMainResult.News news = (YingtanMainResult.News) parent.getItemAtPosition(position);
                if (news != null) {
                   openNewsByType(news);
                }
            }
        });
        return headerView;

    }

    /**
     * 首页轮询图绑定数据
     */
    public void bindTopBanner(final List<Article> articles) {
        // Collects image URLs, prefixing relative sources with the server base, and titles, then
        // binds the gallery to a HeadlineBanner adapter. A gallery tap opens its article through
        // ArticleJumper.
        List<String> imgurlres = new ArrayList<String>();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < articles.size(); i++) {
            String iconurl = articles.get(i).getImgSrc();
            // Every article needs a non-null image source here, since startsWith is called on it
            // directly.
            if (!iconurl.startsWith("http")) {
                iconurl = "https://cmsv3.newsapp.example"
                        + iconurl;
            }
            imgurlres.add(iconurl);
            names.add(articles.get(i).getTitle());
        }
        AppConstants.isSyncEnabled = true;
        HeadlineBanner headlineBanner = new HeadlineBanner(articles, getActivity(),inflater,"",0L);
        HeadlineBanner.HeadlineAdapter adapter = headlineBanner.new HeadlineAdapter();
        headlineGallery.setAdapter(adapter);

        headlineBanner.setBannerCallback(new HeadlineBanner.BannerCallback() {
            @Override
            public boolean canHandleClick() {
                // The banner asks isLoggedIn before handling a click, which also opens
                // LoginActivity when there is no session.
                return isLoggedIn();
            }
        });

        headlineGallery
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {
                        int idx = position;
                        // Gallery positions can exceed the list size and are wrapped by modulo;
                        // with 3 articles, position 7 maps to article 1.
                        if (position >= articles.size()) {
                            idx = position % articles.size();
                        }
                        Article article = articles.get(idx);
                        if (article != null) {
                            new ArticleJumper(article,getActivity(),"",0L).jump();
                        }
                    }
                });

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan text is read before the switch because both scan branches use it; it stays
        // blank when the extra is absent.
        String intent_scan_code_result = "";
        if (data != null && data.hasExtra("INTENT_SCAN_CODE_RESULT")) {
            intent_scan_code_result = data
                    .getStringExtra("INTENT_SCAN_CODE_RESULT");
        }

        switch (requestCode) {
            case 2:
                // The location result reloads weather for the located city, the chosen result for
                // the saved weather city; both stop with a toast when offline.
                if (resultCode == SwitchWeatherCityActivity.RESULT_LOCATION_CITY) {
                    if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                        ToastUtil.makeText(getActivity(), R.string.bad_net_cannot_get_weather).show();
                        return;
                    }
                    loadWeatherByCity(UserManager.getLocationInfo().getCity());
                } else if (resultCode == SwitchWeatherCityActivity.RESULT_CHOSEN_CITY) {
                    if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                        ToastUtil.makeText(getActivity(), R.string.bad_net_cannot_get_weather).show();
                        return;
                    }
                    loadWeatherByCity(UserManager.getInstance().getWeatherCity());
                }
                break;
            case 1:
                // A URL result opens it in WebServiceActivity under the browser title; a text
                // result shows it in a dialog with a single confirm button.
                if (resultCode == CaptureActivity.RESULT_URL) {// web界面
                    Intent goweb = new Intent();
                    goweb.setClass(getActivity(), WebServiceActivity.class);
                    goweb.putExtra("INTENT_LINK_URL",
                            intent_scan_code_result);
                    goweb.putExtra("INTENT_LINK_TITLE", getString(R.string.browser));
                    startActivity(goweb);
                } else if (resultCode == CaptureActivity.RESULT_TEXT) {// 提示框
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(getContext());
                    mBuilder.setTitle(R.string.app_name);
                    mBuilder.setMessage(intent_scan_code_result);
                    mBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    mBuilder.show();
                }
                break;
        }

        // 123 is the code used to open YingtanMyFollowActivity; when it returns, news reloads from
        // page 1, since the followed top ids are part of the request.
        if (requestCode == 123 && resultCode == 123){
            loadNews(true);
        }

        // Request 1 with result 6 opens linkUrl, recorded by the head-module login checker, in
        // DefaultWeb; a URL containing #IsLogin is passed unchanged, and any other gets &Token=
        // plus the session id appended.
        if (requestCode == 1 && 6 == resultCode) {
            Intent intent2 = new Intent(getActivity(), DefaultWeb.class);
            if (linkUrl.contains("#IsLogin") && linkUrl.indexOf("#IsLogin") != -1) {
                intent2.putExtra("INTENT_LINK_URL",
                        linkUrl);
            } else {
                intent2.putExtra("INTENT_LINK_URL",
                        linkUrl + "&Token="
                                + UserManager.getInstance().getSessionId());
            }
            startActivity(intent2);
        }
    }

    /**
     * Returns true when the session id is longer than requestCode characters. Otherwise it opens
     * LoginActivity for a result under that same code, with a slide-up transition, and returns
     * false.
     */
    private boolean ensureLoggedIn(int requestCode){
        if (UserManager.getInstance().getSessionId() != null
                && UserManager.getInstance().getSessionId().length() > requestCode) {

            return true;
        } else {
            Intent i = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(i,requestCode);
            getActivity().overridePendingTransition(R.anim.push_up_in,
                    R.anim.push_up_out);
            return false;
        }
    }

    /**
     * Same check as ensureLoggedIn with a zero length bound, always starting the login screen
     * under request code 101.
     */
    public boolean isLoggedIn(){
        if (UserManager.getInstance().getSessionId() != null
                && UserManager.getInstance().getSessionId().length() > 0) {

            return true;
        } else {
            Intent i = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(i,101);
            getActivity().overridePendingTransition(R.anim.push_up_in,
                    R.anim.push_up_out);
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the scan and search views registered in initViews and the more-follow text
        // registered in createListHeader.
        switch (v.getId()){
            case R.id.tv_sao:
                // Runtime camera permission applies from API 23; when it is missing the request
                // goes out with code 0 and onRequestPermissionsResult opens the scanner after a
                // grant.
                if (Build.VERSION.SDK_INT > 22) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                        return;
                    }
                }
                startActivityForResult(new Intent(getActivity(), CaptureActivity.class), scanRequestCode);
                getActivity().overridePendingTransition(R.anim.push_up_in,
                        R.anim.push_up_out);
                break;
            case R.id.tv_search:
                Intent searchIntent = new Intent(getActivity(),SearchNewsActivity.class);
                searchIntent.putExtra("NEWS_TYPE","-1");
                startActivity(searchIntent);
                break;
            case R.id.yingtan_main_moreZWH:
                // Without a session this opens login under code 0, which onActivityResult does not
                // handle, so the tap has to be repeated after logging in.
                if (ensureLoggedIn(DEFAULT_CODE)){
                    Intent intent = new Intent(getActivity(), YingtanMyFollowActivity.class);
                    intent.putExtra("titlename", getString(R.string.mine_video));
                    // Code 123 makes onActivityResult reload the news when this screen returns.
                    startActivityForResult(intent,123);
                }
                break;

        }
    }
    /**
     * Treats a cached row as current when no timestamp is known yet or when the row's timestamp
     * equals it; with timeStamp "A", a row saved with "A" matches and one saved with "B" does not.
     */
    private boolean isSameTimeStamp(String jsonTimeStamp) {
        if (timeStamp == null || timeStamp.equals("")) {
            return true;
        } else if (jsonTimeStamp.equals(timeStamp)) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Chooses the source for one page. A cached row for the exact parameter set is used unless
     * forceRefresh is set and its timestamp differs; in that case, or when no row exists, the page
     * is fetched and shown from the network callback instead. show true means a refresh of page 1;
     * false means the next page.
     */
    private void loadNews(boolean show) {
        if (show) {
            page = 1;
        } else {
            page = page + 1;
        }
        Map<String, Object> params = new HashMap<>();

        params.put("NewsPaperGroupIdx", "8908");
        params.put("Page", page);
        params.put("PageSize", 15);
        params.put("Token", UserManager.getInstance().getSessionId());
        // Token and followed top ids are parameters and so part of the cache key: a login or
        // follow change reads a different row.
        params.put("TopClassifyIds", UserManager.getInstance().getYtMyFollowZwhTopId());

        params.put("t", timeStamp);
        cacheKey = "https://cmswebv38.newsapp.example/api/Article/Index" + gson.toJson(params);
        CacheData cacheData = cacheDao.queryData(cacheKey);
        String json = "";
        if (cacheData != null) {
            // 本地有缓存，从强制刷新的话，本地缓存的timestamp和当前的缓存一致时，才读取缓存，否则去请求网络
            if (forceRefresh) {
                forceRefresh = false;
                if (isSameTimeStamp(cacheData.getTimeStamp())) {
                    useCache = true;
                    json = cacheData.getJson();
                } else {
                    useCache = false;
                    fetchNewsFromNet(params);
                }
            } else {
                useCache = true;
                json = cacheData.getJson();
            }
        } else {
            // 本地没有缓存
            useCache = false;
            fetchNewsFromNet(params);
        }
        // On the network path useCache is false here and nothing is shown yet; fetchNewsFromNet's
        // callback calls showNewsJson later.
        if (useCache) {
            showNewsJson(show, json);
        }
    }
    /**
     * Finishes the refresh or load-more indicator with a 100 ms delay, then saves network JSON to
     * the cache and renders it. Null or empty JSON only stops the indicator.
     */
    private void showNewsJson(Boolean show, String json ) {
        if (show) {
            refreshLayout.finishRefresh(100);
        } else {
            refreshLayout.finishLoadMore(100);
        }
        if (json != null && json.length() > 0) {
            // Writes to the cache only for network responses, using the key of the request that
            // produced the JSON.
            if (!useCache) {
                CacheData cacheData = new CacheData();
                cacheData.setKey(cacheKey);
                cacheData.setAddTime("");
                cacheData.setClassifyName(getString(R.string.new_frist_pager));
                // Saves the timestamp current when the response arrives; isSameTimeStamp later
                // compares against this value.
                cacheData.setTimeStamp(timeStamp);
                cacheData.setJson(json);
                try {
                    cacheDao.createOrUpdate(cacheData);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            YingtanMainResult result = gson.fromJson(json, YingtanMainResult.class);
            renderResult(show, result);
        }

    }
    /**
     * Requests one page of raw JSON for the given parameters; results and failures are reported on
     * the main thread.
     */
    private void fetchNewsFromNet(Map<String, Object> params) {
        // Captured now because a later loadNews can change page and cacheKey before this response
        // arrives.
        final int requestPage = page;
        final String requestKey = cacheKey;
        RequestManager.getInstance(getActivity()).getApiService().getRawJson("https://cmswebv38.newsapp.example/api/Article/Index", params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver(getActivity(), new ResultCallback<JsonObject>() {
            @Override
            protected void onFailure(Throwable throwable, boolean useCache) throws Exception {
                // 请求失败时回退页码
                if (page > 1)
                    page--;
                // The captured page, not the field, decides which indicator to stop, so a refresh
                // and a load-more each end their own animation.
                if (requestPage == 1) {
                    refreshLayout.finishRefresh(100);
                } else {
                    refreshLayout.finishLoadMore(100);
                }
            }

            @Override
            public void onSuccess(JsonObject result) {
                cacheKey = requestKey;
                // Marks the JSON as fresh from the network so showNewsJson writes it to the cache.
                useCache = false;
                if (requestPage == 1) {// 刷新
                    showNewsJson(true, result.toString());
                } else {// 加载更多个
                    showNewsJson(false, result.toString());
                }
            }
        }));
    }

    /**
     * Applies a parsed page. A refresh (show true) replaces all four lists from the result; a
     * load-more appends only govs entries. It then picks marquees or the sort list for news items,
     * shows each section only when its list has entries, and shows the empty view only for an
     * empty refresh while online.
     */
    private void renderResult(boolean show, YingtanMainResult result){
        if (show) {
            topArticles.clear();
            headModules.clear();
            newsList.clear();
            govsList.clear();
        }
        if (result != null) {
            if (show) {
                topArticles.addAll(result.getTopArticle());
                headModules.addAll(result.getHeadModule());
                newsList.addAll(result.getNewsClassifyArticle());
            }
            // Load-more pages add only govs rows; banner, modules and news items stay as page 1
            // left them.
            govsList.addAll(result.getGovsClassifyArticle());
            newsAdapter.notifyDataSetChanged();
            // More than two items fill the marquees, e.g. 5 items give 5 page pairs; two or fewer
            // are shown all at once in the static sort list.
            if (newsList.size() > 2){
                addHeaderScrollPages();
                upMarqueeOne.setVisibility(View.VISIBLE);
                upMarqueeTwo.setVisibility(View.VISIBLE);
                upMarqueeOne.setViews(headerViews);
                upMarqueeTwo.setViews(headerViews2);
                sortListView.setVisibility(View.GONE);
            }else {
                upMarqueeOne.setVisibility(View.GONE);
                upMarqueeTwo.setVisibility(View.GONE);
                sortAdapter.notifyDataSetChanged();
                sortListView.setVisibility(View.VISIBLE);
            }

        }
        // Section visibility is recomputed on every call, including when result is null.
        lineView.setVisibility(View.VISIBLE);
        if (newsList == null || newsList.size() == 0){
            newsListContainer.setVisibility(View.GONE);
        }else {
            newsListContainer.setVisibility(View.VISIBLE);
        }
        if (govsList == null || govsList.size() ==0){
            zwhContainer.setVisibility(View.GONE);
        }else {
            zwhContainer.setVisibility(View.VISIBLE);
        }

        if (topArticles == null || topArticles.size() == 0) {
            headlineGallery.setVisibility(View.GONE);
        } else {
            headlineGallery.setVisibility(View.VISIBLE);
            // bindTopBanner and, below, bindHeadModules rebuild their adapters on every call,
            // load-more included.
            bindTopBanner(topArticles);
        }

        if (headModules==null || headModules.size()==0) {
            zwhLayout.setVisibility(View.GONE);
        }else {
            bindHeadModules(headModules);
            zwhLayout.setVisibility(View.VISIBLE);
        }

        if (show) {
            // An empty refresh while online shows noContentView; offline it falls through, so the
            // list stays visible with whatever the lists hold and a toast.
            if (result==null || (topArticles.size() == 0 && headModules.size() == 0 && newsList.size() == 0 && govsList.size() == 0)) {
                if (NetworkUtil.isNetworkAvailable(getActivity())){
                    noContentView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    return;
                }
            }

        }
        noContentView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtil.makeText(getActivity(),R.string.bad_net).show();
        }
    }
    /**
     * Requests the server's update timestamp. On success it stores it, sets forceRefresh and
     * reloads page 1, so a cached page saved under another timestamp is fetched again; a failure
     * or null result only stops the refresh indicator.
     */
    private void fetchTimeStamp() {

        Map<String, Object> params = new HashMap<>();
        params.put("NewspaperGroupIdx", "8908");
        params.put("TypeValue", "0");
        params.put("Token", UserManager.getInstance().getSessionId());

        RequestManager.getInstance(getActivity()).getApiService()
                .getTimeStatemp("https://cmsapiv38.newsapp.example/api/Newspaper/GetUpdateTimeStamp", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(getActivity(), new ResultCallback<TimeStatempJsonResult>() {
                    @Override
                    protected void onFailure(Throwable throwable, boolean useCache) throws Exception {
                        refreshLayout.finishRefresh(100);
                    }

                    @Override
                    public void onSuccess(TimeStatempJsonResult result) {
                        if (result != null) {
                            timeStamp = result.getTimeStamp();
                            forceRefresh = true;
                            loadNews(true);
                        } else {
                            refreshLayout.finishRefresh(100);
                        }
                    }
                }));
    }

    /**
     * Splits the head modules into pages of five, one GridView per ViewPager page, and shows the
     * dot indicator only with two or more pages: 12 modules give ceil(12 / 5) = 3 pages with dots,
     * 4 modules give one page without.
     */
    private void bindHeadModules(List<YingtanMainResult.Heads> headModules) {

        gridViews.clear();
        //分页
        int pernum = 5;

        // Held as a double so the division keeps its fraction before Math.ceil rounds it up.
        double d_size = headModules.size();

        int fcount = (int) Math.ceil(d_size * 1.0 / pernum);
        if (fcount < 2) {
            dotLayout.setVisibility(View.GONE);
        } else {
            dotLayout.setVisibility(View.VISIBLE);
        }


        for (int i = 0; i < fcount; i++) {
            GridView gridView = (GridView) LayoutInflater.from(getContext()).inflate(R.layout.yingtan_gridview, viewPager, false);
            gridView.setNumColumns(pernum);
            // Each adapter gets the whole list together with its page index and page size, and
            // takes its own slice from them.
            final HomeServiceGridAdapter homeServiceGridAdapter = new HomeServiceGridAdapter(getActivity(), headModules, i, pernum);
            gridView.setAdapter(homeServiceGridAdapter);
            gridViews.add(gridView);
            homeServiceGridAdapter.setLoginChecker(new HomeServiceGridAdapter.LoginChecker() {
                @Override
                public boolean check(int requestCode, String url) {
                    // Records the tapped URL before the login check so onActivityResult can open
                    // it once a login returns.
                    linkUrl = url;
                    return ensureLoggedIn(requestCode);
                }
            });
        }
        viewPager.setAdapter(new GridPagerAdapter(gridViews));
        // One dot per page, using the same fcount as the pager.
        DotIndicatorUtil.setupDots(getContext(), viewPager, dotLayout, fcount);
    }
    /**
     * 加载天气信息
     */
    private void loadCityWeather() {
        // Prefers the located city and saves it as the weather city; otherwise falls back to the
        // saved weather city. The label is set right away, before the weather request returns.
        String city = "";
        if (UserManager.getLocationInfo().getCity() != null && UserManager.getLocationInfo().getCity().length() > 0) {
            loadWeatherByCity(UserManager.getLocationInfo().getCity());
            UserManager.getInstance().setWeatherCity(UserManager.getLocationInfo().getCity());
            city = UserManager.getLocationInfo().getCity();
        } else {
            loadWeatherByCity(UserManager.getInstance().getWeatherCity());
            city = UserManager.getInstance().getWeatherCity();
        }
        cityText.setText(city);
        cityText.setVisibility(View.VISIBLE);
    }
    /**
     * Looks up the city's code in the raw city properties resource, using a fixed fallback code
     * for names not listed, and requests the current weather for it. A successful response fills
     * the city label, temperature range and icon.
     */
    private void loadWeatherByCity(final String city) {
        Properties properties = new Properties();
        String code = "";
        try {
            InputStream cityStream = getResources().openRawResource(R.raw.city);
            try {
                // Properties.load(InputStream) reads the resource as ISO 8859-1, so city names in
                // it match only in that encoding or as unicode escapes.
                properties.load(cityStream);
            } finally {
                // Closed in finally so the stream is released even when load throws; an
                // IOException is swallowed and the request is still sent.
                cityStream.close();
            }
            code = properties.getProperty(city, "101290301");
            String url = "https://cmsapiv38.newsapp.example/api/Region/GetWeather?Id=" + code;
            properties.clear();
        } catch (IOException e) {
        }

        Map<String, Object> params = new HashMap<>();
        RequestManager.getInstance(getActivity()).getApiService().getCurrentWeather("https://cmsapiv38.newsapp.example/api/Region/GetWeather?Id=" + code).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver(getActivity(), new ResultCallback<NewCurrentWeatherResult>() {
            @Override
            protected void onFailure(Throwable throwable, boolean useCache) throws Exception {

            }

            @Override
            public void onSuccess(NewCurrentWeatherResult newCurrentWeatherResult) {
                // Only response code 0 updates the views; any other code, a null result or a
                // failure leaves the previous weather on screen.
                if (newCurrentWeatherResult != null && newCurrentWeatherResult.getCode() == 0) {
                    weatherIcon.setVisibility(View.VISIBLE);
                    String type = newCurrentWeatherResult.getData().getType();
                    String templow = newCurrentWeatherResult.getData().getTempLow();
                    String temphigh = newCurrentWeatherResult.getData().getTempHigh();
                    cityText.setText(city);
                    // The range is shown as low and high each followed by ℃; low "18" and high
                    // "25" display as 18℃~25℃.
                    tempText.setText(templow + "℃" + "~" + temphigh + "℃");
                    // 设置天气状态图标
                    if (type != null && type.length() > 0) {
                        // Types are compared with the app's string resources; any unmatched
                        // non-empty type gets the sunny icon, and an empty or null type leaves the
                        // icon unchanged.
                        if (type.equals(getResources().getString(R.string.baoyu))) { // 暴雨
                            weatherIcon.setImageResource(R.mipmap.heavy_rain_icon_big);
                        } else if (type.equals(getResources().getString(R.string.dayu))) { // 大雨
                            weatherIcon.setImageResource(R.mipmap.heavy_rain_icon);
                        } else if (type.equals(getResources().getString(R.string.zhongyu))) { // 中雨
                            weatherIcon.setImageResource(R.mipmap.moderate_rain_icon);
                        } else if (type.equals(getResources().getString(R.string.leizhengyu))) { // 雷阵雨
                            weatherIcon.setImageResource(R.mipmap.thunder_shower_icon);
                        } else if (type.equals(getResources().getString(R.string.zhyu))) { // 阵雨
                            weatherIcon.setImageResource(R.mipmap.showers);
                        } else if (type.equals(getResources().getString(R.string.xiaoyu))) { // 小雨
                            weatherIcon.setImageResource(R.mipmap.light_rain_icon);
                        } else if (type.equals(getResources().getString(R.string.yujiaxue))) { // 雨夹雪
                            weatherIcon.setImageResource(R.mipmap.sleet_icon);
                        } else if (type.equals(getResources().getString(R.string.yuyu))) {
                            weatherIcon.setImageResource(R.mipmap.moderate_rain_icon);
                        } else if (type.equals(getResources().getString(R.string.baoxue))) { // 暴雪
                            weatherIcon.setImageResource(R.mipmap.heavy_snow_big);
                        } else if (type.equals(getResources().getString(R.string.daxue))) { // 大雪
                            weatherIcon.setImageResource(R.mipmap.heavy_snow);
                        } else if (type.equals(getResources().getString(R.string.zhongxue))) { // 中雪
                            weatherIcon.setImageResource(R.mipmap.moderate_snow);
                        } else if (type.equals(getResources().getString(R.string.xiaoxuey))) { // 小雪
                            weatherIcon.setImageResource(R.mipmap.light_snow);
                        } else if (type.equals(getResources().getString(R.string.xuey))) { // 雪
                            weatherIcon.setImageResource(R.mipmap.moderate_snow);
                        } else if (type.equals(getResources().getString(R.string.taifen))) { // 台风
                            weatherIcon.setImageResource(R.mipmap.typhoon_icon);
                        } else if (type.equals(getResources().getString(R.string.duoyun))) { // 多云
                            weatherIcon.setImageResource(R.mipmap.cloudy_icon2);
                        } else if (type.equals(getResources().getString(R.string.yiny))) { // 阴
                            weatherIcon.setImageResource(R.mipmap.cloudy_icon2);
                        } else { // 其他天气
                            weatherIcon.setImageResource(R.mipmap.sunny_icon);
                        }
                    }
                }
            }
        }));
    }
    /**
     * Code 0 is the camera request from onClick; a grant opens the scanner just as the click would
     * have, while a denial or an empty result shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(getActivity(), CaptureActivity.class), scanRequestCode);
                getActivity().overridePendingTransition(R.anim.push_up_in,
                        R.anim.push_up_out);
            } else {
                ToastUtil.makeText(getActivity(), R.string.permission_camera_unusable).show();
            }
        }
    }
}
