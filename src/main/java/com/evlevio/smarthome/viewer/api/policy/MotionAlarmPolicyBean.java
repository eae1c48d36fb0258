/*
 * Holds the settings for a camera's motion alarm: detection settings in the inherited JSON prop
 * string and alarm actions as output entries attached to each policy event. The constructor reads
 * the device's IoT info once and records whether its motion entry mentions human or face
 * detection. init() resets every field and builds events that match those capabilities. Getters
 * and setters for detection parse prop, change it and serialise it back; getters and setters for
 * actions go through getOrCreateOutput or forEachOutput. Both of those build events on first use
 * and add missing outputs the device supports.
 */
package com.evlevio.smarthome.viewer.api.policy;

import android.text.TextUtils;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.AlarmPolicyBean;
import com.evlevio.smarthome.viewer.bean.config.InnerIoTBean;
import com.evlevio.smarthome.viewer.bean.config.InnerIoTInfo;
import com.evlevio.smarthome.viewer.bean.config.PolicyEventBean;
import com.evlevio.smarthome.viewer.bean.output.BuzzerOutputParam;
import com.evlevio.smarthome.viewer.bean.output.EventOutputParam;
import com.evlevio.smarthome.viewer.bean.output.OutputBean;
import com.evlevio.smarthome.viewer.bean.output.RecordOutputParam;
import com.evlevio.smarthome.viewer.bean.prop.MotionProp;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.evlevio.smarthome.viewer.constant.DefaultPolicyIDEnum;
import com.evlevio.smarthome.viewer.constant.MotionEventIDEnum;
import com.evlevio.smarthome.viewer.constant.PushTypeEnum;
import com.evlevio.smarthome.viewer.constant.Sensitivity;
import com.evlevio.smarthome.viewer.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fields prop, policyEventList, policyId and the other policy fields assigned in init() are
 * inherited from AlarmPolicyBean; this class only reads and rewrites them.
 */
public class MotionAlarmPolicyBean extends AlarmPolicyBean implements Cloneable {
    /**
     * Set once in the constructor and never reassigned, so the output support flags consulted
     * later are fixed for the life of the object.
     */
    private InnerIoTInfo iotInfo;

    /**
     * Set only when the first MOTION entry's prop text contains the substring "Human"; it decides
     * which sections init() writes and which events buildPolicyEvents creates.
     */
    private boolean hasHuman = false;

    private boolean hasFace = false;

    /**
     * The SDK lookup runs here, so building the object already fetches the device's IoT info.
     */
    public MotionAlarmPolicyBean(String deviceId) {
        loadIoTInfo(deviceId);
    }

    private void loadIoTInfo(String deviceId) {
        iotInfo = ZJViewerSdk.getInstance().newIoTInstance(deviceId).getInnerIoTInfo();
        // The loop looks only at the first entry whose type is MOTION, because of the break below;
        // later MOTION entries are ignored.
        List<InnerIoTBean> iotList = iotInfo.getIoTList();
        for (InnerIoTBean bean : iotList) {
            if (bean.getIoTType() == AIIoTTypeEnum.MOTION) {
                String prop = bean.getProp();
                // An empty or null prop leaves both flags false, but the break still ends the
                // search.
                if (!TextUtils.isEmpty(prop)) {
                    if (prop.contains("Human")) {
                        hasHuman = true;
                    }
                    if (prop.contains("Face")) {
                        hasFace = true;
                    }
                }
                // The break sits outside the prop check, so a MOTION entry with no prop also stops
                // the loop.
                break;
            }
        }
    }

