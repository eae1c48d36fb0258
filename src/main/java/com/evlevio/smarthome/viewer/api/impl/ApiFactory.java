/*
 * Hands out per-device API objects: each getter builds a fresh implementation bound to the given
 * device id, so two calls with the same id yield separate instances that share no state here.
 */
package com.evlevio.smarthome.viewer.api.impl;

import com.evlevio.smarthome.viewer.api.IZJViewerDevice;
import com.evlevio.smarthome.viewer.api.IZJViewerIoT;
import com.evlevio.smarthome.viewer.api.IZJViewerOta;
import com.evlevio.smarthome.viewer.api.IZJViewerPolicy;
import com.evlevio.smarthome.viewer.api.handles.ViewerDeviceProvider;

public class ApiFactory implements ViewerDeviceProvider {
    @Override
    public IZJViewerIoT getIoT(String did) {
        return new IoTImpl(did);
    }

    @Override
    public IZJViewerPolicy getPolicy(String did) {
        return new PolicyImpl(did);
    }

    @Override
    public IZJViewerOta getOta(String did) {
        return new OtaImpl(did);
    }

    @Override
    public IZJViewerDevice getDevice(String did) {
        return new ZJViewerDeviceImpl(did);
    }
}
