/*
 * Declares the Java entry points into a native library behind one instance. Every method except
 * writeLog is an instance method, so callers reach them through getInstance. Each method returns
 * whatever the native implementation gives, and the class adds no checks or state of its own.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.bean.config.TimeBean;

/**
 * 与native层交互
 */
public final class NativeClient {

    //单例模式
    public static synchronized NativeClient getInstance() {
        // The holder class is initialized on first access, so the JVM builds the instance once and
        // only when getInstance first runs.
        return NativeClient.SingletonHolder.INSTANCE;
    }

    /**
     * The constructor is private, so the holder's instance is the only one.
     */
    private NativeClient() {
    }

    //持有私有静态实例
    private static class SingletonHolder {
        private static final NativeClient INSTANCE = new NativeClient();
    }

    /**
     * 初始化
     */
    public native int init(String account, String projectId);

    public native void setBackgroundToFront();

    /**
     * 设置本地缓存的地址
     */
    public native int setCachePath(String imgSavePath);

    /**
     * 设置debug模式
     *
     * @param debug true 打开  false 关闭
     */
    public native int setDebugMode(boolean debug);

    /**
     * 设置鉴权信息
     */
    public native int setAuthInfo(String authKey, String authCode);

    /**
     * 启动sdk
     */
    public native int start();

    /**
     * 设置操作系统类型
     */
    public native int setOSType(int osType);

    /**
     * 设置网络类型
     */
    public native int setNetWorkType(int netWorkType);

    /**
     * 设置app版本
     */
    public native int setAppVersion(String version);

    /**
     * 销毁
     */
    public native int destroy();

    /**
     * 设置签名地址
     */
    public native int setSignAddress(String signAddress);

    /**
     * 时间戳转时间
     */
    public native String stampToDate(long timeStamp);

    /**
     * 时间转时间戳
     */
    public native long dateToStamp(String times);

    public native int getLocalCacheSize();

    public native int cleanLocalCache(int days);

    /**
     * Static, so it can be called without getting the instance.
     */
    public static native int writeLog(String log);

    /**
     * 解析时间
     */
    public native void parseTime(String unixTime, TimeBean bean);
}
