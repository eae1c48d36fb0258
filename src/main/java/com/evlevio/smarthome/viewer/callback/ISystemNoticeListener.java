package com.evlevio.smarthome.viewer.callback;

import com.evlevio.smarthome.viewer.bean.config.NoticeInfoBean;
import com.evlevio.smarthome.viewer.constant.NoticeTypeEnum;

import java.util.List;

/**
 * 系统通知监听
 */
public interface ISystemNoticeListener {

    /**
     * 系统通知回调
     *
     * @param noticeType  通知类型
     * @param noticeInfos 通知信息
     */
    public void onSystemNotice(NoticeTypeEnum noticeType, List<NoticeInfoBean> noticeInfos);

}
