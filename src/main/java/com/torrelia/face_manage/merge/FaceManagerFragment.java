package com.torrelia.face_manage.merge;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlevio.smarthome.viewer.api.IZJViewerAI;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.FaceLabelBean;
import com.evlevio.smarthome.viewer.bean.config.FaceSampleBean;
import com.evlevio.smarthome.viewer.callback.IFaceLabelCallback;
import com.evlevio.smarthome.viewer.callback.IFaceSampleCallback;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.base.BaseFragment;
import com.torrelia.face_manage.callback.BaseCallback;
import com.torrelia.face_manage.model.FaceManagerModle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The camera's faces: each label with its samples' count and first picture, then each sample
 * that has no label yet. A row opens the name screen; "Edit" opens the merge/delete list.
 */
public class FaceManagerFragment extends BaseFragment {

    protected final ArrayList<FaceManagerModle> faces = new ArrayList<>();
    protected FaceAdapter faceAdapter;
    protected IZJViewerAI iZJViewerAI;
    protected String deviceId;
    private TextView emptyText;

    protected boolean isEditMode() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceId = getArguments().getString("deviceId");
        iZJViewerAI = ZJViewerSdk.getInstance().newAIInstance(deviceId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.face_list_fragment;
    }

    @Override
    protected void initView() {
        ((TextView) mView.findViewById(R.id.title_tv)).setText(R.string.face_manage_title);
        mView.findViewById(R.id.back_btn).setOnClickListener(v -> getActivity().onBackPressed());
        emptyText = mView.findViewById(R.id.empty_text);
        RecyclerView list = mView.findViewById(R.id.face_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        faceAdapter = new FaceAdapter(this, faces, isEditMode());
        list.setAdapter(faceAdapter);
        TextView right = mView.findViewById(R.id.right_tv);
        right.setText(R.string.face_edit);
        right.setOnClickListener(v -> {
            EditFaceManagerFragment edit = new EditFaceManagerFragment();
            edit.setArguments(getArguments());
            replaceFragment(R.id.content_layout, edit);
        });
    }

    @Override
    protected void initData() {
        loadFaces();
    }

    /** Reads the camera's labels and samples and lists them. */
    public void loadFaces() {
        iZJViewerAI.getFaceLabelList(new IFaceLabelCallback() {
            @Override
            public void onError(int errorCode) {
                showFaces(Collections.emptyList(), Collections.emptyList());
            }

            @Override
            public void onSuccess(List<FaceLabelBean> labels) {
                iZJViewerAI.getFaceSampleList(new IFaceSampleCallback() {
                    @Override
                    public void onError(int errorCode) {
                        showFaces(labels, Collections.emptyList());
                    }

                    @Override
                    public void onSuccess(List<FaceSampleBean> samples) {
                        showFaces(labels, samples);
                    }
                });
            }
        });
    }

    private void showFaces(List<FaceLabelBean> labels, List<FaceSampleBean> samples) {
        faces.clear();
        for (FaceLabelBean label : labels) {
            FaceManagerModle face = new FaceManagerModle();
            face.setLabelId(label.getFaceLabelID());
            face.setFaceLabelID(label.getFaceLabelID());
            face.setFaceLabelName(label.getFaceLabelName());
            face.setFaceLabelDesc(label.getFaceLabelDesc());
            face.setFaceLabelCapacity(label.getFaceLabelCapacity());
            for (FaceSampleBean sample : samples) {
                if (label.getFaceLabelID().equals(sample.getFaceLabelID())) {
                    if (face.getPictureName() == null) {
                        face.setPictureName(sample.getFaceFileID());
                    }
                    face.setSampleCount(face.getSampleCount() + 1);
                }
            }
            faces.add(face);
        }
        for (FaceSampleBean sample : samples) {
            if (TextUtils.isEmpty(sample.getFaceLabelID())) {
                FaceManagerModle face = new FaceManagerModle();
                face.setFaceLabelID("");
                face.setSampleId(sample.getFaceID());
                face.setPictureName(sample.getFaceFileID());
                face.setSampleCount(1);
                faces.add(face);
            }
        }
        if (emptyText != null) {
            emptyText.setVisibility(faces.isEmpty() ? View.VISIBLE : View.GONE);
        }
        faceAdapter.notifyDataSetChanged();
    }

    /** Names the face: a label is renamed; a sample without one gets a new label of that name. */
    void onFaceClicked(FaceManagerModle face) {
        FaceRenameFragment rename = new FaceRenameFragment();
        rename.setModel(face);
        rename.setArguments(getArguments());
        rename.setDatasCallBack(new BaseCallback<String>() {
            @Override
            public void onItemSelected(String name) {
                if (face.getSampleId() != null) {
                    labelSample(face.getSampleId(), name);
                }
            }
        });
        replaceFragment(R.id.content_layout, rename);
    }

    private void labelSample(String sampleId, String name) {
        iZJViewerAI.getFaceLabelList(new IFaceLabelCallback() {
            @Override
            public void onError(int errorCode) {
            }

            @Override
            public void onSuccess(List<FaceLabelBean> labels) {
                for (int i = labels.size() - 1; i >= 0; i--) {
                    if (name.equals(labels.get(i).getFaceLabelName())) {
                        iZJViewerAI.setFaceSamplesLabel(Collections.singletonList(sampleId),
                                labels.get(i).getFaceLabelID(), new IResultCallback() {
                                    @Override
                                    public void onError(int errorCode) {
                                    }

                                    @Override
                                    public void onSuccess() {
                                        if (isAdded()) {
                                            loadFaces();
                                        }
                                    }
                                });
                        return;
                    }
                }
            }
        });
    }
}
