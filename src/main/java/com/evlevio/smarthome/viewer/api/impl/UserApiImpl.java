/*
 * Implements the user-account API as a lazily created singleton that forwards most calls to the
 * native layer. Most methods issue a NativeUser or NativeClient request, which returns an integer
 * request id. They wrap that id and the caller's callback in an SdkTask, store the task in
 * NativeInternal under the same id, and return it at once; the result arrives later through the
 * callback. Login, registration and bind-code calls instead build a LinkTask around a
 * Controllable: its getState issues the native request and keeps the id, and its start registers
 * the task under that id, so getState must run before start. Device sharing and ownership transfer
 * go through helper classes or a Retrofit HTTP request, and the user token read from NativeUser is
 * passed along to them.
 */
package com.evlevio.smarthome.viewer.api.impl;

import android.text.TextUtils;

import com.evlevio.smarthome.viewer.api.ITask;
import com.evlevio.smarthome.viewer.api.IZJViewerUser;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.api.purchase.impl.bean.OwnerChangeQRReq;
import com.evlevio.smarthome.viewer.api.purchase.impl.bean.OwnerChangeQRResp;
import com.evlevio.smarthome.viewer.api.purchase.impl.RetrofitClient;
import com.evlevio.smarthome.viewer.bean.config.GroupBean;
import com.evlevio.smarthome.viewer.bean.config.GroupDeviceBean;
import com.evlevio.smarthome.viewer.bean.config.UserBean;
import com.evlevio.smarthome.viewer.bean.config.UserVCardBean;
import com.evlevio.smarthome.viewer.business.impl.NativeClient;
import com.evlevio.smarthome.viewer.business.impl.NativeInternal;
import com.evlevio.smarthome.viewer.business.impl.NativeUser;
import com.evlevio.smarthome.viewer.callback.ICacheSizeCallback;
import com.evlevio.smarthome.viewer.callback.IDeviceShareQRCallback;
import com.evlevio.smarthome.viewer.callback.IGetBindCodeCallback;
import com.evlevio.smarthome.viewer.callback.IGetUserIdCallback;
import com.evlevio.smarthome.viewer.callback.IOwnerChangeQRCallback;
import com.evlevio.smarthome.viewer.callback.IRefreshVcardCallback;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.callback.IUploadFileCallback;
import com.evlevio.smarthome.viewer.constant.AccountTypeEnum;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.evlevio.smarthome.viewer.constant.PushPlatformEnum;
import com.evlevio.smarthome.viewer.constant.VerifyCodePlatEnum;
import com.evlevio.smarthome.viewer.constant.VerifyCodeTypeEnum;
import com.evlevio.smarthome.viewer.sharing.DeviceShareHelper;
import com.evlevio.smarthome.viewer.sharing.GroupOwnerTransfer;
import com.evlevio.smarthome.viewer.sharing.control.Controllable;
import com.evlevio.smarthome.viewer.util.ZJUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用户Api
 */
public class UserApiImpl implements IZJViewerUser {

    /**
     * Holds the single instance; the JVM initializes this nested class, and so builds the
     * instance, only when getInstance first reads INSTANCE.
     */
    private static class SingletonHolder {

        private static final UserApiImpl INSTANCE = new UserApiImpl();
    }

    /**
     * Private, so the holder's instance is the only one.
     */
    private UserApiImpl() {
    }

    /**
     * Package-private accessor that returns the same instance on every call.
     */
    static synchronized UserApiImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 绑定邮箱
     *
     * @param email    绑定邮箱
     * @param pwd      绑定密码
     * @param callback 回调
     * @return ITask
     */
    @Override
    public ITask bindEmail(String email, String pwd, IResultCallback callback) {

        // The native call does not wait for the server; it hands back a request id at once, and
        // the outcome comes later through the task registered below.
        int requestId = NativeUser.getInstance().bindEmail(email, pwd);
        SdkTask task = new SdkTask(requestId, callback);
        // The task is stored in NativeInternal keyed by the request id, so the result tagged with
        // that id can be matched to this callback; most methods below repeat these three steps.
        NativeInternal.getInstance().putCallback(requestId, task);

        return task;
    }

