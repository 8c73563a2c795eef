/*
 * Shows a paged list of comments for one article and lets the user post a top-level comment or
 * reply to a listed one. onCreate takes the article id and type value either from a VIEW intent's
 * query string or from intent extras. onResume binds an adapter to the shared comments list and
 * sets up the pull-to-refresh layout, whose refresh and load-more listeners set pageIndex and then
 * call loadComments. Posting goes from a tapped entry through showCommentDialog, a login check and
 * postComment, and a successful post reloads page one so the new comment appears.
 */
package com.dalteria.android.activity.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.adapter.CommentAdapter2;
import com.dalteria.android.bean.news.BigComment;
import com.dalteria.android.bean.news.LatestCommentsResult;
import com.dalteria.android.bean.news.LayerComment;
import com.dalteria.android.bean.news.NewsCommentResult;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.ActivityUtils;
import com.dalteria.android.util.AnalyticsTracker;
import com.dalteria.android.weiget.ToastUtil;
import com.dalteria.android.weiget.dialog.CommentDialog;
import com.dalteria.android.weiget.common.SafeClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 评论列表
 */

public class ListCommentActivity extends BaseActivity {
    private static final String TAG = "ListCommentActivity";
    /**
     * Passed to showCommentDialog and postComment: TYPE_COMMENT posts against the article id with
     * this screen's type value, while TYPE_REPLY posts against a layer comment's idx with a fixed
     * type value.
     */
    private static final int TYPE_COMMENT = 1;
    private static final int TYPE_REPLY = 0;
    private CommentAdapter2 adapter;
    private TextView commentEntry;
    private ListView listView;
    private TextView postView;
    private ImageView backButton;
    private String typeValue;
    private String url;
    private String content;
    private BigComment bigComment;
    private int articleId;
    /**
     * The list the adapter renders; loadComments changes it in place and then calls
     * notifyDataSetChanged, so it must stay the same instance the adapter was built with.
     */
    private List<BigComment> comments = new ArrayList<>();
    /**
     * Total page count taken from the last successful non-empty response; it stays 0 until one
     * arrives, so an empty first page gives 1 >= 0 and turns load-more off.
     */
    private long allPage;
    /**
     * 1-based page for the next request: a refresh resets it to 1, load-more raises it before the
     * request, and a failed load-more lowers it again.
     */
    private int pageIndex = 1;
    private SmartRefreshLayout refreshLayout;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listcomment);
        initStatueBarColor(R.id.title_bg, themeColor, true);
        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            // The whole data URI is lower-cased before parsing, so the query names are matched as
            // "id" and "typevalue" and the type value also arrives in lower case.
            Uri uri = Uri.parse(intent.getData().toString().toLowerCase());
            if (uri != null) {
                String Id = uri.getQueryParameter("id");
                // A missing or non-numeric id leaves articleId at -1, as when the extra is absent.
                try {
                    articleId = Integer.parseInt(Id);
                } catch (NumberFormatException e) {
                    articleId = -1;
                }
                typeValue = uri.getQueryParameter("typevalue");
            }
        } else {
            // Extras path; url is only set here and is passed to the analytics call after a
            // successful post.
            articleId = getIntent().getIntExtra("Id", -1);
            typeValue = getIntent().getStringExtra("TypeValue_key");
            url = getIntent().getStringExtra("url");
        }
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume builds a new adapter over the same comments list and runs initRefreshLayout
        // again, which triggers a refresh of page one.
        initListView();
    }

    private void initRefreshLayout() {
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        // autoRefresh starts a pull-down refresh, and the refresh listener registered below is
        // what calls loadComments.
        refreshLayout.autoRefresh();
        /** 下拉刷新 */
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Load-more may have been turned off when the last page was reached, so a refresh
                // turns it back on before reloading page one.
                refreshLayout.setEnableLoadMore(true);// 激活功能 加载更多
                pageIndex = 1;
                loadComments();
            }
        });
        /** 加载更多 */
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page number is raised before the request; onFailure lowers it again so the
                // next pull asks for the same page.
                pageIndex++;
                loadComments();
            }
        });
    }

    /**
     * 初始化列表
     */
    private void initListView() {
        adapter = new CommentAdapter2(comments, this);
        listView.setAdapter(adapter);
        adapter.setOnCommentClickListener(new CommentAdapter2.OnCommentClickListener() {
            @Override
            public void onCommentClick(LayerComment layerComment) {
                // Replies target the tapped layer comment's idx rather than the article id.
                showCommentDialog(layerComment.getIdx(), TYPE_REPLY);
            }
        });
        initRefreshLayout();
    }

    private void initViews() {
        commentEntry = findViewById(R.id.text_comment);
        listView = findViewById(R.id.listview);
        postView = findViewById(R.id.pn);
        backButton = findViewById(R.id.listactivityback);

        commentEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No login check here; the dialog callback checks isLogin() before anything is
                // posted.
                showCommentDialog(articleId, TYPE_COMMENT);
            }
        });
        postView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    showCommentDialog(articleId, TYPE_COMMENT);
                }
            }
        });
        backButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                finish();
            }
        });


    }

    /**
     * 加载更多评论
     */
    private void loadComments() {
        // Default type value, used when typeValue is null or empty, for example a VIEW intent with
        // no typevalue parameter.
        String mTypeid = "4";
        if (typeValue != null && !"".equals(typeValue) && typeValue.length() > 0) {
            mTypeid = typeValue;
        }
        Map<String, Object> p = new HashMap<>();
        p.put("id", articleId);
        p.put("TypeValue", mTypeid);
        p.put("Page", pageIndex);
        // Page size is fixed at 15 comments per request.
        p.put("PageSize", 15);
        p.put("Token", UserManager.getInstance().getSessionId());
        RequestManager.getInstance(this)
                .getApiService().getLatestComments("https://cms.example/api/CommentApi/GetCommentList/", p)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<>(this, new ResultCallback<LatestCommentsResult>() {

                    @Override
                    public void onSuccess(LatestCommentsResult commentsResult) {
                        // On page one the list is cleared only when the response status is true,
                        // so a failed refresh keeps the old items; finishRefresh or finishLoadMore
                        // stops whichever indicator started this request.
                        if (pageIndex == 1) {
                            if (commentsResult != null && commentsResult.isStatus()) {
                                ListCommentActivity.this.comments.clear();
                            }
                            refreshLayout.finishRefresh(100);
                        } else {
                            refreshLayout.finishLoadMore(100);
                        }
                        if (commentsResult != null && commentsResult.isStatus()) {
                            // An empty data page leaves the list and allPage unchanged, but the
                            // adapter is still notified.
                            if (commentsResult.getData().size() > 0) {
                                ListCommentActivity.this.comments.addAll(commentsResult.getData());
                                allPage = commentsResult.getAllPage();
                            }
                            adapter.notifyDataSetChanged();
                            // The comment entry prompt is hidden while the list has items and
                            // shown when it is empty.
                            if (comments.size() > 0 && comments != null) {
                                commentEntry.setVisibility(View.GONE);
                            } else {
                                commentEntry.setVisibility(View.VISIBLE);
                            }
                        }
                        // Runs whatever the status: with allPage 3, loading page 3 gives 3 >= 3
                        // and load-more is turned off until the next refresh.
                        if (pageIndex >= allPage) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean forNet) throws Exception {
                        // A first-page failure shows the entry prompt and stops the refresh
                        // indicator; a load-more failure stops its indicator and lowers pageIndex
                        // so the same page is retried.
                        if (pageIndex == 1) {
                            commentEntry.setVisibility(View.VISIBLE);
                            refreshLayout.finishRefresh(100);
                        } else {
                            refreshLayout.finishLoadMore(100);
                            pageIndex--;
                        }
                    }

                }));
    }

    /**
     * id and type are captured by the dialog callback and passed unchanged to postComment.
     */
    private void showCommentDialog(final int id, final int type) {
        final CommentDialog.Builder builder = new CommentDialog.Builder(this);
        builder.setTitle(R.string.comment)
                .setCommentCallback(new CommentDialog.CommentCallback() {
                    @Override
                    public void onComment(String str) {
                        if (!isLogin()) {
                            return;
                        }
                        // Kept in a field because postComment sends it as Detail and its success
                        // callback passes it to the analytics call.
                        content = str;
                        if (!TextUtils.isEmpty(content) && content.length() > 0) {
                            ActivityUtils.hideSoftKeyboard(ListCommentActivity.this);
                            postComment(id, type);
                        } else {
                            // Empty text shows a toast and nothing is posted.
                            ToastUtil.makeText(getApplicationContext(), R.string.needcentpn).show();
                        }
                    }
                }).create(this).show();
    }

    private void postComment(final int id, final int type) {
        final Map<String, Object> p = new HashMap<>();
        String mTypeidt = "";
        // Comments send typeValue, or an empty string when it is unset, unlike the default used in
        // loadComments; replies always send the fixed value.
        if (TYPE_COMMENT == type) {
            if (typeValue != null && typeValue.length() > 0 && !"".equals(typeValue)) {
                mTypeidt = typeValue;
            }
        } else {
            mTypeidt = "11";
        }
        p.put("idx", 0);
        p.put("Title", "");
        p.put("Detail", content);
        // The user id is cast to int before it is sent.
        p.put("U_Id", (int) UserManager.getInstance().getUserId());
        p.put("Token", UserManager.getInstance().getSessionId());
        p.put("Nid", "8908");
        p.put("ArticleId", id);
        p.put("FlowIdx", 0);
        p.put("FloorIdx", 0);
        p.put("TypeValue", mTypeidt);
        RequestManager.getInstance(this)
                .getApiService().submitNewsComment("https://cms.example/api/Article/Comment", p)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<>(this, new ResultCallback<NewsCommentResult>() {
                    @Override
                    public void onSuccess(NewsCommentResult result) {
                        if (result != null) {
                            // Success is the result string "true": a positive integral shows a
                            // points toast, otherwise the server message is shown.
                            if ("true".equals(result.getResult())) {
                                AnalyticsTracker.getInstance().trackComment(ListCommentActivity.this, url, content, String.valueOf(id));
                                if (result.getIntegral() > 0) {
                                    ToastUtil.makeIntegralToast(ListCommentActivity.this, R.mipmap.icon_toast_fbpl, getString(R.string.post_comment), result.getIntegral()).show();
                                } else {
                                    ToastUtil.makeText(ListCommentActivity.this, result.getMessage()).show();
                                }
                                // Reloads page one, and loadComments clears the list on success,
                                // so the new comment appears at its place in the fresh data.
                                pageIndex = 1;
                                loadComments();
                                ActivityUtils.hideSoftKeyboard(ListCommentActivity.this);
                            } else {
                                ToastUtil.makeText(ListCommentActivity.this, result.getMessage()).show();
                            }
                        } else {
                            ToastUtil.makeText(ListCommentActivity.this, R.string.err_service).show();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean forNet) throws Exception {
                        ToastUtil.makeText(ListCommentActivity.this, R.string.err_service).show();
                    }
                }));

    }


    /**
     * Bottom edge, in pixels, of the window's visible display frame as reported by the decor view;
     * the frame shrinks when system UI such as the soft keyboard covers the window.
     */
    private int getVisibleBottom() {
        Rect visibleFrame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        return visibleFrame.bottom;
    }

}
