// Stand-in for the Matisse image picker (com.zhihu.matisse), which the registry does not serve: forResult opens a plain picker (ui.MatisseActivity).
package com.zhihu.matisse.listener;

import android.net.Uri;
import android.support.annotation.NonNull;

import java.util.List;

public interface OnSelectedListener {
    void onSelected(@NonNull List<Uri> uriList, @NonNull List<String> pathList);
}
