package standin.viewer;

import com.evlevio.smarthome.viewer.bean.config.GroupBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the device-adding side of the native SDK: the bind codes issued for the QR flow
 * (each for a group of a user, valid ten minutes) and the camera access points the phone is
 * connected to in the AP flows (gateway IP to device id).
 */
final class Adding {

    /** One issued bind code. */
    static final class BindCode {
        final String code;
        final String groupId;
        final String userId;
        final long expiresAt;

        BindCode(String code, String groupId, String userId, long expiresAt) {
            this.code = code;
            this.groupId = groupId;
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    private static final long CODE_VALIDITY_MS = 10 * 60 * 1000L;
    private static final List<BindCode> codes = new ArrayList<>();
    private static final Map<String, String> apLinks = new HashMap<>();
    private static final Random random = new Random();

    private Adding() {
    }

    /** A new 8-digit bind code (its digits are the QR magic number) for that group of the user. */
    static synchronized BindCode issue(String groupId, String userId) {
        String code;
        do {
            code = String.valueOf(10000000 + random.nextInt(90000000));
        } while (find(Integer.parseInt(code)) != null);
        BindCode bindCode = new BindCode(code, groupId, userId, System.currentTimeMillis() + CODE_VALIDITY_MS);
        codes.add(bindCode);
        return bindCode;
    }

    /** Takes the unexpired bind code whose magic number that is, or null. */
    static synchronized BindCode take(int magic) {
        BindCode bindCode = find(magic);
        codes.remove(bindCode);
        return bindCode;
    }

    /** The first camera on offer that is in no group, or null. */
    static Cameras.Camera firstUnbound() {
        for (Cameras.Camera camera : Cameras.all()) {
            if (Registry.groupOfDevice(camera.id) == null) {
                return camera;
            }
        }
        return null;
    }

    /** Who owns a camera: its set owner, else the owner of the group it is in, else "". */
    static String ownerOf(String deviceId) {
        Cameras.Camera camera = Cameras.byId(deviceId);
        if (camera != null && !camera.owner.isEmpty()) {
            return camera.owner;
        }
        String groupId = Registry.groupOfDevice(deviceId);
        GroupBean group = groupId == null ? null : Registry.group(groupId);
        return group == null ? "" : group.getOwnerId();
    }

    /** The device whose access point has that gateway IP: the linked one, else the first unbound. */
    static synchronized String apDevice(String ip) {
        String deviceId = apLinks.get(ip);
        if (deviceId != null) {
            return deviceId;
        }
        Cameras.Camera camera = firstUnbound();
        return camera == null ? null : camera.id;
    }

    /** Links the phone to the access point at ip; the device id linked, or null when there is none. */
    static synchronized String link(String ip) {
        String deviceId = apDevice(ip);
        if (deviceId != null) {
            apLinks.put(ip, deviceId);
        }
        return deviceId;
    }

    static synchronized boolean isLinked(String ip) {
        return apLinks.containsKey(ip);
    }

    /** Unlinks the access point at ip; the device id that was linked, or null. */
    static synchronized String unlink(String ip) {
        return apLinks.remove(ip);
    }

    static synchronized void reset() {
        codes.clear();
        apLinks.clear();
    }

    private static BindCode find(int magic) {
        long now = System.currentTimeMillis();
        for (Iterator<BindCode> it = codes.iterator(); it.hasNext(); ) {
            BindCode bindCode = it.next();
            if (bindCode.expiresAt <= now) {
                it.remove();
            } else if (Integer.parseInt(bindCode.code) == magic) {
                return bindCode;
            }
        }
        return null;
    }
}
