/*
 * Builds its whole layout in code: an optional 48dp title bar, then a frame that holds a
 * SmartRefreshLayout-wrapped ListView with a centred empty-state text over it. onCreateView reads
 * the arguments and builds the views. onActivityCreated attaches the adapter and listeners and
 * triggers the first load. loadActivities fetches one page on the io thread, then on the main
 * thread appends to or replaces the shared activities list, which both the adapter and the click
 * handler index.
 */
package com.dalteria.android.fragment.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalteria.android.R;
import com.dalteria.android.activity.active.TouPiaoActivity;
import com.dalteria.android.activity.active.WebActivity;
import com.dalteria.android.bean.news.FindHotData;
import com.dalteria.android.bean.shop.TopArtResult;
import com.dalteria.android.fragment.base.BaseFragment;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 同城活动列表:从 /api/HotActivity 分页取活动(每页 15 条,可带 "Type" 分类),下拉刷新、上拉加载。
 * 点活动:ActivityType 1 打开活动页 WebActivity,0 打开投票页 TouPiaoActivity,与发现页热门活动相同。
 * 参数:"ishidetitlebar" 为 true 时不画自己的标题栏(外层已有),"Title" 为标题,"Type" 为活动分类。
 */
public class CityActivityFragment extends BaseFragment {

	/**
	 * Sent as both HotCount and PageSize, and a response shorter than this is taken as the last
	 * page.
	 */
	private static final int PAGE_SIZE = 15;

	private SmartRefreshLayout refreshLayout;
	private ListView listView;
	private TextView emptyView;
	private ActivityAdapter adapter;
	private final List<FindHotData> activities = new ArrayList<>();
	/**
	 * Stays 0 until the first successful load. A refresh always asks for page 1, and a load-more
	 * asks for page + 1.
	 */
	private int page = 0;
	private String type = "";
	private String title = "";
	private boolean hideTitleBar;

