/*
 * Shows one page of recommended subscription accounts as an icon-and-name grid, slicing the shared
 * list by page index and page size. Cells reuse ClassifyAdapter's ViewHolder, and a click starts
 * YingtanZWHActivity for that account through the hosting activity, so the result returns to that
 * activity.
 */
package com.dalteria.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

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
        // A null list counts as empty instead of failing.
        if (recommends == null) {
            return 0;
        }
        // Example: with 10 items and pageSize 8, page 1 has start 8 and end min(16, 10) = 10,
        // giving 2 cells; page 2 has start 16 and end 10, which Math.max clamps to 0.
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
        // A new cell is built by ClassifyAdapter.ViewHolder with the activity and a size argument
        // of 48; a recycled cell must carry that holder in its tag for the else branch to cast it.
        ClassifyAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new ClassifyAdapter.ViewHolder(activity, 48);
            convertView = holder.cell;
        } else {
            holder = (ClassifyAdapter.ViewHolder) convertView.getTag();
        }
        final RecommSubBean.DataBean.ViewClasssBean item = getItem(position);
        holder.name.setText(item.getName());
        // The circular default image serves both while loading and when loading fails, so a
        // recycled cell never keeps another account's icon.
        Glide.with(activity).load(item.getImageUrl()).placeholder(R.mipmap.default_image_circle)
                .error(R.mipmap.default_image_circle).into(holder.icon);
        // The click listener is reset on each bind so that a recycled cell opens the account it
        // now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, YingtanZWHActivity.class);
                Bundle bundle = new Bundle();
                // The account's Idx is narrowed to int for the SERVICEID extra, and its type value
                // is passed as a string.
                bundle.putInt("SERVICEID", (int) item.getIdx());
                bundle.putString("EXTRA_ALBUM_INDEX", item.getTypeValue() + "");
                bundle.putBoolean("ISFOLLOW", false);
                intent.putExtras(bundle);
                // Starts the activity for a result with request code 123 on the hosting activity,
                // so that activity's onActivityResult receives the outcome.
                activity.startActivityForResult(intent, 123);
            }
        });
        return convertView;
    }
}
