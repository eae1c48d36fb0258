/*
 * Holds fixed zoom settings: a range of 1.0 to 5.0, a default of 1.0 and a step of 3.0, with no
 * setters to change them.
 */
package com.evlevio.smarthome.viewer.business.impl;

public class ZoomConfig {
    private float maxZoom = 5.0f, minZoom = 1.0f;
    private float defaultZoom = 1.0f;
    private float zoomStep = 3.0f;

    public float getDefaultZoom() {
        return defaultZoom;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public float getMinZoom() {
        return minZoom;
    }

    public float getZoomStep() {
        return zoomStep;
    }
}
