package standin.web;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.Executor;

/**
 * Retrofit on the host: Retrofit takes the JVM for a plain Java platform (it looks for the Dalvik
 * VM) and would answer Call.enqueue callbacks on OkHttp's threads; on a phone they come on the main
 * thread. This shadow gives Retrofit the main-thread executor it uses on Android.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {

    @Implementation
    protected Executor defaultCallbackExecutor() {
        Handler main = new Handler(Looper.getMainLooper());
        return main::post;
    }
}
