/*
 * Lists the signed-in user's subscribed classifications in a paged grid with pull-to-refresh and
 * load-more, and lets the user remove one. Each onResume builds a new adapter over the shared
 * subscriptions list and starts an auto-refresh; loadData fetches a page with the session token
 * and updates the list and an empty-state image on the main thread. Removing a subscription calls
 * a remove endpoint and reloads from the first page on success. A title-bar button clears a
 * first-login flag and opens YingtanZSTActivity for a result.
 */
package com.dalteria.android.activity.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.activity.other.YingtanZSTActivity;
import com.dalteria.android.adapter.SubscribeAdapter;
import com.dalteria.android.bean.FollowResult;
import com.dalteria.android.bean.subscribe.MySubscribeListBean;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.weiget.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的订阅
 */
public class MySubscribeActivity extends BaseActivity implements View.OnClickListener {
    private GridView subscribeGrid;
    private ImageView backButton, interactionButton, emptyView;
    private FrameLayout titleBar;
    private SubscribeAdapter subscribeAdapter;
    /**
     * Shared with SubscribeAdapter, which is built over this same list, so changes here show after
     * notifyDataSetChanged.
     */
    private ArrayList<MySubscribeListBean.DataBean.ViewClasssBean> subscriptions = new ArrayList<>();
    /**
     * Count of pages already requested; each request sends page + 1. For example, a refresh sets
     * it to 0, sends Page 1 and leaves it at 1; a load-more then sends Page 2 and leaves it at 2;
     * if that fails it drops back to 1, so the retry sends Page 2 again.
     */
    private int page;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_subscribe);
        initStatueBarColor(R.id.title_bg, "#fafafa", true);
        initViews();
    }

    private void initViews() {
        subscribeGrid = (GridView) findViewById(R.id.gv_subscribe);

        backButton = (ImageView) findViewById(R.id.img_back);
        titleBar = (FrameLayout) findViewById(R.id.title_bg);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        interactionButton = (ImageView) findViewById(R.id.iv_interaction);
        emptyView = (ImageView) findViewById(R.id.iv_no_contact);
        // Both title-bar icons are tinted black.
        backButton.setColorFilter(getResources().getColor(R.color.color_000000));
        interactionButton.setColorFilter(getResources().getColor(R.color.color_000000));
        backButton.setOnClickListener(this);
        interactionButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter and listeners are set up again on every resume, and an auto-refresh starts,
        // so coming back to this screen reloads the list.
        initAdapter();
    }

    private void initAdapter() {
        subscribeAdapter = new SubscribeAdapter(this, subscriptions);
        subscribeGrid.setAdapter(subscribeAdapter);

        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                //表示刷新
                loadData(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                //表示加载更多
                loadData(false);
            }
        });

        // The value the adapter passes to this callback is handed to removeFollow as the id in the
        // remove URL.
        subscribeAdapter.setOnSubscribeClickListener(new SubscribeAdapter.OnSubscribeClickListener() {
            @Override
            public void onSubscribeClick(int pos) {
                removeFollow(pos);
            }
        });
    }

    /**
     * @param b true to reload from the first page, false to load the next page
     */
    private void loadData(final boolean b) {
        if (b) {
            // Only a refresh resets the counter; load-more keeps it and asks for the following
            // page.
            page = 0;
        }
        final HashMap<String, Object> map = new HashMap<>();
        map.put("Token", UserManager.getInstance().getSessionId());
        map.put("Page", page + 1);
        map.put("PageSize", 15);
        map.put("NewspaperGroupIdx", "8908");
        // The counter is raised before the request is sent, so it already counts the page in
        // flight.
        page++;
        RequestManager.getInstance(this).getApiService().getMySubscribeList("https://cmsweb.example/api/Article/GetMyChooseClassify", map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver<MySubscribeListBean>(this, new ResultCallback<MySubscribeListBean>() {
            @Override
            public void onSuccess(MySubscribeListBean result) {

                // A refresh clears the old items before appending, so the list then holds only the
                // first page.
                if (b){
                    subscriptions.clear();
                    refreshLayout.finishRefresh(100);
                }
                else{
                    refreshLayout.finishLoadMore(100);
                }
                if (result!=null){
                    List<MySubscribeListBean.DataBean.ViewClasssBean> listBeans = result.getData().getViewClasss();
                        subscriptions.addAll(listBeans);

                }

                subscribeAdapter.notifyDataSetChanged();
                // The empty-state image is shown whenever the list is empty after this update, for
                // example after a refresh that returned nothing.
                if (subscriptions.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onFailure(Throwable t, boolean networkFailure) throws Exception {

                if (b){
                    subscriptions.clear();
                    subscribeAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh(100);
                }
                else{
                    // Rolls back the early increment so the next load-more asks for the same page
                    // again.
                    page=page-1;
                    refreshLayout.finishLoadMore(100);
                }
            }
        }));
    }

    /**
     * 移除订阅
     *
     * @param id 要移除的订阅id
     */
    private void removeFollow(int id) {
        // The id goes in the URL path and the session token in the query string; the response
        // comes back on the main thread.
        RequestManager.getInstance(this).getApiService().getFollow("https://cmsweb.example/api/GovWindowLinkApi/RemoveFollow/" + id + "?Token=" + UserManager.getInstance().getSessionId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver<FollowResult>(this, new ResultCallback<FollowResult>() {
            @Override
            public void onSuccess(FollowResult result) {
                // On any non-null result the list is reloaded from page 1 and the server's message
                // is shown as a toast; onFailure does nothing, so the list stays as it was.
                if (result != null) {
                    loadData(true);
                    ToastUtil.makeText(MySubscribeActivity.this, result.getMessage()).show();
                }
            }

            @Override
            protected void onFailure(Throwable t, boolean networkFailure) throws Exception {

            }
        }));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.iv_interaction:
                //加入小助手标记
                UserManager.getInstance().setFristLogin(false);
                // Request code 123 identifies this launch to onActivityResult.
                startActivityForResult(new Intent(this, YingtanZSTActivity.class), 123);
                break;
        }
    }
}
