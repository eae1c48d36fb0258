package com.torrelia.framwork.callback;

/**
 * Told when a background check has answered and the caller may go on.
 */
public interface StateListener {

    /**
     * No answer is passed, only the signal that one has come.
     */
    void onStart();
}
