/*
 * List adapter that renders articles and runs at most one inline video player at a time. getView
 * fills a recycled row, chooses between a small thumbnail and a large media area, and for video
 * rows wires the play button to startPlayback. startPlayback stops any current player, adds a new
 * player into the row's media frame and records it in the playing fields. stopPlayback undoes that
 * and calls notifyDataSetChanged so rows redraw their play buttons. getView checks the playing
 * fields and each holder's playerHost so that a recycled row never keeps a stale player.
 */
package com.dalteria.android.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.weiget.MediaController;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.util.List;

/**
 * 文章列表适配器：标题、摘要、时间/评论数、右侧缩略图；带视频地址的文章显示大图与播放按钮，
 * 点击播放后在条目内播放（同一时间只播放一条），全屏交给 {@link ArticleListCallback}。
 * 直播（MediaType 8）条目显示大图，点击条目由调用方跳转直播页。
 */
public class ArticleListAdapter extends BaseAdapter {

    /** 直播的 MediaType */
    private static final int MEDIA_TYPE_LIVE = 8;

    private Activity activity;
    private List<Article> articles;
    /** 显示摘要 */
    private boolean showSummary;
    /** 显示时间与评论数 */
    private boolean showInfo;
    /** 订阅列表：显示来源标签 */
    private boolean showTag;
    private LayoutInflater inflater;
    private ArticleListCallback callback;

    /** 正在播放的视频 */
    private PLVideoTextureView playingView;
    private MediaController playingController;
    /**
     * List position of the playing row, or -1 when nothing plays; getView compares against it to
     * hide that row's play button.
     */
    private int playingPosition = -1;
    /**
     * Set by pausePlayback and cleared by resume or stop; isPlaying and resumePlayback depend on
     * it.
     */
    private boolean paused;

    public interface ArticleListCallback {
        /** 条目内视频请求全屏/退出全屏 */
        void onFullScreen(PLVideoTextureView videoView, MediaController controller);
    }

    public ArticleListAdapter(Activity activity, List<Article> articles, boolean showSummary, boolean showInfo) {
        this(activity, articles, showSummary, showInfo, false);
    }

    public ArticleListAdapter(Activity activity, List<Article> articles, boolean showSummary, boolean showInfo,
                              boolean showTag) {
        this.activity = activity;
        this.articles = articles;
        this.showSummary = showSummary;
        this.showInfo = showInfo;
        this.showTag = showTag;
        this.inflater = LayoutInflater.from(activity);
    }

    public void setCallback(ArticleListCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return articles == null ? 0 : articles.size();
    }