    /**
     * 绑定手机，使用此接口前，请先调用getVerifyCodeByMobile获取验证码
     *
     * @param areaCode      区域码
     * @param mobile        手机号
     * @param code          验证码code
     * @param plateformEnum 平台标识
     * @param callback      回调
     * @return ITask
     */
    @Override
    public ITask bindMobile(String areaCode, String mobile, String code, VerifyCodePlatEnum plateformEnum,
                            final IResultCallback callback) {

        // The account is sent as a single "areaCode-mobile" string, e.g. "86" and "5550100" become
        // "86-5550100"; the platform enum is passed as its int value.
        int requestId = NativeUser.getInstance().bindMobile(areaCode + "-" + mobile, code, plateformEnum.intValue());
        SdkTask task = new SdkTask(requestId, callback);
        NativeInternal.getInstance().putCallback(requestId, task);

        return task;
    }

    /**
     * 通过设备转移二维码变更设备拥有者
     *
     * @param ownerChangeQR 设备转移二维码
     * @param dstGroupId    目标分组ID
     * @param callback      结果回调
     */
    @Override
    public void changeDeviceOwner(String ownerChangeQR, String dstGroupId, IResultCallback callback) {
        // Both arguments go through ZJUtil.checkNull, labelled with their names, before any
        // transfer object is created.
        ZJUtil.checkNull(ownerChangeQR, "ownerChangeQR");
        ZJUtil.checkNull(dstGroupId, "dstGroupId");

        // The transfer object is bound to the destination group, and the token of the logged-in
        // user is read from NativeUser at call time.
        GroupOwnerTransfer transfer = new GroupOwnerTransfer(dstGroupId);
        transfer.changeOwner(ownerChangeQR, getUserToken(), callback);
    }

    /**
     * 清除指定缓存文件
     *
     * @param deleteType 删除类型
     * @param callback   结果回调
     */
    @Override
    public ITask cleanLocalCache(int deleteType, IResultCallback callback) {

        // Uses NativeClient rather than NativeUser; deleteType is passed through unchanged.
        int requestId = NativeClient.getInstance().cleanLocalCache(deleteType);
        SdkTask task = new SdkTask(requestId, callback);
        NativeInternal.getInstance().putCallback(requestId, task);

        return task;
    }

    /**
     * 创建设备分享二维码
     *
     * @param groupId   组ID
     * @param groupToken 组Token
     * @param callback  结果回调
     */
    @Override
    public void createDeviceShareQR(String groupId, String groupToken, IDeviceShareQRCallback callback) {
        ZJUtil.checkNull(groupId, "groupId");
        ZJUtil.checkNull(groupToken, "groupToken");

        // A new helper is made per call, so this class keeps no sharing state between calls.
        DeviceShareHelper deviceShareHelper = new DeviceShareHelper();
        deviceShareHelper.requestShareQr(groupId, groupToken, callback);
    }

