/*
 * Click listener that passes each click to a callback together with the list position fixed when
 * the listener was built.
 */
package com.torrelia.prompttone.click;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {
    public interface ItemClickCallback {
        void onItemClick(int position, View view);
    }

    final ItemClickCallback callback;
    final int position;

    public PositionClickListener(ItemClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        callback.onItemClick(position, v);
    }
}
