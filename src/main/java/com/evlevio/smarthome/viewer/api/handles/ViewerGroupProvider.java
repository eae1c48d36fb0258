package com.evlevio.smarthome.viewer.api.handles;

import com.evlevio.smarthome.viewer.api.IZJViewerGroup;
import com.evlevio.smarthome.viewer.api.IZJViewerGroupManager;

/**
 * 家庭管理Provider
 */
public interface ViewerGroupProvider {

    /**
     * 获取家庭接口
     *
     * @param groupID 家庭ID
     * @return 家庭接口
     */
    IZJViewerGroup getGroup(String groupID);

    /**
     * 获取家庭管理接口
     *
     * @return 家庭管理接口
     */
    IZJViewerGroupManager getGroupManager();
}
