/*
 * Shows classified-information posts in a paged, pull-to-refresh ListView, with a header of
 * category grids built from the same response. A pull-to-refresh first calls fetchTimeStamp, which
 * stores the server's update stamp in timeStamp, sets refreshFlag and then asks requestPage for
 * page 1. requestPage either finds a cached row through CacheDao or calls requestList; load-more
 * instead asks for the next page. Network responses pass through handleResult, which caches them
 * when fromCache is false and parses them with Gson for showResult. showResult replaces the list
 * data on page 1, appends it on later pages, and rebuilds the header on page 1. Category taps need
 * a session id; without one, LoginActivity is started for a result and onActivityResult opens the
 * stored link.
 */
package com.dalteria.android.activity.other;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.activity.interaction.YingtanLifeSubmitActivity;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.activity.web.DefaultWeb;
import com.dalteria.android.activity.web.YingtanLifeDetailWebview;
import com.dalteria.android.adapter.GridPagerAdapter;
import com.dalteria.android.adapter.LifeClassifyGridAdapter;
import com.dalteria.android.adapter.LifeAdapter;
import com.dalteria.android.bean.dao.CacheDao;
import com.dalteria.android.yintan.result.LifeClassify;
import com.dalteria.android.yintan.result.YingtanLifeResult;
import com.dalteria.android.bean.news.CacheData;
import com.dalteria.android.bean.news.TimeStatempJsonResult;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.DensityUtil;
import com.dalteria.android.util.DotIndicatorUtil;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.weiget.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 鹰潭分类信息 */
public class YingtanLifeActivity extends BaseActivity {

    /**
     * 1-based number of the page last requested. requestList's failure handler, handleResult and
     * showResult read it to tell a refresh from a load-more.
     */
    private int pageIndex = 1;
    private TextView backButton;
    private ListView listView;
    private LifeAdapter adapter;
    private View noContentView;
    /**
     * Header currently attached to listView. It is kept so that showResult can remove it before
     * adding a rebuilt one; otherwise headers would stack on every refresh.
     */
    private View headerView;
    /**
     * Link of the last tapped category, stored before the login check so that onActivityResult can
     * open it after login returns.
     */
    private String linkUrl;

