/*
 * Holds the list state shared by paged article screens. A subclass calls setUpList once,
 * implements loadPage to start a request, and sets loading itself when it does. It then passes
 * each result to showPage, which merges the page and works out hasMore. The scroll listener reads
 * hasMore, loading and pageIndex to decide when to ask for the next page.
 */
package com.dalteria.android.activity.news;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalteria.android.UserManager;
import com.dalteria.android.activity.ArticleJumper;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.adapter.ArticleListAdapter;
import com.dalteria.android.bean.news.Article;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页文章列表页的共用部分（Repairnew、SearchNewsActivity）：点击打开文章并记为已读，
 * 滑到底时加载下一页（{@link #loadPage}），收到一页后刷新列表和空白提示（{@link #showPage}）。
 */
abstract class ArticlePageActivity extends BaseActivity {

    /**
     * Used both as the request size and as the test for more pages: a page shorter than this is
     * the last.
     */
    static final int PAGE_SIZE = 15;

    TextView emptyView;
    ArticleListAdapter adapter;
    final List<Article> articles = new ArrayList<>();
    /**
     * Last page shown; loadPage is called with pageIndex + 1.
     */
    int pageIndex;
    boolean loading;
    /**
     * The scroll listener loads more only while this is true; showPage recomputes it from each
     * page's size.
     */
    boolean hasMore;

    /** 加载第 page 页 */
    abstract void loadPage(int page);

    void setUpList(ListView listView, TextView emptyView, ArticleListAdapter adapter) {
        this.emptyView = emptyView;
        this.adapter = adapter;
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Article article = (Article) parent.getItemAtPosition(position);
                if (article != null) {
                    // Read ids are kept as strings, and the id is recorded only when it is not
                    // already there.
                    if (!UserManager.getInstance().getNewsIsreadIds().contains(article.getId() + "")) {
                        UserManager.getInstance().setNewsIsreadIds(article.getId() + "");
                    }
                    new ArticleJumper(article, ArticlePageActivity.this, "", 0L).jump();
                    // Redraws the rows after the jump so the list reflects the updated read ids.
                    ArticlePageActivity.this.adapter.notifyDataSetChanged();
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads only when more pages exist, no request is running, the list is not empty
                // and its last row is visible.
                if (hasMore && !loading && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadPage(pageIndex + 1);
                }
            }
        });
    }

    /** 第 page 页到了：第 1 页替换列表，之后的页接在后面；不满一页即没有更多 */
    void showPage(int page, List<Article> list) {
        loading = false;
        if (page == 1) {
            articles.clear();
        }
        if (list != null) {
            articles.addAll(list);
        }
        pageIndex = page;
        // Example: 15 articles gives true; 14 or null gives false. A last page of exactly 15 leads
        // to one more request, which returns fewer and ends paging.
        hasMore = list != null && list.size() >= PAGE_SIZE;
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(articles.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adapter != null) {
            // Playback in the list is stopped when the screen pauses.
            adapter.stopPlayback();
        }
    }
}
