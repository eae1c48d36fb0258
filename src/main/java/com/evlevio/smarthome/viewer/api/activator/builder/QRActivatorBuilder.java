/*
 * Collects the settings for QR-code network provisioning: group id and token, WiFi name and
 * password, a timeout, a WiFi-only flag, a 4G-camera flag, a listener and an Android context. Each
 * setter stores its value and returns the same builder, so calls can be chained. The getters hand
 * the values back to whoever runs the activation, turning null strings into empty ones.
 */
package com.evlevio.smarthome.viewer.api.activator.builder;

import android.content.Context;

import com.evlevio.smarthome.viewer.api.activator.callback.IQRActivatorListener;
import com.evlevio.smarthome.viewer.api.impl.ViewerSdkImpl;

/**
 * 二维码配网Builder
 */
public class QRActivatorBuilder {
    private IQRActivatorListener mListener;

    private Context mContext;
    /**
     * 组id
     */
    private String groupId;
    /**
     * 组token
     */
    private String groupToken;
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
     * 仅设置wifi
     */
    private boolean onlySetWiFi;
    /**
     * 是否为4G摄像机
     */
    private boolean is4GCamera;

    /**
     * With no context set, the SDK singleton's context is fetched and cached, so later calls reuse
     * it; setting null makes the next call fetch it again.
     */
    public Context getContext() {
        if (mContext == null) {
            mContext = ViewerSdkImpl.getInstance().getContext();
        }
        return mContext;
    }

    public QRActivatorBuilder setContext(Context context) {
        mContext = context;
        return this;
    }

    /**
     * A null or unset id comes back as ""; the token, password and SSID getters follow the same
     * rule, so callers never get null from them.
     */
    public String getGroupId() {
        return groupId == null ? "" : groupId;
    }

    public QRActivatorBuilder setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public String getGroupToken() {
        return groupToken == null ? "" : groupToken;
    }

    public QRActivatorBuilder setGroupToken(String groupToken) {
        this.groupToken = groupToken;
        return this;
    }

    /**
     * No default here: this returns null until setListener is called.
     */
    public IQRActivatorListener getListener() {
        return mListener;
    }

    public QRActivatorBuilder setListener(IQRActivatorListener listener) {
        mListener = listener;
        return this;
    }

    public String getPassword() {
        return password == null ? "" : password;
    }

    public QRActivatorBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getSsid() {
        return ssid == null ? "" : ssid;
    }

    public QRActivatorBuilder setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    /**
     * Stored as given with no range check; the default is 90 × 1000 = 90000, computed as a long.
     */
    public QRActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public boolean isOnlySetWiFi() {
        return onlySetWiFi;
    }

    public QRActivatorBuilder setOnlySetWiFi(boolean onlySetWiFi) {
        this.onlySetWiFi = onlySetWiFi;
        return this;
    }

    public boolean is4GCamera() {
        return is4GCamera;
    }

    public QRActivatorBuilder set4GCamera(boolean is4GCamera) {
        this.is4GCamera = is4GCamera;
        return this;
    }


}
