package com.dalteria.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalteria.android.R;
import com.dalteria.android.activity.other.YingtanZWHActivity;
import com.dalteria.android.bean.subscribe.RecommSubBean;

import java.util.List;

/**
 * 推荐订阅号网格的一页：recommends 中第 pageIndex 页（每页 pageSize 个），图标 + 名称，点击打开该号。
 */
public class RecommendGridAdapter extends BaseAdapter {

    private Activity activity;
    private List<RecommSubBean.DataBean.ViewClasssBean> recommends;
    private int pageIndex;
    private int pageSize;

    public RecommendGridAdapter(Activity activity, List<RecommSubBean.DataBean.ViewClasssBean> recommends,
                                int pageIndex, int pageSize) {
        this.activity = activity;
        this.recommends = recommends;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        if (recommends == null) {
            return 0;
        }
        int start = pageIndex * pageSize;
        int end = Math.min(start + pageSize, recommends.size());
        return Math.max(0, end - start);
    }

    @Override
    public RecommSubBean.DataBean.ViewClasssBean getItem(int position) {
        return recommends.get(pageIndex * pageSize + position);
    }

    @Override
    public long getItemId(int position) {
        return pageIndex * pageSize + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            float density = activity.getResources().getDisplayMetrics().density;
            LinearLayout cell = new LinearLayout(activity);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = (int) (8 * density);
            cell.setPadding(padding, padding, padding, padding);
            cell.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            holder = new ViewHolder();
            holder.icon = new ImageView(activity);
            holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int size = (int) (48 * density);
            cell.addView(holder.icon, new LinearLayout.LayoutParams(size, size));
            holder.name = new TextView(activity);
            holder.name.setGravity(Gravity.CENTER);
            holder.name.setSingleLine(true);
            holder.name.setEllipsize(TextUtils.TruncateAt.END);
            holder.name.setTextSize(13);
            holder.name.setTextColor(0xff333333);
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            nameParams.topMargin = (int) (4 * density);
            cell.addView(holder.name, nameParams);
            convertView = cell;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RecommSubBean.DataBean.ViewClasssBean item = getItem(position);
        holder.name.setText(item.getName());
        Glide.with(activity).load(item.getImageUrl()).placeholder(R.mipmap.default_image_circle)
                .error(R.mipmap.default_image_circle).into(holder.icon);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, YingtanZWHActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("SERVICEID", (int) item.getIdx());
                bundle.putString("EXTRA_ALBUM_INDEX", item.getTypeValue() + "");
                bundle.putBoolean("ISFOLLOW", false);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 123);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
