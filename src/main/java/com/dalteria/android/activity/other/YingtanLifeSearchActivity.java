/*
 * Searches classified posts by keyword and shows the paged results in a pull-to-refresh list. The
 * keyboard's search action stores the trimmed keyword and loads page 1; pull-to-refresh reloads
 * page 1 and load-more asks for the next page. All of these go through requestPage, which sends
 * the classifyId from the launching intent together with the keyword. Each request takes a new
 * serial number, and callbacks whose serial no longer matches requestSerial return early, so a
 * slow earlier response cannot overwrite the results of a newer search. Tapping a result opens its
 * detail page with the model passed as a serializable extra.
 */
package com.dalteria.android.activity.other;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.activity.base.BaseNewActivity;
import com.dalteria.android.activity.web.YingtanLifeDetailWebview;
import com.dalteria.android.adapter.LifeAdapter;
import com.dalteria.android.yintan.result.YingtanLifeResult;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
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

/**
 * @ Description 鹰潭分类搜索
 */
public class YingtanLifeSearchActivity extends BaseNewActivity {

    /**
     * Is 0 until the first load; requestPage sets it to 1 on refresh or adds 1 on load-more.
     */
    private int pageIndex = 0;
    /** Incremented per request; only the latest request's response is handled. */
    private int requestSerial = 0;
    private SmartRefreshLayout refreshLayout;
    private TextView cancelButton;
    private View noContentView;
    private EditText searchInput;
    /**
     * Read from the "CLASSFYID" extra, defaulting to 0 when the extra is absent, and sent with
     * every request.
     */
    private int classifyId;
    private ListView resultList;
    private LifeAdapter adapter;
    /**
     * Backs the adapter directly; it is cleared on page 1 and appended to on later pages.
     */
    private List<YingtanLifeResult.Model> results = new ArrayList<>();
    /**
     * Set only by the search action; refresh and load-more reuse the last value.
     */
    private String keyword;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yingtan_life_search_activity);
        initStatueBarColor(R.id.title_bg, themeColor, true, 0.2f);
        classifyId = getIntent().getIntExtra("CLASSFYID", 0);
        initView();
    }

    private void initView() {
        cancelButton = (TextView) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        searchInput = (EditText) findViewById(R.id.et_search);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a query. Returning true consumes every editor
                // action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = searchInput.getText().toString().trim();
                    // A keyword that is empty after trimming shows a prompt toast and sends no
                    // request.
                    if (null != keyword && keyword.length() != 0) {
                        loadData(true);
                        hideKeyboard();
                    } else {
                        ToastUtil.makeText(YingtanLifeSearchActivity.this, R.string.input_search_key_word).show();
                    }
                }
                return true;
            }
        });
        noContentView = findViewById(R.id.no_content);
        resultList = (ListView) findViewById(R.id.listview);
        initList();
    }

    private void initList() {
        adapter = new LifeAdapter(YingtanLifeSearchActivity.this, results);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                YingtanLifeResult.Model model = (YingtanLifeResult.Model) parent.getItemAtPosition(position);
                if (null != model) {
                    Intent intent = new Intent(YingtanLifeSearchActivity.this, YingtanLifeDetailWebview.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("MODEL", model);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A refresh repeats the last search from page 1 with the stored keyword.
                loadData(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadData(false);
            }
        });
    }

    private void loadData(boolean refresh) {
        requestPage(refresh);
    }

    private void requestPage(boolean refersh) {
        if (refersh) {
            pageIndex = 1;
        } else {
            pageIndex = pageIndex + 1;
        }
        // The serial is taken before the request is sent and captured by both callbacks below.
        final int serial = ++requestSerial;
        Map<String, Object> param = new HashMap<>();
        param.put("cityId", "0");
        param.put("classifyId", classifyId);
        param.put("keyWords", keyword);
        param.put("newspapergroupIdx", "8908");
        param.put("pageIndex", pageIndex);
        param.put("pageSize", 15);
        param.put("typeValue", "3");
        // Unlike the home list request, token and "t" are sent empty.
        param.put("token", "");
        param.put("t", "");
        RequestManager.getInstance(this)
                .getApiService().getYingtanLife("https://cmsapi.example/api/ClassifiedAds/GetLifePepsiHomeList", param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<YingtanLifeResult>(
                    this, new ResultCallback<YingtanLifeResult>() {
                    @Override
                    public void onSuccess(YingtanLifeResult response) {
                        // Drops stale responses. For example, a search for "a" takes serial 1 and
                        // a later search for "b" takes serial 2; if response 1 arrives afterwards,
                        // 1 != 2 and it is ignored.
                        if (serial != requestSerial) {
                            return;
                        }
                        // Page 1 clears the old results before new ones are added and stops the
                        // refresh spinner; later pages stop the load-more spinner instead.
                        if (pageIndex == 1) {
                            results.clear();
                            if (NetworkUtil.isNetworkAvailable(YingtanLifeSearchActivity.this)) {
                                noContentView.setVisibility(View.GONE);
                                resultList.setVisibility(View.VISIBLE);
                            }
                            refreshLayout.finishRefresh(100);
                        } else {
                            refreshLayout.finishLoadMore(100);
                        }
                        // Only a response whose code is the string "0" adds rows.
                        if (null != response && "0".equals(response.getCode())) {
                            List<YingtanLifeResult.Model> latestNews = response.getData().getLifePepsiList();
                            results.addAll(latestNews);
                            adapter.notifyDataSetChanged();
                        }
                        // The empty view is shown only for an empty first page while the network
                        // is available.
                        if (pageIndex == 1 && (null == results || results.size() == 0) &&
                            NetworkUtil.isNetworkAvailable(YingtanLifeSearchActivity.this)) {
                            noContentView.setVisibility(View.VISIBLE);
                            resultList.setVisibility(View.GONE);
                        } else {
                            noContentView.setVisibility(View.GONE);
                            resultList.setVisibility(View.VISIBLE);
                        }
                        if (!NetworkUtil.isNetworkAvailable(YingtanLifeSearchActivity.this)) {
                            ToastUtil.makeText(YingtanLifeSearchActivity.this, R.string.bad_net).show();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean network) throws Exception {
                        if (serial != requestSerial) {
                            return;
                        }
                        // A failed first page shows the empty view. A failed load-more rolls
                        // pageIndex back so the same page is requested again; for example, a
                        // failed page 3 returns pageIndex to 2.
                        if (pageIndex == 1) {
                            noContentView.setVisibility(View.VISIBLE);
                            resultList.setVisibility(View.GONE);
                            refreshLayout.finishRefresh(100);
                        } else {
                            pageIndex--;
                            refreshLayout.finishLoadMore(100);
                        }
                    }
                }));
    }

    /**
     * Hides the soft keyboard using the focused view's window token; it does nothing when no view
     * has focus.
     */
    private void hideKeyboard() {
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
