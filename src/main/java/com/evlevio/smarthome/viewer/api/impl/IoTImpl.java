/*
 * Provides one device's IoT operations: adding, removing, naming, configuring and controlling AI
 * IoT entries on a hub, and setting built-in IoT flags and properties. Commands go through
 * NativeCommand, which returns a task id. Each id is wrapped with the caller's listener in an
 * SdkTask and registered with NativeInternal, so the asynchronous result reaches that listener.
 * The two info getters work differently: they return synchronously from NativeDevice and create no
 * task. The device id set at construction is passed to every native call.
 */
package com.evlevio.smarthome.viewer.api.impl;

import com.evlevio.smarthome.viewer.api.ITask;
import com.evlevio.smarthome.viewer.api.IZJViewerIoT;
import com.evlevio.smarthome.viewer.bean.config.InnerIoTInfo;
import com.evlevio.smarthome.viewer.bean.config.IoTHubInfo;
import com.evlevio.smarthome.viewer.business.impl.NativeCommand;
import com.evlevio.smarthome.viewer.business.impl.NativeDevice;
import com.evlevio.smarthome.viewer.business.impl.NativeInternal;
import com.evlevio.smarthome.viewer.callback.IAIIoTStatusCallback;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.evlevio.smarthome.viewer.util.JsonUtil;

import java.util.Map;

/**
 * IZJViewerIoT实现类
 */
public class IoTImpl implements IZJViewerIoT {
    /**
     * Device every command and query targets; assigned once by the package-private constructor.
     */
    private String deviceId;

