/*
 * Device request that sends the command setDACSoundLoop with four parameters taken from the
 * constructor: device id, DAC type, DAC id and count.
 */
package com.torrelia.prompttone.device;

import android.content.Context;

import com.torrelia.framwork.request.DeviceRequest;

import java.util.Map;

public class DacSoundLoopCommand extends DeviceRequest {

    private String deviceId;

    private int dacType;

    private long dacId;

    private int dacCount;

    /**
     * Argument mapping: id goes to deviceId, selectIconBeanId to dacType, number to dacId and num
     * to dacCount.
     */
    public DacSoundLoopCommand(Context context, String id, int selectIconBeanId, long number, int num) {

        super(context);

        deviceId = id;

        dacType = selectIconBeanId;

        this.dacId = number;

        dacCount = num;

    }

    @Override
    public Map buildParams() {

        // The parameters go into the inherited extras map, which is returned as is.
        extras.put("deviceId", deviceId);
        extras.put("dacType", dacType);
        extras.put("dacId", dacId);
        extras.put("dacCount", dacCount);

        return extras;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure() {

    }

    @Override
    public String getCommand() {
        return "setDACSoundLoop";
    }

}
