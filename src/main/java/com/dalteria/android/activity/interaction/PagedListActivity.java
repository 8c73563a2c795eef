/*
 * Base activity for paged lists of the user's own content. onCreate binds the title bar and views
 * and lets the subclass attach items in setupList. It then builds a ListPager over the same items
 * list, refresh layout and empty view; the pager's Loader callback calls load, and the first page
 * is requested at once. load asks the pager for a page index and runs the subclass request on the
 * IO scheduler. The items or the failure are reported back to the pager on the main thread, with
 * notifyChanged passed as a Runnable.
 */
package com.dalteria.android.activity.interaction;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.fragment.interaction.ListPager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * “我的互动”“我的爆料”“我的提问”“我的发布”共用的分页列表页：标题栏、下拉刷新、上拉加载、空页面。
 * 子类给出每页的请求（{@link #request(int)}）和从结果里取出条目（{@link #itemsOf(Object)}），
 * 并在 {@link #setupList} 里把 {@link #items} 接到 RecyclerView 或 ListView 上。
 *
 * @param <R> 接口的结果类型
 * @param <T> 列表条目类型
 */
public abstract class PagedListActivity<R, T> extends BaseActivity {
    public static final int PAGE_SIZE = com.dalteria.android.fragment.interaction.InteractionApi.PAGE_SIZE;

    /**
     * The same list is handed to the subclass adapter in setupList and to the ListPager, so both
     * see one set of rows.
     */
    protected final List<T> items = new ArrayList<>();
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected ListView listView;
    protected View noContentView;
    private ListPager<T> pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.dalteria.android.R.layout.activity_interaction_mylist);
        ThemedTitleBar.setUp(this, com.dalteria.android.R.id.mylist_title_bar, com.dalteria.android.R.id.mylist_back);
        ((TextView) findViewById(com.dalteria.android.R.id.mylist_title)).setText(getScreenTitle());
        noContentView = findViewById(com.dalteria.android.R.id.no_content);
        recyclerView = (RecyclerView) findViewById(com.dalteria.android.R.id.mylist_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        listView = (ListView) findViewById(com.dalteria.android.R.id.mylist_listview);
        refreshLayout = (SmartRefreshLayout) findViewById(com.dalteria.android.R.id.smartRefreshLayout);
        // setupList comes after the views are found, since useListView needs listView and
        // refreshLayout. It also runs before the pager exists, so load must not be called from it.
        setupList();
        pager = new ListPager<>(items, refreshLayout, noContentView, new ListPager.Loader() {
            @Override
            public void load(boolean refresh) {
                PagedListActivity.this.load(refresh);
            }
        });
        load(true);
    }

    /** 用 ListView 代替 RecyclerView 时调用：ListView 放进刷新控件里。 */
    protected void useListView() {
        ((android.view.ViewGroup) listView.getParent()).removeView(listView);
        // The ListView is detached from its layout parent first because a view can have only one
        // parent; the RecyclerView is then removed so the refresh layout wraps only the ListView.
        // Call this from setupList or later.
        refreshLayout.removeView(recyclerView);
        refreshLayout.addView(listView, new android.widget.FrameLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setVisibility(View.VISIBLE);
    }

    protected abstract String getScreenTitle();

    protected abstract void setupList();

    protected abstract Observable<R> request(int pageIndex);

    protected abstract List<T> itemsOf(R result);

    protected abstract void notifyChanged();

    protected void load(final boolean refresh) {
        // The page index is captured before the request and kept final, so the callback reports
        // the page it actually asked for.
        final int page = pager.page(refresh);
        request(page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<R>(this, new ResultCallback<R>() {
                    @Override
                    public void onSuccess(R result) {
                        // A null result is passed on as a null item list and never reaches
                        // itemsOf.
                        List<T> pageItems = result == null ? null : itemsOf(result);
                        pager.loaded(refresh, page, pageItems, new Runnable() {
                            @Override
                            public void run() {
                                notifyChanged();
                            }
                        });
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetworkError) {
                        // The pager is told which kind of load failed; the user sees the generic
                        // service error whether or not the network was the cause.
                        pager.failed(refresh);
                        Toast.makeText(PagedListActivity.this, com.dalteria.android.R.string.err_service, Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    /** 分页请求的公共参数 */
    protected java.util.Map<String, Object> pageParams(int pageIndex) {
        // Delegates to InteractionApi so every subclass sends the same paging keys unless it
        // overrides this.
        return com.dalteria.android.fragment.interaction.InteractionApi.pageParams(pageIndex);
    }
}
