package ext.lib.pay.scan.camera;

import android.graphics.Rect;

/**
 * Holds the scan frame, the square of the screen (in view pixels) that the scan screen decodes
 * and the viewfinder draws its corners around; null until the scan screen has laid it out.
 */
public final class ScanFrameHolder {

    /**
     * Created when the class loads, so getInstance needs no lock.
     */
    private static final ScanFrameHolder instance = new ScanFrameHolder();

    private Rect framingRect;

    private ScanFrameHolder() {
    }

    public static ScanFrameHolder getInstance() {
        return instance;
    }

    /**
     * Null until setFramingRect is called. Callers must check before decoding or drawing.
     */
    public Rect getFramingRect() {
        return framingRect;
    }

    public void setFramingRect(Rect framingRect) {
        this.framingRect = framingRect;
    }
}
