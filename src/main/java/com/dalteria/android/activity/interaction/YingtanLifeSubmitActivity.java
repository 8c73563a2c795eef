/*
 * Form for posting a classified ad in life services, built on FormActivity. buildFields lays out
 * the category spinner, text fields and image grid. loadClassifies then fetches the categories
 * into two parallel lists: classifies holds the objects and classifyAdapter their names. submit
 * validates the input, maps the spinner position back into classifies and assembles multipart
 * parts, including the session token and images. It hands the upload to send with an Outcome that
 * judges the server's reply.
 */
package com.dalteria.android.activity.interaction;

import android.text.InputType;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.bean.interaction.YingtanSubmitResult;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.yintan.result.LifeClassify;
import com.dalteria.android.yintan.result.LifeClassifyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MultipartBody;

/**
 * 生活服务里发布一条信息：选分类，填标题、内容、联系人、电话、地址，最多 9 张图片，
 * 以 multipart 表单提交；成功后以 RESULT_OK 返回。
 */
public class YingtanLifeSubmitActivity extends FormActivity {
    /**
     * Full URLs passed to the API service methods; package-private, so other classes in this
     * package can reuse them.
     */
    static final String CLASSIFY_URL = "https://cmsapi.example/api/ClassifiedAds/GetClassifyList";
    static final String SUBMIT_URL = "https://cmsapi.example/api/ClassifiedAds/PostClassifiedAds";
    /**
     * Request code handed to addImageGrid for picking images.
     */
    private static final int REQUEST_PICK_IMAGE = 31;

    private Spinner classifySpinner;
    private EditText titleEdit, contentEdit, contactEdit, phoneEdit, addressEdit;
    /**
     * Kept index-aligned with classifyAdapter so that submit can use the spinner position to index
     * this list.
     */
    private final List<LifeClassify> classifies = new ArrayList<>();
    private ArrayAdapter<String> classifyAdapter;

    @Override
    protected CharSequence formTitle() {
        return "发布信息";
    }

    @Override
    protected void buildFields(LinearLayout fields) {
        classifyAdapter = choiceAdapter();
        classifySpinner = choice(fields, "分类", classifyAdapter);
        titleEdit = field(fields, "标题", InputType.TYPE_CLASS_TEXT);
        contentEdit = field(fields, "内容", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        contentEdit.setMinLines(4);
        contactEdit = field(fields, "联系人", InputType.TYPE_CLASS_TEXT);
        phoneEdit = field(fields, "联系电话", InputType.TYPE_CLASS_PHONE);
        addressEdit = field(fields, "地址", InputType.TYPE_CLASS_TEXT);
        fillContact(contactEdit, phoneEdit);
        fields.addView(label("图片（最多 " + MAX_IMAGES + " 张）"));
        addImageGrid(fields, REQUEST_PICK_IMAGE);

        // Started only after the spinner and its adapter exist, because the callback writes into
        // classifyAdapter.
        loadClassifies();
    }

    private void loadClassifies() {
        Map<String, Object> params = new HashMap<>();
        params.put("Nid", "8908");
        RequestManager.getInstance(this).getApiService().getLifeClassify(CLASSIFY_URL, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<LifeClassifyResult>(this, new ResultCallback<LifeClassifyResult>() {
                    @Override
                    public void onSuccess(LifeClassifyResult result) {
                        // Both lists are cleared together and null entries are skipped in both, so
                        // positions stay aligned.
                        classifies.clear();
                        classifyAdapter.clear();
                        if (result != null) {
                            for (LifeClassify c : result) {
                                if (c != null) {
                                    classifies.add(c);
                                    classifyAdapter.add(c.getName());
                                }
                            }
                        }
                        classifyAdapter.notifyDataSetChanged();
                    }

                    // On failure the spinner stays empty, and submit then stops with the
                    // choose-category message.
                    @Override
                    protected void onFailure(Throwable e, boolean isNetworkError) {
                        Toast.makeText(YingtanLifeSubmitActivity.this, R.string.err_service, Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    @Override
    protected void submit() {
        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        String contact = contactEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        // With no categories loaded or nothing selected (position -1), submission stops here
        // before any other check.
        if (classifies.isEmpty() || classifySpinner.getSelectedItemPosition() < 0) {
            Toast.makeText(this, "请选择分类", Toast.LENGTH_SHORT).show();
            return;
        }
        // Checks run in the order category, title and content, then phone; contact and address may
        // be empty and are sent as empty strings.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请填写标题和内容", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请填写联系电话", Toast.LENGTH_SHORT).show();
            return;
        }
        LifeClassify classify = classifies.get(classifySpinner.getSelectedItemPosition());
        String token = UserManager.getInstance().getSessionId();
        List<MultipartBody.Part> parts = new ArrayList<>();
        // A missing session yields an empty Token field rather than a null value.
        parts.add(MultipartBody.Part.createFormData("Token", token == null ? "" : token));
        parts.add(MultipartBody.Part.createFormData("Nid", "8908"));
        // The server receives the category's Idx, not its name or its list position.
        parts.add(MultipartBody.Part.createFormData("ClassifyIdx", String.valueOf(classify.getIdx())));
        parts.add(MultipartBody.Part.createFormData("Title", title));
        parts.add(MultipartBody.Part.createFormData("Detail", content));
        parts.add(MultipartBody.Part.createFormData("Contact", contact));
        parts.add(MultipartBody.Part.createFormData("Phone", phone));
        parts.add(MultipartBody.Part.createFormData("Address", addressEdit.getText().toString().trim()));
        // Image parts from the grid are appended after the text fields.
        addImageParts(parts);
        // send gets the success and failure texts and RESULT_OK; the Outcome counts code 0 as
        // success and supplies the server's message.
        send(RequestManager.getInstance(this).getApiService().uploadYingtanParts(SUBMIT_URL, parts),
                "发布成功，等待审核", "发布失败", RESULT_OK, new Outcome<YingtanSubmitResult>() {
                    @Override
                    public boolean ok(YingtanSubmitResult result) {
                        return result.getCode() == 0;
                    }

                    @Override
                    public String message(YingtanSubmitResult result) {
                        return result.getMessage();
                    }
                });
    }
}
