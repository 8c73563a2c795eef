/*
 * A form for posting a diary entry about one volunteer activity. buildFields adds a multi-line
 * text box and an image grid. submit requires text or at least one image, packs the fields and
 * images into multipart parts, and passes the call to send together with toast texts,
 * RESULT_RELEASED and an Outcome that judges the reply.
 */
package com.dalteria.android.activity.volunteer;

import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.interaction.FormActivity;
import com.dalteria.android.bean.mine.ApplyResult;
import com.dalteria.android.requestnet.RequestManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

/**
 * 发布志愿日记：写下参加活动 "VolunteerActivityId" 的心得，最多 9 张图片，以 multipart 表单提交；
 * 成功后以结果码 {@link #RESULT_RELEASED}（335）返回，活动详情页据此刷新。
 */
public class DiaryOfActivity extends FormActivity {
    /**
     * The result code returned after a successful post.
     */
    public static final int RESULT_RELEASED = 335;
    static final String SUBMIT_URL = "https://cms-api.example/api/VolunteerActivity/AddApplyPersonNote";
    private static final int REQUEST_PICK_IMAGE = 41;

    private int volunteerId;
    private EditText contentEdit;

    @Override
    protected CharSequence formTitle() {
        return getString(R.string.release_diary);
    }

    @Override
    protected void buildFields(LinearLayout fields) {
        // A missing extra gives id 0, which is still sent as the activity id.
        volunteerId = getIntent().getIntExtra("VolunteerActivityId", 0);
        submitButton.setText("发布");
        contentEdit = new EditText(this);
        contentEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        contentEdit.setMinLines(6);
        contentEdit.setHint("写下这次志愿活动的心得…");
        contentEdit.setTextSize(15);
        fields.addView(contentEdit);
        // The grid gets REQUEST_PICK_IMAGE so that its picker result can be told apart.
        addImageGrid(fields, REQUEST_PICK_IMAGE);
    }

    @Override
    protected void submit() {
        String content = contentEdit.getText().toString().trim();
        // Either text or at least one image is enough. Empty text is allowed when images are
        // attached.
        if (TextUtils.isEmpty(content) && images.isEmpty()) {
            Toast.makeText(this, "请填写心得或添加图片", Toast.LENGTH_SHORT).show();
            return;
        }
        String token = UserManager.getInstance().getSessionId();
        List<MultipartBody.Part> parts = new ArrayList<>();
        // A null token is sent as an empty string, so the Token field is always present.
        parts.add(MultipartBody.Part.createFormData("Token", token == null ? "" : token));
        parts.add(MultipartBody.Part.createFormData("Nid", "8908"));
        parts.add(MultipartBody.Part.createFormData("VolunteerActivityId", String.valueOf(volunteerId)));
        parts.add(MultipartBody.Part.createFormData("Content", content));
        // The image parts follow the four text fields in the same part list.
        addImageParts(parts);
        send(RequestManager.getInstance(this).getApiService().uploadApplyParts(SUBMIT_URL, parts),
                "发布成功", "发布失败", RESULT_RELEASED, new Outcome<ApplyResult>() {
                    @Override
                    public boolean ok(ApplyResult result) {
                        // Only code 0 counts as success, and the server's message is what message
                        // returns.
                        return result.getCode() == 0;
                    }

                    @Override
                    public String message(ApplyResult result) {
                        return result.getMessage();
                    }
                });
    }
}
