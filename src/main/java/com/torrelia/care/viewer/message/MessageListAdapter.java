/*
 * Binds a list of camera and sensor events to rows of a message list, one row per event in an
 * internal list that callers replace through setEventList or thin out by device through
 * removeDeviceMessage, each change triggering a redraw. getView reuses row views through a holder
 * kept on the view's tag, then setView picks the icon, title and message text by event type and,
 * for camera events, hands off to requestImage to show or hide a thumbnail. Calling setApMode
 * moves every row to one fixed device id and to loading images by local event id instead of
 * looking them up by time. The mode is read on each bind, so rows bound afterwards follow it.
 */
package com.torrelia.care.viewer.message;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.EventBean;
import com.evlevio.smarthome.viewer.constant.EventType;
import com.evlevio.smarthome.viewer.glide.GlideImageManager;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.glide.EventImageLoader;
import com.torrelia.framwork.alarm.ChargePackageManager;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.utiles.DensityUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing list for the rows, owned by the adapter; setEventList copies into it rather than
     * keeping the caller's list, while getEventList hands out this same instance.
     */
    private List<EventBean> eventList = new ArrayList<EventBean>();
    private int checkItemPosition;
    /**
     * Set only by setApMode; nothing in this class sets it back to false, so AP mode lasts as long
     * as the adapter.
     */
    private boolean apMode;
    /**
     * Device id used for every row while apMode is on, in place of each event's own device id.
     */
    private String apDeviceId;

    /**
     * Does not call notifyDataSetChanged, so the change shows only in rows bound after the next
     * redraw.
     */
    public void setApMode(String apDeviceId) {
        this.apMode = true;
        this.apDeviceId = apDeviceId;
    }

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    /**
     * 解析时间字串
     */
    private String praseTime(String time) {
        // Returns the second space-separated token, so "X 12:00:05" yields "12:00:05". Text with
        // no space makes times[1] throw, which is caught, and the whole input is returned
        // unchanged; a null input likewise comes back as null.
        try {
            String[] times = time.split(" ");

            return times[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * request event image
     */
    private void requestImage(EventBean eventBean, ViewHolder viewHolder, String deviceId) {
        // In AP mode a picture is shown only when the event has a local event id, which is passed
        // to the loader along with the cloud id; without one, both the details label and the
        // thumbnail are hidden.
        if (apMode) {
            if (TextUtils.isEmpty(eventBean.getLocalEid())) {
                viewHolder.detailsText.setVisibility(View.GONE);
                viewHolder.thumbnail.setVisibility(View.GONE);
            } else {
                viewHolder.detailsText.setVisibility(View.VISIBLE);
                viewHolder.thumbnail.setVisibility(View.VISIBLE);
                EventImageLoader.getInstance().loadEventImage(context, deviceId, eventBean.getLocalEid(), eventBean.getCloudEid(), viewHolder.thumbnail, R.drawable.message_default_icon);
            }
        } else {
            String time = eventBean.getCreateTime();
            // Outside AP mode the image is found by the event's own device id and its creation
            // time, taking the nearest image name.
            String imageName = CloudEventManager.getInstance(context).getImageNameNear(eventBean.getDeviceId(), time);
            // The thumbnail is shown when an image name was found, or when the device is an old
            // device with a valid charge package. In that second case the request is made even if
            // imageName is empty. Both views are set on every path, which matters because recycled
            // rows keep their earlier visibility.
            if ((ZJViewerSdk.getInstance().getOldInstance().isOldDevice(deviceId) && ChargePackageManager.getInstance().hasValidChargePackage(deviceId)) || !TextUtils.isEmpty(imageName)) {
                viewHolder.detailsText.setVisibility(View.VISIBLE);
                viewHolder.thumbnail.setVisibility(View.VISIBLE);
                GlideImageManager.getInstance().requestCloudEventImage(context, deviceId, imageName, time, viewHolder.thumbnail,
                        R.drawable.message_default_icon);
            } else {
                viewHolder.detailsText.setVisibility(View.GONE);
                viewHolder.thumbnail.setVisibility(View.GONE);
            }
        }
    }

    private void setView(int position, ViewHolder viewHolder) {
        EventBean eventBean = eventList.get(position);
        int eventType = eventBean.getEventType();
        // Only the time-of-day part is shown in the row.
        String time = praseTime(eventBean.getCreateTime());
        String deviceId;
        // In AP mode every row is credited to apDeviceId, whatever device id the event itself
        // carries.
        if (apMode) {
            deviceId = apDeviceId;
        } else {
            deviceId = eventBean.getDeviceId();
        }
        String deviceName = DeviceManager.getInstance().getDeviceName2(deviceId);
        // Falls back to a generic label when the device manager returns no name, so the tip text
        // still names something.
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = context.getResources().getString(R.string.default_new_device_name);
        }
        // Camera events (motion, person, face) name the device and request a thumbnail. Hub and
        // sensor events below name the sensor through getHubIoTName and always hide the thumbnail.
        // An event type matching no branch leaves the row's previous icon, texts and visibility as
        // they were.
        if (eventType == EventType.MOTION.intValue()) {
            viewHolder.typeIcon.setImageResource(R.drawable.message_motion);
            viewHolder.typeName.setText(context.getResources().getString(R.string.alarm_motion_detect_label));
            // String.format fills the name into the resource text, and Html.fromHtml then parses
            // the result as markup.
            viewHolder.infoText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.message_motion_detect_tips), deviceName)));
            viewHolder.timeText.setText(time);
            this.requestImage(eventBean, viewHolder, deviceId);
        } else if (eventType == EventType.HUMAN_DETECT.intValue()) {
            viewHolder.typeIcon.setImageResource(R.drawable.person_alert);
            viewHolder.typeName.setText(context.getResources().getString(R.string.push_body_detected_alert_title));
            viewHolder.infoText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.message_person_detect_tips), deviceName)));
            viewHolder.timeText.setText(time);
            this.requestImage(eventBean, viewHolder, deviceId);
        } else if (eventType == EventType.DEVICE_ONLINE.intValue()) {
            viewHolder.typeIcon.setImageResource(R.drawable.message_online);
            viewHolder.typeName.setText(context.getResources().getString(R.string.message_type_online_label));
            // The name comes from the hub lookup by device id plus the event's IoT id and type,
            // not from deviceName.
            viewHolder.infoText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.messgae_device_online_tips),
                    DeviceManager.getInstance().getHubIoTName(deviceId, eventBean.getIoTId(), eventBean.getIoTType()))));
            viewHolder.timeText.setText(time);
            viewHolder.detailsText.setVisibility(View.GONE);
            viewHolder.thumbnail.setVisibility(View.GONE);
        } else if (eventType == EventType.DEVICE_OFFLINE.intValue()) {
            viewHolder.typeIcon.setImageResource(R.drawable.message_offline);
            viewHolder.typeName.setText(context.getResources().getString(R.string.message_type_offline_label));
            viewHolder.infoText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.message_device_offline_tips),
                    DeviceManager.getInstance().getHubIoTName(deviceId, eventBean.getIoTId(), eventBean.getIoTType()))));
            viewHolder.timeText.setText(time);
            viewHolder.detailsText.setVisibility(View.GONE);
            viewHolder.thumbnail.setVisibility(View.GONE);
        } else if (eventType == EventType.HUMAN_ALARM.intValue()) {
            viewHolder.typeIcon.setImageResource(R.drawable.message_body);
            viewHolder.typeName.setText(context.getResources().getString(R.string.setting_body_sensor_label));
            viewHolder.infoText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.message_body_sensor_triggered_tips),
                    DeviceManager.getInstance().getHubIoTName(deviceId, eventBean.getIoTId(), eventBean.getIoTType()))));
            viewHolder.timeText.setText(time);
            viewHolder.detailsText.setVisibility(View.GONE);
            viewHolder.thumbnail.setVisibility(View.GONE);
        } else if (eventType == EventType.DOOR_ALARM.intValue()) {
            viewHolder.typeIcon.setImageResource(R.drawable.message_gate);
            viewHolder.typeName.setText(context.getResources().getString(R.string.setting_gate_sensor_label));
            viewHolder.infoText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.message_magnetometer_sensor_triggered_tips),
                    DeviceManager.getInstance().getHubIoTName(deviceId, eventBean.getIoTId(), eventBean.getIoTType()))));
            viewHolder.timeText.setText(time);
            viewHolder.detailsText.setVisibility(View.GONE);
            viewHolder.thumbnail.setVisibility(View.GONE);
        } else if (eventType == EventType.SMOKE_ALARM.intValue()) {
            viewHolder.typeIcon.setImageResource(R.drawable.message_smoke);
            viewHolder.typeName.setText(context.getResources().getString(R.string.setting_smoke_sensor_label));
            viewHolder.infoText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.message_smoke_sensor_triggered_tips),
                    DeviceManager.getInstance().getHubIoTName(deviceId, eventBean.getIoTId(), eventBean.getIoTType()))));
            viewHolder.timeText.setText(time);
            viewHolder.detailsText.setVisibility(View.GONE);
            viewHolder.thumbnail.setVisibility(View.GONE);
        } else if (eventType == EventType.GAS_ALARM.intValue()) {
            viewHolder.typeIcon.setImageResource(R.drawable.gas_sensor);
            viewHolder.typeName.setText(context.getResources().getString(R.string.setting_gas_sensor_label));
            viewHolder.infoText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.message_gas_sensor_triggered_tips),
                    DeviceManager.getInstance().getHubIoTName(deviceId, eventBean.getIoTId(), eventBean.getIoTType()))));
            viewHolder.timeText.setText(time);
            viewHolder.detailsText.setVisibility(View.GONE);
            viewHolder.thumbnail.setVisibility(View.GONE);
        } else if (eventType == EventType.FACE.intValue()) {
            viewHolder.typeIcon.setImageResource(R.mipmap.face_message_icon);
            viewHolder.typeName.setText(context.getResources().getString(R.string.face_alert));
            viewHolder.infoText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.face_alert_tips1),
                    deviceName)));
            viewHolder.timeText.setText(time);
            // These GONE settings do not decide the final state: requestImage sets both views
            // visible or gone on every path, so the outcome depends on whether an image is
            // available.
            viewHolder.detailsText.setVisibility(View.GONE);
            viewHolder.thumbnail.setVisibility(View.GONE);
            this.requestImage(eventBean, viewHolder, deviceId);
        } else if (eventType == EventType.DOORBELL.intValue() || eventType == EventType.INNER_DOORBELL.intValue()) {
            viewHolder.typeIcon.setImageResource(R.drawable.doorbell_small);
            viewHolder.typeName.setText(R.string.doorbell_label);
            viewHolder.infoText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.doorbell_someone_tap_tips),
                    DeviceManager.getInstance().getHubIoTName(deviceId, eventBean.getIoTId(), eventBean.getIoTType()))));
            viewHolder.timeText.setText(time);
            viewHolder.detailsText.setVisibility(View.GONE);
            viewHolder.thumbnail.setVisibility(View.GONE);
        }
    }

    @Override
    public int getCount() {
        return eventList.size();
    }

    @Override
    public Object getItem(int position) {
        return eventList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A new row is inflated and its child views are cached in a holder stored as the tag. A
        // recycled row reuses that holder, so each bind must reset every view property it changes.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.message_list_item, null);
            viewHolder.verticalLine = (TextView) convertView.findViewById(R.id.vertical_line_tv);
            viewHolder.typeName = (TextView) convertView.findViewById(R.id.message_type_tv);
            viewHolder.infoText = (TextView) convertView.findViewById(R.id.message_info_tv);
            viewHolder.detailsText = (TextView) convertView.findViewById(R.id.message_details_tv);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.message_time_tv);
            viewHolder.typeIcon = (ImageView) convertView.findViewById(R.id.message_type_iv);
            viewHolder.thumbnail = (RoundedImageView) convertView.findViewById(R.id.message_thumbnail_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only the first row's vertical line gets a 16 dp top margin. The else branch sets it back
        // to 0 because a recycled view may have been the first row before.
        if (position == 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.verticalLine
                    .getLayoutParams();
            params.topMargin = DensityUtils.dipToPx(context, 16.0F);
            viewHolder.verticalLine.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.verticalLine
                    .getLayoutParams();
            params.topMargin = DensityUtils.dipToPx(context, 0.0F);
            viewHolder.verticalLine.setLayoutParams(params);
        }
        this.setView(position, viewHolder);
        return convertView;
    }

    /**
     * 清除某个设备的所有消息
     */
    public void removeDeviceMessage(String deviceId) {
        if (null != eventList && eventList.size() > 0) {
            // Removing through the iterator avoids the ConcurrentModificationException that
            // removing inside a for-each loop would raise. equals is called on each event's device
            // id, so those ids must not be null.
            Iterator<EventBean> iter = eventList.iterator();
            while (iter.hasNext()) {
                EventBean eventBean = iter.next();
                if (eventBean.getDeviceId().equals(deviceId)) {
                    iter.remove();
                }
            }
        }
        // Redraws even when nothing was removed.
        this.notifyDataSetChanged();
    }

    public void setCheckItem(int checkItemPosition) {
        this.checkItemPosition = checkItemPosition;
        this.notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy; changes made through it appear only after
     * notifyDataSetChanged.
     */
    public List<EventBean> getEventList() {
        return eventList;
    }

    public void setEventList(List<EventBean> eventList) {
        // Copies the given items, so later changes to the caller's list do not reach the adapter.
        // A null argument makes addAll throw after the list has already been cleared.
        this.eventList.clear();
        this.eventList.addAll(eventList);
        this.notifyDataSetChanged();
    }

    /**
     * Child views of one row, cached on the row's tag so findViewById runs only when a row is
     * inflated.
     */
    class ViewHolder {
        TextView verticalLine;
        TextView typeName;
        TextView infoText;
        TextView detailsText;
        TextView timeText;
        ImageView typeIcon;
        RoundedImageView thumbnail;
    }
}
