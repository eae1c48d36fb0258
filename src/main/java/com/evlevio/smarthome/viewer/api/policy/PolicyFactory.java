/*
 * Lazily created singleton that builds motion alarm and time record policies for a device id. Each
 * one-argument overload passes a fresh default Builder to its two-argument counterpart, which
 * constructs the policy object directly.
 */
package com.evlevio.smarthome.viewer.api.policy;

/**
 * 策略工厂
 * 创建策略对象
 */
public class PolicyFactory implements IPolicyFactory {

    /**
     * The holder class is loaded only on the first getInstance call, and class initialization then
     * creates INSTANCE exactly once.
     */
    private static class InstanceHolder {
        private static final PolicyFactory INSTANCE = new PolicyFactory();
    }

    public static synchronized PolicyFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public IMotionAlarmPolicy createMotionAlarmPolicy(String deviceId) {
        return createMotionAlarmPolicy(deviceId, new IMotionAlarmPolicy.Builder());
    }

    @Override
    public ITimeRecordPolicy createTimeRecordPolicy(String deviceId) {
        return createTimeRecordPolicy(deviceId, new ITimeRecordPolicy.Builder());
    }

    @Override
    public IMotionAlarmPolicy createMotionAlarmPolicy(String deviceId, IMotionAlarmPolicy.Builder builder) {
        return new MotionAlarmPolicy(deviceId, builder);
    }

    @Override
    public ITimeRecordPolicy createTimeRecordPolicy(String deviceId, ITimeRecordPolicy.Builder builder) {
        return new TimeRecordPolicy(deviceId, builder);
    }
}
