/*
 * Hosts a form where a signed-in user sends a story with a name, phone, topic, address, zip code
 * and either up to eight photos or one video. On start it restores the last name and phone from
 * preferences and fills the address and zip code from the user's default saved address. It also
 * wires focus and text listeners that recolour the field labels and the submit button. Photos from
 * the camera or an album picker, or a single picked video, go into the shared selectedPaths list;
 * GridAdapter draws that list, and onActivityResult, the grid's delete buttons and the video
 * dialog all change it. On submit a video is first uploaded to Qiniu and the completion handler
 * then calls GetInteractiveContentTask, while photos go straight to that method, which posts every
 * field as multipart parts and, on success, stores the story locally and clears the form.
 */
package com.dalteria.android.activity.mine;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalteria.android.ApiConfig;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.bean.dao.DisposeNewsDao;
import com.dalteria.android.bean.dao.NewsPhotoDao;
import com.dalteria.android.bean.mine.ApplyResult;
import com.dalteria.android.bean.mine.GetQiniuTokenResult;
import com.dalteria.android.bean.news.DisposeNewsContent;
import com.dalteria.android.data.NewsPhoto;
import com.dalteria.android.bean.shop.QueryAddressResult;
import com.dalteria.android.requestnet.MultipartUtil;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.DensityUtil;
import com.dalteria.android.util.ImageEngine;
import com.dalteria.android.util.ImageLoader;
import com.dalteria.android.util.ImageSizeFilter;
import com.dalteria.android.util.LogUtil;
import com.dalteria.android.util.MiscUtils;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.util.PermissionUtil;
import com.dalteria.android.util.SystemUtils;
import com.dalteria.android.weiget.DefineEditText;
import com.dalteria.android.weiget.ToastUtil;
import com.dalteria.android.weiget.dialog.CommentDialog;
import com.dalteria.android.weiget.common.SafeClickListener;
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
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * The activity is itself the TextWatcher and focus listener registered on all six inputs in
 * findViews, so any edit re-checks the whole form in onTextChanged, and onFocusChange tells the
 * fields apart by view id.
 */
