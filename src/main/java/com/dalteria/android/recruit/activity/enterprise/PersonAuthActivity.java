/*
 * Collects a person's name, ID number, phone, email and photos of both sides of an ID card, then
 * uploads the two photos to Qiniu storage and posts the details as JSON to a recruiting endpoint.
 * Tapping a card image sets photoType and opens a camera-or-gallery chooser, and onActivityResult
 * stores the chosen local path for that side. The next button runs detectionInfo, which leads to
 * fetchQiniuToken, then uploadPhoto twice through uploadHandler, then submitAuth. The uploadStep
 * field carries the chain from front to back to submit, and one progressDialog stays up across the
 * whole chain until a step fails or submission returns.
 */
package com.dalteria.android.recruit.activity.enterprise;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalteria.android.R;
import com.dalteria.android.AppConfig;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.bean.mine.GetQiniuTokenResult;
import com.dalteria.android.recruit.bean.PersonAuthBean;
import com.dalteria.android.recruit.bean.RecruitBaseBean;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResponseCallback;
import com.dalteria.android.util.ActivityStack;
import com.dalteria.android.util.CameraHelper;
import com.dalteria.android.util.ImageLoader;
import com.dalteria.android.util.LogUtil;
import com.dalteria.android.util.PermissionUtil;
import com.dalteria.android.weiget.ToastUtil;
import com.dalteria.android.weiget.dialog.DialogFactory;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 个人认证页面
 */
