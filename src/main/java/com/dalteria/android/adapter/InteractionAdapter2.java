/*
 * Binds a list of ItemsBean posts into RecyclerView rows, each with an author header, counters, an
 * audit badge and one or more of: expandable text, an image grid, a single 16:9 image or an inline
 * video, chosen from the item's show code. onBindViewHolder fills a row and wires its clicks.
 * Image taps open PreviewImageActivity, while like and comment first pass checkLogin and a
 * phone-number check before calling the registered listeners. Share opens a dialog whose buttons
 * lead to shareItem. Video playback runs through the currentHolder field: a cover tap stops the
 * previous row, makes the tapped row current and calls playVideo, while the detach and recycle
 * callbacks pause or stop rows. The host can drive the same player through the public stopVideo,
 * pauseVideo, resumeVideo and isVideoPlaying methods.
 */
package com.dalteria.android.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.dalteria.android.bean.mine.ItemsBean;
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
 * The context must be an Activity, not just a Context, because the single-image branches read the
 * default display through getWindowManager and the clicks start activities from it.
 */
public class InteractionAdapter2 extends RecyclerView.Adapter<InteractionAdapter2.ViewHolder> {

    /**
     * 交互信息Adapter
     */
    private Activity context;
    /**
     * The list is kept by reference, not copied; getItemCount, every bind and every click read it
     * at call time, so after changing it the caller must use RecyclerView's notify methods.
     */
    private List<ItemsBean> items;
    //是否显示审核状态
    private boolean showAudit = false;
    //当前绑定条目是否已点赞
    private boolean giveLiked;
    /**
     * The listeners are optional; every click handler checks for null, so an unset listener turns
     * that action into a no-op.
     */
    private ZanListener zanListener;
    private CommentListener commentListener;
    private ActionListener actionListener;
    //自定义全屏回调
    private FullScreenListener fullScreenListener;
    /**
     * This field is written and read only by shareItem; onBindViewHolder uses its own local
     * variable of the same name.
     */
    private String showCode;
    private ItemClickListener itemClickListener;
    /**
     * Holds the dialog from the latest showShareDialog call so that shareItem and the close button
     * can dismiss it; each share tap builds a new dialog and replaces this reference.
     */
    private Dialog shareDialog;

    /**
     * The row whose video was last started. It is null until a cover is tapped and is set back to
     * null when that row is recycled. All playback methods act only on this holder and do nothing
     * while it is null.
     */
    private ViewHolder currentHolder;


