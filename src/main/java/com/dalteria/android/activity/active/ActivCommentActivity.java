/*
 * Lists the comments of one item, identified by the "Id" extra, in pages of 15 with
 * pull-to-refresh and load-more, and lets the user post a new comment. loadComments is the single
 * fetch path. A refresh or a successful post resets page to 1 before calling it, and load-more
 * increments page first. The response handler clears the shared comments list only for page 1, so
 * the adapter shows pages 1..n in order. Load-more is switched off once the fetched page reaches
 * allPage, and each reset to page 1 switches it back on.
 */
package com.dalteria.android.activity.active;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.adapter.CommentAdapter;
import com.dalteria.android.bean.AvtivCommentBean;
import com.dalteria.android.bean.news.NewsCommentResult;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.ActivityUtils;
import com.dalteria.android.weiget.ToastUtil;
import com.dalteria.android.weiget.dialog.CommentDialog;
import com.dalteria.android.UserManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivCommentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * First page number; a refresh and a successful post both reset page to this value.
     */
    private static final int DEFAULT_VALUE = 1;
    private ListView listView;
    private ImageView backView;
    private TextView pnButton;
    private int page = 1;// 页码
    private String typeValue;
    private TextView commentButton;
    private int commentId;
    private String commentContent;
    /**
     * Handed to CommentAdapter and changed in place, followed by notifyDataSetChanged; assigning a
     * new list here would leave the adapter showing the old one.
     */
    private List<AvtivCommentBean.DataBean> comments = new ArrayList<>();
    private CommentAdapter commentAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Total page count from the last non-empty response. It starts at 0, so if the first page
     * comes back empty, load-more is switched off.
     */
    private long allPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listcomment);
        initStatueBarColor(R.id.title_bg, themeColor, true);
        // Defaults to -1 when the extra is missing; it is sent as the item id both when fetching
        // and when posting.
        commentId = getIntent().getIntExtra("Id", -1);
        typeValue = getIntent().getStringExtra("TypeValue_key");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen rebinds the listeners, installs a new
        // adapter over the same list and starts a fresh refresh.
        initViews();
    }

    private void initViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        commentButton = (TextView) findViewById(R.id.text_comment);
        listView = (ListView) findViewById(R.id.listview);
        pnButton = (TextView) findViewById(R.id.pn);
        backView = (ImageView) findViewById(R.id.listactivityback);
        pnButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        setupListAndRefresh();
    }

    private void setupListAndRefresh() {
        // Only starts the refresh; the loading happens in the refresh listener below, which resets
        // to page 1.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // An earlier last-page response may have switched load-more off, so a refresh
                // turns it back on before reloading from page 1.
                ActivCommentActivity.this.refreshLayout.setEnableLoadMore(true);
                page = DEFAULT_VALUE;
                loadComments();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // Advances before loading; if that request fails, onFailure steps page back.
                page++;
                loadComments();
            }
        });
        commentAdapter = new CommentAdapter(comments, ActivCommentActivity.this);
        listView.setAdapter(commentAdapter);
    }

    private void loadComments() {
        String typeValue1;
        // A null or empty type is sent as "4", whereas postComment sends an empty string in the
        // same case.
        if (typeValue == null || "".equals(typeValue) || typeValue.length() <= 0) {
            typeValue1 = "4";
        } else {
            typeValue1 = typeValue;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("id", commentId);
        map.put("TypeValue", typeValue1);
        map.put("Page", page);
        map.put("PageSize", 15);
        map.put("Token", UserManager.getInstance().getSessionId());
        map.put("IsHot", 0);
        // Captured because page can change before the response arrives, for example when a refresh
        // resets it to 1 while page 3 is still loading; the handlers must act on the page this
        // request asked for.
        final int requestPage = page;

        RequestManager.getInstance(this)
                .getApiService()
                .getActivComments("https://cms-web.example//api/CommentApi/GetComments", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<>(this, new ResultCallback<AvtivCommentBean>() {
                    @Override
                    public void onSuccess(AvtivCommentBean avtivCommentBean) {
                        // Only a page-1 response clears the list, so a refresh replaces the
                        // content while later pages are appended; either way, the spinner of the
                        // gesture that started the request is closed.
                        if (requestPage == 1) {
                            comments.clear();
                            refreshLayout.finishRefresh(100);
                        } else {
                            refreshLayout.finishLoadMore(100);
                        }
                        // A null or false-status body leaves the list untouched, apart from the
                        // clear already done above for page 1.
                        if (avtivCommentBean != null && avtivCommentBean.isStatus()) {
                            if (avtivCommentBean.getData().size() > 0) {
                                comments.addAll(avtivCommentBean.getData());
                                allPage = avtivCommentBean.getAllPage();
                            }
                            commentAdapter.notifyDataSetChanged();
                            // The comment prompt is hidden once there is at least one comment and
                            // shown when the list is empty.
                            if (comments.size() > 0 && comments != null) {
                                commentButton.setVisibility(View.GONE);
                            } else {
                                commentButton.setVisibility(View.VISIBLE);
                            }
                        }
                        // Example: allPage 3 with requestPage 3 turns load-more off, while
                        // requestPage 2 leaves it on. This check also runs after a false status,
                        // using the allPage from an earlier response.
                        if (requestPage >= allPage) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t, boolean isNetworkError) throws Exception {
                        if (requestPage == 1) {
                            refreshLayout.finishRefresh(100);
                        } else {
                            refreshLayout.finishLoadMore(100);
                        }
                        // Example: load-more moves page from 2 to 3 and the request fails, so page
                        // returns to 2 and the next pull asks for 3 again. If a refresh has
                        // already reset page to 1, page no longer equals requestPage and is left
                        // alone. A failed page 1 is never decremented.
                        if (requestPage > 1 && page == requestPage) {
                            page--;
                        }
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.listactivityback) {
            finish();
        } else if (i == R.id.pn || i == R.id.text_comment) {
            // Passes the item's own id and state 1, so the post carries this screen's type value.
            showCommentDialog(commentId, 1);
        }
    }

    private void showCommentDialog(final int id, final int state) {
        new CommentDialog.Builder(this)
                .setTitle(R.string.comment)
                .setCommentCallback(new CommentDialog.CommentCallback() {
                    @Override
                    public void onComment(String comment) {
                        // When isLogin() returns false, the comment is dropped without any
                        // request.
                        if (isLogin()) {
                            commentContent = comment;
                            // Blank input shows a prompt and sends nothing.
                            if (TextUtils.isEmpty(commentContent) || commentContent.length() <= 0) {
                                ToastUtil.makeText(getApplicationContext(),
                                        R.string.needcentpn).show();
                                return;
                            }
                            ActivityUtils.hideSoftInput(ActivCommentActivity.this);
                            postComment(id, state);
                        }
                    }
                })
                .createCommentDialog(this)
                .show();
    }

    private void postComment(int id, int state) {
        String typeValue1 = "";
        // State 1 sends the screen's type, or an empty string when there is none; any other state
        // sends "11".
        if (1 == state) {
            if (typeValue != null && typeValue.length() > 0 && !"".equals(typeValue)) {
                typeValue1 = typeValue;
            }
        } else {
            typeValue1 = "11";
        }
        Map<String, Object> map = new HashMap<>();
        map.put("idx", 0);
        map.put("Title", "");
        map.put("Detail", commentContent);
        map.put("U_Id", (int) UserManager.getInstance().getUserId());
        map.put("Token", UserManager.getInstance().getSessionId());
        map.put("Nid", "YOUR_NID");
        map.put("ArticleId", id);
        map.put("FlowIdx", 0);
        map.put("FloorIdx", 0);
        map.put("TypeValue", typeValue1);


        RequestManager.getInstance(this).getApiService().submitNewsComment("https://cms-web.example/api/Article/Comment", map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<>(this, new ResultCallback<NewsCommentResult>() {
                    @Override
                    public void onSuccess(NewsCommentResult newsCommentResult) {
                        if (newsCommentResult != null) {
                            // Success means the result field is exactly the string "true"; any
                            // other value shows the server's message.
                            if ("true".equals(newsCommentResult.getResult())) {
                                // A positive integral shows the points toast with that amount;
                                // zero or less shows the plain message instead.
                                if (newsCommentResult.getIntegral() > 0) {
                                    ToastUtil.makeIntegralToast(ActivCommentActivity.this, R
                                                    .mipmap.icon_toast_fbpl,
                                            ActivCommentActivity.this.getString
                                                    (R.string.post_comment), newsCommentResult
                                                    .getIntegral()).show();
                                } else {
                                    ToastUtil.makeText(ActivCommentActivity.this, newsCommentResult
                                            .getMessage()).show();
                                }
                                // Reloads from page 1 with load-more re-enabled, so the new
                                // comment appears in the refreshed list.
                                refreshLayout.setEnableLoadMore(true);
                                page = DEFAULT_VALUE;
                                loadComments();
                                ActivityUtils.hideSoftInput(ActivCommentActivity.this);
                            } else {
                                ToastUtil.makeText(ActivCommentActivity.this, newsCommentResult
                                        .getMessage()).show();
                            }
                        } else {
                            // A null body gets the same service-error text as a failed request.
                            ToastUtil.makeText(ActivCommentActivity.this, R.string.err_service).show();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t, boolean isNetworkError) throws Exception {
                        ToastUtil.makeText(ActivCommentActivity.this, R.string.err_service).show();
                    }
                }));
    }
}
