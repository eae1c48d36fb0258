/*
 * Most setters go through command: apply takes the Registry class lock, finds the camera with
 * Registry.reachable and runs the Change only when check gives SUCCESS. Then answer passes the
 * resulting ErrorEnum int to Replies.common, whose request id the method returns, and on success
 * with a non-null item also posts onDeviceConfigUpdate. Queries read the camera under the same
 * lock and send their data and the check result through Replies.request, with empty or zero data
 * when the check fails. Reboot and factory reset call Registry.restart after queuing their answer,
 * and only on success. The PTZ preset, cruise and watch-point commands change no state.
 */
package standin.viewer;

import com.evlevio.smarthome.viewer.bean.config.AlarmPolicyBean;
import com.evlevio.smarthome.viewer.bean.config.AudioParamBean;
import com.evlevio.smarthome.viewer.bean.config.CruisePointBean;
import com.evlevio.smarthome.viewer.bean.config.HubIoTBean;
import com.evlevio.smarthome.viewer.bean.config.InnerIoTBean;
import com.evlevio.smarthome.viewer.bean.config.IoTStatusBean;
import com.evlevio.smarthome.viewer.bean.config.LensBean;
import com.evlevio.smarthome.viewer.bean.config.NetworkBean;
import com.evlevio.smarthome.viewer.bean.config.StreamBean;
import com.evlevio.smarthome.viewer.bean.config.TimePolicyBean;
import com.evlevio.smarthome.viewer.bean.config.VideoParamBean;
import com.evlevio.smarthome.viewer.bean.config.WiFiBean;
import com.evlevio.smarthome.viewer.business.impl.NativeCommand;
import com.evlevio.smarthome.viewer.constant.DeviceCfgItemEnum;
import com.evlevio.smarthome.viewer.constant.DeviceStatusEnum;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.evlevio.smarthome.viewer.constant.NetWorkTypeEnum;
import com.evlevio.smarthome.viewer.constant.PTZCtrlTypeEnum;
import com.evlevio.smarthome.viewer.constant.UpdateModeEnum;
import com.evlevio.smarthome.viewer.constant.UpdateStatusEnum;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.Consumer;

/**
 * Stand-in for the native side of NativeCommand: each command works on the kept state of a camera
 * reached (Registry) and is answered through onCommonResult or its typed callback. A camera that
 * is neither bound nor linked answers ERR, one that is restarting DEVICEOFFLINE. A changed setting
 * is read back by NativeDevice and reported by onDeviceConfigUpdate.
 */
@Implements(NativeCommand.class)
public class ShadowNativeCommand {

    private static final int SUCCESS = ErrorEnum.SUCCESS.intValue();
    /** Built-in sounds a camera plays besides the custom ones ("" is the default tone). */
    private static final List<String> BUILT_IN_SOUNDS = Arrays.asList("", "b1", "c1");

    /** A change of a camera's state; its ErrorEnum int. */
    private interface Change {
        int apply(Registry.Device d);
    }

    @Implementation
    protected int init() {
        return SUCCESS;
    }

    @Implementation
    protected int destroy() {
        return SUCCESS;
    }

    // ---- device ----

    @Implementation
    protected int rebootDevice(String deviceId) {
        int result = apply(deviceId, d -> SUCCESS);
        int id = answer(deviceId, null, result);
        if (result == SUCCESS) {
            Registry.restart(deviceId);
        }
        return id;
    }

    /** Every setting goes back to what a new camera has; the camera then restarts. */
    @Implementation
    protected int restoreFactorySettings(String deviceId) {
        int result = apply(deviceId, d -> {
            d.applyDefaults();
            return SUCCESS;
        });
        int id = answer(deviceId, DeviceCfgItemEnum.ALL, result);
        if (result == SUCCESS) {
            Registry.restart(deviceId);
        }
        return id;
    }

    /** The cameras never sleep, so they are always awake. */
    @Implementation
    protected int awakeDevice(String deviceId) {
        return command(deviceId, null, d -> SUCCESS);
    }

