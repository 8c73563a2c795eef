/*
 * Fills in the interaction-specific parts of the shared paged post list: the two entry labels, the
 * publishing screen each entry opens, the list endpoint, and the item kind that builds the adapter
 * and handles likes.
 */
package com.dalteria.android.fragment.interaction;

import android.content.Intent;

import com.dalteria.android.activity.interaction.WantInteractionActivity;
import com.dalteria.android.activity.interaction.WantTopNewsActivity;
import com.dalteria.android.bean.interaction.InteractionResult;
import com.dalteria.android.bean.mine.ItemsBean;
import com.dalteria.android.requestnet.RequestManager;

import java.util.Map;

import io.reactivex.Observable;

/**
 * 互动：服务器上的互动帖子，分页列出，下拉刷新、上拉加载；
 * 顶部是“我要互动”“我要上头条”两个入口，点一条打开详情（图片和回复）。
 */
public class InteractionFragment extends PostListFragment<ItemsBean, InteractionResult> {
    @Override
    protected String entryText(boolean first) {
        return first ? "我要互动" : "我要上头条";
    }

    @Override
    protected void openEntry(boolean first) {
        // Both entries use REQUEST_PUBLISH, so the request code alone does not show which
        // publishing screen returned.
        startActivityForResult(new Intent(getActivity(), first ? WantInteractionActivity.class : WantTopNewsActivity.class), REQUEST_PUBLISH);
    }

    @Override
    protected Observable<InteractionResult> requestPage(Map<String, Object> params) {
        return RequestManager.getInstance(getActivity()).getApiService()
                .getInteraction(InteractionApi.INTERACTION_LIST, params);
    }

    @Override
    protected PostKind<ItemsBean> kind() {
        return PostKind.INTERACTION;
    }
}
