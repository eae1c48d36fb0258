package com.torrelia.face_manage.merge;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.evlevio.smarthome.viewer.api.IZJViewerAI;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.torrelia.care.viewer.R;
import com.torrelia.face_manage.callback.BaseCallback;
import com.torrelia.face_manage.model.FaceManagerModle;

import java.util.ArrayList;

/**
 * The face list with check boxes: the checked labels are merged into the first of them (then
 * named), or deleted.
 */
public class EditFaceManagerFragment extends FaceManagerFragment {

    private final BaseCallback<FaceManagerModle> datasCallBack = new BaseCallback<FaceManagerModle>() {
        @Override
        public void onListLoaded(ArrayList<FaceManagerModle> list) {
            faceAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected boolean isEditMode() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView right = mView.findViewById(R.id.right_tv);
        right.setText(R.string.face_done);
        right.setOnClickListener(v -> popBackStack());
        mView.findViewById(R.id.edit_bar).setVisibility(View.VISIBLE);
        mView.findViewById(R.id.merge_btn).setOnClickListener(v -> merge());
        mView.findViewById(R.id.delete_btn).setOnClickListener(v -> delete());
    }

    public ArrayList<FaceManagerModle> getFaceList() {
        return faces;
    }

    public IZJViewerAI getIZJViewerAI() {
        return iZJViewerAI;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public FaceAdapter getFaceAdapter() {
        return faceAdapter;
    }

    public BaseCallback<FaceManagerModle> getDatasCallBack() {
        return datasCallBack;
    }

    /** The face the others are merged into: the first checked label. */
    public FaceManagerModle getCurrentFace() {
        for (FaceManagerModle face : faces) {
            if (face.isChecked() && !TextUtils.isEmpty(face.getLabelId())) {
                return face;
            }
        }
        return null;
    }

    /** The label ids (labels true) or the label-less sample ids of the checked rows. */
    public ArrayList<String> getSelectedFaceIds(boolean labels) {
        ArrayList<String> ids = new ArrayList<>();
        for (FaceManagerModle face : faces) {
            if (face.isChecked()) {
                String id = labels ? face.getLabelId() : face.getSampleId();
                if (!TextUtils.isEmpty(id)) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    private void merge() {
        if (getSelectedFaceIds(true).size() < 2) {
            ToastUtils.showLong(R.string.face_merge_two);
            return;
        }
        showLoading();
        iZJViewerAI.getFaceSampleList(new FaceSampleLabelCallback(this));
    }

    private void delete() {
        ArrayList<String> ids = getSelectedFaceIds(true);
        if (ids.isEmpty()) {
            return;
        }
        showLoading();
        iZJViewerAI.deleteFaceLabels(ids, new IResultCallback() {
            @Override
            public void onError(int errorCode) {
                dismissLoading();
            }

            @Override
            public void onSuccess() {
                dismissLoading();
                loadFaces();
            }
        });
    }
}
