/*
 * Success callback passing sound names together with start and total integers.
 */
package com.evlevio.smarthome.viewer.callback;

import java.util.List;

public interface IGetSoundListCallback extends IBaseCallback {

    /**
     * 成功回调
     */
    void onGetSoundList(int start, int total, List<String> soundNameList);
}
