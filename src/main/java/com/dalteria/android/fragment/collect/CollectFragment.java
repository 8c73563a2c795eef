/*
 * Shows the signed-in user's collected articles in a swipe-to-delete list with pull-to-refresh and
 * load-more, plus a looping headline gallery with page dots and full-screen video playback.
 * onActivityCreated binds the full-screen views, builds the headline header and the list adapter,
 * then binds the refresh layout. The refresh layout's listeners call loadPage, which sets the page
 * counter and calls loadCollections. Results from the collections service are applied on the main
 * thread to the shared articles list that ArticleListAdapter renders. Player state is paused or
 * released on pause, scroll-out, hiding and destroy. Full-screen changes are requested through
 * orientation and carried out in onConfigurationChanged.
 */
package com.dalteria.android.fragment.collect;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalteria.android.AheadNews2Application;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.ArticleJumper;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.activity.mine.MineCollectActivity;
import com.dalteria.android.adapter.ArticleListAdapter;
import com.dalteria.android.bean.dao.ArticleDao;
import com.dalteria.android.bean.mine.CollectNewsResult;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.bean.news.CollectResult;
import com.dalteria.android.fragment.base.BaseFragment;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.DensityUtil;
import com.dalteria.android.util.ImageLoader;
import com.dalteria.android.util.MiscUtils;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.weiget.MediaController;
import com.dalteria.android.weiget.MyGallery;
import com.dalteria.android.weiget.ToastUtil;
import com.dalteria.android.weiget.swipe.SwipeMenu;
import com.dalteria.android.weiget.swipe.SwipeMenuCreator;
import com.dalteria.android.weiget.swipe.SwipeMenuItem;
import com.dalteria.android.weiget.swipe.SwipeMenuListView;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ArticleListAdapter.ArticleListCallback, so the list adapter reports full-screen
 * requests to this fragment through onFullScreen.
 */
public class CollectFragment extends BaseFragment implements ArticleListAdapter.ArticleListCallback {
    Activity activity;


    protected AheadNews2Application mApp;

    private String title = "";
    /**
     * 数据库操作对象
     */
    private ArticleDao articleDao;
    /**
     * 屏幕宽度
     */
    private int screenWidth;
    /**
     * 屏幕密度
     */
    private float density;
    /*--------------------headline----------------------*/
    /**
     * 头条焦点图
     */
    private MyGallery headlineGallery;
    /**
     * 头条Adapter
     */
    private HeadlineAdapter headlineAdapter;
    /**
     * 底部圆点
     */
    private GridView dotGrid;
    /**
     * 圆点Adapter
     */
    private DotAdapter dotAdapter;
    /**
     * 焦点图头部
     */
    private View headerView;
    /*--------------------news----------------------*/
    /**
     * 新闻列表
     */
    private SwipeMenuListView listView;
    /**
     * 新闻列表Adapter
     */
    private ArticleListAdapter newsAdapter;
    /**
     * 刷新控件
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * Shown in place of the list whenever a load ends with no articles, and hidden again once
     * articles exist.
     */
    private View emptyView;
    /**
     * 暂停前是否正在播放
     */
    private boolean needRefresh;
    /**
     * 新闻列表页数
     */
    private int page = 0;
    /**
     * 新闻列表
     */
    private List<Article> articles = new ArrayList<Article>();
    /**
     * 头条列表
     */
    private List<Article> headlineArticles = new ArrayList<Article>();

    /**
     * Passed to articleDao.deleteList and to ArticleJumper. It is never reassigned in this class,
     * so both always receive 0.
     */
    private long categoryId = 0;
    /*--------------------fullScreen----------------------*/
    /**
     * 全屏容器
     */
    private FrameLayout fullScreenGroup;
    /**
     * 全屏媒体控制器
     */
    private MediaController mediaController;
    /**
     * 原媒体控制器
     */
    private MediaController fullScreenController;
    /**
     * 返回按钮
     */
    private ImageButton backButton;
    /**
     * 原容器
     */
    private ViewGroup parentGroup;
    /**
     * 视频播放器
     */
    private PLVideoTextureView videoView;
    private static final String TAG = "NewsDetailFragment";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // 获取屏幕宽度像素
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the metrics through getActivity(), so the fragment must already be attached when
        // onCreate runs.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        density = dm.density;

