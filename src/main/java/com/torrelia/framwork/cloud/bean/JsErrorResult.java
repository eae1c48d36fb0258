package com.torrelia.framwork.cloud.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Error sent back to the cloud web page as JSON: {"err_code": code, "err_code_des": text}.
 */
public class JsErrorResult {

    /**
     * Gson writes these under the SerializedName keys, so renaming a field does not change the
     * JSON the page reads.
     */
    @SerializedName("err_code")
    private final int errCode;

    @SerializedName("err_code_des")
    private final String errCodeDes;

    public JsErrorResult(int errCode, String errCodeDes) {
        this.errCode = errCode;
        this.errCodeDes = errCodeDes;
    }
}
