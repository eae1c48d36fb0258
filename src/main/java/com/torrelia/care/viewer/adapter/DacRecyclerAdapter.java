/*
 * Shows each hub accessory's name in a plain TextView row, greyed out through setEnabled(false)
 * when status is shown and the accessory's open flag is off. showStatus switches between the two
 * modes, and each switch rebinds every row. The list is the caller's own list, held by reference,
 * reordered in place by onItemMove and emptied by release.
 */
package com.torrelia.care.viewer.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evlevio.smarthome.viewer.bean.config.HubIoTBean;

import java.util.Collections;
import java.util.List;

/**
 * The live screen's list of the device's hub (DAC) accessories; items can be dragged to reorder.
 */
public class DacRecyclerAdapter extends RecyclerView.Adapter<DacRecyclerAdapter.ViewHolder> {
    private final Context context;
    private final String deviceId;
    private final List<HubIoTBean> list;
    /**
     * True: a row is enabled only if its accessory is open. False: every row is enabled, whatever
     * its flag.
     */
    private boolean showStatus = true;

    public DacRecyclerAdapter(Context context, String deviceId, List<HubIoTBean> list) {
        this.context = context;
        this.deviceId = deviceId;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(new TextView(context));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HubIoTBean bean = list.get(position);
        holder.name.setText(bean.getIoTName());
        // For example, showStatus true and getOpenFlag false give setEnabled(false). With
        // showStatus false, every row gets setEnabled(true).
        holder.name.setEnabled(!showStatus || bean.getOpenFlag());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    /** Shows the accessories without their on/off status. */
    public void clearHubStatus() {
        showStatus = false;
        notifyDataSetChanged();
    }

    /** Shows the accessories with their current on/off status. */
    public void refreshHubStatus() {
        showStatus = true;
        notifyDataSetChanged();
    }

    /** Moves an item while it is dragged. */
    public void onItemMove(int fromPosition, int toPosition) {
        // Collections.swap exchanges two entries, so the list matches the move reported by
        // notifyItemMoved only when the positions are neighbours, e.g. 2 and 3.
        Collections.swap(list, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    public void release() {
        // Clearing in place also empties the caller's list, since the adapter holds the same
        // reference.
        list.clear();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(TextView itemView) {
            super(itemView);
            name = itemView;
        }
    }
}
