/*
 * Final step of a label merge: after the labels are deleted, it drops their faces from the
 * fragment's list and reports the list as loaded. It then opens FaceRenameFragment for the merged
 * face, sets a preference flag and ends loading. Errors only show a toast and end loading.
 */
package com.torrelia.face_manage.merge

import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.evlevio.smarthome.viewer.callback.IResultCallback
import com.torrelia.face_manage.callback.BaseCallback
import com.torrelia.framwork.utiles.PreferenceUtils
import com.torrelia.pay.R

class MergeLabelCallback(val labelIds: ArrayList<String>, val parent: DeleteLabelCallback) : IResultCallback {
    override fun onError(errorCode: Int) {
        ToastUtils.showLong("合并失败")
        parent.sampleCallback.fragment.dismissLoading()
    }

    override fun onSuccess() {
        val fragment = parent.sampleCallback.fragment
        // Drop the faces whose labels were deleted
        val iterator = fragment.getFaceList().iterator()
        while (iterator.hasNext()) {
            val faceMgrModel = iterator.next()
            // Each face is checked against every deleted label id. A match is removed through the
            // iterator so the list can change while it is being walked.
            labelIds.forEach {
                if (faceMgrModel.labelId == it) {
                    iterator.remove()
                }
            }
        }
        fragment.getDatasCallBack().onListLoaded(null)
        val faceRenameFragment = FaceRenameFragment()
        val bundle = Bundle()
        // The merged face model reaches the rename screen twice, in the bundle and through
        // setModel, along with the device id.
        bundle.putParcelable("faceModel", parent.faceModel)
        faceRenameFragment.setModel(parent.faceModel)
        bundle.putString("deviceId", fragment.getDeviceId())
        faceRenameFragment.setArguments(bundle)
        faceRenameFragment.setDatasCallBack(object : BaseCallback<String>() {
            override fun onItemSelected(t: String) {
                // A name chosen in the rename screen becomes the merged face's name, and the list
                // is redrawn.
                parent.faceModel?.faceLabelName = t
                fragment.getFaceAdapter()!!.notifyDataSetChanged()
            }
        })
        fragment.replaceFragment(R.id.content_layout, faceRenameFragment)
        PreferenceUtils.getInstance(fragment.context).putBoolean("FaceRefrenshFlag", true)
        fragment.dismissLoading()
    }
}
