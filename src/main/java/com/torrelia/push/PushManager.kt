/*
 * Obtains a Firebase Cloud Messaging token asynchronously and passes it, tagged as FCM, to a
 * callback supplied by the caller. A lazily created singleton stores the latest callback, then
 * initPush registers a completion listener on the Firebase instance-ID task. If the task fails,
 * the failure is only logged and the callback is not called.
 */
package com.torrelia.push

import android.content.Context
import android.util.Log

import com.evlevio.smarthome.viewer.api.ZJLog
import com.google.firebase.iid.FirebaseInstanceId

import com.torrelia.push.callback.InitPushCallback

import kotlin.LazyThreadSafetyMode

class PushManager {

    companion object {
        @JvmStatic
        val instance: PushManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            PushManager()
        }
    }

    val TAG = "PushManager"
    private var initPushCallback: InitPushCallback? = null

    /**
     * Returns before the token exists; the callback runs later, only when the task succeeds.
     */
    fun initPush(context: Context, isVersion: Boolean, initPushCallback: InitPushCallback) {

        this.initPushCallback = initPushCallback
        try {
            FirebaseInstanceId.getInstance().instanceId
                .addOnCompleteListener {
                    if (!it.isSuccessful) {
                        Log.w(TAG, "getInstanceId failed", it.exception)
                        return@addOnCompleteListener
                    }
                    val token = it.result!!.token
                    ZJLog.e(TAG, "onComplete: $token")
                    initPushCallback.onInitPushSuccess(PushPlatformEnum.FCM, token)
                }
        } catch (e: Exception) {
            // Repeats the same request once; an exception thrown here reaches the caller.
            ZJLog.e(TAG, "selectPushPlatform error:$e")
            FirebaseInstanceId.getInstance().instanceId
                .addOnCompleteListener {
                    if (!it.isSuccessful) {
                        Log.w(TAG, "getInstanceId failed", it.exception)
                        return@addOnCompleteListener
                    }
                    val token = it.result!!.token
                    ZJLog.e(TAG, "onComplete: $token")
                    initPushCallback.onInitPushSuccess(PushPlatformEnum.FCM, token)
                }
        }

    }

    /**
     * typeName holds a numeric code as a string, for example FCM is "7".
     */
    enum class PushPlatformEnum(val typeName: String) {
        // 推送平台
        // 2  苹果推送
        // 4  小米
        // 5  华为
        // 6  OPPO
        // 8  vivo
        GETUI("1"),
        IOS("2"),
        XG("3"),
        XIAOMI("4"),
        HUAWEI("5"),
        OPPO("6"),
        FCM("7"),
        VIVO("8")
    }
}
