/*
 * Supplies one device's timed light schedules and its current light mode for display. The view
 * model is bound to a single device ID and takes that device's configuration from the shared cache
 * when it is built. getTimeDataList reads schedule policies from that configuration and turns up
 * to two policy pairs into list rows, with each row's days formatted by the static getWeekText.
 * getLightMode asks DeviceManager for the lamp status when the device has a white lamp and
 * otherwise uses the configured IR work mode. mergeWeekFlags combines per-day flags into the
 * bitmask that getWeekText decodes.
 */
package com.torrelia.framwork.s

import androidx.lifecycle.ViewModel
import com.evlevio.smarthome.viewer.bean.config.TimePolicyBean
import com.evlevio.smarthome.viewer.constant.DefaultPolicyIDEnum
import com.evlevio.smarthome.viewer.constant.IRModeEnum
import com.torrelia.framwork.R
import com.torrelia.framwork.alarm.DeviceManager
import com.torrelia.framwork.base.BaseApplication
import com.torrelia.framwork.bean.DeviceConfig
import com.torrelia.framwork.cache.DeviceConfigCache
import com.torrelia.framwork.dataBase.MultilightTimeDataBase
import kotlin.jvm.JvmStatic

open class MultilightTimerViewModel(private val deviceID: String) : ViewModel() {

    /**
     * Taken once at construction, so later changes in the cache are not seen here by
     * getTimeDataList or by the IR mode read in getLightMode.
     */
    private var deviceConfig: DeviceConfig = DeviceConfigCache.getInstance().getDeviceConfig(deviceID)

    companion object {
        const val WHITE_LIGHT_INTENT_REQUEST_CODE = 2020

        const val WHITE_LIGHT_WEEK_FLAG = "week_flag"
        const val WHITE_LIGHT_DELET = "delete"
        const val WHITE_LIGHT_SELECT_HOUR = "selectHour"
        const val WHITE_LIGHT_TIMER = "timer"
        const val WHITE_LIGHT_TIMER_EDIT = "timerEdit"
        const val WHITE_LIGHT_MODLE = "MultiLight"
        const val WHITE_LIGHT_UUID = "uuid"

        /**
         * 转换weekFlag转成相应的信息
         * 示例：weekFlag = 127 ，那么就是每天的意思
         * weekFlag = 31，那么就是周一至周五的意思
         * 依次为周日、周六...周一
         */
        @JvmStatic
        fun getWeekText(weekFlag: Int): String {
            val everyday = BaseApplication.getInstance().getString(R.string.motion_setting_dayly_schedule_everyday_text)
            val monDay = BaseApplication.getInstance().getString(R.string.motion_setting_schedule_mon)
            val tuesday = BaseApplication.getInstance().getString(R.string.motion_setting_schedule_tue)
            val wednesday = BaseApplication.getInstance().getString(R.string.motion_setting_schedule_wed)
            val thursday = BaseApplication.getInstance().getString(R.string.motion_setting_schedule_thu)
            val friday = BaseApplication.getInstance().getString(R.string.motion_setting_schedule_fri)
            val saturday = BaseApplication.getInstance().getString(R.string.motion_setting_schedule_sat)
            val sunday = BaseApplication.getInstance().getString(R.string.motion_setting_schedule_sun)
            val weekFlagStr = StringBuffer()
            // Only the exact value 127 gives the single "every day" text. Higher bits are ignored
            // below, so 255 would list all seven days one by one.
            if (weekFlag == 0x7f) { //127
                weekFlagStr.append(everyday)
            } else {
                // Bit 0 is Monday and bit 6 (0x40) is Sunday. For example, 31 (bits 0 to 4) yields
                // Monday through Friday, each followed by a comma. A flag of 0 leaves the buffer
                // empty and returns an empty string.
                if (weekFlag .and (0x01) > 0) {
                    weekFlagStr.append(monDay)
                    weekFlagStr.append(",")
                }
                if (weekFlag .and (0x02)> 0) {
                    weekFlagStr.append(tuesday)
                    weekFlagStr.append(",")
                }

                if (weekFlag .and ( 0x04)> 0) {
                    weekFlagStr.append(wednesday)
                    weekFlagStr.append(",")
                }

                if (weekFlag .and ( 0x08)> 0) {
                    weekFlagStr.append(thursday)
                    weekFlagStr.append(",")
                }

                if (weekFlag .and (0x10)> 0) {
                    weekFlagStr.append(friday)
                    weekFlagStr.append(",")
                }

                if (weekFlag .and (0x20)> 0) {
                    weekFlagStr.append(saturday)
                    weekFlagStr.append(",")
                }

                if (weekFlag .and (0x40)> 0) {
                    weekFlagStr.append(sunday)
                    weekFlagStr.append(",")
                }
                // drop the trailing separator
                if (weekFlagStr.length > 0) {
                    weekFlagStr.delete(weekFlagStr.length - 1, weekFlagStr.length)
                }
            }
            return weekFlagStr.toString()
        }
    }

