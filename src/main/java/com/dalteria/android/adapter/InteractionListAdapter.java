/*
 * Feeds a RecyclerView that shows one user post row at position 0, built from reportItems,
 * followed by one headline row for each entry of articles. onBindViewHolder fills the post row
 * from a three-character show code, which picks text, a single picture, an image grid or an inline
 * video, and wires taps to preview screens and to the comment, content and item callbacks. Video
 * rows share one field, playingHolder, which marks the row whose player a cover tap started last.
 * stopVideo, playVideo, pauseVideo and resumeVideo all act on that field, and a cover tap stops
 * the old row before it assigns the new one and plays. Sharing opens a bottom dialog whose buttons
 * pass a type code through share() to ShareHelper.
 */
package com.dalteria.android.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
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
import com.dalteria.android.activity.ArticleJumper;
import com.dalteria.android.activity.interaction.PreviewImageActivity;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.activity.register.SettingLinkPhone;
import com.dalteria.android.bean.interaction.GetApplyDetailsBean;
import com.dalteria.android.bean.mine.ReportItemsBean;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.util.DensityUtil;
import com.dalteria.android.util.ImageLoader;
import com.dalteria.android.util.PlayerOptions;
import com.dalteria.android.util.ScreenUtil;
import com.dalteria.android.util.ShareHelper;
import com.dalteria.android.weiget.ExpandableTextView;
import com.dalteria.android.weiget.MediaController;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.util.ArrayList;
import java.util.List;

/**
 * des:互动帖子列表
 */
public class InteractionListAdapter extends RecyclerView.Adapter {
    /**
     * Share title, content and URL are written by share() from the chosen post just before the
     * ShareHelper is built; until then they are null.
     */
    private String shareTitle;
    private String shareContent;
    /**
     * Created by showShareDialog and dismissed as the first step of share(), so share() requires
     * the dialog to have been shown.
     */
    private Dialog shareDialog;
    private Context context;
    private List<ReportItemsBean> reportItems;
    private LikeListener likeListener;
    private CommentClickListener commentClickListener;
    private ContentClickListener contentClickListener;
    /**
     * The one row whose video a cover tap last started. It is set before playVideo and never
     * cleared, so after stopVideo or a detach it still points at that row.
     */
    private InteractionViewHolder playingHolder;
    private VideoPlayListener videoPlayListener;
    private ItemClickListener itemClickListener;
    /**
     * Overwritten on every bind of the post row with that row's like flag, and it only decides
     * which like icon is drawn.
     */
    private boolean isLiked;
    /**
     * Written by share() from the shared post. onBindViewHolder declares a local with the same
     * name, so binding never touches this field.
     */
    private String showCode;
    private List<GetApplyDetailsBean.OutArticleListBean> articles;
    private String shareUrl;
    /**
     * TYPE_ITEM marks the single post row at position 0, and TYPE_HEADLINE marks every later row,
     * each of which shows an article.
     */
    public final static int TYPE_ITEM = 0;
    public final static int TYPE_HEADLINE = 1;

    /**
     * Stores the given list references as they are. getItemCount and binding read them on every
     * call, so both lists must be non-null.
     */
    public InteractionListAdapter(Context context, List<ReportItemsBean> reportItems, List<GetApplyDetailsBean.OutArticleListBean> articles) {
        this.context = context;
        this.reportItems = reportItems;
        this.articles = articles;
    }

