/*
 * Adapts a standard Android click listener to a ClickHandler: each instance keeps a handler and a
 * fixed integer id, and forwards every click with that id and the clicked view.
 */
package com.torrelia.framwork.click;

import android.view.View;

public final class DelegatingClickListener implements android.view.View.OnClickListener {
    final ClickHandler callback;
    final int viewId;
    public DelegatingClickListener(ClickHandler callback, int viewId) {
        this.callback = callback;
        this.viewId = viewId;
    }
    @Override
    public void onClick(View view) {
        this.callback.dispatchClick(viewId, view);
    }
    public interface ClickHandler {
        public void dispatchClick(int id,  View view);
    }
}
