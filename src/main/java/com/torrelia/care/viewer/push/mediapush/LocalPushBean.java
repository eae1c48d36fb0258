package com.torrelia.care.viewer.push.mediapush;

/**
 * Content of a local notification built from a cloud event: title and body text, the event time
 * and type, the device id and the IoT id of the channel that raised it.
 */
public class LocalPushBean {

    /**
     * No field is checked or defaulted: strings stay null and numbers 0 until set.
     */
    private String title;
    private String body;
    private String time;
    private int type;
    private String did;
    private long id;
    private String cloudImageFileId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCloudImageFileId() {
        return cloudImageFileId;
    }
}
