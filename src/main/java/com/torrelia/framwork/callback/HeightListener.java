package com.torrelia.framwork.callback;

/**
 * Told the height, in pixels, that an image view takes once its bitmap is scaled to the view's width.
 */
public interface HeightListener {

    /**
     * For example, a 1000×500 bitmap in a 720-pixel-wide view gives 720 × 500 / 1000 = 360.
     */
    void onHeightChanged(int height);
}
