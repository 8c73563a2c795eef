/*
 * Runs a three-page screen: a ViewPager holding the page, agreement and contact fragments, with a
 * bottom bar of three icon-and-text tabs. onCreate sets the layout and status bar, then initViews
 * looks up the views and calls initPager to fill and start the pager. A tab tap both moves the
 * pager and recolors the tabs through highlightTab. bottomGone and bottomVisible hide or show the
 * bottom bar, the top view and the divider together, and need initViews to have run first.
 */
package com.dalteria.android.creation.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.adapter.ColumnPagerAdapter;
import com.dalteria.android.creation.fragment.CreationAgreementFragment;
import com.dalteria.android.creation.fragment.CreationContactFragment;
import com.dalteria.android.creation.fragment.CreationPageFragment;

import java.util.ArrayList;

public class DoubleCreationActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private LinearLayout pageButton;
    private LinearLayout agreementButton, contactButton;
    private ImageView pageIcon, agreementIcon, contactIcon;
    private TextView pageText, agreementText, contactText;
    private LinearLayout bottomLayout;
    /**
     * Order in this list fixes the page index: 0 is CreationPageFragment, 1 is agreement and 2 is
     * contact. highlightTab and TabClickListener use the same indices.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private View topView, bottomLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_double_creation);
        // Colors the status bar area behind R.id.top_view, which must exist in this layout.
        initStatueBarColor(R.id.top_view, "#fafafa", true);
        initViews();
    }

    private void initViews() {
        viewPager = findViewById(R.id.viewpager);
        pageButton = findViewById(R.id.ll_page);
        agreementButton = findViewById(R.id.ll_agreement);
        contactButton = findViewById(R.id.ll_contact_us);
        pageIcon = findViewById(R.id.iv_page);
        agreementIcon = findViewById(R.id.iv_agreement);
        contactIcon = findViewById(R.id.iv_contact_us);
        pageText = findViewById(R.id.tv_page);
        agreementText = findViewById(R.id.tv_agreement);
        contactText = findViewById(R.id.tv_contact_us);
        // Each tab gets its own TabClickListener. That class picks the page from the clicked
        // view's id, so one listener class serves all three buttons.
        pageButton.setOnClickListener(new TabClickListener());
        agreementButton.setOnClickListener(new TabClickListener());
        contactButton.setOnClickListener(new TabClickListener());
        bottomLayout = findViewById(R.id.home_bottom);
        topView = findViewById(R.id.top_view);
        bottomLine = findViewById(R.id.bottom_line);
        initPager();
    }

    private void initPager() {
        // Clearing first keeps the list at exactly three fragments if initPager runs again,
        // instead of appending duplicates.
        fragments.clear();
        fragments.add(new CreationPageFragment());
        fragments.add(new CreationAgreementFragment());
        fragments.add(new CreationContactFragment());
        ColumnPagerAdapter adapter = new ColumnPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps every page alive whichever one is shown, so
        // switching tabs does not recreate fragments.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts on the first page and tints its tab to match, since nothing else sets the initial
        // colors.
        viewPager.setCurrentItem(0);
        highlightTab(0);
    }

    /**
     * Hides the bottom bar together with the top view and divider so no stray line or strip
     * remains.
     */
    public void bottomGone() {
        bottomLayout.setVisibility(View.GONE);
        topView.setVisibility(View.GONE);
        bottomLine.setVisibility(View.GONE);
    }

    public void bottomVisible() {
        bottomLayout.setVisibility(View.VISIBLE);
        topView.setVisibility(View.VISIBLE);
        bottomLine.setVisibility(View.VISIBLE);
    }

    /**
     * Tints the selected tab's icon and text with themeColor and the other two with color_777777.
     * For example, position 1 colors only the agreement tab. Color.parseColor throws
     * IllegalArgumentException if themeColor is not a parseable color string. Positions outside 0
     * to 2 change nothing.
     */
    private void highlightTab(int position) {
        switch (position) {
            case 0:
                pageIcon.setColorFilter(Color.parseColor(themeColor));
                agreementIcon.setColorFilter(getResources().getColor(R.color.color_777777));
                contactIcon.setColorFilter(getResources().getColor(R.color.color_777777));
                pageText.setTextColor(Color.parseColor(themeColor));
                agreementText.setTextColor(getResources().getColor(R.color.color_777777));
                contactText.setTextColor(getResources().getColor(R.color.color_777777));
                break;
            case 1:
                pageIcon.setColorFilter(getResources().getColor(R.color.color_777777));
                agreementIcon.setColorFilter(Color.parseColor(themeColor));
                contactIcon.setColorFilter(getResources().getColor(R.color.color_777777));
                pageText.setTextColor(getResources().getColor(R.color.color_777777));
                agreementText.setTextColor(Color.parseColor(themeColor));
                contactText.setTextColor(getResources().getColor(R.color.color_777777));
                break;
            case 2:
                pageIcon.setColorFilter(getResources().getColor(R.color.color_777777));
                agreementIcon.setColorFilter(getResources().getColor(R.color.color_777777));
                contactIcon.setColorFilter(Color.parseColor(themeColor));
                pageText.setTextColor(getResources().getColor(R.color.color_777777));
                agreementText.setTextColor(getResources().getColor(R.color.color_777777));
                contactText.setTextColor(Color.parseColor(themeColor));
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Inner, not static, so it can reach viewPager and highlightTab of the enclosing activity.
     * Clicks from views with other ids are ignored.
     */
    class TabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_page:
                    viewPager.setCurrentItem(0);
                    highlightTab(0);
                    break;
                case R.id.ll_agreement:
                    viewPager.setCurrentItem(1);
                    highlightTab(1);
                    break;
                case R.id.ll_contact_us:
                    viewPager.setCurrentItem(2);
                    highlightTab(2);
                    break;
            }
        }
    }
}
