/*
 * These tests drive the viewer SDK's public API under Robolectric. They cover e-mail sign-up with
 * a logged verification code, log-in errors, group creation, QR pairing, a device setting written
 * and read back, and a live stream's first decoded frame. Results arrive through callbacks, so
 * each test collects them in a list and reads them only after settle has run the main looper. The
 * helpers build on each other: signUp, then signedInWithAGroup, then the test's own steps.
 */
package standin.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.api.activator.IZJQRActivator;
import com.evlevio.smarthome.viewer.api.activator.builder.QRActivatorBuilder;
import com.evlevio.smarthome.viewer.api.activator.callback.IQRActivatorListener;
import com.evlevio.smarthome.viewer.bean.config.GroupBean;
import com.evlevio.smarthome.viewer.bean.config.GroupDeviceBean;
import com.evlevio.smarthome.viewer.bean.config.StreamDescBean;
import com.evlevio.smarthome.viewer.callback.ICreateGroupCallback;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.evlevio.smarthome.viewer.constant.VerifyCodeTypeEnum;
import com.torrelia.framwork.utiles.VersionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/** The native SDK stand-in, reached through ZJViewerSdk and the SDK's own classes. */
@RunWith(RobolectricTestRunner.class)
public class StandInTest {
    private final ZJViewerSdk sdk = ZJViewerSdk.getInstance();

