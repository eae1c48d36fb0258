package cn.sharesdk.wechat.utils;

import android.app.Activity;

/**
 * Plain stand-in for MobSDK's ShareSDK WeChat callback activity. WeChat is not available in this
 * build, so no message ever arrives and the methods below are never called by the stand-in.
 */
public class WechatHandlerActivity extends Activity {

    /** WeChat asks the app for a message. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat hands the app a message to show. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
