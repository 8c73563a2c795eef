/*
 * Shows a two-pane subscription browser: the left pane lists service groups fetched once from the
 * server, and the right pane lists the services of the selected group. Each group's services are
 * loaded on demand and cached on the group, so selecting the group again shows the cache without a
 * request. Pull-to-refresh, follow or unfollow responses and FollowEvents from the event bus all
 * trigger reloads, and they read the shared selectedIndex when they run. The activity registers on
 * EventBus in onCreate and unregisters in onDestroy. Non-empty search text opens a separate search
 * screen.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalteria.android.activity.other.YingtanZWHActivity;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.bean.FollowResult;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResponseCallback;
import com.dalteria.android.tongdu.adapter.LeftListAdapter;
import com.dalteria.android.tongdu.adapter.RightListAdapter;
import com.dalteria.android.tongdu.event.FollowEvent;
import com.dalteria.android.tongdu.bean.LeftSubscribeListBean;
import com.dalteria.android.tongdu.bean.RightSubscribeListBean;
import com.dalteria.android.weiget.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as listener for its own views and for both adapters: the left adapter calls onLeft when a
 * group is tapped, and the right adapter calls onRight for follow toggles and item opens.
 */
public class TongDuSubscribActivity extends BaseActivity implements View.OnClickListener, LeftListAdapter.OnLeftSelectListener, RightListAdapter.OnRightClickListener {

