package com.torrelia.framwork.cloud.jsbridge;

/**
 * Host of the cloud web page: the calls CloudJsBridge forwards, each with the page's callback id
 * and its JSON argument.
 */
public interface CloudJsCallback {

    /**
     * functionId names the page callback to answer; jsonInfo is the call's JSON argument as text.
     */
    void buyCloudServiceByMoney(String functionId, String jsonInfo);

    void get4GDeviceListInfo(String functionId, String jsonInfo);

    void toFlowDetails(String functionId, String jsonInfo);
}
