// Stand-in for the Matisse image picker (com.zhihu.matisse), which the registry does not serve: forResult opens a plain picker (ui.MatisseActivity).
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

/** One media item as the filters see it. */
public class Item {
    public final long id;
    public final String mimeType;
    public final Uri uri;
    public final long size;
    public final long duration;
    public final int width;
    public final int height;

    public Item(long id, String mimeType, Uri uri, long size, long duration, int width, int height) {
        this.id = id;
        this.mimeType = mimeType;
        this.uri = uri;
        this.size = size;
        this.duration = duration;
        this.width = width;
        this.height = height;
    }

    public Uri getContentUri() {
        return uri;
    }

    public boolean isImage() {
        return mimeType != null && mimeType.startsWith("image");
    }

    public boolean isGif() {
        return "image/gif".equals(mimeType);
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video");
    }
}
