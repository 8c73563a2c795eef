/*
 * Shows a service hall screen: a list of service groups under a header that holds a looping
 * headline gallery with dot indicators, an optional promo image and up to three tabs of service
 * links. Data arrives as one JSON result, taken from a local cache keyed by request URL plus
 * parameters when possible and otherwise fetched from the network. Each JSON string goes through
 * handleServiceJson, which stores fresh network data and passes the parsed result to renderResult.
 * Pull-to-refresh first asks the server for an update timestamp, stores it in shared fields, and
 * reruns the cache-or-network load with forceRefresh set. renderResult empties and refills the
 * shared lists that the list and header adapters read, then rebuilds the header from scratch.
 */
package com.dalteria.android.activity.other;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hdhz.hezisdk.views.HzSDKBannerView;
import com.dalteria.android.AheadNews2Application;
import com.dalteria.android.AppConstants;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.ArticleJumper;
import com.dalteria.android.activity.base.BaseNewActivity;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.activity.news.SearchNewsActivity;
import com.dalteria.android.activity.web.DefaultWeb;
import com.dalteria.android.creation.activity.CreationColumnActivity;
import com.dalteria.android.adapter.HeadlineBanner;
import com.dalteria.android.adapter.ServiceGroupAdapter;
import com.dalteria.android.adapter.YingtanServiceAdapter;
import com.dalteria.android.yintan.result.YingtanServiceResult;
import com.dalteria.android.yintan.result.YingtanServiceResult.ClassifyOne;
import com.dalteria.android.yintan.result.YingtanServiceResult.ClassifyTow;
import com.dalteria.android.yintan.result.YingtanServiceResult.Data;
import com.dalteria.android.yintan.result.YingtanServiceResult.ServiceImage;
import com.dalteria.android.bean.dao.CacheDao;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.bean.news.CacheData;
import com.dalteria.android.bean.news.ServiceLink;
import com.dalteria.android.bean.news.TimeStatempJsonResult;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.BannerImageLoader;
import com.dalteria.android.util.DensityUtil;
import com.dalteria.android.util.ImageLoader;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.util.ScreenUtil;
import com.dalteria.android.weiget.DefineGirdView;
import com.dalteria.android.weiget.MyGallery;
import com.dalteria.android.weiget.NavigationBar;
import com.dalteria.android.weiget.ToastUtil;
import com.dalteria.android.weiget.immersion.ImmersionBar;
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

/**
 * Network results are observed on the main thread, so the fields below are read and written by
 * callbacks and renders on that one thread.
 */
public class YingtanServiceActivity extends BaseNewActivity {

	private LinearLayout extraContainer;

	/**
	 * Headline articles, cleared and refilled by renderResult; the dot adapter takes its count
	 * from this list, so the dot count follows it.
	 */
	private List<Article> topArticles = new ArrayList<>();
	/**
	 * Same list object handed to the ServiceGroupAdapter in initViews; renderResult changes it in
	 * place and then notifies the adapter, so replacing the reference would cut the adapter off
	 * from new data.
	 */
	private List<Data> dataList = new ArrayList<>();
	private List<ClassifyTow> classifyList = new ArrayList<>();
	/**
	 * True when the JSON being handled came from the cache; handleServiceJson reads it to skip
	 * writing that JSON back.
	 */
	private Boolean useCache = true;
	private CacheDao cacheDao = null;
	/**
	 * Cache lookup key: a URL followed by the Gson form of the request parameters, so it changes
	 * whenever timeStamp changes.
	 */
	private String cacheKeyUrl;
	/**
	 * Server update timestamp, empty until a timestamp request succeeds; it is both a request
	 * parameter and part of the cache key.
	 */
	private String timeStamp = "";
	/**
	 * Set by a successful timestamp request and cleared by the next cached load, so only that load
	 * compares the cache against the server timestamp.
	 */
	private Boolean forceRefresh = false;
	private AheadNews2Application app;
	private Gson gson;

