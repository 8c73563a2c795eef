/*
 * Pages a ViewPager through a fixed list of GridViews. Each page is the GridView at its position,
 * added to the container when the page is created and removed when it is destroyed.
 */
package com.dalteria.android.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;

public class GridPagerAdapter extends PagerAdapter {

    private ArrayList<GridView> pages = new ArrayList<>();

    public GridPagerAdapter(ArrayList<GridView> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 每个页面的view
        View v = pages.get(position);
        container.addView(v);
        return v;
    }

    // 必须实现的销毁方法
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    // 必须实现
    @Override
    public boolean isViewFromObject(View objflag, Object obj) {
        // Each page's key object is the view itself, so an identity comparison is enough.
        return objflag == obj;
    }
}
