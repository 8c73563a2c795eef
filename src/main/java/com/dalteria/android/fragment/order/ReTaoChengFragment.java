/*
 * Shows a merchant home page: an image banner, up to three featured subject images plus a list of
 * the remaining subjects, a classify grid that can unfold, a hot-recommend grid and a paged "more"
 * grid. On start it first renders the rows saved by the DAOs, then asks the server for an update
 * timestamp and fetches the full index only when that timestamp differs from the one kept in
 * UserManager; the index response replaces the saved rows and is rendered again. Pull-to-refresh
 * clears the paged grid and repeats the timestamp check, while load-more fetches further pages,
 * reusing JSON cached under the request URL when its timestamp still matches. The classify names,
 * images, ids and urls gathered while rendering are handed as extras to the search and classify
 * screens.
 */
package com.dalteria.android.fragment.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.shop.DianPuUrlActivity;
import com.dalteria.android.activity.shop.SeachItemActivity;
import com.dalteria.android.activity.shop.SuareAct;
import com.dalteria.android.activity.shop.TimeQiangActivity;
import com.dalteria.android.activity.shop.XianCityActivity;
import com.dalteria.android.bean.dao.CacheDao;
import com.dalteria.android.bean.dao.ClassifysDao;
import com.dalteria.android.bean.dao.HotRecommendsDao;
import com.dalteria.android.bean.dao.MerchantSliderDao;
import com.dalteria.android.bean.dao.SubjectsDao;
import com.dalteria.android.bean.news.CacheData;
import com.dalteria.android.bean.news.Classifys;
import com.dalteria.android.bean.news.HotRecommends;
import com.dalteria.android.bean.news.MerchantSlider;
import com.dalteria.android.bean.news.Subjects;
import com.dalteria.android.bean.news.TimeStatempJsonResult;
import com.dalteria.android.bean.shop.GetServiceResult;
import com.dalteria.android.bean.shop.LinkhotResult;
import com.dalteria.android.fragment.base.BaseFragment;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.BannerImageLoader;
import com.dalteria.android.util.ImageLoader;
import com.dalteria.android.util.LogUtil;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.util.ScreenUtil;
import com.dalteria.android.weiget.DefineGirdView;
import com.dalteria.android.weiget.DefineListview;
import com.dalteria.android.weiget.MyGallery;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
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
 * Implements OnClickListener so both search views share one handler that opens the search screen.
 */
public class ReTaoChengFragment extends BaseFragment implements OnClickListener {
	public static final String TAG = "ReTaoChengFragment";
	private SmartRefreshLayout refreshLayout;
	private BannerAdapter mAdapter;
	private MyGallery mGallery;
	private Banner banner;
	private List<ImageView> imageViewList = new ArrayList<ImageView>();
	private SubjectImageAdapter subImgAdapter;
	private ClassifyGridAdapter mGridAdapter;
	private HotRecommendAdapter recommondAdapter;
	private DefineListview mSubjectListView;//专题列表
	private DefineGirdView mClassifyList;//分类
	private LinearLayout merchantsLayout;//返城模块
	private FrameLayout flTitleBar;
	private RelativeLayout webBgView;//标题
	private TextView tvBack, tvTitle;
	private String titleStr;
	private String mThemeColor;