    /**
     * Builds a new list with one default output per action the device supports, in a fixed order:
     * buzzer, record, snapshot, event, then the two cloud outputs.
     */
    private List<OutputBean> buildDefaultOutputs() {
        List<OutputBean> outputs = new ArrayList<>();
        if (iotInfo.isSupportBuzzer()) {
            outputs.add(getDefaultOutput(AIIoTTypeEnum.BUZZER));
        }
        if (iotInfo.isSupportRecord()) {
            outputs.add(getDefaultOutput(AIIoTTypeEnum.RECORD));
        }
        if (iotInfo.isSupportSnapJpg()) {
            outputs.add(getDefaultOutput(AIIoTTypeEnum.SNAP_SHORT));
        }
        if (iotInfo.isSupportEvent()) {
            outputs.add(getDefaultOutput(AIIoTTypeEnum.EVENT));
        }
        // The two cloud outputs are added without checking iotInfo, unlike in fillMissingOutputs,
        // which checks cloud support before adding them.
        outputs.add(getDefaultOutput(AIIoTTypeEnum.CLOUD_SNAP));
        outputs.add(getDefaultOutput(AIIoTTypeEnum.CLOUD_RECORD));
        return outputs;
    }

    /**
     * Parses the current prop through the inherited getPropObj. When that gives null, an empty
     * MotionProp is used, and the setters then serialise that empty object back into prop.
     */
    private MotionProp loadMotionProp() {
        MotionProp prop = getPropObj(MotionProp.class);
        if (prop == null) {
            prop = new MotionProp();
        }
        return prop;
    }

    /**
     * Delegates to the superclass clone; the override exists so the class can declare Cloneable.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * 获取云录像持续时间
     *
     * @return 录像持续时长
     */
    public int getCloudRecordDuration() {
        // getOrCreateOutput can change policyEventList, by building events or adding outputs, so
        // even this getter may change the policy.
        OutputBean output = getOrCreateOutput(AIIoTTypeEnum.CLOUD_RECORD);
        RecordOutputParam param = output.getParamObj(RecordOutputParam.class);
        // When the output has no parseable params, a fresh RecordOutputParam supplies its own
        // default duration.
        if (param == null) {
            param = new RecordOutputParam();
        }
        return param.getDuration();
    }

    /**
     * Each case returns a new OutputBean with IoT id 0 and a fixed JSON parameter string. The
     * record and cloud record templates both start with a Duration of "30".
     */
    public OutputBean getDefaultOutput(AIIoTTypeEnum aiIoTTypeEnum) {
        switch (aiIoTTypeEnum) {
            case BUZZER:
                return new OutputBean(AIIoTTypeEnum.BUZZER.intValue(), 0,
                        "{\"CtrlType\":\"1\",\"AlarmType\":\"1000\",\"SoundName\":\"\",\"LoopCnt\":\"1\"}");
            case RECORD:
                return new OutputBean(AIIoTTypeEnum.RECORD.intValue(), 0,
                        "{\"CtrlType\":\"1\",\"StreamID\":\"0\",\"Duration\":\"30\"}");
            case SNAP_SHORT:
                return new OutputBean(AIIoTTypeEnum.SNAP_SHORT.intValue(), 0,
                        "{\"PicType\":\"8\",\"Interval\":\"\",\"GifFlag\":\"0\"}");
            case EVENT:
                return new OutputBean(AIIoTTypeEnum.EVENT.intValue(), 0,
                        "{\"PushFlag\":\"1\",\"SMSFlag\":\"0\",\"EmailFlag\":\"0\"}");
            case CLOUD_SNAP:
                return new OutputBean(AIIoTTypeEnum.CLOUD_SNAP.intValue(), 0,
                        "{\"PicType\":\"2\",\"Interval\":\"\",\"GifFlag\":\"1\"}");
            case CLOUD_RECORD:
                return new OutputBean(AIIoTTypeEnum.CLOUD_RECORD.intValue(), 0,
                        "{\"CtrlType\":\"1\",\"StreamID\":\"0\",\"Duration\":\"30\"}");
        }
        // This is reached only for types the switch does not handle; the result is an OutputBean
        // built with its no-argument constructor.
        return new OutputBean();
    }

