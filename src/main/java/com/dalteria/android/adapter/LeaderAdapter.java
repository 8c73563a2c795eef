/*
 * Fills a list with one row per leader, showing the name, the job and an optional photo. The
 * caller's list is kept by reference and read on every getCount and getView call, so the list must
 * be non-null. Rows are recycled through a ViewHolder stored in each row's tag.
 */
package com.dalteria.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalteria.android.R;
import com.dalteria.android.bean.LeaderResult;

import java.util.List;

/**
 * 领导列表：头像、姓名、职务
 */
public class LeaderAdapter extends BaseAdapter {
    private Context context;
    private List<LeaderResult.Data.Model> leaders;

    public LeaderAdapter(Context context, List<LeaderResult.Data.Model> leaders) {
        this.context = context;
        this.leaders = leaders;
    }

    @Override
    public int getCount() {
        // Reads the list directly, so a null list fails here rather than showing an empty list.
        return leaders.size();
    }

    @Override
    public Object getItem(int position) {
        return leaders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates and looks up the child views only for a new row; a recycled row gets its holder
     * back from the tag set below.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Reuses a news item layout: the job is written into tv_sort and the name into
            // tv_title.
            convertView = View.inflate(context, R.layout.yingtan_item_main_news, null);
            holder = new ViewHolder();
            holder.photo = (ImageView) convertView.findViewById(R.id.item_icon);
            holder.job = (TextView) convertView.findViewById(R.id.tv_sort);
            holder.name = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LeaderResult.Data.Model model = leaders.get(position);
        holder.name.setText(model.getName());
        holder.job.setText(model.getJob());
        // Both branches set visibility because rows are recycled: a row that hid its photo for one
        // leader must show it again for the next leader who has an image URL.
        if (!TextUtils.isEmpty(model.getImageUrl())) {
            holder.photo.setVisibility(View.VISIBLE);
            Glide.with(context).load(model.getImageUrl()).placeholder(R.mipmap.default_image).into(holder.photo);
        } else {
            holder.photo.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView photo;
        TextView name;
        TextView job;
    }
}
