/*
 * Collects registration details for an enterprise or personal account, lets the user attach photos
 * from the camera or gallery, and submits everything as one registration. Pressing finish
 * validates the visible form. For enterprises it first asks the server whether the name is taken.
 * It then compresses the chosen images on a background AsyncTask, fetches a Qiniu upload token and
 * domain, and uploads the logo plus either the license or both ID photos one at a time, each
 * completion callback starting the next upload. After the last upload, submitRegistration posts
 * JSON whose file fields are the domain joined to each generated key. Shared fields carry state
 * between these callbacks: pickTarget, the local paths, the keys and two stage counters.
 */
package com.dalteria.android.tongdu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalteria.android.R;
import com.dalteria.android.AppConfig;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.bean.BaseBean;
import com.dalteria.android.bean.mine.GetQiniuTokenResult;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResponseCallback;
import com.dalteria.android.tongdu.bean.TDRegisterBean;
import com.dalteria.android.tongdu.bean.isExistTDH;
import com.dalteria.android.tongdu.util.TDImageUtil;
import com.dalteria.android.tongdu.dialog.TDResultDialog;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Holds form and upload state in fields because each step finishes in a separate callback (dialog
 * choice, activity result, permission result, network response, upload completion), and the next
 * step reads what the previous one stored.
 */