    /**
     * 获取报警间隔
     */
    public int getInterval() {
        // Parses prop on every call rather than caching it. Both an empty prop and a missing
        // Motion section give 30.
        if (TextUtils.isEmpty(prop)) {
            return 30;
        } else {
            MotionProp motionProp = JsonUtil.fromJson(prop, MotionProp.class);
            // Only the Motion section is read here. Because setInterval writes the same value to
            // every section that exists, this one value stands for all of them.
            if (motionProp == null || motionProp.getMotion() == null)
                return 30;
            else
                return motionProp.getMotion().getInterval();
        }
    }

    /**
     * Reads the EVENT output of the first event that has it, creating one if none does, and
     * returns its push flag. A missing param falls back to EventOutputParam's default.
     */
    public PushTypeEnum getPushFlag() {
        OutputBean output = getOrCreateOutput(AIIoTTypeEnum.EVENT);
        EventOutputParam param = output.getParamObj(EventOutputParam.class);
        if (param == null) {
            param = new EventOutputParam();
        }
        return param.getPushFlag();
    }

    /**
     * 获取自定义录像的时长
     *
     * @return 持续时长
     */
    public int getRecordDuration() {
        // Unlike getCloudRecordDuration, this reads the local RECORD output, whose default
        // template also holds a Duration of "30".
        OutputBean output = getOrCreateOutput(AIIoTTypeEnum.RECORD);
        RecordOutputParam param = output.getParamObj(RecordOutputParam.class);
        if (param == null) {
            param = new RecordOutputParam();
        }
        return param.getDuration();
    }

    /**
     * 获取云录像开启标志
     *
     * @return 云录像开关
     */
    public boolean getRecordOpenFlag() {
        // Reads CtrlType from the CLOUD_RECORD output. The default template sets it to "1", and
        // the param class returns it as a boolean.
        OutputBean output = getOrCreateOutput(AIIoTTypeEnum.CLOUD_RECORD);
        RecordOutputParam param = output.getParamObj(RecordOutputParam.class);
        if (param == null) {
            param = new RecordOutputParam();
        }
        return param.getCtrlType();
    }

    /**
     * 获取灵敏度
     */
    public Sensitivity getSensitivity() {
        // An empty prop or a missing Motion section gives LOW; otherwise the Motion section's
        // Sensitive value is returned.
        if (TextUtils.isEmpty(prop)) {
            return Sensitivity.LOW;
        } else {
            MotionProp motionProp = JsonUtil.fromJson(prop, MotionProp.class);
            if (motionProp == null || motionProp.getMotion() == null)
                return Sensitivity.LOW;
            else
                return motionProp.getMotion().getSensitive();
        }
    }

