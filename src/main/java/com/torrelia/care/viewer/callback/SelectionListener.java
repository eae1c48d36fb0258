/*
 * Callback that is given the int position of the item that was selected.
 */
package com.torrelia.care.viewer.callback;

public interface SelectionListener {

    void onSelected(int position);
}
