/*
 * Reports whether motion-type alarm detection is switched on for one device, using the alarm
 * policies in that device's cached configuration. getOrCreateInstance keeps one shared checker. It
 * builds a new one whenever the requested device id is empty or differs from the last one. The
 * constructor records that id and reads the policy list. isMotionDetectionEnabled then finds the
 * motion alarm policy and checks the switches in its prop JSON.
 */
package com.torrelia.framwork.alarm

import android.text.TextUtils
import com.evlevio.smarthome.viewer.bean.config.AlarmPolicyBean
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum
import com.evlevio.smarthome.viewer.constant.DefaultPolicyIDEnum
import com.torrelia.framwork.bean.DeviceConfig
import com.torrelia.framwork.bean.prop.MotionProp
import com.torrelia.framwork.cache.DeviceConfigCache
import com.torrelia.framwork.network.JsonSerializer
import kotlin.jvm.JvmStatic

class MotionAlarmChecker(deviceId: String) {

    private var deviceConfig: DeviceConfig
    private var alarmPolicyInfo: List<AlarmPolicyBean>
    private var motionBean: AlarmPolicyBean? = null

    init {
        currentDeviceId = deviceId
        // The policy list is taken when the checker is constructed, and getOrCreateInstance only
        // rebuilds it when the device id changes.
        deviceConfig = DeviceConfigCache.getInstance().getDeviceConfig(deviceId)
        alarmPolicyInfo = deviceConfig.getAlarmPolicyInfo()
    }

    companion object {
        private var instance: MotionAlarmChecker? = null
        private var currentDeviceId: String = ""

        @JvmStatic
        fun getOrCreateInstance(deviceId: String): MotionAlarmChecker {
            // Because init updates currentDeviceId, calling with "A" and then "A" again reuses the
            // first checker, while "A" and then "B", or an empty id, creates a new one.
            return if (TextUtils.isEmpty(deviceId) || currentDeviceId != deviceId) {
                instance = MotionAlarmChecker(deviceId)
                instance!!
            } else instance!!
        }
    }

    /**
     * Returns the first policy whose IoT type is motion and whose policy id is the default motion
     * alarm id, or null for an empty list or no match.
     */
    private fun findMotionAlarmPolicy(): AlarmPolicyBean? {
        if (alarmPolicyInfo.isNotEmpty()) {
            for (alarmPolicyBean in alarmPolicyInfo) {
                if (alarmPolicyBean.ioTType == AIIoTTypeEnum.MOTION.intValue()) {
                    if (alarmPolicyBean.policyId == DefaultPolicyIDEnum.MOTION_ALARM.intValue()) {
                        return alarmPolicyBean
                    }
                }
            }
        }
        return null
    }

    fun isMotionDetectionEnabled(): Boolean {
        // A found policy is cached, but a null result leaves the field null, so the search runs
        // again on the next call.
        if (motionBean == null) {
            motionBean = findMotionAlarmPolicy();
        }
        motionBean?.let {
            // The prop is parsed on every call, and a null parse result gives false.
            val motionProp = JsonSerializer.fromJson(motionBean?.prop, MotionProp::class.java)
            if (motionProp != null) {
                // Any one of the motion, human or face switches being on is enough; if all are
                // absent or off, the result is false.
                if (motionProp.motion != null && motionProp.motion.status) {
                    return true
                }
                if (motionProp.human != null && motionProp.human.status) {
                    return true
                }
                if (motionProp.face != null && motionProp.face.status) {
                    return true
                }
            }
        }

        return false
    }

}
