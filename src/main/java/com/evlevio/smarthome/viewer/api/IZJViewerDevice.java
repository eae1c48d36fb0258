/*
 * Declares device control operations: networking, reboot and factory reset, time zone, recording,
 * PTZ movement, cruises and preset points, sounds, the TF card, device properties and audio/video
 * settings. Operations that take a callback return an ITask and report through it. checkSameLan,
 * sendCustomData, getRelayModeOpenFlag and the getDeviceInfo, getPresetInfo and getCamInfo getters
 * take no callback and return their value directly, or nothing.
 */
package com.evlevio.smarthome.viewer.api;

import com.evlevio.smarthome.viewer.bean.config.AudioParamBean;
import com.evlevio.smarthome.viewer.bean.config.CameraBean;
import com.evlevio.smarthome.viewer.bean.config.CruisePointBean;
import com.evlevio.smarthome.viewer.bean.config.DeviceBean;
import com.evlevio.smarthome.viewer.bean.config.PresetInfo;
import com.evlevio.smarthome.viewer.bean.config.VideoParamBean;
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

public interface IZJViewerDevice {

    /**
     * Answers synchronously with a boolean, with no callback or ITask.
     */
    boolean checkSameLan();

    /**
     * Returns void and takes no callback, so the caller gets no result or error for this send.
     */
    void sendCustomData(String data);

    ITask awakeDevice(IResultCallback result);

    ITask rebootDevice(IResultCallback result);

    ITask getCurNetworkInfo(ICurNetWorkCallback result);

    ITask getWiFiList(IGetWiFiListCallback result);

    ITask changeWiFi(String ssid, String security, IResultCallback result);

    ITask restoreFactorySettings(IResultCallback result);

    /**
     * Starts PTZ movement of the given type with a speed and step; stopCtrlPtz is the matching
     * call to end it.
     */
    ITask startCtrlPtz(PTZCtrlTypeEnum ptzCtrlType, int speed, int step, IResultCallback result);

    ITask stopCtrlPtz(IResultCallback result);

    ITask setWaitSleepTime(int sleepTime, IResultCallback result);

    ITask getZoneAndTime(IGetTimeZoneCallback timeZoneCallback);

    /**
     * Short form that takes only the DST flag, time zone name and offset.
     */
    ITask setZoneAndTime(boolean isDST, String timezone, int gtmOffset, IResultCallback result);

    /**
     * Full overload. Here isDST is the fourth argument and the first boolean is isHardware, so the
     * two booleans swap places relative to the three-value form.
     */
    ITask setZoneAndTime(boolean isHardware, String timezone, int gtmOffset, boolean isDST, String ntpServer, IResultCallback result);


    ITask setLocalRecordProp(boolean recordFlag, boolean recordAudio, boolean cloudFlag, int cloudDay, IResultCallback result);


    ITask collectLogFile(String timestamp, IResultCallback result);

    DeviceBean getDeviceInfo();

    PresetInfo getPresetInfo();

    /**
     * Sets the default lens by lensId, with an enable flag.
     */
    ITask setDefaultLensId(int lensId,boolean enable,IResultCallback result);


    /* 云台预置点相关操作  begin*/
    ITask getPTZStatus(IPTZStatusCallback result);

    /**
     * Defines a cruise under cruiseIndex from an ordered list of points; deletePtzCruise and
     * ctrlPtzToCruise address it by the same index.
     */
    ITask addPtzCruise(int cruiseIndex, String cruiseName, List<CruisePointBean> pointList, IResultCallback result);

    ITask deletePtzCruise(int cruiseIndex, IResultCallback result);

    ITask ctrlPtzToCruise(int cruiseIndex, IResultCallback result);

    ITask addPtzPresetPoint(int presetId, String presetName, String presetThumb, IResultCallback result);

    /**
     * Same as addPtzPresetPoint with an extra presetFocus value.
     */
    ITask addPtzPresetPointWithZ(int presetId, String presetName, String presetThumb, double presetFocus, IResultCallback result);

    ITask deletePtzPresetPoint(int presetId, IResultCallback result);

    ITask ctrlPtzToPresetPoint(int presetId, IResultCallback result);

    /**
     * Binds a watch point to an existing presetId with a funcType. The matching delete takes no
     * id.
     */
    ITask setPtzWatchPoint(int presetId, int funcType, IResultCallback result);

    ITask deletePtzWatchPoint(IResultCallback result);
    /* 云台预置点相关操作  end*/

    /* 声音相关操作  begin*/
    ITask getSoundList(IGetSoundListCallback getSoundListCallback);

    /**
     * Overload of getSoundList that starts listing at the given offset.
     */
    ITask getSoundList(int offset, IGetSoundListCallback getSoundListCallback);

    ITask playSound(String fileName, IResultCallback getSoundListCallback);

    ITask deleteSound(String fileName, IResultCallback result);

    /**
     * Sends a sound file from a path on the phone to the device.
     */
    ITask pushSoundFile(String fileLocalPath, IResultCallback callback);

    /* 声音相关操作  end*/

    /* TF卡相关操作  begin*/
    ITask getTFCardInfo(IGetTFCardInfoCallback result);

    ITask formatTFCard(IResultCallback result);
    /* TF卡相关操作  end*/

    /* 设备属性  begin*/
    CameraBean getCamInfo();

    ITask setDeviceName(String deviceName, IResultCallback result);

    ITask setDeviceVolume(int volume, IResultCallback result);

    /**
     * Computes a flag from a capabilities string without a callback; setRelayWorkMode is the call
     * that changes it on the device.
     */
    boolean getRelayModeOpenFlag(String capabilities);

    ITask setRelayWorkMode(boolean openFlag, IResultCallback result);
    /* 设备属性  end*/

    /* 音视频相关设置  begin*/
    ITask switchCamera(IResultCallback result);

    ITask setCameraOpenFlag(boolean openFlag, IResultCallback result);


    ITask setMicOpenFlag(boolean openFlag, IResultCallback result);


    /**
     * Video parameters are set per lensId, while setAudioParam below has no lens argument.
     */
    ITask setVideoParam(int lensId, VideoParamBean videoParamBean, IResultCallback result);


    ITask setAudioParam(AudioParamBean audioParamBean, IResultCallback result);


    ITask setCamOSDInfo(String osdString, OSDPositionEnum osdPosition, IResultCallback result);

    ITask setDeviceCameraWDR(boolean wdrState, IResultCallback result);


    ITask setCamInversionType(InversionTypeEnum inversionType, IResultCallback result);


    /**
     * Overload that takes a rotation angle as an int instead of an InversionTypeEnum value.
     */
    ITask setCamInversionType(int inversionAngle, IResultCallback result);


    ITask setPTZSelfCheck(IResultCallback result);


    ITask setCamIRMode(IRModeEnum irMode, IResultCallback result);


    ITask switchCamLens(int lensId, IResultCallback result);


    ITask switchCameraFlash(boolean isOpen, IResultCallback callback);

    /* 音视频相关设置  end*/
}