    @Implementation
    protected int setWaitSleepTime(String deviceId, int sleepTimeSec) {
        return command(deviceId, null, d -> {
            d.sleepTime = sleepTimeSec;
            return SUCCESS;
        });
    }

    @Implementation
    protected int setDeviceName(String deviceId, String deviceName) {
        return command(deviceId, DeviceCfgItemEnum.DEVICE, d -> {
            d.device.setDeviceName(deviceName);
            return SUCCESS;
        });
    }

    @Implementation
    protected int setZoneAndTime(String deviceId, String timeZoneName, int offsetSeconds, int autoTime,
                                 boolean customNtp, String ntpServer) {
        return command(deviceId, null, d -> {
            d.zoneName = timeZoneName;
            d.zoneOffset = offsetSeconds;
            d.autoTime = autoTime == 1;
            d.customNtp = customNtp;
            d.ntpServer = ntpServer;
            return SUCCESS;
        });
    }

    /** The camera's clock now in its zone ("yyyy-MM-dd HH:mm:ss", what the app reads), offset, DST, zone. */
    @Implementation
    protected int getZoneAndTime(String deviceId) {
        synchronized (Registry.class) {
            Registry.Device d = Registry.reachable(deviceId);
            int err = check(d);
            if (err != SUCCESS) {
                return Replies.request("onGetTimeZone", "", 0, 0, "", err);
            }
            TimeZone zone = TimeZone.getTimeZone(d.zoneName);
            if (!zone.getID().equals(d.zoneName)) {
                zone = new SimpleTimeZone(d.zoneOffset * 1000, d.zoneName);
            }
            Date now = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            format.setTimeZone(zone);
            return Replies.request("onGetTimeZone", format.format(now), d.zoneOffset,
                    zone.inDaylightTime(now) ? 1 : 0, d.zoneName, SUCCESS);
        }
    }

    /** Called as (deviceId, ssid, password): the camera joins that network in reach. */
    @Implementation
    protected int setDeviceWiFi(String deviceId, String ssid, String password) {
        return command(deviceId, null, d -> Registry.joinWiFi(deviceId, ssid, password));
    }

    /** The networks in reach; the camera's own one is flagged connected. */
    @Implementation
    protected int getWiFiList(String deviceId) {
        synchronized (Registry.class) {
            Registry.Device d = Registry.reachable(deviceId);
            int err = check(d);
            List<WiFiBean> list = new ArrayList<>();
            if (err == SUCCESS) {
                for (Registry.Network network : Registry.networks()) {
                    WiFiBean bean = new WiFiBean();
                    bean.setWifiSSID(network.ssid);
                    bean.setSignalStrength(network.signal);
                    bean.setSecurity(network.password.isEmpty() ? 0 : 1);
                    bean.setConnectFlag(network.ssid.equals(d.ssid) ? 1 : 0);
                    list.add(bean);
                }
            }
            return Replies.request("onGetWiFiList", list, err);
        }
    }

    @Implementation
    protected int getCurNetworkInfo(String deviceId) {
        synchronized (Registry.class) {
            Registry.Device d = Registry.reachable(deviceId);
            int err = check(d);
            if (err != SUCCESS) {
                return Replies.request("onGetCurNetWorkInfo", null, err);
            }
            Registry.Network network = Registry.network(d.ssid);
            int h = deviceId.hashCode();
            NetworkBean bean = new NetworkBean();
            bean.setNetType(NetWorkTypeEnum.WIFI.intValue());
            bean.setWifiSSID(d.ssid);
            bean.setSignalStrength(network == null ? 0 : network.signal);
            bean.setSignalType(0);
            bean.setIpAddress(Registry.ipOf(deviceId));
            bean.setMacAddress(String.format(Locale.US, "02:5A:4A:%02X:%02X:%02X", (h >> 16) & 0xFF, (h >> 8) & 0xFF, h & 0xFF));
            return Replies.request("onGetCurNetWorkInfo", bean, SUCCESS);
        }
    }