    public void init() {
        // Resets all policy fields to defaults, so any schedule, prop or events already loaded
        // into this object are overwritten.
        policyId = DefaultPolicyIDEnum.MOTION_ALARM.intValue();
        policyName = "MotionPolicy";
        IoTType = AIIoTTypeEnum.MOTION.intValue();
        IoTId = 0;
        openFlag = true;
        // The binary literal sets the seven low bits of weekFlag.
        weekFlag = 0b01111111;
        startTime = 0;
        // Gives 86340, that is 23 hours plus 59 minutes counted in seconds, so together with
        // startTime 0 the window runs from 0 to 86340.
        endTime = 23 * 3600 + 59 * 60;
        spanFlag = false;
        // Four templates cover the capability combinations. Each writes Motion with Trace "0".
        // With both human and face, only Human gets Trace "1"; with face alone, Face gets Trace
        // "1".
        if (hasHuman && hasFace) {
            prop = "{" +
                    "\"Motion\":{\"Sensitive\":\"25\",\"Status\":\"1\",\"Trace\":\"0\",\"Interval\":\"30\"}," +
                    "\"Human\":{\"Sensitive\":\"25\",\"Status\":\"1\",\"Trace\":\"1\",\"Interval\":\"30\"}," +
                    "\"Face\":{\"Sensitive\":\"25\",\"Status\":\"1\",\"Trace\":\"0\",\"Interval\":\"30\"}" +
                    "}";
        } else if (hasHuman) {
            prop = "{" +
                    "\"Motion\":{\"Sensitive\":\"25\",\"Status\":\"1\",\"Trace\":\"0\",\"Interval\":\"30\"}," +
                    "\"Human\":{\"Sensitive\":\"25\",\"Status\":\"1\",\"Trace\":\"1\",\"Interval\":\"30\"}" +
                    "}";
        } else if (hasFace) {
            prop = "{" +
                    "\"Motion\":{\"Sensitive\":\"25\",\"Status\":\"1\",\"Trace\":\"0\",\"Interval\":\"30\"}," +
                    "\"Face\":{\"Sensitive\":\"25\",\"Status\":\"1\",\"Trace\":\"1\",\"Interval\":\"30\"}" +
                    "}";
        } else {
            prop = "{" +
                    "\"Motion\":{\"Sensitive\":\"25\",\"Status\":\"1\",\"Trace\":\"0\",\"Interval\":\"30\"}" +
                    "}";
        }
        // Events are rebuilt after prop is chosen, using the same hasHuman and hasFace flags, so
        // each section written to prop gets a matching event.
        policyEventList = buildPolicyEvents();
    }

    /**
     * 获取蜂鸣器开启标志
     *
     * @return 蜂鸣器开关
     */
    public boolean isBuzzerOpenFlag() {
        // Buzzer CtrlType from the default template is "1"; a missing param falls back to
        // BuzzerOutputParam's own default.
        OutputBean output = getOrCreateOutput(AIIoTTypeEnum.BUZZER);
        BuzzerOutputParam param = output.getParamObj(BuzzerOutputParam.class);
        if (param == null) {
            param = new BuzzerOutputParam();
        }
        return param.getCtrlType();
    }

    /**
     * 获取人脸开关
     */
    public boolean isFaceOpenFlag() {
        if (TextUtils.isEmpty(prop)) {
            return false;
        } else {
            MotionProp motionProp = JsonUtil.fromJson(prop, MotionProp.class);
            // A missing Motion section also gives false, even if a Face section is present,
            // because the condition checks Motion first.
            if (motionProp == null || motionProp.getMotion() == null || motionProp.getFace() == null)
                return false;
            else
                return motionProp.getFace().getStatus();
        }
    }

    /**
     * 是否开启人脸跟踪
     */
    public boolean isFaceTraceFlag() {
        if (TextUtils.isEmpty(prop)) {
            return false;
        } else {
            MotionProp motionProp = JsonUtil.fromJson(prop, MotionProp.class);
            if (motionProp == null || motionProp.getMotion() == null || motionProp.getFace() == null)
                return false;
            else
                return motionProp.getFace().getTrace();
        }
    }

    /**
     * 获取人体开关
     */
    public boolean isHumanOpenFlag() {
        if (TextUtils.isEmpty(prop)) {
            return false;
        } else {
            MotionProp motionProp = JsonUtil.fromJson(prop, MotionProp.class);
            // As with the face getters, the Human value is returned only when Motion and Human are
            // both present; otherwise the result is false.
            if (motionProp == null || motionProp.getMotion() == null || motionProp.getHuman() == null)
                return false;
            else
                return motionProp.getHuman().getStatus();
        }
    }

    /**
     * 是否开启人体跟踪
     */
    public boolean isHumanTraceFlag() {
        if (TextUtils.isEmpty(prop)) {
            return false;
        } else {
            MotionProp motionProp = JsonUtil.fromJson(prop, MotionProp.class);
            if (motionProp == null || motionProp.getMotion() == null || motionProp.getHuman() == null)
                return false;
            else
                return motionProp.getHuman().getTrace();
        }
    }

