package com.torrelia.framwork.nickname;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.torrelia.framwork.callback.StateListener;

/**
 * Tells the listener onStart only for code 200 (name accepted); code 400 (name rejected) lets the
 * caller go no further. A null listener makes each message a no-op.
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

        int errorCode  = msg.what;
        if (callback != null && errorCode == 200) {
            callback.onStart();
        }

    }
}
