package standin.viewer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native audio engine behind AudioDevice (playback, capture and echo
 * cancellation): every call does nothing and returns 0, so no talk audio is captured.
 */
@Implements(className = "com.evlevio.smarthome.viewer.business.impl.AudioDevice")
public class ShadowAudioDevice {

    @Implementation
    protected int init() {
        return 0;
    }

    @Implementation
    protected int destroy() {
        return 0;
    }

    @Implementation
    protected int start(boolean needRecord, boolean needPlay) {
        return 0;
    }

    @Implementation
    protected int startPlay() {
        return 0;
    }

    @Implementation
    protected int stopPlay() {
        return 0;
    }

    @Implementation
    protected int startRecord() {
        return 0;
    }

    @Implementation
    protected int stopRecord() {
        return 0;
    }

    @Implementation
    protected int putPlayData2(short[] data, int dataLength) {
        return 0;
    }

    /** No echo-cancelled microphone audio: the talk thread sends nothing. */
    @Implementation
    protected int getAecData2(short[] outAecData, int outAecDataLength) {
        return 0;
    }

    @Implementation
    protected int stop() {
        return 0;
    }
}
