package com.torrelia.framwork.callback;

import com.evlevio.smarthome.viewer.constant.ErrorEnum;

/**
 * Result of a device task such as pushing a sound file: onComplete on success, onError with the
 * SDK error otherwise.
 */
public interface ErrorCompleteListener {

    void onComplete();

    /**
     * The error is passed as the SDK's ErrorEnum rather than an int code.
     */
    void onError(ErrorEnum errorCode);
}
