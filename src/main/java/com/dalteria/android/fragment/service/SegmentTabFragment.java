/*
 * Builds a segmented tab header over a view pager, with a white header bar and the selected
 * segment drawn in the user's theme color. Everything is set up in onCreateView, where three
 * segment titles are paired with a single page. The two listeners keep segment and page in step,
 * and a tap on a segment with no page is sent back to the current page. configurePicker works on
 * its own: it opens a cancelable dialog in the theme color at a given position and returns that
 * color.
 */
package com.dalteria.android.fragment.service;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.adapter.TabPagerAdapter;
import com.dalteria.android.fragment.base.BaseFragment;
import com.dalteria.android.weiget.dialog.NetworkDialog;

import java.util.ArrayList;

/**
 *  功能描述：分段标签页
 */
public class SegmentTabFragment extends BaseFragment {

    private SegmentTabLayout tabLayout;
    private ViewPager viewPager;
    ArrayList<Fragment> fragments;
    ArrayList<String> titles;
    private NetworkDialog picker;
    private SharedPreferences mPrefs;
    private String mThemeColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.yingtan_zst_new, container, false);
        mPrefs = getActivity().getSharedPreferences("PrefsFile", 0);
        mThemeColor = UserManager.getInstance().getThemeColor();
        FrameLayout headLayout = (FrameLayout) view.findViewById(R.id.title_bg);
        headLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        tabLayout = (SegmentTabLayout) view.findViewById(R.id.tablayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        fragments = new ArrayList<>();
        // Only one page is added while titles gets three entries, so segment positions 1 and 2
        // have no page behind them.
        fragments.add(ServiceLinkFragment.newInstance("10"));
        titles = new ArrayList<>();
        if ("2132".equals("8908")) {
            titles.add("政务");
            titles.add("商务");
            titles.add("财金");
        } else {
            titles.add("政务");
            titles.add("商务");
            titles.add("政商通");
        }

        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(3);
        // Segments come from titles, not from the pages, which is why the tap listener checks each
        // position against fragments.size().
        tabLayout.setTabData(titles.toArray(new String[titles.size()]));
        tabLayout.setTextSelectColor(Color.parseColor(mThemeColor));
        // Tapping a segment that has a page moves the pager; the page listener below selects the
        // segment after a swipe. Together they keep both views in step.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (position < fragments.size()) {
                    viewPager.setCurrentItem(position);
                } else {
                    // Example: with one page, tapping segment 2 fails the test 2 < 1, so the
                    // header is set back to the pager's current item 0 and the pager does not
                    // move.
                    tabLayout.setCurrentTab(viewPager.getCurrentItem());
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return view;
    }

    /**
     * 以主题色配置并显示浮层
     *
     * @param currentPosition
     * @return 主题色
     */
    public String configurePicker(int currentPosition) {
        // The color is read once, so the dialog and the returned value always match. Each call
        // builds a new dialog and replaces the one held in picker.
        String color = UserManager.getInstance().getThemeColor();
        picker = NetworkDialog.with(this);
        picker.setThemeColor(color)
                .setPosition(currentPosition)
                .setCancelable(true)
                .show();
        return color;
    }


}
