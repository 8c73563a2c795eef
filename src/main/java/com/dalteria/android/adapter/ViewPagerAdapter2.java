/*
 * Pages through a list of ready-made views, where each page object is the view itself.
 * instantiateItem adds that view to the container and destroyItem removes it, so isViewFromObject
 * compares by identity.
 */
package com.dalteria.android.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * viewpager的adapter
 *
 */
public class ViewPagerAdapter2 extends PagerAdapter {
    private List<View> views = new ArrayList<>();

    public ViewPagerAdapter2(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // position % size maps a position to its view. Since getCount equals the size, the modulo
        // leaves every valid position unchanged.
        container.removeView(views.get(position % views.size()));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // If addView throws, for example because the view still has a parent, the stack trace is
        // printed and the view is returned anyway.
        try {
            container.addView(views.get(position % views.size()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return views.get(position % views.size());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