    @Implementation
    protected int getRelayModeOpenFlag(String deviceId) {
        synchronized (Registry.class) {
            Registry.Device d = Registry.reachable(deviceId);
            return d != null && d.relayOpen ? 1 : 0;
        }
    }

    @Implementation
    protected int setRelayWorkMode(String deviceId, boolean enable) {
        return command(deviceId, null, d -> {
            d.relayOpen = enable;
            return SUCCESS;
        });
    }

    // ---- firmware ----

    /** The camera's update from cameras.properties when it runs another version, else no update and its own version. */
    @Implementation
    protected int checkVersion(String deviceId) {
        synchronized (Registry.class) {
            Registry.Device d = Registry.reachable(deviceId);
            int err = check(d);
            if (err != SUCCESS) {
                return Replies.request("onCheckVersion", UpdateModeEnum.NO_UPDATE.intValue(), "", "", err);
            }
            String offered = ShadowNativeOld.offered(deviceId, d.device.getDeviceVersion());
            return offered.isEmpty()
                    ? Replies.request("onCheckVersion", UpdateModeEnum.NO_UPDATE.intValue(), d.device.getDeviceVersion(), "", SUCCESS)
                    : Replies.request("onCheckVersion", UpdateModeEnum.NEED_UPDATE.intValue(), offered, "", SUCCESS);
        }
    }

    /**
     * Takes the command when an update is on offer (else ERR), then reports onUpgrateStatus(did,
     * status, progress): DOWNLOADING and UPGRADING 0 ... 100, SUCCESS once the update is installed.
     */
    @Implementation
    protected int startUpgrade(String deviceId) {
        return command(deviceId, null, d -> {
            if (ShadowNativeOld.offered(deviceId, d.device.getDeviceVersion()).isEmpty()) {
                return ErrorEnum.ERR.intValue();
            }
            ShadowNativeOld.upgrade(deviceId, "onUpgrateStatus", new int[]{UpdateStatusEnum.DOWNLOADING.intValue(),
                    UpdateStatusEnum.UPGRADING.intValue()}, UpdateStatusEnum.SUCCESS.intValue());
            return SUCCESS;
        });
    }

    @Implementation
    protected int stopUpgrade(String deviceId) {
        return command(deviceId, null, d -> SUCCESS);
    }

    @Implementation
    protected int setDeviceAutoUpgrade(String deviceId, boolean isAuto, int startTime, int endTime) {
        return command(deviceId, DeviceCfgItemEnum.DEVICE, d -> {
            d.device.setAutoUpgrade(isAuto);
            d.device.setAutoUpgradeTime(startTime);
            d.autoUpgradeEnd = endTime;
            return SUCCESS;
        });
    }

    // ---- camera ----

    @Implementation
    protected int setCamStatus(String deviceId, int camStatus) {
        return command(deviceId, DeviceCfgItemEnum.CAMERA, d -> {
            d.cam.setCameraOpenFlag(camStatus == 1);
            return SUCCESS;
        });
    }

    @Implementation
    protected int setMicStatus(String deviceId, int micStatus) {
        return command(deviceId, DeviceCfgItemEnum.CAMERA, d -> {
            d.cam.setMicOpenFlag(micStatus == 1);
            return SUCCESS;
        });
    }

    @Implementation
    protected int setCamIRMode(String deviceId, int mode) {
        return command(deviceId, DeviceCfgItemEnum.CAMERA, d -> {
            d.cam.setCurIRWorkMode(mode);
            return SUCCESS;
        });
    }

    @Implementation
    protected int setCamInversionType(String deviceId, int value) {
        return command(deviceId, DeviceCfgItemEnum.CAMERA, d -> {
            d.cam.setCurInversionType(value);
            return SUCCESS;
        });
    }

    @Implementation
    protected int setCamOSDInfo(String deviceId, String osdText, int osdType) {
        return command(deviceId, null, d -> {
            d.osdText = osdText;
            d.osdPosition = osdType;
            return SUCCESS;
        });
    }

    @Implementation
    protected int setDeviceCameraWDR(String deviceId, boolean enable) {
        return command(deviceId, DeviceCfgItemEnum.CAMERA, d -> {
            d.cam.setWdrOpenFlag(enable);
            return SUCCESS;
        });
    }