    @Override
    public int getItemCount() {
        // The row count is the sum of both lists. For example, 1 post plus 3 articles gives 4
        // rows: row 0 for the post and rows 1 to 3 for the articles.
        return reportItems.size() + articles.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets the post layout. Whatever the size of reportItems, every other
        // position is a headline row.
        if (position == 0) {
            return TYPE_ITEM;
        }
        return TYPE_HEADLINE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type alone picks the layout and the holder class. onBindViewHolder later
        // branches on the holder class, not on the position.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_interaction_list, parent, false);
            return new InteractionViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_headline, parent, false);
        return new HeadlineViewHolder(view);
    }

    /**
     * Binds the post row from reportItems at the row's position, which is 0 given getItemViewType,
     * and binds headline rows from articles at position minus one. Tap handlers that capture
     * position use the value from bind time, while the item tap reads the layout position when it
     * fires.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof InteractionViewHolder) {
            // An empty image URL falls back to the local placeholder without any load; otherwise
            // ImageLoader loads the URL with the same placeholder.
            String imgSRC = reportItems.get(position).getImage();
            if (TextUtils.isEmpty(imgSRC)) {
                ((InteractionViewHolder) holder).headerImage.setImageResource(R.mipmap.pic);
            } else {
                ImageLoader.loadImage(imgSRC, ((InteractionViewHolder) holder).headerImage, R.mipmap.pic, 1, true);
            }
            // itemLayout is hidden when there are no articles, so this inner view of the post row
            // depends on the article list and not only on the post's own data.
            if (articles.size() == 0) {
                ((InteractionViewHolder) holder).itemLayout.setVisibility(View.GONE);
            } else {
                ((InteractionViewHolder) holder).itemLayout.setVisibility(View.VISIBLE);
            }
            ((InteractionViewHolder) holder).nameText.setText(reportItems.get(position).getRealName());
            ((InteractionViewHolder) holder).titleText.setVisibility(View.VISIBLE);
            ((InteractionViewHolder) holder).titleText.setText(reportItems.get(position).getTitle());
            ((InteractionViewHolder) holder).timeText.setText(reportItems.get(position).getCreateDateShow());
            ((InteractionViewHolder) holder).addressLayout.setVisibility(View.GONE);
            ((InteractionViewHolder) holder).kindLayout.setVisibility(View.GONE);
            ((InteractionViewHolder) holder).readCountText.setText(String.valueOf(reportItems.get(position).getReadQty()));
            ((InteractionViewHolder) holder).likeCountText.setText(String.valueOf(reportItems.get(position).getGiveLikeQty()));
            ((InteractionViewHolder) holder).commentCountText.setText(String.valueOf(reportItems.get(position).getCommentQty()));
            // The like icon is picked from the bound post's flag on each bind, so a recycled
            // holder never keeps the icon of an earlier post.
            isLiked = reportItems.get(position).isGiveLiked();
            if (isLiked) {
                ((InteractionViewHolder) holder).zanIcon.setImageResource(R.mipmap.zan_yellow);
            } else {
                ((InteractionViewHolder) holder).zanIcon.setImageResource(R.mipmap.zan_hz);
            }
            // The show code is read in three parts: character 0 is a text flag, character 1 an
            // image count, and everything from index 2 a video flag. For "120" that gives text
            // "1", image "2" and video "0". A non-empty code shorter than two characters makes
            // substring throw StringIndexOutOfBoundsException. Exact codes are matched first, and
            // the two general branches at the end run only for codes not listed.
            String showCode = reportItems.get(position).getShowCode();
            if (!TextUtils.isEmpty(showCode)) {
                String showCodeText = showCode.substring(0, 1);
                String showCodeImage = showCode.substring(1, 2);
                String showCodeVideo = showCode.substring(2, showCode.length());
                // Every exact-code branch sets the visibility of all five content views (text,
                // play icon, video block, single picture and grid), because a recycled holder can
                // still show the views from an earlier bind.
                if (showCode.equals("100")) {// 文字
                    ((InteractionViewHolder) holder).contentText.setVisibility(View.VISIBLE);
                    ((InteractionViewHolder) holder).playIcon.setVisibility(View.GONE);
                    ((InteractionViewHolder) holder).videoLayout.setVisibility(View.GONE);
                    ((InteractionViewHolder) holder).singlePicture.setVisibility(View.GONE);
                    ((InteractionViewHolder) holder).imageGrid.setVisibility(View.GONE);
                } else if (showCode.equals("020")) {// 两张图片
                    ((InteractionViewHolder) holder).contentText.setVisibility(View.GONE);
                    ((InteractionViewHolder) holder).playIcon.setVisibility(View.GONE);
                    ((InteractionViewHolder) holder).videoLayout.setVisibility(View.GONE);
                    ((InteractionViewHolder) holder).singlePicture.setVisibility(View.GONE);
                    ((InteractionViewHolder) holder).imageGrid.setVisibility(View.VISIBLE);
                    ((InteractionViewHolder) holder).imageGrid.setNumColumns(2);
                } else if (showCode.equals("040")) {// 四张图片
                    ((InteractionViewHolder) holder).contentText.setVisibility(View.GONE);
                    ((InteractionViewHolder) holder).playIcon.setVisibility(View.GONE);
                    ((InteractionViewHolder) holder).videoLayout.setVisibility(View.GONE);
                    ((InteractionViewHolder) holder).singlePicture.setVisibility(View.GONE);
                    ((InteractionViewHolder) holder).imageGrid.setNumColumns(2);
                    ((InteractionViewHolder) holder).imageGrid.setVisibility(View.VISIBLE);
                } else if (showCode.equals("120")) {//文字，两张图片
                    ((InteractionViewHolder) holder).contentText.setVisibility(View.VISIBLE);
                    ((InteractionViewHolder) holder).playIcon.setVisibility(View.GONE);
                    ((InteractionViewHolder) holder).videoLayout.setVisibility(View.GONE);
                    ((InteractionViewHolder) holder).singlePicture.setVisibility(View.GONE);
                    ((InteractionViewHolder) holder).imageGrid.setNumColumns(2);
                    ((InteractionViewHolder) holder).imageGrid.setVisibility(View.VISIBLE);
                } else if (showCode.equals("010")) {//单张图片
                    ((InteractionViewHolder) holder).contentText.setVisibility(View.GONE);
                    ((InteractionViewHolder) holder).playIcon.setVisibility(View.GONE);
                    ((InteractionViewHolder) holder).videoLayout.setVisibility(View.GONE);
                    ((InteractionViewHolder) holder).singlePicture.setVisibility(View.VISIBLE);
                    ((InteractionViewHolder) holder).imageGrid.setVisibility(View.GONE);
                    // This computes the single picture's height: the screen width minus 30 dp of
                    // side margin, scaled to 9/16. If widthPixels is 1080 and dip2px returns 90,
                    // then (1080 - 90) / 16 is 61 by integer division, and 61 * 9 gives 549, so
                    // the remainder is dropped before the multiply. The cast requires context to
                    // be an Activity.
                    DisplayMetrics metrics = new DisplayMetrics();
                    ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int width = (metrics.widthPixels - DensityUtil.dip2px(context, 30.0F)) / 16 * 9;
                    // The value named width is passed as the height argument, against a full-width
                    // picture.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width);
                    // The 15 dp left and right margins match the 30 dp subtracted above, and 10 dp
                    // goes below the picture.
                    params.setMargins(DensityUtil.dip2px(context, 15.0F), 0, DensityUtil.dip2px(context, 15.0F), DensityUtil.dip2px(context, 10.0F));
                    ((InteractionViewHolder) holder).singlePicture.setLayoutParams(params);
                    // Reads the first file, so a single-picture code on a post whose file list is
                    // null or empty throws here.
                    ImageLoader.loadImage(reportItems.get(position).getFiles().get(0).getUrl(), ((InteractionViewHolder) holder).singlePicture, R.mipmap.default_image, 0, true);
                } else if (showCode.equals("101")) {//文字，一个视频
                    ((InteractionViewHolder) holder).contentText.setVisibility(View.VISIBLE);
                    ((InteractionViewHolder) holder).playIcon.setVisibility(View.VISIBLE);
                    ((InteractionViewHolder) holder).videoLayout.setVisibility(View.VISIBLE);
                    ((InteractionViewHolder) holder).singlePicture.setVisibility(View.GONE);
                    ((InteractionViewHolder) holder).imageGrid.setVisibility(View.GONE);
                    // The path is captured now for the cover tap. The player is only configured in
                    // this branch, and nothing plays until the cover is tapped.
                    String videoPath = reportItems.get(position).getFiles().get(0).getUrl();
                    // The cover shows the video thumbnail, with the default image as placeholder,
                    // until playback begins.
                    ImageLoader.loadImage(reportItems.get(position).getQiniuVideoThumbnailUrl(), ((InteractionViewHolder) holder).coverImage, R.mipmap.default_image, 0, true);
                    ((InteractionViewHolder) holder).videoView.setDisplayAspectRatio(1);
                    ((InteractionViewHolder) holder).videoView.setAVOptions(PlayerOptions.createAVOptions());
                    ((InteractionViewHolder) holder).videoView.setBufferingIndicator(((InteractionViewHolder) holder).loadingView);
                    ((InteractionViewHolder) holder).videoView.setMediaController(((InteractionViewHolder) holder).mediaController);
                    ((InteractionViewHolder) holder).videoView.setLooping(true);
                    ((InteractionViewHolder) holder).videoView.setOnInfoListener(new com.pili.pldroid.player.PLOnInfoListener() {
                        @Override
                        public void onInfo(int what, int extra) {
                            // When the player reports info code 3, the cover and stop icon are
                            // hidden and the controller is shown. Until then the cover stays over
                            // the video, even after playVideo.
                            if (what == 3) {
                                ((InteractionViewHolder) holder).coverImage.setVisibility(View.GONE);
                                ((InteractionViewHolder) holder).coverStopIcon.setVisibility(View.GONE);
                                ((InteractionViewHolder) holder).mediaController.show();
                            }
                        }
                    });
                    ((InteractionViewHolder) holder).coverImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Order matters here. stopVideo runs first, so the row that was
                            // playing is stopped and reset while playingHolder still points at it.
                            // Then the field moves to this row, and only then can playVideo act on
                            // it.
                            stopVideo();
                            playingHolder = (InteractionViewHolder) holder;
                            playVideo(videoPath);
                        }
                    });
                    ((InteractionViewHolder) holder).fullScreenImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Full-screen handling is left to the listener, which gets this row's
                            // player and controller. Without a listener the tap does nothing.
                            if (videoPlayListener != null) {
                                videoPlayListener.onVideoPlay(((InteractionViewHolder) holder).videoView, ((InteractionViewHolder) holder).mediaController);
                            }
                        }
                    });
                } else if (showCode.equals("110")) {// 文字，单张图片
                    ((InteractionViewHolder) holder).contentText.setVisibility(View.VISIBLE);
                    ((InteractionViewHolder) holder).playIcon.setVisibility(View.GONE);
                    ((InteractionViewHolder) holder).videoLayout.setVisibility(View.GONE);
                    ((InteractionViewHolder) holder).singlePicture.setVisibility(View.VISIBLE);
                    ((InteractionViewHolder) holder).imageGrid.setVisibility(View.GONE);
                    DisplayMetrics metrics = new DisplayMetrics();
                    ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int width = (metrics.widthPixels - DensityUtil.dip2px(context, 30.0F)) / 16 * 9;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width);
                    params.setMargins(DensityUtil.dip2px(context, 15.0F), 0, DensityUtil.dip2px(context, 15.0F), DensityUtil.dip2px(context, 10.0F));
                    ((InteractionViewHolder) holder).singlePicture.setLayoutParams(params);
                    ImageLoader.loadImage(reportItems.get(position).getFiles().get(0).getUrl(), ((InteractionViewHolder) holder).singlePicture, R.mipmap.default_image, 0, true);
                } else if (showCode.equals("140")) {//文字，四张图片
                    ((InteractionViewHolder) holder).contentText.setVisibility(View.VISIBLE);
                    ((InteractionViewHolder) holder).playIcon.setVisibility(View.GONE);
                    ((InteractionViewHolder) holder).videoLayout.setVisibility(View.GONE);
                    ((InteractionViewHolder) holder).singlePicture.setVisibility(View.GONE);
                    ((InteractionViewHolder) holder).imageGrid.setNumColumns(2);
                    ((InteractionViewHolder) holder).imageGrid.setVisibility(View.VISIBLE);
                } else if (showCode.equals("001")) {//一个视频
                    ((InteractionViewHolder) holder).contentText.setVisibility(View.GONE);
                    ((InteractionViewHolder) holder).playIcon.setVisibility(View.VISIBLE);
                    ((InteractionViewHolder) holder).videoLayout.setVisibility(View.VISIBLE);
                    ((InteractionViewHolder) holder).singlePicture.setVisibility(View.GONE);
                    ((InteractionViewHolder) holder).imageGrid.setVisibility(View.GONE);
                    // Same setup as the text-plus-video code, minus the text: the path is captured
                    // for the cover tap, and the thumbnail goes into the cover.
                    String videoPath = reportItems.get(position).getFiles().get(0).getUrl();
                    ImageLoader.loadImage(reportItems.get(position).getQiniuVideoThumbnailUrl(), ((InteractionViewHolder) holder).coverImage, R.mipmap.default_image, 0, true);
                    ((InteractionViewHolder) holder).videoView.setDisplayAspectRatio(1);
                    ((InteractionViewHolder) holder).videoView.setAVOptions(PlayerOptions.createAVOptions());
                    ((InteractionViewHolder) holder).videoView.setBufferingIndicator(((InteractionViewHolder) holder).loadingView);
                    ((InteractionViewHolder) holder).videoView.setMediaController(((InteractionViewHolder) holder).mediaController);
                    ((InteractionViewHolder) holder).videoView.setLooping(true);
                    ((InteractionViewHolder) holder).videoView.setOnInfoListener(new com.pili.pldroid.player.PLOnInfoListener() {
                        @Override
                        public void onInfo(int what, int extra) {
                            // Same info-code rule as the text-plus-video branch: code 3 hides the
                            // cover and stop icon and shows the controller.
                            if (what == 3) {
                                ((InteractionViewHolder) holder).coverImage.setVisibility(View.GONE);
                                ((InteractionViewHolder) holder).coverStopIcon.setVisibility(View.GONE);
                                ((InteractionViewHolder) holder).mediaController.show();
                            }
                        }
                    });
                    ((InteractionViewHolder) holder).coverImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same stop, assign, then play order as the text-plus-video branch.
                            stopVideo();
                            playingHolder = (InteractionViewHolder) holder;
                            playVideo(videoPath);
                        }
                    });
                    ((InteractionViewHolder) holder).fullScreenImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (videoPlayListener != null) {
                                videoPlayListener.onVideoPlay(((InteractionViewHolder) holder).videoView, ((InteractionViewHolder) holder).mediaController);
                            }
                        }
                    });
                } else if (showCodeText.equals("1") && showCodeVideo.equals("0")) {
                    ((InteractionViewHolder) holder).contentText.setVisibility(View.VISIBLE);
                    ((InteractionViewHolder) holder).playIcon.setVisibility(View.GONE);
                    ((InteractionViewHolder) holder).videoLayout.setVisibility(View.GONE);
                    ((InteractionViewHolder) holder).singlePicture.setVisibility(View.GONE);
                    // Handles text codes not matched above, such as "130" or "150". An image count
                    // of 3, or one above 4, gives a three-column grid, so "130" shows one row of
                    // three. Other counts leave the grid's visibility as it was. Integer.valueOf
                    // throws NumberFormatException if the middle character is not a digit.
                    if (Integer.valueOf(showCodeImage) == 3 || Integer.valueOf(showCodeImage) > 4) {
                        ((InteractionViewHolder) holder).imageGrid.setVisibility(View.VISIBLE);
                        ((InteractionViewHolder) holder).imageGrid.setNumColumns(3);
                    }
                } else if ((showCodeText.equals("0") && showCodeVideo.equals("0"))) {
                    ((InteractionViewHolder) holder).contentText.setVisibility(View.GONE);
                    ((InteractionViewHolder) holder).playIcon.setVisibility(View.GONE);
                    ((InteractionViewHolder) holder).videoLayout.setVisibility(View.GONE);
                    ((InteractionViewHolder) holder).singlePicture.setVisibility(View.GONE);
                    // Same rule for codes without text, where a count of 4 maps to two columns
                    // instead.
                    if (Integer.valueOf(showCodeImage) == 3 || Integer.valueOf(showCodeImage) > 4) {
                        ((InteractionViewHolder) holder).imageGrid.setVisibility(View.VISIBLE);
                        ((InteractionViewHolder) holder).imageGrid.setNumColumns(3);
                    } else if (Integer.valueOf(showCodeImage) == 4) {
                        ((InteractionViewHolder) holder).contentText.setVisibility(View.GONE);
                        ((InteractionViewHolder) holder).playIcon.setVisibility(View.GONE);
                        ((InteractionViewHolder) holder).singlePicture.setVisibility(View.GONE);
                        ((InteractionViewHolder) holder).imageGrid.setNumColumns(2);
                        ((InteractionViewHolder) holder).imageGrid.setVisibility(View.VISIBLE);
                    }
                }
            }
            // auditStatus must be non-null, since equals is called on it. Only the "2" branch
            // makes stateText visible. The "0" branch changes its text and background without
            // touching visibility, the "1" branch shows the status icon instead, and any other
            // value changes nothing here.
            String auditStatus = reportItems.get(position).getAuditStatus();
            if (auditStatus.equals("0")) {
                ((InteractionViewHolder) holder).stateText.setText(context.getString(R.string.wait_confirm));
                ((InteractionViewHolder) holder).stateText.setBackgroundResource(R.drawable.bg_ask_waitshenhe);
            } else if (auditStatus.equals("1")) {
                ((InteractionViewHolder) holder).statueIcon.setVisibility(View.VISIBLE);
                // Loads a local drawable resource through ImageLoader, with the circle default
                // image as placeholder.
                ImageLoader.loadImage(R.mipmap.has_top, ((InteractionViewHolder) holder).statueIcon, R.mipmap.default_image_circle, 0, true);
            } else if (auditStatus.equals("2")) {
                ((InteractionViewHolder) holder).stateText.setText(context.getString(R.string.not_pass));
                ((InteractionViewHolder) holder).stateText.setVisibility(View.VISIBLE);
                ((InteractionViewHolder) holder).stateText.setBackgroundResource(R.drawable.bg_ask_rufuse);
            }
            // Runs after the show-code branches because it depends on the grid visibility they
            // set. A new ReportImageAdapter over the post's file list is created on every bind.
            if (((InteractionViewHolder) holder).imageGrid.getVisibility() == View.VISIBLE) {
                ReportImageAdapter reportImageAdapter = new ReportImageAdapter(context, reportItems.get(position).getFiles());
                ((InteractionViewHolder) holder).imageGrid.setAdapter(reportImageAdapter);
            }
            // Text is set only when the content view is visible, so a hidden content view keeps
            // whatever text an earlier bind gave it.
            if (((InteractionViewHolder) holder).contentText.getVisibility() == View.VISIBLE) {
                if (((InteractionViewHolder) holder).contentText.getWidth() == 0) {
                    // 测量屏幕宽度与左右margin，结果未被使用
                    ScreenUtil.getScreenWidth((Activity) context);
                    ScreenUtil.dip2px(context, 30.0F);
                }
                ((InteractionViewHolder) holder).contentText.setText(reportItems.get(position).getContent());
            }
            ((InteractionViewHolder) holder).lookNumLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the read-count block and the content text report the position bound at
                    // this time to the content listener.
                    if (contentClickListener != null) {
                        contentClickListener.onContentClick(position);
                    }
                }
            });
            ((InteractionViewHolder) holder).contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (contentClickListener != null) {
                        contentClickListener.onContentClick(position);
                    }
                }
            });
            ((InteractionViewHolder) holder).commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap first needs a session: checkLogin opens the login screen and returns
                    // false when there is none. A logged-in user with no stored phone number is
                    // sent to the phone-link screen. Only a user who has both reaches the comment
                    // listener.
                    if (checkLogin()) {
                        if (TextUtils.isEmpty(UserManager.getInstance().getTel())) {
                            Intent intent = new Intent(context, SettingLinkPhone.class);
                            context.startActivity(intent);
                        } else {
                            if (commentClickListener != null) {
                                commentClickListener.onCommentClick(position);
                            }
                        }
                    }
                }
            });
            // files is captured at bind time. A grid tap builds the URL list from it and passes
            // the tapped index, so the preview opens on the same picture within a list of all the
            // post's images. A null file list would throw in the loop.
            final List<ReportItemsBean.FilesBean> files = reportItems.get(position).getFiles();
            ((InteractionViewHolder) holder).imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {//预览大图
                    ArrayList<String> data = new ArrayList<>();
                    for (ReportItemsBean.FilesBean s : files) {
                        data.add(s.getUrl());
                    }
                    Intent intent = new Intent(context, PreviewImageActivity.class);
                    intent.putExtra("EXTRA_ALBUM_INDEX", i);
                    intent.putStringArrayListExtra("EXTRA_ALBUM_DATA", data);
                    context.startActivity(intent);
                }
            });
            ((InteractionViewHolder) holder).singlePicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> data = new ArrayList<>();
                    // The single picture reads the first file when tapped, not at bind time, and
                    // sends a one-item list opened at index 0.
                    data.add(reportItems.get(position).getFiles().get(0).getUrl());
                    Intent intent = new Intent(context, PreviewImageActivity.class);
                    intent.putExtra("EXTRA_ALBUM_INDEX", 0);
                    intent.putStringArrayListExtra("EXTRA_ALBUM_DATA", data);
                    context.startActivity(intent);
                }
            });
            ((InteractionViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's position from the latest layout at tap time, instead of
                    // the position captured at bind.
                    int itemPosition = ((InteractionViewHolder) holder).getLayoutPosition();
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(((InteractionViewHolder) holder).itemView, itemPosition);
                    }
                }
            });
        } else if (holder instanceof HeadlineViewHolder) {
            // Position 1 is the first headline row, so only that row shows the top tip. Later rows
            // hide it, which also clears the tip on recycled holders.
            if (position == 1) {
                ((HeadlineViewHolder) holder).topTipText.setVisibility(View.VISIBLE);
            } else {
                ((HeadlineViewHolder) holder).topTipText.setVisibility(View.GONE);
            }
            // Headline rows are offset by the single post row: position 1 shows articles.get(0),
            // and position 3 shows articles.get(2).
            final GetApplyDetailsBean.OutArticleListBean bean = articles.get(position - 1);
            ((HeadlineViewHolder) holder).contactText.setText(bean.getTitle());
            ((HeadlineViewHolder) holder).timeText.setText(bean.getPostDateTimeFormat());
            ImageLoader.loadImage(bean.getImgSrc(), ((HeadlineViewHolder) holder).headImage, R.mipmap.default_image, 0, true);
            ((HeadlineViewHolder) holder).parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds an Article with only its id set and hands it to ArticleJumper. Before
                    // the jump, the id text is checked with contains against the stored read-ids
                    // string and passed to setNewsIsreadIds only when it is absent.
                    // getNewsIsreadIds must not return null here.
                    Article article = new Article();
                    article.setId(bean.getId());
                    //保存阅读过的新闻ID
                    String isContain = UserManager.getInstance().getNewsIsreadIds();
                    if (!isContain.contains("" + article.getId())) {
                        UserManager.getInstance().setNewsIsreadIds("" + article.getId());
                    }
                    new ArticleJumper(article, context, "", 0L).jump();
                }
            });
        }
    }

    /**
     * Listeners can be set at any time, since the handlers read these fields when tapped. A null
     * listener makes the matching tap do nothing.
     */
    public void setCommentClickListener(CommentClickListener commentClickListener) {
        this.commentClickListener = commentClickListener;
    }

    public void setContentClickListener(ContentClickListener contentClickListener) {
        this.contentClickListener = contentClickListener;
    }

    public void setLikeListener(LikeListener likeListener) {
        this.likeListener = likeListener;
    }

    /**
     * 停止播放视频
     */
    public void stopVideo() {
        // Does nothing if no row was ever played. playingHolder is kept after stopping, so
        // hasPlayingHolder() stays true and resumeVideo() can act on the same row. Player state is
        // reset before videoView.stopPlayback() is called, and then the cover and stop icon come back.
        if (playingHolder != null) {
            this.resetPlayerState();
            playingHolder.videoView.stopPlayback();
            // Puts the row back to its look before the first play: loading view hidden, cover and
            // stop icon visible, as onViewDetachedFromWindow also does.
            playingHolder.loadingView.setVisibility(View.GONE);
            playingHolder.coverImage.setVisibility(View.VISIBLE);
            playingHolder.coverStopIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores rotation 0, no mirroring and aspect ratio mode 1, the same mode set at bind, so the
     * next play on this view starts from the bound settings.
     */
    private void resetPlayerState() {
        if (playingHolder != null) {
            playingHolder.videoView.setRotation(0);
            playingHolder.videoView.setMirror(false);
            playingHolder.videoView.setDisplayAspectRatio(1);
        }
    }

    /**
     * 播放点击的视频的视频
     */
    public void playVideo(String videoPath) {
        // Requires playingHolder to be set first, as the cover handlers do; with it null the call
        // does nothing. The loading view shows and the stop icon hides, while the cover stays up
        // until the info listener hides it.
        if (playingHolder != null) {
            playingHolder.videoView.setVideoPath(videoPath);
            playingHolder.videoView.start();
            playingHolder.loadingView.setVisibility(View.VISIBLE);
            playingHolder.coverStopIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Restarts the last played row without setting a path, so it relies on the path set earlier by
     * playVideo. Unlike playVideo, it neither shows the loading view nor changes the cover.
     */
    public void resumeVideo() {
        if (playingHolder != null) {
            playingHolder.videoView.start();
            playingHolder.coverStopIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 判断当前是否有视频正在播放
     */
    public boolean isVideoPlaying() {
        // False when no row was ever played; otherwise the answer comes from videoView.isPlaying().
        return playingHolder != null && playingHolder.videoView.isPlaying();
    }

    /**
     * 是否存在被播放的viewholder
     */
    public boolean hasPlayingHolder() {
        // True once any cover tap has run, even after stopVideo or a detach, because the field is
        // never reset.
        return playingHolder != null;
    }

    /**
     * Pauses without showing the cover or stop icon, unlike stopVideo and the detach handler.
     * playingHolder stays set for resumeVideo.
     */
    public void pauseVideo() {
        if (playingHolder != null) {
            playingHolder.videoView.pause();
            playingHolder.loadingView.setVisibility(View.GONE);
        }
    }

    public void setVideoPlayListener(VideoPlayListener videoPlayListener) {
        this.videoPlayListener = videoPlayListener;
    }

    /**
     * Called from a row's full-screen button with that row's player and controller.
     */
    public interface VideoPlayListener {
        void onVideoPlay(PLVideoTextureView videoTextureView, MediaController mediaController);
    }

    /**
     * Callback shape for likes: the row position, the icon and count views to update, and the like
     * state.
     */
    public interface LikeListener {
        void onLike(int position, ImageView zanIcon, TextView zanCount, boolean isLike);
    }

    public interface CommentClickListener {
        void onCommentClick(int position);
    }

    public interface ContentClickListener {
        void onContentClick(int position);
    }

    /**
     * Holds the post row's views, looked up once when the holder is created. An id missing from
     * the layout leaves its field null.
     */
    class InteractionViewHolder extends RecyclerView.ViewHolder {
        ExpandableTextView contentText;
        LinearLayout zanLayout;
        LinearLayout commentLayout;
        LinearLayout shareLayout;
        ImageView zanIcon;
        GridView imageGrid;
        ImageView headerImage;
        TextView nameText;
        TextView timeText;
        ImageView singlePicture;
        TextView addressText;
        TextView readCountText;
        TextView likeCountText;
        TextView commentCountText;
        ImageView playIcon;
        RelativeLayout videoLayout;
        RelativeLayout addressLayout;
        RelativeLayout topLayout;
        RelativeLayout lookNumLayout;
        TextView stateText;
        ImageView statueIcon;
        ImageView coverImage;
        PLVideoTextureView videoView;
        MediaController mediaController;
        ImageView coverStopIcon;
        LinearLayout loadingView;
        ImageView fullScreenImage;
        LinearLayout kindLayout;
        View itemLayout;
        TextView titleText;

        public InteractionViewHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.expandabletextview_interactionlist);
            zanLayout = itemView.findViewById(R.id.ll_zan_interaction);
            commentLayout = itemView.findViewById(R.id.ll_comment_interaction);
            shareLayout = itemView.findViewById(R.id.ll_share_interaction);
            zanIcon = itemView.findViewById(R.id.iv_zan_interaction);
            imageGrid = itemView.findViewById(R.id.gridview_interaction);
            headerImage = itemView.findViewById(R.id.iv_header_interaction);
            nameText = itemView.findViewById(R.id.tv_name_interaction);
            timeText = itemView.findViewById(R.id.tv_time_interaction);
            singlePicture = itemView.findViewById(R.id.iv_one_interaction);
            addressText = itemView.findViewById(R.id.tv_address_interaction);
            readCountText = itemView.findViewById(R.id.tv_readqty_interaction);
            likeCountText = itemView.findViewById(R.id.tv_givelikeqty_interaction);
            commentCountText = itemView.findViewById(R.id.tv_commentqty_interaction);
            playIcon = itemView.findViewById(R.id.iv_play_interaction);
            videoLayout = itemView.findViewById(R.id.rl_video_interaction);
            addressLayout = itemView.findViewById(R.id.ll_address_interaction);
            topLayout = itemView.findViewById(R.id.ll_top_interaction);
            lookNumLayout = itemView.findViewById(R.id.ll_look_num);
            stateText = itemView.findViewById(R.id.tv_state_interaction);
            statueIcon = itemView.findViewById(R.id.iv_statue);
            coverImage = itemView.findViewById(R.id.cover_image);
            videoView = itemView.findViewById(R.id.video_texture_view);
            mediaController = itemView.findViewById(R.id.media_controller);
            coverStopIcon = itemView.findViewById(R.id.cover_stop_play);
            loadingView = itemView.findViewById(R.id.loading_view);
            fullScreenImage = itemView.findViewById(R.id.full_screen_image);
            kindLayout = itemView.findViewById(R.id.ll_kind);
            // item_view is the block that binding hides when the article list is empty.
            itemLayout = itemView.findViewById(R.id.item_view);
            titleText = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Receives the tapped row view and its layout position at tap time.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Holds the headline row's views, looked up once when the holder is created.
     */
    class HeadlineViewHolder extends RecyclerView.ViewHolder {
        ImageView headImage;
        TextView contactText;
        TextView timeText;
        LinearLayout parentLayout;
        TextView topTipText;

        public HeadlineViewHolder(@NonNull View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.iv_head);
            contactText = itemView.findViewById(R.id.tv_contact);
            timeText = itemView.findViewById(R.id.tv_time);
            parentLayout = itemView.findViewById(R.id.ll_parent);
            topTipText = itemView.findViewById(R.id.tv_top_tip);
        }
    }

    /**
     * 条目离开窗口时暂停视频并显示封面
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Pauses the player of any detached post row, not only playingHolder's, and shows the
        // cover again. playingHolder keeps pointing at its row, so resumeVideo can restart it.
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof InteractionViewHolder) {
            ((InteractionViewHolder) holder).videoView.pause();
            ((InteractionViewHolder) holder).loadingView.setVisibility(View.GONE);
            ((InteractionViewHolder) holder).coverImage.setVisibility(View.VISIBLE);
            ((InteractionViewHolder) holder).coverStopIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 检查登录
     */
    private boolean checkLogin() {
        // A null or empty session id counts as logged out. The login screen is started and false
        // is returned, so the caller's action does not run on this tap.
        if ((UserManager.getInstance().getSessionId() == null || UserManager.getInstance().getSessionId().length() <= 0)) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * 分享
     */
    private void showShareDialog(final int i) {
        // Inflates the share layout with no parent and shows it in a full-width, wrap-content
        // dialog. x is 0 and y is the screen height in pixels, applied through
        // onWindowAttributesChanged before show. The dialog is kept in shareDialog so share() can
        // dismiss it.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.fenxiang, null);
        shareDialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        shareDialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = shareDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = context.getResources().getDisplayMetrics().heightPixels;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        shareDialog.onWindowAttributesChanged(wl);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
        ImageView shutQuit = layout.findViewById(R.id.shut_quit);
        shutQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
        RelativeLayout sinaWeiBo = layout.findViewById(R.id.hsina_weibo);
        RelativeLayout dingDing = layout.findViewById(R.id.hdingding);
        RelativeLayout qq = layout.findViewById(R.id.hkongjian_qq);
        RelativeLayout weixinHaoYou = layout.findViewById(R.id.hweixin_click);
        RelativeLayout weixinPengYou = layout.findViewById(R.id.hweixin_penyou);
        RelativeLayout qqhaoyou = layout.findViewById(R.id.hqq_haoyou);
        // All six targets get their own listener built with the same row position, and the clicked
        // view id then picks the type code.
        sinaWeiBo.setOnClickListener(new ShareClickListener(i));
        dingDing.setOnClickListener(new ShareClickListener(i));
        qq.setOnClickListener(new ShareClickListener(i));
        weixinHaoYou.setOnClickListener(new ShareClickListener(i));
        weixinPengYou.setOnClickListener(new ShareClickListener(i));
        qqhaoyou.setOnClickListener(new ShareClickListener(i));
    }

    /**
     * Maps each clicked view id to a one-character type code, which share() turns back into one
     * ShareHelper method. An unknown id does nothing.
     */
    private class ShareClickListener implements View.OnClickListener {

        private final int position;

        public ShareClickListener(int i) {
            position = i;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.hsina_weibo:
                    share(position, "4");
                    break;
                case R.id.hdingding:
                    share(position, "5");
                    break;
                case R.id.hkongjian_qq:
                    share(position, "1");
                    break;
                case R.id.hweixin_click:
                    share(position, "2");
                    break;
                case R.id.hweixin_penyou:
                    share(position, "3");
                    break;
                case R.id.hqq_haoyou:
                    share(position, "0");
                    break;
            }
        }
    }

    /**
     * Dismisses the dialog first, which requires showShareDialog to have run. The title is the
     * poster's real name. The content is the post text, or a phrase built around the name when the
     * text is null, and that same phrase is always passed as ShareHelper's third argument.
     */
    private void share(int i, String type) {
        shareDialog.dismiss();
        shareUrl = reportItems.get(i).getShareUrl();
        shareTitle = reportItems.get(i).getRealName();
        List<ReportItemsBean.FilesBean> files = reportItems.get(i).getFiles();
        if (reportItems.get(i).getContent() != null) {
            shareContent = reportItems.get(i).getContent();
        } else {
            shareContent = context.getString(R.string.be_from) + shareTitle + context.getString(R.string.tip_off);
        }
        showCode = reportItems.get(i).getShowCode();
        // The image flag is the second-to-last character and the video flag is everything from
        // index 2. For "120" the image part is "2" and the video part "0", so the first file URL
        // is used. For "101" the video part is "1", so the image path is empty. An empty code
        // gives image "0" and no image path.
        String showCodeImage = TextUtils.isEmpty(showCode) ? "0" : showCode.substring(showCode.length() - 2, showCode.length() - 1);
        String showCodeVideo = TextUtils.isEmpty(showCode) ? "" : showCode.substring(2, showCode.length());
        // The image path is empty when the post has a video, a zero image count, a null or empty
        // file list, or an empty first URL; otherwise it is the first file's URL.
        String imagePath = (showCodeVideo.equals("1") || showCodeImage.equals("0") || files == null || files.size() == 0 || TextUtils.isEmpty(files.get(0).getUrl())) ? "" : reportItems.get(i).getFiles().get(0).getUrl();
        // ShareHelper takes an Activity, so context must be one. The report id is passed as text.
        final ShareHelper shareHelper = new ShareHelper((Activity) context,
                shareContent,
                context.getString(R.string.be_from) + shareTitle + context.getString(R.string.tip_off),
                shareUrl, imagePath, 3, reportItems.get(i).getReportID() + "", 1);
        // Only the six codes from ShareClickListener are handled. Any other code builds the helper
        // but shares nothing.
        if (type.equals("4")) {
            shareHelper.shareToWeibo();
        } else if (type.equals("1")) {
            shareHelper.shareToQZone();
        } else if (type.equals("0")) {
            shareHelper.shareToQQ();
        } else if (type.equals("2")) {
            shareHelper.shareToWeChat();
        } else if (type.equals("3")) {
            shareHelper.shareToWeChatMoments();
        } else if (type.equals("5")) {
            shareHelper.shareToDingTalk();
        }
    }
}
