package com.torrelia.care.viewer.main;

import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torrelia.care.viewer.R;
import com.torrelia.care.zxing.view.ViewfinderResultCallback;
import com.torrelia.care.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

import ext.lib.pay.scan.camera.ScanFrameHolder;

/**
 * QR scanning screen: shows the back camera's preview under the viewfinder and decodes its frames
 * one at a time until a QR code is read, which it returns as the result ("result") and closes.
 * Callers ask for the camera permission first and pass qrcode_type (2: a sensor for the hub of
 * deviceId, 3: from the add menu).
 */
public class CaptureOneActivity extends BaseActivity implements SurfaceHolder.Callback {

    private ViewfinderView viewfinderView;
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private final QRCodeReader reader = new QRCodeReader();
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera frameCamera) {
            String text = decode(data, frameCamera.getParameters().getPreviewSize());
            if (text == null) {
                requestFrame();
            } else {
                onScanned(text);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_one_layout);
        customTitleBar(R.layout.custom_title_bar_main, R.string.add_device_by_scan_it, R.string.back_nav_item, 0, 2);
        viewfinderView = findViewById(R.id.viewfinder_view);
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderResultCallback(viewfinderView));
        // The frame is the centred square of 3/4 of the viewfinder's shorter side.
        viewfinderView.post(() -> {
            int side = Math.min(viewfinderView.getWidth(), viewfinderView.getHeight()) * 3 / 4;
            int left = (viewfinderView.getWidth() - side) / 2;
            int top = (viewfinderView.getHeight() - side) / 2;
            ScanFrameHolder.getInstance().setFramingRect(new Rect(left, top, left + side, top + side));
            viewfinderView.redraw();
        });
        SurfaceView surfaceView = findViewById(R.id.preview_view);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
        if (camera == null) {
            ZJLog.e(TAG, "no back camera");
            return;
        }
        camera.setDisplayOrientation(90);
        if (surfaceHolder != null) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            ZJLog.e(TAG, "preview display: " + e);
            return;
        }
        camera.startPreview();
        requestFrame();
    }

    private void requestFrame() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /** The text of the QR code in an NV21 frame, or null when none is read. */
    private String decode(byte[] data, Camera.Size size) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
                size.width, size.height, false);
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private void onScanned(String text) {
        viewfinderView.setFocused(true);
        setResult(RESULT_OK, new Intent().putExtra("result", text));
        finish();
    }
}
