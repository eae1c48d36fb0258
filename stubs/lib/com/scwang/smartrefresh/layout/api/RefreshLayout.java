package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

/**
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout (see SmartRefreshLayout): the refresh
 * layout as its listeners see it.
 */
public interface RefreshLayout {
    /** The refresh layout's own view. */
    ViewGroup getLayout();

    /** Ends a pull-down refresh: the spinner goes away. */
    RefreshLayout finishRefresh();
}
