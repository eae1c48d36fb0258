package standin.viewer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.evlevio.smarthome.viewer.bean.config.DeviceBean;
import com.evlevio.smarthome.viewer.business.impl.NativeDevice;
import com.evlevio.smarthome.viewer.business.impl.NativeOld;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.evlevio.smarthome.viewer.constant.UpdateModeEnum;
import com.evlevio.smarthome.viewer.old.constant.UpdateStatus;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native side of NativeOld: the QR LAN search (the first camera in no group reads
 * the QR code on the phone's screen, joins the Wi-Fi it names with its password, as networks.properties
 * has them, and only then binds with its bind code); and the old-device firmware calls, whose
 * progress comes through the update notices: cameras marked old in cameras.properties are old
 * devices (the others new-generation ones), and a check offers the camera's "update" firmware
 * when it differs from the version the camera runs (else NO_UPDATE with that version); a
 * completed upgrade installs it.
 */
@Implements(NativeOld.class)
public class ShadowNativeOld {

    private static final int SUCCESS = ErrorEnum.SUCCESS.intValue();
    /** Time between two progress notices. */
    private static final long STEP_MS = 200;
    private static final Handler main = new Handler(Looper.getMainLooper());

    @Implementation
    protected int isOldDevice(String deviceId) {
        Cameras.Camera camera = Cameras.byId(deviceId);
        return camera != null && camera.old ? 1 : 0;
    }

    /** Time the camera takes to read the code shown to it. */
    private static final long SIGHT_MS = 3000;
    private static Runnable sighting;

    /**
     * SIGHT_MS after the code is shown, the first camera in no group reads the QR code shown for the
     * bind code with that magic number (unless the search is stopped first) and joins its Wi-Fi;
     * a camera that cannot join never reaches the cloud, so nothing is reported. With a group in the code it
     * binds into it and reports onBindDeviceResult; without one it is found on the LAN
     * (onSearchQRDevice: 0 ready to add, 2 owned by another user).
     */
    @Implementation
    protected int startQRLanSearch(int magic) {
        main.removeCallbacks(sighting);
        sighting = () -> seeQRCode(magic);
        main.postDelayed(sighting, SIGHT_MS);
        return SUCCESS;
    }

    private static void seeQRCode(int magic) {
        Map<String, String> shown = shownCode();
        Cameras.Camera camera = Adding.firstUnbound();
        Adding.BindCode bindCode = camera == null || shown == null ? null : Adding.take(magic);
        if (bindCode == null || Registry.joinWiFiByCode(camera.id, shown.get("n"), shown.get("p")) != SUCCESS) {
            return;
        }
        if (bindCode.groupId.isEmpty()) {
            int status = camera.owner.isEmpty() || camera.owner.equals(bindCode.userId) ? 0 : 2;
            Replies.notice("onSearchQRDevice", magic, camera.id, camera.owner, status);
        } else {
            int result = Registry.bind(bindCode.groupId, camera.id);
            String ownerId = result == ErrorEnum.DEVICE_IS_IN_GROUP.intValue() ? Adding.ownerOf(camera.id) : bindCode.userId;
            Replies.notice("onBindDeviceResult", bindCode.code, ownerId, camera.id, result);
        }
    }

    /** The key=value pairs of the QR code that a screen on show holds as an image, or null. */
    private static Map<String, String> shownCode() {
        for (Activity screen : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            String text = codeIn(screen.getWindow().getDecorView());
            if (text != null) {
                Map<String, String> pairs = new HashMap<>();
                for (String pair : text.split("&")) {
                    int eq = pair.indexOf('=');
                    pairs.put(pair.substring(0, Math.max(eq, 0)), pair.substring(eq + 1));
                }
                return pairs;
            }
        }
        return null;
    }

    private static String codeIn(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = codeIn(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            Bitmap image = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            int[] pixels = new int[image.getWidth() * image.getHeight()];
            image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
            try {
                return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
            } catch (ReaderException e) {
                return null;
            }
        }
        return null;
    }

    @Implementation
    protected int stopQRLanSearch() {
        main.removeCallbacks(sighting);
        return SUCCESS;
    }

