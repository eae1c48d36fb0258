/*
 * Builds JSON descriptions of the user's devices and their non-expired cloud-storage packages, and
 * resolves display labels and sharer names. queryDeviceListJson picks the devices and calls
 * appendDeviceCloudInfo for each one. That method gathers the name, a base64 thumbnail, the online
 * state, the network type, the sharer name and per-package details from the SDK, the config cache
 * and a LitePal table, then appends a bean that Gson serializes. getShareUserName feeds shared
 * devices, and getExpireDateLabel maps package ids to label strings on its own.
 */
package com.torrelia.framwork.alarm

import android.text.TextUtils

import com.evlevio.smarthome.viewer.api.ZJViewerSdk
import com.evlevio.smarthome.viewer.bean.config.ChargePackageBean
import com.evlevio.smarthome.viewer.constant.ChargeStatusEnum
import com.evlevio.smarthome.viewer.constant.DeviceStatusEnum
import com.evlevio.smarthome.viewer.util.ZJUtil
import com.google.gson.Gson
import com.torrelia.framwork.R
import com.torrelia.framwork.base.BaseApplication
import com.torrelia.framwork.bean.CloudServiceDeviceBean
import com.torrelia.framwork.bean.Device
import com.torrelia.framwork.bean.cloud.CloudServiceNameBean
import com.torrelia.framwork.cache.DeviceConfigCache
import com.torrelia.framwork.utiles.BitmapCodec
import com.torrelia.framwork.utiles.DeviceIdHelper
import com.torrelia.framwork.utiles.TimeUtils

import kotlin.LazyThreadSafetyMode

import org.litepal.LitePal

