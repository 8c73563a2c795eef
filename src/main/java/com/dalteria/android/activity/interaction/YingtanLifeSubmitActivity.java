package com.dalteria.android.activity.interaction;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.adapter.ImageGridAdapter;
import com.dalteria.android.bean.interaction.YingtanSubmitResult;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.BitmapUtil;
import com.dalteria.android.util.ImageAddListener;
import com.dalteria.android.yintan.result.LifeClassify;
import com.dalteria.android.yintan.result.LifeClassifyResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 生活服务里发布一条信息：选分类，填标题、内容、联系人、电话、地址，最多 9 张图片，
 * 以 multipart 表单提交；成功后以 RESULT_OK 返回。
 */
public class YingtanLifeSubmitActivity extends BaseActivity {
    static final String CLASSIFY_URL = "https://cmsapi.example/api/ClassifiedAds/GetClassifyList";
    static final String SUBMIT_URL = "https://cmsapi.example/api/ClassifiedAds/PostClassifiedAds";
    private static final int REQUEST_PICK_IMAGE = 31;
    private static final int MAX_IMAGES = 9;

    private Spinner classifySpinner;
    private EditText titleEdit, contentEdit, contactEdit, phoneEdit, addressEdit;
    private final ArrayList<String> images = new ArrayList<>();
    private final List<LifeClassify> classifies = new ArrayList<>();
    private ArrayAdapter<String> classifyAdapter;
    private ImageGridAdapter imageAdapter;
    private boolean submitting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);
        initStatueBarColor(R.id.form_title_bar, themeColor, false);
        int color;
        try {
            color = Color.parseColor(themeColor);
        } catch (Exception e) {
            color = Color.parseColor("#e76414");
        }
        findViewById(R.id.form_title_bar).setBackgroundColor(color);
        ((TextView) findViewById(R.id.form_title)).setText("发布信息");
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
        fields.addView(label("分类"));
        classifySpinner = new Spinner(this);
        classifyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, new ArrayList<String>());
        classifyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        classifySpinner.setAdapter(classifyAdapter);
        fields.addView(classifySpinner);
        titleEdit = field(fields, "标题", InputType.TYPE_CLASS_TEXT);
        contentEdit = field(fields, "内容", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        contentEdit.setMinLines(4);
        contactEdit = field(fields, "联系人", InputType.TYPE_CLASS_TEXT);
        phoneEdit = field(fields, "联系电话", InputType.TYPE_CLASS_PHONE);
        addressEdit = field(fields, "地址", InputType.TYPE_CLASS_TEXT);
        String user = UserManager.getInstance().getUserName();
        if (!TextUtils.isEmpty(user)) {
            contactEdit.setText(user);
        }
        String tel = UserManager.getInstance().getTel();
        if (!TextUtils.isEmpty(tel)) {
            phoneEdit.setText(tel);
        }
        fields.addView(label("图片（最多 " + MAX_IMAGES + " 张）"));
        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        grid.setVerticalSpacing(10);
        grid.setHorizontalSpacing(10);
        imageAdapter = new ImageGridAdapter(this, images, new ImageAddListener() {
            @Override
            public void onAdd() {
                pickImage();
            }
        }, MAX_IMAGES);
        imageAdapter.setOnRemoveListener(new ImageGridAdapter.OnImageRemoveListener() {
            @Override
            public void onRemove(int position) {
                if (position >= 0 && position < images.size()) {
                    images.remove(position);
                    imageAdapter.notifyDataSetChanged();
                }
            }
        });
        grid.setAdapter(imageAdapter);
        fields.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (getResources().getDisplayMetrics().widthPixels * 0.55f)));

        loadClassifies();
    }

    private TextView label(String text) {
        TextView label = new TextView(this);
        label.setText(text);
        label.setTextColor(0xff666666);
        label.setTextSize(14);
        label.setPadding(0, 24, 0, 8);
        return label;
    }

    private EditText field(LinearLayout parent, String name, int inputType) {
        parent.addView(label(name));
        EditText edit = new EditText(this);
        edit.setInputType(inputType);
        edit.setHint("请输入" + name);
        edit.setTextSize(15);
        parent.addView(edit);
        return edit;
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

                    @Override
                    protected void onFailure(Throwable e, boolean isNetworkError) {
                        Toast.makeText(YingtanLifeSubmitActivity.this, R.string.err_service, Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (Exception e) {
            Toast.makeText(this, "无法打开相册", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = BitmapUtil.uriToPath(this, data.getData());
            if (path != null && images.size() < MAX_IMAGES) {
                images.add(path);
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    private void submit() {
        if (submitting) {
            return;
        }
        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        String contact = contactEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        if (classifies.isEmpty() || classifySpinner.getSelectedItemPosition() < 0) {
            Toast.makeText(this, "请选择分类", Toast.LENGTH_SHORT).show();
            return;
        }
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
        parts.add(MultipartBody.Part.createFormData("Token", token == null ? "" : token));
        parts.add(MultipartBody.Part.createFormData("Nid", "8908"));
        parts.add(MultipartBody.Part.createFormData("ClassifyIdx", String.valueOf(classify.getIdx())));
        parts.add(MultipartBody.Part.createFormData("Title", title));
        parts.add(MultipartBody.Part.createFormData("Detail", content));
        parts.add(MultipartBody.Part.createFormData("Contact", contact));
        parts.add(MultipartBody.Part.createFormData("Phone", phone));
        parts.add(MultipartBody.Part.createFormData("Address", addressEdit.getText().toString().trim()));
        for (String path : images) {
            File file = new File(path);
            if (file.isFile()) {
                RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
                parts.add(MultipartBody.Part.createFormData("file", file.getName(), body));
            }
        }
        submitting = true;
        RequestManager.getInstance(this).getApiService().uploadYingtanParts(SUBMIT_URL, parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<YingtanSubmitResult>(this, new ResultCallback<YingtanSubmitResult>() {
                    @Override
                    public void onSuccess(YingtanSubmitResult result) {
                        submitting = false;
                        boolean ok = result != null && result.getCode() == 0;
                        String message = result == null ? null : result.getMessage();
                        Toast.makeText(YingtanLifeSubmitActivity.this,
                                !TextUtils.isEmpty(message) ? message : (ok ? "发布成功，等待审核" : "发布失败"),
                                Toast.LENGTH_SHORT).show();
                        if (ok) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetworkError) {
                        submitting = false;
                        Toast.makeText(YingtanLifeSubmitActivity.this, R.string.err_service, Toast.LENGTH_SHORT).show();
                    }
                }));
    }
}
