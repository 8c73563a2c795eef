/*
 * Lists the subscription accounts of one category with icon, name, description and a follow
 * button. Two click targets share one listener and are told apart by the action code: the button
 * asks to toggle following, and the row asks to open details. The adapter never changes an item's
 * follow state itself; the page has to update it and call setData again for the button to redraw.
 */
package com.dalteria.android.tongdu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.tongdu.bean.RightSubscribeListBean;
import com.dalteria.android.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类下的订阅号（右栏）。
 * 点"关注"按钮回调 onRight(id, 0, 要设成的关注状态)；点整行回调 onRight(id, 1, 当前关注状态)。
 */
public class RightListAdapter extends RecyclerView.Adapter<RightListAdapter.Holder> {

    public interface OnRightClickListener {
        /**
         * @param action   0 关注/取消关注，其它 打开详情
         * @param isFollow action 为 0 时是要设成的状态，否则是当前状态
         */
        void onRight(long id, int action, boolean isFollow);
    }

    private final Context context;
    private final OnRightClickListener listener;
    private final List<RightSubscribeListBean.ChildList> data = new ArrayList<>();

    public RightListAdapter(Context context, OnRightClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Copies the entries into the adapter's own list; null leaves the list empty.
     */
    public void setData(List<RightSubscribeListBean.ChildList> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_td_right, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final RightSubscribeListBean.ChildList item = data.get(position);
        ImageLoader.loadImage(item.getImageUrl(), holder.icon, R.mipmap.default_image_circle, 1, true);
        holder.name.setText(item.getName());
        holder.desc.setText(item.getDescription());
        // The button style follows isFollow: a followed item shows the followed text and muted
        // colours, otherwise the follow text and active colours.
        if (item.isFollow()) {
            holder.follow.setText(R.string.tongdu_has_follow);
            holder.follow.setTextColor(Color.parseColor("#999999"));
            holder.follow.setBackgroundColor(Color.parseColor("#eeeeee"));
        } else {
            holder.follow.setText(R.string.attention);
            holder.follow.setTextColor(Color.WHITE);
            holder.follow.setBackgroundColor(Color.parseColor("#df3031"));
        }
        // Listeners are set on every bind because holders are recycled across items; item is the
        // one bound now.
        holder.follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the target state: a followed item sends onRight(id, 0, false), and an
                    // unfollowed one sends true.
                    listener.onRight(item.getId(), 0, !item.isFollow());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the current state unchanged with action 1, so the receiver knows
                    // whether the opened account is already followed.
                    listener.onRight(item.getId(), 1, item.isFollow());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView desc;
        TextView follow;

        Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_right_icon);
            name = (TextView) itemView.findViewById(R.id.tv_right_name);
            desc = (TextView) itemView.findViewById(R.id.tv_right_desc);
            follow = (TextView) itemView.findViewById(R.id.tv_right_follow);
        }
    }
}
