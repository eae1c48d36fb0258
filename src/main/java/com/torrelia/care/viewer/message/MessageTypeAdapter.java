/*
 * Supplies the drop-down list of event-type filters, one row per entry in two parallel tables:
 * typeList holds the filter value and eventTypes holds its label at the same index. getView shows
 * each label and marks the row at checkItemPosition as selected. setCheckItem updates that
 * position and the chosen filter value, writes the label into the menu tab, closes the menu and
 * redraws. getCurrentType then returns the chosen value, starting with the value for all types.
 */
package com.torrelia.care.viewer.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.smarthome.viewer.constant.EventType;
import com.torrelia.care.view.DropDownMenu;
import com.torrelia.care.viewer.R;

import java.util.ArrayList;
import java.util.List;

public class MessageTypeAdapter extends BaseAdapter {

    private Context context;
    private List<Integer> typeList = new ArrayList<>();
    /**
     * Sized for the nine entries added to typeList. A new filter needs an entry in both tables at
     * the same index, since getCount uses typeList while rows read their labels from this array by
     * position.
     */
    private String[] eventTypes = new String[9];
    /**
     * Starts at 0, the "all" entry, matching the initial selectType.
     */
    private int checkItemPosition = 0;
    private int selectType;

    public MessageTypeAdapter(Context context) {

        selectType = EventType.ALL.intValue();
        typeList.add(EventType.ALL.intValue());
        typeList.add(EventType.MOTION.intValue());
        typeList.add(EventType.HUMAN_DETECT.intValue());
        typeList.add(EventType.DOOR_ALARM.intValue());
        typeList.add(EventType.HUMAN_ALARM.intValue());
        typeList.add(EventType.SMOKE_ALARM.intValue());
        typeList.add(EventType.GAS_ALARM.intValue());
        // The two doorbell kinds are merged with bitwise OR into one filter value.
        typeList.add(EventType.DOORBELL.intValue() | EventType.INNER_DOORBELL.intValue());
        typeList.add(EventType.FACE.intValue());

        eventTypes[0] = context.getResources().getString(R.string.message_all_device_types_label);
        eventTypes[1] = context.getResources().getString(R.string.alarm_motion_detect_label);
        eventTypes[2] = context.getResources().getString(R.string.push_body_detected_alert_title);
        eventTypes[3] = context.getResources().getString(R.string.setting_gate_sensor_label);
        eventTypes[4] = context.getResources().getString(R.string.setting_body_sensor_label);
        eventTypes[5] = context.getResources().getString(R.string.setting_smoke_sensor_label);
        eventTypes[6] = context.getResources().getString(R.string.setting_gas_sensor_label);
        eventTypes[7] = context.getResources().getString(R.string.doorbell_label);
        eventTypes[8] = context.getResources().getString(R.string.alarm_face_detect_label);
        this.context = context;
    }

    private void fillValue(int position, ViewHolder viewHolder) {
        viewHolder.typeName.setText(eventTypes[position]);
        // A position of -1 skips styling, leaving whatever color and icon visibility the recycled
        // row already had.
        if (checkItemPosition != -1) {
            if (checkItemPosition == position) {
                viewHolder.typeName.setTextColor(context.getResources().getColor(R.color.message_text_selected));
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.typeName.setTextColor(context.getResources().getColor(R.color.device_list_name_text_color));
                viewHolder.selectedIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getCount() {
        return typeList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getCurrentType() {
        return selectType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.message_type_item, null);
            viewHolder.typeName = (TextView) convertView.findViewById(R.id.type_name_tv);
            viewHolder.selectedIcon = (ImageView) convertView.findViewById(R.id.selected_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        fillValue(position, viewHolder);
        return convertView;
    }

    /**
     * An out-of-range position makes typeList.get throw before the menu is touched.
     */
    public void setCheckItem(int position, DropDownMenu dropDownMenu) {
        this.checkItemPosition = position;
        selectType = typeList.get(position);
        dropDownMenu.setTabText(eventTypes[position]);
        dropDownMenu.closeMenu(true);
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView selectedIcon;
        TextView typeName;
    }
}
