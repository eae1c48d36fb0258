/*
 * Declares face-recognition operations. These cover listing, setting and deleting face labels,
 * listing and deleting face samples, assigning a label to samples by id, and fetching a face image
 * by picture name. Each call takes a callback for its result and returns an ITask.
 */
package com.evlevio.smarthome.viewer.api;

import com.evlevio.smarthome.viewer.bean.config.FaceLabelBean;
import com.evlevio.smarthome.viewer.callback.IFaceImageCallback;
import com.evlevio.smarthome.viewer.callback.IFaceLabelCallback;
import com.evlevio.smarthome.viewer.callback.IFaceSampleCallback;
import com.evlevio.smarthome.viewer.callback.IResultCallback;

import java.util.List;

public interface IZJViewerAI {

    ITask getFaceLabelList(IFaceLabelCallback labelCallback);

    ITask setFaceLabel(FaceLabelBean label, IResultCallback result);

    ITask deleteFaceLabels(List<String> labelIds, IResultCallback result);

    ITask getFaceSampleList(IFaceSampleCallback labelCallback);

    ITask deleteFaceSamples(List<String> sampleIds, IResultCallback result);

    /**
     * Applies the single labelId to each sample id in the list.
     */
    ITask setFaceSamplesLabel(List<String> sampleIds, String labelId, IResultCallback result);

    ITask getFaceImage(String pictureName, IFaceImageCallback callback);

}
