/*
 * Manages one device's policies: alarm policies tied to an IoT type and id, and timer policies.
 * Set and delete requests go through NativeCommand as asynchronous tasks whose ids are registered
 * with NativeInternal alongside an SdkTask wrapping the caller's listener. Reads come
 * synchronously from NativeDevice. The two derived getters build on those reads: one finds a
 * single timer policy by id and copies it into a TimeRecordPolicyBean, and the other turns motion
 * alarm policies into MotionAlarmPolicyBean objects. Both getters return null when the device
 * reports no policies.
 */
package com.evlevio.smarthome.viewer.api.impl;

import com.evlevio.smarthome.viewer.api.ITask;
import com.evlevio.smarthome.viewer.api.IZJViewerPolicy;
import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.policy.MotionAlarmPolicyBean;
import com.evlevio.smarthome.viewer.api.policy.TimeRecordPolicyBean;
import com.evlevio.smarthome.viewer.bean.config.AlarmPolicyBean;
import com.evlevio.smarthome.viewer.bean.config.TimePolicyBean;
import com.evlevio.smarthome.viewer.business.impl.NativeCommand;
import com.evlevio.smarthome.viewer.business.impl.NativeDevice;
import com.evlevio.smarthome.viewer.business.impl.NativeInternal;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.evlevio.smarthome.viewer.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * IZJViewerPolicy实现类
 */
public class PolicyImpl implements IZJViewerPolicy {
    /**
     * Tag for this class's log output.
     */
    private final String logTag = PolicyImpl.class.getSimpleName();

    private String deviceId;

    PolicyImpl(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public ITask deleteAlarmPolicy(AIIoTTypeEnum ioTType, long ioTId, int policyId, final IResultCallback listener) {
        // The IoT type goes as its integer code, along with the IoT id and policy id, so one alarm
        // policy is chosen by all three.
        int taskId = NativeCommand.getInstance().deleteAlarmPolicy(deviceId, ioTType.intValue(), ioTId, policyId);
        SdkTask sdkTask = new SdkTask(taskId, listener);
        NativeInternal.getInstance().putCallback(taskId, sdkTask);

        return sdkTask;
    }

    @Override
    public ITask deleteTimerPolicy(int policyId, final IResultCallback listener) {
        int taskId = NativeCommand.getInstance().deleteTimerPolicy(deviceId, policyId);
        SdkTask sdkTask = new SdkTask(taskId, listener);
        NativeInternal.getInstance().putCallback(taskId, sdkTask);

        return sdkTask;
    }

    @Override
    public List<AlarmPolicyBean> getAlarmPolicyInfo() {
        // Synchronous read; the list comes straight from NativeDevice, and both derived getters
        // below start from it.
        return NativeDevice.getInstance().getAlarmPolicyInfo(deviceId);
    }

    @Override
    public List<TimePolicyBean> getTimePolicyInfo() {
        return NativeDevice.getInstance().getTimePolicyInfo(deviceId);
    }

    @Override
    public TimeRecordPolicyBean getTimeRecordPolicyInfo(int policyId) {
        // Reads every timer policy and searches them here, because there is no native lookup by
        // id.
        List<TimePolicyBean> timePolicyBeanList = getTimePolicyInfo();

        // A null or empty list gives null, the same result as no match.
        if (null == timePolicyBeanList || timePolicyBeanList.size() == 0) {
            return null;
        }

        for (TimePolicyBean timePolicyBean : timePolicyBeanList) {
            // Returns the first policy whose id matches; for example, with stored ids 1 and 3,
            // asking for 3 copies the second entry.
            if (policyId == timePolicyBean.getPolicyId()) {
                // Fields are copied one by one into a new TimeRecordPolicyBean, so changing the
                // result leaves the list from NativeDevice untouched.
                TimeRecordPolicyBean policy = new TimeRecordPolicyBean();
                policy.setPolicyId(timePolicyBean.getPolicyId());
                policy.setPolicyName(timePolicyBean.getPolicyName());
                policy.setOpenFlag(timePolicyBean.isOpenFlag());
                policy.setStartTime(timePolicyBean.getStartTime());
                policy.setEndTime(timePolicyBean.getEndTime());
                policy.setWeekFlag(timePolicyBean.getWeekFlag());
                policy.setDay(timePolicyBean.getDay());
                policy.setLoopType(timePolicyBean.getLoopType());
                policy.setOutputList(timePolicyBean.getOutputList());
                return policy;
            }
        }

        // Reached when no stored policy has the requested id.
        return null;
    }

    @Override
    public ITask setAlarmPolicy(AlarmPolicyBean bean, final IResultCallback listener) {
        // The JSON is built only for the log line; the native command receives the bean object
        // itself.
        String json = JsonUtil.toJson(bean);
        ZJLog.i(logTag, "setAlarmPolicy:" + json);

        int taskId = NativeCommand.getInstance().setAlarmPolicy(deviceId, bean);
        SdkTask sdkTask = new SdkTask(taskId, listener);
        NativeInternal.getInstance().putCallback(taskId, sdkTask);

        return sdkTask;
    }

    @Override
    public ITask setTimerPolicy(TimePolicyBean bean, final IResultCallback listener) {
        int taskId = NativeCommand.getInstance().setTimerPolicy(deviceId, bean);
        SdkTask sdkTask = new SdkTask(taskId, listener);
        NativeInternal.getInstance().putCallback(taskId, sdkTask);

        return sdkTask;
    }

    @Override
    public List getAlarmPolicyInfo(AIIoTTypeEnum ioTType) {
        // Starts from the full alarm policy list and filters it by type below.
        List<AlarmPolicyBean> alarmPolicyBeanList = getAlarmPolicyInfo();

        // No policies at all gives null, not an empty list, so callers must handle both null and
        // empty.
        if (null == alarmPolicyBeanList || alarmPolicyBeanList.size() == 0) {
            return null;
        }

        // Raw list, because the element type depends on which IoT type branch runs.
        List returnList = new ArrayList<>();
        // Only MOTION produces entries; any other type returns an empty list when policies exist.
        switch (ioTType) {
            case MOTION:
                for (AlarmPolicyBean alarmPolicyBean : alarmPolicyBeanList) {
                    // Compares the stored integer type with the enum's code; for example, with one
                    // MOTION and one other policy stored, only the MOTION one is copied.
                    if (alarmPolicyBean.getIoTType() == ioTType.intValue()) {
                        // The motion bean is given this device's id at construction, unlike the
                        // plain policy bean it is copied from.
                        MotionAlarmPolicyBean bean = new MotionAlarmPolicyBean(deviceId);
                        bean.setPolicyId(alarmPolicyBean.getPolicyId());
                        bean.setPolicyName(alarmPolicyBean.getPolicyName());
                        bean.setIoTType(alarmPolicyBean.getIoTType());
                        bean.setIoTId(alarmPolicyBean.getIoTId());
                        bean.setProp(alarmPolicyBean.getProp());
                        bean.setOpenFlag(alarmPolicyBean.isOpenFlag());
                        bean.setStartTime(alarmPolicyBean.getStartTime());
                        bean.setEndTime(alarmPolicyBean.getEndTime());
                        bean.setSpanFlag(alarmPolicyBean.isSpanFlag());
                        bean.setWeekFlag(alarmPolicyBean.getWeekFlag());
                        bean.setPolicyEventList(alarmPolicyBean.getPolicyEventList());
                        returnList.add(bean);
                    }
                }
                break;
            default:
                break;
        }
        return returnList;
    }
}
