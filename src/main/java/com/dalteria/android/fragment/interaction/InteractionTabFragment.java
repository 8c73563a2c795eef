/*
 * Hosts two swipeable pages, the interaction list and the report list, under a title bar colored
 * from the theme. Each text tab moves the pager, and each page change recolors the tabs, so the
 * highlighted tab follows both taps and swipes. The "mine" button opens the user's own
 * interactions, but only after the login check passes.
 */
package com.dalteria.android.fragment.interaction;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.activity.interaction.MyInteractionActivity;
import com.dalteria.android.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面第三个标签“互动”：上面两个页签，“互动”列出互动帖子（{@link InteractionFragment}），
 * “爆料”列出爆料（{@link ReportMaterialFragment}），左右滑动切换；右上角“我的”打开我的互动。
 */
public class InteractionTabFragment extends BaseFragment {
    private ViewPager viewPager;
    private TextView interactionTab;
    private TextView reportTab;
    private final List<Fragment> pages = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_interaction_tab, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View titleBar = view.findViewById(R.id.interaction_title_bar);
        // themeColor comes from the base fragment; parseColor swaps in a fixed color when it
        // cannot be parsed.
        titleBar.setBackgroundColor(parseColor(themeColor));
        view.findViewById(R.id.interaction_mine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing opens unless checkLogin() passes; the title extra carries the
                // interaction title string.
                if (checkLogin()) {
                    Intent intent = new Intent(getActivity(), MyInteractionActivity.class);
                    intent.putExtra("title", getString(R.string.interaction_title));
                    startActivity(intent);
                }
            }
        });
        interactionTab = (TextView) view.findViewById(R.id.interaction_tab_interaction);
        reportTab = (TextView) view.findViewById(R.id.interaction_tab_report);
        viewPager = (ViewPager) view.findViewById(R.id.interaction_pager);

        // FragmentPagerAdapter 重建时按标签找回已有的页面，这里只在首次用到时新建
        pages.clear();
        // The order of this list sets the tab indices: 0 is interactions and 1 is reports, which
        // the click handlers and selectTab depend on.
        pages.add(new InteractionFragment());
        pages.add(new ReportMaterialFragment());

        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        // Swipes and tab taps both reach selectTab through this listener, because setCurrentItem
        // on a different page fires onPageSelected.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        interactionTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false skips the scroll animation.
                viewPager.setCurrentItem(0, false);
            }
        });
        reportTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1, false);
            }
        });
        // The listener does not fire for the page shown at first, so the first tab is colored here
        // directly.
        selectTab(0);
    }

    private void selectTab(int position) {
        int selected = parseColor(themeColor);
        // Only the tab at position gets the theme color; the other gets a fixed unselected color.
        interactionTab.setTextColor(position == 0 ? selected : 0xff333333);
        reportTab.setTextColor(position == 1 ? selected : 0xff333333);
    }

    private static int parseColor(String color) {
        // Any exception from Color.parseColor, for example for a malformed string, falls back to
        // the fixed color.
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.parseColor("#e76414");
        }
    }
}
