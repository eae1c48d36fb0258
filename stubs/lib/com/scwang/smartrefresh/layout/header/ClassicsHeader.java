package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for SmartRefreshLayout 1.x's classic header. The stand-in SmartRefreshLayout shows
 * SwipeRefreshLayout's spinner instead, so this view takes no room; the labels are kept as the
 * app sets them.
 */
public class ClassicsHeader extends View {
    public static String REFRESH_HEADER_PULLING = "Pull down to refresh";
    public static String REFRESH_HEADER_REFRESHING = "Refreshing";
    public static String REFRESH_HEADER_RELEASE = "Release to refresh";
    public static String REFRESH_HEADER_FINISH = "Refreshed";
    public static String REFRESH_HEADER_FAILED = "Refresh failed";

    private boolean enableLastTime = true;

    public ClassicsHeader(Context context) {
        super(context);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the header shows the time of the last refresh. */
    public ClassicsHeader setEnableLastTime(boolean enable) {
        // Only recorded; the library's header shows the last refresh time when this is enabled.
        enableLastTime = enable;
        return this;
    }
}
