/*
 * Writes timed schedules for night vision and for the indoor lamp. The public entry points read
 * the device clock, or fall back to the phone's current time, and then call applyTimerSchedule.
 * That method turns a start time and a duration in minutes into one day schedule, or two when the
 * window passes midnight. It sends them through the SDK's old-API setInnerDacTimer and, on
 * success, replaces the matching time policies in DeviceConfigCache. setIrMode switches the IR
 * mode and then writes a disabled, zero-length lamp schedule. startLampTimer waits for that step
 * to finish before writing its own lamp schedule.
 */
package com.torrelia.care.viewer.helper;

import android.text.TextUtils;

import com.evlevio.smarthome.viewer.api.IZJViewerDevice;
import com.evlevio.smarthome.viewer.api.IZJViewerPolicy;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.TimePolicyBean;
import com.evlevio.smarthome.viewer.callback.IGetTimeZoneCallback;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.evlevio.smarthome.viewer.constant.DefaultPolicyIDEnum;
import com.evlevio.smarthome.viewer.constant.IRModeEnum;
import com.evlevio.smarthome.viewer.old.bean.InnerDACOption;
import com.evlevio.smarthome.viewer.old.bean.OptionSchedule;
import com.evlevio.smarthome.viewer.old.bean.ScheduleInfo;
import com.torrelia.care.viewer.callback.ResultCallback;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.utiles.TimeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// 定时设置
public class DeviceTimerPolicy {

    private String deviceId;
    /**
     * This handle is used only to read the device's zone and time. setIrMode makes its own device
     * instance.
     */
    private IZJViewerDevice device;
    private IZJViewerPolicy policy;

    public DeviceTimerPolicy(String deviceId) {
        this.deviceId = deviceId;
        this.device = ZJViewerSdk.getInstance().newDeviceInstance(deviceId);
        this.policy = ZJViewerSdk.getInstance().newPolicyInstance(deviceId);
    }

