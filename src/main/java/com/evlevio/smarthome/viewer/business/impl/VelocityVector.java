package com.evlevio.smarthome.viewer.business.impl;

/**
 * Touch velocity in pixels per second on each axis, passed from TouchGestureHandler to the VR
 * renderer. Updated in place while a drag goes on.
 */
public class VelocityVector {
    /**
     * Mutable, so one instance can be updated through a drag; readers see its latest values, not a
     * snapshot.
     */
    private float velocityX;
    private float velocityY;

    public VelocityVector(float velocityX, float velocityY) {
        this.velocityX = velocityX;
        this.velocityY = velocityY;
    }

    public float getVelocityX() {
        return velocityX;
    }

    public void setVelocityX(float velocityX) {
        this.velocityX = velocityX;
    }

    public float getVelocityY() {
        return velocityY;
    }

    public void setVelocityY(float velocityY) {
        this.velocityY = velocityY;
    }
}
