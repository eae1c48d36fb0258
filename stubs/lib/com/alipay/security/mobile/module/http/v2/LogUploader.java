package com.alipay.security.mobile.module.http.v2;

/**
 * Stand-in for the Alipay security SDK's internal LogUploader (not served by any registry). No
 * Alipay log service is behind it: an upload is never delivered and answers false, so the
 * caller keeps the unsent log.
 */
public class LogUploader {
    public boolean upload(String data) {
        return false;
    }
}
