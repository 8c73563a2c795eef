package com.dalteria.android.activity.news;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.ArticleJumper;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.adapter.ArticleListAdapter;
import com.dalteria.android.bean.ReArticleList;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.NetworkUtil2;
import com.dalteria.android.weiget.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 发现页“更多”：发现栏目（IsFound 1，ClassifyType 12）的全部文章，滑到底加载下一页，点击打开文章。
 */
public class Repairnew extends BaseActivity {

    private static final int PAGE_SIZE = 15;

    private ListView listView;
    private TextView emptyView;
    private ArticleListAdapter adapter;
    private final List<Article> articles = new ArrayList<>();
    private int pageIndex = 0;
    private boolean loading;
    private boolean hasMore = true;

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
        emptyView = (TextView) findViewById(R.id.page_empty);
        listView = (ListView) findViewById(R.id.page_list);
        adapter = new ArticleListAdapter(this, articles, false, true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Article article = (Article) parent.getItemAtPosition(position);
                if (article != null) {
                    if (!UserManager.getSettings().getNewsIsreadIds().contains(article.getId() + "")) {
                        UserManager.getSettings().setNewsIsreadIds(article.getId() + "");
                    }
                    new ArticleJumper(article, Repairnew.this, "", 0L).jump();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (hasMore && !loading && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadArticles(pageIndex + 1);
                }
            }
        });
        loadArticles(1);
    }

    private void loadArticles(final int page) {
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            ToastUtil.makeText(this, R.string.bad_net).show();
            return;
        }
        loading = true;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("NewspaperIdx", Integer.parseInt("8908"));
        params.put("IsFound", 1);
        params.put("PageIndex", page);
        params.put("PageSize", PAGE_SIZE);
        params.put("ClassifyType", 12);
        RequestManager.getInstance(this).getApiService()
                .getReArticleList("https://cms-web.example/api/Article/List", params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<ReArticleList>(this, new ResultCallback<ReArticleList>() {
                    @Override
                    public void onSuccess(ReArticleList result) {
                        loading = false;
                        if (page == 1) {
                            articles.clear();
                        }
                        List<Article> list = result == null ? null : result.getArticleList();
                        if (list != null) {
                            articles.addAll(list);
                        }
                        pageIndex = page;
                        hasMore = list != null && list.size() >= PAGE_SIZE;
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(articles.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean netWork) throws Exception {
                        loading = false;
                        hasMore = false;
                        emptyView.setVisibility(articles.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }));
    }

    @Override
    protected void onPause() {
        super.onPause();
        adapter.stopPlayback();
    }
}
