/*
 * Keeps two lists, devices and groups, that loadDevices refills from DeviceManager and
 * DeviceGroupManager and that one adapter shows as a single list, devices first and groups after
 * them. Taps and the more buttons start other activities, either by class name or by class,
 * passing groupId and deviceId, or uuid for a group, as extras. The EventBus keys decide between a
 * full reload and a plain redraw; a full reload also queries charge packages and cloud calendars
 * again. onCreateView must run before any reload, since loadDevices writes noDeviceView.
 */
package com.torrelia.care.viewer.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.helper.ImageLoader;
import com.torrelia.care.viewer.message.CloudEventManager;
import com.torrelia.care.viewer.setting.DeviceSettingActivity;
import com.torrelia.care.viewer.share.ShareDeviceMainActivity;
import com.torrelia.care.viewer.timeLine.TimeLineActivity_;
import com.torrelia.framwork.alarm.ChargePackageManager;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.bean.Device;
import com.torrelia.framwork.bean.DeviceStateEvent;
import com.torrelia.framwork.core.TypeMarker;
import com.torrelia.framwork.core.ValueHolder;
import com.torrelia.framwork.view.BottomDialog;
import com.torrelia.grouping.data.bean.VideoStateBean;
import com.torrelia.grouping.ui.MoreScreenGroupActivity;

import app.grouping.data.DeviceGroupManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's device tab: the devices of the user's own and shared groups (DeviceManager),
 * each with its name, online state and picture; a tap opens its live video, its "more" button its
 * menu (BottomDialog). The list is rebuilt when the groups or the device list change and redrawn on
 * state and name changes.
 */
@TypeMarker
public class DeviceListFragment extends BaseFragment {

    /**
     * Started by name and not by class; openLiveVideo first asks CareMainActivity.hasClass and
     * does nothing when that returns false.
     */
    private static final String LIVE_VIDEO_ACTIVITY = "com.torrelia.care.viewer.main.LiveVideoActivity_";
    /** The add-device menu. */
    private static final String ADD_DEVICE_ACTIVITY = "com.torrelia.care.viewer.main.SimplifiedDistributionNetActivity";
    /** The live screen of a multi-screen group. */
    private static final String GROUP_LIVE_ACTIVITY = "com.torrelia.care.viewer.main.GroupLiveVideoActivity1";

