/*
 * Builds a shop-subject screen entirely in code: a pull-to-refresh layout holding a header image,
 * a description and a two-column product grid with an empty-state text laid over it. onCreateView
 * reads the subject id and title from the arguments and creates the views; onActivityCreated
 * attaches the adapter and listeners, then loads page one. loadData is the single request path for
 * both refresh and load-more; it keeps page, products and the load-more switch in step, and
 * showSubject fills the header from the same response.
 */
package com.dalteria.android.fragment.order;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalteria.android.R;
import com.dalteria.android.activity.shop.DianPuUrlActivity;
import com.dalteria.android.bean.shop.TeSmailResult;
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
 * 淘城专题(与 XianCityActivity 同一接口 /api/Merchant/GetSujectsDatail,做成可嵌入的 Fragment)。
 * 参数 "Idx" 为专题编号,"qTitle" 为专题标题。上方是专题图与说明,下方两列商品,每页 15 件,
 * 下拉刷新、上拉加载;点商品打开 DianPuUrlActivity。
 */
public class SubjectFragment extends BaseFragment {

	/**
	 * Page size sent to the server; a page returning fewer items than this is taken as the last
	 * one.
	 */
	private static final int PAGE_SIZE = 15;

	private SmartRefreshLayout refreshLayout;
	private ImageView headerImage;
	private TextView descriptView;
	private GridView gridView;
	private TextView emptyView;
	private ProductAdapter adapter;
	/**
	 * Backing list for ProductAdapter and the item clicks; cleared only when a refresh succeeds.
	 */
	private final List<TeSmailResult.Data.tesmailgirdview> products = new ArrayList<>();
	private int subId;
	private String subjectTitle;
	/**
	 * Last page loaded successfully; 0 means none yet, so the next load-more asks for page 1.
	 */
	private int page = 0;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (getArguments() != null) {
			// Without an "Idx" argument subId stays 0 and is still sent as SubId.
			subId = getArguments().getInt("Idx", 0);
			subjectTitle = getArguments().getString("qTitle");
		}
		refreshLayout = new SmartRefreshLayout(getActivity());
		LinearLayout content = new LinearLayout(getActivity());
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);

		headerImage = new ImageView(getActivity());
		headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		headerImage.setVisibility(View.GONE);
		content.addView(headerImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(160)));

		descriptView = new TextView(getActivity());
		descriptView.setPadding(dp(15), dp(10), dp(15), dp(10));
		descriptView.setTextColor(Color.parseColor("#666666"));
		descriptView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		descriptView.setVisibility(View.GONE);
		content.addView(descriptView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		FrameLayout gridBox = new FrameLayout(getActivity());
		gridView = new GridView(getActivity());
		gridView.setNumColumns(2);
		gridView.setHorizontalSpacing(dp(8));
		gridView.setVerticalSpacing(dp(8));
		gridView.setPadding(dp(8), dp(8), dp(8), dp(8));
		gridBox.addView(gridView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		emptyView = new TextView(getActivity());
		emptyView.setText("暂无商品");
		emptyView.setGravity(android.view.Gravity.CENTER);
		emptyView.setTextColor(Color.parseColor("#969696"));
		emptyView.setVisibility(View.GONE);
		gridBox.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Height 0 with weight 1 lets the grid area take whatever height is left below the 160 dp
		// image and the description.
		content.addView(gridBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

		refreshLayout.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return refreshLayout;
	}

	/**
	 * Runs after onCreateView, so gridView and refreshLayout already exist here.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new ProductAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// products.get(position) matches the grid position because the adapter counts and
				// binds straight from products.
				TeSmailResult.Data.tesmailgirdview product = products.get(position);
				Intent intent = new Intent(getActivity(), DianPuUrlActivity.class);
				intent.putExtra("INTENT_LINK_URL", product.getUrl());
				intent.putExtra("Image", product.getImage());
				intent.putExtra("Title", product.getTitle());
				// The product id is sent as a String extra by concatenation.
				intent.putExtra("GoodsID", product.getProductId() + "");
				startActivity(intent);
			}
		});
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout layout) {
				// A refresh re-enables load-more, which an earlier short page may have switched
				// off.
				refreshLayout.setEnableLoadMore(true);
				loadData(true);
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout layout) {
				loadData(false);
			}
		});
		loadData(true);
	}

	private void loadData(final boolean refresh) {
		// Refresh always asks for page 1; load-more asks for the one after the last success. For
		// example, with page 2 loaded, load-more requests 3, and if that fails page stays 2 so the
		// next try asks for 3 again.
		final int requestPage = refresh ? 1 : page + 1;
		Map<String, Object> queryMap = new HashMap<>();
		queryMap.put("NewsPaperCodeIdx", "8908");
		queryMap.put("SubId", subId);
		queryMap.put("Page", requestPage);
		queryMap.put("PageSize", PAGE_SIZE);
		RequestManager.getInstance(getActivity()).getApiService()
				.getTeSmail("https://cmsapi.example/api/Merchant/GetSujectsDatail", queryMap)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RequestObserver<TeSmailResult>(getActivity(), new ResultCallback<TeSmailResult>() {
					@Override
					public void onSuccess(TeSmailResult result) {
						// The refresh or load-more indicator is finished after 100 ms on every
						// response, whatever its content.
						if (refresh) {
							refreshLayout.finishRefresh(100);
						} else {
							refreshLayout.finishLoadMore(100);
						}
						// Only a result with code 0 and data changes the list, page or header;
						// anything else leaves them and only updates the empty text.
						if (result != null && result.getCode() == 0 && result.getData() != null) {
							if (refresh) {
								products.clear();
							}
							showSubject(result.getData().getSubject());
							List<TeSmailResult.Data.tesmailgirdview> list = result.getData().getSubjectProducts();
							if (list != null) {
								products.addAll(list);
								// For example, 15 items keep load-more on, while 7 switch it off
								// until the next refresh. A null list changes nothing, not even
								// this switch.
								if (list.size() < PAGE_SIZE) {
									refreshLayout.setEnableLoadMore(false);
								}
							}
							page = requestPage;
							adapter.notifyDataSetChanged();
						}
						emptyView.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
					}

					@Override
					protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
						if (refresh) {
							refreshLayout.finishRefresh(100);
						} else {
							refreshLayout.finishLoadMore(100);
						}
						// A failed refresh keeps the old products on screen, so the empty text
						// shows only if nothing was loaded before.
						emptyView.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
					}
				}));
	}

	/**
	 * The description prefers the subject's detail and falls back to the title argument; if both
	 * are empty it stays as it was.
	 */
	private void showSubject(TeSmailResult.Data.Subject subject) {
		if (subject == null) {
			return;
		}
		String detail = subject.getDetail();
		if (!TextUtils.isEmpty(detail)) {
			descriptView.setVisibility(View.VISIBLE);
			descriptView.setText(detail);
		} else if (!TextUtils.isEmpty(subjectTitle)) {
			descriptView.setVisibility(View.VISIBLE);
			descriptView.setText(subjectTitle);
		}
		String image = subject.getSubImage();
		if (!TextUtils.isEmpty(image)) {
			// Image paths without "http" are treated as relative and prefixed with the image host,
			// the same rule the grid cells use.
			if (!image.startsWith("http")) {
				image = "https://img.example" + image;
			}
			headerImage.setVisibility(View.VISIBLE);
			Glide.with(this).load(image).placeholder(R.mipmap.default_image).into(headerImage);
		}
	}

	private class ProductAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return products.size();
		}

		@Override
		public Object getItem(int position) {
			return products.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Cells are reused through a Holder stored in the view tag, so the findViewById
			// lookups run only when a cell is first inflated.
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(getActivity(), R.layout.xian_girdview, null);
				holder.thumbnail = (ImageView) convertView.findViewById(R.id.xian_image);
				holder.nameView = (TextView) convertView.findViewById(R.id.xian_name);
				holder.priceView = (TextView) convertView.findViewById(R.id.xian_xianprise);
				holder.originalPriceView = (TextView) convertView.findViewById(R.id.xian_yuanprise);
				holder.soldView = (TextView) convertView.findViewById(R.id.xian_souchu);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			TeSmailResult.Data.tesmailgirdview product = products.get(position);
			holder.nameView.setText(product.getTitle());
			holder.priceView.setText("￥" + product.getPresentPrice());
			holder.priceView.setTextColor(getResources().getColor(R.color.color_df3031));
			holder.originalPriceView.setText("￥" + product.getOriginalPrice());
			// setFlags replaces the paint flags with strike-through plus anti-aliasing.
			holder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			holder.soldView.setText(R.string.hot_sell);
			String image = product.getImage();
			if (!TextUtils.isEmpty(image)) {
				if (!image.startsWith("http")) {
					image = "https://img.example" + image;
				}
				Glide.with(SubjectFragment.this).load(image).placeholder(R.mipmap.default_image).into(holder.thumbnail);
			} else {
				// The default image is set explicitly so a reused cell doesn't keep the previous
				// product's picture.
				holder.thumbnail.setImageResource(R.mipmap.default_image);
			}
			return convertView;
		}
	}

	private static class Holder {
		ImageView thumbnail;
		TextView nameView, priceView, originalPriceView, soldView;
	}

	/**
	 * Converts dp to pixels for this screen and truncates, so 160 dp at density 2.0 becomes 320
	 * px.
	 */
	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
