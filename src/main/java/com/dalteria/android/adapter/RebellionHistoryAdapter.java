/*
 * Binds a list of history records to list rows, one row per record, showing subject, content,
 * applicant name and phone, a status badge, a short creation time, and a grid of up to five
 * thumbnails. Each row's ViewHolder owns its own nested ImageAdapter, and getView refills that
 * adapter with the record's pictures or its video or audio thumbnail on every bind. Tapping a cell
 * opens the album, plays the video through an external viewer, or plays the audio through the
 * VoiceManager singleton, depending on the record's file type. The outer getView must run before
 * the inner adapter's, because addData sets the file type and media path that the inner getView
 * reads.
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

import com.bumptech.glide.Glide;
import com.dalteria.android.R;
import com.dalteria.android.activity.other.AlbumActivity;
import com.dalteria.android.bean.mine.HistoryBean;
import com.dalteria.android.util.CommonMethod;
import com.dalteria.android.util.DateUtils;
import com.dalteria.android.util.GlideRoundTransform;
import com.dalteria.android.util.VoiceManager;
import com.dalteria.android.weiget.DefineGirdView;
import com.totyu.lib.util.DensityUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：历史记录适配器
 */
public class RebellionHistoryAdapter extends BaseAdapter{
	private final String TAG = "SimpleAdapter";
	/**
	 * Held by reference, not copied, so getCount and getItem read the caller's list directly;
	 * after the caller changes it, notifyDataSetChanged is needed before the ListView sees the new
	 * rows.
	 */
	private List<HistoryBean> mItems;
	private Context mContext;
	private final LayoutInflater layoutInflater;
	/**
	 * Colour string applied to every row title through Color.parseColor, so it must be in a form
	 * that method accepts, such as "#RRGGBB"; a malformed value throws IllegalArgumentException
	 * during getView.
	 */
	private String themeColor;

