/*
 * Shows one subject page. SubjectId, title and the optional Article in NEWS_DATA_LIST come from
 * the intent, and that Article's image and lead fill a code-built header at once. loadSubject then
 * fetches the subject and replaces the title, the header (when the server sends either part) and
 * the whole article list. Clicking an article marks its id as read, opens it through ArticleJumper
 * with the subject title and id, and refreshes the list. Playback in the adapter stops on pause.
 */
package com.dalteria.android.activity.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.ArticleJumper;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.adapter.ArticleListAdapter;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.bean.news.GetZhuangTiResult;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.weiget.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 专题页：SubjectId 指定专题，title 为标题，NEWS_DATA_LIST 为列表中的专题文章（题图、导语先用它显示）。
 * 从服务器取专题的题图、导语和文章列表，点击文章按类型打开。
 */
public class ZhuangTiNew extends BaseActivity {

    private static final String SUBJECT_URL = "https://api.news.example/api/Article/GetSubject";

    private int subjectId;
    private String title;
    private TextView titleView;
    private ImageView headImage;
    private TextView headDescription;
    private TextView emptyView;
    private ArticleListAdapter adapter;
    private final List<Article> articles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_list_page);
        // SubjectId defaults to 0 when the extra is missing, and that 0 is still sent to the
        // server.
        subjectId = getIntent().getIntExtra("SubjectId", 0);
        title = getIntent().getStringExtra("title");
        Object data = getIntent().getSerializableExtra("NEWS_DATA_LIST");
        // Anything other than an Article under NEWS_DATA_LIST, including null, leaves the header
        // empty until the server responds.
        Article subject = data instanceof Article ? (Article) data : null;

        titleView = (TextView) findViewById(R.id.page_title);
        titleView.setText(title);
        findViewById(R.id.page_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyView = (TextView) findViewById(R.id.page_empty);
        ListView listView = (ListView) findViewById(R.id.page_list);

        // 专题头：题图 + 导语
        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.VERTICAL);
        headImage = new ImageView(this);
        headImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Converts dp to pixels: at density 2.0 the image is 180 × 2 = 360 px tall and the padding
        // below is 12 × 2 = 24 px.
        int imageHeight = (int) (180 * getResources().getDisplayMetrics().density);
        header.addView(headImage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight));
        headDescription = new TextView(this);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        headDescription.setPadding(padding, padding, padding, padding);
        headDescription.setTextColor(0xff666666);
        headDescription.setTextSize(14);
        header.addView(headDescription, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The header is added as not selectable, and list positions then include it. The click
        // handler therefore reads items through the parent view, which adjusts for the header, not
        // through the article list.
        listView.addHeaderView(header, null, false);
        if (subject != null) {
            showHeader(subject.getImgSrc(), subject.getDescription());
        } else {
            showHeader(null, null);
        }

        adapter = new ArticleListAdapter(this, articles, false, true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof Article) {
                    Article article = (Article) item;
                    // An id is added to the read set only once; ids are stored as strings, for
                    // example 123 becomes "123".
                    if (!UserManager.getInstance().getNewsIsreadIds().contains(article.getId() + "")) {
                        UserManager.getInstance().setNewsIsreadIds(article.getId() + "");
                    }
                    new ArticleJumper(article, ZhuangTiNew.this, title, (long) subjectId).jump();
                    // Refreshes the list after the jump so the clicked row can redraw as read.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        loadSubject();
    }

    private void showHeader(String imgSrc, String description) {
        if (TextUtils.isEmpty(imgSrc)) {
            headImage.setVisibility(View.GONE);
        } else {
            headImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(imgSrc).placeholder(R.mipmap.default_image).into(headImage);
        }
        if (TextUtils.isEmpty(description)) {
            headDescription.setVisibility(View.GONE);
        } else {
            headDescription.setVisibility(View.VISIBLE);
            headDescription.setText(description);
        }
    }

    private void loadSubject() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.makeText(this, R.string.bad_net).show();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("NewspaperIdx", "8908");
        params.put("SubjectId", subjectId);
        RequestManager.getInstance(this).getApiService().getZhuangTi(SUBJECT_URL, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<GetZhuangTiResult>(this, new ResultCallback<GetZhuangTiResult>() {
                    @Override
                    public void onSuccess(GetZhuangTiResult result) {
                        // The list is cleared before the result is checked, so a null result
                        // leaves an empty list and shows the empty view.
                        articles.clear();
                        if (result != null) {
                            if (!TextUtils.isEmpty(result.getTitle())) {
                                titleView.setText(result.getTitle());
                            }
                            // The header is replaced only when the server sends an image or a
                            // description. If only one is sent, the other part is hidden, and the
                            // intent's header stays when both are empty.
                            if (!TextUtils.isEmpty(result.getImgSrc()) || !TextUtils.isEmpty(result.getDescription())) {
                                showHeader(result.getImgSrc(), result.getDescription());
                            }
                            if (result.getArticleList() != null) {
                                articles.addAll(result.getArticleList());
                            }
                        }
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(articles.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean netWork) throws Exception {
                        // On failure, articles already shown are kept; the empty view appears only
                        // if the list has nothing.
                        emptyView.setVisibility(articles.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }));
    }

    @Override
    protected void onPause() {
        super.onPause();
        adapter.stopPlayback();
    }
}
