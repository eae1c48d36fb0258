/*
 * Declares IoT operations in two groups. One covers the inner IoT info (getInnerIoTInfo plus
 * setters). The other covers the IoT hub: status query, add, rename, set properties, set the open
 * flag, remove one or all, and send a control. Single devices are addressed by an AIIoTTypeEnum
 * and a long id. Property setters come in pairs, taking either one prop string or a raw Map of
 * several.
 */
package com.evlevio.smarthome.viewer.api;

import com.evlevio.smarthome.viewer.bean.config.InnerIoTInfo;
import com.evlevio.smarthome.viewer.bean.config.IoTHubInfo;
import com.evlevio.smarthome.viewer.callback.IAIIoTStatusCallback;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;

import java.util.Map;

public interface IZJViewerIoT {

    InnerIoTInfo getInnerIoTInfo();

    ITask setInIoTProp(AIIoTTypeEnum ioTType, long ioTID, String prop, IResultCallback callback);

    ITask setInIoTProp(AIIoTTypeEnum ioTType, long ioTID, Map props, IResultCallback callback);

    ITask setInIoTOpenFlag(AIIoTTypeEnum ioTType, long ioTID, boolean openFlag, IResultCallback callback);

    IoTHubInfo getIoTHubInfo();

    ITask getAIIoTStatus(IAIIoTStatusCallback callback);

    ITask addAIIoTToHub(AIIoTTypeEnum ioTType, long ioTID, IResultCallback callback);

    ITask setAIIoTNameInHub(AIIoTTypeEnum ioTType, long ioTID, String ioTName, IResultCallback callback);

    ITask setAIIoTPropInHub(AIIoTTypeEnum ioTType, long ioTID, String prop, IResultCallback callback);

    ITask setAIIoTPropInHub(AIIoTTypeEnum ioTType, long ioTID, Map props, IResultCallback callback);

    ITask setAIIoTOpenFlagInHub(AIIoTTypeEnum ioTType, long ioTID, boolean openFlag, IResultCallback callback);

    ITask removeAIIoTFromHub(AIIoTTypeEnum ioTType, long ioTID, IResultCallback callback);

    /**
     * Takes no type or id and applies to every AI IoT device in the hub.
     */
    ITask removeAllAIIoTFromHub(IResultCallback callback);

    ITask ctrlAIIotDevice(AIIoTTypeEnum aiIoTType, long ioTId, String controlType, IResultCallback callback);


}
