/*
 * Time record policy preset with a default schedule and three outputs: local record, snapshot and
 * cloud record. The two duration setters keep their int field and the Duration value inside the
 * matching output's JSON param in step. findOrCreateOutput gives both setters a target even when
 * outputList is null or lacks that type.
 */
package com.evlevio.smarthome.viewer.api.policy;

import com.evlevio.smarthome.viewer.bean.config.TimePolicyBean;
import com.evlevio.smarthome.viewer.bean.output.OutputBean;
import com.evlevio.smarthome.viewer.bean.output.RecordOutputParam;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.evlevio.smarthome.viewer.constant.DefaultPolicyIDEnum;
import com.evlevio.smarthome.viewer.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间录像任务及参数信息
 */
public class TimeRecordPolicyBean extends TimePolicyBean implements Cloneable {
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Field initializers run before the constructor body, so buildDefaultOutputs sees these values
     * and the default params carry Duration "6000" and "600".
     */
    private int recordDuration = 6000;
    private int cloudRecordDuration = 600;

    public TimeRecordPolicyBean() {
        this.policyId = DefaultPolicyIDEnum.TIME_RECORD_1.intValue();
        this.policyName = "TimeRecordPolicy";
        this.openFlag = true;
        // 0x7F sets the low seven bits of the flag.
        this.weekFlag = 0x7F;
        this.startTime = 0;
        // 86400 - 60 gives an end time of 86340.
        this.endTime = 86400 - 60;//间隔一分钟
        this.outputList = buildDefaultOutputs();
    }

    public int getCloudRecordDuration() {
        return cloudRecordDuration;
    }

    public int getRecordDuration() {
        return recordDuration;
    }

    /**
     * The field is stored first, then the CLOUD_RECORD output's param is parsed, its Duration
     * replaced and the result written back as JSON. For example, setCloudRecordDuration(300) makes
     * Duration "300". If the param cannot be read into an object, a new RecordOutputParam carrying
     * only the duration is written instead.
     */
    public void setCloudRecordDuration(int cloudRecordDuration) {
        this.cloudRecordDuration = cloudRecordDuration;
        OutputBean output = findOrCreateOutput(AIIoTTypeEnum.CLOUD_RECORD);
        RecordOutputParam param = output.getParamObj(RecordOutputParam.class);
        if (param == null) {
            param = new RecordOutputParam();
        }
        param.setDuration(String.valueOf(cloudRecordDuration));
        output.setParam(JsonUtil.toJson(param));
    }

    /**
     * Works like setCloudRecordDuration but on the RECORD output; the snapshot output has no
     * matching setter.
     */
    public void setRecordDuration(int recordDuration) {
        this.recordDuration = recordDuration;
        OutputBean output = findOrCreateOutput(AIIoTTypeEnum.RECORD);
        RecordOutputParam param = output.getParamObj(RecordOutputParam.class);
        if (param == null) {
            param = new RecordOutputParam();
        }
        param.setDuration(String.valueOf(recordDuration));
        output.setParam(JsonUtil.toJson(param));
    }

    // 默认输出：录像、抓拍和云录像
    private List<OutputBean> buildDefaultOutputs() {
        // Every default output uses IoT id 0. The two duration values are read from the fields at
        // the time of the call.
        List<OutputBean> list = new ArrayList<>();
        OutputBean output = new OutputBean();
        output.setIoTId(0L);
        output.setIoTType(AIIoTTypeEnum.RECORD.intValue());
        output.setParam("{\"CtrlType\":\"1\",\"StreamID\":\"0\",\"Duration\":\"" + recordDuration + "\"}");
        list.add(output);

        output = new OutputBean();
        output.setIoTId(0L);
        output.setIoTType(AIIoTTypeEnum.SNAP_SHORT.intValue());
        output.setParam("{\"PicType\":\"2\",\"Interval\":\"180\",\"GifFlag\":\"0\"}");
        list.add(output);

        output = new OutputBean();
        output.setIoTId(0L);
        output.setIoTType(AIIoTTypeEnum.CLOUD_RECORD.intValue());
        output.setParam("{\"CtrlType\":\"1\",\"StreamID\":\"0\",\"Duration\":\"" + cloudRecordDuration + "\"}");
        list.add(output);

        return list;
    }

    private OutputBean findOrCreateOutput(AIIoTTypeEnum type) {
        // If the list is null, the defaults are rebuilt. Because the setters assign their field
        // before calling this, the rebuilt list already contains the new duration.
        if (outputList == null) {
            outputList = buildDefaultOutputs();
        }
        // The first output whose type matches is returned. If none matches, a bare output with id
        // 0 and no param is appended, and the caller's null-param branch then fills it.
        for (OutputBean item : outputList) {
            if (type.intValue() == item.getIoTType()) {
                return item;
            }
        }
        OutputBean ret = new OutputBean();
        ret.setIoTType(type.intValue());
        ret.setIoTId(0);
        outputList.add(ret);
        return ret;
    }

}