    /**
     * 创建设备转移的二维码
     *
     * @param srcGroupId 源分组ID
     * @param deviceId   设备ID
     * @param callback   回调
     */
    @Override
    public void createOwnerChangeQR(String srcGroupId, String deviceId, IOwnerChangeQRCallback callback) {
        ZJUtil.checkNull(srcGroupId, "srcGroupId");
        ZJUtil.checkNull(deviceId, "deviceId");

        // The request body carries the source group id, the device id and the current user token.
        OwnerChangeQRReq ownerChangeQRReq = new OwnerChangeQRReq();
        ownerChangeQRReq.setGid(srcGroupId);
        ownerChangeQRReq.setDid(deviceId);
        ownerChangeQRReq.setUtoken(getUserToken());
        // Sends the request asynchronously through Retrofit, which later calls either onResponse
        // or onFailure; the method itself returns nothing.
        RetrofitClient.getInstance().getApi().ownerChangeQR("https://cloud.example//temp/group", ownerChangeQRReq).enqueue(new Callback<OwnerChangeQRResp>() {
            @Override
            public void onResponse(Call<OwnerChangeQRResp> call, Response<OwnerChangeQRResp> response) {
                // A non-2xx status and an empty body are both reported as the generic
                // ErrorEnum.ERR code.
                if (!response.isSuccessful() || response.body() == null) {
                    if (callback != null) {
                        callback.onError(ErrorEnum.ERR.intValue());
                    }
                    return;
                }

                OwnerChangeQRResp ownerChangeQRResp = response.body();
                // The body's code 1000 is treated as success; any other code is passed to the
                // caller unchanged.
                if (ownerChangeQRResp.getCode() != 1000) {
                    if (callback != null) {
                        callback.onError(ownerChangeQRResp.getCode());
                    }

                    return;
                }

                // Only entries whose rel is "self" are used; the first one found supplies the QR
                // link and ends the loop, and if none matches, no callback method is called.
                for (OwnerChangeQRResp.DataBean dataBean : ownerChangeQRResp.getData()) {
                    if (!dataBean.getRel().equals("self")) {
                        continue;
                    }

                    String qrcodeUrl = dataBean.getHref();
                    // Appends the flag with the right separator: ".../qr?id=7" becomes
                    // ".../qr?id=7&flag=30", while ".../qr" becomes ".../qr?flag=30".
                    if (qrcodeUrl.contains("?")) {
                        qrcodeUrl += "&flag=30";
                    } else {
                        qrcodeUrl += "?flag=30";
                    }

                    if (callback != null) {
                        callback.onSuccess(qrcodeUrl);
                    }

                    break;
                }
            }

            // Transport failures, where no HTTP response arrived, are reported as ErrorEnum.ERR;
            // the Throwable itself is not passed on.
            @Override
            public void onFailure(Call<OwnerChangeQRResp> call, Throwable t) {
                if (callback != null) {
                    callback.onError(ErrorEnum.ERR.intValue());
                }
            }
        });
    }

    /**
     * 注销账户
     *
     * @param callback 结果回调
     */
    @Override
    public ITask deleteAccount(IResultCallback callback) {

        // 当前所有组和设备都已解除绑定关系才可注销
        List<GroupBean> groupBeanList = ZJViewerSdk.getInstance().getGroupManagerInstance().getGroupList();

        // A null or empty group list passes the check and deletion goes ahead.
        if (groupBeanList != null && groupBeanList.size() > 0) {
            for (GroupBean groupBean : groupBeanList) {

                List<GroupDeviceBean> deviceBeanList = groupBean.getDeviceList();
                // The first group holding at least one device stops the method with
                // DEVICE_NOT_REMOVE.
                if (deviceBeanList != null && deviceBeanList.size() > 0) {

                    if (callback != null) {
                        callback.onError(ErrorEnum.DEVICE_NOT_REMOVE.intValue());
                    }

                    // Returns null instead of a task and sends no native request, so callers must
                    // handle a null ITask here.
                    return null;
                }
            }
        }

        // 允许注销
        int requestId = NativeUser.getInstance().deleteAccount();
        // Reached only when no group holds any device.
        SdkTask task = new SdkTask(requestId, callback);
        NativeInternal.getInstance().putCallback(requestId, task);

        return task;
    }

    /**
     * 删除网络文件
     *
     * @param cloudServiceId 云存储服务ID
     * @param path           存放路径
     * @param callback       结果回调
     */
    @Override
    public ITask deleteCloudFile(String cloudServiceId, final String path, IResultCallback callback) {
        // Cloud file deletion follows the usual request-id and SdkTask pattern; both ids are
        // passed to NativeUser unchanged.
        int requestId = NativeUser.getInstance().deleteCloudFile(cloudServiceId, path);
        SdkTask task = new SdkTask(requestId, callback);
        NativeInternal.getInstance().putCallback(requestId, task);

        return task;
    }

