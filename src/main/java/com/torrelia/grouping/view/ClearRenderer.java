/*
 * A GLSurfaceView renderer that draws nothing. Each frame it only clears the color and depth
 * buffers, and it sizes the viewport to the whole surface whenever the surface changes.
 */
package com.torrelia.grouping.view;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class ClearRenderer implements GLSurfaceView.Renderer {

    @Override
    public void onDrawFrame(GL10 gl) {
        // 清除颜色缓冲和深度缓冲
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT
                | GL10.GL_DEPTH_BUFFER_BIT);
    }

    /**
     * Matching the viewport to the new size makes the clear in onDrawFrame cover the entire
     * surface.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }
}