    /**
     *
     * @param startTime  格式 "2019-01-01 10:00:00"
     * @param duration 单位分钟
     */
    private void applyTimerSchedule(AIIoTTypeEnum iotType, int workMode, String startTime, final int duration, final boolean open, final ResultCallback callback) {
        // The checks below treat the parsed value as seconds since midnight, which range from 0 to
        // 86400.
        int startSeconds = TimeUtils.parseSeconds(startTime);
        InnerDACOption innerDACOption = new InnerDACOption();
        innerDACOption.setDacType(iotType.intValue());
        innerDACOption.setLoopType(1);
        innerDACOption.setOptType(workMode);
        List<OptionSchedule> optionScheduleList = new ArrayList<>();
        // The day is the text before the first space, so startTime must contain a space; otherwise
        // substring throws. The day is later parsed as yyyy-MM-dd.
        String day = startTime.substring(0, startTime.indexOf(" "));
        TimePolicyBean firstPolicy = new TimePolicyBean();
        TimePolicyBean secondPolicy = new TimePolicyBean();
        // DNSET uses the night-vision policy id pair, and every other type uses the lamp pair.
        // Both ids are final so the success callback can read them.
        final int firstPolicyId, secondPolicyId;
        final boolean isTwoDay = isCrossingMidnight(startSeconds, duration);
        if (iotType == AIIoTTypeEnum.DNSET) {
            // 夜视定时策略
            firstPolicyId = DefaultPolicyIDEnum.TIME_DNSET_1.intValue();
            secondPolicyId = DefaultPolicyIDEnum.TIME_DNSET_2.intValue();
        } else {
            // 照明灯定时策略
            firstPolicyId = DefaultPolicyIDEnum.TIME_WHITE_LAMP_CTRL_1.intValue();
            secondPolicyId = DefaultPolicyIDEnum.TIME_WHITE_LAMP_CTRL_2.intValue();
        }
        // Example: a start of 82800 (23:00) with a duration of 120 minutes passes 86400. The first
        // part runs from 82800 to 86400 on the given day. The second runs from 0 to 3600 on the
        // next day.
        if (isTwoDay) { // 跨天了
            OptionSchedule schedule = new OptionSchedule();
            schedule.setDay(day);
            ScheduleInfo scheduleInfo = new ScheduleInfo();
            scheduleInfo.setEnable(open);
            scheduleInfo.setWeekFlag(127);
            scheduleInfo.setStartSecond(startSeconds);
            scheduleInfo.setEndSecond(86400);
            schedule.setScheduleInfo(scheduleInfo);
            OptionSchedule schedule2 = new OptionSchedule();
            String nextDay = TimeUtils.addDays(day, "yyyy-MM-dd", 1);
            schedule2.setDay(nextDay);
            ScheduleInfo scheduleInfo2 = new ScheduleInfo();
            scheduleInfo2.setEnable(open);
            scheduleInfo2.setWeekFlag(127);
            scheduleInfo2.setStartSecond(0);
            // The second part's end is the duration in seconds minus what the first part used up
            // to midnight. From the example above, 7200 − (86400 − 82800) = 3600.
            int endSeconds2 = duration * 60 - (86400 - startSeconds);
            scheduleInfo2.setEndSecond(endSeconds2);
            schedule2.setScheduleInfo(scheduleInfo2);
            optionScheduleList.add(schedule);
            optionScheduleList.add(schedule2);
            firstPolicy.setPolicyId(firstPolicyId);
            firstPolicy.setOpenFlag(open);
            firstPolicy.setStartTime(startSeconds);
            firstPolicy.setEndTime(86400);
            firstPolicy.setWeekFlag(127);
            secondPolicy.setPolicyId(secondPolicyId);
            secondPolicy.setOpenFlag(open);
            secondPolicy.setStartTime(0);
            secondPolicy.setEndTime(endSeconds2);
            secondPolicy.setWeekFlag(127);
        } else {
            OptionSchedule schedule = new OptionSchedule();
            schedule.setDay(day);
            ScheduleInfo scheduleInfo = new ScheduleInfo();
            scheduleInfo.setEnable(open);
            scheduleInfo.setWeekFlag(127);
            scheduleInfo.setStartSecond(startSeconds);
            // A duration of 0 gives an end equal to the start. setIrMode relies on this to write a
            // zero-length, disabled lamp schedule.
            int endSeconds = duration * 60 + startSeconds;
            scheduleInfo.setEndSecond(endSeconds);
            schedule.setScheduleInfo(scheduleInfo);
            optionScheduleList.add(schedule);
            firstPolicy.setPolicyId(firstPolicyId);
            firstPolicy.setOpenFlag(open);
            firstPolicy.setStartTime(startSeconds);
            firstPolicy.setEndTime(endSeconds);
            firstPolicy.setWeekFlag(127);
        }
        innerDACOption.setOptionScheduleList(optionScheduleList);
        // The cache is updated only after the device accepts the schedule. On error the cache is
        // left as it was and onFailure is reported.
        ZJViewerSdk.getInstance().getOldInstance().setInnerDacTimer(deviceId, innerDACOption, new IResultCallback() {
            @Override
            public void onSuccess() {
                List<TimePolicyBean> timePolicyList = DeviceConfigCache.getInstance().getConfig(deviceId).getTimePolicyInfo();
                if (timePolicyList == null) {
                    timePolicyList = new ArrayList<>();
                }
                // Entries with either id of this type are removed, even when the new schedule is a
                // single day. This stops an older after-midnight part from staying in the cache
                // next to the new one.
                Iterator timePolicyIterator = timePolicyList.iterator();
                while (timePolicyIterator.hasNext()) {
                    TimePolicyBean timePolicyBean = (TimePolicyBean) timePolicyIterator.next();
                    if (timePolicyBean.getPolicyId() == firstPolicyId || timePolicyBean.getPolicyId() == secondPolicyId) {
                        timePolicyIterator.remove();
                    }
                }
                if (isTwoDay) {
                    timePolicyList.add(firstPolicy);
                    timePolicyList.add(secondPolicy);
                } else {
                    timePolicyList.add(firstPolicy);
                }
                // The list is written back to the cache, which also covers the case where the
                // cache had no list and a new one was created.
                DeviceConfigCache.getInstance().getConfig(deviceId).setTimePolicyInfo(timePolicyList);

                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int i) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * 设置定时夜视
     */
    public void applyDnsetSchedule(final ResultCallback callback) {
        // The device's reported time is used when it is non-empty. An empty time or a failed call
        // falls back to the phone's current time.
        device.getZoneAndTime(new IGetTimeZoneCallback() {
            @Override
            public void onSuccess(boolean zoneEnable, String time, int tzOffset) {
                String startTime;
                if (TextUtils.isEmpty(time)) {
                    startTime = TimeUtils.getCurrentTime();
                } else {
                    startTime = time;
                }
                // Night vision is always set to full colour, enabled, for 10 minutes from the
                // chosen start.
                applyTimerSchedule(AIIoTTypeEnum.DNSET, IRModeEnum.FULLCOLOR.intValue(), startTime, 10, true, callback);
            }

            @Override
            public void onError(int errorCode) {
                String startTime = TimeUtils.getCurrentTime();
                applyTimerSchedule(AIIoTTypeEnum.DNSET, IRModeEnum.FULLCOLOR.intValue(), startTime, 10, true, callback);
            }
        });
    }

    /**
     * 开启灯的定时
     */
    public void startLampTimer(final int hour, final ResultCallback callback) {
        // Switches IR back to auto first; its success path clears the lamp timer, and the new
        // schedule below is written only once that has finished.
        setIrMode(IRModeEnum.AUTO, new ResultCallback() {
            @Override
            public void onSuccess() {
                startLampSchedule(hour, callback);
            }

            @Override
            public void onFailure() {
                startLampSchedule(hour, callback);
            }
        });
    }

    /**
     * The duration is hour × 60 minutes; for example, hour 2 gives 120 minutes, which crosses
     * midnight if it starts after 22:00.
     */
    private void startLampSchedule(final int hour, final ResultCallback callback) {
        device.getZoneAndTime(new IGetTimeZoneCallback() {
            @Override
            public void onSuccess(boolean zoneEnable, String time, int tzOffset) {
                String startTime;
                if (TextUtils.isEmpty(time)) {
                    startTime = TimeUtils.getCurrentTime();
                } else {
                    startTime = time;
                }
                // Work mode 1 is passed as the option type of the lamp schedule.
                applyTimerSchedule(AIIoTTypeEnum.INNER_LAMP, 1, startTime, hour * 60, true, callback);
            }

            @Override
            public void onError(int errorCode) {
                String startTime = TimeUtils.getCurrentTime();
                applyTimerSchedule(AIIoTTypeEnum.INNER_LAMP, 1, startTime, hour * 60, true, callback);
            }
        });
    }

    /**
     * On success, the lamp timer is cleared with a disabled, zero-length schedule, and the
     * caller's callback reports the result of that write. The cached IR mode is updated right
     * after that write is started, not after it completes. On error, no schedule is written and
     * onFailure is reported.
     */
    public void setIrMode(final IRModeEnum mode, final ResultCallback callback) {
        IZJViewerDevice viewerDevice = ZJViewerSdk.getInstance().newDeviceInstance(deviceId);
        viewerDevice.setCamIRMode(mode, new IResultCallback() {
            @Override
            public void onSuccess() {
                applyTimerSchedule(AIIoTTypeEnum.INNER_LAMP, 1, TimeUtils.getCurrentTime(), 0, false, callback);
                DeviceConfigCache.getInstance().getConfig(deviceId).getCameraInfo().setCurIRWorkMode(mode.intValue());
            }

            @Override
            public void onError(int i) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * The comparison is strict, so a window ending exactly at 86400 stays a single schedule.
     */
    private boolean isCrossingMidnight(int startSeconds, int duration) {
        return (startSeconds + duration * 60) > 86400;
    }
}
