/*
 * Turns raw Android touch events into pan, pinch-zoom, single-tap and double-tap callbacks. Each
 * MotionEvent should go through handleTouch. handleTouch first tracks pinch state itself, then
 * passes the same event to a GestureDetector whose callbacks report scroll velocity, taps and
 * double taps. The shared touchMode flag is 1 while two or more fingers are down, and the detector
 * callbacks read it to suppress scroll, fling and tap during a pinch. Zoom is the finger-distance
 * ratio since pinch start, scaled by zoomSpeed and clamped to [minZoom, maxZoom]; until
 * setZoomConfig runs both limits are 0.
 */
package com.evlevio.smarthome.viewer.business.impl;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.evlevio.smarthome.viewer.constant.VRTouchState;

public class TouchGestureHandler {
    private ZoomCalculator zoomCalculator;
    private GestureDetector gestureDetector;
    private TouchListener listener;
    private TapListener tapListener;
    private VelocityTracker velocityTracker;
    private VelocityVector velocity;
    /**
     * 1 from the second finger down until ACTION_UP or ACTION_CANCEL, otherwise 0.
     */
    private int touchMode = 0;
    /**
     * Holds only the clamped default from setZoomConfig; the live pinch value is kept in
     * ZoomCalculator.zoom.
     */
    private float zoom;
    private float minZoom;
    private float maxZoom;
    private float zoomSpeed;
    /**
     * False by default, so applyPinch ignores pinches until setZoomEnabled(true) is called.
     */
    private boolean zoomEnabled;

    private float touchX = 0;
    private float touchY = 0;

    public TouchGestureHandler(Context context) {
        zoomCalculator = new ZoomCalculator();
        // handleTouch feeds each event here only after its own switch has run, so touchMode
        // already reflects the current event inside these callbacks.
        gestureDetector = new GestureDetector(
                context,
                new GestureDetector.SimpleOnGestureListener() {
                    public boolean onDoubleTap(MotionEvent ev) {
                        if (listener != null) {
                            listener.onDoubleTap2();
                        }

                        return false;
                    }

                    @Override
                    public boolean onDown(MotionEvent e) {
                        // The tracker is obtained once and reused; clearing it at each new gesture
                        // drops samples from the previous gesture, so velocity reflects only the
                        // current drag.
                        if (velocityTracker == null) {
                            velocityTracker = VelocityTracker.obtain();
                        } else {
                            velocityTracker.clear();
                        }
                        velocityTracker.addMovement(e);
                        return true;
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        // Fling triggers no callback in either case; only the return value changes
                        // while pinching.
                        if (touchMode == 1) {
                            return false; // 缩放面的时候，不允许滑动。
                        }
                        return true;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        if (touchMode == 1) {
                            return false;
                        }
                        // The tracker was obtained or cleared in onDown for this gesture, which
                        // GestureDetector reports before any scroll.
                        velocityTracker.addMovement(e2);
                        // A unit of 1000 ms gives velocities in pixels per second.
                        velocityTracker.computeCurrentVelocity(1000);

                        if (listener != null) {
                            // Within one gesture the same VelocityVector is mutated in place, so
                            // the listener receives one shared instance rather than a snapshot per
                            // move.
                            if (velocity != null) {
                                velocity.setVelocityX(velocityTracker.getXVelocity());
                                velocity.setVelocityY(velocityTracker.getYVelocity());
                            } else {
                                velocity = new VelocityVector(velocityTracker.getXVelocity(), velocityTracker.getYVelocity());
                            }

                            touchX = e2.getX();
                            touchY = e2.getY();
                            listener.onTouch(touchX, touchY, velocity, VRTouchState.VRTouchStateMove.intValue());
                        }
                        return true;
                    }

                    /**
                     * 单击事件
                     */
                    @Override
                    public boolean onSingleTapUp(MotionEvent event) {
                        if (touchMode == 1) {
                            return false;
                        }
                        // Single taps go to the separate TapListener, not to the TouchListener.
                        tapListener.handleSingleTap(event);
                        return true;
                    }
                });

    }

    /**
     * 初始化缩放距离
     */
    private void startPinch(float x1, float y1, float x2, float y2) {
        // Re-bases the pinch: later distances are measured against this pair, and the current zoom
        // becomes the starting value.
        zoomCalculator.setBaseDistance(x1, y1, x2, y2);
    }

    /**
     * 手指缩放回调
     */
    private void dispatchZoom(float value) {
        if (listener != null) {
            listener.onPinchScale(value);
        }
    }