    private FrameLayout titleBar;
    private RecyclerView leftList;
    private RecyclerView rightList;
    private LinearLayout emptyLayout;
    private SmartRefreshLayout refreshLayout;
    private EditText searchEdit;
    private LeftListAdapter leftAdapter;
    private RightListAdapter rightAdapter;
    /**
     * Holds the groups from the left-list response, each also caching its service list once
     * loaded. Every position-based lookup in this class indexes into it, so it must be filled
     * before any of them run.
     */
    private List<LeftSubscribeListBean.ParentList> parentList;
    /**
     * Index into parentList of the group whose services the right pane shows. loadRightList
     * records it when the request is sent; the follow handlers read it when the response arrives.
     */
    private int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tong_du_subscrib);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        // The list must exist before register and initView: a sticky FollowEvent can be delivered
        // during register, and its handler iterates this list, which is empty at that point so
        // nothing is reloaded.
        parentList = new ArrayList<>();
        EventBus.getDefault().register(this);
        initView();
    }

    public void initView() {

        findViewById(R.id.tv_title_back).setOnClickListener(this);
        findViewById(R.id.tv_td_enter).setOnClickListener(this);
        titleBar = (FrameLayout) findViewById(R.id.title_bg);
        titleBar.setBackgroundColor(Color.parseColor(themeColor));
        leftList = (RecyclerView) findViewById(R.id.rcy_left);
        rightList = (RecyclerView) findViewById(R.id.rcy_right);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srf_right_list);
        searchEdit = (EditText) findViewById(R.id.et_search);

        leftList.setLayoutManager(new LinearLayoutManager(this));
        // Passing this as the listener routes group taps to onLeft.
        leftAdapter = new LeftListAdapter(this, themeColor, this);
        leftList.setAdapter(leftAdapter);
        rightList.setLayoutManager(new LinearLayoutManager(this));
        // Passing this as the listener routes follow toggles and item taps to onRight.
        rightAdapter = new RightListAdapter(this, this);
        rightList.setAdapter(rightAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reloads the selected group's services; before the groups have arrived the list
                // is empty and no request is made.
                if (parentList.size() > 0)
                    loadRightList(parentList.get(selectedIndex).getServiceArticleType().getId());
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed (true); other actions return false
                // so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty field shows a toast instead of opening search; text made only of
                    // spaces is not empty and is passed on as the key.
                    if (!searchEdit.getText().toString().isEmpty()) {
                        Intent intent = new Intent(TongDuSubscribActivity.this, SearchSubscribeActivity.class);
                        intent.putExtra("key", searchEdit.getText().toString());
                        startActivity(intent);
                        // Clears the field after the search screen starts, so returning here shows
                        // an empty box.
                        searchEdit.setText("");
                    } else {
                        Toast.makeText(TongDuSubscribActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });
        // Starting at 0 makes the first group the one checked and loaded when getLeftList
        // responds.
        selectedIndex = 0;
        getLeftList();
    }

    /**
     * Requests the group list on the IO scheduler and handles the response on the main thread,
     * where views can be touched.
     */
    public void getLeftList() {
        Map<String, Object> params = new HashMap<>();
        params.put("Nid", "8908");
        params.put("TypeValue", "32");
        RequestManager.getInstance(this).getApiService().getGovWindowTypeList("https://cms.example/api/GovWindowLinkApi/GetGovWindowTypeList", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResponseCallback<LeftSubscribeListBean>() {
                    @Override
                    public void onSuccess(LeftSubscribeListBean bean) {
                        // A null response leaves the current lists and views as they were.
                        if (bean != null) {
                            leftList.setVisibility(View.VISIBLE);
                            parentList.clear();
                            parentList.addAll(bean.getData());
                            // Marks the group at selectedIndex as checked and immediately loads
                            // its services, so the right pane fills without a tap.
                            parentList.get(selectedIndex).setChecked(true);
                            leftAdapter.setData(parentList);
                            loadRightList(parentList.get(selectedIndex).getServiceArticleType().getId());
                        }
                    }

                    @Override
                    protected void onError(Throwable e, boolean network) throws Exception {
                        // Non-network errors end silently, without a toast.
                        if (network)
                            Toast.makeText(TongDuSubscribActivity.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    /**
     * Loads one group's services, stores them on that group, and shows them only if the group is
     * still selected when the response arrives.
     */
    private void loadRightList(long pid) {
        // Captures the selection at send time so the response is stored on the group that asked
        // for it, even if the user has since tapped another group.
        final int index = selectedIndex;
        Map<String, Object> params = new HashMap<>();
        params.put("Nid", "8908");
        params.put("Pid", pid);
        params.put("TypeValue", "32");
        params.put("Token", UserManager.getInstance().getSessionId());
        RequestManager.getInstance(this).getApiService().getRightSubscribeList("https://cms.example//api/GovWindowLinkApi/GetClassifyNew", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResponseCallback<RightSubscribeListBean>() {
                    @Override
                    public void onSuccess(RightSubscribeListBean bean) {
                        if (bean != null) {
                            // Ends any pull-to-refresh animation after a 100 ms delay; calling it
                            // when no refresh is running is harmless to the flow here.
                            refreshLayout.finishRefresh(100);
                            // An existing cache is updated through updateChildList; a group never
                            // loaded gets the list set directly.
                            if (parentList.get(index).getChildList() != null) {
                                parentList.get(index).updateChildList(bean.getData());
                            } else {
                                parentList.get(index).setChildList(bean.getData());
                            }
                            // Example: request sent for group 2, user taps group 5 before the
                            // reply; group 2's cache is updated but the right pane keeps showing
                            // group 5.
                            if (index != selectedIndex)
                                return;

                            rightAdapter.setData(bean.getData());
                            // An empty result hides the list and shows the empty layout; otherwise
                            // the reverse.
                            if (bean.getData().size() <= 0) {
                                rightList.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                rightList.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    protected void onError(Throwable e, boolean network) throws Exception {
                        refreshLayout.finishRefresh(100);
                        if (network)
                            Toast.makeText(TongDuSubscribActivity.this, "请检查网络连接", Toast.LENGTH_SHORT).show();

                    }
                }));
    }

    /**
     * Refreshes the cached services of a group that is not selected, without touching the right
     * pane; position must be a valid index in parentList.
     */
    private void loadChildList(long pid, final int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("Nid", "8908");
        params.put("Pid", pid);
        params.put("TypeValue", "32");
        params.put("Token", UserManager.getInstance().getSessionId());
        RequestManager.getInstance(this).getApiService().getRightSubscribeList("https://cms.example//api/GovWindowLinkApi/GetClassifyNew", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResponseCallback<RightSubscribeListBean>() {
                    @Override
                    public void onSuccess(RightSubscribeListBean bean) {
                        if (bean != null) {
                            if (parentList.get(position).getChildList() != null) {
                                parentList.get(position).updateChildList(bean.getData());
                            } else {
                                parentList.get(position).setChildList(bean.getData());
                            }
                        }
                    }

                    @Override
                    protected void onError(Throwable e, boolean network) throws Exception {
                        // Stops the refresh animation on error as loadRightList does, even though
                        // this request never starts one.
                        refreshLayout.finishRefresh(100);
                        if (network)
                            Toast.makeText(TongDuSubscribActivity.this, "请检查网络连接", Toast.LENGTH_SHORT).show();

                    }
                }));
    }


    /**
     * In this file only the back and settle-in views get this listener, in initView; each id opens
     * or closes one screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_back:
                finish();
                break;
            case R.id.ll_search:
                Intent intent = new Intent(this, SearchSubscribeActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_tongdu_title:
                //我的订阅页面
                Intent submyIntent = new Intent(this, MySubScribeActivity.class);
                startActivity(submyIntent);
                break;
            case R.id.tv_td_enter:
                Intent enterIntent = new Intent(this, SettledinActivity.class);
                startActivity(enterIntent);
                break;
        }

    }

    @Override
    public void onLeft(int position) {
        // Set before any request so loadRightList below captures this position and its response is
        // displayed.
        selectedIndex = position;
        // A null child list means the group was never loaded; an empty cached list still counts as
        // loaded and shows the empty layout without a request.
        if (parentList.get(position).getChildList() != null) {
            rightAdapter.setData(parentList.get(position).getChildList());
            if (parentList.get(position).getChildList().size() <= 0) {
                rightList.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                rightList.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
        } else {
            loadRightList(parentList.get(position).getServiceArticleType().getId());
        }
    }

    @Override
    public void onRight(long id, int action, boolean isFollow) {
        // Action 0 toggles following: isFollow true calls AddFollow and false calls RemoveFollow,
        // and nothing happens when isLogin returns false.
        if (action == 0) {
            if (isLogin()) {
                if (isFollow) {
                    subscriber(id);
                } else {
                    cancelFollow(id);
                }

            }
        } else {
            Intent intent = new Intent(this, YingtanZWHActivity.class);
            Bundle bundle = new Bundle();
            // The long id is narrowed to int, so an id above the int range is truncated, e.g.
            // 4294967297 becomes 1.
            bundle.putInt("SERVICEID", (int) id);
            bundle.putString("EXTRA_ALBUM_INDEX", "32");
            bundle.putBoolean("ISFOLLOW", isFollow);
            intent.putExtras(bundle);
            // Opens the service detail screen with request code 123.
            startActivityForResult(intent, 123);
        }

    }

    /**
     * Builds the AddFollow URL from the id and the current session token rather than a parameter
     * map.
     */
    public void subscriber(final long id) {
        RequestManager.getInstance(this).getApiService().getFollow("https://cms.example/api/GovWindowLinkApi/AddFollow/" + id + "?" + "Token=" + UserManager.getInstance().getSessionId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResponseCallback<FollowResult>() {
                    @Override
                    public void onSuccess(FollowResult result) {
                        if (result != null) {
                            if (result.isResult()) {
                                // On a true result the selected group reloads so the follow state
                                // shown refreshes; it uses selectedIndex at response time, which
                                // may differ from the group where the tap happened.
                                loadRightList(parentList.get(selectedIndex).getServiceArticleType().getId());
                            }
                            // The server's message is shown whether the follow succeeded or not.
                            ToastUtil.makeText(TongDuSubscribActivity.this, result.getMessage()).show();
                        }
                    }

                    @Override
                    protected void onError(Throwable e, boolean network) throws Exception {
                        if (network)
                            Toast.makeText(TongDuSubscribActivity.this, "请检查网络连接", Toast.LENGTH_SHORT).show();

                    }
                }));
    }

    /**
     * Mirrors subscriber with the RemoveFollow endpoint; the reload and message handling are the
     * same.
     */
    private void cancelFollow(final long id) {
        final Map<String, Object> params = new HashMap<>();
        RequestManager.getInstance(this).getApiService().getFollow("https://cms.example/api/GovWindowLinkApi/RemoveFollow/" + id + "?" + "Token=" + UserManager.getInstance().getSessionId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResponseCallback<FollowResult>() {
                    @Override
                    public void onSuccess(FollowResult result) {
                        if (result != null) {
                            if (result.isResult()) {
                             loadRightList(parentList.get(selectedIndex).getServiceArticleType().getId());
                            }
                            ToastUtil.makeText(TongDuSubscribActivity.this, result.getMessage()).show();
                        }
                    }

                    @Override
                    protected void onError(Throwable e, boolean network) throws Exception {
                        if (network)
                            Toast.makeText(TongDuSubscribActivity.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
                    }
                }));

    }


    // Reloads the child list of every group that contains the service from the event
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(FollowEvent event) {
        for (int i = 0; i < parentList.size(); i++) {
            // Groups with no cache are skipped, since their services will be fetched fresh when
            // selected.
            if (parentList.get(i).getChildList() != null) {
                boolean isContain = false;
                List<RightSubscribeListBean.ChildList> list = parentList.get(i).getChildList();
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).getId() == event.getServiceId()) {
                        isContain = true;
                        // One match is enough to mark the group for reload.
                        break;
                    }
                }
                if (isContain) {
                    // The selected group reloads through loadRightList so the visible list
                    // updates; others only refresh their cache through loadChildList.
                    if (selectedIndex == i) {
                        loadRightList(parentList.get(selectedIndex).getServiceArticleType().getId());
                    } else {
                        loadChildList(parentList.get(i).getServiceArticleType().getId(), i);
                    }
                }

            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so events stop reaching this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
