/*
 * Event notification flags for a linked output are stored as strings. The push and SMS flags are
 * converted on read, while the email flag is returned as stored.
 */
package com.evlevio.smarthome.viewer.bean.output;

import com.evlevio.smarthome.viewer.constant.PushTypeEnum;

/**
 * 事件的联动输出参数
 *
 * @see OutputBean#getParamObj(Class)
 */
public class EventOutputParam {

    private String EmailFlag;
    private String PushFlag;
    private String SMSFlag;

    public String getEmailFlag() {
        return EmailFlag;
    }

    public PushTypeEnum getPushFlag() {
        // Uses PushTypeEnum.CLOSE when PushFlag is null or not numeric, or when vauleOfInt throws.
        PushTypeEnum typeEnum = PushTypeEnum.CLOSE;
        try {
            typeEnum = PushTypeEnum.vauleOfInt(Integer.parseInt(PushFlag));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return typeEnum;
    }

    public boolean getSMSFlag() {
        // Null, "0" or any value other than exactly "1" reads as false.
        return "1".equals(SMSFlag);
    }

    public void setEmailFlag(String emailFlag) {
        EmailFlag = emailFlag;
    }

    public void setPushFlag(String pushFlag) {
        this.PushFlag = pushFlag;
    }

    public void setSMSFlag(boolean enable) {
        this.SMSFlag = enable ? "1" : "0";
    }
}
