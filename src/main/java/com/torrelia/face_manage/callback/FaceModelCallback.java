/*
 * Callback that receives a chosen FaceManagerModle, which the annotation declares never null.
 */
package com.torrelia.face_manage.callback;

import com.torrelia.face_manage.model.FaceManagerModle;

import org.jetbrains.annotations.NotNull;

public interface FaceModelCallback {
    void onFaceModelSelected(@NotNull FaceManagerModle faceManagerModle);
}
