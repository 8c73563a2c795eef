/*
 * Drives a ViewPager from a fragment list that callers change in place before calling
 * notifyDataSetChanged. Each page's id is the identity of its fragment, and getItemPosition
 * reports fragments that left the list as gone, so a replaced fragment is attached fresh rather
 * than the cached one being reused. Titles come from a parallel list that may be null or shorter.
 */
package com.dalteria.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 标签页适配器：一个 Fragment 列表（可带标题列表），供 ViewPager + 标签栏使用。
 * 调用方会原地修改列表后 notifyDataSetChanged()，所以每页以 Fragment 本身作键：
 * 换掉的 Fragment 得到新的 id，不在列表中的页被移除。
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        this(fm, fragments, null);
    }

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter finds an already attached fragment by this id, so a different
        // fragment placed at the same position gets a new id and is added instead of the old one
        // being reattached.
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for a fragment that is no longer in the list makes the pager
        // remove its page on notifyDataSetChanged; a fragment still present reports its current
        // index.
        int index = fragments == null ? -1 : fragments.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside the title list fall back to the superclass title, so tabs without a
        // matching title still render.
        if (titles != null && position >= 0 && position < titles.size()) {
            return titles.get(position);
        }
        return super.getPageTitle(position);
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }
}
