/*
 * Matisse filter that blocks JPEG, PNG, BMP and WebP images that are too small in either dimension
 * or too large in bytes, returning a dialog cause with the reason, or null when the item may be
 * picked.
 */
package com.dalteria.android.util;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.HashSet;
import java.util.Set;

/**
 * 图片选择器的过滤：宽或高小于 minWidth/minHeight，或大于 maxSize 字节的图片不能选。
 */
public class ImageSizeFilter extends Filter {
    private final int minWidth;
    private final int minHeight;
    private final int maxSize;

    public ImageSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSizeInBytes;
    }

    @Override
    public Set<MimeType> constraintTypes() {
        Set<MimeType> types = new HashSet<>();
        types.add(MimeType.JPEG);
        types.add(MimeType.PNG);
        types.add(MimeType.BMP);
        types.add(MimeType.WEBP);
        return types;
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        if (!needFiltering(context, item)) {
            return null;
        }
        // Items whose width or height is unknown (0 or less) skip the dimension check.
        if (item.width > 0 && item.height > 0 && (item.width < minWidth || item.height < minHeight)) {
            return new IncapableCause(IncapableCause.DIALOG, "图片尺寸不能小于 " + minWidth + "x" + minHeight);
        }
        if (item.size > maxSize) {
            // The limit is shown in whole megabytes by integer division, e.g. 5242880 bytes shows
            // 5M.
            return new IncapableCause(IncapableCause.DIALOG, "图片大小不能超过 " + (maxSize / 1024 / 1024) + "M");
        }
        return null;
    }
}