public class YiWuInteractiveActivity extends BaseActivity implements
        TextWatcher, OnFocusChangeListener {
    /**
     * 相册请求
     */
    private final int REQUEST_PICK_IMAGE =123;

    /**
     * The request codes 123, 321, 456 and the literal 5 used for the image viewer must stay
     * distinct, because onActivityResult tests each one in turn and acts on whichever matches.
     */
    private final int REQUEST_CAMERA =321;

    private final int REQUEST_PICK_VIDEO = 456;
    private String serverUrl = "http://media.example:9008";
    private String selectedVideoPath = null;
    /**
     * Looked up inside the progress dialog on each submit; the Qiniu progress handler writes the
     * upload percentage into it.
     */
    private TextView uploadPercentText;

    /**
     * Holds a new UUID per submission, tying the NewsPhoto rows written before the request to the
     * DisposeNewsContent row written after the server accepts it.
     */
    private String contentId;

    // 相机权限请求码
    private static final int DEFAULT_REQUEST_CODE = 0;

    /**
     * Appended to a UUID for compressed album copies and to a millisecond timestamp for camera
     * shots, so both kinds of file end in Image.jpg inside the cache directory.
     */
    private static final String IMAGE_FILE_SUFFIX = "Image.jpg";

    /**
     * Only the branch for versions below API 24 in openCamera sets this, as the EXTRA_OUTPUT for
     * the capture intent.
     */
    private Uri cameraImageUri;

    /**
     * Target file of the pending capture; onActivityResult reads it back on REQUEST_CAMERA, so
     * openCamera must have set it before the camera returns.
     */
    private File cameraImageFile;

    private ImageView finishButton;
    private Button submitButton;

    private GridView photoGrid;
    private GridAdapter photoAdapter;

    private DefineEditText storyInput;
    private EditText nameInput;
    private EditText topicInput;
    private EditText addressInput;
    private EditText zipCodeInput;
    private EditText phoneInput;
    /**
     * Created fresh on each submit; every later success or failure callback in the token, upload
     * and post chain dismisses this same instance.
     */
    private Dialog progressDialog;

    private TextView nameLabel;
    private TextView phoneLabel;
    private TextView topicLabel;
    private TextView codeLabel;
    private TextView storyLabel;
    private TextView addressLabel;
    private TextView photoCountText;
    private HorizontalScrollView photoScrollView;
    private FrameLayout contentLayout;
    private FrameLayout titleBarLayout;

    private ImageView historyButton;

    private String authorName;
    private String phoneNumber;
    /**
     * Filled in setupViews from the display metrics and used to size the grid.
     */
    private int screenWidth = 0;
    /**
     * True once a video is picked. The grid then shows a single cell, the add cell refuses more
     * media, and submit uploads the video to Qiniu before posting the form.
     */
    private boolean isVideoMode = false;

    /**
     * File path of the picked video; submit uploads this file and the view dialog opens it.
     */
    private String videoPath = null;

    private void initData() {
        queryAddress();
    }

    /**
     * 查询地址
     */
    private void queryAddress() {
        // Asks only for the default address, first page, up to 15 entries; only the first returned
        // entry is used.
        Map<String, Object> params = new HashMap<>();
        params.put("Token", UserManager.getInstance().getSessionId());
        params.put("IsOnlyDefault", true);
        params.put("Page", 1);
        params.put("PageSize", 15);
        RequestManager.getInstance(this).getApiService().getQueryAddress("https://cmsapi.example/api/User/QueryAddress", params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver(this, new ResultCallback<QueryAddressResult>() {
                    @Override
                    public void onSuccess(QueryAddressResult queryAddressResult) {
                        // Even with a response in hand, the fields are left untouched when the
                        // device reports no network at this moment.
                        if (!NetworkUtil.isNetworkAvailable(YiWuInteractiveActivity.this)) {
                            ToastUtil.makeText(YiWuInteractiveActivity.this, R.string.bad_net).show();
                            return;
                        }
                        if (queryAddressResult != null && queryAddressResult.getCode() == 0) {
                            if (queryAddressResult.getData() != null) {
                                List<QueryAddressResult.Data.Redata> redataList = queryAddressResult.getData().getData();
                                // An empty list means no saved address, so the user is asked to
                                // type one instead.
                                if (redataList.size() > 0) {
                                    addressInput.setText(redataList.get(0).getAddress());
                                    zipCodeInput.setText(redataList.get(0).getZipCode());
                                } else {
                                    ToastUtil.makeText(YiWuInteractiveActivity.this, R.string.input_address).show();
                                }
                            }
                        }
                    }

                    // Failures are silent: the address and zip code stay empty for manual entry.
                    @Override
                    protected void onFailure(Throwable ex, boolean isNetworkError) throws Exception {

                    }
                }));
    }

    /**
     * 返回
     */
    private OnClickListener backClickListener = new SafeClickListener() {
        // Hides the soft keyboard from the decor view's window before finishing, then plays the
        // same slide-down exit as onBackPressed.
        @Override
        public void onSafeClick(View v) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            finish();
            overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
        }
    };

    /**
     * 回退
     */
    @Override
    public void onBackPressed() {
        // Replaces the default back handling without calling super, so this custom exit animation
        // is the one used.
        finish();
        overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
    }

    /**
     * 提交互动
     */
    private OnClickListener submitClickListener = new SafeClickListener() {
        // Checks run in this order: network, then form and phone format, then session. The
        // progress dialog appears only when all pass, and isVideoMode then picks between the Qiniu
        // upload and a direct post.
        @Override
        public void onSafeClick(View v) {
            try {
                if (SystemUtils.isNetworkAvailable(YiWuInteractiveActivity.this)) {
                    // isCellphone sees the raw text while isFormValid trims, so a phone number
                    // with surrounding spaces passes the first check but fails the regex.
                    if (isFormValid() && isCellphone(phoneInput.getText().toString())) {
                        // A missing or empty session id opens LoginActivity instead; the form
                        // keeps its contents.
                        if ((UserManager.getInstance().getSessionId() != null) && (UserManager.getInstance().getSessionId().length() > 0)) {
                            progressDialog = new CommentDialog.Builder(YiWuInteractiveActivity.this).createProgressDialog(YiWuInteractiveActivity.this);
                            // The dialog is shown before any request starts, and every path that
                            // ends the chain dismisses it.
                            uploadPercentText = (TextView) progressDialog.findViewById(R.id.uploadPercent);
                            progressDialog.show();
                            if (isVideoMode) {
                                //上传视频
                                uploadVideo(new File(videoPath));
                            } else {
                                //互动内容遍历
                                GetInteractiveContentTask();//这里才是把信息传递出去的功能
                            }

                        } else {
                            Intent intent = new Intent();
                            intent.setClass(YiWuInteractiveActivity.this, LoginActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_up_in,
                                    R.anim.push_up_out);
                        }
                    } else {
                        // Reports only the first problem found, in order name, phone, address,
                        // phone format, topic, story. Zip code is not required here or in
                        // isFormValid. Fields holding only spaces have already been emptied by
                        // afterTextChanged, so the length checks agree with isFormValid's trimmed
                        // checks.
                        if (nameInput.getText().length() == 0 || nameInput.getText() == null) {
                            showToast(R.string.input_name);
                        } else if (phoneInput.getText().length() == 0 || phoneInput.getText() == null) {
                            showToast(R.string.input_phone_number);
                        } else if (addressInput.getText().length() == 0 || addressInput.getText() == null) {
                            showToast(R.string.input_address);
                        } else if (!isCellphone(phoneInput.getText().toString())) {
                            showToast(R.string.error_phone_number);
                        } else if (topicInput.getText().length() == 0 || topicInput.getText() == null) {
                            ToastUtil.makeText(YiWuInteractiveActivity.this, R.string.input_story_topic).show();
                        } else if (storyInput.getText().length() == 0 || storyInput.getText() == null) {
                            ToastUtil.makeText(YiWuInteractiveActivity.this, R.string.input_complete).show();
                        }
                    }
                } else {
                    ToastUtil.makeText(YiWuInteractiveActivity.this, R.string.err_network).show();
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Set by uploadVideo's token callback just before the Qiniu put, then sent by
     * GetInteractiveContentTask as the QiniuFileKey part when isVideoMode is true.
     */
    private String qiniuFileKey = "";

    @SuppressWarnings("rawtypes")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yiwuinteractive);

        // These keys are written by the successful submit; the values are read here so findViews
        // can copy them into the inputs, which is why this must come before findViews.
        authorName = settings.getString("mStringAuthor", "");
        phoneNumber = settings.getString("mStringPhone", "");

        initStatueBarColor(R.id.title_bg, themeColor, false);

        // findViews must run first: setupViews attaches listeners to the buttons and grid it looks
        // up.
        findViews();
        setupViews();

        setTitle(R.string.news_story);
        deleteCachedZip();
        // Runs after the views exist because the address callback writes into addressInput and
        // zipCodeInput.
        initData();//查询地址
    }

    /**
     * 发布互动
     */
    public void GetInteractiveContentTask() {

        // All fields are read up front into finals because the response callback later uses
        // content, title and publishDate for the local record.
        final String content = storyInput.getText().toString().trim();
        final String title = topicInput.getText().toString().trim();
        final String address = addressInput.getText().toString().trim();
        final String zipCode = zipCodeInput.getText().toString().trim();
        final String phone = phoneInput.getText().toString().trim();
        final String name = nameInput.getText().toString().trim();

        HashMap<String, String> params = new HashMap<String, String>();
        // The same UUID becomes the DisposeNewsContent id on success, linking the photo rows to
        // the stored story.
        this.contentId = UUID.randomUUID().toString();
        // 获取图片
        if (selectedPaths != null) {
            NewsPhotoDao newsPhotoDao = null;
            try {
                newsPhotoDao = new NewsPhotoDao(getHelper());
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
            // Every non-null entry gets a NewsPhoto row keyed by contentId before the request is
            // sent, so the rows exist whether or not the server accepts the story. In video mode
            // the list holds the video path, and it is stored the same way.
            for (int i = 0; i < selectedPaths.size(); i++) {
                if (selectedPaths.get(i) != null) {
                    // 存储到数据库
                    NewsPhoto newsPhoto = new NewsPhoto();
                    newsPhoto.setPhotoUid(this.contentId);
                    newsPhoto.setImageSrc(selectedPaths.get(i)); // 获取图片路径
                    try {
                        newsPhotoDao.createOrUpdate(newsPhoto); // 保存数据库
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The timestamp is taken when the request is built, not when the server answers; it
        // becomes the local record's publish time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final String publishDate = format.format(new Date());
        List<MultipartBody.Part> fileParts = new ArrayList<MultipartBody.Part>();
        // Text fields are sent as plain parts. The same "8908" also appears as the group id in
        // uploadVideo's token request and inside the video key.
        fileParts.add(MultipartUtil.createPart("Nid", "8908"));
        fileParts.add(MultipartUtil.createPart("UserName", name));
        fileParts.add(MultipartUtil.createPart("Tel", phone));
        fileParts.add(MultipartUtil.createPart("Subject", title));
        fileParts.add(MultipartUtil.createPart("Detail", content));
        fileParts.add(MultipartUtil.createPart("Address", address));
        fileParts.add(MultipartUtil.createPart("ZipCode", zipCode));
        fileParts.add(MultipartUtil.createPart("Uid", String.valueOf(UserManager.getInstance().getUserId())));
        // The video itself is not in this request; it is already in Qiniu, so only its key is
        // sent.
        if (isVideoMode) {
            fileParts.add(MultipartUtil.createPart("QiniuFileKey", qiniuFileKey));
        } else {
            //上传文件
            File mediaPathDir = new File(ApiConfig.cachedNodeId);
            if (mediaPathDir.exists() && mediaPathDir.listFiles().length > 0) {
                if (selectedPaths != null && selectedPaths.size() > 0) {
                    RequestBody fileBody = null;
                    for (int i = 0; i < selectedPaths.size(); i++) {
                        File file = null;
                        file = new File(selectedPaths.get(i));
                        // Each file becomes a part whose field name and filename are both the
                        // file's name, typed as octet-stream. Album picks arrive as compressed
                        // copies and camera shots as the camera's own file.
                        fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                        fileParts.add(MultipartBody.Part.createFormData(file.getName(), file.getName(), fileBody));
                    }
                    fileParts.add(MultipartUtil.createPart("QiniuFileKey", ""));
                }
            }
        }

        RequestManager.getInstance(this).getApiService().uploadApplyParts("https://cmsweb.example//api/Article/ApplyArticle", fileParts).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver(this, new ResultCallback<ApplyResult>() {
            @Override
            public void onSuccess(ApplyResult loginResult) {
                // Only code 0 is accepted. A null result or another code (the server refused the
                // tip) shows the failure toast and closes the dialog.
                if (loginResult != null && loginResult.getCode() == 0) {
                    progressDialog.dismiss();
                    // 保存数据到本地
                    // 存储到数据库
                    try {
                        DisposeNewsDao newsDao = new DisposeNewsDao(getHelper());
                        DisposeNewsContent newsContent = new DisposeNewsContent();
                        newsContent.setContent(content);
                        newsContent.setTitle(title);
                        newsContent.setId(contentId);
                        newsContent.setPublishDateTime(publishDate);
                        newsDao.createOrUpdate(newsContent);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // 保存数据到SharedPreferences
                    SharedPreferences.Editor editor2 = settings.edit();
                    editor2.putString("mStringAuthor", String.valueOf(nameInput.getText()));
                    editor2.putString("mStringPhone", String.valueOf(phoneInput.getText()));
                    editor2.commit();
                    nameInput.setText("");
                    phoneInput.setText("");
                    addressInput.setText("");
                    zipCodeInput.setText("");
                    ToastUtil.makeText(YiWuInteractiveActivity.this, R.string.submission_success).show();
                    topicInput.setText("");
                    addressInput.setText("");
                    zipCodeInput.setText("");
                    storyInput.setText("");
                    // Counters, lists and scroll position are reset and the grid is told to redraw
                    // with only the add cell.
                    selectedCount = 0;
                    photoLimitCount = 0;

                    failureCount = 0;
                    pendingUploads = 0;
                    selectedVideoPath = null;
                    pendingCount = 0;
                    deletedPaths.clear();
                    selectedPaths.clear();
                    photoScrollView.smoothScrollTo(0, 0);
                    photoAdapter.notifyDataSetChanged();
                    // finish only schedules the close; the lines after it still run and reset the
                    // mode flags and the count text.
                    finish();

                    isVideoMode = false;
                    hasMedia = false;
                    photoCountText.setText(R.string.uplode_img_video);
                } else {
                    ToastUtil.makeText(YiWuInteractiveActivity.this, R.string.submit_failed).show();
                    selectedVideoPath = null;
                    progressDialog.dismiss();
                }
            }

            // Transport errors also keep the form as it is, closing only the dialog.
            @Override
            protected void onFailure(Throwable ex, boolean isNetworkError) throws Exception {
                progressDialog.dismiss();
                ToastUtil.makeText(YiWuInteractiveActivity.this, R.string.submit_failed).show();
            }
        }));
    }

    /**
     * Caps the grid at 8 cells, sets the picker's remaining allowance and is the denominator of
     * the count text, as in (3/8).
     */
    private final int MAX_PHOTO_NUM = 8; // 最多上传8张图

    /**
     * openCamera allows a shot only while this is below MAX_PHOTO_NUM - 2, which is 6.
     */
    private int photoLimitCount = 0;

    private int pendingUploads = 0;

    /**
     * The single list behind the grid: compressed album copies, camera files or the one video
     * path. List positions equal grid positions, and the image viewer hands a position back to
     * delete.
     */
    private ArrayList<String> selectedPaths = new ArrayList<String>();

    private ArrayList<String> deletedPaths = new ArrayList<String>();

    private int selectedCount = 0;

    private int failureCount = 0;

    private int pendingCount = 0;

    /**
     * Each branch tests its own request code and RESULT_OK or RESULT_DELETE, so one result
     * triggers at most one branch. Every branch that changes selectedPaths redraws the grid and
     * rewrites the count text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 相机拍照返回
        if (REQUEST_CAMERA == requestCode && Activity.RESULT_OK == resultCode) {
            //设置图片
            selectedPaths.add(cameraImageFile.getPath());
            // The path just added is the camera's own output file, listed as is without going
            // through copy2File.
            photoAdapter.notifyDataSetChanged();
            photoCountText.setText("(" + selectedPaths.size() + "/" + MAX_PHOTO_NUM + ")");
            hasMedia = true;
            Uri uri = Uri.fromFile(cameraImageFile);
            //刷新相册
            Intent intent1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            sendBroadcast(intent1);
        }
        // 获取相册的图片
        if (REQUEST_PICK_IMAGE == requestCode && Activity.RESULT_OK == resultCode) {
                // Each picked image is recompressed by copy2File into a new UUID-named file in the
                // cache directory and the copy's path is listed. An image whose copy fails is
                // skipped and the rest still go in.
                List<String> list =  Matisse.obtainPathResult(data);
                for (String imgPath : list) {
                    if (!TextUtils.isEmpty(imgPath)) {
                        String fileName = UUID.randomUUID().toString();
                        File outFile = new File(ApiConfig.cachedNodeId, fileName + IMAGE_FILE_SUFFIX);
                        if (!copy2File(new File(imgPath), outFile)) {
                            continue;
                        }
                        selectedPaths.add(outFile.getPath());
                        photoAdapter.notifyDataSetChanged();
                        photoCountText.setText("(" + selectedPaths.size() + "/" + MAX_PHOTO_NUM + ")");
                    }
                }
            }
        //视频可播放，视频路径生成
        if (REQUEST_PICK_VIDEO == requestCode && Activity.RESULT_OK == resultCode) {
            // A file URI gives its path directly. A content URI is looked up through the content
            // resolver for the media store DATA path and SIZE column.
            Uri uri = data.getData();
            String fileName = UUID.randomUUID().toString();
            String pathCamera = null;
            long size = 0;
            if ("file".equals(uri.getScheme())) {
                pathCamera = uri.getPath();
            } else if ("content".equals(uri.getScheme())) {
                Cursor c = getContentResolver().query(uri, null, null, null, null);
                if (c != null && c.moveToFirst()) {
                    pathCamera = c.getString(c.getColumnIndex(MediaStore.Video.Media.DATA));
                    // Bytes become whole megabytes plus one: 52,428,800 bytes gives 52428800 /
                    // 1024 / 1024 = 50, then 51.
                    size = Long.parseLong(c.getString(c.getColumnIndex(MediaStore.Video.Media.SIZE)))/1024/1024+1;
                }
                if (c != null) {
                    c.close();
                }
            }
            // Anything above 300 by that measure is refused with a toast. A file URI never sets
            // size, so it stays 0 and always passes.
            if (size <= 300) {
                if (pathCamera != null) {
                    videoPath = pathCamera;
                    isVideoMode = true;
                    // Entering video mode makes GridAdapter draw one cell and makes submit take
                    // the Qiniu path.
                    selectedPaths.add(videoPath);
                    photoAdapter.notifyDataSetChanged();
                    photoCountText.setText("(" + selectedPaths.size() + "/" + MAX_PHOTO_NUM + ")");
                }
            } else {
                ToastUtil.makeText(YiWuInteractiveActivity.this, R.string.please_upload_video_file).show();
            }

        }
        //删除图片
        if (requestCode == 5 && resultCode == ImageViewPagerActivity.RESULT_DELETE) {
            int pos = data.getIntExtra("mPosition", 0);
            selectedPaths.remove(pos);
            photoAdapter.notifyDataSetChanged();
            if (selectedPaths.size() == 0) {
                hasMedia = false;
                isVideoMode = false;
                photoCountText.setText(R.string.uplode_img_yivideo);
            } else {
                photoCountText.setText("(" + selectedPaths.size() + "/" + MAX_PHOTO_NUM + ")");
            }
        }
    }

    /**
     * 验证手机格式
     */
    public static boolean isCellphone(String str) {
        // Matches the whole string: exactly eleven digits, a 1 and then 3, 5, 7 or 8. 13812345678
        // passes; 12812345678 (wrong second digit) and 1381234567 (ten digits) fail.
        String match = "[1][3578]\\d{9}";
        return Pattern.compile(match).matcher(str).matches();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 当按下屏幕时隐藏键盘
        InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
        // The activity only gets touches that no child view consumed. On the down event the
        // focused view's keyboard is hidden, and the event still goes on to super.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 显示已选图片或视频的适配器，末尾为添加按钮
     */
    private class GridAdapter extends BaseAdapter {
        private Context context;

        public GridAdapter(Context context) {
            super();
            this.context = context;
        }

        @Override
        public int getCount() {
            // Video mode always shows one cell. Otherwise there is one cell per path plus a
            // trailing add cell until 8 paths fill the grid: 3 paths give 4 cells, 7 give 8, 8
            // give 8 with no add cell.
            if (isVideoMode) {
                return 1;
            } else {
                if (selectedPaths.size() >= MAX_PHOTO_NUM) {
                    return MAX_PHOTO_NUM;
                }
                return selectedPaths.size() + 1;
            }
        }

        @Override
        public Object getItem(int pos) {
            return selectedPaths.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is ignored and a fresh cell is inflated each time, so no visibility or
            // listener state carries over from another position.
            PhotoViewHolder holder = new PhotoViewHolder();
            View view = LayoutInflater.from(YiWuInteractiveActivity.this).inflate(
                    R.layout.item_add_img, null);
            holder.addView = (ImageView) view.findViewById(R.id.imgadd);
            holder.picView = (ImageView) view.findViewById(R.id.iv_pic);
            holder.closeView = (ImageView) view.findViewById(R.id.iv_close);
            holder.playView = (ImageView) view.findViewById(R.id.imgplay);
            DisplayMetrics dm = new DisplayMetrics();
            dm = context.getResources().getDisplayMetrics();
            int w_screen = dm.widthPixels;
            // Each cell is a square a quarter of the screen width less 60dp: on a 1080px screen at
            // density 3, (1080 - 180) / 4 = 225px.
            AbsListView.LayoutParams param = new AbsListView.LayoutParams((w_screen - DensityUtil.dip2px(context, 60.0F))
                    / 4, (w_screen - DensityUtil.dip2px(context, 60.0F)) / 4);
            view.setLayoutParams(param);

            //添加图片
            if (selectedPaths.size() < MAX_PHOTO_NUM
                    && position == selectedPaths.size()) {
                // This is the add cell, at index selectedPaths.size(), which exists only while
                // fewer than 8 paths are listed. The play icon is hidden explicitly only when the
                // list is empty.
                if (selectedPaths.size() == 0) {
                    holder.playView.setVisibility(View.INVISIBLE);
                }
                holder.closeView.setVisibility(View.INVISIBLE);
                holder.picView.setVisibility(View.INVISIBLE);
                holder.addView.setVisibility(View.VISIBLE);
                holder.addView.setColorFilter(Color.parseColor(themeColor));
                holder.addView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // In video mode the add cell only warns that one video is allowed.
                        // Otherwise it opens the camera or album chooser while there is still
                        // room, and warns once 8 are listed.
                        if (!isVideoMode) {
                            if (selectedPaths.size() < MAX_PHOTO_NUM) {
                                showPhotoPicker();
                            } else {
                                ToastUtil.makeText(YiWuInteractiveActivity.this, R.string.most_upload_eight_pictures).show();
                            }
                        } else {
                            ToastUtil.makeText(YiWuInteractiveActivity.this, R.string.just_upload_one_video).show();
                        }
                    }
                });
            } else {
                holder.addView.setVisibility(View.INVISIBLE);
                holder.closeView.setVisibility(View.VISIBLE);
                holder.picView.setVisibility(View.VISIBLE);
                //删除图片按钮
                holder.closeView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Removes by the position captured when this cell was built; the redraw
                        // right after rebuilds every cell so each one captures its new position.
                        selectedPaths.remove(position);
                        notifyDataSetChanged();
                        if (selectedPaths.size() == 0) {
                            hasMedia = false;
                            isVideoMode = false;
                            photoCountText.setText(R.string.uplode_img_yivideo);
                        } else {
                            photoCountText.setText("(" + selectedPaths.size() + "/" + MAX_PHOTO_NUM + ")");
                        }
                    }
                });
                if (isVideoMode) {
                    // A video cell shows a frame read by MediaMetadataRetriever. If the path can't
                    // be read, the entry is removed, video mode is left, videoPath is cleared and
                    // the grid redraws with a toast.
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    Bitmap bitmap;
                    try {
                        media.setDataSource(selectedPaths.get(position));
                     // 获取第一帧图像的bitmap对象
                        //上传视频路径的图片设置
                        bitmap = media.getFrameAtTime();
                        holder.picView.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        selectedPaths.remove(position);
                        isVideoMode = false;
                        videoPath = null;
                        notifyDataSetChanged();
                        ToastUtil.makeText(YiWuInteractiveActivity.this, R.string.choose_video_file).show();
                    } finally {
                        try {
                            media.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // On a video cell the play icon is the way in: it opens showDialog to view or
                    // delete the video.
                    holder.playView.setVisibility(View.VISIBLE);
                    holder.playView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDialog();
                        }
                    });
                } else {
                    ImageLoader.loadImage("file://" + selectedPaths.get(position),
                            holder.picView, R.mipmap.default_image, 2, true);
                }
            }
            // Tapping a picture opens the full-size viewer under request code 5 only for photos;
            // in video mode the tap does nothing.
            holder.picView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isVideoMode) {
                        Intent intent = new Intent(YiWuInteractiveActivity.this, ImageViewPagerActivity.class);
                        intent.putExtra("imgPath",selectedPaths.get(position));
                        intent.putExtra("mPosition",position);
                        startActivityForResult(intent,5);
                    }
                }
            });
            return view;
        }

    }

    /**
     * 图片格子中的控件
     */
    static class PhotoViewHolder {
        ImageView addView;

        ImageView closeView;

        ImageView picView;

        ImageView playView;
    }

    /**
     * Set when a camera shot is added and cleared when the list empties or the form resets.
     */
    private boolean hasMedia = false; // 是否已选择媒体资源(图片 | 视频)

    public void findViews() {
        finishButton = (ImageView) findViewById(R.id.interactive_finish);
        submitButton = (Button) findViewById(R.id.interactive_submit);
        storyInput = (DefineEditText) findViewById(R.id.input_story_content_hid);
        nameInput = (EditText) findViewById(R.id.input_name);
        phoneInput = (EditText) findViewById(R.id.phone_number);
        topicInput = (EditText) findViewById(R.id.input_topic);
        addressInput = (EditText) findViewById(R.id.input_address);
        // These prefills are set before the text watchers are added below, so they don't trigger
        // onTextChanged, and the submit colour is first decided on the first edit.
        nameInput.setText(authorName);
        phoneInput.setText(phoneNumber);
        zipCodeInput = (EditText) findViewById(R.id.input_code);

        photoCountText = (TextView) findViewById(R.id.textcheck);

        nameLabel = (TextView) findViewById(R.id.text_name);
        phoneLabel = (TextView) findViewById(R.id.text_number);
        topicLabel = (TextView) findViewById(R.id.text_topic);
        addressLabel = (TextView) findViewById(R.id.text_address);
        codeLabel = (TextView) findViewById(R.id.text_code);
        storyLabel = (TextView) findViewById(R.id.text_hid);
        historyButton = (ImageView) findViewById(R.id.history);
        // Like submit, the history screen needs a non-empty session id; without one LoginActivity
        // opens instead.
        historyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if ((UserManager.getInstance().getSessionId() != null)
                        && (UserManager.getInstance().getSessionId().length() > 0)) {
                    Intent intent = new Intent(YiWuInteractiveActivity.this, RebellionHistoryActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_up_in,
                            R.anim.push_up_out);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(YiWuInteractiveActivity.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_up_in,
                            R.anim.push_up_out);
                }
            }
        });
        // Starts with the name label in the theme colour, as if the name field had focus.
        highlightLabel(nameLabel, phoneLabel, topicLabel, storyLabel, addressLabel,
                codeLabel);
        storyInput.setOnFocusChangeListener(this);
        nameInput.setOnFocusChangeListener(this);
        topicInput.setOnFocusChangeListener(this);
        addressInput.setOnFocusChangeListener(this);
        zipCodeInput.setOnFocusChangeListener(this);
        phoneInput.setOnFocusChangeListener(this);
        storyInput.addTextChangedListener(this);
        nameInput.addTextChangedListener(this);
        topicInput.addTextChangedListener(this);
        addressInput.addTextChangedListener(this);
        zipCodeInput.addTextChangedListener(this);
        phoneInput.addTextChangedListener(this);
        photoScrollView = (HorizontalScrollView) findViewById(R.id.srcollview);
        photoGrid = (GridView) findViewById(R.id.gridView);
    }

    private void showToast(int resID) {
        ToastUtil.makeText(YiWuInteractiveActivity.this, resID).show();
    }

    private void setupViews() {
        titleBarLayout = (FrameLayout) findViewById(R.id.title_bg);
        titleBarLayout.setBackgroundColor(Color.parseColor(themeColor));
        finishButton.setOnClickListener(backClickListener);
        /**
         * 提交按钮
         */
        submitButton.setOnClickListener(submitClickListener);

        ViewGroup.LayoutParams ps = photoGrid.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        // The grid is made wide enough for eight cells of a quarter screen less 40dp each, so it
        // scrolls sideways in photoScrollView: on a 1080px, density-3 screen, (1080 - 120) / 4 * 8
        // = 1920px.
        ps.width = ((screenWidth - DensityUtil.dip2px(this, 40.0F)) / 4) * 8;

        photoAdapter = new GridAdapter(this);
        photoGrid.setAdapter(photoAdapter);
        contentLayout = (FrameLayout) getWindow().findViewById(android.R.id.content);
    }

    /**
     * Zip code is not checked; each of the other five fields needs non-blank text after trimming.
     * onTextChanged uses the same test to colour the submit button.
     */
    private boolean isFormValid() {
        return storyInput.getText() != null && phoneInput.getText() != null
                && topicInput.getText() != null && nameInput.getText() != null
                && addressInput.getText() != null
                && !storyInput.getText().toString().trim().equals("")
                && !phoneInput.getText().toString().trim().equals("")
                && !topicInput.getText().toString().trim().equals("")
                && !nameInput.getText().toString().trim().equals("")
                && !addressInput.getText().toString().trim().equals("");
    }

    /**
     * 压缩图片后写入目标文件
     */
    public boolean copy2File(File inputFile, File outPath) {
        // Writes the JPEG bytes from compressImage, not the source's bytes, to outPath, creating
        // parent directories first. Returns false if the source is missing or anything throws,
        // true once the bytes are flushed.
        if (!inputFile.exists()) {
            return false;
        }
        BufferedOutputStream bufferedWriter = null;
        try {
            outPath.getParentFile().mkdirs();
            outPath.createNewFile();
            bufferedWriter = new BufferedOutputStream(new FileOutputStream(outPath));
            byte[] bytes = compressImage(inputFile);
            if (bytes != null)
                bufferedWriter.write(bytes);
            bufferedWriter.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Aims at about 150 KB: above that, both sides are divided by the square root of size / 150 so
     * the pixel count falls by that ratio, then the result is JPEG at quality 70. A 600 KB file
     * gives scale 4, so a 4000x3000 image becomes 2000x1500.
     */
    private byte[] compressImage(File imgFile) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap bitmap = null;
        String srcPath = imgFile.getPath();
        bitmap = decodeBitmap(srcPath, null);
        // 控制压缩后的图片大小
        long fileSize = imgFile.length() / 1024;
        // Files of 150 KB or less keep their pixel size and are only re-encoded at quality 70.
        if (fileSize > (150)) {
            double scale = fileSize / (150d);
            try {
                Bitmap zoomed = zoomImage(bitmap, bitmap.getWidth() / Math.sqrt(scale),
                        bitmap.getHeight() / Math.sqrt(scale));
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
                zoomed.compress(Bitmap.CompressFormat.JPEG, 70, baos);
                if (zoomed != null) {
                    zoomed.recycle();
                }
                return baos.toByteArray();
            } catch (OutOfMemoryError e) {
                // 内存不足时直接压缩原图
            }
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG,70, baos);
        if (bitmap != null) {
            bitmap.recycle();
        }
        return baos.toByteArray();
    }


    /**
     * Scales bgimage to the requested width and height through a filtered matrix; the doubles are
     * cast to float, and Bitmap.createBitmap rounds the final size.
     */
    public Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }

    /**
     * 按路径读取图片，内存不足时重试一次
     */
    private Bitmap decodeBitmap(String filePath, BitmapFactory.Options options) {
        // With null options and an existing file, decodes at full size. An OutOfMemoryError
        // doubles inSampleSize for one more try, which reads a quarter of the pixels. A missing
        // file, or one that can't be opened, gives null.
        Bitmap bmp = null;
        boolean ret = false;
        BitmapFactory.Options sampleOptions = options;
        if (options == null) {
            if (filePath != null && new File(filePath).exists()) {
                sampleOptions = new BitmapFactory.Options();
                sampleOptions.inSampleSize = 1;
            } else {
                ret = true;
            }
        }

        if (!ret) {
            FileInputStream is = null;
            // At most two attempts; the first decode that finishes without an error ends the loop.
            for (int i = 0; i < 2; i++) {
                try {
                    is = new FileInputStream(filePath);
                    bmp = BitmapFactory.decodeStream(is, null, sampleOptions);
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    sampleOptions.inSampleSize *= 2;
                    try {
                        is.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                } catch (FileNotFoundException e1) {
                    break;
                }
            }
        }
        return bmp;
    }

    /**
     * 编辑框得到焦点改变UI
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // On gaining focus, the focused field's label takes the theme colour and the other five
        // reset; losing focus changes nothing, so the last focused label stays highlighted.
        switch (v.getId()) {
            case R.id.input_address:
                if (hasFocus)
                    highlightLabel(addressLabel, codeLabel, topicLabel, nameLabel,
                            phoneLabel, storyLabel);
                break;

            case R.id.input_code:
                if (hasFocus)
                    highlightLabel(codeLabel, addressLabel, phoneLabel, nameLabel,
                            storyLabel, topicLabel);
                break;

            case R.id.input_name:
                if (hasFocus)
                    highlightLabel(nameLabel, storyLabel, phoneLabel, topicLabel,
                            addressLabel, codeLabel);
                break;

            case R.id.input_story_content_hid:
                if (hasFocus)
                    highlightLabel(storyLabel, nameLabel, phoneLabel, topicLabel,
                            addressLabel, codeLabel);
                break;

            case R.id.input_topic:
                if (hasFocus)
                    highlightLabel(topicLabel, nameLabel, phoneLabel, storyLabel,
                            addressLabel, codeLabel);
                break;

            case R.id.phone_number:
                if (hasFocus)
                    highlightLabel(phoneLabel, nameLabel, storyLabel, topicLabel,
                            addressLabel, codeLabel);
                break;

            default:
                break;
        }

    }

    /**
     * editext改变改变UI
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs for edits in any of the six fields. The submit button's background is cast to
        // GradientDrawable and tinted with the theme colour when the form is complete, grey
        // otherwise.
        if (isFormValid()) {
            ((GradientDrawable) submitButton.getBackground())
                    .setColor(Color.parseColor(themeColor));
        } else {
            ((GradientDrawable) submitButton.getBackground())
                    .setColor(Color.parseColor("#d3d3d3"));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 只有空白字符时清空
        if (s.toString().trim().equals("")) {
            // Clearing the Editable fires the watchers again with empty text, which matches here
            // and clears nothing more. A space typed into an empty field is therefore undone at
            // once.
            s.clear();
        }
    }

    /**
     * 照相和相册
     */
    private void showPhotoPicker() {
        // Item 0 is the camera behind a camera permission request; item 1 opens the album picker
        // limited to the remaining slots.
        CommentDialog.ActionDialogListener listener = new CommentDialog.ActionDialogListener() {
            @Override
            public void onItemClick(int i, String s) {
                switch (i) {
                    case 0:
                        // onGranted opens the camera here; a result that arrives through
                        // onRequestPermissionsResult under this code opens it there as well.
                        PermissionUtil.request(YiWuInteractiveActivity.this, DEFAULT_REQUEST_CODE, new PermissionUtil.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                openCamera();
                            }
                        }, PermissionUtil.CAMERA_PERMISSIONS);
                        break;
                    case 1:
                        openImagePicker(selectedPaths.size());
                        break;
                }
            }
        };
        new CommentDialog.Builder(this).setActionListener(listener).createActionDialog(YiWuInteractiveActivity.this, null).show();
    }


    /**
     *
     * @param requestCode  请求授权的请求码
     * @param permissions
     * @param grantResults  授权的结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == DEFAULT_REQUEST_CODE) {
            // Only the first permission's result decides; denial shows a toast and opens nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                ToastUtil.makeText(YiWuInteractiveActivity.this,R.string.permission_camera_unusable).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 打开照相机
     */
    private void openCamera() {
        // Allows a shot while photoLimitCount is below 6. The photo file is named from the current
        // millisecond time inside the cache directory.
        if (photoLimitCount < MAX_PHOTO_NUM - 2) {
            cameraImageFile = new File(ApiConfig.cachedNodeId, System.currentTimeMillis() + IMAGE_FILE_SUFFIX);
            if (Build.VERSION.SDK_INT >= 24) {
                SystemUtils.takePhoto(YiWuInteractiveActivity.this, cameraImageFile.getAbsolutePath(), REQUEST_CAMERA);
            } else {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraImageUri = Uri.fromFile(cameraImageFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                startActivityForResult(cameraIntent, REQUEST_CAMERA);
            }
        }else {
            ToastUtil.makeText(YiWuInteractiveActivity.this, R.string.max_photo_numbers).show();
        }
    }

    /**
     * 选择照片
     *
     * @param alreadySelected 已经选择的照片
     */
    private void openImagePicker(int alreadySelected) {
        // Lets the user pick up to the slots left, 8 minus alreadySelected: with 3 listed, 5 more.
        // Only images are offered, numbered in four columns, and they return under
        // REQUEST_PICK_IMAGE, where each is recompressed.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .maxSelectable(MAX_PHOTO_NUM - alreadySelected)
                .spanCount(4)
                .addFilter(new ImageSizeFilter(320,320,5242880))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.dp_100))
                .restrictOrientation(-1)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageEngine())
                .forResult(REQUEST_PICK_IMAGE);
    }

    public void showDialog(){
        // Delete clears the whole list, which holds only the video in this mode, and leaves video
        // mode. View opens videoPath in an outside player through a share URI with read permission
        // granted.
        new CommentDialog.Builder(this).setTitle(R.string.video_operation)
                .setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                selectedPaths.clear();
                photoAdapter.notifyDataSetChanged();
                isVideoMode = false;
                hasMedia = false;
                videoPath = null;
            }
        }).setPositiveButton(R.string.see, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent it = new Intent(Intent.ACTION_VIEW);
                // videoPath is a plain file path: the viewer gets an address it may read.
                Uri uri = MiscUtils.getShareUri(YiWuInteractiveActivity.this, new File(videoPath));
                it.setDataAndType(uri, "video/*");
                it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(it);
            }
        }).create(this).show();
    }

    /**
     * 上传视频（先生成token,再上传）
     */
    private void uploadVideo(final File file){
        // Two steps: fetch an upload token from the server, then hand the file, a new key and the
        // token to upLoadFileToQiniu. The key goes into qiniuFileKey first so
        // GetInteractiveContentTask can send it once Qiniu confirms.
        HashMap<String,Object> params = new HashMap<>();
        // The group id and session token go in the query string; the params map stays empty.
        String url = "https://cmsweb.example//api/Article/GetQiniuInfo?NewsPaperGroupId="
                +Integer.parseInt("8908")
                +"&Token="
                +UserManager.getInstance().getSessionId();
        RequestManager.getInstance(this).getApiService().getQiniuToken(url, params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver(this, new ResultCallback<GetQiniuTokenResult>() {
            @Override
            public void onSuccess(GetQiniuTokenResult getQiniuTokenResult) {
                if (getQiniuTokenResult != null) {
                    if (getQiniuTokenResult.isResult()) {
                        String token = getQiniuTokenResult.getToken();
                        // The key is the user's phone, ".8908.", a timestamp to the millisecond
                        // and ".mp4".
                        qiniuFileKey = UserManager.getInstance().getTel() + ".8908."
                                + createVideoFileName() + ".mp4";
                        upLoadFileToQiniu(file, qiniuFileKey , token);
                    } else {
                        // A refused token closes the dialog and shows the server's own message.
                        progressDialog.dismiss();
                        ToastUtil.makeText(YiWuInteractiveActivity.this, getQiniuTokenResult.getMessage()).show();
                    }
                }
            }

            @Override
            protected void onFailure(Throwable ex, boolean isNetworkError) throws Exception {
                progressDialog.dismiss();
                ToastUtil.makeText(YiWuInteractiveActivity.this, R.string.submit_failed).show();
            }
        }));
    }

    /**
     * Qiniu calls this when a put ends. Only HTTP 200 goes on to post the form; any other status
     * closes the dialog and shows the SDK's error text.
     */
    UpCompletionHandler uploadCompletionHandler = new UpCompletionHandler() {

        @Override
        public void complete(String key, ResponseInfo info,
                             JSONObject response) {
            LogUtil.d("qiniu", key + ",\r\n " + info + ",\r\n " + response);
            if (info.statusCode == 200) {
                //互动内容遍历
                GetInteractiveContentTask();
            } else {
                progressDialog.dismiss();
                ToastUtil.makeText(YiWuInteractiveActivity.this, info.error).show();
            }
        }

    };

    private String unusedTextA,unusedText,unusedTextB;

    /**
     * 七牛上传
     *
     * @param file 路径
     * @param qiniuFileKey 视频在七牛上的KEY
     * @param token token
     */
    public void upLoadFileToQiniu(File file, String qiniuFileKey, String token) {
        // A new UploadManager is built on each call from RequestManager's Qiniu configuration; the
        // progress handler feeds the dialog while the put runs.
        UploadManager uploadManager = new UploadManager(RequestManager.qiniuConfig(new com.qiniu.android.storage.Configuration.Builder()));
        uploadManager.put(file, qiniuFileKey, token,
                uploadCompletionHandler, new UploadOptions(null, null,
                false, new UpProgressHandler() {

            @Override
            public void progress(String key, double percent) {
                LogUtil.d("qiniu", key + ": " + percent);
                // percent runs from 0 to 1, and the cast truncates after multiplying, so 0.456
                // shows as 45%.
                uploadPercentText.setText((int) (percent * 100) + "%");
            }
        }, null));
    }

    /**
     * 创建视频名称
     */
    private String createVideoFileName() {
        // The name ends with the milliseconds after the seconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        // A time of 14:05:09.042 gives 140509042 after the eight date digits, so two keys differ
        // whenever they are made in different milliseconds.
        Date date = new Date(System.currentTimeMillis());
        return simpleDateFormat.format(date);
    }

    /**
     * 第一个标签使用主题色，其余恢复默认颜色
     */
    private void highlightLabel(TextView text1,TextView text2,TextView text3,TextView text4,TextView text5,TextView text6){
        // Only the first argument gets the theme colour; the other five get the same default
        // colour, so their order does not matter.
        text1.setTextColor(Color.parseColor(themeColor));
        text2.setTextColor(getResources().getColor(R.color.color_3b3b3b));
        text3.setTextColor(getResources().getColor(R.color.color_3b3b3b));
        text4.setTextColor(getResources().getColor(R.color.color_3b3b3b));
        text5.setTextColor(getResources().getColor(R.color.color_3b3b3b));
        text6.setTextColor(getResources().getColor(R.color.color_3b3b3b));
    }

    /**
     * 删除缓存中的压缩包
     */
    private void deleteCachedZip() {
        // Deletes the file named by ApiConfig.cachedCityCode plus ".zip". File.delete returns
        // false instead of throwing when there is no such file, and the result is ignored.
        new File(ApiConfig.cachedCityCode + ".zip").delete();
    }
}
