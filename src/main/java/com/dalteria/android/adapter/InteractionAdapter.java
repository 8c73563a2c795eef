/*
 * Binds a list of ReportItemsBean posts into RecyclerView rows. For each row it picks which media
 * views to show (text, single image, image grid, video) from a three-character show code, and
 * which status badge to show from the list type. Most clicks go to listeners the host sets
 * (content, comment, like, item, full screen); comment and like first pass a session check and a
 * phone-number check. Inline video is tracked through one shared field, currentHolder: a cover tap
 * stops the row started before, records the new holder, then starts it, and detaching or recycling
 * resets the row. Sharing opens a bottom dialog whose buttons go through ShareClickListener to
 * share(), which builds a ShareHelper for the chosen platform.
 */
package com.dalteria.android.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.interaction.PreviewImageActivity;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.bean.mine.ReportItemsBean;
import com.dalteria.android.util.DensityUtil;
import com.dalteria.android.util.ImageLoader;
import com.dalteria.android.util.PlayerOptions;
import com.dalteria.android.util.ScreenUtil;
import com.dalteria.android.util.ShareHelper;
import com.dalteria.android.weiget.ExpandableTextView;
import com.dalteria.android.weiget.MediaController;
import com.dalteria.android.weiget.ToastUtil;
import com.dalteria.android.weiget.dialog.TempUserDialog;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动适配器
 */
public class InteractionAdapter extends RecyclerView.Adapter<InteractionAdapter.InteractionViewHolder> {
    /**
     * Used as the context for inflating rows, reading resources and display metrics, building
     * dialogs and starting the preview and login activities.
     */
    private Activity activity;
    /**
     * Held by reference and read directly by getItemCount and every bind and click, so the host
     * must notify the adapter after changing it.
     */
    private List<ReportItemsBean> reportItems;
    /**
     * Compared with == against string literals throughout binding and in the share click. Values
     * "2" and "4" switch the row header to title mode and take video covers from the thumbnail
     * getter.
     */
    private String listType;//1审核 2置顶 3待办 4上报

    /**
     * 评论监听器
     */
    public interface CommentListener {
        /**
         * Receives the adapter position captured when the row was bound, not the position at click
         * time.
         */
        void onCommentClick(int position);
    }

    /**
     * Null until set; the comment click checks for null, so with no listener a logged-in user's
     * tap does nothing.
     */
    private CommentListener commentListener;

    public void setCommentListener(CommentListener listener) {
        commentListener = listener;
    }

    /**
     * 内容点击监听器
     */
    public interface ContentClickListener {
        /**
         * Fired from both the read-count area and the content text of a row.
         */
        void onContentClick(int position);
    }

    private ContentClickListener contentClickListener;

    /**
     * Null is allowed; both content click handlers skip the call when no listener is set.
     */
    public void setContentClickListener(ContentClickListener listener) {
        contentClickListener = listener;
    }

    /**
     * 点赞监听器
     */
    public interface LikeListener {
        /**
         * givenLiked is the clicked item's liked flag at click time; the views belong to the
         * clicked row.
         */
        void onLike(int position, ImageView likeIcon, TextView likeCountText, boolean givenLiked);
    }

    /**
     * Called only after the session check and the phone-number check both pass.
     */
    private LikeListener likeListener;

    public void setLikeListener(LikeListener listener) {
        likeListener = listener;
    }

    /**
     * Overwritten with each item's liked flag on every bind. The like click reads the clicked
     * item's own flag instead of this field.
     */
    private boolean currentLiked;

    /**
     * Holder of the row whose video was last started from its cover, or null when none. playVideo,
     * pauseVideo, resumeVideo, stopVideo and resetPlayer act only on this holder, and
     * onViewRecycled clears it when that holder is recycled.
     */
    private InteractionViewHolder currentHolder;

    /**
     * Written by share() for the item being shared and overwritten on every share.
     */
    private String shareContent;
    private String shareUrl;
    private String shareTitle;
    /**
     * Set only by share(); onBindViewHolder uses its own local of the same name.
     */
    private String showCode;
    /**
     * Points to the dialog most recently built by showShareDialog; the close button and share()
     * both dismiss through this field.
     */
    private Dialog shareDialog;

    /**
     * Stores the arguments as given; listType decides the header layout, the status badge and the
     * share rules for every row.
     */
    public InteractionAdapter(Activity activity, List<ReportItemsBean> reportItems, String listType) {
        this.activity = activity;
        this.reportItems = reportItems;
        this.listType = listType;
    }

