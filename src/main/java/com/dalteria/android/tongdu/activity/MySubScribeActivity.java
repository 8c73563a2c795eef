/*
 * Shows the signed-in user's followed categories as a paged list with pull-to-refresh and
 * load-more. Both refresh-layout listeners call loadData, which keeps the page number in page and
 * fetches one page on a background thread. Back on the main thread, it fills viewClassList and
 * hands that list to the adapter. Tapping a row opens YingtanZWHActivity for that row's idx, and
 * onResume starts a fresh refresh, so the list reloads whenever the screen comes back to the
 * front.
 */
package com.dalteria.android.tongdu.activity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.dalteria.android.activity.other.YingtanZWHActivity;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResponseCallback;
import com.dalteria.android.tongdu.adapter.SubscribeAdapter;
import com.dalteria.android.tongdu.bean.TDHeadlistBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MySubScribeActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout titleBg;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Backing list for the adapter; item clicks index into it directly, so it must stay the same
     * list that is passed to adapter.setData.
     */
    private List<TDHeadlistBean.DataBean.ViewClasssBean> viewClassList = new ArrayList<>();
    private SubscribeAdapter adapter;
    /**
     * 1-based number of the page last requested: reset to 1 on refresh, incremented on load-more
     * and rolled back if that load fails.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_sub_scribe);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        initView();
    }

    public void initView() {
        findViewById(R.id.tv_title_back).setOnClickListener(this);
        titleBg = findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        recyclerView = findViewById(R.id.rcy_my_sub);
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        // autoRefresh starts the refresh animation, and the refresh listener set below then calls
        // loadData(true).
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(true);
            }
        });
        refreshLayout.resetNoMoreData();
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(false);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SubscribeAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new SubscribeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(MySubScribeActivity.this, YingtanZWHActivity.class);
                Bundle bundle = new Bundle();
                // The position is looked up in viewClassList, the list last given to
                // adapter.setData, so the row's idx is sent as SERVICEID.
                bundle.putInt("SERVICEID", viewClassList.get(position).getIdx());
                bundle.putString("EXTRA_ALBUM_INDEX", "32");
                bundle.putBoolean("ISFOLLOW", true);
                intent.putExtras(bundle);
                startActivityForResult(intent, 123);
            }
        });
    }

    /**
     * isRefresh true restarts from page 1 and replaces the list; false asks for the next page and
     * appends to it. For example, after two load-mores page is 3, and a refresh sets it back to 1.
     */
    private void loadData(final boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("Token", UserManager.getInstance().getSessionId());
        params.put("NewsPaperGroupIdx", "8908");
        params.put("Page", page);
        params.put("pageIndex", 15);
        RequestManager.getInstance(this).getApiService().getMyFollowClassify("https://cms.news.example//api/Article/GetMyFollowClassify4TDH", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResponseCallback<TDHeadlistBean>() {
                    @Override
                    public void onSuccess(TDHeadlistBean data) {
                        // The list is cleared before the response code is checked, so a refresh
                        // whose code is not 200 ends with an empty list.
                        if (isRefresh) {
                            viewClassList.clear();
                            refreshLayout.finishRefresh(100);
                        } else {
                            refreshLayout.finishLoadMore(100);
                        }
                        if (data != null && data.getCode() == 200) {
                            viewClassList.addAll(data.getData().getViewClasss());

                        }
                        // The adapter is given the list even when nothing was added, so it shows
                        // the current contents after every successful response.
                        adapter.setData(viewClassList);
                    }

                    @Override
                    protected void onError(Throwable e, boolean isNetworkError) throws Exception {
                        if (isRefresh) {
                            refreshLayout.finishRefresh(100);
                        } else {
                            refreshLayout.finishLoadMore(100);
                            // Undoes the increment from loadData so the same page is asked for
                            // again: a failed load of page 3 leaves page at 2, and the next
                            // load-more requests 3 again.
                            page--;
                        }
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_title_back) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate and on return from the detail screen, so each
        // return to the front reloads the list from page 1.
        refreshLayout.autoRefresh();
    }

}