    /**
     * Uses the deferred LinkTask pattern: the native request is issued inside getState, not when
     * this method runs.
     */
    @Override
    public ITask getBindCode(String devId, final IGetBindCodeCallback callback) {
        LinkTask task = new LinkTask();
        task.connect(new Controllable() {

            // Keeps the id produced by getState so start can register under it; it stays 0 until
            // getState has run.
            int requestId;

            @Override
            public void start() {
                // The user's callback is attached to the task before the task is registered under
                // the request id.
                task.connect(callback);
                NativeInternal.getInstance().putCallback(requestId, task);
            }

            @Override
            public int getState() {
                // Issues the native bind-code request and returns its id as the state value.
                requestId = NativeUser.getInstance().getBindCode(devId);
                return requestId;
            }

            @Override
            public void stop() {
                // Stop is reported to the caller as a TIME_OUT error.
                callback.onError(ErrorEnum.TIME_OUT.intValue());
            }
        });

        return task;
    }

    /**
     * 获取本地缓存数据总和
     *
     * @param callback 结果回调
     */
    @Override
    public ITask getLocalCacheSize(ICacheSizeCallback callback) {
        // Cache size is queried through NativeClient, and the result is delivered to an
        // ICacheSizeCallback.
        int requestId = NativeClient.getInstance().getLocalCacheSize();
        SdkTask task = new SdkTask(requestId, callback);
        NativeInternal.getInstance().putCallback(requestId, task);

        return task;
    }

    /**
     * 获取用户账号信息
     *
     * @return 用户账号信息
     */
    @Override
    public UserBean getOwnerAccountInfo() {
        // Synchronous getter that reads straight from NativeUser, with no task or callback
        // involved.
        return NativeUser.getInstance().getOwnerAccountInfo();
    }

    /**
     * 获取拥有者用户V卡信息
     *
     * @return 用户V卡信息
     */
    @Override
    public UserVCardBean getOwnerVCardInfo() {
        // Also synchronous; returns the owner's V-card as held by NativeUser.
        return NativeUser.getInstance().getOwnerVCardInfo();
    }

    /**
     * 获取普通用户V卡信息
     *
     * @param usrId 普通用户的ID
     * @return 用户V卡信息
     */
    @Override
    public UserVCardBean getShareUserVCardInfo(String usrId) {
        // Looks up a shared user's V-card by id, synchronously.
        return NativeUser.getInstance().getShareUserVCardInfo(usrId);
    }

    /**
     * 获取用户id
     *
     * @return id
     */
    @Override
    public String getUserId() {
        // Returns NativeUser's getUsrId directly.
        return NativeUser.getInstance().getUsrId();
    }

    /**
     * 根据邮箱地址获取用户ID
     *
     * @param email    邮箱地址
     * @param callback 结果回调
     */
    @Override
    public ITask getUserIdByEmail(String email, IGetUserIdCallback callback) {
        // Lookup by email address; the id is delivered later to the IGetUserIdCallback.
        int requestId = NativeUser.getInstance().getUserIdByEmail(email);
        SdkTask task = new SdkTask(requestId, callback);
        NativeInternal.getInstance().putCallback(requestId, task);

        return task;
    }

    /**
     * 根据手机号获取id
     *
     * @param areaCode 区域码
     * @param mobile   手机号
     * @param callback 结果回调
     */
    @Override
    public ITask getUserIdByMobile(String areaCode, String mobile,
                                 IGetUserIdCallback callback) {
        // Uses the same "areaCode-mobile" account format as binding and login.
        int requestId = NativeUser.getInstance().getUserIdByMobile(areaCode + "-" + mobile);
        SdkTask task = new SdkTask(requestId, callback);
        NativeInternal.getInstance().putCallback(requestId, task);

        return task;
    }

    /**
     * 获取token
     *
     * @return token
     */
    @Override
    public String getUserToken() {
        // This token also decides isLogin and is sent with the share and ownership-transfer
        // requests.
        return NativeUser.getInstance().getUsrToken();
    }

    /**
     * 通过邮箱获取邮箱验证码
     *
     * @param email    邮箱地址
     * @param type     获取类型
     * @param callback 结果回调
     */
    @Override
    public ITask getVerifyCodeByEmail(String email, VerifyCodeTypeEnum type, IResultCallback callback) {
        // The verify-code type enum is passed to the native layer as its int value.
        int requestId = NativeUser.getInstance().getVerifyCodeByEmail(email, type.intValue());
        SdkTask task = new SdkTask(requestId, callback);
        NativeInternal.getInstance().putCallback(requestId, task);

        return task;
    }

