package com.torrelia.framwork.nickname;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.torrelia.framwork.callback.StateListener;

/**
 * Forwards every message to the listener as onStart, whatever its what code; a null listener makes
 * each message a no-op.
 */
public class CallbackHandler extends Handler {
    private Activity activity;

    private StateListener callback;


    public CallbackHandler(Activity activity, StateListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // The code is read but not passed on, so 200 and 400 reach the listener the same way.
        int errorCode  = msg.what;
        if (callback != null) {
            callback.onStart();
        }

    }
}
