/*
 * Lists categories for the left column and keeps a single selection through each item's checked
 * flag. A row click marks only that row checked and clears every other one. It then redraws all
 * rows and tells the listener the position, so the page can react to the new selection.
 */
package com.dalteria.android.tongdu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.tongdu.bean.LeftSubscribeListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅号分类（左栏）。选中项以主题色显示；点击切换选中并回调 onLeft。
 */
public class LeftListAdapter extends RecyclerView.Adapter<LeftListAdapter.Holder> {

    public interface OnLeftSelectListener {
        void onLeft(int position);
    }

    private final Context context;
    /**
     * Must be a colour string Color.parseColor accepts; otherwise binding a checked row throws.
     */
    private final String themeColor;
    private final OnLeftSelectListener listener;
    private List<LeftSubscribeListBean.ParentList> data = new ArrayList<>();

    public LeftListAdapter(Context context, String themeColor, OnLeftSelectListener listener) {
        this.context = context;
        this.themeColor = themeColor;
        this.listener = listener;
    }

    public void setData(List<LeftSubscribeListBean.ParentList> list) {
        // Keeps the caller's list itself, not a copy, so the checked flags set on click are
        // written into the caller's objects.
        this.data = list == null ? new ArrayList<LeftSubscribeListBean.ParentList>() : list;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_td_left, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        LeftSubscribeListBean.ParentList item = data.get(position);
        // A missing article type shows as an empty name rather than failing.
        String name = item.getServiceArticleType() == null ? "" : item.getServiceArticleType().getName();
        holder.name.setText(name);
        if (item.isChecked()) {
            holder.name.setTextColor(Color.parseColor(themeColor));
            holder.itemView.setBackgroundColor(Color.WHITE);
        } else {
            holder.name.setTextColor(Color.parseColor("#333333"));
            holder.itemView.setBackgroundColor(Color.parseColor("#f5f5f5"));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured at bind time; the loop leaves exactly one item
                // checked when that position is in range.
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setChecked(i == position);
                }
                notifyDataSetChanged();
                // The listener is optional; the selection still changes without one.
                if (listener != null) {
                    listener.onLeft(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView name;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_left_name);
        }
    }
}
