/*
 * Holds the data for one notification: a code, a name, an index, title and body text, and an
 * ErrorEnum, all set at once by the constructor.
 */
package com.torrelia.framwork.core.model;

import com.evlevio.smarthome.viewer.constant.ErrorEnum;

public class NotifyInfo {
    /**
     * Kept separate from error, so a numeric code and an ErrorEnum may be stored together without
     * any check that they agree.
     */
    private int code;
    private String name;
    private int index;
    private String title;
    private String body;
    private ErrorEnum error;

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public ErrorEnum getError() {
        return error;
    }


    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }


    public void setCode(int code) {
        this.code = code;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setError(ErrorEnum error) {
        this.error = error;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Parameter order is code, name, index, title, body, error; name, title and body are all
     * Strings, so swapping them still compiles.
     */
    public NotifyInfo(int code, String name, int index, String title, String body, ErrorEnum error) {
        this.code = code;
        this.name = name;
        this.index = index;
        this.title = title;
        this.body = body;
        this.error = error;
    }
}
