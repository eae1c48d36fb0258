package com.torrelia.framwork.callback;

import android.view.View;

/**
 * Click on a view of a configured dialog item.
 */
public interface ViewClickListener {

    /**
     * The tapped view is passed, so one listener can tell items apart by view id.
     */
    void onViewClick(View view);
}
