/*
 * Lists the current user's volunteer activities in a list with pull-to-refresh and load-more
 * paging, and opens a detail screen when a row is tapped. onActivityCreated finds the views, then
 * setupListAndRefresh binds NeedHelpAdapter to the helps list and starts an automatic refresh.
 * Each refresh or load-more runs loadVolunteers, which moves pageIndex before the request and
 * rolls it back on failure. Its callback is observed on the main thread, fills helps, and switches
 * between the list and emptyView.
 */
package com.dalteria.android.fragment.volunteer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.volunteer.VolunteerDetailsActivity;
import com.dalteria.android.adapter.NeedHelpAdapter;
import com.dalteria.android.bean.volunteer.NeedHelp;
import com.dalteria.android.bean.volunteer.VCollectionBean;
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

/**
 * 我的志愿活动列表
 */
public class VolunteerCollectionFragment extends BaseFragment {

    private ListView listView;
    private View emptyView;
    private SmartRefreshLayout refreshLayout;

    private NeedHelpAdapter adapter;
    /**
     * Backing list passed to NeedHelpAdapter; the callbacks change it in place and then call
     * notifyDataSetChanged.
     */
    private List<NeedHelp.Needhelpbean> helps = new ArrayList<>();
    /**
     * Last requested page, counting from 1; 0 means nothing is loaded, so the next load-more asks
     * for page 1.
     */
    private int pageIndex = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_volunteer_collection, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 获取控件
        findViews();

        // 初始化列表和刷新
        setupListAndRefresh();
    }

    /**
     * 获取控件
     */
    private void findViews() {
        // getView() returns the view from onCreateView, so it is already set by the time
        // onActivityCreated runs.
        emptyView = getView().findViewById(R.id.no_content);
        listView = (ListView) getView().findViewById(R.id.lv_myVolunteer);
    }

    /**
     * 数据列表
     */
    private void setupListAndRefresh() {
        // 填充列表
        adapter = new NeedHelpAdapter(getActivity(), helps);
        listView.setAdapter(adapter);

        // listView的点击监听事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A null item opens nothing.
                NeedHelp.Needhelpbean needHelp = (NeedHelp.Needhelpbean) parent.getItemAtPosition(position);
                if (needHelp != null) {
                    //进入详情页
                    Intent intent = new Intent(getActivity(), VolunteerDetailsActivity.class);
                    // The detail screen receives the item's Idx under VolunteerId and its Url
                    // under mLinkUrl.
                    intent.putExtra("VolunteerId", needHelp.getIdx());
                    intent.putExtra("mLinkUrl", needHelp.getUrl());
                    startActivity(intent);

                }
            }
        });

        // 刷新控件
        refreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout);

        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadVolunteers(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadVolunteers(false);
            }
        });
    }

    /**
     * loadVolunteers.服务器请求我的志愿活动列表
     *
     * @param isRefresh 是否刷新
     */
    private void loadVolunteers(final boolean isRefresh) {
        // 请求前改变页码
        if (isRefresh) {
            // Example: a refresh requests page 1, and two load-mores then request 2 and 3; if the
            // second one fails, pageIndex drops back to 2, so the next load-more retries page 3.
            pageIndex = 1;
        } else {
            pageIndex += 1;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("Token", UserManager.getInstance().getSessionId());
        // Nid is sent as a number, parsed from the fixed string.
        params.put("Nid", Integer.parseInt("8908"));
        params.put("PageIndex", pageIndex);
        params.put("PageSize", 15);
        // 分类
        params.put("Type", 1);
        // 网络请求志愿活动列表
        RequestManager.getInstance(getActivity()).getApiService()
                .getVolunteerCollection("https://api.example/api/VolunteerActivity/GetMyVolunteerActivityList", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(getActivity(), new
                        ResultCallback<VCollectionBean>() {
                            @Override
                            public void onSuccess(VCollectionBean VCollectionBean) {



                                // Rows are cleared only when a refresh response arrives, so the
                                // current rows stay until the replacement page arrives.
                                if (isRefresh) {
                                    // 刷新需要重新填充，加载更多不需要
                                    helps.clear();
                                    //结束刷新
                                    refreshLayout.finishRefresh(100);
                                } else {
                                    //结束加载更多
                                    refreshLayout.finishLoadMore(100);
                                }
                                if (VCollectionBean != null) {
                                    // A non-empty page is appended and the list shown; an empty
                                    // page after a load-more changes nothing apart from closing
                                    // the indicator.
                                    if (VCollectionBean.getData().getData().size() > 0) {
                                        emptyView.setVisibility(View.GONE);
                                        listView.setVisibility(View.VISIBLE);
                                        helps.addAll(VCollectionBean.getData().getData());
                                        adapter.notifyDataSetChanged();
                                    } else {//为空的时候
                                        // The empty view appears only for a refresh that returns
                                        // nothing, and only while the fragment still has an
                                        // activity.
                                        if (isRefresh&&getActivity()!=null) {
                                            //为空的时候
                                            emptyView.setVisibility(View.VISIBLE);

                                            listView.setVisibility(View.GONE);
                                        }
                                    }

                                }
                            }

                            @Override
                            protected void onFailure(Throwable t, boolean isNetWorkError) throws Exception {
                                // A failed refresh shows the empty view, drops all rows and resets
                                // pageIndex to 0; a failed load-more only undoes its increment, so
                                // the same page can be retried.
                                if (isRefresh) {

                                    //为空的时候
                                    emptyView.setVisibility(View.VISIBLE);

                                    listView.setVisibility(View.GONE);
                                    helps.clear();
                                    adapter.notifyDataSetChanged();
                                    pageIndex = 0;

                                    //结束刷新
                                    refreshLayout.finishRefresh(100);
                                } else {
                                    pageIndex--;
                                    //结束加载更多
                                    refreshLayout.finishLoadMore(100);
                                }


                            }
                        }));
    }
}
