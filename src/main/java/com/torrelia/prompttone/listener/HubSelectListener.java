/*
 * Callback through which a chosen HubIoTBean is handed to the listener.
 */
package com.torrelia.prompttone.listener;

import com.evlevio.smarthome.viewer.bean.config.HubIoTBean;

public interface HubSelectListener {

    void onHubSelected(HubIoTBean hub);
}
