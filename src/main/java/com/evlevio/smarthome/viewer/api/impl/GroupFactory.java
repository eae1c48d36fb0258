/*
 * Supplies group APIs: getGroup builds a new object per call for the given identifier, while
 * getGroupManager returns the one shared ZJViewerGroupManagerImpl instance.
 */
package com.evlevio.smarthome.viewer.api.impl;

import com.evlevio.smarthome.viewer.api.IZJViewerGroup;
import com.evlevio.smarthome.viewer.api.IZJViewerGroupManager;
import com.evlevio.smarthome.viewer.api.handles.ViewerGroupProvider;

public class GroupFactory implements ViewerGroupProvider {
    @Override
    public IZJViewerGroup getGroup(String identifier) {
        return new ZJViewerGroupImpl(identifier);
    }

    @Override
    public IZJViewerGroupManager getGroupManager() {
        return ZJViewerGroupManagerImpl.getInstance();
    }
}
