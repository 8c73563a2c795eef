/*
 * Binds a list of HistoryBean report records to rows that show subject, content, applicant name
 * and phone, avatar, a status icon, a short creation time and an optional media grid. Each
 * inflated row keeps a RowHolder in its tag, and that holder owns one ImageGridAdapter, which is
 * refilled through setData each time the row is rebound. The nested grid shows either picture
 * cells or a single video or audio thumbnail. Tapping a picture opens AlbumActivity with the full
 * picture list, the video play icon fires an ACTION_VIEW intent, and the audio play icon hands the
 * URL to the shared AudioPlayer.
 */
package com.dalteria.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.activity.other.AlbumActivity;
import com.dalteria.android.bean.mine.HistoryBean;
import com.dalteria.android.util.AudioPlayer;
import com.dalteria.android.util.DateUtils;
import com.dalteria.android.util.DensityUtil;
import com.dalteria.android.util.ImageLoader;
import com.dalteria.android.util.MiscUtils;
import com.dalteria.android.weiget.DefineGirdView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的历史中 上报历史Adapter
 */
public class HistoryAdapter extends BaseAdapter {
    private final String tag = "SimpleAdapter";
    /**
     * Holds the caller's list by reference rather than a copy, so it must be non-null for getCount
     * and every getHistory call.
     */
    private List<HistoryBean> historyList;
    private Context context;
    private final LayoutInflater inflater;
    /**
     * Passed to Color.parseColor on every bind, so it must be a parseable color string such as
     * "#FF3366", or binding throws IllegalArgumentException.
     */
    private String subjectColor;

    @Override
    public Object getItem(int i) {
       return getHistory(i);
    }

    public HistoryAdapter(List<HistoryBean> list, Context context,String subjectColor) {
        this.historyList = list;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.subjectColor = subjectColor;
    }

    public int getCount() {
        return this.historyList.size();
    }

