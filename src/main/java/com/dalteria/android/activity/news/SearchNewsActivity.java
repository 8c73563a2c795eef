/*
 * Searches articles by keyword within the section type passed as NEWS_TYPE, which defaults to "-1"
 * when absent. The search button, the IME search action and Enter all call startSearch. It trims
 * and checks the text, hides the keyboard, stores the keyword, stops any playing media and asks
 * for page 1. loadPage sends later page numbers to search with the stored keyword. search sets the
 * inherited loading flag, fetches on the io scheduler and returns on the main thread, where
 * success hands the page to showPage and failure clears loading and shows a toast.
 */
package com.dalteria.android.activity.news;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.adapter.ArticleListAdapter;
import com.dalteria.android.bean.news.GetSearchNewsResult;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.weiget.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 资讯搜索：输入关键字，从服务器按栏目类型（NEWS_TYPE）搜索文章，列表滑到底加载下一页，点击打开文章。
 */
public class SearchNewsActivity extends ArticlePageActivity {

    private static final String SEARCH_URL = "https://api.news.example/api/Article/Search";

    private EditText input;
    private String newsType;
    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_news);
        newsType = getIntent().getStringExtra("NEWS_TYPE");
        if (newsType == null) {
            newsType = "-1";
        }
        input = (EditText) findViewById(R.id.search_input);
        setUpList((ListView) findViewById(R.id.search_list), (TextView) findViewById(R.id.search_empty),
                new ArticleListAdapter(this, articles, true, true));

        findViewById(R.id.search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearch();
            }
        });
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions can arrive with a null event, so the Enter key is checked only when
                // an event exists. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    startSearch();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    void loadPage(int page) {
        search(page);
    }

    private void startSearch() {
        String text = input.getText().toString().trim();
        // Blank or whitespace-only input shows a prompt and leaves the previous keyword and
        // results untouched.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.makeText(this, R.string.input_search_key_word).show();
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
        keyword = text;
        adapter.stopPlayback();
        search(1);
    }

    private void search(final int page) {
        // Without a network it returns before setting loading, so the flag keeps its earlier
        // value.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.makeText(this, R.string.bad_net).show();
            return;
        }
        loading = true;
        Map<String, Object> params = new HashMap<>();
        params.put("NewspaperIdx", "8908");
        params.put("Type", newsType);
        params.put("Key", keyword);
        // PageIndex is 1-based here: a new search always asks for page 1.
        params.put("PageIndex", page);
        params.put("PageSize", PAGE_SIZE);
        RequestManager.getInstance(this).getApiService().getSearchNews(SEARCH_URL, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<GetSearchNewsResult>(this, new ResultCallback<GetSearchNewsResult>() {
                    @Override
                    public void onSuccess(GetSearchNewsResult result) {
                        // A null result is passed on as a null list, so showPage decides what an
                        // empty page means.
                        showPage(page, result == null ? null : result.getArticleList());
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean netWork) throws Exception {
                        // Failure clears loading itself, because showPage is not called on this
                        // path.
                        loading = false;
                        ToastUtil.makeText(SearchNewsActivity.this, R.string.bad_net).show();
                    }
                }));
    }
}
