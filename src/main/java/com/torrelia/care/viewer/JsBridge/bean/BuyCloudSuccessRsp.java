package com.torrelia.care.viewer.JsBridge.bean;

/**
 * Result of a finished purchase sent as JSON to the web page (JsResultSender.sendBuyCloudSuccess):
 * a code and the app's client id and language.
 */
public class BuyCloudSuccessRsp {
    /**
     * There are only setters: the values are never read back in Java, only when the object is
     * turned into JSON.
     */
    private int code;
    private DataBean data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Goes under data: the client id and language of the app.
     */
    public static class DataBean {
        private int client_app_id;
        private int language;

        public void setClient_app_id(int client_app_id) {
            this.client_app_id = client_app_id;
        }

        public void setLanguage(int language) {
            this.language = language;
        }
    }
}