    @Override
    public Article getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_article_list, parent, false);
            holder = new ViewHolder();
            holder.column = (TextView) convertView.findViewById(R.id.article_column);
            holder.title = (TextView) convertView.findViewById(R.id.article_title);
            holder.summary = (TextView) convertView.findViewById(R.id.article_summary);
            holder.info = (TextView) convertView.findViewById(R.id.article_info);
            holder.image = (ImageView) convertView.findViewById(R.id.article_image);
            holder.media = (FrameLayout) convertView.findViewById(R.id.article_media);
            holder.bigImage = (ImageView) convertView.findViewById(R.id.article_big_image);
            holder.play = (ImageView) convertView.findViewById(R.id.article_play);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Article article = articles.get(position);

        holder.title.setText(article.getTitle());
        // Read ids are kept as strings, so the numeric id is turned into text before the lookup;
        // for example, id 123 is looked up as "123".
        boolean read = UserManager.getInstance() != null && UserManager.getInstance().getNewsIsreadIds() != null
                && UserManager.getInstance().getNewsIsreadIds().contains(article.getId() + "");
        holder.title.setTextColor(read ? 0xff999999 : 0xff333333);

        String description = article.getDescription();
        if (showSummary && !TextUtils.isEmpty(description)) {
            holder.summary.setVisibility(View.VISIBLE);
            holder.summary.setText(description);
        } else {
            holder.summary.setVisibility(View.GONE);
        }

        String tag = article.getParentClassName();
        if (showTag && !TextUtils.isEmpty(tag)) {
            holder.column.setVisibility(View.VISIBLE);
            holder.column.setText(tag);
        } else {
            holder.column.setVisibility(View.GONE);
        }

        if (showInfo) {
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(article.getPostDateTime())) {
                sb.append(article.getPostDateTime());
            }
            // Example: with a post time and 5 comments the line is the time, four spaces, the
            // comment label, a space and 5; with neither, the line is hidden.
            if (article.getCommentCount() > 0) {
                if (sb.length() > 0) {
                    sb.append("    ");
                }
                sb.append(activity.getString(R.string.comment)).append(' ').append(article.getCommentCount());
            }
            holder.info.setVisibility(sb.length() > 0 ? View.VISIBLE : View.GONE);
            holder.info.setText(sb.toString());
        } else {
            holder.info.setVisibility(View.GONE);
        }

        final String imgSrc = article.getImgSrc();
        // Live is checked first, so a live article is never treated as video even if it has a
        // media URL.
        final boolean live = article.getMediaType() == MEDIA_TYPE_LIVE;
        final boolean video = !live && !TextUtils.isEmpty(article.getMediaUrl());
        // 视频行移出播放器：复用的视图若不是正在播放的行，清掉残留的播放器
        if (holder.playerHost != null && position != playingPosition) {
            // If this host is the active player and is still attached here, the playing fields are
            // reset directly; stopPlayback is not used because it would call notifyDataSetChanged
            // from inside getView.
            if (holder.playerHost == playingView && playingView.getParent() == holder.media) {
                playingView.stopPlayback();
                playingView = null;
                playingController = null;
                playingPosition = -1;
                paused = false;
            }
            holder.media.removeView(holder.playerHost);
            holder.playerHost = null;
        }
        if (live || video) {
            holder.image.setVisibility(View.GONE);
            holder.media.setVisibility(View.VISIBLE);
            loadImage(imgSrc, holder.bigImage);
            // The playing row hides its button so it does not sit over the player.
            holder.play.setVisibility(position == playingPosition ? View.GONE : View.VISIBLE);
            if (video) {
                // The listener is replaced on every bind so a reused row starts the video of its
                // current article and position.
                holder.play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startPlayback(position, article.getMediaUrl(), holder);
                    }
                });
            } else {
                // setOnClickListener leaves a view clickable even when given null, so clickability
                // is turned off separately and taps on live rows reach the list item.
                holder.play.setOnClickListener(null);
                holder.play.setClickable(false);
            }
        } else {
            holder.media.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(imgSrc)) {
                holder.image.setVisibility(View.VISIBLE);
                loadImage(imgSrc, holder.image);
            } else {
                holder.image.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    private void loadImage(String url, ImageView imageView) {
        // Loading is skipped once the activity is finishing, and the view keeps its previous
        // image.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Glide.with(activity).load(url).placeholder(R.mipmap.default_image)
                .error(R.mipmap.default_image).into(imageView);
    }

    /**
     * 在条目内播放视频，先停掉正在播放的其它条目
     */
    private void startPlayback(int position, String url, ViewHolder holder) {
        stopPlayback();
        final PLVideoTextureView videoView = new PLVideoTextureView(activity);
        final MediaController controller = new MediaController(activity);
        videoView.setMediaController(controller);
        videoView.setVideoPath(url);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The player fills the media frame on top of the big image.
        holder.media.addView(videoView, params);
        holder.playerHost = videoView;
        holder.play.setVisibility(View.GONE);
        // 长按视频切换全屏
        videoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Without a callback the long press is still consumed but does nothing.
                if (callback != null) {
                    callback.onFullScreen(videoView, controller);
                }
                return true;
            }
        });
        // The playing fields are set here, and the list redraw requested by stopPlayback runs only
        // after this method returns, so rebinding this row sees position == playingPosition and
        // keeps the new host.
        playingView = videoView;
        playingController = controller;
        playingPosition = position;
        paused = false;
        videoView.start();
    }

    /** 停止并释放正在播放的视频 */
    public void stopPlayback() {
        // Does nothing when no video is active.
        if (playingView != null) {
            playingView.stopPlayback();
            // The player may already be detached from its row, so the parent is checked before
            // removing it.
            ViewGroup parent = (ViewGroup) playingView.getParent();
            if (parent != null) {
                parent.removeView(playingView);
            }
            playingView = null;
            playingController = null;
            playingPosition = -1;
            paused = false;
            // The redraw brings back the play button on the row that was playing.
            notifyDataSetChanged();
        }
    }

    /** 暂停正在播放的视频 */
    public void pausePlayback() {
        if (playingView != null) {
            playingView.pause();
            paused = true;
        }
    }

    /** 继续播放暂停的视频 */
    public void resumePlayback() {
        // Only continues after pausePlayback; an active player that was never paused is not
        // restarted.
        if (playingView != null && paused) {
            playingView.start();
            paused = false;
        }
    }

    public boolean isPlaying() {
        // Reports false while paused, whatever the player view itself says.
        return playingView != null && !paused && playingView.isPlaying();
    }

    /** 没有视频在播放或暂停 */
    public boolean isIdle() {
        return playingView == null;
    }

    /** 正在播放的条目滑出屏幕时停止播放 */
    public void handleItemScrolledOut() {
        stopPlayback();
    }

    // 各页面对同一组操作使用的名字
    public void stopAutoScroll() {
        stopPlayback();
    }

    /**
     * Maps to resume, so this only continues a paused video and never starts a new one.
     */
    public void startAutoScroll() {
        resumePlayback();
    }

    public void pauseAutoScroll() {
        pausePlayback();
    }

    public boolean isAutoScrolling() {
        return isPlaying();
    }

    public boolean isAutoScrollStopped() {
        return isIdle();
    }

    public void releasePlayer() {
        stopPlayback();
    }

    public void pausePlayer() {
        pausePlayback();
    }

    public void resumePlayer() {
        resumePlayback();
    }

    public boolean isPlayerReleased() {
        return isIdle();
    }

    static class ViewHolder {
        TextView column;
        TextView title;
        TextView summary;
        TextView info;
        ImageView image;
        FrameLayout media;
        ImageView bigImage;
        ImageView play;
        /**
         * The player view this row currently holds, or null; getView compares it with playingView
         * when the row is reused.
         */
        View playerHost;
    }
}
