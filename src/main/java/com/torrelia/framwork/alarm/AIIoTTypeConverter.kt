/*
 * Converts an integer device-type code into the matching AIIoTTypeEnum constant, and falls back to
 * UNKNOWN when nothing matches. It compares the code with each listed constant's intValue() in
 * turn. The class has no fields, so callers normally share the lazily built instance.
 */
package com.torrelia.framwork.alarm

import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum

/**
 * The class holds no state, so one object can serve any number of callers and threads.
 */
class AIIoTTypeConverter {

    companion object {
        /**
         * SYNCHRONIZED lazy builds the object under a lock on first access and returns that same
         * object afterwards; the constructor stays public, so other instances can still be created
         * directly.
         */
        val instance: AIIoTTypeConverter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AIIoTTypeConverter()
        }
    }

    /**
     * The branch conditions are not constants: each one calls intValue() at run time and compares
     * the result with iotType, top to bottom. The first equal branch wins, so if two constants
     * ever shared a code, the one listed earlier would be returned.
     */
    fun fromIotType(iotType: Int): AIIoTTypeEnum {
        // Any code that equals no listed constant's intValue() reaches else and yields UNKNOWN,
        // the same result as the explicit UNKNOWN branch. Callers therefore cannot tell an
        // unrecognised code apart from UNKNOWN's own code.
        when (iotType) {
            AIIoTTypeEnum.AIRFLOW_SENSOR.intValue() -> return AIIoTTypeEnum.AIRFLOW_SENSOR
            AIIoTTypeEnum.ALARM_BEER.intValue() -> return AIIoTTypeEnum.ALARM_BEER
            AIIoTTypeEnum.BATTERY_VALVE.intValue() -> return AIIoTTypeEnum.BATTERY_VALVE
            AIIoTTypeEnum.BUZZER.intValue() -> return AIIoTTypeEnum.BUZZER
            AIIoTTypeEnum.CAMERA.intValue() -> return AIIoTTypeEnum.CAMERA
            AIIoTTypeEnum.CLOUD_RECORD.intValue() -> return AIIoTTypeEnum.CLOUD_RECORD
            AIIoTTypeEnum.CLOUD_SNAP.intValue() -> return AIIoTTypeEnum.CLOUD_SNAP
            AIIoTTypeEnum.CO_SENSOR.intValue() -> return AIIoTTypeEnum.CO_SENSOR
            AIIoTTypeEnum.CURTAIN.intValue() -> return AIIoTTypeEnum.CURTAIN
            AIIoTTypeEnum.DOORBELL.intValue() -> return AIIoTTypeEnum.DOORBELL
            AIIoTTypeEnum.DOOR_SWITCH.intValue() -> return AIIoTTypeEnum.DOOR_SWITCH
            AIIoTTypeEnum.ERG.intValue() -> return AIIoTTypeEnum.ERG
            AIIoTTypeEnum.EVENT.intValue() -> return AIIoTTypeEnum.EVENT
            AIIoTTypeEnum.GAS_SENSOR.intValue() -> return AIIoTTypeEnum.GAS_SENSOR
            AIIoTTypeEnum.GLASS_BROKEN_SENSOR.intValue() -> return AIIoTTypeEnum.GLASS_BROKEN_SENSOR
            AIIoTTypeEnum.INFRARED_SENSOR.intValue() -> return AIIoTTypeEnum.INFRARED_SENSOR
            AIIoTTypeEnum.INNER_DOORBELL.intValue() -> return AIIoTTypeEnum.INNER_DOORBELL
            AIIoTTypeEnum.INNER_LAMP.intValue() -> return AIIoTTypeEnum.INNER_LAMP
            AIIoTTypeEnum.INNER_PIR.intValue() -> return AIIoTTypeEnum.INNER_PIR
            AIIoTTypeEnum.INNER_STATE_LAMP.intValue() -> return AIIoTTypeEnum.INNER_STATE_LAMP
            AIIoTTypeEnum.INTEL_LOCK.intValue() -> return AIIoTTypeEnum.INTEL_LOCK
            AIIoTTypeEnum.JACK.intValue() -> return AIIoTTypeEnum.JACK
            AIIoTTypeEnum.JCAK_HVAC.intValue() -> return AIIoTTypeEnum.JCAK_HVAC
            AIIoTTypeEnum.LIGHT_SWITCH.intValue() -> return AIIoTTypeEnum.LIGHT_SWITCH
            AIIoTTypeEnum.MOTION.intValue() -> return AIIoTTypeEnum.MOTION
            AIIoTTypeEnum.MULTI_CTR.intValue() -> return AIIoTTypeEnum.MULTI_CTR
            AIIoTTypeEnum.MULTI_SWITCH.intValue() -> return AIIoTTypeEnum.MULTI_SWITCH
            AIIoTTypeEnum.PIR.intValue() -> return AIIoTTypeEnum.PIR
            AIIoTTypeEnum.PTZ.intValue() -> return AIIoTTypeEnum.PTZ
            AIIoTTypeEnum.RECORD.intValue() -> return AIIoTTypeEnum.RECORD
            AIIoTTypeEnum.REMOTE_CTRLER.intValue() -> return AIIoTTypeEnum.REMOTE_CTRLER
            AIIoTTypeEnum.SHUTTER_MOTOR.intValue() -> return AIIoTTypeEnum.SHUTTER_MOTOR
            AIIoTTypeEnum.SMOKE_TRANSDUCER.intValue() -> return AIIoTTypeEnum.SMOKE_TRANSDUCER
            AIIoTTypeEnum.SNAP_SHORT.intValue() -> return AIIoTTypeEnum.SNAP_SHORT
            // A constant added to the enum but not listed here maps to UNKNOWN through the else
            // branch.
            AIIoTTypeEnum.UNKNOWN.intValue() -> return AIIoTTypeEnum.UNKNOWN
            AIIoTTypeEnum.VOICE_ALARM_DETECT.intValue() -> return AIIoTTypeEnum.VOICE_ALARM_DETECT
            AIIoTTypeEnum.WATER.intValue() -> return AIIoTTypeEnum.WATER
            else -> return AIIoTTypeEnum.UNKNOWN
        }
    }
}
