/*
 * Runs a ShareSDK sign-in for one named platform and reports the outcome to a single
 * AuthResultListener on the main thread. Callers set the platform name and the listener, then call
 * authorize. The SDK callbacks are packed into Messages and posted to a Handler bound to the main
 * Looper, whatever thread they arrive on, and handleMessage unpacks them. A completed user-info
 * request passes the platform name and the result map; a cancel or an error passes two nulls.
 */
package com.torrelia.login.account;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.torrelia.login.e.AuthResultListener;

import java.util.HashMap;

/**
 * @desc 授权帮助类
 *
 */
public class LoginHelper implements Handler.Callback {

    /**
     * These codes travel in msg.what and are the only values handleMessage switches on.
     */
    private static final int MSG_CANCEL = 1;
    private static final int MSG_ERROR = 2;
    private static final int MSG_COMPLETE = 3;

    private final String TAG = LoginHelper.class.getSimpleName();
    private Handler handler;
    private String platformName;

    private AuthResultListener listener;

    /**
     * 授权
     */
    public void authorize() {
        // With no platform name set, authorize returns at once and the listener is never called.
        if (platformName == null) {
            return;
        }

        Platform p = ShareSDK.getPlatform(platformName);
        if (p == null) {
            return;
        }
        // Removing an existing valid authorization first makes each call go through a fresh
        // sign-in instead of reusing the stored account.
        if (p.isAuthValid()) {
            p.removeAccount(true);
        }

        p.SSOSetting(false);
        p.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform plat, int action, Throwable t) {
                // Only errors from the authorizing or user-info steps are forwarded to the
                // listener; errors from other actions are only printed.
                if (action == Platform.ACTION_AUTHORIZING ||
                        action == Platform.ACTION_USER_INFOR) {
                    Message msg = new Message();
                    msg.what = MSG_ERROR;
                    msg.arg2 = action;
                    msg.obj = t;
                    handler.sendMessage(msg);
                }
                t.printStackTrace();
            }

            @Override
            public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                // Only the user-info action ends the flow, since showUser below requests the user
                // profile, so a completed bare authorization is not reported.
                if (action == Platform.ACTION_USER_INFOR) {
                    Message msg = new Message();
                    msg.what = MSG_COMPLETE;
                    msg.arg2 = action;
                    // The MSG_COMPLETE case reads this array by position: index 0 is the name and
                    // index 1 is the result map.
                    msg.obj = new Object[]{plat.getName(), res};
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onCancel(Platform plat, int action) {
                if (action == Platform.ACTION_AUTHORIZING ||
                        action == Platform.ACTION_USER_INFOR) {
                    Message msg = new Message();
                    msg.what = MSG_CANCEL;
                    msg.arg2 = action;
                    msg.obj = plat;
                    handler.sendMessage(msg);
                }
            }
        });

        // 获取用户
        p.showUser(null);
    }

    /**
     * 设置监听
     */
    public void setListener(AuthResultListener listener) {
        this.listener = listener;
    }

    /**
     * @param platformName 设置平台
     */
    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public LoginHelper() {
        // Because the Handler is bound to the main Looper, every listener call runs on the UI
        // thread, and this object handles the messages.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_COMPLETE: {
                ZJLog.i(TAG, "MSG_AUTH_COMPLETE:" + msg.obj.toString());
                Object[] objs = (Object[]) msg.obj;
                String platformName = (String) objs[0];
                HashMap<String, Object> data = (HashMap<String, Object>) objs[1];
                if(listener != null) {
                    listener.onAuthResult(platformName, data);
                }

            }
            break;
            case MSG_CANCEL: {
                ZJLog.i(TAG, "MSG_AUTH_CANCEL:" + msg.obj.toString());
                if(listener != null) {
                    // Cancel and error both report null, null, so the listener cannot tell the two
                    // apart.
                    listener.onAuthResult(null,null);
                }
            }
            break;
            case MSG_ERROR: {
                Throwable t = (Throwable) msg.obj;
                ZJLog.i(TAG, "MSG_AUTH_ERROR:" + t.getMessage());
                t.printStackTrace();
                if(listener != null) {
                    listener.onAuthResult(null,null);
                }
            }
            break;
        }
        // Returning false lets the Handler fall through to its own handleMessage, which does
        // nothing for a plain Handler.
        return false;
    }
}
