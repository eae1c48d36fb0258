package cn.sharesdk.google;

import cn.sharesdk.framework.Platform;

/**
 * Plain stand-in for MobSDK's ShareSDK Google+ platform; like every stand-in platform it is never
 * available (Google sign-in itself goes through play-services-auth).
 */
public class GooglePlus extends Platform {

    public static final String NAME = "GooglePlus";

    public GooglePlus() {
        super(NAME);
    }
}
