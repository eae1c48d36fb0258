/*
 * Hands an Android app one process-wide entry point to the viewer SDK by forwarding calls to a
 * ViewerFacade taken from ViewerSdkImpl.getInstance() when the singleton is built. init records
 * the company and app IDs in public fields and then passes all its arguments to the facade's
 * init2; the shorter overload fills in the production server environment. The getter and "new"
 * methods return subsystem interfaces (user, stream, group manager, device, message and others)
 * straight from the facade, except the policy factory, which comes from the PolicyFactory
 * singleton. Each register/unregister pair maps to an add/remove call on the same facade, so
 * listener bookkeeping lives there and not in this class.
 */
package com.evlevio.smarthome.viewer.api;

import android.content.Context;

import com.evlevio.smarthome.viewer.api.activator.IZJActivatorFactory;
import com.evlevio.smarthome.viewer.api.handles.ViewerFacade;
import com.evlevio.smarthome.viewer.api.impl.ViewerSdkImpl;
import com.evlevio.smarthome.viewer.api.policy.IPolicyFactory;
import com.evlevio.smarthome.viewer.api.policy.PolicyFactory;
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
 * SDK 功能门面
 */
public class ZJViewerSdk {
    /**
     * Set once in the constructor from the ViewerSdkImpl singleton; every method below except
     * getPolicyFactoryInstance reads its result or side effect from this object.
     */
    private ViewerFacade delegate;

    /**
     * 企业ID
     */
    public String mCompanyId;
    /**
     * 应用ID
     */
    public String mAppId;

    /**
     * Private so that the only instance is the one InstanceHolder creates; callers reach it
     * through getInstance.
     */
    private ZJViewerSdk() {
        // Because the facade is itself a shared singleton, the object returned by getInstance and
        // the facade it wraps form a fixed pair for the life of the process.
        delegate = ViewerSdkImpl.getInstance();
    }

    /**
     * Overload for callers that do not choose a server environment; it behaves exactly like the
     * six-argument init with PRODUCTION.
     */
    public boolean init(Context context, String cacheDir, String accessKey,
                        String companyId, String cloudAppId) {
        // The production environment is the default here, so a test or staging backend needs the
        // six-argument overload.
        return init(context, cacheDir, accessKey, companyId, cloudAppId, ServerEnvEnum.PRODUCTION);
    }

    /**
     * SDK 环境初始化
     * @param context     上下文
     * @param cacheDir    缓存目录
     * @param accessKey   共享密钥
     * @param companyId   企业ID
     * @param cloudAppId  应用ID
     * @param serverEnv   服务环境
     */
    public boolean init(Context context, String cacheDir, String accessKey,
                        String companyId, String cloudAppId, ServerEnvEnum serverEnv) {
        // The IDs are stored before the facade runs init2, so mCompanyId and mAppId hold the
        // passed values even when init2 returns false.
        mCompanyId = companyId;
        mAppId = cloudAppId;
        // The boolean from init2 is returned unchanged, so success or failure is decided entirely
        // by the facade.
        return delegate.init2(context, cacheDir, accessKey, companyId, cloudAppId, serverEnv);
    }

    /**
     * 设置缓存路径
     * @param cachePath 缓存路径
     */
    public void setCachePath(String cachePath) {
        // Only forwards the path; this class keeps no copy of it, unlike the company and app IDs.
        delegate.setCachePath(cachePath);
    }

    //==============GetSingleInstance ↓↓↓===================================
    /**
     * 获取单例
     */
    public synchronized static ZJViewerSdk getInstance() {
        // The instance is built the first time InstanceHolder is touched, and the JVM runs that
        // class initialisation once under its own lock; the synchronized modifier only adds a lock
        // around reading the already-built reference.
        return InstanceHolder.instance;
    }

