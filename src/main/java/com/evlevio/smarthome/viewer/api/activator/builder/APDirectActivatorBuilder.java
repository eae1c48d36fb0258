package com.evlevio.smarthome.viewer.api.activator.builder;

import android.content.Context;

import com.evlevio.smarthome.viewer.api.activator.callback.IAPDirectActivatorListener;
import com.evlevio.smarthome.viewer.api.impl.ViewerSdkImpl;

/**
 * AP直连配网Builder. The Wi-Fi credentials are not kept here: they are passed to
 * IZJAPDirectActivator.startConfig after the device's Wi-Fi list has been fetched.
 */
public class APDirectActivatorBuilder {
    private IAPDirectActivatorListener mListener;

    private Context mContext;
    /**
     * 组id
     */
    private String groupId;
    /**
     * 超时时间
     */
    private long timeOut = 90 * 1000L;

    /**
     * Falls back to the SDK-wide context when none was set and caches it, like QRActivatorBuilder.
     */
    public Context getContext() {
        // The SDK context is cached on first use. Later SDK context changes are not seen until
        // setContext(null) clears the cache.
        if (mContext == null) {
            mContext = ViewerSdkImpl.getInstance().getContext();
        }
        return mContext;
    }

    public APDirectActivatorBuilder setContext(Context context) {
        mContext = context;
        return this;
    }

    /**
     * Returns "" rather than null.
     */
    public String getGroupId() {
        return groupId == null ? "" : groupId;
    }

    public APDirectActivatorBuilder setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public IAPDirectActivatorListener getListener() {
        return mListener;
    }

    /**
     * Takes the AP-direct listener, which adds the direct-connect and Wi-Fi list callbacks.
     */
    public APDirectActivatorBuilder setListener(IAPDirectActivatorListener listener) {
        mListener = listener;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    /**
     * The default is 90 * 1000 = 90000, as in APActivatorBuilder. Any value is stored as given,
     * zero or negative included.
     */
    public APDirectActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }
}
