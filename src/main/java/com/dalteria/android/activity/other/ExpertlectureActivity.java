package com.dalteria.android.activity.other;

import android.content.Intent;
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
import com.dalteria.android.activity.web.DefaultWeb;
import com.dalteria.android.bean.ExpertlectureResult;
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
 * 专家讲堂：讲座列表，标题为 "title"；点击打开讲座页面
 */
public class ExpertlectureActivity extends TitleBarActivity {

    private final List<ExpertlectureResult.DataBean.ItemsBean> lectures = new ArrayList<>();
    private LectureAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        setUpContent(title == null ? "" : title, true);
        adapter = new LectureAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ExpertlectureResult.DataBean.ItemsBean item = lectures.get(position);
                if (!TextUtils.isEmpty(item.getUrl())) {
                    Intent intent = new Intent(ExpertlectureActivity.this, DefaultWeb.class);
                    intent.putExtra("INTENT_LINK_URL", item.getUrl());
                    intent.putExtra("title", item.getTitle());
                    startActivity(intent);
                }
            }
        });
        loadLectures();
    }

    private void loadLectures() {
        Map<String, Object> params = new HashMap<>();
        params.put("NewspaperGroupIdx", "8908");
        params.put("PageIndex", 1);
        params.put("PageSize", 20);
        RequestManager.getInstance(this).getApiService()
                .getExpertLecture("https://cmsweb.example/api/ExpertLecture/GetList", params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<ExpertlectureResult>(this, new ResultCallback<ExpertlectureResult>() {
                    @Override
                    public void onSuccess(ExpertlectureResult result) {
                        lectures.clear();
                        if (result != null && result.getData() != null && result.getData().getItems() != null) {
                            lectures.addAll(result.getData().getItems());
                        }
                        adapter.notifyDataSetChanged();
                        showEmpty(lectures.isEmpty());
                    }

                    @Override
                    protected void onFailure(Throwable throwable, boolean isNetworkError) throws Exception {
                        showEmpty(lectures.isEmpty());
                    }
                }));
    }

    private class LectureAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return lectures.size();
        }

        @Override
        public Object getItem(int position) {
            return lectures.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(ExpertlectureActivity.this, R.layout.yingtan_item_main_news, null);
            }
            ImageView icon = (ImageView) convertView.findViewById(R.id.item_icon);
            TextView sort = (TextView) convertView.findViewById(R.id.tv_sort);
            TextView title = (TextView) convertView.findViewById(R.id.tv_title);
            ExpertlectureResult.DataBean.ItemsBean item = lectures.get(position);
            title.setText(item.getTitle());
            String sub = item.getExpertName();
            if (!TextUtils.isEmpty(item.getStartTimeShow())) {
                sub = (sub == null ? "" : sub + "  ") + item.getStartTimeShow();
            }
            sort.setText(sub);
            if (!TextUtils.isEmpty(item.getImage())) {
                icon.setVisibility(View.VISIBLE);
                Glide.with(ExpertlectureActivity.this).load(item.getImage()).into(icon);
            } else {
                icon.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
