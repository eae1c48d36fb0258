/*
 * Declares timer, alarm and timed-record policy access. Getters return lists or beans directly,
 * while set and delete calls return an ITask and report through IResultCallback. Timer policies
 * are deleted by index, and alarm policies by AI IoT type, device id and policy id.
 */
package com.evlevio.smarthome.viewer.api;

import com.evlevio.smarthome.viewer.api.policy.TimeRecordPolicyBean;
import com.evlevio.smarthome.viewer.bean.config.AlarmPolicyBean;
import com.evlevio.smarthome.viewer.bean.config.TimePolicyBean;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;

import java.util.List;

/**
 * 云家庭各种策略接口的定义
 */
public interface IZJViewerPolicy {


    List<TimePolicyBean> getTimePolicyInfo();

    ITask setTimerPolicy(TimePolicyBean timePolicy, IResultCallback result);

    ITask deleteTimerPolicy(int policyIndex, IResultCallback result);
    /*------------------------定时策略接口----------end----------------*/

    /*------------------------报警策略接口----------start---------------*/
    List<AlarmPolicyBean> getAlarmPolicyInfo();

    /**
     * Overload keyed by AIIoTTypeEnum; it returns a raw List rather than List<AlarmPolicyBean>.
     */
    List getAlarmPolicyInfo(AIIoTTypeEnum aiIoTType);

    ITask setAlarmPolicy(AlarmPolicyBean policyBean, IResultCallback result);

    ITask deleteAlarmPolicy(AIIoTTypeEnum aiIoTType, long aiDeviceId, int policyId, IResultCallback result);
    /*------------------------报警策略接口----------end-----------------*/


    /*------------------------设备录像策略接口----------start---------------*/
    TimeRecordPolicyBean getTimeRecordPolicyInfo(int recordIndex);

}
