/*
 * Delivers results and notifications to app code through one shared instance, reached with
 * getInstance. There are two delivery paths. For one-shot requests, putCallback stores an SdkTask
 * under a task id, and the matching private on* method later finds it with getCallback, calls
 * onSuccess or onError and removes it. For broadcasts, an on* method loops over a copy-on-write
 * list of registered listeners. Every on* method posts its work to the main looper, so callbacks
 * and listeners run on the UI thread. The first putCallback starts a one-second Timer that fails
 * expired tasks with TIME_OUT; TYPE_DEVICE and TYPE_STREAM tasks are never expired by the timer or
 * dropped by a failed cast in getCallback.
 */
package com.evlevio.smarthome.viewer.business.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.impl.SdkTask;
import com.evlevio.smarthome.viewer.bean.config.ChargePackageBean;
import com.evlevio.smarthome.viewer.bean.config.EventBean;
import com.evlevio.smarthome.viewer.bean.config.FaceLabelBean;
import com.evlevio.smarthome.viewer.bean.config.FaceSampleBean;
import com.evlevio.smarthome.viewer.bean.config.I4GChargePackageBean;
import com.evlevio.smarthome.viewer.bean.config.ImageBean;
import com.evlevio.smarthome.viewer.bean.config.IoTStatusBean;
import com.evlevio.smarthome.viewer.bean.config.NetworkBean;
import com.evlevio.smarthome.viewer.bean.config.NoticeInfoBean;
import com.evlevio.smarthome.viewer.bean.config.RecordBean;
import com.evlevio.smarthome.viewer.bean.config.RecordDescBean;
import com.evlevio.smarthome.viewer.bean.config.UserVCardBean;
import com.evlevio.smarthome.viewer.bean.config.WiFiBean;
import com.evlevio.smarthome.viewer.callback.I4GChargePackageCallback;
import com.evlevio.smarthome.viewer.callback.I4GPackageNoticeListener;
import com.evlevio.smarthome.viewer.callback.IAIIoTStatusCallback;
import com.evlevio.smarthome.viewer.callback.IBaseCallback;
import com.evlevio.smarthome.viewer.callback.IBaseListener;
import com.evlevio.smarthome.viewer.callback.IBindDeviceListener;
import com.evlevio.smarthome.viewer.callback.ICacheClearCallback;
import com.evlevio.smarthome.viewer.callback.ICacheSizeCallback;
import com.evlevio.smarthome.viewer.callback.IChargePackageCallback;
import com.evlevio.smarthome.viewer.callback.ICheckVersionCallback;
import com.evlevio.smarthome.viewer.callback.IConnectWiFiListener;
import com.evlevio.smarthome.viewer.callback.ICreateGroupCallback;
import com.evlevio.smarthome.viewer.callback.ICurNetWorkCallback;
import com.evlevio.smarthome.viewer.callback.IDeviceCfgUpdateListener;
import com.evlevio.smarthome.viewer.callback.IDeviceP2PStatusListener;
import com.evlevio.smarthome.viewer.callback.IDeviceStatusListener;
import com.evlevio.smarthome.viewer.callback.IDownloadProgressCallback;
import com.evlevio.smarthome.viewer.callback.IEventCalendarCallback;
import com.evlevio.smarthome.viewer.callback.IEventListCallback;
import com.evlevio.smarthome.viewer.callback.IEventNoticeListener;
import com.evlevio.smarthome.viewer.callback.IFaceImageCallback;
import com.evlevio.smarthome.viewer.callback.IFaceLabelCallback;
import com.evlevio.smarthome.viewer.callback.IFaceSampleCallback;
import com.evlevio.smarthome.viewer.callback.IGetBindCodeCallback;
import com.evlevio.smarthome.viewer.callback.IGetDidByCTEICallback;
import com.evlevio.smarthome.viewer.callback.IGetSMSPackageCallback;
import com.evlevio.smarthome.viewer.callback.IGetSoundListCallback;
import com.evlevio.smarthome.viewer.callback.IGetTFCardInfoCallback;
import com.evlevio.smarthome.viewer.callback.IGetTimeZoneCallback;
import com.evlevio.smarthome.viewer.callback.IGetUserIdCallback;
import com.evlevio.smarthome.viewer.callback.IGetWiFiListCallback;
import com.evlevio.smarthome.viewer.callback.IGroupStatusListener;
import com.evlevio.smarthome.viewer.callback.IImageCalendarCallback;
import com.evlevio.smarthome.viewer.callback.IImageCloudCallback;
import com.evlevio.smarthome.viewer.callback.IImageListCallback;
import com.evlevio.smarthome.viewer.callback.IImageLocalCallback;
import com.evlevio.smarthome.viewer.callback.ILanSearchListener;
import com.evlevio.smarthome.viewer.callback.ILiveImageCallback;
import com.evlevio.smarthome.viewer.callback.ILocalEventNoticeListener;
import com.evlevio.smarthome.viewer.callback.IMediaStreamStateCallback;
import com.evlevio.smarthome.viewer.callback.INatTypeListener;
import com.evlevio.smarthome.viewer.callback.IOwnerCfgUpdateListener;
import com.evlevio.smarthome.viewer.callback.IPTZStatusCallback;
import com.evlevio.smarthome.viewer.callback.IRecordCalendarCallback;
import com.evlevio.smarthome.viewer.callback.IRecordDescCallback;
import com.evlevio.smarthome.viewer.callback.IRecordListCallback;
import com.evlevio.smarthome.viewer.callback.IRecordMP4Listener;
import com.evlevio.smarthome.viewer.callback.IRecvCustomCmdListener;
import com.evlevio.smarthome.viewer.callback.IRefreshVcardCallback;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.callback.IServerStatusListener;
import com.evlevio.smarthome.viewer.callback.ISystemNoticeListener;
import com.evlevio.smarthome.viewer.callback.IUpgradeProgressListener;
import com.evlevio.smarthome.viewer.callback.IUploadFileCallback;
import com.evlevio.smarthome.viewer.callback.IUserCfgUpdateListener;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.evlevio.smarthome.viewer.constant.DeviceCfgItemEnum;
import com.evlevio.smarthome.viewer.constant.DeviceStatusEnum;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.evlevio.smarthome.viewer.constant.EventType;
import com.evlevio.smarthome.viewer.constant.I4GNoticeType;
import com.evlevio.smarthome.viewer.constant.MotionEventIDEnum;
import com.evlevio.smarthome.viewer.constant.NoticeTypeEnum;
import com.evlevio.smarthome.viewer.constant.OSTypeEnum;
import com.evlevio.smarthome.viewer.constant.ServerStatusEnum;
import com.evlevio.smarthome.viewer.constant.UpdateModeEnum;
import com.evlevio.smarthome.viewer.constant.UpdateStatusEnum;
import com.evlevio.smarthome.viewer.constant.UserCfgItemEnum;
import com.evlevio.smarthome.viewer.constant.VODTypeEnum;
import com.evlevio.smarthome.viewer.old.callback.IQRDeviceListener;
import com.evlevio.smarthome.viewer.old.callback.IUpdateListener;
import com.evlevio.smarthome.viewer.old.constant.UpdateStatus;
import com.evlevio.smarthome.viewer.util.ZJUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Final class with a private constructor, so the only instance is the one InstanceHolder builds.
 * The maps, listener lists and timer below therefore exist once and are shared by every caller of
 * getInstance.
 */
public final class NativeInternal {

