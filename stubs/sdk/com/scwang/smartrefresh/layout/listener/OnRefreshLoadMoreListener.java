// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh), which the registry does not serve.
package com.scwang.smartrefresh.layout.listener;

/** Both listeners in one. */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
