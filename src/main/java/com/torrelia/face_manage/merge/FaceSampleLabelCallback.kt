package com.torrelia.face_manage.merge

import com.blankj.utilcode.util.ToastUtils
import com.evlevio.smarthome.viewer.bean.config.FaceSampleBean
import com.evlevio.smarthome.viewer.callback.IFaceSampleCallback

class FaceSampleLabelCallback(val fragment: EditFaceManagerFragment) :IFaceSampleCallback{
    override fun onError(errorCode: Int) {
        ToastUtils.showLong("合并失败")
        fragment.dismissLoading()
    }

    override fun onSuccess(faceSampleBeanList: MutableList<FaceSampleBean>?) {
        val ids = ArrayList<String>()
        val temp = ArrayList<String>()
        // Collect the face sample ids of every checked face's label
        fragment.getFaceList().forEach {
            if (it.isChecked) {
                val id = it.labelId
                // A null sample list adds nothing, so an empty id list is still sent.
                faceSampleBeanList?.forEach {
                    if (id == it.faceLabelID) {
                        temp.add(it.faceID)
                    }
                }
                ids.addAll(temp)
                temp.clear()
            }
        }
        // The current face is both the target label and the model that later steps rename.
        val faceModle = fragment.getCurrentFace()
        fragment.getIZJViewerAI().setFaceSamplesLabel(
            ids,
            faceModle?.labelId,
            DeleteLabelCallback(this, faceModle)
        )
    }
}
