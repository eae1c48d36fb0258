/*
 * Lazily created singleton that forwards live snapshot requests to the viewer SDK.
 */
package com.torrelia.care.viewer.helper;

import com.evlevio.smarthome.viewer.api.ITask;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.IImageCloudCallback;
import com.evlevio.smarthome.viewer.callback.ILiveImageCallback;
import com.evlevio.smarthome.viewer.constant.PictureTypeEnum;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class SdkImageManager {

    private static  SdkImageManager instance ;
    private Map<Integer ,ILiveImageCallback> liveCallbacks = new HashMap<>();
    private Map<ITask ,IImageCloudCallback> cloudCallbacks = new HashMap<>();

    /**
     * Double-checked creation: the outer check avoids locking after creation, and the inner one
     * stops two threads from both creating it.
     */
    public static SdkImageManager getInstance(){
        if (instance == null){
            synchronized (com.bumptech.glide.Glide.class){
                if (instance == null){
                    instance = new SdkImageManager();
                }
            }
        }
        return instance;
    }

    /**
     * A new SDK image instance is made per call to request a NORMAL picture; the SDK's ITask is
     * returned and the result arrives on liveImageCallback.
     */
    public ITask getLiveImage(String deviceId, ILiveImageCallback liveImageCallback){
      return   ZJViewerSdk.getInstance().newImageInstance(deviceId).getLiveStreamImage(PictureTypeEnum.NORMAL,liveImageCallback);
    }

    public ITask getCloudImage(String deviceId, String fileId, IImageCloudCallback cloudCallback){
        return null;
    }

    public Task getCloudImageTask(String deviceId, String fileId, String flag, ILiveImageCallback liveCallback){
        return null;
    }
}
