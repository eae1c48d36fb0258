package standin.viewer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * Stand-in for the cameras behind the native SDK: the plain cameras on offer, read from the
 * setting cameras.properties beside this class.
 */
public final class Cameras {

    /** One camera on offer. */
    public static final class Camera {
        public final String id;
        public final String name;
        /** User id of the account that already owns it, or "". */
        public final String owner;
        public final int lensType;
        /** AwakeAbilityEnum bits: non-zero for a low-power (battery) camera that sleeps. */
        public final int awakeAbility;
        /** An old-generation device (NativeOld firmware path). */
        public final boolean old;
        /** Firmware version on offer for it, or "" for none. */
        public final String update;
        /** Has a white lamp (the live screen's light panel). */
        public final boolean whiteLamp;

        Camera(String id, String name, String owner, int lensType, int awakeAbility, boolean old, String update,
                boolean whiteLamp) {
            this.id = id;
            this.name = name;
            this.owner = owner;
            this.lensType = lensType;
            this.awakeAbility = awakeAbility;
            this.old = old;
            this.update = update;
            this.whiteLamp = whiteLamp;
        }
    }

    private static List<Camera> cameras;

    private Cameras() {
    }

    public static synchronized List<Camera> all() {
        if (cameras == null) {
            Properties p = new Properties();
            try (InputStream in = Cameras.class.getResourceAsStream("cameras.properties")) {
                p.load(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            List<Camera> list = new ArrayList<>();
            for (int i = 1; p.getProperty("camera." + i + ".id") != null; i++) {
                String k = "camera." + i + ".";
                list.add(new Camera(p.getProperty(k + "id"), p.getProperty(k + "name"),
                        p.getProperty(k + "owner", ""), Integer.parseInt(p.getProperty(k + "lens", "0")),
                        Integer.parseInt(p.getProperty(k + "awake", "0")),
                        "1".equals(p.getProperty(k + "old")), p.getProperty(k + "update", ""),
                        "1".equals(p.getProperty(k + "lamp"))));
            }
            cameras = Collections.unmodifiableList(list);
        }
        return cameras;
    }

    /** The camera with that id, or null. */
    public static Camera byId(String deviceId) {
        for (Camera c : all()) {
            if (c.id.equals(deviceId)) {
                return c;
            }
        }
        return null;
    }
}