    /**
     * 获取短信验证码
     *
     * @param areaCode      区域码
     * @param mobile        手机号
     * @param type          验证码类型
     * @param plateformEnum 平台标识
     * @param callback      回调
     * @return ITask
     */
    @Override
    public ITask getVerifyCodeByMobile(String areaCode, String mobile, VerifyCodeTypeEnum type,
                                     VerifyCodePlatEnum plateformEnum, IResultCallback callback) {
        int requestId = NativeUser.getInstance().getVerifyCodeByMobile(areaCode + "-" + mobile, type.intValue(),
                plateformEnum.intValue());
        SdkTask task = new SdkTask(requestId, callback);
        // A negative request id means the native layer could not send the request; that code goes
        // straight to onError and the task is returned unregistered, so no later result is matched
        // to it.
        if (requestId < 0) {//发送失败，直接通知回调
            callback.onError(requestId);
            return task;
        }
        NativeInternal.getInstance().putCallback(requestId, task);

        return task;
    }

    /**
     * 是否已经登录
     *
     * @return true表示已经登录，其它表示没有
     */
    @Override
    public boolean isLogin() {
        // Logged in exactly when the token is non-null and non-empty; TextUtils.isEmpty treats
        // null as empty.
        return !TextUtils.isEmpty(NativeUser.getInstance().getUsrToken());
    }

    /**
     * 邮箱登录
     *
     * @param email    邮箱
     * @param pwd      密码
     * @param callback 回调
     * @return ITask
     */
    @Override
    public ITask loginByEmail(final String email, final String pwd,
                            final IResultCallback callback) {
        // Login uses the deferred LinkTask pattern, so the email and password are sent only when
        // getState is called.
        LinkTask task = new LinkTask();

        task.connect(new Controllable() {

            int requestId;

            @Override
            public void start() {
                task.connect(callback);
                // Registers under the id stored by getState, which must therefore have run first.
                NativeInternal.getInstance().putCallback(requestId, task);
            }

            @Override
            public int getState() {
                // Credentials are passed to the native layer as given; the returned id becomes the
                // state value.
                requestId = NativeUser.getInstance().loginByEmail(email, pwd);
                return requestId;
            }

            @Override
            public void stop() {
                // A stop is reported to the caller as a TIME_OUT error.
                callback.onError(ErrorEnum.TIME_OUT.intValue());
            }
        });

        return task;
    }

    /**
     * 手机登录
     *
     * @param areaCode 区域码
     * @param mobile   手机号
     * @param pwd      密码
     * @param callback 回调
     * @return ITask
     */
    @Override
    public ITask loginByMobile(final String areaCode, final String mobile, final String pwd,
                             final IResultCallback callback) {
        // Same deferred pattern as email login.
        LinkTask task = new LinkTask();

        task.connect(new Controllable() {

            int requestId;

            @Override
            public void start() {
                task.connect(callback);
                NativeInternal.getInstance().putCallback(requestId, task);
            }

            @Override
            public int getState() {
                // The account is sent in "areaCode-mobile" form with the password.
                requestId = NativeUser.getInstance().loginByMobile(areaCode + "-" + mobile, pwd);
                return requestId;
            }

            @Override
            public void stop() {
                callback.onError(ErrorEnum.TIME_OUT.intValue());
            }
        });

        return task;
    }

    /**
     * 第3方登录
     *
     * @param accountType 账号类型
     * @param openId      第三方id
     * @param token       第三方token
     * @param callback    回调
     * @return ITask
     */
    @Override
    public ITask loginByThirdParty(final AccountTypeEnum accountType, final String openId,
                                 final String token, final IResultCallback callback) {
        // Same deferred pattern, with third-party credentials.
        LinkTask task = new LinkTask();
        task.connect(new Controllable() {

            int requestId;

            @Override
            public void start() {
                task.connect(callback);
                NativeInternal.getInstance().putCallback(requestId, task);
            }

            @Override
            public int getState() {
                // The account type is passed as its int value together with the third-party openId
                // and token.
                requestId = NativeUser.getInstance().loginByThirdParty(accountType.intValue(), openId, token);
                return requestId;
            }

            @Override
            public void stop() {
                callback.onError(ErrorEnum.TIME_OUT.intValue());
            }
        });

        return task;
    }

