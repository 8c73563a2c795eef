/*
 * Loads each banner page's model with Glide, using centre-crop scaling and the default image as
 * both placeholder and error image.
 */
package com.dalteria.android.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalteria.android.R;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图的图片加载：用 Glide 把图片地址（或资源）加载到轮播页的 ImageView。
 */
public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (context == null) {
            return;
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Integer models are passed through as resource ids; any other object is loaded by its
        // string form.
        Glide.with(context.getApplicationContext())
                .load(path instanceof Integer ? path : String.valueOf(path))
                .placeholder(R.mipmap.default_image)
                .error(R.mipmap.default_image)
                .into(imageView);
    }
}
