/*
 * Shows a two-page tabbed screen: a header tinted with the user's theme color sits over a pager,
 * and a sliding tab strip selects its pages. The color is read in onCreate but applied only in
 * onActivityCreated, once the inflated view exists. The pages, titles and adapter are all built
 * there too, so every getView() lookup depends on onCreateView having returned the layout first.
 */
package com.dalteria.android.fragment.service;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.adapter.TabPagerAdapter;
import com.dalteria.android.fragment.activity.CityActivityFragment;
import com.dalteria.android.fragment.base.BaseFragment;
import com.dalteria.android.fragment.order.ReTaoChengFragment;
import com.dalteria.android.weiget.ViewPagerNoScroll;

import java.util.ArrayList;

public class CityTabFragment extends BaseFragment {

    private SlidingTabLayout tabLayout;
    private ViewPagerNoScroll viewPager;
    ArrayList<Fragment> fragments;
    ArrayList<String> titles;
    private String mThemeColor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per fragment instance and applied only in onActivityCreated, so a theme change
        // made later shows only when the fragment is created again.
        mThemeColor = UserManager.getInstance().getThemeColor();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.yingtan_acts_activity,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FrameLayout headLayout = (FrameLayout)  getView().findViewById(R.id.title_bg);
        headLayout.setBackgroundColor(Color.parseColor(mThemeColor));

        tabLayout = (SlidingTabLayout) getView().findViewById(R.id.tablayout);
        viewPager = (ViewPagerNoScroll) getView().findViewById(R.id.viewpager);

        // Pages and titles are added in matching order, so page 0 pairs with the first title and
        // page 1 with the second.
        fragments = new ArrayList<>();
        fragments.add(ReTaoChengFragment.newInstance(true, "", false));
        fragments.add(CityActivityFragment.newInstance(true));

        titles = new ArrayList<>();
        titles.add(getString(R.string.tao_city));
        titles.add(getString(R.string.local_city));
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // A limit of 2 covers both pages, so neither is torn down when the user switches between
        // them.
        viewPager.setOffscreenPageLimit(2);
        // Bound only after the pager has its adapter, so the tab strip is built from the filled
        // pager.
        tabLayout.setViewPager(viewPager);

    }
}
