/*
 * Describes the two post types, interactions and reports, so that the list pages can share one
 * code path. Each constant supplies its ID and like accessors, its like URL, its detail type and
 * its own adapter class. The shared code builds the detail intent and handles likes, posting a
 * like and then updating the item, icon and count in place. The wire methods route each adapter's
 * row, content, comment and like callbacks to an Actions object, and actions() gives one that
 * works from an Activity.
 */
package com.dalteria.android.fragment.interaction;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.activity.interaction.InteractionDetailActivity;
import com.dalteria.android.adapter.InteractionAdapter;
import com.dalteria.android.adapter.InteractionAdapter2;
import com.dalteria.android.bean.mine.ItemsBean;
import com.dalteria.android.bean.mine.ReportItemsBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 互动帖子和爆料两种条目：打开详情、点赞（成功后就地改图标和数目），
 * 以及把两个列表适配器的点击、评论、点赞接到 {@link Actions} 上。
 * 互动、爆料列表页和“我的互动”“我的爆料”共用。
 */
public abstract class PostKind<T> {
    /**
     * Interaction items: the ID comes from getInteractionID, likes go to INTERACTION_LIKE, and the
     * adapter takes mine as a boolean.
     */
    public static final PostKind<ItemsBean> INTERACTION = new PostKind<ItemsBean>(
            InteractionDetailActivity.TYPE_INTERACTION, InteractionApi.INTERACTION_LIKE) {
        @Override
        int id(ItemsBean item) {
            return item.getInteractionID();
        }

        @Override
        boolean isLiked(ItemsBean item) {
            return item.isGiveLiked();
        }

        @Override
        int likeQty(ItemsBean item) {
            return item.getGiveLikeQty();
        }

        @Override
        void setLike(ItemsBean item, boolean liked, int qty) {
            item.setGiveLiked(liked);
            item.setGiveLikeQty(qty);
        }

        @Override
        public RecyclerView.Adapter<?> newAdapter(Activity activity, List<ItemsBean> items, boolean mine, Actions actions) {
            InteractionAdapter2 adapter = new InteractionAdapter2(activity, items, mine);
            wire(adapter, actions);
            return adapter;
        }

        // The adapter passed in must come from this kind's newAdapter; any other type fails the
        // cast.
        @Override
        public void pauseVideo(RecyclerView.Adapter<?> adapter) {
            ((InteractionAdapter2) adapter).pauseVideo();
        }

        @Override
        public void stopVideo(RecyclerView.Adapter<?> adapter) {
            ((InteractionAdapter2) adapter).stopVideo();
        }
    };

    /**
     * Report items differ only in the ID getter, the like URL and the adapter, which takes mine as
     * "1" or "0".
     */
    public static final PostKind<ReportItemsBean> REPORT = new PostKind<ReportItemsBean>(
            InteractionDetailActivity.TYPE_REPORT, InteractionApi.REPORT_LIKE) {
        @Override
        int id(ReportItemsBean item) {
            return item.getReportID();
        }

        @Override
        boolean isLiked(ReportItemsBean item) {
            return item.isGiveLiked();
        }

        @Override
        int likeQty(ReportItemsBean item) {
            return item.getGiveLikeQty();
        }

        @Override
        void setLike(ReportItemsBean item, boolean liked, int qty) {
            item.setGiveLiked(liked);
            item.setGiveLikeQty(qty);
        }

        @Override
        public RecyclerView.Adapter<?> newAdapter(Activity activity, List<ReportItemsBean> items, boolean mine, Actions actions) {
            InteractionAdapter adapter = new InteractionAdapter(activity, items, mine ? "1" : "0");
            wire(adapter, actions);
            return adapter;
        }

        @Override
        public void pauseVideo(RecyclerView.Adapter<?> adapter) {
            ((InteractionAdapter) adapter).pauseVideo();
        }

        @Override
        public void stopVideo(RecyclerView.Adapter<?> adapter) {
            ((InteractionAdapter) adapter).stopVideo();
        }
    };

    /** 列表里一条被点开或被点赞 */
    public interface Actions {
        /**
         * position indexes the list the adapter shows; detailIntent and like both ignore positions
         * outside it.
         */
        void openDetail(int position);

        /**
         * isGiveLike is the item's current liked state as the adapter shows it; like() sends and
         * stores its opposite.
         */
        void like(int position, ImageView imageView, TextView textView, boolean isGiveLike);
    }

    private final String detailType;
    private final String likeUrl;

    /**
     * Private, so the only kinds are the two constants declared in this class.
     */
    private PostKind(String detailType, String likeUrl) {
        this.detailType = detailType;
        this.likeUrl = likeUrl;
    }

    /**
     * These four accessors let the shared like() read and update either bean type.
     */
    abstract int id(T item);

    abstract boolean isLiked(T item);

    abstract int likeQty(T item);

    abstract void setLike(T item, boolean liked, int qty);

