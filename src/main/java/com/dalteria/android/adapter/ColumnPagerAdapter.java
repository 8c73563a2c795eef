/*
 * A ViewPager adapter over a list of fragments with optional titles; both constructors only
 * forward to TabPagerAdapter, so paging, page ids and titles behave exactly as they do there.
 */
package com.dalteria.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 栏目分页适配器，与 {@link TabPagerAdapter} 相同：Fragment 列表（可带标题）。
 */
public class ColumnPagerAdapter extends TabPagerAdapter {

    public ColumnPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }

    public ColumnPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
    }
}
