/*
 * Row actions reported by adapter position; ToneSettingAdapter turns them into ToneItemCallback
 * calls.
 */
package com.torrelia.prompttone.listener;

/**
 * 提示音设置item中的回调
 **/
public interface ToneItemActionListener {

    void onPlayItem(int position);

    void onSelectItem(int position);

}
