/*
 * Shows the user's followed classifications in a paged grid loaded from a remote API, with
 * pull-to-refresh reloading page 1 and load-more fetching the next page through the shared page
 * counter. Both actions, a follow toggle in the adapter and a positive result from the picker
 * screen all end in requestList, whose callbacks rebuild the list, close the refresh header and
 * decide whether the first-login guide overlay is shown. Any such change sets dataChanged, so
 * leaving by the back button or the system back key returns result 123 to the caller.
 */
package com.dalteria.android.activity.other;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.adapter.ClassifyAdapter;
import com.dalteria.android.bean.MyFollowResult;
import com.dalteria.android.yintan.result.ViewClass;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.weiget.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 我的关注界面
 */
public class YingtanMyFollowActivity extends BaseActivity {
   
    private TextView backButton;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout guideLayout;
    /**
     * Page last requested: 0 before any load, set to 1 by a refresh and raised by one per
     * load-more; the callbacks read this field when they run, not the value it had when the
     * request was sent.
     */
    private int page = 0;
    /**
     * Handed to the adapter once and then changed in place by clear and addAll in onSuccess, each
     * time followed by notifyDataSetChanged.
     */
    private List<ViewClass> viewClasses = new ArrayList<>();
    private ClassifyAdapter adapter;
    /**
     * Set when a follow is toggled or the picker reports a change; read on exit to decide whether
     * to return result 123.
     */
    private boolean dataChanged = false;
    private String titleText;
    private TextView titleView;
    private View placeholderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.yingtan_myfollow_activity);
        Intent intent = getIntent();
        // May be null when the caller passes no "titlename" extra, which leaves the title empty.
        titleText = intent.getStringExtra("titlename");
        initStatueBarColor(R.id.title_bg, themeColor, false);
        initGuideViews();
        initViews();
    }

    /**
     * Two buttons on the guide open the picker for request 123, while a tap on the overlay itself
     * only dismisses it; all three clear the first-login flag.
     */
    private void initGuideViews() {
        guideLayout = (RelativeLayout) findViewById(R.id.rl_show_guide);
        TextView mMore = (TextView) findViewById(R.id.follow_more_zwh);
        TextView mFollow = (TextView) findViewById(R.id.goto_follow);
        mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag keeps later successful loads from showing the guide again.
                UserManager.getInstance().setFristLogin(false);
                Intent intent = new Intent(YingtanMyFollowActivity.this, YingtanZSTActivity.class);
                startActivityForResult(intent, 123);
                guideLayout.setVisibility(View.GONE);
            }
        });
        mFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserManager.getInstance().setFristLogin(false);
                Intent intent = new Intent(YingtanMyFollowActivity.this, YingtanZSTActivity.class);
                startActivityForResult(intent, 123);
                guideLayout.setVisibility(View.GONE);
            }
        });
        guideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserManager.getInstance().setFristLogin(false);
                guideLayout.setVisibility(View.GONE);
            }
        });
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.texttitle);
        titleView.setText(titleText);
        View v = findViewById(R.id.title_bg);
        // Color.parseColor throws IllegalArgumentException if themeColor is not a parsable colour
        // string, here and for the line tint below.
        v.setBackgroundColor(Color.parseColor(themeColor));
        backButton = (TextView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit rule as onBackPressed, so both ways out report changes to the caller.
                if (dataChanged) {
                    setResult(123);
                }
                finish();
            }
        });
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        ImageView tv_line = (ImageView) findViewById(R.id.line_tag);
        tv_line.setColorFilter(Color.parseColor(themeColor));
        TextView mMore = (TextView) findViewById(R.id.more_zwh);
        GradientDrawable drawable = new GradientDrawable();
        // Large corner radius with a 1px grey stroke gives the button a rounded outline.
        drawable.setCornerRadius(90);
        drawable.setColor(ContextCompat.getColor(this, R.color.color_ffffff));
        drawable.setStroke(1, ContextCompat.getColor(this, R.color.color_999999));
        mMore.setBackgroundDrawable(drawable);
        mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YingtanMyFollowActivity.this, YingtanZSTActivity.class);
                startActivityForResult(intent, 123);
            }
        });
        GridView gridView = (GridView) findViewById(R.id.gridview);
        adapter = new ClassifyAdapter(this, viewClasses);
        gridView.setAdapter(adapter);
        // A toggle in the grid marks the screen as changed and reloads from page 1 so the grid
        // matches the server.
        adapter.setOnFollowChangedListener(new ClassifyAdapter.OnFollowChangedListener() {
            @Override
            public void onFollowChanged() {
                dataChanged = true;
                refresh(true);
            }
        });
        // Starts the first load through the refresh header; onCreate makes no other initial
        // request.
        refreshLayout.autoRefresh();//触发自动刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refresh(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                refresh(false);
            }
        });
    }

    /**
     * Only forwards: true reloads from page 1, false appends the next page.
     */
    private void refresh(boolean isRefresh) {
        requestList(isRefresh);
    }

    /**
     * Example: after a refresh page is 1, load-more asks for page 2, and if that fails onError
     * puts page back to 1 so the next load-more retries page 2.
     */
    private void requestList(final boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("NewsPaperGroupIdx", "8908");
        params.put("Page", page);
        // Each request asks for 15 items; the group id and "t" are sent unchanged every time.
        params.put("PageSize", 15);
        params.put("Token", UserManager.getInstance().getSessionId());
        // The followed top-level ids come from UserManager.
        params.put("TopClassifyIds", UserManager.getInstance().getYtMyFollowZwhTopId());
        params.put("t","");
        // Work runs on the io scheduler and results are delivered on the main thread, so the
        // callbacks can touch views directly.
        RequestManager.getInstance(this).getApiService().getMyFollow("https://cms.example/api/Article/GetMyFollowClassify", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResultCallback<MyFollowResult>() {
                    @Override
                    protected void onError(Throwable t, boolean isOnError) throws Exception {
                        // On page 1 only the refresh header is closed; on a later page the
                        // increment is undone first.
                        if (page == 1) {
                            refreshLayout.finishRefresh(100);
                        } else {
                            page--;
                            refreshLayout.finishLoadMore(100);
                        }
                    }

                    @Override
                    public void onSuccess(MyFollowResult result) {
                        // The old list is cleared only once a page 1 response arrives, so stale
                        // items stay visible until then; a load-more response just closes the
                        // footer.
                        if (page == 1) {
                            viewClasses.clear();
                            adapter.notifyDataSetChanged();
                            refreshLayout.finishRefresh(100);
                        } else {
                            refreshLayout.finishLoadMore(100);
                        }
                        // A null result closes the header or footer but leaves the list and the
                        // toasts untouched.
                        if (result != null) {
                            // Code 0 appends any returned items and notifies even when none came
                            // back; a code whose integer division by 10000 is 4 (40001 / 10000 =
                            // 4) asks the user to log in again; anything else shows the server
                            // message.
                            if (result.getCode() == 0) {
                                if (!(result.getData() == null || result.getData().getViewClasss() == null || result.getData().getViewClasss().size() == 0)) {
                                    viewClasses.addAll(result.getData().getViewClasss());
                                }
                                adapter.notifyDataSetChanged();
                            } else if (result.getCode() / 10000 == 4) {
                                ToastUtil.makeText(YingtanMyFollowActivity.this, R.string.relogin).show();
                            } else {
                                ToastUtil.makeText(YingtanMyFollowActivity.this, result.getMessage()).show();
                            }
                        }
                        // The guide appears only while the first-login flag is set, the response
                        // is for page 1 and the list is still empty after merging; every other
                        // case hides it.
                        if (UserManager.getInstance().isFristLogin()) {
                            if (page == 1) {
                                if (viewClasses == null || viewClasses.size() == 0) {
                                    guideLayout.setVisibility(View.VISIBLE);
                                } else {
                                    guideLayout.setVisibility(View.GONE);
                                }
                            } else {
                                guideLayout.setVisibility(View.GONE);
                            }
                        } else {
                            guideLayout.setVisibility(View.GONE);
                        }
                        // Checked after each successful response, independent of its result code.
                        if (!NetworkUtil.isNetworkAvailable(YingtanMyFollowActivity.this)) {
                            ToastUtil.makeText(YingtanMyFollowActivity.this, R.string.bad_net).show();
                        }
                    }

                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker request with result 123 counts as a change; any other result leaves the
        // data as is.
        if (requestCode == 123) {
            if (resultCode == 123) {
                dataChanged = true;
                refresh(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Without a change the activity finishes with the default result, so the caller can skip
        // its own reload.
        if (dataChanged) {
            setResult(123);
        }
        super.onBackPressed();
    }
}
