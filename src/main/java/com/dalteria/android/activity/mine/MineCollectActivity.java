/*
 * Hosts four collection pages in one container and switches between them by hiding and showing
 * fragments, not replacing them, so a page keeps its state once it exists. createPage builds pages
 * lazily, and they are tracked both in the pages array and by fragment tag. current holds the
 * visible index so that a tap on the active tab does nothing. Every switch recolors the tab texts,
 * and a hosted page can collapse the title and tab bars through setGone and setVisible.
 */
package com.dalteria.android.activity.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.fragment.collect.CollectFragment;
import com.dalteria.android.fragment.collect.CollectShangPinFragment;
import com.dalteria.android.fragment.collect.FavoriteShopFragment;

/**
 * 我的收藏：新闻、商品、活动、商家四个分页。
 * 新闻页全屏播放视频时调用 setGone()/setVisible() 隐藏与恢复标题栏和分页栏。
 */
public class MineCollectActivity extends BaseActivity implements View.OnClickListener {

    private View titleBar;
    private View tabBar;
    private TextView[] tabs;
    /**
     * Indexed 0..3 in the same order as tabs; an entry stays null until its page is first shown or
     * found again by tag.
     */
    private Fragment[] pages = new Fragment[4];
    /**
     * -1 means no page has been shown yet, so the first showPage(0) is never skipped.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_collect);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        titleBar = findViewById(R.id.title_bg);
        titleBar.setBackgroundColor(Color.parseColor(themeColor));
        tabBar = findViewById(R.id.ll_collect_tabs);
        findViewById(R.id.tv_title_back).setOnClickListener(this);
        tabs = new TextView[]{
                (TextView) findViewById(R.id.tv_collect_news),
                (TextView) findViewById(R.id.tv_collect_goods),
                (TextView) findViewById(R.id.tv_collect_activity),
                (TextView) findViewById(R.id.tv_collect_shop)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        // After the activity is recreated, the fragment manager already holds the earlier
        // fragments. Looking them up by tag reuses them instead of adding duplicates to the
        // container.
        for (int i = 0; i < pages.length; i++) {
            pages[i] = getSupportFragmentManager().findFragmentByTag("collect_page_" + i);
        }
        showPage(0);
    }

    private Fragment createPage(int index) {
        switch (index) {
            case 1:
                return new CollectShangPinFragment();
            case 2:
                // Fully qualified because the imported CollectFragment, used for the news page, is
                // a different class.
                return new com.dalteria.android.fragment.activity.CollectFragment();
            case 3:
                return new FavoriteShopFragment();
            default:
                return new CollectFragment();
        }
    }

    private void showPage(int index) {
        if (index == current) {
            return;
        }
        android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // All other existing pages are hidden in the same transaction that shows or adds the
        // target, so only one page is visible after the commit.
        for (int i = 0; i < pages.length; i++) {
            if (i != index && pages[i] != null) {
                ft.hide(pages[i]);
            }
        }
        if (pages[index] == null) {
            pages[index] = createPage(index);
            ft.add(R.id.fl_collect_content, pages[index], "collect_page_" + index);
        } else {
            ft.show(pages[index]);
        }
        // commitAllowingStateLoss avoids the exception a plain commit throws once the activity
        // state has been saved.
        ft.commitAllowingStateLoss();
        current = index;
        int color = Color.parseColor(themeColor);
        for (int i = 0; i < tabs.length; i++) {
            // The selected tab gets the theme color and every other tab a fixed gray.
            tabs[i].setTextColor(i == index ? color : Color.parseColor("#333333"));
        }
    }

    /** 退出全屏：恢复标题栏与分页栏 */
    public void setVisible() {
        titleBar.setVisibility(View.VISIBLE);
        tabBar.setVisibility(View.VISIBLE);
    }

    /** 进入全屏：隐藏标题栏与分页栏 */
    public void setGone() {
        titleBar.setVisibility(View.GONE);
        tabBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_back:
                finish();
                break;
            case R.id.tv_collect_news:
                showPage(0);
                break;
            case R.id.tv_collect_goods:
                showPage(1);
                break;
            case R.id.tv_collect_activity:
                showPage(2);
                break;
            case R.id.tv_collect_shop:
                showPage(3);
                break;
        }
    }
}
