/*
 * Callback that answers whether the item at an int position may be selected.
 */
package com.torrelia.care.viewer.callback;

/**
 * 选择判断逻辑.
 */
public interface Selectable {

    boolean canSelect(int position);

}
