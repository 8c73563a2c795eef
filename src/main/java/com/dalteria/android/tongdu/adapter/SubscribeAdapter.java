/*
 * Lists subscribed accounts as icon and name in a RecyclerView, and reports a tapped row by its
 * adapter position so the page can look the item up in its own list. setData keeps the caller's
 * list rather than copying it, and null becomes an empty list.
 */
package com.dalteria.android.tongdu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.tongdu.bean.TDHeadlistBean;
import com.dalteria.android.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我订阅的同度号（RecyclerView 列表）：图标与名称，点击回调位置。
 */
public class SubscribeAdapter extends RecyclerView.Adapter<SubscribeAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    /**
     * Optional and may be set at any time; taps before it is set do nothing.
     */
    private OnItemClickListener listener;
    private List<TDHeadlistBean.DataBean.ViewClasssBean> data = new ArrayList<>();

    public SubscribeAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<TDHeadlistBean.DataBean.ViewClasssBean> list) {
        this.data = list == null ? new ArrayList<TDHeadlistBean.DataBean.ViewClasssBean>() : list;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_td_subscribe, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        TDHeadlistBean.DataBean.ViewClasssBean item = data.get(position);
        // The image and name are rebound each time, since holders are reused for different items.
        ImageLoader.loadImage(item.getImageUrl(), holder.icon, R.mipmap.default_image_circle, 1, true);
        holder.name.setText(item.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so rows moved or removed since binding
                // report the right index. NO_POSITION, while a row is being removed or before
                // layout, is dropped.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && listener != null) {
                    listener.onItemClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Follows the caller's list, so changes made there need setData or a notify call before
        // they show.
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_sub_icon);
            name = (TextView) itemView.findViewById(R.id.tv_sub_name);
        }
    }
}
