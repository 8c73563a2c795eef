/*
 * Runs a report form where the user enters a name, a phone number and text, may attach up to nine
 * images (camera or gallery) or one video, and may pick a location. On send the fields are
 * checked; text-only reports are posted at once. Otherwise an upload token and domain are fetched,
 * each file is uploaded to Qiniu, and a file entry with its URL is added to interactions. Once the
 * uploads finish, submitReport posts everything as JSON. mediaPaths, the isVideo/hasMedia flags
 * and the uploadedCount/uploadFailed pair are shared between the grid adapter, onActivityResult
 * and the upload callbacks, and are reset together when the list empties.
 */
package com.dalteria.android.activity.interaction;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.dalteria.android.ApiConfig;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.activity.mine.ImageViewPagerActivity;
import com.dalteria.android.bean.interaction.WantInteractionParam;
import com.dalteria.android.bean.mine.GetQiniuTokenResult;
import com.dalteria.android.bean.mine.WantInteractionBean;
import com.dalteria.android.fragment.interaction.InteractionTabFragment;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.AudioPlayer;
import com.dalteria.android.util.BitmapUtil;
import com.dalteria.android.util.DensityUtil;
import com.dalteria.android.util.ImageEngine;
import com.dalteria.android.util.ImageLoader;
import com.dalteria.android.util.ImageSizeFilter;
import com.dalteria.android.util.LogUtil;
import com.dalteria.android.util.MiscUtils;
import com.dalteria.android.util.PermissionUtil;
import com.dalteria.android.util.SystemUtils;
import com.dalteria.android.weiget.GridViewForScrollView;
import com.dalteria.android.weiget.RecordVoiceButton;
import com.dalteria.android.weiget.ToastUtil;
import com.dalteria.android.weiget.dialog.CommentDialog;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说一说举报
 */
