/*
 * Keeps the lens state of one camera device in a shared instance. loadDevice must run first: it
 * fetches the device's camera info and sorts its lens list by ascending focal length. current and
 * getNext then pick a lens from that list and label it with its zoom factor. switchLens sends a
 * lens change to the loaded device, while setDefaultLens targets whatever device id it is given.
 * Calling loadDevice again replaces the state for every caller.
 */
package com.torrelia.framwork.alarm

import com.evlevio.smarthome.viewer.api.ZJViewerSdk
import com.evlevio.smarthome.viewer.bean.config.CameraBean
import com.evlevio.smarthome.viewer.bean.config.LensBean
import com.evlevio.smarthome.viewer.callback.IResultCallback
import java.text.DecimalFormat
import java.util.Collections

class LensSelector {
    private var mLensList: List<LensBean>? = null
    private var camInfo: CameraBean? = null
    private var focalLength = -1.0
    private var deviceID: String? = null

    /**
     * Returns null when fewer than two lenses are known or no id matches; otherwise the matched
     * lens is renamed in place.
     */
    private fun selectLens(
        camInfo: CameraBean,
        getNextLens: Boolean,
        currentLensBean: LensBean?
    ): LensBean? {
        var nextLensToSet: LensBean? = null
        if (mLensList != null && mLensList!!.size > 1) {
            for (i in mLensList!!.indices) {
                val lensTemp = mLensList!![i]
                if (!getNextLens) {
                    // the lens the camera is currently using
                    if (camInfo.curLensId == lensTemp.lensId) {
                        nextLensToSet = lensTemp
                    }
                } else {
                    // the lens after the given one, wrapping around to the first
                    if (currentLensBean?.lensId == lensTemp.lensId) {
                        nextLensToSet =
                            if (i == mLensList!!.size - 1) {
                                mLensList!![0]
                            } else {
                                mLensList!![i + 1]
                            }
                    }
                }
            }
            // After sorting, the first lens has the shortest focal length and becomes the 1x
            // reference; loadDevice resets the value so it is recomputed for each device.
            if (focalLength == -1.0) {
                focalLength = mLensList!![0].focalLength
            }
            if (null != nextLensToSet) {
                // name the lens by its zoom factor relative to the first lens
                val format =
                    DecimalFormat("#").format(nextLensToSet.focalLength / focalLength)
                // DecimalFormat("#") rounds the ratio half-even to a whole number, so focal
                // lengths 4.0 and 10.0 give 2.5, formatted "2" and stored as "2.0".
                nextLensToSet.lensName = "" + format.toFloat().toDouble()
            }
        }
        return nextLensToSet
    }

    /**
     * current and getNext both throw if loadDevice has not run, since camInfo stays null until
     * then.
     */
    val current: LensBean?
        get() = selectLens(camInfo!!, false, null)

    fun getNext(currentLensBean: LensBean): LensBean? {
        return selectLens(camInfo!!, true, currentLensBean)
    }

    fun loadDevice(deviceId: String): LensSelector {
        focalLength = -1.0
        this.deviceID = deviceId
        val device = ZJViewerSdk.getInstance().newDeviceInstance(deviceID)
        camInfo = device.camInfo
        mLensList = camInfo?.lensList
        if (mLensList?.size ?: 0 > 1) {
            Collections.sort(mLensList, FocalLengthComparator)
        }
        return this
    }

    fun setDefaultLens(
        deviceId: String,
        lens: Int,
        autoFlag: Boolean,
        iResultCallback: IResultCallback
    ) {
        val device = ZJViewerSdk.getInstance().newDeviceInstance(deviceId)
        device.setDefaultLensId(lens, autoFlag, iResultCallback)
    }

    fun switchLens(lensBean: LensBean, callback: IResultCallback) {
        val device = ZJViewerSdk.getInstance().newDeviceInstance(deviceID)
        device.switchCamLens(lensBean.lensId, callback)
    }

    companion object {
        private var instance: LensSelector? = null

        @JvmStatic
        fun obtainInstance(): LensSelector {
            if (null == instance) {
                synchronized(LensSelector::class.java) {
                    if (null == instance) {
                        instance =
                            LensSelector()
                    }
                }
            }
            return instance!!
        }
    }

    internal object FocalLengthComparator : Comparator<LensBean> {
        override fun compare(lhs: LensBean, rhs: LensBean): Int {
            return lhs.focalLength.compareTo(rhs.focalLength)
        }
    }
}
