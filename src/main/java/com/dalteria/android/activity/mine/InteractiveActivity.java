/*
 * Lets a signed-in user compose a story with name, phone, topic and body text, attach up to five
 * images or a single video or audio clip, and post it to the server as a multipart form. The four
 * inputs share this activity as text watcher and focus listener, which enables the submit button
 * and highlights the matching label. The grid adapter, onActivityResult, the remove buttons and
 * showDialog all read and change the shared mediaPaths list and the isVideo, isAudio and hasMedia
 * flags. For a video or audio clip, submit first fetches an upload token, uploads the file with
 * the Qiniu UploadManager, and only the upload completion handler calls submitStory. Images skip
 * that step and are sent by submitStory itself as file parts. A response with code 0 stores a
 * local record, resets the form state and closes the screen.
 */
package com.dalteria.android.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.requestnet.RequestParamUtil;
import com.dalteria.android.util.LogUtil;
import com.dalteria.android.util.PermissionUtil;
import com.dalteria.android.util.AudioPlayer;
import com.dalteria.android.util.SystemUtils;
import com.dalteria.android.util.MiscUtils;
import com.dalteria.android.util.DensityUtil;
import com.dalteria.android.util.ImageSizeFilter;
import com.dalteria.android.util.ImageEngine;
import com.dalteria.android.util.ImageLoader;
import com.dalteria.android.db.DatabaseHelper;
import com.dalteria.android.weiget.DefineEditText;
import com.dalteria.android.weiget.RecordVoiceButton;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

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

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Implements TextWatcher and OnFocusChangeListener itself, so one instance is registered on all
 * four inputs and every edit or focus change comes back to the methods at the end of the class.
 */
public class InteractiveActivity extends BaseActivity implements TextWatcher, View.OnFocusChangeListener {

    private FrameLayout titleBar;
    /**
     * Compared against 6 in openCamera and reset to 0 after a successful submit.
     */
    private int photoTotal = 0;
    private GridView photoGrid;
    private String draftText;
    private DefineEditText contentInput;
    private RelativeLayout historyLayout;
    private int mediaCounter = 0;
    private TextView countText;
    /**
     * Paths of the attached media in grid order, so grid position i shows mediaPaths.get(i). It
     * holds image copies, camera files, or the one selected video path, and it is cleared on
     * success or by the delete action in showDialog.
     */
    private ArrayList<String> mediaPaths = new ArrayList<>();
    private ArrayList<String> removedPaths = new ArrayList<>();
    private Button submitButton;
    private int selectedCount = 0;
    private int pickCount = 0;
    /**
     * Request code for the Matisse picker result handled in onActivityResult.
     */
    private final int pickImageRequest = 123;
    private FrameLayout contentLayer;
    /**
     * Request code for camera capture. The captured image lands in cameraFile.
     */
    private final int cameraRequest = 321;
    /**
     * Request code for the video chooser started from showSourcePicker.
     */
    private final int videoRequest = 456;
    private TextView nameLabel;
    private TextView numberLabel;
    private TextView topicLabel;
    private TextView hiddenLabel;
    private EditText nameInput;
    private EditText topicInput;
    private EditText phoneInput;
    private Dialog loadingDialog;
    /**
     * A new random UUID on each submitStory call. It links the NewsPhoto rows and the
     * DisposeNewsContent record written for that submission.
     */
    private String submissionId;
    private String serverUrl = "http://portal.example:9008";
    private String lastSelection = null;
    private MediaGridAdapter adapter;
    private int screenWidth = 0;
    /**
     * Set only on the pre-N camera path, where it is passed as EXTRA_OUTPUT.
     */
    private Uri cameraUri;
    /**
     * Chosen by openCamera before the capture starts and read back in onActivityResult, so it must
     * not be reassigned between the two.
     */
    private File cameraFile;
    /**
     * True while a single video is attached. It collapses the grid to one cell and routes submit
     * through the Qiniu upload.
     */
    private boolean isVideo = false;
    private boolean isAudio = false;
    /**
     * True once an image is attached. It blocks choosing a video and enables tapping a thumbnail
     * to open the viewer.
     */
    private boolean hasMedia = false;
    /**
     * Filled in by getQiniuToken just before uploading, and sent as QiniuFileKey. Image-only
     * submissions send an empty key instead.
     */
    private String qiniuFileKey = "";
    /**
     * Path of the single video or audio file. It is the upload source in the submit listener and
     * the file opened by the See action in showDialog.
     */
    private String mediaPath = null;
    /**
     * Appended to a UUID or a millisecond timestamp to name image files in the
     * ApiConfig.cachedNodeId directory.
     */
    private static final String imageFileSuffix = "Image.jpg";
    private TextView baoliaoText;
    private ImageView finishIcon;
    private View rootView;
    private int photoCount;
    private HorizontalScrollView thumbScroll;
    private String pendingName;
    private String pendingTag;
    private File[] fileArray;
    private String pendingLabel;
    /**
     * Looked up inside the upload dialog when submit starts. The Qiniu progress callback writes
     * the percentage into it, so it must be set before any upload begins.
     */
    private TextView uploadPercentView;
    private static final int NONE_TYPE = 0;
    private static final int SINGLE_TYPE = 1;
    /**
     * Shared AudioPlayer obtained in onCreate. The back icon, the history link, the remove button
     * and submit all stop it.
     */
    private AudioPlayer audioHelper;
    private volatile DatabaseHelper backgroundTask;

    @Override
    public void onBackPressed() {
        // Closes the screen directly; unlike the back icon, it does not stop audio or hide the
        // keyboard first.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // findViews must run before setupViews, because setupViews attaches listeners to
        // finishIcon and submitButton and sizes photoGrid, all of which findViews looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interactive);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        // One AudioPlayer per process via getInstance, so playback started here can still be
        // stopped from any handler on this screen.
        audioHelper = AudioPlayer.getInstance(this);
        findViews();
        setupViews();
        setTitle(R.string.news_story);
        // Removes any leftover archive named after ApiConfig.cachedCityCode each time the screen
        // is created.
        deleteTempArchive();
        UserManager.getInstance().ismGuideInteraAddFlg();
    }

