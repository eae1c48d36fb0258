/*
 * Draws a round area sized to the view's shorter side, with a knob one third of its radius that
 * follows the finger. ACTION_DOWN resets the direction and calls onShakeStart; DOWN and MOVE pass
 * through moveRocker, which clamps the knob inside the area, redraws it and classifies the drag
 * into a centre dead zone or one of four 90-degree sectors. UP and CANCEL return the knob to the
 * centre and call onShakeFinish. Every listener call happens inside onTouchEvent, on the UI
 * thread.
 */
package com.torrelia.care.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Round joystick for PTZ control. The knob follows the finger inside the round area and the
 * listener hears start, direction and finish of each drag.
 */
public class RockerView extends View {

    public enum Direction {
        DIRECTION_LEFT, DIRECTION_RIGHT, DIRECTION_UP, DIRECTION_DOWN, DIRECTION_CENTER
    }

    /**
     * DIRECTION_4_ROTATE_45: four 90-degree sectors centred on the axes (right, down, left, up).
     */
    public enum DirectionMode {
        DIRECTION_4_ROTATE_45
    }

    /**
     * MOVE reports the direction on every move; STATE_CHANGE only when it changes.
     */
    public enum CallBackMode {
        CALL_BACK_MODE_MOVE, CALL_BACK_MODE_STATE_CHANGE
    }

    /**
     * Each drag gives one onShakeStart, then zero or more onShakeDirection calls, then one
     * onShakeFinish; release does not send DIRECTION_CENTER.
     */
    public interface OnShakeListener {
        void onShakeStart();

        void onShakeDirection(Direction direction);

        void onShakeFinish();
    }

    /** Share of the area radius within which the knob counts as centred. */
    private static final float DEAD_ZONE = 0.2f;

    private final Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rockerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable areaBackground;
    /**
     * The default reports a direction on every move event, even when it repeats.
     */
    private CallBackMode callBackMode = CallBackMode.CALL_BACK_MODE_MOVE;
    private OnShakeListener shakeListener;
    private Direction lastDirection = Direction.DIRECTION_CENTER;
    /**
     * -1 in both coordinates means no finger is down, and onDraw then puts the knob in the centre.
     */
    private float rockerX = -1;
    private float rockerY = -1;

    public RockerView(Context context) {
        this(context, null);
    }

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        areaPaint.setColor(Color.argb(0x40, 0xFF, 0xFF, 0xFF));
        rockerPaint.setColor(Color.argb(0xC0, 0xFF, 0xFF, 0xFF));
    }

    public void changeAreaBackground(Drawable drawable) {
        areaBackground = drawable;
        invalidate();
    }

    public void setCallBackMode(CallBackMode mode) {
        callBackMode = mode;
    }

    /**
     * Only the listener is stored; the sectors come from moveRocker whatever mode is passed.
     */
    public void setOnShakeListener(DirectionMode directionMode, OnShakeListener listener) {
        shakeListener = listener;
    }

    private float areaRadius() {
        // A 200 by 300 view gives an area radius of 100.
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    private float rockerRadius() {
        return areaRadius() / 3f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = areaRadius();
        if (areaBackground != null) {
            // The drawable is fitted to the square around the area circle, replacing the default
            // translucent disc.
            areaBackground.setBounds((int) (cx - r), (int) (cy - r), (int) (cx + r), (int) (cy + r));
            areaBackground.draw(canvas);
        } else {
            canvas.drawCircle(cx, cy, r, areaPaint);
        }
        // A tracked knob position is never negative, since it stays within the clamp limit of the
        // centre, so the -1 sentinel cannot be confused with it.
        float x = rockerX < 0 ? cx : rockerX;
        float y = rockerY < 0 ? cy : rockerY;
        canvas.drawCircle(x, y, rockerRadius(), rockerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each drag starts from centre. In STATE_CHANGE mode, a touch that begins inside
                // the dead zone therefore reports nothing until it leaves it.
                lastDirection = Direction.DIRECTION_CENTER;
                if (shakeListener != null) {
                    shakeListener.onShakeStart();
                }
                moveRocker(event.getX(), event.getY());
                // Returning true claims the gesture, so this view receives the MOVE and UP events
                // that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                moveRocker(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                rockerX = -1;
                rockerY = -1;
                lastDirection = Direction.DIRECTION_CENTER;
                invalidate();
                if (shakeListener != null) {
                    shakeListener.onShakeFinish();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveRocker(float x, float y) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float dx = x - cx;
        float dy = y - cy;
        double distance = Math.hypot(dx, dy);
        // The knob's edge stays on the area's rim: area radius 100 gives a knob radius of 33.3 and
        // a centre limit of 66.7.
        float limit = areaRadius() - rockerRadius();
        // distance > 0 guards the division when limit is 0, as in a zero-size view.
        if (distance > limit && distance > 0) {
            // Scaling keeps the direction and shortens the length: a touch at (200, 0) from the
            // centre with limit 66.7 gives dx = 66.7 and dy = 0.
            dx = (float) (dx * limit / distance);
            dy = (float) (dy * limit / distance);
        }
        rockerX = cx + dx;
        rockerY = cy + dy;
        invalidate();

        Direction direction;
        // The dead zone tests the unclamped touch distance: 0.2 of a 100px area radius means
        // touches within 20px of the centre count as centred.
        if (distance < areaRadius() * DEAD_ZONE) {
            direction = Direction.DIRECTION_CENTER;
        } else {
            // Screen angle: 0 = right, 90 = down.
            double angle = Math.toDegrees(Math.atan2(dy, dx));
            if (angle < 0) {
                // atan2 returns -180..180; adding 360 puts straight up, which is -90, at 270.
                angle += 360;
            }
            // Sectors are centred on the axes: dx = 10 and dy = -30 give about -71.6, then 288.4,
            // which falls in 225..315 and so is UP.
            if (angle >= 315 || angle < 45) {
                direction = Direction.DIRECTION_RIGHT;
            } else if (angle < 135) {
                direction = Direction.DIRECTION_DOWN;
            } else if (angle < 225) {
                direction = Direction.DIRECTION_LEFT;
            } else {
                direction = Direction.DIRECTION_UP;
            }
        }
        // Repeats are dropped only in STATE_CHANGE mode; lastDirection already equals direction
        // here, so nothing needs updating.
        if (callBackMode == CallBackMode.CALL_BACK_MODE_STATE_CHANGE && direction == lastDirection) {
            return;
        }
        lastDirection = direction;
        if (shakeListener != null) {
            shakeListener.onShakeDirection(direction);
        }
    }
}
