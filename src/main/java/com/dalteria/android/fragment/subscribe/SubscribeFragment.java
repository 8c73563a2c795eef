/*
 * Shows a subscription news list with a header of recommended categories, and loads both from the
 * server through pull-to-refresh and load-more. onActivityCreated starts a chain: bindViews finds
 * the list, initHeader inflates and attaches the header, and initAdapterAndRefresh wires the
 * adapter and triggers the first refresh. Each refresh or load-more calls loadRecommendClasses,
 * which rebuilds the category pager through showRecommendGrids, and loadArticles, which fetches
 * one page of articles into the shared articles list. Both requests observe on
 * AndroidSchedulers.mainThread(), so the page counter and the lists change only on the main
 * thread. loadArticles also reinstalls the list's scroll and click listeners after it sends each
 * request.
 */
package com.dalteria.android.fragment.subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.ArticleJumper;
import com.dalteria.android.activity.other.YingtanZSTActivity;
import com.dalteria.android.activity.subscribe.MySubscribeActivity;
import com.dalteria.android.adapter.ArticleListAdapter;
import com.dalteria.android.adapter.GridPagerAdapter;
import com.dalteria.android.adapter.RecommendGridAdapter;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.bean.subscribe.RecommSubBean;
import com.dalteria.android.bean.subscribe.SubscribeNewsBean;
import com.dalteria.android.fragment.base.BaseFragment;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.DotIndicatorUtil;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.weiget.ToastUtil;
import com.dalteria.android.weiget.dialog.TempUserDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的订阅-新闻数据源
 */
