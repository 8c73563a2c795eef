/*
 * Lists the user's comments page by page and opens the commented article on tap. loadPage sends a
 * request for one page of 20. The callback replaces the list on page 1 or appends later pages, and
 * it records pageIndex and allPage. The scroll listener asks for the next page once the last row
 * is visible. The loading flag and the page counts stop requests from repeating.
 */
package com.dalteria.android.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.activity.web.WebNewsHasCommentActivity;
import com.dalteria.android.bean.mine.MyCommentListBean;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.weiget.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 我的评论：分页列出用户发表过的评论，点击打开所评论的文章。
 */
public class TalkaboutActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    private TextView emptyView;
    private CommentAdapter adapter;
    /**
     * Backs CommentAdapter; a list position is an index into this list.
     */
    private final List<MyCommentListBean.DataBean> comments = new ArrayList<>();
    /**
     * Last page loaded successfully. allPage starts at 1, so no further page is requested until
     * the first response reports the real total.
     */
    private int pageIndex = 1;
    private int allPage = 1;
    /**
     * True from the start of a request until its success or failure callback; onScroll fires many
     * times while the bottom is visible, and this stops duplicate requests.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talkabout);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        findViewById(R.id.title_bg).setBackgroundColor(Color.parseColor(themeColor));
        findViewById(R.id.tv_title_back).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv_list);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        adapter = new CommentAdapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Example: total 20, first 12, visible 8 gives 20 >= 20, and with pageIndex 1 <
                // allPage 3 page 2 is requested. total > 0 keeps an empty list from triggering.
                if (total > 0 && first + visible >= total && !loading && pageIndex < allPage) {
                    loadPage(pageIndex + 1);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter shows comments in order, so the clicked position picks the comment
                // directly.
                MyCommentListBean.DataBean comment = comments.get(position);
                // Only the id and title are copied into the Article; the article screen gets no
                // other fields.
                Article article = new Article();
                article.setId(comment.getArticleId());
                article.setTitle(comment.getArticleTitle());
                Intent intent = new Intent(TalkaboutActivity.this, WebNewsHasCommentActivity.class);
                // An empty column name and column id 0 are sent because the comment has no column.
                intent.putExtra("INTENT_COLUMN_NAME", "");
                intent.putExtra("INTENT_COLUMN_ID", 0);
                Bundle bundle = new Bundle();
                bundle.putSerializable("NEWS_DATA_LIST", article);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        loadPage(1);
    }

    private void loadPage(final int page) {
        loading = true;
        Map<String, Object> map = new HashMap<>();
        map.put("Token", UserManager.getInstance().getSessionId());
        map.put("NewsPaperGroupIdx", "8908");
        map.put("PageIndex", page);
        map.put("PageSize", 20);
        RequestManager.getInstance(this).getApiService()
                .getMyCommentList("https://api.newsapp.example/api/CommentApi/GetMyCommentList", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResultCallback<MyCommentListBean>() {
                    @Override
                    public void onSuccess(MyCommentListBean result) {
                        loading = false;
                        // Code 0 means success; page 1 replaces the list, later pages are
                        // appended, and pageIndex moves only here, so a failed page is asked for
                        // again on the next scroll.
                        if (result != null && result.getCode() == 0) {
                            if (page == 1) {
                                comments.clear();
                            }
                            if (result.getData() != null) {
                                comments.addAll(result.getData());
                            }
                            pageIndex = page;
                            allPage = result.getAllPage();
                            adapter.notifyDataSetChanged();
                        } else if (result != null && result.getMessage() != null) {
                            ToastUtil.makeText(TalkaboutActivity.this, result.getMessage()).show();
                        }
                        // The empty hint follows the list after every response, including errors.
                        emptyView.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
                        // Clearing loading on failure lets the next scroll to the bottom retry the
                        // same page.
                        loading = false;
                        emptyView.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_title_back) {
            finish();
        }
    }

    private class CommentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused and only its three texts are replaced.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_mine_two_line, parent, false);
            }
            MyCommentListBean.DataBean comment = comments.get(position);
            ((TextView) convertView.findViewById(R.id.tv_item_title)).setText(comment.getContent());
            ((TextView) convertView.findViewById(R.id.tv_item_content)).setText("原文：" + comment.getArticleTitle());
            ((TextView) convertView.findViewById(R.id.tv_item_time)).setText(comment.getCreateDate());
            return convertView;
        }
    }
}
