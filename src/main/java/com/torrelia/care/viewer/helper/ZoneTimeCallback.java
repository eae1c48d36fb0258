/*
 * Last step of the IR reset chain. It applies an INNER_LAMP timer policy with control type 1,
 * using the device's date-time or, when the device errors or returns an empty date, the phone's
 * current date. The duration and result callback come from the IrModeSwitchCallback that started
 * the chain.
 */
package com.torrelia.care.viewer.helper;

import android.text.TextUtils;

import com.evlevio.smarthome.viewer.callback.IGetTimeZoneCallback;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.torrelia.framwork.utiles.TimeUtils;

class ZoneTimeCallback implements IGetTimeZoneCallback {

    final ZoneRefreshTask task;

    ZoneTimeCallback(ZoneRefreshTask task) {
        this.task = task;
    }

    @Override
    public void onError(int errCode) {
        //获取设备时间失败时使用本地当前时间
        task.switchCallback.manager.applyTimePolicy(AIIoTTypeEnum.INNER_LAMP, 1, TimeUtils.getCurrentDate(), task.switchCallback.durationMinutes * 60, task.switchCallback.callback);
    }

    @Override
    public void onSuccess(boolean isCrossDay, String date, int timeZone) {
        String time;
        if (TextUtils.isEmpty(date)) {
            time = TimeUtils.getCurrentDate();
        } else {
            time = date;
        }
        task.switchCallback.manager.applyTimePolicy(AIIoTTypeEnum.INNER_LAMP, 1, time, task.switchCallback.durationMinutes * 60, task.switchCallback.callback);

    }
}
