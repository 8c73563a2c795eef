/*
 * Fills the county and city picker grid with one plain TextView per region, built in code with no
 * layout file. Each bind compares the region code against the addCode currently stored in
 * UserManager's location info, so after that code changes, notifyDataSetChanged is enough to move
 * the highlight. A null region list shows an empty grid.
 */
package com.dalteria.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalteria.android.UserManager;
import com.dalteria.android.bean.city.CityBean;

import java.util.List;

/**
 * 县市选择网格：每格一个区划名称，当前选中的区划（UserManager 中的 addCode）高亮。
 */
public class RegionAdapter extends BaseAdapter {

    private Context context;
    private List<CityBean.RegionsBean> regions;

    public RegionAdapter(Context context, List<CityBean.RegionsBean> regions) {
        this.context = context;
        this.regions = regions;
    }

    @Override
    public int getCount() {
        return regions == null ? 0 : regions.size();
    }

    @Override
    public CityBean.RegionsBean getItem(int position) {
        return regions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // The instanceof test covers both a null convertView and any recycled view that is not a
        // TextView; only a TextView is reused.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(context);
            // Converts 10 dp to pixels; at a density of 2.0 the padding is 20 px on each side.
            int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(15);
            textView.setSingleLine(true);
            // Grid children need AbsListView layout params; the cell fills the column width and
            // wraps its text height.
            textView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        }
        CityBean.RegionsBean region = regions.get(position);
        textView.setText(region.getChineseName());
        String selected = UserManager.getLocationInfo().getAddCode();
        // The region code is compared as a string; a null addCode leaves every cell unhighlighted.
        boolean isSelected = selected != null && selected.equals(String.valueOf(region.getRegionsCode()));
        // Colors are set in both states because cells are recycled and would otherwise keep
        // another region's highlight.
        textView.setTextColor(isSelected ? Color.parseColor("#e76414") : Color.parseColor("#333333"));
        textView.setBackgroundColor(isSelected ? Color.parseColor("#fdf0e8") : Color.parseColor("#f5f5f5"));
        return textView;
    }
}
