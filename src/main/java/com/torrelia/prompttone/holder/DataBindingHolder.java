/*
 * RecyclerView view holder that wraps a data-binding object, using its root view as the item view
 * and keeping the binding for later access.
 */
package com.torrelia.prompttone.holder;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class DataBindingHolder extends RecyclerView.ViewHolder {

    private ViewDataBinding binding;

    public DataBindingHolder(@NonNull ViewDataBinding itemView) {
        super(itemView.getRoot());
        binding = itemView;
    }

    public ViewDataBinding getBinding() {
        return binding;
    }
}
