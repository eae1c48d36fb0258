/*
 * Callback for a clicked face item, giving its non-null model and its position.
 */
package com.torrelia.face_manage.callback;

import com.torrelia.face_manage.model.FaceManagerModle;

import org.jetbrains.annotations.NotNull;

public interface FacePositionCallback {
    void onFaceItemClicked(@NotNull FaceManagerModle faceManagerModle, int position);
}
