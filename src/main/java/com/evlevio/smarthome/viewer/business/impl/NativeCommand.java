/*
 * Exposes device-control operations as JNI native methods on one shared instance. These cover
 * reboot and factory reset, PTZ movement with cruise, preset and watch points, Wi-Fi, upgrades,
 * recording, sounds and IoT hub entries. Apart from the constructor and getInstance, every method
 * is declared native and returns an int, so both the work and the meaning of the result are
 * decided by the native library bound to these signatures. The class keeps no Java state: each
 * call passes all of its inputs to native code as arguments.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.bean.config.AlarmPolicyBean;
import com.evlevio.smarthome.viewer.bean.config.AudioParamBean;
import com.evlevio.smarthome.viewer.bean.config.CruisePointBean;
import com.evlevio.smarthome.viewer.bean.config.TimePolicyBean;
import com.evlevio.smarthome.viewer.bean.config.VideoParamBean;

import java.util.List;

public class NativeCommand {
    /**
     * Private, so the holder's instance is the only one; code outside the class cannot construct
     * another.
     */
    private NativeCommand() {
    }

    /**
     * Returns the holder's instance, which is built the first time this method reads it, not when
     * NativeCommand is loaded. The JVM's class-initialization lock alone ensures it is constructed
     * once; the synchronized modifier also serializes the calls.
     */
    public synchronized static NativeCommand getInstance() {
        return CommandHolder.instance;
    }

    /**
     * Initialization-on-demand holder: nothing else refers to this class, so its static field is
     * set only on the first getInstance call.
     */
    private static class CommandHolder {
        private static final NativeCommand instance = new NativeCommand();
    }

    /**
     * The JVM links native methods on their first call. Calling any of them before the library
     * that implements these exact names and signatures is loaded throws UnsatisfiedLinkError.
     */
    public native int init();

    public native int destroy();

    public native int rebootDevice(String deviceId);

    public native int restoreFactorySettings(String deviceId);

    public native int awakeDevice(String deviceId);

    public native int setWaitSleepTime(String deviceId, int sleepTimeSec);

    public native int setDeviceVolume(String deviceId, int volume);

    /**
     * The bean is passed as an object reference, and native code must read its members through JNI
     * lookups by name and signature. Renaming or retyping members of VideoParamBean can therefore
     * break this call without any Java compile error.
     */
    public native int setVideoParam(String deviceId, int cameraIndex, VideoParamBean videoParamInfo);

    public native int setDeviceName(String deviceId, String deviceName);

    public native int setAudioParam(String deviceId, AudioParamBean params);

    public native int formatTFCard(String deviceId);

    public native int setTimerPolicy(String deviceId, TimePolicyBean timePolicy);

    public native int deleteTimerPolicy(String deviceId, int policyId);

    public native int setAlarmPolicy(String deviceId, AlarmPolicyBean alarmPolicy);

    public native int deleteAlarmPolicy(String deviceId, int deleteIds, long recordStartTime, int recordDuration);

    /**
     * The two flags have different types: summerTimeSaveEnable is an int and syncDeviceWithPhone
     * is a boolean, so each must be passed in its declared type.
     */
    public native int setZoneAndTime(String deviceId, String timeZoneName, int dayLightSaveMinutes, int summerTimeSaveEnable, boolean syncDeviceWithPhone, String ntpServer);

    public native int startCtrlPtz(String deviceId, int ctrlPtzAction, int camera, int lenses);

    public native int stopCtrlPtz(String deviceId);

    public native int getPTZStatus(String deviceId);

    public native int setPTZSelfCheck(String deviceId);

    public native int switchCamera(String deviceId);

    public native int switchCameraFlash(String deviceId, int enable);

    /**
     * Unlike the other commands, this one takes no device id, so the native side alone decides
     * which device it applies to.
     */
    public native int setDeviceWiFi(String ssid, String password, String encryType);

    public native int checkVersion(String devId);

    public native int startUpgrade(String devId);

    public native int stopUpgrade(String devId);

    public native int getTFCardInfo(String deviceId);

    public native int getWiFiList(String deviceId);

    public native int getRelayModeOpenFlag(String deviceId);

    public native int setRelayWorkMode(String deviceId, boolean enable);

    public native int switchCamLens(String deviceId, int lensIndex);

    public native int getCurNetworkInfo(String deviceId);

    public native int setCamIRMode(String deviceId, int mode);

    public native int setCamOSDInfo(String deviceId, String osdText, int osdType);

    public native int deletePtzCruise(String deviceId, int cruiseIds);

    /**
     * The whole List of CruisePointBean objects reaches native code as one Java reference, which
     * JNI has to walk element by element. The list should therefore not be changed by another
     * thread during the call.
     */
    public native int addPtzCruise(String deviceId, int isSubCruise, String cruiseName, List<CruisePointBean> list);

    public native int setPtzWatchPoint(String deviceId, int pointId, int seconds);

    public native int getZoneAndTime(String deviceId);

    public native int deletePtzWatchPoint(String deviceId);

    public native int ctrlPtzToPresetPoint(String deviceId, int index);

    public native int ctrlPtzToCruise(String deviceId, int index);

    public native int deletePtzPresetPoint(String deviceId, int index);

    public native int addPtzPresetPoint(String deviceId, int index, String pointName, String snapshotPath);

    public native int addPtzPresetPointWithZ(String deviceId, int index, String pointName, String snapshotPath, double zValue);

    public native int sendCustomData(String deviceId, String content, int dataType);

    public native int setCamStatus(String deviceId, int camStatus);

    public native int setMicStatus(String deviceId, int micStatus);

    public native int getSoundList(String deviceId, int soundType);

    public native int deleteSound(String deviceId, String fileId);

    public native int playSound(String deviceId, String mediaId);

    public native int setCamInversionType(String deviceId, int value);

    public native int setDeviceCameraWDR(String deviceId, boolean enable);

    public native int setDefaultLensId(String deviceId, int defaultLensId, boolean isAddCfg);

    public native int setDeviceAutoUpgrade(String deviceId, boolean isAuto, int startTime, int endTime);

    public native int setRecordProp(String deviceId, int isVoiceOpen, int pushAccType, int clipLength, int priorLength);

    public native int setInIoTOpenFlag(String deviceId, int authType, long id, int openFlag);

    public native int setInIoTProp(String deviceId, int authType, long id, String layoutId);

    public native int ctrlAIIotDevice(String deviceId, int authType, long id, String cmd);

    public native int getAIIoTStatus(String deviceId);

    public native int setAIIoTPropInHub(String deviceId, int authType, long id, String layoutId);

    public native int setAIIoTOpenFlagInHub(String deviceId, int authType, long id, int openFlag);

    public native int addAIIoTToHub(String deviceId, int authType, long id);

    public native int setAIIoTNameInHub(String deviceId, int authType, long id, String name);

    public native int removeAllAIIoTFromHub(String deviceId);

    public native int removeAIIoTFromHub(String deviceId, int authType, long id);
}
