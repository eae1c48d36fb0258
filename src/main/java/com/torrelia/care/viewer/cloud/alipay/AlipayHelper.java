package com.torrelia.care.viewer.cloud.alipay;

import android.app.Activity;
import android.os.Handler;

/**
 * Alipay payment of a store page: its results go to the given handler as message 2 with the
 * Alipay result string (read with AlipayResult). The store starts no Alipay payment itself.
 */
public class AlipayHelper {

    private final Activity activity;
    private final Handler handler;

    public AlipayHelper(Activity activity, Handler handler) {
        this.activity = activity;
        // Only keeps the activity and the handler. This class starts no payment and sends no
        // message itself.
        this.handler = handler;
    }
}
