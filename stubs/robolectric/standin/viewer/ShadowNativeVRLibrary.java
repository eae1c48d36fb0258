/*
 * Robolectric runs these empty methods in place of the named class's own, so no argument,
 * including the frame planes given to updateTexture, is ever read.
 */
package standin.viewer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native fisheye (VR) renderer behind NativeVRLibrary: every call does nothing,
 * so a VR view runs but draws no picture.
 */
@Implements(className = "com.evlevio.smarthome.viewer.business.impl.NativeVRLibrary")
public class ShadowNativeVRLibrary {

    @Implementation
    protected void VRRenderManager(int deviceType) {
    }

    @Implementation
    protected void setProjectionMode(int mode) {
    }

    @Implementation
    protected void setSize(float height, float width) {
    }

    @Implementation
    protected void updateTexture(int width, int height, int stride, float scale, byte[] y, byte[] u, byte[] v,
                                 float rotatePitch, float rotateHorizontal, float zoom,
                                 float showCrosswise, float showLengthways, int calibrateMode, int displayType, int fisheyeWidth) {
    }

    @Implementation
    protected void update() {
    }

    @Implementation
    protected void display() {
    }

    @Implementation
    protected void handleTouch(float x, float y, float velocityX, float velocityY, int touchMode) {
    }

    @Implementation
    protected void handlePinScale(float scale) {
    }

    @Implementation
    protected void handleDoubleClick(int x, int y) {
    }

    @Implementation
    protected void enableAutoCruise(boolean enable) {
    }

    @Implementation
    protected void handleSimulatorVirtualJoysticControl(int direction) {
    }

    @Implementation
    protected void destroy() {
    }
}
