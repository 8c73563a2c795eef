/*
 * Serves as the base for form screens. onCreate inflates a shared layout, colours the title bar
 * and submit button from the theme, and hands the fields container to the subclass's buildFields.
 * The submit button calls submit only while no request is in flight. Subclasses build inputs with
 * label, field and choice, and may add an image grid; its picks arrive in onActivityResult and
 * become multipart parts through addImageParts. The subclass then passes its request to send,
 * which sets submitting. The callbacks clear submitting and show the server's message or a
 * default; on success they return the given result code and close the screen.
 */
package com.dalteria.android.activity.interaction;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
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
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.BitmapUtil;
import com.dalteria.android.util.ImageAddListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 填表提交的页面（发布生活信息、我要求助、立即认领、志愿日记）共用的部分：
 * 主题色标题栏、返回、提交按钮、带标签的输入框、按账号预填联系人、最多 9 张图片的九宫格，
 * 以及提交时防重复、提示服务器的话、成功后带结果码返回。
 */
public abstract class FormActivity extends BaseActivity {
    /**
     * The cap is checked when a picked image is added and is also passed to the grid adapter.
     */
    protected static final int MAX_IMAGES = 9;

    protected TextView submitButton;
    /**
     * Holds the local file paths of chosen images in pick order. The grid adapter shows this same
     * list, so each change must be followed by notifyDataSetChanged.
     */
    protected final ArrayList<String> images = new ArrayList<>();
    private ImageGridAdapter imageAdapter;
    /**
     * Set by addImageGrid; onActivityResult accepts only picks returned with this code.
     */
    private int pickImageRequest;
    /**
     * True from send until its request answers, which blocks double taps on submit. A submit that
     * returns early without calling send leaves it false.
     */
    protected boolean submitting;

    /** 标题栏上的标题 */
    protected abstract CharSequence formTitle();

    /** 往表单里放输入项 */
    protected abstract void buildFields(LinearLayout fields);

    /** 点了提交（{@link #submitting} 时不会调用） */
    protected abstract void submit();

    /** 一次提交的回答：成功与否、服务器的话 */
    protected interface Outcome<T> {
        /**
         * Called only with a non-null result.
         */
        boolean ok(T result);

        String message(T result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);
        // Returns the theme colour, which is reused for the submit button.
        int color = ThemedTitleBar.setUp(this, R.id.form_title_bar, R.id.form_back);
        ((TextView) findViewById(R.id.form_title)).setText(formTitle());
        submitButton = (TextView) findViewById(R.id.form_submit);
        submitButton.setBackgroundColor(color);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!submitting) {
                    submit();
                }
            }
        });
        // Runs last, after the layout and title bar exist, so the subclass can add views and fill
        // them.
        buildFields((LinearLayout) findViewById(R.id.form_fields));
    }

    protected TextView label(String text) {
        TextView label = new TextView(this);
        label.setText(text);
        label.setTextColor(0xff666666);
        // The size is in sp, but the padding below is in raw pixels.
        label.setTextSize(14);
        label.setPadding(0, 24, 0, 8);
        return label;
    }

    /** 标签 name 和一个提示“请输入name”的输入框 */
    protected EditText field(LinearLayout parent, String name, int inputType) {
        parent.addView(label(name));
        EditText edit = new EditText(this);
        edit.setInputType(inputType);
        edit.setHint("请输入" + name);
        edit.setTextSize(15);
        parent.addView(edit);
        return edit;
    }

    /** 标签 name 和一个下拉选择，选项由 adapter 给出 */
    protected Spinner choice(LinearLayout parent, String name, ArrayAdapter<String> adapter) {
        parent.addView(label(name));
        Spinner spinner = new Spinner(this);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        parent.addView(spinner);
        return spinner;
    }

    protected ArrayAdapter<String> choiceAdapter() {
        // Starts empty; callers add options later and notify the adapter.
        return new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, new ArrayList<String>());
    }

    /** 按登录的账号预填联系人和电话 */
    protected void fillContact(EditText nameEdit, EditText phoneEdit) {
        String user = UserManager.getInstance().getUserName();
        if (!TextUtils.isEmpty(user)) {
            nameEdit.setText(user);
        }
        String tel = UserManager.getInstance().getTel();
        if (!TextUtils.isEmpty(tel)) {
            phoneEdit.setText(tel);
        }
    }

    /** 图片九宫格：加号从相册选图（请求码 requestCode），每张可删除，最多 {@link #MAX_IMAGES} 张 */
    protected void addImageGrid(LinearLayout fields, int requestCode) {
        pickImageRequest = requestCode;
        GridView grid = new GridView(this);
        // Four images per row. The grid's height is fixed at 55% of the screen width, e.g. 594px
        // on a 1080px-wide screen.
        grid.setNumColumns(4);
        grid.setVerticalSpacing(10);
        grid.setHorizontalSpacing(10);
        imageAdapter = new ImageGridAdapter(this, images, new ImageAddListener() {
            @Override
            public void onAdd() {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                try {
                    // The catch keeps the screen open with a message when no app can handle the
                    // pick intent.
                    startActivityForResult(intent, pickImageRequest);
                } catch (Exception e) {
                    Toast.makeText(FormActivity.this, "无法打开相册", Toast.LENGTH_SHORT).show();
                }
            }
        }, MAX_IMAGES);
        imageAdapter.setOnRemoveListener(new ImageGridAdapter.OnImageRemoveListener() {
            @Override
            public void onRemove(int position) {
                // The bounds check ignores a position that no longer exists in the list.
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
        // Picks are ignored until addImageGrid has run, and also for another request code, a
        // cancel or a result without a URI.
        if (imageAdapter != null && requestCode == pickImageRequest && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            String path = BitmapUtil.uriToPath(this, data.getData());
            // A URI that cannot be turned into a path is dropped without a message, and so is any
            // pick past the ninth image.
            if (path != null && images.size() < MAX_IMAGES) {
                images.add(path);
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    /** 选中的图片，每张一个名为 file 的表单部分 */
    protected void addImageParts(List<MultipartBody.Part> parts) {
        for (String path : images) {
            File file = new File(path);
            // Paths whose file no longer exists are skipped; each remaining file becomes a part
            // named file that carries its own file name.
            if (file.isFile()) {
                RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
                parts.add(MultipartBody.Part.createFormData("file", file.getName(), body));
            }
        }
    }

    protected void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 发出提交：等回答时不再提交；回答后提示服务器的话（没有就提示 okText / failText），
     * 成功时以 resultCode 返回；请求失败提示服务异常。
     */
    protected <T> void send(Observable<T> request, final String okText, final String failText, final int resultCode,
                            final Outcome<T> outcome) {
        // Set before subscribing so that a second tap during the request is ignored.
        submitting = true;
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<T>(this, new ResultCallback<T>() {
                    @Override
                    public void onSuccess(T result) {
                        submitting = false;
                        // A null result counts as a failure and gives no server message, so
                        // failText is shown.
                        boolean ok = result != null && outcome.ok(result);
                        String message = result == null ? null : outcome.message(result);
                        // The server's message comes first; for example, a success with an empty
                        // message shows okText.
                        toast(!TextUtils.isEmpty(message) ? message : (ok ? okText : failText));
                        if (ok) {
                            // The caller receives resultCode in onActivityResult. When the outcome
                            // is not ok, the screen stays open for another try.
                            setResult(resultCode);
                            finish();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetworkError) {
                        // Also cleared on failure, so the user can submit again.
                        submitting = false;
                        Toast.makeText(FormActivity.this, R.string.err_service, Toast.LENGTH_SHORT).show();
                    }
                }));
    }
}
