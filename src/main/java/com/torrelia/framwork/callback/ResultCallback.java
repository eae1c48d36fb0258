package com.torrelia.framwork.callback;

import java.util.Map;

/**
 * Result of a request sent through RequestManager, as the map of values the device returned.
 */
public interface ResultCallback {

    /**
     * The Map is raw, so its keys and value types are whatever the device returned, unchecked.
     */
    void onResult(Map result);
}
