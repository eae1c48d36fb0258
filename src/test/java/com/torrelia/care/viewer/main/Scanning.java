package com.torrelia.care.viewer.main;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torrelia.care.viewer.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

/** The scan screen as a user reaches it, and a QR code held up to the phone's back camera. */
public final class Scanning {

    private Scanning() {
    }

    /** From the home screen: the add button, then "Scan" in the add menu (the camera permission granted). */
    public static CaptureOneActivity fromAddMenu() {
        // Granted before any screen is built, so the scan screen already holds the camera
        // permission when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CareMainActivity home = Robolectric.buildActivity(CareMainActivity.class).setup().get();
        // Runs up to 2 s of the home screen's posted work before the add button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        home.findViewById(R.id.add_device_btn).performClick();
        SimplifiedDistributionNetActivity menu = Robolectric.buildActivity(SimplifiedDistributionNetActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView items = menu.findViewById(R.id.recycler_view);
        // Position 1 is the Scan entry. Its holder exists only once the list has laid out that
        // row.
        items.findViewHolderForAdapterPosition(1).itemView.performClick();
        return Robolectric.buildActivity(CaptureOneActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    /** The preview comes up and its next frame shows the QR code of that text. */
    public static void show(CaptureOneActivity scanner, String text) throws WriterException {
        SurfaceView preview = scanner.findViewById(R.id.preview_view);
        // The fake holder only records callbacks, so each one is told about the surface's creation
        // by hand.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // Read by field name, so renaming CaptureOneActivity's camera field breaks this.
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // an NV21 frame: the code in the luminance plane, grey colour planes
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        // NV21 is a full luminance plane plus half as many bytes of interleaved colour. At 640×480
        // that is 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral colour. The luminance bytes are overwritten below.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Row-major, one byte per pixel: dark modules black, light ones white.
                frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
    }
}
