package com.torrelia.framwork.callback;

/**
 * Told when a recording has been written to its file.
 */
public interface RecordCallback {

    /**
     * No file path and no error are passed; only success is reported here.
     */
    void onComplete();
}
