/*
 * Declares the native handlers that JsBridgeProxy forwards bridge calls to, one per JavaScript
 * method name handled in JsWebChromeClient.dispatchJsCall, plus canGoBack. An implementation is
 * registered with setDelegate and receives the page's callback id with each call.
 */
package com.torrelia.care.viewer.jsbridge.delegate;

public interface JsBridgeDelegate {
    void onBuyBackMain(String functionId);
    void skipToOhterPages(String functionId,String jsonInfo);
    void onBuySMSServiceByMoney(String functionId,String jsonInfo);
    void onFirstPurchase(String functionId);
    void clickSuccess(String functionId);
    void onBuyCloudServiceByCloudCard(String functionId,String jsonInfo);
    void onBuyCloudServiceByMoney(String functionId,String jsonInfo);
    void buyCloudServiceByOrderNo(String functionId,String jsonInfo);
    void onBuyCloudServiceWebscr(String functionId,String jsonInfo);
    void onGetDeviceInfo(String functionId,String jsonInfo);
    void onGetSMSNum(String functionId);
    void toFlowDetails(String functionId,String jsonInfo);
    void canGoBack(int position);
    void onObtainAppStorePrice(String functionId,String jsonInfo);
    void onNoticePaypalStatus(String functionId,String jsonInfo);
    void get4GDeviceListInfo(String functionId, String jsonInfo);
    void getCurrentDeviceInfo(String functionId,String jsoninfo);
    void getDeviceList(String functionId, String jsonInfo);
    void onGetUserLoginInfo(String functionId);
    /**
     * dId comes before functionId here, and the dispatcher fills dId from the prompt's query text.
     */
    void checkMotionDetection(String dId,String functionId);
}
