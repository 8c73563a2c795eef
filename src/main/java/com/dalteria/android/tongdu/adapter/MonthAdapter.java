/*
 * Shows a given list of month strings, each labelled as that month's ranking, and reports the raw
 * string of a tapped row to the listener. The list is held as passed in and is never copied or
 * changed here.
 */
package com.dalteria.android.tongdu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalteria.android.R;

import java.util.List;

/**
 * 榜单月份选择（弹窗中的列表），点击回调所选月份（不带前导 0 的数字字符串）。
 */
public class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.Holder> {

    public interface OnMonthSelectListener {
        void onMonthSelect(String month);
    }

    private final Context context;
    private final List<String> months;
    /**
     * May be null; clicks then do nothing.
     */
    private final OnMonthSelectListener listener;

    public MonthAdapter(Context context, List<String> months, OnMonthSelectListener listener) {
        this.context = context;
        this.months = months;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_td_month, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Declared final so the click handler reports the month bound to this row.
        final String month = months.get(position);
        // Example: "3" shows as "3月榜单", and the listener still gets "3".
        holder.month.setText(month + "月榜单");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMonthSelect(month);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null month list yields zero rows, so binding never runs against it.
        return months == null ? 0 : months.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView month;

        Holder(View itemView) {
            super(itemView);
            month = (TextView) itemView.findViewById(R.id.tv_month);
        }
    }
}
