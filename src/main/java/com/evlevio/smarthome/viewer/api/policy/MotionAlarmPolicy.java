/*
 * Builds one motion alarm policy for a device, entirely in the constructor, and hands it out
 * through the getters. It reads the device's inner IoT list, takes the MOTION entry (or creates
 * one with id 0) and checks its prop text for "Human" and "Face". Those two flags decide which
 * JSON sections go into the policy prop and which events are added. Every event gets the output
 * list from getDefaultOutputList, which combines what the device supports with what the builder
 * enables. The builder and innerIoTInfo fields must be set before that list is built, which the
 * constructor does first.
 */
package com.evlevio.smarthome.viewer.api.policy;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.AlarmPolicyBean;
import com.evlevio.smarthome.viewer.bean.config.InnerIoTBean;
import com.evlevio.smarthome.viewer.bean.config.InnerIoTInfo;
import com.evlevio.smarthome.viewer.bean.config.PolicyEventBean;
import com.evlevio.smarthome.viewer.bean.output.OutputBean;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.evlevio.smarthome.viewer.constant.MotionEventIDEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 动检报警策略实现
 */
@Deprecated
public class MotionAlarmPolicy implements IMotionAlarmPolicy {

    private InnerIoTBean motionIoT;
    private AlarmPolicyBean alarmPolicy;
    private InnerIoTInfo innerIoTInfo;
    private Builder builder;

    MotionAlarmPolicy(@NonNull String deviceId, @NonNull Builder builder) {

        this.builder = builder;
        innerIoTInfo = ZJViewerSdk.getInstance().newIoTInstance(deviceId).getInnerIoTInfo();
        // The loop has no break, so if several MOTION entries exist the last one wins.
        for (InnerIoTBean bean : innerIoTInfo.getIoTList()) {
            if (bean.getIoTType() == AIIoTTypeEnum.MOTION) {
                motionIoT = bean;
            }
        }

        // With no MOTION entry on the device, a new bean with type MOTION and IoT id 0 is used, so
        // the later steps always have a non-null motionIoT.
        if (motionIoT == null) {
            motionIoT = new InnerIoTBean();
            motionIoT.setIoTType(AIIoTTypeEnum.MOTION.intValue());
            motionIoT.setIoTId(0);
        }

        String prop = motionIoT.getProp();
        boolean isSupportHumanTrack = false;
        boolean isSupportFaceTrack = false;
        // This is a plain substring test on the raw prop text, not a JSON parse; a null or empty
        // prop leaves both flags false.
        if (!TextUtils.isEmpty(prop)) {
            isSupportHumanTrack = prop.contains("Human");
            isSupportFaceTrack = prop.contains("Face");
        }

        // Each section repeats the same builder sensitive and interval, with Status, Trace and
        // ActiveTime fixed at "0". For example, a prop containing "Human" but not "Face" yields a
        // Motion section and a Human section. The values are joined in by concatenation, without
        // any escaping.
        if (isSupportHumanTrack && isSupportFaceTrack) {
            prop = "{\"Motion\":{\"Sensitive\":\"" + builder.getSensitive() + "\",\"Status\":\"0\",\"Trace\":\"0\",\"ActiveTime\":\"0\",\"Interval\":\"" + builder.getInterval() + "\"}," +
                    "\"Human\":{\"Sensitive\":\"" + builder.getSensitive() + "\",\"Status\":\"0\",\"Trace\":\"0\",\"ActiveTime\":\"0\",\"Interval\":\"" + builder.getInterval() + "\"}," +
                    "\"Face\":{\"Sensitive\":\"" + builder.getSensitive() + "\",\"Status\":\"0\",\"Trace\":\"0\",\"ActiveTime\":\"0\",\"Interval\":\"" + builder.getInterval() + "\"}}";
        } else if (isSupportHumanTrack) {
            prop = "{\"Motion\":{\"Sensitive\":\"" + builder.getSensitive() + "\",\"Status\":\"0\",\"Trace\":\"0\",\"ActiveTime\":\"0\",\"Interval\":\"" + builder.getInterval() + "\"}," +
                    "\"Human\":{\"Sensitive\":\"" + builder.getSensitive() + "\",\"Status\":\"0\",\"Trace\":\"0\",\"ActiveTime\":\"0\",\"Interval\":\"" + builder.getInterval() + "\"}}";
        } else if (isSupportFaceTrack) {
            prop = "{\"Motion\":{\"Sensitive\":\"" + builder.getSensitive() + "\",\"Status\":\"0\",\"Trace\":\"0\",\"ActiveTime\":\"0\",\"Interval\":\"" + builder.getInterval() + "\"}," +
                    "\"Face\":{\"Sensitive\":\"" + builder.getSensitive() + "\",\"Status\":\"0\",\"Trace\":\"0\",\"ActiveTime\":\"0\",\"Interval\":\"" + builder.getInterval() + "\"}}";
        } else {
            prop = "{\"Motion\":{\"Sensitive\":\"" + builder.getSensitive() + "\",\"Status\":\"0\",\"Trace\":\"0\",\"ActiveTime\":\"0\",\"Interval\":\"" + builder.getInterval() + "\"}}";
        }

        // The policy is always created open, with its IoT type and id copied from the chosen
        // motion entry and its schedule copied from the builder.
        alarmPolicy = new AlarmPolicyBean();
        alarmPolicy.setOpenFlag(true);
        alarmPolicy.setIoTType(motionIoT.getIoTType().intValue());
        alarmPolicy.setIoTId(motionIoT.getIoTId());
        alarmPolicy.setPolicyId(builder.getPolicyId());
        alarmPolicy.setPolicyName(builder.getPolicyName());
        alarmPolicy.setStartTime(builder.getStartTime());
        alarmPolicy.setEndTime(builder.getEndTime());
        alarmPolicy.setWeekFlag(builder.getWeekFlag());
        alarmPolicy.setProp(prop);

        // This one list object is given to every event, so changing the outputs of one event
        // changes them for all of them.
        List<OutputBean> outputList = getDefaultOutputList();
        List<PolicyEventBean> eventList = new ArrayList<>();

        // The motion event is always first. With both flags set the list holds three events:
        // motion, human, face.
        PolicyEventBean motionEvent = new PolicyEventBean();
        motionEvent.setEventId(MotionEventIDEnum.MOTION.intValue());
        motionEvent.setOutputList(outputList);
        eventList.add(motionEvent);
        if (isSupportHumanTrack) {
            PolicyEventBean humanEvent = new PolicyEventBean();
            humanEvent.setEventId(MotionEventIDEnum.HUMAN.intValue());
            humanEvent.setOutputList(outputList);
            eventList.add(humanEvent);
        }
        if (isSupportFaceTrack) {
            PolicyEventBean faceEvent = new PolicyEventBean();
            faceEvent.setEventId(MotionEventIDEnum.FACE.intValue());
            faceEvent.setOutputList(outputList);
            eventList.add(faceEvent);
        }
        alarmPolicy.setPolicyEventList(eventList);
    }

