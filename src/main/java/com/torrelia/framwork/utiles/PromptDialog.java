package com.torrelia.framwork.utiles;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.Window;

import com.torrelia.framwork.bean.DialogContentBean;
import com.torrelia.framwork.callback.ActionListener;
import com.torrelia.framwork.databinding.PromptDialogBinding;

/**
 * Dialog with the prompt layout (PromptDialogBinding): title, text or rename field and two buttons,
 * shown in the activity given to the constructor. The buttons only call the listener; the listener
 * closes the dialog with {@link #dismissDialog()}.
 */
public class PromptDialog {

    private final Activity activity;
    private Dialog dialog;
    private PromptDialogBinding binding;
    private DialogContentBean content;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    /** Shows the content; context is used to inflate the layout. */
    public void showDialog(Context context, DialogContentBean content, ActionListener listener) {
        this.content = content;
        // Each call builds a new binding and dialog. A dialog from an earlier call that is still
        // showing stays open, and dismissDialog only reaches the latest one.
        binding = PromptDialogBinding.inflate(LayoutInflater.from(context));
        binding.setContent(content);
        binding.setListener(listener);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(binding.getRoot());
        // Transparent window background so only the layout's own background shows, not the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /** Shows the loading bar in place of the right button text, or the text again. */
    public void setProgressVisible(boolean visible) {
        // Only valid after showDialog; content and binding are null before it.
        content.setLoadingVisible(visible);
        // Passes the content again so the layout reads the changed loading flag.
        binding.setContent(content);
    }

    public void dismissDialog() {
        // Does nothing before showDialog or when the dialog is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