    /**
     * 获取motion开关
     */
    public boolean isMotionOpenFlag() {
        if (TextUtils.isEmpty(prop)) {
            return false;
        } else {
            MotionProp motionProp = JsonUtil.fromJson(prop, MotionProp.class);
            // Status is kept in the JSON as a string such as "1"; MotionProp's section getter
            // turns it into a boolean.
            if (motionProp == null || motionProp.getMotion() == null)
                return false;
            else
                return motionProp.getMotion().getStatus();
        }
    }

    /**
     * 是否开启motion跟踪
     */
    public boolean isMotionTraceFlag() {
        if (TextUtils.isEmpty(prop)) {
            return false;
        } else {
            MotionProp motionProp = JsonUtil.fromJson(prop, MotionProp.class);
            if (motionProp == null || motionProp.getMotion() == null)
                return false;
            else
                return motionProp.getMotion().getTrace();
        }
    }

    /**
     * 获取短信开启标志
     */
    public boolean isSmsFlag() {
        // Shares the EVENT output with getPushFlag; the default template sets SMSFlag to "0".
        OutputBean output = getOrCreateOutput(AIIoTTypeEnum.EVENT);
        EventOutputParam param = output.getParamObj(EventOutputParam.class);
        if (param == null) {
            param = new EventOutputParam();
        }
        return param.getSMSFlag();
    }

    /**
     * 设置蜂鸣器开启标志
     *
     * @param flag 开关
     */
    public void setBuzzerOpenFlag(final boolean flag) {
        // The visitor sees every output of every event. Events from buildPolicyEvents share one
        // list, so the same buzzer output may be visited once per event. Each visit writes the
        // same value, so the end result is the same.
        forEachOutput(new OutputVisitor() {
            @Override
            public void onOutput(AIIoTTypeEnum type, OutputBean output) {
                if (type != AIIoTTypeEnum.BUZZER) {
                    return;
                }
                // Changes only the buzzer's CtrlType. The other fields come from the parsed param,
                // or from defaults when parsing fails, and are written back together.
                BuzzerOutputParam param = output.getParamObj(BuzzerOutputParam.class);
                if (param == null) {
                    param = new BuzzerOutputParam();
                }
                param.setCtrlType(flag);
                // Writing the param back as JSON is what makes the change stick; changing the
                // param object alone would not touch the output.
                output.setParam(JsonUtil.toJson(param));
            }
        });
    }

    /**
     * 设置云录像持续时间
     *
     * @param duration 时长
     */
    public void setCloudRecordDuration(final int duration) {
        forEachOutput(new OutputVisitor() {
            @Override
            public void onOutput(AIIoTTypeEnum type, OutputBean output) {
                if (type != AIIoTTypeEnum.CLOUD_RECORD) {
                    return;
                }
                RecordOutputParam param = output.getParamObj(RecordOutputParam.class);
                if (param == null) {
                    param = new RecordOutputParam();
                }
                // The duration is stored as a string, for example 60 becomes "60", to match the
                // quoted numbers in the default templates.
                param.setDuration(String.valueOf(duration));
                output.setParam(JsonUtil.toJson(param));
            }
        });
    }

    /**
     * 设置人脸开关
     */
    public void setFaceOpenFlag(boolean status) {
        // Each prop setter parses, changes and re-serialises prop. When the Face section is absent
        // nothing changes, yet prop is still rewritten from the parsed object.
        MotionProp motionProp = loadMotionProp();
        if (motionProp.getFace() != null) {
            // true becomes "1" and false becomes "0", the same string form used in the init()
            // templates.
            motionProp.getFace().setStatus(String.valueOf(status ? 1 : 0));
        }
        this.prop = JsonUtil.toJson(motionProp);
    }

    /**
     * 设置是否开启人脸跟踪
     */
    public void setFaceTraceFlag(boolean status) {
        MotionProp motionProp = loadMotionProp();
        if (motionProp.getFace() != null) {
            motionProp.getFace().setTrace(String.valueOf(status ? 1 : 0));
        }
        this.prop = JsonUtil.toJson(motionProp);
    }

