/*
 * Shows a list of help requests. Each row has a title, an image, the activity type, an optional
 * time and a claim-status badge. The constructor's list is read directly, so the caller changes
 * that list and then calls notifyDataSetChanged to refresh. Rows are recycled through a ViewHolder
 * kept in each view's tag.
 */
package com.dalteria.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.bean.volunteer.NeedHelp;
import com.dalteria.android.util.ImageLoader;

import java.util.List;

public class NeedHelpAdapter extends BaseAdapter {
    /**
     * The constructor keeps this reference as given, and a null list makes getCount throw.
     */
    private List<NeedHelp.Needhelpbean> helpItems;
    private Context context;

    public NeedHelpAdapter(Context context, List<NeedHelp.Needhelpbean> helpItems) {
        this.context = context;
        this.helpItems = helpItems;
    }

    @Override
    public int getCount() {
        return helpItems.size();
    }

    @Override
    public Object getItem(int position) {
        return helpItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    class ViewHolder {
        TextView tv_state;
        TextView tv_time;
        TextView tv_contact;
        TextView tv_volunteer;
        ImageView iv_pic;
        ImageView iv_clock;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated against the parent without attaching, so the row layout's layout_*
            // attributes are applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.volunteer_item, parent, false);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.iv_clock = (ImageView) convertView.findViewById(R.id.iv_clock);
            holder.tv_volunteer= (TextView) convertView.findViewById(R.id.tv_volunteer_text);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_state=(TextView)convertView.findViewById(R.id.iv_state);
            holder.tv_contact=(TextView)convertView.findViewById(R.id.tv_contact);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        holder.tv_volunteer.setText(helpItems.get(position).getTitle());

        // Rows whose activity type equals this fixed string hide the time and the clock icon;
        // INVISIBLE keeps their space. Any other type shows the time. Both branches set
        // visibility, because a recycled row may carry the other state.
        if ("个人求助".equals(helpItems.get(position).getActivityType())) {
            holder.tv_time.setVisibility(View.INVISIBLE);
            holder.iv_clock.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_time.setVisibility(View.VISIBLE);
            holder.iv_clock.setVisibility(View.VISIBLE);
            holder.tv_time.setText(helpItems.get(position).getActivityTime());

        }
       // The activity type is also the text of the contact field.
       holder.tv_contact.setText(helpItems.get(position).getActivityType());


        ImageLoader.loadImage(helpItems.get(position).getImageSrc(), holder.iv_pic, R.mipmap.default_image,0,true);
        // Each of the three known status strings sets the badge text, colour and background. Any
        // other status leaves the badge as the view already had it.
        if("部分认领".equals(helpItems.get(position).getStatus())){
            holder.tv_state.setText("部分认领");
            holder.tv_state.setTextColor(Color.parseColor("#428EFF"));
            holder.tv_state.setBackgroundResource(R.drawable.volunteer_selectoring);
        }else if("未认领".equals(helpItems.get(position).getStatus())){
            holder.tv_state.setText("未认领");
            holder.tv_state.setTextColor(Color.parseColor("#DF3031"));
            holder.tv_state.setBackgroundResource(R.drawable.volunteer_selector);
        }else if("已认领".equals(helpItems.get(position).getStatus())){
            holder.tv_state.setText("已认领");
            holder.tv_state.setTextColor(Color.parseColor("#999999"));
            holder.tv_state.setBackgroundResource(R.drawable.volunteer_selectored);
        }
        return convertView;
    }


}
