/*
 * Lists every article of the discovery column, page by page. onCreate sets the title from the
 * intent or "发现", hands the list to ArticlePageActivity and loads page 1. Later pages come from
 * the base scroll listener through loadPage. loadArticles sends the request and passes the
 * returned list to showPage.
 */
package com.dalteria.android.activity.news;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.adapter.ArticleListAdapter;
import com.dalteria.android.bean.ReArticleList;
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
 * 发现页“更多”：发现栏目（IsFound 1，ClassifyType 12）的全部文章，滑到底加载下一页，点击打开文章。
 */
public class Repairnew extends ArticlePageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_list_page);
        TextView title = (TextView) findViewById(R.id.page_title);
        title.setText(getIntent().hasExtra("title") ? getIntent().getStringExtra("title") : "发现");
        findViewById(R.id.page_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts true so the first pages can be requested; showPage then sets it from the size of
        // each page.
        hasMore = true;
        setUpList((ListView) findViewById(R.id.page_list), (TextView) findViewById(R.id.page_empty),
                new ArticleListAdapter(this, articles, false, true));
        loadArticles(1);
    }

    @Override
    void loadPage(int page) {
        loadArticles(page);
    }

    private void loadArticles(final int page) {
        // When offline, only a toast is shown; loading and hasMore stay as they were, so each
        // later scroll to the bottom tries again and shows the toast again.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.makeText(this, R.string.bad_net).show();
            return;
        }
        loading = true;
        Map<String, Object> params = new HashMap<String, Object>();
        // The group id is sent as a number, not a string.
        params.put("NewspaperIdx", Integer.parseInt("8908"));
        params.put("IsFound", 1);
        params.put("PageIndex", page);
        params.put("PageSize", PAGE_SIZE);
        // IsFound 1 with ClassifyType 12 selects the discovery articles, as the class comment
        // says.
        params.put("ClassifyType", 12);
        RequestManager.getInstance(this).getApiService()
                .getReArticleList("https://cms-web.example/api/Article/List", params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<ReArticleList>(this, new ResultCallback<ReArticleList>() {
                    @Override
                    public void onSuccess(ReArticleList result) {
                        // A null result becomes a null list, which ends paging and, on page 1,
                        // leaves the list empty.
                        showPage(page, result == null ? null : result.getArticleList());
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean netWork) throws Exception {
                        // A failed request stops paging for this screen and shows the empty hint
                        // if nothing has loaded.
                        loading = false;
                        hasMore = false;
                        emptyView.setVisibility(articles.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }));
    }
}
