/*
 * Wraps the Play Billing client in a single shared view model bound to the first activity it was
 * created from. Callers get it with fromActivity and must call initialize before anything else,
 * because each method that uses the client throws IllegalArgumentException while the client is
 * null. Purchase results come back through the PurchasesUpdatedListener built in initialize, which
 * forwards them to the PurchaseListener stored by launchBillingFlow. The serviceConnected flag is
 * written only by the connection callbacks, and some methods read it to restart the connection
 * before sending their request. Queries, consumption and acknowledgement hand their results to
 * listeners supplied by the caller.
 */
package com.torrelia.pay

import android.app.Activity
import android.util.Log
import androidx.lifecycle.ViewModel
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.evlevio.smarthome.viewer.api.ZJLog
import com.torrelia.pay.modle.GooglePlayInfo

class GooglePayViewModel(
    private var mActivity: Activity
) : ViewModel() {

    /**
     * The fully qualified class name is used as the Log tag.
     */
    private val tag = GooglePayViewModel::class.java.name
    private lateinit var playInfoList: List<GooglePlayInfo>
    private var billingClient: BillingClient? = null
    /**
     * This is true only after setup finishes with OK, and false again after a disconnect; it
     * starts false.
     */
    private var serviceConnected = false
    /**
     * This is assigned only in launchBillingFlow and read in the purchases-updated callback, so a
     * launch must happen before any update arrives, since reading an unset lateinit throws.
     */
    private lateinit var listener: PurchaseListener

    companion object {
        private val automaticRenewalType = "1"
        /**
         * 一次性消耗品
         * 内购
         */
        private val oneTimePurchaseType = "0"
        /**
         * This holds the one shared instance, which keeps the activity from the first fromActivity
         * call; later calls with a different activity still get that first one.
         */
        private var instance: GooglePayViewModel? = null

        @JvmStatic
        fun getAutomaticRenewal(): String {
            return automaticRenewalType
        }

        @JvmStatic
        fun getOneTimePurchase(): String {
            return oneTimePurchaseType
        }

        /**
         * The outer null check skips the lock once the instance exists, and the inner check stops
         * two threads that both saw null from each creating one.
         */
        @JvmStatic
        fun fromActivity(activity: Activity): GooglePayViewModel {
            if (instance == null) {
                synchronized(GooglePayViewModel::class.java) {
                    if (instance == null) {
                        instance = GooglePayViewModel(activity)
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * Calling this again replaces the client with a new one and starts a fresh connection; it
     * returns this so it can be chained after fromActivity.
     */
    fun initialize(): GooglePayViewModel {
        billingClient = BillingClient.newBuilder(mActivity)
            .setListener(PurchasesUpdatedListener { billingResult, list ->
                Log.d(tag, "onPurchasesUpdated: " + billingResult.debugMessage)
                // An OK code with a null list does not match the first branch, so it reaches else
                // and is reported as onPurchaseError with the OK code.
                when {
                    billingResult.responseCode == BillingClient.BillingResponseCode.OK && list != null -> {
                        listener.onPurchaseSuccess(list)
                    }
                    billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED -> {
                        listener.onPurchaseCancel()
                    }
                    else -> {
                        listener.onPurchaseError(billingResult.responseCode)
                    }
                }
            })
            .enablePendingPurchases()
            .build()
        connectBillingClient()
        return this
    }

    /**
     * 是否支持该功能
     *  @param featureType BillingClient.FeatureType.SUBSCRIPTIONS          订阅支持
     *                     BillingClient.FeatureType.SUBSCRIPTIONS_UPDATE   订阅修改支持
     */
    fun isFeatureSupported(featureType: String?): Boolean {
        if (billingClient == null) {
            throw IllegalArgumentException("isFeatureSupported(); error . Please call init(); first!")
        }
        if (!serviceConnected) {
            connectBillingClient()
        }
        // A null featureType throws NullPointerException here, not a false result.
        val billingResult: BillingResult =
            billingClient!!.isFeatureSupported(featureType!!)
        // Only OK counts as supported; any other code, such as SERVICE_DISCONNECTED, is logged and
        // gives false.
        return if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            true
        } else {
            Log.e(
                tag,
                "isFeatureSupported: isFeatureSupported = false , errorMsg : " + billingResult.debugMessage
            )
            false
        }
    }

    /**
     * 查询商品详情等信息
     * 需要在异步调用，并提供一个sku 回调
     *
     * @param skuDetailsResponseListener sku
     * @param skuType                    BillingClient.SkuType.INAPP
     * @param skuList                    sku列表
     */
    fun querySkuDetailsAsync(
        skuType: String?,
        skuDetailsResponseListener: SkuDetailsResponseListener?,
        skuList: List<String>
    ) {
        if (billingClient == null) {
            throw IllegalArgumentException("querySkuDetailsAsync(); error . Please call init(); first!")
        }
        Log.d(tag, "skulist = $skuList")
        // Unlike the other calls, this does not check serviceConnected, and a null skuType or
        // listener throws NullPointerException; results go to the listener, not back to the
        // caller.
        val params = SkuDetailsParams.newBuilder()
            .setType(skuType!!)
            .setSkusList(skuList)
            .build()
        billingClient!!.querySkuDetailsAsync(
            params,
            skuDetailsResponseListener!!
        )
    }

    /**
     * 启动支付
     *
     * @param payInfo
     */
    fun launchBillingFlow(payInfo: SkuDetails?, purchaseListener: PurchaseListener): BillingResult? {
        if (billingClient == null) {
            throw IllegalArgumentException("launchBillingFlow(); error . Please call init(); first!")
        }
        // The listener is stored before launching so the purchases-updated callback reports to
        // this caller, and each launch replaces the previous one.
        listener = purchaseListener
        if (!serviceConnected) {
            connectBillingClient()
        }
        val skuDetails = payInfo
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails!!)
            .build()
        // The returned result only shows whether the purchase screen could start; the outcome of
        // the purchase arrives later through the stored listener.
        return billingClient!!.launchBillingFlow(
            mActivity,
            billingFlowParams
        )
    }

    /**
     * 消耗 一次性商品
     *
     * @param purchase 商品信息
     */
    fun consumePurchase(
        purchase: Purchase,
        consumeResponseListener: ConsumeResponseListener?
    ) {
        if (billingClient == null) {
            throw IllegalArgumentException("consumeAsync(); error . Please call init(); first!")
        }
        if (!serviceConnected) {
            connectBillingClient()
        }
        // Purchases that are pending or already acknowledged are skipped without calling
        // consumeResponseListener.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
            val consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            billingClient!!.consumeAsync(
                consumeParams,
                consumeResponseListener!!
            )
        }
    }

    /**
     * 查询消耗品是否付款成功
     * @param @BillingClient.SkuType.INAPP 商品
     *        @BillingClient.SkuType.SUBS 订阅
     */
    fun queryPurchases2(skuType: String?): List<Purchase>? {
        if (billingClient == null) {
            throw IllegalArgumentException("acknowledgePurchase(); error . Please call init(); first!")
        }
        // This call is synchronous and does not reconnect first; a non-OK code gives null, so a
        // failure can be told apart from a list that comes back empty.
        val purchasesResult =
            billingClient!!.queryPurchases(skuType!!)
        return if (purchasesResult.responseCode == BillingClient.BillingResponseCode.OK) {
            purchasesResult.purchasesList
        } else null
    }
    /**
     * 查询购买历史
     *
     * @param skuType BillingClient.SkuType.INAPP
     */
    fun queryPurchaseHistory(
        skuType: String?,
        listener2: PurchaseHistoryResponseListener?
    ) {
        if (billingClient == null) {
            throw IllegalArgumentException("acknowledgePurchase(); error . Please call init(); first!")
        }
        // The history arrives asynchronously in listener2, and serviceConnected is not checked
        // first.
        billingClient!!.queryPurchaseHistoryAsync(
            skuType!!,
            listener2!!
        )
    }

    /**
     * 确认购买信息
     *
     * @param purchase 商品信息
     */
    fun acknowledgePurchase2(
        purchase: Purchase,
        listener: AcknowledgePurchaseResponseListener?
    ) {
        if (billingClient == null) {
            throw IllegalArgumentException("acknowledgePurchase(); error . Please call init(); first!")
        }
        if (!serviceConnected) {
            connectBillingClient()
        }
        // This uses the same guard as consumePurchase: only purchased, unacknowledged items are
        // sent, and no callback happens otherwise.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
            val acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
            billingClient!!.acknowledgePurchase(acknowledgePurchaseParams, listener!!)
        }
    }


    fun connectBillingClient() {
        if (billingClient == null) {
            throw IllegalArgumentException("Please call init(); first!")
        }
        // startConnection returns at once; the outcome is known only when one of the two callbacks
        // below runs.
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // A setup result other than OK leaves serviceConnected unchanged, so a later call
                // that checks the flag tries to connect again.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    serviceConnected = true
                    ZJLog.d("mGooglePayViewModel", "mIsServiceConnected = $serviceConnected")
                }
            }

            override fun onBillingServiceDisconnected() {
                serviceConnected = false
                ZJLog.d("mGooglePayViewModel", "mIsServiceConnected = $serviceConnected")
            }
        })
    }
}
