/*
 * Holds the settings of one AP provisioning run with chainable setters: listener, context, group
 * id, Wi-Fi SSID and password, and a timeout. The timeout defaults to 90 * 1000 = 90000.
 */
package com.evlevio.smarthome.viewer.api.activator.builder;

import android.content.Context;

import com.evlevio.smarthome.viewer.api.activator.callback.IActivatorListener;
import com.evlevio.smarthome.viewer.api.impl.ViewerSdkImpl;

/**
 * AP配网Builder
 */
public class APActivatorBuilder {
    /**
     * Stays null until setListener is called; getListener returns it as is.
     */
    private IActivatorListener mListener;

    private Context mContext;
    /**
     * 组id
     */
    private String groupId;
    /**
     * WIFI名称
     */
    private String ssid;
    /**
     * WIFI密码
     */
    private String password;
    /**
     * 超时时间
     */
    private long timeOut = 90 * 1000L;

    /**
     * Falls back to the SDK-wide context when none was set and caches it, like QRActivatorBuilder.
     */
    public Context getContext() {
        // After the first fallback the SDK context is cached here, so later reads return it even
        // if the SDK's context changes.
        if (mContext == null) {
            mContext = ViewerSdkImpl.getInstance().getContext();
        }
        return mContext;
    }

    /**
     * Passing null clears the cache, so the next getContext falls back to the SDK context again.
     */
    public APActivatorBuilder setContext(Context context) {
        mContext = context;
        return this;
    }

    /**
     * The string getters return "" rather than null.
     */
    public String getGroupId() {
        // A null set through setGroupId stays stored as null; only this read maps it to "".
        return groupId == null ? "" : groupId;
    }

    public APActivatorBuilder setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public IActivatorListener getListener() {
        return mListener;
    }

    public APActivatorBuilder setListener(IActivatorListener listener) {
        mListener = listener;
        return this;
    }

    public String getPassword() {
        return password == null ? "" : password;
    }

    public APActivatorBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getSsid() {
        return ssid == null ? "" : ssid;
    }

    public APActivatorBuilder setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    /**
     * The default is 90000 unless setTimeOut replaced it.
     */
    public long getTimeOut() {
        return timeOut;
    }

    /**
     * No range check: zero or a negative value is stored as given.
     */
    public APActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }
}
