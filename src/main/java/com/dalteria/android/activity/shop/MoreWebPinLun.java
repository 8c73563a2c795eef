/*
 * Shows a paged list of comments for the id and type passed in the intent, with pull-to-refresh
 * and load-more. Both gestures call loadComments, which sets currentPage, requests 15 items per
 * page and, on success, appends to the comments list. The inner adapter reads that same list to
 * build its rows. A refresh clears the list first, and a failed load-more steps the page back so
 * the next attempt asks for the same page. After each successful response, an empty list swaps the
 * list view for a no-content view.
 */
package com.dalteria.android.activity.shop;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.bean.shop.MoreWebParamResult;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.ImageLoader;
import com.dalteria.android.util.LogUtil;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.weiget.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreWebPinLun extends BaseActivity {
    private static final String TAG = "MoreWebPinLun";
    private FrameLayout pinglunLayout;
    private ImageView backButton;
    private String pinglunId;
    private String commentType;
    private SmartRefreshLayout refreshLayout;
    private long totalPages;
    /**
     * The 1-based page of the latest request. loadComments changes it before sending, and
     * onFailure moves it back for load-more.
     */
    private int currentPage;
    private View noContentView;
    private ListView commentList;
    private CommentAdapter commentAdapter;
    /**
     * The backing list that CommentAdapter reads. Only the request callbacks change it, and they
     * run on the main thread because of observeOn.
     */
    private List<MoreWebParamResult.Data.JsonData> comments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moreweb_pinlun);
        initStatueBarColor(R.id.top_view, themeColor, false);
        initViews();
        refresh();
    }


    private void initViews() {
        pinglunLayout = (FrameLayout) findViewById(R.id.pinglun_flayout);
        pinglunLayout.setBackgroundColor(Color.parseColor(themeColor));
        // The "Id" and "Type" extras are sent as query values exactly as read; a missing extra
        // goes into the map as null.
        pinglunId = getIntent().getStringExtra("Id");
        commentType = getIntent().getStringExtra("Type");
        backButton = (ImageView) findViewById(R.id.pinlun_back);
        commentList = (ListView) findViewById(R.id.comment_list);
        commentAdapter = new CommentAdapter();
        commentList.setAdapter(commentAdapter);
        bindListeners();
        LogUtil.d(TAG, commentType + ">>Type");
    }

    /**
     * Starts an automatic refresh and then registers the listeners: a pull-down reloads page 1 and
     * a pull-up asks for the next page.
     */
    public void refresh() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // Both views must be found here, because the callbacks in loadComments use them.
        noContentView = findViewById(R.id.mNoContent);
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshable) {
                loadComments(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshable) {
                loadComments(false);

            }
        });
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * A fresh load resets to page 1; otherwise the page advances by one. For example, after pages
     * 1 and 2 have loaded, a load-more requests page 3.
     */
    private void loadComments(Boolean isFresh) {
        if (isFresh) {
            currentPage = 1;
        } else {
            currentPage++;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("Id", pinglunId);
        params.put("Type", commentType);
        params.put("Page", currentPage);
        params.put("PageSize", 15);
        RequestManager.getInstance(MoreWebPinLun.this)
                .getApiService()
                .getMoreWebParam("https://api.example/api/Merchant/QueryComments",
                        params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<MoreWebParamResult>(MoreWebPinLun.this,
                        new ResultCallback<MoreWebParamResult>() {
                            @Override
                            public void onSuccess(MoreWebParamResult data) {
                                // Page 1 empties the list and notifies the adapter before
                                // appending, so a refresh replaces the rows instead of adding to
                                // them. Each branch ends its own spinner after 100 ms.
                                if (currentPage == 1) {
                                    comments.clear();
                                    commentAdapter.notifyDataSetChanged();
                                    refreshLayout.finishRefresh(100);
                                } else {
                                    refreshLayout.finishLoadMore(100);
                                }
                                if (data != null && data.getCode() == 0) {
                                    // Items are appended only when the returned page is non-empty.
                                    if (data.getData().getData().size() > 0) {
                                        comments.addAll(data.getData().getData());
                                        totalPages = data.getData().getAllPage();
                                    }

                                    // Code 0 notifies the adapter of the new items. Other codes
                                    // leave later pages as displayed.
                                    commentAdapter.notifyDataSetChanged();

                                }
                                // When offline, a toast is shown and the empty-view and list
                                // visibility stay as they were. When online, an empty list shows
                                // the no-content view instead.
                                if (!NetworkUtil.isNetworkAvailable(MoreWebPinLun.this)) {
                                    ToastUtil.makeText(MoreWebPinLun.this, R.string.bad_net).show();
                                } else {
                                    if (comments == null || comments.size() == 0) {
                                        noContentView.setVisibility(View.VISIBLE);
                                        commentList.setVisibility(View.GONE);
                                    } else {
                                        noContentView.setVisibility(View.GONE);
                                        commentList.setVisibility(View.VISIBLE);
                                    }
                                }


                            }

                            @Override
                            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                                // A failed first page shows the empty view. A failed later page
                                // steps currentPage back, so if page 3 fails, currentPage returns
                                // to 2 and the next load-more requests page 3 again.
                                if (currentPage == 1) {
                                    refreshLayout.finishRefresh(100);
                                    noContentView.setVisibility(View.VISIBLE);
                                    commentList.setVisibility(View.GONE);
                                } else {
                                    currentPage--;
                                    refreshLayout.finishLoadMore(100);
                                }
                            }
                        }));
    }


    /**
     * Keeps a row's child views in the row's tag, so a recycled row is rebound without calling
     * findViewById again.
     */
    class CommentViewHolder {
        public ImageView avatarImage;
        public TextView userNameText;
        public TextView expenseText;
        public TextView postDateText;
        public TextView detailText;
        public RatingBar ratingBar;
    }

    public class CommentAdapter extends BaseAdapter {
        public Object getItem(int position) {
            return getComment(position);
        }

        public int getCount() {
            return comments.size();
        }

        public MoreWebParamResult.Data.JsonData getComment(int position) {
            return comments.get(position);
        }

        /**
         * The position doubles as the id, so ids change whenever the list is cleared or reordered.
         */
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            CommentViewHolder holderView;
            View convertView1;
            // A null convertView means there is no recycled row, so conpinlun is inflated with a
            // new holder; otherwise the holder is taken from the tag.
            if (convertView == null) {
                holderView = new CommentViewHolder();
                convertView1 = View.inflate(MoreWebPinLun.this, R.layout.conpinlun, null);
                holderView.avatarImage = (ImageView) convertView1.findViewById(R.id.img_tp);
                holderView.userNameText = (TextView) convertView1.findViewById(R.id.user_temp);
                holderView.expenseText = (TextView) convertView1.findViewById(R.id.ren_juntemp);
                holderView.postDateText = (TextView) convertView1.findViewById(R.id.time_text);
                holderView.detailText = (TextView) convertView1.findViewById(R.id.text_detail);
                holderView.ratingBar = (RatingBar) convertView1.findViewById(R.id.pingfen);
                convertView1.setTag(holderView);
            } else {
                holderView = (CommentViewHolder) convertView.getTag();
                convertView1 = convertView;
            }

            MoreWebParamResult.Data.JsonData comment = comments.get(position);
            // A rating above 0 is set directly as the bar's progress; 0 or less hides the bar with
            // INVISIBLE, so the row keeps its space. Both branches set visibility, so a recycled
            // row never shows an old rating.
            if (comment.getValue() > 0) {
                holderView.ratingBar.setVisibility(View.VISIBLE);
                holderView.ratingBar.setProgress(comment.getValue());
            } else {
                holderView.ratingBar.setVisibility(View.INVISIBLE);
            }

            if (comment.getImage() != null && (comment.getImage().contains("http://") || comment.getImage().contains("https://"))) {
                ImageLoader.loadImage(comment.getImage(), holderView.avatarImage, R.mipmap.pic, 1, true);
            } else {
                ImageLoader.loadImage("https://cms.example" + comment.getImage(), holderView.avatarImage, R.mipmap.pic, 1, true);
            }
            String name = comment.getUserName();
            if (name != null && name.length() > 0) {
                holderView.userNameText.setText(comment.getUserName());
            } else {
                // Without a user name, show the first digits of the user id, masked
                String userId = comment.getUserIdx() + "";
                // For example, userIdx 12345 shows as "12****", and a one-digit id 7 shows as
                // "7****" because Math.min keeps the substring inside the string.
                String userIds = userId.substring(0, Math.min(2, userId.length()));
                holderView.userNameText.setText(userIds + "****");
            }
            double expense = comment.getExpense();
            // The per-capita label is followed by the double as Java prints it, so 50 shows as
            // 50.0.
            holderView.expenseText.setText(getString(R.string.per_capita) + expense);
            String postTime = comment.getPostDate();
            if (postTime != null && postTime.length() > 0) {
                if (postTime.contains("T")) {
                    // A date containing a T and longer than 10 characters keeps only its first 10,
                    // so yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd. The replace changes text only if
                    // the T falls within those first 10 characters.
                    if (postTime.length() > 10) {
                        postTime = postTime.substring(0, 10).replace("T", " ");
                        holderView.postDateText.setText(postTime);
                    } else {
                        holderView.postDateText.setText(postTime);
                    }
                } else {
                    holderView.postDateText.setText(postTime);
                }
            } else {
                // Setting empty text stops a recycled row from keeping another comment's date; the
                // detail text below is handled the same way.
                holderView.postDateText.setText("");
            }
            String detail = comment.getDetail();
            if (detail != null && detail.length() > 0)
                holderView.detailText.setText(detail);
            else
                holderView.detailText.setText("");
            return convertView1;
        }

    }
}
