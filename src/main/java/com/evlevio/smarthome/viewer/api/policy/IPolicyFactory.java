/*
 * Each policy type has two factory forms: one by device id alone and one that also takes that
 * policy's Builder.
 */
package com.evlevio.smarthome.viewer.api.policy;

/**
 * 策略工厂接口
 * 创建设备的报警策略和定时录像策略对象
 */
public interface IPolicyFactory {

    IMotionAlarmPolicy createMotionAlarmPolicy(String deviceId);

    IMotionAlarmPolicy createMotionAlarmPolicy(String deviceId, IMotionAlarmPolicy.Builder builder);

    ITimeRecordPolicy createTimeRecordPolicy(String deviceId);

    ITimeRecordPolicy createTimeRecordPolicy(String deviceId, ITimeRecordPolicy.Builder builder);
}
