/*
 * Shows the signed-in user's submission history as a paged list with pull-to-refresh and
 * load-more. onCreate sets up the views, then builds the adapter over historyList and the refresh
 * layout, whose automatic refresh triggers the first request. Every fetch goes through
 * getHistoryTask. It tracks the page in pageIndex, asks for 15 items on an IO thread and handles
 * the reply on the main thread. A refresh replaces the list, while load-more appends to it. A
 * reply whose state is false opens a dialog that leads to LoginActivity.
 */
package com.dalteria.android.activity.mine;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.adapter.HistoryAdapter;
import com.dalteria.android.bean.mine.HistoryBean;
import com.dalteria.android.bean.mine.HistoryResultParam;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.util.AudioPlayer;
import com.dalteria.android.weiget.common.SafeClickListener;
import com.dalteria.android.weiget.ToastUtil;
import com.dalteria.android.weiget.dialog.CommentDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description:爆料历史
 */
public class RebellionHistoryActivity extends BaseActivity  {
    public static final String TAG=RebellionHistoryActivity.class.getSimpleName();
    private FrameLayout titleBgLayout;
    private ImageView backButton;
    private HistoryAdapter historyAdapter;
    private TextView titleView;
    private View noContentView;
    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    private Dialog reloginDialog;
    /**
     * Total page count taken from the most recent reply that carried data.
     */
    private long allPage;
    /**
     * Last page number requested, where 0 means nothing has been requested yet; getHistoryTask
     * pre-increments it, so the first request asks for page 1.
     */
    private int pageIndex = 0;
    /**
     * Changed in place and never reassigned, with notifyDataSetChanged called after each change,
     * so the adapter given this list sees every update.
     */
    private List< HistoryBean > historyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        initStatueBarColor(R.id.top_view, themeColor, false);
        // initViews must run before initAdapter, because initAdapter sets the adapter on listView,
        // which initViews looks up.
        initViews();
        initAdapter();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    /**
     * 初始化刷新加载
     */
    private void initRefreshLayout() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // autoRefresh starts the refresh animation and fires the refresh listener, which is how
        // the first page loads when the screen opens.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                //界面下拉刷新时调用
                if (NetworkUtil.isNetworkAvailable(RebellionHistoryActivity.this)) {
                    // Only pull-to-refresh checks connectivity; without a network it shows a toast
                    // and sends no request.
                    reloadHistory();
                } else {
                    ToastUtil.makeText(RebellionHistoryActivity.this, R.string.bad_net).show();
                }
            }
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                //界面加载时调用
                getHistoryTask(false);
            }
        });
    }

    private void initAdapter() {
        historyAdapter = new HistoryAdapter(historyList, this,themeColor);
        listView.setAdapter(historyAdapter);
        // Called last so the adapter already exists when autoRefresh delivers data into it.
        initRefreshLayout();
    }

    private void initViews() {
        titleBgLayout = (FrameLayout) findViewById(R.id.title_bg);
        titleBgLayout.setBackgroundColor(Color.parseColor(themeColor));
        titleView = (TextView) findViewById(R.id.title_baoliao_history);
        if ("8908".equals("8002")) {
            titleView.setText(R.string.my_manuscript);
        } else {
            titleView.setText(getResources().getString(R.string.baoliaohistory));
        }
        noContentView = findViewById(R.id.no_content);
        listView = (ListView) findViewById(R.id.listview);
        backButton = (ImageView) findViewById(R.id.imgback);
        backButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Stops any audio still playing from the shared player before closing the screen.
                AudioPlayer player= AudioPlayer.getInstance(RebellionHistoryActivity.this);
                if (player!=null){
                    player.stop();
                }
                finish();
            }
        });
    }



    /**
     * 刷新加载数据
     */
    protected void reloadHistory() {
        getHistoryTask(true);
    }



    /**
     * 爆料历史
     */
    public void getHistoryTask(final boolean refresh) {
        // A refresh restarts paging, because pageIndex 0 becomes 1 at the pre-increment below;
        // noContentView is also removed from the list's header views.
        if (refresh) {
            pageIndex = 0;
            if (noContentView != null)
                listView.removeHeaderView(noContentView);
        }
        final HashMap< String, Object > params = new HashMap<>();
        params.put("newspaperGroupIdx", Integer.parseInt("8908"));
        // Pre-increment moves to the next page: after a refresh this sends 1, and each later
        // load-more sends 2, 3 and so on.
        params.put("Page", ++pageIndex);
        params.put("PageSize", 15);
        params.put("Token", UserManager.getInstance().getSessionId());
        RequestManager.getInstance(this)
                .getApiService().getHistoryParam("https://cmswebv38.newsapp.example/api/Article/GetMyApplyList", params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResultCallback< HistoryResultParam >() {
                    @Override
                    public void onSuccess(HistoryResultParam result) {
                        // The spinner that started this request is closed first, after a 100 ms
                        // delay, whatever the body holds; a refresh also clears the old rows at
                        // once.
                        if (refresh) {
                            historyList.clear();
                            historyAdapter.notifyDataSetChanged();
                            refreshLayout.finishRefresh(100);
                        } else {
                            refreshLayout.finishLoadMore(100);
                        }
                        if (result != null) {
                            if (refresh) {
                                historyList.clear();
                            }
                            // An invalid session opens the relogin dialog, but any rows in the
                            // reply are still appended below.
                            if (!result.isState()) {
                                showReloginDialog();
                            }
                                // Missing or empty data leaves both the list and allPage as they
                                // were, so a load-more past the last page appends nothing.
                                if (result.getModel() != null && result.getModel().getData() != null && result.getModel().getData().size() > 0) {
                                    historyList.addAll(result.getModel().getData());
                                    allPage = result.getModel().getAllPage();
                                    historyAdapter.notifyDataSetChanged();
                                }
                            // Visibility follows the whole list, not just this page, so an empty
                            // load-more page after earlier rows keeps the list shown.
                            if (historyList != null && historyList.size() != 0) {
                                noContentView.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                            } else {
                                noContentView.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t, boolean isNetworkError) throws Exception {
                        // A failed refresh shows the empty view even though old rows remain in
                        // historyList, because the list is only cleared on success.
                        if (refresh) {
                            noContentView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            refreshLayout.finishRefresh(100);
                        } else {
                            refreshLayout.finishLoadMore(100);
                            // Undoes the pre-increment so the next load-more retries the same
                            // page. For example, with pageIndex at 2, a failed request for page 3
                            // sets it back to 2, and the next load-more asks for page 3 again.
                            pageIndex--;
                        }
                    }
                }));

    }
    /**
     * 登录过期
     */
    private void showReloginDialog() {
        CommentDialog.Builder builder = new CommentDialog.Builder(this);
        builder.setMessage(R.string.relogin).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancel opens the login screen only when application.logcode is 1; in every case
                // it then sets the stored session id to an empty string.
                if (application.logcode == 1) {
                    Intent intent = new Intent(RebellionHistoryActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 0);
                    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                }
                UserManager.getInstance().setSessionId("");
            }
        }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Confirm always opens LoginActivity with request code 0 and leaves the session id
                // as it is.
                Intent intent = new Intent(RebellionHistoryActivity.this, LoginActivity.class);
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
        }).create(RebellionHistoryActivity.this).show();
    }
}
