/*
 * Wraps the SDK's AP-direct activator in a process-wide singleton that provisions a device in two
 * steps. startApDirect builds an activator with a single listener and starts the direct
 * connection. That listener sends SDK events to the ApDirectCallback, to the AddDeviceCallback set
 * by startWifiConfig, or to the WifiListCallback set by requestWifiList. stopConfig,
 * requestWifiList and startWifiConfig all use the activator field, so startApDirect must run
 * first.
 */
package com.torrelia.framwork.apconfig

import com.evlevio.smarthome.viewer.api.ZJViewerSdk
import com.evlevio.smarthome.viewer.api.activator.IZJAPDirectActivator
import com.evlevio.smarthome.viewer.api.activator.builder.APDirectActivatorBuilder
import com.evlevio.smarthome.viewer.api.activator.callback.IAPDirectActivatorListener
import com.evlevio.smarthome.viewer.bean.config.WiFiBean
import com.torrelia.framwork.base.BaseApplication
import com.torrelia.framwork.callback.AddDeviceCallback
import com.torrelia.framwork.callback.ApDirectCallback

class ApDirectConfig {

    /**
     * Assigned only in startApDirect; since it is lateinit, using it earlier throws.
     */
    private lateinit var newAPDirectActivator: IZJAPDirectActivator
    /**
     * Null until startWifiConfig runs, so events during the direct phase skip it.
     */
    private var addDeviceCallBack: AddDeviceCallback? = null
    /**
     * Latest list delivered by onGetWiFiList.
     */
    private lateinit var list : List<WiFiBean>
    /**
     * requestWifiList must set this before the SDK reports a list, or the listener throws.
     */
    private lateinit var getWiFiListCallback : WifiListCallback


    companion object {

        @JvmStatic
        val instance : ApDirectConfig by lazy (LazyThreadSafetyMode.SYNCHRONIZED) { ApDirectConfig() }

    }

    fun stopConfig() {
        newAPDirectActivator.stop()
    }

    fun requestWifiList(callback: WifiListCallback) {
        this.getWiFiListCallback = callback
        newAPDirectActivator.getWiFiList()
    }

    /**
     *  监听配网进度回调
     */
    fun startApDirect(groupId : String, apDirectCallback: ApDirectCallback) {
        // Clears any earlier session's callback so errors go to apDirectCallback until
        // startWifiConfig runs.
        addDeviceCallBack = null
        val builder = APDirectActivatorBuilder()
        builder.setContext(BaseApplication.getInstance())
        builder.setGroupId(groupId)
        builder.setListener(object : IAPDirectActivatorListener {
            override fun onActiveSuccess(deviceId: String) {
                if(addDeviceCallBack != null){
                    addDeviceCallBack?.addDeviceSuccess(deviceId)
                }

            }

            override fun onAddedByOther(deviceId: String, ownerId: String) {
                addDeviceCallBack?.onAddedByOther(deviceId,ownerId)
            }

            override fun onAddedBySelf(deviceId: String, ownerId: String) {
                addDeviceCallBack?.onAddedBySelf(deviceId,ownerId)
            }

            override fun onConnectWiFi(deviceId: String, license: String) {

            }

            override fun onDirectSuccess(deviceId: String) {
                apDirectCallback.onDirectSuccess(deviceId)
            }

            // Errors go to the add-device callback once one is set, and to apDirectCallback before
            // that.
            override fun onError(errorCode: Int) {
                if(addDeviceCallBack != null){
                    addDeviceCallBack!!.onError(errorCode)
                }else{
                    apDirectCallback.onError(errorCode)
                }

            }

            override fun onGetWiFiList(list: List<WiFiBean>) {
                getWiFiListCallback.onGetWiFiList(list)
                // Stores the list on the singleton, which is this object when startApDirect was
                // called through instance.
                instance.list = list
            }
        })
        newAPDirectActivator =
            ZJViewerSdk.getInstance().activatorFactory.newAPDirectActivator(builder)
        newAPDirectActivator.startDirect()
    }

    fun startWifiConfig(ssid: String,password: String,callback: AddDeviceCallback){
        // Must follow startApDirect; the callback stays set until the next startApDirect.
        this.addDeviceCallBack = callback
        newAPDirectActivator.startConfig(ssid, password)
    }


    interface WifiListCallback{
        fun onGetWiFiList(list: List<WiFiBean>)
    }



}
