package com.dalteria.android.activity.volunteer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.adapter.ImageGridAdapter;
import com.dalteria.android.bean.mine.ApplyResult;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.BitmapUtil;
import com.dalteria.android.util.ImageAddListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 发布志愿日记：写下参加活动 "VolunteerActivityId" 的心得，最多 9 张图片，以 multipart 表单提交；
 * 成功后以结果码 {@link #RESULT_RELEASED}（335）返回，活动详情页据此刷新。
 */
public class DiaryOfActivity extends BaseActivity {
    public static final int RESULT_RELEASED = 335;
    static final String SUBMIT_URL = "https://cms-api.example/api/VolunteerActivity/AddApplyPersonNote";
    private static final int REQUEST_PICK_IMAGE = 41;
    private static final int MAX_IMAGES = 9;

    private int volunteerId;
    private EditText contentEdit;
    private final ArrayList<String> images = new ArrayList<>();
    private ImageGridAdapter imageAdapter;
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
        ((TextView) findViewById(R.id.form_title)).setText(R.string.release_diary);
        findViewById(R.id.form_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView submit = (TextView) findViewById(R.id.form_submit);
        submit.setText("发布");
        submit.setBackgroundColor(color);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        LinearLayout fields = (LinearLayout) findViewById(R.id.form_fields);
        contentEdit = new EditText(this);
        contentEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        contentEdit.setMinLines(6);
        contentEdit.setHint("写下这次志愿活动的心得…");
        contentEdit.setTextSize(15);
        fields.addView(contentEdit);
        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        grid.setVerticalSpacing(10);
        grid.setHorizontalSpacing(10);
        imageAdapter = new ImageGridAdapter(this, images, new ImageAddListener() {
            @Override
            public void onAdd() {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                try {
                    startActivityForResult(intent, REQUEST_PICK_IMAGE);
                } catch (Exception e) {
                    Toast.makeText(DiaryOfActivity.this, "无法打开相册", Toast.LENGTH_SHORT).show();
                }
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
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content) && images.isEmpty()) {
            Toast.makeText(this, "请填写心得或添加图片", Toast.LENGTH_SHORT).show();
            return;
        }
        String token = UserManager.getInstance().getSessionId();
        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(MultipartBody.Part.createFormData("Token", token == null ? "" : token));
        parts.add(MultipartBody.Part.createFormData("Nid", "8908"));
        parts.add(MultipartBody.Part.createFormData("VolunteerActivityId", String.valueOf(volunteerId)));
        parts.add(MultipartBody.Part.createFormData("Content", content));
        for (String path : images) {
            File file = new File(path);
            if (file.isFile()) {
                parts.add(MultipartBody.Part.createFormData("file", file.getName(),
                        RequestBody.create(MediaType.parse("image/*"), file)));
            }
        }
        submitting = true;
        RequestManager.getInstance(this).getApiService().uploadApplyParts(SUBMIT_URL, parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<ApplyResult>(this, new ResultCallback<ApplyResult>() {
                    @Override
                    public void onSuccess(ApplyResult result) {
                        submitting = false;
                        boolean ok = result != null && result.getCode() == 0;
                        String message = result == null ? null : result.getMessage();
                        Toast.makeText(DiaryOfActivity.this,
                                !TextUtils.isEmpty(message) ? message : (ok ? "发布成功" : "发布失败"),
                                Toast.LENGTH_SHORT).show();
                        if (ok) {
                            setResult(RESULT_RELEASED);
                            finish();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetworkError) {
                        submitting = false;
                        Toast.makeText(DiaryOfActivity.this, R.string.err_service, Toast.LENGTH_SHORT).show();
                    }
                }));
    }
}