    /**
     * 设置人体开关
     */
    public void setHumanOpenFlag(boolean status) {
        MotionProp motionProp = loadMotionProp();
        if (motionProp.getHuman() != null) {
            motionProp.getHuman().setStatus(String.valueOf(status ? 1 : 0));
        }
        this.prop = JsonUtil.toJson(motionProp);
    }

    /**
     * 设置是否开启人体跟踪
     */
    public void setHumanTraceFlag(boolean status) {
        MotionProp motionProp = loadMotionProp();
        if (motionProp.getHuman() != null) {
            motionProp.getHuman().setTrace(String.valueOf(status ? 1 : 0));
        }
        this.prop = JsonUtil.toJson(motionProp);
    }

    /**
     * 设置报警间隔
     */
    public void setInterval(int interval) {
        // The same interval goes to every section that exists. For example, setInterval(60) on a
        // motion-and-human policy sets Interval to 60 in both Motion and Human.
        MotionProp motionProp = loadMotionProp();
        if (motionProp.getMotion() != null) {
            motionProp.getMotion().setInterval(interval);
        }
        if (motionProp.getHuman() != null) {
            motionProp.getHuman().setInterval(interval);
        }
        if (motionProp.getFace() != null) {
            motionProp.getFace().setInterval(interval);
        }
        this.prop = JsonUtil.toJson(motionProp);
    }

    /**
     * 设置motion开关
     */
    public void setMotionOpenFlag(boolean status) {
        MotionProp motionProp = loadMotionProp();
        if (motionProp.getMotion() != null) {
            motionProp.getMotion().setStatus(String.valueOf(status ? 1 : 0));
        }
        this.prop = JsonUtil.toJson(motionProp);
    }

    /**
     * 设置是否开启motion跟踪
     */
    public void setMotionTraceFlag(boolean status) {
        MotionProp motionProp = loadMotionProp();
        if (motionProp.getMotion() != null) {
            motionProp.getMotion().setTrace(String.valueOf(status ? 1 : 0));
        }
        this.prop = JsonUtil.toJson(motionProp);
    }

    /**
     * 设置推送标志
     *
     * @param flag 推送类型
     */
    public void setPushFlag(final PushTypeEnum flag) {
        forEachOutput(new OutputVisitor() {
            @Override
            public void onOutput(AIIoTTypeEnum type, OutputBean output) {
                if (type != AIIoTTypeEnum.EVENT) {
                    return;
                }
                EventOutputParam param = output.getParamObj(EventOutputParam.class);
                if (param == null) {
                    param = new EventOutputParam();
                }
                // Stores the enum's integer as a string, in the same string form as PushFlag "1"
                // in the default event template.
                param.setPushFlag(String.valueOf(flag.intValue()));
                output.setParam(JsonUtil.toJson(param));
            }
        });
    }

    /**
     * 设置录像的持续时间
     */
    public void setRecordDuration(final int duration) {
        forEachOutput(new OutputVisitor() {
            @Override
            public void onOutput(AIIoTTypeEnum type, OutputBean output) {
                if (type != AIIoTTypeEnum.RECORD) {
                    return;
                }
                RecordOutputParam param = output.getParamObj(RecordOutputParam.class);
                if (param == null) {
                    param = new RecordOutputParam();
                }
                param.setDuration(String.valueOf(duration));
                output.setParam(JsonUtil.toJson(param));
            }
        });
    }

    /**
     * 设置录像开启标志
     *
     * @param flag 开关
     */
    public void setRecordOpenFlag(final boolean flag) {
        // Acts on local RECORD outputs only; CLOUD_RECORD outputs are left as they are.
        forEachOutput(new OutputVisitor() {
            @Override
            public void onOutput(AIIoTTypeEnum type, OutputBean output) {
                if (type != AIIoTTypeEnum.RECORD) {
                    return;
                }
                RecordOutputParam param = output.getParamObj(RecordOutputParam.class);
                if (param == null) {
                    param = new RecordOutputParam();
                }
                param.setCtrlType(flag);
                output.setParam(JsonUtil.toJson(param));
            }
        });
    }

