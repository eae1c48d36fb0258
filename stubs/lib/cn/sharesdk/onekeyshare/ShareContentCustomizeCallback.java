package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * Plain stand-in for MobSDK's OnekeyShare callback that adjusts a share's content per platform.
 * Nothing calls it in this build, as no platform is available.
 */
public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
