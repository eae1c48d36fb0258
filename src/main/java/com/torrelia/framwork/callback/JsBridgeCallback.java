package com.torrelia.framwork.callback;

/**
 * Host of a store web page: gets the calls the page makes through the JS bridge and the page's
 * loading progress.
 */
public interface JsBridgeCallback {

    /**
     * @param action     name of the call made by the page
     * @param callbackId id the answer is sent back with
     * @param data       JSON argument of the call
     */
    void distribute(String action, String callbackId, String data);

    /** Loading progress of the page, 0 to 100. */
    void onLoadingProgress(int progress);
}
