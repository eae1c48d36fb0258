/*
 * Turns a view click into a Callback.onAction call carrying the fixed position given at
 * construction and the clicked view.
 */
package com.torrelia.care.viewer.listener;

import android.view.View;

public final class ClickListener implements View.OnClickListener {
    final Callback callback;
    final int position;

    public ClickListener(Callback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        callback.onAction(position, view);
    }

    public interface Callback {
        void onAction(int position, View view);
    }
}
