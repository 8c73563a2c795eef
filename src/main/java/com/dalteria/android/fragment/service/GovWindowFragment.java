/*
 * Shows a page of categorized service links above a paged article list, each filled either from a
 * local cache table or from the network. The cache key is the endpoint plus the JSON-serialized
 * parameters. onActivityCreated wires the views and listeners, starts the refresh layout, then
 * loads link categories and the first article page from cache where possible. A pull-refresh first
 * fetches an update timestamp: cache rows whose stored timestamp differs are refetched, and every
 * network result is written back with the current timestamp. Link categories are also mirrored
 * into the service-type and service-link tables, and tapping a link opens a web page, a login
 * screen or a classify list.
 */
package com.dalteria.android.fragment.service;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.ArticleJumper;
import com.dalteria.android.activity.TransactionMainTabAct;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.activity.news.ModeNewActivity;
import com.dalteria.android.activity.web.WebServiceActivity;
import com.dalteria.android.adapter.ArticleListAdapter;
import com.dalteria.android.bean.LinkSortResult;
import com.dalteria.android.bean.ReArticleList;
import com.dalteria.android.bean.dao.CacheDao;
import com.dalteria.android.bean.dao.ServiceArticleTypeDao;
import com.dalteria.android.bean.dao.ServiceLinkDao;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.bean.news.CacheData;
import com.dalteria.android.bean.news.ClassifyInfo;
import com.dalteria.android.bean.news.ClassifyList;
import com.dalteria.android.bean.news.ServiceArticleType;
import com.dalteria.android.bean.news.ServiceLink;
import com.dalteria.android.bean.news.TimeStatempJsonResult;
import com.dalteria.android.fragment.base.BaseFragment;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.ImageLoader;
import com.dalteria.android.util.LogUtil;
import com.dalteria.android.util.ScreenUtil;
import com.dalteria.android.weiget.DefineGirdView;
import com.dalteria.android.weiget.DefineListview;
import com.dalteria.android.weiget.MediaController;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GovWindowFragment extends BaseFragment implements View.OnClickListener, ArticleListAdapter.ArticleListCallback {

	/**
	 * Tag passed to LogUtil.d when openClassify logs each returned column name.
	 */
	public static final String LOG_TAG = " ZhengqiActivity";
	public static final String EMPTY_TAG = null;

	/**
	 * Sent as ClassifyIdx in every article request, so it is also part of the article cache key.
	 */
	private int classifyIdx = 0;
	/**
	 * Set to the news string in onCreate and passed to ArticleJumper for every tapped article.
	 */
	private String title = "";

	/**
	 * Rebuilt and rebound by handleArticles each time a response carries top articles.
	 */
	private ArticleListAdapter topAdapter;
	private List<Article> topArticles = new ArrayList<Article>();

	/**
	 * Created once in initViews over articleList, so articleList must be changed in place
	 * (clear/addAll), never replaced, or the adapter would stop seeing updates.
	 */
	private ArticleListAdapter footAdapter;
	private List<Article> articleList = new ArrayList<Article>();

	private RelativeLayout titleBar;
	private RelativeLayout noContentView;
	private SmartRefreshLayout refreshLayout;

	/**
	 * Wraps linkSortList by reference; handleLinkTypes and loadLinksFromDb change that list and
	 * then notify this adapter.
	 */
	private SortAdapter sortAdapter;

	private List<LinkSortResult.Data> linkSortList = new ArrayList<LinkSortResult.Data>();

	private ClassifyList classifyList = new ClassifyList();
	/**
	 * Parallel lists filled by openClassify: index i in each refers to the same ClassifyInfo.
	 */
	private ArrayList<Integer> columnIds = new ArrayList<Integer>();
	private ArrayList<String> columnNames = new ArrayList<String>();
	private ArrayList<String> columnUrls = new ArrayList<String>();

	private Long parentId;
	/**
	 * Holds the id of the last tapped link that has no URL, passed to openClassify as its type id.
	 */
	private long typeId;

	private String searchUrl;
	private String urlWithToken;
	private String mThemeColor;

	private DefineListview topListView;
	private DefineListview footListView;
	private DefineListview listView;

	private SharedPreferences preferences;
	private ServiceLinkDao serviceLinkDao;
	private ServiceArticleTypeDao serviceArticleTypeDao;

	/**
	 * Cache key of the current article page, set by loadArticles and restored by requestArticles
	 * before handleArticles stores a network result under it.
	 */
	private String requestUrl;
	private String linkTypesUrl;
	/**
	 * Shared by the article and link loaders: set just before the handle methods run and read
	 * there to decide whether the result came from the network and must be written to the cache.
	 */
	private Boolean fromCache = true;
	private CacheDao cacheDao = null;
	/**
	 * Empty until a pull-refresh succeeds; while empty, timeStampMatches treats every cache row as
	 * current.
	 */
	private String timeStamp = "";
	/**
	 * Becomes true on the first successful timestamp fetch; only loadArticles consults it.
	 */
	private Boolean timeStampReceived = false;

	private Gson gson;
	private ImageView backButton;
	/**
	 * 1-based page number for the article request; reset to 1 on pull refresh and bumped by
	 * load-more.
	 */
	private int pageIndex;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && 6 == resultCode) {
			Intent intent = new Intent(getActivity(), WebServiceActivity.class);
			if (pendingLoginUrl.contains("#IsLogin") && pendingLoginUrl.indexOf("#IsLogin") != -1) {
				intent.putExtra("INTENT_LINK_URL", pendingLoginUrl);
			} else {
				intent.putExtra("INTENT_LINK_URL", pendingLoginUrl + "&Token=" + UserManager.getInstance().getSessionId());
			}
			startActivity(intent);
		}
	}

	/**
	 * Set only when a login-required link was tapped while logged out; read once the login result
	 * arrives.
	 */
	private String pendingLoginUrl;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mThemeColor = UserManager.getInstance().getThemeColor();

		title = getString(R.string.news);
		gson = new Gson();
		try {
			serviceLinkDao = new ServiceLinkDao(getDbHelper());
			serviceArticleTypeDao = new ServiceArticleTypeDao(getDbHelper());
			cacheDao = new CacheDao(getDbHelper());
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.zhenqi_activity,container,false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// initViews must run first because bindListeners and the loaders use the views it looks
		// up. The two loaders then run cache-first, since no timestamp has been fetched yet.
		super.onActivityCreated(savedInstanceState);
		this.initViews();
		this.bindListeners();
		this.initRefresh();
		this.loadLinkTypes();
		this.loadArticles(true);

	}

	private void initViews() {
		titleBar = getView().findViewById(R.id.title_bg);
		// The theme color string must be in a format Color.parseColor accepts, such as "#RRGGBB".
		titleBar.setBackgroundColor(Color.parseColor(mThemeColor));
		// The title bar is hidden only when the argument isShowTitle is present and false; with no
		// arguments or no such key it stays visible.
		if (getArguments() != null) {
			if (getArguments().containsKey("isShowTitle")) {
				if (!getArguments().getBoolean("isShowTitle")) {
					titleBar.setVisibility(View.GONE);
				}
			}
		}
		topListView = getView().findViewById(R.id.create_toplist);
		footListView = getView().findViewById(R.id.footlist);
		footAdapter = new ArticleListAdapter(getActivity(), articleList, true, true);
		footListView.setAdapter(footAdapter);
		listView = getView().findViewById(R.id.list_view);
		backButton = getView().findViewById(R.id.listsr);
		backButton.setOnClickListener(this);
		// The back button is hidden when the fragment is hosted inside TransactionMainTabAct.
		if (getActivity() instanceof TransactionMainTabAct) {
			backButton.setVisibility(View.GONE);
		}
		noContentView = getView().findViewById(R.id.no_content);
		// The empty-state view is sized to the full screen width and three quarters of the screen
		// height, e.g. a 1080x1920 screen gives 1080x1440.
		noContentView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(getActivity()), ScreenUtil.getScreenHeight(getActivity()) * 3 / 4));
	}

	/**
	 * 下拉刷新时重新获取时间戳，上拉加载下一页。
	 */
	public void initRefresh() {
		// A pull down calls refreshData, which fetches a new timestamp before reloading; a pull up
		// calls loadArticles(false) for the next page.
		refreshLayout = getView().findViewById(R.id.refresh_view);
		refreshLayout.autoRefresh();
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				refreshData();
			}

		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				loadArticles(false);
			}
		});
	}

	/**
	 * Ends the refresh animation after a 100 ms delay; used from both handle methods and the
	 * failure paths.
	 */
	private void finishRefresh() {
		refreshLayout.finishRefresh(100);
	}

	private void finishLoadMore() {
		refreshLayout.finishLoadMore(100);
	}

	/**
	 * Fetches the server's update timestamp for this newspaper group. On a non-null body it stores
	 * the timestamp, sets timeStampReceived and reloads both link types and page 1, so their cache
	 * rows are now compared against the new value. A null body only ends the refresh.
	 */
	private void refreshData() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("NewspaperGroupIdx", "8908");

		params.put("TypeValue", 10);
		params.put("Token", UserManager.getInstance().getSessionId());

		RequestManager
				.getInstance(getActivity())
				.getApiService()
				.getTimeStatemp("https://cmsapi.example/api/Newspaper/GetUpdateTimeStamp", params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RequestObserver(getActivity(), new ResultCallback<TimeStatempJsonResult>() {
					@Override
					public void onSuccess(TimeStatempJsonResult resultBody) {
						if (resultBody != null) {
							timeStamp = resultBody.getTimeStamp();
							timeStampReceived = true;
							loadLinkTypes();
							loadArticles(true);
						} else {
							//空的时间戳数据
							finishRefresh();
						}
					}

					@Override
					protected void onFailure(Throwable e, boolean wasParsed) throws Exception {
						refreshLayout.finishRefresh(100);
					}
				}));
	}

	/**
	 * An empty or null current timestamp counts as a match, so cache rows are used. Otherwise it
	 * needs exact string equality: current "A" with cached "A" gives true; cached "B" gives false
	 * and forces a network fetch.
	 */
	private boolean timeStampMatches(String cacheTimeStamp) {
		if (timeStamp == null || timeStamp.equals("")) {
			return true;
		} else if (cacheTimeStamp.equals(timeStamp)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Pull refresh restarts at page 1. Load-more advances pageIndex before the request, and a
	 * failed load-more request steps it back.
	 */
	private void loadArticles(final Boolean isPullRefresh) {
		// Example: after two load-mores pageIndex is 3; a third load-more raises it to 4, and if
		// that request fails requestArticles steps it back to 3, so the next pull up asks for page
		// 4 again.
		if (isPullRefresh) {
			pageIndex = 1;
		} else {
			pageIndex++;
		}

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("NewspaperIdx", "8908");
		params.put("ClassifyIdx", classifyIdx);
		params.put("ClassifyType", 10);
		params.put("Type", 0);
		params.put("PageIndex", pageIndex);
		params.put("PageSize", 15);
		params.put("IsFound", 0);
		// The key is built before "t" is added, so one page has a single cache row regardless of
		// timestamp; staleness is found by comparing the row's stored timestamp instead.
		requestUrl = "https://cmsweb.example/api/GovWindowLinkApi/GetGovList" + gson.toJson(params);

		String result = "";
		// The timestamp goes only to the server request, not into the cache key.
		params.put("t", timeStamp);
		CacheData resultCache = cacheDao.queryData(requestUrl);

		// No cache row: fetch. Row present but no timestamp fetched yet: use the row. Row present
		// and a timestamp known: use the row if timestamps match, otherwise fetch.
		if (resultCache != null) {
			if (timeStampReceived) {
				if (timeStampMatches(resultCache.getTimeStamp())) {
					//时间戳相同，可以取缓存数据
					fromCache = true;
					result = resultCache.getJson();
				} else {
					//时间戳不同，不取缓存数据
					fromCache = false;
					requestArticles(isPullRefresh, params);
				}
			} else {
				//时间戳没有获取到，直接取缓存数据
				fromCache = true;
				result = resultCache.getJson();
			}
		} else {
			fromCache = false;
			requestArticles(isPullRefresh, params);
		}
		// Cached data is handled at once on this thread; fetched data is handled later in the
		// request callback.
		if (fromCache) {
			handleArticles(isPullRefresh, result);
		}
	}

	private void requestArticles(final Boolean isPullRefresh, Map<String, Object> params) {
		// Captured because a later loadArticles call may overwrite requestUrl before this response
		// arrives; restoring it on success makes handleArticles cache the response under this
		// request's own key.
		final String cacheKey = requestUrl;
		RequestManager
				.getInstance(getActivity())
				.getApiService()
				.getRawJson("https://cmsweb.example/api/GovWindowLinkApi/GetGovList", params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RequestObserver(getActivity(), new ResultCallback<JsonObject>() {
					@Override
					public void onSuccess(JsonObject resultBody) {
						requestUrl = cacheKey;
						// Reset here because the link loader may have set the shared flag to true
						// since this request started.
						fromCache = false;
						handleArticles(isPullRefresh, resultBody.toString());

					}

					@Override
					protected void onFailure(Throwable e, boolean wasParsed) throws Exception {
						// A failed pull refresh only stops the animation and keeps the current
						// list. A failed load-more undoes the page increment so the same page is
						// requested next time.
						if (isPullRefresh) {
							finishRefresh();
						} else {
							pageIndex--;
							finishLoadMore();
						}
					}
				}));
	}

	/**
	 * Null or empty result text leaves the lists, cache and refresh state untouched. Otherwise a
	 * network result is cached, pull refresh replaces both lists, and load-more appends to them.
	 */
	private void handleArticles(final Boolean isPullRefresh, String result) {
		if (result != null && result.length() > 0) {
			// Network results are stored with the current timestamp under requestUrl, so a later
			// load of the same page can reuse the row while the timestamp still matches.
			if (!fromCache) {
				CacheData resultCache = new CacheData();
				resultCache.setKey(requestUrl);
				resultCache.setAddTime("" + System.currentTimeMillis());
				resultCache.setClassifyName(getString(R.string.zqzc));
				resultCache.setTimeStamp(timeStamp);
				resultCache.setJson(result);
				try {
					cacheDao.createOrUpdate(resultCache);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			ReArticleList reArticleList = gson.fromJson(result, ReArticleList.class);
			// Both lists are cleared only after a non-empty result arrives, so an empty response
			// keeps the previous content on screen.
			if (isPullRefresh) {
				topArticles.clear();
				articleList.clear();
				finishRefresh();
			} else {
				finishLoadMore();
			}
			if (reArticleList != null) {
				if (reArticleList.getTopArticle() != null && reArticleList.getTopArticle().size() > 0) {
					List<Article> topArticleTemp = reArticleList.getTopArticle();
					topArticles.addAll(topArticleTemp);
					// A new adapter is built over topArticles on each response that carries top
					// articles.
					topAdapter = new ArticleListAdapter(getActivity(), topArticles, true, true);
					topListView.setAdapter(topAdapter);
					topAdapter.notifyDataSetChanged();

				}
				if (reArticleList.getArticleList() != null && reArticleList.getArticleList().size() > 0) {
					List<Article> articleListTemp = reArticleList.getArticleList();
					articleList.addAll(articleListTemp);
					footAdapter.notifyDataSetChanged();
				}
			}

			// The empty state shows only when link categories, top articles and list articles are
			// all empty. handleLinkTypes runs the same check because either loader may finish
			// last.
			if (linkSortList.size() == 0 && topArticles.size() == 0 && articleList.size() == 0) {
				topListView.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				footListView.setVisibility(View.GONE);
				noContentView.setVisibility(View.VISIBLE);
			} else {
				topListView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.VISIBLE);
				footListView.setVisibility(View.VISIBLE);
				noContentView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Must run after initViews. It binds the category adapter and makes both article lists open
	 * the tapped Article through ArticleJumper with this fragment's title and parentId.
	 */
	private void bindListeners() {
		sortAdapter = new SortAdapter(linkSortList);
		listView.setAdapter(sortAdapter);
		topListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Article article = (Article) parent.getItemAtPosition(position);
				if (article != null) {
					new ArticleJumper(article, getActivity(), title, parentId).jump();
				}
			}
		});
		footListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Article article = (Article) parent.getItemAtPosition(position);
				if (article != null) {
					new ArticleJumper(article, getActivity(), title, parentId).jump();
				}
			}
		});

	}

	/**
	 * Fetches the link categories; on success marks the result as network-sourced so
	 * handleLinkTypes caches it and rewrites the DB mirror. Failures are ignored.
	 */
	private void requestLinkTypes(Map<String, Object> params) {
		RequestManager
				.getInstance(getActivity())
				.getApiService()
				.getRawJson("https://cmsweb.example/api/GovWindowLinkApi/GetGovWindowTypeList", params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RequestObserver(getActivity(), new ResultCallback<JsonObject>() {
					@Override
					public void onSuccess(JsonObject resultBody) {
						fromCache = false;
						handleLinkTypes(resultBody.toString());

					}

					@Override
					protected void onFailure(Throwable e, boolean wasParsed) throws Exception {

					}
				}));
	}

	/**
	 * Unlike loadArticles this does not check timeStampReceived: before any timestamp is fetched,
	 * timeStampMatches returns true, so an existing row is used. The session id is sent as "t" and
	 * is part of the cache key, so each session has its own cache row.
	 */
	private void loadLinkTypes() {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Nid", "8908");

		params.put("TypeValue", 10);
		params.put("t", UserManager.getInstance().getSessionId());
		linkTypesUrl = "https://cmsweb.example/api/GovWindowLinkApi/GetGovWindowTypeList" + gson.toJson(params);

		String result = "";
		CacheData resultCache = cacheDao.queryData(linkTypesUrl);

		// A cache row is used when its timestamp matches; a mismatch or a missing row triggers a
		// network fetch.
		if (resultCache != null) {
			if (timeStampMatches(resultCache.getTimeStamp())) {
				//时间戳相同，可以取缓存数据
				fromCache = true;
				result = resultCache.getJson();
			} else {
				//时间戳不同，不取缓存数据
				fromCache = false;
				requestLinkTypes(params);
			}
		} else {
			fromCache = false;
			requestLinkTypes(params);
		}
		if (fromCache) {
			handleLinkTypes(result);
		}
	}

	/**
	 * Ignores null or empty result text. Otherwise it caches network results, parses them and ends
	 * the refresh animation. When parsing yields a root it rebuilds the display list and the
	 * type-10 rows in the service-type and service-link tables from the response.
	 */
	private void handleLinkTypes(String result) {
		if (result != null && result.length() > 0) {
			if (!fromCache) {
				CacheData resultCache = new CacheData();
				resultCache.setKey(linkTypesUrl);
				resultCache.setAddTime("" + System.currentTimeMillis());
				resultCache.setClassifyName(getString(R.string.zqzc));
				resultCache.setTimeStamp(timeStamp);
				resultCache.setJson(result);
				try {
					cacheDao.createOrUpdate(resultCache);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}

			LinkSortResult jsonRoot = gson.fromJson(result, LinkSortResult.class);

			finishRefresh();

			if (jsonRoot != null) {
				// The display list is cleared only when parsing produced a root, so unparsed data
				// leaves the previous categories shown.
				linkSortList.clear();
				try {
					List<ServiceArticleType> templist = serviceArticleTypeDao.queryList(10);

					// Link rows are deleted first because they are found by the name and type
					// value read from the type rows, which are deleted next.
					for (int j = 0; j < templist.size(); j++) {

							serviceLinkDao.deleteList(templist.get(j).getSerTypeName(), templist.get(j).getTypeValue());

					}
					serviceArticleTypeDao.deleteList(10);

				} catch (SQLException e1) {

					e1.printStackTrace();
				}
				// Only categories with at least one link are stored and displayed; empty
				// categories are dropped from both.
				for (LinkSortResult.Data d : jsonRoot.getData()) {
					List<ServiceLink> links = d.getServiceLink();
					if (links.size() > 0) {
						try {
							serviceArticleTypeDao.create(d.getServiceArticleType());
							for (int i = 0; i < links.size(); i++) {
								// Each link is stamped with type value 10 and its category name so
								// loadLinksFromDb can find it by that pair.
								links.get(i).setTypeValue(10);
								links.get(i).setSerTypeName(d.getServiceArticleType().getSerTypeName());
								serviceLinkDao.create(links.get(i));
							}
						} catch (SQLException e) {
							e.printStackTrace();
						}
						linkSortList.add(d);
					}
				}
				sortAdapter.notifyDataSetChanged();
			}
			if (linkSortList.size() == 0 && topArticles.size() == 0 && articleList.size() == 0) {
				topListView.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				footListView.setVisibility(View.GONE);
				noContentView.setVisibility(View.VISIBLE);
			} else {
				topListView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.VISIBLE);
				footListView.setVisibility(View.VISIBLE);
				noContentView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Rebuilds categories from the DB mirror: for each stored type-10 category it queries that
	 * category's links and appends the pair. It appends without clearing linkSortList and lets
	 * SQLException propagate to the caller.
	 */
	public void loadLinksFromDb() throws SQLException {
		List<ServiceArticleType> list = serviceArticleTypeDao.queryList(10);

		for (int i = 0; i < list.size(); i++) {
			ServiceArticleType saTmp = list.get(i);
			List<ServiceLink> linklist = serviceLinkDao.queryServiceLinkList(saTmp.getSerTypeName(), 10);
			LinkSortResult.Data ds = new LinkSortResult.Data(saTmp, linklist);
			linkSortList.add(ds);
		}

		sortAdapter.notifyDataSetChanged();
	}

	/**
	 * One row per link category: the category name plus a grid of that category's links.
	 */
	public class SortAdapter extends BaseAdapter {

		private List<LinkSortResult.Data> sortData;

		public SortAdapter(List<LinkSortResult.Data> headline) {
			this.sortData = headline;
		}

		@Override
		public int getCount() {

			return sortData.size();
		}

		public LinkSortResult.Data getSortItem(int arg0) {

			return sortData.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {

			return arg0;
		}

		@Override
		public Object getItem(int position) {
			return getSortItem(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			SortViewHolder viewHolder;
			// A recycled row reuses its holder from the tag; a new row inflates the layout and
			// stores the holder.
			if (convertView == null) {
				viewHolder = new SortViewHolder();
				convertView = View.inflate(getContext(), R.layout.sortevery, null);

				viewHolder.nameView = (TextView) convertView.findViewById(R.id.name_eveysort);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (SortViewHolder) convertView.getTag(); // 得到ViewHolder对象
			}
			LinkSortResult.Data sortItem = getSortItem(position);
			final List<ServiceLink> serviceLinks = sortItem.getServiceLink();
			// Category names use the same theme color as the title bar.
			viewHolder.nameView.setTextColor(Color.parseColor(mThemeColor));
			viewHolder.nameView.setText(sortItem.getServiceArticleType().getSerTypeName());

			DefineGirdView gridView = (DefineGirdView) convertView.findViewById(R.id.ser_gridview);
			// The grid adapter and click listener are rebuilt on every call because a recycled row
			// may now show a different category.
			ServiceGridAdapter serviceAdapter = new ServiceGridAdapter(serviceLinks);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					final ServiceLink sl = (ServiceLink) parent.getItemAtPosition(position);
					String url = sl.getUrl();

					// Routing by URL: text containing "IsLogin" requires a session; text without
					// "?" gets "?Token=<session>" (e.g. "page" becomes "page?Token=S"); text with
					// "?" gets "&Token=<session>". A null or empty URL means the link is a
					// classify node, opened through openClassify with the link id.
					if (url != null && url.length() > 0) {
						if (url.indexOf("IsLogin") != -1) {
							if (checkLogin(0)) {
								Intent intent = new Intent(getActivity(), WebServiceActivity.class);
								intent.putExtra("title", sl.getDetail());
								// Same rule as onActivityResult: a URL holding "#IsLogin" is
								// passed as is; any other gets "&Token=" and the session id.
								if (url.contains("#IsLogin") && url.indexOf("#IsLogin") != -1) {
									intent.putExtra("INTENT_LINK_URL", url);
								} else {
									intent.putExtra("INTENT_LINK_URL", url + "&Token=" + UserManager.getInstance().getSessionId());
								}
								startActivity(intent);
							} else {
								// checkLogin has already launched LoginActivity with request code
								// 0; the URL waits here until onActivityResult reports a login.
								pendingLoginUrl = url;
							}
						} else if (url.indexOf("?") == -1) {
							urlWithToken = url + "?Token=" + UserManager.getInstance().getSessionId();
							Intent intent = new Intent(getActivity(), WebServiceActivity.class);
							intent.putExtra("title", sl.getDetail());
							intent.putExtra("INTENT_LINK_URL", urlWithToken);
							startActivity(intent);
						} else if (url.indexOf("?") != -1) {
							searchUrl = url + "&Token=" + UserManager.getInstance().getSessionId();
							Intent intent = new Intent(getActivity(), WebServiceActivity.class);
							intent.putExtra("title", sl.getDetail());
							intent.putExtra("INTENT_LINK_URL", searchUrl);
							startActivity(intent);
						}
					} else {
						// The link id is converted to long through its string form, which requires
						// its text to be a valid long.
						typeId = Long.parseLong(String.valueOf(sl.getId()));
						openClassify("https://cmsweb.example/api/Article/Classify", sl.getDetail(), 10, typeId);
					}
				}
			});

			gridView.setAdapter(serviceAdapter);
			return convertView;
		}

		private class SortViewHolder {
			public TextView nameView;
		}

	}

	/**
	 * Grid cells for one category's links: an icon and a short name per link.
	 */
	private class ServiceGridAdapter extends BaseAdapter {

		private List<ServiceLink> links;

		@Override
		public Object getItem(int position) {
			return getLink(position);
		}

		public ServiceGridAdapter(List<ServiceLink> links) {
			this.links = links;
		}

		@Override
		public int getCount() {
			return links.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public ServiceLink getLink(int position) {
			return links.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ServiceViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ServiceViewHolder();
				convertView = View.inflate(getContext(), R.layout.eveygird_item, null);
				viewHolder.iconView = (ImageView) convertView.findViewById(R.id.service_icon);
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.service_name);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ServiceViewHolder) convertView.getTag(); // 使用ViewHolder
			}
			ServiceLink link = getLink(position);
			String name = link.getDetail();

			// Names longer than 6 characters show only the first 6, e.g. an 8-character name loses
			// its last 2.
			if (name != null && name.length() > 6) {
				name = name.substring(0, 6);
			}
			viewHolder.nameView.setText(name);
			String imgUrl = link.getImageFile();
			// Relative image paths are prefixed with the CMS host; paths starting with "http" and
			// null or empty values pass through unchanged.
			if (imgUrl != null && imgUrl.length() > 0 && !imgUrl.startsWith("http")) {
				imgUrl = "https://cms.example" + imgUrl;
			}
			// The default image resource is passed to the loader along with the URL and the icon
			// view.
			ImageLoader.loadImage(imgUrl, viewHolder.iconView, R.mipmap.default_image, 0, true);
			return convertView;

		}

		private class ServiceViewHolder {
			ImageView iconView;
			TextView nameView;

		}

	}

	/**
	 * The parameter called name carries the type id and is sent as TypeId, with parentId as Pidx
	 * and an empty Token. On success the three column lists are rebuilt in order, classifyList
	 * gets the same items, and ModeNewActivity starts with the lists, title and flag 10. A null
	 * body still starts it, with empty lists. Failures are ignored.
	 */
	private void openClassify(String url, String title, final long name, Long parentId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Nid", "8908");
		params.put("TypeId", name);
		params.put("Pidx", parentId);
		params.put("Token", "");
		RequestManager
				.getInstance(getActivity())
				.getApiService()
				.getClassifyList(url, params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RequestObserver(getActivity(), new ResultCallback<List<ClassifyInfo>>() {

					@Override
					public void onSuccess(List<ClassifyInfo> resultBody) {

						columnNames.clear();
						columnIds.clear();
						columnUrls.clear();
						if (resultBody != null) {
							for (ClassifyInfo info : resultBody) {
								String cName = info.getName();

								columnNames.add(cName);
								// The id is narrowed to int because the intent carries the ids as
								// an Integer list.
								int cId = (int) info.getId();

								columnIds.add(cId);
								LogUtil.d(LOG_TAG, cName);
								String cUrl = info.getUrl();

								columnUrls.add(cUrl);
							}
							classifyList.clear();
							classifyList.addAll(resultBody);
						}
						Intent intent = new Intent(getActivity(), ModeNewActivity.class);
						intent.putStringArrayListExtra("namelist", columnNames);
						intent.putIntegerArrayListExtra("ColumnIdlist", columnIds);
						intent.putExtra("title", title);
						intent.putExtra("flag", 10);
						intent.putStringArrayListExtra("mUrls", columnUrls);
						startActivity(intent);

					}

					@Override
					protected void onFailure(Throwable e, boolean wasParsed) throws Exception {

					}
				}));

	}

	/**
	 * A null or empty session id counts as logged out. LoginActivity is then started for a result
	 * with the given request code, a slide-up animation is applied and false is returned, so the
	 * caller must stop and wait for onActivityResult. True means a session exists.
	 */
	private boolean checkLogin(int requestCode) {

		if (UserManager.getInstance().getSessionId() == null || !(UserManager.getInstance().getSessionId().length() > 0)) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivityForResult(intent, requestCode);
			getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			return false;
		}

		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.listsr:
			getActivity().finish();
			break;
		}
	}

	/**
	 *进入和退出全屏按钮回调
	 */
	@Override
	public void onFullScreen(PLVideoTextureView videoView, MediaController controller) {
	}
}
