/*
 * Reports per-device log collection results, keyed by device ID.
 */
package com.torrelia.care.viewer.feedback.callback;

public interface LogUploadCallback {
    void onDownloadFailed(String deivceID);

    void onDownloadSuccess(String deviceID);
}
