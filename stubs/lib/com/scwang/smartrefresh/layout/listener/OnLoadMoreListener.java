package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Stand-in for SmartRefreshLayout 1.x: told when the list, scrolled to its end, is pulled up. */
public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