    /** onCheckVersionNotice(did, mode, version, packageSize, error). */
    @Implementation
    protected int checkVersion(String deviceId) {
        DeviceBean info = NativeDevice.getInstance().getDeviceInfo(deviceId);
        if (info == null) {
            Replies.notice("onCheckVersionNotice", deviceId, UpdateModeEnum.NO_UPDATE.intValue(), "", 0,
                    ErrorEnum.DEVICEID_NOT_EXIST.intValue());
        } else {
            String offered = offered(deviceId, info.getDeviceVersion());
            if (offered.isEmpty()) {
                Replies.notice("onCheckVersionNotice", deviceId, UpdateModeEnum.NO_UPDATE.intValue(), info.getDeviceVersion(), 0, SUCCESS);
            } else {
                Replies.notice("onCheckVersionNotice", deviceId, UpdateModeEnum.NEED_UPDATE.intValue(), offered, 0, SUCCESS);
            }
        }
        return SUCCESS;
    }

    /** onDownloadVersionStatus(did, percent, error) for 0, 25 ... 100. */
    @Implementation
    protected int downVersion(String deviceId) {
        if (Cameras.byId(deviceId) == null) {
            Replies.notice("onDownloadVersionStatus", deviceId, 0, ErrorEnum.DEVICEID_NOT_EXIST.intValue());
            return SUCCESS;
        }
        for (int percent = 0; percent <= 100; percent += 25) {
            step(deviceId, percent / 25, "onDownloadVersionStatus", deviceId, percent, SUCCESS);
        }
        return SUCCESS;
    }

    @Implementation
    protected int cancelDownVersion(String deviceId) {
        main.removeCallbacksAndMessages(deviceId.intern());
        return SUCCESS;
    }

    /** onUpdateVersionStatus(did, status, percent, error): UPLOAD 0..100, RECORVER 0..100, COMPLETE 100. */
    @Implementation
    protected int updateVersion(String deviceId) {
        if (Cameras.byId(deviceId) == null) {
            Replies.notice("onUpdateVersionStatus", deviceId, UpdateStatus.ERROR.intValue(), 0,
                    ErrorEnum.DEVICEID_NOT_EXIST.intValue());
            return SUCCESS;
        }
        upgrade(deviceId, "onUpdateVersionStatus", new int[]{UpdateStatus.UPLOAD.intValue(), UpdateStatus.RECORVER.intValue()},
                UpdateStatus.COMPLETE.intValue(), SUCCESS);
        return SUCCESS;
    }

    /** The firmware on offer for the camera (its "update" in cameras.properties) unless it runs it already, else "". */
    static String offered(String deviceId, String running) {
        String offered = Cameras.byId(deviceId) == null ? "" : Cameras.byId(deviceId).update;
        return offered.equals(running) ? "" : offered;
    }

    /**
     * Notices method(did, status, percent, after...) for 0, 25 ... 100 of each status in turn, then
     * method(did, done, 100, after...) once the firmware on offer is installed.
     */
    static void upgrade(String deviceId, String method, int[] statuses, int done, Object... after) {
        int n = 0;
        for (int status : statuses) {
            for (int percent = 0; percent <= 100; percent += 25) {
                step(deviceId, n++, method, notice(deviceId, status, percent, after));
            }
        }
        main.postAtTime(() -> install(deviceId), deviceId.intern(), SystemClock.uptimeMillis() + n * STEP_MS);
        step(deviceId, n, method, notice(deviceId, done, 100, after));
    }

    private static Object[] notice(String deviceId, int status, int percent, Object[] after) {
        Object[] args = Arrays.copyOf(new Object[]{deviceId, status, percent}, 3 + after.length);
        System.arraycopy(after, 0, args, 3, after.length);
        return args;
    }

    /** The camera now runs the firmware on offer. */
    private static void install(String deviceId) {
        String offered = Cameras.byId(deviceId).update;
        synchronized (Registry.class) {
            Registry.Device d = Registry.reachable(deviceId);
            if (d != null && !offered.isEmpty()) {
                d.device.setDeviceVersion(offered);
            }
        }
    }

    /** Sends a notice after n steps; pending steps of a device can be cancelled by its id. */
    private static void step(String deviceId, int n, String method, Object... args) {
        main.postAtTime(() -> Replies.call(method, args), deviceId.intern(), SystemClock.uptimeMillis() + n * STEP_MS);
    }
}
