package com.torrelia.framwork.base;

import android.app.Application;
import android.content.Context;

/**
 * Base of the app's Application class. It keeps the running instance so that code without a
 * context of its own (utilities, presenters, Kotlin helpers) can reach the application.
 */
public class BaseApplication extends Application {

    /**
     * This build is the Google Play one: English server URLs and the Google sign-in options.
     */
    public static boolean isGooglePlayVersion = true;

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    public static boolean isGooglePlayVersion() {
        return isGooglePlayVersion;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public Context getContext() {
        return getApplicationContext();
    }
}
