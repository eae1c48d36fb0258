package ext.lib.pay.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat Pay of the app: registers the app with the WeChat SDK under APP_ID, the id
 * WXPayEntryActivity receives WeChat's payment answers with.
 */
public class WeixinPayHelper {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public WeixinPayHelper(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);
        // The created IWXAPI is not kept; the constructor exists for this registration under
        // APP_ID.
        api.registerApp(APP_ID);
    }
}
