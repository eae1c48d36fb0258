package cn.sharesdk.framework;

/**
 * Plain stand-in for MobSDK's ShareSDK CustomPlatform (an app-defined platform). The stand-in
 * ShareSDK lists none.
 */
public abstract class CustomPlatform extends Platform {

    protected CustomPlatform(String name) {
        super(name);
    }
}