    /**
     * showAudit is fixed for the adapter's life and decides two things: whether rows show the
     * audit badge, and whether sharing is gated by audit status.
     */
    public InteractionAdapter2(Activity context, List<ItemsBean> items, boolean showAudit) {
        this.context = context;
        this.items = items;
        this.showAudit = showAudit;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView add the view itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_interaction_list, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The listener reads the holder's layout position at click time rather than the bound
        // position, so it reports where the row sits now, even after later inserts or removals.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getLayoutPosition();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.itemView, adapterPosition);
                }
            }
        });
        // The badge is hidden first because holders are reused; the audit block below shows it
        // again only when showAudit is set.
        holder.stateText.setVisibility(View.GONE);
        String image = items.get(position).getImage();
        // An empty avatar URL sets the placeholder resource directly instead of going through
        // ImageLoader.
        if (TextUtils.isEmpty(image)) {
            holder.headerImage.setImageResource(R.mipmap.pic);
        } else {
            ImageLoader.loadImage(image,holder.headerImage,R.mipmap.pic,1,true);
        }
        holder.nameText.setText(items.get(position).getRealName());
        holder.timeText.setText(items.get(position).getCreateDateShow());
        // Visibility is set on both paths because a recycled holder still has the address state of
        // the item it showed before.
        if (TextUtils.isEmpty(items.get(position).getAddress())) {
            holder.addressLayout.setVisibility(View.GONE);
        } else {
            holder.addressLayout.setVisibility(View.VISIBLE);
            holder.addressText.setText(items.get(position).getAddress());
        }
        holder.readCountText.setText(String.valueOf(items.get(position).getReadQty()));
        holder.likeCountText.setText(String.valueOf(items.get(position).getGiveLikeQty()));
        holder.commentCountText.setText(String.valueOf(items.get(position).getCommentQty()));
        //看赞列表有没有自己，如果有点赞就变色
        giveLiked = items.get(position).isGiveLiked();
        // The like state passes through the shared giveLiked field, which holds only the last
        // bound row's value; the like click handler reads isGiveLiked from the item again instead
        // of using this field.
        if (giveLiked) {
            holder.zanIcon.setImageResource(R.mipmap.zan_yellow);
        } else {
            holder.zanIcon.setImageResource(R.mipmap.zan_hz);
        }
        //根据showCode切换展示布局
        final String showCode = items.get(position).getShowCode();
        // With an empty show code, none of the four content views is touched here. Otherwise the
        // exact codes below are matched first, and the first-char and remainder rules only after
        // them.
        if (!TextUtils.isEmpty(showCode)) {
            // The code is split into its first char, its second char and the rest; for "130",
            // substring is "1", substring1 is "3" and substring2 is "0".
            String substring = showCode.substring(0, 1);
            String substring1 = showCode.substring(1, 2);
            String substring2 = showCode.substring(2, showCode.length());
            // In the exact codes that follow, a first char of 1 shows contentText, a third char of
            // 1 shows the video block, and the middle char picks a single image (1) or a
            // two-column grid (2 or 4).
            if (showCode.equals("100")) {
                holder.contentText.setVisibility(View.VISIBLE);//文字
                holder.videoLayout.setVisibility(View.GONE);
                holder.singleImage.setVisibility(View.GONE);
                holder.imageGrid.setVisibility(View.GONE);
            } else if (showCode.equals("020")) {
                holder.contentText.setVisibility(View.GONE);
                holder.videoLayout.setVisibility(View.GONE);
                holder.singleImage.setVisibility(View.GONE);
                holder.imageGrid.setVisibility(View.VISIBLE);//九宫格
                holder.imageGrid.setNumColumns(2);
            } else if (showCode.equals("040")) {
                holder.contentText.setVisibility(View.GONE);
                holder.videoLayout.setVisibility(View.GONE);
                holder.singleImage.setVisibility(View.GONE);
                holder.imageGrid.setNumColumns(2);
                holder.imageGrid.setVisibility(View.VISIBLE);//九宫格
            } else if (showCode.equals("120")) {
                holder.contentText.setVisibility(View.VISIBLE);//文字
                holder.videoLayout.setVisibility(View.GONE);
                holder.singleImage.setVisibility(View.GONE);
                holder.imageGrid.setNumColumns(2);
                holder.imageGrid.setVisibility(View.VISIBLE);//九宫格
            } else if (showCode.equals("010")) {
                holder.contentText.setVisibility(View.GONE);
                holder.videoLayout.setVisibility(View.GONE);
                holder.singleImage.setVisibility(View.VISIBLE);//单图
                holder.imageGrid.setVisibility(View.GONE);
                //动态设置singleImage的宽和高   16:9
                DisplayMetrics displayMetrics = new DisplayMetrics();
                // The width comes from the Activity's default display, so the image height follows
                // the full screen width, not the row's measured width.
                context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int imgWidth = displayMetrics.widthPixels - DensityUtil.dip2px(context, 30f);//屏幕宽度减去padding
                // The integer division happens before the multiply. Assuming dip2px(30f) gives 90
                // on a 1080 px screen, the width is 990, 990 / 16 = 61, and 61 * 9 = 549 px,
                // slightly under the exact 556.
                int imgHeight = imgWidth / 16 * 9;
                // The width is MATCH_PARENT; the 15 dp left and right margins set next make up the
                // 30 dp subtracted above, so the 16:9 ratio is kept against the width that is
                // left.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imgHeight);
                layoutParams.setMargins(DensityUtil.dip2px(context, 15f), 0, DensityUtil.dip2px(context, 15f), DensityUtil.dip2px(context, 10f));
                holder.singleImage.setLayoutParams(layoutParams);
                // Only the first file is shown; this branch expects getFiles() to be non-null and
                // non-empty.
                ImageLoader.loadImage(items.get(position).getFiles().get(0).getUrl(), holder.singleImage, R.mipmap.default_image, 0, true);
            } else if (showCode.equals("101")) {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.videoLayout.setVisibility(View.VISIBLE);//视频
                holder.singleImage.setVisibility(View.GONE);
                holder.imageGrid.setVisibility(View.GONE);
                // The URL is captured as a final local, so the cover click plays this row's video;
                // the next bind of the holder replaces the listener with a new URL.
                final String videoUrl = items.get(position).getFiles().get(0).getUrl();
                //视频首帧作为封面
                ImageLoader.loadImage(videoUrl + "?vframe/jpg/offset/0", holder.coverImage, R.mipmap.default_image, 0, true);
                // The player is set up on every bind because the holder may have shown another
                // item before. Looping keeps the clip repeating until stopVideo or detachHolder.
                holder.videoView.setAVOptions(PlayerOptions.getAVOptions());
                holder.videoView.setBufferingIndicator(holder.loadingView);
                holder.videoView.setMediaController(holder.mediaController);
                holder.videoView.setDisplayAspectRatio(1);
                holder.videoView.setLooping(true);
                // The cover and play button stay up until the info callback reports what equal to
                // 3; then they are hidden and the controller's onRenderingStart is called.
                holder.videoView.setOnInfoListener((what, extra) -> {
                    if (what == 3) {
                        holder.coverImage.setVisibility(View.GONE);
                        holder.playButton.setVisibility(View.GONE);
                        holder.mediaController.onRenderingStart();
                    }
                });

                // Stopping comes first because stopVideo acts on currentHolder, which is
                // reassigned right after; this leaves at most one row playing.
                holder.coverImage.setOnClickListener(v -> {
                    stopVideo();
                    currentHolder = holder;
                    playVideo(videoUrl);
                });

                // The adapter does not switch to full screen itself; it hands this row's player
                // and controller to the host's listener and does nothing when no listener is set.
                holder.fullScreenButton.setOnClickListener(v -> {
                    if (fullScreenListener != null) {
                        fullScreenListener.onFullScreen(holder.videoView, holder.mediaController);
                    }
                });
            } else if (showCode.equals("110")) {
                holder.contentText.setVisibility(View.VISIBLE);//文字
                holder.videoLayout.setVisibility(View.GONE);
                holder.singleImage.setVisibility(View.VISIBLE);//单图
                holder.imageGrid.setVisibility(View.GONE);
                //动态设置singleImage的宽和高   16:9
                DisplayMetrics displayMetrics = new DisplayMetrics();
                // Uses the same 16:9 sizing and first-file load as the image-only branch, here
                // with the text shown as well.
                context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int imgWidth = displayMetrics.widthPixels - DensityUtil.dip2px(context, 30f);//屏幕宽度减去padding
                int imgHeight = imgWidth / 16 * 9;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imgHeight);
                layoutParams.setMargins(DensityUtil.dip2px(context, 15f), 0, DensityUtil.dip2px(context, 15f), DensityUtil.dip2px(context, 10f));
                holder.singleImage.setLayoutParams(layoutParams);
                ImageLoader.loadImage(items.get(position).getFiles().get(0).getUrl(), holder.singleImage, R.mipmap.default_image, 0, true);
            } else if (showCode.equals("140")) {
                holder.contentText.setVisibility(View.VISIBLE);//文字
                holder.videoLayout.setVisibility(View.GONE);
                holder.singleImage.setVisibility(View.GONE);
                holder.imageGrid.setNumColumns(2);
                holder.imageGrid.setVisibility(View.VISIBLE);//九宫格
            } else if (showCode.equals("001")) {
                holder.contentText.setVisibility(View.GONE);
                holder.videoLayout.setVisibility(View.VISIBLE);
                holder.singleImage.setVisibility(View.GONE);
                holder.imageGrid.setVisibility(View.GONE);
                // Video without text; otherwise the set-up matches the text-and-video branch,
                // including a cover click that takes over currentHolder.
                final String videoUrl = items.get(position).getFiles().get(0).getUrl();
                //视频首帧作为封面
                ImageLoader.loadImage(videoUrl + "?vframe/jpg/offset/0", holder.coverImage, R.mipmap.default_image, 0, true);
                holder.videoView.setAVOptions(PlayerOptions.getAVOptions());
                holder.videoView.setBufferingIndicator(holder.loadingView);
                holder.videoView.setMediaController(holder.mediaController);
                holder.videoView.setDisplayAspectRatio(1);
                holder.videoView.setLooping(true);
                holder.videoView.setOnInfoListener((what, extra) -> {
                    if (what == 3) {
                        holder.coverImage.setVisibility(View.GONE);
                        holder.playButton.setVisibility(View.GONE);
                        holder.mediaController.onRenderingStart();
                    }
                });

                holder.coverImage.setOnClickListener(v -> {
                    stopVideo();
                    currentHolder = holder;
                    playVideo(videoUrl);
                });

                holder.fullScreenButton.setOnClickListener(v -> {
                    if (fullScreenListener != null) {
                        fullScreenListener.onFullScreen(holder.videoView, holder.mediaController);
                    }
                });
            } else if (substring.equals("1") && substring2.equals("0")) {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.videoLayout.setVisibility(View.GONE);
                holder.singleImage.setVisibility(View.GONE);
                // Integer.valueOf parses the single middle character, so that character must be a
                // digit.
                if (Integer.valueOf(substring1) == 3 || Integer.valueOf(substring1) > 4) {
                    holder.imageGrid.setVisibility(View.VISIBLE);
                    holder.imageGrid.setNumColumns(3);
                }
            } else if (substring.equals("0") && substring2.equals("0")) {
                holder.contentText.setVisibility(View.GONE);
                holder.videoLayout.setVisibility(View.GONE);
                holder.singleImage.setVisibility(View.GONE);
                if (Integer.valueOf(substring1) == 3 || Integer.valueOf(substring1) > 4) {
                    holder.imageGrid.setVisibility(View.VISIBLE);
                    holder.imageGrid.setNumColumns(3);
                } else if (Integer.valueOf(substring1) == 4) {
                    holder.contentText.setVisibility(View.GONE);
                    holder.singleImage.setVisibility(View.GONE);
                    holder.imageGrid.setNumColumns(2);
                    holder.imageGrid.setVisibility(View.VISIBLE);
                }
            }
        }

        //审核状态显示
        String status = items.get(position).getAuditStatus();
        // The status values "0", "1" and "2" select the pending, passed and rejected text and
        // background. Any other value leaves the text and background of the badge unchanged.
        if (showAudit) {
            holder.stateText.setVisibility(View.VISIBLE);
            if (status.equals("0")) {
                holder.stateText.setText(R.string.wait_confirm);
                holder.stateText.setBackgroundResource(R.drawable.bg_ask_waitshenhe);
            } else if (status.equals("1")) {
                holder.stateText.setText(R.string.already_passed);
                holder.stateText.setBackgroundResource(R.drawable.bg_ask_passed);
            } else if (status.equals("2")) {
                holder.stateText.setText(R.string.not_pass);
                holder.stateText.setBackgroundResource(R.drawable.bg_ask_rufuse);
            }
        } else {
            holder.stateText.setVisibility(View.GONE);
        }
        //展示文本内容
        if (holder.contentText.getVisibility() == View.VISIBLE) {
            //内容展开收缩功能，未测量时用屏幕宽度减去padding
            int tempWidth = holder.contentText.getWidth();
            // Before the first layout pass getWidth() returns 0, hence the screen-based estimate,
            // which matches the 15 dp side margins used for images.
            if (tempWidth == 0) {
                tempWidth = (int) (ScreenUtil.getScreenWidth(context)
                        - ScreenUtil.dip2px(context, 30f));
            }
            // Each carriage return and line feed is removed before binding, so "a\r\nb" becomes
            // "ab" and the text is measured as one paragraph at the given width.
            holder.contentText.bindText(items.get(position).getContent().replaceAll("\r|\n", ""), tempWidth, 0);
        }

        //展示图片内容 九宫格等
        if (holder.imageGrid.getVisibility() == View.VISIBLE) {
            // A new FileGridAdapter is created on every bind of a grid row; this check relies on
            // the grid visibility settled by the show-code switch above.
            FileGridAdapter adapter = new FileGridAdapter(context, items.get(position).getFiles());
            holder.imageGrid.setAdapter(adapter);
        }
        // contentText and lookLayout both report the position captured at bind time to
        // actionListener, unlike the row click, which reads the layout position.
        holder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onAction(position);
                }
            }
        });
        holder.lookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onAction(position);
                }
            }
        });
        //分享  显示分享dialog
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With audit shown, only status "1" opens the share dialog; "0" and "2" show a
                // toast, and any other value does nothing. Without audit, every item can be
                // shared.
                if (showAudit) {
                    String status = items.get(position).getAuditStatus();
                    if (status.equals("0")) {
                        ToastUtil.makeText(context, R.string.wait_confirm).show();
                    } else if (status.equals("1")) {
                        showShareDialog(position);
                    } else if (status.equals("2")) {
                        ToastUtil.makeText(context, R.string.denied).show();
                    }
                } else {
                    showShareDialog(position);
                }
            }
        });
        //评论  先检查有没有登录过
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkLogin starts LoginActivity and returns false when there is no session. A
                // logged-in user with no phone number gets TempUserDialog instead of the comment
                // callback.
                if (checkLogin()) {
                    if (TextUtils.isEmpty(UserManager.getInstance().getTel())) {
                        TempUserDialog mTempUserDialog = new TempUserDialog(context);
                        mTempUserDialog.showDialog();
                    } else {
                        if (commentListener != null) {
                            commentListener.onComment(position);
                        }
                    }
                }
            }
        });
        //九宫格图片点击显示大图   放大效果
        final List<ItemsBean.FilesBean> files = items.get(position).getFiles();
        // The inner position parameter shadows the bound position: it is the tapped cell's index,
        // passed as the preview's start index, while every file URL is passed in list order.
        holder.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> previewImages = new ArrayList<>();
                for (ItemsBean.FilesBean sourceImage : files) {
                    previewImages.add(sourceImage.getUrl());
                }
                // Uses the same two extra keys as the single-image click, so both paths open the
                // preview the same way.
                Intent mIntent = new Intent(context, PreviewImageActivity.class);
                mIntent.putExtra("EXTRA_ALBUM_INDEX", position);
                mIntent.putStringArrayListExtra("EXTRA_ALBUM_DATA", previewImages);
                context.startActivity(mIntent);
            }
        });
        //单张图片点击显示大图   放大效果
        holder.singleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> previewImages = new ArrayList<>();

                previewImages.add(items.get(position).getFiles().get(0).getUrl());
                Intent mIntent = new Intent(context, PreviewImageActivity.class);
                mIntent.putExtra("EXTRA_ALBUM_INDEX", 0);
                mIntent.putStringArrayListExtra("EXTRA_ALBUM_DATA", previewImages);
                context.startActivity(mIntent);
            }
        });
        //点赞
        holder.zanLayout.setOnClickListener(new View.OnClickListener() {
            // Uses the same login and phone-number gate as comment. The listener receives the icon
            // and count views so it can update them itself, along with the item's like state read
            // at click time.
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    if (TextUtils.isEmpty(UserManager.getInstance().getTel())) {
                        TempUserDialog mTempUserDialog = new TempUserDialog(context);
                        mTempUserDialog.showDialog();
                    } else {
                        if (zanListener != null) {
                            String s = String.valueOf(holder.zanIcon.getTag());
                            System.out.println(s);
                            zanListener.onZan(position, holder.zanIcon, holder.likeCountText, items.get(position).isGiveLiked());
                        }
                    }
                }
            }
        });
        // The empty listener makes the video area clickable, so taps on it are consumed there and
        // do not reach the row's item click.
        holder.videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the list size on each call, so the count follows whatever the caller has put in
        // the shared list.
        return items.size();
    }

    public void setZanListener(ZanListener zanListener) {
        this.zanListener = zanListener;
    }

    public void setCommentListener(CommentListener commentListener) {
        this.commentListener = commentListener;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }


    /**
     * 分享
     *
     * @param position
     */
    private void showShareDialog(int position) {
        // 1.得到LayoutInflater对象
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 2.调用inflate方法，创建view
        View view = inflater.inflate(R.layout.fenxiang, null);
        // A new Dialog is created on each call and stored in shareDialog, which both the close
        // button and shareItem dismiss.
        shareDialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        // 3.初始化 普通dialog
        shareDialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = shareDialog.getWindow();
        //设置弹出动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        // wl is the window's own attribute object, so these edits are already in place when show()
        // adds the window.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = context.getResources().getDisplayMetrics().heightPixels;
        // 4.设置两侧无边框 显示
        wl.width = LinearLayout.LayoutParams.MATCH_PARENT;
        wl.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        shareDialog.onWindowAttributesChanged(wl);

        shareDialog.setCanceledOnTouchOutside(true);//点击外部可关闭
        // Showing the dialog before the button listeners are attached does not lose clicks,
        // because those clicks are delivered on the main thread after this method returns.
        shareDialog.show();
        //关闭
        ImageView shutQuit = (ImageView) view.findViewById(R.id.shut_quit);
        shutQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
        //分享平台
        //新浪微博
        RelativeLayout hsinaWeibo = (RelativeLayout) view.findViewById(R.id.hsina_weibo);
        //钉钉
        RelativeLayout hdingding = (RelativeLayout) view.findViewById(R.id.hdingding);
        //QQ空间
        RelativeLayout hkongjianQQ = (RelativeLayout) view.findViewById(R.id.hkongjian_qq);
        //微信好友
        RelativeLayout hweixinClick = (RelativeLayout) view.findViewById(R.id.hweixin_click);
        //微信朋友圈
        RelativeLayout hweixinPenyou = (RelativeLayout) view.findViewById(R.id.hweixin_penyou);
        //QQ好友
        RelativeLayout hqqHaoyou = (RelativeLayout) view.findViewById(R.id.hqq_haoyou);
        //分享到那个平台
        hsinaWeibo.setOnClickListener(new ShareClickListener(position));
        hdingding.setOnClickListener(new ShareClickListener(position));
        hkongjianQQ.setOnClickListener(new ShareClickListener(position));
        hweixinClick.setOnClickListener(new ShareClickListener(position));
        hweixinPenyou.setOnClickListener(new ShareClickListener(position));
        hqqHaoyou.setOnClickListener(new ShareClickListener(position));
    }

    /**
     * Binds one item position to a share button; onClick maps the clicked view's id to the type
     * string that shareItem checks.
     */
    private class ShareClickListener implements View.OnClickListener {
        //item位置
        private int position;

        public ShareClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // An id other than the six share buttons does not share and does not dismiss the
            // dialog.
            switch (v.getId()) {
                case R.id.hsina_weibo:
                    shareItem(position, "4");
                    break;
                case R.id.hkongjian_qq:
                    shareItem(position, "1");
                    break;
                case R.id.hweixin_click:
                    shareItem(position, "2");
                    break;
                case R.id.hweixin_penyou:
                    shareItem(position, "3");
                    break;
                case R.id.hqq_haoyou:
                    shareItem(position, "0");
                    break;
                case R.id.hdingding:
                    shareItem(position, "5");
                    break;
            }
        }
    }

    //分享  type 0QQ,1空间,2微信,3pyq,4weibo,5钉钉
    private void shareItem(int position, String type) {
        // The dialog is dismissed before the share is built, so it closes whichever platform is
        // picked.
        shareDialog.dismiss();
        String imageUrl;
        String contenturl = items.get(position).getShareUrl();
        String realName = items.get(position).getRealName();
        List<ItemsBean.FilesBean> files = items.get(position).getFiles();
        String content;
        // Empty or missing text falls back to the come_from_interaction string formatted with the
        // author's name, which is also always the share title below.
        if (TextUtils.isEmpty(items.get(position).getContent()) || items.get(position).getContent() == null) {
            content = String.format(context.getString(R.string.come_from_interaction), realName);
        } else {
            content = items.get(position).getContent();
        }
        showCode = items.get(position).getShowCode();
        // Takes the second-to-last character of the show code: "110" gives "1" and "101" gives
        // "0". An empty or null code gives "0" and short-circuits the next test before
        // showCode.substring runs.
        String substring2 = TextUtils.isEmpty(showCode) ? "0" : showCode.substring(showCode.length() - 2, showCode.length() - 1);

        // An image is attached only when that character is non-zero, the code after its first two
        // chars is not "1", and the first file has a URL. So "110" and "020" share the first file,
        // while "100", "101" and "001" share an empty image URL.
        if (substring2.equals("0") || showCode.substring(2, showCode.length()).equals("1") || files == null || files.size() == 0 || TextUtils.isEmpty(files.get(0).getUrl())) {
            imageUrl = "";
        } else {
            imageUrl = items.get(position).getFiles().get(0).getUrl();
        }
        // The numbers 2 and 1 and the interaction ID converted to a string are passed to
        // ShareHelper as they are.
        ShareHelper helper = new ShareHelper(context, content, String.format(context.getString(R.string.come_from_interaction), realName),
                contenturl, imageUrl, 2, items.get(position).getInteractionID() + "", 1);

        // An unknown type string builds the helper but calls no share method.
        if (type.equals("4")) {//WEIBO

            helper.shareToWeibo();
        } else if (type.equals("1")) {//KONGJIAN
            helper.shareToQZone();

        } else if (type.equals("0")) {//QQ
            helper.shareToQQ();

        } else if (type.equals("2")) {//WEIXIN
            helper.shareToWeChat();

        } else if (type.equals("3")) {//朋友圈
            helper.shareToWeChatMoments();

        } else if (type.equals("5")) {//钉钉
            helper.shareToDingTalk();
        }

    }

    /**
     * The icon and count views are handed over so the listener can update them in place;
     * isGiveLike is the item's state at tap time.
     */
    public interface ZanListener {
        void onZan(int position, ImageView imageView, TextView textView, boolean isGiveLike);
    }

    public interface CommentListener {
        void onComment(int position);
    }

    public interface ActionListener {
        void onAction(int position);
    }


    /**
     * A non-null, non-empty session id counts as logged in; otherwise LoginActivity is started and
     * the caller skips its action.
     */
    private boolean checkLogin() {
        if (UserManager.getInstance().getSessionId() != null && UserManager.getInstance().getSessionId().length() > 0) {
            return true;
        } else {
            Intent loginIntent = new Intent(context, LoginActivity.class);
            context.startActivity(loginIntent);
            return false;
        }
    }

    /**
     * 停止播放视频
     */
    public void stopVideo() {
        // currentHolder stays set afterwards, so resumeVideo or playVideo can still reach the same
        // row.
        if (currentHolder != null) {
            // Display state is reset before the view's stopPlayback() call. The loading view is hidden and
            // the cover and play button come back afterwards.
            resetPlayer();
            currentHolder.videoView.stopPlayback();
            currentHolder.loadingView.setVisibility(View.GONE);
            currentHolder.coverImage.setVisibility(View.VISIBLE);
            currentHolder.playButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores rotation 0, no mirroring and the same aspect ratio the bind step sets, which undoes
     * any transform applied to this player elsewhere.
     */
    private void resetPlayer() {
        if (currentHolder != null) {
            currentHolder.videoView.setRotation(0.0F);
            currentHolder.videoView.setMirror(false);
            currentHolder.videoView.setDisplayAspectRatio(1);
        }
    }

    /**
     * 播放视频
     */
    public void playVideo(String videoPath) {
        // The loading view is shown at once; the info callback set in onBindViewHolder hides the
        // cover once rendering starts. currentHolder must be set first, as the cover click does.
        if (currentHolder != null) {
            currentHolder.videoView.setVideoPath(videoPath);
            currentHolder.videoView.start();
            currentHolder.loadingView.setVisibility(View.VISIBLE);
            currentHolder.playButton.setVisibility(View.GONE);
        }
    }

    /**
     * 恢复视频播放
     */
    public void resumeVideo() {
        // Calls start() without setting a path, so it depends on playVideo having set one on this
        // holder earlier.
        if (currentHolder != null) {
            currentHolder.videoView.start();
            currentHolder.playButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false when no row has been started.
     */
    public boolean isVideoPlaying() {
        return currentHolder != null && currentHolder.videoView.isPlaying();
    }

    public boolean hasHolder() {
        return currentHolder != null;
    }

    /**
     * 暂停视频播放
     */
    public void pauseVideo() {
        // Unlike detachHolder, this leaves the cover and play button as they are, so the paused
        // frame stays visible.
        if (currentHolder != null) {
            currentHolder.videoView.pause();
            currentHolder.loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        // Every row that leaves the window is paused and shows its cover, whether or not it is
        // currentHolder; currentHolder itself is kept until the row is recycled.
        detachHolder(holder);
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        // Only the current row needs stopping; clearing currentHolder afterwards turns the
        // playback methods into no-ops until another cover is tapped.
        if (holder == currentHolder) {
            stopVideo();
            currentHolder = null;
        }
    }

    /**
     * Public so the host can reset a row itself; it also runs the base detach callback, which
     * onViewDetachedFromWindow reaches only through here.
     */
    public void detachHolder(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.videoView.pause();
        holder.loadingView.setVisibility(View.GONE);
        holder.coverImage.setVisibility(View.VISIBLE);
        holder.playButton.setVisibility(View.VISIBLE);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setFullScreenListener(FullScreenListener fullScreenListener) {
        this.fullScreenListener = fullScreenListener;
    }

    public interface FullScreenListener {
        void onFullScreen(PLVideoTextureView videoTextureView, MediaController mediaController);
    }

    /**
     * Looks up each child view once when the holder is created; the adapter reads these
     * package-private fields directly during binding and playback.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ExpandableTextView contentText;
        LinearLayout zanLayout;
        LinearLayout commentLayout;
        LinearLayout shareLayout;
        ImageView zanIcon;
        GridView imageGrid;
        ImageView headerImage;
        TextView nameText;
        TextView timeText;
        ImageView singleImage;
        TextView addressText;
        TextView readCountText;
        TextView likeCountText;
        TextView commentCountText;
        RelativeLayout videoLayout;
        RelativeLayout addressLayout;
        RelativeLayout topLayout;
        RelativeLayout lookLayout;
        TextView stateText;
        ImageView coverImage;
        PLVideoTextureView videoView;
        MediaController mediaController;
        ImageView playButton;
        LinearLayout loadingView;
        ImageView fullScreenButton;

        public ViewHolder(View itemView) {
            super(itemView);

            contentText = (ExpandableTextView) itemView.findViewById(R.id.expandabletextview_interactionlist);
            zanLayout = (LinearLayout) itemView.findViewById(R.id.ll_zan_interaction);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.ll_comment_interaction);
            shareLayout = (LinearLayout) itemView.findViewById(R.id.ll_share_interaction);
            zanIcon = (ImageView) itemView.findViewById(R.id.iv_zan_interaction);
            imageGrid = (GridView) itemView.findViewById(R.id.gridview_interaction);
            headerImage = (ImageView) itemView.findViewById(R.id.iv_header_interaction);
            nameText = (TextView) itemView.findViewById(R.id.tv_name_interaction);
            timeText = (TextView) itemView.findViewById(R.id.tv_time_interaction);
            singleImage = (ImageView) itemView.findViewById(R.id.iv_one_interaction);
            addressText = (TextView) itemView.findViewById(R.id.tv_address_interaction);
            readCountText = (TextView) itemView.findViewById(R.id.tv_readqty_interaction);
            likeCountText = (TextView) itemView.findViewById(R.id.tv_givelikeqty_interaction);
            commentCountText = (TextView) itemView.findViewById(R.id.tv_commentqty_interaction);
            videoLayout = (RelativeLayout) itemView.findViewById(R.id.rl_video_interaction);
            addressLayout = (RelativeLayout) itemView.findViewById(R.id.ll_address_interaction);
            topLayout = (RelativeLayout) itemView.findViewById(R.id.ll_top_interaction);
            lookLayout = (RelativeLayout) itemView.findViewById(R.id.ll_look_num);
            stateText = (TextView) itemView.findViewById(R.id.tv_state_interaction);

            coverImage = (ImageView) itemView.findViewById(R.id.cover_image);
            videoView = (PLVideoTextureView) itemView.findViewById(R.id.video_texture_view);
            mediaController = (MediaController) itemView.findViewById(R.id.media_controller);
            playButton = (ImageView) itemView.findViewById(R.id.cover_stop_play);
            loadingView = (LinearLayout) itemView.findViewById(R.id.loading_view);
            fullScreenButton = (ImageView) itemView.findViewById(R.id.full_screen_image);
        }
    }

}
