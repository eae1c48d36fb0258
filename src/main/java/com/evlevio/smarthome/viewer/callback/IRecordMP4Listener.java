package com.evlevio.smarthome.viewer.callback;

/**
 * Reports the full path of a finished MP4 recording.
 */
public interface IRecordMP4Listener {
    /**
     * MP4生成成功回调
     *
     * @param path MP4存储完整路径
     */
    public void onRecordResult(String path);
}
