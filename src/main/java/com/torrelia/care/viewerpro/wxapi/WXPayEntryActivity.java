/*
 * Receives WeChat Pay results from the Tencent OpenSDK and relays them to the rest of the app as a
 * broadcast. onCreate builds the IWXAPI with WeixinPayHelper.APP_ID and hands it the starting
 * intent. onNewIntent does the same for intents that reach an existing instance, and the SDK then
 * calls onResp or onReq.
 */
package com.torrelia.care.viewerpro.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ext.lib.pay.wechat.WeixinPayHelper;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";
    /**
     * Set in onCreate; onNewIntent depends on it already existing.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        api = WXAPIFactory.createWXAPI(this, WeixinPayHelper.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest delivery before the SDK parses it.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        String tag = TAG;
        ZJLog.i(tag, "onPayFinish, errCode = " + baseResp.errCode);
        // Only responses of type 5 broadcast errCode as resultCode on the
        // com.torrelia.care.viewer.wxpay action and close the activity. Other types are only
        // logged, and the activity stays open.
        if (baseResp.getType() == 5) {
            Intent intent = new Intent("com.torrelia.care.viewer.wxpay");
            intent.putExtra("resultCode", baseResp.errCode);
            sendBroadcast(intent);
            finish();
        }
    }

}
