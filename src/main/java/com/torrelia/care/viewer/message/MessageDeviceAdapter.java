/*
 * Backs a device filter list in a drop-down menu: position 0 is an "all devices" header, and
 * positions 1 to n show deviceList entries by name and id. setCheckItem records the chosen
 * position, updates the menu tab text, closes the menu and stores the selection, which
 * getCurrentDevice returns as either a device id or the header label. updateDeviceList and
 * removeDevice change the list and refresh the views, leaving the checked position as it is.
 */
package com.torrelia.care.viewer.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrelia.care.view.DropDownMenu;
import com.torrelia.care.viewer.R;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.bean.Device;
import com.torrelia.framwork.utiles.VersionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessageDeviceAdapter extends BaseAdapter {
    private final int TYPE_HEADER = 0;
    private final int TYPE_ITEM = 1;
    private Context context;
    /**
     * The adapter's own list, filled by updateDeviceList; list index i is shown at position i + 1
     * because of the header.
     */
    private List<Device> deviceList = new ArrayList(0);
    /**
     * Static, and overwritten by each constructed adapter with the "all devices" label;
     * setCheckItem stores it as the selection to mean no single device.
     */
    public static String HEADER_NAME;
    /**
     * Row shown as checked; it starts at 0, so the header is selected at first. fillValue restyles
     * rows only while it is not -1.
     */
    private int checkItemPosition = 0;
    /**
     * Holds either a device id or HEADER_NAME, starting as HEADER_NAME.
     */
    private String selectDeviceId;

    public MessageDeviceAdapter(Context context) {
        this.context = context;
        this.selectDeviceId = HEADER_NAME = context.getResources().getString(R.string.message_all_devices_label);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getCount() {
        // One extra row for the header, so an empty list still gives a count of 1.
        return deviceList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Always null, so rows carry no data object for callers.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView nameText, idText;
        ImageView selectedImage;
    }

    /**
     * data must be non-null; its items are copied into the adapter's list, so later changes to the
     * caller's list don't show.
     */
    public void updateDeviceList(List<Device> data) {
        deviceList.clear();
        deviceList.addAll(data);
        notifyDataSetChanged();
    }

    public String getCurrentDevice() {
        return selectDeviceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A new row is inflated and its views cached in the tag; a recycled row reuses them
        // through that tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.message_device_item, null);
            holder.nameText = (TextView) view.findViewById(R.id.device_name_tv);
            holder.idText = (TextView) view.findViewById(R.id.device_id_tv);
            holder.selectedImage = (ImageView) view.findViewById(R.id.selected_iv);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        fillValue(position, holder);
        return view;
    }

    private void fillValue(int position, ViewHolder holder) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_HEADER) {
            holder.nameText.setText(HEADER_NAME);
            holder.idText.setVisibility(View.GONE);
        } else {
            // Item rows show deviceList[position - 1], so position 3 shows the third device; an
            // empty name falls back to the default label.
            Device device = deviceList.get(position - 1);
            String deviceName = DeviceManager.getInstance().getDeviceName2(device.getDeviceId());
            if (VersionUtils.isNotEmpty(deviceName)) {
                holder.nameText.setText(deviceName);
            } else {
                holder.nameText.setText(R.string.default_new_device_name);
            }
            holder.idText.setVisibility(View.VISIBLE);
            holder.idText.setText(device.getDeviceId());
        }
        // Both branches set the color and the marker, so a recycled row never keeps a stale check.
        if (checkItemPosition != -1) {
            if (checkItemPosition == position) {
                holder.nameText.setTextColor(context.getResources().getColor(R.color.message_text_selected));
                holder.selectedImage.setVisibility(View.VISIBLE);
            } else {
                holder.nameText.setTextColor(context.getResources().getColor(R.color.device_list_name_text_color));
                holder.selectedImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setCheckItem(int position, DropDownMenu mDropDownMenu) {
        checkItemPosition = position;
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_HEADER) {
            mDropDownMenu.setTabText(HEADER_NAME);
            selectDeviceId = HEADER_NAME;
        } else {
            // Unlike the list row, the tab falls back to the raw device id when the name is empty.
            Device device = deviceList.get(position - 1);
            String deviceName = DeviceManager.getInstance().getDeviceName2(device.getDeviceId());
            if (VersionUtils.isNotEmpty(deviceName)) {
                mDropDownMenu.setTabText(deviceName);
            } else {
                mDropDownMenu.setTabText(device.getDeviceId());
            }
            selectDeviceId = device.getDeviceId();
        }
        // Closing the menu and notifying here redraws the rows, so the new check shows on the next
        // open.
        mDropDownMenu.closeMenu(true);
        notifyDataSetChanged();
    }

    /**
     * Removes every entry whose id matches and refreshes; the stored position and selection are
     * left unchanged.
     */
    public void removeDevice(String deviceId) {
        if (deviceList != null && deviceList.size() > 0) {
            Iterator<Device> iterator = deviceList.iterator();
            while (iterator.hasNext()) {
                Device device = iterator.next();
                if (device.getDeviceId().equals(deviceId)) {
                    iterator.remove();
                }
            }
        }
        notifyDataSetChanged();
    }
}
