/*
 * Holds one process-wide bridge object that forwards each call parsed from the web page to a
 * single JsBridgeDelegate. JsWebChromeClient fetches it through getInstance and calls the method
 * matching the JavaScript method name, and each method passes its arguments on unchanged. The
 * delegate is shared state: whatever setDelegate stored last receives every later call.
 */
package com.torrelia.care.viewer.jsbridge;

import com.torrelia.care.viewer.jsbridge.delegate.JsBridgeDelegate;

public class JsBridgeProxy {
    /**
     * Created lazily on the first getInstance call; the synchronized getter keeps two threads from
     * building separate copies.
     */
    private static JsBridgeProxy instance;
    /**
     * Null until setDelegate runs, so any forwarding call made earlier throws
     * NullPointerException.
     */
    private JsBridgeDelegate delegate;
    public static synchronized JsBridgeProxy getInstance(){
        if (instance==null){
            instance = new JsBridgeProxy();
        }
        return instance;
    }

    /**
     * Replaces any earlier delegate, so only the latest one receives calls.
     */
    public void setDelegate(JsBridgeDelegate delegate) {
        this.delegate = delegate;
    }

    public void buyBackMain(String functionId){
        delegate.onBuyBackMain(functionId);
    }
    public void skipToOhterPages(String functionId,String jsonInfo){
        delegate.skipToOhterPages(functionId, jsonInfo);
    }
    public void clickSuccess(String functionId){
        delegate.clickSuccess(functionId);
    }
    public void buyCloudServiceByCloudCard(String functionId,String jsonInfo){
        delegate.onBuyCloudServiceByCloudCard(functionId, jsonInfo);
    }
    public void buyCloudServiceByMoney(String functionId,String jsonInfo){
        delegate.onBuyCloudServiceByMoney(functionId, jsonInfo);
    }
    public void buyCloudServiceByOrderNo(String functionId,String jsonInfo){
        delegate.buyCloudServiceByOrderNo(functionId, jsonInfo);
    }
    public void buyCloudServiceWebscr(String functionId,String jsonInfo){
        delegate.onBuyCloudServiceWebscr(functionId, jsonInfo);
    }

    public void firstPurchase(String functionId){
        delegate.onFirstPurchase(functionId);
    }
    public void buySMSServiceByMoney(String functionId,String jsonInfo){
        delegate.onBuySMSServiceByMoney(functionId, jsonInfo);
    }

    public void getDeviceInfo(String functionId,String jsonInfo){

        delegate.onGetDeviceInfo(functionId, jsonInfo);
    }
    public void getSMSNum(String functionId){
        delegate.onGetSMSNum(functionId);
    }
    public void toFlowDetails(String functionId,String jsonInfo){
        delegate.toFlowDetails(functionId, jsonInfo);
    }
    /**
     * JsWebChromeClient calls this with 0 at the start of every prompt, before the message is
     * parsed.
     */
    public void canGoBack(int position){
        delegate.canGoBack(position);
    }
    public void obtainAppStorePrice(String functionId,String jsonInfo){
        delegate.onObtainAppStorePrice(functionId, jsonInfo);
    }
    public void noticePaypalStatus(String functionId,String jsonInfo){
        delegate.onNoticePaypalStatus(functionId, jsonInfo);
    }

    public void get4GDeviceListInfo(String functionId, String jsonInfo) {
        delegate.get4GDeviceListInfo(functionId, jsonInfo);
    }
    public void getCurrentDeviceInfo(String functionId,String jsonInfo){
        delegate.getCurrentDeviceInfo(functionId, jsonInfo);
    }
    public void getDeviceList(String functionId, String jsonInfo) {
        delegate.getDeviceList(functionId, jsonInfo);
    }
    public void getUserLoginInfo(String functionId){
        delegate.onGetUserLoginInfo(functionId);
    }
    /**
     * Takes the device id first and the function id second, the reverse of the other methods, and
     * the dispatcher fills dId from the prompt's query text.
     */
    public void checkMotionDetection(String dId,String functionId){
        delegate.checkMotionDetection(dId,functionId);
    }
}
