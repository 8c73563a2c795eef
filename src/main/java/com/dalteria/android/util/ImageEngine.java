/*
 * Adapts Matisse's image engine to Glide 3: thumbnails are square centre-cropped bitmaps at the
 * given size, and full images load at high priority.
 */
package com.dalteria.android.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

/**
 * 图片选择器（Matisse）用 Glide 3 加载缩略图和大图。
 */
public class ImageEngine implements com.zhihu.matisse.engine.ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        Glide.with(context).load(uri).asBitmap().placeholder(placeholder).override(resize, resize).centerCrop().into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // Loaded as a bitmap, so GIF thumbnails show a still frame.
        Glide.with(context).load(uri).asBitmap().placeholder(placeholder).override(resize, resize).centerCrop().into(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // fitCenter keeps the whole image visible within the requested bounds.
        Glide.with(context).load(uri).override(resizeX, resizeY).priority(Priority.HIGH).fitCenter().into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // asGif plays the animation, which supportAnimatedGif reports as supported.
        Glide.with(context).load(uri).asGif().override(resizeX, resizeY).priority(Priority.HIGH).into(imageView);
    }

    @Override
    public boolean supportAnimatedGif() {
        return true;
    }
}
