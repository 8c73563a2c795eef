/*
 * Specialises the paged list for the user's own posts by delegating to a PostKind. The PostKind
 * builds the RecyclerView adapter and its actions over the shared items list, and pauses or stops
 * video when the screen is paused or destroyed.
 */
package com.dalteria.android.activity.interaction;

import android.support.v7.widget.RecyclerView;

import com.dalteria.android.fragment.interaction.PostKind;

/**
 * “我的互动”“我的爆料”：自己发过的帖子（带审核状态）分页列出，点一条看详情，可点赞；离开时停下视频。
 *
 * @param <R> 接口的结果类型
 * @param <T> 列表条目类型
 */
public abstract class MyPostsActivity<R, T> extends PagedListActivity<R, T> {
    private RecyclerView.Adapter<?> adapter;

    /** 条目是互动帖子还是爆料 */
    protected abstract PostKind<T> kind();

    @Override
    protected void setupList() {
        // Runs from PagedListActivity.onCreate before the first load, so notifyChanged can rely on
        // adapter being set.
        adapter = kind().newAdapter(this, items, true, kind().actions(this, items));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void notifyChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        kind().pauseVideo(adapter);
    }

    @Override
    protected void onDestroy() {
        kind().stopVideo(adapter);
        super.onDestroy();
    }
}
