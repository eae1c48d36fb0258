/*
 * Describes a timed-recording policy whose setters for start time, end time and week flags each
 * return a TimePolicyBean. The nested Builder holds starting values: id 1, the whole day from 0 to
 * 86340 seconds, and every bit of the seven-bit week mask.
 */
package com.evlevio.smarthome.viewer.api.policy;

import com.evlevio.smarthome.viewer.bean.config.TimePolicyBean;

public interface ITimeRecordPolicy {
    TimePolicyBean getTimePolicyBean();

    TimePolicyBean setStartTime(int value);

    TimePolicyBean setEndTime(int value);

    TimePolicyBean setWeekFlag(int value);


    class Builder {
        private int policyId = 1;
        /**
         * Built once from the default id, giving "Time_1"; a later policyId(int) call does not
         * rename it.
         */
        private String policyName = "Time_" + policyId;
        private int startTime = 0;
        private int endTime = 86340; // 23:59
        private int weekFlag = 127; // 0111,1111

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

        /**
         * Stored unchecked, like the other setters.
         */
        public Builder weekFlag(int weekFlag) {
            this.weekFlag = weekFlag;
            return this;
        }
    }
}
