/*
 * Builds and shows CHSAlertDialog instances with OK and Cancel buttons, and optionally a third
 * neutral button, using the context given at construction. Every button dismisses the dialog first
 * and then forwards the click to the caller's listener if one was supplied, so a null listener
 * gives a close-only button. showConfirm is the cancelable two-button case with no Cancel handler.
 */
package com.torrelia.care.viewer.helper;

import android.content.Context;
import android.content.DialogInterface;

import com.torrelia.care.view.CHSAlertDialog;
import com.torrelia.care.viewer.R;

public class DialogHelper {

    /**
     * Passed to every builder, so it must be a context able to host a dialog.
     */
    private Context context;

    public DialogHelper(Context context) {
        this.context = context;
    }

    /**
     * Cancel only closes the dialog because no negative listener is passed.
     */
    public void showConfirm(String titleText, String msgText, DialogInterface.OnClickListener onPositiveClicked) {
        showDialog(titleText, msgText, true, onPositiveClicked, null);
    }

    /**
     * OK and Cancel labels come from R.string.ok_btn and R.string.cancel_btn; cancelable goes
     * straight to the builder.
     */
    public void showDialog(String titleText, String msgText, boolean cancelable, final DialogInterface.OnClickListener onPositiveClicked,
                           final DialogInterface.OnClickListener onNegativeClicked) {
        CHSAlertDialog.Builder builder = new CHSAlertDialog.Builder(context);
        builder.setTitle(titleText)
                .setMessage(msgText)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.ok_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismiss runs before forwarding, so the caller's listener sees an already
                        // closed dialog with the original which value.
                        dialog.dismiss();
                        if (onPositiveClicked != null) {
                            onPositiveClicked.onClick(dialog, which);
                        }
                    }
                }).setNegativeButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Same dismiss-then-forward order as the OK button.
                dialog.dismiss();
                if (onNegativeClicked != null) {
                    onNegativeClicked.onClick(dialog, which);
                }
            }
        });
        // Nothing is returned, so callers keep no handle to the shown dialog.
        builder.show();
    }

    /**
     * Like showDialog, plus a neutral button whose label is a plain string rather than a resource
     * id.
     */
    public void showDialogWithNeutral(String titleText, String msgText, boolean cancelable, String neutralBtnTitle,
                                      final DialogInterface.OnClickListener onPositiveClicked, final DialogInterface.OnClickListener onNegativeClicked,
                                      final DialogInterface.OnClickListener onNeutralClicked) {
        CHSAlertDialog.Builder builder = new CHSAlertDialog.Builder(context);
        builder.setTitle(titleText)
                .setMessage(msgText)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.ok_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (onPositiveClicked != null) {
                            onPositiveClicked.onClick(dialog, which);
                        }
                    }
                }).setNegativeButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (onNegativeClicked != null) {
                    onNegativeClicked.onClick(dialog, which);
                }
            }
        }).setNeutralButton(neutralBtnTitle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Same dismiss-then-forward order as the other two buttons.
                dialog.dismiss();
                if (onNeutralClicked != null) {
                    onNeutralClicked.onClick(dialog, which);
                }
            }
        });
        builder.show();
    }
}
