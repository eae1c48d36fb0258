/*
 * Keeps one manager per device id in a static map, each with its own SDK policy instance for that
 * device. updateTimePeriod looks up the period's policy and the one after it in the device's
 * cached config. It writes the first, and writes the second only once the first has succeeded, so
 * the caller's callback hears one result for the whole chain. release drops the device's entry, so
 * the next getInstance builds a fresh manager and policy instance.
 */
package com.torrelia.care.viewer.helper;

import android.content.Context;

import com.evlevio.smarthome.viewer.api.IZJViewerPolicy;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.TimePolicyBean;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.torrelia.care.viewer.callback.ResultCallback;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.dataBase.MultilightTimeDataBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes the white light time periods (the TIME_WHITE_LAMP_CTRL policies) of one device. A period
 * shown by MultilightTimerViewModel is the policy with its id plus the following one (its second
 * half), so both are updated together.
 */
public class WhiteLightTimePeriodManager {
    /**
     * Guarded by the class lock: getInstance is static synchronized and release synchronizes on
     * the same class object.
     */
    private static final Map<String, WhiteLightTimePeriodManager> INSTANCES = new HashMap<>();

    private final String deviceId;
    private final IZJViewerPolicy policy;

    private WhiteLightTimePeriodManager(String deviceId) {
        this.deviceId = deviceId;
        policy = ZJViewerSdk.getInstance().newPolicyInstance(deviceId);
    }

    /**
     * The context is not used; the device id alone picks the manager.
     */
    public static synchronized WhiteLightTimePeriodManager getInstance(Context context, String deviceId) {
        WhiteLightTimePeriodManager manager = INSTANCES.get(deviceId);
        if (manager == null) {
            manager = new WhiteLightTimePeriodManager(deviceId);
            INSTANCES.put(deviceId, manager);
        }
        return manager;
    }

    /** Switches the period's policies on or off as data's open flag says. */
    public void updateOpenFlag(MultilightTimeDataBase data, ResultCallback callback) {
        updateTimePeriod(data, callback);
    }

    /** Saves the period's week days and open flag on both of its policies. */
    public void updateTimePeriod(MultilightTimeDataBase data, ResultCallback callback) {
        // For a period with policy id 4, the bean with id 4 becomes first and the bean with id 5
        // becomes second. A null list, or no bean with id 4, ends in onFailure without any
        // request.
        List<TimePolicyBean> policies = DeviceConfigCache.getInstance().getConfig(deviceId).getTimePolicyInfo();
        TimePolicyBean first = null;
        TimePolicyBean second = null;
        if (policies != null) {
            for (TimePolicyBean bean : policies) {
                if (bean.getPolicyId() == data.getPolicyId()) {
                    first = bean;
                } else if (bean.getPolicyId() == data.getPolicyId() + 1) {
                    second = bean;
                }
            }
        }
        if (first == null) {
            callback.onFailure();
            return;
        }
        final TimePolicyBean secondBean = second;
        // If the first write fails the second is not tried; if the second fails, the caller gets
        // onFailure although the first write has already gone through.
        save(first, data, new ResultCallback() {
            @Override
            public void onSuccess() {
                if (secondBean == null) {
                    callback.onSuccess();
                } else {
                    save(secondBean, data, callback);
                }
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    private void save(TimePolicyBean bean, MultilightTimeDataBase data, ResultCallback callback) {
        // The bean is changed before the request and is not restored on error.
        bean.setOpenFlag(data.isOpenFlag());
        bean.setWeekFlag(data.getWeekCode());
        policy.setTimerPolicy(bean, new IResultCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(int errorCode) {
                callback.onFailure();
            }
        });
    }

    /** Forgets this device's manager. */
    public void release() {
        synchronized (WhiteLightTimePeriodManager.class) {
            INSTANCES.remove(deviceId);
        }
    }
}
