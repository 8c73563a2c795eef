/*
 * Shows a segmented tab bar over a swipeable pager of service-link pages, each page built by
 * ServiceLinkFragment from a fixed numeric id. onCreate builds the page and title lists, hands
 * them to one adapter, and wires the tab bar and pager to follow each other. An optional "source"
 * intent extra picks the page shown first. Leaving by the back key or the back button always sets
 * result code 123 before closing.
 */
package com.dalteria.android.activity.other;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dalteria.android.R;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.adapter.TabPagerAdapter;
import com.dalteria.android.fragment.service.ServiceLinkFragment;

import java.util.ArrayList;

public class YingtanZSTActivity extends BaseActivity {
    private TextView backButton;
    private SegmentTabLayout tabLayout;
    private ViewPager viewPager;
    ArrayList<String> titles;
    ArrayList<Fragment> fragments;

    @Override
    public void onBackPressed() {
        // Result code 123 is set before the default back handling so that the caller receives it
        // when the activity finishes.
        setResult(123);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yanbian_zst);

        initStatueBarColor(R.id.title_bg, themeColor, false);
        // Read here but only used at the end, once the adapter is set, to choose the starting
        // page.
        String mostAccess = getIntent().getStringExtra("source");
        FrameLayout titleBg = (FrameLayout) findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        backButton = (TextView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(123);
                finish();
            }
        });
        tabLayout = (SegmentTabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Each fragment pairs by index with the title at the same position, so both lists must
        // keep equal length and order; the tab bar gets its labels from titles alone.
        fragments = new ArrayList<>();
        if ("8673".equals("8908")) {
            fragments.add(ServiceLinkFragment.newInstance("17"));
            fragments.add(ServiceLinkFragment.newInstance("10"));
            fragments.add(ServiceLinkFragment.newInstance("27"));
            fragments.add(ServiceLinkFragment.newInstance("28"));
        } else {
            fragments.add(ServiceLinkFragment.newInstance("17"));
            fragments.add(ServiceLinkFragment.newInstance("10"));
            fragments.add(ServiceLinkFragment.newInstance("16"));
            // Fixed tab width used with the three-tab set.
            tabLayout.setTabWidth(80);
        }
        titles = new ArrayList<>();
        if ("8673".equals("8908")) {
            titles.add(getString(R.string.mobile_government));
            titles.add(getString(R.string.mobile_commerce));
            titles.add(getString(R.string.wechat_lobby));
            titles.add(getString(R.string.weibo_lobby));
        } else if ("2132".equals("8908")) {
            titles.add(getString(R.string.zw));
            titles.add(getString(R.string.business));
            titles.add(getString(R.string.cj));
        } else {
            titles.add(getString(R.string.zw));
            titles.add(getString(R.string.business));
            titles.add(getString(R.string.zheng_shang_tong));
        }
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // A limit of 3 keeps neighbouring pages alive on both sides, so with three pages none are
        // destroyed and rebuilt while swiping.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setTabData(titles.toArray(new String[titles.size()]));
        tabLayout.setTextSelectColor(Color.parseColor(themeColor));
        // Tab taps move the pager and page swipes move the tab bar, so the two listeners together
        // keep both on the same index.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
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
        // Chooses the first page from the source extra, for example mobileShop opens index 1; a
        // missing or unknown value matches nothing and the pager stays on index 0.
        if ("wechat".equals(mostAccess)) {
            viewPager.setCurrentItem(2);
        } else if ("webo".equals(mostAccess)) {
            viewPager.setCurrentItem(3);
        } else if ("mobileGov".equals(mostAccess)) {
            viewPager.setCurrentItem(0);
        } else if ("mobileShop".equals(mostAccess)) {
            viewPager.setCurrentItem(1);
        }
    }
}
