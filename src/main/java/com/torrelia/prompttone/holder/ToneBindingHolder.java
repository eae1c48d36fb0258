/*
 * RecyclerView view holder for the cycle number item layout; it keeps the generated binding so the
 * adapter can reach the bound views.
 */
package com.torrelia.prompttone.holder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torrelia.prompttone.binding.CycleNumItemBinding;

public class ToneBindingHolder extends RecyclerView.ViewHolder {

    private CycleNumItemBinding binding;

    public ToneBindingHolder(@NonNull CycleNumItemBinding itemView) {
        super(itemView.getRoot());
        binding = itemView;
    }

    public CycleNumItemBinding getBinding() {
        return binding;
    }
}
