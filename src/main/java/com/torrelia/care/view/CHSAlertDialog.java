package com.torrelia.care.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's alert dialog. Its Builder is the platform AlertDialog.Builder, so title, message,
 * buttons and show() behave as there.
 */
public final class CHSAlertDialog {

    private CHSAlertDialog() {
    }

    /**
     * Adds nothing to AlertDialog.Builder; create() and show() return the platform AlertDialog.
     */
    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