    /**
     * Holder class whose loading is delayed until getInstance first refers to it, which postpones
     * the ViewerSdkImpl lookup in the constructor until then.
     */
    private static class InstanceHolder {
        private static final ZJViewerSdk instance = new ZJViewerSdk();
    }
    //==============GetSingleInstance ↑↑↑===================================
    /**
     * 销毁SDK
     */
    public void destroy() {
        // Only the facade is told to tear down; the ZJViewerSdk object stays in InstanceHolder
        // with the same delegate, so getInstance after destroy returns this same object.
        delegate.destroy();
    }
    //=====Sdk获取Delegate ↓↓↓===============
    /**
     * 获取sdk版本号
     */
    public String getSDKVersion() {
        // The version string is whatever the facade reports; this class adds nothing to it.
        return delegate.getSdkVersion();
    }

    /**
     * 获取策略管理
     */
    public IPolicyFactory getPolicyFactoryInstance() {
        // Unlike the other getters, this one bypasses the delegate and returns the PolicyFactory
        // singleton directly.
        return PolicyFactory.getInstance();
    }
    /**
     * 获取充值管理
     */
    public IZJViewerCharge getChargeInstance() {
        // Returned as IZJViewerCharge; any per-call or shared behaviour of the object is decided
        // by the facade's getCharge.
        return delegate.getCharge();
    }
    /**
     * 获取用户信息
     */
    public IZJViewerUser getUserInstance() {
        return delegate.getUser();
    }
    /**
     * 获取GroupManager数据信息
     */
    public IZJViewerGroupManager getGroupManagerInstance() {
        return delegate.getGroupManager();
    }
    /**
     * 获取IActivatorFactory数据信息
     */
    public IZJActivatorFactory getActivatorFactory() {
        return delegate.getActivatorFactory();
    }
    /**
     * 获取IZJViewerStream数据信息
     */
    public IZJViewerStream getStreamInstance() {
        return delegate.getStream();
    }
    /**
     * 获取IZJViewerOld数据信息
     */
    public IZJViewerOld getOldInstance() {
        return delegate.getOldViewer();
    }
    /**
     * 新建IZJViewerDevice数据信息
     * @param did 设备ID
     */
    public IZJViewerDevice newDeviceInstance(String did) {
        // Despite the "new" prefix, the object comes from delegate.getDevice(did); whether two
        // calls with the same did yield the same instance is decided by the facade.
        return delegate.getDevice(did);
    }
    /**
     * 新建IZJViewerMessage数据信息
     * @param did 设备ID
     */
    public IZJViewerMessage newMessageInstance(String did) {
        // The device ID is forwarded unchanged to getMessage; the "new" methods below follow the
        // same pattern with their own facade getter.
        return delegate.getMessage(did);
    }
    /**
     * 新建IZJViewerGroup数据信息
     * @param gid 组ID
     */
    public IZJViewerGroup newGroupInstance(String gid) {
        return delegate.getGroup(gid);
    }
    /**
     * 新建IZJViewerIoT数据信息
     */
    public IZJViewerIoT newIoTInstance(String gid) {
        // The String argument, named gid as in the group method, is passed unchanged to getIoT;
        // the Ota, Record, Policy, Image and AI methods below do the same with their own getter.
        return delegate.getIoT(gid);
    }
    /**
     * 新建IZJViewerOta数据信息
     */
    public IZJViewerOta newOtaInstance(String gid) {
        return delegate.getOta(gid);
    }
    /**
     * 新建IZJViewerRecord数据信息
     */
    public IZJViewerRecord newRecordInstance(String gid) {
        return delegate.getRecord(gid);
    }
    /**
     * 新建IZJViewerPolicy数据信息
     */
    public IZJViewerPolicy newPolicyInstance(String gid) {
        return delegate.getPolicy(gid);
    }
    /**
     * 新建IZJViewerImage数据信息
     */
    public IZJViewerImage newImageInstance(String gid) {
        return delegate.getImage(gid);
    }
    /**
     * 新建IZJViewerAI数据信息
     */
    public IZJViewerAI newAIInstance(String gid) {
        return delegate.getAI(gid);
    }
    /**
     * 新建IZJViewerPurchase数据信息
     */
    public IZJViewerPurchase newPurchaseInstance() {
        // The only "new" method that takes no ID; the purchase object is returned as given by
        // getPurchase.
        return delegate.getPurchase();
    }