    public HistoryBean getHistory(int position) {
        return historyList.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Views are recycled, so every field bound below must be set on every call, or a reused
        // row would keep the previous record's values.
        RowHolder rowHolder;
        if (view == null) {
            if ("8908".equals("8002")){
                view = this.inflater.inflate(R.layout.item_yiwuhistory_listview, null);
            }else{
                view = this.inflater.inflate(R.layout.item_history_listview, null);
            }
            rowHolder = new RowHolder();
            rowHolder.titleView = (TextView) view.findViewById(R.id.texttitle);//标题
            rowHolder.statusIcon = (ImageView) view.findViewById(R.id.imgexamine);//是否通过
            rowHolder.contentView = (TextView) view.findViewById(R.id.textcontext); //内容
            rowHolder.nameView = (TextView) view.findViewById(R.id.textname); //姓名
            rowHolder.phoneView = (TextView) view.findViewById(R.id.textphone);//电话
            rowHolder.timeView = (TextView) view.findViewById(R.id.texttime); // 时间
            rowHolder.gridView = (DefineGirdView) view.findViewById(R.id.grid_view);
            rowHolder.headImage = (ImageView) view.findViewById(R.id.img_head);//头像预览
            // One grid adapter is created per inflated row and reused for whichever record the row
            // later shows.
            rowHolder.gridAdapter = new ImageGridAdapter();
            rowHolder.gridView.setAdapter(rowHolder.gridAdapter);
            // 获取gridView的布局参数
            ViewGroup.LayoutParams laParams = rowHolder.gridView.getLayoutParams();
            DisplayMetrics dm = new DisplayMetrics();
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // 判断不同个数条目状态
            if ("8908".equals("8002")) {
                laParams.width = (screenWidth- DensityUtil.dpToPx(context, 60.0F)) / 4 * 8
                        + DensityUtil.dpToPx(context, 8.0F) * 8;
            }else{
                // The grid is sized to fit five square cells plus 8dp per cell. For example, with
                // a screen width of 1080 and dpToPx giving 180 for 60dp and 24 for 8dp, the width
                // is (1080-180)/4 = 225, times 5 = 1125, plus 24*5 = 120, giving 1245. The
                // division truncates before the multiply.
                laParams.width = (screenWidth - DensityUtil.dpToPx(context, 60.0F)) / 4 * 5
                        + DensityUtil.dpToPx(context, 8.0F) * 5;
            }
            view.setTag(rowHolder);
        } else {
            rowHolder = (RowHolder) view.getTag();
        }
        rowHolder.titleView.setText(getHistory(i).getSubject());
        rowHolder.titleView.setTextColor(Color.parseColor(subjectColor));
        rowHolder.contentView.setText(getHistory(i).getContent());
        rowHolder.nameView.setText(getHistory(i).getApplyName());
        rowHolder.phoneView.setText(getHistory(i).getApplyTel());
        ImageLoader.loadImage(getHistory(i).getHeadImg(),rowHolder.headImage,R.mipmap.default_image_circle,0,true) ;
        //status 0 待接收 2已拒绝 1已接受（通过）
        int status = getHistory(i).getStatus();
        if ("8908".equals("8002")) {
            if (status == 0) {
                rowHolder.statusIcon.setImageResource(R.mipmap.notconsult);
            } else if (status == 1) {
                rowHolder.statusIcon.setImageResource(R.mipmap.throughissue);
            } else {
                rowHolder.statusIcon.setImageResource(R.mipmap.hasconsult);
            }
        }else{
            // Status 0 shows notaudited and 1 shows alreadypassed. Any other value, including 2
            // for refused, falls through to notthrough.
            if (status == 0) {
                rowHolder.statusIcon.setImageResource(R.mipmap.notaudited);
            } else if (status == 1) {
                rowHolder.statusIcon.setImageResource(R.mipmap.alreadypassed);
            } else {
                rowHolder.statusIcon.setImageResource(R.mipmap.notthrough);
            }
        }
        String createDate = getHistory(i).getCreateDate();
        //格式化时间
        try {
            // The time view is shown only when formatShortTime returns a non-empty string; an
            // empty result hides it.
            if (!"".equals(DateUtils.formatShortTime(createDate)) && DateUtils.formatShortTime(createDate).length() > 0) {
                rowHolder.timeView.setVisibility(View.VISIBLE);
                rowHolder.timeView.setText(DateUtils.formatShortTime(createDate));
            }else{
                rowHolder.timeView.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            // If createDate cannot be parsed, the raw string is shown instead of hiding the view.
            rowHolder.timeView.setVisibility(View.VISIBLE);
            rowHolder.timeView.setText(createDate);
        }

        //判断是否有图片或视频或音频
        int fileType = getHistory(i).getFileType();
        // These defaults stay in place for any fileType other than 2, 3 or 4, leaving the list
        // empty so the grid is hidden.
        String fileUrl = null;
        int audioTime = 0;
        List<String> bigPictureList = new ArrayList<>();
        //图片
        if (fileType == 3) {
            bigPictureList.addAll(getHistory(i).getPictrueList());
            fileUrl = "";
        }else if (fileType == 2) {
            // Video and audio both contribute exactly one thumbnail, so the grid shows for these
            // types even if that thumbnail value is null.
            bigPictureList.add(getHistory(i).getQiniuVideoThumbnailUrl());
            fileUrl = getHistory(i).getQiniuFile();
        }else if (fileType == 4) {
            bigPictureList.add(getHistory(i).getQiniuVideoThumbnailUrl());
            fileUrl = getHistory(i).getQiniuFile();
            audioTime = getHistory(i).getQiniuFileTime();
        }
        boolean hasPic = bigPictureList.size() > 0;
        if (hasPic) {
            rowHolder.gridView.setVisibility(View.VISIBLE);
            // setData replaces the grid contents, and the notify call that follows is what makes
            // the reused grid redraw for this record.
            rowHolder.gridAdapter.setData(bigPictureList, fileType, fileUrl, audioTime);
            rowHolder.gridAdapter.notifyDataSetChanged();
        } else {
            rowHolder.gridView.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * 直接播放视频
     */
    protected void playVideo(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*") ;
        context.startActivity(intent);
    }

    /**
     * 有图片和视频类型的
     */
    private class ImageGridAdapter extends BaseAdapter {

        /**
         * Holds the full list from setData, even when getCount caps how many cells are shown.
         */
        private ArrayList<String> pictures = new ArrayList<String>();
        private int type;
        private String fileUrl;
        private int duration;

        /**
         * Clears and refills the same list object in place. type selects how getView renders each
         * cell, and fileUrl and duration are only read for types 2 and 4.
         */
        public void setData(List<String> list,int type,String fileUrl,int duration) {
            pictures.clear();
            pictures.addAll(list);
            this.type = type;
            this.fileUrl = fileUrl;
            this.duration = duration;
        }

        @Override
        public int getCount() {
            if ("8908".equals("8002")) {
                if (pictures.size() > 8) {
                    return 8;
                } else {
                    return pictures.size();
                }
            }
            // Caps the grid at five cells. For example, with 7 pictures only 5 cells appear, but
            // the album opened from a cell still receives all 7 URLs.
            if (pictures.size() > 5) {
                return 5;
            }else{
                return pictures.size();
            }
        }

        @Override
        public Object getItem(int i) {
            return pictures.get(i) ;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            GridItemHolder holder = null;
            if (convertView == null) {
                holder = new GridItemHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_history_gridview, null);
                holder.picture = (ImageView) convertView.findViewById(R.id.iv_pic);
                holder.playIcon = (ImageView) convertView.findViewById(R.id.imgplay) ;
                holder.audioTime = (TextView) convertView.findViewById(R.id.tv_audiotime) ;
                DisplayMetrics dm = new DisplayMetrics();
                int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                // Each cell is a square a quarter of the screen width minus 60dp, matching the
                // cell size used for the row's grid width.
                int width = (screenWidth - DensityUtil.dpToPx(context, 60.0F)) / 4;
                int height = width;
                convertView.setLayoutParams(new AbsListView.LayoutParams(width, height));
                convertView.setTag(holder);
            } else {
                holder = (GridItemHolder) convertView.getTag();
            }
            // Listeners are cleared before rebinding because a recycled cell may still hold a
            // handler from a different media type. Without this, a cell now showing a video could
            // keep opening the album.
            convertView.setOnClickListener(null);
            holder.playIcon.setOnClickListener(null);
            if (type == 3) {
                holder.audioTime.setVisibility(View.GONE);
                holder.playIcon.setVisibility(View.INVISIBLE);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AlbumActivity.class);
                        // The captured position becomes the album's start index, so tapping the
                        // third cell opens the album at index 2.
                        intent.putExtra("EXTRA_ALBUM_INDEX", position);
                        intent.putExtra("SHOW_ALBUM_BOTTOM", 1);
                        intent.putStringArrayListExtra("EXTRA_ALBUM_DATA", pictures);
                        context.startActivity(intent);
                    }
                });
            } else if (type == 2) {
                holder.audioTime.setVisibility(View.GONE);
                holder.playIcon.setVisibility(View.VISIBLE);
                holder.playIcon.setImageResource(R.mipmap.videoplay);
                // When the video URL is null or empty, the icon stays visible but has no click
                // handler.
                if (fileUrl != null && fileUrl.length() > 0) {
                    holder.playIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playVideo(fileUrl);
                        }
                    });
                }
            } else if (type == 4) {
                holder.playIcon.setVisibility(View.VISIBLE);
                holder.playIcon.setImageResource(R.mipmap.audioplay);
                holder.audioTime.setVisibility(View.VISIBLE);
                //format audio time 格式化音频
                String time = MiscUtils.formatDuration(duration);
                holder.audioTime.setText(time);

                if (fileUrl != null && fileUrl.length() > 0) {
                    holder.playIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The shared player is looked up on each tap rather than being held by
                            // the adapter.
                            AudioPlayer.getInstance(context).play(fileUrl);
                        }
                    });
                }
            }
            // Every type loads its image from the same list: real pictures for type 3, and the
            // video or audio thumbnail for types 2 and 4.
            ImageLoader.loadImage(pictures.get(position), holder.picture, R.mipmap.default_image,  2,true);
            return convertView;
        }

        /**
         * Caches the cell's three child views so findViewById runs only when a cell is first
         * inflated.
         */
        class GridItemHolder {
            ImageView picture;
            ImageView playIcon;
            TextView audioTime;
        }
    }

    /**
     * Stored in the row view's tag so a recycled row skips the view lookups and reuses its
     * existing grid adapter.
     */
    class RowHolder {
        public TextView titleView;
        public ImageView statusIcon;
        public TextView contentView;
        public TextView nameView;
        public TextView phoneView;
        public ImageView headImage;
        public TextView timeView;
        public DefineGirdView gridView;
        public ImageGridAdapter gridAdapter;
    }
}
