/*
 * Lists volunteer help requests, each row showing status, creation time and content. The status
 * text picks one of three fixed color and background pairs. Any other status restores the text
 * colors and background captured when the row view was first inflated, so a recycled row does not
 * keep the previous row's styling. Tapping a row starts SeekHelpDetailActivity with the item's idx
 * as the "idx" extra.
 */
package com.dalteria.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.activity.volunteer.SeekHelpDetailActivity;
import com.dalteria.android.bean.volunteer.VolunteerSeekBean;

import java.util.List;

public class SeekHelpAdapter extends BaseAdapter {
    private List<VolunteerSeekBean.DataBeanX.DataBean> dataList;
    private Context context;

    /**
     * The Activity is kept as the context used for inflation and for startActivity in the row
     * click handler.
     */
    public SeekHelpAdapter(Activity activity, List<VolunteerSeekBean.DataBeanX.DataBean> dataList) {
        this.dataList = dataList;
        context = activity;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        View view ;
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_seekhelp, null);
            holder.layout = (LinearLayout) view.findViewById(R.id.ll_parent);
            holder.statusView = (TextView) view.findViewById(R.id.tv_statue);
            // The defaults are captured from the freshly inflated view, before any status styling
            // is applied to it.
            holder.defaultStatusColors = holder.statusView.getTextColors();
            holder.defaultStatusBackground = holder.statusView.getBackground();
            holder.timeView = (TextView) view.findViewById(R.id.tv_time);
            holder.contentView = (TextView) view.findViewById(R.id.tv_contact);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        if (dataList != null && dataList.size() != 0) {
            VolunteerSeekBean.DataBeanX.DataBean bean = dataList.get(position);
            if (bean != null) {
                String status = bean.getStatus();
                holder.statusView.setText(status);
                holder.timeView.setText(bean.getCreateDateTime());
                holder.contentView.setText(bean.getContent());
                // Status strings are matched exactly; each of the three known values sets its own
                // text color and background drawable.
                if ("已签发".equals(status)) {
                    holder.statusView.setTextColor(Color.parseColor("#428EFF"));
                    holder.statusView.setBackgroundResource(R.drawable.volunteer_selectoring);
                } else if ("已查阅".equals(status)) {
                    holder.statusView.setTextColor(Color.parseColor("#999999"));
                    holder.statusView.setBackgroundResource(R.drawable.volunteer_selectored);
                } else if ("待审核".equals(status)) {
                    holder.statusView.setTextColor(Color.parseColor("#DF3031"));
                    holder.statusView.setBackgroundResource(R.drawable.volunteer_selector);
                } else {
                    // Unknown statuses, including null, put back the saved defaults.
                    holder.statusView.setTextColor(holder.defaultStatusColors);
                    holder.statusView.setBackgroundDrawable(holder.defaultStatusBackground);
                }
            }
        }
        // The listener is rebound on each call and captures this position. It reads dataList at
        // tap time, so it opens whatever item sits at that index then.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VolunteerSeekBean.DataBeanX.DataBean bean =dataList.get(position);
                int idx = bean.getIdx();
                Intent intent=new Intent(context, SeekHelpDetailActivity.class);
                intent.putExtra("idx",idx);
                context.startActivity(intent);
            }
        });
        return view;
    }

    class ViewHolder {
        LinearLayout layout;
        TextView statusView;
        ColorStateList defaultStatusColors;
        Drawable defaultStatusBackground;
        TextView timeView;
        TextView contentView;
    }
}