    /**
     * 注销
     *
     * @param callback 回调
     * @return ITask
     */
    @Override
    public ITask logout(IResultCallback callback) {
        // Logout is sent as an ordinary request and its result is reported through the registered
        // task.
        int requestId = NativeUser.getInstance().logout();
        SdkTask task = new SdkTask(requestId, callback);
        NativeInternal.getInstance().putCallback(requestId, task);

        return task;
    }

    /**
     * 刷新设备状态
     *
     * @param callback 回调
     * @return ITask
     */
    @Override
    public ITask refreshDeviceStatus(IResultCallback callback) {
        // Uses NativeUser's refreshDevicesStatus and reports through the registered task.
        int requestId = NativeUser.getInstance().refreshDevicesStatus();
        SdkTask task = new SdkTask(requestId, callback);
        NativeInternal.getInstance().putCallback(requestId, task);

        return task;
    }

    /**
     * 更新用户V卡信息
     *
     * @param userId   用户ID
     * @param callback 结果回调
     */
    @Override
    public ITask refreshUserVCardInfo(String userId, IRefreshVcardCallback callback) {
        // Refreshes the V-card for the given user id; the result is delivered to an
        // IRefreshVcardCallback.
        int requestId = NativeUser.getInstance().refreshUserVCardInfo(userId);
        SdkTask task = new SdkTask(requestId, callback);
        NativeInternal.getInstance().putCallback(requestId, task);

        return task;
    }

    /**
     * 注册邮箱
     *
     * @param email    邮箱地址
     * @param pwd      密码
     * @param callback 回调
     * @return ITask
     */
    @Override
    public ITask registerByEmail(String email, String pwd,
                               IResultCallback callback) {
        // Delegates to the five-argument version with an empty code and appId 0.
        return registerByEmail(email, pwd, "", 0, callback);
    }

    /**
     * 注册邮箱
     *
     * @param email    邮箱地址
     * @param pwd      密码
     * @param code     验证码
     * @param callback 回调
     * @return ITask
     */
    @Override
    public ITask registerByEmail(final String email, final String pwd, final String code,
                               final int appId, final IResultCallback callback) {
        // Registration uses the deferred LinkTask pattern, so nothing is sent until getState is
        // called.
        LinkTask task = new LinkTask();
        task.connect(new Controllable() {

            int requestId;

            @Override
            public void start() {
                task.connect(callback);
                NativeInternal.getInstance().putCallback(requestId, task);
            }

            @Override
            public int getState() {
                // Sends email, password, code and appId to the native layer in one request.
                requestId = NativeUser.getInstance().registerByEmail(email, pwd, code, appId);
                return requestId;
            }

            @Override
            public void stop() {
                callback.onError(ErrorEnum.TIME_OUT.intValue());
            }
        });

        return task;
    }

    /**
     * 注册手机
     *
     * @param areaCode      区域码
     * @param mobile        手机号
     * @param pwd           密码
     * @param code          验证码
     * @param plateformEnum 平台标识
     * @param callback      回调
     * @return ITask
     */
    @Override
    public ITask registerByMobile(final String areaCode, final String mobile, final String pwd,
                                final String code, final VerifyCodePlatEnum plateformEnum, final IResultCallback callback) {
        // Same deferred pattern as email registration.
        LinkTask task = new LinkTask();
        task.connect(new Controllable() {
            int requestId;

            @Override
            public void start() {
                task.connect(callback);
                NativeInternal.getInstance().putCallback(requestId, task);
            }

            @Override
            public int getState() {
                // The account is sent in "areaCode-mobile" form, and the platform enum is passed
                // as its int value.
                requestId = NativeUser.getInstance().registerByMobile(areaCode + "-" + mobile, pwd, code, plateformEnum.intValue());
                return requestId;
            }

            @Override
            public void stop() {
                callback.onError(ErrorEnum.TIME_OUT.intValue());
            }
        });

        return task;
    }