        // 初始化文章数据库操作对象
        try {
            // If the DAO cannot be built, the SQLException is only printed and articleDao stays
            // null.
            articleDao = new ArticleDao(getDbHelper());
        } catch (SQLException e) {
            e.printStackTrace();
        }


        mApp = new AheadNews2Application();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        title = getString(R.string.recommended_news);
        return inflater.inflate(R.layout.collect_new, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // bindFullScreenViews assigns listView first because reloadData needs it: setupHeadline
        // passes it to the gallery and setupListView attaches listeners and the adapter to it.
        // bindViews runs last and looks up refreshLayout, which the load callbacks only touch
        // later, on the main thread.
        bindFullScreenViews();
        // 加载数据并初始化头条与新闻列表
        reloadData();
        // 绑定视图
        bindViews();
    }

    public void bindViews() {
        // listView is looked up again here; it is the same view bindFullScreenViews already found.
        refreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout);
        listView = (SwipeMenuListView) getView().findViewById(R.id.create_newlist);
        emptyView = getView().findViewById(R.id.mNoContent);
        refreshLayout.autoRefresh();
        // 设置刷新监听器
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refresh) {
                try {
                    // The local copy for categoryId is cleared before page 0 is requested again. A
                    // SQLException here is only printed, and the reload still runs.
                    articleDao.deleteList(categoryId);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                loadPage(0);
            }
        });
        // 设置加载更多监听器
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refresh) {
                // A loadType of 2 tells loadPage to advance page and loadCollections to append
                // results instead of replacing them.
                loadPage(2);
            }
        });

    }

    @Override
    public void onResume() {
        // Auto-scroll starts only with more than one headline, because HeadlineAdapter loops only
        // in that case.
        headlineAdapter.notifyDataSetChanged();
        newsAdapter.notifyDataSetChanged();

        if (headlineArticles != null && headlineArticles.size() > 1) {
            headlineGallery.startAutoScroll();
        }


        super.onResume();
        // needRefresh is set in onPause only when the player was playing, so playback resumes only
        // if it had been paused rather than released.
        if (newsAdapter != null && needRefresh) {
            newsAdapter.resumePlayer();
            needRefresh = false;
        }


    }

    @Override
    public void onPause() {
        headlineGallery.stopAutoScroll();

        super.onPause();
        if (newsAdapter != null) {
            // An already released player is left alone. A playing one is paused and remembered, so
            // onResume can resume it. An idle one is released.
            if (!newsAdapter.isPlayerReleased()) {
                needRefresh = newsAdapter.isPlaying();

                if (needRefresh) {
                    newsAdapter.pausePlayer();
                } else {
                    newsAdapter.releasePlayer();

                }
            }
        }
        // Runs after the branch above. When the player was not playing, or newsAdapter reported it
        // already released, releasePlayer is called again here.
        if (newsAdapter != null && !needRefresh) {
            newsAdapter.releasePlayer();
        }


    }

    /**
     * The request started by loadCollections is asynchronous, and its result is handled on the
     * main thread. So setupHeadline and setupListView, which create the adapters, run before any
     * result arrives.
     */
    private void reloadData() {
        headlineArticles.clear();
        articles.clear();

        loadCollections(1);

        setupHeadline();
        setupListView();

    }

    /**
     * 加载我的收藏
     *
     * @param loadType 加载类型，2 为加载更多
     */

    private void loadCollections(final int loadType) {
        // Page is one-based on the wire: the internal page 0 is sent as Page 1, and page 1 (after
        // one load-more) as Page 2. Each page holds 15 items.
        Map<String, Object> map = new HashMap<>();

        map.put("Token", UserManager.getInstance().getSessionId());
        map.put("TypeValue", 710);
        map.put("Page", page + 1);
        map.put("PageSize", 15);

        RequestManager.getInstance(getActivity()).getApiService()
                .getCollectNews("https://news-api.example/api/Article/QueryUserCollections", map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<CollectNewsResult>(getActivity(),
                        new ResultCallback<CollectNewsResult>() {
                            @Override
                            public void onSuccess(CollectNewsResult result) {
                                // A load-more only closes the footer. A refresh or first load
                                // clears the list first, so old items disappear even when the
                                // response is empty or an error.
                                if (loadType == 2) {
                                    refreshLayout.finishLoadMore(100);
                                } else {
                                    articles.clear();
                                    refreshLayout.finishRefresh(100);
                                }
                                if (result != null) {

                                    // The response code is bucketed by its ten-thousands digit.
                                    // For example, 40001 / 10000 gives 4, which sends the user to
                                    // login, and 123 / 10000 gives 0, which counts as success.
                                    int type = result.getCode() / 10000;
                                    if (type == 0) {
                                        // An empty article list on success leaves articles as it
                                        // is, but the adapter is still notified so a preceding
                                        // clear shows.
                                        if (result.getData().getArticleList() != null && result.getData().getArticleList().size() > 0) {
                                            if (loadType != 2) {
                                                articles.clear();
                                            }
                                            articles.addAll(result.getData().getArticleList());
                                        }
                                        newsAdapter.notifyDataSetChanged();

                                    } else if (type == 4) {
                                        ToastUtil.makeText(getActivity(), R.string.relogin).show();
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        // Request code 100 is what onActivityResult matches to
                                        // reload after a successful login.
                                        startActivityForResult(intent, 100);
                                        getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);

                                    } else {
                                        String msg = result.getMessage();
                                        ToastUtil.makeText(getActivity(), msg).show();

                                    }


                                }
                                // Network state is checked only after the result has been applied.
                                // When offline, the method returns before the empty view or the
                                // list is toggled.
                                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                                    ToastUtil.makeText(getActivity(), R.string.bad_net).show();
                                    return;
                                }
                                // Chooses between the empty view and the list based on what
                                // articles holds after this response.
                                if (articles == null || articles.size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);

                                } else {
                                    emptyView.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                }

                            }

                            @Override
                            protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {

                                if (loadType == 2) {
                                    // Undoes the increment loadPage made, so the next load-more
                                    // asks for the same page again.
                                    page--;
                                    refreshLayout.finishLoadMore(100);
                                } else {
                                    // On a failed refresh, existing items stay visible. The empty
                                    // view appears only when nothing is loaded at all.
                                    if (articles.isEmpty()) {
                                        emptyView.setVisibility(View.VISIBLE);
                                        listView.setVisibility(View.GONE);
                                    }
                                    refreshLayout.finishRefresh(100);

                                }
                            }
                        }));
    }

    /**
     * 从登录页返回（resultCode 为 6）时重新加载收藏
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 6 from the login screen started above resets paging and loads the first
        // page again.
        if (requestCode == 100 && resultCode == 6) {
            page = 0;
            loadCollections(1);
        }
    }

    /**
     * 刷新头条
     */
    private void refreshHeadline() {
        // Headline work runs only when articles is empty. The news adapter is notified in every
        // case.
        boolean hasNews = false;
        if (articles != null && articles.size() > 0) {
            hasNews = true;
        }
        if (!hasNews) {
            if (headerView != null) {
                headlineAdapter.notifyDataSetChanged();
                if (headlineArticles.size() > 1) {
                    // Starts near the middle of the 5000 looped items, on a position that maps to
                    // headline 0. For example, with 3 headlines, 2500 % 3 = 1, giving 2499, and
                    // 2499 % 3 = 0, so the user can swipe either way.
                    headlineGallery.setSelection(2500 - 2500 % headlineArticles.size());
                    headlineGallery.startAutoScroll();
                } else {
                    headlineGallery.setSelection(0);
                    headlineGallery.stopAutoScroll();
                }
                updateDotGrid();
            }
            // Index 1 points past the first position.
            listView.setSelection(1);
        }


        newsAdapter.notifyDataSetChanged();
    }

    /**
     * 更新头条焦点图片下方的小圆点
     */
    private void updateDotGrid() {
        // With n dots of 8 dp separated by 7 dp gaps, the grid width is n*8 + (n-1)*7 dp. For
        // example, 3 dots give 24 + 14 = 38 dp, converted to pixels.
        dotGrid.setNumColumns(dotAdapter.getCount());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dotGrid.getLayoutParams();
        params.width = dotAdapter.getCount() * DensityUtil.dip2px(getActivity(), 8.0F)
                + DensityUtil.dip2px(getActivity(), 7.0F) * (dotAdapter.getCount() - 1);
        dotGrid.setLayoutParams(params);
        dotAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化新闻列表
     */
    private void setupListView() {
        // 滑动时释放离开界面的播放器
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            /**
             * 上次第一个可见项的位置
             */
            private int lastFirstVisibleItem;
            /**
             * 上次最后一个可见项的位置
             */
            private int lastLastVisibleItem;
            /**
             * 项顶部View对象
             */
            private View topView;
            /**
             * 项底部View对象
             */
            private View bottomView;
            /**
             * 是否处于滑动状态
             */
            private boolean isScrolling;

            // Only touch scrolling and fling count as scrolling. onScroll ignores callbacks while
            // the list is idle, such as those caused by layout.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        isScrolling = false;
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        isScrolling = true;
                        break;
                    case SCROLL_STATE_FLING:
                        isScrolling = true;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (isScrolling) {
                    // A larger first visible index means the list moved up, so the previous top
                    // row left the screen. A smaller last visible index means the previous bottom
                    // row left.
                    if (lastFirstVisibleItem < firstVisibleItem) {
                        handleViewScrolledOut(topView);
                    } else if (lastLastVisibleItem > firstVisibleItem
                            + visibleItemCount - 1) {
                        handleViewScrolledOut(bottomView);
                    }
                    lastFirstVisibleItem = firstVisibleItem;
                    lastLastVisibleItem = firstVisibleItem + visibleItemCount - 1;
                    // The first and last visible children are remembered for the next callback, to
                    // compare against. getChildAt is relative to the visible window, not to
                    // adapter positions.
                    topView = view.getChildAt(0);
                    bottomView = view.getChildAt(visibleItemCount - 1);
                }
            }

            /**
             * 滑动时处理离开界面的View
             *
             * @param view 离开界面的View对象
             */
            private void handleViewScrolledOut(View view) {
                if (view != null && newsAdapter != null) {
                    // releasePlayer takes no view, so any row leaving the screen releases the
                    // adapter's current player, whichever row holds it.
                    newsAdapter.releasePlayer();
                }
            }

        });
        // 绑定事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // getItemAtPosition goes through the list's own adapter mapping, so any header
                // offset is already accounted for.
                Article item = (Article) parent.getItemAtPosition(position);
                if (item != null) {
                    // The read flag is persisted before navigating. A failed update is only
                    // printed and does not block the jump.
                    item.setIsReaded(1);
                    try {
                        articleDao.update(item);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // 跳转到新闻详情页
                    ArticleJumper newsDetailManager = new ArticleJumper(item,
                            getActivity(), title, categoryId);
                    newsDetailManager.jump();
                }
            }
        });
        // 初始化新闻适配器
        newsAdapter = new ArticleListAdapter(getActivity(), articles, false, false);
        newsAdapter.setCallback(this);
        // 设置适配器
        listView.setAdapter(newsAdapter);

        setupSwipeMenu();

    }

    /**
     * Exceptions thrown while the delete request is set up are swallowed, so a tap with no effect
     * gives no feedback.
     */
    private void deleteItem(final Article item, final int i) {
        try {
            requestDeleteCollection(item, i);
        } catch (Exception e) {
        }

    }

    private void setupSwipeMenu() {


        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Builds a single red "cancel collect" item, 90 dp wide, for every row, so the
                // only menu index is 0.
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity().getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));

                // set item width
                deleteItem.setWidth(MiscUtils.dpToPx(90,
                        getActivity()));
                // set item title
                deleteItem.setTitle(getString(R.string.cancel_collect));
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        listView.setMenuCreator(creator);

        // step 2. listener item click event
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position is used directly as an index into articles, so list positions are
                // assumed to match article indexes.
                Article item = articles.get(position);
                switch (index) {
                    case 0:
                        deleteItem(item, position);
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });

        // set SwipeListener
        listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });

        listView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {
            }

            @Override
            public void onMenuClose(int position) {
            }
        });
        // Returning true consumes long presses, so they start no other action on the list.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return true;
            }
        });
    }

    private void requestDeleteCollection(final Article item, final int i) {
        Map<String, Object> map = new HashMap<>();
        // Identifies the collection by the article's type value and id, plus the current user id,
        // session token and device id.
        map.put("TypeValue", item.getTypeValue());
        map.put("TypeIndex", String.valueOf(item.getId()));
        map.put("UserIdx", String.valueOf(UserManager.getInstance().getUserId()));
        map.put("Token", UserManager.getInstance().getSessionId());
        map.put("DeviceKey", MiscUtils.getDeviceId(getActivity()));

        RequestManager.getInstance(getActivity()).getApiService()
                .submitCollectRemove("https://news-api.example/api/Article/DeleteCollection", map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<CollectResult>(getActivity(),
                        new ResultCallback<CollectResult>() {
                            @Override
                            public void onSuccess(CollectResult result) {

                                if (result != null) {

                                    if (result.getResult()) {

                                        // Removes the article whose menu was tapped, and only
                                        // after the server confirms the deletion.
                                        articles.remove(item);
                                        newsAdapter.notifyDataSetChanged();
                                        ToastUtil.makeText(getActivity(), result.getMessage()).show();
                                    } else {


                                        ToastUtil.makeText(getActivity(), result.getMessage()).show();
                                    }


                                }
                            }

                            // Failures are ignored: the item stays in the list and no message is
                            // shown.
                            @Override
                            protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {

                            }
                        }));
    }

    /**
     * 加载分页数据
     *
     * @param loadType 加载类型
     */
    private void loadPage(int loadType) {
        // Load-more advances the page. Any other type resets to page 0, empties the headlines and
        // stops the gallery, so it does not scroll over stale items.
        if (loadType == 2) {
            page++;
        } else {
            page = 0;
            headlineArticles.clear();
            headlineGallery.stopAutoScroll();
        }
        loadCollections(loadType);
    }

    /**
     * 设置轮播图
     */
    private void setupHeadline() {
        // The header is inflated with no parent. The gallery receives listView through
        // setParentView.
        headerView = View.inflate(getActivity(), R.layout.news_headline, null);
        headlineGallery = (MyGallery) headerView.findViewById(R.id.headline_gallery);
        dotGrid = (GridView) headerView.findViewById(R.id.dot_grid);
        headlineAdapter = new HeadlineAdapter();
        headlineGallery.setParentView(listView);
        headlineGallery.setAdapter(headlineAdapter);
        headlineGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                dotAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        headlineGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view,
                                    int position, long id) {
                // Maps a looped gallery position back to a headline index. For example, position
                // 2501 with 3 headlines gives 2501 % 3 = 2.
                final int currentItem = position >= headlineArticles.size()
                        ? position % headlineArticles.size() : position;
                ArticleJumper newsDetailManager = new ArticleJumper(
                        headlineArticles.get(currentItem), getActivity(), title, categoryId);
                newsDetailManager.jump();
            }
        });
        // 圆点Adapter
        dotAdapter = new DotAdapter();

        dotGrid.setAdapter(dotAdapter);
    }

    private class HeadlineAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // With two or more headlines, the gallery reports 5000 items so it can be swiped in
            // either direction for a long time. A single headline is not looped.
            if (headlineArticles != null && headlineArticles.size() > 1) {
                return 5000;
            } else if (headlineArticles != null && headlineArticles.size() == 1) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {

            // Returns the headline index as an Integer. Positions from 0 to size-1 map to
            // themselves; for example, with 3 headlines, position 7 maps to 7 % 3 = 1.
            return position > 0 && position >= headlineArticles.size() && headlineArticles.size() > 0 ? position % headlineArticles.size()
                    : position;
        }

        @Override
        public long getItemId(int position) {
            return position > 0 && position >= headlineArticles.size() && headlineArticles.size() > 0 ? position % headlineArticles.size()
                    : position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.news_headline_item, null);
                viewHolder = new ViewHolder();
                viewHolder.imageView = (ImageView) convertView
                        .findViewById(R.id.headline_image);
                viewHolder.titleView = (TextView) convertView
                        .findViewById(R.id.headline_text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (headlineArticles != null && headlineArticles.size() > 0) {
                // getItem returns an Integer, so toString and parseInt recover the same headline
                // index.
                Article article = headlineArticles.get(Integer.parseInt(getItem(position)
                        .toString()));
                viewHolder.titleView.setText(article.getTitle());

                // The placeholder is set before the load starts, so a recycled view does not
                // briefly show the previous headline's image.
                viewHolder.imageView.setImageResource(R.mipmap.default_image);
                ImageLoader.loadImage("https://news-img.example" + article.getImgSrc(),
                        viewHolder.imageView, R.mipmap.default_image,
                        0, true);
            }
            return convertView;
        }

        private class ViewHolder {
            public ImageView imageView;
            public TextView titleView;
        }

    }

    /**
     * 底部圆点Adapter
     *
     */
    private class DotAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One dot per headline, matching the real count rather than the looped gallery count.
            if (headlineArticles != null && headlineArticles.size() > 0) {
                return headlineArticles.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Each dot is a square ImageView 8 dp on a side, which is the size updateDotGrid
                // uses when computing the grid width.
                convertView = new ImageView(getActivity());
                int width = DensityUtil.dip2px(getActivity(), 8.0F);
                convertView.setLayoutParams(new AbsListView.LayoutParams(width, width));
            }
            // The dot is highlighted when the gallery's selected looped position, reduced modulo
            // the headline count, equals this dot's index.
            if (headlineGallery.getSelectedItemPosition()
                    % headlineArticles.size() == position) {
                convertView.setBackgroundResource(R.mipmap.point_selected);
            } else {
                convertView.setBackgroundResource(R.mipmap.point_unselected);
            }
            return convertView;
        }

    }

    /**
     * 初始化全屏组件
     */
    private void bindFullScreenViews() {

        // 非全屏容器
        listView = (SwipeMenuListView) getView().findViewById( R.id.create_newlist);
        // 全屏容器
        fullScreenGroup = (FrameLayout) getView().findViewById(
                R.id.full_screen_group);
        // The full-screen container starts hidden and is shown only by enterFullScreen.
        fullScreenGroup.setVisibility(View.GONE);
        // 全屏时的媒体控制器
        mediaController = (MediaController) getView().findViewById( R.id.media_controller);
        // 退出全屏按钮
        backButton = (ImageButton) getView().findViewById(R.id.back_image_btn);
        // 退出返回非全屏事件
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the orientation request is made here. Leaving full screen happens when
                // onConfigurationChanged reports the new orientation.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the list's player when the fragment is destroyed.
        releaseAdapter();
    }

    @Override
    public void onFullScreen(PLVideoTextureView videoView,
                             MediaController mediaController) {
        // Stores the player and the controller the adapter supplied, for the later configuration
        // change. The orientation request toggles based on whether the full-screen container is
        // currently visible.
        if (videoView == null)
            return;
        this.videoView = videoView;
        this.fullScreenController = mediaController;
        if (fullScreenGroup.getVisibility() != View.VISIBLE) {
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // An orientation value equal to the portrait constant leaves full screen. Any other value
        // enters it.
        if (newConfig.orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            exitFullScreen();
        } else {
            enterFullScreen();
        }
    }

    /**
     * 退出全屏
     */
    private void exitFullScreen() {
        // Does nothing unless onFullScreen has stored a player. parentGroup must have been set by
        // an earlier enterFullScreen.
        if (videoView == null)
            return;
        fullScreenGroup.setVisibility(View.GONE);
        fullScreenGroup.removeAllViews();
        refreshLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        ((MineCollectActivity) getActivity()).setVisible();

        videoView.setDisplayAspectRatio(1);
        // 放回原容器末尾
        parentGroup.addView(videoView, -1);
        // Gives back the controller the adapter supplied and anchors it to the player again.
        videoView.setMediaController(fullScreenController);
        fullScreenController.setAnchorView(videoView);
    }

    /**
     * 进入全屏
     */
    private void enterFullScreen() {
        if (videoView == null)
            return;
        // The player's current container is remembered in parentGroup, so exitFullScreen can put
        // it back.
        ViewGroup vg = (ViewGroup) videoView.getParent();
        // Removes every child of that container, not only the player, so on exit only videoView is
        // added back.
        vg.removeAllViews();
        refreshLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        this.parentGroup = vg;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        // The player fills the full-screen container, centred, and switches to the controller
        // declared in the fragment's layout.
        fullScreenGroup.addView(videoView, lp);
        fullScreenGroup.setVisibility(View.VISIBLE);
        videoView.setDisplayAspectRatio(1);
        ((MineCollectActivity) getActivity()).setGone();
        videoView.setMediaController(mediaController);
    }

    /**
     * 释放资源
     */
    public void releaseAdapter() {
        // 释放列表Adapter
        if (newsAdapter != null) {
            newsAdapter.releasePlayer();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment becomes invisible, for example when it is paged away, the player is
        // released, but only while an activity is attached.
        if (!isVisibleToUser && getActivity() != null) {
            releaseAdapter();
        }
    }

}