    IoTImpl(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public ITask addAIIoTToHub(AIIoTTypeEnum ioTType, long ioTId, final IResultCallback listener) {
        // The IoT type is sent as its integer code, so a null ioTType throws NullPointerException
        // before any native call runs.
        int taskId = NativeCommand.getInstance().addAIIoTToHub(deviceId, ioTType.intValue(), ioTId);
        SdkTask sdkTask = new SdkTask(taskId, listener);
        NativeInternal.getInstance().putCallback(taskId, sdkTask);

        return sdkTask;
    }

    @Override
    public ITask ctrlAIIotDevice(AIIoTTypeEnum ioTType, long ioTId, String outputList, final IResultCallback listener) {
        // The outputList string is forwarded unchanged; this class does not parse or check it.
        int taskId = NativeCommand.getInstance().ctrlAIIotDevice(deviceId, ioTType.intValue(), ioTId, outputList);
        SdkTask sdkTask = new SdkTask(taskId, listener);
        NativeInternal.getInstance().putCallback(taskId, sdkTask);

        return sdkTask;
    }

    @Override
    public ITask getAIIoTStatus(final IAIIoTStatusCallback listener) {
        // The status arrives later through IAIIoTStatusCallback rather than as a return value.
        int taskId = NativeCommand.getInstance().getAIIoTStatus(deviceId);
        SdkTask sdkTask = new SdkTask(taskId, listener);
        NativeInternal.getInstance().putCallback(taskId, sdkTask);

        return sdkTask;
    }

    @Override
    public InnerIoTInfo getInnerIoTInfo() {
        // Synchronous read with no task or callback; the result comes straight from NativeDevice
        // for this device.
        return NativeDevice.getInstance().getInnerIoTInfo(deviceId);
    }

    @Override
    public IoTHubInfo getIoTHubInfo() {
        // Same synchronous pattern as getInnerIoTInfo, but for the hub's information.
        return NativeDevice.getInstance().getIoTHubInfo(deviceId);
    }

    @Override
    public ITask removeAIIoTFromHub(AIIoTTypeEnum ioTType, long ioTId, final IResultCallback listener) {
        int taskId = NativeCommand.getInstance().removeAIIoTFromHub(deviceId, ioTType.intValue(), ioTId);
        SdkTask sdkTask = new SdkTask(taskId, listener);
        NativeInternal.getInstance().putCallback(taskId, sdkTask);

        return sdkTask;
    }

    @Override
    public ITask removeAllAIIoTFromHub(final IResultCallback listener) {
        // Takes no type or id, because it clears every AI IoT entry on this device's hub in a
        // single command.
        int taskId = NativeCommand.getInstance().removeAllAIIoTFromHub(deviceId);
        SdkTask sdkTask = new SdkTask(taskId, listener);
        NativeInternal.getInstance().putCallback(taskId, sdkTask);

        return sdkTask;
    }

    @Override
    public ITask setAIIoTNameInHub(AIIoTTypeEnum ioTType, long ioTId, String ioTName, final IResultCallback listener) {
        // The new name is forwarded unchanged to the native command.
        int taskId = NativeCommand.getInstance().setAIIoTNameInHub(deviceId, ioTType.intValue(), ioTId, ioTName);
        SdkTask sdkTask = new SdkTask(taskId, listener);
        NativeInternal.getInstance().putCallback(taskId, sdkTask);

        return sdkTask;
    }

    @Override
    public ITask setAIIoTOpenFlagInHub(AIIoTTypeEnum ioTType, long ioTId, boolean isOpen, final IResultCallback listener) {
        // The native layer takes an int flag, so true becomes 1 and false becomes 0.
        int taskId = NativeCommand.getInstance().setAIIoTOpenFlagInHub(deviceId, ioTType.intValue(), ioTId, isOpen ? 1 : 0);
        SdkTask sdkTask = new SdkTask(taskId, listener);
        NativeInternal.getInstance().putCallback(taskId, sdkTask);

        return sdkTask;
    }

    @Override
    public ITask setAIIoTPropInHub(AIIoTTypeEnum ioTType, long ioTId, String prop, final IResultCallback listener) {
        // Takes the property as a string; the Map overload below serializes to this form and calls
        // this method.
        int taskId = NativeCommand.getInstance().setAIIoTPropInHub(deviceId, ioTType.intValue(), ioTId, prop);
        SdkTask sdkTask = new SdkTask(taskId, listener);
        NativeInternal.getInstance().putCallback(taskId, sdkTask);

        return sdkTask;
    }

    @Override
    public ITask setInIoTOpenFlag(AIIoTTypeEnum ioTType, long ioTId, boolean isOpen, IResultCallback listener) {
        // Maps the boolean to 1 or 0 in the same way as setAIIoTOpenFlagInHub, but sends it
        // through the built-in IoT command.
        int taskId = NativeCommand.getInstance().setInIoTOpenFlag(deviceId, ioTType.intValue(), ioTId, isOpen ? 1 : 0);
        SdkTask sdkTask = new SdkTask(taskId, listener);
        NativeInternal.getInstance().putCallback(taskId, sdkTask);

        return sdkTask;
    }

    @Override
    public ITask setInIoTProp(AIIoTTypeEnum ioTType, long ioTId, String prop, IResultCallback listener) {
        // String-property form of the built-in IoT property command; the value is forwarded
        // unchanged.
        int taskId = NativeCommand.getInstance().setInIoTProp(deviceId, ioTType.intValue(), ioTId, prop);
        SdkTask sdkTask = new SdkTask(taskId, listener);
        NativeInternal.getInstance().putCallback(taskId, sdkTask);

        return sdkTask;
    }

    @Override
    public ITask setAIIoTPropInHub(AIIoTTypeEnum ioTType, long ioTId, Map prop, IResultCallback listener) {
        // Serializes the map to JSON with JsonUtil and delegates to the string overload, so
        // registration and the callback follow that method's path.
        return setAIIoTPropInHub(ioTType, ioTId, JsonUtil.toJson(prop), listener);
    }

    @Override
    public ITask setInIoTProp(AIIoTTypeEnum ioTType, long ioTId, Map prop, IResultCallback listener) {
        return null;
    }
}
