/*
 * Fills the shared "my posts" screen with the current user's interaction posts. It supplies the
 * title, picks the interaction post kind, and requests each page from the MY_INTERACTION endpoint
 * with the common paging parameters.
 */
package com.dalteria.android.activity.interaction;

import android.text.TextUtils;

import com.dalteria.android.bean.mine.ItemsBean;
import com.dalteria.android.bean.mine.MyInteractionResult;
import com.dalteria.android.fragment.interaction.InteractionApi;
import com.dalteria.android.fragment.interaction.PostKind;
import com.dalteria.android.requestnet.RequestManager;

import java.util.List;

import io.reactivex.Observable;

/**
 * 我的互动（我的秀）：当前用户发过的互动，带审核状态；点一条看详情和回复。
 * 标题由调用方用 "title" 传入。
 */
public class MyInteractionActivity extends MyPostsActivity<MyInteractionResult, ItemsBean> {
    @Override
    protected String getScreenTitle() {
        String title = getIntent().getStringExtra("title");
        // A missing or empty "title" extra falls back to the fixed title.
        return TextUtils.isEmpty(title) ? "我的互动" : title;
    }

    @Override
    protected PostKind<ItemsBean> kind() {
        return PostKind.INTERACTION;
    }

    @Override
    protected Observable<MyInteractionResult> request(int pageIndex) {
        return RequestManager.getInstance(this).getApiService().getMyNews(InteractionApi.MY_INTERACTION, pageParams(pageIndex));
    }

    @Override
    protected List<ItemsBean> itemsOf(MyInteractionResult result) {
        // Null data yields a null list, which PagedListActivity hands straight to
        // ListPager.loaded.
        return result.getData() == null ? null : result.getData().getItems();
    }
}
