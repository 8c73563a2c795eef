package com.dalteria.android.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalteria.android.activity.interaction.InteractionDetailActivity;
import com.dalteria.android.activity.interaction.PagedListActivity;
import com.dalteria.android.adapter.InteractionAdapter;
import com.dalteria.android.bean.MyReportResult;
import com.dalteria.android.bean.mine.ReportItemsBean;
import com.dalteria.android.fragment.interaction.InteractionApi;
import com.dalteria.android.requestnet.RequestManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * 我的爆料：当前用户发过的爆料和审核状态（待审核 / 已通过 / 未通过）；点一条看详情和回复。
 */
public class MyReportActivity extends PagedListActivity<MyReportResult, ReportItemsBean> {
    private InteractionAdapter adapter;

    @Override
    protected String getScreenTitle() {
        return "我的爆料";
    }

    @Override
    protected void setupList() {
        adapter = new InteractionAdapter(this, items, "1");
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new InteractionAdapter.ItemClickListener() {
            @Override
            public void onItemClick2(View v, int position) {
                openDetail(position);
            }
        });
        adapter.setContentClickListener(new InteractionAdapter.ContentClickListener() {
            @Override
            public void onContentClick(int position) {
                openDetail(position);
            }
        });
        adapter.setCommentListener(new InteractionAdapter.CommentListener() {
            @Override
            public void onCommentClick(int position) {
                openDetail(position);
            }
        });
        adapter.setLikeListener(new InteractionAdapter.LikeListener() {
            @Override
            public void onLike(int position, final ImageView likeIcon, final TextView likeCountText, final boolean givenLiked) {
                if (position < 0 || position >= items.size()) {
                    return;
                }
                final ReportItemsBean item = items.get(position);
                Map<String, Object> fields = new HashMap<>();
                fields.put("GiveLike", !givenLiked);
                InteractionApi.post(MyReportActivity.this, InteractionApi.REPORT_LIKE, item.getReportID(), fields,
                        new InteractionApi.Done() {
                            @Override
                            public void onDone(boolean ok, String message) {
                                if (ok) {
                                    item.setGiveLiked(!givenLiked);
                                    item.setGiveLikeQty(Math.max(0, item.getGiveLikeQty() + (givenLiked ? -1 : 1)));
                                    likeIcon.setImageResource(item.isGiveLiked() ? com.dalteria.android.R.mipmap.zan_yellow
                                            : com.dalteria.android.R.mipmap.zan_hz);
                                    likeCountText.setText(String.valueOf(item.getGiveLikeQty()));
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
        intent.putExtra(InteractionDetailActivity.EXTRA_TYPE, InteractionDetailActivity.TYPE_REPORT);
        intent.putExtra(InteractionDetailActivity.EXTRA_ID, items.get(position).getReportID());
        startActivity(intent);
    }

    @Override
    protected Observable<MyReportResult> request(int pageIndex) {
        return RequestManager.getInstance(this).getApiService().getMyReport(InteractionApi.MY_REPORT, pageParams(pageIndex));
    }

    @Override
    protected List<ReportItemsBean> itemsOf(MyReportResult result) {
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
