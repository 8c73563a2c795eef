package com.dalteria.android.activity.volunteer;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.bean.volunteer.ImmediatelyClaimBean;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 立即认领（报名）一个志愿活动：填姓名、电话和备注后提交，提交后等待审核。
 * 活动由 "VolunteerActivityId" 指定。
 */
public class ImmediatelyClaimActivity extends BaseActivity {
    static final String CLAIM_URL = "https://cms-api.example/api/VolunteerActivity/ClaimVolunteerActivity";

    private int volunteerId;
    private EditText nameEdit, phoneEdit, remarkEdit;
    private boolean submitting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);
        initStatueBarColor(R.id.form_title_bar, themeColor, false);
        volunteerId = getIntent().getIntExtra("VolunteerActivityId", 0);
        int color;
        try {
            color = Color.parseColor(themeColor);
        } catch (Exception e) {
            color = Color.parseColor("#e76414");
        }
        findViewById(R.id.form_title_bar).setBackgroundColor(color);
        ((TextView) findViewById(R.id.form_title)).setText("立即认领");
        findViewById(R.id.form_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView submit = (TextView) findViewById(R.id.form_submit);
        submit.setBackgroundColor(color);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        LinearLayout fields = (LinearLayout) findViewById(R.id.form_fields);
        nameEdit = field(fields, "姓名", InputType.TYPE_CLASS_TEXT);
        phoneEdit = field(fields, "联系电话", InputType.TYPE_CLASS_PHONE);
        remarkEdit = field(fields, "备注", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        remarkEdit.setMinLines(3);
        String user = UserManager.getInstance().getUserName();
        if (!TextUtils.isEmpty(user)) {
            nameEdit.setText(user);
        }
        String tel = UserManager.getInstance().getTel();
        if (!TextUtils.isEmpty(tel)) {
            phoneEdit.setText(tel);
        }
    }

    private EditText field(LinearLayout parent, String name, int inputType) {
        TextView label = new TextView(this);
        label.setText(name);
        label.setTextColor(0xff666666);
        label.setTextSize(14);
        label.setPadding(0, 24, 0, 8);
        parent.addView(label);
        EditText edit = new EditText(this);
        edit.setInputType(inputType);
        edit.setHint("请输入" + name);
        edit.setTextSize(15);
        parent.addView(edit);
        return edit;
    }

    private void submit() {
        if (submitting) {
            return;
        }
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请填写姓名和联系电话", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        String token = UserManager.getInstance().getSessionId();
        params.put("Token", token == null ? "" : token);
        params.put("Nid", "8908");
        params.put("VolunteerActivityId", volunteerId);
        params.put("Name", name);
        params.put("Phone", phone);
        params.put("Remark", remarkEdit.getText().toString().trim());
        submitting = true;
        RequestManager.getInstance(this).getApiService().getImmediateClaim(CLAIM_URL, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<ImmediatelyClaimBean>(this, new ResultCallback<ImmediatelyClaimBean>() {
                    @Override
                    public void onSuccess(ImmediatelyClaimBean bean) {
                        submitting = false;
                        boolean ok = bean != null && (bean.getCode() == 0 || bean.isResult());
                        String message = bean == null ? null : bean.getMessage();
                        Toast.makeText(ImmediatelyClaimActivity.this,
                                !TextUtils.isEmpty(message) ? message : (ok ? "认领成功，等待审核" : "认领失败"),
                                Toast.LENGTH_SHORT).show();
                        if (ok) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetworkError) {
                        submitting = false;
                        Toast.makeText(ImmediatelyClaimActivity.this, R.string.err_service, Toast.LENGTH_SHORT).show();
                    }
                }));
    }
}
