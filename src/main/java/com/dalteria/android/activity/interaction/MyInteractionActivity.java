package com.dalteria.android.activity.interaction;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalteria.android.adapter.InteractionAdapter2;
import com.dalteria.android.bean.mine.ItemsBean;
import com.dalteria.android.bean.mine.MyInteractionResult;
import com.dalteria.android.fragment.interaction.InteractionApi;
import com.dalteria.android.requestnet.RequestManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * 我的互动（我的秀）：当前用户发过的互动，带审核状态；点一条看详情和回复。
 * 标题由调用方用 "title" 传入。
 */
public class MyInteractionActivity extends PagedListActivity<MyInteractionResult, ItemsBean> {
    private InteractionAdapter2 adapter;

    @Override
    protected String getScreenTitle() {
        String title = getIntent().getStringExtra("title");
        return TextUtils.isEmpty(title) ? "我的互动" : title;
    }

    @Override
    protected void setupList() {
        adapter = new InteractionAdapter2(this, items, true);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new InteractionAdapter2.ItemClickListener() {
            @Override
            public void onItemClick4(View view, int position) {
                openDetail(position);
            }
        });
        adapter.setActionListener(new InteractionAdapter2.ActionListener() {
            @Override
            public void onAction(int position) {
                openDetail(position);
            }
        });
        adapter.setCommentListener(new InteractionAdapter2.CommentListener() {
            @Override
            public void onComment(int position) {
                openDetail(position);
            }
        });
        adapter.setZanListener(new InteractionAdapter2.ZanListener() {
            @Override
            public void onZan(int position, final ImageView imageView, final TextView textView, final boolean isGiveLike) {
                if (position < 0 || position >= items.size()) {
                    return;
                }
                final ItemsBean item = items.get(position);
                Map<String, Object> fields = new HashMap<>();
                fields.put("GiveLike", !isGiveLike);
                InteractionApi.post(MyInteractionActivity.this, InteractionApi.INTERACTION_LIKE, item.getInteractionID(), fields,
                        new InteractionApi.Done() {
                            @Override
                            public void onDone(boolean ok, String message) {
                                if (ok) {
                                    item.setGiveLiked(!isGiveLike);
                                    item.setGiveLikeQty(Math.max(0, item.getGiveLikeQty() + (isGiveLike ? -1 : 1)));
                                    imageView.setImageResource(item.isGiveLiked() ? com.dalteria.android.R.mipmap.zan_yellow
                                            : com.dalteria.android.R.mipmap.zan_hz);
                                    textView.setText(String.valueOf(item.getGiveLikeQty()));
                                }
                            }
                        });
            }
        });
    }

    private void openDetail(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        Intent intent = new Intent(this, InteractionDetailActivity.class);
        intent.putExtra(InteractionDetailActivity.EXTRA_TYPE, InteractionDetailActivity.TYPE_INTERACTION);
        intent.putExtra(InteractionDetailActivity.EXTRA_ID, items.get(position).getInteractionID());
        startActivity(intent);
    }

    @Override
    protected Observable<MyInteractionResult> request(int pageIndex) {
        return RequestManager.getInstance(this).getApiService().getMyNews(InteractionApi.MY_INTERACTION, pageParams(pageIndex));
    }

    @Override
    protected List<ItemsBean> itemsOf(MyInteractionResult result) {
        return result.getData() == null ? null : result.getData().getItems();
    }

    @Override
    protected void notifyChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adapter.pauseVideo();
    }

    @Override
    protected void onDestroy() {
        adapter.stopVideo();
        super.onDestroy();
    }
}
