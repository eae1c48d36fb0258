/*
 * Handles the delete confirmation dialog for one tone entry. onConfirm only closes the dialog.
 * onSelect deletes the entry at once when the device is not using that sound; otherwise it waits
 * until the device confirms its own deletion through DeleteSoundResultCallback.
 */
package com.torrelia.prompttone.alarm;

import android.text.TextUtils;

import com.torrelia.framwork.callback.ActionListener;
import com.torrelia.framwork.utiles.PromptDialog;
import com.torrelia.prompttone.bean.ToneItemViewModel;

import java.io.File;

class DeleteConfirmListener implements ActionListener {
    final PromptToneFragment fragment;
    final PromptDialog dialog;
    final ToneItemViewModel item;

    DeleteConfirmListener(PromptToneFragment fragment, PromptDialog dialog, ToneItemViewModel item) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public void onConfirm() {
        dialog.dismissDialog();
    }

    @Override
    public void onSelect(String str) {
        // The recorded audio lives at audioDir + uuid + ".pcm", so uuid "k7" gives audioDir +
        // "k7.pcm".
        File perent = new File(fragment.presenter.audioDir.concat(item.getUuid().concat(".pcm")));
        String deleteSoundName = AlarmSoundHelper.getInstance(fragment.getContext()).fetchSoundName(fragment.deviceId);
        if (TextUtils.isEmpty(deleteSoundName) || !deleteSoundName.equals(item.getFileName())) {
            fragment.removeSound(perent, item, dialog);
            fragment.updateSelectionState(null);
            fragment.adapter.notifyDataSetChanged();
            return;
        }
        // The device copy is deleted first, and local removal waits for the callback's success.
        fragment.deviceInstance.deleteSound(deleteSoundName, new DeleteSoundResultCallback(this, deleteSoundName, perent));
    }

}