	/**
	 * Only sets ishidetitlebar. Type and Title are read from the same arguments but are not set
	 * here, so they stay empty.
	 */
	public static CityActivityFragment newInstance(boolean hideTitleBar) {
		CityActivityFragment fragment = new CityActivityFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("ishidetitlebar", hideTitleBar);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null) {
			hideTitleBar = args.getBoolean("ishidetitlebar", false);
			// getCharSequence also reads String values, and a missing key gives null, which
			// becomes an empty string.
			CharSequence typeArg = args.getCharSequence("Type");
			type = typeArg == null ? "" : typeArg.toString();
			CharSequence titleArg = args.getCharSequence("Title");
			title = titleArg == null ? "" : titleArg.toString();
		}
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		if (!hideTitleBar) {
			root.addView(createTitleBar(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
		}
		FrameLayout body = new FrameLayout(getActivity());
		refreshLayout = new SmartRefreshLayout(getActivity());
		listView = new ListView(getActivity());
		listView.setDividerHeight(dp(1));
		refreshLayout.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		body.addView(refreshLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The empty text shares the FrameLayout with the refresh layout and is drawn over the list
		// area. It starts hidden until the first response.
		emptyView = new TextView(getActivity());
		emptyView.setText("暂无活动");
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setTextColor(Color.parseColor("#969696"));
		emptyView.setVisibility(View.GONE);
		body.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// A height of 0 with weight 1 lets the body take whatever height the optional title bar
		// leaves.
		root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		return root;
	}

	/**
	 * The adapter, the listeners and the first load are set up here, after the views exist and the
	 * fragment is attached to its activity.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new ActivityAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openActivity(activities.get(position));
			}
		});
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout layout) {
				// A refresh turns load-more back on, since a short page may have turned it off.
				refreshLayout.setEnableLoadMore(true);
				loadActivities(true);
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout layout) {
				loadActivities(false);
			}
		});
		loadActivities(true);
	}

	private void loadActivities(final boolean refresh) {
		// Example: after pages 1 and 2 have loaded, page is 2, so load-more asks for page 3 and a
		// refresh asks for page 1 again.
		final int requestPage = refresh ? 1 : page + 1;
		Map<String, Object> params = new HashMap<>();
		params.put("NewsPaperGroupId", Integer.parseInt("8908"));
		params.put("HotCount", PAGE_SIZE);
		params.put("Page", requestPage);
		params.put("PageSize", PAGE_SIZE);
		if (!TextUtils.isEmpty(type)) {
			params.put("Type", type);
		}
		RequestManager.getInstance(getActivity()).getApiService()
				.getTopArt("https://vote-api.example/api/HotActivity", params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RequestObserver<TopArtResult>(getActivity(), new ResultCallback<TopArtResult>() {
					@Override
					public void onSuccess(TopArtResult result) {
						// Both callbacks end the refresh or load-more first, with a 100 ms delay,
						// so the header or footer stops spinning whatever the result.
						if (refresh) {
							refreshLayout.finishRefresh(100);
						} else {
							refreshLayout.finishLoadMore(100);
						}
						// A code other than 0 leaves the list and page unchanged, but the empty
						// text is still updated below.
						if (result != null && result.getCode() == 0) {
							// A refresh replaces the list only once its response succeeds, so a
							// failed refresh keeps the old items on screen.
							if (refresh) {
								activities.clear();
							}
							List<FindHotData> data = result.getData();
							activities.addAll(data);
							// page advances only after a successful response, so a failed
							// load-more asks for the same page again next time.
							page = requestPage;
							// Example: a response of 7 items marks the last page and turns
							// load-more off until the next refresh. Exactly 15 items leaves it on,
							// so one more request may come back empty.
							if (data.size() < PAGE_SIZE) {
								refreshLayout.setEnableLoadMore(false);
							}
							adapter.notifyDataSetChanged();
						}
						// The text is reset because an earlier failure may have left the network
						// message in it.
						emptyView.setText("暂无活动");
						emptyView.setVisibility(activities.isEmpty() ? View.VISIBLE : View.GONE);
					}

					@Override
					protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
						if (refresh) {
							refreshLayout.finishRefresh(100);
						} else {
							refreshLayout.finishLoadMore(100);
						}
						// Only a network error gets the retry message. Both cases show the text
						// only while no items are loaded.
						emptyView.setText(isNetworkError ? "网络不给力,下拉重试" : "暂无活动");
						emptyView.setVisibility(activities.isEmpty() ? View.VISIBLE : View.GONE);
					}
				}));
	}

	/** ActivityType 1 活动页,0 投票页,其它不处理 */
	private void openActivity(FindHotData data) {
		int activityType = data.getActivityType();
		if (activityType == 1) {
			Intent intent = new Intent(getActivity(), WebActivity.class);
			intent.putExtra("Url", data.getUrl());
			intent.putExtra("Id", data.getActivityID());
			intent.putExtra("ActivityName", data.getActivityName());
			intent.putExtra("Imageurl", data.getImage());
			intent.putExtra("address", data.getActivityAddress());
			startActivity(intent);
		} else if (activityType == 0) {
			// The vote page gets the url twice, under Url and INTENT_LINK_URL, and unlike the web
			// page branch it gets no address.
			Intent intent = new Intent(getActivity(), TouPiaoActivity.class);
			intent.putExtra("Url", data.getUrl());
			intent.putExtra("Id", data.getActivityID());
			intent.putExtra("ActivityName", data.getActivityName());
			intent.putExtra("Imageurl", data.getImage());
			intent.putExtra("INTENT_LINK_URL", data.getUrl());
			startActivity(intent);
		}
	}

	private class ActivityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return activities.size();
		}

		@Override
		public Object getItem(int position) {
			return activities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row is built in code only when no view is recycled, and its child views are
			// cached in a Holder tag, so a reused row only runs the bind step below.
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				LinearLayout row = new LinearLayout(getActivity());
				row.setOrientation(LinearLayout.HORIZONTAL);
				row.setPadding(dp(15), dp(10), dp(15), dp(10));
				holder.image = new ImageView(getActivity());
				holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				row.addView(holder.image, new LinearLayout.LayoutParams(dp(110), dp(75)));
				LinearLayout texts = new LinearLayout(getActivity());
				texts.setOrientation(LinearLayout.VERTICAL);
				texts.setPadding(dp(10), 0, 0, 0);
				holder.name = new TextView(getActivity());
				holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				holder.name.setTextColor(Color.parseColor("#333333"));
				holder.name.setMaxLines(2);
				texts.addView(holder.name);
				holder.type = new TextView(getActivity());
				holder.type.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				holder.type.setTextColor(Color.parseColor("#969696"));
				texts.addView(holder.type);
				holder.address = new TextView(getActivity());
				holder.address.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				holder.address.setTextColor(Color.parseColor("#969696"));
				holder.address.setSingleLine(true);
				texts.addView(holder.address);
				row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
				convertView = row;
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			FindHotData data = activities.get(position);
			holder.name.setText(data.getActivityName());
			// A null type or address becomes empty text, so a recycled row does not keep the
			// previous item's values.
			holder.type.setText(data.getRegistActivityType() == null ? "" : data.getRegistActivityType());
			holder.address.setText(data.getActivityAddress() == null ? "" : data.getActivityAddress());
			String image = data.getImage();
			if (!TextUtils.isEmpty(image)) {
				// A relative image path gets the image host prefixed. Anything already starting
				// with http, including https, is loaded as is.
				if (!image.startsWith("http")) {
					image = "https://img.example" + image;
				}
				// Glide is bound to the fragment so loads follow its lifecycle. Loading into a
				// recycled ImageView replaces that view's earlier request.
				Glide.with(CityActivityFragment.this).load(image).placeholder(R.mipmap.default_image).into(holder.image);
			} else {
				// An empty or null image shows the default picture.
				holder.image.setImageResource(R.mipmap.default_image);
			}
			return convertView;
		}
	}

	private static class Holder {
		ImageView image;
		TextView name, type, address;
	}

	private View createTitleBar() {
		FrameLayout bar = new FrameLayout(getActivity());
		// themeColor comes from the base fragment. If parsing it throws a runtime exception, as
		// with a null or malformed value, a fixed fallback color is used.
		try {
			bar.setBackgroundColor(Color.parseColor(themeColor));
		} catch (RuntimeException e) {
			bar.setBackgroundColor(Color.parseColor("#e76414"));
		}
		TextView titleView = new TextView(getActivity());
		// An empty Title argument falls back to the city_hd string resource.
		titleView.setText(TextUtils.isEmpty(title) ? getString(R.string.city_hd) : title);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		titleView.setGravity(Gravity.CENTER);
		bar.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return bar;
	}

	/**
	 * Converts dp to pixels with the current display density and truncates the result, so 48 dp at
	 * density 3.0 gives 144 px.
	 */
	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
