/*
 * Callback reporting that the device at a list index has changed.
 */
package app.grouping.listener;

import com.torrelia.grouping.data.bean.ListDeviceBean;

public interface DeviceChangeListener {
    void onDeviceChanged(int index, ListDeviceBean device);
}
