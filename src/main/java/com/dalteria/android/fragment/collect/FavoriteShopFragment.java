/*
 * Shows the user's favorite shops in a pull-to-refresh list with a swipe menu on each row.
 * onActivityCreated wires the adapter, swipe menu and listeners, then starts an automatic refresh.
 * Refresh and load-more both go through loadData, which fetches one page of 15 and appends it to
 * the favorites list that ShopAdapter renders. Swiping a row reveals a single cancel-collection
 * item that posts a removal request and drops the entry on success. Tapping a row opens the shop's
 * page, and the empty view replaces the list when no favorites are held.
 */
package com.dalteria.android.fragment.collect;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.activity.shop.DianPuUrlActivity;
import com.dalteria.android.bean.mine.ProductResult;
import com.dalteria.android.bean.news.CollectResult;
import com.dalteria.android.fragment.base.BaseFragment;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.ImageLoader;
import com.dalteria.android.util.MiscUtils;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.weiget.ToastUtil;
import com.dalteria.android.weiget.swipe.SwipeBaseAdapter;
import com.dalteria.android.weiget.swipe.SwipeMenu;
import com.dalteria.android.weiget.swipe.SwipeMenuCreator;
import com.dalteria.android.weiget.swipe.SwipeMenuItem;
import com.dalteria.android.weiget.swipe.SwipeMenuListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FavoriteShopFragment extends BaseFragment {

  private SmartRefreshLayout refreshLayout;
  private SwipeMenuListView listView;
  /**
   * Backing list for ShopAdapter; every change made here is followed by notifyDataSetChanged on
   * the main thread.
   */
  private List<ProductResult.Data.ProductData> favorites = new ArrayList<>();
  private ShopAdapter adapter;
  private long allPages;
  private int resultCode;
  /**
   * Number of the last page requested; it is 0 before any load, so the next request asks for
   * currentPage + 1.
   */
  private int currentPage;
  private View emptyView;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.ret_dianpu, container, false);
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // findListView runs first because initAdapter attaches the adapter, swipe menu and click
    // listeners to listView.
    findListView();
    initAdapter();
    initView();
  }

  public void initView() {
    refreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout);
    listView = (SwipeMenuListView) getView().findViewById(R.id.list_view);
    emptyView = getView().findViewById(R.id.mNoContent);
    refreshLayout.autoRefresh();
    // Pull-to-refresh reloads from page 1, while load-more appends the next page.
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refresh();
      }
    });
    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadData(false);
      }
    });
  }

  private void findListView() {
    listView = (SwipeMenuListView) getView().findViewById(R.id.list_view);
  }

  private void initAdapter() {
    adapter = new ShopAdapter();
    listView.setAdapter(adapter);
    initSwipeMenu();
    initListeners();
  }

  private void initSwipeMenu() {
    SwipeMenuCreator creator = new SwipeMenuCreator() {
      // Builds the one menu item that each swiped row shows, so that item's index is 0 in
      // onMenuItemClick.
      @Override public void create(SwipeMenu menu) {
        SwipeMenuItem openItem = new SwipeMenuItem(getActivity().getApplicationContext());
        openItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
        // open item width
        openItem.setWidth(MiscUtils.dpToPx(90, getActivity()));
        // set item title
        openItem.setTitle(getString(R.string.cancel_collection));
        // set item title fontsize
        openItem.setTitleSize(18);
        // set item title font color
        openItem.setTitleColor(Color.WHITE);
        // add to menu
        menu.addMenuItem(openItem);
      }
    };
    listView.setMenuCreator(creator);
    listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
      @Override public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // position indexes favorites directly, matching ShopAdapter, which maps rows one to one
        // onto that list.
        ProductResult.Data.ProductData item = favorites.get(position);
        switch (index) {
          case 0:
            // 取消收藏
            cancelCollection(item, position);
            break;
          default:
            break;
        }
        return false;
      }
    });
    // set SwipeListener
    listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

      @Override public void onSwipeStart(int position) {
      }

      @Override public void onSwipeEnd(int position) {
      }
    });

    // set MenuStateChangeListener
    listView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
      @Override public void onMenuOpen(int position) {
      }

      @Override public void onMenuClose(int position) {
      }
    });

    // test item long click
    listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      // Returning true consumes the long press, so no item click follows it.
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
      }
    });
  }

  private void cancelCollection(ProductResult.Data.ProductData item, int position) {
    // Any exception thrown while building or sending the removal request is caught and ignored,
    // and no message is shown.
    try {
      requestCancelCollection(item, position);
    } catch (Exception ex) {
    }
  }

  private void initListeners() {
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the row through the adapter's getItem, which returns favorites.get(position); the
        // extras carry the shop's image, name, link and id, with the id sent as a string, e.g. idx
        // 57 becomes "57".
        ProductResult.Data.ProductData data =
            (ProductResult.Data.ProductData) parent.getItemAtPosition(position);
        if (data == null) return;
        String imageUrl = data.getImage();
        String title = data.getName();
        String url = data.getUrl();
        Intent intent = new Intent(getActivity(), DianPuUrlActivity.class);
        intent.putExtra("To", 2);
        intent.putExtra("Image", imageUrl);
        intent.putExtra("Title", title);
        intent.putExtra("GoodsID", String.valueOf(data.getIdx()));
        intent.putExtra("INTENT_LINK_URL", url);
        startActivity(intent);
      }
    });
    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
          int totalItemCount) {
      }

      @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
      }
    });
  }

  protected void refresh() {
    loadData(true);
  }

  /**
   * A refresh resets to page 0, asks for page 1 and leaves currentPage at 1; a load-more asks for
   * currentPage + 1 and advances by one. For example, with two pages loaded currentPage is 2, so
   * load-more requests Page 3 and sets it to 3, and onFailure steps it back to 2. The request runs
   * on the io scheduler and its callbacks return to the main thread, where the list and views are
   * touched.
   */
  private void loadData(final boolean isRefresh) {
    // Saved so that a failed refresh can restore the page count the kept entries belong to.
    final int previousPage = currentPage;
    if (isRefresh) {
      currentPage = 0;
    }

    Map<String, Object> params = new HashMap<>();
    params.put("Token", UserManager.getInstance().getSessionId());
    params.put("Page", currentPage + 1);
    params.put("PageSize", 15);
    currentPage++;

    RequestManager.getInstance(getActivity())
        .getApiService()
        .getProduct("https://cms-api.example/api/Merchant/QueryFavoriteMerchants", params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new RequestObserver(getActivity(), new ResultCallback<ProductResult>() {
              @Override public void onSuccess(ProductResult result) {
                // A successful refresh empties the list before the new page is examined, so the
                // old entries are gone even if the page carries an error code.
                if (isRefresh) {
                  favorites.clear();
                  adapter.notifyDataSetChanged();
                  refreshLayout.finishRefresh(100);
                } else {
                  refreshLayout.finishLoadMore(100);
                }
                if (result != null) {
                  resultCode = result.getCode();
                  // Integer division groups codes by their ten-thousands and truncates toward
                  // zero, so any code from -9999 to 9999 counts as success, e.g. 200 / 10000 is 0,
                  // while 40001 / 10000 is 4, which is treated as an expired session.
                  if (resultCode / 10000 == 0) {
                    // An empty page adds nothing and leaves allPages as it was.
                    if (result.getData().getData().size() > 0) {
                      favorites.addAll(result.getData().getData());
                      allPages = result.getData().getAllPage();
                      adapter.notifyDataSetChanged();
                    }
                  } else if (resultCode / 10000 == 4) {
                    //token失效
                    ToastUtil.makeText(getActivity(), R.string.relogin).show();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    // Request code 100 identifies this login launch; the push-up animation matches
                    // the one in checkLogin.
                    startActivityForResult(intent, 100);
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                  } else {
                    ToastUtil.makeText(getActivity(), result.getMessage()).show();
                  }
                }
                // Visibility is recomputed only while a network is available; without one, the
                // bad-network toast is shown and the list and empty view keep their current state.
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                  //没有网络才提示
                  ToastUtil.makeText(getActivity(), R.string.bad_net).show();
                } else {
                  if (favorites == null || favorites.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                  } else {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                  }
                }
              }

              @Override protected void onFailure(Throwable e, boolean isNetworkError)
                  throws Exception {
                // A failed refresh keeps any earlier entries in favorites and the page they
                // reached, showing the empty view only when none are held; a failed load-more
                // undoes the page increment.
                if (isRefresh) {
                  currentPage = previousPage;
                  if (favorites.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                  }
                  refreshLayout.finishRefresh(100);
                } else {
                  currentPage--;
                  refreshLayout.finishLoadMore(100);
                }
              }
            }));
  }

  private void requestCancelCollection(final ProductResult.Data.ProductData data,
      final int position) {
    Map<String, Object> params = new HashMap<>();
    // The shop id is sent as a string in TypeIndex alongside a fixed TypeValue of 1, and the user
    // id, session token and device id are sent with it.
    params.put("TypeValue", 1);
    params.put("TypeIndex", String.valueOf(data.getIdx()));
    params.put("UserIdx", String.valueOf(UserManager.getInstance().getUserId()));
    params.put("Token", UserManager.getInstance().getSessionId());
    params.put("DeviceKey", MiscUtils.getDeviceId(getActivity()));
    RequestManager.getInstance(getActivity())
        .getApiService()
        .submitCollectRemove("https://cms-web.example/api/Article/DeleteCollection", params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new RequestObserver(getActivity(), new ResultCallback<CollectResult>() {
              @Override public void onSuccess(CollectResult result) {
                if (result != null) {
                  if (result.getResult()) {
                    // List.remove(Object) drops the first element equal to data, so the right
                    // entry is removed even if earlier rows changed while the request ran.
                    favorites.remove(data);
                    adapter.notifyDataSetChanged();
                    ToastUtil.makeText(getActivity(), result.getMessage()).show();
                  } else {
                    ToastUtil.makeText(getActivity(), result.getMessage()).show();
                  }
                }
              }

              // This callback does nothing, so the entry stays in the list.
              @Override protected void onFailure(Throwable e, boolean isNetworkError)
                  throws Exception {

              }
            }));
  }

  /**
   * Rounds to one decimal place by formatting the value and parsing it back; US symbols keep the
   * separator a dot, which Double.parseDouble needs, e.g. 1.234 becomes "1.2" and then 1.2.
   */
  public double formatDistance(Double distance) {
    DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
    return Double.valueOf(Double.parseDouble(df.format(distance)));
  }

  private class ShopAdapter extends SwipeBaseAdapter {

    @Override public Object getItem(int position) {
      return getItemData(position);
    }

    @Override public int getCount() {
      return favorites.size();
    }

    /**
     * Every row can be swiped to reveal the cancel-collection item.
     */
    @Override public boolean isSwipeEnabled(int position) {
      return true;
    }

    public ProductResult.Data.ProductData getItemData(int position) {
      ProductResult.Data.ProductData item = favorites.get(position);
      return item;
    }

    @Override public long getItemId(int position) {
      // Ids are just positions, so they shift when an entry above is removed.
      return position;
    }

    /**
     * Rows are recycled through ViewHolder tags: a new row is inflated and its child views are
     * looked up once, and later reuses read them back from the tag.
     */
    @Override public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder;
      View view;
      // when first time, inflate a new view and add it to holder
      if (convertView == null) {
        // No cached view, inflate a new view
        holder = new ViewHolder();
        // Inflate the view
        view = getActivity().getLayoutInflater().inflate(R.layout.square_shop_item, parent, false);
        holder.iconView = (ImageView) view.findViewById(R.id.shop_icon);
        holder.nameView = (TextView) view.findViewById(R.id.shop_name);
        holder.scoreBar = (RatingBar) view.findViewById(R.id.shop_score);
        holder.consumptionView = (TextView) view.findViewById(R.id.shop_consumption);
        holder.discountView = (ImageView) view.findViewById(R.id.discount_img);
        holder.recommendView = (ImageView) view.findViewById(R.id.recommend_img);
        holder.addressView = (TextView) view.findViewById(R.id.shop_address);
        holder.distanceView = (TextView) view.findViewById(R.id.shop_distance);
        view.setTag(holder);
      } else {
        // View is cached, use the cached view and holder
        view = convertView;
        holder = (ViewHolder) convertView.getTag();
      }
      ProductResult.Data.ProductData item = getItemData(position);

      // Resetting to the placeholder first keeps a recycled row from showing the previous shop's
      // icon while the new one loads.
      holder.iconView.setImageResource(R.mipmap.default_image);
      // Load the icon
      ImageLoader.loadImage(item.getImage(), holder.iconView, R.mipmap.default_image, 0,
          true);
      double distance = item.getDistance();

      // Distances over 100 are divided by 1000 and shown to one decimal with the R.string.qianmi
      // suffix, e.g. 1234 gives 1.2; 100 or less shows "<" plus R.string.baimi.
      if ((distance / 100) > 1) {
        holder.distanceView.setText(formatDistance(distance / 1000)+ getResources().getString(R.string.qianmi));
      } else {
        holder.distanceView.setText("<"+ getResources().getString(R.string.baimi));
      }
      holder.addressView.setText(item.getAddress());
      holder.nameView.setText(item.getName());
      // The grade is applied as raw bar progress, not as a star rating.
      holder.scoreBar.setProgress(item.getGrade());
      // Zero or negative averages blank the field; others are rounded, e.g. 45.6 shows as the
      // consumption prefix followed by 46.
      if (item.getAvgConsumption() <= 0) {
        holder.consumptionView.setText("");
      } else {
        holder.consumptionView.setText(
            getString(R.string.consumption) + Math.round(item.getAvgConsumption()));
      }
      if(item.getImageIco().contains(",")){
        holder.discountView.setVisibility(View.VISIBLE);
        holder.recommendView.setVisibility(View.VISIBLE);
      }
      // The final visibility of both badges comes from these two checks: "1" in getImageIco shows
      // the discount badge and "2" shows the recommend badge, e.g. "1,2" shows both and "2" shows
      // only the recommend one.
      if (item.getImageIco().contains("1")) {
        holder.discountView.setVisibility(View.VISIBLE);
      } else {
        holder.discountView.setVisibility(View.GONE);
      }

      if (item.getImageIco().contains("2")) {
        holder.recommendView.setVisibility(View.VISIBLE);
      } else {
        holder.recommendView.setVisibility(View.GONE);
      }

      return view;
    }

    /**
     * Caches one row's child views so that getView avoids repeated findViewById calls.
     */
    class ViewHolder {
      TextView consumptionView;
      ImageView recommendView;
      TextView addressView;
      public TextView distanceView;
      RatingBar scoreBar;
      ImageView discountView;
      ImageView iconView;
      TextView nameView;
    }
  }
}
