/*
 * Feeds a ListView with heat-ranking entries from fourth place onward, while keeping the full list
 * so the page can draw the top three itself from getData(). setData replaces the entries and the
 * month mode together. The mode decides which flag of each entry marks its button as done, and
 * what the listener is told on click. Rows reuse a Holder stored in the view tag, and the click
 * handler is rebound on every getView because views are recycled.
 */
package com.dalteria.android.tongdu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.tongdu.bean.HeatListBean;
import com.dalteria.android.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 热度榜单第四名及以后的列表。前三名显示在领奖台上，所以列表从第 4 条开始，
 * 第 position 行对应 getData().get(position + 3)。
 * 本月榜单的按钮为"打榜"，历史月份为"关注"。
 */
public class HeatListAdapter extends BaseAdapter {

    /** 领奖台占用的条数 */
    private static final int PODIUM = 3;

    /**
     * Called only for entries whose button is not yet done; isHeat equals the adapter's current
     * month mode.
     */
    public interface OnHeatListListener {
        /**
         * @param isHeat true 打榜，false 关注
         */
        void onHeatList(HeatListBean.DataBean bean, boolean isHeat);
    }

    private final Context context;
    private final List<HeatListBean.DataBean> data = new ArrayList<>();
    /**
     * When true, buttons use isHeat and vote; when false, they use isCollection and follow.
     */
    private boolean thisMonth = true;
    private OnHeatListListener listener;

    public HeatListAdapter(Context context) {
        this.context = context;
    }

    public void setOnHeatListListener(OnHeatListListener listener) {
        this.listener = listener;
    }

    public void setData(List<HeatListBean.DataBean> list, boolean thisMonth) {
        this.data.clear();
        if (list != null) {
            this.data.addAll(list);
        }
        this.thisMonth = thisMonth;
        notifyDataSetChanged();
    }

    /** 全部条目（含领奖台上的前三名） */
    public List<HeatListBean.DataBean> getData() {
        return data;
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: 10 entries give 7 rows; 3 or fewer give 0, never a negative count.
        return Math.max(0, data.size() - PODIUM);
    }

    @Override
    public HeatListBean.DataBean getItem(int position) {
        // Row 0 maps to data index 3.
        return data.get(position + PODIUM);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_td_heat_list, parent, false);
            holder = new Holder();
            holder.rank = (TextView) convertView.findViewById(R.id.tv_heat_rank);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_heat_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_heat_name);
            holder.value = (TextView) convertView.findViewById(R.id.tv_heat_value);
            holder.action = (TextView) convertView.findViewById(R.id.tv_heat_action);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final HeatListBean.DataBean bean = getItem(position);
        // The rank label is one-based and counts the podium, so row 0 shows 4.
        holder.rank.setText(String.valueOf(position + PODIUM + 1));
        ImageLoader.loadImage(bean.getImage(), holder.icon, R.mipmap.default_image_circle, 1, true);
        holder.name.setText(bean.getClassifyName());
        holder.value.setText(bean.getValue() + "热度");
        // done picks the flag matching the month mode, so a past-month entry that was voted for
        // but not followed still shows an active follow button.
        final boolean done = thisMonth ? bean.isHeat() : bean.isCollection();
        if (thisMonth) {
            holder.action.setText(done ? "已打榜" : "打榜");
        } else {
            holder.action.setText(done ? context.getString(R.string.tongdu_has_follow)
                    : context.getString(R.string.attention));
        }
        holder.action.setSelected(done);
        holder.action.setTextColor(done ? Color.parseColor("#999999") : Color.parseColor("#ffffff"));
        holder.action.setBackgroundColor(done ? Color.parseColor("#eeeeee") : Color.parseColor("#df3031"));
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on a done button are ignored. The adapter never flips the flag itself, so
                // the page must update the data and call setData to redraw.
                if (!done && listener != null) {
                    listener.onHeatList(bean, thisMonth);
                }
            }
        });
        return convertView;
    }

    private static class Holder {
        TextView rank;
        ImageView icon;
        TextView name;
        TextView value;
        TextView action;
    }
}
