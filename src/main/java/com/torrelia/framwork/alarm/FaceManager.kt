/*
 * Caches one device's face labels and face samples, which it fetches asynchronously through an AI
 * instance obtained from the SDK. A single process-wide instance is built lazily, and building it
 * starts both fetches. Label fetches are shared between callers: loadFaceLabels queues callbacks
 * in labelCallbacks and sets labelLoading under one lock, and takeLabelCallbacks drains the queue
 * when the answer arrives. Sample fetches have no such sharing, and getFaceSamplesByLabel filters
 * whatever sample list is already cached.
 */
package com.torrelia.framwork.alarm

import com.evlevio.smarthome.viewer.api.ITask
import com.evlevio.smarthome.viewer.api.IZJViewerAI
import com.evlevio.smarthome.viewer.api.ZJLog
import com.evlevio.smarthome.viewer.api.ZJViewerSdk
import com.evlevio.smarthome.viewer.bean.config.FaceLabelBean
import com.evlevio.smarthome.viewer.bean.config.FaceSampleBean
import com.evlevio.smarthome.viewer.callback.IFaceLabelCallback
import com.evlevio.smarthome.viewer.callback.IFaceSampleCallback

class FaceManager private constructor(deviceID: String) {

    companion object {
        private var instance: FaceManager? = null

        /**
         * deviceID only matters on the first call; later calls return the existing instance
         * whatever ID they pass.
         */
        fun getInstance(deviceID: String): FaceManager {

            if (instance == null) {
                synchronized(this) {
                    if (instance == null)
                        instance = FaceManager(deviceID)
                }
            }
            return instance!!
        }
    }

    private var faceLabelITask: ITask? = null
    /**
     * True from the moment a label request is sent until takeLabelCallbacks clears it; it is read
     * and written only while holding the labelCallbacks lock.
     */
    private var labelLoading = false
    /**
     * Callbacks waiting on the label request in flight; it doubles as the lock object for
     * labelLoading.
     */
    private val labelCallbacks = ArrayList<IFaceLabelCallback>()

    /**
     * Both lists stay unset until their first successful fetch, so every read checks isInitialized
     * first.
     */
    private lateinit var labelList: List<FaceLabelBean>
    private lateinit var sampleList: List<FaceSampleBean>
    private var iZJViewerAI: IZJViewerAI


    /**
     * iZJViewerAI must be assigned before the two loads below, because both send their requests
     * through it.
     */
    init {
        // the AI instance is needed by the requests below
        iZJViewerAI = ZJViewerSdk.getInstance().newAIInstance(deviceID)
        // With null callbacks these calls only fill the caches.
        loadFaceLabels(null)
        loadFaceSamples("",null)
    }

    fun loadFaceLabels(callback:IFaceLabelCallback?): List<FaceLabelBean> {
        // A label request still pending is shared: each waiting caller's callback fires with its
        // result.
        // A loaded non-empty list is reused without a new request; an empty result is fetched
        // again on every call.
        if (!::labelList.isInitialized || labelList.isEmpty()) {
            // The check and the set of labelLoading happen under the same lock, so only one of
            // several concurrent callers sends a request.
            synchronized(labelCallbacks) {
                callback?.let { labelCallbacks.add(it) }
                // If A starts a request and B calls while it is pending, B's callback is queued
                // and B returns an empty list; when the answer arrives, both A's and B's callbacks
                // fire.
                if (labelLoading) return if (::labelList.isInitialized) labelList else emptyList()
                labelLoading = true
            }

            faceLabelITask = iZJViewerAI.getFaceLabelList(object: IFaceLabelCallback {
                override fun onError(errorCode: Int) {
                    ZJLog.i("facemanager","get Face label Faild "+errorCode)
                    for (c in takeLabelCallbacks()) c.onError(errorCode)
                }

                override fun onSuccess(list: MutableList<FaceLabelBean>?) {
                    // Storing the result lets later calls skip the request when the list is
                    // non-empty.
                    labelList = list!!
                    for (c in takeLabelCallbacks()) c.onSuccess(list)
                }

            })
        }
        // the request answers later, so the list may not be loaded yet
        return if (::labelList.isInitialized) labelList else emptyList()
    }

    /**
     * Clearing the flag and taking the queue in one locked step means any caller arriving
     * afterwards starts a fresh request. The callbacks then run outside the lock.
     */
    private fun takeLabelCallbacks(): List<IFaceLabelCallback> = synchronized(labelCallbacks) {
        labelLoading = false
        val taken = ArrayList(labelCallbacks)
        labelCallbacks.clear()
        taken
    }


    /**
     * Returns null whenever a fetch is sent or labelID is empty. Only with a cached non-empty list
     * and a non-empty labelID does it return a filtered list immediately, and in that path
     * callback is never invoked.
     */
    fun loadFaceSamples(labelID: String,callback:IFaceSampleCallback?): java.util.ArrayList<FaceSampleBean>? {
        // With no pending flag, each call made while sampleList is unset or empty sends its own
        // request; labelID is not passed to it.
        if (!::sampleList.isInitialized || sampleList.isEmpty()) {
            iZJViewerAI.getFaceSampleList(object : IFaceSampleCallback {
                override fun onError(errorCode: Int) {
                    ZJLog.i("facemanager","get Face Sample Faild "+errorCode)
                    callback?.onError(errorCode)
                }

                override fun onSuccess(list: MutableList<FaceSampleBean>?) {
                    sampleList = list!!
                    callback?.onSuccess(list)
                }

            })
        } else {
            if (labelID.length > 0)
                return getFaceSamplesByLabel(labelID)
        }
        return null
    }
    /**
     * sampleList must already be loaded, because reading an unset lateinit property throws
     * UninitializedPropertyAccessException. Matching compares labelID with getFaceLabelID() using
     * ==.
     */
    fun getFaceSamplesByLabel(labelID: String): java.util.ArrayList<FaceSampleBean> {
        val list = java.util.ArrayList<FaceSampleBean>(sampleList.size)
        for (i in sampleList) {
            if (labelID == i.getFaceLabelID()) list.add(i)
        }
        return list
    }
}
