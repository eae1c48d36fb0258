/*
 * Shows the list of feedback items that the view model owns, and answers selection queries for
 * SendLogFragment. It keeps no status of its own. Selection and download status are read from the
 * items, and success is recorded only as the item's content text. Each row is bound with its item
 * and the fragment as presenter, so row clicks reach SendLogFragment.onItemClick.
 */
package com.torrelia.care.viewer.feedback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.binding.SendLogItemBinding;
import com.torrelia.care.viewer.feedback.LogViewHolder;
import com.torrelia.care.viewer.feedback.bean.FeedbackItem;
import com.torrelia.care.viewer.feedback.fragment.SendLogFragment;

import java.util.List;

/**
 * @description: 发送日志列表Adapter
 */
public class LogListAdapter extends RecyclerView.Adapter<LogViewHolder> {

    /**
     * The same list instance that FeedbackViewModel.loadLogItems fills.
     */
    private List<FeedbackItem> logItems;
    private Context context;
    private SendLogFragment listener;
    private final LayoutInflater inflater;

    public LogListAdapter(SendLogFragment listener, List<FeedbackItem> logItems, Context context) {
        this.logItems = logItems;
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the first item whose device ID matches, or null if none does. Items with a null ID
     * are skipped.
     */
    public FeedbackItem findLogItem(String deviceID) {
        for (FeedbackItem logItem : logItems) {
            if (logItem.getDeviceId() != null && logItem.getDeviceId().equals(deviceID)) {
                return logItem;
            }
        }
        return null;
    }

    /**
     * True if any entry is selected, including the app entry.
     */
    public boolean hasSelection() {
        for (FeedbackItem logItem : logItems) {
            if (logItem.isSelected()) {
                return true;
            }
        }
        return false;
    }
    // 是否至少有一个日志下载成功
    public boolean hasSuccess() {
        for (FeedbackItem logItem : logItems) {
            // Status is compared as the localized success text that
            // SendLogFragment.updateItemStatus writes. An item counts only if it is also still
            // selected.
            if (logItem.isSelected() && context.getString(R.string.success).equals(logItem.getContent())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty rather than failing.
        return logItems != null ? logItems.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return this.logItems.get(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull LogViewHolder holder, int position) {
        int type = getItemViewType(position);
        FeedbackItem logItem = logItems.get(position);
        SendLogItemBinding binding = holder.getBinding();
        // Rows of any other type show time and title again, so a row whose views were hidden is
        // restored.
        if (type == 0) { // app log
            binding.timeView.setVisibility(View.GONE);
            binding.titleView.setVisibility(View.GONE);
        } else {
            if (binding.timeView.getVisibility() == View.GONE) {
                binding.timeView.setVisibility(View.VISIBLE);
                binding.titleView.setVisibility(View.VISIBLE);
            }
        }
        binding.setItem(logItem);
        binding.setPresenter(listener);
        // The checkbox background is set from the selection state on every bind, so it follows
        // each notifyDataSetChanged.
        binding.selectCheckBox.setBackgroundResource(getItemBackground(logItem.isSelected()));
    }

    /**
     * Holds only the most recently inflated row binding; each call to onCreateViewHolder replaces
     * it.
     */
    private SendLogItemBinding binding;

    @Override
    @NonNull
    public LogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type inflates the same row layout; rows differ only in onBindViewHolder.
        binding = DataBindingUtil.inflate(inflater,
                R.layout.send_log_item_layout,  parent, false);
        LogViewHolder holder = new
                LogViewHolder(binding);
        return holder;
    }
    // 根据选中状态返回背景图片
    private int getItemBackground(boolean selected) {
        if (selected) {
            return R.drawable.confirm_download;
        }
        return R.drawable.sendlog_shape_nomal;
    }

}
