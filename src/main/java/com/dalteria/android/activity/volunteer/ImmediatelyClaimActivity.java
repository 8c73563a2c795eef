/*
 * A form for claiming a volunteer activity. buildFields adds name, phone and remark fields and
 * passes the first two to fillContact. submit requires a name and a phone, builds a parameter map
 * with the token and activity id, and passes the request to send with RESULT_OK as the success
 * result code.
 */
package com.dalteria.android.activity.volunteer;

import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalteria.android.UserManager;
import com.dalteria.android.activity.interaction.FormActivity;
import com.dalteria.android.bean.volunteer.ImmediatelyClaimBean;
import com.dalteria.android.requestnet.RequestManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 立即认领（报名）一个志愿活动：填姓名、电话和备注后提交，提交后等待审核。
 * 活动由 "VolunteerActivityId" 指定。
 */
public class ImmediatelyClaimActivity extends FormActivity {
    static final String CLAIM_URL = "https://cms-api.example/api/VolunteerActivity/ClaimVolunteerActivity";

    private int volunteerId;
    private EditText nameEdit, phoneEdit, remarkEdit;

    @Override
    protected CharSequence formTitle() {
        return "立即认领";
    }

    @Override
    protected void buildFields(LinearLayout fields) {
        // A missing extra gives id 0, which is still sent.
        volunteerId = getIntent().getIntExtra("VolunteerActivityId", 0);
        nameEdit = field(fields, "姓名", InputType.TYPE_CLASS_TEXT);
        phoneEdit = field(fields, "联系电话", InputType.TYPE_CLASS_PHONE);
        remarkEdit = field(fields, "备注", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        remarkEdit.setMinLines(3);
        // Called only after both fields exist, with the name and phone fields.
        fillContact(nameEdit, phoneEdit);
    }

    @Override
    protected void submit() {
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        // Name and phone are required after trimming; the remark may be empty.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请填写姓名和联系电话", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        String token = UserManager.getInstance().getSessionId();
        // A null token becomes an empty string, so the Token key is always sent.
        params.put("Token", token == null ? "" : token);
        params.put("Nid", "8908");
        // The activity id goes in as an Integer, while the other values are strings.
        params.put("VolunteerActivityId", volunteerId);
        params.put("Name", name);
        params.put("Phone", phone);
        params.put("Remark", remarkEdit.getText().toString().trim());
        send(RequestManager.getInstance(this).getApiService().getImmediateClaim(CLAIM_URL, params),
                "认领成功，等待审核", "认领失败", RESULT_OK, new Outcome<ImmediatelyClaimBean>() {
                    @Override
                    public boolean ok(ImmediatelyClaimBean bean) {
                        // Code 0 or a true result flag counts as success; either one is enough.
                        return bean.getCode() == 0 || bean.isResult();
                    }

                    @Override
                    public String message(ImmediatelyClaimBean bean) {
                        return bean.getMessage();
                    }
                });
    }
}
