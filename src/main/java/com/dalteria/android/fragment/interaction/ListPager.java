/*
 * Tracks paging for one list. The refresh layout's pull and load-more gestures call the loader.
 * The loader asks page() which page to fetch, then reports the result through loaded() or
 * failed(). Those two merge items, close the spinner, set the no-more flag and toggle the empty
 * view.
 */
package com.dalteria.android.fragment.interaction;

import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 分页列表的翻页状态：下拉刷新读第 1 页、上拉加载读下一页，一页到了并入条目，
 * 不满一页就没有更多了，列表空时显示空页面。互动、爆料列表页和“我的……”列表页共用。
 */
public class ListPager<T> {
    /** 读第 page 页（refresh 时为第 1 页，从头替换条目） */
    public interface Loader {
        void load(boolean refresh);
    }

    private final List<T> items;
    private final SmartRefreshLayout refreshLayout;
    private final View noContentView;
    /**
     * Last page merged in; it starts at 0, so a load-more before any refresh still asks for page
     * 1.
     */
    private int pageIndex = 0;

    public ListPager(List<T> items, SmartRefreshLayout refreshLayout, View noContentView, final Loader loader) {
        this.items = items;
        this.refreshLayout = refreshLayout;
        this.noContentView = noContentView;
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                loader.load(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                loader.load(false);
            }
        });
    }

    /** 这次要读的页 */
    public int page(boolean refresh) {
        // Example: after page 2 has loaded, a refresh asks for 1 and a load-more asks for 3.
        return refresh ? 1 : pageIndex + 1;
    }

    /** 第 page 页到了：并入条目，changed 通知列表，收起刷新或加载 */
    public void loaded(boolean refresh, int page, List<T> pageItems, Runnable changed) {
        if (refresh) {
            items.clear();
        }
        if (pageItems != null) {
            items.addAll(pageItems);
        }
        // pageIndex moves only here; failed() leaves it alone, so retrying a load-more asks for
        // the same page again.
        pageIndex = page;
        changed.run();
        // With PAGE_SIZE 15, a page of 15 items leaves loading enabled, while 7 items or a null
        // list marks the end.
        boolean noMore = pageItems == null || pageItems.size() < InteractionApi.PAGE_SIZE;
        if (refresh) {
            refreshLayout.finishRefresh();
            // A refresh sets or clears the flag, so loading works again after an earlier load
            // reached the end.
            refreshLayout.setNoMoreData(noMore);
        } else if (noMore) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
        showEmpty();
    }

    /** 没读到：收起刷新或加载（失败） */
    public void failed(boolean refresh) {
        if (refresh) {
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishLoadMore(false);
        }
        showEmpty();
    }

    private void showEmpty() {
        noContentView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
