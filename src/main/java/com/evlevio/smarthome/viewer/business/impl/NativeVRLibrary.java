package com.evlevio.smarthome.viewer.business.impl;

/**
 * JNI bridge to the native fisheye (VR) renderer used by VRRenderer. Unlike the other bridges it
 * is not a singleton: each VRRenderer creates its own instance, set up with VRRenderManager and
 * freed with destroy. The native code lives in the libraries ViewerSdkImpl loads. All calls run on
 * the GL thread except the touch handlers.
 */
final class NativeVRLibrary {

    NativeVRLibrary() {

    }

    /**
     * Creates the native render manager for the given VRMode value.
     */
    public native void VRRenderManager(int deviceType);

    public native void setProjectionMode(int mode);

    /**
     * Height comes before width in this call.
     */
    public native void setSize(float height, float width);

    /**
     * Uploads one YUV420p frame. The five floats are the distortion parameters (fx, fy, fa, fb,
     * scale) and the last three ints the crop circle (x, y, radius), 0 for none.
     */
    public native void updateTexture(int width, int height, int stride, float scale, byte[] y, byte[] u, byte[] v,
                                     float rotatePitch, float rotateHorizontal, float zoom,
                                     float showCrosswise, float showLengthways, int calibrateMode, int displayType, int fisheyeWidth);

    public native void update();

    public native void display();

    public native void handleTouch(float x, float y, float velocityX, float velocityY, int touchMode);

    public native void handlePinScale(float scale);

    /**
     * Unlike the other handlers, this one takes integer coordinates.
     */
    public native void handleDoubleClick(int x, int y);

    public native void enableAutoCruise(boolean enable);

    public native void handleSimulatorVirtualJoysticControl(int direction);

    /**
     * Frees the native manager; the instance is not used after this, and a new VRRenderer creates
     * a new one.
     */
    public native void destroy();
}