    @Override
    public InteractionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but attachToRoot false, so the row gets layout params from the
        // RecyclerView while the RecyclerView itself adds the view.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_interaction_list, parent, false);
        InteractionViewHolder holder = new InteractionViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final InteractionViewHolder holder, final int position) {
        // An empty or null image URL shows the local placeholder directly instead of asking the
        // loader for anything.
        String imageUrl = reportItems.get(position).getImage();
        if (TextUtils.isEmpty(imageUrl)) {
            holder.avatar.setImageResource(R.mipmap.pic);
        } else {
            ImageLoader.loadImage(imageUrl, holder.avatar, R.mipmap.pic, 1, true);
        }
        holder.nameText.setText(reportItems.get(position).getRealName());
        holder.timeText.setText(reportItems.get(position).getCreateDateShow());
        // In modes "2" and "4" the title replaces the kind and address rows. containerView is
        // hidden only when the whole list holds exactly one item; with two or more items every row
        // shows it.
        if (listType == "2" || listType == "4") {
            holder.addressLayout.setVisibility(View.GONE);
            holder.kindLayout.setVisibility(View.GONE);
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(reportItems.get(position).getTitle());
            if (reportItems.size() == 1) {
                holder.containerView.setVisibility(View.GONE);
            } else {
                holder.containerView.setVisibility(View.VISIBLE);
            }
        } else {
            // Other modes show the kind row and show the address row only when the address is
            // non-empty, e.g. a null address hides it.
            holder.kindLayout.setVisibility(View.VISIBLE);
            holder.titleText.setVisibility(View.GONE);

            if (TextUtils.isEmpty(reportItems.get(position).getAddress())) {
                holder.addressLayout.setVisibility(View.GONE);
            } else {
                holder.addressLayout.setVisibility(View.VISIBLE);
                holder.addressText.setText(reportItems.get(position).getAddress());
            }
        }

        // Counts go through String.valueOf because TextView.setText(int) would treat the number as
        // a string resource id.
        holder.readCountText.setText(String.valueOf(reportItems.get(position).getReadQty()));
        holder.likeCountText.setText(String.valueOf(reportItems.get(position).getGiveLikeQty()));
        holder.commentCountText.setText(String.valueOf(reportItems.get(position).getCommentQty()));

        // The icon is chosen from the item's flag on every bind, so a reused holder never keeps
        // the previous item's icon.
        currentLiked = reportItems.get(position).isGiveLiked();
        if (currentLiked) {
            holder.likeIcon.setImageResource(R.mipmap.zan_yellow);
        } else {
            holder.likeIcon.setImageResource(R.mipmap.zan_hz);
        }

        // Per the branch comments, the first character flags text, the second counts images and
        // the third flags video, e.g. "120" means text plus two images. The substring calls need
        // at least two characters. An empty or null code skips the whole media block, so the media
        // views keep the visibility from the holder's previous bind.
        String showCode = reportItems.get(position).getShowCode();
        if (!TextUtils.isEmpty(showCode)) {
            String first = showCode.substring(0, 1);
            String second = showCode.substring(1, 2);
            final String third = showCode.substring(2, showCode.length());

            // Captured as final so the video branches can read its files in their click handlers.
            final ReportItemsBean reportItemsBean = reportItems.get(position);

            /**只有文字*/
            if (showCode.equals("100")) {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.playIcon.setVisibility(View.GONE);
                holder.videoLayout.setVisibility(View.GONE);
                holder.singleImage.setVisibility(View.GONE);
                holder.imageGrid.setVisibility(View.GONE);
            }
            /**两张图片*/
            else if (showCode.equals("020")) {
                // Two images use a two-column grid; the grid's adapter is set later, once
                // visibility is known.
                holder.contentText.setVisibility(View.GONE);
                holder.playIcon.setVisibility(View.GONE);
                holder.videoLayout.setVisibility(View.GONE);
                holder.singleImage.setVisibility(View.GONE);
                holder.imageGrid.setVisibility(View.VISIBLE);
                holder.imageGrid.setNumColumns(2);
            }
            /**四张图片*/
            else if (showCode.equals("040")) {
                holder.contentText.setVisibility(View.GONE);
                holder.playIcon.setVisibility(View.GONE);
                holder.videoLayout.setVisibility(View.GONE);
                holder.singleImage.setVisibility(View.GONE);
                holder.imageGrid.setNumColumns(2);
                holder.imageGrid.setVisibility(View.VISIBLE);
            }
            /**文字和两张图片*/
            else if (showCode.equals("120")) {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.playIcon.setVisibility(View.GONE);
                holder.videoLayout.setVisibility(View.GONE);
                holder.singleImage.setVisibility(View.GONE);
                holder.imageGrid.setNumColumns(2);
                holder.imageGrid.setVisibility(View.VISIBLE);
            }
            /**缩略图*/
            else if (showCode.equals("010")) {
                // Single image without text: the image view is resized to 16:9 across the screen
                // width minus the side margins.
                holder.contentText.setVisibility(View.GONE);
                holder.playIcon.setVisibility(View.GONE);
                holder.videoLayout.setVisibility(View.GONE);
                holder.singleImage.setVisibility(View.VISIBLE);
                holder.imageGrid.setVisibility(View.GONE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay()
                        .getMetrics(displayMetrics);
                // Width is the screen width minus 15dp on each side, then height is width divided
                // by 16, times 9, in integer steps. If the 30dp comes to 90px on a 1080px screen,
                // width is 990, 990 / 16 = 61, and height is 61 * 9 = 549px.
                int width = (displayMetrics.widthPixels - DensityUtil.dpToPx(activity, 15 * 2));
                int height = (width / 16) * 9;

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, height);
                // The 15dp left and right margins match the 30dp taken off the width; the 10dp
                // bottom margin separates the image from the rows below.
                layoutParams.setMargins(DensityUtil.dpToPx(activity,15),0,DensityUtil.dpToPx(activity,15),DensityUtil.dpToPx(activity,10));
                holder.singleImage
                        .setLayoutParams(layoutParams);

                // Needs at least one file on the item; the first file's URL is the image shown.
                ImageLoader.loadImage(reportItemsBean.getFiles().get(0).getUrl(), holder.singleImage, R.mipmap.default_image, 0, true);
            }
            /**文字和视频*/
            else if (showCode.equals("101")) {
                // Text plus video: the cover, play icon and video container show, and the image
                // views hide.
                holder.contentText.setVisibility(View.VISIBLE);
                holder.playIcon.setVisibility(View.VISIBLE);
                holder.videoLayout.setVisibility(View.VISIBLE);
                holder.singleImage.setVisibility(View.GONE);
                holder.imageGrid.setVisibility(View.GONE);
                // The first file is taken as the video; the same path is later captured by the
                // cover click.
                final String videoPath = reportItemsBean.getFiles().get(0).getUrl();

                // Modes "2" and "4" take the cover from the item's thumbnail getter; other modes
                // build it from the video URL with a fixed query suffix appended.
                if (listType == "2" || listType == "4") {
                    ImageLoader.loadImage(reportItems.get(position).getQiniuVideoThumbnailUrl(), holder.coverImage,
                            R.mipmap.default_image, 0, true);
                } else {
                    ImageLoader.loadImage(videoPath + "?vframe/jpg/offset/0", holder.coverImage,
                            R.mipmap.default_image, 0, true);
                }
                // The player is reconfigured on every bind because holders are reused. Aspect
                // ratio, options, buffering indicator, controller and looping are all set before
                // any playback can start from the cover.
                holder.videoView.setDisplayAspectRatio(1);
                holder.videoView.setAVOptions(PlayerOptions.createAVOptions());

                holder.videoView.setBufferingIndicator(holder.loadingView);
                holder.videoView.setMediaController(holder.mediaController);
                holder.videoView.setLooping(true);
                // When the player reports info code 3, the cover and play overlay are hidden and
                // the controller is shown, so the cover stays up until that event arrives.
                holder.videoView.setOnInfoListener(new com.pili.pldroid.player.PLOnInfoListener() {
                    @Override
                    public void onInfo(int what, int i) {
                        if (what == 3) {
                            holder.coverImage.setVisibility(View.GONE);
                            holder.playCoverIcon.setVisibility(View.GONE);
                            holder.mediaController.show();
                        }
                    }
                });
                // Stopping first runs resetPlayer and stopPlayback on the previously recorded
                // holder before currentHolder is replaced; in the other order the newly tapped row
                // would be the one stopped.
                holder.coverImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopVideo();
                        currentHolder = holder;
                        playVideo(videoPath);
                    }
                });
                // Hands this row's own video view and controller to the host; with no listener set
                // the tap does nothing.
                holder.fullScreenButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fullScreenListener != null) {
                            fullScreenListener.onFullScreen(holder.videoView, holder.mediaController);
                        }
                    }
                });

            }
            /**文字和单张图片*/
            else if (showCode.equals("110")) {
                // Same sizing and loading as the single-image case, with the content text also
                // shown.
                holder.contentText.setVisibility(View.VISIBLE);
                holder.playIcon.setVisibility(View.GONE);
                holder.videoLayout.setVisibility(View.GONE);
                holder.singleImage.setVisibility(View.VISIBLE);
                holder.imageGrid.setVisibility(View.GONE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay()
                        .getMetrics(displayMetrics);
                int width = (displayMetrics.widthPixels - DensityUtil.dpToPx(activity, 15 * 2));
                // Same 16:9 calculation as the image-only case, e.g. a 990px width gives 61 * 9 =
                // 549px of height.
                int height = (width / 16) * 9;

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, height);
                layoutParams.setMargins(DensityUtil.dpToPx(activity,15),0,DensityUtil.dpToPx(activity,15),DensityUtil.dpToPx(activity,10));
                holder.singleImage
                        .setLayoutParams(layoutParams);

                ImageLoader.loadImage(reportItemsBean.getFiles().get(0).getUrl(), holder.singleImage, R.mipmap.default_image, 0, true);
            }
            /**文字和四张图片*/
            else if (showCode.equals("140")) {
                // Text plus four images uses two columns, giving a two-by-two grid.
                holder.contentText.setVisibility(View.VISIBLE);
                holder.playIcon.setVisibility(View.GONE);
                holder.videoLayout.setVisibility(View.GONE);
                holder.singleImage.setVisibility(View.GONE);
                holder.imageGrid.setNumColumns(2);
                holder.imageGrid.setVisibility(View.VISIBLE);
            }
            /**只有视频*/
            else if (showCode.equals("001")) {
                // Video only: same player setup as the text-and-video case, with the content text
                // hidden.
                holder.contentText.setVisibility(View.GONE);
                holder.playIcon.setVisibility(View.VISIBLE);
                holder.videoLayout.setVisibility(View.VISIBLE);
                holder.singleImage.setVisibility(View.GONE);
                holder.imageGrid.setVisibility(View.GONE);
                // As in the text-and-video case, the first file must exist and is the video played
                // on cover tap.
                final String videoPath = reportItemsBean.getFiles().get(0).getUrl();

                if (listType == "2" || listType == "4") {
                    ImageLoader.loadImage(reportItems.get(position).getQiniuVideoThumbnailUrl(), holder.coverImage,
                            R.mipmap.default_image, 0, true);
                } else {
                    ImageLoader.loadImage(videoPath + "?vframe/jpg/offset/0", holder.coverImage,
                            R.mipmap.default_image, 0, true);
                }

                holder.videoView.setDisplayAspectRatio(1);
                holder.videoView.setAVOptions(PlayerOptions.createAVOptions());

                holder.videoView.setBufferingIndicator(holder.loadingView);
                holder.videoView.setMediaController(holder.mediaController);
                holder.videoView.setLooping(true);
                holder.videoView.setOnInfoListener(new com.pili.pldroid.player.PLOnInfoListener() {
                    @Override
                    public void onInfo(int what, int i) {
                        if (what == 3) {
                            holder.coverImage.setVisibility(View.GONE);
                            holder.playCoverIcon.setVisibility(View.GONE);
                            holder.mediaController.show();
                        }
                    }
                });
                holder.coverImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopVideo();
                        currentHolder = holder;
                        playVideo(videoPath);
                    }
                });

                holder.fullScreenButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fullScreenListener != null) {
                            fullScreenListener.onFullScreen(holder.videoView, holder.mediaController);
                        }
                    }
                });
            }
            /**文字和多张图片，按数量决定列数*/
            else if (first.equals("1") && third.equals("0")) {
                // Reached by text codes not matched above; for a three-digit code that means a
                // count of 3 or 5 to 9, and each of these gets a three-column grid, e.g. "160"
                // gives 6 > 4 and three columns. A non-digit middle character makes
                // Integer.valueOf throw.
                holder.contentText.setVisibility(View.VISIBLE);
                holder.playIcon.setVisibility(View.GONE);
                holder.videoLayout.setVisibility(View.GONE);
                holder.singleImage.setVisibility(View.GONE);
                if (Integer.valueOf(second) == 3 || Integer.valueOf(second) > 4) {
                    holder.imageGrid.setVisibility(View.VISIBLE);
                    holder.imageGrid.setNumColumns(3);
                }
            }
            /**只有图片，按数量决定列数*/
            else if (first.equals("0") && third.equals("0")) {
                // Image-only codes not matched above: a count of 3 or more than 4 gives three
                // columns, e.g. "070". For "000" neither inner branch runs, so the grid keeps
                // whatever visibility it had.
                holder.contentText.setVisibility(View.GONE);
                holder.playIcon.setVisibility(View.GONE);
                holder.videoLayout.setVisibility(View.GONE);
                holder.singleImage.setVisibility(View.GONE);
                if (Integer.valueOf(second) == 3 || Integer.valueOf(second) > 4) {
                    holder.imageGrid.setVisibility(View.VISIBLE);
                    holder.imageGrid.setNumColumns(3);
                } else if (Integer.valueOf(second) == 4) {
                    holder.contentText.setVisibility(View.GONE);
                    holder.playIcon.setVisibility(View.GONE);
                    holder.singleImage.setVisibility(View.GONE);
                    holder.imageGrid.setNumColumns(2);
                    holder.imageGrid.setVisibility(View.VISIBLE);
                }
            }
        }

        // Mode "1" hides the status icon and shows the audit state as text. getAuditStatus is
        // compared with equals, so a null status throws here. Only status "2" sets stateText
        // visible explicitly; "0" and "1" change only its text and background.
        if (listType == "1") {//审核状态
            String audit = reportItems.get(position).getAuditStatus();
            holder.statusIcon.setVisibility(View.GONE);
            if (audit.equals("0")) {//待审核
                holder.stateText.setText(activity.getString(R.string.wait_confirm));
                holder.stateText.setBackgroundResource(R.drawable.bg_ask_waitshenhe);
            } else if (audit.equals("1")) {//已审核通过
                holder.stateText.setText(activity.getString(R.string.already_passed));
                holder.stateText.setBackgroundResource(R.drawable.bg_ask_passed);
            } else if (audit.equals("2")) {//审核不通过
                holder.stateText.setText(activity.getString(R.string.not_pass));
                holder.stateText.setVisibility(View.VISIBLE);
                holder.stateText.setBackgroundResource(R.drawable.bg_ask_rufuse);
            }

        } else if (listType == "2") {//置顶状态
            // Mode "2" shows the status icon from a local resource, with a circular placeholder.
            holder.statusIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(R.mipmap.has_top, holder.statusIcon, R.mipmap.default_image_circle, 0, true);
        } else if (listType == "3") {//跟进状态
            // Follow status 0, 1 and 2 each set their own text, color and background. Any other
            // value leaves the text and style from the holder's previous bind.
            int followStatus = reportItems.get(position).getFollowStatus();

            holder.statusIcon.setVisibility(View.GONE);
            if (followStatus == 0) {
                holder.stateText.setText(R.string.wait_follow_up);
                holder.stateText.setTextColor(Color.parseColor("#DF3031"));
                holder.stateText.setBackgroundResource(R.drawable.shape_report_waitdone);
            } else if (followStatus == 1) {
                holder.stateText.setText(R.string.be_following_up);
                holder.stateText.setTextColor(Color.parseColor("#45CF34"));
                holder.stateText.setBackgroundResource(R.drawable.shape_report);
            } else if (followStatus == 2) {
                holder.stateText.setText(R.string.resolved);
                holder.stateText.setTextColor(Color.parseColor("#999999"));
                holder.stateText.setBackgroundResource(R.drawable.shape_report_havedone);
            }
        } else if (listType == "4") {//上报状态
            // Mode "4": pending and rejected show a text badge and hide the icon. Approved shows
            // the icon and hides the text.
            String audit1 = reportItems.get(position).getAuditStatus();
            if (audit1.equals("0")) {//待审核
                holder.statusIcon.setVisibility(View.GONE);
                holder.stateText.setVisibility(View.VISIBLE);
                holder.stateText.setText(activity.getString(R.string.wait_confirm));
                holder.stateText.setBackgroundResource(R.drawable.bg_ask_waitshenhe);
            } else if (audit1.equals("1")) {//已审核通过
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.stateText.setVisibility(View.GONE);
                ImageLoader.loadImage(R.mipmap.has_top, holder.statusIcon, R.mipmap.default_image_circle, 0, true);
            } else if (audit1.equals("2")) {//审核不通过
                holder.stateText.setText(activity.getString(R.string.not_pass));
                holder.stateText.setVisibility(View.VISIBLE);
                holder.statusIcon.setVisibility(View.GONE);
                holder.stateText.setBackgroundResource(R.drawable.bg_ask_rufuse);
            }
        }

        // Must run after the media block because it reads the visibility that block set. A new
        // image adapter is built on each bind from the item's file list.
        if (holder.imageGrid.getVisibility() == View.VISIBLE) {
            final ReportImageAdapter adapter = new ReportImageAdapter(
                    activity, reportItems.get(position).getFiles());
            holder.imageGrid.setAdapter(adapter);
        }
        if (holder.contentText.getVisibility() == View.VISIBLE) {
            // Before the first layout getWidth returns 0. The fallback is the screen width minus
            // 30dp, which matches the content's side margins.
            int width1 = holder.contentText.getWidth();
            if (width1 == 0) {
                width1 = ScreenUtil.getScreenWidth(activity) - ScreenUtil.dip2px(activity, 30);
            }
            // Strips every carriage return and line feed before measuring. A null content would
            // throw at replaceAll.
            String data = reportItems.get(position).getContent().replaceAll("\r|\n", "");// 去掉换行
            holder.contentText.setContentText(data, width1, 0);
        }

        // The click captures the position from bind time; if items move without a rebind, it
        // reports the old index.
        holder.readLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentClickListener != null) {
                    contentClickListener.onContentClick(position);
                }
            }
        });
        holder.contentText.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (contentClickListener != null) {
                    contentClickListener.onContentClick(position);
                }
            }
        });

        // checkLogin opens the login screen when there is no session. A logged-in user with an
        // empty phone number gets the temporary-user dialog. Only a user with a phone number
        // reaches the comment listener.
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    if (TextUtils.isEmpty(UserManager.getInstance().getTel())) {
                        // 该用户是游客账号
                        new TempUserDialog(activity).showDialog();
                    } else {
                        if (commentListener != null) {
                            commentListener.onCommentClick(position);
                        }
                    }
                }
            }
        });
        // Captured once per bind so the grid click previews the files of the item bound at that
        // time.
        final List<ReportItemsBean.FilesBean> files = reportItems.get(position).getFiles();
        holder.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // The inner position shadows the row position: it is the tapped grid cell, passed
                // as the album index into a list of every file URL, e.g. the third cell opens
                // index 2.
                ArrayList<String> list = new ArrayList<>();
                for (ReportItemsBean.FilesBean file : files) {
                    list.add(file.getUrl());
                }
                Intent intent = new Intent(activity, PreviewImageActivity.class);
                intent.putExtra("EXTRA_ALBUM_INDEX", position);
                intent.putStringArrayListExtra("EXTRA_ALBUM_DATA", list);

                activity.startActivity(intent);
            }
        });
        holder.singleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previews only the first file, always at index 0.
                ArrayList<String> list = new ArrayList<>();
                list.add(reportItems.get(position).getFiles().get(0).getUrl());
                Intent intent = new Intent(activity, PreviewImageActivity.class);
                intent.putExtra("EXTRA_ALBUM_INDEX", 0);
                intent.putStringArrayListExtra("EXTRA_ALBUM_DATA", list);

                activity.startActivity(intent);
            }
        });
        holder.videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果在Holder中设置了点击事件，则ItemView的点击事件不响应
            }
        });

        // Same login and phone gate as comments; the liked flag is read from the item at click
        // time, not from currentLiked.
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    if (TextUtils.isEmpty(UserManager.getInstance().getTel())) {
                        // 该用户是游客账号
                        new TempUserDialog(activity).showDialog();
                    } else {
                        if (likeListener != null) {
                            likeListener.onLike(position, holder.likeIcon, holder.likeCountText,
                                    reportItems.get(position).isGiveLiked());
                        }
                    }
                }
            }
        });
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In mode "1" only approved items ("1") open the share dialog; pending and
                // rejected items show a toast instead. Every other mode always opens the dialog.
                if (listType == "1") {//审核
                    String audit1 = reportItems.get(position).getAuditStatus();
                    if (audit1.equals("0")) {//待审核
                        ToastUtil.makeText(activity, R.string.wait_confirm).show();
                    } else if (audit1.equals("1")) {//已审核通过
                        showShareDialog(position);
                    } else if (audit1.equals("2")) {//审核不通过
                        ToastUtil.makeText(activity, R.string.denied).show();
                    }
                } else {
                    showShareDialog(position);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the other handlers, this one reads the layout position when clicked, so
                // it reflects moves made since the bind.
                int position = holder.getLayoutPosition();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }

            }
        });
    }

    @Override
    public void onViewDetachedFromWindow(InteractionViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Pausing on detach stops playback off screen and restores the cover and play overlay.
        // currentHolder is left set, so resumeVideo can still restart this row.
        holder.videoView.pause();
        holder.loadingView.setVisibility(View.GONE);
        holder.coverImage.setVisibility(View.VISIBLE);
        holder.playCoverIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewRecycled(InteractionViewHolder holder) {
        super.onViewRecycled(holder);
        // Only the holder recorded as current needs stopping; other recycled holders have no
        // playback started from their cover.
        if (holder == currentHolder) {
            stopVideo();
            currentHolder = null;
        }
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so it changes with the host's list.
        return reportItems.size();
    }

    /**
     * Resets rotation, mirror and aspect ratio first, then stops playback and restores the
     * overlays. currentHolder itself stays set; the cover click replaces it afterwards.
     */
    public void stopVideo() {
        if (currentHolder != null) {
            resetPlayer();
            currentHolder.videoView.stopPlayback();
            currentHolder.loadingView.setVisibility(View.GONE);
            currentHolder.coverImage.setVisibility(View.VISIBLE);
            currentHolder.playCoverIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the same aspect-ratio value that binding sets, with no rotation and no mirroring.
     */
    private void resetPlayer() {
        if (currentHolder != null) {
            currentHolder.videoView.setRotation(0.0f);
            currentHolder.videoView.setMirror(false);
            currentHolder.videoView.setDisplayAspectRatio(1);
        }
    }

    /**
     * Expects currentHolder to be set first, as the cover click does. The loading view shows until
     * the buffering indicator or the info listener changes the overlays.
     */
    public void playVideo(String videoPath) {
        if (currentHolder != null) {
            currentHolder.videoView.setVideoPath(videoPath);
            currentHolder.videoView.start();
            currentHolder.loadingView.setVisibility(View.VISIBLE);
            currentHolder.playCoverIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Restarts without setting the path again, so it relies on an earlier playVideo on the same
     * holder.
     */
    public void resumeVideo() {
        if (currentHolder != null) {
            currentHolder.videoView.start();
            currentHolder.playCoverIcon.setVisibility(View.GONE);
        }
    }

    /**
     * False when no holder is recorded, without touching any player.
     */
    public boolean isPlaying() {
        return currentHolder != null && currentHolder.videoView.isPlaying();
    }

    public boolean hasCurrentHolder() {
        return currentHolder != null;
    }

    /**
     * Hides the loading view but leaves the cover hidden, so the paused frame stays visible.
     */
    public void pauseVideo() {
        if (currentHolder != null) {
            currentHolder.videoView.pause();
            currentHolder.loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Full screen listener
     * <p>传入当前条目的{@link PLVideoTextureView}和{@link MediaController}
     */
    public interface FullScreenListener {
        void onFullScreen(PLVideoTextureView videoView, MediaController mediaController);
    }

    /**
     * Null by default; the full-screen buttons check for null before calling.
     */
    private FullScreenListener fullScreenListener;

    public void setFullScreenListener(FullScreenListener fullScreenListener) {
        this.fullScreenListener = fullScreenListener;
    }

    /**
     * Looks up every child view once per inflated row, so binding never searches the view tree
     * again.
     */
    public static class InteractionViewHolder extends RecyclerView.ViewHolder {
        View containerView;
        ExpandableTextView contentText;
        LinearLayout likeLayout, commentLayout, shareLayout;
        ImageView likeIcon;
        GridView imageGrid;

        ImageView avatar;
        TextView nameText;
        TextView timeText;

        ImageView singleImage;

        TextView addressText;

        TextView readCountText;
        TextView likeCountText;
        TextView commentCountText;

        ImageView playIcon;
        RelativeLayout videoLayout;
        RelativeLayout addressLayout;
        RelativeLayout topLayout;
        RelativeLayout readLayout;
        TextView stateText;
        ImageView statusIcon;
        ImageView coverImage;
        PLVideoTextureView videoView;
        MediaController mediaController;
        ImageView playCoverIcon;
        LinearLayout loadingView;
        ImageView fullScreenButton;

        LinearLayout kindLayout;
        TextView titleText;

        public InteractionViewHolder(View view) {
            super(view);
            containerView = view.findViewById(R.id.item_view);
            contentText = (ExpandableTextView) view.findViewById(R.id.expandabletextview_interactionlist);
            likeLayout = (LinearLayout) view.findViewById(R.id.ll_zan_interaction);
            commentLayout = (LinearLayout) view.findViewById(R.id.ll_comment_interaction);
            shareLayout = (LinearLayout) view.findViewById(R.id.ll_share_interaction);
            likeIcon = (ImageView) view.findViewById(R.id.iv_zan_interaction);
            imageGrid = (GridView) view.findViewById(R.id.gridview_interaction);
            avatar = (ImageView) view.findViewById(R.id.iv_header_interaction);
            nameText = (TextView) view.findViewById(R.id.tv_name_interaction);
            timeText = (TextView) view.findViewById(R.id.tv_time_interaction);
            singleImage = (ImageView) view.findViewById(R.id.iv_one_interaction);
            addressText = (TextView) view.findViewById(R.id.tv_address_interaction);
            readCountText = (TextView) view.findViewById(R.id.tv_readqty_interaction);
            likeCountText = (TextView) view.findViewById(R.id.tv_givelikeqty_interaction);
            commentCountText = (TextView) view.findViewById(R.id.tv_commentqty_interaction);
            playIcon = (ImageView) view.findViewById(R.id.iv_play_interaction);
            videoLayout = (RelativeLayout) view.findViewById(R.id.rl_video_interaction);
            addressLayout = (RelativeLayout) view.findViewById(R.id.ll_address_interaction);
            topLayout = (RelativeLayout) view.findViewById(R.id.ll_top_interaction);
            readLayout = (RelativeLayout) view.findViewById(R.id.ll_look_num);
            stateText = (TextView) view.findViewById(R.id.tv_state_interaction);
            statusIcon = (ImageView) view.findViewById(R.id.iv_statue);
            coverImage = (ImageView) view.findViewById(R.id.cover_image);
            videoView = (PLVideoTextureView) view.findViewById(R.id.video_texture_view);
            mediaController = (MediaController) view.findViewById(R.id.media_controller);
            playCoverIcon = (ImageView) view.findViewById(R.id.cover_stop_play);
            loadingView = (LinearLayout) view.findViewById(R.id.loading_view);
            fullScreenButton = (ImageView) view.findViewById(R.id.full_screen_image);
            kindLayout = (LinearLayout) view.findViewById(R.id.ll_kind);
            titleText = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    /**
     * 条目点击事件监听
     */
    public interface ItemClickListener {
        void onItemClick(View v,int position);
    }

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * A null or empty session id opens LoginActivity and returns false, so the caller skips its
     * action; any non-empty id counts as logged in.
     */
    private boolean checkLogin() {
        if (UserManager.getInstance().getSessionId() == null || UserManager.getInstance().getSessionId().length() <= 0) {
            // 未登录
            Intent loginIntent = new Intent(activity, LoginActivity.class);
            activity.startActivity(loginIntent);
            return false;
        }
        return true;
    }

    /**
     * 分享对话框
     */
    private void showShareDialog(final int position) {
        // A new dialog and view are built on each call; shareDialog is overwritten with the newest
        // dialog.
        LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = vi.inflate(R.layout.fenxiang, null);
        final Dialog dlg = shareDialog = new Dialog(activity, R.style.transparentFrameWindowStyle);
        dlg.setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dlg.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.x = 0;
        // Sets x to 0 and y to the screen height in pixels, with full width and wrapped height,
        // and applies these through onWindowAttributesChanged.
        wlp.y = activity.getResources().getDisplayMetrics().heightPixels;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dlg.onWindowAttributesChanged(wlp);
        // Tapping outside closes the dialog without sharing.
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();

        ImageView quit = (ImageView) v.findViewById(R.id.shut_quit);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialog.dismiss();
            }
        });

        // One listener holding the row's position serves all six platform buttons and tells them
        // apart by view id.
        final ShareClickListener listener = new ShareClickListener(position);

        //新浪微博
        RelativeLayout xinlang = (RelativeLayout) v.findViewById(R.id.hsina_weibo);
        //钉钉
        RelativeLayout dingding = (RelativeLayout) v.findViewById(R.id.hdingding);
        //QQ空间
        RelativeLayout kongjian_qq = (RelativeLayout) v.findViewById(R.id.hkongjian_qq);
        //微信朋友圈
        RelativeLayout weixin_click = (RelativeLayout) v.findViewById(R.id.hweixin_click);
        //微信好友
        RelativeLayout hweixin_penyou = (RelativeLayout) v.findViewById(R.id.hweixin_penyou);
        //QQ好友
        RelativeLayout qq_haoyou = (RelativeLayout) v.findViewById(R.id.hqq_haoyou);

        xinlang.setOnClickListener(listener);
        dingding.setOnClickListener(listener);
        kongjian_qq.setOnClickListener(listener);
        weixin_click.setOnClickListener(listener);
        hweixin_penyou.setOnClickListener(listener);
        qq_haoyou.setOnClickListener(listener);
    }

    /**
     * Keeps the position from when the dialog opened, so a share always targets that row even if
     * the list scrolls.
     */
    private class ShareClickListener implements View.OnClickListener {

        private final int position;

        public ShareClickListener(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View view) {
            // Maps each button id to the platform code that share() switches on; any other id does
            // nothing.
            switch (view.getId()) {
            /**
             * QQ好友
             */
            case R.id.hqq_haoyou:
                share(position, "0");
                break;
            /**
             * QQ空间
             */
            case R.id.hkongjian_qq:
                share(position, "1");
                break;
            /**
             * 新浪微博
             */
            case R.id.hsina_weibo:
                share(position, "4");
                break;
            /**
             * 微信朋友圈
             */
            case R.id.hweixin_click:
                share(position, "2");
                break;
            /**
             * 微信好友
             */
            case R.id.hweixin_penyou:
                share(position, "3");
                break;
            /**
             * 钉钉
             */
            case R.id.hdingding:
                share(position, "5");
                break;
            }
        }
    }

    private void share(int position, String type) {
        // The dialog closes before sharing starts, through the field set by showShareDialog.
        shareDialog.dismiss();
        shareUrl = reportItems.get(position).getShareUrl();
        shareTitle = reportItems.get(position).getRealName();
        String image = "";
        List<ReportItemsBean.FilesBean> files = reportItems.get(position).getFiles();
        // A null content falls back to a sentence built from two string resources around the
        // poster's name.
        if (reportItems.get(position).getContent() != null) {
            shareContent = reportItems.get(position).getContent();
        } else {
            shareContent = activity.getString(R.string.be_from) + shareTitle + activity.getString(R.string.tip_off);
        }
        showCode = reportItems.get(position).getShowCode();
        // Takes the second-to-last character of the code, which is the image count for a
        // three-character code, e.g. "110" gives "1" and "101" gives "0". An empty code gives "0".
        String second = TextUtils.isEmpty(showCode) ? "0" : showCode.substring(showCode.length() - 2, showCode.length() - 1);
        // A share image is used only when the count is non-zero, the video flag is not "1" and the
        // first file has a URL. For "110" that is the first file's URL; for "101" it stays empty.
        if (!second.equals("0") && !showCode.substring(2, showCode.length()).equals("1") && files != null) {
            if (files.size() != 0 && !TextUtils.isEmpty(files.get(0).getUrl())) {
                image = reportItems.get(position).getFiles().get(0).getUrl();
            }
        } else {
            image = "";
        }
        // The second text argument always uses the name-based fallback sentence, even when the
        // item has its own content.
        ShareHelper shareHelper = new ShareHelper(activity, shareContent,
                activity.getString(R.string.be_from) + shareTitle + activity.getString(R.string.tip_off),
                shareUrl, image,
                3, reportItems.get(position).getReportID() + "", 1);
        // Dispatches on the code passed from ShareClickListener; an unknown code builds the helper
        // but shares nothing.
        switch (type) {
        case "4"://新浪微博
            shareHelper.shareToWeibo();
            break;
        case "1"://QQ空间
            shareHelper.shareToQZone();
            break;
        case "0"://QQ好友
            shareHelper.shareToQQ();
            break;
        case "2"://微信朋友圈
            shareHelper.shareToWeChatMoments();
            break;
        case "3"://微信好友
            shareHelper.shareToWeChat();
            break;
        case "5"://钉钉
            shareHelper.shareToDingTalk();
            break;
        }
    }
}