class CloudServiceInfoProvider {
    companion object {
        /**
         * Created once on first access, under a lock, so concurrent first callers receive the same
         * object.
         */
        @JvmStatic
        val instance: CloudServiceInfoProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CloudServiceInfoProvider()
        }
    }

    /**
     * Appends exactly one bean to deviceList per call, with one Info entry per package that is not
     * expired.
     */
    private fun appendDeviceCloudInfo(
        device: Device, deviceList: ArrayList<CloudServiceDeviceBean>
    ) {

        var deviceStatus = DeviceManager.getInstance().getDeviceStatus(device.deviceId)

        var deviceBean = DeviceConfigCache.getInstance().getDeviceConfig(device.deviceId).deviceInfo
        // The network type code is "2" for a device that supports 4G and "1" for any other device.
        var deviceNetworkType = if (deviceBean.isSupport4G) "2" else "1"

        var deviceName = ZJViewerSdk.getInstance().newDeviceInstance(device.deviceId)
            .deviceInfo.deviceName
        if (TextUtils.isEmpty(deviceName)) {
            deviceName =
                BaseApplication.getInstance().getString(R.string.default_new_device_name)
        }
        var bitmapStr =
            BitmapCodec.instance.encodeBase64(
                DeviceIdHelper.getOrCreate(BaseApplication.getInstance())
                    .getBitmap(device.deviceId)
            )
        // A null or empty encoding becomes "", so the thumbnail field is never null.
        bitmapStr = if (TextUtils.isEmpty(bitmapStr)) "" else bitmapStr!!

        var cloudServiceData = arrayListOf<CloudServiceDeviceBean.Info>()

        // The sharer name is looked up only for shared devices, and owned devices get "".
        var shareUserName: String =
            if (DeviceManager.getInstance().isSharedDevice(device.deviceId)) {
                getShareUserName(device.ownerId)
            } else {
                ""
            }

        // Only the OFFLINE status maps to "0". Every other status value, including unknown ones,
        // counts as online ("1").
        var onLineState = if (deviceStatus == DeviceStatusEnum.OFFLINE.intValue()) "0" else "1"

        var cloudServiceDeviceBean = CloudServiceDeviceBean(
            device.deviceId,
            deviceName,
            bitmapStr,
            shareUserName,
            onLineState,
            deviceNetworkType,
            cloudServiceData
        )
        var chargePackage: ChargePackageBean
        var chargePackages =
            ChargePackageManager.getInstance().getDeviceChargePackages(device.deviceId)
        for (i in 0 until chargePackages.size) {
            chargePackage = chargePackages[i]
            // Packages whose status is EXPIRED produce no entry.
            if (chargePackage.status == ChargeStatusEnum.EXPIRED) {
                continue
            }
            // Both timestamps are reformatted from "yyyy-MM-dd HH:mm:ss" to date-only
            // "yyyy-MM-dd", dropping the time of day.
            val expiredTime = TimeUtils.formatTime(
                chargePackage.expireTime,
                "yyyy-MM-dd HH:mm:ss",
                "yyyy-MM-dd"
            )
            val openTime = TimeUtils.formatTime(
                chargePackage.activeTime,
                "yyyy-MM-dd HH:mm:ss",
                "yyyy-MM-dd"
            )
            // Name and packageID start empty. The fourth field is "1" only when the status int
            // value is 2, otherwise "0".
            var cloudInfo = CloudServiceDeviceBean.Info("", "", chargePackage.poId.toString(), if (chargePackage.status.intValue() == 2) "1" else "0", openTime)
            // Looks up the localized package name by the current language and poId. With no
            // matching row, the entry keeps an empty name, an empty packageID and no overtime.
            val optionList: List<CloudServiceNameBean> = LitePal.where(
                "language = ? and poid = ?", ZJUtil.getCurLanguage().toString(), chargePackage.poId.toString()).find(CloudServiceNameBean::class.java)
            if (optionList.size > 0) {
                cloudInfo.overtime = expiredTime
                val cloudServiceLog = "deviceid ${device.deviceId}    cloudserviceNames = $optionList"
                cloudInfo.name = optionList[0].cloudServiceName
                cloudInfo.packageID = chargePackage.packageId.toString()
                cloudInfo.overtime = expiredTime
                cloudInfo.effectiveTime = openTime
            }
            cloudServiceData.add(cloudInfo)
        }
        deviceList.add(cloudServiceDeviceBean)
    }


    /**
     * With a null or empty id, every device is included and a JSON array is returned. With an id,
     * the loop stops at the first match and a single JSON object is returned. If nothing matches,
     * the result is "".
     */
    fun queryDeviceListJson(currentDeviceID: String?): String {
        val deviceList = DeviceManager.getInstance().loadDeviceList(false)
        val targetDeviceList: ArrayList<CloudServiceDeviceBean> = arrayListOf()

        for (device in deviceList) {
            if (TextUtils.isEmpty(currentDeviceID)) {
                appendDeviceCloudInfo(device, targetDeviceList)
                continue
            }
            if (device.deviceId == currentDeviceID) {
                appendDeviceCloudInfo(device, targetDeviceList)
                break
            }
        }
        val gson = Gson()
        val toJson: String
        toJson = if (TextUtils.isEmpty(currentDeviceID)) {
            gson.toJson(targetDeviceList)
        } else {
            if (targetDeviceList.isNotEmpty()) {
                gson.toJson(targetDeviceList[0])
            } else {
                ""
            }
        }

        return toJson
    }

    /**
     * 购买的云服务与时间label映射关系
     * @return String
     */
     fun getExpireDateLabel(packageId: Int): String {
         // Only ids 1, 2, 3, 5, 6 and 7 have labels, in event or 24-hour plans of 3, 7 and 30
         // days. Any other id, for example 4, falls through to "".
         when (packageId) {
             1 -> {
                 //事件云套餐（3天）
                 return BaseApplication.getInstance().getString(R.string.cloud_event_3_expiredate_label)
             }
             2 -> {
                 //事件云套餐（7天）
                 return BaseApplication.getInstance().getString(R.string.cloud_event_7_expiredate_label)
             }
             3 -> {
                 //事件云套餐（30天）
                 return BaseApplication.getInstance().getString(R.string.cloud_event_30_expiredate_label)
             }
             5 -> {
                 //24小时云套餐（3天）
                 return BaseApplication.getInstance().getString(R.string.cloud_24h_3_expiredate_label)
             }
             6 -> {
                 //24小时云套餐（7天）
                 return BaseApplication.getInstance().getString(R.string.cloud_24h_7_expiredate_label)
             }
             7 -> {
                 //24小时云套餐（30天）
                 return BaseApplication.getInstance().getString(R.string.cloud_24h_30_expiredate_label)
             }
         }
         return ""
    }

    /**
     * Falls back from nickname to mobile, then to email, then to a default label, choosing the
     * first non-empty value.
     */
    fun getShareUserName(userId: String): String {
        val userName = ZJViewerSdk.getInstance().userInstance.getShareUserVCardInfo(userId)
        var shareUserName = userName.nickName
        if (TextUtils.isEmpty(shareUserName)) {
            shareUserName = userName.mobile
        }

        if (TextUtils.isEmpty(shareUserName)) {
            shareUserName = userName.email
        } else {
            // Applies to whichever of nickname or mobile was chosen. replace removes every "86-"
            // occurrence, so "86-555123" becomes "555123".
            if (shareUserName.startsWith("86-")) {
                shareUserName = shareUserName.replace("86-", "")
            }
        }
        // Reached with an empty value only when nickname, mobile and email are all empty.
        if (TextUtils.isEmpty(shareUserName)) {
            shareUserName =
                BaseApplication.getInstance().getString(R.string.share_default_people_label)
        }
        return shareUserName
    }
}