    //==============EventListener ↓↓↓=====================================
    /**
     * 添加注册事件
     * @param listener
     */
    public void registerDeviceCfgUpdateListener(IDeviceCfgUpdateListener listener) {
        // Register methods forward to the facade's add methods and the matching unregister methods
        // to its remove methods, so a listener stays subscribed until its unregister call reaches
        // the facade.
        delegate.addDeviceCfgUpdateListener(listener);
    }
    /**
     * 添加注销事件
     * @param listener
     */
    public void unregisterDeviceCfgUpdateListener(IDeviceCfgUpdateListener listener) {
        delegate.removeDeviceCfgUpdateListener(listener);
    }

    /**
     * 添加注册事件
     * @param listener
     */
    public void registerDeviceStatusListener(IDeviceStatusListener listener) {
        delegate.addDeviceStatusListener(listener);
    }
    /**
     * 添加注销事件
     * @param listener
     */
    public void unregisterDeviceStatusListener(IDeviceStatusListener listener) {
        delegate.removeDeviceStatusListener(listener);
    }

    /**
     * 添加注册事件
     * @param listener
     */
    public void registerDeviceP2PStatusListener(IDeviceP2PStatusListener listener) {
        // The P2P status listener is kept in a separate list from the plain device status listener
        // above, each with its own add and remove pair on the facade.
        delegate.addDeviceP2PStatusListener(listener);
    }

    /**
     * 添加注销事件
     * @param listener
     */
    public void unregisterDeviceP2PStatusListener(IDeviceP2PStatusListener listener) {
        delegate.removeDeviceP2PStatusListener(listener);
    }

    /**
     * 添加注册事件
     * @param listener
     */
    public void registerRecordMP4Listener(IRecordMP4Listener listener) {
        delegate.addRecordMP4Listener(listener);
    }
    /**
     * 添加注销事件
     * @param listener
     */
    public void unregisterRecordMP4Listener(IRecordMP4Listener listener) {
        delegate.removeRecordMP4Listener(listener);
    }


    /**
     * 添加注册事件
     * @param listener
     */
    public void registerGroupStatusListener(IGroupStatusListener listener) {
        delegate.addGroupStatusListener(listener);
    }
    /**
     * 添加注销事件
     * @param listener
     */
    public void unregisterGroupStatusListener(IGroupStatusListener listener) {
        delegate.removeGroupStatusListener(listener);
    }

    /**
     * 添加注册事件
     * @param listener
     */
    public void registerEventNoticeListener(IEventNoticeListener listener) {
        delegate.addEventNoticeListener(listener);
    }

    /**
     * 添加注销事件
     * @param listener
     */
    public void unregisterEventNoticeListener(IEventNoticeListener listener) {
        delegate.removeEventNoticeListener(listener);
    }

    /**
     * 添加注册事件
     * @param listener
     */
    public void registerLanSearchListener(ILanSearchListener listener) {
        delegate.addLanSearchListener(listener);
    }

    /**
     * 添加注销事件
     * @param listener
     */
    public void unregisterLanSearchListener(ILanSearchListener listener) {
        delegate.removeLanSearchListener(listener);
    }

    /**
     * 添加注册事件
     * @param listener
     */
    public void registerSystemNoticeListener(ISystemNoticeListener listener) {
        delegate.addSystemNoticeListener(listener);
    }

    /**
     * 添加注销事件
     * @param listener
     */
    public void unregisterSystemNoticeListener(ISystemNoticeListener listener) {
        delegate.removeSystemNoticeListener(listener);
    }

    /**
     * 添加注册事件
     * @param listener
     */
    public void registerUserCfgUpdateListener(IUserCfgUpdateListener listener) {
        delegate.addUserCfgUpdateListener(listener);
    }

    /**
     * 添加注销事件
     * @param listener
     */
    public void unregisterUserCfgUpdateListener(IUserCfgUpdateListener listener) {
        delegate.removeUserCfgUpdateListener(listener);
    }

