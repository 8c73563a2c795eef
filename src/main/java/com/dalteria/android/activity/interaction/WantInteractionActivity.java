/*
 * A compose-and-publish screen. The user writes text of up to 2000 characters, attaches either up
 * to nine images or a single video in a grid, and can set a place, which starts from an AMap fix
 * and can be replaced through a location picker. When the user sends, a text-only post goes
 * straight to publish. Any attached media first triggers a request for an upload token, then one
 * Qiniu upload per file. The shared uploadHandler counts the uploads that succeed and calls
 * publish once the video, or every image, has uploaded. publish posts JSON holding the text,
 * coordinates, address and uploaded file URLs, then finishes with RESULT_OK. The state shared
 * across these callbacks is mediaPaths, the isVideo/isAudio/hasMedia flags, interactions,
 * uploadedCount and progressDialog, which each ending path dismisses.
 */
package com.dalteria.android.activity.interaction;

import android.app.Dialog;
import android.content.ContentResolver;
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
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzw.graffiti.GraffitiParams;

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
import com.dalteria.android.util.ImageLoader;
import com.dalteria.android.util.ImageSizeFilter;
import com.dalteria.android.util.LogUtil;
import com.dalteria.android.util.ImageEngine;
import com.dalteria.android.util.MiscUtils;
import com.dalteria.android.util.PermissionUtil;
import com.dalteria.android.util.SystemUtils;
import com.dalteria.android.util.ThreadPoolManager;
import com.dalteria.android.weiget.GridViewForScrollView;
import com.dalteria.android.weiget.RecordVoiceButton;
import com.dalteria.android.weiget.ToastUtil;
import com.dalteria.android.weiget.dialog.CommentDialog;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the back, send and location views. All media state
 * lives in fields that the adapter, the result handlers and the upload callbacks read and change
 * on the main thread.
 */
