package com.torrelia.login.e;

import java.util.HashMap;

/**
 * 授权结果监听
 */
public interface AuthResultListener {

    /**
     * 授权结果回调，取消或失败时参数均为 null
     */
    boolean onAuthResult(String platformName, HashMap<String, Object> data);
}
