/*
 * Adapts one device's operations onto native singletons. Nearly every method passes the stored
 * device id and its arguments to NativeCommand or NativeMedia and gets back an int task id. It
 * then wraps that id and the caller's callback in an SdkTask, stores the task with NativeInternal
 * under the same id, and returns it, so any outcome has to come through the stored callback. A few
 * members instead answer at once from NativeDevice or NativeCommand and return a value directly.
 * Overloads turn booleans into 1 or 0 and enums into their intValue before delegating.
 */
package com.evlevio.smarthome.viewer.api.impl;

import com.evlevio.smarthome.viewer.api.ITask;
import com.evlevio.smarthome.viewer.api.IZJViewerDevice;
import com.evlevio.smarthome.viewer.bean.config.AudioParamBean;
import com.evlevio.smarthome.viewer.bean.config.CameraBean;
import com.evlevio.smarthome.viewer.bean.config.CruisePointBean;
import com.evlevio.smarthome.viewer.bean.config.DeviceBean;
import com.evlevio.smarthome.viewer.bean.config.PresetInfo;
import com.evlevio.smarthome.viewer.bean.config.VideoParamBean;
import com.evlevio.smarthome.viewer.business.impl.NativeCommand;
import com.evlevio.smarthome.viewer.business.impl.NativeDevice;
import com.evlevio.smarthome.viewer.business.impl.NativeInternal;
import com.evlevio.smarthome.viewer.business.impl.NativeMedia;
import com.evlevio.smarthome.viewer.callback.ICurNetWorkCallback;
import com.evlevio.smarthome.viewer.callback.IGetSoundListCallback;
import com.evlevio.smarthome.viewer.callback.IGetTFCardInfoCallback;
import com.evlevio.smarthome.viewer.callback.IGetTimeZoneCallback;
import com.evlevio.smarthome.viewer.callback.IGetWiFiListCallback;
import com.evlevio.smarthome.viewer.callback.IPTZStatusCallback;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.IRModeEnum;
import com.evlevio.smarthome.viewer.constant.InversionTypeEnum;
import com.evlevio.smarthome.viewer.constant.OSDPositionEnum;
import com.evlevio.smarthome.viewer.constant.PTZCtrlTypeEnum;

import java.util.List;

/**
 * Each instance is tied to the one device id given at construction; the constructor is
 * package-private, so only code in this package can create one.
 */
public class ZJViewerDeviceImpl implements IZJViewerDevice {
    /**
     * Passed as the first argument to every native call except getRelayModeOpenFlag; it is set
     * once and never reassigned in this class.
     */
    private String deviceId;

