package com.evlevio.smarthome.viewer.api.handles;

import com.evlevio.smarthome.viewer.api.IZJViewerImage;
import com.evlevio.smarthome.viewer.api.IZJViewerMessage;
import com.evlevio.smarthome.viewer.api.IZJViewerRecord;
import com.evlevio.smarthome.viewer.api.IZJViewerStream;

/**
 * 媒体数据相关方法提供者
 */
public interface ViewerMediaProvider {
    /**
     * 获取视频流接口
     *
     * @return 视频流接口
     */
    IZJViewerStream getStream();

    /**
     * 获取回放接口
     *
     * @param devID 设备ID
     * @return 回放接口
     */
    IZJViewerRecord getRecord(String devID);

    /**
     * 获取图片管理接口
     *
     * @param devID 设备ID
     * @return 图片管理接口
     */
    IZJViewerImage getImage(String devID);

    /**
     * 获取云存事件接口
     *
     * @param devID 设备ID
     * @return 云存事件接口
     */
    IZJViewerMessage getMessage(String devID);

}
