/*
 * Lets the user rename one face label and save it to the device. The host sets the label model and
 * a result callback before showing the fragment. onCreate builds the AI instance for the device,
 * and initView fills the edit box with the current name and caps its length. On save, a
 * FaceLabelBean is built from the model plus the edited name and sent through setFaceLabel. On
 * success the new name is reported through the callback and the fragment pops itself off the back
 * stack; on failure a toast is shown.
 */
package com.torrelia.face_manage.merge

import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.SpannedString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ToastUtils
import com.evlevio.smarthome.viewer.api.IZJViewerAI
import com.evlevio.smarthome.viewer.api.ZJViewerSdk
import com.evlevio.smarthome.viewer.bean.config.FaceLabelBean
import com.evlevio.smarthome.viewer.callback.IResultCallback
import com.torrelia.care.viewer.base.BaseFragment
import com.torrelia.face_manage.callback.BaseCallback
import com.torrelia.face_manage.model.FaceManagerModle
import com.torrelia.framwork.utiles.InputFilterUtil
import com.torrelia.framwork.utiles.TextHelper
import com.torrelia.framwork.utiles.KeyboardUtil
import com.torrelia.pay.R

class FaceRenameFragment : BaseFragment(), View.OnClickListener {

    /**
     * Both view fields are assigned in initView, so they must not be touched before it runs.
     */
    lateinit var faceNameEdit: EditText
    lateinit var rightTv: TextView
    private var model: FaceManagerModle? = null
    lateinit var iZJViewerAI: IZJViewerAI
    /**
     * This must be set through setDatasCallBack before a save succeeds, because onSuccess calls it
     * unconditionally.
     */
    private lateinit var datasCallBAck: BaseCallback<String>
    fun setDatasCallBack(datasCallBack: BaseCallback<String>) {
        this.datasCallBAck = datasCallBack
    }

    fun setModel(modle: FaceManagerModle?) {
        this.model = modle
    }

    override fun getLayoutId(): Int {
        return com.torrelia.care.viewer.R.layout.face_rename_fragment
    }

    /**
     * This relies on initView having already assigned rightTv.
     */
    override fun initData() {
        rightTv.setOnClickListener(this)
    }

    override fun initView() {
        rightTv = mView.findViewById(R.id.right_tv)
        rightTv.visibility = View.VISIBLE
        mView.findViewById<View>(R.id.right_layout).visibility = View.VISIBLE
        rightTv.text =  getText(R.string.save_btn)
        val titleTv =  mView.findViewById<TextView>(R.id.title_tv)
        titleTv.text = getText(R.string.periphera_add_sensor_name_label)
        faceNameEdit =  mView.findViewById(com.torrelia.care.viewer.R.id.face_name_edit)

        mView.findViewById<View>(R.id.back_btn).visibility = View.VISIBLE
        // The current name is prefilled only when it is non-empty; otherwise the hint shows.
        if (!TextUtils.isEmpty(model?.faceLabelName)) {
            faceNameEdit.setText(model?.faceLabelName)
        }
        faceNameEdit.setHintTextColor(
            ContextCompat.getColor(
                activity!!,
                R.color.color_CCCCCC
            )
        )
        // The hint is sized at 16 with dip=true, so it scales with screen density rather than
        // using raw pixels.
        val spannableString = SpannableString(getText(com.torrelia.care.viewer.R.string.faceset_identify_enter))
        spannableString.setSpan(
            AbsoluteSizeSpan(16, true),
            0,
            spannableString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val spannedString = SpannedString(spannableString)
        faceNameEdit.hint = spannedString
        faceNameEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // Text at or over the 32-byte limit is replaced by its truncated form. setText fires
            // this listener again, but on that pass the text already equals the truncated value,
            // so it does not loop.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val truncated = TextHelper.truncateToBytes(s.toString(), 32)
                if (TextHelper.getByteCount() < 32) {
                    return
                }
                if (s.toString() != truncated) {
                    faceNameEdit.setText(truncated)
                    // This moves the caret to the end, since setText would otherwise reset the
                    // cursor.
                    faceNameEdit.setSelection(truncated!!.length)
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        InputFilterUtil.applyFilter(faceNameEdit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The deviceId is read from the host activity's intent, not from the fragment's arguments.
        val deviceId = activity?.intent?.getStringExtra("deviceId")
        iZJViewerAI = ZJViewerSdk.getInstance().newAIInstance(deviceId)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.right_tv -> {
                KeyboardUtil.hideSoftKeyboard(activity)
                showLoading()
                // Capacity, description and ID are copied unchanged from the model, so only the
                // name differs from the stored label. model must be set before the save button is
                // tapped.
                val bean = FaceLabelBean()
                bean.faceLabelCapacity = model!!.faceLabelCapacity
                bean.faceLabelDesc = model!!.faceLabelDesc
                bean.faceLabelID = model!!.faceLabelID
                bean.faceLabelName = faceNameEdit.text.toString()
                iZJViewerAI.setFaceLabel(bean, object : IResultCallback {
                    override fun onError(p0: Int) {
                        dismissLoading()
                        ToastUtils.showLong("名称保存失败")
                    }

                    // The callback receives the name that was saved, and only then does the
                    // fragment close.
                    override fun onSuccess() {
                        dismissLoading()
                        datasCallBAck.onItemSelected(bean.faceLabelName)
                        popBackStack();
                    }

                })
            }
        }
    }

}
