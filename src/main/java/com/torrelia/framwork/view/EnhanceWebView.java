/*
 * Web view that passes each scroll step to an optional callback as a change in offset rather than
 * as absolute positions.
 */
package com.torrelia.framwork.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class EnhanceWebView extends WebView {

    private ScrollChangeCallback callback;

    public EnhanceWebView(Context context) {
        super(context);
    }

    public EnhanceWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnhanceWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The deltas are new minus old offsets. For example, a move from top 100 to top 140
        // reports dy 40. Nothing is sent while no callback is set.
        if (callback != null) {
            callback.onScrolled(l - oldl, t - oldt);
        }
    }

    /**
     * Passing null stops the reports.
     */
    public void setScrollChangeCallback(ScrollChangeCallback callback) {
        this.callback = callback;
    }

    public ScrollChangeCallback getOnScrollChangeCallback() {
        return callback;
    }

    public interface ScrollChangeCallback {
        //ScrollChange Callback onScrolled
        void onScrolled(int dx, int dy);
    }
}
