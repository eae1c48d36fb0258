/*
 * Builds an alarm policy for one device. The constructor scans the device's built-in IoT list once
 * and keeps its buzzer, snapshot and event entries. buildAlarmPolicy then creates a policy keyed
 * by a sensor's IoT id. When the open event fires, that policy drives each of the three entries
 * that was found. Those three fields are the only shared state, and only the constructor sets
 * them.
 */
package com.torrelia.care.viewer.helper;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.AlarmPolicyBean;
import com.evlevio.smarthome.viewer.bean.config.InnerIoTBean;
import com.evlevio.smarthome.viewer.bean.config.PolicyEventBean;
import com.evlevio.smarthome.viewer.bean.output.OutputBean;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.evlevio.smarthome.viewer.constant.IoTEventIDEnum;

import java.util.ArrayList;
import java.util.List;

public class AlarmPolicyBuilder {

    /**
     * Each field stays null when the device lists no entry of that type. If several entries share
     * a type, the last one in the list is kept.
     */
    private InnerIoTBean snapBean;
    private InnerIoTBean buzzerBean;
    private InnerIoTBean eventBean;

    public AlarmPolicyBuilder(String deviceId) {
        for (InnerIoTBean bean : ZJViewerSdk.getInstance().newIoTInstance(deviceId).getInnerIoTInfo().getIoTList()) {
            AIIoTTypeEnum iotType = bean.getIoTType();
            if (iotType == AIIoTTypeEnum.BUZZER) {
                buzzerBean = bean;
            } else if (iotType == AIIoTTypeEnum.SNAP_SHORT) { // 快照
                snapBean = bean;
            } else if (iotType == AIIoTTypeEnum.EVENT) { // 事件
                eventBean = bean;
            }
        }
    }

    /**
     * The sensor id is used both as the IoT id and, narrowed to int, as the policy id, so ids
     * outside int range wrap. The policy name is the alarm type enum's text with the id appended.
     */
    public AlarmPolicyBean buildAlarmPolicy(int alarmIotType, long sensIoTId) {
        AlarmPolicyBean alarmPolicyBean = new AlarmPolicyBean();
        alarmPolicyBean.setIoTType(alarmIotType);
        alarmPolicyBean.setIoTId(sensIoTId);
        alarmPolicyBean.setPolicyId((int)sensIoTId);
        alarmPolicyBean.setPolicyName(AIIoTTypeEnum.valueOfInt(alarmIotType) + "" + sensIoTId);
        // 127 sets the seven low bits of the week flag. Start 0 and end 86340 are seconds of the
        // day: 86340 is 23 × 3600 + 59 × 60, so the window runs up to one minute before midnight.
        alarmPolicyBean.setWeekFlag(127);
        alarmPolicyBean.setStartTime(0);
        alarmPolicyBean.setEndTime(86340);
        alarmPolicyBean.setOpenFlag(true);

        // Outputs are added in the order buzzer, snapshot, event. If the constructor found none of
        // them, the list is empty and the policy drives nothing.
        List<OutputBean> outputList = new ArrayList<>();
        if (buzzerBean != null) {
            OutputBean outputBean = new OutputBean();
            outputBean.setIoTId(buzzerBean.getIoTId());
            outputBean.setIoTType(buzzerBean.getIoTType().intValue());
            // AlarmType取值: 触发BUZZER的SENS类型
            String param = "{\"CtrlType\":\"" + 1 + "\",\"AlarmType\":\"" + alarmIotType + "\",\"SoundName\":\"" + "" + "\",\"LoopCnt\":\"1" + "\"}";
            outputBean.setParam(param);
            outputList.add(outputBean);
        }
        if (snapBean != null) {
            OutputBean outputBean = new OutputBean();
            outputBean.setIoTId(snapBean.getIoTId());
            outputBean.setIoTType(snapBean.getIoTType().intValue());
            String param = "{\"PicType\":\"2\",\"Interval\":\"\",\"GifFlag\":\"0\"}";
            outputBean.setParam(param);
            outputList.add(outputBean);
        }
        if (eventBean != null) {
            OutputBean outputBean = new OutputBean();
            outputBean.setIoTId(eventBean.getIoTId());
            String param = "{\"PushFlag\":\"1\",\"SMSFlag\":\"0\",\"EmailFlag\":\"0\"}";
            outputBean.setParam(param);
            outputBean.setIoTType(eventBean.getIoTType().intValue());
            outputList.add(outputBean);
        }

        // One policy event, for the open event id, carries every output collected above.
        PolicyEventBean policyEventBean = new PolicyEventBean();
        policyEventBean.setEventId(IoTEventIDEnum.OPEN.intValue());
        policyEventBean.setOutputList(outputList);
        List<PolicyEventBean> policyEventList = new ArrayList<>();
        policyEventList.add(policyEventBean);
        alarmPolicyBean.setPolicyEventList(policyEventList);
        return alarmPolicyBean;
    }
}