public class WantReportMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows the address returned by LocationSelectActivity; it is not updated by the automatic
     * AMap fix.
     */
    private TextView locationText;
    /**
     * Set only from the location picker result, so it stays null until the user picks a place;
     * org.json's put drops a key whose value is null, so "address" is then left out of the report.
     */
    private String address;
    /**
     * Both coordinates start at 0, are overwritten by the first successful AMap fix and again by
     * the picker result; 0 is sent when neither has arrived.
     */
    private double latitude = 0;
    private double longitude = 0;

    /**
     * Used both as the request code for the picker and as the result code the picker is expected
     * to return (see onActivityResult).
     */
    private static final int REQUEST_LOCATION = 0x02;

    /**
     * 最多编辑输入字符
     */
    private static final int MAX_TEXT_LENGTH = 2000;


    /**
     * The name and phone text is trimmed on send and must be non-empty; content may be empty only
     * when media is attached.
     */
    private EditText nameEdit, phoneEdit, contentEdit;
    //从本地相册选取图片
    private GridViewForScrollView gridView;
    /**
     * Inner adapter that reads mediaPaths and the media flags directly, so notifyDataSetChanged
     * must follow every change to them.
     */
    private MediaAdapter adapter;
    private SharedPreferences preferences;
    /**
     * Created anew on each send; every success, refusal and failure path in the send flow
     * dismisses it.
     */
    private Dialog loadingDialog;
    private AudioPlayer audioPlayer;
    /**
     * A chosen video sets isVideo but not hasMedia, while added images set hasMedia; the upload
     * handler relies on this by checking isVideo first.
     */
    private boolean isVideo = false;
    private boolean isAudio = false;
    private boolean hasMedia = false;
    //图片资源
    private ArrayList<String> mediaPaths = new ArrayList<>();

    private static final int MODE_PHOTO = 0;
    private static final int MODE_PICTURE = 1;
    /**
     * Appended to a timestamp for the camera target and to a UUID for the compressed copy, so both
     * end in "Image.jpg".
     */
    private static final String IMAGE_FILE_NAME = "Image.jpg";// 图片名字

    /**
     * Camera output target; its path is saved in onSaveInstanceState so a camera result can still
     * find the file if the activity is recreated meanwhile.
     */
    private File imageFile;// 拍照图片文件
    private Uri imageUri;
    private String videoPath = null;
    /**
     * Request codes matched in onActivityResult; the image viewer uses the literal 5 instead.
     */
    private final int requestPickImage = 123;
    private final int requestTakePhoto = 321;
    private final int requestPickVideo = 456;
    private int photoCount = 0;


    private String name;
    private String phone;
    private String content;
    /**
     * The three presets are applied in initViews only when non-empty, and a preset phone replaces
     * the phone taken from UserManager.
     */
    private String presetName = "";
    private String presetPhone = "";
    private String presetContent = "";
    /**
     * Taken from the token response and prefixed directly to each upload key to form the file URL
     * sent in the report.
     */
    private String qiniuDomain;


    /**
     * Started in initLocation and stopped after the first successful fix; onDestroy stops and
     * destroys it.
     */
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * File entries serialized by Gson into the report's "files" value; cleared at the start of
     * each send so a retry does not repeat earlier entries.
     */
    private List<WantInteractionParam.Interaction> interactions = new ArrayList<>();

    /**
     * The saved camera path is restored before the views are built, then init, initViews and
     * initLocation run in that order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("imageFile") != null) {
            imageFile = new File(savedInstanceState.getString("imageFile"));
        }
        setContentView(R.layout.activity_want_report_main);
        init();
        initViews();
        initLocation();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (imageFile != null) {
            outState.putString("imageFile", imageFile.getPath());
        }
    }

    /**
     * Binds the form views, wires clicks and the grid adapter, and fills the fields; the phone
     * field gets the account's tel first and a preset phone may replace it.
     */
    private void initViews() {
        findViewById(R.id.mode_byback).setOnClickListener(this);
        nameEdit = findViewById(R.id.et_name);
        phoneEdit = findViewById(R.id.et_phone);
        contentEdit = findViewById(R.id.et_content);
        locationText = findViewById(R.id.tv_location);
        initStatueBarColor(R.id.title_bg, "#ffffff", true, 0.2f);
        locationText.setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);
        gridView = (GridViewForScrollView) findViewById(R.id.gridView);
        //添加多媒体的按钮，图片视频录音
        adapter = new MediaAdapter(WantReportMainActivity.this);
        gridView.setAdapter(adapter);
        String tel = UserManager.getInstance().getTel();
        if (!TextUtils.isEmpty(tel)) {
            phoneEdit.setText(tel);
        }
        // The watcher is attached before presetContent is written, so a preset longer than 2000
        // characters is cut down too.
        contentEdit.addTextChangedListener(contentWatcher);
        if (!TextUtils.isEmpty(presetName)) {
            nameEdit.setText(presetName);
        }
        if (!TextUtils.isEmpty(presetPhone)) {
            phoneEdit.setText(presetPhone);
        }
        if (!TextUtils.isEmpty(presetContent)) {
            contentEdit.setText(presetContent);
        }
    }

    /**
     * 定位
     */
    private void initLocation() {
        // Requests high-accuracy fixes every 2000 ms; the listener stops the client after the
        // first good fix, so only one position is kept automatically.
        mlocationClient = new AMapLocationClient(WantReportMainActivity.this);
        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(locationListener);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(2000L);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }
    /**
     * Only a fix with error code 0 changes state; a null location is ignored and errors are logged
     * while the client keeps retrying at the set interval.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    aMapLocation.getLocationType();
                    // Only latitude and longitude are stored; the other getters' results are
                    // discarded, and the local address shadows the field and is only printed.
                    latitude = aMapLocation.getLatitude();
                    longitude = aMapLocation.getLongitude();
                    aMapLocation.getAccuracy();//获取精度信息
                    String address = aMapLocation.getAddress();
                    System.out.println(address);
                    aMapLocation.getCountry();
                    aMapLocation.getProvince();
                    aMapLocation.getCity();
                    aMapLocation.getDistrict();
                    aMapLocation.getCityCode();
                    aMapLocation.getAdCode();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(aMapLocation.getTime());
                    df.format(date);//定位时间
                    // Stopping here means a location picked later by the user is not overwritten
                    // by another automatic fix.
                    mlocationClient.stopLocation();
                } else {
                    //定位失败:
                    //errCode等于0代表定位成功，其他的为定位失败
                    LogUtil.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The picker receives the current coordinates, which are still 0 if no fix has arrived
            // yet.
            case R.id.tv_location:
                Intent i_latlng = new Intent(WantReportMainActivity.this, LocationSelectActivity.class);
                Bundle b = new Bundle();
                b.putDouble("latitude", latitude);
                b.putDouble("longitude", longitude);
                i_latlng.putExtras(b);
                startActivityForResult(i_latlng, REQUEST_LOCATION);
                break;
            case R.id.mode_byback:
                // The keyboard is hidden before finish so it does not stay over the previous
                // screen.
                hintKeyBoard();
                finish();
                break;
            case R.id.tv_send:
                // The trimmed values go into fields because submitReport reads them later,
                // possibly after asynchronous uploads have finished.
                name = nameEdit.getText().toString().trim();
                phone = phoneEdit.getText().toString().trim();
                content = contentEdit.getText().toString().trim();
                // Checks run in order: name and phone present, then text or at least one
                // attachment, then phone format; for example, a filled name, the phone "12345" and
                // some text pass the first two and fail the format check.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
                    ToastUtil.makeText(this, R.string.name_or_phone_cannot_empty).show();
                    return;
                } else if (TextUtils.isEmpty(content) && mediaPaths.size() == 0) {
                    ToastUtil.makeText(this, R.string.content_cannot_empty).show();
                    return;
                } else if (!isChinaPhoneLegal(phone)) {
                    ToastUtil.makeText(this, R.string.input_correct_phone).show();
                    return;
                }
                loadingDialog = new CommentDialog.Builder(this).createLoadingDialog(this);
                loadingDialog.show();
                // Upload bookkeeping is reset on each send so a retry after a failed upload starts
                // from an empty list and a zero count.
                interactions.clear();
                uploadedCount = 0;
                uploadFailed = false;
                // Only text with no attachments skips the token step; any attachment, with or
                // without text, goes through requestQiniuToken first.
                if (!TextUtils.isEmpty(content) && mediaPaths.size() == 0) {
                    //提交
                    submitReport();

                } else {
                    //上传
                    requestQiniuToken();
                }
                break;
        }

    }

    /**
     * 提交报料
     */
    private void submitReport() {
        // The session id is passed as a query parameter on the report URL.
        String reportUrl = "https://api.example/api/Report/ReportPublish?Token=" + UserManager.getInstance().getSessionId()
                + "&AuthorizationCode=YOUR_AUTHORIZATION_CODE";
        // s is only printed; the same serialization is done again for the "files" key below.
        String s = changeJson(interactions);
        System.out.println(s);
        JSONObject object = new JSONObject();
        try {
            object.put("name", name);
            object.put("tel", phone);
            object.put("content", content);
            object.put("lng", longitude);
            object.put("lat", latitude);
            object.put("address", address);
            // The Gson output is stored as a string value, so "files" holds a JSON array encoded
            // as text, for example "[]" when nothing was uploaded.
            object.put("files", changeJson(interactions));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s1 = object.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                s1);
        // The request runs on the io scheduler and the callback on the main thread, so the dialog
        // and toast calls below are on the UI thread.
        RequestManager.getInstance(WantReportMainActivity.this).getApiService().postWantInteractionAlt(reportUrl, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<WantInteractionBean>(WantReportMainActivity.this, new ResultCallback<WantInteractionBean>() {
                    @Override
                    public void onSuccess(WantInteractionBean bean) {
                        if (bean != null) {
                            loadingDialog.dismiss();
                            // Code 0 means accepted: the server message is shown, RESULT_OK is set
                            // and the activity closes; any other code shows the message and keeps
                            // the form for another try.
                            if (bean.getCode() == 0) {
                                ToastUtil.makeText(WantReportMainActivity.this, bean.getMessage()).show();
                                // This Intent only carries the result to setResult and is not
                                // started.
                                Intent intent = new Intent(WantReportMainActivity.this, InteractionTabFragment.class);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                ToastUtil.makeText(WantReportMainActivity.this, bean.getMessage()).show();
                            }
                        } else {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
                        // A failed request only dismisses the dialog; the form and the attachments
                        // stay as they were.
                        loadingDialog.dismiss();
                    }
                }));
    }

    /**
     * Serializes the whole list with a new Gson each call; an empty list yields "[]".
     */
    public String changeJson(List<WantInteractionParam.Interaction> list) {
        Gson gson = new Gson();
        return gson.toJson(list);
    }

    /**
     * 得到七牛token
     */
    private void requestQiniuToken() {
        // params is sent empty; everything the request needs is in the query string.
        HashMap<String, Object> params = new HashMap<>();
        // The same literal group id is also embedded in each upload key below.
        int newsPaperGroupId = Integer.parseInt("8908");
        String url = "https://cms.example//api/Article/GetQiniuInfo?NewsPaperGroupId=" + newsPaperGroupId
                + "&Token=" + UserManager.getInstance().getSessionId() + "";
        RequestManager.getInstance(WantReportMainActivity.this).getApiService().getQiniuToken(url, params)
                .subscribeOn(Schedulers.io())    //在子线程获取数据
                .observeOn(AndroidSchedulers.mainThread())   //回到主线程去处理请求数据
                .subscribe(new RequestObserver<GetQiniuTokenResult>(WantReportMainActivity.this, new ResultCallback<GetQiniuTokenResult>() {
                    @Override
                    public void onSuccess(GetQiniuTokenResult result) {
                        if (result != null) {
                            // A result flagged false or a null result ends the send with the
                            // dialog dismissed; only a success goes on to upload.
                            if (result.isResult()) {
                                String token = result.getToken();
                                qiniuDomain = result.getDomain();
                                // A video is uploaded alone under one key ending in ".mp4"; its
                                // file entry is added in uploadHandler once the upload completes.
                                if (isVideo) {
                                    uploadFileName = UserManager.getInstance().getTel() + "." + "8908" + "." + buildFileName() + ".mp4";
                                    //上传视频
                                    File f = new File(videoPath);
                                    upLoadFileToQiniu(f, uploadFileName, token);
                                } else {
                                    System.out.println(uploadedCount);
                                    //图片和音频都走这个步骤
                                    //对文件进行逐一上传
                                    if (uploadedCount >= mediaPaths.size()) {
                                        submitReport();
                                    } else {
                                        for (int i = 0; i < mediaPaths.size(); i++) {
                                            // Every non-video key gets the loop index and a .jpg
                                            // extension, for example "<tel>.8908.<stamp>0.jpg".
                                            // The index is what keeps keys from one batch apart,
                                            // because the stamp only changes once a second.
                                            uploadFileName = UserManager.getInstance().getTel() + "." + "8908" + "." + buildFileName() + String.valueOf(i) + ".jpg";
                                            //上传图片
                                            WantInteractionParam.Interaction interaction = new WantInteractionParam.Interaction();
                                            // File type 1 marks an image entry; the video entry in
                                            // uploadHandler uses 2.
                                            interaction.setFileType(1);
                                            // The entry is added before its upload finishes, so
                                            // the list matches the keys started, not the uploads
                                            // that succeeded.
                                            interaction.setUrl(qiniuDomain + uploadFileName);
                                            interactions.add(interaction);
                                            final File f = new File(mediaPaths.get(i));
                                            // Each upload starts asynchronously and the loop does
                                            // not wait; every completion arrives at the shared
                                            // uploadHandler.
                                            upLoadFileToQiniu(f, uploadFileName, token);
                                        }
                                    }
                                }
                            } else {
                                loadingDialog.dismiss();
                                ToastUtil.makeText(WantReportMainActivity.this, result.getMessage()).show();
                            }
                        } else {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
                        loadingDialog.dismiss();
                    }
                }));
    }

    /**
     * The pattern gives 16 digits: date and time down to the second, then the two-digit month
     * again, with no sub-second part.
     */
    private String buildFileName() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssMM");
        long millis = System.currentTimeMillis();
        Date date = new Date(millis);
        String name = format.format(date);
        return name;
    }

    /**
     * Shared key field overwritten on every loop pass; at completion only the video branch reads
     * it back, to build the video's URL.
     */
    private String uploadFileName = "";

    /**
     * Builds a new UploadManager per file with an AutoZone configuration passed through
     * RequestManager.qiniuConfig, and reports completion to the shared uploadHandler.
     */
    public void upLoadFileToQiniu(final File f, final String name, String token) {
        AutoZone autoZone = new AutoZone();
        com.qiniu.android.storage.Configuration config = RequestManager.qiniuConfig(new com.qiniu.android.storage.Configuration.Builder().zone(autoZone));
        UploadManager uploadManager = new UploadManager(config);
        // UploadOptions here means no extra params, no MIME type, no CRC check, a progress handler
        // that only logs, and no cancellation signal.
        uploadManager.put(f, name, token, uploadHandler,
                new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            public void progress(String key, double percent) {
                                LogUtil.i("qiniu", key + ": " + percent);
                            }
                        }, null));
    }

    /**
     * Reset in onClick before each send; compared against mediaPaths.size() to decide when all
     * image uploads are done.
     */
    private int uploadedCount=0;
    private boolean uploadFailed = false;
    /**
     * Failures are counted too, so uploadedCount tracks finished uploads, not successful ones. A
     * failed image does not stop the uploads already started. It dismisses the loading dialog,
     * shows the error and keeps the report from being submitted.
     */
    UpCompletionHandler uploadHandler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo rinfo, JSONObject response) {
            LogUtil.i("qiniu", key + ",\r\n " + rinfo + ",\r\n " + response);
            // Counting happens before the branch so that successes and failures both move the
            // total toward mediaPaths.size().
            if (rinfo.isOK()) {
                //一次上传成功
                uploadedCount++;
                // A video is the only attachment, so its single success adds the type-2 entry and
                // submits at once.
                if (isVideo) {
                    //上传视频
                    WantInteractionParam.Interaction interaction = new WantInteractionParam.Interaction();
                    interaction.setFileType(2);
                    interaction.setUrl(qiniuDomain + uploadFileName);
                    interactions.add(interaction);
                    submitReport();
                } else if (hasMedia) {
                    //上传了图片或音频
                    if (uploadedCount >= mediaPaths.size() && !uploadFailed) {
                        //已经上传完毕
                        submitReport();
                    }
                }
            } else {
                uploadedCount++;
                // The flag blocks the submit check above for uploads still in flight from this
                // batch.
                uploadFailed = true;
                loadingDialog.dismiss();
                String errorInfo = rinfo.error;
                System.out.println(errorInfo);
                ToastUtil.makeText(WantReportMainActivity.this, rinfo.error).show();
            }
        }
    };


    /**
     * The first two callbacks only log; the length limit is enforced after each edit.
     */
    TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogUtil.i("onTextChanged", s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            LogUtil.i("beforeTextChanged", s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            LogUtil.i("afterTextChanged", s.toString());
            // Pasting 2005 characters deletes positions 2000 to 2005 and leaves 2000; that delete
            // calls afterTextChanged again with length 2000, which does nothing further.
            if (s.length() > MAX_TEXT_LENGTH) {
                s.delete(2000, s.length());
                ToastUtil.makeText(WantReportMainActivity.this, R.string.content_in_five_hundred).show();
            }
        }
    };


    /**
     * Each request code is checked independently, and every branch also requires the expected
     * result code.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        //拍照
        if (requestTakePhoto == requestCode && RESULT_OK == resultCode) {
            // The photo is re-encoded into a UUID-named copy, and only that copy is attached; the
            // original is still announced to the media scanner.
            String fileName = UUID.randomUUID().toString();
            File newFile = new File(ApiConfig.cachedNodeId, fileName + IMAGE_FILE_NAME);
            // If the copy fails, nothing is attached and hasMedia is left unchanged.
            if (copy2File(new File(imageFile.getPath()), newFile)) {
                mediaPaths.add(newFile.getPath());
                adapter.notifyDataSetChanged();
                hasMedia = true;
            }
            Uri localUri = Uri.fromFile(imageFile);
            Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
            sendBroadcast(localIntent);
            //选择照片
        }
        if (requestPickImage == requestCode && RESULT_OK == resultCode) {
            // Each non-empty path from Matisse is appended, and hasMedia is set once at least one
            // was added.
            List<String> pathList = Matisse.obtainPathResult(data);
            for (String file : pathList) {
                if (!TextUtils.isEmpty(file)) {
                    mediaPaths.add(file);
                    adapter.notifyDataSetChanged();
                    hasMedia = true;
                }
            }
        }
        //添加视频
        if (requestPickVideo == requestCode && RESULT_OK == resultCode) {
            // A file Uri gives the path directly; a content Uri is queried for its "_data" path
            // and "_size" byte count, and either column may be missing.
            Uri uri = data.getData();
            String fileName = UUID.randomUUID().toString();
            String filePath = null, videoSize = "";
            int size = 0;
            if ("file".equals(uri.getScheme())) {
                filePath = uri.getPath();
            } else if ("content".equals(uri.getScheme())) {
                Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int dataIndex = cursor.getColumnIndex("_data");
                    int sizeIndex = cursor.getColumnIndex("_size");
                    if (dataIndex >= 0) {
                        filePath = cursor.getString(dataIndex);
                    }
                    if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) {
                        videoSize = cursor.getString(sizeIndex);
                    }
                    if (!TextUtils.isEmpty(videoSize)) {
                        // Bytes are turned into whole megabytes plus one; for example 5,000,000
                        // bytes gives 4 after the two divisions and 5 in the end.
                        size = Integer.parseInt(videoSize) / 1024 / 1024 + 1;
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
            // An unknown size leaves size at 0 and is accepted; a file whose path could not be
            // resolved is dropped without a message.
            if (size <= 300) {

                if (filePath != null) {
                    videoPath = filePath;
                    // Only isVideo is set here; hasMedia stays false, which is why the adapter
                    // shows one cell and the upload handler takes the video branch.
                    isVideo = true;
                    mediaPaths.add(videoPath);
                    adapter.notifyDataSetChanged();

                }
            } else {

                ToastUtil.makeText(this, R.string.please_upload_video_file).show();
            }
        }

        // Result from the image viewer started with request code 5; the returned position defaults
        // to 0, and emptying the list resets all media flags.
        if (requestCode == 5 && resultCode == ImageViewPagerActivity.RESULT_DELETE) {
            int mPosition = data.getIntExtra("mPosition", 0);
            mediaPaths.remove(mPosition);
            adapter.notifyDataSetChanged();
            if (mediaPaths.size() == 0) {
                hasMedia = false;
                isVideo = false;
                isAudio = false;
            }
        }
        // The picker signals success by returning REQUEST_LOCATION as its result code; its
        // coordinates and address replace the current ones.
        if (requestCode == REQUEST_LOCATION && resultCode == REQUEST_LOCATION) {
            latitude = data.getDoubleExtra("latitude", 0);
            longitude = data.getDoubleExtra("longitude", 0);
            address = data.getStringExtra("address");
            locationText.setText(address);
        }
    }

    /**
     * Titles the dialog by media type; "delete" clears all attachments and flags, and "see" opens
     * the video in an external viewer or plays audio from videoPath.
     */
    public void showDialog() {
        String title = "";
        if (isAudio) {
            title = getString(R.string.audio_operation);
        } else if (isVideo) {
            title = getString(R.string.video_operation);
        }
        new CommentDialog.Builder(WantReportMainActivity.this).setTitle(title).setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mediaPaths.clear();
                adapter.notifyDataSetChanged();
                isVideo = false;
                hasMedia = false;
                isAudio = false;
                videoPath = null;
            }
        }).setPositiveButton(R.string.see, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isVideo) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setDataAndType(Uri.parse(videoPath), "video/*");
                    startActivity(i);
                    dialog.dismiss();
                } else if (isAudio) {
                    if (videoPath != null && !"".equals(videoPath)) {
                        audioPlayer.play(videoPath);
                    }
                    dialog.dismiss();
                }
            }
        }).create(WantReportMainActivity.this).show();
    }

    /**
     * The three actions are handled by index in the order they are added: 0 camera, 1 gallery, 2
     * video.
     */
    private void showMediaChooser() {
        // 动作表单
        final ArrayList<String> items = new ArrayList<>();
        items.add(getString(R.string.take_photo));
        items.add(getString(R.string.new_upload_pictures));
        items.add(getString(R.string.upload_video));

        new CommentDialog.Builder(WantReportMainActivity.this).setActionListener(new CommentDialog.ActionDialogListener() {
            @Override
            public void onItemClick(int i, String text) {
                if (i == 0) {
                    // The camera opens only after the photo permissions are granted.
                    PermissionUtil.request(WantReportMainActivity.this, 0, new PermissionUtil.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            takePhoto();
                        }
                    }, PermissionUtil.PHOTO_PERMISSIONS);
                }
                if (i == 1) {
                    // The current count is passed so the gallery can allow only 9 minus the
                    // attached images.
                    pickImages(mediaPaths.size());
                }
                if (i == 2) {
                    // A video is refused while any image is attached, so the two kinds never share
                    // one report.
                    if (hasMedia) {
                        ToastUtil.makeText(WantReportMainActivity.this, R.string.cannot_upload_pic_and_video_together).show();
                    } else {
                        String model = Build.MODEL;
                        LogUtil.i("release", model);
                        Intent intent = new Intent();
                        // For the one model string matched here, a typed GET_CONTENT chooser is
                        // used; other devices pick from the external video store.
                        if (model.equals("M57AC")) {
                            intent.setType("video/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                        } else {
                            intent.setAction(Intent.ACTION_PICK);
                            intent.setData(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                        }
                        startActivityForResult(intent, requestPickVideo);
                    }
                }
            }
        }).createActionSheet(this, items).show();
    }


    /**
     * 拍照
     */
    private void takePhoto() {
        // Before Android 7.0 the target file's Uri goes straight into the capture intent; from 7.0
        // on, a file Uri shared with another app is refused for apps targeting that level, so
        // SystemUtils handles the capture.
        if (photoCount < 10) {
            // The timestamp prefix gives each capture its own target file in the cache directory.
            imageFile = new File(ApiConfig.cachedNodeId, System.currentTimeMillis() + IMAGE_FILE_NAME);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                //7.0 以上版本
                SystemUtils.takePhoto(this, imageFile.getAbsolutePath(), requestTakePhoto);
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                imageUri = Uri.fromFile(imageFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, requestTakePhoto);
            }
        } else {
            ToastUtil.makeText(this, R.string.max_nine_photo_numbers).show();
        }
    }

    /**
     * Writes the compressed JPEG bytes of inFile into outFile, creating parent directories first;
     * it returns false if inFile is missing or anything throws, and the stream is always closed.
     */
    public boolean copy2File(File inFile, File outFile) {
        BufferedOutputStream os = null;
        try {
            if (!inFile.exists()) {
                return false;
            }
            outFile.getParentFile().mkdirs();
            outFile.createNewFile();
            os = new BufferedOutputStream(new FileOutputStream(outFile));
            byte[] data = compressImage(inFile);
            if (data != null) {
                os.write(data);
            }
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Size is taken in whole kilobytes; above 150 KB, each side is divided by the square root of
     * size/150, so pixel count falls by that ratio. For example, 600 KB gives d = 4, and 4000x3000
     * becomes 2000x1500 before JPEG quality 70.
     */
    private byte[] compressImage(File f_in) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap _Bitmap = decodeBitmap(f_in.getPath(), null);


        // The division is done on longs before widening, so 1535 bytes counts as 1 KB.
        double temp = f_in.length() / 1024L;
        Double NEED_LEN_SIZE = 150.0;
        if (temp > NEED_LEN_SIZE) {
            double d = temp / NEED_LEN_SIZE;
            try {
                double serverWidth = _Bitmap.getWidth() / Math.sqrt(d);
                double serverHeight = _Bitmap.getHeight() / Math.sqrt(d);
                //压缩图片
                Bitmap b = BitmapUtil.scaleBitmap(_Bitmap, serverWidth, serverHeight);
                if (_Bitmap != null) {
                    _Bitmap.recycle();
                    _Bitmap = null;
                }
                b.compress(Bitmap.CompressFormat.JPEG, 70, baos);
                if (b != null) {
                    b.recycle();
                }
                return baos.toByteArray();
            } catch (OutOfMemoryError error) {
                // 内存不足时改为直接压缩原图
            }
        }
        _Bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        if (_Bitmap != null) {
            _Bitmap.recycle();
        }
        return baos.toByteArray();
    }

    /**
     * 对原生的位图进行解码，内存不足时加大采样率重试一次
     */
    private Bitmap decodeBitmap(String imageFile, BitmapFactory.Options opts) {
        if (opts == null) {
            if (imageFile == null) {
                return null;
            }
            File tmpFile = new File(imageFile);
            if (tmpFile != null && tmpFile.exists()) {
                opts = new BitmapFactory.Options();
                opts.inSampleSize = 1;
            } else {
                return null;
            }
        }
        Bitmap bitmap = null;
        FileInputStream is = null;
        for (int i = 0; i < 2; ++i) {
            try {
                is = new FileInputStream(imageFile);
                bitmap = BitmapFactory.decodeStream(is, null, opts);
                try {
                    is.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                return bitmap;
            } catch (FileNotFoundException e) {
                // A missing file returns the bitmap as it stands, which is still null on the first
                // pass.
                return bitmap;
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
                opts.inSampleSize *= 2;
                try {
                    is.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Accepts exactly 11 digits: a listed three-digit prefix and eight more digits; for example, a
     * number starting 150 passes, while one starting 154 fails because after 15 only 0-3 and 5-9
     * are allowed.
     */
    public static boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
        // 大陆手机号：号段 + 8位数字
        String regExp = "^((13[0-9])|(15[0-35-9])|(166)|(17[0-8])|(18[0-9])|(19[8-9])|(147)|(145))\\d{8}$";
        Pattern pattern = Pattern.compile(regExp);
        return pattern.matcher(str).matches();
    }

    /**
     * Any exception from release is logged and swallowed, so the finally block that calls this
     * cannot throw.
     */
    private static void releaseRetriever(MediaMetadataRetriever media) {
        try {
            media.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义适配器
     */
    private class MediaAdapter extends BaseAdapter {

        private Context context;

        public MediaAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            if (isVideo) {
                return 1;
            }
            if (isAudio) {
                return 1;
            }
            if (mediaPaths.size() >= 9) {
                return 9;
            }
            return mediaPaths.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return mediaPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder = new ViewHolder();
            final View view = LayoutInflater.from(WantReportMainActivity.this).inflate(R.layout.yanbianitem_add_img, null);
            holder.addView = (ImageView) view.findViewById(R.id.imgadd);
            holder.picView = (ImageView) view.findViewById(R.id.iv_pic);
            holder.closeLayout = (RelativeLayout) view.findViewById(R.id.iv_close);
            holder.playView = (ImageView) view.findViewById(R.id.imgplay);
            holder.audioTimeView = (TextView) view.findViewById(R.id.tv_audiotime);
            DisplayMetrics dm = new DisplayMetrics();

            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

            view.setLayoutParams(new AbsListView.LayoutParams((screenWidth - DensityUtil.dp2px(context, 70f)) / 3, (screenWidth - DensityUtil.dp2px(context, 70f)) / 3));

            // The add cell is the one at index size, present only while fewer than nine items are
            // attached.
            if (mediaPaths.size() < 9 && position == mediaPaths.size()) {
                if (mediaPaths.size() == 0) {
                    holder.playView.setVisibility(View.INVISIBLE);
                }
                holder.closeLayout.setVisibility(View.INVISIBLE);
                holder.picView.setVisibility(View.INVISIBLE);
                holder.addView.setVisibility(View.VISIBLE);
                holder.audioTimeView.setVisibility(View.GONE);



                // The add button checks the current flags at click time: a video or audio blocks
                // more attachments, and otherwise the chooser opens while under nine items.
                holder.addView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isVideo) {
                            ToastUtil.makeText(WantReportMainActivity.this, R.string.just_upload_one_video).show();
                        } else if (isAudio) {
                            ToastUtil.makeText(WantReportMainActivity.this, R.string.just_upload_one_audio).show();
                        } else if (mediaPaths.size() < 9) {
                            showMediaChooser();
                        } else {
                            ToastUtil.makeText(WantReportMainActivity.this, R.string.most_upload_nine_pictures).show();
                        }
                    }
                });
            } else {
                holder.addView.setVisibility(View.INVISIBLE);
                holder.closeLayout.setVisibility(View.VISIBLE);
                holder.picView.setVisibility(View.VISIBLE);

                // Removes the item bound to this cell's position; once the list is empty, all
                // media flags are cleared so any kind can be added again.
                holder.closeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mediaPaths.remove(position);
                        adapter.notifyDataSetChanged();
                        if (isAudio) {
                            if (audioPlayer != null) {
                                audioPlayer.stop();
                            }
                        }
                        if (mediaPaths.size() == 0) {
                            hasMedia = false;
                            isVideo = false;
                            isAudio = false;
                        }


                    }
                });
                // The thumbnail is a frame taken with MediaMetadataRetriever; if the file cannot
                // be read, the video is removed, its flags and path are cleared, and the grid
                // redraws.
                if (isVideo) {
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    try {
                        media.setDataSource(mediaPaths.get(position));// 本地视频的路径
                        Bitmap bitmap = media.getFrameAtTime();
                        holder.picView.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        mediaPaths.remove(position);
                        isVideo = false;
                        videoPath = null;
                        adapter.notifyDataSetChanged();
                        ToastUtil.makeText(WantReportMainActivity.this, R.string.choose_video_file).show();
                    } finally {
                        releaseRetriever(media);
                    }
                    holder.playView.setVisibility(View.VISIBLE);
                    holder.playView.setImageResource(R.mipmap.videoplay);
                    holder.playView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog();
                        }
                    });
                } else if (isAudio) {
                    holder.picView.setVisibility(View.GONE);
                    holder.playView.setVisibility(View.VISIBLE);
                    holder.playView.setImageResource(R.mipmap.audioplay);
                    holder.audioTimeView.setVisibility(View.VISIBLE);
                    // The displayed length is read from RecordVoiceButton's static recordTime, not
                    // from the file at this position.
                    String timeStr = MiscUtils.formatDuration(RecordVoiceButton.recordTime);

                    holder.audioTimeView.setText(timeStr);
                    holder.playView.setColorFilter(Color.parseColor(themeColor));
                    holder.playView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog();
                        }
                    });
                } else {

                    ImageLoader.loadImage("file://" + mediaPaths.get(position), holder.picView, R.mipmap.default_image, 2, true);
                }
            }
            // Opens the viewer with request code 5 only when hasMedia is set; a video leaves
            // hasMedia false, so tapping its thumbnail does nothing here.
            holder.picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasMedia) {
                        Intent intent = new Intent(WantReportMainActivity.this, ImageViewPagerActivity.class);
                        intent.putExtra("imgPath", mediaPaths.get(position));
                        intent.putExtra("mPosition", position);
                        startActivityForResult(intent, 5);
                    }

                }
            });
            return view;
        }

    }

    /**
     * A holder is built anew for each cell and not stored on the view; it only groups the cell's
     * child views.
     */
    static class ViewHolder {

        ImageView addView;
        ImageView picView;
        RelativeLayout closeLayout;
        ImageView playView;
        TextView audioTimeView;

    }

    /**
     * The location client is stopped and destroyed here so it does not keep running after the
     * screen closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        hintKeyBoard();
    }

    /**
     * Hides the soft keyboard only when a view has focus and that view has a window token.
     */
    @Override
    public void hintKeyBoard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (manager.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * req is the number already attached; for example, with three attached, up to six more can be
     * chosen, each at least 320x320 and at most 5 MB, and the paths return in onActivityResult
     * under requestPickImage.
     */
    private void pickImages(int req) {
        Matisse.from(this)
                .choose(MimeType.ofImage(), true)
                .countable(true)
                .capture(false)
                .captureStrategy(new CaptureStrategy(true, "com.dalteria.android.provider"))
                .maxSelectable(9 - req) // Maximum selectable
                .addFilter(new ImageSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.dp_100))
                .restrictOrientation(1)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageEngine())
                .setOnSelectedListener(new OnSelectedListener() {
                    @Override
                    public void onSelected(@NonNull List<Uri> uriList, @NonNull List<String> pathList) {
                        LogUtil.e("onSelected", "onSelected: pathList=" + pathList);
                    }
                })
                .showSingleMediaType(true)
                .maxOriginalSize(10 - req)
                .setOnCheckedListener(new OnCheckedListener() {
                    @Override
                    public void onCheck(boolean isChecked) {
                        LogUtil.e("isChecked", "onCheck: isChecked=" + isChecked);
                    }
                })
                .spanCount(4)
                .originalEnable(true)
                .showSingleMediaType(false)
                .forResult(requestPickImage);
    }

    /**
     * Called in onCreate before initViews, so anything set here is seen when the form is filled.
     */
    private void init() {

    }

    /**
     * Unlike the title bar's back button, this does not hide the keyboard first; onDestroy does
     * that later.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