    @Implementation
    protected int setDeviceVolume(String deviceId, int volume) {
        return command(deviceId, DeviceCfgItemEnum.CAMERA, d -> {
            d.cam.setCurVolume(volume);
            return SUCCESS;
        });
    }

    /** Sets the video parameters of the stream with that id. */
    @Implementation
    protected int setVideoParam(String deviceId, int streamId, VideoParamBean videoParamInfo) {
        return command(deviceId, DeviceCfgItemEnum.CAMERA, d -> {
            for (StreamBean stream : d.cam.getStreamerList()) {
                if (stream.getStreamId() == streamId) {
                    stream.setVideoParam(Registry.copy(videoParamInfo, VideoParamBean.class));
                    return SUCCESS;
                }
            }
            return ErrorEnum.ERR_PARAM.intValue();
        });
    }

    @Implementation
    protected int setAudioParam(String deviceId, AudioParamBean params) {
        return command(deviceId, DeviceCfgItemEnum.CAMERA, d -> {
            d.cam.setAudioParam(Registry.copy(params, AudioParamBean.class));
            return SUCCESS;
        });
    }

    @Implementation
    protected int switchCamLens(String deviceId, int lensIndex) {
        return command(deviceId, DeviceCfgItemEnum.CAMERA, d -> {
            if (!hasLens(d, lensIndex)) {
                return ErrorEnum.ERR_PARAM.intValue();
            }
            d.cam.setCurLensId(lensIndex);
            return SUCCESS;
        });
    }

    @Implementation
    protected int setDefaultLensId(String deviceId, int defaultLensId, boolean isAddCfg) {
        return command(deviceId, null, d -> {
            if (!hasLens(d, defaultLensId)) {
                return ErrorEnum.ERR_PARAM.intValue();
            }
            d.defaultLensId = defaultLensId;
            d.defaultLensAuto = isAddCfg;
            return SUCCESS;
        });
    }

    @Implementation
    protected int setRecordProp(String deviceId, int recordCondition, int recordHD, int recordAudio, int recordStream) {
        return command(deviceId, DeviceCfgItemEnum.IN_IOT, d -> {
            d.recordCondition = recordCondition;
            d.recordHD = recordHD;
            d.recordAudio = recordAudio;
            d.recordStream = recordStream;
            d.writeRecordProp();
            return SUCCESS;
        });
    }

    // ---- TF card ----

    @Implementation
    protected int getTFCardInfo(String deviceId) {
        synchronized (Registry.class) {
            Registry.Device d = Registry.reachable(deviceId);
            int err = check(d);
            if (err == SUCCESS && !d.cam.isHasTFCard()) {
                err = ErrorEnum.SDCARD_NOT_EXIST.intValue();
            }
            return err != SUCCESS
                    ? Replies.request("onGetTFCardInfo", 0, 0, 0, err)
                    : Replies.request("onGetTFCardInfo", d.tfStatus, d.tfCapacity, d.tfFree, SUCCESS);
        }
    }

    @Implementation
    protected int formatTFCard(String deviceId) {
        return command(deviceId, null, d -> {
            if (!d.cam.isHasTFCard()) {
                return ErrorEnum.SDCARD_NOT_EXIST.intValue();
            }
            d.tfFree = d.tfCapacity;
            return SUCCESS;
        });
    }

    // ---- policies ----

    /** Replaces the timer policy with the same id, or adds it. */
    @Implementation
    protected int setTimerPolicy(String deviceId, TimePolicyBean timePolicy) {
        return command(deviceId, DeviceCfgItemEnum.TIME_POLICY, d -> {
            TimePolicyBean bean = Registry.copy(timePolicy, TimePolicyBean.class);
            for (int i = 0; i < d.timePolicies.size(); i++) {
                if (d.timePolicies.get(i).getPolicyId() == bean.getPolicyId()) {
                    d.timePolicies.set(i, bean);
                    return SUCCESS;
                }
            }
            d.timePolicies.add(bean);
            return SUCCESS;
        });
    }

