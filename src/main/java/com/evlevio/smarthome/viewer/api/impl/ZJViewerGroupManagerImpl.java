/*
 * A single shared manager for creating groups and listing them. createChildGroup issues its native
 * request at once and stores an SdkTask. createGroup puts the request inside a Controllable
 * attached to a LinkTask: getState issues it, start stores the LinkTask under the resulting id,
 * and stop reports a timeout. getGroupList reads NativeDevice directly.
 */
package com.evlevio.smarthome.viewer.api.impl;

import com.evlevio.smarthome.viewer.api.ITask;
import com.evlevio.smarthome.viewer.api.IZJViewerGroupManager;
import com.evlevio.smarthome.viewer.bean.config.GroupBean;
import com.evlevio.smarthome.viewer.business.impl.NativeDevice;
import com.evlevio.smarthome.viewer.business.impl.NativeInternal;
import com.evlevio.smarthome.viewer.business.impl.NativeUser;
import com.evlevio.smarthome.viewer.callback.ICreateGroupCallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.evlevio.smarthome.viewer.sharing.control.Controllable;
import com.evlevio.smarthome.viewer.util.JsonUtil;

import java.util.List;
import java.util.Map;

public class ZJViewerGroupManagerImpl implements IZJViewerGroupManager {

    /**
     * Holder idiom: INSTANCE is built when InstanceHolder is first initialized, and JVM class
     * initialization builds it once.
     */
    static synchronized ZJViewerGroupManagerImpl getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public ITask createChildGroup(String targetGroupId, String groupName, Map param, ICreateGroupCallback callback) {
        // targetGroupId is sent as the parent group, and param is turned into JSON.
        int taskId = NativeUser.getInstance().createNewGroup(targetGroupId, groupName, JsonUtil.toJson(param));
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId,task);
        return task;
    }

    @Override
    public ITask createGroup(String groupName, Map param, ICreateGroupCallback callback) {
        LinkTask linkTask = new LinkTask();
        linkTask.connect(new Controllable() {
            // Shared by the callbacks below: getState sets it and start reads it, so if start runs
            // before getState the LinkTask is stored under 0.
            int taskId;

            // issues the native request and remembers its task id
            @Override
            public int getState() {
                // An empty string is passed where createChildGroup passes targetGroupId.
                return taskId = NativeUser.getInstance().createNewGroup("", groupName, JsonUtil.toJson(param));
            }

            @Override
            public void start() {
                // The callback is attached to the LinkTask before storing it, so the stored task
                // already carries the caller's callback.
                linkTask.setCallback(callback);
                NativeInternal.getInstance().putCallback(taskId,linkTask);
            }

            @Override
            public void stop() {
                // Reports TIME_OUT straight to the caller's callback rather than through the
                // LinkTask.
                callback.onError(ErrorEnum.TIME_OUT.intValue());
            }
        });
        return linkTask;
    }

    @Override
    public List<GroupBean> getGroupList() {
        return NativeDevice.getInstance().getGroupList();
    }

    private static class InstanceHolder {
        private static final ZJViewerGroupManagerImpl INSTANCE = new ZJViewerGroupManagerImpl();
    }

    private ZJViewerGroupManagerImpl() {
    }

}
