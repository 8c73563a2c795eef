// Stand-in for the youth Banner library (com.youth.banner), which the registry does not serve.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/** Makes the view of one slide and shows one image path in it. */
public interface ImageLoaderInterface<T extends View> extends Serializable {

    void displayImage(Context context, Object path, T view);

    T createImageView(Context context);
}