    @Implementation
    protected int deleteTimerPolicy(String deviceId, int policyId) {
        return command(deviceId, DeviceCfgItemEnum.TIME_POLICY, d -> {
            d.timePolicies.removeIf(bean -> bean.getPolicyId() == policyId);
            return SUCCESS;
        });
    }

    /** Replaces the alarm policy with the same IoT type, IoT id and policy id, or adds it. */
    @Implementation
    protected int setAlarmPolicy(String deviceId, AlarmPolicyBean alarmPolicy) {
        return command(deviceId, DeviceCfgItemEnum.ALARM_POLICY, d -> {
            AlarmPolicyBean bean = Registry.copy(alarmPolicy, AlarmPolicyBean.class);
            for (int i = 0; i < d.alarmPolicies.size(); i++) {
                if (samePolicy(d.alarmPolicies.get(i), bean.getIoTType(), bean.getIoTId(), bean.getPolicyId())) {
                    d.alarmPolicies.set(i, bean);
                    return SUCCESS;
                }
            }
            d.alarmPolicies.add(bean);
            return SUCCESS;
        });
    }

    /** Called as (deviceId, IoT type, IoT id, policy id). */
    @Implementation
    protected int deleteAlarmPolicy(String deviceId, int ioTType, long ioTId, int policyId) {
        return command(deviceId, DeviceCfgItemEnum.ALARM_POLICY, d -> {
            d.alarmPolicies.removeIf(bean -> samePolicy(bean, ioTType, ioTId, policyId));
            return SUCCESS;
        });
    }

    // ---- PTZ ----

    /** Each start turns the head by speed degrees that way, up to the end stops. */
    @Implementation
    protected int startCtrlPtz(String deviceId, int ctrlType, int angle, int speed) {
        return command(deviceId, null, d -> {
            if (!d.inner.isSupportPtz()) {
                return ErrorEnum.ERR_SUPPORT.intValue();
            }
            int pan = d.pan;
            int tilt = d.tilt;
            if (ctrlType == PTZCtrlTypeEnum.LEFT.intValue()) {
                pan = Math.max(0, pan - speed);
            } else if (ctrlType == PTZCtrlTypeEnum.RIGHT.intValue()) {
                pan = Math.min(Registry.PAN_MAX, pan + speed);
            } else if (ctrlType == PTZCtrlTypeEnum.UP.intValue()) {
                tilt = Math.min(Registry.TILT_MAX, tilt + speed);
            } else if (ctrlType == PTZCtrlTypeEnum.DOWN.intValue()) {
                tilt = Math.max(0, tilt - speed);
            } else {
                return ErrorEnum.ERR_PARAM.intValue();
            }
            if (pan == d.pan && tilt == d.tilt) {
                return ErrorEnum.PTZ_IS_MAX.intValue();
            }
            d.pan = pan;
            d.tilt = tilt;
            return SUCCESS;
        });
    }

    @Implementation
    protected int stopCtrlPtz(String deviceId) {
        return command(deviceId, null, d -> d.inner.isSupportPtz() ? SUCCESS : ErrorEnum.ERR_SUPPORT.intValue());
    }

    /** The head's horizontal position. */
    @Implementation
    protected int getPTZStatus(String deviceId) {
        synchronized (Registry.class) {
            Registry.Device d = Registry.reachable(deviceId);
            int err = check(d);
            return Replies.request("onGetPTZStatus", err == SUCCESS ? d.pan : 0, err);
        }
    }

    @Implementation
    protected int deletePtzCruise(String deviceId, int cruiseIds) {
        return command(deviceId, null, d -> SUCCESS);
    }

    @Implementation
    protected int addPtzCruise(String deviceId, int isSubCruise, String cruiseName, List<CruisePointBean> list) {
        return command(deviceId, null, d -> SUCCESS);
    }

    @Implementation
    protected int setPtzWatchPoint(String deviceId, int pointId, int seconds) {
        return command(deviceId, null, d -> SUCCESS);
    }

