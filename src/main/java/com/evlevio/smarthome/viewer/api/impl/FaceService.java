/*
 * Face-recognition calls scoped to one user id, fixed at construction and passed as the first
 * argument to every NativeUser call. Each method follows the same sequence: start the native
 * request, wrap its int id and the callback in an SdkTask, register that task in NativeInternal
 * under the id, and return it so the caller can cancel. Instances are built per user by
 * ViewerFactory.getAI, as the constructor is package-private.
 */
package com.evlevio.smarthome.viewer.api.impl;

import com.evlevio.smarthome.viewer.api.ITask;
import com.evlevio.smarthome.viewer.api.IZJViewerAI;
import com.evlevio.smarthome.viewer.bean.config.FaceLabelBean;
import com.evlevio.smarthome.viewer.business.impl.NativeInternal;
import com.evlevio.smarthome.viewer.business.impl.NativeUser;
import com.evlevio.smarthome.viewer.callback.IFaceImageCallback;
import com.evlevio.smarthome.viewer.callback.IFaceLabelCallback;
import com.evlevio.smarthome.viewer.callback.IFaceSampleCallback;
import com.evlevio.smarthome.viewer.callback.IResultCallback;

import java.util.List;

public class FaceService implements IZJViewerAI {
    /**
     * Set once by the constructor and not changed afterwards; this class does not check it before
     * handing it to native calls.
     */
    private String userId;

    FaceService(String userId) {
        this.userId = userId;
    }

    @Override
    public ITask deleteFaceLabels(List<String> deleteLabelIds, IResultCallback cb) {
        int task = NativeUser.getInstance().deleteFaceLabels(userId, deleteLabelIds);
        SdkTask sdkTask = new SdkTask(task, cb);
        NativeInternal.getInstance().putCallback(task, sdkTask);
        return sdkTask;
    }

    @Override
    public ITask deleteFaceSamples(List<String> deleteLabelIds, IResultCallback cb) {
        // The list is forwarded unchanged as the ids to delete.
        int task = NativeUser.getInstance().deleteFaceSamples(userId, deleteLabelIds);
        SdkTask sdkTask = new SdkTask(task, cb);
        NativeInternal.getInstance().putCallback(task, sdkTask);
        return sdkTask;
    }

    @Override
    public ITask getFaceImage(String facesigID, IFaceImageCallback cb) {
        // A fixed empty string fills the native call's third argument, so only the user id and
        // facesigID vary.
        int task = NativeUser.getInstance().downloadFaceImage(userId, facesigID, "");
        SdkTask sdkTask = new SdkTask(task, cb);
        NativeInternal.getInstance().putCallback(task, sdkTask);
        return sdkTask;
    }

    @Override
    public ITask getFaceLabelList(IFaceLabelCallback cb) {
        int task = NativeUser.getInstance().getFaceLabelList(userId);
        SdkTask sdkTask = new SdkTask(task, cb);
        NativeInternal.getInstance().putCallback(task, sdkTask);
        return sdkTask;
    }

    @Override
    public ITask getFaceSampleList(IFaceSampleCallback cb) {
        int task = NativeUser.getInstance().getFaceSampleList(userId);
        SdkTask sdkTask = new SdkTask(task, cb);
        NativeInternal.getInstance().putCallback(task, sdkTask);
        return sdkTask;
    }

    @Override
    public ITask setFaceLabel(FaceLabelBean faceLabelBean, IResultCallback cb) {
        // The whole FaceLabelBean is handed to the native layer; this class reads none of its
        // fields.
        int task = NativeUser.getInstance().setFaceLabel(userId, faceLabelBean);
        SdkTask sdkTask = new SdkTask(task, cb);
        NativeInternal.getInstance().putCallback(task, sdkTask);
        return sdkTask;
    }

    @Override
    public ITask setFaceSamplesLabel(List<String> faceSamplesID, String labelID, IResultCallback cb) {
        // Every id in faceSamplesID is given the single labelID in one native request, so one
        // callback reports on the whole list.
        int task = NativeUser.getInstance().setFaceSamplesLabel(userId, faceSamplesID, labelID);
        SdkTask sdkTask = new SdkTask(task, cb);
        NativeInternal.getInstance().putCallback(task, sdkTask);
        return sdkTask;
    }
}
