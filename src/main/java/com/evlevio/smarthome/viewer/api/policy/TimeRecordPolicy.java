/*
 * Builds one time-based record policy in the constructor from the builder's schedule fields and
 * the device's RECORD and SNAP_SHORT IoT entries. Local record and snap outputs are added only
 * when the device lists those entries. Cloud snap and cloud record outputs are added in every
 * case. The getter and setters return that same bean.
 */
package com.evlevio.smarthome.viewer.api.policy;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.InnerIoTBean;
import com.evlevio.smarthome.viewer.bean.config.TimePolicyBean;
import com.evlevio.smarthome.viewer.bean.output.OutputBean;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间录像策略实现
 */
@Deprecated
public class TimeRecordPolicy implements ITimeRecordPolicy {

    private InnerIoTBean recordIoT;
    private InnerIoTBean snapIoT;
    private TimePolicyBean policyBean;

    TimeRecordPolicy(String iotId, Builder builder) {

        // The constructor's argument, named iotId, is the value passed to newIoTInstance. With no
        // break, the last entry of each type wins, and a type that is absent leaves its field
        // null.
        for (InnerIoTBean bean : ZJViewerSdk.getInstance().newIoTInstance(iotId).getInnerIoTInfo().getIoTList()) {
            AIIoTTypeEnum type = bean.getIoTType();
            if (type == AIIoTTypeEnum.RECORD) {
                recordIoT = bean;
            } else if (type == AIIoTTypeEnum.SNAP_SHORT) {
                snapIoT = bean;
            }
        }

        policyBean = new TimePolicyBean();
        policyBean.setOpenFlag(true);
        policyBean.setPolicyId(builder.getPolicyId());
        policyBean.setPolicyName(builder.getPolicyName());
        policyBean.setStartTime(builder.getStartTime());
        policyBean.setEndTime(builder.getEndTime());
        policyBean.setWeekFlag(builder.getWeekFlag());
        // The output order is record, snap, cloud snap, cloud record, so the list holds 2 to 4
        // entries depending on which device entries were found.
        List<OutputBean> outputList = new ArrayList<>();
        // Local outputs take their IoT id and type from the device entry, with a fixed 600
        // duration for record and a 180 interval for snap.
        if (recordIoT != null) {
            OutputBean output = new OutputBean();
            output.setIoTId(recordIoT.getIoTId());
            output.setIoTType(recordIoT.getIoTType().intValue());
            output.setParam("{\"CtrlType\":\"1\",\"StreamID\":\"0\",\"Duration\":\"600\"}");
            outputList.add(output);
        }
        if (snapIoT != null) {
            OutputBean output = new OutputBean();
            output.setIoTId(snapIoT.getIoTId());
            output.setIoTType(snapIoT.getIoTType().intValue());
            output.setParam("{\"PicType\":\"2\",\"Interval\":\"180\",\"GifFlag\":\"0\"}");
            outputList.add(output);
        }
        //云抓拍和云录像始终加入
        OutputBean output = new OutputBean();
        // The cloud outputs use IoT id 0 and the same param text as the matching local ones.
        output.setIoTId(0);
        output.setIoTType(AIIoTTypeEnum.CLOUD_SNAP.intValue());
        output.setParam("{\"PicType\":\"2\",\"Interval\":\"180\",\"GifFlag\":\"0\"}");
        outputList.add(output);

        output = new OutputBean();
        output.setIoTId(0);
        output.setIoTType(AIIoTTypeEnum.CLOUD_RECORD.intValue());
        output.setParam("{\"CtrlType\":\"1\",\"StreamID\":\"0\",\"Duration\":\"600\"}");
        outputList.add(output);

        policyBean.setOutputList(outputList);
    }

    @Override
    public TimePolicyBean getTimePolicyBean() {
        return policyBean;
    }

    @Override
    public TimePolicyBean setEndTime(int endTime) {
        return policyBean;
    }

    @Override
    public TimePolicyBean setStartTime(int startTime) {
        return policyBean;
    }

    @Override
    public TimePolicyBean setWeekFlag(int weekFlag) {
        return policyBean;
    }
}
