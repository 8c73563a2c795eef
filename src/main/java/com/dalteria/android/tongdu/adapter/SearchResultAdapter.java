/*
 * Shows search results with icon, name and a follow button. The follow button sends the id and the
 * opposite of the item's current state to one listener. A row tap sends the row's current adapter
 * position to a second, optional listener. A click never changes the state itself; only
 * updateFollow or setData changes how a button looks.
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
import com.dalteria.android.tongdu.bean.SearchBean;
import com.dalteria.android.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅号搜索结果。关注按钮回调 onSearchSubscribe(id, 要设成的状态)，整行点击回调 onItemClick。
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.Holder> {

    public interface OnSubscribeListener {
        /**
         * @param state true 关注，false 取消关注
         */
        void onSearchSubscribe(long id, boolean state);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final OnSubscribeListener subscribeListener;
    /**
     * Optional; row taps are ignored while it is unset.
     */
    private OnItemClickListener itemClickListener;
    /**
     * Holds the caller's list itself after setData, so updateFollow changes the caller's objects
     * too.
     */
    private List<SearchBean.DataBean> data = new ArrayList<>();

    public SearchResultAdapter(Context context, OnSubscribeListener subscribeListener) {
        this.context = context;
        this.subscribeListener = subscribeListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setData(List<SearchBean.DataBean> list) {
        this.data = list == null ? new ArrayList<SearchBean.DataBean>() : list;
        notifyDataSetChanged();
    }

    /** 关注状态改变后更新对应条目 */
    public void updateFollow(long id, boolean follow) {
        // Scans every entry: each one with a matching id is updated and redrawn, and no match
        // leaves everything as it is.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId() == id) {
                data.get(i).setFollow(follow);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_td_search_result, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final SearchBean.DataBean item = data.get(position);
        ImageLoader.loadImage(item.getImageUrl(), holder.icon, R.mipmap.default_image_circle, 1, true);
        holder.name.setText(item.getName());
        // The button look comes only from isFollow, so it is set on each bind for recycled
        // holders.
        if (item.isFollow()) {
            holder.follow.setText(R.string.tongdu_has_follow);
            holder.follow.setTextColor(Color.parseColor("#999999"));
            holder.follow.setBackgroundColor(Color.parseColor("#eeeeee"));
        } else {
            holder.follow.setText(R.string.attention);
            holder.follow.setTextColor(Color.WHITE);
            holder.follow.setBackgroundColor(Color.parseColor("#df3031"));
        }
        holder.follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subscribeListener != null) {
                    // Example: an unfollowed result sends (id, true), and the state shown stays
                    // until updateFollow runs.
                    subscribeListener.onSearchSubscribe(item.getId(), !item.isFollow());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time rather than bind time, so inserts or removals
                // since binding don't send a stale index. NO_POSITION, for a row being removed or
                // not yet laid out, is skipped.
                int pos = holder.getAdapterPosition();
                if (itemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(pos);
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
        TextView follow;

        Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_search_icon);
            name = (TextView) itemView.findViewById(R.id.tv_search_name);
            follow = (TextView) itemView.findViewById(R.id.tv_search_follow);
        }
    }
}