    private SmartRefreshLayout refreshLayout;
    /**
     * The same list instance is handed to LifeAdapter, so changing it and then calling
     * notifyDataSetChanged updates the screen.
     */
    private ArrayList<YingtanLifeResult.Model> lifeList = new ArrayList<>();
    /**
     * Category lists gathered from responses: cleared on page 1 and appended to on later pages,
     * then passed to createHeader.
     */
    ArrayList<LifeClassify> allClassifies = new ArrayList<>();
    ArrayList<LifeClassify> hotClassifies = new ArrayList<>();
    private Gson gson;
    /**
     * Tells handleResult whether the current data came from the network and must be written to the
     * cache.
     */
    private Boolean fromCache = true;
    private String cacheKey;
    private CacheDao cacheDao = null;
    /**
     * Server update stamp from fetchTimeStamp. It is sent as "t", saved with cached rows and
     * compared in isCacheValid. It stays empty until the first successful fetch.
     */
    private String timeStamp = "";
    /**
     * Set by pull-to-refresh and load-more so that requestPage checks the cached row's stamp;
     * requestPage clears it once it has been used.
     */
    private Boolean refreshFlag = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yingtan_life_activity);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        try {
            // If the DAO cannot be created, the exception is only printed and cacheDao stays null.
            cacheDao = new CacheDao(getHelper());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        gson = new Gson();
        initView();
    }

    private void initView() {
        findViewById(R.id.title_bg).setBackgroundColor(Color.parseColor(themeColor));
        backButton = (TextView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        TextView searchBtn = (TextView) findViewById(R.id.search);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(YingtanLifeActivity.this, YingtanLifeSearchActivity.class);
                startActivity(intent);
            }
        });
        listView = (ListView) findViewById(R.id.listview);
        ImageView submitBtn = (ImageView) findViewById(R.id.submit);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor(themeColor));
        // A radius of 135 px rounds the button's background; a button up to 270 px on a side
        // becomes fully rounded at the ends.
        gd.setCornerRadius(135);
        submitBtn.setBackgroundDrawable(gd);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(YingtanLifeActivity.this, YingtanLifeSubmitActivity.class);
                startActivity(intent);
            }
        });
        noContentView = findViewById(R.id.no_content);
        // initList comes last because it uses listView, which is assigned above, and starts the
        // first load.
        initList();
    }

    private void initList() {
        // The adapter wraps lifeList itself rather than a copy of it.
        adapter = new LifeAdapter(YingtanLifeActivity.this, lifeList);
        listView.setAdapter(adapter);
        // This initial load runs with refreshFlag false, so a cached row, if one exists, is used
        // without checking its stamp.
        loadData(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through the parent, so header rows are counted. A header
                // added without data yields null here, which the check below skips.
                YingtanLifeResult.Model model = (YingtanLifeResult.Model) parent.getItemAtPosition(position);
                if (null != model) {
                    Intent intent = new Intent(YingtanLifeActivity.this, YingtanLifeDetailWebview.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("MODEL", model);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh goes through fetchTimeStamp so that the cache check compares against a
                // fresh server stamp.
                fetchTimeStamp();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Marks this request for the stamp check in requestPage before the next page is
                // requested.
                refreshFlag = true;
                loadData(false);
            }
        });
    }

    /**
     * Inflates a new header each time it is called and hides any section that has no data.
     */
    private View createHeader(ArrayList<LifeClassify> allCList, ArrayList<LifeClassify> hotCList,
                              ArrayList<YingtanLifeResult.Model> lifeList) {
        final ArrayList<GridView> pagerList = new ArrayList<>();
        headerView = LayoutInflater.from(this).inflate(R.layout.yingtan_life_header, null);
        LinearLayout sortLayout = (LinearLayout) headerView.findViewById(R.id.linear_sort); // 全部分类
        LinearLayout hotSortLayout = (LinearLayout) headerView.findViewById(R.id.linear_hotsort); // 热门分类
        ImageView tagLine = (ImageView) headerView.findViewById(R.id.line_tag);
        tagLine.setColorFilter(Color.parseColor(themeColor));
        RelativeLayout jjxxLayout = (RelativeLayout) headerView.findViewById(R.id.linear_cnxh);
        RelativeLayout rlSort = (RelativeLayout) headerView.findViewById(R.id.rl_sort);
        ViewPager viewpager = (ViewPager) headerView.findViewById(R.id.viewpager);
        LinearLayout dotLayout = (LinearLayout) headerView.findViewById(R.id.dot_linear);
        GridView gridView = (GridView) headerView.findViewById(R.id.gridview);
        if (null == allCList || allCList.size() == 0) {
            sortLayout.setVisibility(View.GONE);

        } else {
            // With fewer than 5 categories, the grid block is shrunk to 100 dp high and the dot
            // indicator is hidden.
            if (allCList.size() < 5) {
                rlSort.setLayoutParams(
                    new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                        DensityUtil.dip2px(this, 100)));
                dotLayout.setVisibility(View.GONE);
            }
            // The grid pages hold 8 categories each. Multiplying by 1.0 forces floating-point
            // division before rounding up. For example, 17 categories give ceil(2.125) = 3 pages,
            // and 8 categories give 1 page.
            int pageCount = (int) Math.ceil(allCList.size() * 1.0 / 8);
            // With a single page there is nothing to swipe, so the dots are hidden.
            if (pageCount < 2) {
                dotLayout.setVisibility(View.GONE);
            } else {
                dotLayout.setVisibility(View.VISIBLE);
            }
            for (int page = 0; page < pageCount; page++) {
                GridView gv = (GridView) LayoutInflater.from(this).inflate(R.layout.yingtan_gridview, viewpager, false);
                // Each page's adapter receives the full list together with its page index and the
                // page size of 8.
                LifeClassifyGridAdapter adapter = new LifeClassifyGridAdapter(this, allCList, page, 8);
                gv.setAdapter(adapter);
                pagerList.add(gv);

                adapter.setOnClassifyClickListener(new LifeClassifyGridAdapter.OnClassifyClickListener() {
                    @Override public boolean onClassifyClick(int classifyId, String link) {
                        linkUrl = link;
                        // The tapped category id is used as the request code for the login screen.
                        // The adapter receives true when a session already exists.
                        return checkLogin(classifyId);
                    }
                });
            }
            GridPagerAdapter viewpagerAdapter = new GridPagerAdapter(pagerList);
            viewpager.setAdapter(viewpagerAdapter);
            DotIndicatorUtil.initDots(this, viewpager, dotLayout, pageCount);
        }
        if (null == hotCList || hotCList.size() == 0) {
            hotSortLayout.setVisibility(View.GONE);
        } else {
            // Hot categories use a single grid with page 0 and a page size of 4.
            LifeClassifyGridAdapter adapter1 = new LifeClassifyGridAdapter(this, hotCList, 0, 4);
            gridView.setAdapter(adapter1);

            adapter1.setOnClassifyClickListener(new LifeClassifyGridAdapter.OnClassifyClickListener() {
                @Override public boolean onClassifyClick(int classifyId, String link) {
                    linkUrl = link;
                    return checkLogin(classifyId);
                }
            });
        }

        // The section held by jjxxLayout is shown only when there are posts to list below it.
        if (null == lifeList || lifeList.size() == 0) {
            jjxxLayout.setVisibility(View.GONE);
        } else {
            jjxxLayout.setVisibility(View.VISIBLE);
        }
        return headerView;
    }

    private void loadData(boolean refresh) {
        requestPage(refresh);
    }

    /**
     * refersh true restarts at page 1; false moves to the next page. Page size is fixed at 15.
     */
    private void requestPage(Boolean refersh) {
        if (refersh) {
            pageIndex = 1;
        } else {
            pageIndex = pageIndex + 1;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("cityId", "0");
        param.put("classifyId", "0");
        param.put("keyWords", "");
        param.put("newspapergroupIdx", "8908");
        param.put("pageIndex", pageIndex);
        param.put("pageSize", 15);
        param.put("typeValue", "3");
        // The session id is sent as the token, and the current stamp is sent as "t".
        param.put("token", UserManager.getInstance().getSessionId());
        param.put("t", timeStamp);
        // Three outcomes are possible. With no cached row, the network is used. With a cached row
        // and refreshFlag set, the flag is cleared and the row's stamp is checked by isCacheValid,
        // going to the network if the stamps differ. With a cached row and no flag, the row is
        // used as is.
        CacheData cacheData = cacheDao.queryData(cacheKey);
        if (null != cacheData) {
            if (refreshFlag) {
                // Clearing the flag here means that only one request per pull or load-more
                // performs the stamp check.
                refreshFlag = false;
                if (isCacheValid(cacheData.getTimeStamp())) {
                    fromCache = true;
                    String json = cacheData.getJson();
                } else {
                    fromCache = false;
                    requestList(param);
                }
            } else {
                fromCache = true;
                String json = cacheData.getJson();
            }

        } else { // 请求接口
            fromCache = false;
            requestList(param);
        }
    }

    /**
     * Asks for the raw JsonObject so that the exact response text can be cached and parsed later
     * with Gson.
     */
    private void requestList(Map<String, Object> param) {
        RequestManager.getInstance(this)
                .getApiService().
                getRawJson("https://cmsapi.example/api/ClassifiedAds/GetLifePepsiHomeList", param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<JsonObject>(this,
                        new ResultCallback<JsonObject>() {
                            @Override
                            public void onSuccess(JsonObject jsonObject) {
                                handleResult(jsonObject.toString());
                            }

                            @Override
                            protected void onFailure(Throwable e, boolean network) throws Exception {
                                // A failed refresh only stops the spinner. A failed load-more also
                                // rolls pageIndex back, so the next load-more asks for the same
                                // page again; for example, a failed page 3 leaves pageIndex at 2.
                                if (pageIndex == 1) {
                                    refreshLayout.finishRefresh(100);
                                } else {
                                    pageIndex--;
                                    refreshLayout.finishLoadMore(100);
                                }
                            }
                        })
                );
    }

    private void handleResult(String response) {
        // The indicator is stopped first, whatever the response holds.
        if (pageIndex == 1) {
            refreshLayout.finishRefresh(100);
        } else {
            refreshLayout.finishLoadMore(100);
        }
        if (null != response && response.length() > 0) {
            // Only network responses are written back. Each is stored under cacheKey with the
            // stamp current at the time, which isCacheValid later compares.
            if (!fromCache) {
                CacheData cacheData = new CacheData();
                cacheData.setKey(cacheKey);
                cacheData.setAddTime("");
                cacheData.setClassifyName(getString(R.string.lift_pepsi));
                cacheData.setTimeStamp(timeStamp);
                cacheData.setJson(response);
                try {
                    // A database error is only printed; the response is still parsed and shown.
                    cacheDao.createOrUpdate(cacheData);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            YingtanLifeResult result = gson.fromJson(response, YingtanLifeResult.class);
            showResult(result);
        }

    }

    /**
     * Fetches the server's update stamp before a refresh. On success it stores the stamp, sets
     * refreshFlag and reloads page 1. A null result or a failure only stops the refresh indicator.
     */
    private void fetchTimeStamp() {
        Map<String, Object> param = new HashMap<>();
        param.put("NewspaperGroupIdx", "8908");
        param.put("TypeValue", "3");
        param.put("Token", UserManager.getInstance().getSessionId());
        RequestManager.getInstance(this).getApiService().
                getTimeStatemp("https://cmsapi.example/api/Newspaper/GetUpdateTimeStamp", param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<TimeStatempJsonResult>(
                        this, new ResultCallback<TimeStatempJsonResult>() {
                            @Override public void onSuccess(TimeStatempJsonResult timeStatempResult) {
                                if (null != timeStatempResult) {
                                    timeStamp = timeStatempResult.getTimeStamp();
                                    refreshFlag = true;
                                    loadData(true);
                                } else {
                                    refreshLayout.finishRefresh(100);
                                }
                            }

                            @Override
                            protected void onFailure(Throwable e, boolean network) throws Exception {
                                refreshLayout.finishRefresh(100);
                            }
                        }));
    }

    /**
     * Compares the stored stamp with the current field timeStamp, not with the parameter alone. It
     * returns true when no current stamp is known (null or empty) or when the two are equal. For
     * example, current "A" with stored "A" gives true, and stored "B" gives false.
     */
    private boolean isCacheValid(String timeStamp2) {
        if (timeStamp == null || timeStamp.equals("")) {
            return true;
        } else if (timeStamp2.equals(timeStamp)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Page 1 clears all three lists so that a refresh replaces the data; later pages append to it.
     */
    private void showResult(YingtanLifeResult result) {
        if (pageIndex == 1) {
            lifeList.clear();
            allClassifies.clear();
            hotClassifies.clear();
        }
        if (NetworkUtil.isNetworkAvailable(this)) {
            noContentView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        // Only a response whose code is the string "0" is treated as success and merged in.
        if (null != result && "0".equals(result.getCode())) {
            List<YingtanLifeResult.Model> latestNews = result.getData().getLifePepsiList();
            allClassifies.addAll(result.getData().getAllCList());
            hotClassifies.addAll(result.getData().getHotCList());
            lifeList.addAll(latestNews);
            // The header is rebuilt only on page 1; categories appended by later pages do not
            // change it.
            if (pageIndex == 1) {
                if (headerView != null) {
                    // Removes the previous header first so that repeated refreshes don't add a
                    // second header.
                    listView.removeHeaderView(headerView);
                }
                listView.addHeaderView(createHeader(allClassifies, hotClassifies, lifeList));
            }
            adapter.notifyDataSetChanged();
        }
        // 空页面加载
        if (pageIndex == 1 && (null == allClassifies || allClassifies.size() == 0) &&
            (null == hotClassifies || hotClassifies.size() == 0) &&
            (null == lifeList || lifeList.size() == 0) && NetworkUtil.isNetworkAvailable(this)) {
            noContentView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            noContentView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.makeText(this, R.string.bad_net).show();
        }
    }

    /**
     * A user counts as logged in when the session id is non-null and non-empty. Otherwise
     * LoginActivity is started for a result, using the given request code and a slide-up
     * animation, and false is returned.
     */
    private boolean checkLogin(int requestCode) {
        if (UserManager.getInstance().getSessionId() != null &&
            UserManager.getInstance().getSessionId().length() > 0) {
            return true;
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, requestCode);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            return false;
        }

    }

    /**
     * Acts only when requestCode is 0 and resultCode is 6. The request code is the classifyId
     * passed to checkLogin.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && 6 == resultCode) {
            Intent intent = new Intent(this, DefaultWeb.class);
            // A link containing "#IsLogin" is passed unchanged; any other link gets "&Token=" plus
            // the session id appended, for example "...?a=1" becomes "...?a=1&Token=<session id>".
            if (linkUrl.contains("#IsLogin") && linkUrl.indexOf("#IsLogin") != -1) {
                intent.putExtra("INTENT_LINK_URL", linkUrl);
            } else {
                intent.putExtra("INTENT_LINK_URL", linkUrl + "&Token=" + UserManager.getInstance().getSessionId());
            }
            startActivity(intent);
        }
    }
}
