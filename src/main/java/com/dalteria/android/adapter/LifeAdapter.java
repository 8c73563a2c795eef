/*
 * Shows a list of YingtanLifeResult.Model items, each with an image, a title, a flag text and an
 * optional status badge. Rows are recycled through a ViewHolder in the view tag. Each bind
 * rewrites the fields it uses, so a reused row shows the new item.
 */
package com.dalteria.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.yintan.result.YingtanLifeResult;
import com.dalteria.android.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LifeAdapter extends BaseAdapter {
    private Context context;
    private List<YingtanLifeResult.Model> items = new ArrayList<>();

    public LifeAdapter(Context context, List<YingtanLifeResult.Model> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.yingtan_item_life_cnxh, null);
            holder.imageView = (ImageView) view.findViewById(R.id.item_img);
            holder.timeView = (TextView) view.findViewById(R.id.item_time);
            holder.titleView = (TextView) view.findViewById(R.id.item_title);
            holder.flagView = (TextView) view.findViewById(R.id.item_flag);
            holder.statusView = (TextView) view.findViewById(R.id.item_status);
            // The time field is hidden once, when the row is inflated, and stays hidden whenever
            // the row is reused.
            holder.timeView.setVisibility(View.GONE);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.flagView.setText(items.get(i).getIsCheckedText());
        holder.titleView.setText(items.get(i).getTitle());
        String url = items.get(i).getImage();
        // Relative image paths get a fixed host prefix, while anything starting with "http" is
        // used as is, and that includes https. The image string must not be null.
        if (!url.startsWith("http")) {
            url = "https://cmsv3.example" + url;
        }
        ImageLoader.loadImage(url,holder.imageView,R.mipmap.default_image,0,true);
        int isFreeDonation = items.get(i).getIsChecked();
        int isHaved = items.get(i).getIsPut();
        holder.statusView.setText(items.get(i).getIsPutText());
        // The status badge shows only when isChecked is 1. Then isPut 0 gives a fixed hex
        // background and isPut 1 gives the color_cccccc resource; other isPut values set no
        // background in this method.
        if (1 == isFreeDonation) {
            holder.statusView.setVisibility(View.VISIBLE);
            if (isHaved == 0) {
                holder.statusView.setBackgroundColor(Color.parseColor("#ff4200"));
            } else if (1 == isHaved) {
                holder.statusView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_cccccc));
            }
        } else {
            holder.statusView.setVisibility(View.GONE);
        }
        return view;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView timeView;
        TextView titleView;
        TextView flagView;
        TextView statusView;
    }
}
