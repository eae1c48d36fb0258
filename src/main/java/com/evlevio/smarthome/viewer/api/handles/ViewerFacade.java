package com.evlevio.smarthome.viewer.api.handles;

import android.content.Context;

import com.evlevio.smarthome.viewer.api.IZJViewerAI;
import com.evlevio.smarthome.viewer.api.IZJViewerCharge;
import com.evlevio.smarthome.viewer.api.IZJViewerDevice;
import com.evlevio.smarthome.viewer.api.IZJViewerGroup;
import com.evlevio.smarthome.viewer.api.IZJViewerGroupManager;
import com.evlevio.smarthome.viewer.api.IZJViewerImage;
import com.evlevio.smarthome.viewer.api.IZJViewerIoT;
import com.evlevio.smarthome.viewer.api.IZJViewerMessage;
import com.evlevio.smarthome.viewer.api.IZJViewerOta;
import com.evlevio.smarthome.viewer.api.IZJViewerPolicy;
import com.evlevio.smarthome.viewer.api.IZJViewerRecord;
import com.evlevio.smarthome.viewer.api.IZJViewerStream;
import com.evlevio.smarthome.viewer.api.IZJViewerUser;
import com.evlevio.smarthome.viewer.api.activator.IZJActivatorFactory;
import com.evlevio.smarthome.viewer.api.purchase.IZJViewerPurchase;
import com.evlevio.smarthome.viewer.callback.I4GPackageNoticeListener;
import com.evlevio.smarthome.viewer.callback.IDeviceCfgUpdateListener;
import com.evlevio.smarthome.viewer.callback.IDeviceP2PStatusListener;
import com.evlevio.smarthome.viewer.callback.IDeviceStatusListener;
import com.evlevio.smarthome.viewer.callback.IEventNoticeListener;
import com.evlevio.smarthome.viewer.callback.IGroupStatusListener;
import com.evlevio.smarthome.viewer.callback.ILanSearchListener;
import com.evlevio.smarthome.viewer.callback.ILocalEventNoticeListener;
import com.evlevio.smarthome.viewer.callback.INatTypeListener;
import com.evlevio.smarthome.viewer.callback.IOwnerCfgUpdateListener;
import com.evlevio.smarthome.viewer.callback.IRecordMP4Listener;
import com.evlevio.smarthome.viewer.callback.IRecvCustomCmdListener;
import com.evlevio.smarthome.viewer.callback.IServerStatusListener;
import com.evlevio.smarthome.viewer.callback.ISystemNoticeListener;
import com.evlevio.smarthome.viewer.callback.IUpgradeProgressListener;
import com.evlevio.smarthome.viewer.callback.IUserCfgUpdateListener;
import com.evlevio.smarthome.viewer.constant.ServerEnvEnum;
import com.evlevio.smarthome.viewer.old.IZJViewerOld;

/**
 * SDK对外提供的接口门面类。
 */
public interface ViewerFacade {
    /**
     * 初始化SDK
     *
     * @param appKey      开发者分配的appKey
     * @param appSecret   开发者分配的appSecret
     * @param userEncrypt 用户token
     * @param username    账号
     * @param env         服务器环境
     */
    boolean init2(Context context, String appKey, String appSecret, String userEncrypt, String username, ServerEnvEnum env);

    /**
     * 销毁sdk
     */
    void destroy();

    /**
     * 反注册
     */
    void release();

    /**
     * 获取上下文
     *
     * @return 上下文
     */
    Context getContext();

    /**
     * 获取设备接口
     *
     * @param devID 设备ID
     * @return 设备接口
     */
    IZJViewerDevice getDevice(String devID);

    /**
     * 获取OTA升级接口
     *
     * @param devID 设备ID
     * @return 升级接口
     */
    IZJViewerOta getOta(String devID);

    /**
     * 获取策略接口
     *
     * @param devID 设备ID
     * @return 策略接口
     */
    IZJViewerPolicy getPolicy(String devID);

    /**
     * 获取IoT接口
     *
     * @param devID 设备ID
     * @return IoT接口
     */
    IZJViewerIoT getIoT(String devID);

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

    /**
     * 获取视频流接口
     *
     * @return 视频流接口
     */
    IZJViewerStream getStream();

    /**
     * 获取回放接口
     *
     * @param devID 设备ID
     * @return 回放接口
     */
    IZJViewerRecord getRecord(String devID);

    /**
     * 获取图片管理接口
     *
     * @param devID 设备ID
     * @return 图片管理接口
     */
    IZJViewerImage getImage(String devID);

    /**
     * 获取云存事件接口
     *
     * @param devID 设备ID
     * @return 云存事件接口
     */
    IZJViewerMessage getMessage(String devID);

    /**
     * 获取用户管理接口
     *
     * @return 用户管理接口
     */
    IZJViewerUser getUser();

    /**
     * 获取智能组件配置接口
     *
     * @param devID 设备ID
     * @return 智能组件配置接口
     */
    IZJViewerAI getAI(String devID);

    /**
     * 获取套餐接口
     *
     * @return 套餐接口
     */
    IZJViewerCharge getCharge();

    /**
     * 获取购买接口
     *
     * @return 购买接口
     */
    IZJViewerPurchase getPurchase();

    /**
     * 获取激活器工厂
     *
     * @return 激活器工厂
     */
    IZJActivatorFactory getActivatorFactory();

    /**
     * 添加本地通知监听器
     */
    void addLocalEventNoticeListener(ILocalEventNoticeListener listener);

