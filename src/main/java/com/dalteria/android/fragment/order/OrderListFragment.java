/*
 * Shows the signed-in user's orders as a paged list with pull-to-refresh and load-more. Each page
 * of 15 is fetched through RequestManager on an IO thread and handled on the main thread. Fetched
 * rows pile up in the shared orders list, which OrderAdapter reads directly; the integer order
 * status chooses both how a row looks and which detail screen a tap opens. The pay methods sent
 * with each non-empty page are kept in payWays for the payment screen and the pay dialog. Set-up
 * runs as a chain from onActivityCreated (views, adapter, listeners), and the first load starts
 * from autoRefresh; screens started with request code 0 can send back a result that reloads from
 * page 1.
 */
package com.dalteria.android.fragment.order;

import android.app.Dialog;
import android.content.Intent;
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
import android.widget.ListView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.activity.shop.FailReturnMoney;
import com.dalteria.android.activity.shop.HasTuiMoneyAct;
import com.dalteria.android.activity.shop.ItemCommentDetail;
import com.dalteria.android.activity.shop.NeedFuKuan;
import com.dalteria.android.activity.shop.NotUseActivityDetail;
import com.dalteria.android.activity.shop.OrderClosedDetailActivity;
import com.dalteria.android.activity.shop.OutCommentActivity;
import com.dalteria.android.activity.shop.RefundActivity;
import com.dalteria.android.activity.shop.SuccessPinLun;
import com.dalteria.android.bean.shop.AllOrderJson;
import com.dalteria.android.fragment.base.BaseFragment;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.ImageLoader;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.weiget.ToastUtil;
import com.dalteria.android.weiget.dialog.CommentDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OrderListFragment extends BaseFragment {
    private SmartRefreshLayout refreshLayout;

    private ListView orderListView;
    private OrderAdapter adapter;
    /**
     * Backing list of the adapter, shared by the loader and OrderAdapter; it is cleared only by a
     * successful refresh and grows with each successful non-empty page.
     */
    private List<AllOrderJson.Data.SecondData> orders
            = new ArrayList<>();
    private View emptyView;
    /**
     * Text put before an order's extraction code in rows of status 1, -3, -2 and -4; it is read
     * from a string resource in initData before the adapter exists.
     */
    private String ticketPrefix = "";
    /**
     * Kept in a field so onDestroyView can dismiss a dialog that is still showing.
     */
    private Dialog payDialog;
    /**
     * Order id handed to the pay dialog when it is built; getView writes it while binding status-0
     * rows, and the pay button writes it again for the tapped order.
     */
    private String selectedOrderId;
    //服务器支持的支付方式
    private ArrayList<String> payWays = new ArrayList<>();
    /**
     * Created and registered in initViews, then passed into every pay dialog.
     */
    private IWXAPI wxApi;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)   {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.allorder_list, container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set-up runs here, not in onCreateView, because initViews finds its views through
        // getView(), which is non-null only after onCreateView has returned.
        initData();
    }

    private void initData() {
        ticketPrefix = getString(R.string.ticket_num);
        initViews();
    }

    private void initViews() {
        emptyView = getView().findViewById(R.id.no_content);
        orderListView = (ListView) getView().findViewById(R.id.orderall_list);
        refreshLayout= (SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout);
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        initAdapter();
    }

    private void initAdapter() {
        adapter = new OrderAdapter();
        // The adapter is attached before the listeners, so the first load started by autoRefresh
        // already has an adapter to notify.
        orderListView.setAdapter(adapter);
        initListeners();
    }

    private void initListeners() {
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //0代付款 1待使用 2已使用 -1为关闭 -2申请退款 -3退款成功 -4退款失败 3已评论
                AllOrderJson.Data.SecondData secondData= (AllOrderJson.Data.SecondData) parent.getItemAtPosition(position);
                if (secondData!=null){
                    int orderStatus = secondData.getOrderStatus();
                    // Each known status opens its own detail screen with the order id. Status 0
                    // also passes the current payWays, so the payment screen offers the methods of
                    // the latest page. A status outside the eight handled values does nothing on
                    // tap.
                    if (orderStatus == 0) {
                        Intent intent = new Intent(getActivity(), NeedFuKuan.class);
                        intent.putExtra("OrderID",secondData.getOrderID());
                        intent.putStringArrayListExtra("PayWay", payWays);
                        startActivity(intent);

                    } else if (orderStatus == -1) {
                        Intent intent = new Intent(getActivity(), OrderClosedDetailActivity.class);
                        intent.putExtra("OrderID", secondData.getOrderID());
                        startActivity(intent);
                    } else if (orderStatus == -3) {
                        Intent intent = new Intent(getActivity(), HasTuiMoneyAct.class);
                        intent.putExtra("OrderID", secondData.getOrderID());
                        startActivity(intent);
                    } else if (orderStatus == -2) {
                        Intent intent = new Intent(getActivity(), RefundActivity.class);
                        intent.putExtra("OrderID", secondData.getOrderID());
                        startActivity(intent);
                    } else if (orderStatus == 2) {
                        Intent intent = new Intent(getActivity(), ItemCommentDetail.class);
                        intent.putExtra("OrderID", secondData.getOrderID());
                        // Started with request code 0, so a result from this screen goes through
                        // onActivityResult and may reload the list.
                        startActivityForResult(intent, 0);
                    } else if (orderStatus == 1) {
                        Intent intent = new Intent(getActivity(), NotUseActivityDetail.class);
                        intent.putExtra("OrderID", secondData.getOrderID());
                        startActivity(intent);
                    } else if (orderStatus == -4) {
                        Intent intent = new Intent(getActivity(), FailReturnMoney.class);
                        intent.putExtra("OrderID", secondData.getOrderID());
                        startActivity(intent);
                    } else if (orderStatus == 3) {
                        Intent intent = new Intent(getActivity(), SuccessPinLun.class);
                        intent.putExtra("OrderID", secondData.getOrderID());
                        startActivity(intent);
                    }
                }
            }
        });

        // Starts the first load. The layout reports the refresh to the listener set just below,
        // which calls refreshOrders.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Reverses the setEnableLoadMore(false) made on the last page, because a refresh restarts paging
                // from page 1.
                refreshLayout.setEnableLoadMore(true);
                refreshOrders();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Load-more keeps the rows already shown and asks for the page after pageIndex.
                loadOrders(false);
            }
        });
    }
    /**
     * Number of pages requested so far. It goes up before the response arrives and is undone when
     * a load-more fails, so after page k succeeds it equals k.
     */
    private int pageIndex;
    /**
     * Page count from the last successful non-empty page; it stays 0 until one arrives and is
     * compared with pageIndex to turn load-more off.
     */
    private long totalPages;
    /**
     * Code of the latest response. Dividing by 10000 gives its class: 0 is success, 4 asks for a
     * new sign-in, and anything else shows the server message. For example, 40001 / 10000 = 4.
     */
    int responseCode;
    /**
     * 刷新订单列表
     */
    private void refreshOrders() {
        // Load-more is turned on again because the last page may have turned it off, and the
        // reload starts from page 1.
        refreshLayout.setEnableLoadMore(true);
        loadOrders(true);
    }

    /**
     * 加载订单列表
     *
     * @param isRefresh true 刷新订单列表，false 加载更多订单
     */
    private void loadOrders(final boolean isRefresh) {
        // Resetting to 0 makes this request ask for page 1.
        if (isRefresh) {
            pageIndex = 0;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("Token", UserManager.getInstance().getSessionId());
        params.put("Type", 0);
        // The server's pages start at 1. After a refresh pageIndex is 0, so Page is 1, and the
        // next line sets pageIndex to 1.
        params.put("Page", pageIndex + 1);
        params.put("PageSize", 15);
        params.put("NewspaperGroupIdx", "8908");
        // The count rises before the result is known; only the load-more paths undo it on failure.
        pageIndex++;


        // The request runs on an IO thread and both callbacks run on the main thread, so they may
        // touch views directly.
        RequestManager.getInstance(getActivity()).getApiService().postAllOrder("https://cmsapiv38.example/api/Pay/QueryUserOrders", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<AllOrderJson>
                        (getActivity(), new ResultCallback<AllOrderJson>() {

                            @Override
                            public void onSuccess(AllOrderJson result) {
                                // Old rows are cleared only when the refresh response arrives, so
                                // they stay visible while it loads.
                                if (isRefresh) {
                                    orders.clear();
                                    adapter.notifyDataSetChanged();
                                    refreshLayout.finishRefresh(100);
                                } else {
                                    refreshLayout.finishLoadMore(100);
                                    // A load-more with no result or a non-success code rolls the
                                    // page count back, so the next load-more asks for the same
                                    // page. Example: pageIndex 2 requests Page 3 and becomes 3; a
                                    // code of 40001 brings it back to 2.
                                    if (result == null || result.getCode() / 10000 != 0) {
                                        pageIndex--;
                                    }
                                }
                                if (result!=null){
                                    responseCode = result.getCode();
                                    if (responseCode / 10000 == 0) {
                                        // An empty page leaves orders, totalPages and payWays as
                                        // they were.
                                        if (result.getData().getData().size()>0){
                                            orders.addAll(result.getData().getData());  //追加数据，刷新ListView显示
                                            totalPages = result.getData().getAllPage();
                                            // payWays is replaced, not merged, so it holds the
                                            // methods of the most recent successful non-empty
                                            // page.
                                            if (payWays != null && payWays.size() > 0) {
                                                payWays.clear();
                                            }
                                            List<String> payWay = result.getData().getPayWays();
                                            payWays.addAll(payWay);
                                            adapter.notifyDataSetChanged();
                                        }

                                    } else if (responseCode / 10000 == 4) {
                                        ToastUtil.makeText(getActivity(), R.string.relogin).show();
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        startActivityForResult(intent, 0);
                                        getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                                    } else {
                                        ToastUtil.makeText(getActivity(), result.getMessage()).show();
                                    }
                                }
                                // The empty page appears only when the network is available; with
                                // no network the views keep their previous visibility and only the
                                // bad-network toast below shows.
                                if (orders == null || orders.size() == 0) {
                                    if (NetworkUtil.isNetworkAvailable(getActivity())) {  //有网络，显示空页面
                                        emptyView.setVisibility(View.VISIBLE);
                                        orderListView.setVisibility(View.GONE);
                                    }
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                    orderListView.setVisibility(View.VISIBLE);
                                }

                                // Example: with totalPages 3, the third page leaves pageIndex at 3
                                // and load-more is turned off. If no non-empty page has set
                                // totalPages, it is 0, so a first refresh that returns nothing
                                // leaves pageIndex 1 ≥ 0 and also turns load-more off.
                                if (pageIndex >= totalPages) {
                                    refreshLayout.setEnableLoadMore(false);  //终止加载更多
                                }

                                //每次请求完成都因该判断网络状况是否良好。
                                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                                    ToastUtil.makeText(getActivity(), R.string.bad_net).show();
                                }

                            }
                            @Override
                            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                                // A failed refresh hides the list behind the empty view but leaves
                                // orders as they were; the next successful refresh clears them.
                                if (isRefresh) {//如果失败了就会显示空页面
                                    emptyView.setVisibility(View.VISIBLE);
                                    orderListView.setVisibility(View.GONE);
                                    refreshLayout.finishRefresh(100);
                                } else {
                                    // Undoes the increment made before the request, so the same
                                    // page is asked for again next time.
                                    pageIndex--;
                                    refreshLayout.finishLoadMore(100);
                                }
                            }
                        })
                );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the dialog so its window does not outlive the fragment's view.
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
    }

    private void showPayDialog() {
        //用服务器支持的支付方式和微信API展示支付对话框
        ArrayList<String> payways = payWays;
        CommentDialog.Builder builder = new CommentDialog.Builder(getActivity());
        payDialog = builder.create(getActivity(), wxApi, payways, selectedOrderId);
        payDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned data is read here, and it may be null. The default 101
        // never equals 10, so an absent extra never triggers the second refresh.
        Intent intent = data;
        // Any screen started with request code 0 that returns result code 6 reloads the list from
        // page 1.
        if (requestCode == 0 && resultCode == 6) {
            refreshOrders();
        } else if (requestCode == 0 && intent != null && intent.getIntExtra("Result", 101) == 10) {
            refreshOrders();
        }
    }


    /**
     * Holds a row's child views and is stored as the row's tag, so a recycled row skips the
     * findViewById lookups.
     */
    class ViewHolder {
        public ImageView orderImage;
        public TextView orderName;
        public TextView priceText;
        public TextView countText;
        public TextView detailText;
        public TextView statusText;
        public ImageView actionImage;
    }

    /**
     * Reads orders directly, so any change to that list must be followed by notifyDataSetChanged
     * before the list view reads it again.
     */
    public class OrderAdapter extends BaseAdapter {


        @Override
        public Object getItem(int position) {
            return getOrder(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids are not stable across refreshes.
            return position;
        }

        @Override
        public int getCount() {
            return orders.size();
        }

        public AllOrderJson.Data.SecondData getOrder(int p) {
            return orders.get(p);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // A null view means no row to recycle: a new row is inflated and its holder is built.
            // Otherwise the holder is taken from the tag.
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(getActivity(), R.layout.my_neworder_item, null);
                holder.orderImage = (ImageView) view.findViewById(R.id.tp_orderim);
                holder.orderName = (TextView) view.findViewById(R.id.ordername_textitem);
                holder.priceText = (TextView) view.findViewById(R.id.textorderprice);
                holder.countText = (TextView) view.findViewById(R.id.order_textamount);
                holder.detailText = (TextView) view.findViewById(R.id.text_nowdetail);
                holder.statusText = (TextView) view.findViewById(R.id.textview_havause);
                holder.actionImage = (ImageView) view.findViewById(R.id.havapingjia);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The detail text is tinted on every bind; Color.parseColor needs themeColor to be a
            // colour string such as "#RRGGBB" and throws on anything else.
            holder.detailText.setTextColor(Color.parseColor(themeColor));
            final AllOrderJson.Data.SecondData order = getOrder(position);
            //0代付款 1待使用 2已使用 -1为关闭 -2申请退款 -3退款成功 -4退款失败 3已评论
            final int orderStatus = order.getOrderStatus();
            // Rows are recycled, so every branch sets the visibility of all three status views
            // itself; a status with no branch keeps whatever the recycled row last showed.
            if (orderStatus == 0) {
                // While binding, this holds the id of the last status-0 row bound, which is not
                // always the one the user taps; the click handler below sets it again.
                selectedOrderId = order.getOrderID();
                holder.statusText.setVisibility(View.INVISIBLE);
                holder.detailText.setVisibility(View.INVISIBLE);
                holder.actionImage.setVisibility(View.VISIBLE);
                holder.actionImage.setImageDrawable(getResources().getDrawable(R.mipmap.certfukuang));
                holder.actionImage.setColorFilter(Color.parseColor(themeColor));
                // Sets the tapped order's id first, because showPayDialog reads selectedOrderId
                // when it builds the dialog.
                holder.actionImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 支付被点击的这一条订单
                        selectedOrderId = order.getOrderID();
                        showPayDialog();
                    }
                });
            } else if (orderStatus == -1) {
                holder.statusText.setVisibility(View.INVISIBLE);
                holder.detailText.setVisibility(View.VISIBLE);
                holder.actionImage.setVisibility(View.INVISIBLE);
                holder.detailText.setText(getResources().getString(R.string.hasclosed));
            } else if (orderStatus == 1) {  //1待使用
                //1待使用 显示:提取码
                holder.actionImage.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.VISIBLE);
                // Shows the extraction code after the prefix loaded in initData.
                holder.statusText.setText(ticketPrefix + order.getExtractionCode());//提取码
                holder.statusText.setTextColor(getResources().getColor(R.color.fontcolor));
                holder.detailText.setVisibility(View.VISIBLE);
                holder.detailText.setText(getResources().getString(R.string.weishiyong));
            } else if (orderStatus == 2) {  //2已使用

                //2已使用 显示:评论按钮
                holder.actionImage.setVisibility(View.VISIBLE);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText(getResources().getString(R.string.yisyong));
                holder.statusText.setTextColor(getResources().getColor(R.color.fontcolor));
                holder.detailText.setVisibility(View.INVISIBLE);
                holder.actionImage.setImageDrawable(getResources().getDrawable(R.mipmap.certpinglun));
                holder.actionImage.setColorFilter(Color.parseColor(themeColor));
                holder.actionImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), OutCommentActivity.class);
                        intent.putExtra("spname", order.getOrderName());
                        intent.putExtra("SalesIdx", order.getSalesIdx());
                        intent.putExtra("Comment_OrderID", order.getOrderID());//订单id
                        // Started with request code 0 so that, after commenting, a result of 6 or
                        // a Result extra of 10 reloads the list and the row can show its new
                        // status.
                        startActivityForResult(intent, 0);
                    }
                });
            } else if (orderStatus == -3) {  // -3退款成功

                holder.actionImage.setVisibility(View.INVISIBLE);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText(ticketPrefix + order.getExtractionCode());//提取码
                holder.statusText.setTextColor(getResources().getColor(R.color.fontcolor));
                holder.detailText.setVisibility(View.VISIBLE);
                holder.detailText.setText(getResources().getString(R.string.hasingsuccess));
            } else if (orderStatus == -2) {
                //-2申请退款 显示:申请退款中，提取码
                holder.actionImage.setVisibility(View.INVISIBLE);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText(ticketPrefix + order.getExtractionCode());
                holder.statusText.setTextColor(getResources().getColor(R.color.fontcolor));
                holder.detailText.setVisibility(View.VISIBLE);
                holder.detailText.setText(getResources().getString(R.string.tuikuangzhong));
            } else if (orderStatus == -4) {
                //-4退款失败 显示：退款失败，提取码
                holder.actionImage.setVisibility(View.INVISIBLE);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText(ticketPrefix + order.getExtractionCode());//提取码
                holder.statusText.setTextColor(getResources().getColor(R.color.fontcolor));
                holder.detailText.setVisibility(View.VISIBLE);
                holder.detailText.setText(getResources().getString(R.string.tksb));
            } else if (orderStatus == 3) {  //3已评论
                //3已评论 显示：已评论图标，不可点击
                holder.actionImage.setVisibility(View.VISIBLE);
                // Removes the theme tint set for status 0 and 2 rows, because this row view may
                // have been recycled from one of them.
                holder.actionImage.clearColorFilter();
                holder.actionImage.setClickable(false);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText(getResources().getString(R.string.yisyong));
                holder.statusText.setTextColor(getResources().getColor(R.color.fontcolor));
                holder.detailText.setVisibility(View.INVISIBLE);
                holder.actionImage.setImageDrawable(getResources().getDrawable(R.mipmap.yip_lun));

            }

            ImageLoader.loadImage(order.getImage(), holder.orderImage, R.mipmap.default_image, 0,true);
            holder.orderName.setText(order.getOrderName());
            // Puts the fullwidth yen sign ￥ (U+FFE5) before the price.
            holder.priceText.setText("\uffe5" + order.getPrice());
            // Shows the item count after a localized label.
            holder.countText.setText(getString(R.string.number) + order.getCount());
            return view;
        }
    }
}
