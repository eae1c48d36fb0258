/*
 * Finishes deleting the device's active sound once the device answers. An error only logs and
 * closes the dialog, so the local file and database row stay. On success the buzzer falls back to
 * "a1", and the selection moves to list index 1 when the list has more than two entries. The new
 * name is then stored, and only after that is the local copy removed.
 */
package com.torrelia.prompttone.alarm;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.callback.IResultCallback;

import java.io.File;

class DeleteSoundResultCallback implements IResultCallback {
    final DeleteConfirmListener listener;
    final String soundName;
    final File file;

    DeleteSoundResultCallback(DeleteConfirmListener listener, String soundName, File file) {
        this.listener = listener;
        this.soundName = soundName;
        this.file = file;
    }

    @Override
    public void onError(int error) {
        ZJLog.e("PromptTone", "删除设备提示音失败" + error);
        listener.dialog.dismissDialog();
    }

    @Override
    public void onSuccess() {
        ZJLog.i("PromptTone", "deleteSoundName = " + soundName);
        PromptToneFragment fragment = listener.fragment;
        fragment.applyBuzzerSound("a1");
        if (fragment.soundData != null && fragment.soundData.size() > 2) {
            fragment.currentItem = fragment.soundData.get(1);
        }
        fragment.updateSelectionState(fragment.currentItem);
        // When the list has two or fewer entries, this relies on currentItem already being
        // non-null.
        AlarmSoundHelper.getInstance(fragment.getContext()).setSoundName(fragment.currentItem.getFileName());
        fragment.removeSound(file, listener.item, listener.dialog);
        fragment.adapter.notifyDataSetChanged();
    }

}