    /**
     * 移除本地通知监听器
     */
    void removeLocalEventNoticeListener(ILocalEventNoticeListener listener);

    /**
     * 添加事件通知监听器
     *
     * @param listener 事件通知监听器
     */
    void addEventNoticeListener(IEventNoticeListener listener);

    /**
     * 移除事件通知监听器
     *
     * @param listener 事件通知监听器
     */
    void removeEventNoticeListener(IEventNoticeListener listener);

    /**
     * 添加设备状态监听器
     *
     * @param listener 设备状态监听器
     */
    void addDeviceStatusListener(IDeviceStatusListener listener);

    /**
     * 移除设备状态监听器
     *
     * @param listener 设备状态监听器
     */
    void removeDeviceStatusListener(IDeviceStatusListener listener);

    /**
     * 添加P2P连接状态监听器
     *
     * @param listener P2P连接状态监听器
     */
    void addDeviceP2PStatusListener(IDeviceP2PStatusListener listener);

    /**
     * 移除P2P连接状态监听器
     *
     * @param listener P2P连接状态监听器
     */
    void removeDeviceP2PStatusListener(IDeviceP2PStatusListener listener);

    /**
     * 添加录制回调监听器
     */
    void addRecordMP4Listener(IRecordMP4Listener listener);

    /**
     * 移除录制回调监听器
     */
    void removeRecordMP4Listener(IRecordMP4Listener listener);

    /**
     * 添加服务连接状态监听器
     *
     * @param listener 服务连接状态监听器
     */
    void addServerStatusListener(IServerStatusListener listener);

    /**
     * 移除服务连接状态监听器
     *
     * @param listener 服务连接状态监听器
     */
    void removeServerStatusListener(IServerStatusListener listener);

    /**
     * 添加LAN模式搜索结果监听器
     *
     * @param listener 搜索结果监听器
     */
    void addLanSearchListener(ILanSearchListener listener);

    /**
     * 移除LAN模式搜索结果监听器
     *
     * @param listener 搜索结果监听器
     */
    void removeLanSearchListener(ILanSearchListener listener);

    /**
     * 添加NAT类型监听器
     *
     * @param listener NAT类型监听器
     */
    void addNatTypeListener(INatTypeListener listener);

    /**
     * 移除NAT类型监听器
     *
     * @param listener NAT类型监听器
     */
    void removeNatTypeListener(INatTypeListener listener);

    /**
     * 添加设备配置更新监听器
     *
     * @param listener 设备配置更新监听器
     */
    void addDeviceCfgUpdateListener(IDeviceCfgUpdateListener listener);

    /**
     * 移除设备配置更新监听器
     *
     * @param listener 设备配置更新监听器
     */
    void removeDeviceCfgUpdateListener(IDeviceCfgUpdateListener listener);

    /**
     * 添加用户配置更新监听器
     *
     * @param listener 用户配置更新监听器
     */
    void addUserCfgUpdateListener(IUserCfgUpdateListener listener);

    /**
     * 移除用户配置更新监听器
     *
     * @param listener 用户配置更新监听器
     */
    void removeUserCfgUpdateListener(IUserCfgUpdateListener listener);

    /**
     * 添加群组配置更新监听器
     *
     * @param listener 群组配置更新监听器
     */
    void addOwnerCfgUpdateListener(IOwnerCfgUpdateListener listener);

    /**
     * 移除群组配置更新监听器
     *
     * @param listener 群组配置更新监听器
     */
    void removeOwnerCfgUpdateListener(IOwnerCfgUpdateListener listener);

    /**
     * 添加系统通知监听器
     *
     * @param listener 系统通知监听器
     */
    void addSystemNoticeListener(ISystemNoticeListener listener);

    /**
     * 移除系统通知监听器
     *
     * @param listener 系统通知监听器
     */
    void removeSystemNoticeListener(ISystemNoticeListener listener);

    /**
     * 添加升级进度监听器
     *
     * @param listener 升级进度监听器
     */
    void addUpgradeProgressListener(final IUpgradeProgressListener listener);

    /**
     * 移除升级进度监听器
     *
     * @param listener 升级进度监听器
     */
    void removeUpgradeProgressListener(IUpgradeProgressListener listener);

    /**
     * 添加自定义信令回调监听器
     */
    void addRecvCustomCmdListener(IRecvCustomCmdListener listener);

    /**
     * 移除自定义信令回调监听器
     */
    void removeRecvCustomCmdListener(IRecvCustomCmdListener listener);

    /**
     * 添加组状态监听器
     *
     * @param listener 组状态监听器
     */
    void addGroupStatusListener(IGroupStatusListener listener);

    /**
     * 移除组状态监听器
     *
     * @param listener 组状态监听器
     */
    void removeGroupStatusListener(IGroupStatusListener listener);

    /**
     * 添加4G摄像机套餐通知监听器
     */
    void addPackageNoticeListener(I4GPackageNoticeListener listener);

    /**
     * 移除4G摄像机套餐通知监听器
     */
    void removePackageNoticeListener(I4GPackageNoticeListener listener);

    /**
     * 获取SDK版本号
     */
    String getSdkVersion();

    /**
     * 获取旧版本的SDK兼容接口
     */
    IZJViewerOld getOldViewer();

    /**
     * 设置调试开关
     */
    void setDebugEnabled(boolean isDebugEnabled);

    /**
     * 设置缓存路径
     */
    void setCachePath(String cachePath);

}
