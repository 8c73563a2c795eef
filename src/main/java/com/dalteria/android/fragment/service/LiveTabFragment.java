/*
 * Builds a segmented tab header over a ViewPager that holds one LiveStreamingFragment, colouring
 * the tabs from the "ThemeColor" value saved in shared preferences. Selecting a tab moves the
 * pager, and swiping the pager updates the selected tab, so the two stay in step. When the
 * fragment becomes hidden, it asks the streaming page to refresh its child fragment.
 */
package com.dalteria.android.fragment.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dalteria.android.R;
import com.dalteria.android.adapter.TabPagerAdapter;
import com.flyco.tablayout.SegmentTabLayout;

import java.util.ArrayList;

/**
 * 直播tab
 */
public class LiveTabFragment extends Fragment {
    private SegmentTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Tab labels; the list must match fragments in size and order, since it feeds both the pager
     * adapter and the tab header.
     */
    ArrayList<String> titles;
    /**
     * Pager pages; position 0 is read again in setUserVisibleHint.
     */
    ArrayList<Fragment> fragments;
    private String themeColor;
    private SharedPreferences prefs;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.yingtan_zst, null);
        prefs = getActivity().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        // A stored colour that Color.parseColor cannot read throws IllegalArgumentException here
        // and in the tab styling below.
        themeColor = prefs.getString("ThemeColor", "#e76414");
        FrameLayout title_bg = (FrameLayout) view.findViewById(R.id.title_bg_zhibo);
        TextView title = (TextView) view.findViewById(R.id.title);
        if("8908".equals("8908")){
            title_bg.setBackgroundColor(Color.parseColor("#FFFFFF"));
            title.setTextColor(Color.parseColor("#000000"));
        }else{
            title_bg.setBackgroundColor(Color.parseColor(themeColor));
            title.setTextColor(Color.parseColor("#FFFFFF"));
        }
        TextView back = (TextView) view.findViewById(R.id.back);
        // The back button is hidden because this screen is a tab, not a pushed page.
        back.setVisibility(View.GONE);
        tabLayout = (SegmentTabLayout) view.findViewById(R.id.tablayout);
        tabLayout.setBarStrokeColor(Color.parseColor(themeColor));
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        fragments = new ArrayList<>();
        // The single page is built with the live_streaming string as its title argument.
        fragments.add(LiveStreamingFragment.newInstance(39468L, getString(R.string.live_streaming)));
        titles=new ArrayList<>();
        titles.add(getString(R.string.video));

        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // Keeps up to two pages on each side of the current one alive; with one page this adds
        // nothing yet.
        viewPager.setOffscreenPageLimit(2);
        // The header gets its labels from the same titles list the adapter uses, so the tab
        // indices match the page indices.
        tabLayout.setTabData(titles.toArray(new String[titles.size()]));
        // Selected text is white and the rest use the theme colour.
        tabLayout.setTextSelectColor(Color.parseColor("#ffffff"));
        tabLayout.setTextUnselectColor(Color.parseColor(themeColor));
        tabLayout.setIndicatorColor(Color.parseColor(themeColor));
        tabLayout.setDividerColor(Color.parseColor(themeColor));
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab to pager; reselecting the current tab does nothing.
                viewPager.setCurrentItem(position);

            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int positon, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager to tab, so swiping keeps the header in step.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only when the fragment becomes hidden and is still attached to an activity.
        if (!isVisibleToUser){
            if (getActivity()!=null){
                // Checks the type before the cast, because fragments is typed as a plain Fragment
                // list.
                if (fragments.get(0) instanceof LiveStreamingFragment){
                    ((LiveStreamingFragment)fragments.get(0)).refreshChildFragment();
                }
            }
        }
    }

}