	private SubjectsDao subjectsDao;
	private ClassifysDao classifysDao;
	private MerchantSliderDao merchantSliderDao;
	private HotRecommendsDao hotRecommendsDao;
	private boolean isPad;
	/**
	 * Cleared on each index response; showBanner works on its parameter, which shadows this
	 * field's name.
	 */
	private List<MerchantSlider> adList = new ArrayList<MerchantSlider>();
	/**
	 * Images of the subjects from the fourth onward with a non-empty image, appended together with
	 * mSubs, so row n of the subject list is mSubs.get(n).
	 */
	private List<String> subjectImgs = new ArrayList<String>();
	/**
	 * Backing list of HotRecommendAdapter; cleared on each index response and appended to by
	 * showHotRecommends.
	 */
	private List<HotRecommends> hotRecommends = new ArrayList<HotRecommends>();
	private DefineGirdView hotGrid;
	private RelativeLayout noContentView;
	/**
	 * Page number for load-more: loadMore increments it before building the request, so the first
	 * load-more after start or refresh asks for page 2, and a failed request decrements it again.
	 */
	private int pageIndex = 1;
	private MoreListAdapter moreListAdapter;
	/**
	 * Pages of load-more results appended in order; cleared on pull-to-refresh.
	 */
	private List<LinkhotResult.Data.MoreData> moreList = new ArrayList<>();
	private Gson gson;
	/**
	 * names, imgs, Idxs and urls are parallel lists with one entry per classify in grid order,
	 * filled by showClassifys and passed as extras when opening the classify or search screen.
	 */
	private ArrayList<String> names = new ArrayList<>();
	private ArrayList<String> imgs = new ArrayList<>();
	private ArrayList<Integer> Idxs = new ArrayList<>();
	private ArrayList<String> urls = new ArrayList<>();
	private List<Subjects> mSubs = new ArrayList<Subjects>();
	private ImageView ivFirst, iv_two, iv_three;
	private FrameLayout Image_query;
	/**
	 * Replaced by the classify list of each index response.
	 */
	private List<Classifys> classifys = new ArrayList<Classifys>();
	private RelativeLayout RelativeTop;
	private TextView tuiNew;
	/**
	 * Set by loadMore just before parsing; parseHotRecommend writes the JSON to the cache only
	 * when this is false, so cached pages are not stored again.
	 */
	private Boolean fromCache = true;
	/**
	 * Stays null until initViews creates it, and also if creating the DAOs throws.
	 */
	private CacheDao cacheDao = null;
	/**
	 * Last update timestamp from the server as text; empty until the first successful timestamp
	 * request. Sent as "t" and stored with each cached page.
	 */
	private String timeStamp = "";
	/**
	 * Cache key of the current load-more page, set in loadMore and read in parseHotRecommend when
	 * saving the response.
	 */
	private String requestUrl;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mThemeColor = UserManager.getInstance().getThemeColor();
		gson =new Gson();
	}
	
	/**
	 * Builds the fragment with the three arguments initViews reads: ishidetitlebar swaps the
	 * themed title bar for the search row, ishasback shows the back bar, and Title is its text.
	 */
	public static ReTaoChengFragment newInstance(boolean hide, String title, boolean ishasback){
		ReTaoChengFragment fg = new ReTaoChengFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("ishidetitlebar", hide);
		bundle.putBoolean("ishasback", ishasback);
		bundle.putString("Title", title);
		fg.setArguments(bundle);
		return fg;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment's view is attached to the container by the
		// fragment manager.
		View view=inflater.inflate(R.layout.retaocheng_act,container,false);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// The order matters: initViews must run before initSearchAndHot, which uses hotGrid, and
		// before loadFromDb, which uses the DAOs. The refresh listener set first only touches
		// moreListAdapter when it fires, after initViews has created it. requestTimeStamp runs
		// last, so saved content is shown before any network result.
		super.onActivityCreated(savedInstanceState);
		initRefresh();
		initViews();
		isPad = NetworkUtil.isPad(getActivity());
		initSearchAndHot();
		loadFromDb();
		requestTimeStamp();
	}

	@SuppressLint("HandlerLeak")
	public void initRefresh(){
		refreshLayout=(SmartRefreshLayout)getView().findViewById(R.id.smartRefreshLayout);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshlayout) {
				// Back to 1 so the next loadMore, which increments first, asks for page 2 again.
				pageIndex = 1;
				moreList.clear();
				moreListAdapter.notifyDataSetChanged();
				requestTimeStamp();
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
				loadMore();
			}
		});
	}

	/** 停止刷新 */
	private void finishRefreshing(){
		// SmartRefreshLayout ends the pull indicator after a 100 ms delay.
		refreshLayout.finishRefresh(100);
	}

	/**
	 * 获取更新时间戳
	 */
	private void requestTimeStamp() {
		Map<String, Object> postBody = new HashMap<>();
		postBody.put("NewspaperGroupIdx", "8908");
		postBody.put("TypeValue", 1);
		postBody.put("Token", UserManager.getInstance().getSessionId());
		RequestManager.getInstance(getActivity()).getApiService().getTimeStatemp("https://api.example/api/Newspaper/GetUpdateTimeStamp", postBody).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver<TimeStatempJsonResult>(getActivity(), new ResultCallback<TimeStatempJsonResult>() {
					@Override
					public void onSuccess(TimeStatempJsonResult model) {
						if (model != null) {
							// Appending "" turns the returned value into text so it can be
							// compared with the stored string and sent as "t".
							timeStamp = model.getTimeStamp()+"";
							if(!UserManager.getInstance().getTaochengTimeStamp().equals(timeStamp)){//更新时间戳一样取缓存 没有取服务器新数据存时间戳
								UserManager.getInstance().setTaochengTimeStamp(timeStamp);
								requestMerchantIndex();
							}else{
								// An equal timestamp means the saved content on screen is current,
								// so nothing is requested.
								finishRefreshing();
							}
						}else{
							// A null body is handled like a failure: the indicator ends and the
							// page keeps what it shows.
							finishRefreshing();
						}
					}

					@Override
					protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
						finishRefreshing();
					}
				})
				);
	}

	/**
	 * Finds and configures every view and attaches the click handlers and the adapters of the
	 * subject list and the "more" grid. The hot grid's click handler is added later in
	 * initSearchAndHot.
	 */
	private void initViews() {
		try {
			// If any DAO constructor throws SQLException, the trace is printed and that DAO and
			// those after it stay null.
			subjectsDao = new SubjectsDao(getDbHelper());
			classifysDao = new ClassifysDao(getDbHelper());
			merchantSliderDao = new MerchantSliderDao(getDbHelper());
			hotRecommendsDao = new HotRecommendsDao(getDbHelper());
			cacheDao = new CacheDao(getDbHelper());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		//无内容提示
		noContentView = (RelativeLayout) getView().findViewById(R.id.no_content);
		// Sized to full screen width and two thirds of the height; on a 1080 x 1920 screen that is
		// 1080 x 1280.
		noContentView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(getActivity()),ScreenUtil.getScreenHeight(getActivity())*2/3));
		// 标题条
		flTitleBar = (FrameLayout) getView().findViewById(R.id.title_bg);
		flTitleBar.setBackgroundColor(Color.parseColor(mThemeColor));
		//---------------------标题
		webBgView = (RelativeLayout) getView().findViewById(R.id.re_bg);
		tvBack = (TextView) getView().findViewById(R.id.back);
		tvTitle = (TextView) getView().findViewById(R.id.title);
		// The title is taken only when non-empty; otherwise titleStr stays null and the back bar's
		// title is set to null.
		if (getArguments() != null && getArguments().getString("Title").length()>0) {
			titleStr = getArguments().getString("Title");
		}
		// The back bar is shown only when ishasback is true, and its back button finishes the host
		// activity.
		if (getArguments() != null && getArguments().getBoolean("ishasback")) {
			webBgView.setVisibility(View.VISIBLE);
			webBgView.setBackgroundColor(Color.parseColor(mThemeColor));
			tvBack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					getActivity().finish();
				}
			});
			tvTitle.setText(titleStr);
		} else {
			webBgView.setVisibility(View.GONE);
		}
		// ----------判断标题显示隐藏
		RelativeLayout serch_srcop = (RelativeLayout) getView().findViewById(R.id.rl_search);
		serch_srcop.setOnClickListener(this);
		// ishidetitlebar true hides the themed title bar and shows the search row, whose clicks go
		// to onClick.
		if (getArguments() != null && getArguments().getBoolean("ishidetitlebar")) {
			flTitleBar.setVisibility(View.GONE);
			serch_srcop.setVisibility(View.VISIBLE);
		} else {
			flTitleBar.setVisibility(View.VISIBLE);
			serch_srcop.setVisibility(View.GONE);
		}
		// ----广告条
		banner = (Banner) getView().findViewById(R.id.bannerview);
		// ------推荐商家
		merchantsLayout = (LinearLayout) getView().findViewById(R.id.taocheng_rmtj);
		tuiNew = (TextView)getView().findViewById(R.id.tui_new);
		tuiNew.setTextColor(Color.parseColor(mThemeColor));
		mClassifyList = (DefineGirdView) getView().findViewById(R.id.food_othergrid);
		mClassifyList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// When the grid has more than 8 classifys it contains one extra toggle cell: at
				// position 7 while folded is false, or at classifys.size() once folded is true. A
				// tap there is forwarded to the toggle image's click listener instead of opening a
				// classify. Example: with 12 classifys, position 7 is the toggle in the 8-cell
				// state and position 12 in the 13-cell state.
				if (mGridAdapter.expanded && position == (mGridAdapter.folded ? mGridAdapter.classifys.size() : 7)) {
					((ClassifyGridAdapter.ClassifyViewHolder) view.getTag()).image.performClick();
					return;
				}
				Classifys classify_temp = (Classifys) parent.getItemAtPosition(position);
				int Idx = classify_temp.getIdx();
				String name = classify_temp.getName();
				Intent intent = new Intent(getActivity(), SuareAct.class);
				intent.putExtra("Idx", Idx);
				intent.putExtra("name", name);
				intent.putExtra("edittext","");
				intent.putExtra("Seachname","");
				// Position is passed 1-based.
				intent.putExtra("position",position+1);
				intent.putStringArrayListExtra("names", names);
				intent.putIntegerArrayListExtra("Idxs", Idxs);
				intent.putStringArrayListExtra("Urls", urls);
				intent.putStringArrayListExtra("imgs", imgs);
				startActivity(intent);
			}
		});
		//------专题列表
		ivFirst = (ImageView) getView().findViewById(R.id.first_qimage);
		iv_two = (ImageView) getView().findViewById(R.id.left_image);
		iv_three = (ImageView) getView().findViewById(R.id.right_image);
		mSubjectListView = (DefineListview) getView().findViewById(R.id.qlist_view);
		subImgAdapter = new SubjectImageAdapter();
		mSubjectListView.setAdapter(subImgAdapter);
		mSubjectListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// mSubs and the list rows line up because subjectImgs and mSubs are appended
				// together.
				Subjects subjects = mSubs.get(position);
				int sortyType = subjects.getSortyType();
				int Idx = subjects.getIdx();
				String title = subjects.getTitle();
				// A sortyType of 1 opens TimeQiangActivity with only the title; any other value
				// opens XianCityActivity with the title and the subject's Idx.
				if (sortyType == 1) {
					Intent intent = new Intent(getActivity(), TimeQiangActivity.class);
					intent.putExtra("qTitle", title);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), XianCityActivity.class);
					intent.putExtra("qTitle", title);
					intent.putExtra("Idx", Idx);
					startActivity(intent);
				}
			}
		});
		//---------推荐 热卖
		hotGrid = (DefineGirdView) getView().findViewById(R.id.hot_grid);
		recommondAdapter = new HotRecommendAdapter();
		hotGrid.setAdapter(recommondAdapter);
		DefineGirdView moreListView = (DefineGirdView)getView().findViewById(R.id.morelistview);
		moreListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Opens the product page, passing the product id as GoodsID.
				LinkhotResult.Data.MoreData sorthot = moreListAdapter.getMoreAt(position);
				String hotUrl = sorthot.getUrl();
				String hotImg = sorthot.getImage();
				String hotTitle = sorthot.getTitle();
				String goodsID = String.valueOf(sorthot.getProductId());
				Intent intent = new Intent(getActivity(), DianPuUrlActivity.class);
				intent.putExtra("GoodsID",goodsID);
				intent.putExtra("Image", hotImg);
				intent.putExtra("Title", hotTitle);
				intent.putExtra("INTENT_LINK_URL", hotUrl);
				startActivity(intent);
			}
		});
		// Created here, after its click listener; the refresh listener and parseHotRecommend rely
		// on it being set before they run.
		moreListAdapter = new MoreListAdapter();
		moreListView.setAdapter(moreListAdapter);
	}

	@SuppressLint("NewApi")
	private void initSearchAndHot() {
		RelativeTop = (RelativeLayout) getView().findViewById(R.id.serch_topimage);
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(Color.parseColor("#ffffff"));
		drawable.setCornerRadius(5.0f);
		RelativeTop.setBackgroundDrawable(drawable);
		RelativeTop.setOnClickListener(this);
		//热卖
		hotGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Index into hotRecommends, the same list the adapter draws from.
				HotRecommends sorthot = recommondAdapter.getHotAt(position);
				String hotUrl = sorthot.getUrl();
				String hotImg = sorthot.getImage();
				String hotTitle = sorthot.getTitle();
				String goodsID = String.valueOf(sorthot.getProductId());
				Intent intent = new Intent(getActivity(), DianPuUrlActivity.class);
				intent.putExtra("GoodsID",goodsID);
				intent.putExtra("Image", hotImg);
				intent.putExtra("Title", hotTitle);
				intent.putExtra("INTENT_LINK_URL", hotUrl);
				startActivity(intent);
			}
		});
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_search:
			// 触发搜索框
			Intent intent = new Intent(getActivity(), SeachItemActivity.class);
			intent.putStringArrayListExtra("names", names);
			intent.putIntegerArrayListExtra("Idxs", Idxs);
			intent.putStringArrayListExtra("Urls", urls);
			intent.putStringArrayListExtra("imgs", imgs);
			startActivity(intent);
			break;
		case R.id.serch_topimage:
			//触发热词
			Intent intSeach = new Intent(getActivity(), SeachItemActivity.class);
			intSeach.putStringArrayListExtra("names", names);
			intSeach.putIntegerArrayListExtra("Idxs", Idxs);
			intSeach.putStringArrayListExtra("Urls", urls);
			intSeach.putStringArrayListExtra("imgs", imgs);
			startActivity(intSeach);
			break;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * 获取推荐商家数据(banner,话题,分类,热卖)
	 */
	private void requestMerchantIndex() {
		Map<String, Object> postBody = new HashMap<>();
		postBody.put("NewsPaperCodeIdx", "8908");
		postBody.put("MenuTypeInClassify", 1);
		postBody.put("CityID", 0);
		postBody.put("t",timeStamp);
		RequestManager.getInstance(getActivity()).getApiService().getService("https://api.example/api/Merchant/Index", postBody).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver<GetServiceResult>(getActivity(), new ResultCallback<GetServiceResult>() {
					@Override
					public void onSuccess(GetServiceResult getServiceResult) {
						// The refresh indicator ends on both success and failure.
						finishRefreshing();
						names.clear();
						imgs.clear();
						Idxs.clear();
						urls.clear();
						mSubs.clear();
						adList.clear();
						hotRecommends.clear();
						subjectImgs.clear();
						if (getServiceResult != null) {
							// Local names shadow the adList field; the banner gets this response
							// list.
							List<MerchantSlider> adList = getServiceResult.getMerchantSlider();//广告
							List<Subjects> subs = getServiceResult.getSubjects();//话题
							List<HotRecommends> hots = getServiceResult.getHotRecommends();//热卖
							classifys = getServiceResult.getClassifys();//分类
							// Saved before rendering, so the next start's loadFromDb shows this
							// response.
							saveToDb(subs,adList,classifys,hots);
							showBanner(adList);
							showSubjects(subs);
							showClassifys(classifys);
							showHotRecommends(hots);
							// The empty view appears only when all four lists are empty; any one
							// non-empty section hides it.
							if (subs.size() <= 0 && adList.size() <= 0 && classifys.size() <= 0 && hots.size() <= 0 ) {
								noContentView.setVisibility(View.VISIBLE);
							} else {
								noContentView.setVisibility(View.GONE);
							}
						} else {
							noContentView.setVisibility(View.VISIBLE);
						}
					}

					@Override
					protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
						// On failure the empty view is shown even if saved content is already on
						// screen.
						finishRefreshing();
						noContentView.setVisibility(View.VISIBLE);
					}
				})
				);
	}
	/**
	 * 推荐热卖
	 * @param hots
	 */
	public void showHotRecommends(List<HotRecommends> hots) {
		if (hots.size()>0) {
			merchantsLayout.setVisibility(View.VISIBLE);
			recommondAdapter.notifyDataSetChanged();
			hotRecommends.addAll(hots);
		} else {
			merchantsLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 广告
	 * @param adList
	 */
	public void showBanner(List<MerchantSlider> adList) {
		if (adList!=null && adList.size()>0) {
			banner.setVisibility(View.VISIBLE);
		}else {
			banner.setVisibility(View.GONE);
		}
		List<String> images = new ArrayList<String>();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < adList.size(); i++) {
			String img = adList.get(i).getImage();
			if(!img.startsWith("http")){
				img = "https://img.example"+img;
			}
			images.add(img);
			titles.add(adList.get(i).getTitle());
		}
		// Autoplay switches slides every 4000 ms; images are loaded through BannerImageLoader.
		banner.setImages(images).isAutoPlay(true).setBannerTitles(titles)
				.setBannerStyle(5)
				.setImageLoader(new BannerImageLoader())
				.setDelayTime(4000)
				.start();
		banner.setOnBannerListener(new OnBannerListener() {
			@Override
			public void OnBannerClick(int position) {
				// The listener captures the list passed in, so a click maps to the slider from the
				// most recent call.
				MerchantSlider slider = adList.get(position);
				if (slider != null) {
					openSlider(slider);
				}
			}
		});
	}
	/**
	 * 更多大全
	 * @param classifys
	 */
	public void showClassifys(List<Classifys> classifys) {
		if (classifys != null && classifys.size()>0) {
			mClassifyList.setVisibility(View.VISIBLE);
			mGridAdapter = new ClassifyGridAdapter(classifys);
			mClassifyList.setAdapter(mGridAdapter);
			for (int i = 0; i < classifys.size(); i++) {
				urls.add(classifys.get(i).getUrl());
				names.add(classifys.get(i).getName());
				Idxs.add(classifys.get(i).getIdx());
				imgs.add(classifys.get(i).getImage());
			}
		}else {
			mClassifyList.setVisibility(View.GONE);
		}
	}
	/**
	 * 返城专题	
	 * @param sort
	 */
	public void showSubjects(List<Subjects> sort) {
		LinearLayout fanLayout = (LinearLayout) getView().findViewById(R.id.tao_qiang_linear);
		if (sort.size()>0) {
			fanLayout.setVisibility(View.VISIBLE);
			if (sort.size() >= 1) {
				String image_temp = sort.get(0).getImage();		
				final int sortyType = sort.get(0).getSortyType();
				final String title = sort.get(0).getTitle();
				final int Idx = sort.get(0).getIdx();
				LogUtil.d(TAG, image_temp+">>");
				// An empty first image hides the view; its click listener is still set below.
				if(image_temp.length()>0){
					ivFirst.setVisibility(View.VISIBLE);
					ImageLoader.loadImage(sort.get(0).getImage(),ivFirst,R.mipmap.default_image,0,true);
				}else {
					ivFirst.setVisibility(View.GONE);
				}
				ivFirst.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (sortyType==1) {
							Intent intent = new Intent(getActivity(), TimeQiangActivity.class);
							intent.putExtra("qTitle", title);
							startActivity(intent);
						}else {
							Intent intent = new Intent(getActivity(), XianCityActivity.class);
							intent.putExtra("qTitle", title);
							intent.putExtra("Idx", Idx);
							startActivity(intent);
						}
					}
				});
			}
			if (sort.size() >= 2) {	
				String image_temp = sort.get(1).getImage();
				final int sortyType = sort.get(1).getSortyType();
				final String title = sort.get(1).getTitle();
				final int Idx = sort.get(1).getIdx();
				// For the second and third subjects the click listener is set only when there is
				// an image to show.
				if (image_temp.length()>0) {
					iv_two.setVisibility(View.VISIBLE);
					ImageLoader.loadImage(sort.get(1).getImage(),iv_two,R.mipmap.default_image,0,true);
					iv_two.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (sortyType==1) {
								Intent intent = new Intent(getActivity(), TimeQiangActivity.class);
								intent.putExtra("qTitle", title);
								startActivity(intent);
							}else {
								Intent intent = new Intent(getActivity(), XianCityActivity.class);
								intent.putExtra("qTitle", title);
								intent.putExtra("Idx", Idx);
								startActivity(intent);
							}
						}
					});
				}else {
					iv_two.setVisibility(View.GONE);
				}
			}
			if (sort.size() >= 3) {			
				final int sortyType = sort.get(2).getSortyType();
				final String title = sort.get(2).getTitle();
				String image_temp = sort.get(2).getImage();
				final int Idx = sort.get(2).getIdx();
				if (image_temp.length()>0) {
					iv_three.setVisibility(View.VISIBLE);
					ImageLoader.loadImage(sort.get(2).getImage(),iv_three,R.mipmap.default_image,0,true);
					iv_three.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (sortyType==1) {
								Intent intent = new Intent(getActivity(), TimeQiangActivity.class);
								intent.putExtra("qTitle", title);
								startActivity(intent);
							}else {
								Intent intent = new Intent(getActivity(), XianCityActivity.class);
								intent.putExtra("qTitle", title);
								intent.putExtra("Idx", Idx);
								startActivity(intent);
							}
						}
					});
				}else {
					iv_three.setVisibility(View.GONE);
				}
			}
			// Appended rather than replaced, so subjectImgs and mSubs must be cleared before each
			// new response.
			if (sort.size() >= 4) {
				for (int i = 3; i < sort.size(); i++) {
					String image = sort.get(i).getImage();// 图片
					if (image.length()>0) {
						subjectImgs.add(image);//图片
						mSubs.add(sort.get(i));//数据集合
						subImgAdapter.notifyDataSetChanged();
					}
				}
			}
		}else {
			fanLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * 广告链接
	 * @param merchantSlider
	 */
	protected void openSlider(MerchantSlider merchantSlider) {
		String image = merchantSlider.getImage();
		String Title = merchantSlider.getTitle();
		String linkUrl = merchantSlider.getUrl();
		int id = merchantSlider.getIdx();
		String goodsID = String.valueOf(id);
		Intent intent = new Intent(getActivity(), DianPuUrlActivity.class);
		intent.putExtra("GoodsID", goodsID);
		intent.putExtra("Image", image);
		intent.putExtra("Title", Title);
		intent.putExtra("INTENT_LINK_URL", linkUrl);
		startActivity(intent);
	}
	/**
	 * 首页更多分类适配器
	 *
	 */
	private class ClassifyGridAdapter extends BaseAdapter {
		private List<Classifys> classifys = new ArrayList<Classifys>();
		/**
		 * Recomputed on every getCount: true only when there are more than 8 classifys, which is
		 * when the toggle cell exists.
		 */
		private boolean expanded = false;//是否显示收缩
		/**
		 * Switched by the toggle cell: true shows every item plus a shrink cell, false shows 7
		 * items plus an unfold cell.
		 */
		private boolean folded = false;//是否收缩

		public ClassifyGridAdapter(List<Classifys> classify) {
			classifys = classify;
		}

		@Override
		public int getCount() {
			// Exactly 8 classifys take the else branch and show 8 plain cells with no toggle.
			if (classifys.size() > 8) {
				expanded = true;
				return folded ? classifys.size() + 1 : 8;
			} else {
				expanded = false;
				return classifys.size();
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return getClassifyAt(position);
		}

		public Classifys getClassifyAt(int position) {
			// The toggle position has no Classifys; the grid's click handler returns before asking
			// for it.
			return classifys.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ClassifyViewHolder holder;
			if (convertView == null) {
				holder = new ClassifyViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(R.layout.food_gridview_item, parent, false);
				holder.image = (ImageView) convertView.findViewById(R.id.iv_food);
				holder.title = (TextView) convertView.findViewById(R.id.title_tv);
				convertView.setTag(holder);
			} else {
				holder = (ClassifyViewHolder) convertView.getTag();
			}
			// 绑定数据
			if (expanded) {
				if (!folded) {// 展开
					if (position == 7) {
						holder.title.setText(R.string.unfold);
						holder.image.setBackgroundResource(R.mipmap.imag_fenlei);
						holder.image.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// getCount now returns size + 1, so notifying redraws the grid
								// with every item and the shrink cell.
								folded = true;
								mGridAdapter.notifyDataSetChanged();
							}
						});
					} else {
						bindClassify(classifys.get(position),holder.image, holder.title);
					}
				} else {
					if (position == classifys.size()) {
						holder.title.setText(R.string.to_shrink_hint);
						holder.image.setBackgroundResource(R.mipmap.imag_fenlei);
						holder.image.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								folded = false;
								// A new adapter starts with folded false, so the grid returns to 8
								// cells; mGridAdapter is replaced so the grid's click handler
								// reads the new adapter's flags.
								mGridAdapter = new ClassifyGridAdapter(classifys);
								mClassifyList.setAdapter(mGridAdapter);
								mGridAdapter.notifyDataSetChanged();
							}
						});
					} else {
						bindClassify(classifys.get(position),holder.image, holder.title);
					}
				}
			} else {
				bindClassify(classifys.get(position),holder.image, holder.title);
			}
			return convertView;
		}
		/**
		 * Recycled views may come from a toggle cell, so its click listener and background are
		 * cleared before binding a plain item. setClickable(false) comes after the listener call
		 * because setting any listener marks the view clickable, which would keep taps from
		 * reaching the grid's item click.
		 */
		public void bindClassify(Classifys classify, ImageView image, TextView title) {
			title.setText(classify.getName());// 栏目名
			image.setOnClickListener(null);
			image.setClickable(false);
			image.setBackgroundResource(0);
			// Paths without "http" get the image host prefixed before loading.
			if(classify.getImage()!=null&&classify.getImage().contains("http")){
				ImageLoader.loadImage(classify.getImage(), image, R.mipmap.default_image_circle, 0, true);
			}else {
				String imgsUrl = "https://img.example"+classify.getImage();
				ImageLoader.loadImage(imgsUrl, image, R.mipmap.default_image_circle, 0, true);
			}
		}
		public class ClassifyViewHolder {
			ImageView image;
			TextView title;
		}
	}
	/**
	 * 热卖
	 *
	 */
	private class HotRecommendAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return hotRecommends.size();
		}

		@Override
		public Object getItem(int position) {
			return getHotAt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public HotRecommends getHotAt(int position) {
			return hotRecommends.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HotViewHolder holder;
			if (convertView == null) {
				holder = new HotViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(R.layout.hot_gridview_item_, parent, false);
				holder.sort_icon = (ImageView) convertView.findViewById(R.id.img_icon);
				holder.title = (TextView) convertView.findViewById(R.id.name_item);
				holder.yuan_temp = (TextView) convertView.findViewById(R.id.yuan_item);
				holder.sort_index = (TextView) convertView.findViewById(R.id.xianjia_sort);
				holder.content_tiem = (TextView) convertView.findViewById(R.id.shouchu);
				convertView.setTag(holder);
			} else {
				holder = (HotViewHolder) convertView.getTag();
			}
			//绑定数据
			HotRecommends hotRecommend = hotRecommends.get(position);
			holder.title.setText(hotRecommend.getTitle());
			// The present price is shown in red with a yuan sign; the original price below is
			// struck through.
			holder.sort_index.setText("￥"+hotRecommend.getPresentPrice());
			holder.sort_index.setTextColor(getResources().getColor(R.color.color_df3031));
			holder.yuan_temp.setText("￥"+hotRecommend.getOriginalPrice());
			// setFlags replaces every paint flag with strike-through plus anti-aliasing.
			holder.yuan_temp.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 中划线
			holder.content_tiem.setText(R.string.hot_sell);//销量
			holder.content_tiem.setTextColor(getResources().getColor(R.color.color_df3031));

			if (hotRecommend.getImage() != null && hotRecommend.getImage().startsWith("http")) {
				ImageLoader.loadImage(hotRecommend.getImage(), holder.sort_icon, R.mipmap.default_image, 0, true);
			} else {
				String url = "https://img.example"+hotRecommend.getImage();
				ImageLoader.loadImage(url, holder.sort_icon, R.mipmap.default_image, 0, true);
			}
			return convertView;
		}

		private class HotViewHolder {
			ImageView sort_icon;
			TextView title, yuan_temp, sort_index, content_tiem;
		}
	}
	
	/** 轮播 **/
	private class BannerAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (adList != null && adList.size() > 1) {
				return 500;
			}else if (adList!=null && adList.size()==1) {
				return 1;
			} else {
				return 0;
			}
		}

		@Override
		public long getItemId(int position) {
			// Positions below adList.size() are returned unchanged; larger ones are reduced modulo
			// the list size.
			return position > 0 && position >= adList.size()
					&& adList.size() > 0 ? position % adList.size() : position;
		}

		@Override
		public Object getItem(int position) {
			return position > 0 && position >= adList.size()
					&& adList.size() > 0 ? position % adList.size() : position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BannerViewHolder holder;
			if (convertView == null) {
				holder = new BannerViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.service_gallery_item, parent, false);
				holder.dailyImg = (ImageView) convertView.findViewById(R.id.topservice_image);
				holder.dailyTitle = (TextView) convertView.findViewById(R.id.headline_text);
				convertView.setTag(holder);
			}else {
				holder = (BannerViewHolder) convertView.getTag();
			}
			// getItem returns the slider index as a boxed Integer, which is parsed back into an
			// int here.
			MerchantSlider slider =  adList.get(Integer.parseInt(getItem(position).toString()));
			holder.dailyTitle.setText(slider.getTitle());
			holder.dailyImg.setBackgroundDrawable(getResources().getDrawable(R.mipmap.default_image));
			ImageLoader.loadImage(slider.getImage(), holder.dailyImg,R.mipmap.default_image,0,true);
			return convertView;
		}

		class BannerViewHolder {
			ImageView dailyImg;
			public TextView dailyTitle;
		}

	}
	
	/**
	 *快抢图
	 */
	private class SubjectImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return subjectImgs.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return subjectImgs.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SubjectViewHolder holder;
			if (convertView == null) {
				holder = new SubjectViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.item_image_qview, parent, false);
				holder.downImg = (ImageView) convertView.findViewById(R.id.leave_qimg);
				convertView.setTag(holder);
			}else {
				holder = (SubjectViewHolder) convertView.getTag();
			}
			String img_temp = subjectImgs.get(position);
			ImageLoader.loadImage(img_temp,holder.downImg,R.mipmap.default_image,0,true);
			return convertView;
		}

		public class SubjectViewHolder {
			public ImageView downImg;
		}
	}

	/**
	 * 返城分类
	 */
	private class MoreListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return moreList.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return getMoreAt(position);
		}
		public LinkhotResult.Data.MoreData getMoreAt(int position) {
			return moreList.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MoreViewHolder holder;
			if (convertView == null) {
				holder = new MoreViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(R.layout.hot_gridview_item_, parent, false);
				holder.screen = (ImageView) convertView.findViewById(R.id.img_icon);
				holder.description = (TextView) convertView.findViewById(R.id.name_item);
				holder.yuanjia = (TextView) convertView.findViewById(R.id.yuan_item);
				holder.xianjia = (TextView) convertView.findViewById(R.id.xianjia_sort);
				holder.yishou = (TextView) convertView.findViewById(R.id.shouchu);
				
				convertView.setTag(holder);
			}else {
				holder = (MoreViewHolder)convertView.getTag();
			}
			//绑定值
			LinkhotResult.Data.MoreData listSorts = moreList.get(position);
			holder.description.setText(listSorts.getTitle());
			holder.xianjia.setText("￥" + listSorts.getPresentPrice());
			// The present price uses the theme color, unlike the fixed red in the hot grid.
			holder.xianjia.setTextColor(Color.parseColor(mThemeColor));
			holder.yuanjia.setText("￥" + listSorts.getOriginalPrice());
			holder.yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 中划线

			// Sold label followed by the sold count.
			holder.yishou.setText(
					getResources().getString(R.string.yishu)
							+ listSorts.getSaledCount());
			if(listSorts.getImage()!=null && listSorts.getImage().startsWith("http")){
				ImageLoader.loadImage(listSorts.getImage(), holder.screen, R.mipmap.default_image, 0, true);
			}else{
				String newsUrl = "https://img.example"+listSorts.getImage();
				ImageLoader.loadImage(newsUrl, holder.screen, R.mipmap.default_image, 0, true);
			}
			return convertView;
		}

		private class MoreViewHolder {
			ImageView screen;
			TextView description, yuanjia, xianjia, yishou;
		}

	}

	/**
	 * 加载更多
	 */
	private void loadMore() {
		pageIndex++;
		Map<String, Object> postBody = new HashMap<>();// 无序 线程不安全 效率较高
		postBody.put("NewsPaperCodeIdx", "8908");
		postBody.put("Page", pageIndex);
		postBody.put("PageSize", 20);
		// The cache key is the endpoint followed by the body's JSON, taken before "t" is added, so
		// the same page keeps one key while the server timestamp changes.
		requestUrl = "https://api.example/api/Merchant/GetHotRecommend" + gson.toJson(postBody);
		//判断缓存
		postBody.put("t",timeStamp);
		// A null result means this page was never cached.
		CacheData cacheData = cacheDao.queryData(requestUrl);
		if (cacheData != null) {
			if(isSameTimeStamp(cacheData.getTimeStamp())){
				fromCache = true;
				String json = cacheData.getJson();
				parseHotRecommend(json);
			}else{
				fromCache = false;
				requestHotRecommend(postBody);
			}
		}else{
			fromCache = false;
			requestHotRecommend(postBody);
		}
	}
	/**
	 * Passes the raw JSON text to parseHotRecommend. On failure it decrements pageIndex, so the
	 * next load-more retries the same page, and stops both indicators.
	 */
	private void requestHotRecommend(Map<String,Object> postBody){
		RequestManager.getInstance(getActivity()).getApiService().getRawJson("https://api.example/api/Merchant/GetHotRecommend", postBody).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver<JsonObject>(getActivity(), new ResultCallback<JsonObject>() {
					@Override
					public void onSuccess(JsonObject model) {
						String jsonString = model.toString();
						parseHotRecommend(jsonString);
					}

					@Override
					protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
						pageIndex--;
						refreshLayout.finishLoadMore(100);
						finishRefreshing();
					}
				})
				);
	}

	/**
	 * Treats a cached page as current when no server timestamp is known yet (null or empty), which
	 * lets cached pages show before the first timestamp arrives, or when the two match. Example:
	 * cached "123" and current "124" return false, so the page is fetched again.
	 */
	private boolean isSameTimeStamp(String cacheTimeStamp){
		if(timeStamp==null || timeStamp.equals("") ||cacheTimeStamp.equals(timeStamp)){
			return true;
		}
		return false;
	}

	/**
	 * For a network response, stores the JSON with the current timestamp under requestUrl before
	 * parsing. The load-more indicator ends whatever the input, and items are appended only when
	 * Gson yields a result with code 0.
	 */
	private void parseHotRecommend(String jsonString) {
		LinkhotResult hotResultVo = null;
		if (jsonString != null && jsonString.length()>0) {
			// 存缓存
			if(!fromCache){
				CacheData cacheData = new CacheData();
				cacheData.setKey(requestUrl);
				cacheData.setAddTime(System.currentTimeMillis() + "");
				// The row is labelled with the tao_city string resource as its classify name.
				cacheData.setClassifyName(getString(R.string.tao_city));
				cacheData.setTimeStamp(timeStamp);
				cacheData.setJson(jsonString);
				try {
					cacheDao.createOrUpdate(cacheData);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}

			hotResultVo = gson.fromJson(jsonString, LinkhotResult.class);
		}
		refreshLayout.finishLoadMore(100);
		if (hotResultVo != null && hotResultVo.getCode() == 0) {
			List<LinkhotResult.Data.MoreData> data = hotResultVo.getData().getData();
			// Pages accumulate; only pull-to-refresh empties moreList.
			moreList.addAll(data);
			moreListAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Deletes the saved subjects, sliders and hot recommends and the classifys of type 1, then
	 * inserts the new lists. An SQLException stops the remaining steps and is only printed.
	 */
	public void saveToDb(List<Subjects> sub,List<MerchantSlider> array,List<Classifys> classifys,List<HotRecommends> hots) {
		try {
			subjectsDao.deleteList();
			// Type 1 matches MenuTypeInClassify 1 in the index request and the type read back in
			// loadFromDb.
			classifysDao.deleteList(1);
			merchantSliderDao.deleteList();
			hotRecommendsDao.deleteList();
			if(sub!=null){
				for (int i = 0; i < sub.size(); i++) {
					subjectsDao.create(sub.get(i));
				}
			}
			for (int i = 0; i < array.size(); i++) {
				merchantSliderDao.create(array.get(i));
			}
			for (int i = 0; i < classifys.size(); i++) {
				classifysDao.create(classifys.get(i));
			}
			for (int i = 0; i < hots.size(); i++) {
				hotRecommendsDao.create(hots.get(i));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Renders the saved sliders, subjects, classifys and hot recommends through the same show
	 * methods as a server response. It runs once at start when the shared lists are still empty,
	 * so appending does not duplicate entries.
	 */
	public void loadFromDb() {//读取
		try {
			List<MerchantSlider> mAd = merchantSliderDao.getList();
			showBanner(mAd);
			List<Subjects> mSub = subjectsDao.getList();
			showSubjects(mSub);
			List<Classifys> mClassifys = classifysDao.getList(1);
			showClassifys(mClassifys);
			List<HotRecommends> hotList = hotRecommendsDao.getList();
			showHotRecommends(hotList);
			LogUtil.i(TAG,hotRecommendsDao.getList().size()+"++++++++++++++");
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}
}
