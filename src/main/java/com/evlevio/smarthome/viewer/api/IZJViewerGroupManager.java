package com.evlevio.smarthome.viewer.api;

import com.evlevio.smarthome.viewer.bean.config.GroupBean;
import com.evlevio.smarthome.viewer.callback.ICreateGroupCallback;

import java.util.List;
import java.util.Map;

/**
 * Viewer Sdk Group Manager Api: creates groups and lists the user's groups.
 */
public interface IZJViewerGroupManager {

    ITask createGroup(String groupName, Map param, ICreateGroupCallback callback);

    ITask createChildGroup(String targetGroupId, String groupName, Map param, ICreateGroupCallback callback);

    /**
     * Returns the list directly with no ITask, unlike the create methods, which report through
     * their callback.
     */
    List<GroupBean> getGroupList();
}
