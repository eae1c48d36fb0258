/*
 * Wraps account operations (user-id lookup, login, registration, password reset, verification
 * codes) around the ZJViewerSdk user instance, using a boolean to pick the email or mobile variant
 * of each call. Sending a code is gated by isRequest: it goes false while a send is in flight and
 * each callback sets it back. A mobile send the server cannot deliver falls back to SMSSDK, whose
 * registered event handler then reports the result. The platform that sent the code is stored so
 * later mobile register and reset calls pass the same one. The helper also fills a container with
 * third-party login buttons and forwards their clicks to a ViewClickListener.
 */
package com.torrelia.login.account

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import cn.smssdk.EventHandler
import cn.smssdk.SMSSDK

import com.blankj.utilcode.util.ToastUtils
import com.evlevio.smarthome.viewer.api.ZJViewerSdk
import com.evlevio.smarthome.viewer.callback.IGetUserIdCallback
import com.evlevio.smarthome.viewer.callback.IResultCallback
import com.evlevio.smarthome.viewer.constant.AccountTypeEnum
import com.evlevio.smarthome.viewer.constant.ErrorEnum
import com.evlevio.smarthome.viewer.constant.VerifyCodePlatEnum
import com.evlevio.smarthome.viewer.constant.VerifyCodeTypeEnum
import com.torrelia.framwork.base.BaseApplication
import com.torrelia.framwork.system.RegionUtils
import com.torrelia.framwork.utiles.KdToast
import com.torrelia.login.R

import kotlin.LazyThreadSafetyMode

/**
 * Used as one shared object, so its listeners, isRequest and verifyCodePlat carry over between
 * every screen that calls it.
 */