    /**
     * 设置灵敏度
     */
    public void setSensitivity(Sensitivity sensitivity) {
        MotionProp motionProp = loadMotionProp();
        if (motionProp.getMotion() != null) {
            // The sensitivity is applied evenly: each existing section gets the enum's integer as
            // a string.
            motionProp.getMotion().setSensitive(String.valueOf(sensitivity.intValue()));
        }
        if (motionProp.getHuman() != null) {
            motionProp.getHuman().setSensitive(String.valueOf(sensitivity.intValue()));
        }
        if (motionProp.getFace() != null) {
            motionProp.getFace().setSensitive(String.valueOf(sensitivity.intValue()));
        }
        this.prop = JsonUtil.toJson(motionProp);
    }

    /**
     * 设置短信开启标志
     */
    public void setSmsFlag(final boolean flag) {
        forEachOutput(new OutputVisitor() {
            @Override
            public void onOutput(AIIoTTypeEnum type, OutputBean output) {
                if (type != AIIoTTypeEnum.EVENT) {
                    return;
                }
                EventOutputParam param = output.getParamObj(EventOutputParam.class);
                if (param == null) {
                    param = new EventOutputParam();
                }
                // Only SMSFlag changes; PushFlag and EmailFlag keep whatever the parsed param
                // held.
                param.setSMSFlag(flag);
                output.setParam(JsonUtil.toJson(param));
            }
        });
    }

    /**
     * Always creates a MOTION event and adds HUMAN and FACE events only when the device reported
     * them. All events get the same output list instance, not copies.
     */
    private List<PolicyEventBean> buildPolicyEvents() {
        List<PolicyEventBean> events = new ArrayList<>();
        List<OutputBean> outputs = buildDefaultOutputs();
        {
            PolicyEventBean bean = new PolicyEventBean();
            bean.setEventId(MotionEventIDEnum.MOTION.intValue());
            // Since the list is shared, an output added or changed through one event is seen
            // through every other event built in this call.
            bean.setOutputList(outputs);
            events.add(bean);
        }
        if (hasHuman) {
            PolicyEventBean bean = new PolicyEventBean();
            bean.setEventId(MotionEventIDEnum.HUMAN.intValue());
            bean.setOutputList(outputs);
            events.add(bean);
        }
        if (hasFace) {
            PolicyEventBean bean = new PolicyEventBean();
            bean.setEventId(MotionEventIDEnum.FACE.intValue());
            bean.setOutputList(outputs);
            events.add(bean);
        }
        return events;
    }