    @Override
    public AlarmPolicyBean setSensitive(int sensitive) {
        return alarmPolicy;
    }

    @Override
    public AlarmPolicyBean setInterval(int interval) {
        return alarmPolicy;
    }

    @Override
    public AlarmPolicyBean getAlarmPolicyBean() {
        return alarmPolicy;
    }

    @Override
    public OutputBean getDefaultOutput(AIIoTTypeEnum type) {
        switch (type) {
            case RECORD:
                return new OutputBean(AIIoTTypeEnum.RECORD.intValue(), 0, "{\"CtrlType\":\"1\",\"StreamID\":\"0\",\"Duration\":\"30\"}");

            case SNAP_SHORT:
                return new OutputBean(AIIoTTypeEnum.SNAP_SHORT.intValue(), 0, "{\"PicType\":\"8\",\"Interval\":\"\",\"GifFlag\":\"0\"}");

            case BUZZER:
                return new OutputBean(AIIoTTypeEnum.BUZZER.intValue(), 0, "{\"CtrlType\":\"0\",\"AlarmType\":\"1000\",\"SoundType\":\"2\",\"SoundName\":\"\",\"LoopCnt\":\"1\"}");

            case EVENT:
                return new OutputBean(AIIoTTypeEnum.EVENT.intValue(), 0, "{\"PushFlag\":\"1\",\"SMSFlag\":\"0\",\"EmailFlag\":\"0\"}");

            case CLOUD_SNAP:
                return new OutputBean(AIIoTTypeEnum.CLOUD_SNAP.intValue(), 0, "{\"PicType\":\"2\",\"Interval\":\"\",\"GifFlag\":\"1\"}");

            case CLOUD_RECORD:
                return new OutputBean(AIIoTTypeEnum.CLOUD_RECORD.intValue(), 0, "{\"CtrlType\":\"1\",\"StreamID\":\"0\",\"Duration\":\"30\"}");
        }

        return new OutputBean();
    }

    @Override
    public List<OutputBean> getDefaultOutputList() {
        List<OutputBean> list = new ArrayList<>();
        if (innerIoTInfo.isSupportBuzzer() && builder.isEnableBuzzer()) {
            list.add(getDefaultOutput(AIIoTTypeEnum.BUZZER));
        }

        if (innerIoTInfo.isSupportRecord() && builder.isEnableRecord()) {
            list.add(getDefaultOutput(AIIoTTypeEnum.RECORD));
        }

        if (innerIoTInfo.isSupportSnapJpg() && builder.isEnableSnap()) {
            list.add(getDefaultOutput(AIIoTTypeEnum.SNAP_SHORT));
        }

        if (innerIoTInfo.isSupportEvent() && builder.isEnableEvent()) {
            list.add(getDefaultOutput(AIIoTTypeEnum.EVENT));
        }

        list.add(getDefaultOutput(AIIoTTypeEnum.CLOUD_SNAP));
        list.add(getDefaultOutput(AIIoTTypeEnum.CLOUD_RECORD));
        return list;
    }
}
