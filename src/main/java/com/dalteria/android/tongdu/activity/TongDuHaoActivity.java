/*
 * Shows a screen with three sections, each filled by its own HTTP request: a grid of recommended
 * accounts, a top-three monthly ranking, and a list of hot articles. The refresh layout's listener
 * calls getDataView, which starts all three requests one after another without waiting, so their
 * responses can arrive in any order. The recommend and article responses are copied into the
 * activity's lists, which the item click handlers index by position, and then passed to the
 * adapters. The ranking response fills fixed gold, silver and copper rows directly, and only the
 * article request ends the refresh animation.
 */
package com.dalteria.android.tongdu.activity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalteria.android.activity.other.YingtanZWHActivity;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.activity.web.WebNewsHasCommentActivity;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.ResponseCallback;
import com.dalteria.android.tongdu.adapter.HotArticleAdapter;
import com.dalteria.android.tongdu.bean.HeatListBean;
import com.dalteria.android.tongdu.bean.HotArticleBean;
import com.dalteria.android.tongdu.bean.RecommendBean;
import com.dalteria.android.util.ImageLoader;
import com.dalteria.android.weiget.DefineGirdView;
import com.dalteria.android.weiget.DefineListview;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class TongDuHaoActivity extends BaseActivity implements View.OnClickListener {
    private View noticeView1;
    private View noticeView2;
    private View noticeView3;
    private DefineGirdView recommendGrid;
    private RecommendGridAdapter recommendAdapter;
    private ImageView goldIcon;
    private ImageView silverIcon;
    private ImageView copperIcon;
    private TextView rankName1;
    private TextView rankName2;
    private TextView rankName3;
    private LinearLayout rankLayout1;
    private LinearLayout rankLayout2;
    private LinearLayout rankLayout3;
    private DefineListview hotArticleList;
    private HotArticleAdapter hotArticleAdapter;
    private LinearLayout rankContainer;
    private LinearLayout followContainer;
    private LinearLayout articleContainer;
    private SmartRefreshLayout refreshLayout;
    private TextView subscribeAllView;
    private TextView fullListView;
    private FrameLayout titleBar;
    /**
     * Page title read from the launching intent's "title" extra in onCreate; it is null if the
     * extra is absent.
     */
    private String title;
    /**
     * Mirrors what the recommend grid shows, so the grid's click handler can look up an item by
     * the clicked position; it is refilled on each recommend response.
     */
    private List<RecommendBean.DataBean> recommendList = new ArrayList<>();
    /**
     * Mirrors the hot article list's contents for its click handler, refilled on each article
     * response.
     */
    private List<HotArticleBean.DataBean> hotArticles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tong_du_hao);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        // Read before initViews, because initViews puts it into the title TextView.
        title = getIntent().getStringExtra("title");
        initViews();
    }

    private void initViews() {
        findViewById(R.id.tv_title_back).setOnClickListener(this);
        titleBar = findViewById(R.id.title_bg);
        // themeColor comes from BaseActivity and is parsed as a color string here and for the
        // three notice views below, so a malformed value makes Color.parseColor throw.
        titleBar.setBackgroundColor(Color.parseColor(themeColor));
        ((TextView) findViewById(R.id.tv_title)).setText(title);

        noticeView1 = findViewById(R.id.v_notice_1);
        noticeView2 = findViewById(R.id.v_notice_2);
        noticeView3 = findViewById(R.id.v_notice_3);
        recommendGrid = (DefineGirdView) findViewById(R.id.gv_recommend);
        goldIcon = (ImageView) findViewById(R.id.iv_gold);
        silverIcon = (ImageView) findViewById(R.id.iv_silver);
        copperIcon = (ImageView) findViewById(R.id.iv_copper);
        rankName1 = (TextView) findViewById(R.id.tv_sbs_1);
        rankName2 = (TextView) findViewById(R.id.tv_sbs_2);
        rankName3 = (TextView) findViewById(R.id.tv_sbs_3);
        rankLayout1 = (LinearLayout) findViewById(R.id.ll_sbs_1);
        rankLayout2 = (LinearLayout) findViewById(R.id.ll_sbs_2);
        rankLayout3 = (LinearLayout) findViewById(R.id.ll_sbs_3);
        hotArticleList = (DefineListview) findViewById(R.id.lv_hot_article);
        fullListView = findViewById(R.id.tv_full_list);
        rankContainer = (LinearLayout) findViewById(R.id.ll_hot_sbs_list);
        followContainer = (LinearLayout) findViewById(R.id.ll_hot_follow_list);
        articleContainer = (LinearLayout) findViewById(R.id.ll_hot_article_list);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srf_list);
        subscribeAllView = findViewById(R.id.tv_all_subscribe);

        // No request is issued here directly: loading runs through the OnRefreshListener
        // registered below, which makes getDataView the single place that fetches the page's data.
        refreshLayout.autoRefresh();
        noticeView1.setBackgroundColor(Color.parseColor(themeColor));
        noticeView2.setBackgroundColor(Color.parseColor(themeColor));
        noticeView3.setBackgroundColor(Color.parseColor(themeColor));
        // The adapters start empty and are filled only when the matching response arrives.
        recommendAdapter = new RecommendGridAdapter();
        recommendGrid.setAdapter(recommendAdapter);
        hotArticleAdapter = new HotArticleAdapter(this);
        hotArticleList.setAdapter(hotArticleAdapter);

        // The full-list link and the three ranking rows share onClick with the back button, which
        // is registered at the top of this method.
        fullListView.setOnClickListener(this);
        subscribeAllView.setOnClickListener(this);
        rankLayout1.setOnClickListener(this);
        rankLayout2.setOnClickListener(this);
        rankLayout3.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getDataView();
            }
        });
        recommendGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TongDuHaoActivity.this,
                        YingtanZWHActivity.class);
                Bundle bundle = new Bundle();
                // Indexes recommendList rather than the adapter's own copy; both hold the same
                // items after setItems, because each response updates them together on the main
                // thread.
                bundle.putInt("SERVICEID", (int) recommendList.get(position).getIdx());
                // The service id comes from the clicked item, while the album index is a fixed
                // string.
                bundle.putString("EXTRA_ALBUM_INDEX", "32");
                intent.putExtras(bundle);
                // Request code 123 identifies this launch to any result handling.
                startActivityForResult(intent, 123);
            }
        });
        hotArticleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies the fields of the clicked hot article into an Article, which travels to
                // the detail screen as a Serializable under "NEWS_DATA_LIST".
                Article article = new Article();
                article.setTitle(hotArticles.get(position).getTitle());
                article.setId(hotArticles.get(position).getId());
                article.setTypeValue(hotArticles.get(position).getTypeValue());
                article.setImgSrc(hotArticles.get(position).getImgSrc());
                article.setUrl(hotArticles.get(position).getUrl());
                article.setDescription(hotArticles.get(position).getDescription());
                article.setMediaType(hotArticles.get(position).getMediaType());
                Intent intent = new Intent(TongDuHaoActivity.this, WebNewsHasCommentActivity.class);
                // An empty column name and column id 0 are passed because the article is not
                // opened from a column.
                intent.putExtra("INTENT_COLUMN_NAME", "");
                intent.putExtra("INTENT_COLUMN_ID", 0);
                Bundle bundle = new Bundle();
                bundle.putSerializable("NEWS_DATA_LIST", article);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Runs once after the listeners are set, so the three section containers are visible
        // before any response arrives.
        showEmpty();
    }

    /**
     * Called by the refresh listener on each pull or auto refresh, and it starts all three
     * requests again.
     */
    public void getDataView() {
        getSubscriptionRecommend();
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12 before the concatenation with ""
        // turns it into a string; in March, MONTH is 2 and "3" is sent.
        loadHeatList(Calendar.getInstance().get(Calendar.MONTH) + 1 + "");
        getArticleList();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; an id without a case, such as a view given this listener
        // elsewhere, is ignored.
        switch (v.getId()) {
            case R.id.tv_all_subscribe:

                startActivity(new Intent(TongDuHaoActivity.this, TongDuSubscribActivity.class));
                break;
            // The full-list link and all three ranking rows open the same FullListActivity,
            // whichever rank was tapped.
            case R.id.tv_full_list:
            case R.id.ll_sbs_1:
            case R.id.ll_sbs_2:
            case R.id.ll_sbs_3:
                startActivity(new Intent(TongDuHaoActivity.this, FullListActivity.class));
                break;
            case R.id.tv_title_back:
                finish();
                break;
        }
    }

    /**
     * Sets all three section containers to VISIBLE; despite the method's name, it neither clears
     * nor hides any content.
     */
    public void showEmpty() {
        rankContainer.setVisibility(View.VISIBLE);
        followContainer.setVisibility(View.VISIBLE);
        articleContainer.setVisibility(View.VISIBLE);
    }

    /**
     * View holder kept in each grid cell's tag, so a recycled cell reuses its looked-up views
     * instead of calling findViewById again.
     */
    private class GridItemHolder {
        public TextView nameView;
        public ImageView iconView;
    }

    /**
     * Requests the ranking for the given month string and maps up to three entries onto the fixed
     * rank rows, in response order.
     */
    private void loadHeatList(String times) {
        HashMap<String, String> map = new HashMap<>();
        map.put("month", times);
        // userIdx is added only when getUserId() is greater than 0, so a user id of 0 or below
        // sends the month alone.
        if (UserManager.getInstance().getUserId() > 0) {
            map.put("userIdx", UserManager.getInstance().getUserId() + "");
        }
        // The request runs on the io scheduler and its callbacks run on the main thread, which is
        // where the view updates below must happen.
        RequestManager.getInstance(this).getApiService().getHeatList("https://portal.example//api/Heat/GetHeatList", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(TongDuHaoActivity.this, new ResponseCallback<HeatListBean>() {

                    @Override
                    public void onSuccess(HeatListBean result) {
                        // A null result leaves the rank rows exactly as they were, so rows shown
                        // by an earlier refresh stay on screen.
                        if (result != null) {
                            List<HeatListBean.DataBean> dates = result.getData();
                            // No entry hides all three rank rows. One or two entries fill only
                            // the gold or gold and silver slots, and the rows without an entry
                            // are hidden.
                            // Entries past the third are ignored.
                            if (dates.size() <= 0) {
                                // INVISIBLE, not GONE, keeps the space of each hidden row, so the
                                // container's height does not change with the entry count.
                                rankContainer.setVisibility(View.VISIBLE);
                                rankLayout1.setVisibility(View.INVISIBLE);
                                rankLayout2.setVisibility(View.INVISIBLE);
                                rankLayout3.setVisibility(View.INVISIBLE);
                            } else if (dates.size() == 1) {
                                rankContainer.setVisibility(View.VISIBLE);
                                rankLayout1.setVisibility(View.VISIBLE);
                                rankLayout2.setVisibility(View.INVISIBLE);
                                rankLayout3.setVisibility(View.INVISIBLE);
                                ImageLoader.loadImage(dates.get(0).getImage(), goldIcon, R.mipmap.default_image_circle, 1, true);
                                rankName1.setText(dates.get(0).getClassifyName());
                            } else if (dates.size() == 2) {
                                rankContainer.setVisibility(View.VISIBLE);
                                rankLayout1.setVisibility(View.VISIBLE);
                                rankLayout2.setVisibility(View.VISIBLE);
                                rankLayout3.setVisibility(View.INVISIBLE);
                                ImageLoader.loadImage(dates.get(0).getImage(), goldIcon, R.mipmap.default_image_circle, 1, true);
                                ImageLoader.loadImage(dates.get(1).getImage(), silverIcon, R.mipmap.default_image_circle, 1, true);
                                rankName1.setText(dates.get(0).getClassifyName());
                                rankName2.setText(dates.get(1).getClassifyName());
                            } else {
                                rankContainer.setVisibility(View.VISIBLE);
                                rankLayout1.setVisibility(View.VISIBLE);
                                rankLayout2.setVisibility(View.VISIBLE);
                                rankLayout3.setVisibility(View.VISIBLE);
                                ImageLoader.loadImage(dates.get(0).getImage(), goldIcon, R.mipmap.default_image_circle, 1, true);
                                ImageLoader.loadImage(dates.get(1).getImage(), silverIcon, R.mipmap.default_image_circle, 1, true);
                                ImageLoader.loadImage(dates.get(2).getImage(), copperIcon, R.mipmap.default_image_circle, 1, true);
                                rankName1.setText(dates.get(0).getClassifyName());
                                rankName2.setText(dates.get(1).getClassifyName());
                                rankName3.setText(dates.get(2).getClassifyName());
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable ex, boolean isNetError) throws Exception {
                        // Only network errors show a short toast; any other failure leaves the
                        // rows as they were and says nothing.
                        if (isNetError) {
                            Toast.makeText(TongDuHaoActivity.this, "请检查网络连接",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    /**
     * Grid adapter that holds its own list of recommended items, separate from recommendList.
     */
    private class RecommendGridAdapter extends BaseAdapter {
        private List<RecommendBean.DataBean> items = new ArrayList<RecommendBean.DataBean>();

        /**
         * Copies the given items into the adapter's list and redraws the grid. Because the adapter
         * keeps its own copy, clearing recommendList does not empty the grid until setItems is
         * called again.
         */
        public void setItems(List<RecommendBean.DataBean> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
        public RecommendGridAdapter() {
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id; the stable idx is read from recommendList in
            // the click handler.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridItemHolder holder = new GridItemHolder();
            // A null convertView means a new cell: it is inflated and its views are cached in a
            // holder tag. A recycled cell reads its holder back from the tag.
            if (convertView == null) {
                // Inflated without a parent, so the root layout params in the item XML are not
                // applied by the grid.
                convertView = getLayoutInflater().inflate(R.layout.tonglu_eveygird_item, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.recommend_name);
                holder.iconView = (ImageView)convertView.findViewById(R.id.recommend_icon);
                convertView.setTag(holder);
            } else {
                holder = (GridItemHolder) convertView.getTag();
            }
            // Name and icon are set on every call, because a recycled cell still shows the item it
            // displayed before.
            holder.nameView.setText(items.get(position).getName());
            ImageLoader.loadImage(items.get(position).getImageUrl(), holder.iconView, R.mipmap.default_image_circle, 1, true);
            return convertView;
        }
    }
    /**
     * Fetches the recommended accounts for a fixed newspaper group index, and fills recommendList
     * and the grid.
     */
    public void getSubscriptionRecommend(){
        HashMap<String,Object> map=new HashMap<>();
        map.put("NewsPaperGroupIdx","8908");
        // Like the other two requests, it subscribes on io and delivers on the main thread. It
        // does not end the refresh animation.
        RequestManager.getInstance(this).getApiService().getRecommendClassify("https://portal.example//api/Article/GetRecommendClassify4TDH",map
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(TongDuHaoActivity.this, new ResponseCallback<RecommendBean>() {
                    @Override
                    public void onSuccess(RecommendBean result) {
                        // A null result leaves both recommendList and the grid unchanged.
                        if (result!=null){
                            recommendList.clear();
                            // The adapter gets the data on every response, so an empty response
                            // clears the grid.
                            recommendList.addAll(result.getData());
                            // Both branches make the section visible and pass the list to the
                            // adapter, so an empty response shows an empty grid inside a visible
                            // container.
                            if (recommendList.size()>0){
                                followContainer.setVisibility(View.VISIBLE);
                                recommendAdapter.setItems(recommendList);
                            }else {
                                followContainer.setVisibility(View.VISIBLE);
                                recommendAdapter.setItems(recommendList);
                            }
                        }
                    }
                    @Override
                    protected void onFailure(Throwable ex, boolean isNetError) throws Exception {
                        // Network errors get a toast; the grid keeps its previous items on any
                        // failure.
                        if (isNetError) {
                            Toast.makeText(TongDuHaoActivity.this, "请检查网络连接",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }
    /**
     * Fetches the hot article list for the same fixed group as the recommend request, sending the
     * current session id as the token.
     */
    public void getArticleList(){
        HashMap<String,Object> map=new HashMap<>();
        // The session id is sent as it is, with no check, unlike loadHeatList, which adds userIdx
        // only when the user id is positive.
        map.put("Token", UserManager.getInstance().getSessionId());
        map.put("NewsPaperGroupIdx","8908");
        RequestManager.getInstance(this).getApiService().getHotArticleList("https://portal.example//api/Article/GetArticleListHot4TDH",map
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(TongDuHaoActivity.this, new ResponseCallback<HotArticleBean>() {
                    @Override
                    public void onSuccess(HotArticleBean result) {
                        // finishRefresh(100) runs on both outcomes of the article request, and only this
                        // request calls it. The recommend and heat requests finish without
                        // touching refreshLayout.
                        refreshLayout.finishRefresh(100);
                        // When the result is null the animation has already been told to finish
                        // above, but the list keeps its previous articles.
                        if (result!=null){
                            hotArticles.clear();
                            // This follows the same pattern as the recommend list: the adapter
                            // gets the data on every response.
                            hotArticles.addAll(result.getData());
                            // As in the recommend handler, both branches behave alike: the
                            // container is made visible and the adapter gets the list, even when
                            // it is empty.
                            if (hotArticles.size()>0){
                                articleContainer.setVisibility(View.VISIBLE);
                                hotArticleAdapter.setData(hotArticles);
                            }else {
                                articleContainer.setVisibility(View.VISIBLE);
                                hotArticleAdapter.setData(hotArticles);
                            }
                        }
                    }
                    @Override
                    protected void onFailure(Throwable ex, boolean isNetError) throws Exception {
                        // Ends the refresh here as well, so a failed article request does not
                        // leave the refresh indicator spinning.
                        refreshLayout.finishRefresh(100);
                        if (isNetError) {
                            Toast.makeText(TongDuHaoActivity.this, "请检查网络连接",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

}
