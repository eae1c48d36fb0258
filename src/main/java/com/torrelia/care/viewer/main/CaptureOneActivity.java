/*
 * Runs a scan loop on the legacy Camera API and turns the first decoded text into a sign-in or add
 * step. The camera is opened in onResume and released in onPause, and the preview surface arrives
 * separately through the SurfaceHolder callbacks. The preview starts from whichever of onResume
 * and surfaceCreated comes second, so either order works. Frames are requested one at a time
 * through a one-shot callback, and each unreadable frame asks for the next one. Once text is read,
 * onScanned hands off to a follow-on screen or an SDK call, and next or addFailed closes this
 * screen.
 */
package com.torrelia.care.viewer.main;

import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.ICreateGroupCallback;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.add.NamingCameraActivity;
import com.torrelia.care.viewer.login.QRLoginActivity;
import com.torrelia.care.viewer.setting.AddDACActivity;
import com.torrelia.care.zxing.view.ViewfinderResultCallback;
import com.torrelia.care.zxing.view.ViewfinderView;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.core.ValueHolder;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

import ext.lib.pay.scan.camera.ScanFrameHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * QR scanning screen: shows the back camera's preview under the viewfinder and decodes its frames
 * one at a time until a QR code is read, which it returns as the result ("result") and acts on:
 * a link is a sign-in shown by another client (QRLoginActivity); with qrcode_type 2 the code is a
 * sensor's ("t=<AIIoTTypeEnum>&i=<IoT id>"), added to the hub of deviceId and then named
 * (AddDACActivity); with 3 (the add menu) it is a camera's device id, added as the LAN search adds
 * one and then named. Callers ask for the camera permission first.
 */
public class CaptureOneActivity extends BaseActivity implements SurfaceHolder.Callback {

    private ViewfinderView viewfinderView;
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    /**
     * One reader serves every frame; decode resets it after each attempt so nothing carries over
     * from one frame to the next.
     */
    private final QRCodeReader reader = new QRCodeReader();
    /**
     * Filled in onCreate with a result point callback, so the viewfinder can draw the points the
     * reader finds while decoding.
     */
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

    /**
     * The camera delivers one frame per registration, so the loop stops once text is read because
     * nothing asks for another frame.
     */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera frameCamera) {
            // The preview size gives the width and height of the NV21 buffer, and decode needs
            // both to read the luminance plane.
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
        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_one_layout);
        customTitleBar(R.layout.custom_title_bar_main, R.string.add_device_by_scan_it, R.string.back_nav_item, 0, 2);
        viewfinderView = findViewById(R.id.viewfinder_view);
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderResultCallback(viewfinderView));
        // The frame is the centred square of 3/4 of the viewfinder's shorter side.
        viewfinderView.post(() -> {
            // For a 1080x1920 view: side = 1080*3/4 = 810, left = (1080-810)/2 = 135, top =
            // (1920-810)/2 = 555.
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
        // Opens the first back-facing camera, or returns null when the device has none.
        camera = Camera.open();
        if (camera == null) {
            ZJLog.e(TAG, "no back camera");
            return;
        }
        // Rotates only what is shown for portrait use; the byte arrays passed to onPreviewFrame
        // stay in sensor orientation.
        camera.setDisplayOrientation(90);
        // When resuming, the surface may still exist; otherwise surfaceCreated starts the preview
        // later.
        if (surfaceHolder != null) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared before release so that no frame is delivered to a released
            // camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Set to null so that requestFrame and surfaceCreated do nothing while the activity is
            // paused.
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
        // Cleared so that the next onResume waits for surfaceCreated instead of using a dead
        // surface.
        surfaceHolder = null;
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            ZJLog.e(TAG, "preview display: " + e);
            // Without a display the preview is not started and no frame is requested, so the
            // screen stays idle.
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
        // The whole frame is the crop (0, 0, width, height), not the framing rect, and it is not
        // mirrored.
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
        // The result is set before routing, so a caller that started this screen for a result gets
        // the text on every route.
        setResult(RESULT_OK, new Intent().putExtra("result", text));
        if (text.startsWith("http")) {
            next(new Intent(this, QRLoginActivity.class).putExtra("qr_login_url", text));
        } else if (getIntent().getIntExtra("qrcode_type", 3) == 2) {
            // The "?" prefix turns the text into a query string, so "t=5&i=1234" yields t=5 and
            // i=1234.
            addSensor(Uri.parse("?" + text));
        } else {
            addCamera(text.trim());
        }
    }

    private void addSensor(Uri code) {
        String deviceId = getIntent().getStringExtra("deviceId");
        int type;
        long id;
        try {
            // A missing parameter comes back as null and makes the parse throw
            // NumberFormatException, which is reported as a parameter error.
            type = Integer.parseInt(code.getQueryParameter("t"));
            id = Long.parseLong(code.getQueryParameter("i"));
        } catch (NumberFormatException | UnsupportedOperationException e) {
            addFailed(ErrorEnum.ERR_PARAM.intValue());
            return;
        }
        // The dialog stays up across the SDK call; next or addFailed dismisses it.
        progressDialogs();
        ZJViewerSdk.getInstance().newIoTInstance(deviceId).addAIIoTToHub(AIIoTTypeEnum.valueOfInt(type), id, new IResultCallback() {
            @Override
            public void onSuccess() {
                next(new Intent(CaptureOneActivity.this, AddDACActivity.class).putExtra("deviceId", deviceId)
                        .putExtra("iot_type", type).putExtra("iot_id", id));
            }

            @Override
            public void onError(int errCode) {
                addFailed(errCode);
            }
        });
    }

    /** Into an own group with room, else into a new one. */
    private void addCamera(String deviceId) {
        progressDialogs();
        // An empty id means no own group has room, so a new group is created first and the device
        // is added to it.
        String groupId = DeviceConfigCache.getInstance().findEmptyOwnGroupId();
        if (!TextUtils.isEmpty(groupId)) {
            addCamera(groupId, deviceId);
            return;
        }
        ZJViewerSdk.getInstance().getGroupManagerInstance().createGroup("", null, new ICreateGroupCallback() {
            @Override
            public void onError(int errCode) {
                addFailed(errCode);
            }

            @Override
            public void onSuccess(String newGroupId, String groupName) {
                addCamera(newGroupId, deviceId);
            }
        });
    }

    private void addCamera(String groupId, String deviceId) {
        ZJViewerSdk.getInstance().newGroupInstance(groupId).addDevice(deviceId, new IResultCallback() {
            @Override
            public void onSuccess() {
                // Evicts the cached entry so that a later read fetches this device anew, then
                // posts event key 1022 for subscribers.
                DeviceManager.getInstance().evictDeviceCache(deviceId);
                EventBus.getDefault().post(new ValueHolder<>(1022));
                showToast(R.string.add_success_tips);
                next(new Intent(CaptureOneActivity.this, NamingCameraActivity.class).putExtra("deviceId", deviceId));
            }

            @Override
            public void onError(int errCode) {
                addFailed(errCode);
            }
        });
    }

    /** Goes on to the screen that takes what was read, in place of this one. */
    private void next(Intent intent) {
        dismissDialog();
        startActivity(intent);
        // Finishing means Back from the next screen does not return to the scanner.
        finish();
    }

    private void addFailed(int errCode) {
        dismissDialog();
        showToast(getString(R.string.warnning_request_failed) + "Errcode:" + errCode);
        // The screen closes on failure too, and the result set in onScanned still stands.
        finish();
    }
}