    /**
     * Native methods: the int each returns is passed straight back to the caller, and nothing in
     * this class reads or checks it.
     */
    public native int destroy();

    public native int init();

    /**
     * Bound to the main looper when the instance is built, so every runnable posted here runs on
     * the UI thread whatever thread posted it. Posts without delay run in the order they were
     * made, so results reach callbacks and listeners in the order the on* methods were called.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Raw map from device id to the last raw state int passed to onDeviceStateChange. It is
     * written only inside a runnable on the main thread, and getDeviceStatusMap hands out this
     * same instance.
     */
    private Map deviceStatusMap = new HashMap<String, Integer>();
    /**
     * Pending one-shot requests keyed by task id. It is a ConcurrentHashMap because putCallback
     * callers, the timer thread and main-thread runnables all read or change it. An entry leaves
     * the map through removeCallback after a result, through getCallback after a failed cast, or
     * on timeout.
     */
    private Map<Integer, SdkTask> requestCallbacks = new ConcurrentHashMap<>();
    /**
     * All listener lists are copy-on-write. A dispatch loop on the main thread iterates a snapshot
     * taken when the loop starts, so add or remove calls from other threads never disturb a loop
     * that is already running.
     */
    private List<IGroupStatusListener> groupStatusListeners = new CopyOnWriteArrayList();
    private List<IDeviceStatusListener> deviceStatusListeners = new CopyOnWriteArrayList();
    private List<IServerStatusListener> serverStatusListeners = new CopyOnWriteArrayList();
    private List<IDeviceCfgUpdateListener> deviceCfgUpdateListeners = new CopyOnWriteArrayList();
    private List<IOwnerCfgUpdateListener> ownerCfgUpdateListeners = new CopyOnWriteArrayList();
    private List<IUserCfgUpdateListener> userCfgUpdateListeners = new CopyOnWriteArrayList();
    private List<IBindDeviceListener> bindDeviceListeners = new CopyOnWriteArrayList();
    private List<IRecvCustomCmdListener> recvCustomCmdListeners = new CopyOnWriteArrayList();
    private List<IEventNoticeListener> eventNoticeListeners = new CopyOnWriteArrayList();
    private List<ILocalEventNoticeListener> localEventNoticeListeners = new CopyOnWriteArrayList();
    private List<ILanSearchListener> lanSearchListeners = new CopyOnWriteArrayList();
    private List<IUpgradeProgressListener> upgradeProgressListeners = new CopyOnWriteArrayList();
    private List<IDeviceP2PStatusListener> deviceP2PStatusListeners = new CopyOnWriteArrayList();
    private List<IConnectWiFiListener> connectWiFiListeners = new CopyOnWriteArrayList();
    private List<IRecordMP4Listener> recordMp4Listeners = new CopyOnWriteArrayList();
    private List<ISystemNoticeListener> systemNoticeListeners = new CopyOnWriteArrayList();
    private List<I4GPackageNoticeListener> pkgNoticeListeners = new CopyOnWriteArrayList();
    private List<IQRDeviceListener> qrDeviceListeners = new CopyOnWriteArrayList();
    private List<IUpdateListener> updateListeners = new CopyOnWriteArrayList();
    private List<INatTypeListener> natTypeListeners = new CopyOnWriteArrayList();

    /**
     * One background Timer thread serves every pending task. startTimer schedules it at most once,
     * guarded by timerStarted.
     */
    private Timer timer = new Timer();
    /**
     * Set by the first startTimer call and never cleared anywhere in this class.
     */
    private boolean timerStarted;
    /**
     * Global switch read by onMediaStreamState. When it is true, a TEARDOWN or CLOSE stream state
     * is also reported as ERR_CLOSE to a download-progress callback stored under the same task id.
     * It defaults to false.
     */
    public static boolean closeNotifyEnabled;

