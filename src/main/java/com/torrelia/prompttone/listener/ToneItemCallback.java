/*
 * Receives a row's model: ToneSettingAdapter calls onItemClick for play actions and
 * onItemLongClick for select actions.
 */
package com.torrelia.prompttone.listener;

import com.torrelia.prompttone.bean.ToneItemViewModel;

public interface ToneItemCallback {

    void onItemClick(ToneItemViewModel viewModel);

    void onItemLongClick(ToneItemViewModel viewModel);
}
