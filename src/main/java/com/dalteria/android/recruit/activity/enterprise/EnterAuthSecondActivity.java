/*
 * Second step of enterprise certification. onCreate shows the first step's answers from Intent
 * extras as a read-only summary and registers this activity with ActivityStack. The submit button
 * first checks that the credit code and contact name aren't blank, then submit builds a JSON body
 * from the same extras plus the two fields and posts it with the session token. The button stays
 * unclickable while the request runs, and success opens the result page and closes every activity
 * in the stack.
 */
package com.dalteria.android.recruit.activity.enterprise;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.recruit.bean.RecruitBaseBean;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.ActivityStack;
import com.dalteria.android.weiget.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 企业认证第二步：核对第一步填写的企业信息，补充信用代码与联系人后提交。
 * 提交成功后打开认证结果页（审核中），并关闭整个认证流程的页面。
 */
public class EnterAuthSecondActivity extends BaseActivity implements View.OnClickListener {

    private EditText licenseEdit;
    private EditText linkmanEdit;
    private TextView submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_auth_second);
        // The status bar and title bar both take the theme colour.
        initStatueBarColor(R.id.title_bg, themeColor, false);
        findViewById(R.id.title_bg).setBackgroundColor(Color.parseColor(themeColor));
        // Registered here so finishAll after a successful submit closes this screen too.
        ActivityStack.getInstance().addActivity(this);
        findViewById(R.id.tv_title_back).setOnClickListener(this);
        submitButton = (TextView) findViewById(R.id.tv_enter_submit);
        submitButton.setOnClickListener(this);
        licenseEdit = (EditText) findViewById(R.id.et_license_no);
        linkmanEdit = (EditText) findViewById(R.id.et_linkman);
        // The summary shows the names passed from step one (industry, nature, scale), while submit
        // sends their numeric ids from other extras.
        Intent in = getIntent();
        ((TextView) findViewById(R.id.tv_enter_summary)).setText(
                "企业名称：" + value(in.getStringExtra("company"))
                        + "\n所属行业：" + value(in.getStringExtra("industry"))
                        + "\n企业性质：" + value(in.getStringExtra("nature"))
                        + "\n企业规模：" + value(in.getStringExtra("scale"))
                        + "\n企业地址：" + value(in.getStringExtra("address"))
                        + "\n联系电话：" + value(in.getStringExtra("phone"))
                        + "\n企业简介：" + value(in.getStringExtra("detail")));
    }

    /**
     * Turns a missing extra into an empty string so neither the summary nor the JSON contains
     * "null".
     */
    private static String value(String s) {
        return s == null ? "" : s;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_back:
                finish();
                break;
            case R.id.tv_enter_submit:
                // Both inputs are trimmed first, so whitespace alone counts as empty and blocks
                // the submit.
                if (TextUtils.isEmpty(licenseEdit.getText().toString().trim())) {
                    ToastUtil.makeText(this, "请输入统一社会信用代码").show();
                    return;
                }
                if (TextUtils.isEmpty(linkmanEdit.getText().toString().trim())) {
                    ToastUtil.makeText(this, "请输入联系人姓名").show();
                    return;
                }
                submit();
                break;
        }
    }

    private void submit() {
        Intent in = getIntent();
        JSONObject json = new JSONObject();
        try {
            json.put("CompanyName", value(in.getStringExtra("company")));
            // Missing id extras are sent as 0.
            json.put("IndustryId", in.getIntExtra("industryId", 0));
            json.put("NatureId", in.getIntExtra("natureId", 0));
            json.put("ScaleId", in.getIntExtra("scaleId", 0));
            json.put("Address", value(in.getStringExtra("address")));
            json.put("Phone", value(in.getStringExtra("phone")));
            json.put("Detail", value(in.getStringExtra("detail")));
            json.put("LicenseNo", licenseEdit.getText().toString().trim());
            json.put("Linkman", linkmanEdit.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Blocks a second submit while this request is running; both callbacks make the button
        // clickable again.
        submitButton.setClickable(false);
        // The session token goes in the query string, not in the JSON body.
        String url = "https://api.example/api/Hiring/SaveEnterpriseAttestation?Token="
                + UserManager.getInstance().getSessionId();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        RequestManager.getInstance(this).getApiService().postRecruitJson(url, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResultCallback<RecruitBaseBean<Object>>() {
                    @Override
                    public void onSuccess(RecruitBaseBean<Object> result) {
                        submitButton.setClickable(true);
                        // Only code 0 counts as success; the result page gets "result" = 2, and
                        // finishAll then runs on the stack this activity joined in onCreate.
                        if (result != null && result.getCode() == 0) {
                            Intent intent = new Intent(EnterAuthSecondActivity.this, CertificationResultActivity.class);
                            intent.putExtra("result", 2);
                            startActivity(intent);
                            ActivityStack.getInstance().finishAll();
                        } else if (result != null && result.getMessage() != null) {
                            ToastUtil.makeText(EnterAuthSecondActivity.this, result.getMessage()).show();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
                        submitButton.setClickable(true);
                        // The same network-error toast is shown whatever isNetworkError says.
                        ToastUtil.makeText(EnterAuthSecondActivity.this, R.string.bad_net).show();
                    }
                }));
    }
}
