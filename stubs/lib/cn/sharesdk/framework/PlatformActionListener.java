package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Plain stand-in for MobSDK's ShareSDK PlatformActionListener: results of a platform request.
 */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
