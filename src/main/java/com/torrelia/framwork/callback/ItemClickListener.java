package com.torrelia.framwork.callback;

/**
 * Click on a list row, with the row's item.
 */
public interface ItemClickListener<T> {

    /**
     * item is the row's data object of type T, not its position.
     */
    void onItemClick(T item);
}
