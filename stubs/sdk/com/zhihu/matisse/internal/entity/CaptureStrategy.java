// Stand-in for the Matisse image picker (com.zhihu.matisse), which the registry does not serve: forResult opens a plain picker (ui.MatisseActivity).
package com.zhihu.matisse.internal.entity;

/** Where a photo taken from the picker is stored: public or private, through which FileProvider authority. */
public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority) {
        this(isPublic, authority, null);
    }

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
