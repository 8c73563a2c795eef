/*
 * Backs a grid of picked image paths followed by one "add" cell, up to maxImages cells in all.
 * getCount decides how many cells exist. getView inflates each cell, sizes it to a square and
 * shows either the add icon or a thumbnail with a close icon. Taps go outward: the add cell calls
 * the ImageAddListener, a thumbnail opens PreviewImageActivity with the whole list, and the close
 * icon reports its position to an OnImageRemoveListener. The adapter holds the caller's own list,
 * so the caller edits it and then refreshes the adapter.
 */
package com.dalteria.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalteria.android.R;
import com.dalteria.android.activity.interaction.PreviewImageActivity;
import com.dalteria.android.util.DensityUtil;
import com.dalteria.android.util.ImageAddListener;
import com.dalteria.android.util.ImageLoader;
import com.dalteria.android.weiget.ToastUtil;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<String> images;
    private int maxImages;
    private int reserved;
    private ImageAddListener addListener;
    /**
     * Must be set through setOnRemoveListener before any close icon is tapped, because the close
     * handler calls it directly.
     */
    OnImageRemoveListener listener = null;
    public ImageGridAdapter(Activity activity, ArrayList<String> images, ImageAddListener addListener, int maxImages) {
        this.activity = activity;
        this.images = images;
        this.addListener = addListener;
        this.maxImages = maxImages;
    }

    /**
     * Receives the index of the image whose close icon was tapped; removing it from the list is up
     * to the implementer.
     */
    public interface OnImageRemoveListener {
        void onRemove(int position);
    }

    @Override
    public int getCount() {
        // One cell per image plus the add cell, capped at maxImages: with maxImages 9, three
        // images give 4 cells, and nine or more images give 9 cells with no add cell.
        if (images.size() >= maxImages) {
            return maxImages;
        }
        return images.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        return images.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        DisplayMetrics dm = new DisplayMetrics();
        dm = activity.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        ViewHolder holder = new ViewHolder();
        // A new cell is inflated on every call, so the passed-in view is never reused.
        view = LayoutInflater.from(activity).inflate(R.layout.item_add_img_new,
                null);
        holder.addView = (ImageView) view.findViewById(R.id.imgadd);
        holder.closeView = (ImageView) view.findViewById(R.id.iv_close);
        holder.picView = (ImageView) view.findViewById(R.id.iv_pic);

        // Cells are square: on a 1080-pixel-wide screen where 75 dp is 225 pixels, each side is
        // (1080 - 225) / 4 = 213 pixels.
        view.setLayoutParams(new AbsListView.LayoutParams((screenWidth - DensityUtil.dp2px(activity, 75.0F)) / 4, (screenWidth - DensityUtil.dp2px(activity, 75.0F)) / 4));

        // With an empty list, the single cell keeps the visibilities set in the layout file.
        if (images != null && images.size() != 0) {
            // the cell after the last image is the "add" button
            if (images.size() < maxImages && position == images.size()) {
                holder.closeView.setVisibility(View.INVISIBLE);
                holder.picView.setVisibility(View.INVISIBLE);
                holder.addView.setVisibility(View.VISIBLE);

            } else {
                holder.addView.setVisibility(View.INVISIBLE);
                holder.closeView.setVisibility(View.VISIBLE);
                holder.picView.setVisibility(View.VISIBLE);
                // The stored paths are local file paths, so the file scheme is prepended before
                // loading.
                ImageLoader.loadImage("file://" + images.get(position),holder.picView,R.mipmap.default_image,0,true);
            }
        }

        holder.addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is checked again at tap time; when the list is already full, a toast
                // shows most_upload_pictures formatted with maxImages.
                if (images.size() < maxImages) {
                    addListener.onAdd();
                } else {
                    ToastUtil.makeText(activity, String.format(activity.getString(R.string.most_upload_pictures), maxImages)).show();
                }
            }
        });
        holder.picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PreviewImageActivity.class);
                // position is the tapped image's index in images, so the preview can open on that
                // image.
                intent.putExtra("EXTRA_ALBUM_INDEX", position);
                intent.putStringArrayListExtra("EXTRA_ALBUM_DATA", images);
                activity.startActivity(intent);
            }
        });
        holder.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRemove(position);
            }
        });
        return view;
    }

    private class ViewHolder {
        ImageView addView;
        ImageView picView;
        ImageView closeView;
    }

    public void setOnRemoveListener(OnImageRemoveListener listener) {
        this.listener = listener;
    }
}
