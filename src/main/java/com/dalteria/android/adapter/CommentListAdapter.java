/*
 * Binds the layer comments of one main comment to a list, shown either as a collapsed preview or
 * as the full list. setBigComment supplies the main comment and its layer comments. getCount,
 * getViewTypeCount, getItemViewType and getLayerComment all read the main comment's openMore flag,
 * so flipping that flag changes the row count, the row kinds and the row-to-item mapping together.
 * In the collapsed preview of a long thread, the list shows four rows, and the row at position 2
 * is a tappable 'more' row that sets openMore and loads every layer comment from the server. A
 * praise tap updates the comment locally at once and sends a request that rolls the change back if
 * it fails.
 */
package com.dalteria.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.bean.news.BigComment;
import com.dalteria.android.bean.news.LayerComment;
import com.dalteria.android.bean.news.OpenCommentsResult;
import com.dalteria.android.bean.news.PraiseJsonResult;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.MiscUtils;
import com.dalteria.android.weiget.ExpandableTextView;
import com.dalteria.android.weiget.ListViewForScroll;
import com.dalteria.android.weiget.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CommentListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private static int sequence = 1;
    private Context context;
    private ListViewForScroll listView;
    private BigComment bigComment;
    private OnCommentClickListener clickListener;
    /**
     * Until setBigComment runs, this empty list is the one read, so getCount returns 0 and no rows
     * are bound.
     */
    private List<LayerComment> layerComments = new ArrayList<>();
    private LayerComment mainComment;
    /**
     * Fallback width for laying out the detail text when the row's text view has not been measured
     * yet and reports a width of 0.
     */
    private int textWidth;
    public static final int PAGE_SIZE = 36;
    /**
     * View-type ids must lie in 0 .. getViewTypeCount()-1. This holds because TYPE_MORE is
     * returned only while two types are reported.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_MORE = 1;
    /**
     * Base count used in getViewTypeCount: one type for text rows, plus one more when the 'more'
     * row exists.
     */
    private static final int FLAG_DEFAULT = 1;
    /**
     * A collapsed list with more rows than this gets the 'more' row. It is also the position of
     * the preview's last row.
     */
    private static final int MAX_PREVIEW_COUNT = 3;
    /**
     * The isPraised value meaning the current user has already praised the comment.
     */
    private static final int FLAG_ENABLED = 1;
    /**
     * List index that row 3 of the collapsed preview reads in getLayerComment.
     */
    private static final int PREVIEW_LIMIT = 2;
    private static final int ROW_PADDING = 12;

    /**
     * Cached child views of a text row, stored as the row's tag so a recycled row can be rebound
     * without findViewById.
     */
    class CommentViewHolder {//文字样式viewholder
        TextView nicknameText;
        TextView praiseCountText;
        ExpandableTextView detailText;
        TextView rowNumberText;
        ImageView praiseIcon;
        View lineView;
    }

    /**
     * Cached container of the 'more' row; its click opens the full list.
     */
    class MoreViewHolder {//更多样式ViewHolder
        LinearLayout moreLine;
    }

    public CommentListAdapter(Context context, int textWidth) {
        this.context = context;
        this.textWidth = textWidth;
        inflater = LayoutInflater.from(context);
    }

    public void setListView(ListViewForScroll listView) {
        this.listView = listView;
    }

    /**
     * The list object returned by getLayerCommentList becomes the adapter's own list, so the clear
     * and addAll in loadMoreComments and resetComments change that same object. This method does
     * not call notifyDataSetChanged.
     */
    public void setBigComment(BigComment bigComment) {
        this.bigComment = bigComment;
        this.layerComments = bigComment.getLayerCommentList();
        this.mainComment = bigComment.getMainComment();
    }


    @Override
    public int getCount() {
        // A collapsed thread with layerCount above four shows exactly four rows: two comments, the
        // 'more' row and one more comment. For example, layerCount 10 gives 4. An open thread, a
        // short thread or a missing main comment shows the whole list.
        if (bigComment != null) {
            if (bigComment.getLayerCount() > 4 && mainComment != null) {
                if (!mainComment.isOpenMore()) {
                    return 4;
                } else {
                    return layerComments.size();
                }
            }
            return layerComments.size();
        }
        return layerComments.size();
    }

    @Override
    public Object getItem(int position) {
        return getLayerComment(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types are reported only while the thread is collapsed and has more than three rows.
        // For example, four collapsed rows give 2; once openMore is set, the same list gives 1.
        if (mainComment != null && !mainComment.isOpenMore() && getCount() > MAX_PREVIEW_COUNT) {//判断是否展开更多
            return 1 + FLAG_DEFAULT;
        } else {
            return 0 + FLAG_DEFAULT;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With two types, position 2 is the 'more' row and every other position is a text row.
        if (getViewTypeCount() == 2) {
            if (position == 2) {
                return TYPE_MORE;
            } else {
                return TYPE_TEXT;
            }
        } else {
            return TYPE_TEXT;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        CommentViewHolder holdText = null;
        MoreViewHolder holdMore = null;
        final View finalView;
        // A recycled view is reused only if its tag holds the holder for the type needed here.
        // Otherwise a new row is inflated, because text rows and the 'more' row use different
        // layouts.
        if (convertView != null) {
            switch (type) {
                case TYPE_TEXT:
                    if (convertView.getTag() instanceof CommentViewHolder) {
                        holdText = (CommentViewHolder) convertView.getTag();
                        finalView = convertView;
                    } else {
                        holdText = new CommentViewHolder();
                        // Inflated with no parent, so the layout_* attributes on the XML root are
                        // not applied.
                        convertView = inflater.inflate(R.layout.item_text, null);
                        holdText.nicknameText = (TextView) convertView.findViewById(R.id.nicheng_text);
                        holdText.praiseCountText = (TextView) convertView.findViewById(R.id.pinlun_shutext);
                        holdText.lineView = convertView.findViewById(R.id.view_line);
                        holdText.praiseIcon = (ImageView) convertView.findViewById(R.id.dian_zanimg);
                        holdText.detailText = (ExpandableTextView) convertView.findViewById(R.id.pinlun_detail);
                        holdText.rowNumberText = (TextView) convertView.findViewById(R.id.number);
                        convertView.setTag(holdText);
                        finalView = convertView;
                    }
                    break;
                case TYPE_MORE:
                    if (convertView.getTag() instanceof MoreViewHolder) {
                        holdMore = (MoreViewHolder) convertView.getTag();
                        finalView = convertView;
                    } else {
                        holdMore = new MoreViewHolder();
                        convertView = inflater.inflate(R.layout.item_more, null);
                        holdMore.moreLine = (LinearLayout) convertView.findViewById(R.id.line_more);
                        convertView.setTag(holdMore);
                        finalView = convertView;
                    }
                    break;
                default:
                    finalView = convertView;
                    break;
            }
        } else {
            // There is no view to recycle, so a row is inflated and its holder cached for this
            // type, with the same steps as above.
            switch (type) {
                case TYPE_TEXT:
                    holdText = new CommentViewHolder();
                    convertView = inflater.inflate(R.layout.item_text, null);
                    holdText.nicknameText = (TextView) convertView.findViewById(R.id.nicheng_text);
                    holdText.praiseCountText = (TextView) convertView.findViewById(R.id.pinlun_shutext);
                    holdText.lineView = convertView.findViewById(R.id.view_line);
                    holdText.praiseIcon = (ImageView) convertView.findViewById(R.id.dian_zanimg);
                    holdText.detailText = (ExpandableTextView) convertView.findViewById(R.id.pinlun_detail);
                    holdText.rowNumberText = (TextView) convertView.findViewById(R.id.number);
                    convertView.setTag(holdText);
                    finalView = convertView;
                    break;
                case TYPE_MORE:
                    holdMore = new MoreViewHolder();
                    convertView = inflater.inflate(R.layout.item_more, null);
                    holdMore.moreLine = (LinearLayout) convertView.findViewById(R.id.line_more);
                    convertView.setTag(holdMore);
                    finalView = convertView;
                    break;
                default:
                    finalView = convertView;
                    break;
            }
        }

        switch (type) {
            case TYPE_TEXT:
                // There are three binding paths. With the thread open, each row shows its own
                // entry. In the collapsed preview, row 3 shows the last entry of the list. Any
                // other row shows the entry at its position.
                if (mainComment != null && mainComment.isOpenMore()) {
                    holdText.rowNumberText.setText("" + getLayerComment(position).getLayerRowNum());
                    holdText.nicknameText.setText(getLayerComment(position).getUserName());
                    holdText.praiseCountText.setText("" + getLayerComment(position).getZambiaCount());
                    holdText.detailText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap on the current user's own comment does nothing; otherwise the
                            // listener receives the comment. The user id from UserManager is cast
                            // to int before the comparison.
                            if (getLayerComment(position).getUserIdx() == (int) UserManager.getInstance().getUserId()) {
                                return;
                            }
                            if (clickListener != null) {
                                clickListener.onCommentClick(getLayerComment(position));
                            }
                        }
                    });

                } else if (3 == position) {
                    // Row 3 of the collapsed preview takes its row number, name, praise count and
                    // click target from the last entry of the list.
                    holdText.rowNumberText.setText("" + getLayerComment(layerComments.size() - 1).getLayerRowNum());
                    holdText.nicknameText.setText(getLayerComment(layerComments.size() - 1).getUserName());
                    holdText.praiseCountText.setText("" + getLayerComment(layerComments.size() - 1).getZambiaCount());
                    holdText.detailText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getLayerComment(layerComments.size() - 1).getUserIdx() == (int) UserManager.getInstance().getUserId()) {
                                return;
                            }
                            if (clickListener != null) {
                                clickListener.onCommentClick(getLayerComment(layerComments.size() - 1));
                            }
                        }
                    });
                } else {
                    holdText.rowNumberText.setText("" + getLayerComment(position).getLayerRowNum());
                    holdText.nicknameText.setText(getLayerComment(position).getUserName());
                    holdText.praiseCountText.setText("" + getLayerComment(position).getZambiaCount());
                    holdText.detailText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getLayerComment(position).getUserIdx() == (int) UserManager.getInstance().getUserId()) {
                                return;
                            }
                            if (clickListener != null) {
                                int id = getLayerComment(position).getIdx();
                                System.out.print("textadapter-id" + id);
                                clickListener.onCommentClick(getLayerComment(position));
                            }
                        }
                    });
                }

                // The divider line is hidden on the first row only.
                if (position == 0) {
                    holdText.lineView.setVisibility(View.GONE);
                } else {
                    holdText.lineView.setVisibility(View.VISIBLE);
                }
                // An already praised comment (isPraised 1) is drawn red and marked as clicked, so
                // the praise tap below does nothing for it.
                if (FLAG_ENABLED == getLayerComment(position).getIsPraised()) {
                    holdText.praiseCountText.setTextColor(ContextCompat.getColor(context, R.color.color_df3031));
                    holdText.praiseIcon.setImageResource(R.mipmap.icon_comment_zan_red);
                    getLayerComment(position).setIshasclick(true);
                } else {
                    holdText.praiseIcon.setImageResource(R.mipmap.icon_comment_zan_gray);
                    holdText.praiseCountText.setTextColor(Color.parseColor("#bbbbbb"));
                }
                // Final copies so the click listener can reach this row's views.
                final ImageView praiseIcon = holdText.praiseIcon;
                final CommentViewHolder holder = holdText;
                holdText.praiseIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The praise request is sent, and the icon, colour and count change
                        // locally, only on the first tap.
                        if (getLayerComment(position).isIshasclick()) {

                        } else {
                            // praiseComment runs before the local flags change, so it snapshots
                            // the unpraised state it restores if the request fails. For example, a
                            // count of 5 becomes 6 here and goes back to 5 on failure.
                            praiseComment(getLayerComment(position), praiseIcon);
                            holder.praiseCountText.setTextColor(ContextCompat.getColor(context, R.color.color_df3031));
                            praiseIcon.setImageResource(R.mipmap.icon_comment_zan_red);
                            praiseIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.trans_click_a_like));

                            getLayerComment(position).setIshasclick(true);
                            getLayerComment(position).setIsPraised(1);
                            getLayerComment(position).setZambiaCount(getLayerComment(position).getZambiaCount() + 1);
                            // Rebinds every row so the new count and colours are drawn from the
                            // updated comment.
                            notifyDataSetChanged();
                        }
                    }
                });


                // 展开收起判断
                int width = holdText.detailText.getWidth() == 0 ? textWidth : holdText.detailText.getWidth();// 获取当前textView的宽度，如果得不到则给他一个值
                // The expanded or collapsed state is kept on the LayerComment rather than the
                // view, so a recycled row restores it. An expanded comment passes 0 as the line
                // argument and any other comment passes 1.
                int maxlines = getLayerComment(position).ishasMore() ? 0 : 1;
                // Carriage returns and line feeds are removed from the detail before it is laid
                // out.
                holdText.detailText.updateText(getLayerComment(position).getDetail().replaceAll("\r|\n", ""), width, maxlines);
                // Each callback stores the new state on the comment and refreshes, so the next
                // getView redraws the row from that state.
                holdText.detailText.setExpandListener(new ExpandableTextView.OnExpandListener() {
                    @Override
                    public void onShrink(ExpandableTextView view) {//收起
                        getLayerComment(position).sethasMore(false);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onExpand(ExpandableTextView view) {//展开
                        getLayerComment(position).sethasMore(true);
                        notifyDataSetChanged();
                    }
                });
                break;
            case TYPE_MORE:
                holdMore.moreLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//展开时加载所有的评论

                        // openMore is set before the request. getCount and the view types switch
                        // to the full list at once, and switch back if loading fails.
                        mainComment.setOpenMore(true);
                        loadMoreComments();
                    }
                });
                break;
        }
        return finalView;
    }

    //加载更多
    private void loadMoreComments() {
        // Requests every layer comment of the main comment, sending its idx and the session token.
        // The request runs on an io thread, and the callbacks change the list and refresh the
        // adapter on the main thread.
        Map<String, Object> data = new HashMap<>();
        data.put("id", mainComment.getIdx());
        data.put("Token", UserManager.getInstance().getSessionId());
        RequestManager.getInstance(context)
                .getApiService().getOpenComments("https://cmswebv38.example/api/CommentApi/GetLayarList/", data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(context, new ResultCallback<OpenCommentsResult>() {
                    @Override
                    public void onSuccess(OpenCommentsResult jResult) {
                        if (jResult != null) {
                            // Only a successful, non-empty result replaces the list. Otherwise the
                            // list stays as it was, but the adapter still refreshes with openMore
                            // left set, so the whole current list is shown.
                            if (jResult.isStatus() && jResult.getData().size() > 0) {
                                layerComments.clear();
                                for (int i = 0; i < jResult.getData().size(); i++) {
                                    // Drops the first entry flagged isMostBottom 1. The break ends
                                    // the loop right after the removal, so no index is visited
                                    // after the list shifts. Any later flagged entries stay in the
                                    // list.
                                    if (jResult.getData().get(i).getIsMostBottom() == 1) {
                                        jResult.getData().remove(i);
                                        break;
                                    }
                                }
                                layerComments.addAll(jResult.getData());
                            }
                            CommentListAdapter.this.notifyDataSetChanged();
                        }
                    }

                    // On failure the main comment returns to the collapsed preview, so the
                    // "more" row can be tapped again.
                    @Override
                    protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
                        mainComment.setOpenMore(false);
                        CommentListAdapter.this.notifyDataSetChanged();
                    }
                }));
    }

    /**
     * Maps a row to a list index. While collapsed with more than three rows, row 3 reads index 2,
     * so rows 0 to 3 map to 0, 1, 2, 2. In every other case the row index is the list index, and
     * an out-of-range row throws from List.get.
     */
    public LayerComment getLayerComment(int position) {
        if (mainComment != null && !mainComment.isOpenMore()) {
            if (getCount() > MAX_PREVIEW_COUNT && position == MAX_PREVIEW_COUNT) {
                return layerComments.get(PREVIEW_LIMIT);
            } else {
                return layerComments.get(position);
            }
        } else {
            return layerComments.get(position);
        }
    }


    /**
     * Sends a praise for the comment. The ishasclick and isPraised values are captured on entry,
     * before the caller's optimistic update, so the failure path knows what to restore.
     */
    private void praiseComment(final LayerComment comment, ImageView praiseIcon) {
        final boolean wasClicked = comment.isIshasclick();
        final int wasPraised = comment.getIsPraised();
        UserManager userManager = UserManager.getInstance();
        Map<String, Object> data = new HashMap<>();
        data.put("TypeValue", 11);
        data.put("TypeIndex", comment.getIdx());
        data.put("UserIdx", userManager.getUserId());
        data.put("Token", userManager.getSessionId());
        data.put("DeviceKey", MiscUtils.getDeviceId(context));
        data.put("NewspaperGroupIdx", "8908");
        RequestManager.getInstance(context).getApiService().submitPraise("https://cmswebv38.example/api/Article/PostArticleZambia", data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(context, new ResultCallback<PraiseJsonResult>() {
                    @Override
                    public void onSuccess(PraiseJsonResult jResult) {
                        // A response with no message shows nothing. A successful response with a
                        // positive integral shows the integral toast; every other response shows
                        // the server message.
                        if (jResult != null && jResult.getMessage() != null && jResult.getMessage().length() > 0) {
                            if (jResult.Result) {
                                if (jResult.getIntegral() > 0) {
                                    ToastUtil.makeIntegralToast(context, R.mipmap.icon_toast_xwdz, context.getString(R.string.news_highlights), jResult.getIntegral()).show();
                                } else {
                                    ToastUtil.makeText(context, jResult.Message).show();
                                }
                            } else {
                                ToastUtil.makeText(context, jResult.Message).show();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
                        // The rollback runs only if the comment was not clicked before this call
                        // and is marked clicked now, which means the tap's optimistic update is
                        // still in place.
                        if (!wasClicked && comment.isIshasclick()) {
                            comment.setIshasclick(false);
                            comment.setIsPraised(wasPraised);
                            comment.setZambiaCount(comment.getZambiaCount() - 1);
                            notifyDataSetChanged();
                        }
                    }
                }));
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnCommentClickListener(OnCommentClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Sets layerCount to 1 and empties the shared list, so getCount returns 0 until new data
     * arrives. setBigComment must have run first, because bigComment is used without a null check.
     * The adapter is not refreshed here.
     */
    public void resetComments() {
        bigComment.setLayerCount(1);
        layerComments.clear();
    }

    /**
     * Receives the tapped comment. It is never called for the current user's own comments.
     */
    public interface OnCommentClickListener {
        void onCommentClick(LayerComment layerComment);
    }
}
