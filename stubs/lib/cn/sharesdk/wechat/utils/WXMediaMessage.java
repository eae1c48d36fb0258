package cn.sharesdk.wechat.utils;

/**
 * Plain stand-in for MobSDK's ShareSDK WeChat message: the message WeChat hands to the app.
 */
public class WXMediaMessage {

    public IMediaObject mediaObject;

    /** Content of a message. */
    public interface IMediaObject {
    }
}
