/*
 * Process-wide entry point that starts the native client and its business modules and hands out
 * the feature objects. init2 loads the native libraries and records the context and company id. It
 * then initialises the native client and registers a connectivity receiver that pushes the current
 * network type to native code. Next it sends auth, OS and version info, initialises each native
 * module and sets the sign address. Finally it saves the ids to SharedPreferences and starts the
 * client. destroy unregisters the receiver and tears the native modules down again. Feature
 * getters delegate to four provider objects built in the constructor, and every listener
 * add/remove pair forwards to NativeInternal, so init2 must run first for anything that needs the
 * context.
 */
package com.evlevio.smarthome.viewer.api.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;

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
import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.api.activator.IZJActivatorFactory;
import com.evlevio.smarthome.viewer.api.handles.ViewerDeviceProvider;
import com.evlevio.smarthome.viewer.api.handles.ViewerFacade;
import com.evlevio.smarthome.viewer.api.handles.ViewerGroupProvider;
import com.evlevio.smarthome.viewer.api.handles.ViewerMediaProvider;
import com.evlevio.smarthome.viewer.api.handles.ViewerServiceProvider;
import com.evlevio.smarthome.viewer.api.purchase.IZJViewerPurchase;
import com.evlevio.smarthome.viewer.api.purchase.impl.ZJViewerPurchaseImpl;
import com.evlevio.smarthome.viewer.business.impl.NativeClient;
import com.evlevio.smarthome.viewer.business.impl.NativeCommand;
import com.evlevio.smarthome.viewer.business.impl.NativeDevice;
import com.evlevio.smarthome.viewer.business.impl.NativeInternal;
import com.evlevio.smarthome.viewer.business.impl.NativeMedia;
import com.evlevio.smarthome.viewer.business.impl.NativeOld;
import com.evlevio.smarthome.viewer.business.impl.NativeUser;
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
import com.evlevio.smarthome.viewer.constant.NetWorkTypeEnum;
import com.evlevio.smarthome.viewer.constant.OSTypeEnum;
import com.evlevio.smarthome.viewer.constant.ServerEnvEnum;
import com.evlevio.smarthome.viewer.internal.util.NetUtil;
import com.evlevio.smarthome.viewer.old.IZJViewerOld;

/**
 * sdk接口实现
 */
public class ViewerSdkImpl implements ViewerFacade {

    /**
     * Logs are tagged with the public ZJViewerSdk class name, not this class's name.
     */
    private static final String TAG = ZJViewerSdk.class.getSimpleName();

    /**
     * Passed to the native client in init2 whichever ServerEnvEnum is given.
     */
    private static final String defaultSignAddr = "sign.viewer.example:17443";

    /**
     * Static so getCompanyId works without the instance; null until init2 stores it.
     */
    private static String companyId;

    private Context context;

    /**
     * Set once the receiver is registered; it stops repeated init2 calls from registering twice,
     * and destroy unregisters only when it is set.
     */
    private boolean receiverRegistered;

    /**
     * The four providers are created once in the constructor; the getters below pick which one
     * answers.
     */
    private ViewerGroupProvider groupApi;
    private ViewerDeviceProvider deviceApi;
    private ViewerMediaProvider mediaApi;
    private ViewerServiceProvider userApi;

    public static String getCompanyId() {
        return companyId;
    }

