/*
 * Collects a name, a short introduction and a logo image, checks the name with a remote service,
 * compresses the logo off the main thread and then opens TDAuthenticationActivity with all three
 * values. The submit button validates the fields, shows the loading dialog and calls
 * checkTdNameAndSubmit; only a "name does not exist" reply starts LogoCompressTask, whose
 * completion forwards the data. The logo comes either from the camera, written to logoFile, or
 * from a gallery pick whose URI is resolved to a file path. logoPath is the shared state that
 * links picking, validation and compression.
 */
package com.dalteria.android.tongdu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalteria.android.AppConfig;
import com.dalteria.android.R;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResponseCallback;
import com.dalteria.android.tongdu.bean.isExistTDH;
import com.dalteria.android.tongdu.util.TDImageUtil;
import com.dalteria.android.util.ActivityStack;
import com.dalteria.android.util.CameraHelper;
import com.dalteria.android.util.ImageLoader;
import com.dalteria.android.util.PermissionUtil;
import com.dalteria.android.weiget.dialog.DialogFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Pushes itself onto ActivityStack in onCreate and calls remove() on it in onDestroy, so the two
 * calls stay paired.
 */
public class SettledinActivity extends BaseActivity implements View.OnClickListener{

    private EditText tdNameEdit;
    private EditText briefEdit;
    private RelativeLayout logoLayout;
    private ImageView logoImage;
    /**
     * Empty means no logo has been chosen, which the submit check relies on. Either image result
     * sets it, and successful compression replaces it with the compressed file's path.
     */
    private String logoPath = "";
    /**
     * Camera target file, created before the capture starts. It is kept in the saved state because
     * the activity can be recreated while the camera app is in front, and onActivityResult still
     * needs it.
     */
    private File logoFile;
    private Dialog progressDialog;

