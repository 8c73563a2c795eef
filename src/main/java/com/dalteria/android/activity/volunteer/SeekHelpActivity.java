/*
 * Builds a help-request form on the FormActivity base and sends it to the server. buildFields
 * creates the type spinner and four text fields and fills in name and phone through fillContact.
 * It then starts loadTypes, which fetches the help types off the main thread and fills the types
 * list and the spinner adapter in the same order. submit checks the input and maps the selected
 * spinner position back to an entry of types to get its value. It then hands the request to send,
 * together with an Outcome that judges the response.
 */
package com.dalteria.android.activity.volunteer;

import android.text.InputType;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.interaction.FormActivity;
import com.dalteria.android.bean.volunteer.GetSeekHelpBean;
import com.dalteria.android.bean.volunteer.UpSeekHelpBean;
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
 * 我要求助：选求助类型，填姓名、电话、地址和求助内容后提交；提交的求助在“我的志愿 - 我的求助”里查看。
 */
public class SeekHelpActivity extends FormActivity {
    static final String TYPE_URL = "https://cms-api.example/api/VolunteerActivity/GetSeekHelpType";
    static final String SUBMIT_URL = "https://cms-api.example/api/VolunteerActivity/AddSeekHelp";

    private Spinner typeSpinner;
    private EditText nameEdit, phoneEdit, addressEdit, contentEdit;
    /**
     * Holds the loaded type entries in the same order as the spinner labels, so a spinner position
     * indexes straight into this list.
     */
    private final List<GetSeekHelpBean.DataBean> types = new ArrayList<>();
    private ArrayAdapter<String> typeAdapter;

    @Override
    protected CharSequence formTitle() {
        return "我要求助";
    }

    @Override
    protected void buildFields(LinearLayout fields) {
        typeAdapter = choiceAdapter();
        typeSpinner = choice(fields, "求助类型", typeAdapter);
        nameEdit = field(fields, "姓名", InputType.TYPE_CLASS_TEXT);
        phoneEdit = field(fields, "联系电话", InputType.TYPE_CLASS_PHONE);
        addressEdit = field(fields, "地址", InputType.TYPE_CLASS_TEXT);
        contentEdit = field(fields, "求助内容", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        contentEdit.setMinLines(5);
        // Android keys saved view state by id, so giving the content field an id lets its typed
        // text survive the activity being recreated.
        contentEdit.setId(R.id.seek_help_content);
        // 姓名、电话已按账号填好，打开时直接落在求助内容上
        contentEdit.requestFocus();
        fillContact(nameEdit, phoneEdit);
        // Types arrive asynchronously; until onSuccess runs the spinner is empty, and a submit in
        // that window sends type 0.
        loadTypes();
    }

    private void loadTypes() {
        Map<String, Object> params = new HashMap<>();
        params.put("Nid", "8908");
        RequestManager.getInstance(this).getApiService().getSeekHelp(TYPE_URL, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<GetSeekHelpBean>(this, new ResultCallback<GetSeekHelpBean>() {
                    @Override
                    public void onSuccess(GetSeekHelpBean bean) {
                        // Both lists are cleared before refilling so they stay aligned if the load
                        // runs again; a null body or null data leaves both empty.
                        types.clear();
                        typeAdapter.clear();
                        if (bean != null && bean.getData() != null) {
                            for (GetSeekHelpBean.DataBean type : bean.getData()) {
                                types.add(type);
                                typeAdapter.add(type.getText());
                            }
                        }
                        typeAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetworkError) {
                        // On failure the spinner keeps what it had, which is nothing on the first
                        // load, and submitting still works with type 0.
                        Toast.makeText(SeekHelpActivity.this, R.string.err_service, Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    @Override
    protected void submit() {
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        // Checks run in order (name and phone present, phone format, content present); the first
        // failing check shows its toast and stops, and address is optional.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请填写姓名和联系电话", Toast.LENGTH_SHORT).show();
            return;
        }
        // A number passes if either isMobile or IsTelephone accepts it.
        if (!isMobile(phone) && !IsTelephone(phone)) {
            Toast.makeText(this, "请填写正确的联系电话", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请填写求助内容", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        String token = UserManager.getInstance().getSessionId();
        // A missing session sends an empty token rather than null.
        params.put("Token", token == null ? "" : token);
        params.put("Nid", "8908");
        int position = typeSpinner.getSelectedItemPosition();
        // Example: with three types loaded and the second selected, position 1 sends
        // types.get(1).getValue(); with no types the spinner reports a position of -1, the range
        // check fails and 0 is sent.
        params.put("Type", position >= 0 && position < types.size() ? types.get(position).getValue() : 0);
        params.put("Name", name);
        params.put("Phone", phone);
        params.put("Address", addressEdit.getText().toString().trim());
        params.put("Content", content);
        // The Outcome below decides from the response whether it counts as success and which
        // message to show; the two fixed strings and RESULT_OK are passed to send with it.
        send(RequestManager.getInstance(this).getApiService().submitSeekHelp(SUBMIT_URL, params),
                "提交成功，等待审核", "提交失败", RESULT_OK, new Outcome<UpSeekHelpBean>() {
                    @Override
                    public boolean ok(UpSeekHelpBean bean) {
                        // Only code 0 counts as success; any other code is treated as a failure.
                        return bean.getCode() == 0;
                    }

                    @Override
                    public String message(UpSeekHelpBean bean) {
                        return bean.getMessage();
                    }
                });
    }
}
