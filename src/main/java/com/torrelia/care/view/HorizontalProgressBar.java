/*
 * Draws a grey rounded track across the full view and a blue rounded fill whose width is
 * shownProgress percent of the view width. setProgress clamps its input to 0..100 and then either
 * sets shownProgress at once or, when animDuration is positive, animates from the value now on
 * screen to the target and redraws on each frame. startAnim and stopAnim only set animDuration,
 * and stopAnim also cancels a running animation.
 */
package com.torrelia.care.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Flat rounded progress bar, 0 to 100. After startAnim(duration) each new progress value slides
 * in over that duration; before it, or after stopAnim(), the bar jumps to the value.
 */
public class HorizontalProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * The value now drawn, which lags behind the latest setProgress while an animation runs.
     */
    private float shownProgress;
    private long animDuration;
    private ValueAnimator animator;

    public HorizontalProgressBar(Context context) {
        this(context, null);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#E5E5E5"));
        progressPaint.setColor(Color.parseColor("#007AFF"));
    }

    public void setProgress(int progress) {
        // Out-of-range input is clamped: 150 becomes 100 and -5 becomes 0.
        float target = Math.max(0, Math.min(100, progress));
        if (animator != null) {
            // A running animation is cancelled so the new one starts from wherever shownProgress
            // stopped, not from the old target.
            animator.cancel();
        }
        if (animDuration <= 0) {
            shownProgress = target;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(shownProgress, target);
        animator.setDuration(animDuration);
        animator.addUpdateListener(a -> {
            shownProgress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void startAnim(long duration) {
        animDuration = duration;
    }

    public void stopAnim() {
        animDuration = 0;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // The same rect is reused with only the right edge moved: progress 40 on a 300px-wide view
        // ends the fill at x = 120.
        rect.right = getWidth() * shownProgress / 100f;
        canvas.drawRoundRect(rect, radius, radius, progressPaint);
    }
}
