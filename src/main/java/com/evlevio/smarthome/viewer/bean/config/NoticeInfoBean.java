package com.evlevio.smarthome.viewer.bean.config;

/**
 * One system notice entry that native delivers through onSystemNotice to ISystemNoticeListener.
 * No code in the tree reads any of its fields.
 */
public class NoticeInfoBean {

    /**
     * The class declares no fields, so an instance carries no data.
     */
    public NoticeInfoBean() {
    }
}
