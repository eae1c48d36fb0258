package com.torrelia.push.callback

import com.torrelia.push.PushManager

/**
 * Result of [PushManager.initPush]: the push platform and its registration token.
 */
interface InitPushCallback {

    fun onInitPushSuccess(platformEnum: PushManager.PushPlatformEnum, token: String)

    fun onInitPushFailed(code: Int)
}
