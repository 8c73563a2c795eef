/*
 * Shows a paged list of the user's orders fetched with Type 2, and lets the user open an order's
 * detail or, on status-2 rows, the comment screen. Setup runs once from onActivityCreated through
 * initViews, initAdapter and initRefresh, which wires pull-to-refresh and load-more to loadOrders.
 * loadOrders owns the page counter, the orders list that CommentAdapter draws, and allPage, which
 * decides when load-more is turned off. Every screen started here uses request code 0, and
 * onActivityResult reloads the first page for the result codes it recognises.
 */
package com.dalteria.android.fragment.order;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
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

import com.dalteria.android.AheadNews2Application;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.activity.shop.ItemCommentDetail;
import com.dalteria.android.activity.shop.OutCommentActivity;
import com.dalteria.android.bean.shop.AllOrderJson;
import com.dalteria.android.fragment.base.BaseFragment;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.ImageLoader;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.weiget.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentOrderFragment extends BaseFragment {
    private View emptyView;

    /**
     * Last code returned by the server. Inside onActivityResult the parameter of the same name
     * hides this field.
     */
    int resultCode;
    /**
     * Counts the pages requested so far. loadOrders bumps it before the request goes out and
     * onFailure rolls it back, so in normal flow page+1 is the next server page.
     */
    private int page;
    /**
     * Total pages reported by the last non-empty reply. It starts at 0 and is left unchanged when
     * a page comes back empty.
     */
    private long allPage;
    private AheadNews2Application mApp;
    private ListView listView;
    private CommentAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Rows drawn by CommentAdapter: a refresh replaces them and load-more appends to them.
     */
    private List<AllOrderJson.Data.SecondData> orders = new ArrayList<>();
    /**
     * Replaced as a whole on each non-empty reply.
     */
    private ArrayList<String> payWays=new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // initViews finds its children in this layout.
        return inflater.inflate(R.layout.no_comment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run after the view exists because it reads children through getView().
        initViews();
    }


    private void initViews() {
        emptyView = getView().findViewById(R.id.no_content);
        listView = (ListView)  getView().findViewById(R.id.no_commentlist);
        refreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout);
        mApp= (AheadNews2Application) getActivity().getApplication();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through CommentAdapter.getItem, so it returns the row's
                // order object.
                AllOrderJson.Data.SecondData data= (AllOrderJson.Data.SecondData) parent.getItemAtPosition(position);
                if(data != null){
                    Intent intent=new Intent(getActivity(), ItemCommentDetail.class);
                    intent.putExtra("OrderID",data.getOrderID());
                    // Request code 0 is shared by every launch in this class, so onActivityResult
                    // can tell cases apart only by resultCode and the Result extra.
                    startActivityForResult(intent,0);}
            }
        });

        // The adapter is attached before initRefresh, so the first reply has a list to notify.
        initAdapter();
    }
    private void initAdapter() {
        adapter = new CommentAdapter();
        listView.setAdapter(adapter);
        initRefresh();
    }

    private void initRefresh() {
        // Nothing here calls loadOrders directly; the first page comes from this automatic refresh
        // through the listener registered below.
        refreshLayout.autoRefresh();
        // pull to refresh
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // This undoes the setEnableLoadMore(false) set once the last page was reached, so a fresh first
                // page can page forward again.
                CommentOrderFragment.this.refreshLayout.setEnableLoadMore(true);
                refresh();
            }
        });

        // load the next page
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadOrders(false);
            }
        });
    }
    private void refresh(){
        loadOrders(true);
    }
    /**
     * Builds the request for the next page, runs it on the io scheduler and handles the reply on
     * the main thread. With isRefresh the counter restarts at 0 and the rows are swapped out;
     * otherwise the page is appended.
     */
    private void loadOrders(final boolean isRefresh){
        // Saved so a failed refresh can put the counter back instead of leaving it at 1.
        final int previousPage = page;
        if(isRefresh) page = 0;
        HashMap<String, Object> params = new HashMap<>();
        params.put("Token",UserManager.getInstance().getSessionId());
        // Type is the only parameter that differs from the request made by the not-use list.
        params.put("Type",2);
        // The server counts pages from 1. A refresh sets page to 0 and asks for Page 1; a later
        // load-more with page at 1 asks for Page 2.
        params.put("Page",page+1);
        params.put("PageSize",15);
        params.put("NewspaperGroupIdx","8908");

        // Advanced before the reply arrives; onFailure undoes this.
        page++;
        RequestManager.getInstance(getActivity()).getApiService().postAllOrder("https://cms.example/api/Pay/QueryUserOrders",params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(getActivity(), new ResultCallback<AllOrderJson>() {

                    @Override
                    public void onSuccess(AllOrderJson result) {
                        if (isRefresh) {
                            // The rows are cleared only once a reply is in, so a refresh that
                            // fails keeps the old list.
                            orders.clear();
                            refreshLayout.finishRefresh(100);
                        } else {
                            refreshLayout.finishLoadMore(100);
                        }
                        if (result != null) {
                            resultCode = result.getCode();
                            // Integer division groups codes by their ten-thousands digit. Codes 0
                            // to 9999 count as success and 40000 to 49999 as class 4; for example,
                            // 40001/10000 is 4.
                            if (resultCode / 10000==0) {
                                // An empty page adds nothing and leaves allPage and payWays as
                                // they were. On a refresh, however, the list was already cleared
                                // above.
                                if(result.getData().getData().size()>0){
                                    orders.addAll(result.getData().getData());
                                    allPage=result.getData().getAllPage();
                                    if(payWays!=null&&payWays.size()>0){
                                        payWays.clear();
                                    }
                                    List<String> payWay=result.getData().getPayWays();
                                    payWays.addAll(payWay);

                                    adapter.notifyDataSetChanged();}
                            }
                            // codes of class 4 ask the user to log in again
                            else if(resultCode / 10000==4){
                                ToastUtil.makeText(getActivity(), R.string.relogin).show();
                                Intent intent=new Intent(getActivity(), LoginActivity.class);
                                startActivityForResult(intent,0);
                                getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                            }
                            else
                                ToastUtil.makeText(getActivity(),result.getMessage()).show();
                        }
                        // While the network is down the visibility is left alone, and the toast at
                        // the end reports the problem instead.
                        if (orders == null || orders.size() == 0) {
                            if(NetworkUtil.isNetworkAvailable(getActivity())){
                                emptyView.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                        } else {
                            emptyView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }
                        // Turns off load-more once every reported page has been asked for. With
                        // allPage at 3, the third load leaves page at 3 and stops paging. If no
                        // non-empty page has ever arrived, allPage is still 0, so load-more turns
                        // off after the first reply.
                        if (page >= allPage) refreshLayout.setEnableLoadMore(false);
                        if(!NetworkUtil.isNetworkAvailable(getActivity())) ToastUtil.makeText(getActivity(),R.string.bad_net).show();
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
                        // A failed refresh keeps the rows from before and the page they reached;
                        // the empty view shows only when no rows are held.
                        if (isRefresh){
                            page = previousPage;
                            if (orders.isEmpty()) {
                                emptyView.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                            refreshLayout.finishRefresh(100);
                        }else {
                            // Undoes the increment made before the request, so the next load-more
                            // asks for the same page again.
                            page--;
                            refreshLayout.finishLoadMore(100);
                        }
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A resultCode of 0 equals Activity.RESULT_CANCELED, which is also what a plain back press
        // returns, so returning from a screen that sets no result reloads too.
        if(requestCode==0&&resultCode==0){
            adapter.notifyDataSetChanged();
            refresh();
        }else if(requestCode==0&&resultCode==6){
            refresh();
        }else if(requestCode==0&&data.getIntExtra("Result",101)==10){
            refresh();}
    }

    /**
     * Caches a row's child views so that recycled rows skip findViewById.
     */
    class CommentViewHolder{
        public  ImageView image;
        public  TextView name;
        public  TextView price;
        public  TextView amount;
        public  TextView statusText;
        public  TextView detailText;
        public ImageView commentIcon;

    }
    /**
     * Draws the orders list directly, so each change to that list must be followed by
     * notifyDataSetChanged.
     */
    public class CommentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return orders.size();
        }

        public AllOrderJson.Data.SecondData getOrder(int position){
            return orders.get(position);
        }

        @Override
        public Object getItem(int i) {
            return getOrder(i);
        }

        @Override
        public long getItemId(int i) {
            // The position serves as the id; the click handler reads the order id from the item
            // itself.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            final CommentViewHolder holder;
            View view;
            // A new row is inflated only when no recycled view is offered; otherwise the holder
            // comes back from the view's tag.
            if(convertView==null){
                holder= new CommentViewHolder();
                view= View.inflate(getActivity(), R.layout.my_neworder_item,null);
                holder.image=(ImageView) view.findViewById(R.id.tp_orderim);
                holder.name=(TextView) view.findViewById(R.id.ordername_textitem);
                holder.price=(TextView) view.findViewById(R.id.textorderprice);
                holder.amount=(TextView) view.findViewById(R.id.order_textamount);
                holder.detailText=(TextView) view.findViewById(R.id.text_nowdetail);
                holder.statusText=(TextView) view.findViewById(R.id.textview_havause);
                holder.commentIcon =(ImageView) view.findViewById(R.id.havapingjia);
                view.setTag(holder);

            }else{
                view=convertView;
                holder=(CommentViewHolder)convertView.getTag();
            }
            AllOrderJson.Data.SecondData order=getOrder(position);
            // Copied into finals so the click listener below keeps this row's values. A rebind
            // installs a new listener with the new row's values.
            final String orderId=order.getOrderID();
            final int orderStatus=order.getOrderStatus();
            // The sales index is narrowed to int before it goes into the intent.
            final int salesIdx=(int)order.getSalesIdx();
            final String orderName=order.getOrderName();

            // Status 2 is the only status that shows the comment icon and gives it a click action.
            if(orderStatus==2){
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText(getResources().getString(R.string.yisyong));
                holder.statusText.setTextColor(getResources().getColor(R.color.color_969696));
                holder.detailText.setVisibility(View.INVISIBLE);
                holder.commentIcon.setVisibility(View.VISIBLE);
                holder.commentIcon.setImageDrawable(getResources().getDrawable(R.mipmap.certpinglun));
                // themeColor is not declared in this class, and its value must be a string that
                // Color.parseColor accepts.
                holder.commentIcon.setColorFilter(Color.parseColor(themeColor));
                holder.commentIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getActivity(), OutCommentActivity.class);
                        intent.putExtra("spname",orderName);
                        intent.putExtra("SalesIdx",salesIdx);
                        intent.putExtra("Comment_OrderID",orderId);
                        startActivityForResult(intent,0);
                    }
                });
            }else{
                holder.statusText.setVisibility(View.INVISIBLE);
                holder.detailText.setVisibility(View.VISIBLE);
                holder.commentIcon.setVisibility(View.INVISIBLE);
                // Clearing the listener is needed because this view may be a recycled status-2 row
                // whose icon would still open the comment screen.
                holder.commentIcon.setOnClickListener(null);
            }
            // Image, name, price and count are set on every row, whatever its status.
            ImageLoader.loadImage(order.getImage(),holder.image,R.mipmap.default_image,0,true);
            holder.name.setText(order.getOrderName());
            holder.price.setText("￥"+order.getPrice());
            holder.amount.setText(getString(R.string.number)+order.getCount());
            return view;
        }
    }
}
