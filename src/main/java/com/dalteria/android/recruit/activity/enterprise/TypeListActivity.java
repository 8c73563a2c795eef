/*
 * Shows one kind of recruit option as a list and returns the picked one to the caller; the kind
 * comes from the int extra "type" and defaults to 1000. onCreate uses the caller's "datas" list
 * when it is non-empty, and otherwise calls load() to fetch the options from the server. Both
 * paths go through show(), which refills the parallel options and names lists behind the adapter.
 * Tapping a row finishes with RESULT_OK and that row's bean, plus the fetched list when it came
 * from the server. The title back button finishes with RESULT_CANCELED.
 */
package com.dalteria.android.recruit.activity.enterprise;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.recruit.bean.JobSimpleDataBean;
import com.dalteria.android.recruit.bean.RecruitBaseBean;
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
 * 招聘选项选择页（行业 1000、企业性质 1001、企业规模 1002）。
 * 调用方传入已缓存的 datas 时直接使用（返回 isTake=true）；否则向服务器取选项，
 * 选中后连同取到的列表一起返回（isTake=false, list）。选中项放在 bean 中，结果码 RESULT_OK。
 */
public class TypeListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept index-aligned with names, because list position p maps to options.get(p); the two lists
     * must always change together, as show() does.
     */
    private final ArrayList<JobSimpleDataBean> options = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;
    /**
     * True when the options came from the caller's "datas" extra. It is set before show() or
     * load() runs, and the click listener reads it to decide whether to attach "list".
     */
    private boolean isTake;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_list);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        findViewById(R.id.title_bg).setBackgroundColor(Color.parseColor(themeColor));
        findViewById(R.id.tv_title_back).setOnClickListener(this);
        String typeName = getIntent().getStringExtra("typeName");
        if (typeName != null) {
            ((TextView) findViewById(R.id.tv_title)).setText(typeName);
        }
        // Sent to the server as Type.
        type = getIntent().getIntExtra("type", 1000);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        ListView listView = (ListView) findViewById(R.id.lv_list);
        // The adapter wraps names itself, so show() edits that list in place and then notifies,
        // rather than building a new adapter.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("bean", options.get(position));
                data.putExtra("isTake", isTake);
                // A list passed in by the caller is not sent back; only a server-fetched list is.
                if (!isTake) {
                    data.putParcelableArrayListExtra("list", options);
                }
                setResult(RESULT_OK, data);
                finish();
            }
        });

        ArrayList<JobSimpleDataBean> cached = getIntent().getParcelableArrayListExtra("datas");
        // An empty cached list counts as absent, so the server is asked instead.
        if (cached != null && cached.size() > 0) {
            isTake = true;
            show(cached);
        } else {
            isTake = false;
            load();
        }
    }

    /**
     * Replaces the shown options with list. A null list, as the failure paths pass, clears
     * everything and makes the empty view visible.
     */
    private void show(List<JobSimpleDataBean> list) {
        options.clear();
        names.clear();
        if (list != null) {
            options.addAll(list);
            for (JobSimpleDataBean bean : list) {
                names.add(bean.getName());
            }
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(options.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void load() {
        Map<String, Object> params = new HashMap<>();
        params.put("Token", UserManager.getInstance().getSessionId());
        params.put("Type", type);
        RequestManager.getInstance(this).getApiService()
                .getJobSimpleData("https://api.example/api/Hiring/GetJobSimpleData", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResultCallback<RecruitBaseBean<List<JobSimpleDataBean>>>() {
                    @Override
                    public void onSuccess(RecruitBaseBean<List<JobSimpleDataBean>> result) {
                        // Code 0 means success. Any other code, or a null result, shows the server
                        // message if there is one and then an empty list.
                        if (result != null && result.getCode() == 0) {
                            show(result.getData());
                        } else {
                            if (result != null && result.getMessage() != null) {
                                ToastUtil.makeText(TypeListActivity.this, result.getMessage()).show();
                            }
                            show(null);
                        }
                    }

                    // Any error that RequestObserver reports, including an exception thrown inside
                    // onSuccess, also leaves the list empty with the empty view shown.
                    @Override
                    protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
                        show(null);
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_title_back) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
