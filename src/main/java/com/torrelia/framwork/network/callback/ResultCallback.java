/*
 * Callback contract that receives a typed result and a separate completion signal.
 */
package com.torrelia.framwork.network.callback;

public interface ResultCallback<T> {
    void onResult(T model);
    void onComplete();
}