    /**
     * 重置密码(邮箱)
     *
     * @param email    邮箱地址
     * @param code     验证码
     * @param newPwd   新密码
     * @param callback 回调
     * @return ITask
     */
    @Override
    public ITask resetPasswordByEmail(String email, String code, String newPwd,
                                    IResultCallback callback) {

        // Email reset sends the code and the new password together; no separate verify step runs
        // here.
        int requestId = NativeUser.getInstance().resetPasswordByEmail(email, code, newPwd);
        SdkTask task = new SdkTask(requestId, callback);
        NativeInternal.getInstance().putCallback(requestId, task);

        return task;
    }

    /**
     * 重置密码(手机)
     *
     * @param areaCode      区域码
     * @param mobile        手机号
     * @param code          验证码
     * @param pwd           密码
     * @param plateformEnum 平台标识
     * @param callback      回调
     * @return ITask
     */
    @Override
    public ITask resetPasswordByMobile(String areaCode, String mobile, String code, String pwd,
                                     VerifyCodePlatEnum plateformEnum, IResultCallback callback) {

        // The account is sent in "areaCode-mobile" form, and the platform enum is passed as its
        // int value.
        int requestId = NativeUser.getInstance().resetPasswordByMobile(areaCode + "-" + mobile, code, pwd, plateformEnum.intValue());
        SdkTask task = new SdkTask(requestId, callback);
        NativeInternal.getInstance().putCallback(requestId, task);

        return task;
    }

    /**
     * 保存用户信息
     *
     * @param userVCardBean 用户V卡信息
     */
    @Override
    public void setOwnerVCardInfo(UserVCardBean userVCardBean) {
        // Synchronous hand-off to NativeUser, with no callback or task.
        NativeUser.getInstance().setOwnerVCardInfo(userVCardBean);
    }

    /**
     * 设置推送token
     *
     * @param plateformEnum 平台标识
     * @param token         推送token
     * @param callback      回调
     * @return ITask
     */
    @Override
    public ITask setPushToken(PushPlatformEnum plateformEnum, String token, IResultCallback callback) {
        // Sends the current language from ZJUtil and the platform's type name string, not an int,
        // together with the push token.
        int requestId = NativeUser.getInstance().setPushToken(ZJUtil.getCurLanguage(), plateformEnum.getTypeName(), token);
        SdkTask task = new SdkTask(requestId, callback);
        NativeInternal.getInstance().putCallback(requestId, task);

        return task;
    }

    /**
     * 扫描二维码
     *
     * @param deviceShareQR 扫描结果
     * @param callback      处理结果回调
     */
    @Override
    public void shareDeviceByQR(String deviceShareQR, IResultCallback callback) {
        // Only the scanned string is checked; the helper then applies the share to a group.
        ZJUtil.checkNull(deviceShareQR, "deviceShareQR");

        DeviceShareHelper deviceShareHelper = new DeviceShareHelper();
        deviceShareHelper.shareToGroup(deviceShareQR, callback);
    }

    /**
     * 开始局域网搜索
     */
    @Override
    public void startLanSearch() {
        // Fire-and-forget call: no request id, task or callback.
        NativeUser.getInstance().startLansearch();
    }

    /**
     * 文件上传
     *
     * @param cloudServiceId 云存储服务ID
     * @param localPath      本地路径
     * @param callback       结果回调
     */
    @Override
    public ITask uploadFileToCloud(String cloudServiceId, String localPath, final IUploadFileCallback callback) {
        // Upload follows the request-id and SdkTask pattern; progress or results reach the
        // IUploadFileCallback through the registered task.
        int requestId = NativeUser.getInstance().uploadFileToCloud(cloudServiceId, localPath);
        SdkTask task = new SdkTask(requestId, callback);
        NativeInternal.getInstance().putCallback(requestId, task);

        return task;
    }
}
