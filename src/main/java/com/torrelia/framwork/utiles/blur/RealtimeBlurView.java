package com.torrelia.framwork.utiles.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Shows a blurred copy of a target view behind its own content. Each frame the target is drawn at
 * 1/8 size and stretched back with filtering, which blurs it; while visible the view redraws on
 * every frame of its window.
 */
public class RealtimeBlurView extends View {

    /**
     * Target pixels per bitmap pixel on each side. An 800x480 target becomes a 100x60 bitmap; a
     * larger value blurs more and costs less.
     */
    private static final int DOWNSAMPLE = 8;

    private View targetView;
    private Bitmap blurBitmap;
    private Canvas blurCanvas;
    /**
     * Bitmap filtering smooths the stretched small bitmap into a blur. Without it the pixels would
     * show as hard blocks.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect dst = new Rect();
    /** Set while the target is drawn, so a blur view inside its own target is not drawn again. */
    private boolean rendering;

    /**
     * Asks for a redraw before every frame of the window while visible with a target set.
     * Returning true lets that frame go on.
     */
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (getVisibility() == VISIBLE && targetView != null) {
                invalidate();
            }
            return true;
        }
    };

    public RealtimeBlurView(Context context) {
        super(context);
    }

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view whose content is shown blurred. */
    public void setTargetView(View targetView) {
        this.targetView = targetView;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed on detach so the window's observer stops calling into this view.
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // rendering is true only while this view draws its own target. If it sits inside that
        // target, returning here stops endless recursion. A target not yet laid out has nothing to
        // draw.
        if (rendering || targetView == null || targetView.getWidth() == 0 || targetView.getHeight() == 0) {
            return;
        }
        // Integer division with a floor of 1, since a 0-sized bitmap cannot be created. A 1000x599
        // target gives 125x74, and a 5 px side gives 1.
        int width = Math.max(1, targetView.getWidth() / DOWNSAMPLE);
        int height = Math.max(1, targetView.getHeight() / DOWNSAMPLE);
        // The bitmap is reused across frames and only remade when the target's size changes.
        if (blurBitmap == null || blurBitmap.getWidth() != width || blurBitmap.getHeight() != height) {
            blurBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            blurCanvas = new Canvas(blurBitmap);
        }
        // Cleared so transparent parts of the target do not keep the previous frame's pixels.
        blurBitmap.eraseColor(0);
        blurCanvas.save();
        blurCanvas.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
        rendering = true;
        // Reset in finally so an exception from the target's draw cannot leave this view never
        // drawing again.
        try {
            targetView.draw(blurCanvas);
        } finally {
            rendering = false;
        }
        blurCanvas.restore();
        // Stretched to this view's own size, not the target's.
        dst.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(blurBitmap, null, dst, paint);
    }
}
