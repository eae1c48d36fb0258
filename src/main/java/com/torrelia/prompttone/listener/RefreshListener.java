/*
 * Single callback that asks the implementer to refresh its content.
 */
package com.torrelia.prompttone.listener;

public interface RefreshListener {

    void onRefresh();
}