public class SubscribeFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout subscribeMoreLayout, dotLayout;
    private LinearLayout mySubscribeLayout;
    private RelativeLayout emptyLayout;
    private View bottomView;
    private ViewPager viewPager;

    private TextView tipText;

    private ListView listView;
    /**
     * Count of article pages loaded so far, so the next request asks for page + 1; it is reset to
     * 0 on refresh and rolled back when a request fails.
     */
    private int page;
    private SmartRefreshLayout refreshLayout;
    /**
     * One GridView per pager page of recommended categories; showRecommendGrids clears and refills
     * it.
     */
    private ArrayList<GridView> gridViews;

    /**
     * Latest recommended categories; it is emptied at the start of every response, successful or
     * failed, so it never mixes two responses.
     */
    private ArrayList<RecommSubBean.DataBean.ViewClasssBean> recommendClasses = new ArrayList<>();
    /**
     * Backing list handed to ArticleListAdapter; the callbacks change it in place and then call
     * notifyDataSetChanged so the list shows the new rows.
     */
    private ArrayList<Article> articles = new ArrayList<>();
    private ArticleListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_subcribe, viewGroup, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        // getView() is the view that onCreateView returned, so it is non-null here and the lookups
        // in bindViews can run.
        bindViews(getView());
    }

    /**
     * bindViews.子控件绑定
     *
     * @param rootView
     */
    private void bindViews(View rootView) {
        // Both lookups must happen before initHeader, which adds the header to listView and then
        // has refreshLayout start the first load.
        listView = (ListView) rootView.findViewById(R.id.listview);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smartRefreshLayout);
        // 初始化listViewHeader，放入listView中
        initHeader();
    }

    /**
     * 事件监听
     */
    private void setupListeners() {
        // 1.滚动监听
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Bookkeeping from the previous scroll callback, compared against the current frame to
            // find which edge row has just left the screen.
            private View lastVisibleView;   //最后一个可见的child view
            private boolean isScrolling;    //是否在滚动标志
            private View firstVisibleView;  //第一个可见的child view

            private int previousFirstItem = 0;// 之前的第一个可见child的位置
            private int lastVisibleIndex; // 最后一个可见的child的位置

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Only user drags and flings count as scrolling, so onScroll ignores the calls it
                // receives while the list is idle, such as those caused by layout.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        isScrolling = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        isScrolling = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        isScrolling = false;
                        break;
                    default:
                        break;
                }
            }

            //firstVisibleItem(第一个可见的item的位置)
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: after a frame with first=3 and 5 visible (last index 7), a frame with
                // first=4 reports the old top view as scrolled out; a frame with first=2 and 5
                // visible fails the first test, and since 7 > 2+5-1=6 it reports the old bottom
                // view.
                if (isScrolling) {
                    //判断当前帧第一个可见的item的位置 > 之前帧第一个可见的item位置
                    if (previousFirstItem < firstVisibleItem) {
                        //说明手指由下向上滑动,手机屏幕由下往上移动
                        //那么此时应该 移除屏幕顶部的item，即之前的一帧缓冲中第一个可见的item
                        onItemScrolledOut(firstVisibleView);
                        // 判断上一帧最后一个可见的item的位置 > 当前帧最后一个可见的item的
                    } else if (lastVisibleIndex > firstVisibleItem + visibleItemCount - 1) {
                        //说明屏幕由上向下滚动,即手机屏幕由上往下移动
                        //那么此时应该 移除屏幕底部的item，即之前的一帧缓冲中最后一个可见的item
                        onItemScrolledOut(lastVisibleView);
                    }

                    // Stored for comparison in the next callback.
                    previousFirstItem = firstVisibleItem;
                    lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
                    //获取最新的第一个可见的view
                    firstVisibleView = view.getChildAt(0);
                    // getChildAt indexes the children on screen, so 0 and visibleItemCount - 1 are
                    // the current top and bottom rows.
                    lastVisibleView = view.getChildAt(visibleItemCount - 1);
                }
            }

            private void onItemScrolledOut(View v) {
                // During the first scroll callbacks no view has been stored yet, so a null view is
                // skipped instead of being reported.
                if (v == null || adapter == null) {
                    return;
                }
                adapter.handleItemScrolledOut();
            }
        });


        // 2.点击新闻进入详情
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header was added with addHeaderView(view), which gives it null data, so a
                // tap on the header yields null here and is skipped.
                Article articleDetialBean = (Article) parent.getItemAtPosition(position);
                if (articleDetialBean != null) {
                    // 存入记录的新闻id
                    if (!UserManager.getInstance().getNewsIsreadIds().contains(articleDetialBean.getId() + "")) {
                        UserManager.getInstance().setNewsIsreadIds(articleDetialBean.getId() + "");
                    }

                    new ArticleJumper(articleDetialBean, getActivity(), "", 0L).jump();

                    // Redraws the rows after the set of read ids has changed.
                    adapter.notifyDataSetChanged();
                }

            }
        });

    }

    /**
     * initHeader.初始化ListView头布局
     */
    private void initHeader() {
        View headerView = View.inflate(getActivity(), R.layout.item_subscribe_header, null);
        // The header has to be added before setAdapter is called in initAdapterAndRefresh, because
        // ListView on older platform versions rejects addHeaderView once an adapter is set.
        listView.addHeaderView(headerView);
        //推荐的标题
        tipText = (TextView) headerView.findViewById(R.id.tv_tip);
        // 推荐分类布局
        emptyLayout = (RelativeLayout) headerView.findViewById(R.id.rl_zwh);
        // 最后一个view
        bottomView = headerView.findViewById(R.id.view_bottom);
        //显示推荐分类的小圆点
        dotLayout = (LinearLayout) headerView.findViewById(R.id.dot_linear);
        subscribeMoreLayout = (LinearLayout) headerView.findViewById(R.id.ll_subscribe_more);
        mySubscribeLayout = (LinearLayout) headerView.findViewById(R.id.ll_my_subscribe);
        //显示推荐分类的ViewPager
        viewPager = (ViewPager) headerView.findViewById(R.id.viewpager);

        // Both layouts are routed to onClick, which tells them apart by view id.
        subscribeMoreLayout.setOnClickListener(this);
        mySubscribeLayout.setOnClickListener(this);
        // 初始化Adapter和刷新
        initAdapterAndRefresh();
    }

    /**
     * initAdapterAndRefresh.初始化Adapter
     */
    private void initAdapterAndRefresh() {
        gridViews = new ArrayList<>();
        // The adapter is built over the shared articles list, which the request callbacks fill
        // later.
        adapter = new ArticleListAdapter(getActivity(), articles, false, true, true);
        listView.setAdapter(adapter);

        //设置刷新和加载更多监听
        refreshLayout.autoRefresh();
        // Refresh and load-more both reload the recommendations as well as the articles; only the
        // isRefresh flag differs, and it decides whether page restarts and the list is cleared.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                //加载推荐的分类
                loadRecommendClasses();
                //请求新闻数据
                loadArticles(true);
            }
        });
        // Clears any no-more-data state so that load-more is enabled again.
        refreshLayout.resetNoMoreData();
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                //加载推荐的分类
                loadRecommendClasses();
                //请求新闻数据
                loadArticles(false);
            }
        });


    }

    /**
     * loadArticles.请求新闻数据
     * 获取订阅新闻列表
     */
    private void loadArticles(final boolean isRefresh) {
        // Example: a refresh sets page to 0, asks for Page 1 and leaves page at 1; the next
        // load-more asks for Page 2 and leaves page at 2; if that request fails, page-- restores
        // 1, so a retry asks for Page 2 again.
        if (isRefresh) {
            page = 0;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("Token", UserManager.getInstance().getSessionId());
        // Server pages start at 1, while page counts the pages already loaded, hence page + 1.
        params.put("Page", page + 1);
        params.put("PageSize", 15);
        params.put("NewspaperGroupIdx", "8908");
        //请求前改变页码，失败时回退
        page += 1;
        // setupListeners runs right after this subscribe call, on every load, and replaces the
        // previous listeners, so the scroll tracker's stored state starts over each time.
        RequestManager.getInstance(getActivity()).getApiService()
                .getSubscribeNews("https://web.example/api/Article/GetSubscriptionArticleList",
                        params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(getActivity(), new ResultCallback<SubscribeNewsBean>() {
                    @Override
                    public void onSuccess(SubscribeNewsBean articleList) {

                        // A refresh empties the list only when its response arrives, so the old
                        // rows stay visible while it loads; the indicators close after a 100 ms
                        // delay.
                        if (isRefresh) {
                            articles.clear();
                            //结束刷新
                            refreshLayout.finishRefresh(100);
                        } else {
                            //结束加载更多
                            refreshLayout.finishLoadMore(100);
                        }
                        if (articleList != null) {
                            //新闻
                            List<Article> liveList = articleList.getArticle();
                            articles.addAll(liveList);
                        }
                        // Both branches show bottomView and redraw, so a refresh that comes back
                        // empty still shows the footer and the emptied list.
                        if (articles.size() != 0) {
                            //显示最下面的布局
                            bottomView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        } else {

                            bottomView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }

                        // Checked only after a successful response, using the fragment's activity
                        // at the time of the callback.
                        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                            ToastUtil.makeText(getActivity(), R.string.bad_net).show();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t, boolean isNetWorkError) throws Exception {
                        // A failed refresh empties the list and resets page to 0, so the next
                        // load-more requests Page 1; a failed load-more only undoes the increment
                        // made before its request.
                        if (isRefresh) {

                            articles.clear();
                            adapter.notifyDataSetChanged();
                            page = 0;

                            //结束刷新
                            refreshLayout.finishRefresh(100);
                        } else {
                            page--;
                            //结束加载更多
                            refreshLayout.finishLoadMore(100);
                        }


                    }
                }));

        // 列表的滚动和点击事件
        setupListeners();

    }

    /**
     * loadRecommendClasses.加载推荐的分类
     */
    private void loadRecommendClasses() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Token", UserManager.getInstance().getSessionId());
        // Page 1 with PageSize 1000 fetches the recommendations in a single request; they are not
        // paged.
        params.put("Page", 1);
        params.put("PageSize", 1000);
        params.put("NewspaperGroupIdx", "8908");

        RequestManager.getInstance(getActivity()).getApiService()
                .getRecommSub("https://web.example/api/Article/GetRecommendClassify", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(getActivity(), new ResultCallback<RecommSubBean>() {
                    @Override
                    public void onSuccess(RecommSubBean recommSubBean) {
                        //先清空数据
                        recommendClasses.clear();
                        //不是 等于0的才显示
                        if (recommSubBean != null && recommSubBean.getData().getViewClasss().size() > 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            tipText.setVisibility(View.VISIBLE);
                            List<RecommSubBean.DataBean.ViewClasssBean> viewClasss = recommSubBean.getData().getViewClasss();
                            recommendClasses.addAll(viewClasss);
                            // Passes the field itself, so the pager is built from the list just
                            // filled.
                            showRecommendGrids(recommendClasses);
                        } else {
                            // An empty result hides the recommendation area and its title but
                            // leaves the previous pager pages in place, out of sight.
                            emptyLayout.setVisibility(View.GONE);
                            tipText.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t, boolean isNetWorkError) throws Exception {
                        // On failure the data is emptied, but the views and the pager keep showing
                        // the previous result.
                        recommendClasses.clear();
                    }
                }));
    }

    /**
     * showRecommendGrids.显示推荐的分类
     *
     * @param recommendClasses
     */
    private void showRecommendGrids(ArrayList<RecommSubBean.DataBean.ViewClasssBean> recommendClasses) {
        // The pages are rebuilt from scratch on each call, so repeated refreshes do not pile up
        // extra pages.
        gridViews.clear();

        //算出页数,每页4个
        double dataSize = recommendClasses.size();
        // dataSize is a double, so the division keeps its fraction for ceil: 9 categories give
        // 2.25, which rounds up to 3 pages, whereas integer division would give 2.
        int pagerCount = (int) Math.ceil(dataSize * 1 / 4);
        // A single page needs no dot indicator; the caller only gets here with at least one
        // category, so pagerCount is at least 1.
        if (pagerCount < 2) {
            dotLayout.setVisibility(View.GONE);
        } else {
            dotLayout.setVisibility(View.VISIBLE);
        }
        //填充gridView放到ViewPager中
        for (int i = 0; i < pagerCount; i++) {
            GridView gridView = (GridView) LayoutInflater.from(
                    getActivity()).inflate(R.layout.yingtan_gridview, viewPager, false);
            gridView.setNumColumns(4);

            // Each page's adapter receives the whole list together with its page index i and the
            // page size 4.
            gridView.setAdapter(new RecommendGridAdapter(getActivity(),
                    recommendClasses, i, 4));
            gridViews.add(gridView);
        }
        GridPagerAdapter pagerAdapter = new GridPagerAdapter(gridViews);
        viewPager.setAdapter(pagerAdapter);

        // Creates pagerCount dots in dotLayout and ties them to viewPager.
        DotIndicatorUtil.initDots(getActivity(), viewPager, dotLayout, pagerCount);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_subscribe_more:
                Intent intent = new Intent(getActivity(), YingtanZSTActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.ll_my_subscribe:
                // checkLogin comes from BaseFragment, and the user goes on only when it returns
                // true; a non-zero getIsTemp value then shows TempUserDialog instead of opening
                // MySubscribeActivity.
                if (checkLogin()) {
                    if (UserManager.getInstance() != null&&UserManager.getInstance().getIsTemp()!=0) {
                        // 临时用户：创建通知对话框
                        TempUserDialog dialog = new TempUserDialog(getActivity());

                        dialog.showDialog();

                    }else {
                        getActivity().startActivity(new Intent(getActivity(), MySubscribeActivity.class));
                    }
                }
                break;
            default:
                break;

        }
    }


}
