/*
 * Shared base for the paged post lists: subclasses supply the two header labels and their actions,
 * the page request and a PostKind, and this class wires the header, the RecyclerView and a
 * ListPager around them. onViewCreated builds the screen and starts a first refresh. Every later
 * load goes through loadList, which asks the pager for a page number, runs requestPage on an IO
 * thread and hands the items back to the pager on the main thread. The items list is shared by the
 * adapter and the pager, and video playback is paused or stopped through PostKind on pause, on
 * refresh and when the view goes away.
 */
package com.dalteria.android.fragment.interaction;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.bean.interaction.PagedResult;
import com.dalteria.android.fragment.base.BaseFragment;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 互动、爆料两个列表页共用的部分：服务器上的帖子分页列出，下拉刷新、上拉加载；
 * 顶部两个入口（要先登录），点一条打开详情，点赞后就地改图标和数目，发表后回来重新加载。
 */
public abstract class PostListFragment<T, P extends PagedResult<T>> extends BaseFragment implements PostKind.Actions {
    /**
     * Request code a subclass passes to startActivityForResult for its publish screen;
     * onActivityResult reloads from page one only for this code with RESULT_OK.
     */
    protected static final int REQUEST_PUBLISH = 11;

    private SmartRefreshLayout refreshLayout;
    private View noContentView;
    /**
     * The same list is handed to the adapter and to ListPager, so the pager's changes to it are
     * what the list shows after notifyDataSetChanged.
     */
    protected final List<T> items = new ArrayList<>();
    private ListPager<T> pager;

    /** 顶部两个入口的文字 */
    protected abstract String entryText(boolean first);

    /** 已登录时点了顶部入口 */
    protected abstract void openEntry(boolean first);

    /**
     * Called by loadList with InteractionApi.pageParams(page); the returned Observable is
     * subscribed on an IO thread and observed on the main thread.
     */
    protected abstract Observable<P> requestPage(Map<String, Object> params);

    /** 条目是互动帖子还是爆料 */
    protected abstract PostKind<T> kind();

    /**
     * Stays null until onViewCreated, which is why onPause and onDestroyView check it before
     * touching video.
     */
    private RecyclerView.Adapter<?> adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_interaction_list, container, false);
    }

    /**
     * The entry clicks run openEntry only when checkLogin() returns true.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView first = (TextView) view.findViewById(R.id.interaction_entry_first);
        TextView second = (TextView) view.findViewById(R.id.interaction_entry_second);
        first.setText(entryText(true));
        second.setText(entryText(false));
        first.setBackgroundDrawable(roundBackground(themeColor));
        second.setBackgroundDrawable(roundBackground(themeColor));
        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    openEntry(true);
                }
            }
        });
        second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    openEntry(false);
                }
            }
        });

        noContentView = view.findViewById(R.id.no_content);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.interaction_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = kind().newAdapter(getActivity(), items, false, this);
        recyclerView.setAdapter(adapter);

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
        // The pager calls back into loadList for its own pull-to-refresh and load-more gestures.
        pager = new ListPager<>(items, refreshLayout, noContentView, new ListPager.Loader() {
            @Override
            public void load(boolean refresh) {
                loadList(refresh);
            }
        });
        loadList(true);
    }

    /**
     * PostKind may return no Intent for a row; nothing is started then.
     */
    @Override
    public void openDetail(int position) {
        Intent intent = kind().detailIntent(getActivity(), items, position);
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void like(int position, ImageView imageView, TextView textView, boolean isGiveLike) {
        kind().like(getActivity(), items, position, imageView, textView, isGiveLike, true);
    }

    /** 首次加载之后，重新显示本页时再刷新一次。 */
    public void refresh() {
        // refreshLayout is set only in onViewCreated, together with pager, so this skips calls
        // made before the view exists, when loadList would have no pager.
        if (refreshLayout != null) {
            loadList(true);
        }
    }

    private void loadList(final boolean refresh) {
        // The page is captured when the request starts, so the response is recorded against the
        // page it was asked for.
        final int page = pager.page(refresh);
        requestPage(InteractionApi.pageParams(page))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<P>(getActivity(), new ResultCallback<P>() {
                    @Override
                    public void onSuccess(P result) {
                        // The response can arrive after the view is destroyed; the views and
                        // adapter are then left alone.
                        if (getView() == null) {
                            return;
                        }
                        List<T> pageItems = result != null && result.getData() != null
                                ? result.getData().getItems() : null;
                        // Playing video is stopped before a refresh replaces the rows.
                        if (refresh) {
                            kind().stopVideo(adapter);
                        }
                        // pageItems is null when the result or its data is missing; the pager gets
                        // it as is, together with the refresh flag and page.
                        pager.loaded(refresh, page, pageItems, new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetworkError) {
                        if (getView() == null) {
                            return;
                        }
                        pager.failed(refresh);
                        InteractionApi.toast(getActivity(), getString(R.string.err_service));
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PUBLISH && resultCode == Activity.RESULT_OK) {
            loadList(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            kind().pauseVideo(adapter);
        }
    }

    @Override
    public void onDestroyView() {
        if (adapter != null) {
            kind().stopVideo(adapter);
        }
        super.onDestroyView();
    }

    /**
     * Rounded header background: the radius is 18f * 3 = 54 pixels. If color cannot be parsed, for
     * example a null or malformed string, the catch uses the fixed fallback colour instead.
     */
    static GradientDrawable roundBackground(String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(18f * 3);
        try {
            drawable.setColor(Color.parseColor(color));
        } catch (Exception e) {
            drawable.setColor(Color.parseColor("#e76414"));
        }
        return drawable;
    }
}
