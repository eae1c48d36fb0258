/*
 * Second step of a label merge: after the samples are relabelled, it deletes the other selected
 * labels and hands the final step to MergeLabelCallback. On error it shows a long toast and hides
 * the fragment's loading indicator.
 */
package com.torrelia.face_manage.merge

import com.blankj.utilcode.util.ToastUtils
import com.evlevio.smarthome.viewer.callback.IResultCallback
import com.torrelia.face_manage.model.FaceManagerModle

class DeleteLabelCallback(val sampleCallback: FaceSampleLabelCallback, val faceModel: FaceManagerModle?) :IResultCallback {
    override fun onError(errorCode: Int) {
        ToastUtils.showLong("合并失败")
        sampleCallback.fragment.dismissLoading()
    }

    override fun onSuccess() {
        deleteLabel()
    }

    fun deleteLabel(){
            val fragment = sampleCallback.fragment
            // Delete the selected labels except the one the samples were moved to
            val ids = fragment.getSelectedFaceIds(true)
            ids.remove(faceModel?.labelId)
            fragment. getIZJViewerAI().deleteFaceLabels(ids, MergeLabelCallback(ids,this))
    }
}
