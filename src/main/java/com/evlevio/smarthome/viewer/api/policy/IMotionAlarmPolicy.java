/*
 * Describes a motion-alarm policy: the default outputs per AI/IoT type, the underlying
 * AlarmPolicyBean, and setters for sensitivity and alarm interval that each return an
 * AlarmPolicyBean. The nested Builder only holds starting values, with getters and chainable
 * setters.
 */
package com.evlevio.smarthome.viewer.api.policy;

import com.evlevio.smarthome.viewer.bean.config.AlarmPolicyBean;
import com.evlevio.smarthome.viewer.bean.output.OutputBean;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.evlevio.smarthome.viewer.constant.DefaultPolicyIDEnum;
import com.evlevio.smarthome.viewer.constant.Sensitivity;

import java.util.List;

public interface IMotionAlarmPolicy {
    List<OutputBean> getDefaultOutputList();

    /**
     * 获取报警输出
     *
     * @param type 类型(enum AIIoTTypeEnum)
     */
    OutputBean getDefaultOutput(AIIoTTypeEnum type);

    AlarmPolicyBean getAlarmPolicyBean();

    /**
     * 设置灵敏度
     */
    AlarmPolicyBean setSensitive(int type);

    /**
     * 设置告警间隔时间
     */
    AlarmPolicyBean setInterval(int value);

    /**
     * Every setter stores its argument without any check and returns this builder; the getters let
     * the code that creates the policy read the values back.
     */
    class Builder {

        private int policyId = DefaultPolicyIDEnum.MOTION_ALARM.intValue();
        /**
         * The name is built once, when the builder is created, from the default id. Calling
         * policyId(int) later leaves it at "Alarm_" plus the default id, and there is no setter
         * for the name.
         */
        private String policyName = "Alarm_" + policyId;
        private int startTime = 0;
        /**
         * Times are seconds from midnight: 0 is 00:00 and 86340 = 23 × 3600 + 59 × 60 is 23:59.
         */
        private int endTime = 86340; // 23:59
        /**
         * 127 is binary 1111111, so the seven lowest bits are all set.
         */
        private int weekFlag = 127;
        /**
         * Stored as a plain int taken from Sensitivity.LOW; sensitive(int) accepts any value.
         */
        private int sensitive = Sensitivity.LOW.intValue();
        private int interval = 30;

        /**
         * All five actions (buzzer, record, event, snapshot and white lamp) start enabled, so a
         * caller turns off the ones it does not want.
         */
        private boolean enableBuzzer = true;
        private boolean enableRecord = true;
        private boolean enableEvent = true;
        private boolean enableSnap = true;
        private boolean enableWhiteLampAlarm = true;

        public int getPolicyId() {
            return policyId;
        }

        public Builder policyId(int policyId) {
            this.policyId = policyId;
            return this;
        }

        public String getPolicyName() {
            return policyName;
        }

        public int getStartTime() {
            return startTime;
        }

        public Builder startTime(int startTime) {
            this.startTime = startTime;
            return this;
        }

        public int getEndTime() {
            return endTime;
        }

        public Builder endTime(int endTime) {
            this.endTime = endTime;
            return this;
        }

        public int getWeekFlag() {
            return weekFlag;
        }

        public Builder weekFlag(int weekFlag) {
            this.weekFlag = weekFlag;
            return this;
        }

        public int getSensitive() {
            return sensitive;
        }

        public Builder sensitive(int sensitive) {
            this.sensitive = sensitive;
            return this;
        }

        public int getInterval() {
            return interval;
        }

        public Builder interval(int interval) {
            this.interval = interval;
            return this;
        }

        public boolean isEnableBuzzer() {
            return enableBuzzer;
        }

        public Builder enableBuzzer(boolean enableBuzzer) {
            this.enableBuzzer = enableBuzzer;
            return this;
        }

        public boolean isEnableRecord() {
            return enableRecord;
        }

        public Builder enableRecord(boolean enableRecord) {
            this.enableRecord = enableRecord;
            return this;
        }

        public boolean isEnableEvent() {
            return enableEvent;
        }

        public Builder enableEvent(boolean enableEvent) {
            this.enableEvent = enableEvent;
            return this;
        }

        public boolean isEnableSnap() {
            return enableSnap;
        }

        public Builder enableSnap(boolean enableSnap) {
            this.enableSnap = enableSnap;
            return this;
        }

        public boolean isEnableWhiteLampAlarm() {
            return enableWhiteLampAlarm;
        }

        public Builder enableWhiteLampAlarm(boolean enableWhiteLampAlarm) {
            this.enableWhiteLampAlarm = enableWhiteLampAlarm;
            return this;
        }
    }
}
