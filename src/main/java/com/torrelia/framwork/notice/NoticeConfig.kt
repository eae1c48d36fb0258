/*
 * Holds notice settings: each instance gets an event-type list filled in the initializer with
 * eleven EventType int values, and the companion keeps two global switches. The shared instance is
 * created lazily on first access.
 */
package com.torrelia.framwork.notice

import com.evlevio.smarthome.viewer.constant.EventType

open class NoticeConfig {
    /**
     * Declared nullable but always non-null once init has run; protected so that subclasses can
     * read or extend it.
     */
    protected var eventList: ArrayList<Int>? = null;
    init {
        eventList = ArrayList()
        eventList!!.add(EventType.MOTION.intValue())
        eventList!!.add(EventType.DEVICE_ONLINE.intValue())
        eventList!!.add(EventType.DEVICE_OFFLINE.intValue())
        eventList!!.add(EventType.HUMAN_ALARM.intValue())
        eventList!!.add(EventType.DOOR_ALARM.intValue())
        eventList!!.add(EventType.SMOKE_ALARM.intValue())
        eventList!!.add(EventType.GAS_ALARM.intValue())
        eventList!!.add(EventType.HUMAN_DETECT.intValue())
        eventList!!.add(EventType.DOORBELL.intValue())
        eventList!!.add(EventType.INNER_DOORBELL.intValue())
        eventList!!.add(EventType.FACE.intValue())
    }
    companion object {
        var weakNotice = false;
        var fullScreenAlert = true;//全屏弹窗显示开关
        /**
         * SYNCHRONIZED ensures that only one NoticeConfig is built, even if several threads read
         * instance at the same time.
         */
        val instance: NoticeConfig by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { NoticeConfig() }
    }

}