    ZJViewerDeviceImpl(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public ITask addPtzCruise(int cruiseId, String cruiseName, List<CruisePointBean> pointBeans, IResultCallback callback) {
        // Pattern repeated by every task method: the native call returns an int task id, SdkTask
        // binds that id to the callback, and putCallback stores the task under the same id before
        // returning it. The id is used exactly as returned, with no check for any particular
        // value.
        int taskId = NativeCommand.getInstance().addPtzCruise(this.deviceId, cruiseId, cruiseName, pointBeans);
        SdkTask task = new SdkTask(taskId, callback);
        // The task is stored nowhere else, so leaving out this step would leave the callback
        // unreachable through NativeInternal.
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask addPtzPresetPoint(int presetId, String name, String imgPath, IResultCallback callback) {
        int taskId = NativeCommand.getInstance().addPtzPresetPoint(deviceId, presetId, name, imgPath);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask addPtzPresetPointWithZ(int presetId, String name, String imgPath, double zValue, IResultCallback callback) {
        // Same as addPtzPresetPoint except that the extra zValue double is forwarded unchanged.
        int taskId = NativeCommand.getInstance().addPtzPresetPointWithZ(deviceId, presetId, name, imgPath, zValue);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask awakeDevice(IResultCallback callback) {
        int taskId = NativeCommand.getInstance().awakeDevice(deviceId);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask changeWiFi(String ssid, String pass, IResultCallback callback) {
        // The public name is changeWiFi but the native call is setDeviceWiFi; ssid and pass are
        // forwarded as given, with no checks.
        int taskId = NativeCommand.getInstance().setDeviceWiFi(this.deviceId, ssid, pass);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public boolean checkSameLan() {
        // Answered synchronously from NativeDevice, so no task or callback is created.
        return NativeDevice.getInstance().checkSameLan(deviceId);
    }

    @Override
    public ITask collectLogFile(String time, IResultCallback callback) {
        // Goes through NativeMedia rather than NativeCommand, but the task id is stored the same
        // way; time is forwarded as an unparsed string.
        int taskId = NativeMedia.getInstance().collectLogFile(this.deviceId, time);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask ctrlPtzToCruise(int cruiseId, IResultCallback callback) {
        int taskId = NativeCommand.getInstance().ctrlPtzToCruise(deviceId, cruiseId);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask ctrlPtzToPresetPoint(int presetId, IResultCallback callback) {
        int taskId = NativeCommand.getInstance().ctrlPtzToPresetPoint(deviceId, presetId);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask deletePtzCruise(int cruiseId, IResultCallback callback) {
        int taskId = NativeCommand.getInstance().deletePtzCruise(deviceId, cruiseId);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask deletePtzPresetPoint(int presetId, IResultCallback callback) {
        int taskId = NativeCommand.getInstance().deletePtzPresetPoint(deviceId, presetId);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask deletePtzWatchPoint(IResultCallback callback) {
        int taskId = NativeCommand.getInstance().deletePtzWatchPoint(deviceId);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask deleteSound(String fileName, IResultCallback callback) {
        int taskId = NativeCommand.getInstance().deleteSound(this.deviceId, fileName);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask formatTFCard(IResultCallback callback) {
        int taskId = NativeCommand.getInstance().formatTFCard(deviceId);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public CameraBean getCamInfo() {
        // Synchronous read from NativeDevice with no task; whatever it returns, including null, is
        // handed straight to the caller.
        return NativeDevice.getInstance().getCamInfo(deviceId);
    }

    @Override
    public ITask getCurNetworkInfo(ICurNetWorkCallback callback) {
        int taskId = NativeCommand.getInstance().getCurNetworkInfo(deviceId);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public DeviceBean getDeviceInfo() {
        // Synchronous like getCamInfo, so the caller gets the DeviceBean directly rather than
        // through a callback.
        return NativeDevice.getInstance().getDeviceInfo(deviceId);
    }

    @Override
    public ITask getPTZStatus(IPTZStatusCallback callback) {
        int taskId = NativeCommand.getInstance().getPTZStatus(deviceId);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public PresetInfo getPresetInfo() {
        // Synchronous read; no native request is queued.
        return NativeDevice.getInstance().getPresetInfo(deviceId);
    }

    @Override
    public boolean getRelayModeOpenFlag(String relayId) {
        // Passes relayId rather than the stored deviceId, and maps the native int to a boolean
        // where only 1 gives true, so 0, 2 or -1 all give false.
        return NativeCommand.getInstance().getRelayModeOpenFlag(relayId) == 1;
    }

    @Override
    public ITask getSoundList(IGetSoundListCallback callback) {
        // Delegates with soundType 0, so both overloads share the storing code in the two-argument
        // version.
        return getSoundList(0, callback);
    }

    @Override
    public ITask getTFCardInfo(IGetTFCardInfoCallback callback) {
        int taskId = NativeCommand.getInstance().getTFCardInfo(deviceId);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask getWiFiList(IGetWiFiListCallback callback) {
        int taskId = NativeCommand.getInstance().getWiFiList(deviceId);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask getZoneAndTime(IGetTimeZoneCallback callback) {
        int taskId = NativeCommand.getInstance().getZoneAndTime(deviceId);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask playSound(String fileName, IResultCallback callback) {
        int taskId = NativeCommand.getInstance().playSound(this.deviceId, fileName);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask pushSoundFile(String filePath, IResultCallback callback) {
        // Uses NativeMedia like collectLogFile; filePath is forwarded as given and the task is
        // stored the usual way.
        int taskId = NativeMedia.getInstance().pushSoundFile(this.deviceId, filePath);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask rebootDevice(IResultCallback callback) {
        int taskId = NativeCommand.getInstance().rebootDevice(deviceId);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask restoreFactorySettings(IResultCallback callback) {
        int taskId = NativeCommand.getInstance().restoreFactorySettings(deviceId);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public void sendCustomData(String customData) {
        // Nothing is stored and no task is returned. The third argument is String.length(), a
        // count of UTF-16 chars, for example 3 for "a:b". A null customData throws
        // NullPointerException here, before the native call.
        NativeCommand.getInstance().sendCustomData(deviceId, customData, customData.length());
    }

    @Override
    public ITask setAudioParam(AudioParamBean audioParamBean, IResultCallback callback) {
        int taskId = NativeCommand.getInstance().setAudioParam(deviceId, audioParamBean);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask setCamIRMode(IRModeEnum irModeEnum, IResultCallback callback) {
        // The enum is reduced with intValue(), so a null irModeEnum throws NullPointerException
        // before any native request is made.
        int taskId = NativeCommand.getInstance().setCamIRMode(deviceId, irModeEnum.intValue());
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask setCamInversionType(int type, IResultCallback callback) {
        int taskId = NativeCommand.getInstance().setCamInversionType(deviceId, type);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask setCamInversionType(InversionTypeEnum inversionTypeEnum, IResultCallback callback) {
        // The enum overload reduces to the int overload, so both share one native path and one
        // storing step.
        return setCamInversionType(inversionTypeEnum.intValue(), callback);
    }

    @Override
    public ITask setCamOSDInfo(String osdInfo, OSDPositionEnum OSDPositionEnum, IResultCallback callback) {
        // The parameter named OSDPositionEnum hides the type of the same name; intValue() is
        // called on the parameter value.
        int taskId = NativeCommand.getInstance().setCamOSDInfo(deviceId, osdInfo, OSDPositionEnum.intValue());
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask setCameraOpenFlag(boolean openFlag, IResultCallback callback) {
        // The native call is setCamStatus, with true sent as 1 and false as 0.
        int taskId = NativeCommand.getInstance().setCamStatus(deviceId, openFlag ? 1 : 0);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask setDefaultLensId(int lensId, boolean openFlag, IResultCallback callback) {
        // Unlike setCameraOpenFlag, openFlag is forwarded here as a boolean rather than as 1 or 0.
        int taskId = NativeCommand.getInstance().setDefaultLensId(deviceId, lensId, openFlag);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask setDeviceCameraWDR(boolean isOpen, IResultCallback callback) {
        int taskId = NativeCommand.getInstance().setDeviceCameraWDR(deviceId, isOpen);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask setDeviceName(String name, IResultCallback callback) {
        int taskId = NativeCommand.getInstance().setDeviceName(deviceId, name);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask setDeviceVolume(int volume, IResultCallback callback) {
        int taskId = NativeCommand.getInstance().setDeviceVolume(deviceId, volume);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask setLocalRecordProp(boolean recordCondition, boolean recordHD, boolean recordAudio, int recordDur, IResultCallback callback) {
        // Each boolean becomes 1 or 0 in the same order, so (true, false, true, 60) sends 1, 0, 1,
        // 60; recordDur goes through unchanged, with no range check.
        int taskId = NativeCommand.getInstance().setRecordProp(deviceId, recordCondition ? 1 : 0, recordHD ? 1 : 0, recordAudio ? 1 : 0, recordDur);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask setMicOpenFlag(boolean openFlag, IResultCallback callback) {
        // The native call is setMicStatus, with true sent as 1 and false as 0.
        int taskId = NativeCommand.getInstance().setMicStatus(deviceId, openFlag ? 1 : 0);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask setPTZSelfCheck(IResultCallback callback) {
        int taskId = NativeCommand.getInstance().setPTZSelfCheck(deviceId);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask setPtzWatchPoint(int param, int state, IResultCallback callback) {
        int taskId = NativeCommand.getInstance().setPtzWatchPoint(deviceId, param, state);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask setRelayWorkMode(boolean isNormallyClosed, IResultCallback callback) {
        // The boolean is passed through directly rather than converted to an int.
        int taskId = NativeCommand.getInstance().setRelayWorkMode(deviceId, isNormallyClosed);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask setVideoParam(int lensId, VideoParamBean videoParamBean, IResultCallback callback) {
        int taskId = NativeCommand.getInstance().setVideoParam(deviceId, lensId, videoParamBean);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask setWaitSleepTime(int time, IResultCallback callback) {
        int taskId = NativeCommand.getInstance().setWaitSleepTime(deviceId, time);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask setZoneAndTime(boolean useAutoTime, String timeZoneName, int timeOffset, IResultCallback callback) {
        // The short form fills in useCustomNTP as false and ntpIp as an empty string, then uses
        // the six-argument overload.
        return setZoneAndTime(useAutoTime, timeZoneName, timeOffset, false, "", callback);
    }

    @Override
    public ITask startCtrlPtz(PTZCtrlTypeEnum ptzCtrlTypeEnum, int angle, int speed, IResultCallback callback) {
        // The direction enum becomes its int value; angle and speed are forwarded with no range
        // check.
        int taskId = NativeCommand.getInstance().startCtrlPtz(deviceId, ptzCtrlTypeEnum.intValue(), angle, speed);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask stopCtrlPtz(IResultCallback callback) {
        int taskId = NativeCommand.getInstance().stopCtrlPtz(deviceId);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask switchCamLens(int lensId, IResultCallback callback) {
        int taskId = NativeCommand.getInstance().switchCamLens(deviceId, lensId);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask switchCamera(IResultCallback callback) {
        int taskId = NativeCommand.getInstance().switchCamera(deviceId);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask switchCameraFlash(boolean turnOn, IResultCallback callback) {
        // true is sent as 1 and false as 0.
        int taskId = NativeCommand.getInstance().switchCameraFlash(deviceId, turnOn ? 1 : 0);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask getSoundList(int soundType, IGetSoundListCallback callback) {
        // soundType is forwarded as given; the one-argument overload supplies 0.
        int taskId = NativeCommand.getInstance().getSoundList(deviceId, soundType);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }

    @Override
    public ITask setZoneAndTime(boolean useAutoTime, String timeZoneName, int timeOffset, boolean useCustomNTP, String ntpIp, IResultCallback callback) {
        // The argument order differs from the public signature: timeZoneName and timeOffset come
        // before the auto-time flag, which becomes 1 or 0, while useCustomNTP stays a boolean. For
        // example, (true, "UTC", 0, false, "") sends deviceId, "UTC", 0, 1, false, "".
        int taskId = NativeCommand.getInstance().setZoneAndTime(deviceId, timeZoneName, timeOffset, useAutoTime ? 1 : 0, useCustomNTP, ntpIp);
        SdkTask task = new SdkTask(taskId, callback);
        NativeInternal.getInstance().putCallback(taskId, task);
        return task;
    }
}
