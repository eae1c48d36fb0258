package cn.sharesdk.wechat.utils;

/**
 * Plain stand-in for MobSDK's ShareSDK WeChat app message content, carrying the app's own info.
 */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}
