package com.dalteria.android.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dalteria.android.R;
import com.dalteria.android.activity.web.YingtanLifeDetailWebview;
import com.dalteria.android.adapter.LifeAdapter;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.yintan.result.YingtanLifeResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 生活服务某一分类（"CLASSFYID"）下的信息列表；点击打开信息详情
 */
public class LifeServiceListActivity extends TitleBarActivity {

    private final ArrayList<YingtanLifeResult.Model> items = new ArrayList<>();
    private LifeAdapter adapter;
    private long classifyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object id = getIntent().getExtras() == null ? null : getIntent().getExtras().get("CLASSFYID");
        if (id instanceof Number) {
            classifyId = ((Number) id).longValue();
        } else if (id != null) {
            try {
                classifyId = Long.parseLong(id.toString());
            } catch (NumberFormatException e) {
                classifyId = 0;
            }
        }
        String title = getIntent().getStringExtra("title");
        setUpContent(title == null ? "" : title, true);
        adapter = new LifeAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
                YingtanLifeResult.Model model = (YingtanLifeResult.Model) parent.getItemAtPosition(position);
                if (model != null) {
                    Intent intent = new Intent(LifeServiceListActivity.this, YingtanLifeDetailWebview.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("MODEL", model);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        loadItems();
    }

    private void loadItems() {
        Map<String, Object> params = new HashMap<>();
        params.put("newspapergroupIdx", "8908");
        params.put("classifyId", classifyId);
        params.put("keyWords", "");
        params.put("typeValue", "3");
        params.put("pageIndex", 1);
        params.put("pageSize", 20);
        RequestManager.getInstance(this).getApiService()
                .getYingtanLife("https://cmsapi.example/api/ClassifiedAds/GetLifePepsiHomeList", params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<YingtanLifeResult>(this, new ResultCallback<YingtanLifeResult>() {
                    @Override
                    public void onSuccess(YingtanLifeResult result) {
                        items.clear();
                        if (result != null && result.getData() != null && result.getData().getLifePepsiList() != null) {
                            items.addAll(result.getData().getLifePepsiList());
                        }
                        adapter.notifyDataSetChanged();
                        showEmpty(items.isEmpty());
                    }

                    @Override
                    protected void onFailure(Throwable throwable, boolean isNetworkError) throws Exception {
                        showEmpty(items.isEmpty());
                    }
                }));
    }
}
