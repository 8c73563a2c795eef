/*
 * Shows a paged, filterable list of volunteer activities, with three drop-down filters and a
 * button to ask for help. On creation it fetches the option lists for the three filters and the
 * first page of activities. The type and status options arrive on a background thread and replace
 * their list fields. The classification options are appended after an added "all" entry. The
 * position picked in each filter is shared state that loadList reads: position 0 means no filter,
 * and any other position means that option's value or id. Pull to refresh restarts at page 1,
 * pulling up loads the next page, and tapping a row opens its details screen.
 */
package com.dalteria.android.fragment.volunteer;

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
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.activity.volunteer.SeekHelpActivity;
import com.dalteria.android.activity.volunteer.VolunteerDetailsActivity;
import com.dalteria.android.adapter.NeedHelpAdapter;
import com.dalteria.android.bean.volunteer.NeedHelp;
import com.dalteria.android.bean.volunteer.TypeList;
import com.dalteria.android.bean.volunteer.VolunteerStatu;
import com.dalteria.android.bean.volunteer.VolunteerType;
import com.dalteria.android.bean.volunteer.VolunteerTypeBean;
import com.dalteria.android.fragment.base.BaseFragment;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.LoadingHelper;
import com.dalteria.android.weiget.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 志愿者活动页面
 */

