/*
 * Callback for a click on a device item, with its view and position.
 */
package app.grouping.listener;

import android.view.View;

import com.torrelia.grouping.data.bean.ListDeviceBean;

public interface DeviceItemClickListener {
    void itemClick(View view,ListDeviceBean device,int position);
}
