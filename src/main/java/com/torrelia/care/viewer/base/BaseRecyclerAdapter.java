package com.torrelia.care.viewer.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torrelia.care.viewer.callback.SelectionListener;

import java.util.List;

/**
 * A list adapter whose rows are all the same layout: the subclass fills a row's view from its
 * item, and a tap on a row reports its position to the item click listener.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.RowHolder> {

    protected final Context context;
    protected final List<T> items;
    private final int layoutId;
    private SelectionListener listener;

    public BaseRecyclerAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        // The caller's list is held by reference. Changes to it show only after the adapter is
        // notified.
        this.items = items;
        this.layoutId = layoutId;
    }

    public void setOnItemClickListener(SelectionListener listener) {
        this.listener = listener;
    }

    /** Fills the row view with the item. */
    protected abstract void bind(View row, T item);

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RowHolder holder = new RowHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        // The click listener is set once per holder, at creation, not on every bind. It reads the
        // position at click time, so a row that moved reports where it is now.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // This is RecyclerView.NO_POSITION (-1) while the row is being removed or is not
                // yet laid out. The listener gets that -1 unchanged.
                listener.onSelected(holder.getBindingAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        bind(holder.itemView, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** The holder of one row. */
    public static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(View itemView) {
            super(itemView);
        }
    }
}