public class TDAuthenticationActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvType;
    /**
     * Starts at 2, so the enterprise section is shown before the user picks a type; showTypeDialog
     * is the only place that changes it.
     */
    private int accountType = 2; //1个人，2企业
    private LinearLayout llEnterprise, llPersonal;
    private Dialog loadingDialog;
    private TDResultDialog resultDialog;
    private EditText etEnterpriseName, etOperatorName, etContactPhone, etPersonalName, etPersonalPhone;
    private LinearLayout llLicense, llIdFront, llIdBack;
    private ImageView ivLicense, ivIdFront, ivIdBack;

    /**
     * The first three come from the launching intent and go into every registration; logoPath is
     * also uploaded in both flows. The other three stay null until a photo is picked for that
     * slot, and are later replaced by the compressed file paths.
     */
    private String enterpriseName, introduction, logoPath, licensePath, frontPath, backPath;


    /**
     * Suffixes appended to the current millisecond count in openCamera, giving names such as
     * "<millis>certificate.jpg", so a second photo of the same slot does not overwrite the first.
     */
    private final static String CERTIFICATE_FILE_NAME = "certificate.jpg";
    private final static String FRONT_FILE_NAME = "front.jpg";
    private final static String BACK_FILE_NAME = "back.jpg";
    /**
     * Request code for the camera permission request; onRequestPermissionsResult matches on it to
     * open the camera.
     */
    private final static int DEFAULT_REQUEST_CODE = 0;
    /**
     * Target file of the last camera launch; onActivityResult reads its path back, so it must be
     * set before the camera returns.
     */
    private File photoFile;
    /**
     * Set in onClick before the source dialog opens; openCamera and onActivityResult treat any
     * value other than 1 or 2 as the back-of-card slot.
     */
    private int pickTarget = 0; //0默认、1营业执照，2身份证正面,3身份证反面

    /**
     * Request codes that let onActivityResult tell a gallery pick from a camera capture.
     */
    private final int PICK_IMAGE_REQUEST = 0x7B;
    private final int CAMERA_REQUEST = 0x141;
    /**
     * Token and domain come from the token response; each key is built in the fetch methods, and
     * domain plus key is the file address written into the registration.
     */
    private String qiniuToken, qiniuDomain, logoKey, licenseKey, frontKey, backKey;
    //上传状态的标识，imageUploadStage：1logo，2front，3back；licenseUploadStage：1logo，2license
    private int imageUploadStage, licenseUploadStage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        this.setContentView(R.layout.activity_tdauthentication);
        initStatueBarColor(R.id.title_bg, "#fafafa", true);
        // Registering here lets finishAll, after a successful submission, close this screen
        // together with the rest of the flow.
        ActivityStack.getInstance().addActivity(this);
        enterpriseName = getIntent().getStringExtra("name");
        introduction = getIntent().getStringExtra("introduction");
        // The logo path is used in both upload flows; its extension is taken from the text after
        // its last dot when the logo key is built.
        logoPath = getIntent().getStringExtra("logo");
        initViews();
    }

    /**
     * Binds views and listeners, applies the default type's visibility, and creates the loading
     * and result dialogs once so later steps can reuse them.
     */
    private void initViews() {
        findViewById(R.id.tv_title_back).setOnClickListener(this);
        findViewById(R.id.rl_td_type).setOnClickListener(this);
        findViewById(R.id.tv_finish).setOnClickListener(this);
        tvType = (TextView) findViewById(R.id.tv_td_type);
        llEnterprise = (LinearLayout) findViewById(R.id.ll_enterprise);
        llPersonal = (LinearLayout) findViewById(R.id.ll_personal);
        llLicense = (LinearLayout) findViewById(R.id.ll_license);
        llIdFront = (LinearLayout) findViewById(R.id.ll_id_front);
        llIdBack = (LinearLayout) findViewById(R.id.ll_id_back);
        ivLicense = (ImageView) findViewById(R.id.iv_license);
        ivIdFront = (ImageView) findViewById(R.id.iv_id_front);
        ivIdBack = (ImageView) findViewById(R.id.iv_id_back);

        etEnterpriseName = (EditText) findViewById(R.id.ev_enterprise_name);
        etOperatorName = (EditText) findViewById(R.id.ev_operator_name);
        etContactPhone = (EditText) findViewById(R.id.ev_contact_phone);
        etPersonalName = (EditText) findViewById(R.id.ev_personal_name);
        etPersonalPhone = (EditText) findViewById(R.id.ev_personal_phone);

        updateTypeVisibility();
        loadingDialog = new DialogFactory.LoadingDialogBuilder(this).createLoadingDialog(this);
        resultDialog = new TDResultDialog(this);
        llLicense.setOnClickListener(this);
        llIdFront.setOnClickListener(this);
        llIdBack.setOnClickListener(this);
    }

    /**
     * Shows only the section matching accountType; a value other than 1 or 2 leaves both sections
     * as they are.
     */
    private void updateTypeVisibility() {
        if (accountType == 2) {
            llEnterprise.setVisibility(View.VISIBLE);
            llPersonal.setVisibility(View.GONE);
        } else if (accountType == 1) {
            llPersonal.setVisibility(View.VISIBLE);
            llEnterprise.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Each image slot records its target before opening the source dialog, because the result
        // arrives later in a separate callback that has only pickTarget to go on.
        switch (view.getId()) {
            case R.id.ll_license:
                pickTarget = 1;
                showImageSourceDialog();
                break;
            case R.id.ll_id_front:
                pickTarget = 2;
                showImageSourceDialog();
                break;
            case R.id.ll_id_back:
                pickTarget = 3;
                showImageSourceDialog();
                break;
            case R.id.rl_td_type:
                showTypeDialog();
                break;
            case R.id.tv_finish:
                // Enterprise checks run in order and stop at the first failure with a toast: name,
                // operator name, a phone that passes at least one of IsTelephone or isMobile, then
                // a license photo.
                if (accountType == 2) {
                    String enterpriseName = etEnterpriseName.getText().toString().trim();
                    String phone = etContactPhone.getText().toString().trim();
                    if (TextUtils.isEmpty(enterpriseName)) {
                        Toast.makeText(this, "请填写企业名称", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(etOperatorName.getText().toString().trim())) {
                        Toast.makeText(this, "请填写运营者姓名", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!IsTelephone(phone) && !isMobile(phone)) {
                        Toast.makeText(this, "请填写正确手机号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(licensePath)) {
                        Toast.makeText(this, "请上传营业执照", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The dialog covers the name check; checkEnterpriseExists dismisses it on
                    // every reply, and the token fetch shows it again later.
                    loadingDialog.show();
                    checkEnterpriseExists(enterpriseName);
                } else if (accountType == 1) {
                    //个人用户
                    if (TextUtils.isEmpty(etPersonalName.getText().toString().trim())) {
                        Toast.makeText(this, "请填写运营者姓名", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!IsTelephone(etPersonalPhone.getText().toString().trim()) && !isMobile(etPersonalPhone.getText().toString().trim())) {
                        Toast.makeText(this, "请填写正确联系电话", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(frontPath)) {
                        Toast.makeText(this, "请上传身份证正面", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(backPath)) {
                        Toast.makeText(this, "请上传身份证反面", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    loadingDialog.show();
                    // Passing exactly two paths, front then back, makes the task take its ID-card
                    // branch; the personal flow has no name check.
                    new UploadImagesTask().execute(frontPath, backPath);
                }

                break;
            case R.id.tv_title_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Offers a source for the current slot: position 0 opens the camera once permission is
     * granted, position 1 opens the gallery, and any other position does nothing.
     */
    private void showImageSourceDialog() {
        new DialogFactory.LoadingDialogBuilder(this)
                .setOnOptionSelectedListener(new DialogFactory.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(int position, String optionValue) {
                        if (position == 0) {
                            // onRequestPermissionsResult also handles DEFAULT_REQUEST_CODE,
                            // opening the camera when the first result is granted.
                            PermissionUtil.request(TDAuthenticationActivity.this, DEFAULT_REQUEST_CODE, new PermissionUtil.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    openCamera();
                                }
                            }, PermissionUtil.CAMERA_PERMISSIONS);
                        }
                        if (position == 1) {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            startActivityForResult(intent, PICK_IMAGE_REQUEST);
                        }
                    }
                })
                .createOptionDialog(this, null).show();
    }

    /**
     * Chooses the output file in AppConfig.PHOTO_DIR from the slot and the current time, then
     * launches a capture that writes into it.
     */
    private void openCamera() {
        if (pickTarget == 1) {
            photoFile = new File(AppConfig.PHOTO_DIR, System.currentTimeMillis() + CERTIFICATE_FILE_NAME);// 通过路径创建保存文件
        } else if (pickTarget == 2) {
            photoFile = new File(AppConfig.PHOTO_DIR, System.currentTimeMillis() + FRONT_FILE_NAME);// 通过路径创建保存文件
        } else {
            photoFile = new File(AppConfig.PHOTO_DIR, System.currentTimeMillis() + BACK_FILE_NAME);// 通过路径创建保存文件
        }

        // From API 24, handing a raw file Uri to another app raises FileUriExposedException, so
        // newer devices go through CameraHelper; older ones pass the file Uri as EXTRA_OUTPUT
        // directly.
        if (Build.VERSION.SDK_INT >= 24) {
            CameraHelper.takePhoto(this, photoFile.getAbsolutePath(), CAMERA_REQUEST);
        } else {
            Intent cameraintent = new Intent(
                    android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(photoFile));
            startActivityForResult(cameraintent, CAMERA_REQUEST);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera capture writes into photoFile, so its path is the result; the media-scan
        // broadcast then adds the new file to the gallery.
        if (CAMERA_REQUEST == requestCode && Activity.RESULT_OK == resultCode) {// 调用相机拍照
            if (pickTarget == 1) {
                licensePath = photoFile.getPath();
                ImageLoader.loadImage(licensePath, ivLicense, 0, 0, false);
            } else if (pickTarget == 2) {
                frontPath = photoFile.getPath();
                ImageLoader.loadImage(frontPath, ivIdFront, 0, 0, false);
            } else {
                backPath = photoFile.getPath();
                ImageLoader.loadImage(backPath, ivIdBack, 0, 0, false);
            }
            Uri uri = Uri.fromFile(photoFile);
            sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));// 通知图库更新
        }
        // A gallery pick returns a Uri that has to be resolved to a file path before it can be
        // compressed and uploaded.
        if (PICK_IMAGE_REQUEST == requestCode && Activity.RESULT_OK == resultCode) {
            Uri uri = data.getData();
            String path = null;
            // File Uris carry the path directly; content Uris are queried for the DATA column of
            // their first row. Any other scheme, or an empty cursor, leaves path null, so the slot
            // is cleared and the finish checks report it as missing.
            if ("file".equals(uri.getScheme())) {
                path = uri.getPath();
            } else if ("content".equals(uri.getScheme())) {
                ContentResolver contentResolver = getContentResolver();
                Cursor cursor = contentResolver.query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    path = cursor.getString(columnIndex);
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (pickTarget == 1) {
                licensePath = path;
                ImageLoader.loadImage(licensePath, ivLicense, 0, 0, false);
            } else if (pickTarget == 2) {
                frontPath = path;
                ImageLoader.loadImage(frontPath, ivIdFront, 0, 0, false);
            } else {
                backPath = path;
                ImageLoader.loadImage(backPath, ivIdBack, 0, 0, false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked; other request codes go to the base class.
        if (requestCode == DEFAULT_REQUEST_CODE) {//动态权限申请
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
     * Asks the server whether the name is already registered. Only code 0 with IsExist false moves
     * on, compressing the license alone; a single path makes the task take its license branch. An
     * existing name shows a toast; any other code or a null reply stops quietly once the dialog is
     * dismissed.
     */
    private void checkEnterpriseExists(String name) {
        String url = "https://cms.example/api/Orgs/IsExistEnterprise";
        Map<String, Object> params = new HashMap<>();
        params.put("Name", name);
        RequestManager.getInstance(this).getApiService().isExistEnterprise(url, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResponseCallback<isExistTDH>() {
                    @Override
                    public void onSuccess(isExistTDH innerBean) {
                        loadingDialog.dismiss();
                        if (innerBean != null && innerBean.getCode() == 0) {
                            //0成功
                            if (!innerBean.getData().isIsExist()) {
                                new UploadImagesTask().execute(licensePath);
                            } else {
                                Toast.makeText(TDAuthenticationActivity.this, "企业名称已存在", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        loadingDialog.dismiss();
                    }
                }));
    }

    /**
     * Builds the registration from the intent values, the current form fields and the uploaded
     * keys, then posts it as JSON. The logo address uses qiniuDomain and logoKey from whichever
     * token fetch ran last. Form fields are read again here, so text edited during the uploads is
     * what gets sent.
     */
    private void submitRegistration() {
        String url = "https://cms.example/api/account/registerAndCertificate";
        TDRegisterBean bean = new TDRegisterBean();
        bean.setName(enterpriseName);
        bean.setIntroduction(introduction);
        bean.setLogo(qiniuDomain + logoKey);
        bean.setType(accountType);
        // Only the block for the current account type is filled; the other info object is never
        // set on the bean.
        if (accountType == 2) {
            TDRegisterBean.EnterpriseCertificationInfoBean enterpriseBean = new TDRegisterBean.EnterpriseCertificationInfoBean();
            enterpriseBean.setName(etEnterpriseName.getText().toString().trim());
            enterpriseBean.setLinkman(etOperatorName.getText().toString().trim());
            enterpriseBean.setMobile(etContactPhone.getText().toString().trim());
            enterpriseBean.setLicenseFile(qiniuDomain + licenseKey);
            bean.setEnterpriseCertificationInfo(enterpriseBean);
        } else if (accountType == 1) {
            TDRegisterBean.PersonalCertificationInfoBean personalBean = new TDRegisterBean.PersonalCertificationInfoBean();
            personalBean.setLinkman(etPersonalName.getText().toString().trim());
            personalBean.setMobile(etPersonalPhone.getText().toString().trim());
            personalBean.setPhotoFront(qiniuDomain + frontKey);
            personalBean.setPhotoBack(qiniuDomain + backKey);
            bean.setPersonalCertificationInfo(personalBean);
        }

        Gson gson = new Gson();
        // Gson turns the bean into the JSON text that becomes the request body.
        String requestJson = gson.toJson(bean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , requestJson);
        RequestManager.getInstance(this).getApiService().registerAndCertificate(url, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResponseCallback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean innerBean) {
                        loadingDialog.dismiss();
                        if (innerBean != null) {
                            // Code 0 shows success in the result dialog and, 2000 ms later, closes
                            // it and finishes every activity in ActivityStack, this one included.
                            // Any other code shows the server's message, and the user can press
                            // finish again.
                            if (innerBean.getCode() == 0) {
                                resultDialog.showResult(3, "入驻申请已提交！请在1~3个\n工作日内注意查收短信！");
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        resultDialog.dismiss();
                                        ActivityStack.getInstance().finishAll();//关闭所有入驻活动页面
                                    }
                                }, 2000);

                            } else {
                                Toast.makeText(TDAuthenticationActivity.this, innerBean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        loadingDialog.dismiss();
                    }
                }));
    }

    /**
     * Lists the enterprise and personal options in that order and sets accountType from the chosen
     * text, then refreshes which section is visible.
     */
    private void showTypeDialog() {
        final ArrayList<String> options = new ArrayList<>();
        options.add(getString(R.string.tongdu_enterprise));
        options.add(getString(R.string.new_person));
        new DialogFactory.LoadingDialogBuilder(this)
                .setTitle(getResources().getString(R.string.mansex))
                .setOnOptionSelectedListener(new DialogFactory.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(int position, String optionValue) {
                        String text = options.get(position);
                        tvType.setText(text);
                        // The type comes from the displayed text, not the position: only text
                        // exactly equal to "企业" gives 2, and every other choice gives 1.
                        accountType = tvType.getText().toString().trim().equals("企业") ? 2 : 1;
                        updateTypeVisibility();
                    }
                })
                .createOptionDialog(this, options).show();
    }

    /**
     * Compresses images off the main thread in doInBackground and hands the files to onImagesReady
     * on the main thread. The number of paths passed in picks the flow: two means ID card,
     * otherwise only the first path is used, as the license.
     */
    private class UploadImagesTask extends AsyncTask<String, Void, List<File>> {

        @Override
        protected List<File> doInBackground(String... images) {
            return compressImages(images);
        }

        @Override
        protected void onPostExecute(List<File> list) {
            onImagesReady(list);
        }

        //压缩图片
        protected List<File> compressImages(String... uploadimages) {
            // Front and back are added in that order because onImagesReady reads index 0 as front
            // and index 1 as back.
            if (uploadimages.length == 2) {//身份证
                List<File> imglist = new ArrayList<>();
                imglist.add(TDImageUtil.compressImage(uploadimages[0], "front"));
                imglist.add(TDImageUtil.compressImage(uploadimages[1], "back"));
                return imglist;
            } else {//营业执照
                List<File> imglist = new ArrayList<>();
                imglist.add(TDImageUtil.compressImage(uploadimages[0], "certificate"));
                return imglist;
            }
        }

        /**
         * A list of size 2 means the ID-card flow. Each compressed file replaces its slot's path
         * only when it is not null, so a failed compression keeps the original path. The matching
         * token fetch then starts.
         */
        protected void onImagesReady(List<File> arrayList) {
            super.onPostExecute(arrayList);
            // Dismissing here is balanced by the token fetch, which shows the dialog again right
            // away.
            loadingDialog.dismiss();
            if (arrayList.size() == 2) {
                if (arrayList.get(0) != null) {
                    frontPath = arrayList.get(0).getAbsolutePath();
                }
                if (arrayList.get(1) != null) {
                    backPath = arrayList.get(1).getAbsolutePath();
                }
                fetchQiniuTokenForImages();
            } else {
                if (arrayList.get(0) != null) {
                    licensePath = arrayList.get(0).getAbsolutePath();
                }
                fetchQiniuTokenForLicense();
            }
        }
    }

    //获取七牛Token
    private void fetchQiniuTokenForImages() {
        // Recreates the dialog only if it is missing, since this step relies on it being shown.
        if (loadingDialog == null) {
            loadingDialog = new DialogFactory.LoadingDialogBuilder(this).createLoadingDialog(this);
        }
        loadingDialog.show();
        String url = "https://upload-api.example//api/Article/GetQiniuInfo";
        Map<String, Object> param = new HashMap<>();
        int groupid = Integer.parseInt("8908");
        url += "?NewsPaperGroupId=" + groupid + "&Token=" + UserManager.getInstance().getSessionId();
        RequestManager.getInstance(this).getApiService().getQiniuToken(url, param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResponseCallback<GetQiniuTokenResult>() {
                    @Override
                    public void onSuccess(GetQiniuTokenResult innerBean) {
                        if (innerBean != null) {
                            if (innerBean.isResult()) {
                                qiniuToken = innerBean.getToken();
                                qiniuDomain = innerBean.getDomain();
                                //logo
                                String logoSuffix = logoPath.substring(logoPath.lastIndexOf("."));
                                // Each key is group id, a dot, a 17-digit timestamp, a label and
                                // the file extension, so a front photo at "/p/a.jpg" gets
                                // "8908.<timestamp>front.jpg".
                                logoKey = groupid + "." + createTimestamp() + "logo" + logoSuffix;
                                //front
                                String frontSuffix = frontPath.substring(frontPath.lastIndexOf("."));
                                frontKey = groupid + "." + createTimestamp() + "front" + frontSuffix;
                                //back
                                String backSuffix = backPath.substring(backPath.lastIndexOf("."));
                                backKey = groupid + "." + createTimestamp() + "back" + backSuffix;
                                //开始上传图片
                                imageUploadStage = 1;
                                uploadNextImage();
                            } else {
                                loadingDialog.dismiss();
                                Toast.makeText(TDAuthenticationActivity.this, innerBean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                }));
    }

    //上传图片
    UpCompletionHandler imageUploadHandler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            LogUtil.d("qiniu1", key + ",\r\n " + info + ",\r\n " + response);
            if (info.isOK()) {
                if (imageUploadStage == 1) {
                    imageUploadStage = 2;
                    uploadNextImage();
                } else if (imageUploadStage == 2) {
                    imageUploadStage = 3;
                    uploadNextImage();
                } else {
                    submitRegistration();
                }
            } else {
                imageUploadStage = 0;
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }
    };

    /**
     * Uploads the one file chosen by imageUploadStage, which must be 1, 2 or 3 when this is
     * called. Each call builds a new UploadManager; AutoZone lets the SDK pick the upload region,
     * and the progress handler only logs. The result goes to imageUploadHandler.
     */
    private void uploadNextImage() {
        AutoZone zone = new AutoZone();
        Configuration configuration = RequestManager.qiniuConfig(new Configuration.Builder().zone(zone));
        UploadManager uploadManager = new UploadManager(configuration);
        UploadOptions uploadOptions = new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        LogUtil.d("qiniu", key + ": " + percent);
                    }
                }, null);

        String key = "";
        File img = null;
        if (imageUploadStage == 1) {
            key = logoKey;
            img = new File(logoPath);
        } else if (imageUploadStage == 2) {
            key = frontKey;
            img = new File(frontPath);
        } else if (imageUploadStage == 3) {
            key = backKey;
            img = new File(backPath);
        }
        uploadManager.put(img, key, qiniuToken, imageUploadHandler, uploadOptions);
    }

    //获取七牛Token
    private void fetchQiniuTokenForLicense() {
        if (loadingDialog == null) {
            loadingDialog = new DialogFactory.LoadingDialogBuilder(this).createLoadingDialog(this);
        }
        loadingDialog.show();
        String url = "https://upload-api.example//api/Article/GetQiniuInfo";
        Map<String, Object> param = new HashMap<>();
        int groupid = Integer.parseInt("8908");
        url += "?NewsPaperGroupId=" + groupid + "&Token=" + UserManager.getInstance().getSessionId();
        RequestManager.getInstance(this).getApiService().getQiniuToken(url, param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResponseCallback<GetQiniuTokenResult>() {
                    @Override
                    public void onSuccess(GetQiniuTokenResult innerBean) {
                        if (innerBean != null) {
                            if (innerBean.isResult()) {
                                qiniuToken = innerBean.getToken();
                                qiniuDomain = innerBean.getDomain();
                                //logo
                                String logoSuffix = logoPath.substring(logoPath.lastIndexOf("."));
                                logoKey = groupid + "." + createTimestamp() + "logo" + logoSuffix;
                                //license
                                String licenseSuffix = licensePath.substring(licensePath.lastIndexOf("."));
                                // The license key uses the "certificate" label, e.g.
                                // "8908.<timestamp>certificate.jpg" for a ".jpg" path.
                                licenseKey = groupid + "." + createTimestamp() + "certificate" + licenseSuffix;
                                //开始上传图片
                                licenseUploadStage = 1;
                                uploadLicense();
                            } else {
                                loadingDialog.dismiss();
                                Toast.makeText(TDAuthenticationActivity.this, innerBean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                }));
    }

    /**
     * Drives the enterprise upload chain: a success at stage 1 moves to 2 and uploads the license,
     * and a success at stage 2 submits. Any failure resets the stage to 0 and dismisses the dialog
     * without a message.
     */
    UpCompletionHandler licenseUploadHandler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            LogUtil.d("qiniu", key + ",\r\n " + info + ",\r\n " + response);
            if (info.isOK()) {
                if (licenseUploadStage == 1) {
                    licenseUploadStage = 2;
                    uploadLicense();
                } else if (licenseUploadStage == 2) {
                    submitRegistration();
                }
            } else {
                licenseUploadStage = 0;
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }
    };

    /**
     * Uploads the logo at stage 1 or the license at stage 2, with the same client setup as
     * uploadNextImage, and reports to licenseUploadHandler.
     */
    private void uploadLicense() {
        AutoZone zone = new AutoZone();
        Configuration configuration = RequestManager.qiniuConfig(new Configuration.Builder().zone(zone));
        UploadManager uploadManager = new UploadManager(configuration);
        UploadOptions uploadOptions = new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        LogUtil.d("qiniu", key + ": " + percent);
                    }
                }, null);

        String key = "";
        File img = null;
        if (licenseUploadStage == 1) {
            key = logoKey;
            img = new File(logoPath);
        } else if (licenseUploadStage == 2) {
            key = licenseKey;
            img = new File(licensePath);
        }
        uploadManager.put(img, key, qiniuToken, licenseUploadHandler, uploadOptions);
    }

    /**
     * Returns local time as 17 digits, yyyyMMddHHmmssSSS, from a new formatter each call. Keys
     * built in the same millisecond share this value, but their labels differ, so they stay
     * distinct.
     */
    private String createTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return sdf.format(new Date(System.currentTimeMillis()));
    }
}
