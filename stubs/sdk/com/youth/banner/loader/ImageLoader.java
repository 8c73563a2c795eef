// Stand-in for the youth Banner library (com.youth.banner), which the registry does not serve.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** The usual loader base: slides are ImageViews filling the banner; subclasses load the path into them. */
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