    /**
     * Adds, in place, a default output for each supported type that has no entry yet. Types
     * already present are left untouched; when several entries share a type, the map keeps the
     * last one.
     */
    private void fillMissingOutputs(List<OutputBean> outputs) {
        Map<Integer, OutputBean> outputMap = new HashMap<>();
        for (OutputBean output : outputs) {
            outputMap.put(output.getIoTType(), output);
        }
        // Each type is added only if it is missing and the device supports it. For example, on a
        // device without buzzer support, a list with no buzzer entry stays without one.
        if (!outputMap.containsKey(AIIoTTypeEnum.BUZZER.intValue()) && iotInfo.isSupportBuzzer()) {
            outputs.add(getDefaultOutput(AIIoTTypeEnum.BUZZER));
        }
        if (!outputMap.containsKey(AIIoTTypeEnum.RECORD.intValue()) && iotInfo.isSupportRecord()) {
            outputs.add(getDefaultOutput(AIIoTTypeEnum.RECORD));
        }
        if (!outputMap.containsKey(AIIoTTypeEnum.SNAP_SHORT.intValue()) && iotInfo.isSupportSnapJpg()) {
            outputs.add(getDefaultOutput(AIIoTTypeEnum.SNAP_SHORT));
        }
        if (!outputMap.containsKey(AIIoTTypeEnum.EVENT.intValue()) && iotInfo.isSupportEvent()) {
            outputs.add(getDefaultOutput(AIIoTTypeEnum.EVENT));
        }
        // Cloud outputs here depend on cloud support flags, whereas buildDefaultOutputs adds them
        // without checking.
        if (!outputMap.containsKey(AIIoTTypeEnum.CLOUD_SNAP.intValue()) && iotInfo.isSupportCloudSnap()) {
            outputs.add(getDefaultOutput(AIIoTTypeEnum.CLOUD_SNAP));
        }
        if (!outputMap.containsKey(AIIoTTypeEnum.CLOUD_RECORD.intValue()) && iotInfo.isSupportCloudRecord()) {
            outputs.add(getDefaultOutput(AIIoTTypeEnum.CLOUD_RECORD));
        }
    }

    /**
     * Returns the first output of the requested type found while walking events in order. Each
     * non-empty list is first completed by fillMissingOutputs, so a supported type is usually
     * found in the first event.
     */
    private OutputBean getOrCreateOutput(AIIoTTypeEnum type) {
        // Builds the events lazily, so a policy that was never set up through init() still has
        // events once any output getter or setter runs.
        if (policyEventList == null) {
            policyEventList = buildPolicyEvents();
        }
        for (PolicyEventBean eventBean : policyEventList) {
            List<OutputBean> outputs = eventBean.getOutputList();
            // An event with a null or empty list gets fresh defaults and is skipped for this
            // search; its new outputs are looked at only on a later call.
            if (outputs == null || outputs.size() == 0) {
                eventBean.setOutputList(buildDefaultOutputs());
                continue;
            }
            fillMissingOutputs(outputs);
            for (OutputBean bean : outputs) {
                if (type.intValue() == bean.getIoTType()) {
                    return bean;
                }
            }
        }
        // not found in any event: add an empty output of this type to every event
        OutputBean output = new OutputBean();
        // Type and id 0 are set by hand because the no-argument constructor is used, so this
        // output carries no params and callers fall back to default param objects.
        output.setIoTType(type.intValue());
        output.setIoTId(0);
        // The same OutputBean instance is attached to each event's list, so later changes to it
        // show up in every event.
        for (PolicyEventBean eventBean : policyEventList) {
            eventBean.getOutputList().add(output);
        }
        return output;
    }

    /**
     * Does the same lazy build and completion as getOrCreateOutput, then hands each output with
     * its decoded type to the visitor. The visitor is expected to filter by type.
     */
    private void forEachOutput(OutputVisitor outputVisitor) {
        if (policyEventList == null) {
            policyEventList = buildPolicyEvents();
        }
        for (PolicyEventBean eventBean : policyEventList) {
            List<OutputBean> outputs = eventBean.getOutputList();
            // Events given fresh defaults here are skipped, so the visitor does not see their
            // outputs during this call.
            if (outputs == null || outputs.size() == 0) {
                eventBean.setOutputList(buildDefaultOutputs());
                continue;
            }
            fillMissingOutputs(outputs);
            for (OutputBean bean : outputs) {
                // The raw integer type is turned back into the enum so visitors can compare it
                // with constants such as AIIoTTypeEnum.BUZZER.
                AIIoTTypeEnum type = AIIoTTypeEnum.valueOfInt(bean.getIoTType());
                outputVisitor.onOutput(type, bean);
            }
        }
    }

    /**
     * A callback used by the output setters: forEachOutput calls onOutput once per output, and the
     * callback changes the outputs it cares about in place.
     */
    public interface OutputVisitor {
        void onOutput(AIIoTTypeEnum type, OutputBean output);
    }

}
