/*
 * Shows a paged list of leader entries for one classify id, with pull-to-refresh reloading page 1
 * and load-more asking for the next page; tapping an entry opens DefaultWeb with that entry's h5
 * URL. newInstance puts the id in the arguments, onCreate reads it back, onCreateView finds the
 * list and empty views, and onActivityCreated wires the adapter and refresh listeners and starts
 * the first load. Both refresh listeners call loadData, whose callbacks share pageIndex and the
 * leaders list with the adapter. They also close the refresh or load-more animation and switch
 * between the list and the empty view.
 */
package com.dalteria.android.fragment.service;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalteria.android.R;
import com.dalteria.android.activity.web.DefaultWeb;
import com.dalteria.android.adapter.LeaderAdapter;
import com.dalteria.android.bean.LeaderResult;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.weiget.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 领导列表，支持下拉刷新和上拉加载
 */
public class LeaderListFragment extends Fragment {
    /**
     * Read from the "CLASSFYID" argument in onCreate and sent as ClassifyId with every page
     * request.
     */
    private long classifyId;
    private ListView listView;
    private View emptyView;
    private LeaderAdapter adapter;
    /**
     * The same list instance is handed to LeaderAdapter, and the callbacks change it in place
     * before notifying the adapter, so it must not be reassigned.
     */
    private List<LeaderResult.Data.Model> leaders = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    /**
     * 1-based number of the page last asked for; loadData sets or advances it before the request,
     * and a failed load-more steps it back.
     */
    private int pageIndex = 1;

    /**
     * The "CLASSFYID" key must match the one read in onCreate, or the id read there is 0.
     */
    public static LeaderListFragment newInstance(long classfyId){
        LeaderListFragment fragment = new LeaderListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("CLASSFYID",classfyId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the fragment to be built through newInstance; getArguments() returns null when no
        // arguments were set.
        classifyId = getArguments().getLong("CLASSFYID");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must hold create_newlist and no_content, and smartRefreshLayout, which is
        // looked up later in onActivityCreated.
        View view = inflater.inflate(R.layout.news_fragment,container,false);
        listView = (ListView) view.findViewById(R.id.create_newlist);
        emptyView = view.findViewById(R.id.no_content);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new LeaderAdapter(getActivity(),leaders);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LeaderResult.Data.Model model = (LeaderResult.Data.Model) parent.getItemAtPosition(position);
                // Positions whose item is null are ignored instead of opening an empty page.
                if (model!=null){
                    Intent intent = new Intent(getActivity(), DefaultWeb.class);
                    intent.putExtra("INTENT_LINK_URL", model.getH5Url());
                    startActivity(intent);
                }
            }
        });
        // getView() returns the view built in onCreateView, which exists by the time
        // onActivityCreated runs.
        refreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout);
        // Starts the first load as a programmatic refresh; the page itself is requested by the
        // refresh listener set just below, through loadData(true).
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                loadData(true);
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                loadData(false);
            }
        });


    }


    /**
     * Picks the page, then requests it on the io scheduler and handles the reply on the main
     * thread. Example: a refresh sets page 1, two load-mores ask for pages 2 and 3, and if page 3
     * fails the failure path drops pageIndex back to 2.
     */
    private void loadData(final Boolean isRefresh){
        if (isRefresh){
            pageIndex = 1;
        }else {
            pageIndex++;
        }
        Map<String,Object> params = new HashMap<>();
        params.put("PageIndex",pageIndex);
        // Page size is fixed at 15 per request.
        params.put("PageSize",15);
        params.put("NewspaperGroupId","8908");
        params.put("ClassifyId",classifyId);
        RequestManager.getInstance(getActivity()).getApiService().getLeader("https://web.portal.example/api/Leader/GetLeaderList", params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(getActivity(), new ResultCallback<LeaderResult>() {
                    @Override
                    public void onSuccess(LeaderResult result) {
                        // pageIndex is read when the reply arrives, so page 1 marks a refresh
                        // reply: old rows are dropped before the new ones are added.
                        if (pageIndex==1){
                            leaders.clear();
                            refreshLayout.finishRefresh(100);
                        }else {
                            refreshLayout.finishLoadMore(100);
                        }
                        if (result!=null){
                            // Assumes a non-null result also has non-null nested data.
                            List<LeaderResult.Data.Model> modelList = result.getData().getData();
                            leaders.addAll(modelList);
                            adapter.notifyDataSetChanged();
                        }
                        // When offline and visible, only the toast is shown and the list and
                        // empty-view visibility stay as they were.
                        if (!NetworkUtil.isNetworkAvailable(getActivity()) && getUserVisibleHint()) {
                            ToastUtil.makeText(getActivity(), R.string.bad_net).show();
                        } else if (leaders != null && leaders.size() != 0) {
                            emptyView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

                        // A failed first page shows the empty view, even if rows from an earlier
                        // load are still in the list.
                        if (pageIndex==1){
                            emptyView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            refreshLayout.finishRefresh(100);
                        }else {
                            // Stepping back lets the next load-more retry the same page rather
                            // than skip it.
                            pageIndex--;
                            refreshLayout.finishLoadMore(100);
                        }
                        if (!NetworkUtil.isNetworkAvailable(getActivity()) && getUserVisibleHint()) {
                            ToastUtil.makeText(getActivity(), R.string.bad_net).show();
                        }
                    }
                }));
    }
}
