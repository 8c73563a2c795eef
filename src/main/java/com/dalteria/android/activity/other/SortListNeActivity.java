package com.dalteria.android.activity.other;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalteria.android.R;
import com.dalteria.android.activity.ArticleJumper;
import com.dalteria.android.bean.ReArticleList;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 发现页某一分类（"ClassifyId"，城市 "CityID"）下的文章列表，标题为 "name"；点击打开文章
 */
public class SortListNeActivity extends TitleBarActivity {

    private final List<Article> articles = new ArrayList<>();
    private ArticleAdapter adapter;
    private String name;
    private long classifyId;
    private long cityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        name = getIntent().getStringExtra("name");
        classifyId = readLong("ClassifyId");
        cityId = readLong("CityID");
        setUpContent(name, true);
        adapter = new ArticleAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Article article = articles.get(position);
                new ArticleJumper(article, SortListNeActivity.this, name, classifyId).jump();
            }
        });
        loadArticles();
    }

    private long readLong(String key) {
        Object value = getIntent().getExtras() == null ? null : getIntent().getExtras().get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value != null) {
            try {
                return Long.parseLong(value.toString());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    private void loadArticles() {
        Map<String, Object> params = new HashMap<>();
        params.put("ClassifyIdx", classifyId);
        params.put("CityID", cityId);
        params.put("NewspaperGroupIdx", "8908");
        params.put("Page", 1);
        params.put("PageSize", 20);
        RequestManager.getInstance(this).getApiService()
                .getReArticleList("https://cms-web.example/api/Article/List", params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<ReArticleList>(this, new ResultCallback<ReArticleList>() {
                    @Override
                    public void onSuccess(ReArticleList result) {
                        articles.clear();
                        if (result != null) {
                            if (result.getTopArticle() != null) {
                                articles.addAll(result.getTopArticle());
                            }
                            if (result.getArticleList() != null) {
                                articles.addAll(result.getArticleList());
                            }
                        }
                        adapter.notifyDataSetChanged();
                        showEmpty(articles.isEmpty());
                    }

                    @Override
                    protected void onFailure(Throwable throwable, boolean isNetworkError) throws Exception {
                        showEmpty(articles.isEmpty());
                    }
                }));
    }

    private class ArticleAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return articles.size();
        }

        @Override
        public Object getItem(int position) {
            return articles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(SortListNeActivity.this, R.layout.yingtan_item_main_news, null);
            }
            ImageView icon = (ImageView) convertView.findViewById(R.id.item_icon);
            TextView sort = (TextView) convertView.findViewById(R.id.tv_sort);
            TextView title = (TextView) convertView.findViewById(R.id.tv_title);
            Article article = articles.get(position);
            title.setText(article.getTitle());
            sort.setText(article.getDescription());
            if (!TextUtils.isEmpty(article.getImgSrc())) {
                icon.setVisibility(View.VISIBLE);
                Glide.with(SortListNeActivity.this).load(article.getImgSrc()).into(icon);
            } else {
                icon.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
