/*
 * Shows one page of articles for a party-media column as a plain list. newInstance puts the column
 * id in the arguments, onCreate reads it back, onCreateView sets up the list and its click
 * handler, and onActivityCreated starts the single load. The response is flattened into the
 * articles list, pinned articles first, and showArticles switches between the list and the empty
 * view. There is no paging or refresh: only page 1 with 20 items is ever requested.
 */
package com.dalteria.android.fragment.partymedia;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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
 * 党媒：党媒栏目（参数 "CLASSFYID"，缺省为全部）的文章列表，点击打开文章
 */
public class PartyMediaFragment extends Fragment {

    /**
     * Argument key for the column id; its value is written as a long and read back with a default
     * of 0.
     */
    public static final String CLASSIFY_ID = "CLASSFYID";

    private final List<Article> articles = new ArrayList<>();
    private ListView listView;
    private View emptyView;
    private ArticleAdapter adapter;
    /**
     * 0 when no argument was given, and it is sent to the server unchanged as ClassifyIdx.
     */
    private long classifyId;

    public static PartyMediaFragment newInstance(long classifyId) {
        PartyMediaFragment fragment = new PartyMediaFragment();
        Bundle args = new Bundle();
        args.putLong(CLASSIFY_ID, classifyId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            classifyId = getArguments().getLong(CLASSIFY_ID, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_fragment, container, false);
        listView = (ListView) view.findViewById(R.id.create_newlist);
        emptyView = view.findViewById(R.id.no_content);
        // The empty view starts hidden so nothing flashes before the first response.
        emptyView.setVisibility(View.GONE);
        adapter = new ArticleAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // getItemAtPosition goes through ArticleAdapter.getItem, so this is the article at
                // that row; the null checks also skip clicks once the fragment has no activity.
                Article article = (Article) parent.getItemAtPosition(position);
                if (article != null && getActivity() != null) {
                    new ArticleJumper(article, getActivity(), "", classifyId).jump();
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads once per activity creation; the list isn't reloaded later.
        loadArticles();
    }

    private void loadArticles() {
        Map<String, Object> params = new HashMap<>();
        params.put("NewspaperGroupIdx", "8908");
        params.put("ClassifyIdx", classifyId);
        params.put("Page", 1);
        params.put("PageSize", 20);
        RequestManager.getInstance(getActivity()).getApiService()
                .getReArticleList("https://cms-web.example/api/Article/List", params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<ReArticleList>(getActivity(), new ResultCallback<ReArticleList>() {
                    @Override
                    public void onSuccess(ReArticleList result) {
                        // The list is cleared first, so a null result leaves it empty and the
                        // empty view shows.
                        articles.clear();
                        if (result != null) {
                            if (result.getTopArticle() != null) {
                                // Pinned articles are added before the regular list, so they
                                // appear at the top in the server's order.
                                articles.addAll(result.getTopArticle());
                            }
                            if (result.getArticleList() != null) {
                                articles.addAll(result.getArticleList());
                            }
                        }
                        showArticles();
                    }

                    @Override
                    protected void onFailure(Throwable throwable, boolean isNetworkError) throws Exception {
                        // A failure keeps whatever was shown before and only refreshes visibility,
                        // which shows the empty view if nothing was ever loaded.
                        showArticles();
                    }
                }));
    }

    private void showArticles() {
        // The response can arrive before onCreateView has set listView; the update is skipped
        // then.
        if (listView == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        // Exactly one of the list and the empty view is visible, chosen by whether articles is
        // empty.
        listView.setVisibility(articles.isEmpty() ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(articles.isEmpty() ? View.VISIBLE : View.GONE);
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
            // Only the row layout is reused; the three views are looked up again on every bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yingtan_item_main_news, parent, false);
            }
            ImageView icon = (ImageView) convertView.findViewById(R.id.item_icon);
            TextView sort = (TextView) convertView.findViewById(R.id.tv_sort);
            TextView title = (TextView) convertView.findViewById(R.id.tv_title);
            Article article = articles.get(position);
            title.setText(article.getTitle());
            sort.setText(article.getDescription());
            // Rows without an image hide the icon so the text can use the space; reused rows get
            // it back when they have one.
            if (!TextUtils.isEmpty(article.getImgSrc())) {
                icon.setVisibility(View.VISIBLE);
                Glide.with(parent.getContext()).load(article.getImgSrc()).into(icon);
            } else {
                icon.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
