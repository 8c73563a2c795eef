/*
 * Collects a news tip made of a title, author name, phone, body text and either up to nine photos
 * or one video, and posts it as a multipart form. Camera and picker photos are recompressed into
 * JPEG copies under ApiConfig.cachedNodeId, and their paths go into mediaPaths, which
 * MediaGridAdapter draws with a trailing add cell. On submit the fields are validated first. With
 * a video selected, an upload token is fetched, the video is pushed to Qiniu storage, and the form
 * goes out with the storage key only after an HTTP 200. Otherwise the form goes out at once with
 * the photo files as parts. A successful reply is stored in the local database, name and phone are
 * kept in preferences, and the screen closes.
 */
package com.dalteria.android.activity.interaction;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalteria.android.ApiConfig;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.activity.mine.ImageViewPagerActivity;
import com.dalteria.android.bean.dao.DisposeNewsDao;
import com.dalteria.android.bean.dao.NewsPhotoDao;
import com.dalteria.android.bean.interaction.WantInteractionParam;
import com.dalteria.android.bean.mine.ApplyResult;
import com.dalteria.android.bean.mine.GetQiniuTokenResult;
import com.dalteria.android.bean.news.DisposeNewsContent;
import com.dalteria.android.data.NewsPhoto;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.RequestParamUtil;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.AudioPlayer;
import com.dalteria.android.util.BitmapUtil;
import com.dalteria.android.util.DensityUtil;
import com.dalteria.android.util.ImageLoader;
import com.dalteria.android.util.ImageSizeFilter;
import com.dalteria.android.util.LogUtil;
import com.dalteria.android.util.ImageEngine;
import com.dalteria.android.util.MiscUtils;
import com.dalteria.android.util.PermissionUtil;
import com.dalteria.android.util.SystemUtils;
import com.dalteria.android.weiget.GridViewForScrollView;
import com.dalteria.android.weiget.RecordVoiceButton;
import com.dalteria.android.weiget.ToastUtil;
import com.dalteria.android.weiget.dialog.CommentDialog;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class WantTopNewsActivity extends BaseActivity implements View.OnClickListener {

    private EditText titleEdit, nameEdit, phoneEdit, contentEdit;
    private TextView sendView;
    private ScrollView scrollView;
    private Dialog progressDialog;
    private String title, authorName, phone, content, newsId;
    private GridViewForScrollView gridView;
    private MediaGridAdapter adapter;
    private File photoFile;
    private AudioPlayer audioPlayer;
    /**
     * These flags decide how the grid is laid out. When videoSelected is set, getCount shows a
     * single cell and getView draws a video thumbnail instead of a photo. audioSelected does the
     * same with an audio badge.
     */
    private boolean videoSelected = false, audioSelected = false;
    /**
     * Set only after a photo copy succeeds. It blocks picking a video and enables the full-screen
     * preview when a cell image is tapped. Selecting a video does not set it.
     */
    private boolean hasMedia = false;
    /**
     * Grid positions map one to one onto this list. It holds the compressed photo copies, or the
     * single video path in video mode. Removing an entry shifts every later position down by one.
     */
    private ArrayList<String> mediaPaths = new ArrayList<>();
    private String videoPath = null;
    /**
     * Request codes that onActivityResult uses to tell the camera, image picker and video picker
     * results apart. The preview screen uses the literal 5.
     */
    private final int REQUEST_IMAGE_PICK = 123;
    private final int REQUEST_CAMERA = 321;
    private final int REQUEST_VIDEO_PICK = 456;
    /**
     * Compared against 10 in takePhoto before a new capture is allowed, and reset to 0 after a
     * successful submit.
     */
    private int photoCount = 0;
    private int sentCount = 0;
    /**
     * Pre-fill values applied in initViews. Only a non-empty default overwrites a field, so an
     * empty default leaves the user's stored phone in place.
     */
    private String defaultName = "", defaultPhone = "", defaultContent = "", defaultTitle = "";
    private static final String IMAGE_FILE_SUFFIX = "Image.jpg";//图片后缀名
    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_VIDEO = 1;
    private static final int DEFAULT_FLAG = 2;
    private TextView uploadPercentView;
    /**
     * Hard cap on the body text. contentWatcher enforces it by cutting extra characters rather
     * than by blocking input.
     */
    private static final int MAX_CONTENT_LENGTH = 2000;
    private List<WantInteractionParam.Interaction> interactions = new ArrayList<>();
    /**
     * Filled in fetchTokenAndUpload just before the upload starts. GetInteractiveContentTask later
     * sends it as the QiniuFileKey form part, so both must see the same value.
     */
    private String qiniuFileKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera app can cause this activity to be recreated. Restoring the target file path
        // here lets the REQUEST_CAMERA branch of onActivityResult still find the captured photo.
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }
        setContentView(R.layout.activity_want_top_news);
        initData();
        initViews();
        initListeners();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera target path across recreation. It pairs with the restore in
        // onCreate.
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getPath());
        }
    }

    private void initViews() {
        findViewById(R.id.mode_byback).setOnClickListener(this);
        scrollView = ((ScrollView) findViewById(R.id.scrollView));
        nameEdit = ((EditText) findViewById(R.id.et_name));
        titleEdit = ((EditText) findViewById(R.id.et_title));
        phoneEdit = ((EditText) findViewById(R.id.et_phone));
        contentEdit = ((EditText) findViewById(R.id.et_content));
        initStatueBarColor(R.id.title_bg, "#ffffff", true, 0.2f);
        sendView = ((TextView) findViewById(R.id.tv_send));
        sendView.setOnClickListener(this);
        gridView = ((GridViewForScrollView) findViewById(R.id.gridView));
        adapter = new MediaGridAdapter(this);
        gridView.setAdapter(adapter);
        // The signed-in user's phone is filled in first. A non-empty defaultPhone set a few lines
        // below takes its place.
        String phone = UserManager.getInstance().getTel();
        if (!TextUtils.isEmpty(phone))
            phoneEdit.setText(phone);
        // The watcher is attached before the defaults are applied. A defaultContent longer than
        // MAX_CONTENT_LENGTH is therefore cut to 2000 characters as soon as it is set.
        contentEdit.addTextChangedListener(contentWatcher);
        if (!TextUtils.isEmpty(defaultName))
            nameEdit.setText(defaultName);
        if (!TextUtils.isEmpty(defaultPhone))
            phoneEdit.setText(defaultPhone);
        if (!TextUtils.isEmpty(defaultContent))
            contentEdit.setText(defaultContent);
        if (!TextUtils.isEmpty(defaultTitle))
            titleEdit.setText(defaultTitle);
    }

    private void initListeners() {
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mode_byback:
                // The keyboard is hidden while the focused view still has a window token. After
                // finish the focus may be gone.
                hintKeyBoard();
                finish();
                break;
            case R.id.tv_send:
                submit();
                break;
        }
    }

    /***
     * 发送表单内容
     */
    private void submit() {
        // Trimmed values are checked in this order: title, then name and phone, then content, then
        // phone format. The first failure shows a toast and returns, so nothing is sent and no
        // dialog opens.
        title = titleEdit.getText().toString().trim();
        authorName = nameEdit.getText().toString().trim();
        phone = phoneEdit.getText().toString().trim();
        content = contentEdit.getText().toString().trim();

        if (TextUtils.isEmpty(title)) {
            ToastUtil.makeText(WantTopNewsActivity.this, R.string.title_cannot_empty).show();
            return;
        }

        if (TextUtils.isEmpty(authorName)
                || TextUtils.isEmpty(phone)) {
            ToastUtil.makeText(WantTopNewsActivity.this, R.string.name_or_phone_cannot_empty).show();
            return;
        }

        if (TextUtils.isEmpty(content)) {
            ToastUtil.makeText(WantTopNewsActivity.this, R.string.content_cannot_empty).show();
            return;
        }
        // The pattern needs exactly eleven digits. "13812345678" passes because "138" matches
        // 13[0-9] and eight digits follow, while "1381234567" fails with only seven.
        if (!isChinaPhoneLegal(phone)) {
            ToastUtil.makeText(WantTopNewsActivity.this, R.string.input_correct_phone).show();
            return;
        }
        try {
            // Both network and login are checked before the progress dialog is created. A user who
            // is not logged in is sent to LoginActivity, and the typed fields stay as they are.
            if (SystemUtils.isNetworkAvailable(this)) {
                if (UserManager.getInstance().getSessionId() != null && UserManager.getInstance().getSessionId().length() > 0) {
                    // A new progress dialog is built on each submit. uploadPercentView comes from
                    // its layout and is updated by the upload progress callback, so the dialog
                    // must exist before any upload starts.
                    progressDialog = new CommentDialog
                            .Builder(this).createProgressDialog(this);
                    uploadPercentView = ((TextView) progressDialog.findViewById(R.id.uploadPercent));
                    progressDialog.show();
                    // A video needs two steps: token then file upload. The form is sent from the
                    // completion handler only after the upload works. Photos skip straight to the
                    // form request.
                    if (videoSelected) {
                        fetchTokenAndUpload(new File(videoPath));
                    } else {
                        GetInteractiveContentTask();
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(WantTopNewsActivity.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                }
            } else {
                ToastUtil.makeText(this, R.string.err_network).show();
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
    }

    public void GetInteractiveContentTask() {
        // Re-reads the fields because this also runs from the upload completion callback, possibly
        // long after submit. The final copies are what the success callback stores.
        title = titleEdit.getText().toString().trim();
        authorName = nameEdit.getText().toString().trim();
        phone = phoneEdit.getText().toString().trim();
        content = contentEdit.getText().toString().trim();

        final String detailText = content;
        final String titleText = title;
        final String telText = phone;
        final String nameText = authorName;
        HashMap<String, Object> param = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        // A fresh UUID per send ties the NewsPhoto rows written below to the DisposeNewsContent
        // row written on success.
        newsId = UUID.randomUUID().toString();

        //保存所选媒体路径到本地数据库
        if (mediaPaths != null) {
            NewsPhotoDao newsPhotoDao = null;
            try {
                newsPhotoDao = new NewsPhotoDao(getHelper());
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
            for (int j = 0; j < mediaPaths.size(); j++) {
                if (mediaPaths.get(j)!= null) {
                    NewsPhoto newsPhoto = new NewsPhoto();
                    newsPhoto.setPhotoUid(newsId);
                    newsPhoto.setImageSrc(mediaPaths.get(j));
                    try {
                        newsPhotoDao.createOrUpdate(newsPhoto);
                    } catch (java.sql.SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The send time is fixed here, at second precision, and stored with the item on success,
        // not the time the reply arrives.
        String publishTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        List<MultipartBody.Part> parts = new ArrayList<MultipartBody.Part>();
        parts.add(RequestParamUtil.createFormPart("Nid", "8908"));
        parts.add(RequestParamUtil.createFormPart("UserName", nameText));
        parts.add(RequestParamUtil.createFormPart("Tel", telText));
        parts.add(RequestParamUtil.createFormPart("Subject", titleText));
        parts.add(RequestParamUtil.createFormPart("Detail", detailText));
        parts.add(RequestParamUtil.createFormPart("Address", ""));
        parts.add(RequestParamUtil.createFormPart("ZipCode", ""));
        parts.add(RequestParamUtil.createFormPart("Uid", String.valueOf(UserManager.getInstance().getUserId())));

        // A video sends only its storage key. Photos are added as octet-stream parts, each named
        // after its own file, but only when the cache folder exists and holds at least one file
        // and mediaPaths is non-empty. In any other case neither file parts nor a QiniuFileKey
        // part are added.
        if (videoSelected) {
            parts.add(RequestParamUtil.createFormPart("QiniuFileKey", qiniuFileKey));
        } else if (new File(ApiConfig.cachedNodeId).exists() && new File(ApiConfig.cachedNodeId).listFiles().length > 0
                && mediaPaths != null && mediaPaths.size() > 0) {
            for (int i = 0; i < mediaPaths.size(); i++) {
                File f = new File(mediaPaths.get(i));
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), f);
                MultipartBody.Part filePart = MultipartBody.Part.createFormData(f.getName(), f.getName(), requestBody);
                parts.add(filePart);
            }
            parts.add(RequestParamUtil.createFormPart("QiniuFileKey", ""));
        }

        // The request runs on the IO scheduler and its result comes back on the main thread, so
        // both callbacks can touch views and the dialog directly.
        RequestManager.getInstance(this).getApiService().uploadApplyParts("https://cms.example//api/Article/ApplyArticle", parts)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver(this, new ResultCallback<ApplyResult>() {
                    @Override
                    protected void onFailure(Throwable e, boolean networkError) throws Exception {
                        progressDialog.dismiss();
                        ToastUtil.makeText(WantTopNewsActivity.this, R.string.submit_failed).show();
                    }

                    @Override
                    public void onSuccess(ApplyResult result) {
                        // Only a non-null result with code 0 counts as success. Any other code
                        // shows the failure toast and leaves the form filled in for another try.
                        if (result != null && result.getCode() == 0) {
                            progressDialog.dismiss();
                            //写入本地数据库
                            try {
                                DisposeNewsDao newsDao = new DisposeNewsDao(getHelper());
                                DisposeNewsContent newsContent = new DisposeNewsContent();
                                newsContent.setContent(detailText);
                                newsContent.setTitle(titleText);
                                newsContent.setId(newsId);
                                newsContent.setPublishDateTime(publishTime);
                                newsDao.createOrUpdate(newsContent);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            // Name and phone are stored under mStringAuthor and mStringPhone
                            // before the fields are cleared. The values are read from the views,
                            // so the order matters.
                            SharedPreferences.Editor localEdit = settings.edit();
                            localEdit.putString("mStringAuthor", nameEdit.getText() + "");
                            localEdit.putString("mStringPhone", phoneEdit.getText() + "");
                            localEdit.commit();
                            nameEdit.setText("");
                            phoneEdit.setText("");
                            titleEdit.setText("");
                            contentEdit.setText("");
                            ToastUtil.makeText(WantTopNewsActivity.this, R.string.publish_success).show();
                            // sentCount is only ever raised here, as part of the log text.
                            LogUtil.i("topnew", result.getMessage() + sentCount++);
                            photoCount = 0;
                            mediaPaths.clear();
                            scrollView.smoothScrollTo(0, 0);
                            adapter.notifyDataSetChanged();
                            // finish is called before the flags are reset. The resets still run
                            // because finish only schedules the activity's teardown.
                            finish();
                            videoSelected = false;
                            hasMedia = false;
                        } else {
                            ToastUtil.makeText(WantTopNewsActivity.this, R.string.submit_failed).show();
                            progressDialog.dismiss();
                        }

                    }
                })
        );
    }

    /**
     * Turns the interaction list into a JSON array string with Gson.
     */
    public String changeJson(List<WantInteractionParam.Interaction> i) {
        return new Gson().toJson(i);
    }

    //获取七牛上传凭证
    private void fetchTokenAndUpload(final File data){
        HashMap<String, Object> param = new HashMap<>();
        // The token request carries the group id, parsed to an int, and the current session id as
        // query parameters.
        String url = "https://cms.example//api/Article/GetQiniuInfo?NewsPaperGroupId=" + Integer.parseInt("8908") + "&Token=" + UserManager.getInstance().getSessionId();
        RequestManager.getInstance(this).getApiService().getQiniuToken(url, param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver(this, new ResultCallback<GetQiniuTokenResult>() {
                    @Override
                    protected void onFailure(Throwable e, boolean networkError) throws Exception {
                        progressDialog.dismiss();
                        ToastUtil.makeText(WantTopNewsActivity.this, R.string.submit_failed).show();
                    }

                    @Override
                    public void onSuccess(GetQiniuTokenResult result) {
                        if (result != null){
                            if (result.isResult()) {
                                String uploadToken = result.getToken();
                                // The storage key is the user's phone, the group id, a 17-digit
                                // millisecond timestamp and ".mp4", joined by dots. It is stored
                                // in the field so the later form request sends the same key.
                                qiniuFileKey = UserManager.getInstance().getTel() + ".8908." + currentTimestamp() + ".mp4";
                                upLoadFileToQiniu(data, qiniuFileKey, uploadToken);
                            } else {
                                progressDialog.dismiss();
                                ToastUtil.makeText(WantTopNewsActivity.this, result.getMessage()).show();
                            }
                        }
                    }
        }));
    }

    //上传到七牛
    public void upLoadFileToQiniu(File file, String key, String token){
        // A new UploadManager is built for each upload from the shared configuration that
        // RequestManager.qiniuConfig fills in.
        UploadManager uploadManager = new UploadManager(RequestManager.qiniuConfig(new com.qiniu.android.storage.Configuration.Builder()));
        // The progress handler gets a fraction from 0 to 1. For example, 0.456 times 100 casts to
        // 45 and shows "45%".
        uploadManager.put(file, key, token, uploadHandler, new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                LogUtil.d("qiniu", key + ": " + percent);
                uploadPercentView.setText((int)(percent * 100) +"%");
            }
        }, null));
    }

    /**
     * Runs when the Qiniu upload finishes. Only status 200 goes on to send the form with
     * qiniuFileKey. Any other status closes the dialog and shows the SDK's error text.
     */
    UpCompletionHandler uploadHandler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo respInfo, JSONObject jsonData) {
            LogUtil.d("qiniu", key + ",\r\n " + respInfo + ",\r\n " + jsonData);
            if (respInfo.statusCode == 200) {
                GetInteractiveContentTask();
            } else {
                progressDialog.dismiss();
                ToastUtil.makeText(WantTopNewsActivity.this, respInfo.error).show();
            }
        }
    };

    /**
     * Formats the current time down to milliseconds as 17 digits with no separators, keeping keys
     * from the same phone distinct between uploads.
     */
    private String currentTimestamp(){
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return formatter.format(date);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The captured photo is recompressed into a new UUID-named file in the cache folder, and
        // only that copy's path is listed. If copying fails, nothing is added, but the media
        // scanner is still told about the original capture so the gallery can show it.
        if (REQUEST_CAMERA == requestCode && RESULT_OK == resultCode) {
            String id = UUID.randomUUID().toString();
            File newFile = new File(ApiConfig.cachedNodeId, id + IMAGE_FILE_SUFFIX);
            if (copy2File(new File(photoFile.getPath()), newFile)) {
                mediaPaths.add(newFile.getPath());
                adapter.notifyDataSetChanged();
                hasMedia = true;
            }
            Uri uri = Uri.fromFile(photoFile);
            Intent broadcastIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            sendBroadcast(broadcastIntent);
        }
        if (REQUEST_IMAGE_PICK == requestCode && RESULT_OK == resultCode) {
            // Each non-empty path from Matisse is copied the same way as a camera photo. A failed
            // copy is skipped without a message.
            List<String> paths = Matisse.obtainPathResult(data);
            for (String path : paths) {
                if (!TextUtils.isEmpty(path)) {
                    String id = UUID.randomUUID().toString();
                    File newFile = new File(ApiConfig.cachedNodeId, id + IMAGE_FILE_SUFFIX);
                    if (copy2File(new File(path), newFile)) {
                        mediaPaths.add(newFile.getPath());
                        adapter.notifyDataSetChanged();
                        hasMedia = true;
                    }
                }
            }
        }
        if (REQUEST_VIDEO_PICK == requestCode && RESULT_OK == resultCode) {
            // A file URI gives its path directly. A content URI is looked up through the content
            // resolver for the path and size columns. With any other scheme the path stays null
            // and nothing is added.
            Uri videoUri = data.getData();
            int size = 0;
            String id = UUID.randomUUID().toString();
            String videoFilePath = null;
            if ("file".equals(videoUri.getScheme())) {
                videoFilePath = videoUri.getPath();
            } else if ("content".equals(videoUri.getScheme())) {
                Cursor cursor = getContentResolver().query(videoUri, null, null, null, null);
                cursor.moveToFirst();
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    videoFilePath = cursor.getString(columnIndex);

                    int sizeColumnIndex = cursor.getColumnIndex(MediaStore.Video.Media.SIZE);
                    // Size is turned into whole megabytes plus one. For example, 157286400 bytes /
                    // 1024 / 1024 = 150, then +1 = 151, so even exact multiples round up.
                    size = Integer.parseInt(cursor.getString(sizeColumnIndex)) / 1024 / 1024 + 1;
                }
                cursor.close();
            }
            // The 300 MB limit only has meaning for content URIs. A file URI leaves size at 0 and
            // always passes. Videos are added without setting hasMedia.
            if (size <= 300) {
                if (videoFilePath != null) {
                    videoPath = videoFilePath;
                    videoSelected = true;
                    mediaPaths.add(videoPath);
                    adapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.makeText(this, R.string.please_upload_video_file).show();
            }
        }


        // Code 5 is the preview opened from a grid cell. RESULT_DELETE carries the position to
        // remove, defaulting to 0, and an emptied list clears every media flag.
        if (requestCode == 5 && resultCode == ImageViewPagerActivity.RESULT_DELETE) {
            int mPosition = data.getIntExtra("mPosition", 0);
            mediaPaths.remove(mPosition);
            adapter.notifyDataSetChanged();
            if (mediaPaths.size() == 0) {
                hasMedia = false;
                videoSelected = false;
                audioSelected = false;
            }
        }
    }

    /**
     * Offers delete or view for the single video or audio item. The message text follows whichever
     * flag is set, audio first.
     */
    public void showDialog() {
        String nameText = "";
        if (audioSelected == true) {
            nameText = getString(R.string.audio_operation);
        } else if (videoSelected == true) {
            nameText = getString(R.string.video_operation);
        }

        new CommentDialog.Builder(this)
                .setMessage(nameText)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        // Delete clears the whole list and every media flag, since video and audio
                        // modes hold just one entry.
                        mediaPaths.clear();
                        adapter.notifyDataSetChanged();
                        videoSelected = false;
                        hasMedia = false;
                        audioSelected = false;
                        videoPath = null;
                    }
                })
                .setNegativeButton(R.string.see, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // A video opens in an external viewer through ACTION_VIEW with the stored
                        // path. Audio plays through audioPlayer only when a path is present.
                        if (videoSelected) {
                            Intent it = new Intent(Intent.ACTION_VIEW);
                            it.setDataAndType(Uri.parse(videoPath), "video/*");
                            startActivity(it);
                            dialog.dismiss();
                        } else {
                            if (audioSelected) {
                                if (videoPath != null && !"".equals(videoPath)) {
                                    audioPlayer.play(videoPath);
                                }
                                dialog.dismiss();
                            }
                        }
                    }
                })
                .create(this)
                .show();
    }

    /**
     * Lists three actions whose positions map to camera (after the permission request is granted),
     * photo picker, and video picker.
     */
    private void showMediaChooser() {
        ArrayList<String> list = new ArrayList<String>();
        list.add(getString(R.string.take_photo));
        list.add(getString(R.string.new_upload_pictures));
        list.add(getString(R.string.upload_video));
        new CommentDialog.Builder(this)
                .setActionListener(new CommentDialog.ActionDialogListener() {
                    public void onItemClick(int position, String text) {
                        if (position == 0) {
                            PermissionUtil.request(WantTopNewsActivity.this, 0, new PermissionUtil.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    takePhoto();
                                }

                            }, PermissionUtil.PERMISSIONS);
                        }

                        if (position == 1) {
                            openImagePicker(mediaPaths.size());
                        }

                        if (position == 2) {
                            // Photos and video cannot be mixed. Once any photo copy exists, the
                            // video option only shows a toast.
                            if (hasMedia) {
                                ToastUtil.makeText(WantTopNewsActivity.this, R.string.cannot_upload_pic_and_video_together).show();
                            } else {
                                String model = Build.MODEL;
                                LogUtil.d("release", model);
                                Intent intent = new Intent();
                                // One device model gets a generic GET_CONTENT picker filtered to
                                // video. All others pick straight from the external video media
                                // store.
                                if (model.equals("M57AC")) {
                                    intent.setType("video/*");
                                    intent.setAction(Intent.ACTION_GET_CONTENT);
                                } else {
                                    intent.setAction(Intent.ACTION_PICK);
                                    intent.setData(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                                }
                                startActivityForResult(intent, REQUEST_VIDEO_PICK);
                            }
                        }
                    }
                }).createListDialog(this, list).show();
    }

    /**
     * The remaining slots are passed to the picker. For example, with 4 photos already chosen, at
     * most 9 - 4 = 5 more can be picked.
     */
    private void openImagePicker(int size) {
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .maxSelectable(9 - size)
                .spanCount(4)
                .addFilter(new ImageSizeFilter(320, 320, 5242880))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.dp_100))
                .restrictOrientation(-1)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageEngine())
                .forResult(REQUEST_IMAGE_PICK);
    }

    private void takePhoto() {
        // A new file named with the current milliseconds is made per capture. On API 24 and above,
        // SystemUtils.takePhoto handles the launch, because plain file URIs cannot be shared with
        // another app there.
        if (photoCount < 10) {
            photoFile = new File(ApiConfig.cachedNodeId, System.currentTimeMillis() + IMAGE_FILE_SUFFIX);
            if (Build.VERSION.SDK_INT >= 24) {
                SystemUtils.takePhoto(this, photoFile.getAbsolutePath(), REQUEST_CAMERA);
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                photoUri = Uri.fromFile(photoFile);
                intent.putExtra (MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, REQUEST_CAMERA);
            }
        } else {
            ToastUtil.makeText(this, R.string.max_photo_numbers).show();
        }
    }

    private Uri photoUri;


    /**
     * Holds one cell's child views. getView fills a new holder for every call.
     */
    static class MediaViewHolder {
        ImageView pic, addIcon;
        ImageView playIcon;
        RelativeLayout closeLayout;
        TextView audioTime;
    }

    /**
     * Draws mediaPaths as a grid of square cells, with one add cell after the items while there is
     * room. Its click handlers change mediaPaths and the media flags directly.
     */
    private class MediaGridAdapter extends BaseAdapter {
        private Context context;

        public MediaGridAdapter(Context context) {
            this.context = context;
        }
        /**
         * For example, 3 photos give 4 cells (3 items plus the add cell), 9 photos give 9 cells
         * and no add cell, and video or audio mode gives 1.
         */
        @Override
        public int getCount() {
            if (videoSelected) {
                return 1;
            }

            if (audioSelected) {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated on each call and convertView is never reused, so every cell
            // is set up from scratch.
            MediaViewHolder holder = new MediaViewHolder();
            View view = LayoutInflater.from(WantTopNewsActivity.this)
                    .inflate(R.layout.yanbianitem_add_img, null);
            holder.addIcon = (ImageView) view.findViewById(R.id.imgadd);
            holder.pic = ((ImageView) view.findViewById(R.id.iv_pic));
            holder.closeLayout = ((RelativeLayout) view.findViewById(R.id.iv_close));
            holder.playIcon = (ImageView) view.findViewById(R.id.imgplay);
            holder.audioTime = (TextView) view.findViewById(R.id.tv_audiotime);
            DisplayMetrics dm = new DisplayMetrics();
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // Cells are square, sized from the screen width minus 70dp, split three ways. A 1080
            // px screen where 70dp is 210 px gives (1080 - 210) / 3 = 290 px.
            view.setLayoutParams(new AbsListView.LayoutParams(((screenWidth - DensityUtil.dip2px(context, 70f)) / 3),
                    ((screenWidth - DensityUtil.dip2px(context, 70f)) / 3)));
            // The add cell is the position just past the last item and appears only while fewer
            // than 9 items exist.
            if (mediaPaths.size() < 9 && position == mediaPaths.size()) {
                if (mediaPaths.size() == 0) {
                    holder.playIcon.setVisibility(View.INVISIBLE);
                }
                holder.closeLayout.setVisibility(View.INVISIBLE);
                holder.pic.setVisibility(View.INVISIBLE);
                holder.addIcon.setVisibility(View.VISIBLE);
                holder.audioTime.setVisibility(View.GONE);
                holder.addIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(videoSelected){
                            ToastUtil.makeText(WantTopNewsActivity.this,R.string.just_upload_one_video).show();
                        }
                        else if (audioSelected) {
                            ToastUtil.makeText(WantTopNewsActivity.this,R.string.just_upload_one_audio).show();
                        } else if (mediaPaths.size() < 9) {
                            showMediaChooser();
                        } else {
                            ToastUtil.makeText(WantTopNewsActivity.this,R.string.most_upload_nine_pictures).show();
                        }
                    }
                });
            } else {
                holder.addIcon.setVisibility(View.INVISIBLE);
                holder.closeLayout.setVisibility(View.VISIBLE);
                holder.pic.setVisibility(View.VISIBLE);
                holder.closeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the position captured when the view was bound, so it relies
                        // on notifyDataSetChanged rebuilding the cells before the next tap.
                        mediaPaths.remove(position);
                        adapter.notifyDataSetChanged();
                        if (audioSelected){
                            if (audioPlayer != null){
                                audioPlayer.stop();
                            }
                        }
                        if (mediaPaths.size() == 0){
                            hasMedia = false;
                            videoSelected = false;
                            audioSelected = false;
                        }
                    }
                });
                // The video cell shows a frame from the file. If the file cannot be read, the
                // entry and video state are dropped and the user is asked to choose another video.
                // The retriever is released either way.
                if (videoSelected) {
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    try{
                        media.setDataSource(mediaPaths.get(position));
                        Bitmap bitmap = media.getFrameAtTime();
                        holder.pic.setImageBitmap(bitmap);
                    }catch (Exception e){
                        mediaPaths.remove(position);
                        videoSelected = false;
                        videoPath = null;
                        adapter.notifyDataSetChanged();
                        ToastUtil.makeText(WantTopNewsActivity.this, R.string.choose_video_file).show();
                    }finally {
                        try {
                            media.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    holder.playIcon.setVisibility(View.VISIBLE);
                    holder.playIcon.setImageResource(R.mipmap.videoplay);
                    holder.playIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog();
                        }
                    });
                } else if (audioSelected){
                    holder.pic.setVisibility(View.GONE);
                    holder.playIcon.setVisibility(View.VISIBLE);
                    holder.playIcon.setImageResource(R.mipmap.audioplay);
                    holder.audioTime.setVisibility(View.VISIBLE);
                    // Audio cells show the duration recorded by RecordVoiceButton, not one read
                    // from the file.
                    String strTime = MiscUtils.formatDuration(RecordVoiceButton.recordDuration);
                    holder.audioTime.setText(strTime);
                    holder.playIcon.setColorFilter(Color.parseColor(themeColor));
                    holder.playIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog();
                        }
                    });
                } else {
                    ImageLoader.loadImage("file://" + mediaPaths.get(position), holder.pic, R.mipmap.default_image, DEFAULT_FLAG, true);
                }
            }
            holder.pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview opens only when hasMedia is set, so a video cell's image does
                    // nothing here. Its play icon opens showDialog instead.
                    if (hasMedia) {
                        Intent i = new Intent(WantTopNewsActivity.this, ImageViewPagerActivity.class);
                        i.putExtra("imgPath", mediaPaths.get(position));
                        i.putExtra("mPosition", position);
                        startActivityForResult(i, 5);
                    }

                }
            });
            return view;

        }
    }

    /**
     * Returns false when the source is missing or any step throws, including a decode failure that
     * leaves the bitmap null in compressToBytes. In that case the target may be left behind as an
     * empty file.
     */
    public boolean copy2File(File oldFile, File newFile) {
        if (!oldFile.exists()) {
            return false;
        }
        BufferedOutputStream bufferedOutputStream = null;
        try {
            newFile.getParentFile().mkdirs();
            newFile.createNewFile();

            bufferedOutputStream =
                    new BufferedOutputStream(new FileOutputStream(newFile));
            byte[] data = compressToBytes(oldFile);
            if (data != null)
                bufferedOutputStream.write(data);
            bufferedOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }


    /**
     * Decodes the file, shrinks it if the file is large, and returns JPEG bytes at quality 70.
     */
    private byte[] compressToBytes(File file) {
        ByteArrayOutputStream baos;
        Bitmap bitmap = null;
        baos = new ByteArrayOutputStream();

        bitmap = decodeSampledBitmap(file.getPath(), null);

        // Files over 150 KB are scaled by sqrt(size / 150) per side, so the pixel count drops by
        // size / 150. For example, 600 KB gives a factor of 4, and a 4000x3000 image becomes
        // 2000x1500. Running out of memory while scaling falls back to compressing the unscaled
        // bitmap.
        long size = file.length() / 1024;
        // if file size larger than 150 KB, scale the bitmap down before compressing
        if (size > 150) {
            double times = (double) size / 150;
            try {
                Bitmap scaledBitmap = BitmapUtil.scaleBitmap(bitmap, bitmap.getWidth() / Math.sqrt(times), bitmap.getHeight() / Math.sqrt(times));
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
                if (scaledBitmap != null) {
                    scaledBitmap.recycle();
                }
                return baos.toByteArray();
            } catch (OutOfMemoryError e) {
            }
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        if (bitmap != null) {
            bitmap.recycle();
        }
        return baos.toByteArray();
    }

    /**
     * decode bitmap, retrying once with a doubled sample size on OOM
     *
     * @param filePath
     * @param options
     * @return Bitmap
     */
    private Bitmap decodeSampledBitmap(String filePath, BitmapFactory.Options options) {
        // With no options given, a missing file returns null, and otherwise decoding starts at
        // full size (sample size 1). Options passed in are used as given.
        if (null == options) {
            if (null == filePath || !new File(filePath).exists()) {
                return null;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = 1;
        }

        Bitmap bitmap = null;
        FileInputStream fis = null;
        // At most two tries. Running out of memory doubles inSampleSize, so the second try decodes
        // 1 → 2, half width and half height. If both tries run out of memory, null is returned,
        // and a missing file returns whatever was decoded so far.
        for (int i = 0; i < 2; i++) {
            try {
                fis = new FileInputStream(filePath);
                bitmap = BitmapFactory.decodeStream(fis, null, options);
                try {
                    fis.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                return bitmap;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                options.inSampleSize *= 2;
                try {
                    fis.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                return bitmap;
            }
        }

        return bitmap;
    }


    /***
     * 校验手机号
     * @param mobiles
     * @return
     * @throws PatternSyntaxException
     */
    public static boolean isChinaPhoneLegal(String mobiles) throws PatternSyntaxException {
        // Accepts eleven digits starting with one of the listed prefixes. "15412345678" fails
        // because 15[^4] excludes 154, while "14712345678" passes through 14[57].
        String telRegex = "^((13[0-9])|(15[^4])|(166)|(17[0-8])|(18[0-9])|(19[8-9])|(14[57]))\\d{8}$";
        Pattern p = Pattern.compile(telRegex);
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Keeps the body text within MAX_CONTENT_LENGTH and logs every change.
     */
    TextWatcher contentWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            LogUtil.d("onTextChanged", s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            LogUtil.d("beforeTextChanged", s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            LogUtil.d("afterTextChanged", s.toString());
            // The delete inside afterTextChanged fires the watcher again, but the second pass
            // finds the length at 2000 and stops. For example, pasting 2050 characters leaves 2000
            // and shows one toast.
            if (s.length() > MAX_CONTENT_LENGTH) {
                s.delete(MAX_CONTENT_LENGTH, s.length());
                ToastUtil.makeText(WantTopNewsActivity.this, R.string.content_in_five_hundred).show();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hintKeyBoard();
    }

    @Override
    public void hintKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空 && view的token不为空
        if (imm.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            // Hides the keyboard only when the input manager is active and a focused view with a
            // window token exists. Otherwise it does nothing.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
