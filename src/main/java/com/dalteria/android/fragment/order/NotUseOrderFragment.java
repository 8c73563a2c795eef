/*
 * Shows a paged list of the user's orders fetched with Type 1, and on status-1 rows shows the
 * extraction code. Setup runs from onActivityCreated into initViews, which calls initAdapter and
 * initRefresh before it wires row clicks; pull-to-refresh and load-more both go through
 * loadOrders. loadOrders owns the page counter, the orders list drawn by NotUseAdapter, and
 * allPage, which ends paging. Row taps open the order's detail screen with request code 0, and
 * onActivityResult reloads the first page when that screen returns 6 or 10.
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
import com.dalteria.android.activity.shop.NotUseActivityDetail;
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

public class NotUseOrderFragment extends BaseFragment {

    private View emptyView;

    int resultCode;
    /**
     * Counts the pages requested so far, so page+1 is the 1-based server page that the next
     * load-more asks for.
     */
    private int page;
    /**
     * Total pages from the last non-empty reply. It stays 0 until such a reply arrives.
     */
    private long allPage;
    private AheadNews2Application mApp;
    private ListView listView;
    private NotUseAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Rows drawn by NotUseAdapter: a refresh replaces them and load-more appends to them.
     */
    private List<AllOrderJson.Data.SecondData> orders = new ArrayList<>();
    /**
     * Replaced as a whole on each non-empty reply.
     */
    private ArrayList<String> payWays=new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.nouse_act, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run after the view exists, since initViews reads children through getView().
        initViews();
    }

    private void initViews() {
        emptyView = getView().findViewById(R.id.no_content);
        listView = (ListView)  getView().findViewById(R.id.ordenouse_list);
        refreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout);
        mApp= (AheadNews2Application) getActivity().getApplication();

        // The adapter is attached and the refresh listeners are wired before the click listener is
        // set.
        initAdapter();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the order through NotUseAdapter.getItem.
                AllOrderJson.Data.SecondData data= (AllOrderJson.Data.SecondData) parent.getItemAtPosition(position);
                if(data != null){
                    Intent intent=new Intent(getActivity(), NotUseActivityDetail.class);
                    intent.putExtra("OrderID",data.getOrderID());
                    startActivityForResult(intent,0);}
            }
        });
    }
    private void initAdapter() {
        adapter = new NotUseAdapter();
        listView.setAdapter(adapter);
        initRefresh();
    }

    private void initRefresh() {
        // No direct load happens here; the first page comes from this automatic refresh through
        // the listener set below.
        refreshLayout.autoRefresh();
        // pull to refresh
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
               // Clears the setEnableLoadMore(false) set after the last page so that paging forward works again
               // after a refresh.
               NotUseOrderFragment.this.refreshLayout.setEnableLoadMore(true);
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
     * Asks for the next page of Type 1 orders on the io scheduler and handles the reply on the
     * main thread. A refresh restarts the counter and replaces the rows; load-more appends.
     */
    private void loadOrders(final boolean isRefresh){
        // Lets a failed refresh restore the counter it had before.
        final int previousPage = page;
        if(isRefresh) page = 0;
        HashMap<String, Object> params = new HashMap<>();
        params.put("Token", UserManager.getInstance().getSessionId());
        params.put("Type",1);
        // After a refresh, page is 0 and Page 1 is requested; the increment below then leaves page
        // at 1.
        params.put("Page",page+1);
        params.put("PageSize",15);
        params.put("NewspaperGroupIdx","8908");
        // Advanced before the reply; both failure branches and the error branch for load-more take
        // it back.
        page++;
        RequestManager.getInstance(getActivity()).getApiService().postAllOrder("https://cms.example/api/Pay/QueryUserOrders",params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(getActivity(), new ResultCallback<AllOrderJson>() {
                    @Override
                    public void onSuccess(AllOrderJson result) {
                        if (isRefresh) {
                            // The rows are cleared only when a reply arrives, so a failed refresh
                            // keeps what was shown.
                            orders.clear();
                            refreshLayout.finishRefresh(100);
                        } else {
                            refreshLayout.finishLoadMore(100);
                            // A load-more that gets no usable result takes back its increment.
                            // With page at 2, Page 3 is requested and page becomes 3. A code of
                            // 40001 then puts page back to 2, so the next pull asks for Page 3
                            // again.
                            if (result == null || result.getCode() / 10000 != 0) {
                                page--;
                            }
                        }
                        if (result != null) {
                            resultCode = result.getCode();
                            // Integer division by 10000 sorts codes into classes: 0 to 9999 is
                            // success and 40000 to 49999 is class 4.
                            if (resultCode / 10000==0) {
                                // An empty page leaves allPage and payWays unchanged, though a
                                // refresh has already emptied the list above.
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
                        // With no network the visibility is left as it was, and the bad-network
                        // toast below is shown instead.
                        if (orders == null || orders.size() == 0) {
                            if(NetworkUtil.isNetworkAvailable(getActivity())){
                                emptyView.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                        } else {
                            emptyView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }
                        // Stops paging once page reaches allPage. For example, with allPage at 2,
                        // the second load leaves page at 2 and turns load-more off.
                        if (page >= allPage) refreshLayout.setEnableLoadMore(false);
                        if(!NetworkUtil.isNetworkAvailable(getActivity())) ToastUtil.makeText(getActivity(),R.string.bad_net).show();
                    }
                    @Override
                    protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
                        // A failed refresh keeps the orders held; the empty view shows only when none are held.
                        if (isRefresh){
                            if (orders.isEmpty()) {
                                emptyView.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                            page = previousPage;
                            refreshLayout.finishRefresh(100);
                        }else {
                            // Takes back the increment, so the same page is asked for on the next
                            // pull.
                            page--;
                            refreshLayout.finishLoadMore(100);
                        }
                    }
                }));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail and login screens both use request code 0, so either one returning 6 or 10
        // reloads the list. Any other result leaves it as it is.
        if(requestCode==0&&resultCode==6){
            refresh();
        }else if(requestCode==0&&resultCode==10){
            refresh();
        }

    }

    /**
     * Holds a row's child views so recycled rows skip findViewById.
     */
    class NotUseViewHolder{
        public ImageView image;
        public TextView name;
        public TextView price;
        public TextView amount;
        public TextView statusText;
        public TextView detailText;
        public ImageView commentIcon;
    }
    public class NotUseAdapter extends BaseAdapter {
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
            // The position stands in as the id; row clicks read the order id from the item.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            final NotUseViewHolder holder;
            View view;
            // Inflates only when nothing is offered for reuse; a recycled view brings its holder
            // back through its tag.
            if(convertView==null){
                holder= new NotUseViewHolder();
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
                holder=(NotUseViewHolder)convertView.getTag();
            }
            AllOrderJson.Data.SecondData order=getOrder(position);
            // Only status-1 rows show the extraction code and the detail text, and load the order
            // image.
            if(order.getOrderStatus()==1){
                holder.commentIcon.setVisibility(View.INVISIBLE);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText(getString(R.string.ticket_num)+order.getExtractionCode());
                holder.statusText.setTextColor(getResources().getColor(R.color.fontcolor));
                holder.detailText.setVisibility(View.VISIBLE);
                holder.detailText.setText(getResources().getString(R.string.weishiyong));
                // themeColor is not declared in this class, and its value must parse with
                // Color.parseColor.
                holder.detailText.setTextColor(Color.parseColor(themeColor));
                ImageLoader.loadImage(order.getImage(),holder.image,R.mipmap.default_image,0,true);
            }else{
                holder.statusText.setVisibility(View.INVISIBLE);
                holder.detailText.setVisibility(View.INVISIBLE);
                // Resetting to the default image is needed because a recycled row may still show
                // another order's picture; no image is loaded for these rows.
                holder.image.setImageResource(R.mipmap.default_image);
            }
            // Name, price and count are filled in for every row, whatever its status.
            holder.name.setText(order.getOrderName());
            holder.price.setText("￥"+order.getPrice());
            holder.amount.setText(getString(R.string.number)+order.getCount());
            return view;
        }
    }


}
