/*
 * Shows a list of CycleNumBean rows with data binding. onCreateViewHolder inflates
 * select_cycle_num_item through the activity's inflater, and onBindViewHolder gives each binding
 * its bean and this adapter. The layout can then call dispatchItemClick, which hands the bean to
 * the listener set through setListener. The list is kept by reference, so callers that change it
 * must notify the adapter themselves.
 */
package com.torrelia.prompttone.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.torrelia.framwork.callback.ItemClickListener;
import com.torrelia.prompttone.R;
import com.torrelia.prompttone.bean.CycleNumBean;
import com.torrelia.prompttone.binding.CycleNumItemBinding;
import com.torrelia.prompttone.holder.ToneBindingHolder;

import java.util.List;

public class CycleNumAdapter extends RecyclerView.Adapter<ToneBindingHolder> {

    private List<CycleNumBean> items;
    private ItemClickListener<CycleNumBean> listener;

    private Activity activity;

    public CycleNumAdapter(Activity activity, List<CycleNumBean> items) {

        this.items = items;

        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(@NonNull ToneBindingHolder holder, int position) {

        CycleNumItemBinding binding = holder.getBinding();

        CycleNumBean item = items.get(position);

        binding.setItem(item);

        // Gives the row layout a handle back to this adapter, so a click in the row can reach
        // dispatchItemClick.
        binding.setAdapter(this);

        // Applies the new item now rather than on the next frame, so a recycled row never briefly
        // shows the previous bean.
        binding.executePendingBindings();
    }

    @NonNull
    @Override
    public ToneBindingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        CycleNumItemBinding dataBinding = (CycleNumItemBinding) DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.select_cycle_num_item, parent, false);

        ToneBindingHolder holder = new ToneBindingHolder(dataBinding);

        dataBinding.notifyChange();

        return holder;
    }

    public void dispatchItemClick(CycleNumBean item) {

        // There is no null check here, so setListener must run before any row can be clicked.
        listener.onItemClick(item);
    }

    public void setListener(ItemClickListener<CycleNumBean> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
