/*
 * Shows the signed-in user's volunteer activities as a paged list with pull to refresh and pull-up
 * loading, and opens an activity's details when a row is tapped. Each request sends the session
 * token, a fixed Nid, the page number, a page size of 15 and Type 2. Rows are appended to
 * helpList, which the adapter shares. pageIndex is the only paging state: reset to 1 on refresh,
 * raised on load-more and lowered again when a load-more fails.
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
import android.widget.LinearLayout;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VolunteerParticipateFragment extends BaseFragment {
    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    private NeedHelpAdapter adapter;
    private View noContentView;
    /**
     * Stays 0 until the first refresh sets it to 1.
     */
    private int pageIndex = 0;

    private LinearLayout contentLayout;

    /**
     * Shared with the adapter, so it is cleared and appended to in place and never replaced.
     */
    private List<NeedHelp.Needhelpbean> helpList = new ArrayList<>();//列表数据

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_volunteer_participate_in, container, false);

    }

    /**
     * initViews must run first, because initList binds the adapter to the list view it finds.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initList();
    }

    private void initViews(){
        noContentView = getView().findViewById(R.id.no_content);
        listView = (ListView) getView().findViewById(R.id.lv_myVolunteer);
    }

    private void initList(){
        adapter = new NeedHelpAdapter(getActivity(), helpList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tapped row sends its idx as "VolunteerId" and its url as "mLinkUrl", the same
                // extras the main activity list uses.
                NeedHelp.Needhelpbean mCollectionBean = (NeedHelp.Needhelpbean) listView.getItemAtPosition(i);
                if (mCollectionBean != null) {
                    Intent intent = new Intent(getActivity(), VolunteerDetailsActivity.class);
                    intent.putExtra("VolunteerId", mCollectionBean.getIdx());
                    intent.putExtra("mLinkUrl", mCollectionBean.getUrl());
                    startActivity(intent);
                }
            }
        });

        refreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout);
        refreshLayout.autoRefresh();

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadList(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadList(false);
            }
        });
    }

    /**
     * Example: after a refresh and two pull-ups pageIndex is 3. If that request fails it returns
     * to 2, so the next pull-up asks for page 3 again.
     */
    private void loadList(final boolean refresh){
        if (refresh) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        final HashMap<String, Object> params = new HashMap<>();
        // The session id goes as Token, and Nid is sent as a number here.
        params.put("Token", UserManager.getInstance().getSessionId());
        params.put("Nid",Integer.parseInt("8908"));
        params.put("PageIndex", pageIndex);
        params.put("PageSize", 15);
        params.put("Type", 2);

        //请求网络
        RequestManager.getInstance(getActivity())
                .getApiService()
                .getVolunteerCollection("https://cms-api.example/api/VolunteerActivity/GetMyVolunteerActivityList", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(getActivity(), new ResultCallback<VCollectionBean>() {
                    @Override
                    public void onSuccess(VCollectionBean collectionBean) {
                        // Old rows are dropped only when a refresh answer arrives. Each finish
                        // call ends its animation after 100 ms.
                        if (refresh) {
                            helpList.clear();
                            refreshLayout.finishRefresh(100);
                        } else {
                            refreshLayout.finishLoadMore(100);
                        }
                        if (collectionBean != null){

                            // A non-empty page shows the list and appends to it. An empty page
                            // shows the placeholder only on refresh and only while attached to an
                            // activity, so an empty load-more keeps earlier rows in view.
                            if (collectionBean.getData().getData().size() > 0){
                                noContentView.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);

                                helpList.addAll(collectionBean.getData().getData());
                                adapter.notifyDataSetChanged();
                            } else {

                                if (refresh && getActivity() != null) {
                                    noContentView.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);

                                }
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean netWorkError) throws Exception{
                        // A failed refresh hides the list behind the placeholder. A failed
                        // load-more undoes the page increment. No message is shown either way.
                        if (refresh) {
                            noContentView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            refreshLayout.finishRefresh(100);
                        } else {
                            pageIndex--;
                            refreshLayout.finishLoadMore(100);
                        }
                    }
                }));
    }
}
