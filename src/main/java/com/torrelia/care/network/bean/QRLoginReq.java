package com.torrelia.care.network.bean;

/**
 * Request body confirming a QR-code login with this app's signed-in user.
 */
public class QRLoginReq {

    /**
     * There are no getters, because the fields serve only as JSON keys; keep their names.
     */
    private String userId;
    private String token;

    public QRLoginReq(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }
}