    @Implementation
    protected int deletePtzWatchPoint(String deviceId) {
        return command(deviceId, null, d -> SUCCESS);
    }

    @Implementation
    protected int ctrlPtzToPresetPoint(String deviceId, int index) {
        return command(deviceId, null, d -> SUCCESS);
    }

    @Implementation
    protected int ctrlPtzToCruise(String deviceId, int index) {
        return command(deviceId, null, d -> SUCCESS);
    }

    @Implementation
    protected int deletePtzPresetPoint(String deviceId, int index) {
        return command(deviceId, null, d -> SUCCESS);
    }

    @Implementation
    protected int addPtzPresetPoint(String deviceId, int index, String pointName, String snapshotPath) {
        return command(deviceId, null, d -> SUCCESS);
    }

    @Implementation
    protected int addPtzPresetPointWithZ(String deviceId, int index, String pointName, String snapshotPath, double zValue) {
        return command(deviceId, null, d -> SUCCESS);
    }

    // ---- sounds ----

    /** (sounds the camera can hold, room left, its custom sound names). */
    @Implementation
    protected int getSoundList(String deviceId, int soundType) {
        synchronized (Registry.class) {
            Registry.Device d = Registry.reachable(deviceId);
            int err = check(d);
            return err != SUCCESS
                    ? Replies.request("onGetSoundList", 0, 0, new ArrayList<String>(), err)
                    : Replies.request("onGetSoundList", Registry.MAX_SOUNDS, Registry.MAX_SOUNDS - d.sounds.size(),
                    new ArrayList<>(d.sounds), SUCCESS);
        }
    }

    @Implementation
    protected int deleteSound(String deviceId, String fileId) {
        return command(deviceId, null, d -> d.sounds.remove(fileId) ? SUCCESS : ErrorEnum.FILE_NOT_EXIST.intValue());
    }

    @Implementation
    protected int playSound(String deviceId, String mediaId) {
        return command(deviceId, null, d -> BUILT_IN_SOUNDS.contains(mediaId) || d.sounds.contains(mediaId)
                ? SUCCESS : ErrorEnum.FILE_NOT_EXIST.intValue());
    }

    // ---- IoT ----

    @Implementation
    protected int setInIoTOpenFlag(String deviceId, int ioTType, long ioTId, int openFlag) {
        return command(deviceId, DeviceCfgItemEnum.IN_IOT, d -> {
            InnerIoTBean bean = d.innerIoT(ioTType, ioTId);
            if (bean == null) {
                return ErrorEnum.ERR_PARAM.intValue();
            }
            bean.setOpenFlag(openFlag == 1);
            return SUCCESS;
        });
    }

    @Implementation
    protected int setInIoTProp(String deviceId, int ioTType, long ioTId, String prop) {
        return command(deviceId, DeviceCfgItemEnum.IN_IOT, d -> {
            InnerIoTBean bean = d.innerIoT(ioTType, ioTId);
            if (bean == null) {
                return ErrorEnum.ERR_PARAM.intValue();
            }
            bean.setProp(prop);
            return SUCCESS;
        });
    }

    /** The status of each IoT device on the camera's hub (none on a plain camera). */
    @Implementation
    protected int getAIIoTStatus(String deviceId) {
        synchronized (Registry.class) {
            Registry.Device d = Registry.reachable(deviceId);
            int err = check(d);
            List<IoTStatusBean> list = new ArrayList<>();
            if (err == SUCCESS) {
                for (HubIoTBean ioT : d.hub.getIoTList()) {
                    IoTStatusBean status = new IoTStatusBean();
                    status.setIoTType(ioT.getIoTType().intValue());
                    status.setIoTId(ioT.getIoTId());
                    status.setStatus(ioT.getOpenFlag() ? 1 : 0);
                    list.add(status);
                }
            }
            return Replies.request("onGetIoTStatus", list, err);
        }
    }