public class WantInteractionActivity extends BaseActivity implements View.OnClickListener {
    private GridViewForScrollView gridView;
    private EditText contentEditText;
    private String content;
    private String address = "";
    private double longitude;
    private double latitude;
    private SharedPreferences preferences;
    private TextView locationView;
    /**
     * isVideo and isAudio each switch the grid into single-item mode. hasMedia is set only when
     * images arrive from the camera or Matisse, so a picked video leaves hasMedia false.
     */
    private boolean isVideo = false;
    private boolean isAudio = false;
    private boolean hasMedia = false;
    /**
     * These are local file paths in grid order. There are at most nine images, or exactly one
     * video path when isVideo is set. Adapter positions index straight into this list.
     */
    private ArrayList<String> mediaPaths = new ArrayList<>();
    private String videoPath = null;
    private MediaAdapter mediaAdapter;
    /**
     * photoFile is created before the camera is launched and read back in onActivityResult. It is
     * saved in the instance state so the result can still be matched if the activity is recreated
     * while the camera is open.
     */
    private File photoFile;
    private Uri photoUri;
    private int photoCount;
    private final static int MODE_MEDIA = 1;
    private final static int MODE_NONE = 0;
    public AMapLocationClientOption mLocationOption = null;
    private static final int REQUEST_LOCATION = 2;
    public AMapLocationClient mlocationClient;
    /**
     * interactions is rebuilt on each image upload round and grows by one entry per successful
     * video upload. publish serializes it as the "files" value.
     */
    private List<WantInteractionParam.Interaction> interactions = new ArrayList<>();
    private String qiniuDomain;
    /**
     * remoteFileName holds the remote key chosen most recently. The video branch of uploadHandler
     * reads it to build the stored URL.
     */
    private String remoteFileName = "";
    /**
     * uploadedCount counts successful uploads for the current round. It is compared with
     * mediaPaths.size() both in uploadHandler and in requestUploadToken.
     */
    private int uploadedCount;
    private Dialog progressDialog;
    private AudioPlayer audioPlayer;
    private String initialText = "";
    private final int REQUEST_MATISSE_PICK = 123;
    private final int REQUEST_CAMERA = 321;
    private final int REQUEST_PICK_VIDEO = 456;
    /**
     * editPosition records which grid entry was sent to the graffiti editor, so that the result
     * for request 101 replaces that same entry.
     */
    private int editPosition = 0;
    private static final String IMAGE_FILE_SUFFIX = "Image.jpg";
    private static final int MAX_TEXT_LENGTH = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This restores the camera target path written by onSaveInstanceState. Without it, a
        // camera result arriving after the activity is recreated would find photoFile null.
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }
        setContentView(R.layout.activity_want_interaction);
        // The views must exist before location starts. initViews also fills contentEditText from
        // initialText before the watcher is attached.
        initData();
        initViews();
        initLocation();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getPath());
        }
    }

    private void initData() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initViews() {
        findViewById(R.id.mode_byback).setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);
        contentEditText = (EditText) findViewById(R.id.et_text);
        locationView = (TextView) findViewById(R.id.tv_location);
        initStatueBarColor(R.id.title_bg, "#ffffff", true, 0.2f);
        locationView.setOnClickListener(this);
        gridView = (GridViewForScrollView) findViewById(R.id.gridView);
        mediaAdapter = new MediaAdapter(this);
        gridView.setAdapter(mediaAdapter);
        // The text is set before addTextChangedListener, so this initial fill does not go through
        // the length-trimming watcher.
        if (!TextUtils.isEmpty(initialText)) {
            contentEditText.setText(initialText);
        }
        contentEditText.addTextChangedListener(textWatcher);
    }

    /**
     * Only the branch where getErrorCode() returns 0 changes latitude and longitude. The other getter calls
     * throw away their results. The local address hides the field, so locationView keeps its text
     * until LocationSelectActivity returns one.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    aMapLocation.getLocationType();
                    latitude = aMapLocation.getLatitude();
                    longitude = aMapLocation.getLongitude();
                    aMapLocation.getAccuracy();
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
                    df.format(date);
                    // Location stops after the first fix with error code 0. The 2-second interval
                    // set in initLocation therefore only repeats attempts until one succeeds.
                    mlocationClient.stopLocation();
                } else {
                    LogUtil.e("AmapError", "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
                }
            }
        }
    };

    /**
     * This starts a high-accuracy AMap client that reports to locationListener. A successful fix
     * fills only latitude and longitude, which then seed the location picker and the publish body.
     */
    private void initLocation() {
        mlocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(locationListener);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // The interval is 2000 ms, so the client retries every two seconds until the listener
        // stops it.
        mLocationOption.setInterval(2000L);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();

    }

    @Override
    protected void onDestroy() {
        // The client is stopped and then destroyed, so no callback reaches the listener after the
        // activity is gone.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * The adapter renders one tile per media path plus a trailing "add" tile while there is room.
     * It reads the activity fields directly, so each change to mediaPaths must be followed by
     * notifyDataSetChanged.
     */
    private class MediaAdapter extends BaseAdapter {
        private Context context;

        public MediaAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Examples: a video or audio gives 1 tile. With no paths there is 1 tile, the add tile
            // alone. Three images give 4 tiles. Nine images give 9 tiles and no add tile.
            if (isVideo) {
                return 1;
            } else if (isAudio) {
                return 1;
            } else if (mediaPaths.size() >= 9) {
                return 9;
            } else {
                return mediaPaths.size() + 1;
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
        public View getView(final int position, View view, ViewGroup parent) {
            // A fresh view is inflated on every call and the recycled view argument is not used.
            // Each tile therefore gets new listeners bound to its current position.
            ItemHolder holder = new ItemHolder();
            view = LayoutInflater.from(WantInteractionActivity.this).inflate(R.layout.yanbianitem_add_img, null);
            holder.addView = (ImageView) view.findViewById(R.id.imgadd);
            holder.picView = (ImageView) view.findViewById(R.id.iv_pic);
            holder.editView = (TextView) view.findViewById(R.id.txt_edit_pic);
            holder.closeLayout = (RelativeLayout) view.findViewById(R.id.iv_close);
            holder.playView = (ImageView) view.findViewById(R.id.imgplay);
            holder.audioTimeView = (TextView) view.findViewById(R.id.tv_audiotime);
            DisplayMetrics dm = new DisplayMetrics();
            int width = context.getResources().getDisplayMetrics().widthPixels;
            // The tile is square, a third of the screen width minus 70dp. On a 1080px-wide screen
            // where dip2px returns 210, each side is (1080 - 210) / 3 = 290px.
            view.setLayoutParams(new AbsListView.LayoutParams((width - DensityUtil.dip2px(context, 70.0f)) / 3, (width - DensityUtil.dip2px(context, 70.0f)) / 3));
            // The add tile is the slot just past the last path. When there are nine paths no such
            // position exists, because getCount stops at 9.
            if (mediaPaths.size() < 9 && position == mediaPaths.size()) {
                if (mediaPaths.size() == 0) {
                    holder.playView.setVisibility(View.INVISIBLE);
                }
                holder.closeLayout.setVisibility(View.INVISIBLE);
                holder.picView.setVisibility(View.INVISIBLE);
                holder.editView.setVisibility(View.GONE);
                holder.addView.setVisibility(View.VISIBLE);
                holder.audioTimeView.setVisibility(View.GONE);
                holder.addView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The add tile refuses new media while a video or audio is held, and also
                        // when nine images are already present. Otherwise it opens the pick menu.
                        if (isVideo) {
                            ToastUtil.makeText(WantInteractionActivity.this, R.string.just_upload_one_video).show();
                        } else if (isAudio) {
                            ToastUtil.makeText(WantInteractionActivity.this, R.string.just_upload_one_audio).show();
                        } else {
                            if (mediaPaths.size() < 9) {
                                showPickMenu();
                            } else {
                                ToastUtil.makeText(WantInteractionActivity.this, R.string.most_upload_nine_pictures).show();
                            }
                        }

                    }
                });
            } else {
                holder.addView.setVisibility(View.INVISIBLE);
                holder.closeLayout.setVisibility(View.VISIBLE);
                holder.picView.setVisibility(View.VISIBLE);
                holder.editView.setVisibility(View.VISIBLE);
                holder.closeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only images from the camera or Matisse mark hasMedia, so only their
                        // paths are handed to deleteRemoteFile. After removal, positions shift
                        // down by one and the refresh rebinds every listener.
                        if (hasMedia) {
                            deleteRemoteFile(mediaPaths.get(position));
                        }
                        mediaPaths.remove(position);
                        notifyDataSetChanged();
                        if (isAudio && audioPlayer != null) {
                            audioPlayer.stop();
                        }
                        // When the last item goes, the grid returns to the empty state, so any
                        // media type can be picked again.
                        if (mediaPaths.size() == 0) {
                            hasMedia = false;
                            isVideo = false;
                            isAudio = false;
                        }
                    }
                });
                // The video tile shows a frame taken from the file. If the retriever cannot read
                // the path, the entry is dropped, video mode is cleared and the user is told to
                // choose a video file.
                if (isVideo) {
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    try {
                        media.setDataSource(mediaPaths.get(position));
                        Bitmap bitmap = media.getFrameAtTime();
                        holder.picView.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        mediaPaths.remove(position);
                        isVideo = false;
                        videoPath = null;
                        notifyDataSetChanged();
                        ToastUtil.makeText(WantInteractionActivity.this, R.string.choose_video_file).show();
                    } finally {
                        // The retriever is released in every case. Errors from release are
                        // swallowed so they cannot replace the outcome of the try block.
                        try {
                            media.release();
                        } catch (Exception e) {
                        }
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
                    // An audio tile hides the picture and edit views and shows the play icon with
                    // a duration. The duration is formatted from the static
                    // RecordVoiceButton.recordDuration, not from the file at this path.
                    holder.picView.setVisibility(View.GONE);
                    holder.editView.setVisibility(View.GONE);
                    holder.playView.setVisibility(View.VISIBLE);
                    holder.playView.setImageResource(R.mipmap.audioplay);
                    holder.audioTimeView.setVisibility(View.VISIBLE);
                    String formatDuration = MiscUtils.formatDuration(RecordVoiceButton.recordDuration);
                    holder.audioTimeView.setText(formatDuration);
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
            //点击查看大图
            holder.picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview opens only in image mode, because hasMedia stays false for a
                    // video. It uses request code 5, and a result code of 5 from it means "delete
                    // the item at mPosition".
                    if (hasMedia) {
                        Intent intent = new Intent(WantInteractionActivity.this, ImageViewPagerActivity.class);
                        intent.putExtra("imgPath", mediaPaths.get(position));
                        intent.putExtra("mPosition", position);
                        startActivityForResult(intent, 5);
                    }
                }
            });

            holder.editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // editPosition must be stored before launching the editor, since the 101
                    // result carries only the new image path.
                    editPosition = position;
                    GraffitiParams params = new GraffitiParams();
                    params.mImagePath = mediaPaths.get(position);
                    params.mPaintSize = 20;
                    NewsGraffitiActivity.startActivityForResult(
                            WantInteractionActivity.this,
                            params, 101);
                }
            });
            return view;
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.mode_byback:
                hintKeyBoard();
                finish();
                break;
            case R.id.tv_send:
                // The text is trimmed before the check, so input made only of whitespace counts as
                // empty.
                content = contentEditText.getText().toString().trim();
                if (TextUtils.isEmpty(content) && mediaPaths.size() == 0) {
                    ToastUtil.makeText(this, R.string.content_cannot_empty).show();
                } else {
                    progressDialog = new CommentDialog.Builder(this).createLoadingDialog(this);
                    progressDialog.show();
                    // Any attached media routes through the token request and uploads. Only
                    // non-empty text with an empty list goes straight to publish. Both paths rely
                    // on progressDialog being created just above.
                    if (TextUtils.isEmpty(content) || mediaPaths.size() != 0) {
                        requestUploadToken();
                    } else {
                        publish();
                    }
                }
                break;
            case R.id.tv_location:
                // The picker opens at the current coordinates, which are 0,0 until a location fix
                // or an earlier pick sets them.
                Intent intent = new Intent(WantInteractionActivity.this, LocationSelectActivity.class);
                Bundle bundle = new Bundle();
                bundle.putDouble("latitude", latitude);
                bundle.putDouble("longitude", longitude);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_LOCATION);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The photo was written by the camera to photoFile. Its path is added and a media-scanner
        // broadcast makes the new file visible to galleries.
        if (REQUEST_CAMERA == requestCode && RESULT_OK == resultCode) {
            mediaPaths.add(photoFile.getPath());
            mediaAdapter.notifyDataSetChanged();
            hasMedia = true;
            Uri uri = Uri.fromFile(photoFile);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        }

        if (REQUEST_MATISSE_PICK == requestCode && RESULT_OK == resultCode) {
            // Each picked image is re-encoded into a UUID-named copy under ApiConfig.cachedNodeId
            // through copy2File. A copy that fails is skipped, so only copies that succeed enter
            // the list.
            for (String url : Matisse.obtainPathResult(data)) {
                if (!TextUtils.isEmpty(url)) {
                    String uuid = UUID.randomUUID().toString();
                    File file = new File(ApiConfig.cachedNodeId,uuid + IMAGE_FILE_SUFFIX);
                    //转移文件,拷贝文件
                    if (!copy2File(new File(url), file)) {
                        continue;
                    }
                    mediaPaths.add(file.getPath());
                    mediaAdapter.notifyDataSetChanged();
                    hasMedia = true;
                }
            }
        }

        if (REQUEST_PICK_VIDEO == requestCode && RESULT_OK == resultCode) {
            // A video result may arrive as a file: URI, used directly, or a content: URI. For a
            // content: URI the path and size come from the "_data" and "_size" columns.
            Uri localUrl = data.getData();
            String filePath = null;
            long fileSize = 0;
            String uuid = UUID.randomUUID().toString();
            if ("file".equals(localUrl.getScheme())) {
                filePath = localUrl.getPath();
            } else if ("content".equals(localUrl.getScheme())) {
                ContentResolver cr = this.getContentResolver();
                Cursor cursor = cr.query(localUrl, null, null, null, null);
                cursor.moveToFirst();
                if (cursor.moveToFirst()) {
                    filePath = cursor.getString(cursor.getColumnIndex("_data"));
                    // The size is converted to whole megabytes and rounded up by one. For example,
                    // 5,000,000 bytes gives 5,000,000 / 1024 / 1024 = 4, plus 1 = 5. A file: URI
                    // leaves fileSize at 0, so it always passes the limit below.
                    fileSize = Long.parseLong(cursor.getString(cursor.getColumnIndex("_size"))) / 1024 / 1024 + 1;
                }
                cursor.close();
            }

            // Videos larger than 300 by this count are refused with a toast. An accepted video
            // becomes the only entry and switches the grid to single-tile video mode.
            if (fileSize <= 300) {
                if (filePath != null) {
                    videoPath = filePath;
                    isVideo = true;
                    mediaPaths.add(videoPath);
                    mediaAdapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.makeText(this, R.string.please_upload_video_file).show();
            }
        }

        // The preview screen asked to delete the item at mPosition, which defaults to 0. The
        // removal mirrors the close button, including resetting all flags when the list empties.
        if (5 == requestCode && 5 == resultCode) {
            int position = data.getIntExtra("mPosition", 0);
            if (hasMedia) {
                deleteRemoteFile(mediaPaths.get(position));
            }
            mediaPaths.remove(position);
            mediaAdapter.notifyDataSetChanged();
            if (mediaPaths.size() == 0) {
                hasMedia = false;
                isVideo = false;
                isAudio = false;
            }
        }

        //定位页面返回的结果
        if (requestCode == REQUEST_LOCATION && resultCode == LocationSelectActivity.RESULT_LOCATION) {
            // The picked place replaces the AMap coordinates and the address sent by publish. It
            // is also the only code that sets the label's text.
            latitude = data.getDoubleExtra("latitude", 0);
            longitude = data.getDoubleExtra("longitude", 0);
            address = data.getStringExtra("address");
            locationView.setText(address);
        }

        // This is the graffiti editor's result. On RESULT_OK the entry at editPosition is swapped
        // for the edited file path, and -111 shows a short error toast. A null data intent ends
        // handling immediately.
        if (requestCode == 101) {
            if (data == null) {
                return;
            }
            switch (resultCode) {
                case RESULT_OK:
                    String imagePath = data.getStringExtra("key_image_path");
                    if (TextUtils.isEmpty(imagePath)) {
                        return;
                    }
                    if (mediaPaths != null && mediaAdapter != null) {
                        // Removing and then inserting at the same index keeps the edited image in
                        // its original grid slot.
                        mediaPaths.remove(editPosition);
                        mediaPaths.add(editPosition, imagePath);
                        mediaAdapter.notifyDataSetChanged();
                    }
                    break;
                case -111:
                    Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    public void showDialog() {
        String title = "";
        if (isAudio) {
            title = getString(R.string.audio_operation);
        } else if (isVideo) {
            title = getString(R.string.video_operation);
        }
        new CommentDialog.Builder(this)
                .setTitle(title)
                .setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Delete clears everything at once, which is correct because video and
                        // audio modes hold a single item. It also resets videoPath.
                        mediaPaths.clear();
                        mediaAdapter.notifyDataSetChanged();
                        isVideo = false;
                        hasMedia = false;
                        isAudio = false;
                        videoPath = null;
                    }
                })
                .setPositiveButton(R.string.see, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // "See" opens the video in an external viewer through a share URI, or
                        // plays audio from videoPath through audioPlayer.
                        if (isVideo) {
                            // videoPath is a plain file path: the player gets an address it may read.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(MiscUtils.getShareUri(WantInteractionActivity.this, new File(videoPath)), "video/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(intent);
                            dialog.dismiss();
                        } else if (isAudio) {
                            if (videoPath != null && !"".equals(videoPath)) {
                                audioPlayer.play(videoPath);
                            }
                            dialog.dismiss();
                        }
                    }
                }).create(this).show();

    }
    /**
     * The menu offers three actions. Position 0 takes a photo after the camera permission is
     * granted, 1 opens the multi-image picker and 2 picks a video.
     */
    private void showPickMenu() {
        ArrayList<String> data = new ArrayList<>();
        data.add(getString(R.string.take_photo));
        data.add(getString(R.string.new_upload_pictures));
        data.add(getString(R.string.upload_video));
        new CommentDialog.Builder(this).setActionListener(new CommentDialog.ActionDialogListener() {
            @Override
            public void onItemClick(int position, String itemName) {
                if (position == 0) {
                    PermissionUtil.request(WantInteractionActivity.this, 0,
                            new PermissionUtil.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    takePhoto();
                                }
                            }, PermissionUtil.CAMERA_PERMISSIONS);
                }
                if (position == 1) {
                    // The current count is passed so the picker allows only the remaining slots.
                    // With four images already present, up to 9 - 4 = 5 more can be chosen.
                    openMatisse(mediaPaths.size());
                }
                if (position == 2) {
                    // A video is allowed only when no camera or Matisse image is present. A video
                    // added earlier is instead blocked by the add tile.
                    if (!hasMedia) {
                        String model = Build.MODEL;
                        LogUtil.d("release", model);
                        Intent pickVideoIntent = new Intent();
                        if (model.equals("M57AC")) {
                            pickVideoIntent.setType("video/*");
                            pickVideoIntent.setAction(Intent.ACTION_GET_CONTENT);
                        } else {
                            pickVideoIntent.setAction(Intent.ACTION_PICK);
                            pickVideoIntent.setData(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);

                        }
                        startActivityForResult(pickVideoIntent, REQUEST_PICK_VIDEO);
                    } else {
                        ToastUtil.makeText(WantInteractionActivity.this, R.string.cannot_upload_pic_and_video_together).show();
                    }
                }
            }
        }).createActionDialog(this, data).show();
    }

    private void takePhoto() {
        // A new photo is allowed only while photoCount is below 10.
        if (photoCount < 10) {
            // The file is named by the current millisecond, which keeps successive photos
            // distinct. It is stored in the same cache directory as the Matisse copies.
            photoFile = new File(ApiConfig.cachedNodeId, System.currentTimeMillis() + IMAGE_FILE_SUFFIX);
            // On API 24 and above, capture goes through SystemUtils.takePhoto with the absolute
            // path. Older versions pass a file: URI as EXTRA_OUTPUT directly to the camera.
            if (Build.VERSION.SDK_INT >= 24) {
                SystemUtils.takePhoto(this, photoFile.getAbsolutePath(), REQUEST_CAMERA);
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                photoUri = Uri.fromFile(photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, REQUEST_CAMERA);
            }
        } else {
            ToastUtil.makeText(this, R.string.max_photo_numbers).show();
        }
    }

    /**
     * One handler shared by every upload. uploadedCount rises only on success.
     */
    UpCompletionHandler uploadHandler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject res) {
            LogUtil.d("qiniu", key + ",\r\n " + info + ",\r\n " + res);
            if (info.isOK()) {//上传成功
                uploadedCount++;
                // In video mode, the first success adds one entry with file type 2 and publishes
                // at once, because there is only one upload.
                if (isVideo) {
                    WantInteractionParam.Interaction interaction2 = new WantInteractionParam.Interaction();
                    interaction2.setFileType(2);
                    interaction2.setUrl(qiniuDomain + remoteFileName);
                    interactions.add(interaction2);
                    publish();
                } else {
                    // For images the entries were already added in requestUploadToken. Publishing
                    // waits until the count reaches the list size. With three images, the third
                    // success triggers publish.
                    if (hasMedia) {
                        if (uploadedCount >= mediaPaths.size()) {
                            publish();
                        }
                    }
                }
            } else {//上传失败
                // A failed upload ends the send attempt and shows the SDK error text. Uploads that
                // already succeeded still count in uploadedCount.
                progressDialog.dismiss();
                String error = info.error;
                System.out.println(error);
                ToastUtil.makeText(WantInteractionActivity.this, info.error).show();
            }
        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogUtil.d("onTextChanged", s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            LogUtil.d("beforeTextChanged", s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            LogUtil.d("afterTextChanged", s.toString());
            // 超出长度的内容直接截掉
            if (s.length() > MAX_TEXT_LENGTH) {
                // Text beyond 2000 characters is cut off. For example, pasting up to 2050
                // characters deletes the range 2000..2050. The deletion fires the watcher again,
                // but the length is then exactly 2000, so it does not repeat.
                s.delete(MAX_TEXT_LENGTH, s.length());
                ToastUtil.makeText(WantInteractionActivity.this, R.string.content_in_five_hundred).show();
            }
        }
    };


    /**
     * 进行本地Bitmap和文件的复制
     *
     */
    public boolean copy2File(File sourceFile, File targetFile) {
        // A missing source returns false, which makes the Matisse loop skip that image.
        if (!sourceFile.exists()) {
            return false;
        }
        BufferedOutputStream outBuff = null;
        try {
            // 新建文件输出流并对它进行缓冲
            targetFile.getParentFile().mkdirs();
            // The copy is a re-encoded JPEG from compressImage, not a byte-for-byte copy. Any
            // exception, including one thrown while decoding or compressing, is caught below and
            // turns into false.
            targetFile.createNewFile();
            outBuff = new BufferedOutputStream(new FileOutputStream(targetFile));
            byte[] compressBitmapByte = compressImage(sourceFile);
            if (compressBitmapByte != null) {
                outBuff.write(compressBitmapByte);
            }
            // 刷新此缓冲的输出流
            outBuff.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 关闭流
            if (outBuff != null) {
                try {
                    outBuff.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * This decodes the source file and re-encodes it as JPEG at quality 70. Files over 150 KB are
     * first scaled down so the pixel count shrinks roughly in proportion to the file size.
     */
    private byte[] compressImage(File sourceFile) {
        long size = 0;
        double sizePer = 0;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap bitGet = decodeBitmap(sourceFile.getPath(), null);
        size = sourceFile.length() / 1024;
        if (size > 150) {
            // The factor is file size divided by 150 KB, and each side is divided by its square
            // root. A 600 KB file gives 600 / 150 = 4, so each side is halved and the pixel count
            // drops to a quarter.
            sizePer = size / 150d;
            try {
                Bitmap scaled = BitmapUtil.scale(bitGet,
                        bitGet.getWidth() / Math.sqrt(sizePer),
                        bitGet.getHeight() / Math.sqrt(sizePer));
                if (bitGet != null) {
                    bitGet.recycle();
                    bitGet = null;
                }
                // The scaled bitmap is compressed, and the original is recycled first to free
                // memory. If scaling throws OutOfMemoryError, the catch compresses the original at
                // full size instead.
                scaled.compress(Bitmap.CompressFormat.JPEG, 70, baos);
                if (scaled != null) {
                    scaled.recycle();
                }
            } catch (OutOfMemoryError oom) {
                // 缩放失败时直接压缩原图
                bitGet.compress(Bitmap.CompressFormat.JPEG, 70, baos);
                if (bitGet != null) {
                    bitGet.recycle();
                }
            }
        } else {
            // Files of 150 KB or less are only re-encoded and keep their dimensions.
            bitGet.compress(Bitmap.CompressFormat.JPEG, 70, baos);
            if (bitGet != null) {
                bitGet.recycle();
            }
        }

        return baos.toByteArray();
    }

    /**
     * When no options are passed, a missing or null path returns null. Otherwise decoding starts
     * at inSampleSize 1 and gets up to two attempts.
     */
    private Bitmap decodeBitmap(String fileId, BitmapFactory.Options option) {
        BitmapFactory.Options decodeOption = option;
        if (option == null) {
            if (fileId == null) {
                return null;
            } else if (!new File(fileId).exists()) {
                return null;
            } else {
                decodeOption = new BitmapFactory.Options();
                decodeOption.inSampleSize = 1;
            }
        }
        Bitmap bmp = null;
        FileInputStream fis = null;
        //压缩图片重试次数
        int retry = 2;
        //当压缩图片内存超限时可重复压缩处理
        for (int i = 0; i < retry; i++) {
            try {
                fis = new FileInputStream(fileId);
                try {
                    // On OutOfMemoryError the sample size doubles and the loop retries. The second
                    // attempt decodes at half width and height. If that also runs out of memory,
                    // the loop ends and null is returned.
                    bmp = BitmapFactory.decodeStream(fis, null, decodeOption);
                } catch (OutOfMemoryError ex) {
                    ex.printStackTrace();
                    decodeOption.inSampleSize *= 2;
                    if(fis != null){
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    continue;
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // A successful decode leaves the loop immediately. A missing file also leaves it,
                // with bmp still null.
                break;
            } catch (FileNotFoundException e) {
                break;
            }
        }

        return bmp;
    }

    /**
     * This posts the final JSON to the publish endpoint, with the session id and authorization
     * code in the query string. It is called either directly for text-only posts or by
     * uploadHandler once all uploads have succeeded.
     */
    private void publish() {
        String sessid = UserManager.getInstance().getSessionId();
        String Authorizationcode = "YOUR_AUTHORIZATION_CODE";
        String url = "https://plugsapi.newsportal.example/api/Interaction/InteractionPublish?Token=" + sessid + "&AuthorizationCode=" + Authorizationcode;
        String phoneReFileNames = changeJson(interactions);
        System.out.println(phoneReFileNames);
        JSONObject imgPath = new JSONObject();
        try {
            imgPath.put("content", content);
            imgPath.put("lng", longitude);
            imgPath.put("lat", latitude);
            imgPath.put("address", address);
            // "files" is stored as a string containing the Gson JSON array, not as a nested JSON
            // array. For two images it is a single string value listing two objects, each with a
            // file type and URL.
            imgPath.put("files", changeJson(interactions));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String msgStr = imgPath.toString();
        MediaType XWWW_FORM_URLENCODED_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(XWWW_FORM_URLENCODED_JSON, msgStr);
        // The request runs on the IO scheduler and the result is delivered on the main thread,
        // where progressDialog and the UI can be touched safely.
        RequestManager.getInstance(this).getApiService().postWantInteraction(url, requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver(this, new ResultCallback<WantInteractionBean>() {
            @Override
            public void onSuccess(WantInteractionBean want) {
                if (want != null) {
                    progressDialog.dismiss();
                    if (want.getCode() == 0) {
                        // On code 0, each path held in image mode goes to deleteRemoteFile. The
                        // screen then shows the server message and finishes with result -1, which
                        // is RESULT_OK. A non-zero code only dismisses the dialog and keeps the
                        // draft.
                        if (hasMedia) {
                            for (String path : mediaPaths) {
                                deleteRemoteFile(path);
                            }
                        }
                        ToastUtil.makeText(WantInteractionActivity.this, want.getMessage()).show();
                        Intent intent = new Intent(WantInteractionActivity.this, InteractionTabFragment.class);
                        setResult(-1, intent);
                        finish();
                    }
                } else {
                    progressDialog.dismiss();
                }
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                progressDialog.dismiss();
            }
        }));

    }

    /**
     * Gson turns the interaction list into a JSON array string. An empty list gives "[]".
     */
    public String changeJson(List<WantInteractionParam.Interaction> interactions) {
        Gson gs = new Gson();
        String phoneReFileName = gs.toJson(interactions);
        return phoneReFileName;
    }

    /**
     * This fetches the Qiniu token and domain, then starts the uploads. A failure, a null body or
     * a false result flag dismisses the dialog, and a false flag also shows the server message.
     */
    private void requestUploadToken() {
        HashMap<String, Object> params = new HashMap<>();
        // The parsed value is used twice, as a query parameter and as a segment of every remote
        // file name.
        int themeId = Integer.parseInt("8908");
        String sessid = UserManager.getInstance().getSessionId();
        String url = "https://cmswebv38.newsportal.example//api/Article/GetQiniuInfo?NewsPaperGroupId=" + themeId + "&Token=" + sessid;
        RequestManager.getInstance(this).getApiService().getQiniuToken(url, params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver(this, new ResultCallback<GetQiniuTokenResult>() {
            @Override
            public void onSuccess(GetQiniuTokenResult result) {
                if (result != null) {
                    if (result.isResult()) {
                        String token = result.getToken();
                        qiniuDomain = result.getDomain();
                        File file = null;
                        // A video is uploaded alone as phone.id.timestamp.mp4. Its interaction
                        // entry is added later by uploadHandler on success.
                        if (isVideo) {
                            remoteFileName = UserManager.getInstance().getTel() + "." + themeId + "." + buildTimeStamp() + ".mp4";
                            file = new File(videoPath);
                            upLoadFileToQiniu(file, remoteFileName, token);
                        } else {
                            System.out.println(uploadedCount);
                            // If every image already uploaded in an earlier attempt but publishing
                            // failed, the same entries are published again without re-uploading.
                            // Otherwise the count and entries are reset and all images are
                            // uploaded again.
                            if (uploadedCount >= mediaPaths.size()) {
                                publish();
                            } else {
                                uploadedCount = 0;
                                interactions.clear();
                                for (int i = 0; i < mediaPaths.size(); i++) {
                                    // The timestamp has only second resolution, so the loop index
                                    // is appended to keep names distinct. Images 0 and 1 sent in
                                    // the same second end in ...0.jpg and ...1.jpg.
                                    remoteFileName = UserManager.getInstance().getTel() + "." + themeId + "." + buildTimeStamp() + String.valueOf(i) + ".jpg";
                                    WantInteractionParam.Interaction interaction = new WantInteractionParam.Interaction();
                                    interaction.setFileType(1);
                                    interaction.setUrl(qiniuDomain + remoteFileName);
                                    interactions.add(interaction);
                                    // Entries are added in list order before the uploads finish.
                                    // The order of interactions therefore follows mediaPaths, not
                                    // the order in which uploads complete.
                                    upLoadFileToQiniu(new File(mediaPaths.get(i)), remoteFileName, token);
                                }
                            }
                        }
                    } else {
                        progressDialog.dismiss();
                        ToastUtil.makeText(WantInteractionActivity.this, result.getMessage()).show();
                    }
                } else {
                    progressDialog.dismiss();
                }
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                progressDialog.dismiss();
            }
        }));
    }

    /**
     * This formats the current time with the pattern yyyyMMddHHmmssMM. It is used as the time
     * segment of remote file names.
     */
    private String buildTimeStamp() {
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmssMM").format(new Date(System.currentTimeMillis()));
        return timestamp;
    }

    /**
     * Each call builds its own UploadManager with an auto-detected zone and the app's Qiniu
     * configuration. Progress is only logged, and completion goes to the shared uploadHandler.
     */
    public void upLoadFileToQiniu(File fileUp,String remoteFileName, String token) {
        AutoZone autoZone = new AutoZone();
        Configuration config = RequestManager.qiniuConfig(new Configuration.Builder().zone(autoZone));
        UploadManager uploadManager = new UploadManager(config);
        UploadOptions opt = new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        LogUtil.d("qiniu", key + ": " + percent);
                    }
                }, null);
        uploadManager.put(fileUp, remoteFileName, token, uploadHandler,
                opt);
    }

    /**
     * Matisse is limited to images, with numbered selection and at most 9 - count picks. Results
     * come back through REQUEST_MATISSE_PICK as file paths.
     */
    private void openMatisse(int count) {
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .maxSelectable(9 - count)
                .spanCount(4)
                .addFilter(new ImageSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.dp_100))
                .restrictOrientation(-1)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageEngine())
                .forResult(REQUEST_MATISSE_PICK);
    }

    /**
     * The path is deleted through BitmapUtil on a pool thread, so the file work stays off the main
     * thread. Any exception is ignored.
     */
    private void deleteRemoteFile(final String path) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    BitmapUtil.deleteFile(path);
                } catch (Exception e) {
                    // 删除失败时忽略
                }
            }
        };
        ThreadPoolManager.getInstance().execute(runnable);
    }

    /**
     * ItemHolder groups the views of one grid tile while getView binds them. A new holder is
     * created for every tile.
     */
    static class ItemHolder {
        ImageView picView;
        RelativeLayout closeLayout;
        ImageView addView;
        ImageView playView;
        TextView audioTimeView;
        TextView editView;
    }

}
