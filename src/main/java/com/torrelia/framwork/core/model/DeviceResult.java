/*
 * Bundles a device operation outcome: a numeric code, a message, an index, a status and an
 * ErrorEnum, all set by one constructor and adjustable by setters.
 */
package com.torrelia.framwork.core.model;

import com.evlevio.smarthome.viewer.constant.ErrorEnum;

public class DeviceResult {
    private int code;
    private String message;
    /**
     * Index and status are plain ints with no range checks; their meaning depends on the code that
     * fills them.
     */
    private int index;
    private int status;
    private ErrorEnum error;

    public ErrorEnum getError() {
        return error;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getIndex() {
        return index;
    }

    public int getCode() {
        return code;
    }

    public void setError(ErrorEnum error) {
        this.error = error;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * This is the only constructor, so every field must be supplied; the error value is stored as
     * passed, including null.
     */
    public DeviceResult(int code, String message, int index, int status, ErrorEnum error) {
        this.code = code;
        this.message = message;
        this.index = index;
        this.status = status;
        this.error = error;
    }
}
