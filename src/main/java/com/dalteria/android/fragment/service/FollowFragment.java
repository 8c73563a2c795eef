/*
 * Shows the logged-in user's followed channels as a collapsible grid and a list of their news,
 * behind a prompt panel that asks the user to log in or to follow something when there is nothing
 * to show. onActivityCreated wires the views and starts a first load. Pull-to-refresh, follow
 * changes in the grid and results from the login or follow screens all reload from page 1, while
 * pulling up fetches the next page. Each response rebuilds the channel lists, resets the grid to
 * its collapsed form and calls refreshViewState, which picks the panel or the content from the
 * session and the loaded channels.
 */
package com.dalteria.android.fragment.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.activity.other.YingtanZSTActivity;
import com.dalteria.android.activity.other.YingtanZWHActivity;
import com.dalteria.android.adapter.ClassifyAdapter;
import com.dalteria.android.adapter.NewsImageAdapter;
import com.dalteria.android.bean.MyFollowResult;
import com.dalteria.android.yintan.result.ViewClass;
import com.dalteria.android.yintan.result.YingtanMainResult;
import com.dalteria.android.fragment.base.BaseFragment;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.weiget.ListViewForScroll;
import com.dalteria.android.weiget.ToastUtil;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FollowFragment extends BaseFragment {
    private Context context;
    private View rootView;
    //关注频道
    //login注册页面
    private RelativeLayout loginLayout;
    private Button gotoFollowButton;
    private TextView followMoreView;

    /**
     * Set to 1 on refresh, raised before a load-more and lowered again if that load fails.
     */
    private int page = 0;//中文化网络请求页数
    /**
     * The grid adapter is built from this list and only notified after changes, so the code always
     * clears and refills it in place and never reassigns it.
     */
    private List<ViewClass> visibleClassifies = new ArrayList<>();//可见内容集合（同步更新）
    private List<ViewClass> allClassifies = new ArrayList<>();//所有内容集合,更多时数据添加页面同步
    /**
     * Holds at most the first 8 entries of allClassifies; the grid shows it when collapsed.
     */
    private List<ViewClass> collapsedClassifies = new ArrayList<>();//默认显示的内容集合
    /**
     * Backs the news list adapter; cleared only on refresh, so load-more responses append to it.
     */
    private List<YingtanMainResult.News> news = new ArrayList<>();

    private ListViewForScroll listView;
    private NewsImageAdapter newsAdapter;

    private LinearLayout zwhLayout;
    private TextView moreZwhView;
    private TextView moreText;
    private ImageView followImage;
    private LinearLayout moreLayout;
    private ClassifyAdapter classifyAdapter;
    /**
     * True while the grid is collapsed, meaning the next click on the more row expands it; false
     * while expanded.
     */
    private boolean expanded = true;//决定"更多"与"折叠"
    private String mThemeColor;
    private TwinklingRefreshLayout refreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mThemeColor = UserManager.getInstance().getThemeColor();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // initViews must run first, because refreshViewState, called from initListViews, uses the
        // login panel, text and button that initViews looks up.
        initViews();
        initListViews();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_guanzhu, container, false);
        return rootView;
    }

    private void initViews() {

        followMoreView = (TextView) rootView.findViewById(R.id.follow_more_zwh);
        gotoFollowButton = (Button) rootView.findViewById(R.id.goto_follow);

        //设置圆角背景颜色
        GradientDrawable buttonbackgroud = (GradientDrawable) gotoFollowButton.getBackground();
        // The cast requires the button's background to be a GradientDrawable, or a
        // ClassCastException is thrown; parseColor throws IllegalArgumentException if mThemeColor
        // is not a valid color string.
        buttonbackgroud.setColor(Color.parseColor(mThemeColor));

        loginLayout = (RelativeLayout) rootView.findViewById(R.id.rl_show_back);
        gotoFollowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With request code 0, checkLogin opens login when the session is null or empty,
                // so only a logged-in user reaches the follow screen.
                if (checkLogin(0)) {
                    UserManager.getInstance().setFristLogin(false);
                    Intent intent = new Intent(context, YingtanZSTActivity.class);//转多关注咯
                    // onActivityResult reloads only when this screen answers with result code 123
                    // to request 123.
                    startActivityForResult(intent, 123);
                }
            }
        });
    }

    /**
     * Returns true when the session id is longer than requestCode characters. Otherwise it opens
     * the login screen for a result with that same code and returns false. The code doubles as a
     * minimum length: the only caller passes 0, so any non-empty session passes.
     */
    private boolean checkLogin(int requestCode) {
        if (UserManager.getInstance().getSessionId() == null || UserManager.getInstance().getSessionId().length() <= requestCode) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, requestCode);
            getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        } else {
            return true;
        }
        return false;
    }

    private void initListViews() {

        refreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        SinaRefreshView headerView = new SinaRefreshView(context);
        refreshLayout.setHeaderView(headerView);
        LoadingView bottomView = new LoadingView(context);
        refreshLayout.setBottomView(bottomView);

        listView = (ListViewForScroll) rootView.findViewById(R.id.listview_sort);
        newsAdapter = new NewsImageAdapter(getActivity(), news);
        listView.setAdapter(newsAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item's classify supplies the channel id and type value for the
                // channel page; the type value is sent as a string.
                YingtanMainResult.News newsData = (YingtanMainResult.News) parent.getItemAtPosition(position);
                if (newsData != null) {
                    Intent intent = new Intent(getActivity(), YingtanZWHActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("SERVICEID", newsData.getClassify().getIdx());
                    bundle.putString("EXTRA_ALBUM_INDEX", "" + newsData.getClassify().getTypeValue());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });


        //部门中文化
        zwhLayout = (LinearLayout) rootView.findViewById(R.id.relative_zwh);
        //设置分割线颜色
        ((ImageView) rootView.findViewById(R.id.line_tag)).setColorFilter(Color.parseColor(mThemeColor));
        ((ImageView) rootView.findViewById(R.id.line_tag2)).setColorFilter(Color.parseColor(mThemeColor));
        moreZwhView = (TextView) rootView.findViewById(R.id.more_zwh);
        moreZwhView.setTextColor(Color.parseColor(mThemeColor));
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(90);
        drawable.setColor(ContextCompat.getColor(context, R.color.color_ffffff));
        drawable.setStroke(1, Color.parseColor(mThemeColor));
        // The white pill-shaped button with a one-pixel theme-colored border is built in code
        // rather than taken from the layout, so it follows the color read in onCreate.
        moreZwhView.setBackgroundDrawable(drawable);
        //设置moreZWH点击事件
        moreZwhView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, YingtanZSTActivity.class);//转多关注咯
                startActivityForResult(intent, 123);
            }
        });

        GridView gridView = (GridView) rootView.findViewById(R.id.gridview);
        moreText = (TextView) rootView.findViewById(R.id.more);
        moreText.setTextColor(Color.parseColor(mThemeColor));
        followImage = (ImageView) rootView.findViewById(R.id.img_follow);
        followImage.setColorFilter(Color.parseColor(mThemeColor));
        moreLayout = (LinearLayout) rootView.findViewById(R.id.linear_more);
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each branch flips expanded, so consecutive clicks alternate between the full
                // grid and the first 8 entries.
                if (expanded) {
                    expandClassifies();
                } else {
                    collapseClassifies();
                }
            }
        });
        classifyAdapter = new ClassifyAdapter(getActivity(), visibleClassifies);
        gridView.setAdapter(classifyAdapter);
        classifyAdapter.setOnFollowChangedListener(new ClassifyAdapter.OnFollowChangedListener() {
            @Override
            public void onFollowChanged() {
                // A follow or unfollow in the grid reloads from page 1, so the channels and news
                // match the new follow set.
                loadData(true);
            }
        });
        //正在刷新
        refreshLayout.startRefresh();
        refreshViewState();
        loadData(true);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                loadData(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                loadData(false);
            }
        });
    }

    /**
     * 全部展开
     */
    private void expandClassifies() {
        visibleClassifies.clear();
        visibleClassifies.addAll(allClassifies);
        classifyAdapter.notifyDataSetChanged();
        moreText.setText(R.string.to_shrink_hint);
        followImage.setBackgroundResource(R.mipmap.follow_up);
        expanded = false;
    }

    /**
     * 折叠
     */
    private void collapseClassifies() {
        visibleClassifies.clear();
        visibleClassifies.addAll(collapsedClassifies);
        classifyAdapter.notifyDataSetChanged();
        moreText.setText(R.string.seemore);
        followImage.setBackgroundResource(R.mipmap.follow_low);
        expanded = true;
    }

    private void loadData(boolean refresh) {
        // Sole path to the request; true restarts at page 1, false fetches the next page.
        requestFollowData(refresh);
    }

    private void requestFollowData(final boolean refresh) {
        if (refresh) {
            // Example: after pages 1 and 2 have loaded, page is 2. A load-more raises it to 3, and
            // if that request fails, onFailure lowers it back to 2 so the next pull asks for page
            // 3 again.
            page = 1;
        } else {
            page++;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("NewsPaperGroupIdx", "8908");
        params.put("Page", page);
        params.put("PageSize", 15);
        // The token and the followed top ids are read at call time, so a reload after login or
        // after following sends the new values.
        params.put("Token", UserManager.getInstance().getSessionId());
        params.put("TopClassifyIds", UserManager.getInstance().getYtMyFollowZwhTopId());
        params.put("t", "");
        RequestManager.getInstance(getActivity()).getApiService().getMyFollowData("https://api.example/api/Article/YanBianFollowClassify", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(getActivity(), new ResultCallback<MyFollowResult.Data>() {
                    @Override
                    public void onSuccess(MyFollowResult.Data data) {
                        // A refresh empties every list before new data goes in. A load-more keeps
                        // them, so allClassifies and news accumulate across pages.
                        if (refresh) {
                            visibleClassifies.clear();
                            allClassifies.clear();
                            collapsedClassifies.clear();
                            news.clear();
                            refreshLayout.finishRefreshing();
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                        // A missing or empty channel list leaves the lists as they are. After a
                        // refresh they stay empty, and refreshViewState then shows the follow
                        // prompt to a logged-in user.
                        if (data != null && data.getViewClasss() != null && data.getViewClasss().size() != 0) {
                            visibleClassifies.clear();
                            collapsedClassifies.clear();
                            allClassifies.addAll(data.getViewClasss());
                            // Example: 12 channels put the first 8 in collapsedClassifies and show
                            // the more row, while 5 channels fill both lists and hide it. A
                            // load-more appends to allClassifies before this split, so the first 8
                            // stay the same.
                            if (allClassifies.size() > 8) {
                                for (int i = 0; i < 8; i++) {
                                    collapsedClassifies.add(allClassifies.get(i));
                                }
                                visibleClassifies.addAll(collapsedClassifies);
                                moreLayout.setVisibility(View.VISIBLE);
                            } else {
                                collapsedClassifies.addAll(allClassifies);
                                visibleClassifies.addAll(allClassifies);
                                moreLayout.setVisibility(View.GONE);
                            }
                            news.addAll(data.getGovsClassifyArticle());
                        }
                        newsAdapter.notifyDataSetChanged();
                        classifyAdapter.notifyDataSetChanged();
                        // Runs on every success, so each response resets the grid to its collapsed
                        // view and sets expanded back to true, even if the user had expanded it.
                        collapseClassifies();
                        refreshViewState();

                        // The toast appears after the response has been handled, if the device
                        // reports no connectivity at that moment.
                        if (!NetworkUtil.isNetworkAvailable(context)) {
                            ToastUtil.makeText(context, R.string.bad_net).show();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        // Only the matching indicator is stopped; the lists keep their previous
                        // contents.
                        if (refresh) {
                            refreshLayout.finishRefreshing();
                        } else {
                            refreshLayout.finishLoadmore();
                            page--;
                        }
                    }
                }));
    }


    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onActivityCreated, so the views are already looked up; the check
        // shows the current session state whenever the fragment comes back into view.
        refreshViewState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches reload from page 1: 123/123 comes back from the follow screen, and 0/6
        // comes from the login screen opened by checkLogin(0).
        if (requestCode == 123 && resultCode == 123) { //关注页返回
            loadData(true);
        }
        if (requestCode == 0 && resultCode == 6) {//登录页返回
            loadData(true);
        }


    }

    /**
     * No session shows the login prompt. A session with loaded channels shows the refresh layout.
     * A session with no channels shows the follow prompt with its own background.
     */
    public void refreshViewState() {
        if (UserManager.getInstance().getSessionId() == null || UserManager.getInstance().getSessionId().length() <= 0) {
            loginLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            followMoreView.setText(R.string.login_message);
            gotoFollowButton.setText(R.string.login);
            loginLayout.setBackgroundResource(R.mipmap.loginbackg);
        } else {
            if (allClassifies != null && allClassifies.size() > 0) {
                loginLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            } else {
                loginLayout.setVisibility(View.VISIBLE);
                followMoreView.setText(R.string.follow_message);
                gotoFollowButton.setText(R.string.attention);
                loginLayout.setBackgroundResource(R.mipmap.followbackg);
                refreshLayout.setVisibility(View.GONE);
            }
        }
    }
}
