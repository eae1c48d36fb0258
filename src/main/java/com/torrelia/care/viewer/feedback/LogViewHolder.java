/*
 * Holds the data binding of one send-log row, so the adapter can reach the row's views and
 * variables without looking them up.
 */
package com.torrelia.care.viewer.feedback;

import androidx.recyclerview.widget.RecyclerView;

import com.torrelia.care.viewer.binding.SendLogItemBinding;

public class LogViewHolder extends RecyclerView.ViewHolder {

    private SendLogItemBinding binding;

    public LogViewHolder(SendLogItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public SendLogItemBinding getBinding() {
        return binding;
    }

}
