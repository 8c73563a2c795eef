/*
 * Shows a tabbed screen whose tabs come from a category list fetched from a remote API, with each
 * category becoming one tab title and one LeaderListFragment keyed by the category id. onCreate
 * sets up the views and theme colors in initView, then loadClassify sends the request. The result
 * is delivered on the main thread, where the titles and fragments lists are filled in step and
 * handed to a TabPagerAdapter before the SlidingTabLayout is bound to the ViewPager. A null or
 * empty result leaves the pager without an adapter and shows a toast that depends on network
 * availability.
 */
package com.dalteria.android.activity.other;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.dalteria.android.R;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.adapter.TabPagerAdapter;
import com.dalteria.android.bean.news.ClassifyInfo;
import com.dalteria.android.fragment.service.LeaderListFragment;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.weiget.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ Description 鹰潭领导活动页
 */
public class YingtanLeaderActivity extends BaseActivity {

    /** 分类标题 */
    private ArrayList<String> titles = new ArrayList<>();
    /** 分类的Fragment */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /** 分类导航 */
    private SlidingTabLayout tabLayout;
    /** Viewpage */
    private ViewPager viewPager;

    /**
     * Text view used as the back control; tapping it closes the activity.
     */
    private TextView backButton;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yingtan_leader_activity);
        // themeColor is not declared here, so it is inherited from BaseActivity; it is parsed as a
        // color string throughout this screen.
        initStatueBarColor(R.id.top_view, themeColor, false);
        // initView must run before loadClassify, because the success callback uses viewPager and
        // tabLayout, which are only assigned there.
        initView();
        loadClassify();
    }

    private void initView() {
        ((FrameLayout) findViewById(R.id.title_bg)).setBackgroundColor(Color.parseColor(themeColor));
        tabLayout = (SlidingTabLayout) findViewById(R.id.tablayout);
        tabLayout.setIndicatorColor(Color.parseColor(themeColor));
        tabLayout.setTextSelectColor(Color.parseColor(themeColor));
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        backButton = (TextView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
    }


    private void loadClassify() {
        Map<String, Object> param = new HashMap<>();
        // Both filter values are fixed strings sent unchanged with every request.
        param.put("Nid", "8908");
        param.put("TypeId", "18");
        RequestManager.getInstance(this).getApiService().
                getClassifyList("https://cmsweb.example/api/Article/Classify", param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<List<ClassifyInfo>>(this,
                        new ResultCallback<List<ClassifyInfo>>() {
                            @Override
                            public void onSuccess(List<ClassifyInfo> classifyInfoList) {
                                titles.clear();
                                // A null list and an empty list are treated alike and go to the
                                // toast branch.
                                if (null != classifyInfoList && classifyInfoList.size() > 0) {
                                    for (ClassifyInfo classifyInfo : classifyInfoList) {
                                        String typeName = classifyInfo.getName();
                                        titles.add(typeName);
                                        // Titles and fragments are appended in the same loop, so
                                        // index i of each list refers to the same category when
                                        // TabPagerAdapter pairs them.
                                        fragments.add(LeaderListFragment.newInstance(classifyInfo.getId()));
                                    }
                                    TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(),
                                            fragments, titles);
                                    viewPager.setAdapter(adapter);
                                    // The tab strip builds its tabs from the pager's adapter, so
                                    // the adapter is set first.
                                    tabLayout.setViewPager(viewPager);
                                    // The limit equals the category count so that no tab's
                                    // fragment is destroyed while swiping. For example, with 4
                                    // categories, up to 4 pages on each side of the current one
                                    // are kept alive.
                                    viewPager.setOffscreenPageLimit(classifyInfoList.size());
                                } else {
                                    // Separates "no connection" from "the server returned nothing"
                                    // so that the user sees the right message.
                                    if (!NetworkUtil.isNetworkAvailable(YingtanLeaderActivity.this)) {
                                        ToastUtil.makeText(YingtanLeaderActivity.this, R.string.bad_net).show();
                                    } else {
                                        ToastUtil.makeText(YingtanLeaderActivity.this, R.string.no_data_now).show();
                                    }
                                }
                            }

                            @Override
                            protected void onFailure(Throwable e, boolean network) throws Exception {

                            }
                        })
                );

    }

}
