/*
 * Shows a group of columns as tabs with one page each. readIntent turns the intent's parallel
 * name, id and link lists into titles, columnIds and urls. initViews then makes one fragment per
 * column, chosen by its link: an article list, the volunteer list, or a web page. It then connects
 * the TabLayout and ViewPager and selects the column matching SERVICEID. titleGone and
 * titleVisible hide and restore the top bars for full-screen video.
 */
package com.dalteria.android.activity.news;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.adapter.TabPagerAdapter;
import com.dalteria.android.fragment.YanbianNewsFragment;
import com.dalteria.android.fragment.news.WebViewFragment;
import com.dalteria.android.fragment.volunteer.VolunteerFragment;

import java.util.ArrayList;

/**
 * 栏目组页：一排栏目标签 + 每个栏目一页。Intent 中 "namelist"、"ColumnIdlist"、"mUrls" 三个列表按下标对应，
 * 链接为空的栏目显示文章列表（YanbianNewsFragment，ClassifyType 为 "flag"），链接为 aheading://volunteer/needhelp 的显示志愿活动列表（VolunteerFragment），否则显示网页。
 * "title" 为标题，"SERVICEID" 为打开时选中的栏目 id。
 */
public class ModeNewActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout titleLayout;
    private View topView;
    private View lineView;
    private LinearLayout columnLayout;
    private TextView titleText;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter adapter;
    /**
     * titles, urls, columnIds and fragments are parallel: index i of each is column i.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<String> urls = new ArrayList<>();
    private ArrayList<Long> columnIds = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String title;
    private static final String NEED_HELP_URL = "aheading://volunteer/needhelp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mode_new);
        readIntent();
        initViews();
    }

    private void readIntent() {
        title = getIntent().getStringExtra("title");
        ArrayList<String> names = getIntent().getStringArrayListExtra("namelist");
        ArrayList<Integer> ids = getIntent().getIntegerArrayListExtra("ColumnIdlist");
        ArrayList<String> links = getIntent().getStringArrayListExtra("mUrls");
        // Without names or ids no column is added, and initViews shows the empty view.
        if (names == null || ids == null) {
            return;
        }
        // The column count is the shorter of names and ids; 5 names with 4 ids gives 4 columns.
        // Missing or null links become "" and so get an article list.
        for (int i = 0; i < names.size() && i < ids.size(); i++) {
            titles.add(names.get(i));
            columnIds.add(Long.valueOf(ids.get(i)));
            String url = links != null && i < links.size() ? links.get(i) : "";
            urls.add(url == null ? "" : url);
        }
    }

    private void initViews() {
        topView = findViewById(R.id.top_view);
        lineView = findViewById(R.id.line);
        titleLayout = (RelativeLayout) findViewById(R.id.title_bg);
        columnLayout = (LinearLayout) findViewById(R.id.columnm_linear);
        titleText = (TextView) findViewById(R.id.title_mode);
        tabLayout = (TabLayout) findViewById(R.id.mode_tabs);
        viewPager = (ViewPager) findViewById(R.id.fViewPagerm);
        findViewById(R.id.mode_byback).setOnClickListener(this);
        // The intent title wins; otherwise the first column's name is used, or "" when there are
        // no columns.
        titleText.setText(!TextUtils.isEmpty(title) ? title : (titles.size() > 0 ? titles.get(0) : ""));

        if (titles.size() == 0) {
            viewPager.setVisibility(View.GONE);
            columnLayout.setVisibility(View.GONE);
            findViewById(R.id.mode_empty).setVisibility(View.VISIBLE);
            return;
        }
        // 只有一个栏目时不显示标签栏
        if (titles.size() == 1) {
            columnLayout.setVisibility(View.GONE);
        }
        // The flag (7 when absent) is passed only to article-list pages.
        int flag = getIntent().getIntExtra("flag", 7);
        for (int i = 0; i < titles.size(); i++) {
            Bundle data = new Bundle();
            data.putLong("columngetId", columnIds.get(i));
            data.putString("titlename", titles.get(i));
            data.putString("mUrls", urls.get(i));
            Fragment fragment;
            if (urls.get(i).equals("")) {
                fragment = new YanbianNewsFragment();
                data.putInt("flag", flag);
            } else if (urls.get(i).toLowerCase().startsWith(NEED_HELP_URL)) {
                // 志愿服务栏目：志愿活动列表
                fragment = new VolunteerFragment();
            } else {
                fragment = new WebViewFragment();
                data.putString("INTENT_LINK_URL", urls.get(i));
            }
            fragment.setArguments(data);
            fragments.add(fragment);
        }
        adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // Only the neighbours of the current page are kept alive, unlike the tab screens that keep
        // every page.
        viewPager.setOffscreenPageLimit(1);
        int selectedColor = Color.parseColor(TextUtils.isEmpty(themeColor) ? "#e76414" : themeColor);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabTextColors(0xff999999, selectedColor);
        tabLayout.setSelectedTabIndicatorColor(selectedColor);
        tabLayout.setupWithViewPager(viewPager);

        // 打开 SERVICEID 对应的栏目
        int serviceId = getIntent().getIntExtra("SERVICEID", 0);
        // The Long id is compared with the int by value. The first match is selected; with no
        // match the first column stays selected.
        for (int i = 0; i < columnIds.size(); i++) {
            if (columnIds.get(i) == serviceId) {
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mode_byback) {
            finish();
        }
    }

    /**
     * 视频全屏时隐藏标题与栏目栏；titleVisible 恢复
     */
    public void titleGone() {
        // Full-screen mode is set as well as hiding the four bars; titleVisible undoes both.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        topView.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        columnLayout.setVisibility(View.GONE);
    }

    public void titleVisible() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        topView.setVisibility(View.VISIBLE);
        lineView.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.VISIBLE);
        // The tab row comes back only with more than one column, matching initViews, which hides
        // it for a single column.
        if (titles.size() > 1) {
            columnLayout.setVisibility(View.VISIBLE);
        }
    }
}