    /**
     * Appended to the current time in milliseconds, so a capture at 12345 ms is written to
     * 12345logo.jpg in AppConfig.imageDir.
     */
    private static final String logoFileSuffix = "logo.jpg";
    /**
     * Position of the camera entry in the picker dialog, and also reused as the permission request
     * code.
     */
    private static final int cameraOption = 0;
    /**
     * The two request codes let onActivityResult tell a gallery pick from a camera capture.
     */
    private final int pickRequestCode = 123;
    private final int captureRequestCode = 321;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settledin);
        initStatueBarColor(R.id.title_bg, "#fafafa", true);
        ActivityStack.getInstance().push(this);

        initViews();
        // Restores the camera target path saved in onSaveInstanceState, if a capture was in
        // progress.
        if (savedInstanceState != null && savedInstanceState.getString("logoFile") != null) {
            logoFile = new File(savedInstanceState.getString("logoFile"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (logoFile != null) {
            outState.putString("logoFile", logoFile.getAbsolutePath());
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        findViewById(R.id.tv_title_back).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        tdNameEdit = (EditText) findViewById(R.id.ev_td_name);
        briefEdit = (EditText) findViewById(R.id.et_brief);
        logoLayout = (RelativeLayout) findViewById(R.id.rl_logo);
        logoImage = (ImageView) findViewById(R.id.iv_logo);

        // Built once and reused for every submit attempt.
        progressDialog = new DialogFactory.LoadingDialogBuilder(this).build(this);

        logoLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_back:
                finish();
                break;
            case R.id.rl_logo:
                showLogoPicker();
                break;
            case R.id.tv_next:
                // Both values are trimmed, so input made only of spaces counts as empty and is
                // rejected.
                String tdName = tdNameEdit.getText().toString().trim();
                String brief = briefEdit.getText().toString().trim();
                if (TextUtils.isEmpty(tdName)) {
                    Toast.makeText(SettledinActivity.this, "请填写鹰潭号名字", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(brief)) {
                    Toast.makeText(SettledinActivity.this, "请填写简介", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A null logoPath, which the gallery branch can produce, also fails this check.
                if (TextUtils.isEmpty(logoPath)) {
                    Toast.makeText(SettledinActivity.this, "请选择鹰潭号logo", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Shown before the name check. It is dismissed on a request error, when the check
                // fails or the name already exists, or when compression finishes.
                progressDialog.show();
                checkTdNameAndSubmit();
                break;
        }
    }

    // 显示选取图片的方式
    private void showLogoPicker() {
        new DialogFactory.LoadingDialogBuilder(this).setOnOptionSelectedListener(new DialogFactory.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int position, String option) {
                // Position 0 opens the camera after the permission is granted, position 1 opens
                // the gallery, and any other position does nothing.
                if (position == cameraOption) {
                    // 需要请求相机权限
                    PermissionUtil.request(SettledinActivity.this, cameraOption, new PermissionUtil.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // The camera starts only from onGranted, and no other path here reacts
                            // to a denial.
                            launchCamera();
                        }
                    }, PermissionUtil.CAMERA_PERMISSIONS);
                }
                if (position == 1) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(intent, pickRequestCode);
                }
            }
        }).build(this, null).show();
    }

    // 启动相机拍照
    private void launchCamera() {
        logoFile = new File(AppConfig.imageDir, System.currentTimeMillis()
                + logoFileSuffix);
        if (Build.VERSION.SDK_INT >= 24) {
            CameraHelper.startCapture(SettledinActivity.this, logoFile.getAbsolutePath(), captureRequestCode);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(logoFile));
            startActivityForResult(intent, captureRequestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode只是判断用户是否进行了某项操作。resultCode判断用户是否取消（键盘上的返回键）了某项操作
        if (captureRequestCode == requestCode && RESULT_OK == resultCode) {
            logoImage.setVisibility(View.VISIBLE);
            logoPath = logoFile.getPath();
            ImageLoader.loadImage(logoPath, logoImage, R.mipmap.default_image_circle, 1, true);

            //----------通知媒体库扫描新拍的照片-----------
            Uri uri = Uri.fromFile(logoFile);
            Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            this.sendBroadcast(intentBc);
        }
        if (pickRequestCode == requestCode && RESULT_OK == resultCode) {
            logoImage.setVisibility(View.VISIBLE);
            Uri uri = data.getData();
            String s = null;
            if("file".equals(uri.getScheme())){//file:///开头的uri
                s = uri.getPath();
            }else if ("content".equals(uri.getScheme())) {//content://开头的uri
                Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    s = cursor.getString(column_index);
                }
                // The cursor is closed whether or not it returned a row.
                if (cursor != null) {
                    cursor.close();
                }
            }
            logoPath = s;
            ImageLoader.loadImage(logoPath, logoImage, R.mipmap.default_image_circle, 1, true);
        }
    }

    /**
     * 校验鹰潭号是否存在
     */
    private void checkTdNameAndSubmit() {
        Map<String, Object> map = new HashMap<>();
        // The name is read again from the field and sent as the "Name" parameter. The request runs
        // on the io scheduler and its result is delivered on the main thread.
        map.put("Name", tdNameEdit.getText().toString().trim());
        RequestManager.getInstance(this).getApiService().postParams("https://cms.example/api/QianCheng/IsExistTongDuHao", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(SettledinActivity.this, new ResponseCallback<isExistTDH>() {
                    @Override
                    public void onSuccess(isExistTDH data) {
                        // Only a non-null reply with code 0 counts as a successful check. Anything
                        // else shows the retry toast.
                        if (data != null && data.getCode() == 0) {
                            if (!data.getData().isIsExist()) {
                                // The dialog stays visible here and is dismissed when compression
                                // finishes.
                                new LogoCompressTask().execute(logoPath);
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(SettledinActivity.this, "鹰潭号名称已存在", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(SettledinActivity.this, "鹰潭号名称校验失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    protected void onError(Throwable throwable, boolean b) throws Exception {
                        // A request error closes the dialog without any message from this class.
                        progressDialog.dismiss();
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().remove();
    }

    /**
     * 异步串行执行压缩图片
     */
    @SuppressLint("StaticFieldLeak")
    private class LogoCompressTask extends AsyncTask<String, Integer, File> {
        @Override
        protected File doInBackground(String... paths) {
            return compressLogo(paths);
        }

        @Override
        protected void onPostExecute(File file) {
            onLogoCompressed(file);
        }

        //异步完成logo图片压缩
        protected File compressLogo(String... paths) {
            Log.e("Test", "FileSize1---------->" + new File(logoPath).length());
            // Compresses the first path passed to execute, which is logoPath at the time the check
            // succeeded.
            File file = TDImageUtil.compress(paths[0], "logo");
            return file;
        }

        //logo图片压缩结束，页面跳转
        protected void onLogoCompressed(File file) {
            super.onPostExecute(file);
            progressDialog.dismiss();
            // If compression returns null, the original uncompressed path is forwarded instead.
            if (file != null) {
                logoPath = file.getAbsolutePath();
            }
            Log.e("Test", "FileSize2---------->" + new File(logoPath).length());

            //跳转页面
            Intent intent = new Intent(SettledinActivity.this, TDAuthenticationActivity.class);
            intent.putExtra("name", tdNameEdit.getText().toString().trim());
            intent.putExtra("introduction", briefEdit.getText().toString().trim());
            intent.putExtra("logo", logoPath);
            startActivity(intent);
        }
    }
}
