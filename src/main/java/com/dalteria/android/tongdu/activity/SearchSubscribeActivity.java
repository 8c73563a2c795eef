/*
 * Searches categories by keyword and lets the user follow or unfollow each result. The first
 * keyword comes from the launching intent, later ones from the keyboard's search action. search
 * replaces results, passes the list to the adapter and switches between the list and an empty
 * view. Follow toggles from the adapter arrive in onSearchSubscribe, which checks login and calls
 * subscriber or unsubscribe. A successful change updates the adapter row and posts a FollowEvent
 * on the EventBus. Tapping a result opens YingtanZWHActivity with that result's id and follow
 * state.
 */
package com.dalteria.android.tongdu.activity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.dalteria.android.tongdu.adapter.SearchResultAdapter;
import com.dalteria.android.tongdu.event.FollowEvent;
import com.dalteria.android.tongdu.bean.SearchBean;
import com.dalteria.android.weiget.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchSubscribeActivity extends BaseActivity implements View.OnClickListener, SearchResultAdapter.OnSubscribeListener {
    private FrameLayout titleBg;
    private RecyclerView recyclerView;
    private EditText searchEditText;
    private SearchResultAdapter adapter;
    /**
     * Current search results; item clicks read id and follow state from it by position, and it is
     * the list last passed to adapter.setData.
     */
    private List<SearchBean.DataBean> results = new ArrayList<>();
    /**
     * Shown instead of the list when a search returns no results.
     */
    private LinearLayout emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_subscribe);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        initView();
    }

    public void initView() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        titleBg = findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        recyclerView = findViewById(R.id.rcy_search_sub);
        searchEditText = findViewById(R.id.et_search);
        emptyView = findViewById(R.id.ll_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchResultAdapter(this, this);
        recyclerView.setAdapter(adapter);
        // The keyword from the launching intent is put in the box and searched at once, without
        // the empty-text check that typed keywords go through.
        String key = getIntent().getStringExtra("key");
        searchEditText.setText(key);
        search(key);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled here; other actions return false
                // and are left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!searchEditText.getText().toString().isEmpty()) {
                        search(searchEditText.getText().toString());
                    } else {
                        Toast.makeText(SearchSubscribeActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    }
                    // The search action is consumed even when the box is empty, so only the toast
                    // appears and no request is sent.
                    return true;
                }
                return false;
            }
        });
        adapter.setOnItemClickListener(new SearchResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(SearchSubscribeActivity.this, YingtanZWHActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("SERVICEID", (int) results.get(position).getId());
                bundle.putString("EXTRA_ALBUM_INDEX", "32");
                // The detail screen gets the row's current follow state, while MySubScribeActivity
                // always passes true.
                bundle.putBoolean("ISFOLLOW", results.get(position).isFollow());
                intent.putExtras(bundle);
                startActivityForResult(intent, 123);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }

    /**
     * Builds the query map for one search. The user id is sent as a string only when getUserId
     * returns more than 0; otherwise the request goes without it.
     */
    private void search(String key) {
        Map map = new HashMap<>();
        map.put("NewsPaperGroupIdx", "8908");
        map.put("key", key);
        if (UserManager.getInstance().getUserId() > 0) {
            map.put("userIdx", UserManager.getInstance().getUserId() + "");
        }
        RequestManager.getInstance(this).getApiService().getClassifyByQueryStr("https://cms.news.example//api/Article/GetClassifyByQueryStr4TDH", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResponseCallback<SearchBean>() {
                    @Override
                    public void onSuccess(SearchBean data) {
                        // A null response keeps the previous results and visibility; otherwise the
                        // old results are replaced, not appended.
                        if (data != null) {
                            results.clear();
                            results.addAll(data.getData());
                            adapter.setData(results);
                            // Empty results hide the list and show emptyView, and any non-empty
                            // result reverses that, so a later search that finds something brings
                            // the list back.
                            if (results.size() <= 0) {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    protected void onError(Throwable e, boolean isNetworkError) throws Exception {
                        // Non-network errors end here without a message, and the previous results
                        // stay on screen.
                        if (isNetworkError) {
                            Toast.makeText(SearchSubscribeActivity.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    @Override
    public void onSearchSubscribe(final long id, boolean state) {
        if (!isLogin()) {
            return;
        }
        if (state) {//我要关注
            subscriber(id);
        } else {//我要取关
            unsubscribe(id);
        }
    }

    /**
     * The result id goes into the request path and the session token into the query string.
     */
    public void subscriber(final long finalServiceIdx) {
        RequestManager.getInstance(this).getApiService()
                .getFollow("https://cms.news.example/api/GovWindowLinkApi/AddFollow/" + finalServiceIdx + "?Token=" + UserManager.getInstance().getSessionId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResponseCallback<FollowResult>() {
                    @Override
                    public void onSuccess(FollowResult data) {
                        if (data != null) {
                            // Only a true result updates the row and posts the event; the server's
                            // message is shown either way, so a refused follow still reaches the
                            // user.
                            if (data.isResult()) {
                                adapter.updateFollow(finalServiceIdx,true);
                                // The event carries the id, an empty string and the new state true
                                // for any subscriber of the default EventBus.
                                org.greenrobot.eventbus.EventBus.getDefault().post(new FollowEvent(finalServiceIdx, "", true));
                            }
                            ToastUtil.makeText(SearchSubscribeActivity.this, data.getMessage()).show();
                        }
                    }

                    @Override
                    protected void onError(Throwable e, boolean isNetworkError) throws Exception {
                        if (isNetworkError) {
                            Toast.makeText(SearchSubscribeActivity.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }


    /**
     * Works like subscriber but calls the remove endpoint, and on a true result it sets the row
     * and the posted FollowEvent to not followed.
     */
    private void unsubscribe(final long finalServiceIdx) {
        Map<String, String> params = new HashMap<>();
        RequestManager.getInstance(this).getApiService()
                .getFollow("https://cms.news.example/api/GovWindowLinkApi/RemoveFollow/" + finalServiceIdx + "?Token=" + UserManager.getInstance().getSessionId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResponseCallback<FollowResult>() {
                    @Override
                    public void onSuccess(FollowResult data) {
                        if (data != null) {
                            if (data.isResult()) {
                                adapter.updateFollow(finalServiceIdx,false);
                                org.greenrobot.eventbus.EventBus.getDefault().post(new FollowEvent(finalServiceIdx, "", false));
                            }
                            ToastUtil.makeText(SearchSubscribeActivity.this, data.getMessage()).show();
                        }
                    }

                    @Override
                    protected void onError(Throwable e, boolean isNetworkError) throws Exception {
                        if (isNetworkError) {
                            Toast.makeText(SearchSubscribeActivity.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }
}
