/*
 * Forwards calls from the cloud web page to a CloudJsCallback, passing the function id and JSON
 * text through unchanged.
 */
package com.torrelia.framwork.cloud

import com.torrelia.framwork.cloud.jsbridge.CloudJsCallback
import kotlin.LazyThreadSafetyMode

open class CloudJsBridge {

    companion object {
        /**
         * One shared bridge, created on first access under a lock.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CloudJsBridge() }
    }

    /**
     * 跳转购买服务
     */
    fun buyCloudService(functionId: String, jsonInfo: String) {
        cloudJsCallBack.buyCloudServiceByMoney(functionId, jsonInfo)
    }

    /**
     * 请求4g设备列表
     */
    fun requestFourGDeviceList(functionId: String, jsonInfo: String) {
        cloudJsCallBack.get4GDeviceListInfo(functionId, jsonInfo)

    }

    fun setCloudJsCallBack(cloudJsCallBack: CloudJsCallback) {
        this.cloudJsCallBack = cloudJsCallBack
    }

    /**
     * 跳转套餐详情
     */
    fun requestFlowDetails(functionId: String, jsonInfo: String) {
        cloudJsCallBack.toFlowDetails(functionId, jsonInfo)
    }

    /**
     * setCloudJsCallBack must be called before any request method, because reading this lateinit
     * field earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var cloudJsCallBack: CloudJsCallback
}
