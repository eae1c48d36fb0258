package com.torrelia.framwork.callback;

/**
 * Listener of a prompt-tone recording: recording level, playback progress, and the naming and end
 * of the recorded file.
 */
public interface ProgressListener {

    /** Progress of the recording as it is captured; past 100 the recording is over. */
    void onSpeed(long speed);

    /** Playback position and length of the recorded file. */
    void onProgress(long progress, long total);

    /** The user named the recorded file. */
    void onNameChanged(String fileName);

    /** Playback of the recorded file has ended. */
    void onCancel();

    /** The name entered for a new recording; the same as {@link #onNameChanged}. */
    default void onFileStart(String fileName) {
        // An implementer that overrides only onNameChanged and onCancel also receives onFileStart
        // and onFinish through these defaults.
        onNameChanged(fileName);
    }

    /** Playback has finished; the same as {@link #onCancel}. */
    default void onFinish() {
        onCancel();
    }
}
