/*
 * Shows the user's volunteer collections, participations and help requests as three swipeable
 * pages under a row of plain text tabs. onCreate colours the title bar, creates the three
 * fragments, gives them to the ViewPager and then builds one tab per title. A tab click moves the
 * pager without animation. Every page change, from a swipe or a tab click, recolours the tabs
 * through selectTab.
 */
package com.dalteria.android.activity.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.fragment.volunteer.VolunteerCollectionFragment;
import com.dalteria.android.fragment.volunteer.VolunteerParticipateFragment;
import com.dalteria.android.fragment.volunteer.VolunteerSeekHelpFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的志愿：三个页签，我收藏的志愿活动、我参与（认领）的志愿活动、我提交的求助。
 */
public class MyVolunteerActivity extends BaseActivity {
    /**
     * Tab i opens page i, so this order must match the order of the fragments added to pages
     * below.
     */
    private static final String[] TITLES = {"我的收藏", "我的参与", "我的求助"};
    private final List<TextView> tabs = new ArrayList<>();
    private int selectedColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager);
        initStatueBarColor(R.id.tabpager_title_bar, themeColor, false);
        // Any exception from parsing themeColor falls back to #e76414, so the title bar and the
        // selected tab always get a colour.
        try {
            selectedColor = Color.parseColor(themeColor);
        } catch (Exception e) {
            selectedColor = Color.parseColor("#e76414");
        }
        findViewById(R.id.tabpager_title_bar).setBackgroundColor(selectedColor);
        ((TextView) findViewById(R.id.tabpager_title)).setText("我的志愿");
        findViewById(R.id.tabpager_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final List<Fragment> pages = new ArrayList<>();
        pages.add(new VolunteerCollectionFragment());
        pages.add(new VolunteerParticipateFragment());
        pages.add(new VolunteerSeekHelpFragment());
        final ViewPager pager = (ViewPager) findViewById(R.id.tabpager_pager);
        // With the limit set to the page count (3), every page stays attached, so switching tabs
        // never rebuilds a fragment's view.
        pager.setOffscreenPageLimit(pages.size());
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });

        LinearLayout tabBar = (LinearLayout) findViewById(R.id.tabpager_tabs);
        for (int i = 0; i < TITLES.length; i++) {
            TextView tab = new TextView(this);
            tab.setText(TITLES[i]);
            tab.setTextSize(15);
            tab.setGravity(Gravity.CENTER);
            // The loop variable is copied to a final local so each click listener keeps its own
            // page index.
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index, false);
                }
            });
            // Width 0 with weight 1 gives each of the three tabs an equal third of the bar.
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
        }
        // setCurrentItem from a tab click also fires onPageSelected, so this listener alone keeps
        // the tab colours in step with the pager.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // onPageSelected is not called for the starting page, so the first tab is highlighted here
        // by hand.
        selectTab(0);
    }

    /**
     * Paints the tab at position in the theme colour and every other tab dark grey (0xff333333).
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(i == position ? selectedColor : 0xff333333);
        }
    }
}
