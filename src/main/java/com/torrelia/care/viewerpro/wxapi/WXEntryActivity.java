/*
 * Handles WeChat callbacks through ShareSDK's WechatHandlerActivity. An app-message request from
 * WeChat relaunches this app through its own launch intent. A shown message carrying app-extend
 * data pops that data up as a short Toast.
 */
package com.torrelia.care.viewerpro.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

    /**
     * 处理微信发出的向第三方应用请求app message
     * <p>
     * 打开本应用的启动页面
     */
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg)
    {
        if (msg != null) {
            // The intent comes from the package manager's launcher entry for this package, so the
            // app opens at its normal start screen.
            Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(iLaunchMyself);
        }
    }

    /**
     * 处理微信向第三方应用发起的消息
     * <p>
     * 将其中的自定义信息以Toast展示出来
     */
    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null) {
            WXMediaMessage.IMediaObject obj = msg.mediaObject;
            // Only WXAppExtendObject carries extInfo; any other media type gets no Toast.
            if (obj != null && (obj instanceof WXAppExtendObject)) {
                WXAppExtendObject appdata = (WXAppExtendObject) obj;
                Toast.makeText(this, appdata.extInfo, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
