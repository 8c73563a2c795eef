/*
 * Shows a paged grid of products for one subject, with an optional header image and description
 * text, fetched from a remote API. onCreate finds the views and wires the click handlers before
 * hooking up the refresh layout, whose refresh and load-more callbacks both go through loadData.
 * loadData moves the shared page counter and, on the main thread, changes the products list that
 * the inner adapter reads directly. Tapping an item opens DianPuUrlActivity with that item's id,
 * link, image and title.
 */
package com.dalteria.android.activity.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.bean.shop.TeSmailResult;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.weiget.GridViewForScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XianCityActivity extends BaseActivity {

	public static final String TAG2 = "XianCityActivity";
	protected static final String emptyValue = null;
	private GridViewForScrollView cityGridView;
	private ProductGridAdapter gridAdapter;
	private FrameLayout titleBar;
	private ImageView backButton;
	private ImageView headerImage;
	private TextView descriptView;
	private String title;
	/**
	 * Subject id read from the "Idx" extra and sent as SubId on every request; it is -1 when the
	 * extra is absent.
	 */
	private int subId;
	/**
	 * 1-based number of the page last requested: set to 1 on refresh, raised before each
	 * load-more, and lowered again when a load-more fails or returns a non-zero code.
	 */
	private int page;
	private SmartRefreshLayout refreshLayout;

	/**
	 * Backing list for the grid, read by ProductGridAdapter through the outer instance; it is
	 * changed only inside the request callbacks, which run on the main thread.
	 */
	private List<TeSmailResult.Data.tesmailgirdview> products = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xian_city);
		initStatueBarColor(R.id.title_bg, themeColor,false);
		initViews();
		initEvents();

		refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
		refreshLayout.autoRefresh();
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				loadData(true);
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				loadData(false);
			}
		});
	}

	private void initEvents() {

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		cityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast holds because the adapter's getItem returns the element of products at
				// that position.
				TeSmailResult.Data.tesmailgirdview gvModel= (TeSmailResult.Data.tesmailgirdview) parent.getItemAtPosition(position);
				String url= gvModel.getUrl();
				String iamge= gvModel.getImage();
				String title= gvModel.getTitle();
				Intent intent=new Intent(XianCityActivity.this, DianPuUrlActivity.class);
				// Concatenating with "" turns the product id into a String extra.
				intent.putExtra("GoodsID",gvModel.getProductId()+"");
				intent.putExtra("INTENT_LINK_URL",url);
				intent.putExtra("Image",iamge);
				intent.putExtra("Title",title);
				startActivity(intent);
			}
		});
		// The adapter takes no data of its own; it reads the products field, so later changes only
		// need notifyDataSetChanged.
		gridAdapter = new ProductGridAdapter();
		cityGridView.setAdapter(gridAdapter);
	}

	private void initViews() {
		titleBar = (FrameLayout) findViewById(R.id.title_bg);
		titleBar.setBackgroundColor(Color.parseColor(themeColor));
		title = getIntent().getStringExtra("qTitle");
		subId = getIntent().getIntExtra("Idx",-1);
		TextView titleView = (TextView) findViewById(R.id.title_text);
		// Without a "qTitle" extra the title text from the layout is left as it is.
		if (title != null)
			titleView.setText(title);
		backButton = (ImageView) findViewById(R.id.xian_back);
		cityGridView = (GridViewForScrollView) findViewById(R.id.xian_city_gridview);
		headerImage = (ImageView) findViewById(R.id.image_show);
		descriptView = (TextView) findViewById(R.id.descript);
	}

	/**
	 * Refresh requests page 1; load-more requests the next one. For example, after a refresh page
	 * is 1, and two load-mores ask for pages 2 and 3; if page 3 fails, page drops back to 2, so
	 * the next load-more asks for 3 again.
	 */
	private void loadData(final Boolean refresh) {
		if (refresh) {
			page = 1;
		} else {
			++page;
		}
		Map<String, Object> queryMap = new HashMap<>();
		queryMap.put("NewsPaperCodeIdx", "8908");
		queryMap.put("SubId", subId);
		queryMap.put("Page", page);
		queryMap.put("PageSize", 15);
		// The request runs on the io scheduler and its result is delivered on the main thread, so
		// the callbacks can touch views and products directly.
		RequestManager.getInstance(this).getApiService().getTeSmail("https://cmsapi.example/api/Merchant/GetSujectsDatail", queryMap)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver<TeSmailResult>(this, new ResultCallback<TeSmailResult>() {
			@Override
			public void onSuccess(TeSmailResult result) {
				// On refresh the old items are cleared before the response code is checked, so a
				// non-zero code leaves the grid empty.
				if (refresh) {
					products.clear();
					gridAdapter.notifyDataSetChanged();
					refreshLayout.finishRefresh(100);
				} else {
					refreshLayout.finishLoadMore(100);
				}
				// Code 0 marks success; the header, description and products are only updated in
				// that case.
				if (result != null && result.getCode() == 0) {
					TeSmailResult.Data.Subject subject = result.getData().getSubject();
					if (subject != null) {
						String images = subject.getSubImage();
						String detail = subject.getDetail();
						// The description is shown only when it is non-empty; nothing in this
						// class hides it again.
						if (detail != null && detail.length() > 0) {
							descriptView.setVisibility(View.VISIBLE);
							descriptView.setText(detail);
						}
						if(images!=null&&images.contains("http")){
							com.dalteria.android.util.ImageLoader.loadImage(subject.getSubImage(), headerImage, R.mipmap.default_image, 0, true);
						}else{
							com.dalteria.android.util.ImageLoader.loadImage(subject.getSubImage(), headerImage, R.mipmap.default_image, 0, true);
						}

					}

					// Items are appended only when the response holds at least one product.
					if (result != null && result.getData().getSubjectProducts().size() > 0) {
						products.addAll(result.getData().getSubjectProducts());
						gridAdapter.notifyDataSetChanged();
					}
				} else if (!refresh) {
					// A non-success load-more rolls the page back so the same page is asked for
					// next time.
					page = page - 1;
				}
			}

			@Override
			protected void onFailure(Throwable t, boolean networkFailure) throws Exception {
				// A failed refresh empties the grid instead of keeping older items; a failed
				// load-more rolls the page back.
				if (refresh) {
					products.clear();
					gridAdapter.notifyDataSetChanged();
					refreshLayout.finishRefresh(100);
				} else {
					page = page - 1;
					refreshLayout.finishLoadMore(100);
				}
			}
		}));
	}

	/**
	 * Adapter over the outer products list; item ids are simply positions.
	 */
	public class ProductGridAdapter extends BaseAdapter {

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

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view;
			// A new row is inflated and its child views cached in a ViewHolder stored as the tag;
			// recycled rows reuse that holder and skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				view = View.inflate(XianCityActivity.this, R.layout.xian_girdview, null);
				holder.thumbnail = (ImageView) view.findViewById(R.id.xian_image);
				holder.nameView = (TextView) view.findViewById(R.id.xian_name);
				holder.priceView = (TextView) view.findViewById(R.id.xian_xianprise);
				holder.originalPriceView = (TextView) view.findViewById(R.id.xian_yuanprise);
				holder.soldView = (TextView) view.findViewById(R.id.xian_souchu);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			TeSmailResult.Data.tesmailgirdview product = products.get(position);
			holder.nameView.setText(product.getTitle());
			// Both prices are shown with a yuan sign in front, built by string concatenation.
			holder.priceView.setText("￥"+product.getPresentPrice()+"");
			holder.priceView.setTextColor(getResources().getColor(R.color.color_df3031));
			holder.originalPriceView.setText("￥"+product.getOriginalPrice()+"");
			// setFlags replaces all paint flags with strike-through plus anti-aliasing, and it
			// runs on every bind because rows are recycled.
			holder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 中间线
			// The sold label is the same string resource for every product.
			holder.soldView.setText(R.string.hot_sell);
			holder.soldView.setTextColor(getResources().getColor(R.color.color_df3031));
			if(product.getImage()!=null&&product.getImage().contains("http://")){
				com.dalteria.android.util.ImageLoader.loadImage(product.getImage(), holder.thumbnail, R.mipmap.default_image, 0, true);
			}else{
				com.dalteria.android.util.ImageLoader.loadImage(product.getImage(), holder.thumbnail, R.mipmap.default_image, 0, true);
			}

			return view;
		}

		public class ViewHolder {
			ImageView thumbnail;
			TextView nameView;
			TextView priceView;
			TextView originalPriceView;
			TextView soldView;
		}
	}

}