    /**
     * Runs before every test. The three reset calls come first, then init with the application's
     * files directory path.
     */
    @Before
    public void start() {
        Accounts.reset();
        Registry.reset();
        ShadowNativeMedia.reset();
        sdk.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getFilesDir().getPath(),
                "", "app", "user");
    }

    private static void settle() {
        // Idles the main looper while advancing its clock by two seconds. Tasks posted or delayed
        // within that window run, and anything scheduled later does not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** What an IResultCallback heard: "ok" or the error code. */
    private static final class Heard implements IResultCallback {
        /**
         * Outcomes in arrival order, so a callback fired twice shows up twice.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSuccess() {
            calls.add("ok");
        }

        @Override
        public void onError(int errorCode) {
            calls.add(String.valueOf(errorCode));
        }

        String last() {
            // Settles before reading, so callbacks posted to the main looper are counted.
            // "nothing" means no callback ran within the two seconds.
            settle();
            return calls.isEmpty() ? "nothing" : calls.get(calls.size() - 1);
        }
    }

    private String codeSentTo(String address) {
        // Pattern.quote makes the address's dots and other regex characters match literally, so
        // only codes for exactly this address are found.
        Pattern p = Pattern.compile("verification code for " + Pattern.quote(address) + ": (\\d+)");
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            Matcher m = p.matcher(item.msg);
            // Every log entry is scanned and the last match wins. A second code sent to the same
            // address replaces the first, and null means no code was logged.
            if (m.find()) {
                code = m.group(1);
            }
        }
        return code;
    }

    private void signUp(String email, String password) {
        Heard sent = new Heard();
        sdk.getUserInstance().getVerifyCodeByEmail(email, VerifyCodeTypeEnum.BIND, sent);
        assertEquals("ok", sent.last());
        Heard registered = new Heard();
        // The code is read back from the log output that the getVerifyCodeByEmail call above
        // produced.
        sdk.getUserInstance().registerByEmail(email, password, codeSentTo(email), 0, registered);
        assertEquals("ok", registered.last());
    }

    @Test
    public void registerByEmailThenLogIn() {
        signUp("ann@home.example", "s3cret!");

        Heard wrong = new Heard();
        sdk.getUserInstance().loginByEmail("ann@home.example", "guess", wrong);
        assertEquals(String.valueOf(ErrorEnum.USER_ACCOUNT_PWD_ERR.intValue()), wrong.last());
        Heard unknown = new Heard();
        sdk.getUserInstance().loginByEmail("bob@home.example", "s3cret!", unknown);
        assertEquals(String.valueOf(ErrorEnum.ACCOUNT_NOT_EXIST.intValue()), unknown.last());
        assertTrue(!sdk.getUserInstance().isLogin());

        Heard right = new Heard();
        sdk.getUserInstance().loginByEmail("ann@home.example", "s3cret!", right);
        assertEquals("ok", right.last());
        assertTrue(sdk.getUserInstance().isLogin());
        assertNotNull(sdk.getUserInstance().getUserId());
    }

    private String signedInWithAGroup() {
        signUp("ann@home.example", "s3cret!");
        Heard login = new Heard();
        sdk.getUserInstance().loginByEmail("ann@home.example", "s3cret!", login);
        assertEquals("ok", login.last());
        // A one-element array lets the anonymous callback store the id, since it can only capture
        // effectively final locals.
        String[] groupId = new String[1];
        sdk.getGroupManagerInstance().createGroup("Home", null, new ICreateGroupCallback() {
            @Override
            public void onSuccess(String id, String name) {
                groupId[0] = id;
            }

            @Override
            public void onError(int errorCode) {
            }
        });
        settle();
        // Fails if onError ran or if the callback did not arrive within settle's two seconds.
        assertNotNull(groupId[0]);
        return groupId[0];
    }

    @Test
    public void qrFlowBindsACameraThatTheGroupListThenHolds() {
        String groupId = signedInWithAGroup();
        List<String> active = new ArrayList<>();
        IZJQRActivator activator = sdk.getActivatorFactory().newQRActivator(new QRActivatorBuilder()
                .setContext(RuntimeEnvironment.getApplication()).setGroupId(groupId)
                .setSsid("HomeNet").setPassword("homenet2024").setListener(new IQRActivatorListener() {
                    @Override
                    public void onQRCodeSuccess(String qrcodeStr) {
                        // the code on the phone's screen, where the camera reads it
                        ImageView shown = new ImageView(RuntimeEnvironment.getApplication());
                        shown.setImageBitmap(VersionUtils.createQrBitmap(qrcodeStr));
                        Robolectric.buildActivity(Activity.class).setup().get().setContentView(shown);
                    }

                    @Override
                    public void onActiveSuccess(String deviceId) {
                        active.add(deviceId);
                    }

                    @Override
                    public void onAddedBySelf(String deviceId, String groupId) {
                    }

                    @Override
                    public void onAddedByOther(String deviceId, String ownerId) {
                    }

                    @Override
                    public void onConnectWiFi(String deviceId, String ssid) {
                    }

                    @Override
                    public void onError(int errorCode) {
                        active.add("error " + errorCode);
                    }
                }));
        // The QR code is created and settled before startConfig is called.
        activator.createQRCode();
        settle();
        activator.startConfig();
        settle();
        // Two settles give four seconds of looper time for the activation callbacks.
        settle();

        // onError also adds to this list, so this checks for exactly one activation and no errors.
        assertEquals(List.of("ZJCAM00000001"), active);
        List<String> listed = new ArrayList<>();
        for (GroupBean group : sdk.getGroupManagerInstance().getGroupList()) {
            for (GroupDeviceBean device : group.getDeviceList()) {
                // Each entry is "groupId/deviceId", so a device listed under the wrong group fails
                // the next assertion.
                listed.add(group.getGroupId() + "/" + device.getDeviceId());
            }
        }
        assertEquals(List.of(groupId + "/ZJCAM00000001"), listed);
    }

    @Test
    public void aSettingWrittenIsReadBack() {
        String groupId = signedInWithAGroup();
        // Binds the device directly, without the QR flow, and checks the returned code.
        assertEquals(ErrorEnum.SUCCESS.intValue(), Registry.bind(groupId, "ZJCAM00000002"));
        Heard renamed = new Heard();
        sdk.newDeviceInstance("ZJCAM00000002").setDeviceName("Porch", renamed);
        assertEquals("ok", renamed.last());
        // A new device instance reads the name back, so the value comes from the SDK and not from
        // the instance that wrote it.
        assertEquals("Porch", sdk.newDeviceInstance("ZJCAM00000002").getDeviceInfo().getDeviceName());

        Heard stranger = new Heard();
        sdk.newDeviceInstance("ZJCAM00000003").setDeviceName("Mine now", stranger);
        // ZJCAM00000003 was never bound to the group, so renaming it must fail with ERR.
        assertEquals(String.valueOf(ErrorEnum.ERR.intValue()), stranger.last());
    }

    @Test
    public void aLiveStreamReachesItsFirstFrame() {
        String groupId = signedInWithAGroup();
        Registry.bind(groupId, "ZJCAM00000001");
        int handle = sdk.getStreamInstance().openLiveStream("ZJCAM00000001", 1, 0);
        assertTrue(handle > 0);
        StreamDescBean desc = sdk.getStreamInstance().getStreamDesc(handle);
        int width = desc.getVideoParam().getVideoWidth();
        int height = desc.getVideoParam().getVideoHeight();
        // The buffers form a planar frame with one full-size plane and two quarter-size planes.
        // For example, 640×480 gives 307200 bytes for y and 76800 each for u and v.
        byte[] y = new byte[width * height];
        byte[] u = new byte[width * height / 4];
        byte[] v = new byte[width * height / 4];
        int[] params = new int[4];
        int[] ts = new int[2];
        // A return of 0 is asserted as success. The decoder reports the frame's width and height
        // in params[0] and params[1], which must match the stream description.
        assertEquals(0, sdk.getStreamInstance().getVideoDecodedFrame(handle, y, u, v, params, ts));
        assertEquals(width, params[0]);
        assertEquals(height, params[1]);
        // Closes the stream by the handle returned from openLiveStream.
        sdk.getStreamInstance().closeStream(handle);
    }
}
