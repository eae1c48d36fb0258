/*
 * Binds each ListDeviceBean to an AddedDeviceListItemBinding row that shows its name, thumbnail,
 * selection state and, for shared devices, who shared it. Row clicks go through the listener and
 * position placed on each binding, not through click handlers set here. The list is held by
 * reference, so flags changed by the caller appear on the next rebind.
 */
package com.torrelia.grouping.ui.select.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.grouping.listener.DeviceItemClickListener;

import com.torrelia.care.viewer.binding.AddedDeviceListItemBinding;
import com.torrelia.care.viewer.helper.ImageLoader;
import com.torrelia.care.viewer.main.user.UserConfigCache;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.grouping.data.bean.ListDeviceBean;
import com.torrelia.pay.R;

import java.util.List;

public class DeviceSelectAdapter extends RecyclerView.Adapter<DeviceSelectAdapter.DeviceViewHolder> {

    private List<ListDeviceBean> devices;
    private Context context;
    private final LayoutInflater inflater;
    private final DeviceItemClickListener listener;

    /**
     * Keeps the caller's list object itself, so getItemCount and binding always reflect its
     * current contents.
     */
    public DeviceSelectAdapter(Context context, List<ListDeviceBean> devices, DeviceItemClickListener listener) {
        this.listener=listener;
        this.context = context;
        this.devices = devices;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Writes a default name back into the bean when its name is empty, so the change persists in
     * the shared list. The icon is reset to the placeholder before ImageLoader fills it, so a
     * recycled row never shows the previous device's image.
     */
    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder deviceViewHolder, final int position) {
        ListDeviceBean deviceBean = devices.get(position);
        AddedDeviceListItemBinding binding = deviceViewHolder.getBinding();
        if (TextUtils.isEmpty(deviceBean.getDeviceName())) {
            deviceBean.setDeviceName(context.getString(R.string.default_new_device_name));
        }
        binding.setDeviceBean(deviceBean);
        binding.icon.setTag(deviceBean.getDeviceID());
        binding.icon.setImageResource(R.mipmap.demo_video_thumbnail);
        binding.selectSubscribe.setImageResource(deviceBean.getImageUrl());
        binding.selectButton.setChecked(deviceBean.isSelectStatu());
        binding.setListener(listener);
        binding.setPosition(position);
        // Visibility is set in both cases because rows are recycled, and a hidden label would
        // otherwise stay visible on a reused row.
        boolean isSharedDevice = DeviceManager.getInstance().isSharedDevice(deviceBean.getDeviceID());
        binding.sharedDevice.setVisibility(isSharedDevice ? View.VISIBLE : View.GONE);
        if (isSharedDevice) {
            String shareFrom = UserConfigCache.getInstance(context).getShareDisplayName(deviceBean.getOwnerID());
            // Uses the owner's cached display name, or the default label when that name is empty.
            String label = String.format(context.getString(R.string.share_by_other_people_label),
                    TextUtils.isEmpty(shareFrom) ? context.getResources().getString(R.string.share_default_people_label) : shareFrom);
            binding.sharedDevice.setText(label);
        }
        ImageLoader.getInstance().display(deviceBean.getDeviceID(), binding.icon);
        // Applies the binding changes now rather than on the next frame, so the row is complete
        // before it is laid out.
        binding.executePendingBindings();
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        AddedDeviceListItemBinding binding= DataBindingUtil.inflate(inflater, com.torrelia.care.viewer.R.layout.added_device_list_item,
                viewGroup,false);
         DeviceViewHolder deviceViewHolder=new DeviceViewHolder(binding);
         return deviceViewHolder;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * Holds the row's binding so onBindViewHolder can reach its views without lookups.
     */
    class DeviceViewHolder extends RecyclerView.ViewHolder {

        private AddedDeviceListItemBinding binding;

        public DeviceViewHolder(AddedDeviceListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
        public AddedDeviceListItemBinding getBinding(){
            return binding;
        }

    }
}
