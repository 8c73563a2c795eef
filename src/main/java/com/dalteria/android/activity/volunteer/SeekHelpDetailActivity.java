/*
 * Shows one help request as read-only text, reusing the form layout with its submit button hidden.
 * onCreate passes the "idx" extra to load, which requests the detail on a background thread. Back
 * on the main thread, load rebuilds the fields container through row, which appends an optional
 * grey label and a value line. Both the success and failure paths clear the container first, so a
 * response replaces what is shown instead of adding to it.
 */
package com.dalteria.android.activity.volunteer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.activity.interaction.ThemedTitleBar;
import com.dalteria.android.bean.volunteer.GetSeekDetailBean;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 我的一条求助的详情：状态、提交时间、姓名、电话、地址、内容，以及处理答复。求助由 "idx" 指定。
 */
public class SeekHelpDetailActivity extends BaseActivity {
    static final String DETAIL_URL = "https://cms-api.example/api/VolunteerActivity/GetSeekHelpDetail";

    /**
     * The form layout's field container: row appends to it and the callbacks in load clear it.
     */
    private LinearLayout fields;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);
        ThemedTitleBar.setUp(this, R.id.form_title_bar, R.id.form_back);
        ((TextView) findViewById(R.id.form_title)).setText("求助详情");
        findViewById(R.id.form_submit).setVisibility(View.GONE);
        fields = (LinearLayout) findViewById(R.id.form_fields);
        // A missing extra gives idx 0, which is still sent to the server.
        load(getIntent().getIntExtra("idx", 0));
    }

    private void load(int idx) {
        Map<String, Object> params = new HashMap<>();
        String token = UserManager.getInstance().getSessionId();
        params.put("Token", token == null ? "" : token);
        params.put("Nid", "8908");
        params.put("Idx", idx);
        RequestManager.getInstance(this).getApiService().getSeekDetail(DETAIL_URL, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<GetSeekDetailBean>(this, new ResultCallback<GetSeekDetailBean>() {
                    @Override
                    public void onSuccess(GetSeekDetailBean bean) {
                        fields.removeAllViews();
                        // A null body or null data shows one unlabelled message line in place of
                        // the fields.
                        if (bean == null || bean.getData() == null) {
                            row("", "没有找到这条求助");
                            return;
                        }
                        GetSeekDetailBean.DataBean data = bean.getData();
                        row("状态", data.getStatus());
                        row("提交时间", data.getCreateDateTime());
                        row("姓名", data.getName());
                        row("联系电话", data.getPhone());
                        row("地址", data.getAddress());
                        row("求助内容", data.getContent());
                        // The reply rows appear only when a reply text exists; once it does, the
                        // reply time row is added even if the time is empty.
                        if (!TextUtils.isEmpty(data.getReply())) {
                            row("答复", data.getReply());
                            row("答复时间", data.getReplyDateTime());
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetworkError) {
                        fields.removeAllViews();
                        // An error is shown as a single line in place of the fields, with no
                        // retry.
                        row("", getString(R.string.err_service));
                    }
                }));
    }

    /**
     * An empty name skips the label so the value stands alone, which is how the message lines are
     * shown; a null value is displayed as empty text.
     */
    private void row(String name, String value) {
        if (!TextUtils.isEmpty(name)) {
            TextView label = new TextView(this);
            label.setText(name);
            label.setTextColor(0xff999999);
            // setTextSize with a single argument is in sp, but the padding values are raw pixels,
            // not dp.
            label.setTextSize(13);
            label.setPadding(0, 12, 0, 4);
            fields.addView(label);
        }
        TextView text = new TextView(this);
        text.setText(value == null ? "" : value);
        text.setTextColor(0xff333333);
        text.setTextSize(15);
        fields.addView(text);
    }
}