    /** 这种条目的列表适配器，点击、评论、点赞接到 actions；mine 为“我的”列表（带审核状态） */
    public abstract RecyclerView.Adapter<?> newAdapter(Activity activity, List<T> items, boolean mine, Actions actions);

    public abstract void pauseVideo(RecyclerView.Adapter<?> adapter);

    public abstract void stopVideo(RecyclerView.Adapter<?> adapter);

    /** 第 position 条的详情页；position 不在列表里时 null */
    public Intent detailIntent(Context context, List<T> items, int position) {
        // Callers must check for null, since an out-of-range position gives no intent.
        if (position < 0 || position >= items.size()) {
            return null;
        }
        Intent intent = new Intent(context, InteractionDetailActivity.class);
        intent.putExtra(InteractionDetailActivity.EXTRA_TYPE, detailType);
        // The detail screen receives only the kind and the ID, not the item itself.
        intent.putExtra(InteractionDetailActivity.EXTRA_ID, id(items.get(position)));
        return intent;
    }

    /** 点赞或取消；成功后改条目和图标、数目，失败时 toastFailure 才提示服务器的话 */
    public void like(final Context context, List<T> items, int position, final ImageView imageView, final TextView textView,
                     final boolean isGiveLike, final boolean toastFailure) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        final T item = items.get(position);
        Map<String, Object> fields = new HashMap<>();
        // A tap asks for the opposite of the current state, so tapping an item that is already
        // liked sends GiveLike false.
        fields.put("GiveLike", !isGiveLike);
        InteractionApi.post(context, likeUrl, id(item), fields, new InteractionApi.Done() {
            @Override
            public void onDone(boolean ok, String message) {
                // On failure the item and its views are left as they were.
                if (!ok) {
                    if (toastFailure) {
                        InteractionApi.toast(context, message);
                    }
                    return;
                }
                // Example: a liked item with 5 likes and isGiveLike true sends false, then is
                // stored as not liked with 4. Math.max keeps the count from going below 0.
                setLike(item, !isGiveLike, Math.max(0, likeQty(item) + (isGiveLike ? -1 : 1)));
                // The icon and count are read back from the item after the update, so the views
                // match the stored data.
                imageView.setImageResource(isLiked(item) ? R.mipmap.zan_yellow : R.mipmap.zan_hz);
                textView.setText(String.valueOf(likeQty(item)));
            }
        });
    }

    /** 互动列表适配器：点条目、点正文、点评论都打开详情，点赞交给 actions */
    static void wire(InteractionAdapter2 adapter, final Actions actions) {
        // Row, action and comment taps all go to openDetail; only the like callback does anything
        // else.
        adapter.setItemClickListener(new InteractionAdapter2.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                actions.openDetail(position);
            }
        });
        adapter.setActionListener(new InteractionAdapter2.ActionListener() {
            @Override
            public void onAction(int position) {
                actions.openDetail(position);
            }
        });
        adapter.setCommentListener(new InteractionAdapter2.CommentListener() {
            @Override
            public void onComment(int position) {
                actions.openDetail(position);
            }
        });
        adapter.setZanListener(new InteractionAdapter2.ZanListener() {
            @Override
            public void onZan(int position, ImageView imageView, TextView textView, boolean isGiveLike) {
                actions.like(position, imageView, textView, isGiveLike);
            }
        });
    }

    /** 爆料列表适配器：同上 */
    static void wire(InteractionAdapter adapter, final Actions actions) {
        // Row, content and comment taps open the detail, and likes go to actions, as in the
        // interaction adapter.
        adapter.setItemClickListener(new InteractionAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                actions.openDetail(position);
            }
        });
        adapter.setContentClickListener(new InteractionAdapter.ContentClickListener() {
            @Override
            public void onContentClick(int position) {
                actions.openDetail(position);
            }
        });
        adapter.setCommentListener(new InteractionAdapter.CommentListener() {
            @Override
            public void onCommentClick(int position) {
                actions.openDetail(position);
            }
        });
        adapter.setLikeListener(new InteractionAdapter.LikeListener() {
            @Override
            public void onLike(int position, ImageView imageView, TextView textView, boolean isGiveLike) {
                actions.like(position, imageView, textView, isGiveLike);
            }
        });
    }

    /** 活动页里的列表：详情用 activity 打开，点赞失败不提示 */
    public Actions actions(final Activity activity, final List<T> items) {
        // Here failed likes show no toast, because toastFailure is passed as false.
        return new Actions() {
            @Override
            public void openDetail(int position) {
                // A null intent for an out-of-range position means the tap is ignored.
                Intent intent = detailIntent(activity, items, position);
                if (intent != null) {
                    activity.startActivity(intent);
                }
            }

            @Override
            public void like(int position, ImageView imageView, TextView textView, boolean isGiveLike) {
                PostKind.this.like(activity, items, position, imageView, textView, isGiveLike, false);
            }
        };
    }
}
