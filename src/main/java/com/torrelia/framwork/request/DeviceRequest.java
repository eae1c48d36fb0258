package com.torrelia.framwork.request;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of a command sent to a device: the command name, its parameters (collected in extras) and
 * the success and failure handlers.
 */
public abstract class DeviceRequest {

    /**
     * Held for the request's lifetime; an Activity passed in stays reachable until the request is
     * dropped.
     */
    protected final Context context;

    /** Parameters of the command, keyed by the names the device expects. */
    protected final Map<String, Object> extras = new HashMap<>();

    public DeviceRequest(Context context) {
        this.context = context;
    }

    /**
     * The command name goes out together with the map returned by buildParams.
     */
    public abstract String getCommand();

    public abstract Map buildParams();

    public abstract void onSuccess();

    public abstract void onFailure();
}