	public RebellionHistoryAdapter(List<HistoryBean> mItems, Context mContext,String themeColor) {
		super();
		this.mItems = mItems;
		this.mContext = mContext;
		layoutInflater = LayoutInflater.from(mContext);
		this.themeColor = themeColor;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public HistoryBean getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its views looked up only when the ListView has no recycled
		// view to offer; otherwise the holder stored in the tag is reused.
		if (convertView == null) {
			if("8908".equals("8002")){
				convertView = layoutInflater.inflate(R.layout.item_yiwuhistory_listview, null);
			}else{
				convertView = layoutInflater.inflate(R.layout.item_history_listview, null);
			}
			holder = new ViewHolder();
			holder.text_title = (TextView) convertView.findViewById(R.id.texttitle);
			holder.img_examine = (ImageView) convertView.findViewById(R.id.imgexamine);
			holder.text_context = (TextView) convertView.findViewById(R.id.textcontext);
			holder.text_name = (TextView) convertView.findViewById(R.id.textname);
			holder.text_phone = (TextView) convertView.findViewById(R.id.textphone);
			holder.text_time = (TextView) convertView.findViewById(R.id.texttime);
			holder.gridview = (DefineGirdView) convertView.findViewById(R.id.grid_view);
			// Each row keeps one ImageAdapter for its whole life, and later binds replace its data
			// through addData rather than creating a new adapter.
			holder.adapter = new ImageAdapter();
			holder.gridview.setAdapter(holder.adapter);
			ViewGroup.LayoutParams linearParams = holder.gridview.getLayoutParams();
			DisplayMetrics dm = new DisplayMetrics();
			int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
			
			if("8908".equals("8002")){
				linearParams.width = (screenWidth - DensityUtils.dp2px(mContext, 60))/4*8+DensityUtils.dp2px(mContext, 8)*8;
			}else{
				// Sized to hold five square cells plus spacing, matching the cell size used in
				// ImageAdapter; for example, at 1080 px wide and density 3, (1080 - 180) / 4 = 225
				// px per cell, so 225 * 5 + 24 * 5 = 1245 px. Integer division happens before the
				// multiplication.
				linearParams.width = (screenWidth - DensityUtils.dp2px(mContext, 60))/4*5+DensityUtils.dp2px(mContext, 8)*5;
			}
			// The holder travels with the view, so the else branch below can recover it when the
			// ListView recycles this row.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.text_title.setText(getItem(position).getSubject());
		// Only the title takes the theme colour; the other text views keep their layout colours.
		holder.text_title.setTextColor(Color.parseColor(themeColor));//修改主题颜色
		holder.text_context.setText(getItem(position).getContent());
		holder.text_name.setText(getItem(position).getApplyName());
		holder.text_phone.setText(getItem(position).getApplyTel());
		// Status 0 shows the not-audited badge, 1 the passed badge, and any other value, including
		// negatives, the not-through badge.
		int status = getItem(position).getStatus();
		
		if("8908".equals("8002")){
			if (status==0)
				holder.img_examine.setImageResource(R.drawable.notconsult);
			else if (status==1)
				holder.img_examine.setImageResource(R.drawable.throughissue);
			else
				holder.img_examine.setImageResource(R.drawable.hasconsult);
		}else{
			if (status==0)
				holder.img_examine.setImageResource(R.drawable.notaudited);
			else if (status==1)
				holder.img_examine.setImageResource(R.drawable.alreadypassed);
			else
				holder.img_examine.setImageResource(R.drawable.notthrough);
		}
		
        String postime = getItem(position).getCreateDate();
        // recycled views may have hidden the time view
        holder.text_time.setVisibility(View.VISIBLE);
        try {
            // An empty formatted result hides the time view; formatShortTime is called again for
            // the check and for the text.
            if(!"".equals(DateUtils.formatShortTime(postime))&&DateUtils.formatShortTime(postime).length()>0){
                holder.text_time.setText(DateUtils.formatShortTime(postime));
            }else {
                holder.text_time.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            // If the stored date cannot be parsed, the raw string is shown unchanged.
            holder.text_time.setText(postime);
        }
		// Built fresh for every bind and copied into the inner adapter by addData, so rows never
		// share a picture list.
		List<String> photos = new ArrayList<String>();
		String video = null;
		int audiotime = 0;
		int filetype = getItem(position).getFileType();
		// Type 3 means pictures: the whole picture list goes to the grid, and the empty video path
		// gives the cells no play action.
		if (filetype == 3) {
			photos.addAll(getItem(position).getPictrueList());
			video = "";
		}else if (filetype == 2) {
			// Type 2 means video: the grid shows its single thumbnail, and the play icon opens the
			// file kept in video.
			String mQiNiuUrl = getItem(position).getQiniuVideoThumbnailUrl();
			photos.add(mQiNiuUrl);
			video = getItem(position).getQiniuFile();
		}else if (filetype == 4) {
            // Type 4 means audio: it uses the same thumbnail and file fields as video and also
            // passes the duration for the time label.
            String mQiNiuUrl = getItem(position).getQiniuVideoThumbnailUrl();
			photos.add(mQiNiuUrl);
			video = getItem(position).getQiniuFile();
			audiotime = getItem(position).getQiniuFileTime();
        }
		
		// Any other file type leaves photos empty, so the grid is hidden and the inner adapter
		// keeps whatever data it had from an earlier bind.
		if (photos != null & photos.size() > 0) {
			holder.gridview.setVisibility(View.VISIBLE);
			// Data goes in before notifyDataSetChanged so the grid redraws with this record's
			// media, not that of the record this row showed before recycling.
			holder.adapter.addData(photos,filetype,video,audiotime);
			holder.adapter.notifyDataSetChanged();
		}else{
			holder.gridview.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 播放视频
	 * 
	 * @param videoPath
	 */
	protected void playVideo(String videoPath) {
		Intent in = new Intent(Intent.ACTION_VIEW);
		in.setDataAndType(Uri.parse(videoPath), "video/*");
		mContext.startActivity(in);
	}
	
	/**
	 * Caches the row's child views and its grid adapter so findViewById runs only once per
	 * inflated row.
	 */
	class ViewHolder{
		public TextView text_title;
		public ImageView img_examine;
		public TextView text_name;
		public TextView text_phone;
		public TextView text_context;
		public DefineGirdView gridview;
		public ImageAdapter adapter;
		public TextView text_time;
	} 
	
	/**
	 * 九宫格图片适配器
	 * 
	 */
	private class ImageAdapter extends BaseAdapter {
		/**
		 * Set together only through addData and read by getView to decide each cell's icon, label
		 * and click action.
		 */
		private int filetime;
		private int mFileType;
		private String video;
		private ArrayList<String> mPhotoList = new ArrayList<String>();

		/**
		 * Replaces the previous contents instead of appending, so a recycled row never keeps
		 * thumbnails from an earlier record.
		 */
		public void addData(List<String> photos, int filetype, String video, int audiotime) {
			mPhotoList.clear();
			mPhotoList.addAll(photos);
			this.mFileType = filetype;
			this.video = video;
			filetime = audiotime;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			if("8908".equals("8002")){
				return mPhotoList.size() > 8 ? 8 : mPhotoList.size();
			}
			// At most five cells are shown; for example, seven pictures show five cells, but a tap
			// still passes all seven to the album through mPhotoList.
			return mPhotoList.size() > 5 ? 5 : mPhotoList.size();
		}

		@Override
		public Object getItem(int position) {
			return mPhotoList.get(position);

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ImgHolder holder = null;
			if (convertView == null) {
				holder = new ImgHolder();
				// Each cell is square, with a side of a quarter of the screen width minus 60 dp,
				// which is 225 px in the 1080 px example above.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_history_gridview, null);
				holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
				holder.imgplay = (ImageView) convertView.findViewById(R.id.imgplay);
				holder.tv_audiotime = (TextView) convertView.findViewById(R.id.tv_audiotime);
				DisplayMetrics dm = new DisplayMetrics();
				int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
				convertView.setLayoutParams(new AbsListView.LayoutParams((screenWidth-DensityUtils.dp2px(mContext, 60))/4,(screenWidth-DensityUtils.dp2px(mContext, 60))/4));
				convertView.setTag(holder);
			} else {
				holder = (ImgHolder) convertView.getTag();
			}
			
			// Listeners are cleared first because cells are recycled across file types; without
			// this, a picture cell could keep a play listener from a video bind.
			convertView.setOnClickListener(null);
			holder.imgplay.setOnClickListener(null);
			//如果是图片
			if (mFileType==3) {
				holder.tv_audiotime.setVisibility(View.GONE);
				holder.imgplay.setVisibility(View.INVISIBLE);
				// The album opens at the tapped index, with the full list and a flag set to show
				// its bottom bar.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,AlbumActivity.class);
						intent.putExtra("EXTRA_ALBUM_INDEX", position);
						intent.putExtra("SHOW_ALBUM_BOTTOM", 1);
						intent.putStringArrayListExtra("EXTRA_ALBUM_DATA", mPhotoList);
						mContext.startActivity(intent);
					}
				});
			}
			//如果是视频
			else if (mFileType==2) {
				holder.tv_audiotime.setVisibility(View.GONE);
				holder.imgplay.setVisibility(View.VISIBLE);
				holder.imgplay.setImageResource(R.drawable.videoplay);
				// The play icon becomes clickable only when a non-empty video path is present;
				// otherwise it shows but does nothing.
				if (video != null && video.length() > 0) {
					holder.imgplay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							playVideo(video);
						}
					});
				}
			}
			//如果是音频
			else if(mFileType==4){
				holder.imgplay.setVisibility(View.VISIBLE);
				holder.imgplay.setImageResource(R.drawable.audioplay);
				holder.tv_audiotime.setVisibility(View.VISIBLE);
				// The duration in filetime is turned into display text by CommonMethod before the
				// label is shown.
				String timeshow = CommonMethod.AudioTimeToShow(filetime);
				holder.tv_audiotime.setText(timeshow);
				if(video != null && video.length() > 0){
					holder.imgplay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							VoiceManager voiceManager = VoiceManager.getInstance(mContext);
							voiceManager.startPlay(video);
						}
					});
				}
			}
			// Every file type loads the cell's image from mPhotoList, so for video and audio the
			// cell shows the thumbnail URL, with corners rounded by a radius of 12 px converted to
			// dp.
			Glide.with(mContext).load(mPhotoList.get(position)).transform(new GlideRoundTransform(mContext, DensityUtils.px2dp(mContext, 12))).into(holder.iv_pic);
			return convertView;
		}

	}

	/**
	 * Cached child views of one grid cell, stored in that cell's tag.
	 */
	class ImgHolder {
		ImageView iv_pic,imgplay;
		TextView tv_audiotime;
	}
}
