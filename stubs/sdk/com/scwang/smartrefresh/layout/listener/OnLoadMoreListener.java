// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh), which the registry does not serve.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called when the user pulls the content up past its end (or on autoLoadMore). */
public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
