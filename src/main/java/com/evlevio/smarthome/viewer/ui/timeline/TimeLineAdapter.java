/*
 * RecyclerView adapter that lists timeline events as rows and highlights one selected row. Each
 * row shows a type label, a time, a duration and a snapshot thumbnail. setEvents supplies the
 * events and also stores the TimeLineView that binding uses to derive image names, so it must be
 * called before any row is bound. setDevice sets the device id and the mode, which are read at
 * bind time to choose how thumbnails are fetched. Clicks are reported through the listener with
 * the row's position at the moment of the click.
 */
package com.evlevio.smarthome.viewer.ui.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evlevio.smarthome.viewer.R;
import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.EventBean;
import com.evlevio.smarthome.viewer.constant.EventType;
import com.evlevio.smarthome.viewer.glide.GlideImageManager;
import com.evlevio.smarthome.viewer.util.ZJUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间轴适配器{@link RecyclerView.Adapter}
 */
class TimeLineAdapter extends RecyclerView.Adapter<TimeLineAdapter.ViewHolder> {

    /**
     * The adapter's own list: setEvents copies into it rather than keeping the caller's list, so
     * later changes to that list do not reach the adapter.
     */
    private List<EventBean> events = new ArrayList<>();

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }

    /**
     * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    private OnItemClickListener itemClickListener;
    private String deviceId;
    private int mode;
    private TimeLineView timeLineView;
    private Context context;

    public TimeLineAdapter(Context context) {
        this.context = context;
    }

    /**
     * Takes the duration in seconds and splits it: 3725 gives hour 1, min 62 - 60 = 2 and second
     * 3725 - 3720 = 5. Any nonzero hour uses the hour format; otherwise zero minutes uses the
     * seconds-only format, and the rest use minutes and seconds.
     */
    private void bindDuration(ViewHolder viewHolder, int duration) {
        int oneHour = 60 * 60;
        int hour = duration / oneHour;
        int min = duration / 60 - hour * 60;
        int second = duration - (duration / 60) * 60;

        if (hour != 0) {
            viewHolder.durationText.setText(String.format(context.getString(R.string.record_video_hour_min_sec), hour, min, second));
        } else if (min == 0) {
            viewHolder.durationText.setText(String.format(context.getString(R.string.video_list_video_time_duration_label_sec), second));
        } else {
            viewHolder.durationText.setText(String.format(context.getString(R.string.video_list_video_time_duration_label), min, second));
        }
    }

    @Override
    public int getItemCount() {
        return null == events ? 0 : events.size();
    }

    public void setDevice(String deviceId, int mode) {
        this.deviceId = deviceId;
        this.mode = mode;
    }

    @NonNull
    @Override
    public TimeLineAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.timeline_list_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * A null list is ignored, leaving both the current rows and the stored timeline view as they
     * were; any other call redraws every row.
     */
    public void setEvents(List<EventBean> events, TimeLineView timeLineView) {
        if (null == events) {
            return;
        }
        this.events.clear();
        this.events.addAll(events);
        this.timeLineView = timeLineView;
        notifyDataSetChanged();
    }

    /**
     * A full refresh is used so the previously highlighted row is rebound too and loses its
     * highlight.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void clearEvents() {
        // Any exception from clearing or notifying is printed and not rethrown.
        try {
            events.clear();
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;

        TextView typeText;

        TextView timeText;

        TextView durationText;

        View itemRoot;

        public ViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView;
            icon = (ImageView) itemView.findViewById(R.id.event_icon_iv);
            typeText = (TextView) itemView.findViewById(R.id.event_type_tv);
            timeText = (TextView) itemView.findViewById(R.id.event_createtime_tv);
            durationText = (TextView) itemView.findViewById(R.id.event_duration_tv);
        }
    }

    /**
     * The position is read when the click happens, not at bind time, so it follows the row if
     * items moved; each bind replaces the holder's previous listener.
     */
    private void bindClickListener(final ViewHolder holder) {
        holder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getLayoutPosition();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.itemRoot, pos);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // 绑定点击事件
        bindClickListener(holder);

        EventBean event = events.get(position);
        // Any event type other than human or face detection falls back to the motion label.
        if (event.getEventType() == EventType.HUMAN_DETECT.intValue()) {
            holder.typeText.setText(R.string.push_body_detected_alert_title);
        } else if (event.getEventType() == EventType.FACE.intValue()) {
            holder.typeText.setText(R.string.alarm_face_detect_label);
        } else {
            holder.typeText.setText(R.string.alarm_motion_detect_label);
        }

        // In right-to-left layouts only the text after the first space is shown. If the time
        // string is null, the exception is logged and the text is left unchanged.
        if (ZJUtil.isRtl()) {
            try {
                holder.timeText.setText(event.getCreateTime().split(" ")[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Reparses the full timestamp with the given pattern and keeps only the HH:mm:ss part.
            holder.timeText.setText(ZJUtil.dateString2dateString(event.getCreateTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm:ss"));
        }
        bindDuration(holder, event.getDuration());
        String createTime = event.getCreateTime();
        // This dereferences the view stored by setEvents, so binding before setEvents has set it
        // would fail here.
        String imageName = timeLineView.getImageName(createTime, false);

        ZJLog.i("HMRecordDataFetcher", "onBindViewHolder: imageTime:" + createTime + ",imageName:" + imageName);

        // Cloud mode fetches the thumbnail by image name and creation time; every other mode
        // fetches a recorded-event image keyed by that name, or by the event's local id when the
        // device is an old one.
        if (mode == HMTimeLineView.TIME_LINE_MODE_CLOUD) {
            GlideImageManager.getInstance().requestCloudEventImage(context, deviceId, imageName, createTime, holder.icon, R.drawable.snap_default);
        } else {
            String eid = imageName;
            if (ZJViewerSdk.getInstance().getOldInstance().isOldDevice(deviceId)) {
                eid = event.getLocalEid();
            }
            GlideImageManager.getInstance().requestRecordEventImage(context, deviceId, eid, holder.icon, R.drawable.snap_default);
        }

        // The background is set in both branches because holders are recycled and would otherwise
        // keep another row's highlight.
        if (position == selectedPosition) {
            holder.itemRoot.setBackgroundResource(R.color.camera_list_btn);
        } else {
            holder.itemRoot.setBackgroundResource(R.color.white);
        }
    }
}
