/*
 * Binds a list of BigComment entries to rows. Each row shows one main comment (avatar, nickname,
 * relative post time, like count and expandable text) above a nested reply list run by that row's
 * own CommentListAdapter. getView can move a reply into the main-comment slot, so it changes the
 * model the first time a row is bound. Taps on the main text or on a nested reply go to the one
 * OnCommentClickListener; a tap on the like icon updates the model at once and then sends a praise
 * request whose reply only produces a toast. Expand and like state live on the LayerComment
 * objects and are redrawn through notifyDataSetChanged, so recycled rows show them again.
 */
package com.dalteria.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.bean.news.BigComment;
import com.dalteria.android.bean.news.LayerComment;
import com.dalteria.android.bean.news.PraiseJsonResult;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.ImageLoader;
import com.dalteria.android.util.LogUtil;
import com.dalteria.android.util.MiscUtils;
import com.dalteria.android.util.ScreenUtil;
import com.dalteria.android.util.DateUtils;
import com.dalteria.android.weiget.ExpandableTextView;
import com.dalteria.android.weiget.ListViewForScroll;
import com.dalteria.android.weiget.ToastUtil;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CommentAdapter2 extends BaseAdapter {
    private static final int TEXT_SIZE = 14;
    private static final int FLAG_SET = 1;
    private static final int MAX_LINES = 3;

    public static final int SIZE_LIMIT = 42;
    private final LayoutInflater inflater;
    private final String logTag = "SimpleAdapter";


    private List<BigComment> comments;
    private Context context;
    /**
     * Pixel width handed to every nested CommentListAdapter: the screen width minus 125dp,
     * computed once. For example, a 1080px screen at density 3 gives 1080 - 375 = 705.
     */
    private int textWidth;

    private SharedPreferences prefs;
    private String placeholder;
    private OnCommentClickListener listener;

    public CommentAdapter2(List<BigComment> comments, Context context) {
        this.comments = comments;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The context is cast to Activity, so passing any other Context throws ClassCastException
        // here.
        textWidth = ScreenUtil.getScreenWidth((Activity) context) - ScreenUtil.dip2px(context, 125);
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Backs getItem and throws IndexOutOfBoundsException for a position outside the list.
     */
    public BigComment getComment(int position) {
        return comments.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        // A fresh row inflates its views and builds its nested reply adapter once. The holder is
        // kept in the view tag, so a recycled row reuses the same nested adapter and only points
        // it at a new BigComment below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list, null);
            holder = new CommentViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.tupian_pinlun);
            holder.nickname = (TextView) convertView.findViewById(R.id.nicheng_text);
            holder.likeIcon = (ImageView) convertView.findViewById(R.id.dian_zanimg);
            holder.likeCount = (TextView) convertView.findViewById(R.id.pinlun_shutext);
            holder.postTime = (TextView) convertView.findViewById(R.id.postime_pinlun);
            holder.detailText = (ExpandableTextView) convertView.findViewById(R.id.pinlun_detail);
            holder.layerList = (ListViewForScroll) convertView.findViewById(R.id.list_for_scroll);
            //内嵌评论列表
            holder.layerAdapter = new CommentListAdapter(context, textWidth);
            holder.layerList.setAdapter(holder.layerAdapter);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        final BigComment bigComment = getComment(position);
        //没有主评论时，取 IsMostBottom 为 1 的评论作为主评论
        if (bigComment.getMainComment() == null && bigComment.getLayerCommentList() != null) {
            for (int i = 0; i < bigComment.getLayerCommentList().size(); i++) {
                if (((LayerComment) bigComment.getLayerCommentList().get(i)).getIsMostBottom() == 1) {
                    bigComment.setMainComment((LayerComment) bigComment.getLayerCommentList().get(i));
                    bigComment.getLayerCommentList().remove(i);
                    break;
                }
            }
        }
        if (bigComment.getMainComment() != null) {
            String headImg = bigComment.getMainComment().getHeadImg();
            // Relative avatar paths get a fixed media host prepended. Anything starting with
            // "http" (which covers https too) is used as is, and null goes to ImageLoader
            // unchanged.
            if (headImg != null && !headImg.startsWith("http")) {
                headImg = "https://media.example" + headImg;
            }
            ImageLoader.loadImage(headImg, holder.avatar, R.mipmap.touxiang, 1, true);
            // Before layout the view reports width 0, so the screen width minus 85dp is used
            // instead. For example, 1080 - 255 = 825 at density 3.
            int width = holder.detailText.getWidth();
            if (width == 0) {
                width = ScreenUtil.getScreenWidth((Activity) context) - ScreenUtil.dip2px(context, 85);
            }
            // onExpand sets hasMore to false, which yields flag 1 on the next bind; onCollapse
            // sets it to true, which yields 0. This lets a recycled row restore the state the user
            // chose. Carriage returns and newlines are removed from the text before measuring.
            int collapsedFlag = !bigComment.getMainComment().ishasMore() ? 1 : 0;
            holder.detailText.setContent(bigComment.getMainComment().getDetail().replaceAll("\r|\n", ""), width, collapsedFlag);
            LogUtil.d("debug-width", "width=" + width);
            // The listener is replaced on every bind so that it acts on the BigComment now shown
            // in this row, not the one from an earlier position.
            holder.detailText.setExpandListener(new ExpandableTextView.ExpandListener() {
                @Override
                public void onExpand(ExpandableTextView view) {
                    bigComment.getMainComment().sethasMore(false);
                    notifyDataSetChanged();
                }

                @Override
                public void onCollapse(ExpandableTextView view) {
                    bigComment.getMainComment().sethasMore(true);
                    notifyDataSetChanged();
                }
            });
            String userName = bigComment.getMainComment().getUserName();
            holder.nickname.setText(userName);

            String postTime = bigComment.getMainComment().getPostDate();
            try {
                // An empty relative-time string hides the time view. A ParseException falls back
                // to showing the raw post date.
                if (!"".equals(DateUtils.formatRelativeTime(postTime)) && DateUtils.formatRelativeTime(postTime).length() > 0) {
                    holder.postTime.setText(DateUtils.formatRelativeTime(postTime));
                    holder.postTime.setVisibility(View.VISIBLE);
                } else {
                    holder.postTime.setVisibility(View.GONE);
                }
            } catch (ParseException e) {
                holder.postTime.setText(postTime);
                holder.postTime.setVisibility(View.VISIBLE);
            }
            //设置赞的数量
            holder.likeCount.setText(bigComment.getMainComment().getZambiaCount() + "");

            //已经点赞的样式
            if (1 == bigComment.getMainComment().getIsPraised()) {
                holder.likeIcon.setImageResource(R.mipmap.icon_comment_zan_red);
                holder.likeCount.setTextColor(ContextCompat.getColor(context, R.color.color_df3031));
                bigComment.getMainComment().setIshasclick(true);
            } else {
                //没有点赞的样式
                holder.likeIcon.setImageResource(R.mipmap.icon_comment_zan_gray);
                holder.likeCount.setTextColor(Color.parseColor("#bbbbbb"));
            }
            // A final copy of the holder so the anonymous click listener can capture it.
            final CommentViewHolder viewHolder = holder;
            holder.likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each comment can be liked once per model lifetime. The red icon, the
                    // animation and the count + 1 are applied before the request finishes, and
                    // onFailure leaves those changes in place.
                    if (bigComment.getMainComment().isIshasclick()) {
                        return;
                    }
                    praiseComment(bigComment.getMainComment(), viewHolder.likeIcon);
                    viewHolder.likeCount.setTextColor(ContextCompat.getColor(context, R.color.color_df3031));
                    viewHolder.likeIcon.setImageResource(R.mipmap.icon_comment_zan_red);
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.trans_click_a_like);
                    viewHolder.likeIcon.startAnimation(animation);
                    bigComment.getMainComment().setIshasclick(true);
                    bigComment.getMainComment().setIsPraised(1);
                    bigComment.getMainComment().setZambiaCount(bigComment.getMainComment().getZambiaCount() + 1);
                    notifyDataSetChanged();
                }
            });
            //主评论被点击
            holder.detailText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击自己的评论不会有回复...
                    if (bigComment.getMainComment().getUserIdx() == (int) UserManager.getInstance().getUserId()) {
                        return;
                    }
                    // listener is read at click time, so a listener set after binding still
                    // receives the event.
                    if (listener != null) {
                        int id = bigComment.getMainComment().getIdx();
                        System.out.print("simpleadapter---id" + id);
                        listener.onCommentClick(bigComment.getMainComment());
                    }
                }
            });

        }
        //内嵌评论列表项
        if (bigComment.getLayerCommentList() == null || bigComment.getLayerCommentList().size() <= 0) {
            holder.layerList.setVisibility(View.GONE);
        } else {
            holder.layerList.setVisibility(View.VISIBLE);
            holder.layerAdapter.setListView(holder.layerList);
            holder.layerAdapter.setBigComment(bigComment);
            holder.layerAdapter.setOnCommentClickListener(new CommentListAdapter.OnCommentClickListener() {
                @Override
                public void onCommentClick(LayerComment reply) {
                    if (listener != null) {
                        listener.onCommentClick(reply);
                    }
                }
            });
            holder.layerAdapter.notifyDataSetChanged();
        }
        return convertView;
    }

    class CommentViewHolder {
        public ImageView avatar;          //头像
        public TextView nickname;         //昵称
        public ImageView likeIcon;        //赞图标
        public TextView likeCount;        //赞数量
        public TextView postTime;         //发表时间
        public ExpandableTextView detailText;//主评论内容
        ListViewForScroll layerList;
        CommentListAdapter layerAdapter;
        BigComment comment;
    }

    /**
     * Measures the pixel width of text at the given size with a fresh TextPaint each call.
     */
    public float measureText(String text, float textSize) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        return paint.measureText(text);
    }

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.listener = listener;
    }


    /**
     * Receives both main comments and nested replies, since both are LayerComment objects.
     */
    public interface OnCommentClickListener {
        void onCommentClick(LayerComment comment);
    }

    /**
     * 点赞请求
     */
    private void praiseComment(final LayerComment reply, final ImageView iv) {
        // Request body: the comment idx as TypeIndex, the current user id, the session token and
        // the device id, plus two fixed values sent as they are.
        Map<String, Object> map = new HashMap<>();
        map.put("TypeValue", 11);
        map.put("TypeIndex", reply.getIdx());
        map.put("UserIdx", UserManager.getInstance().getUserId());
        map.put("Token", UserManager.getInstance().getSessionId());
        map.put("DeviceKey", MiscUtils.getDeviceId(context));
        map.put("NewspaperGroupIdx", "8908");

        // The request runs on the io scheduler and the callback runs on the Android main thread,
        // so the toasts below can touch the UI.
        RequestManager.getInstance(context)
                .getApiService().submitPraise("https://api.example/api/Article/PostArticleZambia", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(context, new ResultCallback<PraiseJsonResult>() {
                    @Override
                    protected void onFailure(Throwable e, boolean isNet) throws Exception {
                    }

                    @Override
                    public void onSuccess(PraiseJsonResult result) {
                        // A null result, or one with a null or empty message, is dropped without
                        // any toast, even when Result is true.
                        if (result == null || result.getMessage() == null || result.getMessage().length() <= 0)
                            return;
                        // On success, a positive integral shows the integral toast; otherwise, and
                        // on failure, the server message is shown.
                        if (result.Result) {
                            if (result.getIntegral() > 0) {
                                ToastUtil.makeIntegralToast(context, R.mipmap.icon_toast_xwdz
                                        , context.getString(R.string.news_highlights), result.getIntegral()).show();
                            } else {
                                ToastUtil.makeText(context, result.Message).show();
                            }
                        } else {
                            ToastUtil.makeText(context, result.Message).show();
                        }
                    }
                }
                ));
    }


}