	private NavigationBar navigationBar;
	private MyGallery headlineGallery;
	private GridView dotGrid;
	private HeadlineAdapter headlineAdapter;
	private DotAdapter dotAdapter;
	private View emptyView;
	private SmartRefreshLayout refreshLayout;
	private LayoutInflater inflater;
	private DefineGirdView serviceGrid;
	private TextView backHallButton;
	private FrameLayout titleBackground;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yingtan_service_activity);
		app = (AheadNews2Application) getApplication();
		try {
			// The DAO is built before initViews because initViews calls loadData, which queries it
			// at once.
			cacheDao = new CacheDao(getHelper());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		gson = new Gson();
		initViews();
	}

	private TextView backButton;

	/**
	 * Wires the title bar, both back buttons and the service list, renders cached data if there is
	 * any, then starts a refresh.
	 */
	private void initViews() {
		titleBackground = (FrameLayout) findViewById(R.id.title_bg);
		titleBackground.setBackgroundColor(Color.parseColor(themeColor));
		backHallButton = (TextView) findViewById(R.id.back_hall);
		refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
		backHallButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// android 4.4 及以上为状态栏留出边距
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// The back-to-hall button gets a fixed 30 dp square and is pushed down by the status
			// bar height plus 8 dp, 10 dp from the left, so it is not covered by a translucent
			// status bar.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(this, 30), DensityUtil.dip2px(this, 30));
			int statusBar = ScreenUtil.getStatusBarHeight(this);
			int top = statusBar + DensityUtil.dip2px(this, 8);
			params.setMargins(DensityUtil.dip2px(this, 10), top, 0, 0);
			backHallButton.setLayoutParams(params);
		}
		backButton = (TextView) findViewById(R.id.back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		emptyView = findViewById(R.id.no_content);
		listView = (ListView) findViewById(R.id.listview);
		// The adapter reads dataList directly; later renders only notify it.
		listAdapter = new ServiceGroupAdapter(YingtanServiceActivity.this, dataList);
		listView.setAdapter(listAdapter);
		// Before the adapter opens a link it asks this checker; the URL is remembered first so
		// onActivityResult can open it after a login started by ensureLoggedIn.
		listAdapter.setLoginChecker(new ServiceGroupAdapter.LoginChecker() {
			@Override
			public boolean checkLogin(int requestCode, String url) {
				selectedUrl = url;
				return ensureLoggedIn(requestCode);
			}
		});
		// A cache hit renders here at once, so content can appear before the refresh below
		// finishes.
		loadData();
		refreshLayout.autoRefresh();

		// A refresh never reloads directly; it fetches the server timestamp, and only that
		// request's success path calls loadData again.
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshlayout) {
				requestTimeStamp();
			}
		});
	}

	private View headerView;
	private FrameLayout bannerContainer;
	private Banner banner;
	private ImageView serviceImageView;
	private ListView listView;
	private ServiceGroupAdapter listAdapter;
	private View divider;
	private View bottomDivider;
	private TextView titleText;
	private LinearLayout itemContainer;
	private ServiceImage serviceImage;

	/**
	 * Inflates a new header on each call and points every header field at the new views; it also
	 * sets inflater, which setHeadGallery passes on, so this has to run before setHeadGallery.
	 */
	private View createHeaderView() {
		inflater = LayoutInflater.from(this); // 此处需要先初始化inflate对象。
		headerView = LayoutInflater.from(this).inflate(R.layout.yingtan_service_header, null);

		banner = (Banner) headerView.findViewById(R.id.bannerview);
		bannerContainer = (FrameLayout) headerView.findViewById(R.id.fl_view);
		headlineGallery = (MyGallery) headerView.findViewById(R.id.headline_gallery);
		dotGrid = (GridView) headerView.findViewById(R.id.dot_grid);
		headlineAdapter = new HeadlineAdapter();
		dotAdapter = new DotAdapter();
		divider = headerView.findViewById(R.id.line);
		serviceImageView = (ImageView) headerView.findViewById(R.id.iv_service);
		titleText = (TextView) headerView.findViewById(R.id.tv_title);
		itemContainer = (LinearLayout) headerView.findViewById(R.id.linear_item);
		ImageView lineTag = (ImageView) headerView.findViewById(R.id.line_tag);
		lineTag.setColorFilter(Color.parseColor(themeColor));

		TextView searchView = (TextView) headerView.findViewById(R.id.search);
		searchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent search = new Intent(YingtanServiceActivity.this, SearchNewsActivity.class);
				// The search screen gets type "7", the same TypeValue the timestamp request sends.
				search.putExtra("NEWS_TYPE", "7");
				startActivity(search);
			}
		});
		navigationBar = (NavigationBar) headerView.findViewById(R.id.linear_add_service);
		serviceGrid = (DefineGirdView) headerView.findViewById(R.id.gridview);
		bottomDivider = headerView.findViewById(R.id.line1);
		return headerView;
	}

	/**
	 * Fills the tab strip and service grid from a top-level classify: tabs come from its
	 * second-level entries, and the grid shows the links of whichever tab is selected.
	 */
	private void bindClassify(final ClassifyOne classify) {
		titleText.setText(classify.getServiceArticleType().getSerTypeName());
		// Tab 0 starts selected, matching the grid adapter set below from the first second-level
		// entry.
		navigationBar.setSelectedIndex(0).setSelectedColor(themeColor).setNormalColor("#777777").setSelectedBgColor("#ffffff").setNormalBgColor("#e7ebeb");
		navigationBar.setOnTabSelectedListener(new NavigationBar.OnTabSelectedListener() {
			@Override
			public void onTabSelected(int position) {
				List<ClassifyTow> listType = classify.getServiceLink();
				// Each tab switch replaces the grid adapter with one for that entry's links.
				serviceGrid.setAdapter(new YingtanServiceAdapter(YingtanServiceActivity.this, listType.get(position).getServiceLinklist()));
			}

			@Override
			public void onTabReselected(int position) {

			}
		});
		// At most three tabs are added: with five second-level entries dataSize is 3, and entries
		// 3 and 4 get no tab. The same image file is passed for both image arguments of each tab.
		int dataSize = classify.getServiceLink().size() > 3 ? 3 : classify.getServiceLink().size();
		for (int i = 0; i < dataSize; i++) {
			ClassifyTow classifyTow = classify.getServiceLink().get(i);
			navigationBar.addTab(classifyTow.getDetail(), classifyTow.getImageFile(), classifyTow.getImageFile());
		}
		navigationBar.build();
		List<ClassifyTow> list = classify.getServiceLink();
		// With a null or empty list no grid adapter is set, so the grid stays empty.
		if (list != null && list.size() != 0) {
			serviceGrid.setAdapter(new YingtanServiceAdapter(YingtanServiceActivity.this, list.get(0).getServiceLinklist()));
		}
		serviceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// A link with a non-empty URL opens in the web screen; otherwise it opens as a
				// column, identified by its id, name and type value.
				ServiceLink link = (ServiceLink) arg0.getItemAtPosition(arg2);
				if (link != null) {
					if (link.getUrl() != null && !link.getUrl().equals("")) {
						Intent intent = new Intent(YingtanServiceActivity.this, DefaultWeb.class);
						intent.putExtra("INTENT_LINK_URL", link.getUrl());
						startActivity(intent);
					} else {
						Intent intent = new Intent(YingtanServiceActivity.this, CreationColumnActivity.class);
						intent.putExtra("columngetId", link.getId());
						intent.putExtra("titlename", link.getDetail());
						intent.putExtra("typevalue", link.getTypeValue());
						startActivity(intent);
					}
				}
			}
		});
	}

	/***
	 * 头部轮播
	 */
	public void setHeadBanner(final List<Article> topArticles) {
		// Builds parallel image and title lists, one entry per article in order, so a banner
		// position maps straight back to an index in topArticles.
		List<String> imageUrls = new ArrayList<>();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < topArticles.size(); i++) {
			String imgUrl = topArticles.get(i).getImgSrc();
			// Relative image paths get a fixed host prefixed; paths already starting with "http"
			// pass unchanged.
			if (!imgUrl.startsWith("http")) {
				imgUrl = "https://cmsv3.newsportal.example" + imgUrl;
			}
			imageUrls.add(imgUrl);
			titles.add(topArticles.get(i).getTitle());
		}

		// Auto-plays, moving to the next slide every 4000 ms.
		banner.setImages(imageUrls).isAutoPlay(true).setBannerTitles(titles).setBannerStyle(5).setImageLoader(new BannerImageLoader())
				.setDelayTime(4000).start();

		banner.setOnBannerListener(new OnBannerListener() {
			@Override
			public void OnBannerClick(int position) {
				// Indexes the list passed in, which the click listener captured, not the field.
				Article article = topArticles.get(position);
				if (article != null) {
					new ArticleJumper(article, YingtanServiceActivity.this, "", 0L).jump();
				}
			}
		});
	}

	/**
	 * Adapter for a looping headline gallery: with two or more articles it reports 5000 items and
	 * folds each position back onto the articles by modulo.
	 */
	private class HeadlineAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// 5000 positions let the gallery scroll a long way while cycling through a few
			// articles; one article gives exactly one item, and an empty or null list gives none.
			if (topArticles != null && topArticles.size() > 1) {
				return 5000;
			}
			if (topArticles != null && topArticles.size() == 1) {
				return 1;
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			// Folds a position onto the list by modulo, e.g. with 3 articles position 7 gives 7 %
			// 3 = 1; positions below the size are returned as is and are already valid indices.
			if (position > 0 && position >= topArticles.size() && topArticles.size() > 0) {
				return position % topArticles.size();
			}
			return position;
		}

		@Override
		public long getItemId(int position) {
			if (position > 0 && position >= topArticles.size() && topArticles.size() > 0) {
				return position % topArticles.size();
			}
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(YingtanServiceActivity.this).inflate(R.layout.news_headline_item, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.headline_image);
				viewHolder.titleView = (TextView) convertView.findViewById(R.id.headline_text);
				viewHolder.bannerView = (HzSDKBannerView) convertView.findViewById(R.id.banner);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (topArticles != null && topArticles.size() > 0) {
				// getItem returns a boxed int, so its string form parses back into the article
				// index.
				Article article = topArticles.get(Integer.parseInt(this.getItem(position).toString()));
				if (article != null) {
					// 首先设置默认图片
					viewHolder.imageView.setImageResource(R.mipmap.default_image);
					String imgUrl = article.getImgSrc();
					if (!imgUrl.startsWith("http")) {
						imgUrl = "https://cmsv3.newsportal.example" + imgUrl;
					}
					viewHolder.titleView.setText(article.getTitle());
					// The default image set above stays until this load replaces it, so a recycled
					// view does not show the previous article's picture.
					ImageLoader.loadImage(imgUrl, viewHolder.imageView,R.mipmap.default_image,0,true);
				}
			}
			return convertView;
		}

		private class ViewHolder {
			public ImageView imageView;
			public TextView titleView;
			public HzSDKBannerView bannerView;
		}
	}

	/**
	 * Draws one 4 dp dot per headline article, red for the gallery's selected article and white
	 * for the rest.
	 */
	private class DotAdapter extends BaseAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (null == convertView) {
				convertView = new ImageView(YingtanServiceActivity.this);
				int size = DensityUtil.dip2px(YingtanServiceActivity.this, 4);
				convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			}

			// The gallery position runs past the article count, so it is folded like the headline
			// positions: with 3 articles and position 7, dot 1 is red. getView runs only when
			// getCount is above zero, so the divisor is not zero.
			int selIndex = headlineGallery.getSelectedItemPosition() % topArticles.size();
			if (selIndex == position) {
				convertView.setBackgroundResource(R.mipmap.point_red);
			} else {
				convertView.setBackgroundResource(R.mipmap.point_white);
			}
			return convertView;
		}

		@Override
		public int getCount() {
			if (topArticles != null && topArticles.size() > 0) {
				return topArticles.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
	}

	private int galleryCount = 0;

	/***
	 * 头部滚动
	 */
	public void setHeadGallery(final List<Article> topArticles) {
		// Article count recorded at the last gallery setup.
		galleryCount = topArticles.size();
		AppConstants.isSyncEnabled = true;
		// The gallery's adapter and click gating come from HeadlineBanner; the inflater passed
		// here is the one createHeaderView set.
		HeadlineBanner headlineBanner = new HeadlineBanner(topArticles, this, inflater, "", 0L);
		HeadlineBanner.HeadlineAdapter galleryAdapter = headlineBanner.new HeadlineAdapter();
		headlineGallery.setAdapter(galleryAdapter);
		// Gallery taps that HeadlineBanner handles go through IsLogin, which starts the login
		// screen and returns false when no session exists.
		headlineBanner.setBannerCallback(new HeadlineBanner.BannerCallback() {
			@Override
			public boolean canHandleClick() {
				return IsLogin();
			}
		});
		headlineGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Redraws the dots so the red one follows the selection.
				dotAdapter.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		headlineGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Folds the gallery position back onto the list, the same way the adapters do.
				if (position >= topArticles.size()) {
					position %= topArticles.size();
				}
				Article article = topArticles.get(position);
				if (article != null) {
					new ArticleJumper(article, YingtanServiceActivity.this, "", 0L).jump();
				}
			}
		});

		// One column per dot keeps all dots on a single row.
		dotGrid.setNumColumns(dotAdapter.getCount());
		dotGrid.setAdapter(dotAdapter);
		updateGridWidth();
	}

	/**
	 * Sets the dot row to 9 dp per dot, e.g. 5 articles give 45 dp, then redraws the dots.
	 */
	private void updateGridWidth() {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dotGrid.getLayoutParams();
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		dotGrid.measure(w, h);
		int width = dotGrid.getMeasuredWidth();
		params.width = DensityUtil.dip2px(YingtanServiceActivity.this, dotAdapter.getCount() * 9);
		dotGrid.setLayoutParams(params);
		dotGrid.invalidate();
		dotAdapter.notifyDataSetChanged();
	}

	private void loadData() {
		loadFromCacheOrNetwork();
	}

	/****
	 * 加载数据,该方法会检测是否有缓存和更新,如果有更新或者无缓存则进行网络请求。
	 */
	private void loadFromCacheOrNetwork() {
		String json = "";
		Map<String, Object> params = new HashMap<>();
		// The current timestamp goes in as "t", so once a new server timestamp arrives the cache
		// is looked up under a new key.
		params.put("Nid", "8908");
		params.put("t", timeStamp);
		cacheKeyUrl = "https://cmswebv38.newsportal.example/api/Article/Index" + gson.toJson(params);
		CacheData cacheData = cacheDao.queryData(cacheKeyUrl);
		// Three paths: cached and not forced uses the cache; cached and forced uses the cache only
		// if its stored timestamp matches the server's and fetches otherwise; nothing cached
		// fetches.
		if (cacheData != null) {
			if (forceRefresh) {
				forceRefresh = false;
				if (isTimeStampSame(cacheData.getTimeStamp())) {
					useCache = true;
					json = cacheData.getJson();
				} else {
					useCache = false;
					// useCache is false here so handleServiceJson will store the fetched JSON.
					requestServiceLinks(params);
				}
			} else {
				useCache = true;
				json = cacheData.getJson();
			}
		} else {
			useCache = false;
			requestServiceLinks(params);
		}
		// When a fetch was started instead, rendering happens later in its callback.
		if (useCache) {
			handleServiceJson(json);
		}
	}

	/*****
	 * 网络请求数据
	 */
	private void requestServiceLinks(Map<String, Object> params) {
		// Runs on an IO thread and delivers on the main thread; the parameters are the same map
		// that built the cache key.
		RequestManager.getInstance(this).getApiService().getRawJson("https://cmswebv38.newsportal.example/api/ServiceLinkApi/Index", params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RequestObserver(this, new ResultCallback<JsonObject>() {
					@Override
					public void onSuccess(JsonObject result) {
						handleServiceJson(result.toString());
					}

					@Override
					protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
						// On failure only the refresh indicator stops; whatever was rendered
						// before stays on screen.
						refreshLayout.finishRefresh(100);
					}
				}));
	}

	/****
	 * 处理数据，把缓存数据存到数据库并渲染数据到界面
	 */
	private void handleServiceJson(String json) {
		// The refresh indicator stops whether or not the JSON is usable; a null or empty string
		// renders nothing and changes no state.
		refreshLayout.finishRefresh(100);
		if (json != null && json.length() > 0) {
			// Only network data is written, never JSON just read from the cache. The entry records
			// the timestamp it was fetched under, which isTimeStampSame compares on a later forced
			// load.
			if (!useCache) {
				CacheData cacheData = new CacheData();
				cacheData.setKey(cacheKeyUrl);
				cacheData.setAddTime("");
				cacheData.setClassifyName(getString(R.string.service_hall));
				cacheData.setTimeStamp(timeStamp);
				cacheData.setJson(json);
				try {
					// A failed write is only logged; the data still renders.
					cacheDao.createOrUpdate(cacheData);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			renderResult(gson.fromJson(json, YingtanServiceResult.class));
		}
	}

	/****
	 * 请求时间戳，判断是否需要加载网络数据
	 */
	private void requestTimeStamp() {
		Map<String, Object> tsparams = new HashMap<>();
		tsparams.put("NewspaperGroupIdx", "8908");
		tsparams.put("TypeValue", "7");
		// Token is the current session id, which can be null when nobody is logged in.
		tsparams.put("Token", UserManager.getInstance().getSessionId());
		RequestManager.getInstance(this).getApiService().getTimeStatemp("https://cmsapiv38.newsportal.example/api/Newspaper/GetUpdateTimeStamp", tsparams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RequestObserver(this, new ResultCallback<TimeStatempJsonResult>() {
					@Override
					public void onSuccess(TimeStatempJsonResult result) {
						if (result != null) {
							timeStamp = result.getTimeStamp();
							forceRefresh = true;
							loadData();
						} else {
							// A null result stops the indicator without reloading.
							refreshLayout.finishRefresh(100);
						}
					}

					@Override
					protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
						refreshLayout.finishRefresh(100);
					}
				}));
	}

	/****
	 * 判断数据库缓存时间戳与服务端缓存时间戳是否相同
	 * 
	 * @param dataTimeStamp
	 * @return true 相同 false 不同
	 */
	private boolean isTimeStampSame(String dataTimeStamp) {
		// A missing or empty server timestamp counts as a match, so the cache is kept; otherwise
		// the strings must be equal, e.g. stored "A" against server "A" is true and against "B" is
		// false.
		if (timeStamp == null || timeStamp.equals("") || dataTimeStamp.equals(timeStamp)) {
			return true;
		}
		return false;
	}

	/***
	 * 解析数据并绑定布局
	 */
	private void renderResult(YingtanServiceResult result) {
		// Shared lists are emptied first, so a null result leaves nothing to show and can bring up
		// the empty view below.
		topArticles.clear();
		classifyList.clear();
		dataList.clear();
		serviceImage = null;
		emptyView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);

		if (result != null) {
			List<Data> list = result.getData();
			topArticles.addAll(result.getTopArticle());
			if (result.getClassFiysHall() != null) {
				classifyList.addAll(result.getClassFiysHall().getServiceLink());
			}
			dataList.addAll(list);
			serviceImage = result.getServiceImage();

			// When the top-level type's isShow is 0 the title bar is hidden, and a floating back
			// button over a transparent status bar takes its place.
			if (result.getClassFiysHall() != null && result.getClassFiysHall().getServiceArticleType().getIsShow() == 0) {// 栏目大类不显示
				backHallButton.setVisibility(View.VISIBLE);
				titleBackground.setVisibility(View.GONE);
				ImmersionBar.with(this).transparentStatusBar().transparentNavigationBar().statusBarDarkFont(true, 0.2f).init();
			} else {// 显示
				backHallButton.setVisibility(View.GONE);
				titleBackground.setVisibility(View.VISIBLE);
				initStatueBarColor(R.id.title_bg, themeColor, false);
			}
			// The old header is removed before a new one is added, so repeated renders keep
			// exactly one header in the list.
			if (headerView != null) {
				listView.removeHeaderView(headerView);
			}
			listView.addHeaderView(createHeaderView());
			listAdapter.notifyDataSetChanged();
		}

		// Skipped only while no header has been built yet, i.e. when every render so far had a
		// null result.
		if (headerView != null) {

			if (topArticles == null || topArticles.size() == 0) {
				banner.setVisibility(View.GONE);
				bannerContainer.setVisibility(View.GONE);
			} else {
				// Headlines use only the gallery here; the Banner widget stays hidden.
				banner.setVisibility(View.GONE);
				bannerContainer.setVisibility(View.VISIBLE);
				setHeadGallery(topArticles);
			}

			// The click handler is attached whenever image data exists, even when the view is
			// hidden.
			if (serviceImage != null) {
				if (result.getServiceImage().getIsShow() == 1) {
					serviceImageView.setVisibility(View.VISIBLE);
					ImageLoader.loadImage(result.getServiceImage().getImageUrl(),serviceImageView,R.mipmap.default_image,0,true);
				} else {
					serviceImageView.setVisibility(View.GONE);
				}
				serviceImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reads the field at click time, so it follows the latest render.
						if (serviceImage.getHttpUrl() != null && serviceImage.getHttpUrl().length() != 0) {
							Intent intent = new Intent(YingtanServiceActivity.this, DefaultWeb.class);
							intent.putExtra("INTENT_LINK_URL", serviceImage.getHttpUrl());
							startActivity(intent);
						} else {
							ToastUtil.makeText(YingtanServiceActivity.this, R.string.be_exploiting_function).show();
						}
					}
				});
			} else {
				serviceImageView.setVisibility(View.GONE);
			}
			if (result == null || result.getClassFiysHall() == null || classifyList == null || classifyList.size() == 0) {
				itemContainer.setVisibility(View.GONE);
			} else {
				itemContainer.setVisibility(View.VISIBLE);
				bindClassify(result.getClassFiysHall());
			}

			// The divider between gallery and promo image shows only when both are visible.
			if (bannerContainer.getVisibility() == View.VISIBLE && serviceImageView.getVisibility() == View.VISIBLE) {
				divider.setVisibility(View.VISIBLE);
			} else {
				divider.setVisibility(View.GONE);
			}
			if (dataList.size() == 0) {
				bottomDivider.setVisibility(View.GONE);
			} else {
				bottomDivider.setVisibility(View.VISIBLE);
			}
		}

		// 当轮播图，栏目分类，列表数据为空且网络正常的时候，显示空界面，当无网络时显示网络错误
		if (result == null || ((topArticles == null || topArticles.size() == 0) && (result.getClassFiysHall() == null || classifyList == null || classifyList.size() == 0)
				&& (dataList == null || dataList.size() == 0) && (serviceImage == null || serviceImage.getIsShow() == 0)) && NetworkUtil.isNetworkAvailable(this)) {
			// A promo image with isShow 1 alone is enough to keep the list visible.
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		// The bad-network toast appears on every render without connectivity, including renders
		// from the cache.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.makeText(this, R.string.bad_net).show();
		}
	}

	/**
	 * Link remembered by the adapter's login check and opened by onActivityResult after login.
	 */
	private String selectedUrl;

	/***
	 * 登录检测
	 */
	private boolean ensureLoggedIn(final int requestCode) {
		// A null or empty session id counts as logged out: login starts under the caller's request
		// code, and false tells the adapter not to open the link now.
		if (UserManager.getInstance().getSessionId() == null || UserManager.getInstance().getSessionId().length() <= 0) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, requestCode);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 0 with result code 6 opens the remembered link; other results,
		// including IsLogin's code 101, do nothing here.
		if (requestCode == 0 && 6 == resultCode) {
			// Logged in successfully: open the selected link
			Intent intent = new Intent(this, DefaultWeb.class);
			// A URL containing "#IsLogin" opens unchanged; any other gets "&Token=" and the
			// session id appended, e.g. "...?a=1" becomes "...?a=1&Token=" plus the id.
			if (selectedUrl.contains("#IsLogin") && selectedUrl.indexOf("#IsLogin") != -1) {
				intent.putExtra("INTENT_LINK_URL", selectedUrl);
			} else {
				intent.putExtra("INTENT_LINK_URL", selectedUrl + "&Token=" + UserManager.getInstance().getSessionId());
			}
			startActivity(intent);
		}
	}

	/****
	 * 判断是否登陆
	 */
	public boolean IsLogin() {
		// Same session check as ensureLoggedIn, but with fixed request code 101, which
		// onActivityResult does not act on.
		if (UserManager.getInstance().getSessionId() == null || UserManager.getInstance().getSessionId().length() <= 0) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, 101);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			return false;
		}
		return true;
	}
}