    /**
     * Looks up every widget, wires the history link, and registers this activity as focus and text
     * listener on the four inputs.
     */
    public void findViews() {
        finishIcon = (ImageView) findViewById(R.id.interactive_finish);
        baoliaoText = (TextView) findViewById(R.id.text_baoliao);
        if ("8012".equals("8908")) {
            baoliaoText.setText(R.string.photo_blogger);
        } else {
            baoliaoText.setText(R.string.baoliao);
        }
        submitButton = (Button) findViewById(R.id.interactive_submit);
        contentInput = (DefineEditText) findViewById(R.id.input_story_content_hid);
        nameInput = (EditText) findViewById(R.id.input_name);
        topicInput = (EditText) findViewById(R.id.input_topic);
        phoneInput = (EditText) findViewById(R.id.phone_number);
        countText = (TextView) findViewById(R.id.textcheck);
        nameLabel = (TextView) findViewById(R.id.text_name);
        numberLabel = (TextView) findViewById(R.id.text_number);
        topicLabel = (TextView) findViewById(R.id.text_topic);
        hiddenLabel = (TextView) findViewById(R.id.text_hid);
        historyLayout = (RelativeLayout) findViewById(R.id.history);
        // Playback is stopped first, so audio does not keep playing behind the next screen.
        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioHelper != null && audioHelper.isPlaying())
                    audioHelper.stop();
                // A non-null, non-empty session id counts as signed in. Signed-in users go to the
                // history screen and everyone else goes to login, both with the same slide-up
                // animation.
                if (UserManager.getInstance().getSessionId() != null && UserManager.getInstance().getSessionId().length() > 0) {
                    Intent intent = new Intent(InteractiveActivity.this, RebellionHistoryActivity.class);
                    startActivity(intent);
                    overridePendingTransition(com.dalteria.android.R.anim.push_up_in, com.dalteria.android.R.anim.push_up_out);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(InteractiveActivity.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                }
            }
        });
        // The name label starts highlighted and the other three start grey. onFocusChange moves
        // the highlight later.
        highlightLabel(nameLabel, numberLabel, topicLabel, hiddenLabel);
        contentInput.setOnFocusChangeListener(this);
        nameInput.setOnFocusChangeListener(this);
        topicInput.setOnFocusChangeListener(this);
        phoneInput.setOnFocusChangeListener(this);
        // All four inputs share one watcher, so the submit button's enabled state is rechecked
        // after an edit to any of them.
        contentInput.addTextChangedListener(this);
        nameInput.addTextChangedListener(this);
        topicInput.addTextChangedListener(this);
        phoneInput.addTextChangedListener(this);
        thumbScroll = (HorizontalScrollView) findViewById(R.id.srcollview);
        photoGrid = (GridView) findViewById(R.id.gridView);
    }

    private void showToast(int id) {
        ToastUtil.makeText(this, id).show();
    }

    /**
     * Colours the title bar, attaches the back and submit listeners, sizes the photo grid and
     * creates its adapter.
     */
    private void setupViews() {
        titleBar = (FrameLayout) findViewById(R.id.title_bg);
        titleBar.setBackgroundColor(Color.parseColor(themeColor));
        finishIcon.setOnClickListener(backClickListener);
        submitButton.setOnClickListener(submitClickListener);
        ViewGroup.LayoutParams layoutParams = photoGrid.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        // The grid is sized for five cells. With a 1080 px screen and 40 dp taken as 120 px, (1080
        // - 120) / 4 = 240 px per cell, and 240 * 5 = 1200 px. That is wider than the screen, so
        // the row scrolls inside thumbScroll. The integer division happens before the multiply.
        layoutParams.width = (screenWidth - DensityUtil.dip2px(this, 40)) / 4 * 5;
        adapter = new MediaGridAdapter(this);
        photoGrid.setAdapter(adapter);
        // The window's content frame, which showGuideOverlay uses to lay its full-screen overlay
        // above the whole layout.
        contentLayer = (FrameLayout) getWindow().findViewById(android.R.id.content);
    }

    /**
     * When the user-manager flag is set, covers the window with a centre-cropped guide image.
     * Tapping anywhere on it removes it and clears the add-guide flag.
     */
    private void showGuideOverlay() {
        if (UserManager.getInstance().ismGuideHomeLeftFlg()) {
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            //设置布局参数
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            final RelativeLayout overlay = new RelativeLayout(this);
            // The overlay is added to the window content frame, not to the activity layout, so it
            // sits on top of everything, title bar included.
            contentLayer.addView(overlay, params);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView imageView = new ImageView(this);
            imageView.setTag(9999);
            imageView.setBackgroundResource(com.dalteria.android.R.mipmap.guide_intera_add);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(layoutParams);
            overlay.addView(imageView);
            overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Removes the exact overlay instance captured by this listener and then
                    // records that the guide was seen.
                    contentLayer.removeView(overlay);
                    UserManager.getInstance().setmGuideInteraAddFlg(false);

                }
            });
        }
    }

    /**
     * Stops any playback and hides the soft keyboard before closing, so neither outlives the
     * screen.
     */
    private View.OnClickListener backClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            if (audioHelper != null) {
                audioHelper.stop();
            }
            hintKeyBoard();
            finish();
        }
    };

    /**
     * On submit, the checks run in this order: network available, all four fields non-blank, phone
     * pattern, then signed in. Only then does it show the upload dialog and start a request. The
     * network helper declares SocketException, which is caught below and only printed.
     */
    private View.OnClickListener submitClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {

            try {
                if (SystemUtils.isNetworkAvailable(InteractiveActivity.this)) {
                    // When the form is incomplete, the else-if chain below names the first empty
                    // field in the order name, phone, topic, content.
                    if (isFormFilled()) {
                        if (audioHelper != null) {
                            audioHelper.stop();
                        }
                        // The phone is checked before the login check, so a bad number is reported
                        // even to a signed-out user.
                        if (!isCellphone(phoneInput.getText().toString())) {
                            showToast(com.dalteria.android.R.string.error_phone_number);
                            return;
                        }
                        if (UserManager.getInstance().getSessionId() != null && UserManager.getInstance().getSessionId().length() > 0) {
                            loadingDialog = new CommentDialog.Builder(InteractiveActivity.this).createUploadDialog(InteractiveActivity.this);
                            // Must be looked up here, before any upload starts, because the
                            // progress handler writes to this view.
                            uploadPercentView = (TextView) loadingDialog.findViewById(com.dalteria.android.R.id.uploadPercent);
                            loadingDialog.show();
                            // Video and audio both go through getQiniuToken with the file at
                            // mediaPath. In those cases submitStory runs later, from
                            // uploadCompletionHandler, after the upload finishes.
                            if (isVideo) {
                                File file = new File(mediaPath);
                                getQiniuToken(file);
                            } else if (isAudio) {
                                File file = new File(mediaPath);
                                getQiniuToken(file);
                            } else {
                                submitStory();
                            }
                            // The button is disabled and greyed as soon as a request starts. The
                            // failure callbacks turn it back to the theme colour and enable it
                            // again.
                            submitButton.setEnabled(false);
                            ((GradientDrawable) submitButton.getBackground()).setColor(Color.parseColor("#d3d3d3"));
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(InteractiveActivity.this, LoginActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                        }
                    } else if (nameInput.getText().length() == 0 || nameInput.getText() == null) {
                        ToastUtil.makeText(InteractiveActivity.this, com.dalteria.android.R.string.input_name).show();
                    } else if (phoneInput.getText().length() == 0 || phoneInput.getText() == null) {
                        showToast(com.dalteria.android.R.string.input_phone_number);
                    } else if (!isCellphone(phoneInput.getText().toString())) {
                        showToast(com.dalteria.android.R.string.error_phone_number);
                    } else if (topicInput.getText().length() == 0 || topicInput.getText() == null) {
                        ToastUtil.makeText(InteractiveActivity.this, com.dalteria.android.R.string.input_story_topic).show();
                    } else if (contentInput.getText().length() == 0 || contentInput.getText() == null) {
                        ToastUtil.makeText(InteractiveActivity.this, com.dalteria.android.R.string.input_complete).show();
                    }
                } else {
                    ToastUtil.makeText(InteractiveActivity.this, com.dalteria.android.R.string.err_network).show();
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * True only when all four fields are non-null and non-empty after trimming. For example, a
     * topic of "   " fails it.
     */
    private boolean isFormFilled() {
        return contentInput.getText() != null && phoneInput.getText() != null && topicInput.getText() != null && nameInput.getText() != null
                && !contentInput.getText().toString().trim().equals("") && !phoneInput.getText().toString().trim().equals("")
                && !topicInput.getText().toString().trim().equals("") && !nameInput.getText().toString().trim().equals("");
    }

    /**
     * Sends the form. It saves a NewsPhoto row for every non-null attached path under a fresh
     * submissionId, builds the multipart parts, and posts them. On success it saves a local record
     * and resets the screen; on failure it restores the submit button.
     */
    private void submitStory() {
        final String detail = contentInput.getText().toString().trim();
        final String subject = topicInput.getText().toString().trim();
        final String phone = phoneInput.getText().toString().trim();
        final String name = nameInput.getText().toString().trim();
        submissionId = UUID.randomUUID().toString();
        // Every non-null path is stored under the same submissionId. A failed createOrUpdate is
        // printed and the loop moves on to the next path.
        if (mediaPaths != null) {
            NewsPhotoDao photoDao = null;
            try {
                photoDao = new NewsPhotoDao(getHelper());
            } catch (SQLException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < mediaPaths.size(); i++) {
                if (mediaPaths.get(i) != null) {
                    NewsPhoto newsPhoto = new NewsPhoto();
                    newsPhoto.setPhotoUid(submissionId);
                    newsPhoto.setImageSrc(mediaPaths.get(i));
                    try {
                        photoDao.createOrUpdate(newsPhoto);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        // The HH pattern is the 24-hour field, so 14:05:00 and 02:05:00 format differently.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final String time = sdf.format(new Date());
        // Every submission carries the same six text parts; what follows them depends on the media
        // type.
        List<MultipartBody.Part> list = new ArrayList<>();
        list.add(RequestParamUtil.createPart("Nid", "8908"));
        list.add(RequestParamUtil.createPart("UserName", name));
        list.add(RequestParamUtil.createPart("Tel", phone));
        list.add(RequestParamUtil.createPart("Subject", subject));
        list.add(RequestParamUtil.createPart("Detail", detail));
        list.add(RequestParamUtil.createPart("Uid", String.valueOf(UserManager.getInstance().getUserId())));
        // Video sends the uploaded key with QiniuFileType 2 and time 0. Audio sends type 4 and the
        // recorded length from RecordVoiceButton.recordTime.
        if (isVideo) {
            list.add(RequestParamUtil.createPart("QiniuFileKey", qiniuFileKey));
            list.add(RequestParamUtil.createPart("QiniuFileType", 2));
            list.add(RequestParamUtil.createPart("QiniuFileTime", 0));
        } else if (isAudio) {
            list.add(RequestParamUtil.createPart("QiniuFileKey", qiniuFileKey));
            list.add(RequestParamUtil.createPart("QiniuFileType", 4));
            list.add(RequestParamUtil.createPart("QiniuFileTime", RecordVoiceButton.recordTime));
        } else {
            // Image files are attached only when the cache directory exists, contains files, and
            // mediaPaths is non-empty. Each file becomes an octet-stream part whose field name and
            // filename are both the file's own name.
            if (new File(ApiConfig.cachedNodeId).exists() && (new File(ApiConfig.cachedNodeId).listFiles().length > 0) && mediaPaths != null && (mediaPaths.size() > 0)) {
                for (int i = 0; i < mediaPaths.size(); i++) {
                    File file = new File(mediaPaths.get(i));
                    RequestBody requestFile =
                            RequestBody.create(MediaType.parse("application/octet-stream"), file);
                    // MultipartBody.Part is used to send also the actual file name
                    list.add(MultipartBody.Part.createFormData(file.getName(), file.getName(), requestFile));
                }
            }
            // Image-only submissions still send QiniuFileKey, as an empty string.
            list.add(RequestParamUtil.createPart("QiniuFileKey", ""));
        }
        // The request runs on an IO thread, and its callbacks are delivered on the main thread so
        // they can update views directly.
        RequestManager.getInstance(this).getApiService().uploadApplyParts("https://cms.example//api/Article/ApplyArticle", list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResultCallback<ApplyResult>() {
                    @Override
                    public void onSuccess(ApplyResult loginResult) {
                        // On success (code 0) every counter, list and flag is reset before the
                        // activity closes. finish() does not stop this method, so the lines after
                        // it still run.
                        loadingDialog.dismiss();
                        // Only a non-null result with code 0 counts as success. Any other code is
                        // handled in the else branch like a failure.
                        if (loginResult != null && loginResult.getCode() == 0) {
                            try {
                                // Stores a local copy of the story under the same submissionId and
                                // timestamp that were used for the photo rows.
                                DisposeNewsDao disposeNewsDao = new DisposeNewsDao(getHelper());
                                DisposeNewsContent disposeNewsContent = new DisposeNewsContent();
                                disposeNewsContent.setContent(detail);
                                disposeNewsContent.setTitle(subject);
                                disposeNewsContent.setId(submissionId);
                                disposeNewsContent.setPublishDateTime(time);
                                disposeNewsDao.createOrUpdate(disposeNewsContent);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            phoneInput.setText("");
                            nameInput.setText("");
                            ToastUtil.makeText(InteractiveActivity.this, com.dalteria.android.R.string.submit_success).show();
                            topicInput.setText("");
                            contentInput.setText("");
                            selectedCount = 0;
                            photoTotal = 0;
                            pickCount = 0;
                            mediaCounter = 0;
                            lastSelection = null;
                            photoCount = 0;
                            removedPaths.clear();
                            mediaPaths.clear();
                            thumbScroll.smoothScrollTo(0, 0);
                            adapter.notifyDataSetChanged();
                            finish();
                            isVideo = false;
                            hasMedia = false;
                            isAudio = false;
                            countText.setText(com.dalteria.android.R.string.uplode_img_video);
                        } else {
                            // Clears lastSelection and restores the themed, enabled submit button,
                            // so the user can try again without losing the form.
                            ToastUtil.makeText(InteractiveActivity.this, com.dalteria.android.R.string.submit_failed).show();
                            lastSelection = null;
                            loadingDialog.dismiss();
                            ((GradientDrawable) submitButton.getBackground()).setColor(Color.parseColor(themeColor));
                            submitButton.setEnabled(true);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
                        // A transport or parse failure restores the submit button the same way a
                        // rejected response does.
                        loadingDialog.dismiss();
                        ToastUtil.makeText(InteractiveActivity.this, com.dalteria.android.R.string.submit_failed).show();
                        ((GradientDrawable) submitButton.getBackground()).setColor(Color.parseColor(themeColor));
                        submitButton.setEnabled(true);
                    }
                }));
    }

    /**
     * Handles four independent results: camera capture, Matisse image pick, video pick, and a
     * delete from the image viewer. Each case refreshes the grid and the "(n/5)" counter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (cameraRequest == requestCode && Activity.RESULT_OK == resultCode) {
            // The captured file is the one openCamera chose earlier. A media-scanner broadcast
            // then makes it visible to other gallery apps.
            mediaPaths.add(cameraFile.getPath());
            adapter.notifyDataSetChanged();
            // Shows the count out of five. For example, a third attachment displays "(3/5)".
            countText.setText("(" + mediaPaths.size() + "/5)");
            hasMedia = true;
            Uri contentUri = Uri.fromFile(cameraFile);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
            sendBroadcast(mediaScanIntent);
        }
        if (pickImageRequest == requestCode && Activity.RESULT_OK == resultCode) {
            // Each picked image is recompressed into <uuid>Image.jpg in ApiConfig.cachedNodeId by
            // copy2File. Empty paths and failed copies are skipped, so only successful copies are
            // listed.
            List<String> strings = Matisse.obtainPathResult(data);
            for (String string : strings) {
                if (!TextUtils.isEmpty(string)) {
                    String uuid = UUID.randomUUID().toString();
                    String imagePath = uuid + imageFileSuffix;
                    File file = new File(ApiConfig.cachedNodeId, imagePath);
                    if (!copy2File(new File(string), file)) {
                        continue;
                    }
                    mediaPaths.add(file.getPath());
                    adapter.notifyDataSetChanged();
                    countText.setText("(" + mediaPaths.size() + "/5)");
                    hasMedia = true;
                }
            }
        }
        if (videoRequest == requestCode && Activity.RESULT_OK == resultCode) {
            long size = 0;
            String imagePath = null;
            Uri uri = data.getData();
            String uuid = UUID.randomUUID().toString();
            if ("file".equals(uri.getScheme())) {
                imagePath = uri.getPath();
            } else if ("content".equals(uri.getScheme())) {
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                    size = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE))) / 1024 / 1024 + 1;//结果单位M
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Videos over 300 by that measure are rejected with a toast. An accepted video sets
            // isVideo, which makes getCount collapse the grid to a single cell.
            if (size <= 300) {
                if (imagePath != null) {
                    mediaPath = imagePath;
                    isVideo = true;
                    mediaPaths.add(mediaPath);
                    adapter.notifyDataSetChanged();
                    countText.setText("(" + mediaPaths.size() + "/5)");
                }
            } else {
                ToastUtil.makeText(InteractiveActivity.this, com.dalteria.android.R.string.please_upload_video_file).show();
            }

        }

        // Request 5 comes from ImageViewPagerActivity. A delete result removes the index passed
        // back in mPosition, which defaults to 0 if absent, and clears every media flag once the
        // list is empty.
        if (requestCode == 5 && resultCode == ImageViewPagerActivity.RESULT_DELETE) {
            int i = data.getIntExtra("mPosition", 0);
            mediaPaths.remove(i);
            adapter.notifyDataSetChanged();
            if (mediaPaths.size() == 0) {
                hasMedia = false;
                isVideo = false;
                isAudio = false;
                countText.setText(com.dalteria.android.R.string.uplode_img_video);
            } else {
                countText.setText("(" + mediaPaths.size() + "/5)");
            }
        }
    }

    /**
     * Requires the whole string to be a 1 followed by exactly ten digits, 11 characters in all.
     * "13812345678" passes, while "+8613812345678" and "1381234567" fail because matches() tests
     * the entire input.
     */
    public static boolean isCellphone(String str) {
        Pattern p = Pattern.compile("[1]\\d{10}");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * Receives only touches that no view consumed. A press on empty space hides the soft keyboard
     * for whichever view has focus.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Deletes <ApiConfig.cachedCityCode>.zip and ignores the boolean result.
     */
    private void deleteTempArchive() {
        File targetFile = new File(ApiConfig.cachedCityCode + ".zip");
        targetFile.delete();
    }

    /**
     * Writes a recompressed JPEG of src to target, not a byte-for-byte copy. It returns false if
     * src is missing or any exception occurs, and the finally block closes the stream on every
     * path.
     */
    public boolean copy2File(File src, File target) {
        if (!src.exists()) {
            return false;
        }

        BufferedOutputStream fos = null;
        try {
            // Parent directories are created first, so the cache directory does not need to exist
            // beforehand.
            target.getParentFile().mkdirs();
            target.createNewFile();
            fos = new BufferedOutputStream(new FileOutputStream(target));

            byte[] bytes = compressImageBytes(src);

            if (bytes != null) {
                fos.write(bytes);
            }
            fos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Decodes src and encodes it as JPEG at quality 70. Files over 150 KB are first shrunk so the
     * pixel count falls by the ratio size / 150.
     */
    private byte[] compressImageBytes(File src) {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        Bitmap bitmap = decodeSampledBitmap(src.getPath(), null);
        // The size is in KB by integer division, so 153,599 bytes gives 149 and is not scaled.
        long imageSize = src.length() / 1024;//kb
        if (imageSize > 150) {
            // Each side is divided by the square root of the ratio. A 600 KB file gives a ratio of
            // 4 and a divisor of 2, so 4000x3000 becomes 2000x1500, a quarter of the pixels.
            double delta = imageSize / 150D;
            try {
                double w = bitmap.getWidth() / Math.sqrt(delta);
                double h = bitmap.getHeight() / Math.sqrt(delta);
                Bitmap mBitmap = zoomImage(bitmap, w, h);
                if (bitmap != null) {
                    // The full-size bitmap is recycled as soon as the scaled copy exists, which
                    // frees its memory before compressing.
                    bitmap.recycle();
                    bitmap = null;
                }
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, result);
                if (mBitmap != null) {
                    mBitmap.recycle();
                }
                return result.toByteArray();
            } catch (OutOfMemoryError error) {

            }
        }

        // Reached for files of 150 KB or less, and when scaling throws OutOfMemoryError, in which
        // case the full-size decode is compressed instead.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, result);
        if (bitmap != null) {
            bitmap.recycle();
        }
        return result.toByteArray();

    }

    /**
     * Scales bitmap to about w by h with a Matrix and filtering. The scale factors are w / width
     * and h / height; in the 4000x3000 to 2000x1500 example both are 0.5. The source bitmap is not
     * recycled here, so the caller must do it.
     */
    public Bitmap zoomImage(Bitmap bitmap, double w, double h) {
        Bitmap bmp = null;
        // 获取图片的屏幕宽高
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        // 设置图片的缩放比例
        Matrix matrix = new Matrix();
        float scaleWidth = (float) w / width;
        float scaleHeight = (float) h / height;
        matrix.postScale(scaleWidth, scaleHeight);// 通过Matrix来对图片进行缩
        // 利用Bitmap对象创建缩放过的图片
        bmp = Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height,
                matrix, true);
        return bmp;
    }

    /**
     * Decodes imgPath, making at most two attempts. When options is null, a missing file returns
     * null at once, and otherwise decoding starts at sample size 1. Caller-supplied options are
     * used as given.
     */
    private Bitmap decodeSampledBitmap(String imgPath, BitmapFactory.Options options) {
        FileInputStream fis = null;
        Bitmap bitmap = null;
        int i = 0;
        if (options == null) {
            options = new BitmapFactory.Options();
            if (imgPath != null && new File(imgPath).exists()) {
                options.inSampleSize = 1;
            } else {
                return null;
            }
        }
        // on out of memory, retry once with a doubled sample size
        while (i < 2) {
            try {
                fis = new FileInputStream(imgPath);
                bitmap = BitmapFactory.decodeStream(fis, null, options);
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return bitmap;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                // Doubling from 1 to 2 halves each side on the retry, so 4000x3000 decodes as
                // 2000x1500.
                options.inSampleSize *= 2;
                try {
                    fis.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                // A missing file ends the loop, and the method returns the still-null bitmap.
                break;
            }
            i++;
        }
        return bitmap;
    }

    /**
     * Holds the views of one grid cell. getView builds a new holder and a new view for every cell.
     */
    static class MediaItemHolder {
        ImageView picView;
        ImageView closeView;
        ImageView playView;
        TextView audioTimeView;
        ImageView addView;
    }

    /**
     * Offers take photo, pick images, or upload video. Index 0 opens the camera after the camera
     * permission is granted, index 1 opens the Matisse picker, and index 2 starts a video chooser
     * unless images are already attached.
     */
    private void showSourcePicker() {
        final ArrayList<String> actionList = new ArrayList<String>();
        actionList.add(getString(R.string.take_photo));
        actionList.add(getString(R.string.new_upload_pictures));
        actionList.add(getString(R.string.upload_video));

        new CommentDialog.Builder(this)
                .setActionListener(new CommentDialog.ActionDialogListener() {
                    @Override
                    public void onItemClick(int actionIndex, String tag) {
                        if (actionIndex == 0) {
                            // Uses permission request code 0, which onRequestPermissionsResult
                            // also handles by opening the camera.
                            PermissionUtil.request(InteractiveActivity.this, 0, new PermissionUtil.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    openCamera();
                                }
                            }, PermissionUtil.CAMERA_PERMISSIONS);
                        }
                        if (actionIndex == 1) {
                            // Passes the current count, so the picker allows only the remaining
                            // slots up to five.
                            openImagePicker(mediaPaths.size());
                        }
                        if (actionIndex == 2) {
                            // hasMedia is set once an image is added, so a video cannot be mixed
                            // with images.
                            if (hasMedia) {
                                ToastUtil.makeText(InteractiveActivity.this,
                                        com.dalteria.android.R.string.cannot_upload_pic_and_video_together).show();
                            } else {
                                String romInfo = Build.MODEL;
                                LogUtil.d("release", romInfo);
                                Intent videointent = new Intent();
                                if (romInfo.equals("M57AC")) {
                                    videointent.setType("video/*");
                                    videointent.setAction(Intent.ACTION_GET_CONTENT);
                                } else {
                                    videointent.setAction(Intent.ACTION_PICK);
                                    videointent.setData(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                                }
                                startActivityForResult(videointent, videoRequest);
                            }
                        }
                    }

                })
                .createActionDialog(this, actionList).show();

    }

    /**
     * Shows one thumbnail per entry in mediaPaths plus a trailing add cell. All of its state comes
     * from the activity fields.
     */
    private class MediaGridAdapter extends BaseAdapter {
        private Context context = null;

        public MediaGridAdapter(Context context) {
            this.context = context;
        }

        /**
         * Video or audio mode shows one cell. Otherwise it shows one more than the path count,
         * capped at 5. For example, 3 paths give 4 cells (three thumbnails and the add cell), and
         * 5 paths give 5 cells with no add cell.
         */
        @Override
        public int getCount() {
            if (isVideo) {
                return 1;
            } else if (isAudio) {
                return 1;
            } else {
                if (mediaPaths.size() >= 5) {
                    return 5;
                } else {
                    return mediaPaths.size() + 1;
                }
            }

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
            MediaItemHolder holder = new MediaItemHolder();
            View view = LayoutInflater.from(InteractiveActivity.this).inflate(com.dalteria.android.R.layout.item_add_img, null);
            holder.addView = (ImageView) view.findViewById(com.dalteria.android.R.id.imgadd);
            holder.picView = (ImageView) view.findViewById(com.dalteria.android.R.id.iv_pic);
            holder.closeView = (ImageView) view.findViewById(com.dalteria.android.R.id.iv_close);
            holder.playView = (ImageView) view.findViewById(com.dalteria.android.R.id.imgplay);
            holder.audioTimeView = (TextView) view.findViewById(com.dalteria.android.R.id.tv_audiotime);
            DisplayMetrics metrics = new DisplayMetrics();
            metrics = context.getResources().getDisplayMetrics();
            int screenWidth = metrics.widthPixels;
            view.setLayoutParams(new AbsListView.LayoutParams((screenWidth - DensityUtil.dip2px(context, 60)) / 4, (screenWidth - DensityUtil.dip2px(context, 60)) / 4));
            // The add cell is the position just past the last path, and only exists while fewer
            // than five are attached. In video mode the single cell is position 0 with one path,
            // so it takes the thumbnail branch.
            if (mediaPaths.size() < 5 && position == mediaPaths.size()) {
                if (mediaPaths.size() == 0) {
                    holder.playView.setVisibility(View.INVISIBLE);
                }
                holder.closeView.setVisibility(View.INVISIBLE);
                holder.picView.setVisibility(View.INVISIBLE);
                holder.addView.setVisibility(View.VISIBLE);
                holder.audioTimeView.setVisibility(View.GONE);
                holder.addView.setColorFilter(Color.parseColor(themeColor));
                // Tapping add refuses when a video or audio clip is already attached or five items
                // exist. Otherwise it opens the source picker.
                holder.addView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isVideo) {
                            ToastUtil.makeText(InteractiveActivity.this, com.dalteria.android.R.string.just_upload_one_video).show();
                        } else if (isAudio) {
                            ToastUtil.makeText(InteractiveActivity.this, com.dalteria.android.R.string.just_upload_one_audio).show();
                        } else if (mediaPaths.size() < 5) {
                            showSourcePicker();
                        } else {
                            ToastUtil.makeText(InteractiveActivity.this, com.dalteria.android.R.string.most_upload_five_pictures).show();
                        }
                    }
                });
            } else {
                holder.addView.setVisibility(View.INVISIBLE);
                holder.closeView.setVisibility(View.VISIBLE);
                holder.picView.setVisibility(View.VISIBLE);
                // Removes the index captured when the cell was bound. notifyDataSetChanged then
                // rebinds every cell, so later cells pick up their new positions. An empty list
                // clears all three flags and restores the default label.
                holder.closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mediaPaths.remove(position);
                        MediaGridAdapter.this.notifyDataSetChanged();
                        if (isAudio && audioHelper != null) {
                            audioHelper.stop();
                        }
                        if (mediaPaths.size() == 0) {
                            hasMedia = false;
                            isVideo = false;
                            isAudio = false;
                            countText.setText(com.dalteria.android.R.string.uplode_img_video);
                        } else {
                            countText.setText("(" + mediaPaths.size() + "/5)");
                        }
                    }
                });
                if (isVideo) {
                    // Takes a frame from the video as the thumbnail. If the file cannot be read,
                    // the entry is dropped, video mode is cleared, the grid is refreshed and the
                    // user is asked to choose a video file. The retriever is released in every
                    // case.
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    try {
                        media.setDataSource(mediaPaths.get(position));
                        Bitmap bitmap = media.getFrameAtTime();
                        holder.picView.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        mediaPaths.remove(position);
                        isVideo = false;
                        mediaPath = null;
                        notifyDataSetChanged();
                        ToastUtil.makeText(InteractiveActivity.this, com.dalteria.android.R.string.choose_video_file).show();
                    } finally {
                        try {
                            media.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    holder.playView.setVisibility(View.VISIBLE);
                    holder.playView.setImageResource(com.dalteria.android.R.mipmap.videoplay);
                    holder.playView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showDialog();
                        }
                    });
                } else if (isAudio) {
                    // Audio cells hide the picture and show a themed play icon with the duration
                    // formatted from RecordVoiceButton.recordTime.
                    holder.picView.setVisibility(View.GONE);
                    holder.playView.setVisibility(View.VISIBLE);
                    holder.playView.setImageResource(com.dalteria.android.R.mipmap.audioplay);
                    holder.audioTimeView.setVisibility(View.VISIBLE);
                    String finalTime = MiscUtils.formatDuration(RecordVoiceButton.recordTime);
                    holder.audioTimeView.setText(finalTime);
                    holder.playView.setColorFilter(Color.parseColor(themeColor));
                    holder.playView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showDialog();
                        }
                    });
                } else {
                    ImageLoader.loadImage("file://" + mediaPaths.get(position), holder.picView, com.dalteria.android.R.mipmap.pic, 2, true);
                }

            }
            // Opens the viewer with request code 5 only when hasMedia is set. A delete made there
            // comes back through onActivityResult.
            holder.picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasMedia) {
                        Intent intent = new Intent(InteractiveActivity.this, ImageViewPagerActivity.class);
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
     * Code 0 is the camera: a grant opens it and a denial shows a toast. Code 1 only shows a toast
     * on denial. Any other code goes to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                ToastUtil.makeText(InteractiveActivity.this, com.dalteria.android.R.string.permission_camera_unusable).show();
            }
        } else if (requestCode == 1) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                ToastUtil.makeText(InteractiveActivity.this, com.dalteria.android.R.string.permission_tape_unusable).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Captures into a new <millis>Image.jpg file in ApiConfig.cachedNodeId, as long as photoTotal
     * is below 6.
     */
    private void openCamera() {
        if (photoTotal < 6) {
            cameraFile = new File(ApiConfig.cachedNodeId, System.currentTimeMillis() + imageFileSuffix);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                SystemUtils.takePhoto(InteractiveActivity.this, cameraFile.getAbsolutePath(), cameraRequest);
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraUri = Uri.fromFile(cameraFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                startActivityForResult(intent, cameraRequest);
            }
        } else {
            ToastUtil.makeText(this, com.dalteria.android.R.string.max_photo_numbers).show();
        }
    }

    /**
     * Shows a dialog for the attached audio or video clip, with Delete and See buttons. The
     * message depends on which of isAudio or isVideo is set.
     */
    public void showDialog() {
        String msg = "";
        if (isAudio) {
            msg = getString(com.dalteria.android.R.string.audio_operation);
        } else if (isVideo) {
            msg = getString(com.dalteria.android.R.string.video_operation);
        }
        // Delete clears every attached item and all three flags, and restores the default label.
        new CommentDialog.Builder(this).setMessage(msg).setNegativeButton(com.dalteria.android.R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                mediaPaths.clear();
                adapter.notifyDataSetChanged();
                isVideo = false;
                hasMedia = false;
                isAudio = false;
                mediaPath = null;
                countText.setText(com.dalteria.android.R.string.uplode_img_video);
            }
        }).setPositiveButton(com.dalteria.android.R.string.see, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // A video opens in an external viewer via ACTION_VIEW, while audio plays in-app
                // through the shared AudioPlayer. mediaPath is a plain file path: the viewer gets
                // an address it may read.
                if (isVideo) {
                    Intent videoIntent = new Intent(Intent.ACTION_VIEW);
                    videoIntent.setDataAndType(MiscUtils.getShareUri(InteractiveActivity.this, new File(mediaPath)), "video/*");
                    videoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(videoIntent);
                    dialogInterface.dismiss();
                } else if (isAudio) {
                    if (mediaPath != null && !"".equals(mediaPath)) {
                        audioHelper.play(mediaPath);
                    }
                    dialogInterface.dismiss();
                }
            }
        }).create(this).show();
    }

    /**
     * Fetches an upload token with a GET that carries the session id. On success it names the
     * object as the phone, then ".8908.", then a 17-digit timestamp, then ".mp4" for video or
     * ".amr" otherwise, and starts the upload. A false result dismisses the dialog and shows the
     * server's message.
     */
    public void getQiniuToken(final File audioFile) {
        HashMap<String, Object> params = new HashMap<>();
        String newUrl = "https://cms.example/" + "/api/Article/GetQiniuInfo?NewsPaperGroupId=" + Integer.parseInt("8908") + "&Token=" + UserManager.getInstance().getSessionId();

        RequestManager.getInstance(this).getApiService().getQiniuToken(newUrl, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResultCallback<GetQiniuTokenResult>() {
                    @Override
                    public void onSuccess(GetQiniuTokenResult loginResult) {

                        if (loginResult != null) {
                            if (loginResult.isResult()) {
                                String uptoken = loginResult.getToken();
                                if (isVideo) {
                                    qiniuFileKey = UserManager.getInstance().getTel() + ".8908." + createTimestamp() + ".mp4";
                                } else {
                                    qiniuFileKey = UserManager.getInstance().getTel() + ".8908." + createTimestamp() + ".amr";
                                }
                                upLoadFileToQiniu(audioFile, qiniuFileKey, uptoken);
                            } else {
                                loadingDialog.dismiss();
                                ToastUtil.makeText(InteractiveActivity.this, loginResult.getMessage()).show();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
                        loadingDialog.dismiss();
                        ToastUtil.makeText(InteractiveActivity.this, com.dalteria.android.R.string.submit_failed).show();
                        ((GradientDrawable) submitButton.getBackground()).setColor(Color.parseColor(themeColor));
                        submitButton.setEnabled(true);
                    }
                }));
    }

    /**
     * Uploads the file under the given key and token, using a configuration built by
     * RequestManager.qiniuConfig. Completion goes to uploadCompletionHandler.
     */
    public void upLoadFileToQiniu(File audioFile, String qiniuFileKey, String token) {
        UploadManager uploadManager = new UploadManager(RequestManager.qiniuConfig(new com.qiniu.android.storage.Configuration.Builder()));
        uploadManager.put(audioFile, qiniuFileKey, token, uploadCompletionHandler, new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                LogUtil.d("qiniu", key + ": " + percent);
                // The percent value is a fraction from 0 to 1, and the cast truncates. For
                // example, 0.437 shows as "43%".
                uploadPercentView.setText((int) (percent * 100) + "%");//显示百分比
            }
        }, null));
    }

    /**
     * Status 200 means the file is stored, so submitStory then posts the form with qiniuFileKey.
     * Any other status dismisses the dialog and shows the upload error text.
     */
    UpCompletionHandler uploadCompletionHandler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            LogUtil.d("qiniu", key + ",\r\n " + info + ",\r\n " + response);
            if (info.statusCode == 200) {
                submitStory();
            } else {
                loadingDialog.dismiss();
                ToastUtil.makeText(InteractiveActivity.this, info.error).show();
            }
        }
    };

    /**
     * Produces a 17-character yyyyMMddHHmmssSSS string from the current time, used as the middle
     * part of the Qiniu object key.
     */
    private String createTimestamp() {
        Date date = new Date(System.currentTimeMillis());
        // The trailing SSS is milliseconds, so two uploads from the same phone within one second
        // get different keys.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return simpleDateFormat.format(date);
    }

    /**
     * The first label gets the theme colour and the other three get the shared grey colour
     * resource, so the order of those three does not matter.
     */
    private void highlightLabel(TextView highlightedTextView, TextView commonTextView1, TextView commonTextView2, TextView commonTextView3) {
        highlightedTextView.setTextColor(Color.parseColor(themeColor));
        commonTextView1.setTextColor(getResources().getColor(com.dalteria.android.R.color.color_3b3b3b));
        commonTextView2.setTextColor(getResources().getColor(com.dalteria.android.R.color.color_3b3b3b));
        commonTextView3.setTextColor(getResources().getColor(com.dalteria.android.R.color.color_3b3b3b));
    }

    /**
     * Gaining focus moves the highlight to the label of the focused field. Losing focus changes
     * nothing, so the last focused field's label stays highlighted.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.input_name:
                if (hasFocus) {
                    highlightLabel(nameLabel, hiddenLabel, numberLabel, topicLabel);
                }
                break;
            case R.id.phone_number:
                if (hasFocus) {
                    highlightLabel(numberLabel, nameLabel, hiddenLabel, topicLabel);
                }
                break;
            case R.id.input_topic:
                if (hasFocus) {
                    highlightLabel(topicLabel, nameLabel, numberLabel, hiddenLabel);
                }
                break;
            case R.id.input_story_content_hid:
                if (hasFocus) {
                    highlightLabel(hiddenLabel, nameLabel, numberLabel, topicLabel);
                }
            default:
                break;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    /**
     * Runs on every edit to any of the four fields. The button is enabled in the theme colour when
     * isFormFilled holds, and disabled in grey otherwise. The background must be a
     * GradientDrawable for the cast to work.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        if (isFormFilled()) {
            ((GradientDrawable) submitButton.getBackground()).setColor(Color.parseColor(themeColor));
            submitButton.setEnabled(true);
        } else {
            ((GradientDrawable) submitButton.getBackground()).setColor(Color.parseColor("#d3d3d3"));
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Clears whitespace-only text, so for example "   " becomes empty. This keeps the length
        // checks in the submit listener accurate.
        if (editable.toString().trim().equals("")) {
            editable.clear();
        }

    }

    private void openImagePicker(int selectedCount) {
        // The picker is offered 5 minus the number already listed. For example, 2 listed gives 3.
        int requestCount = 5 - selectedCount;
        // Images only, with numbered selection, at most requestCount picks, four columns, and an
        // ImageSizeFilter of 320, 320 and 5 * 1024 * 1024 bytes. The result comes back to
        // onActivityResult under pickImageRequest.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .maxSelectable(requestCount)
                .spanCount(4)
                .addFilter(new ImageSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(getResources().getDimensionPixelSize(com.dalteria.android.R.dimen.dp_100))
                .restrictOrientation(-1)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageEngine())
                .forResult(pickImageRequest);

    }

}