    /**
     * 添加注册事件
     * @param listener
     */
    public void registerOwnerCfgUpdateListener(IOwnerCfgUpdateListener listener) {
        delegate.addOwnerCfgUpdateListener(listener);
    }

    /**
     * 添加注销事件
     * @param listener
     */
    public void unregisterOwnerCfgUpdateListener(IOwnerCfgUpdateListener listener) {
        delegate.removeOwnerCfgUpdateListener(listener);
    }

    /**
     * 添加注册事件
     * @param listener
     */
    public void registerNatTypeListener(INatTypeListener listener) {
        // NAT type listeners are added here and kept until unregisterNatTypeListener removes them.
        delegate.addNatTypeListener(listener);
    }

    /**
     * 添加注销事件
     * @param listener
     */
    public void unregisterNatTypeListener(INatTypeListener listener) {
        delegate.removeNatTypeListener(listener);
    }

    /**
     * 添加注册事件
     * @param listener
     */
    public void registerUpgradeStatusListener(IUpgradeProgressListener listener) {
        // The public name says upgrade status, but the listener goes to the facade's upgrade
        // progress list, and unregisterUpgradeStatusListener removes it from that same list.
        delegate.addUpgradeProgressListener(listener);
    }

    /**
     * 添加注销事件
     * @param listener
     */
    public void unregisterUpgradeStatusListener(IUpgradeProgressListener listener) {
        delegate.removeUpgradeProgressListener(listener);
    }

    /**
     * 添加注册事件
     * @param listener
     */
    public void registerServerStatusListener(IServerStatusListener listener) {
        // Server status listeners are added here and taken out by unregisterServerStatusListener
        // through the facade's remove method.
        delegate.addServerStatusListener(listener);
    }

    /**
     * 添加注销事件
     * @param listener
     */
    public void unregisterServerStatusListener(IServerStatusListener listener) {
        delegate.removeServerStatusListener(listener);
    }
    /**
     * 添加注册事件
     * @param listener
     */
    public void registerLocalEventNoticeListener(ILocalEventNoticeListener listener) {
        delegate.addLocalEventNoticeListener(listener);
    }

    /**
     * 移除注册事件
     * @param listener
     */
    public void unregisterLocalEventNoticeListener(ILocalEventNoticeListener listener) {
        delegate.removeLocalEventNoticeListener(listener);
    }
    /**
     * 添加注册事件
     * @param listener
     */
    public void register4GPackageNoticeListener(I4GPackageNoticeListener listener) {
        // The 4G package listener is stored through the facade's addPackageNoticeListener, which
        // unregister4GPackageNoticeListener undoes with removePackageNoticeListener.
        delegate.addPackageNoticeListener(listener);
    }

    /**
     * 添加注销事件
     * @param listener
     */
    public void unregister4GPackageNoticeListener(I4GPackageNoticeListener listener) {
        delegate.removePackageNoticeListener(listener);
    }
    /**
     * 添加注册事件
     * @param listener
     */
    public void registerRecvCustomCmdListener(IRecvCustomCmdListener listener) {
        // Listeners for custom commands received by the SDK go through the same add/remove pairing
        // as the other listener types.
        delegate.addRecvCustomCmdListener(listener);
    }

    /**
     * 添加注销事件
     * @param listener
     */
    public void unregisterRecvCustomCmdListener(IRecvCustomCmdListener listener) {
        delegate.removeRecvCustomCmdListener(listener);
    }

    /**
     * SDK 生命周期管理
     */
    public void setBackgroundToFront() {
        // The only action taken is the facade's release call; no state in this class changes.
        delegate.release();
    }
    /**
     * SDK 在线调试开关
     */
    public void setDebugMode(boolean isOpenDebug) {
        // Passes the flag to the facade's setDebugEnabled; it does not touch ZJLog.enableLog, so
        // native logging through ZJLog keeps its own switch.
        delegate.setDebugEnabled(isOpenDebug);
    }
}
