/*
 * Shows the signed-in user's favorited products in a paged list with pull-to-refresh and
 * load-more, and lets each row be swiped to remove it from the favorites. onActivityCreated finds
 * the list, attaches the adapter, swipe menu and click handlers, and then starts an automatic
 * refresh whose listener calls loadPage(true). loadPage and deleteCollection send requests through
 * RequestManager on the io scheduler and handle the replies on the main thread. Both change the
 * shared itemList that ShangPinAdapter reads. A server code in the 40000s opens the login screen
 * with request code 100, and onActivityResult reloads the list when that screen returns result 6.
 */
package com.dalteria.android.fragment.collect;

import io.reactivex.schedulers.Schedulers;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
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
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.activity.shop.DianPuUrlActivity;
import com.dalteria.android.bean.mine.CollectSpinResult;
import com.dalteria.android.bean.news.CollectResult;
import com.dalteria.android.fragment.base.BaseFragment;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.LogUtil;
import com.dalteria.android.util.MiscUtils;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.util.ImageLoader;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class CollectShangPinFragment extends BaseFragment {

    /**
     * Tag passed to LogUtil when the adapter logs image string lengths.
     */
    public final static String COLLECT_TAG = "CollectShangPin";
    private SwipeMenuListView listView;
    private SmartRefreshLayout refreshLayout;
    private ShangPinAdapter adapter;
    /**
     * Backing list read directly by ShangPinAdapter. It is appended to by each non-empty page,
     * cleared only when a refresh succeeds, and shrunk when a delete succeeds.
     */
    private List<CollectSpinResult.Data.CollectShangPinBack> itemList = new ArrayList<>();
    private View noContentView;
    /**
     * Number of pages already requested. loadPage increments it before the reply arrives, and the
     * failure handler winds it back.
     */
    private int page;
    /**
     * Total page count from the last response that carried rows; empty pages leave it as it was.
     */
    private long allPage;
    /**
     * Code of the last list response. The parameter of the same name in onActivityResult hides
     * this field.
     */
    private int resultCode;
    private SharedPreferences mPrefs;
    private String mThemeColor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so the color is ready before any row is bound; "#e76414" is used when
        // no theme color was stored.
        mPrefs = getActivity().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        mThemeColor = mPrefs.getString("ThemeColor", "#e76414");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        return inflater.inflate(R.layout.ret_shpin, container, false);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list must be found before setupAdapter attaches the adapter and swipe menu to it;
        // initViews then looks up the refresh layout and empty view.
        findListView();
        setupAdapter();
        initViews();
    }

    public void initViews() {
        // initViews looks up the same list_view id again, so listView ends up pointing at the same
        // widget.
        refreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout);
        listView = (SwipeMenuListView) getView().findViewById(R.id.list_view);
        noContentView = getView().findViewById(R.id.mNoContent);
        // No other initial load is started, so the first page comes from the refresh listener
        // registered just below reacting to this automatic refresh.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more appends the next page to the rows already shown instead of clearing
                // them.
                loadPage(false);
            }
        });
    }

    private void setupAdapter() {
        adapter = new ShangPinAdapter();
        listView.setAdapter(adapter);
        setupSwipeMenu();
        setupItemClick();
    }

    /**
     * The position is passed on, but deleteCollection removes the row by object. Any exception
     * thrown while the request is built or subscribed is caught here, so the row stays in the
     * list.
     */
    private void deleteItem(CollectSpinResult.Data.CollectShangPinBack bean, int position) {
        try {
            deleteCollection(bean, position);
        } catch (Exception e) {

        }
    }


    private void setupSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Builds the single menu item, so index 0 is the only index onMenuItemClick can
                // receive.
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity().getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // The width is given in dp and converted to pixels for the current screen density.
                deleteItem.setWidth(MiscUtils.dpToPx(90, getActivity()));
                deleteItem.setTitle(getString(R.string.cancel_collection));
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };

        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView
                .OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The row and its position are captured when the menu is tapped. The delete
                // callback later removes this same row.
                CollectSpinResult.Data.CollectShangPinBack item = itemList.get(position);
                // Only the first and only menu item, "cancel collection", starts a delete.
                if (index == 0) {
                    deleteItem(item, position);
                }
                return false;
            }
        });
        listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });

        listView.setOnMenuStateChangeListener(new SwipeMenuListView
                .OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {
            }

            @Override
            public void onMenuClose(int position) {
            }
        });
        listView.setOnItemLongClickListener(new AdapterView
                .OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int
                    position, long id) {
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    /**
     * 点击触发事件
     */
    private void setupItemClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int
                    position, long id) {
                // getItemAtPosition goes through the adapter's getItem, which returns the itemList
                // entry at that position.
                CollectSpinResult.Data.CollectShangPinBack bean = (CollectSpinResult.Data.CollectShangPinBack)
                        parent.getItemAtPosition(position);
                if (bean == null) {
                    return;
                }
                String url = bean.getUrl();
                String image = bean.getImage();
                String title = bean.getTitle();
                // Rows with an empty URL do nothing when tapped.
                if (url.length() > 0) {
                    Intent webIntent = new Intent(getActivity(),
                            DianPuUrlActivity.class);
                    webIntent.putExtra("INTENT_LINK_URL", url);
                    webIntent.putExtra("Image", image);
                    webIntent.putExtra("Title", title);
                    // The product idx is sent as a string, matching how deleteCollection sends it
                    // as TypeIndex.
                    webIntent.putExtra("GoodsID", String.valueOf(bean.getIdx()));
                    startActivity(webIntent);
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int
                    visibleItemCount, int totalItemCount) {
            }
        });
    }


    /**
     * 获取新的数据
     *
     * @param isRefresh 是否从第一页重新加载
     */
    private void loadPage(final boolean isRefresh) {
        // Saved so that a failed refresh can restore the page count that matches the rows still
        // shown.
        final int previousPage = page;
        if (isRefresh) {
            page = 0;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("Token", UserManager.getInstance().getSessionId());
        // The request asks for the page after the current count, and page is then advanced to it.
        // Example: a refresh sets page to 0, sends Page 1 and leaves page at 1; a later load-more
        // sends Page 2 and leaves page at 2.
        params.put("Page", page + 1);
        params.put("PageSize", 15);
        page++;
        // The request runs on the io scheduler and the callbacks run on the main thread, so they
        // can change itemList and the views directly.
        RequestManager.getInstance(getActivity()).getApiService()
                .getCollectSpin("https://api.example/api/Merchant/QueryFavoriteProduct",
                        params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(getActivity(),
                        new ResultCallback<CollectSpinResult>() {
                            @Override
                            public void onSuccess(CollectSpinResult collectShangPin) {
                                if (collectShangPin != null) {
                                    // 关闭下拉刷新/上拉加载
                                    if (isRefresh) {
                                        // Old rows are cleared only once a refresh reply arrives,
                                        // so a failed refresh keeps what was already on screen.
                                        itemList.clear();
                                        // The argument is a delay in milliseconds before the
                                        // refresh header closes.
                                        refreshLayout.finishRefresh(100);
                                    } else {
                                        refreshLayout.finishLoadMore(100);
                                    }
                                    resultCode = collectShangPin.getCode();
                                    // Integer division groups codes by their ten-thousands digit.
                                    // Example: 350 / 10000 = 0 adds the rows, 40001 / 10000 = 4
                                    // asks for login again, and 20001 / 10000 = 2 shows the server
                                    // message.
                                    if (resultCode / 10000 == 0) {
                                        // An empty page neither adds rows nor notifies the
                                        // adapter, so the list stays as it was.
                                        if (collectShangPin.getData().getData().size() > 0) {
                                            itemList.addAll(collectShangPin.getData().getData());
                                            allPage = collectShangPin.getData().getAllPage();
                                            adapter.notifyDataSetChanged();
                                        }
                                    } else if (resultCode / 10000 == 4) {
                                        ToastUtil.makeText(getActivity(), R.string.relogin).show();
                                        Intent loginIntent = new Intent(getActivity(),
                                                LoginActivity.class);
                                        // Request code 100 is the value onActivityResult checks
                                        // before it reloads the list.
                                        startActivityForResult(loginIntent, 100);
                                        getActivity().overridePendingTransition(R.anim.push_up_in,
                                                R.anim.push_up_out);
                                    } else {
                                        String errorString = collectShangPin.getMessage();
                                        ToastUtil.makeText(getActivity(), errorString).show();
                                    }
                                }

                                // With no network, only a toast is shown and the list and
                                // empty-view visibility stay as they were.
                                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                                    ToastUtil.makeText(getActivity(), R.string.bad_net).show();
                                } else if (NetworkUtil.isNetworkAvailable(getActivity())) {
                                    // Shows the empty view in place of the list whenever no rows
                                    // remain after this reply.
                                    if (itemList == null || itemList.size() == 0) {
                                        noContentView.setVisibility(View.VISIBLE);
                                        listView.setVisibility(View.GONE);
                                    } else {
                                        noContentView.setVisibility(View.GONE);
                                        listView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            protected void onFailure(Throwable e, boolean isNetworkError)
                                    throws Exception {
                                // A failed refresh restores the page held before it, matching
                                // the rows still kept.
                                if (isRefresh) {
                                    page = previousPage;
                                    //空内容刷新的时候的视图
                                    if (itemList.isEmpty()) {
                                        noContentView.setVisibility(View.VISIBLE);
                                        listView.setVisibility(View.GONE);
                                    }
                                    //关闭下拉刷新
                                    refreshLayout.finishRefresh(100);
                                } else {
                                    refreshLayout.finishLoadMore(100);
                                    // Undoes the increment made before the request. Example: page
                                    // went from 2 to 3 for a failed load-more and returns to 2, so
                                    // the next attempt asks for Page 3 again.
                                    page--;
                                }
                            }
                        }));
    }

    /**
     * A refresh always reloads from the first page and replaces the rows once the reply arrives.
     */
    protected void refresh() {
        loadPage(true);
    }

    /**
     * 找到ListView，显示的列表
     */
    private void findListView() {
        // Must run after onCreateView, because getView() returns the inflated layout only from
        // then on.
        listView = (SwipeMenuListView) getView().findViewById(R.id.list_view);
    }

    /**
     * 取消商品收藏
     */

    private void deleteCollection(final CollectSpinResult.Data.CollectShangPinBack bean,
                                  final int position) {
        Map<String, Object> params = new HashMap<>();
        // The product's idx identifies the favorite; user id, session token and device id are sent
        // with it.
        params.put("TypeValue", 2);
        params.put("TypeIndex", String.valueOf(bean.getIdx()));
        params.put("UserIdx", String.valueOf(UserManager.getInstance().getUserId()));
        params.put("Token", UserManager.getInstance().getSessionId());
        params.put("DeviceKey", MiscUtils.getDeviceId(getActivity()));
        RequestManager.getInstance(getActivity()).getApiService()
                .submitCollectRemove("https://web.example/api/Article/DeleteCollection",
                        params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(getActivity(),
                        new ResultCallback<CollectResult>() {
                            @Override
                            public void onSuccess(CollectResult com_chacuo_response) {
                                if (com_chacuo_response != null) {
                                    // The row captured at swipe time is removed only when the
                                    // server reports success. The server message is
                                    // shown in both cases.
                                    if (com_chacuo_response.getResult()) {
                                        // Removal uses the object captured when the swipe menu was
                                        // tapped, so it still finds the right row even if rows
                                        // have shifted since then.
                                        itemList.remove(bean);
                                        adapter.notifyDataSetChanged();
                                        ToastUtil.makeText(getActivity(), com_chacuo_response.getMessage
                                                ()).show();
                                    } else {
                                        ToastUtil.makeText(getActivity(), com_chacuo_response.getMessage
                                                ()).show();
                                    }
                                }
                            }

                            @Override
                            protected void onFailure(Throwable e, boolean isNetworkError)
                                    throws Exception {

                            }
                        }));
    }

    /**
     * 设置矩形圆角
     *
     * @param bitmap 原图
     * @param pixels 圆角半径
     * @return Bitmap
     */
    public static Bitmap roundBitmap(Bitmap bitmap, int pixels) {
        // The output has the same size as the source and an alpha channel, so the rounded-off
        // corners can be transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap
                .getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;
        paint.setAntiAlias(true);
        // Starts from a fully transparent canvas, so only the rounded rectangle drawn next is
        // opaque.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // Only the alpha of this fill matters; its gray color is replaced by the source pixels in
        // the next step.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps source pixels only where the canvas is already opaque, so the bitmap takes
        // the rounded rectangle's shape and its corners stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }



    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == 100) {
            // resultCode here is the returned activity's result, not the field; 6 triggers the
            // reload, and any other value leaves the list as it is.
            if (resultCode == 6) {
                //刷新
                adapter.notifyDataSetChanged();
                refresh();
            }
        }
    }

    /**
     * Reads the fragment's itemList directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    public class ShangPinAdapter extends SwipeBaseAdapter {
        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            return itemList.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = null;
            // New rows inflate the item layout and keep their views in a ViewHolder tag; recycled
            // rows reuse that holder instead of calling findViewById again.
            if (convertView == null) {
                holder = new ViewHolder();
                //此处引用的布局时item的页面
                view = View.inflate(getActivity(), R.layout.collect_shangpin,
                        null);
                holder.imageView = (ImageView) view.findViewById(R.id.imag_tu);
                holder.addressView = (TextView) view.findViewById(R.id
                        .title_address);
                holder.titleView = (TextView) view.findViewById(R.id.title_name);
                holder.priceView = (TextView) view.findViewById(R.id.cost_pre);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            CollectSpinResult.Data.CollectShangPinBack bean = itemList.get
                    (position);
            holder.titleView.setText(bean.getTitle());
            holder.addressView.setText(bean.getMerchantsTitle());
            // The price text is the rj string resource followed by the present price.
            holder.priceView.setText(getResources().getString(R.string.rj) + bean
                    .getPresentPrice());
            // The theme color string read in onCreate is parsed again each time a row is bound.
            holder.priceView.setTextColor(Color.parseColor(mThemeColor));
            String pic = bean.getImage();
            LogUtil.d(COLLECT_TAG, pic.length() + "Image.length()");
            // An empty image string shows the default image directly. Otherwise ImageLoader loads
            // the picture and uses the default image as its placeholder.
            if (pic.length() == 0) {
                holder.imageView.setImageResource(R.mipmap.default_image);
            } else if (pic.length() > 0) {
                ImageLoader.loadImage(pic, holder.imageView,
                        R.mipmap.default_image, 0, true);
            }

            return view;
        }

        // 每一项都允许侧滑
        @Override
        public boolean isSwipeEnabled(int position) {
            return true;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids follow positions and shift when rows are
            // removed.
            return position;
        }

        /**
         * Caches the four child views of one row so that recycled rows can be filled without
         * looking them up again.
         */
        class ViewHolder {
            public TextView priceView;
            public TextView addressView;
            public ImageView imageView;
            private TextView titleView;
        }
    }
}
