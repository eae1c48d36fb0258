package com.torrelia.care.viewer.device;

import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.bean.Device;

import java.util.List;

/**
 * The current user's device list as the screens share it: the list DeviceManager rebuilds in
 * place on every load, so it always holds the latest devices; clear() empties it at sign-out.
 */
public class DeviceCache {

    private static DeviceCache instance;

    private final List<Device> devices;

    private DeviceCache() {
        // The list is loaded once, at the first getInstance. This object never reloads it.
        devices = DeviceManager.getInstance().loadDeviceList(false);
    }

    public static synchronized DeviceCache getInstance() {
        if (instance == null) {
            instance = new DeviceCache();
        }
        return instance;
    }

    /**
     * The live list itself, not a copy: removing a device from it removes it from DeviceManager's
     * list as well.
     */
    public static List<Device> getDeviceList() {
        return getInstance().devices;
    }

    public void clear() {
        // Empties the shared list itself, so every holder of getDeviceList sees no devices. The
        // singleton stays.
        devices.clear();
    }
}