    /**
     * Broadcast with no task lookup, so every registered bind listener gets each result, including
     * the raw error code, whoever started the bind.
     */
    private void onBindDeviceResult(final String groupId, final String deviceId, final String deviceName, final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IBindDeviceListener listener : bindDeviceListeners) {
                    listener.onBindDeviceResult(groupId, deviceId, deviceName, errorCode);
                }
            }
        });
    }

    /**
     * Shows the one-shot pattern used by most handlers below. On the main thread it fetches the
     * callback stored for taskId and calls onSuccess with the group id and name only when
     * errorCode equals SUCCESS; otherwise it calls onError with that code. It then drops the task,
     * so a late or duplicate result for the same id finds nothing.
     */
    private void onCreateGroup(final int taskId, final String groupId, final String groupName, final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ICreateGroupCallback callback = getCallback(taskId, ICreateGroupCallback.class);
                // A null here means no task is stored for this id, or the stored callback is null
                // or not an ICreateGroupCallback. In each case the result is dropped without
                // notice.
                if (callback == null) {
                    return;
                }
                if (errorCode == ErrorEnum.SUCCESS.intValue()) {
                    callback.onSuccess(groupId, groupName);
                } else {
                    callback.onError(errorCode);
                }
                // Runs after onSuccess or onError has returned, so one task id is answered at most
                // once through this path.
                removeCallback(taskId);
            }
        });
    }

    /**
     * Same lookup and removal as onCreateGroup. On success the bind code and expireTime are passed
     * on unchanged, with no unit conversion.
     */
    private void onGetBindCode(final int taskId, final String code, final int expireTime, final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IGetBindCodeCallback callback = getCallback(taskId, IGetBindCodeCallback.class);
                if (callback == null) {
                    return;
                }
                if (errorCode == ErrorEnum.SUCCESS.intValue()) {
                    callback.onSuccess(code, expireTime);
                } else {
                    callback.onError(errorCode);
                }
                removeCallback(taskId);
            }
        });
    }

    /**
     * The raw item int is turned into a DeviceCfgItemEnum separately for each listener. What an
     * unknown int maps to is decided by that enum.
     */
    private void onDeviceConfigUpdate(final String deviceId, final int item) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IDeviceCfgUpdateListener listener : deviceCfgUpdateListeners) {
                    listener.onDeviceConfigUpdate(deviceId, DeviceCfgItemEnum.valueOfInt(item));
                }
            }
        });
    }

    /**
     * The state is stored in deviceStatusMap before any listener is called. A listener that reads
     * getDeviceStatusMap inside its callback therefore already sees the new value. The map keeps
     * the raw int, while listeners get the enum.
     */
    private void onDeviceStateChange(final String groupId, final String deviceId, int state) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DeviceStatusEnum status = DeviceStatusEnum.valueOfInt(state);
                deviceStatusMap.put(deviceId, state);
                for (IDeviceStatusListener listener : deviceStatusListeners) {
                    listener.onDeviceStatusChange(groupId, deviceId, status);
                }
            }
        });
    }

    /**
     * Carries no payload, so listeners must look up any group state they need themselves. Each
     * dispatch also writes an error-level log line naming the listener.
     */
    private void onGroupStateChange() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The loop variable is typed as the base interface and cast back. The cast always
                // holds, because the list only accepts IGroupStatusListener values through
                // addGroupStatusListener.
                for (IBaseListener listener : groupStatusListeners) {
                    ZJLog.e("devtester", "listener2:" + listener);
                    ((IGroupStatusListener) listener).onGroupStatusChange();
                }
            }
        });
    }

    /**
     * Only devices that have no group are passed on. groupId itself never reaches the listener;
     * the osType int is turned into an OSTypeEnum.
     */
    private void onLanSearchResult(final String ip, final String groupId, final String deviceId, final String deviceName, final int osType) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ILanSearchListener listener : lanSearchListeners) {
                    // The test does not depend on the listener, so for a given result either every
                    // listener is called or none is. When the result is skipped, the info line is
                    // logged once per registered listener.
                    if (!TextUtils.isEmpty(groupId)) {
                        ZJLog.i("Internal", "device has added groupId:" + groupId + ",deviceId:" + deviceId);
                        continue;
                    }
                    listener.onLanSearchResult(ip, deviceId, deviceName, OSTypeEnum.valueOfInt(osType));
                }
            }
        });
    }

    /**
     * Source, eventType and content reach the listeners unchanged. Only the trailing type argument
     * decides which list is used.
     */
    private void onNewEventNotify(final String source, final int eventType, final String content, final int type) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // type 2 goes to the event notice listeners, any other type to the local ones
                if (type == 2) {
                    for (IEventNoticeListener listener : eventNoticeListeners) {
                        listener.onNewEventNotify(source, eventType, content);
                    }
                } else {
                    for (ILocalEventNoticeListener listener : localEventNoticeListeners) {
                        listener.onLocalNewEventNotify(source, eventType, content);
                    }
                }
            }
        });
    }

    /**
     * Uses UserCfgItemEnum, the same enum as onUserCfgUpdate, but passes no device id, so
     * listeners only learn which item changed.
     */
    private void onOwnerCfgUpdate(final int item) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IOwnerCfgUpdateListener listener : ownerCfgUpdateListeners) {
                    listener.onOwnerCfgUpdate(UserCfgItemEnum.valueOfInt(item));
                }
            }
        });
    }

    /**
     * Each MP4 listener receives the output filePath on the main thread.
     */
    private void onRecordMp4Result(final int code, final String filePath) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IRecordMP4Listener listener : recordMp4Listeners) {
                    listener.onRecordResult(filePath);
                }
            }
        });
    }

    /**
     * The same byte array instance goes to every listener in turn. A listener that changes its
     * contents changes what later listeners receive.
     */
    private void onRecvCustomData(final String deviceId, final byte[] data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IRecvCustomCmdListener listener : recvCustomCmdListeners) {
                    listener.onRecvCustomData(deviceId, data);
                }
            }
        });
    }

    /**
     * state is turned into a ServerStatusEnum, while reason stays a raw int for the listener to
     * read.
     */
    private void onServerStatusChange(final int state, final int reason) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IServerStatusListener listener : serverStatusListeners) {
                    listener.onServerStatusChange(ServerStatusEnum.valueOfInt(state), reason);
                }
            }
        });
    }

    /**
     * code becomes a NoticeTypeEnum. The one infoBeans list instance is shared by all listeners,
     * in the same way as the byte array in onRecvCustomData.
     */
    private void onSystemNotice(final int code, final List<NoticeInfoBean> infoBeans) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ISystemNoticeListener listener : systemNoticeListeners) {
                    listener.onSystemNotice(NoticeTypeEnum.valueOfInt(code), infoBeans);
                }
            }
        });
    }

    /**
     * status becomes an UpdateStatusEnum and progress is passed through as received.
     */
    private void onUpgrateStatus(final String devId, final int status, final int progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IUpgradeProgressListener listener : upgradeProgressListeners) {
                    listener.onUpgrateProgress(devId, UpdateStatusEnum.valueOfInt(status), progress);
                }
            }
        });
    }

    /**
     * Unlike onOwnerCfgUpdate, this one also tells listeners which device the changed user setting
     * belongs to.
     */
    private void onUserCfgUpdate(final String devId, final int item) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IUserCfgUpdateListener listener : userCfgUpdateListeners) {
                    listener.onUserCfgUpdate(devId, UserCfgItemEnum.valueOfInt(item));
                }
            }
        });
    }

    /**
     * Builds an I4GChargePackageBean only on success and renames fields on the way: duration
     * becomes total, isTempPkg sets platCard and isMonthlyPkg sets firstBuy. For example,
     * isTempPkg 1 with isMonthlyPkg 0 gives platCard true and firstBuy true. isTempPkg 2 gives
     * platCard false, because only exactly 1 counts.
     */
    private void onGet4GPackage(final int taskId, final int status, final int duration, final int remain, final String expired,
                                final int isTempPkg, final int isMonthlyPkg, final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                I4GChargePackageCallback callback = getCallback(taskId, I4GChargePackageCallback.class);
                if (callback == null) {
                    return;
                }
                if (errorCode == ErrorEnum.SUCCESS.intValue()) {
                    I4GChargePackageBean result = new I4GChargePackageBean();
                    result.setStatus(status);
                    result.setTotal(duration);
                    result.setRemain(remain);
                    result.setExpireTime(expired);
                    result.setPlatCard(isTempPkg == 1);
                    // The test is inverted: a zero monthly flag marks firstBuy true, and any
                    // non-zero value makes it false.
                    result.setFirstBuy(isMonthlyPkg == 0);
                    callback.onGet4GChargePackage(result);
                } else {
                    callback.onError(errorCode);
                }
                removeCallback(taskId);
            }
        });
    }

    /**
     * On success the beans list goes to onSuccess as received. It is neither copied nor checked
     * for null here.
     */
    private void onGetChargePackage(final int taskId, final List<ChargePackageBean> beans, final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IChargePackageCallback callback = getCallback(taskId, IChargePackageCallback.class);
                if (callback == null) {
                    return;
                }
                if (errorCode == ErrorEnum.SUCCESS.intValue()) {
                    callback.onSuccess(beans);
                } else {
                    callback.onError(errorCode);
                }
                removeCallback(taskId);
            }
        });
    }

    /**
     * A broadcast, not bound to a task. The card id and device id pass through, and code becomes
     * an I4GNoticeType.
     */
    private void on4GPackageNotice(final String cardId, final String devId, final int code) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (I4GPackageNoticeListener listener : pkgNoticeListeners) {
                    listener.on4GPackageNotice(cardId, devId, I4GNoticeType.valueOfInt(code));
                }
            }
        });
    }

    /**
     * All four values reach the listeners as raw ints and strings. This listener type gets no enum
     * conversion.
     */
    private void onSearchQRDevice(final int type, final String devId, final String devModel, final int status) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IQRDeviceListener listener : qrDeviceListeners) {
                    listener.onSearchQRDevice(type, devId, devModel, status);
                }
            }
        });
    }

    /**
     * The SSID and password are passed to every listener as plain strings.
     */
    private void onConnectWiFi(final String wifiSSID, final String wifiPWD) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IConnectWiFiListener listener : connectWiFiListeners) {
                    listener.onConnectWiFi(wifiSSID, wifiPWD);
                }
            }
        });
    }

    /**
     * On success the callback gets the daylight flag first, as a boolean that is true only for 1,
     * then id and rawOffset. This order differs from the order of this method's parameters.
     */
    private void onGetTimeZone(final int taskId, final String id, final int rawOffset, final int daylightSavingTime, final String timeZoneId, final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IGetTimeZoneCallback callback = getCallback(taskId, IGetTimeZoneCallback.class);
                if (callback == null) {
                    return;
                }
                if (errorCode == ErrorEnum.SUCCESS.intValue()) {
                    callback.onSuccess(daylightSavingTime == 1, id, rawOffset);
                } else {
                    callback.onError(errorCode);
                }
                removeCallback(taskId);
            }
        });
    }

    /**
     * status, capacity and freeSpace are passed through as raw ints, in whatever units the caller
     * supplied.
     */
    private void onGetTFCardInfo(final int taskId, final int status, final int capacity, final int freeSpace, final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IGetTFCardInfoCallback callback = getCallback(taskId, IGetTFCardInfoCallback.class);
                if (callback == null) {
                    return;
                }
                if (errorCode == ErrorEnum.SUCCESS.intValue()) {
                    callback.onSuccess(status, capacity, freeSpace);
                } else {
                    callback.onError(errorCode);
                }
                removeCallback(taskId);
            }
        });
    }

    /**
     * On success the callback gets sms and total unchanged. Any ratio between them is left to the
     * callback.
     */
    private void onGetSmsPackage(final int taskId, final int sms, final int total, final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IGetSMSPackageCallback callback = getCallback(taskId, IGetSMSPackageCallback.class);
                if (callback == null) {
                    return;
                }
                if (errorCode == ErrorEnum.SUCCESS.intValue()) {
                    callback.onSuccess(sms, total);
                } else {
                    callback.onError(errorCode);
                }
                removeCallback(taskId);
            }
        });
    }

    /**
     * On success the callback gets the raw image bytes without decoding. Unlike onDownloadImage,
     * no Bitmap is built here.
     */
    private void onGetLiveImage(final int taskId, final byte[] image, final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ILiveImageCallback callback = getCallback(taskId, ILiveImageCallback.class);
                if (callback == null) {
                    return;
                }
                if (errorCode == ErrorEnum.SUCCESS.intValue()) {
                    callback.onSuccess(image);
                } else {
                    callback.onError(errorCode);
                }
                removeCallback(taskId);
            }
        });
    }

    /**
     * On success the callback gets sound, currentSound and the list of names as received.
     */
    private void onGetSoundList(final int taskId, final int sound, final int currentSound, final List<String> list, final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IGetSoundListCallback callback = getCallback(taskId, IGetSoundListCallback.class);
                if (callback == null) {
                    return;
                }
                if (errorCode == ErrorEnum.SUCCESS.intValue()) {
                    callback.onGetSoundList(sound, currentSound, list);
                } else {
                    callback.onError(errorCode);
                }
                removeCallback(taskId);
            }
        });
    }

    /**
     * On success only the single levelH value is reported.
     */
    private void onGetPTZStatus(final int taskId, final int levelH, final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IPTZStatusCallback callback = getCallback(taskId, IPTZStatusCallback.class);
                if (callback == null) {
                    return;
                }
                if (errorCode == ErrorEnum.SUCCESS.intValue()) {
                    callback.onSuccess(levelH);
                } else {
                    callback.onError(errorCode);
                }
                removeCallback(taskId);
            }
        });
    }

    /**
     * On success the IoT status bean list goes to the callback unchanged.
     */
    private void onGetIoTStatus(final int taskId, final List<IoTStatusBean> list, final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IAIIoTStatusCallback callback = getCallback(taskId, IAIIoTStatusCallback.class);
                if (callback == null) {
                    return;
                }
                if (errorCode == ErrorEnum.SUCCESS.intValue()) {
                    callback.onGetIoTStatus(list);
                } else {
                    callback.onError(errorCode);
                }
                removeCallback(taskId);
            }
        });
    }

    /**
     * updateMode is turned into an UpdateModeEnum before the callback runs, while version and
     * downloadUrl pass through unchanged.
     */
    private void onCheckVersion(final int taskId, final int updateMode, final String version, final String downloadUrl, final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ICheckVersionCallback callback = getCallback(taskId, ICheckVersionCallback.class);
                if (callback == null) {
                    return;
                }
                if (errorCode == ErrorEnum.SUCCESS.intValue()) {
                    callback.onSuccess(UpdateModeEnum.valueOfInt(updateMode), version, downloadUrl);
                } else {
                    callback.onError(errorCode);
                }
                removeCallback(taskId);
            }
        });
    }

    /**
     * Resolves to a single id string. onGetDeviceId below has the same shape, but there the stored
     * callback must be an IGetDidByCTEICallback.
     */
    private void onGetUserId(final int taskId, final String id, final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IGetUserIdCallback callback = getCallback(taskId, IGetUserIdCallback.class);
                if (callback == null) {
                    return;
                }
                if (errorCode == ErrorEnum.SUCCESS.intValue()) {
                    callback.onSuccess(id);
                } else {
                    callback.onError(errorCode);
                }
                removeCallback(taskId);
            }
        });
    }

    /**
     * The lookup type tells this apart from onGetUserId. If a task with a different callback type
     * is stored under this id, the failed cast drops the task for ordinary requests.
     */
    private void onGetDeviceId(final int taskId, final String id, final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IGetDidByCTEICallback callback = getCallback(taskId, IGetDidByCTEICallback.class);
                if (callback == null) {
                    return;
                }
                if (errorCode == ErrorEnum.SUCCESS.intValue()) {
                    callback.onSuccess(id);
                } else {
                    callback.onError(errorCode);
                }
                removeCallback(taskId);
            }
        });
    }


    /**
     * On success the NetworkBean reaches the callback as the same instance.
     */
    private void onGetCurNetWorkInfo(final int taskId, final NetworkBean networkBean, final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ICurNetWorkCallback callback = getCallback(taskId, ICurNetWorkCallback.class);
                if (callback == null) {
                    return;
                }
                if (errorCode == ErrorEnum.SUCCESS.intValue()) {
                    callback.onSuccess(networkBean);
                } else {
                    callback.onError(errorCode);
                }
                removeCallback(taskId);
            }
        });
    }

    /**
     * On success the vCard bean goes to onGetUserVcardInfo, not to an onSuccess method.
     */
    private void onGetUserVcardInfo(final int taskId, final UserVCardBean userVCardBean, final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IRefreshVcardCallback callback = getCallback(taskId, IRefreshVcardCallback.class);
                if (callback == null) {
                    return;
                }
                if (errorCode == ErrorEnum.SUCCESS.intValue()) {
                    callback.onGetUserVcardInfo(userVCardBean);
                } else {
                    callback.onError(errorCode);
                }
                removeCallback(taskId);
            }
        });
    }

    /**
     * Has no error path. Once the callback is found, the size is always delivered and the task
     * removed.
     */
    private void onGetDiskCacheSize(final int taskId, final int size) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ICacheSizeCallback callback = getCallback(taskId, ICacheSizeCallback.class);
                if (callback == null) {
                    return;
                }

                callback.onGetDiskCacheSize(size);
                removeCallback(taskId);
            }
        });
    }

    /**
     * Any failure is reported as the generic ErrorEnum.ERR, so the callback never sees the
     * specific errorCode passed in.
     */
    private void onClearDiskCache(final int taskId, final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ICacheClearCallback callback = getCallback(taskId, ICacheClearCallback.class);
                if (callback == null) {
                    return;
                }

                if (errorCode == ErrorEnum.SUCCESS.intValue()) {
                    callback.onSuccess();
                } else {
                    callback.onError(ErrorEnum.ERR.intValue());
                }

                removeCallback(taskId);
            }
        });
    }

    /**
     * Looks the task up as Object, so the cast inside getCallback cannot fail. It then chooses the
     * handling by the callback's actual interface: a local-image callback gets the file path, a
     * cloud-image callback gets the Bitmaps read from a bundle file, and a face-image callback
     * gets one decoded Bitmap. The checks run in that order, so a callback implementing several of
     * these interfaces is handled by the first one it matches.
     */
    private void onDownloadImage(final int taskId, final String filePath, final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Object value = getCallback(taskId, Object.class);
                if (value == null) {
                    return;
                }

                if (value instanceof IImageLocalCallback) {
                    IImageLocalCallback callback = (IImageLocalCallback) value;
                    if (errorCode == ErrorEnum.SUCCESS.intValue()) {
                        callback.onSuccess(filePath);
                    } else {
                        callback.onError(errorCode);
                    }
                } else if (value instanceof IImageCloudCallback) {
                    IImageCloudCallback callback = (IImageCloudCallback) value;
                    if (errorCode == ErrorEnum.SUCCESS.intValue()) {
                        // The bundle is read and decoded inside this runnable on the main thread,
                        // so a large file holds up every later post until it finishes. The list
                        // can hold null entries for images that could not be decoded.
                        List<Bitmap> images = readBitmapsFromFile(filePath);
                        callback.onSuccess(images);
                    } else {
                        callback.onError(errorCode);
                    }
                } else if (value instanceof IFaceImageCallback) {
                    IFaceImageCallback callback = (IFaceImageCallback) value;
                    if (errorCode == ErrorEnum.SUCCESS.intValue()) {
                        // A failed read or decode still reaches onSuccess, with a null Bitmap.
                        Bitmap bitmap = parseFaceImage(filePath);
                        callback.onSuccess(bitmap);
                    } else {
                        callback.onError(errorCode);
                    }
                }
                // Runs whether or not a branch matched, so a task whose callback fits none of the
                // three interfaces is dropped without an answer.
                removeCallback(taskId);
            }
        });
    }

    /**
     * Reports stream state changes and never removes the task, so the same task id keeps receiving
     * later states. On success the state int is turned into a VODTypeEnum.
     */
    private void onMediaStreamState(final int taskId, final int state, final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IMediaStreamStateCallback callback = getCallback(taskId, IMediaStreamStateCallback.class);
                if (callback == null) {
                    return;
                }

                if (errorCode == ErrorEnum.SUCCESS.intValue()) {
                    callback.onSuccess(VODTypeEnum.valueOfInt(state));
                } else {
                    callback.onError(errorCode);
                }

                // The close notice below runs only when the static flag is on. onSuccess or
                // onError above has already been delivered either way.
                if (!closeNotifyEnabled ) {
                    return;
                }

                // A second lookup of the same task id, this time as a download-progress callback.
                // Both lookups succeed only if the stored callback implements both interfaces. A
                // failed cast here logs an error and, for tasks that are neither TYPE_DEVICE nor
                // TYPE_STREAM, removes the task inside getCallback.
                IBaseCallback baseCallback = getCallback(taskId, IDownloadProgressCallback.class);
                if (baseCallback == null) {
                    return;
                }

                // Only TEARDOWN and CLOSE become ERR_CLOSE. Any other state does nothing more
                // here.
                if (state == VODTypeEnum.TEARDOWN.intValue()||state == VODTypeEnum.CLOSE.intValue()) {
                    baseCallback.onError(ErrorEnum.ERR_CLOSE.intValue());
                }
            }
        });
    }

    /**
     * Can fire many times for one task, so the task stays in the map. progress and total are
     * passed raw and the callback works out any ratio; for example, 250 of 1000 is a quarter.
     */
    private void onDownloadProgress(final int taskId, final int progress, final int total) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IDownloadProgressCallback callback = getCallback(taskId, IDownloadProgressCallback.class);
                if (callback == null) {
                    return;
                }
                callback.onDownloadProgress(progress, total);
            }
        });
    }

    /**
     * One of three methods that feed IUpdateListener. Download status keeps status as a raw int,
     * onUpdateVersionStatus turns it into the older UpdateStatus enum, and onCheckVersionNotice
     * turns it into UpdateModeEnum.
     */
    private void onDownloadVersionStatus(final String sn, final int status, final int progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IUpdateListener listener : updateListeners) {
                    listener.onDownloadStatus(sn, status, progress);
                }
            }
        });
    }

    /**
     * duration and remaining pass through as received, next to the converted status.
     */
    private void onUpdateVersionStatus(final String sn, final int status, final int duration, final int remaining) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IUpdateListener listener : updateListeners) {
                    listener.onUpdateStatus(sn, UpdateStatus.valueOfInt(status), duration, remaining);
                }
            }
        });
    }

    /**
     * version, code and total reach the listener unchanged after the status conversion.
     */
    private void onCheckVersionNotice(final String sn, final int status, final String version, final int code, final int total) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IUpdateListener listener : updateListeners) {
                    listener.onCheckVersion(sn, UpdateModeEnum.valueOfInt(status), version, code, total);
                }
            }
        });
    }

    /**
     * Device NAT type comes with the device serial. onLocalNatType sends the local type to the
     * same listener list through a different listener method.
     */
    private void onDeviceNatType(final String sn, final int type) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (INatTypeListener listener : natTypeListeners) {
                    listener.onDeviceNatTypeListener(sn, type);
                }
            }
        });
    }

    private void onLocalNatType(final int type) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (INatTypeListener listener : natTypeListeners) {
                    listener.onLocalNatTypeListener(type);
                }
            }
        });
    }

    /**
     * Returns the callback stored for taskId cast to type, or null. A missing task, a stored null
     * callback and a failed cast all give null, but only the failed cast leads to removal, and
     * only for tasks that are neither TYPE_DEVICE nor TYPE_STREAM. For example, a TYPE_STREAM task
     * looked up with the wrong type stays in the map, while an ordinary request looked up the same
     * way is removed.
     */
    private <T> T getCallback(int taskId, Class<T> type) {
        SdkTask task = null;
        try {
            task = requestCallbacks.get(taskId);
            if (task != null) {
                // Class.cast returns null for a null callback and throws ClassCastException on a
                // type mismatch. The catch below handles that exception, so it never reaches the
                // posted runnable.
                return type.cast(task.getCallback());
            }

        } catch (Exception e) {
            ZJLog.e("Internal", "err requestId:" + taskId + ",class:" + type.getSimpleName());
            e.printStackTrace();
        }
        // Reached only when no task was stored or the cast failed, because a successful cast has
        // already returned above.
        if (task != null && task.getTaskType() != SdkTask.TYPE_DEVICE && task.getTaskType() != SdkTask.TYPE_STREAM) {
            removeCallback(taskId);
        }
        return null;
    }

    // Once a second, counts down the timeout of every pending request and fails the expired ones
    private void startTimer() {
        // Only the first call schedules the timer; later calls from putCallback return here. The
        // flag is a plain boolean, read and set without locking.
        if (timerStarted) {
            return;
        }
        timerStarted = true;
        // The first pass runs at once, then passes repeat with a 1000 ms fixed delay on the
        // Timer's own thread, so timeouts are counted in passes of about one second each.
        timer.schedule(new TimerTask() {
            public void run() {
                // Iterating a ConcurrentHashMap entry set does not throw when entries are added or
                // removed meanwhile, whether by other threads or during this loop.
                Iterator iter = requestCallbacks.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    SdkTask task = (SdkTask) entry.getValue();
                    // Device and stream tasks are skipped, so the timer never expires them.
                    if (task == null || task.getTaskType() == SdkTask.TYPE_STREAM || task.getTaskType() == SdkTask.TYPE_DEVICE) {
                        continue;
                    }
                    // Example: a task stored with timeout 3 drops to 2, then 1, then 0 on the
                    // third pass that sees it. With passes about a second apart it fails between 2
                    // and 3 seconds after being stored, depending on where in the cycle it
                    // arrived. Only this thread changes the counter.
                    if (--task.timeout <= 0) {
                        // cancelRequest also removes the expired task from requestCallbacks, so
                        // the TIME_OUT error is reported once.
                        task.cancelRequest();
                        // The callback is read after cancellation and delivered on the main
                        // thread, like every other result.
                        final IBaseCallback callback = task.getCallback();
                        if (callback != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onError(ErrorEnum.TIME_OUT.intValue());
                                }
                            });
                        }
                        ZJLog.e("Internal", "timeout taskId:" + task.getTaskId());
                    }
                }
            }
        }, 0, 1000);
    }

    /**
     * Private, so getInstance is the only way to reach an instance.
     */
    private NativeInternal() {
    }

    /**
     * Holder idiom: InstanceHolder is initialized on first access from getInstance, and class
     * initialization runs only once, so one instance is created without explicit locking.
     */
    private static class InstanceHolder {
        private static NativeInternal instance = new NativeInternal();
    }

    public static NativeInternal getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * On success the list of strings reaches the callback unchanged.
     */
    private void onGetEventCalendar(final int taskId, final List<String> list, final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IEventCalendarCallback callback = getCallback(taskId, IEventCalendarCallback.class);
                if (callback == null) {
                    return;
                }
                if (errorCode == ErrorEnum.SUCCESS.intValue()) {
                    callback.onSuccess(list);
                } else {
                    callback.onError(errorCode);
                }
                removeCallback(taskId);
            }
        });
    }

    /**
     * Sets eventType on each bean from its IoT type before delivery, so callers receive beans
     * whose eventType follows the mapping below.
     */
    private void onGetEventList(final int taskId, final List<EventBean> list, final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IEventListCallback callback = getCallback(taskId, IEventListCallback.class);
                if (callback == null) {
                    return;
                }

                // Event types are rewritten before errorCode is checked; a null list is treated
                // as empty here.
                for (EventBean event : list == null ? new ArrayList<EventBean>() : list) {
                    // Motion events are split further by event id: HUMAN becomes HUMAN_DETECT,
                    // FACE becomes FACE, and anything else plain MOTION. For example, IoT type
                    // MOTION with event id FACE gives EventType.FACE.
                    int type = event.getIoTType();
                    if (type == AIIoTTypeEnum.MOTION.intValue()) {
                        if (event.getEventId() == MotionEventIDEnum.HUMAN.intValue()) {
                            event.setEventType(EventType.HUMAN_DETECT.intValue());
                        } else if (event.getEventId() == MotionEventIDEnum.FACE.intValue()) {
                            event.setEventType(EventType.FACE.intValue());
                        } else {
                            event.setEventType(EventType.MOTION.intValue());
                        }
                    } else if (type == AIIoTTypeEnum.DOOR_SWITCH.intValue()) {
                        event.setEventType(EventType.DOOR_ALARM.intValue());
                    } else if (type == AIIoTTypeEnum.PIR.intValue()) {
                        event.setEventType(EventType.HUMAN_ALARM.intValue());
                    } else if (type == AIIoTTypeEnum.SMOKE_TRANSDUCER.intValue()) {
                        event.setEventType(EventType.SMOKE_ALARM.intValue());
                    } else if (type == AIIoTTypeEnum.GAS_SENSOR.intValue()) {
                        event.setEventType(EventType.GAS_ALARM.intValue());
                    } else if (type == AIIoTTypeEnum.DOORBELL.intValue()) {
                        event.setEventType(EventType.DOORBELL.intValue());
                    } else if (type == AIIoTTypeEnum.INNER_DOORBELL.intValue()) {
                        event.setEventType(EventType.INNER_DOORBELL.intValue());
                    } else if (type == AIIoTTypeEnum.SNAP_SHORT.intValue()) {
                        event.setEventType(EventType.MANUAL_SNAP.intValue());
                    } else if (type == AIIoTTypeEnum.INNER_PIR.intValue()) {
                        event.setEventType(EventType.INNER_PIR.intValue());
                    } else if (type == AIIoTTypeEnum.FORCE_REMOVE.intValue()) {
                        event.setEventType(EventType.FORCE_REMOVE.intValue());
                    } else if (type == AIIoTTypeEnum.STAY.intValue()) {
                        event.setEventType(EventType.STAY.intValue());
                    } else {
                        // Any IoT type not listed above falls back to EventType.ALL, so every bean
                        // leaves the loop with an event type set.
                        event.setEventType(EventType.ALL.intValue());
                    }
                }

                if (errorCode == ErrorEnum.SUCCESS.intValue()) {
                    // Passes the original list reference, which is still null if null came in. The
                    // empty list used for the loop is not what the callback receives.
                    callback.onSuccess(list);
                } else {
                    callback.onError(errorCode);
                }
                removeCallback(taskId);
            }
        });
    }

    /**
     * Same one-shot shape as onGetEventCalendar, but for image dates and looked up as an
     * IImageCalendarCallback.
     */
    private void onImageCalendar(final int taskId, final List<String> list, final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IImageCalendarCallback callback = getCallback(taskId, IImageCalendarCallback.class);
                if (callback == null) {
                    return;
                }
                if (errorCode == ErrorEnum.SUCCESS.intValue()) {
                    callback.onSuccess(list);
                } else {
                    callback.onError(errorCode);
                }
                removeCallback(taskId);
            }
        });
    }

    /**
     * On success the ImageBean list goes to the callback as received.
     */
    private void onImageList(final int taskId, final List<ImageBean> list, final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IImageListCallback callback = getCallback(taskId, IImageListCallback.class);
                if (callback == null) {
                    return;
                }
                if (errorCode == ErrorEnum.SUCCESS.intValue()) {
                    callback.onSuccess(list);
                } else {
                    callback.onError(errorCode);
                }
                removeCallback(taskId);
            }
        });
    }

    /**
     * On success the scanned WiFiBean list goes to the callback unchanged.
     */
    private void onGetWiFiList(final int taskId, final List<WiFiBean> list, final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IGetWiFiListCallback callback = getCallback(taskId, IGetWiFiListCallback.class);
                if (callback == null) {
                    return;
                }
                if (errorCode == ErrorEnum.SUCCESS.intValue()) {
                    callback.onSuccess(list);
                } else {
                    callback.onError(errorCode);
                }
                removeCallback(taskId);
            }
        });
    }

    /**
     * The face sample list is passed on as received. onGetFaceLabel below does the same for
     * labels.
     */
    private void onGetFaceSample(final int taskId, final List<FaceSampleBean> list, final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IFaceSampleCallback callback = getCallback(taskId, IFaceSampleCallback.class);
                if (callback == null) {
                    return;
                }
                if (errorCode == ErrorEnum.SUCCESS.intValue()) {
                    callback.onSuccess(list);
                } else {
                    callback.onError(errorCode);
                }
                removeCallback(taskId);
            }
        });
    }

    private void onGetFaceLabel(final int taskId, final List<FaceLabelBean> list, final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IFaceLabelCallback callback = getCallback(taskId, IFaceLabelCallback.class);
                if (callback == null) {
                    return;
                }
                if (errorCode == ErrorEnum.SUCCESS.intValue()) {
                    callback.onSuccess(list);
                } else {
                    callback.onError(errorCode);
                }
                removeCallback(taskId);
            }
        });
    }

    /**
     * Record calendar days arrive as strings and pass through unchanged.
     */
    private void onRecordCalendar(final int taskId, final List<String> list, final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IRecordCalendarCallback callback = getCallback(taskId, IRecordCalendarCallback.class);
                if (callback == null) {
                    return;
                }
                if (errorCode == ErrorEnum.SUCCESS.intValue()) {
                    callback.onSuccess(list);
                } else {
                    callback.onError(errorCode);
                }
                removeCallback(taskId);
            }
        });
    }

    /**
     * On success the RecordDescBean list reaches the callback as received.
     */
    private void onRecordDesc(final int taskId, final List<RecordDescBean> list, final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IRecordDescCallback callback = getCallback(taskId, IRecordDescCallback.class);
                if (callback == null) {
                    return;
                }
                if (errorCode == ErrorEnum.SUCCESS.intValue()) {
                    callback.onSuccess(list);
                } else {
                    callback.onError(errorCode);
                }
                removeCallback(taskId);
            }
        });
    }

    /**
     * On success the RecordBean list reaches the callback as received.
     */
    private void onRecordList(final int taskId, final List<RecordBean> list, final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IRecordListCallback callback = getCallback(taskId, IRecordListCallback.class);
                if (callback == null) {
                    return;
                }
                if (errorCode == ErrorEnum.SUCCESS.intValue()) {
                    callback.onSuccess(list);
                } else {
                    callback.onError(errorCode);
                }
                removeCallback(taskId);
            }
        });
    }

    /**
     * On success the result string passes through. Its format is whatever the caller supplied.
     */
    private void onUploadFile(final int taskId, final String result, final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IUploadFileCallback callback = getCallback(taskId, IUploadFileCallback.class);
                if (callback == null) {
                    return;
                }
                if (errorCode == ErrorEnum.SUCCESS.intValue()) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(errorCode);
                }
                removeCallback(taskId);
            }
        });
    }

    /**
     * Generic handler for requests that only succeed or fail, looked up as IResultCallback. A task
     * stored with another callback type is dropped by the failed cast unless it is a device or
     * stream task.
     */
    private void onCommonResult(final int taskId, final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IResultCallback callback = getCallback(taskId, IResultCallback.class);
                if (callback == null) {
                    return;
                }
                if (errorCode == ErrorEnum.SUCCESS.intValue()) {
                    callback.onSuccess();
                } else {
                    callback.onError(errorCode);
                }
                removeCallback(taskId);
            }
        });
    }

    /**
     * Only p2pStatus 1 maps to true. Zero or any other value maps to false.
     */
    private void onP2PStatus(final String sn, final int p2pStatus) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IDeviceP2PStatusListener listener : deviceP2PStatusListeners) {
                    listener.onP2PStatus(sn, p2pStatus == 1 ? true : false);
                }
            }
        });
    }


    // File layout: 4 header bytes, then repeated [4-byte length][image bytes]
    public List<Bitmap> readBitmapsFromFile(String bitmapFile) {
        // Returned in every case. An empty path, a short file or an exception all yield whatever
        // was decoded so far, which may be nothing.
        List<Bitmap> images = new ArrayList<>();
        if (TextUtils.isEmpty(bitmapFile)) {
            return images;
        }
        try {
            byte[] data = ZJUtil.readFile(bitmapFile);
            // The 4-byte header plus one 4-byte length must be present before any entry is read.
            // Anything shorter gives an empty list.
            if (data != null && data.length >= 4 + 4) {
                // Worked example: a 108-byte file with length 100 at offset 4 reads that length,
                // moves to offset 8, copies 100 bytes and ends at offset 108, giving one Bitmap.
                for (int offset = 4; offset < data.length; ) {
                    byte[] head = new byte[4];
                    System.arraycopy(data, offset, head, 0, head.length);
                    // The byte order of the length field is whatever ZJUtil.byteArrayToInt uses.
                    int len = ZJUtil.byteArrayToInt(head);
                    // A zero or negative length ends the scan, so a zero-filled tail stops the
                    // loop without an error.
                    if (len <= 0) break;

                    // The buffer is sized from the length field alone. A very large value can
                    // raise OutOfMemoryError, which the catch below also handles.
                    byte[] bytes = new byte[len];
                    offset += 4;
                    // If fewer bytes remain than the length, or the length field itself runs past
                    // the end, arraycopy throws IndexOutOfBoundsException. It is caught below and
                    // the entries decoded before it are kept.
                    System.arraycopy(data, offset, bytes, 0, bytes.length);
                    // decodeByteArray returns null for bytes it cannot decode, and that null is
                    // still added.
                    Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    images.add(image);
                    offset += len;
                }
            }
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
        return images;
    }

    /**
     * Decodes the whole file as one image with no header, unlike readBitmapsFromFile. Returns null
     * for an empty path, a failed read or bytes that cannot be decoded.
     */
    private Bitmap parseFaceImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            byte[] data = ZJUtil.readFile(path);
            // If readFile returns null, data.length throws NullPointerException, and the catch
            // turns that into a null result.
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Adding is idempotent: a listener added twice is kept once, so it is called once per event.
     * Whether two listeners count as the same depends on the listener's equals.
     */
    public void addGroupStatusListener(IGroupStatusListener listener) {
        if (groupStatusListeners.contains(listener)) {
            return;
        }
        groupStatusListeners.add(listener);
    }

    /**
     * Removing a listener that was never added does nothing. The same holds for every remove
     * method below.
     */
    public void removeGroupStatusListener(IGroupStatusListener listener) {
        if (!groupStatusListeners.contains(listener)) {
            return;
        }
        groupStatusListeners.remove(listener);
    }

    /**
     * Returns the live map, not a copy. A device has a key only after onDeviceStateChange has run
     * for it.
     */
    public Map getDeviceStatusMap() {
        return deviceStatusMap;
    }

    /**
     * A null task is ignored. Storing under an id that is already present replaces the earlier
     * task, so its callback will no longer be reached through this map. Every successful put calls
     * startTimer, which schedules only once.
     */
    public void putCallback(int taskId, SdkTask task) {
        if (task == null) {
            return;
        }
        requestCallbacks.put(taskId, task);
        startTimer();
    }

    /**
     * Same duplicate check as the other add methods. Each listener then gets every device state
     * change along with the enum status.
     */
    public void addDeviceStatusListener(IDeviceStatusListener listener) {
        if (deviceStatusListeners.contains(listener)) {
            return;
        }
        deviceStatusListeners.add(listener);
    }

    public void removeDeviceStatusListener(IDeviceStatusListener listener) {
        if (!deviceStatusListeners.contains(listener)) {
            return;
        }
        deviceStatusListeners.remove(listener);
    }

    /**
     * Does nothing for absent ids. The one-shot result handlers call it after delivery, and
     * getCallback calls it after a failed cast.
     */
    public void removeCallback(int taskId) {
        if (!requestCallbacks.containsKey(taskId)) {
            return;
        }
        requestCallbacks.remove(taskId);
    }

    /**
     * Registered listeners get every server status change with its raw reason code.
     */
    public void addServerStatusListener(IServerStatusListener listener) {
        if (serverStatusListeners.contains(listener)) {
            return;
        }
        serverStatusListeners.add(listener);
    }

    public void removeServerStatusListener(IServerStatusListener listener) {
        if (!serverStatusListeners.contains(listener)) {
            return;
        }
        serverStatusListeners.remove(listener);
    }

    public void addDeviceCfgUpdateListener(IDeviceCfgUpdateListener listener) {
        if (deviceCfgUpdateListeners.contains(listener)) {
            return;
        }
        deviceCfgUpdateListeners.add(listener);
    }

    public void removeDeviceCfgUpdateListener(IDeviceCfgUpdateListener listener) {
        if (!deviceCfgUpdateListeners.contains(listener)) {
            return;
        }
        deviceCfgUpdateListeners.remove(listener);
    }

    public void addOwnerCfgUpdateListener(IOwnerCfgUpdateListener listener) {
        if (ownerCfgUpdateListeners.contains(listener)) {
            return;
        }
        ownerCfgUpdateListeners.add(listener);
    }

    public void removeOwnerCfgUpdateListener(IOwnerCfgUpdateListener listener) {
        if (!ownerCfgUpdateListeners.contains(listener)) {
            return;
        }
        ownerCfgUpdateListeners.remove(listener);
    }

    public void addUserCfgUpdateListener(IUserCfgUpdateListener listener) {
        if (userCfgUpdateListeners.contains(listener)) {
            return;
        }
        userCfgUpdateListeners.add(listener);
    }

    public void removeUserCfgUpdateListener(IUserCfgUpdateListener listener) {
        if (!userCfgUpdateListeners.contains(listener)) {
            return;
        }
        userCfgUpdateListeners.remove(listener);
    }

    /**
     * Bind results are broadcast, so every listener added here sees every device bind outcome.
     */
    public void addBindDeviceListener(IBindDeviceListener listener) {
        if (bindDeviceListeners.contains(listener)) {
            return;
        }
        bindDeviceListeners.add(listener);
    }

    public void removeBindDeviceListener(IBindDeviceListener listener) {
        if (!bindDeviceListeners.contains(listener)) {
            return;
        }
        bindDeviceListeners.remove(listener);
    }

    public void addRecvCustomCmdListener(IRecvCustomCmdListener listener) {
        if (recvCustomCmdListeners.contains(listener)) {
            return;
        }
        recvCustomCmdListeners.add(listener);
    }

    public void removeRecvCustomCmdListener(IRecvCustomCmdListener listener) {
        if (!recvCustomCmdListeners.contains(listener)) {
            return;
        }
        recvCustomCmdListeners.remove(listener);
    }

    /**
     * Gets only notifications whose type argument is 2, as routed in onNewEventNotify.
     */
    public void addEventNoticeListener(IEventNoticeListener listener) {
        if (eventNoticeListeners.contains(listener)) {
            return;
        }
        eventNoticeListeners.add(listener);
    }

    public void removeEventNoticeListener(IEventNoticeListener listener) {
        if (!eventNoticeListeners.contains(listener)) {
            return;
        }
        eventNoticeListeners.remove(listener);
    }

    /**
     * Gets every notification whose type argument is anything other than 2.
     */
    public void addLocalEventNoticeListener(ILocalEventNoticeListener listener) {
        if (localEventNoticeListeners.contains(listener)) {
            return;
        }
        localEventNoticeListeners.add(listener);
    }

    public void removeLocalEventNoticeListener(ILocalEventNoticeListener listener) {
        if (!localEventNoticeListeners.contains(listener)) {
            return;
        }
        localEventNoticeListeners.remove(listener);
    }

    /**
     * Called only for devices reported without a group id.
     */
    public void addLanSearchListener(ILanSearchListener listener) {
        if (lanSearchListeners.contains(listener)) {
            return;
        }
        lanSearchListeners.add(listener);
    }

    public void removeLanSearchListener(ILanSearchListener listener) {
        if (!lanSearchListeners.contains(listener)) {
            return;
        }
        lanSearchListeners.remove(listener);
    }

    public void addUpgradeProgressListener(IUpgradeProgressListener listener) {
        if (upgradeProgressListeners.contains(listener)) {
            return;
        }
        upgradeProgressListeners.add(listener);
    }

    public void removeUpgradeProgressListener(IUpgradeProgressListener listener) {
        if (!upgradeProgressListeners.contains(listener)) {
            return;
        }
        upgradeProgressListeners.remove(listener);
    }

    /**
     * Listeners added here get only the file path of each finished MP4 recording.
     */
    public void addRecordMP4Listener(IRecordMP4Listener listener) {
        if (recordMp4Listeners.contains(listener)) {
            return;
        }
        recordMp4Listeners.add(listener);
    }

    public void removeRecordMP4Listener(IRecordMP4Listener listener) {
        if (!recordMp4Listeners.contains(listener)) {
            return;
        }
        recordMp4Listeners.remove(listener);
    }

    public void addDeviceP2PStatusListener(IDeviceP2PStatusListener listener) {
        if (deviceP2PStatusListeners.contains(listener)) {
            return;
        }
        deviceP2PStatusListeners.add(listener);
    }

    public void removeDeviceP2PStatusListener(IDeviceP2PStatusListener listener) {
        if (!deviceP2PStatusListeners.contains(listener)) {
            return;
        }
        deviceP2PStatusListeners.remove(listener);
    }

    public void addConnectWiFiListener(IConnectWiFiListener listener) {
        if (connectWiFiListeners.contains(listener)) {
            return;
        }
        connectWiFiListeners.add(listener);
    }

    public void removeConnectWiFiListener(IConnectWiFiListener listener) {
        if (!connectWiFiListeners.contains(listener)) {
            return;
        }
        connectWiFiListeners.remove(listener);
    }

    public void addSystemNoticeListener(ISystemNoticeListener listener) {
        if (systemNoticeListeners.contains(listener)) {
            return;
        }
        systemNoticeListeners.add(listener);
    }

    public void removeSystemNoticeListener(ISystemNoticeListener listener) {
        if (!systemNoticeListeners.contains(listener)) {
            return;
        }
        systemNoticeListeners.remove(listener);
    }

    /**
     * Listeners get card id, device id and notice type for every 4G package notice, not only for
     * their own device.
     */
    public void addPackageNoticeListener(I4GPackageNoticeListener listener) {
        if (pkgNoticeListeners.contains(listener)) {
            return;
        }
        pkgNoticeListeners.add(listener);
    }

    public void removePackageNoticeListener(I4GPackageNoticeListener listener) {
        if (!pkgNoticeListeners.contains(listener)) {
            return;
        }
        pkgNoticeListeners.remove(listener);
    }

    public void addQRDeviceListener(IQRDeviceListener listener) {
        if (qrDeviceListeners.contains(listener)) {
            return;
        }
        qrDeviceListeners.add(listener);
    }

    public void removeQRDeviceListener(IQRDeviceListener listener) {
        if (!qrDeviceListeners.contains(listener)) {
            return;
        }
        qrDeviceListeners.remove(listener);
    }

    /**
     * A single IUpdateListener gets download status, update status and version-check notices
     * through three separate methods.
     */
    public void addUpdateListener(IUpdateListener listener) {
        if (updateListeners.contains(listener)) {
            return;
        }
        updateListeners.add(listener);
    }

    public void removeUpdateListener(IUpdateListener listener) {
        if (!updateListeners.contains(listener)) {
            return;
        }
        updateListeners.remove(listener);
    }

    /**
     * Listeners get both device NAT reports, with a serial, and local NAT reports, without one.
     */
    public void addNatTypeListener(INatTypeListener listener) {
        if (natTypeListeners.contains(listener)) {
            return;
        }
        natTypeListeners.add(listener);
    }

    /**
     * Stops both kinds of NAT report at once, since both come from the same list.
     */
    public void removeNatTypeListener(INatTypeListener listener) {
        if (!natTypeListeners.contains(listener)) {
            return;
        }
        natTypeListeners.remove(listener);
    }
}
