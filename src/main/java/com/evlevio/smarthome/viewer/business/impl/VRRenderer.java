/*
 * Owns one NativeVRLibrary and forwards rendering, texture upload, projection, size, cruise and
 * joystick calls to it one-to-one. It also builds a TouchGestureHandler whose listener feeds touch
 * position and velocity, pinch scale and double taps into the same library. Callers take the
 * handler from getTouchHandler and route view touch events through it. destroy releases the native
 * side.
 */
package com.evlevio.smarthome.viewer.business.impl;

import android.content.Context;

import com.evlevio.smarthome.viewer.constant.VRVirtualJoysticDirection;

final class VRRenderer {
    private NativeVRLibrary renderLibrary;
    private TouchGestureHandler touchHandler;

    VRRenderer(Context context) {
        renderLibrary = new NativeVRLibrary();
        // The listener set up in init reads the renderLibrary field when events arrive.
        init(context);
    }

    /**
     * 设置投影模式
     */
    public void setProjectionMode(int mode) {
        renderLibrary.setProjectionMode(mode);
    }

    /**
     * 获取手势触发器，来控制视频画面
     */
    public TouchGestureHandler getTouchHandler() {
        return touchHandler;
    }

    /**
     * 刷新
     */
    public void refresh() {
        renderLibrary.update();
    }

    private void init(Context context) {
        touchHandler = new TouchGestureHandler(context);
        touchHandler.setZoomEnabled(true);
        // This runs before setListener, so the default zoom is not dispatched to the native
        // library at construction.
        touchHandler.setZoomConfig(new ZoomConfig());
        touchHandler.setListener(new TouchGestureHandler.TouchListener() {
            @Override
            public void onTouch(float x, float y, VelocityVector velocity, int touchMode) {
                // Coordinates pass through unchanged; touchMode carries the VRTouchState code from
                // the handler.
                renderLibrary.handleTouch(x / 1.0f, y / 1.0f, velocity.getVelocityX(), velocity.getVelocityY(), touchMode);
            }

            @Override
            public void onPinchScale(float scale) {
                renderLibrary.handlePinScale(scale);
            }

            @Override
            public void onDoubleTap2() {
                // The library receives fixed coordinates (0, 0), not the tap position.
                renderLibrary.handleDoubleClick(0, 0);
            }
        });
    }

    public void draw() {
        renderLibrary.display();
    }

    public void setRenderManager(int deviceType) {
        renderLibrary.VRRenderManager(deviceType);
    }

    public void uploadTexture(int width, int height, int stride, float scale, byte[] Y, byte[] U, byte[] V,
                              float panorama_rotate_pitch, float panorama_rotate_horizontal, float panorama_zoom,
                              float panorama_show_crosswise, float panorama_show_lengthways, int panorama_calibrate_mode, int displayType, int fisheyeWidth) {
        renderLibrary.updateTexture(width, height, stride, scale, Y, U, V, panorama_rotate_pitch, panorama_rotate_horizontal, panorama_zoom,
                panorama_show_crosswise, panorama_show_lengthways, panorama_calibrate_mode, displayType, fisheyeWidth);
    }

    /**
     * Height comes first, the same order the library call takes.
     */
    public void setSize(float sHeight, float sWidth) {
        renderLibrary.setSize(sHeight, sWidth);
    }

    public void setAutoCruise(boolean enable) {
        renderLibrary.enableAutoCruise(enable);
    }

    public void handleJoystick(VRVirtualJoysticDirection direction) {
        // The direction is passed as its integer code.
        renderLibrary.handleSimulatorVirtualJoysticControl(direction.intValue());
    }

    public void destroy() {
        renderLibrary.destroy();
    }
}
