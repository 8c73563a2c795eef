/*
 * Loads pages of entries for the signed-in user's session and shows them through SeekHelpAdapter,
 * with pull to refresh and pull-up loading. Rows are not clickable. Each request sends the session
 * token, a fixed Nid, the page number and a page size of 15. Results are appended to seekHelpList,
 * which the adapter shares, while pageIndex tracks the last page asked for.
 */
package com.dalteria.android.fragment.volunteer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.adapter.SeekHelpAdapter;
import com.dalteria.android.bean.volunteer.VolunteerSeekBean;
import com.dalteria.android.fragment.base.BaseFragment;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VolunteerSeekHelpFragment extends BaseFragment{
    private ListView listView;
    private View noContentView;
    private SmartRefreshLayout refreshLayout;
    private SeekHelpAdapter adapter;

    /**
     * The adapter holds this same list, so it is cleared and appended to in place.
     */
    private List<VolunteerSeekBean.DataBeanX.DataBean> seekHelpList = new ArrayList<>();
    /**
     * Stays 0 until the first refresh sets it to 1. It is raised per load-more and lowered again
     * if that load-more fails.
     */
    private int pageIndex = 0;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_volunteer_seek_help, container, false);
    }

    /**
     * initViews must run before initList, which binds the adapter to the list view it finds.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initList();
    }

    private void initViews() {
        listView = (ListView) getView().findViewById(R.id.lv_myVolunteer);
        noContentView=getView().findViewById(R.id.no_content);

    }

    private void initList(){
        adapter= new SeekHelpAdapter(getActivity(), seekHelpList);
        listView.setAdapter(adapter);
        refreshLayout= (SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout);
        refreshLayout.autoRefresh();

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener(){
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
     * Unlike the participation list, no Type is sent. Example: after a refresh and one pull-up
     * pageIndex is 2. A failed request puts it back to 1, so the next pull-up retries page 2.
     */
    private void loadList(final boolean refresh) {
        if (refresh) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }

        final HashMap<String, Object> params = new HashMap<>();
        // The session id goes as Token, and Nid is sent as a number.
        params.put("Token", UserManager.getInstance().getSessionId());
        params.put("Nid", Integer.parseInt("8908"));
        params.put("PageIndex", pageIndex);
        params.put("PageSize",15);

        RequestManager.getInstance(getActivity())
                .getApiService()
                .getVolunteerSeek("https://cms-api.example/api/VolunteerActivity/GetMyActivityList", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(getActivity(), new ResultCallback<VolunteerSeekBean>() {
                    @Override
                    public void onSuccess(VolunteerSeekBean needHelp) {
                        // Old rows are cleared only once a refresh answer arrives. Each finish
                        // call ends its animation after 100 ms.
                        if (refresh) {
                            seekHelpList.clear();
                            refreshLayout.finishRefresh(100);
                        } else{
                            refreshLayout.finishLoadMore(100);
                        }

                        if (needHelp!=null){
                                // A non-empty page shows the list and appends to it. An empty page
                                // shows the placeholder only on refresh and while attached to an
                                // activity, so an empty load-more keeps earlier rows in view.
                                if (needHelp.getData().getData().size() > 0){
                                    noContentView.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);


                                    seekHelpList.addAll(needHelp.getData().getData());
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
                        // load-more undoes the page increment, and no message is shown.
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
