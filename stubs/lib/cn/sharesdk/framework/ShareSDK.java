package cn.sharesdk.framework;

import cn.sharesdk.google.GooglePlus;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Plain stand-in for MobSDK's ShareSDK entry point, which no package registry serves. It lists the
 * platforms the app is set up for (the real SDK reads them from its configuration), each of them a
 * stand-in Platform that is never available.
 */
public class ShareSDK {

    private static final String[] CONFIGURED = {
            "Wechat", "QQ", "SinaWeibo", GooglePlus.NAME, "Facebook", "Twitter"};
    private static Map<String, Platform> platforms;

    private static synchronized Map<String, Platform> platforms() {
        if (platforms == null) {
            platforms = new LinkedHashMap<>();
            for (String name : CONFIGURED) {
                platforms.put(name, GooglePlus.NAME.equals(name) ? new GooglePlus() : new Platform(name));
            }
        }
        return platforms;
    }

    /** The platform of that name, or null when it is not configured. */
    public static Platform getPlatform(String name) {
        return platforms().get(name);
    }

    public static Platform[] getPlatformList() {
        return platforms().values().toArray(new Platform[0]);
    }
}