    fun getLightMode(): Int {
        var irWorkMode = deviceConfig.cameraInfo.curIRWorkMode
        val cache = DeviceConfigCache.getInstance()
        // The white-lamp support flag is read from a fresh cache lookup, not from the deviceConfig
        // snapshot used for the IR mode above.
        val config = cache.getDeviceConfig(deviceID)
        val supportWhiteLamp = config.innerIoTInfo.isSupportWhiteLamp
        // light mode codes: 104 full colour, 105 infrared
        val lightMode: Int = if (supportWhiteLamp) {
            // With a white lamp, the live status values 104 and 105 pass through unchanged, and
            // any other status becomes 107.
            when (DeviceManager.getInstance().getIrLampStatus(deviceID)) {
                104 -> {
                    104
                }
                105 -> {
                    105
                }
                else -> 107
            }
        } else {
            // Without a white lamp the result is only ever 105 or 104, and any mode other than IR
            // counts as full colour.
            when (irWorkMode) {
                IRModeEnum.IR -> 105
                IRModeEnum.FULLCOLOR -> 104
                else -> 104
            }
        }
        return lightMode
    }

    fun getTimeDataList(): ArrayList<MultilightTimeDataBase> {
        var schedule1: TimePolicyBean? = null
        var schedule2: TimePolicyBean? = null
        var schedule3: TimePolicyBean? = null
        var schedule4: TimePolicyBean? = null
        // If two policies share an ID, the later one in the list wins.
        deviceConfig.timePolicyInfo.forEach {
            when (it.policyId) {
                DefaultPolicyIDEnum.TIME_WHITE_LAMP_CTRL_1.intValue() -> {
                    schedule1 = it
                }
                DefaultPolicyIDEnum.TIME_WHITE_LAMP_CTRL_2.intValue() -> {
                    schedule2 = it
                }
                DefaultPolicyIDEnum.TIME_WHITE_LAMP_CTRL_3.intValue() -> {
                    schedule3 = it
                }
                DefaultPolicyIDEnum.TIME_WHITE_LAMP_CTRL_4.intValue() -> {
                    schedule4 = it
                }
            }
        }
        val listTimeBeans = arrayListOf<MultilightTimeDataBase>()

        // Policies 1 and 2 form one row and policies 3 and 4 form another. The second policy of
        // each pair only adds to the duration. Days, start time, open flag and outputs come from
        // the first, and no row is built when the first is absent.
        if (schedule1 != null) {
            //computer total time
            var total = (schedule1!!.endTime - schedule1!!.startTime) / 60 / 60
            if (schedule2 != null) {
                total += ((schedule2!!.endTime - schedule2!!.startTime) / 60 / 60)
            }
            val weekText = getWeekText(schedule1!!.weekFlag)
            // For a start of 19800 s, the hour is 5 and the minute is 30, so hourAndMinute becomes
            // "05:30".
            val hour = schedule1!!.startTime / 60 / 60
            val minute = schedule1!!.startTime / 60 % 60
            listTimeBeans.add(MultilightTimeDataBase().apply {
                this.deviceID = this@MultilightTimerViewModel.deviceID
                this.weekText = weekText
                this.duration = total.toString()
                this.hourAndMinute = (if (hour < 10) "0$hour" else hour.toString()) + ":" +
                        (if (minute < 10) "0$minute" else minute.toString())
                this.weekCode = schedule1!!.weekFlag
                this.openFlag = schedule1!!.isOpenFlag
                this.outputList = schedule1!!.outputList as ArrayList<Int>
                this.policyId = DefaultPolicyIDEnum.TIME_WHITE_LAMP_CTRL_1.intValue()
            })
        }

        if (schedule3 != null) {
            //computer total time
            var total = (schedule3!!.endTime - schedule3!!.startTime) / 60 / 60
            if (schedule4 != null) {
                total += ((schedule4!!.endTime - schedule4!!.startTime) / 60 / 60)
            }
            val weekText = getWeekText(schedule3!!.weekFlag)
            val minute = schedule3!!.startTime / 60 % 60
            val hour = schedule3!!.startTime / 60 / 60
            listTimeBeans.add(MultilightTimeDataBase().apply {
                this.deviceID = this@MultilightTimerViewModel.deviceID
                this.weekText = weekText
                this.duration = total.toString()
                this.hourAndMinute = (if (hour < 10) "0$hour" else hour.toString()) + ":" +
                        (if (minute < 10) "0$minute" else minute.toString())
                this.weekCode = schedule3!!.weekFlag
                this.openFlag = schedule3!!.isOpenFlag
                this.outputList = schedule3!!.outputList as ArrayList<Int>
                this.policyId = DefaultPolicyIDEnum.TIME_WHITE_LAMP_CTRL_3.intValue()
            })
        }

        return listTimeBeans
    }

    /**
     * ORs all flags into one bitmask, so [1, 2, 4] gives 7 and repeated days count once. An empty
     * list gives 0.
     */
    fun mergeWeekFlags(weekFlags: ArrayList<Int>): Int {
        return if (weekFlags.size > 0) {
            var weekFlag = weekFlags[0]
            for (i in 1 until weekFlags.size) {
                weekFlag = weekFlag .or(weekFlags[i])
            }
            weekFlag
        } else {
            0
        }
    }
}