class LoginHelper2 : View.OnClickListener {
    companion object {
        @JvmStatic
        val instance: LoginHelper2 by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LoginHelper2() }
    }

    /**
     * Gets the outcome of both SDK and SMSSDK sends; while null, those outcomes are dropped.
     */
    private var sendCodeListener: VerifyListener? = null
    /**
     * Records which platform issued the latest mobile code: ZJSDK after an SDK success, MOBSDK
     * after the SMSSDK fallback.
     */
    private var verifyCodePlat = VerifyCodePlatEnum.ZJSDK
    /**
     * True means no send is pending; sendVerifyCode does nothing while it is false. It is public,
     * so callers can also change it.
     */
    var isRequest = true
    private var listener: ViewClickListener? = null


    interface ViewClickListener {
        fun onViewClicked(v: View?)
    }

    interface VerifyListener {
        fun onSuccess2()
        /**
         * isShowToast is true only from the SMSSDK handler; the SDK callbacks pass false because
         * they show their own toast.
         */
        fun onError2(isShowToast: Boolean)
    }

    init {
        // Any result other than RESULT_COMPLETE is treated as a failure, with data cast to
        // Throwable.
        SMSSDK.registerEventHandler(object : EventHandler() {
            override fun afterEvent(event: Int, result: Int, data: Any?) {
                if (result == SMSSDK.RESULT_COMPLETE) {
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {

                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {// Verification code sent successfully
                        sendCodeListener?.onSuccess2()
                    }
                    // Clears the pending state on every completed event, submission included, not
                    // only after a send.
                    isRequest = true
                } else {
                    isRequest = true
                    (data as Throwable).printStackTrace()
                    sendCodeListener?.onError2(true)
                }
            }
        })
    }
    private fun requestVerificationCode(phoneNumber: String?, areaCode: String?) {
        // SMSSDK takes the area code first, so the parameters are passed in reverse order.
        SMSSDK.getVerificationCode(areaCode, phoneNumber)
    }

    /**
     * Gives a display name for each social account type; any other type yields an empty string.
     */
    fun getAccountTypeName(accountType: AccountTypeEnum): String {
        return when (accountType) {
            AccountTypeEnum.WEIBO -> "微博"
            AccountTypeEnum.WEIXIN-> "微信"
            AccountTypeEnum.QQ -> "QQ"
            AccountTypeEnum.GOOGLE-> "Google"
            AccountTypeEnum.TWITER -> "Twiter"
            else -> ""
        }
    }

    /**
     * areaCode is ignored on the email path.
     */
    fun queryUserId(isEmailAccount: Boolean, account: String, areaCode: String, callback: IGetUserIdCallback) {
        if (isEmailAccount) {
            ZJViewerSdk.getInstance().userInstance.getUserIdByEmail(account, callback)
        } else {
            ZJViewerSdk.getInstance().userInstance.getUserIdByMobile(areaCode, account, callback)
        }
    }

    /**
     * areaCode is used only by the mobile login.
     */
    fun loginAccount(isEmailAccount: Boolean, account: String?, password: String, areaCode: String?, callback: IResultCallback) {
        if (isEmailAccount) {
            ZJViewerSdk.getInstance().userInstance.loginByEmail(account, password, callback)
        } else {
            ZJViewerSdk.getInstance().userInstance.loginByMobile(areaCode, account, password, callback)
        }
    }

    /**
     * verifyCode and verifyCodePlat reach only the mobile call; the email registration passes
     * neither.
     */
    fun registerAccount(isEmailAccount: Boolean, areaCode: String?, account: String?, password: String?, verifyCode: String, callback: IResultCallback) {
        if (isEmailAccount) {
            ZJViewerSdk.getInstance().userInstance.registerByEmail(account, password, callback)
        } else {
            ZJViewerSdk.getInstance().userInstance.registerByMobile(areaCode, account, password, verifyCode, verifyCodePlat, callback)
        }
    }

    /**
     * Both paths send the code, but only the mobile path adds the stored platform.
     */
    fun resetPassword(isEmailAccount: Boolean, areaCode: String?, account: String?, password: String, verifyCode: String, callback: IResultCallback) {
        if (isEmailAccount) {
            ZJViewerSdk.getInstance().userInstance.resetPasswordByEmail(account, password, verifyCode, callback)
        } else {
            ZJViewerSdk.getInstance().userInstance.resetPasswordByMobile(areaCode, account, password, verifyCode, verifyCodePlat, callback)
        }
    }

    /**
     * While a send is pending, an email request fails the first check and also the isRequest check
     * in the else branch, so it is dropped rather than sent by mobile.
     */
    fun sendVerifyCode(isEmailAccount: Boolean, account: String?, areaCode: String?, codeType: VerifyCodeTypeEnum) {
        if (isEmailAccount && isRequest) {
            isRequest = false
            ZJViewerSdk.getInstance().userInstance.getVerifyCodeByEmail(account, codeType, object : IResultCallback {
                override fun onSuccess() {
                    sendCodeListener?.onSuccess2()
                    isRequest = true
                }

                override fun onError(errcode: Int) {
                    sendCodeListener?.onError2(false)
                    // Each known error code maps to its own toast; unknown codes show a generic
                    // text followed by the numeric code.
                    if (errcode == ErrorEnum.SMS_CODE_FREQUENT.intValue()) {
                        KdToast.showToast(R.string.client_operation_is_too_frequent_tips)
                    } else if (errcode == ErrorEnum.ACCOUNT_NOT_EXIST.intValue()) {
                        KdToast.showToast(R.string.login_failed_invalid_account)
                    } else {
                        KdToast.showToast(BaseApplication.getInstance().getString(R.string.send_email_verify_code_failed_tips) + "ErrCode:" + errcode)
                    }
                    isRequest = true
                }
            })
        } else {
            if (isRequest) {
                isRequest = false
                // AUTO leaves the server to choose the SMS channel; on success the stored platform
                // becomes ZJSDK.
                ZJViewerSdk.getInstance().userInstance.getVerifyCodeByMobile(areaCode, account, codeType, VerifyCodePlatEnum.AUTO, object : IResultCallback {
                    override fun onSuccess() {
                        verifyCodePlat = VerifyCodePlatEnum.ZJSDK
                        sendCodeListener?.onSuccess2()
                        isRequest = true
                    }

                    override fun onError(errcode: Int) {
                        // The listener is not told of SVR_CANNOT_SEND_SMS_ERR because the SMSSDK
                        // fallback below will report the final outcome.
                        if (errcode != ErrorEnum.SVR_CANNOT_SEND_SMS_ERR.intValue()) {
                            sendCodeListener?.onError2(false)
                        }
                        if (errcode == ErrorEnum.SMS_SEND_FREQUENCY_LIMIT_ERR.intValue()) {
                            KdToast.showToast(R.string.verification_code_many_times)
                        } else if (errcode == ErrorEnum.SVR_CANNOT_SEND_SMS_ERR.intValue()) {
                            // Fall back to the SMS SDK; its event handler resets isRequest
                            verifyCodePlat = VerifyCodePlatEnum.MOBSDK
                            requestVerificationCode(account, areaCode)
                            // Returning here skips the reset below, so isRequest stays false until
                            // SMSSDK's afterEvent runs.
                            return
                        } else if (errcode == ErrorEnum.SMS_CODE_FREQUENT.intValue()) {
                            val stringId = R.string.client_operation_is_too_frequent_tips
                            ToastUtils.showShort(stringId)
                            KdToast.showToast(stringId)
                        } else if (errcode == ErrorEnum.ACCOUNT_NOT_EXIST.intValue()) {
                            KdToast.showToast(R.string.login_failed_invalid_account)
                        } else if (errcode == ErrorEnum.ACCOUNT_IS_EXIST.intValue()) {
                            KdToast.showToast(R.string.register_mobile_has_registed)
                        } else {
                            KdToast.showToast(BaseApplication.getInstance().getString(R.string.send_verify_code_failed_common) + "ErrCode:" + errcode)
                        }
                        isRequest = true
                    }
                })
            }
        }
    }

    /**
     * Receives clicks from every button wired in setupOtherLoginButtons; clicks are ignored when
     * no listener is set.
     */
    override fun onClick(v: View?) {
        listener?.onViewClicked(v)
    }

    /**
     * Replaces any earlier listener; with one shared helper, the most recent caller receives every
     * click.
     */
    fun setOnViewClickListener(listener: ViewClickListener) {
        this.listener = listener
    }

    /**
     * Picks a layout by build type, then by region code, inflates it with no parent, and wires the
     * visible social buttons to this helper. Only the non-Google-Play branch changes viewLine.
     */
    fun setupOtherLoginButtons(context: Context?, parentView: FrameLayout, viewLine: View) {
        val regionCode = RegionUtils.getRegionCode(BaseApplication.getInstance())
        // Every branch assigns this before the addView call at the end.
        lateinit var otherLoginLayout: View
        if (BaseApplication.isGooglePlayVersion()) { // Google Play build
            otherLoginLayout = LayoutInflater.from(context).inflate(R.layout.other_login_layout, null)
            val googleLogin: View = otherLoginLayout.findViewById(R.id.google_login)
            val twitterLogin: View = otherLoginLayout.findViewById(R.id.twitter_login)
            googleLogin.visibility = View.VISIBLE
            twitterLogin.visibility = View.VISIBLE
            googleLogin.setOnClickListener(this)
            twitterLogin.setOnClickListener(this)

            val sinaLogin: View = otherLoginLayout.findViewById(R.id.sina_login)
            val qqLogin: View = otherLoginLayout.findViewById(R.id.qq_login)
            val wechatLogin: View = otherLoginLayout.findViewById(R.id.wechat_login)
            // The Google Play build shows only the Google and Twitter buttons.
            sinaLogin.visibility = View.GONE
            qqLogin.visibility = View.GONE
            wechatLogin.visibility = View.GONE
        } else {
            if (regionCode == 3) { // China Mainland
                otherLoginLayout = LayoutInflater.from(context).inflate(R.layout.cn_other_login_layout, null)
                val sinaLogin = otherLoginLayout.findViewById<View>(R.id.sina_login)
                sinaLogin.setOnClickListener(this)
                otherLoginLayout.findViewById<View>(R.id.qq_login).setOnClickListener(this)
                otherLoginLayout.findViewById<View>(R.id.wechat_login).setOnClickListener(this)
            } else { // Other Countries
                otherLoginLayout = LayoutInflater.from(context).inflate(R.layout.other_login_layout, null)
                val sinaLogin: View = otherLoginLayout.findViewById(R.id.sina_login)
                sinaLogin.setOnClickListener(this)
                val qqLogin: View = otherLoginLayout.findViewById(R.id.qq_login)
                qqLogin.setOnClickListener(this)
                val wechatLogin: View = otherLoginLayout.findViewById(R.id.wechat_login)
                wechatLogin.setOnClickListener(this)
                val isHiddenLoginButton: Boolean = RegionUtils.isSinaHidden()
                sinaLogin.visibility = if (isHiddenLoginButton) View.GONE else View.GONE
                val isHiddenQQ: Boolean = RegionUtils.isQqHidden()
                qqLogin.visibility = if (isHiddenQQ) View.GONE else View.GONE
                val isHiddenWechat: Boolean = RegionUtils.isWechatHidden()
                wechatLogin.visibility = if (isHiddenWechat) View.GONE else View.GONE
            }

            if (RegionUtils.isSinaHidden() || RegionUtils.isQqHidden() || RegionUtils.isWechatHidden()) {
                viewLine.visibility = View.GONE
            } else {
                viewLine.visibility = View.GONE
            }
        }
        // Clearing the container first keeps repeated calls from stacking several button layouts.
        parentView.removeAllViews()
        parentView.addView(otherLoginLayout)
    }

    /**
     * Only one listener is kept, so the screen that set it most recently receives every send
     * result.
     */
    fun setSendCodeListener(listener: VerifyListener) {
        sendCodeListener = listener
    }
}
