/*
 * Operations on one group. Every method except getGroupBean starts an async request, returns its
 * ITask and reports through the IResultCallback.
 */
package com.evlevio.smarthome.viewer.api;

import com.evlevio.smarthome.viewer.bean.config.GroupBean;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.AccountTypeEnum;
import com.evlevio.smarthome.viewer.constant.GroupRightEnum;

import java.util.Map;

/**
 * Viewer Sdk Group Api: one group's devices, users and roles.
 */
public interface IZJViewerGroup {

    /**
     * Synchronous, unlike the rest: it returns the group's data directly with no callback.
     */
    GroupBean getGroupBean();

    ITask addDevice(String deviceId, IResultCallback callback);

    ITask removeDevice(String deviceId, IResultCallback callback);

    ITask createOrModifyRole(String roleId, GroupRightEnum rightEnum, String roleName, IResultCallback callback);

    ITask deleteRole(String roleId, IResultCallback callback);

    ITask changeUserRole(String targetUserId, String roleId, IResultCallback callback);

    ITask deleteGroup(IResultCallback callback);

    /**
     * params is a raw Map sent with the new name.
     */
    ITask updateGroup(String groupName, Map params, IResultCallback callback);

    /**
     * The account is read according to accountTypeEnum; inviteUserByUserId is the alternative when
     * the user id is already known.
     */
    ITask inviteUserByAccount(String account, AccountTypeEnum accountTypeEnum, String inviteName, IResultCallback callback);

    ITask inviteUserByUserId(String userId, String inviteName, IResultCallback callback);

    ITask removeUser(String userId, IResultCallback callback);

    ITask userExitGroup(IResultCallback callback);

    ITask userJoinGroup(String inviteCode, IResultCallback callback);
}
