/*
 * Carries an error's message, numeric code and ErrorEnum together, all set by the single
 * constructor and adjustable by setters.
 */
package com.torrelia.framwork.core.model;

import com.evlevio.smarthome.viewer.constant.ErrorEnum;

public class ErrorResult {
    private String message;
    private int code;
    private ErrorEnum error;

    public String getMessage() {
        return message;
    }

    public ErrorEnum getError() {
        return error;
    }

    public int getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setError(ErrorEnum error) {
        this.error = error;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Argument order is message, code, error, which differs from DeviceResult, where the code
     * comes before the message.
     */
    public ErrorResult(String message, int code, ErrorEnum error) {
        this.message = message;
        this.code = code;
        this.error = error;
    }
}