    private static float pointDistance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }

    /**
     * Returns the GestureDetector's result for the event.
     */
    public boolean handleTouch(MotionEvent event, int screenWidth) {

        // Masking strips the pointer-index bits, so POINTER_DOWN and POINTER_UP match for any
        // finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                touchY = event.getY();
                // A fresh zero vector at each down means a tap with no scroll reports End with
                // velocity (0, 0).
                velocity = new VelocityVector(0, 0);
                listener.onTouch(touchX, touchY, velocity, VRTouchState.VRTouchStateBegan.intValue());
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Any additional finger re-bases on pointers 0 and 1, including a third finger.
                touchMode = 1;
                startPinch(event.getX(0), event.getY(0), event.getX(1), event.getY(1));

            }
            break;

            case MotionEvent.ACTION_POINTER_UP:
                // The bits above 8 hold the lifted pointer's index. Lifting index 0 of three
                // re-bases on 1 and 2, and lifting index 1 re-bases on 0 and 2. Going from two
                // fingers to one re-bases nothing and leaves touchMode at 1, so scroll stays
                // suppressed until the last finger lifts.
                if (touchMode == 1 && event.getPointerCount() > 2) {
                    if ((event.getAction() >> 8) == 0) {
                        startPinch(event.getX(1), event.getY(1), event.getX(2), event.getY(2));
                    } else if ((event.getAction() >> 8) == 1) {
                        startPinch(event.getX(0), event.getY(0), event.getX(2), event.getY(2));
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                // Always measures pointers 0 and 1, the same pair startPinch uses in the
                // two-finger case.
                if (touchMode == 1 && event.getPointerCount() > 1) {
                    applyPinch(pointDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1)));
                }

                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchX = event.getX();
                touchY = event.getY();
                // Only a real lift reports End; a cancel just resets pinch mode.
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    if (listener != null) {
                        listener.onTouch(touchX, touchY, velocity, VRTouchState.VRTouchStateEnd.intValue());
                    }
                }
                touchMode = 0;
                break;
        }

        // Pinch events also reach the detector; its callbacks filter them through touchMode.
        return gestureDetector.onTouchEvent(event);
    }

    public void setTapListener(TapListener tapListener) {
        this.tapListener = tapListener;
    }

    /**
     * 滑动回调
     */
    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * 启用缩放
     */
    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
    }

    private void applyPinch(float distance) {
        if (zoomEnabled) {
            float newZoom = zoomCalculator.computeZoom(distance);
            dispatchZoom(newZoom);
        }
    }


    public interface TapListener {
        void handleSingleTap(MotionEvent e);
    }

    public interface TouchListener {
        /**
         * @param x         当前所在屏幕x坐标，基于屏幕左上角
         * @param y         当前所在屏幕y坐标，基于屏幕左上角
         * @param velocity  当前滑动速运
         * @param touchMode 滑动状态
         */
        void onTouch(float x, float y, VelocityVector velocity, int touchMode);

        /**
         * 缩放比例
         *
         * @param scale 图片缩放比例
         */
        void onPinchScale(float scale);

        void onDoubleTap2();
    }

    /**
     * Reads zoomSpeed, minZoom and maxZoom from the enclosing handler.
     */
    private class ZoomCalculator {
        private float baseDistance;
        private float zoom;
        private float previousZoom;

        /**
         * 初始化缩放距离
         */
        void setBaseDistance(float x1, float y1, float x2, float y2) {
            baseDistance = pointDistance(x1, y1, x2, y2);
            // Snapshotting the start zoom means each move adds its change to a fixed base rather
            // than compounding across moves.
            previousZoom = zoom;
        }

        float computeZoom(float distance) {
            // A zero base (fingers at one point, or no pinch started) is replaced by the current
            // distance to avoid dividing by zero, so that move yields scale 0.
            if (baseDistance == 0) {
                baseDistance = distance;
            }
            // Example: base 200, distance 300 gives scale 0.5; with previousZoom 1 and zoomSpeed
            // 2, zoom becomes 2 before clamping.
            float scale = distance / baseDistance - 1;
            zoom = previousZoom + scale * zoomSpeed;
            zoom = Math.max(zoom, minZoom);
            zoom = Math.min(zoom, maxZoom);
            return zoom;
        }
    }

    /**
     * The default zoom is clamped to [minZoom, maxZoom] and pushed to the listener at once. If the
     * listener is not set yet, that dispatch is skipped. ZoomCalculator's own zoom is set to the
     * same value.
     */
    public void setZoomConfig(ZoomConfig config) {
        minZoom = config.getMinZoom();
        maxZoom = config.getMaxZoom();
        zoomSpeed = config.getZoomStep();
        zoom = config.getDefaultZoom();
        // Max is applied before min, so if minZoom exceeds maxZoom the result is maxZoom.
        zoom = Math.max(minZoom, zoom);
        zoom = Math.min(maxZoom, zoom);
        // The next startPinch copies this into previousZoom, so the first pinch grows from the
        // default.
        zoomCalculator.zoom = zoom;
        dispatchZoom(zoom);
    }
}
