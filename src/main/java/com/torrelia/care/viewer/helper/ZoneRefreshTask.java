/*
 * Posted by IrModeSwitchCallback: switches IR mode to AUTO without waiting, then asks the device
 * for its date-time and continues in ZoneTimeCallback.
 */
package com.torrelia.care.viewer.helper;

import com.evlevio.smarthome.viewer.constant.IRModeEnum;

class ZoneRefreshTask implements Runnable {
    final IrModeSwitchCallback switchCallback;

    ZoneRefreshTask(IrModeSwitchCallback switchCallback) {
        this.switchCallback = switchCallback;
    }

    @Override
    public void run() {
        switchCallback.manager.setIrMode(IRModeEnum.AUTO, null);
        switchCallback.manager.device.getZoneAndTime(new ZoneTimeCallback(this));
    }
}
