/*
 * Shows the service article types for one album index as a list beside a content area, which holds
 * a ZhengqiFragment for the chosen type. On view creation it first shows the types saved in the
 * local database, through ORMLite DAOs, and opens the first one. It then asks the server for an
 * update stamp. If that stamp differs from the one saved for this album, it fetches the types
 * again, replaces the saved type and link rows, saves the new stamp and rebuilds the list.
 * typeNames and typeIds are parallel lists shared with the adapter, and the database helper is
 * taken lazily and released in onDestroy.
 */
package com.dalteria.android.fragment.service;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.adapter.ServiceTypeAdapter2;
import com.dalteria.android.bean.LinkListDataResult;
import com.dalteria.android.bean.dao.ServiceArticleTypeDao;
import com.dalteria.android.bean.dao.ServiceLinkDao;
import com.dalteria.android.bean.news.ServiceArticleType;
import com.dalteria.android.bean.news.TimeStatempJsonResult;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.util.ScreenUtil;
import com.dalteria.android.db.DatabaseHelper;
import com.dalteria.android.weiget.ToastUtil;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 政务服务分类
 */
public class ServiceTypeFragment extends Fragment implements AdapterView.OnItemClickListener {
	private Activity activity;
	/**
	 * Index i here and in typeIds describe the same type; this list is also the adapter's data.
	 */
	private List<String> typeNames = new ArrayList<>();
	private List<Integer> typeIds = new ArrayList<>();
	private ListView typeListView;
	private ServiceTypeAdapter2 typeAdapter;
	private boolean firstLoad = true;
	/**
	 * Replaced with a new instance each time a type is shown.
	 */
	private ZhengqiFragment contentFragment;
	private ServiceLinkDao linkDao;
	private LinearLayout dataLayout;
	private RelativeLayout emptyLayout;
	/**
	 * Parsed with Integer.parseInt for the DAO calls, so it must hold digits.
	 */
	private String albumIndex;
	private String timeStamp = "";//频道更新时间戳，请求分类时作为参数t上传
	private SharedPreferences prefs;
	/**
	 * Stamp saved by the previous successful type fetch, read once in onCreateView; "0" when none is
	 * stored.
	 */
	private String cachedStamp;
	private String themeColor;
	private ServiceArticleTypeDao articleTypeDao;
	/**
	 * Both keys must match those read in onCreate.
	 */
	public static ServiceTypeFragment newInstance(String albumIndex,String themeColor) {
		ServiceTypeFragment fragment = new ServiceTypeFragment();
		Bundle bundle = new Bundle();
		bundle.putString("EXTRA_ALBUM_INDEX", albumIndex);
		bundle.putString("themeColor",themeColor );
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = getActivity();
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, albumIndex stays null, and later parsing or the fetchTypes checks
		// then fail.
		if (getArguments() != null) {
			this.albumIndex = getArguments().getString("EXTRA_ALBUM_INDEX");
			this.themeColor=getArguments().getString("themeColor");
		}

		try {
			// Both DAOs share the helper from getHelper; on SQLException they stay null.
			linkDao = new ServiceLinkDao(getHelper());
			articleTypeDao = new ServiceArticleTypeDao(getHelper());
		} catch (SQLException e) {
			e.printStackTrace();

		}

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.main_fragment, null);
		prefs = activity.getSharedPreferences("PrefsFile", Activity.MODE_PRIVATE);
		// Must be read before initData, because the stamp check compares against it.
		cachedStamp = prefs.getString("fragmentStatemp" + albumIndex, "0");
		// Views and the adapter must exist first, since loadLocalTypes toggles the layouts and
		// notifies the adapter.
		initViews(rootView);
		initData();
		return rootView;
	}

	/**
	 * Set on the first getHelper call and cleared in onDestroy after it is released.
	 */
	private volatile DatabaseHelper dbHelper;


	/**
	 * OpenHelperManager keeps a count of helper users; this fragment takes the helper at most
	 * once, and onDestroy releases it once.
	 */
	public DatabaseHelper getHelper() {
		if (dbHelper == null) {
			dbHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
		}
		return dbHelper;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (dbHelper != null) {
			OpenHelperManager.releaseHelper();
			dbHelper = null;
		}
	}

	private void initData() {
		try {
			// The saved types show before any network reply, so the screen is not blank while the
			// stamp check runs.
			loadLocalTypes();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		checkTimeStamp();
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// The toast is shown only while resumed, because the hint can arrive before the view
			// exists.
			if (isResumed()) {
				if (!NetworkUtil.isNetworkAvailable(getActivity())) {
					ToastUtil.makeText(getActivity(), R.string.bad_net).show();
				}
			}
		}
	}

	private void loadLocalTypes() throws SQLException {
		typeNames.clear();
		typeIds.clear();
		// Rewrites both lists from the rows saved for this album and opens the first type with
		// ISSHOW false; an empty result shows the empty layout instead.
		List<ServiceArticleType> articleTypes = articleTypeDao.queryList(Integer.parseInt(albumIndex));
		for (int i=0;i<articleTypes.size();i++){
			typeNames.add(articleTypes.get(i).getSerTypeName());
			typeIds.add(articleTypes.get(i).getId());
		}
		if (typeIds.size() > 0) {
			emptyLayout.setVisibility(View.GONE);
			dataLayout.setVisibility(View.VISIBLE);
			contentFragment = new ZhengqiFragment();

			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			ft.replace(R.id.fragment_container, contentFragment);
			Bundle args = new Bundle();
			args.putInt("ZHEGNQILISTTYPY", typeIds.get(0));
			args.putString("ZHEGNQITYPENAME", typeNames.get(0));
			args.putString("EXTRA_ALBUM_INDEX", albumIndex);
			args.putBoolean("ISSHOW", false);
			contentFragment.setArguments(args);
			// Plain commit runs during view creation; commit throws IllegalStateException if
			// called after the state is saved, which is why the network callback below uses
			// commitAllowingStateLoss.
			ft.commit();
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
			dataLayout.setVisibility(View.GONE);
		}
		// The adapter holds typeNames itself, so it only needs a notify after the list changes.
		typeAdapter.notifyDataSetChanged();
	}

	/**
	 * 加载所有二级栏目
	 *
	 */
	private void fetchTypes() {
		// Sends the stamp from checkTimeStamp as t and falls back to TypeValue 10 when albumIndex
		// is empty.
		Map<String,Object> params = new HashMap<>();
		params.put("Nid", "8908");
		params.put("t", timeStamp);
		if (!"".equals(albumIndex) && albumIndex.length() > 0) {
			params.put("TypeValue", albumIndex);
		} else {
			params.put("TypeValue", 10);
		}
		RequestManager.getInstance(getActivity()).getApiService().getLinkList("https://web.portal.example//api/GovWindowLinkApi/GetServiceAriticleTypeListNew",params)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RequestObserver(getActivity(), new ResultCallback<LinkListDataResult>() {
					@Override
					protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

					}

					@Override
					public void onSuccess(LinkListDataResult result) {

						// An empty or null reply changes nothing: the saved types stay and no
						// stamp is saved, so the next check fetches again.
						if (result != null && result.getData().size() > 0) {
							typeNames.clear();
							typeIds.clear();
							try {
								// Old types are read before they are deleted, so their names and
								// type values can be used to delete their link rows first.
								List<ServiceArticleType> articleTypes = articleTypeDao.queryList(Integer.parseInt(albumIndex));
								for (int i=0;i<articleTypes.size();i++){
									linkDao.deleteList(articleTypes.get(i).getSerTypeName(),articleTypes.get(i).getTypeValue());
								}
								articleTypeDao.deleteList(Integer.parseInt(albumIndex));
							} catch (SQLException e) {
								e.printStackTrace();
							}
							List<ServiceArticleType> types = result.getData();
							for (int i=0;i<result.getData().size();i++){
								try {
									// A failed insert skips both list adds for that item, so the
									// parallel lists stay aligned.
									articleTypeDao.create(types.get(i));
									typeNames.add(((ServiceArticleType) result.getData().get(i)).getSerTypeName());
									typeIds.add(((ServiceArticleType) result.getData().get(i)).getId());
								} catch (SQLException e) {
									e.printStackTrace();
								}
							}
							SharedPreferences.Editor edit = prefs.edit();
							// The stamp is saved only after the rows are rewritten, and is read as
							// cachedStamp on the next onCreateView.
							edit.putString("fragmentStatemp" + albumIndex, timeStamp);
							edit.commit();
							if (typeIds.size() > 0) {
								emptyLayout.setVisibility(View.GONE);
								dataLayout.setVisibility(View.VISIBLE);
								contentFragment = new ZhengqiFragment();

								FragmentTransaction ft = getChildFragmentManager().beginTransaction();
								ft.replace(R.id.fragment_container, contentFragment);
								Bundle args = new Bundle();
								args.putInt("ZHEGNQILISTTYPY", typeIds.get(0));
								args.putString("ZHEGNQITYPENAME", typeNames.get(0));
								args.putString("EXTRA_ALBUM_INDEX", albumIndex);
								args.putBoolean("ISSHOW", false);
								contentFragment.setArguments(args);
								// This reply can arrive after the state is saved, when plain
								// commit would throw.
								ft.commitAllowingStateLoss();
							} else {
								emptyLayout.setVisibility(View.VISIBLE);
								dataLayout.setVisibility(View.GONE);
							}
							typeAdapter.notifyDataSetChanged();
						}
					}
				}));
	}

	/**
	 * Treats a null or empty stamp as unchanged, so no fetch happens. Example: saved "1700" and
	 * server "1700" return true, and fetchTypes is skipped.
	 */
	private boolean isSameStamp(String timeStamp) {
		if (timeStamp == null || timeStamp.equals("")) {
			return true;
		}

		return cachedStamp.equals(timeStamp);

	}

	//判断数据是否需要更新。
	private void checkTimeStamp() {
		// The session id goes up as Token; a failed request changes nothing and keeps the saved
		// types on screen.
		Map<String,Object> params = new HashMap<>();
		params.put("NewspaperGroupIdx", "8908");
		params.put("TypeValue", albumIndex);
		params.put("Token", UserManager.getInstance().getSessionId());
		RequestManager.getInstance(getActivity()).getApiService().getTimeStatemp("https://api.portal.example/api/Newspaper/GetUpdateTimeStamp",params)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RequestObserver(getActivity(), new ResultCallback<TimeStatempJsonResult>() {
					@Override
					protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

					}

					@Override
					public void onSuccess(TimeStatempJsonResult statempJsonResult) {
						if (statempJsonResult != null && statempJsonResult.getTimeStamp().length() > 0) {
							timeStamp = statempJsonResult.getTimeStamp();
							// The new stamp is stored only after the type fetch succeeds. The
							// comparison uses cachedStamp captured earlier. For
							// example, cached "0" and server "1700" differ, so types are fetched.
							if (isSameStamp(timeStamp)) {
								return;
							}
							fetchTypes();
						}
					}
				}));
	}

	private void initViews(View rootView) {
		this.typeListView = (ListView) rootView.findViewById(R.id.listview);
		this.dataLayout = (LinearLayout) rootView.findViewById(R.id.linear_data);
		this.emptyLayout = (RelativeLayout) rootView.findViewById(R.id.no_content);
		emptyLayout.setVisibility(View.GONE);
		// Sizes the empty layout to full screen width and three quarters of its height; a
		// 1080×1920 screen gives 1080×1440.
		FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(ScreenUtil.getScreenWidth(getActivity()), ScreenUtil.getScreenHeight(getActivity())*3/4);
		emptyLayout.setLayoutParams(params);

		// The adapter gets the typeNames list itself, not a copy, so later clear and add calls
		// show up after a notify.
		typeAdapter = new ServiceTypeAdapter2(activity, typeNames);
		typeListView.setAdapter(typeAdapter);
		typeListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Highlights the clicked row, then rebuilds the content for that position with ISSHOW
		// true, unlike the first-type opening, which uses false.
		typeAdapter.setSelectedPosition(position);
		typeAdapter.notifyDataSetChanged();
		// Guards the typeIds.get(position) lookup for when no types are loaded.
		if (typeIds.size() > 0) {
			emptyLayout.setVisibility(View.GONE);
			dataLayout.setVisibility(View.VISIBLE);
			contentFragment = new ZhengqiFragment();

			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			ft.replace(R.id.fragment_container, contentFragment);
			Bundle args = new Bundle();
			args.putInt("ZHEGNQILISTTYPY", typeIds.get(position));
			args.putString("ZHEGNQITYPENAME", typeNames.get(position));
			args.putString("EXTRA_ALBUM_INDEX", albumIndex);
			args.putBoolean("ISSHOW", true);
			contentFragment.setArguments(args);
			ft.commit();
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
			dataLayout.setVisibility(View.GONE);
		}
	}
}
