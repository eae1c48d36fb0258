/*
 * Runs when the old white-lamp reset policy has been deleted in applyTimePolicyReset. On success
 * it deletes that policy once more without waiting, then posts a ZoneRefreshTask 100 ms later on
 * the manager's main-thread handler. The duration and caller callback are carried along to later
 * steps.
 */
package com.torrelia.care.viewer.helper;

import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.DefaultPolicyIDEnum;
import com.torrelia.care.viewer.callback.ResultCallback;

class IrModeSwitchCallback implements IResultCallback {

    final TimePolicyManager manager;
    final ResultCallback callback;
    final int durationMinutes;

    IrModeSwitchCallback(TimePolicyManager manager, int durationMinutes, ResultCallback callback) {
        this.manager = manager;
        this.durationMinutes = durationMinutes;
        this.callback = callback;
    }

    @Override
    public void onError(int errCode) {
        if (callback != null) {
            callback.onFailure();
        }
    }

    @Override
    public void onSuccess() {
        manager.deletePolicy(DefaultPolicyIDEnum.TIME_WHITE_LAMP_CTRL_1.intValue(), null);
        manager.handler.postDelayed(new ZoneRefreshTask(this), 100L);
    }
}