    /**
     * Created with the fragment, so onResume and the event handlers can notify it at any time; it
     * reads the devices and groups fields at bind time, so replacing those fields shows on the
     * next notify.
     */
    private final DeviceAdapter adapter = new DeviceAdapter();
    private View noDeviceView;
    /** A copy of DeviceManager's list, which other screens rebuild in place. */
    private List<Device> devices = new ArrayList<>(0);
    /** The user's multi-screen groups, listed after the devices. */
    private List<VideoStateBean> groups = new ArrayList<>(0);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The add button is visible only when hasClass accepts ADD_DEVICE_ACTIVITY, and its clicks
        // go to this fragment's onClick.
        View view = inflater.inflate(R.layout.device_list_layout, container, false);
        ((TextView) view.findViewById(R.id.title_tv)).setText(R.string.tabbar_deviceList_tips);
        View addButton = view.findViewById(R.id.add_device_btn);
        addButton.setVisibility(CareMainActivity.hasClass(ADD_DEVICE_ACTIVITY) ? View.VISIBLE : View.GONE);
        addButton.setOnClickListener(this);
        noDeviceView = view.findViewById(R.id.none_device_view);
        ((TextView) noDeviceView).setText(R.string.message_no_device_tips);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Runs after noDeviceView is found, because loadDevices sets its visibility; it also
        // notifies the adapter attached just above.
        loadDevices();
        return view;
    }

    /** Snapshots may have been renewed by the live video screen. */
    @Override
    public void onResume() {
        super.onResume();
        // A full redraw rebinds every row, so each device's picture is asked of ImageLoader again.
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the device list from the SDK's groups, loads the devices' configs (names, lenses),
     * their cloud packages and then the days holding cloud events, and tells the other screens
     * (event 1029).
     */
    private void loadDevices() {
        // The copy is what the adapter counts and indexes, and the same copy is handed to the
        // cache, package, calendar and group builders, so all of them work from one list.
        devices = new ArrayList<>(DeviceManager.getInstance().loadDeviceList(true));
        DeviceManager.getInstance().refreshDeviceCache(devices);
        ChargePackageManager.getInstance().queryAllDeviceChargePackages(devices);
        CloudEventManager.getInstance(getContext()).queryCalendarForDevices(devices);
        // Groups are derived from the freshly loaded devices, so they are rebuilt on every reload.
        groups = DeviceGroupManager.getInstance().buildVideoStates(devices);
        adapter.notifyDataSetChanged();
        // The hint depends on devices alone: with no devices but some groups, both the hint and
        // the group rows are shown.
        noDeviceView.setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
        // Posted last, after the adapter is notified; onDeviceListEvent here sends 1029 to its
        // default branch, so this post does not start another reload.
        EventBus.getDefault().post(new ValueHolder<>(1029));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_device_btn) {
            // Started by name, like the other optional screens; the button is only visible when
            // hasClass accepted this name.
            startActivity(new Intent().setClassName(requireContext(), ADD_DEVICE_ACTIVITY));
        }
    }

    private void openLiveVideo(Device device) {
        if (!CareMainActivity.hasClass(LIVE_VIDEO_ACTIVITY)) {
            return;
        }
        // groupId and deviceId are the extras the live screen is given for a device; a group
        // instead passes its uuid.
        Intent intent = new Intent().setClassName(requireContext(), LIVE_VIDEO_ACTIVITY);
        intent.putExtra("groupId", device.getGroupId());
        intent.putExtra("deviceId", device.getDeviceId());
        startActivity(intent);
    }

    private void openGroup(VideoStateBean group) {
        if (!CareMainActivity.hasClass(GROUP_LIVE_ACTIVITY)) {
            return;
        }
        startActivity(new Intent().setClassName(requireContext(), GROUP_LIVE_ACTIVITY).putExtra("uuid", group.getUuid()));
    }

    /**
     * True when either check passes; because of the short-circuit ||, hasPaidCloud is consulted
     * only when no valid charge package is found.
     */
    private boolean hasCloud(String deviceId) {
        return ChargePackageManager.getInstance().hasValidChargePackage(deviceId)
                || ChargePackageManager.getInstance().hasPaidCloud(requireContext(), deviceId);
    }

    /** The camera's menu; sharing is for the cameras the user owns. */
    private void openDeviceMenu(Device device) {
        String deviceId = device.getDeviceId();
        // The dialog hands the chosen option index to onDeviceOption together with this device.
        BottomDialog dialog = new BottomDialog(requireContext(), R.layout.device_more_dialog, option -> onDeviceOption(device, option));
        // The first three flags are TF-card presence, cloud access and ownership (not a shared
        // device); the fourth is always false here.
        dialog.initDeviceMoreView(DeviceManager.getInstance().hasTFCard(deviceId), hasCloud(deviceId),
                !DeviceManager.getInstance().isSharedDevice(deviceId), false);
        dialog.show();
    }

    /** 0 SD-card and 1 cloud time line (or the cloud purchase), 2 sharing, 3 settings. */
    private void onDeviceOption(Device device, int option) {
        String deviceId = device.getDeviceId();
        // Option 1 without cloud access opens the purchase dialog instead of the time line; option
        // 0 goes to the time line whatever the card state.
        if (option == 1 && !hasCloud(deviceId)) {
            ((BaseActivity) requireActivity()).openDialogToBuyCloud(R.string.device_more_buy_cloud_tips,
                    R.string.cloudlist_cloud_service_get_btn, deviceId);
            return;
        }
        // 0 and 1 go to TimeLineActivity_, 2 to ShareDeviceMainActivity, and any other value, 3
        // included, to DeviceSettingActivity.
        Intent intent = new Intent(requireContext(), option <= 1 ? TimeLineActivity_.class
                : option == 2 ? ShareDeviceMainActivity.class : DeviceSettingActivity.class);
        intent.putExtra("groupId", device.getGroupId());
        intent.putExtra("deviceId", deviceId);
        // Only the time line gets the name, the mode and the lens type; sharing and settings get
        // just the two ids.
        if (option <= 1) {
            intent.putExtra("device_name", DeviceManager.getInstance().getDeviceName2(deviceId));
            // 1002 for option 0 (SD card), 1003 for option 1 (cloud).
            intent.putExtra("time_line_mode", option == 0 ? 1002 : 1003);
            intent.putExtra("isfisheyecamera", DeviceManager.getInstance().isPanoramicLens(deviceId));
        }
        startActivity(intent);
    }

    /** The group's menu: 0 renames it, 1 deletes it. */
    private void openGroupMenu(VideoStateBean group) {
        BottomDialog dialog = new BottomDialog(requireContext(), R.layout.group_more_dialog, option -> {
            // Any option other than 0 deletes the group.
            if (option == 0) {
                startActivity(new Intent(requireContext(), MoreScreenGroupActivity.class)
                        .putExtra("uuid", group.getUuid()).putExtra("groupName", group.getGroupName()));
            } else {
                DeviceGroupManager.getInstance().deleteGroup(group.getUuid());
                // 1013 is one of the keys onDeviceListEvent answers with a full reload, which
                // rebuilds groups without the deleted one.
                EventBus.getDefault().post(new ValueHolder<>(1013));
            }
        });
        dialog.initGroupMoreView();
        dialog.show();
    }

    /**
     * 1013 groups changed (DeviceManager), 1000 device added, 1022 device list changed: reload.
     * 1020 device renamed, 1031 device info refreshed: redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceListEvent(ValueHolder valueHolder) {
        switch (valueHolder.getKey()) {
            case 1000:
            case 1013:
            case 1022:
                // noDeviceView is null until onCreateView has run, and loadDevices would fail on
                // it; an earlier event is skipped, and the load in onCreateView covers it.
                if (noDeviceView != null) {
                    loadDevices();
                }
                break;
            case 1020:
            case 1031:
                // Names and info are read from DeviceManager at bind time, so a redraw is enough
                // and the lists stay as they are.
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /** A device's presence changed (ViewerSdkManager has cached the new state). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceStateChange(DeviceStateEvent event) {
        // Only redraws: the online label is read from DeviceManager.isDeviceUsable on each bind.
        adapter.notifyDataSetChanged();
    }

    /**
     * Positions 0 to devices.size()-1 are devices and the rest are groups, offset by
     * devices.size(). Example: with 3 devices and 2 groups there are 5 items, and position 4 binds
     * groups.get(4 - 3), the second group.
     */
    private class DeviceAdapter extends RecyclerView.Adapter<DeviceHolder> {

        @NonNull
        @Override
        public DeviceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DeviceHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.device_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull DeviceHolder holder, int position) {
            if (position >= devices.size()) {
                VideoStateBean group = groups.get(position - devices.size());
                holder.name.setText(group.getGroupName());
                holder.state.setText(R.string.device_multiscreen_name);
                // Group rows clear the tag and device rows set it to the device id, so a recycled
                // holder never keeps the id of the device it showed before.
                holder.snapshot.setTag(null);
                holder.snapshot.setImageResource(R.drawable.multiscreen);
                holder.itemView.setOnClickListener(v -> openGroup(group));
                holder.more.setOnClickListener(v -> openGroupMenu(group));
                return;
            }
            Device device = devices.get(position);
            String deviceId = device.getDeviceId();
            holder.name.setText(DeviceManager.getInstance().getDeviceName2(deviceId));
            holder.state.setText(DeviceManager.getInstance().isDeviceUsable(deviceId)
                    ? R.string.online_label : R.string.offline_label);
            // The default picture is set before display is called, so a recycled row does not keep
            // the previous device's image while this one loads.
            holder.snapshot.setImageResource(R.drawable.snap_default);
            holder.snapshot.setTag(deviceId);
            ImageLoader.getInstance().display(deviceId, holder.snapshot);
            // The listeners are set again on every bind because one holder is reused for different
            // devices and groups.
            holder.itemView.setOnClickListener(v -> openLiveVideo(device));
            holder.more.setOnClickListener(v -> openDeviceMenu(device));
        }

        @Override
        public int getItemCount() {
            // Matches the split in onBindViewHolder: first all devices, then all groups.
            return devices.size() + groups.size();
        }
    }

    /**
     * Holds the four views found once per inflated row, so binding does no lookups.
     */
    private static class DeviceHolder extends RecyclerView.ViewHolder {
        final ImageView snapshot;
        final TextView name;
        final TextView state;
        final View more;

        DeviceHolder(View itemView) {
            super(itemView);
            snapshot = itemView.findViewById(R.id.device_screenshot_iv);
            name = itemView.findViewById(R.id.device_name_tv);
            state = itemView.findViewById(R.id.device_state_tv);
            more = itemView.findViewById(R.id.device_more_btn);
        }
    }
}