public class VolunteerFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Label of the status filter (tab 1). It takes the theme colour while its popup is open and is
     * retitled with the chosen status.
     */
    private TextView viewText;
    /**
     * Label of the classification filter (tab 2), styled and retitled the same way.
     */
    private TextView linearItem;
    /**
     * Label of the type filter (tab 0), styled and retitled the same way.
     */
    private TextView categoryText;
    private View layoutAll;
    /**
     * Arrow icons of tab 0 (zeroImage), tab 1 (firstImage) and tab 2 (secondImage). Each one plays
     * the popup's rotation and switches between the selected and unselected triangle.
     */
    private ImageView firstImage, zeroImage, secondImage;

    /**
     * The adapter wraps helpList itself, so rows must be changed in that list in place and
     * followed by notifyDataSetChanged.
     */
    private NeedHelpAdapter adapter;
    private ListView listView;

    private SmartRefreshLayout refreshLayout;
    /**
     * Placeholder shown instead of listView when the list is empty or a refresh fails.
     */
    private View noContentView;

    private String TAG = VolunteerFragment.class.getSimpleName();

    /**
     * Status options from the server. loadStatus replaces this list as a whole, and statusIndex
     * indexes into it.
     */
    private List<VolunteerStatu.VolunteerStatuBean> statusList = new ArrayList<>();
    /**
     * Rows currently shown. The adapter holds this same list, so it is cleared on refresh and
     * appended to on load-more rather than replaced.
     */
    private List<NeedHelp.Needhelpbean> helpList = new ArrayList<>();
    /**
     * Classification options, with the "all" entry that loadClassify puts at position 0.
     * classifyIndex indexes into it.
     */
    private List<VolunteerType> typeList = new ArrayList<>();

    /**
     * Last page requested. It is set to 1 on refresh, raised before each load-more and lowered
     * again after a failed load-more.
     */
    private int pageIndex = 0;
    /**
     * Positions picked in the type, status and classification filters. loadList treats 0 as no
     * filter.
     */
    private int typeIndex = 0;
    private int statusIndex = 0;
    private int classifyIndex = 0;

    /**
     * Last tab tapped; onClick passes it straight to showFilter.
     */
    private int selectedTab = 0;

    /**
     * Containers of the filter tabs; the tapped one is handed to the popup. allLayout is looked up
     * in the activity's view tree, not the fragment's.
     */
    private RelativeLayout allLayout, zeroLayout, firstLayout, nearLayout;
    private ImageView fabSeekHelp;

    /**
     * Type options from the server. loadTypes replaces this list as a whole, and typeIndex indexes
     * into it.
     */
    private List<VolunteerTypeBean.DataBean> typeBeans = new ArrayList<>();
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_volunteer, container,false);
    }

    /**
     * Views must be found before the refresh layout is set up and before requests start.
     * initAdapter runs after loadData. List responses are delivered on the main thread, so their
     * callbacks run only after this method returns and the adapter exists.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initRefresh();
        loadData();
        initAdapter();
    }

    /**
     * 初始化点击事件
     */
    private void initViews() {
        allLayout = (RelativeLayout) getActivity().findViewById(R.id.all_layout);
        zeroLayout = (RelativeLayout) getView().findViewById(R.id.zero_layout);
        firstLayout = (RelativeLayout) getView().findViewById(R.id.first_layout);
        nearLayout = (RelativeLayout) getView().findViewById(R.id.near_click);

        // The three tab containers and the help button all route to onClick.
        getView().findViewById(R.id.zero_layout).setOnClickListener(this);
        getView().findViewById(R.id.first_layout).setOnClickListener(this);
        getView().findViewById(R.id.near_click).setOnClickListener(this);
        listView = (ListView) getView().findViewById(R.id.lv_volunteer);

        viewText = (TextView) getView().findViewById(R.id.view_text);
        linearItem = (TextView) getView().findViewById(R.id.linear_item);
        layoutAll = getView().findViewById(R.id.layout_all);

        zeroImage= (ImageView) getView().findViewById(R.id.zero_im);
        firstImage= (ImageView) getView().findViewById(R.id.first_im);
        secondImage= (ImageView) getView().findViewById(R.id.img_secondth);

        categoryText = (TextView) getView().findViewById(R.id.tv_category);

        fabSeekHelp = (ImageView) getView().findViewById(R.id.fab_seek_help);
        fabSeekHelp.setOnClickListener(this);
    }

    /**
     * Refresh reloads from page 1 and load-more asks for the next page. Both go through loadList,
     * which ends the matching animation when the response arrives.
     */
    public void initRefresh(){
        refreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout);
        noContentView = getView().findViewById(R.id.mNoContent);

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
     * 请求网络数据
     */
    private void loadData(){
        //类型list
        loadTypes();
        //活动状态list
        loadStatus();
        //分类list
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only the subscription is made on this new thread; the request itself runs on the
                // io scheduler like the others.
                loadClassify();
            }
        }).start();
        //列表数据
        loadList(true);
    }

    /**
     * Binds helpList to the list view. A tapped row opens the details screen with the row's idx as
     * "VolunteerId" and its url as "mLinkUrl"; a null row opens nothing.
     */
    private void initAdapter(){
        adapter=new NeedHelpAdapter(getActivity(),helpList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NeedHelp.Needhelpbean needHelp=(NeedHelp.Needhelpbean) listView.getItemAtPosition(i);
                if (null != needHelp){
                    Intent intent=new Intent(getActivity(),VolunteerDetailsActivity.class);
                    intent.putExtra("VolunteerId", needHelp.getIdx());
                    intent.putExtra("mLinkUrl", needHelp.getUrl());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 加上三个过滤条件的点击事件
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Tabs 0, 1 and 2 open the type, status and classification popups. The help button goes on
        // only when checkLogin finds a session; otherwise checkLogin opens the login screen.
        switch (view.getId()) {
            case R.id.zero_layout:
                selectedTab = 0;
                showFilter(selectedTab);
                break;
            case R.id.first_layout:
                selectedTab = 1;
                showFilter(selectedTab);
                break;
            case R.id.near_click:
                selectedTab = 2;
                showFilter(selectedTab);
                break;
            case R.id.fab_seek_help:
                if(checkLogin()){
                    startActivity(new Intent(getActivity(),SeekHelpActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示筛选弹窗
     * @param i
     */
    private void showFilter(int i){
        // A new popup helper is built on each tap, anchored on allLayout. Its listener restyles
        // whichever tab index it reports and applies the pick.
        LoadingHelper loadingHelper=new LoadingHelper(getActivity(),allLayout,"");
        loadingHelper.setFilterListener(new LoadingHelper.FilterListener() {
            // On open, tab i's arrow plays the rotation, its label takes the colour parsed from
            // themeColor and the arrow turns to the selected triangle. onClose sets the label back
            // to black and restores the unselected triangle.
            @Override
            public void onOpen(RotateAnimation animation, int i) {
                if (i == 0) {
                    zeroImage.startAnimation(animation);
                    categoryText.setTextColor(Color.parseColor(themeColor));
                    zeroImage.setImageResource(R.mipmap.icon_triangle_selected);
                } else if (i == 1) {
                    firstImage.startAnimation(animation);
                    viewText.setTextColor(Color.parseColor(themeColor));
                    firstImage.setImageResource(R.mipmap.icon_triangle_selected);
                } else if (i == 2) {
                    secondImage.startAnimation(animation);
                    linearItem.setTextColor(Color.parseColor(themeColor));
                    secondImage.setImageResource(R.mipmap.icon_triangle_selected);
                }
            }

            @Override
            public void onClose(RotateAnimation animation, int i) {
                if (i == 0) {
                    categoryText.setTextColor(Color.BLACK);
                    zeroImage.startAnimation(animation);
                    zeroImage.setImageResource(R.mipmap.icon_triangle_unselected);
                } else if (i == 1) {
                    viewText.setTextColor(Color.BLACK);
                    firstImage.startAnimation(animation);
                    firstImage.setImageResource(R.mipmap.icon_triangle_unselected);
                } else if (i == 2) {
                    linearItem.setTextColor(Color.BLACK);
                    secondImage.startAnimation(animation);
                    secondImage.setImageResource(R.mipmap.icon_triangle_unselected);
                }
            }

            // A pick stores the position, reloads from page 1 with the new filter and shows the
            // option's text (a name for classifications) on the tab. The label is read from the
            // same list the popup was given, so the index must fall inside that list.
            @Override
            public void onSelect(int type, int index) {
                if (type == 0) {
                    typeIndex = index;
                    loadList(true);
                    categoryText.setText(typeBeans.get(index).getText());
                } else if (type == 1) {
                    statusIndex = index;
                    loadList(true);
                    viewText.setText(statusList.get(index).getText());
                } else if (type == 2) {
                    classifyIndex = index;
                    loadList(true);
                    linearItem.setText(typeList.get(index).getName());
                }
            }
        });
        // Each popup gets its option list, its tab index, the position picked so far so it can
        // mark it, and its tab container.
        if(i==0){
            loadingHelper.show(typeBeans,i,typeIndex,layoutAll,zeroLayout);
        }else if(i==1){
            loadingHelper.show(statusList,i,statusIndex,layoutAll,firstLayout);
        }else if(i==2){
            loadingHelper.show(typeList,i,classifyIndex,layoutAll,nearLayout);
        }
    }

    /**
     * Fetches the type options and observes the result on an io thread. It replaces typeBeans, so
     * the popup and loadList see the new list on their next read; until then typeBeans is empty. A
     * null body keeps the old list, and a failure only shows a toast.
     */
    private void loadTypes(){
        RequestManager.getInstance(getActivity())
                .getApiService().getVolunteerType("https://cms-api.example/api/VolunteerActivity/GetActivityType")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new RequestObserver(getActivity(), new ResultCallback<VolunteerTypeBean>() {
                    @Override
                    public void onSuccess(VolunteerTypeBean volunteerTypeBean) {
                   if (volunteerTypeBean != null) {
                            typeBeans=volunteerTypeBean.getData();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean netWorkError) throws Exception{
                        ToastUtil.makeText(getActivity(), R.string.err_service).show();
                    }
                }));
    }

    /**
     * Same flow as loadTypes, for the status options and statusList.
     */
    private void loadStatus(){
        RequestManager.getInstance(getActivity())
                .getApiService().getVolunteerStatus("https://cms-api.example/api/VolunteerActivity/GetVolunteerActivityStatus")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new RequestObserver(getActivity(), new ResultCallback<VolunteerStatu>() {
                    @Override
                    public void onSuccess(VolunteerStatu volunteerStatu) {
                        if (volunteerStatu!=null){
                            statusList = volunteerStatu.getList();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean netWorkError) throws Exception{
                        ToastUtil.makeText(getActivity(), R.string.err_service).show();
                    }
                }));
    }

    /**
     * Builds the query from the page number and the three filter positions, then fetches one page
     * of 15 activities. Example: after a refresh and three pull-ups, pageIndex has gone 1, 2, 3,
     * 4. If page 4 fails it drops back to 3, so the next pull-up asks for page 4 again.
     */
    private void loadList(final boolean refresh){
        if (refresh) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        //请求参数
        final HashMap<String, Object> params = new HashMap<>();
        params.put("PageIndex", pageIndex);
        params.put("PageSize", 15);
        params.put("Nid", "8908");
        // Position 0 sends a no-filter value: -1 for Type and Status, 0 for ClassifyId. Any other
        // position sends the option's value, or its id for classifications. For example,
        // statusIndex 2 sends statusList.get(2).getValue().
        if (typeIndex == 0) {
            params.put("Type", -1);
        }else {
            params.put("Type", typeBeans.get(typeIndex).getValue());
        }
        if (statusIndex == 0) {
            params.put("Status", -1);
        }else {
            params.put("Status", statusList.get(statusIndex).getValue());
        }

        // ClassifyId 0 for position 0 matches the id of the "all" entry that loadClassify puts
        // there.
        if (classifyIndex == 0){
            params.put("ClassifyId",0);
        }else {
            params.put("ClassifyId", typeList.get(classifyIndex).getId());
        }

        //请求网络数据
        RequestManager.getInstance(getActivity())
                .getApiService()
                .getNeedHelp("https://cms-api.example/api/VolunteerActivity/GetVolunteerActivityList", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(getActivity(), new ResultCallback<NeedHelp>() {
                    @Override
                    public void onSuccess(NeedHelp needHelp) {
                        // On refresh, the old rows are dropped only once a response arrives, so
                        // they stay visible while loading. Each finish call ends its animation
                        // after a 100 ms delay.
                        if (refresh) {
                            helpList.clear();
                            refreshLayout.finishRefresh(100);
                        } else{
                            refreshLayout.finishLoadMore(100);
                        }
                        // New rows are appended, and the adapter is told because it shares
                        // helpList.
                        if (needHelp!=null){
                       if (needHelp.getData().getData().size()>0){
                                helpList.addAll(needHelp.getData().getData());
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // The placeholder depends on the whole merged list. An empty load-more
                        // page keeps earlier rows in view, while an empty first page shows the
                        // placeholder.
                        if (helpList != null && helpList.size() != 0){
                            noContentView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        } else {
                            noContentView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean netWorkError) throws Exception{
                        // A failed refresh hides the list behind the placeholder without clearing
                        // it. A failed load-more undoes the page increment.
                        if (refresh) {
                            noContentView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            refreshLayout.finishRefresh(100);
                        } else {
                            pageIndex--;
                            refreshLayout.finishLoadMore(100);
                        }
                        ToastUtil.makeText(getActivity(), R.string.err_service).show();
                    }
                }));
    }

    //活动类型列表
    private void loadClassify() {
        //按栏目Id获取栏目所有后台文章分类信息
        RequestManager.getInstance(getActivity())
                .getApiService()
                .getTypeList("https://cms-web.example/api/Article/Classify?Nid=8908&TypeId=23")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new RequestObserver(getActivity(), new ResultCallback<TypeList>() {
                    // An "all" entry with id 0 and the all_style text is put at the front of the
                    // response before it is appended to typeList, so position 0 of typeList is
                    // that entry. Each success appends rather than replacing.
                    @Override
                    public void onSuccess(TypeList typelist) {
                        VolunteerType all = new VolunteerType();
                        all.setId(0);
                        all.setName(getString(R.string.all_style));
                                if (typelist != null){
                                    typelist.add(0, all);
                                    if (typelist != null && typelist.size() > 0) {
                                    typeList.addAll(typelist);
                                }
                            }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean netWorkError) throws Exception{
                        ToastUtil.makeText(getActivity(), R.string.err_service).show();
                    }
                }));
    }

    /**
     * Counts as logged in when the session id is non-null and non-empty. Otherwise it starts the
     * login screen for a result with request code 0, using a slide-up transition, and returns
     * false so the caller stops.
     */
    @Override
    public boolean checkLogin() {
        if(UserManager.getInstance().getSessionId()!=null&&UserManager.getInstance().getSessionId().length()>0){
            return true;
        }else{
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, 0);
            getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            return false;
        }
    }



}