    /** Switches a hub device (an outlet): the command's CtrlType "1" turns it on, "0" off. */
    @Implementation
    protected int ctrlAIIotDevice(String deviceId, int ioTType, long ioTId, String cmd) {
        return hubCommand(deviceId, ioTType, ioTId,
                bean -> bean.setOpenFlag(cmd != null && cmd.replace(" ", "").contains("\"CtrlType\":\"1\"")));
    }

    /** A sensor whose code the app read joins the camera's hub (one already there stays as it is). */
    @Implementation
    protected int addAIIoTToHub(String deviceId, int ioTType, long ioTId) {
        return command(deviceId, DeviceCfgItemEnum.IOT_HUB,
                d -> hubIoT(d, ioTType, ioTId) != null ? SUCCESS : Registry.addSensor(d, ioTType, ioTId));
    }

    @Implementation
    protected int setAIIoTNameInHub(String deviceId, int ioTType, long ioTId, String name) {
        return hubCommand(deviceId, ioTType, ioTId, bean -> bean.setIoTName(name));
    }

    @Implementation
    protected int setAIIoTPropInHub(String deviceId, int ioTType, long ioTId, String prop) {
        return hubCommand(deviceId, ioTType, ioTId, bean -> bean.setProp(prop));
    }

    /** Changes the hub device of that type and id (ERR_PARAM when the hub has none). */
    private static int hubCommand(String deviceId, int ioTType, long ioTId, Consumer<HubIoTBean> change) {
        return command(deviceId, DeviceCfgItemEnum.IOT_HUB, d -> {
            HubIoTBean bean = hubIoT(d, ioTType, ioTId);
            if (bean == null) {
                return ErrorEnum.ERR_PARAM.intValue();
            }
            change.accept(bean);
            return SUCCESS;
        });
    }

    @Implementation
    protected int removeAIIoTFromHub(String deviceId, int ioTType, long ioTId) {
        return command(deviceId, DeviceCfgItemEnum.IOT_HUB, d -> d.hub.getIoTList().remove(hubIoT(d, ioTType, ioTId))
                ? SUCCESS : ErrorEnum.ERR_PARAM.intValue());
    }

    // ---- helpers ----

    /** SUCCESS for a camera reached and online, else ERR or DEVICEOFFLINE. */
    private static int check(Registry.Device d) {
        if (d == null) {
            return ErrorEnum.ERR.intValue();
        }
        return d.status == DeviceStatusEnum.OFFLINE.intValue() ? ErrorEnum.DEVICEOFFLINE.intValue() : SUCCESS;
    }

    /** Applies the change to a camera reached and online; the ErrorEnum int. */
    private static int apply(String deviceId, Change change) {
        synchronized (Registry.class) {
            Registry.Device d = Registry.reachable(deviceId);
            int result = check(d);
            return result == SUCCESS ? change.apply(d) : result;
        }
    }

    /**
     * Answers a command through onCommonResult; on success the camera then reports the changed
     * config item (none when item is null).
     */
    private static int answer(String deviceId, DeviceCfgItemEnum item, int result) {
        int id = Replies.common(result);
        if (result == SUCCESS && item != null) {
            Replies.notice("onDeviceConfigUpdate", deviceId, item.intValue());
        }
        return id;
    }

    private static int command(String deviceId, DeviceCfgItemEnum item, Change change) {
        return answer(deviceId, item, apply(deviceId, change));
    }

    private static boolean hasLens(Registry.Device d, int lensId) {
        for (LensBean lens : d.cam.getLensList()) {
            if (lens.getLensId() == lensId) {
                return true;
            }
        }
        return false;
    }

    private static boolean samePolicy(AlarmPolicyBean bean, int ioTType, long ioTId, int policyId) {
        return bean.getIoTType() == ioTType && bean.getIoTId() == ioTId && bean.getPolicyId() == policyId;
    }

    private static HubIoTBean hubIoT(Registry.Device d, int ioTType, long ioTId) {
        for (HubIoTBean bean : d.hub.getIoTList()) {
            if (bean.getIoTType().intValue() == ioTType && bean.getIoTId() == ioTId) {
                return bean;
            }
        }
        return null;
    }
}
