/*
 * Binds group operations to one group id. Most methods send that id plus their arguments to
 * NativeUser, wrap the returned task id and callback in an SdkTask, store it with NativeInternal
 * and return it. getGroupBean instead searches the group list from NativeDevice synchronously.
 * inviteUserByUserId can end early, reporting an error to the callback without any native request.
 */
package com.evlevio.smarthome.viewer.api.impl;

import com.evlevio.smarthome.viewer.api.ITask;
import com.evlevio.smarthome.viewer.api.IZJViewerGroup;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.GroupBean;
import com.evlevio.smarthome.viewer.business.impl.NativeDevice;
import com.evlevio.smarthome.viewer.business.impl.NativeInternal;
import com.evlevio.smarthome.viewer.business.impl.NativeUser;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.AccountTypeEnum;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.evlevio.smarthome.viewer.constant.GroupRightEnum;
import com.evlevio.smarthome.viewer.util.JsonUtil;

import java.util.List;
import java.util.Map;

public class ZJViewerGroupImpl implements IZJViewerGroup {

    private String groupId;

    /**
     * Package-private, so only code in this package creates instances; groupId is fixed here and
     * never reassigned.
     */
    ZJViewerGroupImpl(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public ITask addDevice(String deviceId, IResultCallback callback) {
        int taskId = NativeUser.getInstance().addDeviceByDeviceId(groupId, deviceId);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask createOrModifyRole(String roleId, GroupRightEnum rightEnum, String roleName, IResultCallback callback) {
        // One native call, createRole, serves both create and modify; the right enum is sent as
        // its int value.
        int taskId = NativeUser.getInstance().createRole(groupId, roleId, rightEnum.intValue(), roleName);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask deleteGroup(IResultCallback callback) {
        // Uses exitGroup, the same native call as userExitGroup, so these two methods send
        // identical requests.
        int taskId = NativeUser.getInstance().exitGroup(this.groupId);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask deleteRole(String roleId, IResultCallback callback) {
        int taskId = NativeUser.getInstance().deleteRole(this.groupId, roleId);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public GroupBean getGroupBean() {
        // Linear scan that returns the first bean whose id equals groupId. It returns null when
        // the list is null or empty or has no match, and a bean with a null id throws
        // NullPointerException.
        List<GroupBean> groupBeans = NativeDevice.getInstance().getGroupList();
        if (groupBeans == null || groupBeans.size() == 0) return null;
        for (GroupBean bean : groupBeans) {
            if (bean.getGroupId().equals(groupId)) return bean;
        }
        return null;
    }

    @Override
    public ITask inviteUserByAccount(String account, AccountTypeEnum accountTypeEnum, String inviteName, IResultCallback callback) {
        // The account type enum is sent as its int value; account and inviteName are forwarded as
        // given.
        int taskId = NativeUser.getInstance().inviteUserByAccount(this.groupId, account, accountTypeEnum.intValue(), inviteName);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask inviteUserByUserId(String userId, String inviteName, IResultCallback callback) {
        // When userId equals the id from the SDK's user instance, the callback gets
        // CANT_SHARE_SELF and null is returned instead of a task, so callers must handle a null
        // ITask.
        if (ZJViewerSdk.getInstance().getUserInstance().getUserId().equals(userId)) {
            callback.onError(ErrorEnum.CANT_SHARE_SELF.intValue());
            return null;
        }
        int taskId = NativeUser.getInstance().inviteUserByUserId(this.groupId, userId, inviteName);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask removeDevice(String deviceId, IResultCallback callback) {
        int taskId = NativeUser.getInstance().removeDevice(this.groupId, deviceId);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask removeUser(String userId, IResultCallback callback) {
        int taskId = NativeUser.getInstance().removeUser(groupId, userId);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask updateGroup(String groupName, Map params, IResultCallback callback) {
        // params is turned into JSON with JsonUtil before the native call; the name and the JSON
        // go as separate strings.
        int taskId = NativeUser.getInstance().setGroupInfo(groupId, groupName, JsonUtil.toJson(params));
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask userExitGroup(IResultCallback callback) {
        int taskId = NativeUser.getInstance().exitGroup(this.groupId);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask changeUserRole(String targetUserId, String roleId, IResultCallback callback) {
        return null;
    }

    @Override
    public ITask userJoinGroup(String inviteCode, IResultCallback callback) {
        return null;
    }
}