public class PersonAuthActivity extends BaseActivity implements View.OnClickListener {
    private TextView nextView;
    private EditText nameEdit;
    private EditText idNumberEdit;
    private EditText emailEdit;
    private ImageView frontImage;
    private ImageView backImage;
    private TextView phoneText;
    private EditText phoneEdit;
    //七牛域名
    private String qiniuDomain;
    //用于上传图片的token
    private String qiniuToken;
    /**
     * Local file paths of the chosen front and back photos; detectionInfo refuses to go on while
     * either is empty or null.
     */
    private String frontPath;
    private String backPath;
    /**
     * Storage keys built in fetchQiniuToken; submitAuth later prefixes each with qiniuDomain to
     * form the photo URLs it sends.
     */
    private String frontKey;
    private String backKey;
    //本地图片文件名后缀
    private static final String FRONT_FILE_NAME = "front.jpg";
    private static final String BACK_FILE_NAME = "back.jpg";
    /**
     * Target file for the camera; onActivityResult reads its path back, so it must persist between
     * openCamera and the result.
     */
    private File photoFile;
    private Dialog progressDialog;
    private static final int DEFAULT_PHOTO_TYPE = 0;
    /**
     * Which card side the pending photo is for: 1 for front, 2 for back, 0 until an image has been
     * tapped.
     */
    private int photoType = DEFAULT_PHOTO_TYPE;
    private final int PICK_REQUEST_CODE = 123;
    private final int CAPTURE_REQUEST_CODE = 321;
    /**
     * Upload progress: 1 while the front is uploading, 2 while the back is uploading, and 0 after
     * a failed upload.
     */
    private int uploadStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_auth_person);
        // Registers this screen in the shared activity stack so other code can find or close it.
        ActivityStack.getInstance().addActivity(this);
        initStatueBarColor(R.id.title_bg, "#fafafa", true);
        initViews();
    }

    private void initViews(){
        findViewById(R.id.tv_title_back).setOnClickListener(this);
        nextView = findViewById(R.id.tv_go_next);
        phoneText = findViewById(R.id.tv_phone);
        nameEdit = findViewById(R.id.et_name);
        idNumberEdit = findViewById(R.id.et_id_number);
        phoneEdit = findViewById(R.id.et_phone);
        emailEdit = findViewById(R.id.et_email);
        frontImage = findViewById(R.id.iv_id_front);
        backImage = findViewById(R.id.iv_id_back);

        nextView.setOnClickListener(this);
        frontImage.setOnClickListener(this);
        backImage.setOnClickListener(this);

        // A stored number in the "phone" preferences replaces the phone input with read-only text;
        // with none stored, the user must type one.
        SharedPreferences sharedPreferences = getSharedPreferences("phone", Context.MODE_PRIVATE);
        String tel = sharedPreferences.getString("tel", "");
        if (!tel.isEmpty()){
            phoneText.setVisibility(View.VISIBLE);
            phoneEdit.setVisibility(View.GONE);
            phoneText.setText(tel);
        }else {
            phoneText.setVisibility(View.GONE);
            phoneEdit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The two image views share one chooser, so photoType must be set before showPhotoChooser
        // for the result to reach the right side.
        switch (v.getId()){
            case R.id.tv_title_back:
                finish();
                break;
            case R.id.tv_go_next:
                detectionInfo();
                break;
            case R.id.iv_id_back:
                photoType = 2;
                showPhotoChooser();
                break;
            case R.id.iv_id_front:
                photoType = 1;
                showPhotoChooser();
                break;
        }
    }

    // 弹出选择拍照选择
    private void showPhotoChooser() {
        // Option 0 of the chooser takes a photo and option 1 picks one from the gallery; each
        // request code is matched in onActivityResult.
        new DialogFactory.LoadingDialogBuilder(this)
                .setOnOptionSelectedListener(new DialogFactory.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(int position, String tag) {
                        // The camera opens only once the permission is granted; a refusal reaches
                        // onRequestPermissionsResult with request code 0.
                        if (position == 0) {
                            /* 权限适配 */
                            PermissionUtil.request(PersonAuthActivity.this, 0, new PermissionUtil.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    openCamera();
                                }
                            }, PermissionUtil.CAMERA);
                        }

                        if (position == 1) {
                            Intent selectPhotoIntent = new Intent(Intent.ACTION_PICK);
                            selectPhotoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            startActivityForResult(selectPhotoIntent, PICK_REQUEST_CODE);

                        }
                    }
                })
                .createOptionDialog(this, null)
                .show();
    }

    /**
     * Names the file with the current milliseconds plus the side suffix, for example
     * 1700000000000front.jpg, so a new shot does not reuse an earlier file name.
     */
    private void openCamera() {
        if (photoType == 1) {
            photoFile = new File(AppConfig.PHOTO_DIR,
                    System.currentTimeMillis() + FRONT_FILE_NAME);
        } else if (photoType == 2) {
            photoFile = new File(AppConfig.PHOTO_DIR,
                    System.currentTimeMillis() + BACK_FILE_NAME);
        }

        // From API 24 the capture goes through CameraHelper; below that, a plain file Uri is given
        // to the camera as the output target.
        if (Build.VERSION.SDK_INT >= 24) { // 7.0应用间共享文件
            CameraHelper.takePhoto(this, photoFile.getAbsolutePath(),
                    CAPTURE_REQUEST_CODE);
        } else { // 7.0以下
            Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
            i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            startActivityForResult(i, CAPTURE_REQUEST_CODE);
        }
    }

    /**
     * 拍照以及相册返回图片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 调用相机拍照返回的
        if (CAPTURE_REQUEST_CODE == requestCode && RESULT_OK == resultCode) {
            // The camera writes to photoFile, so its path becomes the path for whichever side
            // photoType names.
            if (photoType == 1) {
                frontPath = photoFile.getPath();
                ImageLoader.loadImage(frontPath, frontImage, 0, 0, false);
            }
            if (photoType == 2) {
                backPath = photoFile.getPath();
                ImageLoader.loadImage(backPath, backImage, 0, 0, false);
            }
            // Broadcasts a media scan request for the new photo so the system media store picks up
            // the file.
            Uri localUri = Uri.fromFile(photoFile);
            Intent localIntent = new Intent(
                    "android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
            sendBroadcast(localIntent);
        }

        // 从相册选择返回的
        if (PICK_REQUEST_CODE == requestCode && RESULT_OK == resultCode) {
            // A file Uri already gives a path; a content Uri is looked up for its DATA column, and
            // if that column or row is missing, picPath stays null.
            Uri uri = data.getData();
            String picPath = null;
            if ("file".equals(uri.getScheme())) {
                picPath = uri.getPath();
            } else if ("content".equals(uri.getScheme())) {
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    int dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (dataIndex >= 0 && cursor.moveToFirst()) {
                        picPath = cursor.getString(dataIndex);
                    }
                    cursor.close();
                }
            }

            // A null picPath clears the side's path, so detectionInfo will ask for that photo
            // again.
            if (photoType == 1) {
                frontPath = picPath;
                ImageLoader.loadImage(frontPath, frontImage, 0, 0, false);
            }
            if (photoType == 2) {
                backPath = picPath;
                ImageLoader.loadImage(backPath, backImage, 0, 0, false);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 0 matches the request made in showPhotoChooser; other codes go to the base class.
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                ToastUtil.makeText(this, R.string.permission_camera_unusable).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 检测输入信息是否正确
     */
    public void detectionInfo(){
        // Checks run in screen order and stop at the first failure, showing one message each time;
        // the photos are checked last, after every text field.
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            ToastUtil.makeText(this, R.string.recruit_please_input_name).show();
            return;
        }
        if (TextUtils.isEmpty(idNumberEdit.getText().toString())) {
            ToastUtil.makeText(this, R.string.recruit_please_input_id_number).show();
            return;
        }
        if (!isLegalId(idNumberEdit.getText().toString())){
            ToastUtil.makeText(this, R.string.recruit_idcard_error).show();
            return;
        }
        // A phone is missing only when both the typed field and the stored-number text are empty.
        if (TextUtils.isEmpty(phoneEdit.getText().toString()) && TextUtils.isEmpty(phoneText.getText().toString())) {
            ToastUtil.makeText(this, R.string.err_phone_miss).show();
            return;
        }
        // When the stored-number text is filled, the typed field is not checked for format, since
        // submitAuth then sends the stored number.
        if (!isMobile(phoneEdit.getText().toString()) && TextUtils.isEmpty(phoneText.getText().toString())) {
            ToastUtil.makeText(this, R.string.recruit_phone_error).show();
            return;
        }
        if (TextUtils.isEmpty(emailEdit.getText().toString())) {
            ToastUtil.makeText(this, R.string.recruit_please_input_contact_email).show();
            return;
        }
        if (!checkEmail(emailEdit.getText().toString())) {
            ToastUtil.makeText(this, R.string.recruit_email_error).show();
            return;
        }
        if (TextUtils.isEmpty(frontPath)){
            ToastUtil.makeText(this, R.string.recruit_idcard_front).show();
            return;
        }
        if (TextUtils.isEmpty(backPath)){
            ToastUtil.makeText(this, R.string.recruit_idcard_back).show();
            return;
        }
        // Reached only when every field and both photo paths have passed.
        fetchQiniuToken();                      //获取七牛token
    }

    /**
     * Shows the loading dialog, requests an upload token and domain, and on success builds both
     * keys and starts the front upload.
     */
    private void fetchQiniuToken() {
        // The dialog is created once and then reused for later attempts.
        if (progressDialog == null) {
            progressDialog = new DialogFactory.LoadingDialogBuilder(this).createLoadingDialog(this);
        }
        progressDialog.show();
        HashMap<String, Object> map = new HashMap<>();
        // The query carries the session id as Token. The same literal 8908 also appears inside the
        // storage keys.
        String postUrl = "https://cms.example//api/Article/GetQiniuInfo?NewsPaperGroupId=" + Integer.parseInt("8908") + "&Token=" + UserManager.getInstance().getSessionId();
        RequestManager.getInstance(this).getApiService().getQiniuToken(postUrl, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this,
                        new ResponseCallback<GetQiniuTokenResult>() {
                            @Override
                            public void onSuccess(GetQiniuTokenResult result) {
                                // A null result or a false result flag ends the chain here by
                                // dismissing the dialog, and nothing is uploaded.
                                if (result != null) {
                                    if (result.isResult()) {
                                        qiniuToken = result.getToken();
                                        qiniuDomain = result.getDomain();
                                        // The key keeps the photo's extension: for a path ending
                                        // in front.jpg it becomes the tel, then .8908., then a
                                        // 17-digit timestamp, then front.jpg.
                                        int nameStartFront = frontPath.lastIndexOf(".");
                                        String frontPNG = frontPath.substring(nameStartFront);
                                        frontKey = UserManager.getInstance().getTel() + ".8908."
                                                + buildTimeStamp() + "front" + frontPNG;

                                        int nameStartBack = backPath.lastIndexOf(".");
                                        String backPNG = backPath.substring(nameStartBack);
                                        backKey = UserManager.getInstance().getTel() + ".8908."
                                                + buildTimeStamp() + "back" + backPNG;
                                        // Step 1 makes uploadPhoto send the front first;
                                        // uploadHandler moves on to the back.
                                        uploadStep = 1;
                                        uploadPhoto();
                                    } else if (progressDialog != null && progressDialog.isShowing()){
                                        progressDialog.dismiss();
                                    }
                                }else {
                                    if (progressDialog != null && progressDialog.isShowing()){
                                        progressDialog.dismiss();
                                    }
                                }
                            }

                            @Override
                            protected void onFailure(Throwable throwable, boolean isNetWorkError) throws Exception {
                                // On network or request failure the dialog is closed with no
                                // further action from this screen.
                                if (progressDialog != null && progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }
                            }
                        }));
    }

    /**
     * Callback shared by both uploads: a success at step 1 starts the back upload, and a success
     * at step 2 submits the form. Any failure sets the step back to 0 and closes the dialog.
     */
    UpCompletionHandler uploadHandler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject res) {
            LogUtil.d("qiniu", key + ",\r\n " + info + ",\r\n " + res);
            if (info.isOK()) {
                if (uploadStep == 1){
                    uploadStep = 2;
                    uploadPhoto();
                }else if (uploadStep == 2){
                    submitAuth();
                }
            } else {
                uploadStep = 0; //重置标识
                if (progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        }
    };

    /**
     * 上传图片到七牛
     */
    private void uploadPhoto(){
        // A new UploadManager is built on each call, with automatic zone selection and the
        // configuration from RequestManager.qiniuConfig.
        AutoZone autoZone=new AutoZone();
        //简单上传
        Configuration   configuration = RequestManager.qiniuConfig(new Configuration.Builder().zone(autoZone));
        UploadManager uploadManager = new UploadManager(configuration);

        File file = null;
        String key = "";
        // uploadStep chooses the file and key; it must be 1 or 2 when this runs.
        if (uploadStep == 1) { //上传正面
            file = new File(frontPath);
            key = frontKey;
        }else if (uploadStep == 2){
            file = new File(backPath);
            key = backKey;
        }

        // The upload is signed with qiniuToken, and its completion goes to uploadHandler; the
        // progress handler only logs the percentage.
        uploadManager.put(file, key, qiniuToken, uploadHandler, new UploadOptions(null, null, false,
                new UpProgressHandler() {
            public void progress(String key, double percent) {
                LogUtil.d("qiniu", key + ": " + percent);
            }
        }, null));
    }

    //时间戳
    private String buildTimeStamp() {
        // The pattern ends with SSS, the milliseconds. The result is 17 digits: 14 for date and
        // time, then the milliseconds. Two keys built within the same millisecond get the same
        // timestamp, so "front" and "back" are what keep the two keys apart.
        SimpleDateFormat formater = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String t = formater.format(new Date(System.currentTimeMillis()));
        return t;
    }

    /**
     * 提交认证信息
     */
    private void submitAuth(){
        // The authorization code and the session id both travel as URL query parameters; the form
        // data goes in the JSON body.
        String authCode = "YOUR_AUTHORIZATION_CODE";
        String url = "https://api.example/api/Hiring/SavePersonRealNameAttestation?Token=" +
                UserManager.getInstance().getSessionId() + "&AuthorizationCode="+ authCode;

        PersonAuthBean authoriseInfo = new PersonAuthBean();
        authoriseInfo.setName(nameEdit.getText().toString());
        authoriseInfo.setCardID(idNumberEdit.getText().toString());
        // Matches the rule in detectionInfo: a typed phone wins, and otherwise the stored number
        // shown in phoneText is sent.
        authoriseInfo.setPhone(phoneEdit.getText().toString().isEmpty() ? phoneText.getText().toString() : phoneEdit.getText().toString());
        authoriseInfo.setEmail(emailEdit.getText().toString());
        // Photo URLs are the domain and key joined directly, so qiniuDomain must carry any
        // separator the URL needs.
        authoriseInfo.setPositivePhotos(qiniuDomain+frontKey);
        authoriseInfo.setPhotoNegative(qiniuDomain+backKey);

        Gson gson = new Gson();
        // Gson serializes the bean into the JSON body, sent with an explicit UTF-8 content type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(authoriseInfo));
        RequestManager.getInstance(this).getApiService().postRecruitJson(url, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this,
                        new ResponseCallback<RecruitBaseBean<Object>>() {
                            @Override
                            public void onSuccess(RecruitBaseBean<Object> recruitRegisterBeanBaseBean) {
                                // Ends the loading that began in fetchQiniuToken; from here the
                                // server's code decides the outcome.
                                progressDialog.dismiss();
                                // Code 0 opens EnterAuthActivity and leaves this screen in place;
                                // any other code shows the server's message.
                                if (recruitRegisterBeanBaseBean.getCode() == 0){
                                    Intent intent = new Intent(PersonAuthActivity.this, EnterAuthActivity.class);
                                    startActivity(intent);
                                }else {
                                    Toast.makeText(PersonAuthActivity.this, recruitRegisterBeanBaseBean.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            protected void onFailure(Throwable throwable, boolean isNetWorkError) throws Exception {
                                if (progressDialog != null && progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }
                                // Network errors and other failures get different messages.
                                if (isNetWorkError){
                                    Toast.makeText(PersonAuthActivity.this, getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
                                } else {
                                    ToastUtil.makeText(PersonAuthActivity.this, R.string.recruit_personal_info_submit_error).show();
                                }

                            }
                        }));
    }

}