    /**
     * Returns the single instance, created when InstanceHolder is first loaded.
     */
    public static synchronized ViewerFacade getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private final static ViewerSdkImpl instance = new ViewerSdkImpl();
    }

    private ViewerSdkImpl() {
        groupApi = new GroupFactory();
        deviceApi = new ApiFactory();
        mediaApi = new MediaFactory();
        userApi = new ViewerFactory();
    }


    /**
     * Runs at the start of init2, before any native call; loading a name that is already loaded is
     * ignored, so repeated init2 calls are harmless here.
     */
    private void loadNativeLibraries() {
        try {
            System.loadLibrary("avcodec");
            System.loadLibrary("avdevice");
            System.loadLibrary("avfilter");
            System.loadLibrary("avformat");
            System.loadLibrary("avutil");
            System.loadLibrary("swresample");
            System.loadLibrary("swscale");
            System.loadLibrary("thirdparty");
            System.loadLibrary("business");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false only when native client init returns non-zero. By then the libraries are
     * loaded and context and companyId are stored, but no receiver is registered and no module is
     * initialised.
     */
    @Override
    public boolean init2(Context context, String technicalSupport, String operateCode,
                         String companyId, String operateId, ServerEnvEnum env) {
        loadNativeLibraries();
        this.context = context;
        ViewerSdkImpl.companyId = companyId;
        // connect to c init
        int ret = NativeClient.getInstance().init(technicalSupport, operateCode);
        // Returning here skips receiver registration, module init and client start, so a failed
        // init2 can simply be called again.
        if (ret != 0) {
            return false;
        }
        // register receiver
        if (!receiverRegistered) {
            // Registered on the application context, and destroy unregisters on the same context.
            this.context.getApplicationContext().registerReceiver(connectionReceiver, new IntentFilter
                    (ConnectivityManager.CONNECTIVITY_ACTION));
            receiverRegistered = true;
        }

        // set network type
        updateNetworkType();

        // set sdk info
        NativeClient.getInstance().setAuthInfo(companyId, operateId);
        NativeClient.getInstance().setOSType(OSTypeEnum.ANDROID.intValue());
        NativeClient.getInstance().setAppVersion("2.0.0.124");

        // initialize all business
        NativeInternal.getInstance().init();
        NativeUser.getInstance().init();
        NativeDevice.getInstance().init();
        NativeCommand.getInstance().init();
        NativeMedia.getInstance().init();
        NativeOld.getInstance().init();
        ZJLog.i(TAG,"serverEnv:" + String.valueOf(env) + ",address:" + defaultSignAddr);
        // Both branches set the same address; env only shows up in the log line above.
        if (env == ServerEnvEnum.TEST) {
            NativeClient.getInstance().setSignAddress(defaultSignAddr);
        } else {
            NativeClient.getInstance().setSignAddress(defaultSignAddr);
        }
        // save company id
        SharedPreferences sharedPreferences = context.getSharedPreferences("sdk_info", Context.MODE_PRIVATE);
        sharedPreferences
                .edit()
                .putString("company_id", companyId)
                .putString("app_id", operateId)
                .apply();

        // start cpp client
        NativeClient.getInstance().start();
        //outer debug print
        ZJLog.i(TAG, "device:" + Build.BRAND + "," + Build.MODEL + ",Android SDK:"
                + Build.VERSION.RELEASE + ",abi:" + Build.CPU_ABI.toLowerCase()
                + ",SDKVersion:" + getSdkVersion());

        // ret is always 0 here, because any other value returned earlier.
        ZJLog.i(TAG, "sdk init success ret:" + ret);
        return true;
    }

    @Override
    public void setCachePath(String cachePath) {
        // A null or empty path is ignored and the native cache path stays as it was.
        if (TextUtils.isEmpty(cachePath)) {
            return;
        }
        NativeClient.getInstance().setCachePath(cachePath);
    }

    @Override
    public void destroy() {
        ZJLog.i(TAG, "destroy SDK");
        // unregister receiver
        if (receiverRegistered) {
            try {
                context.getApplicationContext().unregisterReceiver(connectionReceiver);
            } catch (Exception ignore) {
                ZJLog.e(TAG, "destroy(), unregisterReceiver fail");
            }
        }
        // Cleared even when unregistering threw, so a later init2 registers again.
        receiverRegistered = false;
        // The native client is destroyed before the modules. NativeMedia goes last here, while in
        // init2 it is initialised before NativeOld.
        NativeClient.getInstance().destroy();
        NativeInternal.getInstance().destroy();
        NativeUser.getInstance().destroy();
        NativeDevice.getInstance().destroy();
        NativeCommand.getInstance().destroy();
        NativeOld.getInstance().destroy();
        NativeMedia.getInstance().destroy();
    }

    @Override
    public void release() {
        // Only forwards to setBackgroundToFront; it releases no receiver, context or module.
        NativeClient.getInstance().setBackgroundToFront();
    }

    @Override
    public void setDebugEnabled(boolean enable) {
        // Toggles both native debug output and Java-side ZJLog output.
        NativeClient.getInstance().setDebugMode(enable);
        ZJLog.enableLog(enable);
    }

    @Override
    public String getSdkVersion() {
        // Same literal that init2 passes to setAppVersion; the two must change together.
        return "2.0.0.124";
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public IZJViewerUser getUser() {
        // User-level features (user, old viewer, charge, AI, activator) come from userApi.
        return userApi.getUser();
    }

    @Override
    public IZJViewerOld getOldViewer() {
        return userApi.getOldViewer();
    }

    @Override
    public IZJViewerGroupManager getGroupManager() {
        // Group features come from groupApi.
        return groupApi.getGroupManager();
    }

    @Override
    public IZJViewerCharge getCharge() {
        return userApi.getCharge();
    }

    @Override
    public IZJViewerAI getAI(String device) {
        return userApi.getAI(device);
    }

    @Override
    public IZJActivatorFactory getActivatorFactory() {
        return userApi.getActivatorFactory();
    }

    @Override
    public IZJViewerGroup getGroup(String group) {
        return groupApi.getGroup(group);
    }

    @Override
    public IZJViewerDevice getDevice(String device) {
        // Per-device features (device, policy, IoT, OTA) come from deviceApi.
        return deviceApi.getDevice(device);
    }

    @Override
    public IZJViewerPolicy getPolicy(String device) {
        return deviceApi.getPolicy(device);
    }

    @Override
    public IZJViewerIoT getIoT(String device) {
        return deviceApi.getIoT(device);
    }

    @Override
    public IZJViewerOta getOta(String device) {
        return deviceApi.getOta(device);
    }

    @Override
    public IZJViewerStream getStream() {
        // Media features (stream, image, message, record) come from mediaApi.
        return mediaApi.getStream();
    }

    @Override
    public IZJViewerImage getImage(String url) {
        return mediaApi.getImage(url);
    }

    @Override
    public IZJViewerPurchase getPurchase() {
        // Unlike the other getters, this one builds a new object on every call instead of asking a
        // provider.
        return new ZJViewerPurchaseImpl();
    }

    @Override
    public IZJViewerMessage getMessage(String date) {
        return mediaApi.getMessage(date);
    }

    @Override
    public IZJViewerRecord getRecord(String date) {
        return mediaApi.getRecord(date);
    }

    /**
     * 1. add group status callback
     */
    @Override
    public void addGroupStatusListener(IGroupStatusListener listener) {
        // Every add/remove listener method from here on forwards the listener unchanged to
        // NativeInternal; this class keeps no listener lists of its own.
        NativeInternal.getInstance().addGroupStatusListener(listener);
    }

    /**
     * 2. remove grupp status callback
     */
    @Override
    public void removeGroupStatusListener(IGroupStatusListener listener) {
        NativeInternal.getInstance().removeGroupStatusListener(listener);
    }

    /**
     * 3. add device status callback
     */
    @Override
    public void addDeviceStatusListener(IDeviceStatusListener listener) {
        NativeInternal.getInstance().addDeviceStatusListener(listener);
    }

    /**
     * 4. remove device status callback
     */
    @Override
    public void removeDeviceStatusListener(IDeviceStatusListener listener) {
        NativeInternal.getInstance().removeDeviceStatusListener(listener);
    }

    /**
     * 5. add server status callback
     */
    @Override
    public void addServerStatusListener(IServerStatusListener listener) {
        NativeInternal.getInstance().addServerStatusListener(listener);
    }

    /**
     * 6. remove server status callback
     */
    @Override
    public void removeServerStatusListener(IServerStatusListener listener) {
        NativeInternal.getInstance().removeServerStatusListener(listener);
    }

    /**
     * 7. set device config update listener
     */
    @Override
    public void addDeviceCfgUpdateListener(IDeviceCfgUpdateListener listener) {
        NativeInternal.getInstance().addDeviceCfgUpdateListener(listener);
    }

    /**
     * 8. remove device config update listener
     */
    @Override
    public void removeDeviceCfgUpdateListener(IDeviceCfgUpdateListener listener) {
        NativeInternal.getInstance().removeDeviceCfgUpdateListener(listener);
    }

    /**
     * 9. add owner config update listener
     */
    @Override
    public void addOwnerCfgUpdateListener(IOwnerCfgUpdateListener listener) {
        NativeInternal.getInstance().addOwnerCfgUpdateListener(listener);
    }

    /**
     * 10. remove owner config update listener
     */
    @Override
    public void removeOwnerCfgUpdateListener(IOwnerCfgUpdateListener listener) {
        NativeInternal.getInstance().removeOwnerCfgUpdateListener(listener);
    }

    /**
     * 11. add user config update listener
     */
    @Override
    public void addUserCfgUpdateListener(IUserCfgUpdateListener listener) {
        NativeInternal.getInstance().addUserCfgUpdateListener(listener);
    }

    /**
     * 12. remove user config update listener
     */
    @Override
    public void removeUserCfgUpdateListener(IUserCfgUpdateListener listener) {
        NativeInternal.getInstance().removeUserCfgUpdateListener(listener);
    }

    /**
     * 13. add lan search listener
     */
    @Override
    public void addLanSearchListener(ILanSearchListener listener) {
        NativeInternal.getInstance().addLanSearchListener(listener);
    }

    /**
     * 14. remove lan search listener
     */
    @Override
    public void removeLanSearchListener(ILanSearchListener listener) {
        NativeInternal.getInstance().removeLanSearchListener(listener);
    }


    /**
     * 15. add event notify listener
     */
    @Override
    public void addEventNoticeListener(IEventNoticeListener listener) {
        NativeInternal.getInstance().addEventNoticeListener(listener);
    }

    /**
     * 16. remove event notify listener
     */
    @Override
    public void removeEventNoticeListener(IEventNoticeListener listener) {
        NativeInternal.getInstance().removeEventNoticeListener(listener);
    }

    /**
     * 17. add local event listener
     */
    @Override
    public void addLocalEventNoticeListener(ILocalEventNoticeListener listener) {
        NativeInternal.getInstance().addLocalEventNoticeListener(listener);
    }

    /**
     * 18.remove local event listener
     */
    @Override
    public void removeLocalEventNoticeListener(ILocalEventNoticeListener listener) {
        NativeInternal.getInstance().removeLocalEventNoticeListener(listener);
    }

    /**
     * 19. add custom cmd callback
     */
    @Override
    public void addRecvCustomCmdListener(IRecvCustomCmdListener listener) {
        NativeInternal.getInstance().addRecvCustomCmdListener(listener);
    }

    /**
     * 20. remove custom cmd callback
     */
    @Override
    public void removeRecvCustomCmdListener(IRecvCustomCmdListener listener) {
        NativeInternal.getInstance().removeRecvCustomCmdListener(listener);
    }

    /**
     * 21. add upgrade progress callback
     */
    @Override
    public void addUpgradeProgressListener(IUpgradeProgressListener listener) {
        NativeInternal.getInstance().addUpgradeProgressListener(listener);
    }

    /**
     * 22. remove upgrade progress callback
     */
    @Override
    public void removeUpgradeProgressListener(IUpgradeProgressListener listener) {
        NativeInternal.getInstance().removeUpgradeProgressListener(listener);
    }

    /**
     * 23. add device p2p status callback
     */
    @Override
    public void addDeviceP2PStatusListener(IDeviceP2PStatusListener listener) {
        NativeInternal.getInstance().addDeviceP2PStatusListener(listener);
    }

    /**
     * 24. remove device p2p status callback
     */
    @Override
    public void removeDeviceP2PStatusListener(IDeviceP2PStatusListener listener) {
        NativeInternal.getInstance().removeDeviceP2PStatusListener(listener);
    }

    /**
     * 25. add mp4 callback
     */
    @Override
    public void addRecordMP4Listener(IRecordMP4Listener listener) {
        NativeInternal.getInstance().addRecordMP4Listener(listener);
    }

    /**
     * 26. remove mp4 callback
     */
    @Override
    public void removeRecordMP4Listener(IRecordMP4Listener listener) {
        NativeInternal.getInstance().removeRecordMP4Listener(listener);
    }

    /**
     * 27. add 4g package notice
     */
    @Override
    public void addPackageNoticeListener(I4GPackageNoticeListener listener) {
        NativeInternal.getInstance().addPackageNoticeListener(listener);
    }

    /**
     * 28. remove 4g package notice
     */
    @Override
    public void removePackageNoticeListener(I4GPackageNoticeListener listener) {
        NativeInternal.getInstance().removePackageNoticeListener(listener);
    }

    /**
     * 29. add system notice
     */
    @Override
    public void addSystemNoticeListener(ISystemNoticeListener listener) {
        NativeInternal.getInstance().addSystemNoticeListener(listener);
    }

    /**
     * 30. remove system notice
     */
    @Override
    public void removeSystemNoticeListener(ISystemNoticeListener listener) {
        NativeInternal.getInstance().removeSystemNoticeListener(listener);
    }

    /**
     * 31. add nat type callback
     */
    @Override
    public void addNatTypeListener(INatTypeListener listener) {
        NativeInternal.getInstance().addNatTypeListener(listener);
    }

    /**
     * 32. remove nat type callback
     */
    @Override
    public void removeNatTypeListener(INatTypeListener listener) {
        NativeInternal.getInstance().removeNatTypeListener(listener);
    }

    /**
     * One receiver object for the life of the instance, so destroy unregisters the same object
     * init2 registered.
     */
    private ConnectionChangeReceiver connectionReceiver = new ConnectionChangeReceiver();

    private class ConnectionChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ZJLog.i(TAG, "connectionChangeReceiver, network changed");
            // Each connectivity broadcast pushes the current network type to the native client
            // again.
            updateNetworkType();
        }
    }

    /**
     * WIFI becomes WIFI, MOBILE becomes SIM, and any other value becomes NONET; for example,
     * ConnectivityManager.TYPE_ETHERNET would be reported as NONET. It reads the context stored by
     * init2.
     */
    private void updateNetworkType() {
        int netType = NetUtil.getNetType(context);
        ZJLog.i(TAG, "setNetWorkType netType:" + netType + " localIP:" + NetUtil.getLocalIp());
        if (netType == ConnectivityManager.TYPE_WIFI) {
            NativeClient.getInstance().setNetWorkType(NetWorkTypeEnum.WIFI.intValue());
        } else if (netType == ConnectivityManager.TYPE_MOBILE) {
            NativeClient.getInstance().setNetWorkType(NetWorkTypeEnum.SIM.intValue());
        } else {
            NativeClient.getInstance().setNetWorkType(NetWorkTypeEnum.NONET.intValue());
        }
    }
}
