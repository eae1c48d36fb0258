package standin.viewer;

import android.os.Handler;
import android.os.Looper;

import com.evlevio.smarthome.viewer.bean.config.AlarmPolicyBean;
import com.evlevio.smarthome.viewer.bean.config.AudioParamBean;
import com.evlevio.smarthome.viewer.bean.config.CameraBean;
import com.evlevio.smarthome.viewer.bean.config.ChildGroupBean;
import com.evlevio.smarthome.viewer.bean.config.DeviceBean;
import com.evlevio.smarthome.viewer.bean.config.GroupBean;
import com.evlevio.smarthome.viewer.bean.config.GroupDeviceBean;
import com.evlevio.smarthome.viewer.bean.config.GroupRoleBean;
import com.evlevio.smarthome.viewer.bean.config.GroupUserBean;
import com.evlevio.smarthome.viewer.bean.config.HubIoTBean;
import com.evlevio.smarthome.viewer.bean.config.InnerIoTBean;
import com.evlevio.smarthome.viewer.bean.config.InnerIoTInfo;
import com.evlevio.smarthome.viewer.bean.config.IoTHubInfo;
import com.evlevio.smarthome.viewer.bean.config.LensBean;
import com.evlevio.smarthome.viewer.bean.config.PolicyEventBean;
import com.evlevio.smarthome.viewer.bean.config.StreamBean;
import com.evlevio.smarthome.viewer.bean.config.TimePolicyBean;
import com.evlevio.smarthome.viewer.bean.config.VideoCircleBean;
import com.evlevio.smarthome.viewer.bean.config.VideoDistortionBean;
import com.evlevio.smarthome.viewer.bean.config.VideoParamBean;
import com.evlevio.smarthome.viewer.bean.output.OutputBean;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.evlevio.smarthome.viewer.constant.DeviceCfgItemEnum;
import com.evlevio.smarthome.viewer.constant.AudioEncTypeEnum;
import com.evlevio.smarthome.viewer.constant.AwakeAbilityEnum;
import com.evlevio.smarthome.viewer.constant.CamLensTypeEnum;
import com.evlevio.smarthome.viewer.constant.DefaultPolicyIDEnum;
import com.evlevio.smarthome.viewer.constant.DeviceStatusEnum;
import com.evlevio.smarthome.viewer.constant.DeviceTypeEnum;
import com.evlevio.smarthome.viewer.constant.EncryAbilityEnum;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.evlevio.smarthome.viewer.constant.GroupRightEnum;
import com.evlevio.smarthome.viewer.constant.IRCutModeEnum;
import com.evlevio.smarthome.viewer.constant.IRModeEnum;
import com.evlevio.smarthome.viewer.constant.InversionTypeEnum;
import com.evlevio.smarthome.viewer.constant.MotionEventIDEnum;
import com.evlevio.smarthome.viewer.constant.OSTypeEnum;
import com.evlevio.smarthome.viewer.constant.OtaAbilityEnum;
import com.evlevio.smarthome.viewer.constant.PTZAbilityEnum;
import com.evlevio.smarthome.viewer.constant.ResolutionEnum;
import com.evlevio.smarthome.viewer.constant.RingtoneSetAbilityEnum;
import com.evlevio.smarthome.viewer.constant.SetWiFiAbilityEnum;
import com.evlevio.smarthome.viewer.constant.Sensitivity;
import com.evlevio.smarthome.viewer.constant.ServerStatusEnum;
import com.evlevio.smarthome.viewer.constant.VideoEncTypeEnum;
import com.evlevio.smarthome.viewer.constant.VoicePlayAbilityEnum;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

/**
 * Stand-in for the cloud behind the native SDK and for the cameras it reaches: the groups (owner,
 * members, devices) and the kept state of each camera reached (bound into a group, or linked
 * through its access point): device and camera info, inner IoT, hub sensors (pairSensor), policies, time zone, Wi-Fi, TF
 * card, sounds, record props, PTZ position, status and events. Reads hand out fresh copies; results
 * are ErrorEnum ints. The Wi-Fi networks in reach are the setting networks.properties.
 */
public final class Registry {

    /** A Wi-Fi network in reach. */
    static final class Network {
        final String ssid;
        final String password;
        final int signal;

        Network(String ssid, String password, int signal) {
            this.ssid = ssid;
            this.password = password;
            this.signal = signal;
        }
    }

    /** One group of the cloud. */
    private static final class Group {
        final String id;
        final String ownerId;
        final String parentId;
        final String token;
        final String created;
        String name;
        /** Device id to join time. */
        final Map<String, String> devices = new LinkedHashMap<>();
        /** Member user id (not the owner) to join time. */
        final Map<String, String> users = new LinkedHashMap<>();

        Group(String id, String ownerId, String parentId, String name, String token) {
            this.id = id;
            this.ownerId = ownerId;
            this.parentId = parentId;
            this.name = name;
            this.token = token;
            this.created = now();
        }
    }

    /** The kept state of one camera; the shadows change it while holding the Registry lock. */
    static final class Device {
        final Cameras.Camera camera;
        DeviceBean device;
        CameraBean cam;
        InnerIoTInfo inner;
        IoTHubInfo hub;
        final List<TimePolicyBean> timePolicies = new ArrayList<>();
        final List<AlarmPolicyBean> alarmPolicies = new ArrayList<>();
        String zoneName;
        int zoneOffset;
        boolean autoTime;
        boolean customNtp;
        String ntpServer;
        String ssid;
        int tfStatus;
        int tfCapacity;
        int tfFree;
        final List<String> sounds = new ArrayList<>();
        int recordCondition;
        int recordHD;
        int recordAudio;
        int recordStream;
        int pan;
        int tilt;
        String osdText;
        int osdPosition;
        int sleepTime;
        boolean relayOpen;
        int defaultLensId;
        boolean defaultLensAuto;
        int autoUpgradeEnd;
        int status = DeviceStatusEnum.CANUSE.intValue();

        Device(Cameras.Camera camera) {
            this.camera = camera;
            applyDefaults();
        }

        /** The settings of a new camera (also what a factory reset restores). */
        void applyDefaults() {
            device = defaultDevice(camera);
            cam = defaultCamera(camera);
            inner = defaultInnerIoT(camera);
            hub = new IoTHubInfo();
            hub.setHubAbility(false);
            hub.setHubConnect(false);
            hub.setMaxCount(0);
            hub.setIoTList(new ArrayList<>());
            timePolicies.clear();
            timePolicies.add(defaultTimeRecordPolicy());
            alarmPolicies.clear();
            alarmPolicies.add(defaultMotionPolicy());
            TimeZone zone = TimeZone.getDefault();
            zoneName = zone.getID();
            zoneOffset = zone.getRawOffset() / 1000;
            autoTime = true;
            customNtp = false;
            ntpServer = "";
            ssid = networks().get(0).ssid;
            tfStatus = 0;
            tfCapacity = TF_CAPACITY_MB;
            tfFree = TF_CAPACITY_MB - TF_USED_MB;
            sounds.clear();
            recordCondition = 1;
            recordHD = 1;
            recordAudio = 1;
            recordStream = 0;
            pan = PAN_MAX / 2;
            tilt = TILT_MAX / 2;
            osdText = "";
            osdPosition = 0;
            sleepTime = 0;
            relayOpen = false;
            defaultLensId = 0;
            defaultLensAuto = false;
            autoUpgradeEnd = 0;
        }

        /** The inner IoT entry of that type and id, or null. */
        InnerIoTBean innerIoT(int type, long id) {
            for (InnerIoTBean bean : inner.getIoTList()) {
                if (bean.getIoTType().intValue() == type && bean.getIoTId() == id) {
                    return bean;
                }
            }
            return null;
        }

        /** Writes the record props into the RECORD entry's prop, the way the app reads them back. */
        void writeRecordProp() {
            InnerIoTBean record = innerIoT(AIIoTTypeEnum.RECORD.intValue(), 0);
            record.setProp("{\"RecordLoop\":\"" + recordCondition + "\",\"RecordFull\":\"" + (recordCondition == 1 ? 0 : 1)
                    + "\",\"StreamID\":\"" + recordStream + "\"}");
        }
    }

    static final String FIRMWARE_VERSION = "1.1.1.5";
    static final int SDK_VERSION = 1;
    static final int TF_CAPACITY_MB = 29819;
    static final int TF_USED_MB = 6144;
    static final int MAX_SOUNDS = 5;
    static final int MAX_SENSORS = 16;
    static final int PAN_MAX = 350;
    static final int TILT_MAX = 90;
    /** How long a rebooting camera stays OFFLINE. */
    static final long RESTART_MS = 1000;

    private static final Gson gson = new Gson();
    private static final Random random = new Random();
    private static final Map<String, Group> groups = new LinkedHashMap<>();
    private static final Map<String, Device> devices = new HashMap<>();
    /** Cameras the phone is linked to through their access point. */
    private static final Set<String> direct = new HashSet<>();
    private static final Map<String, List<long[]>> events = new HashMap<>();
    private static List<Network> networks;
    private static Handler handler;
    private static int lastGroupNumber;

    private Registry() {
    }

    // ---- the API shared with the other stand-ins ----

    public static synchronized void reset() {
        groups.clear();
        devices.clear();
        direct.clear();
        events.clear();
        lastGroupNumber = 0;
    }

    /** A new group of that owner (under parentGroupId when that is non-empty); its id. */
    public static synchronized String createGroup(String ownerId, String parentGroupId, String name) {
        String id = String.valueOf(10000000 + ++lastGroupNumber);
        String token = Long.toHexString(random.nextLong() | Long.MIN_VALUE);
        groups.put(id, new Group(id, ownerId, parentGroupId == null ? "" : parentGroupId, name == null ? "" : name, token));
        Replies.notice("onGroupStateChange");
        return id;
    }

    /** Fresh beans of the groups the user owns or is a member of. */
    public static synchronized List<GroupBean> groupsOf(String userId) {
        List<GroupBean> list = new ArrayList<>();
        for (Group g : groups.values()) {
            if (g.ownerId.equals(userId) || g.users.containsKey(userId)) {
                list.add(bean(g));
            }
        }
        return list;
    }

    /** A fresh bean of that group, or null. */
    public static synchronized GroupBean group(String groupId) {
        Group g = groups.get(groupId);
        return g == null ? null : bean(g);
    }

    /** The group the device is in, or null. */
    public static synchronized String groupOfDevice(String deviceId) {
        for (Group g : groups.values()) {
            if (g.devices.containsKey(deviceId)) {
                return g.id;
            }
        }
        return null;
    }

    /** Puts a camera on offer into the group. */
    public static synchronized int bind(String groupId, String deviceId) {
        Cameras.Camera camera = Cameras.byId(deviceId);
        if (camera == null) {
            return ErrorEnum.ERR.intValue();
        }
        Group g = groups.get(groupId);
        if (g == null) {
            return ErrorEnum.GROUPNOTHERE.intValue();
        }
        String boundIn = groupOfDevice(deviceId);
        if (boundIn != null) {
            return groups.get(boundIn).ownerId.equals(g.ownerId)
                    ? ErrorEnum.ERR_EXIST.intValue() : ErrorEnum.DEVICE_IS_IN_GROUP.intValue();
        }
        if (!camera.owner.isEmpty() && !camera.owner.equals(g.ownerId)) {
            return ErrorEnum.DEVICE_IS_IN_GROUP.intValue();
        }
        Device d = reach(deviceId);
        d.status = DeviceStatusEnum.CANUSE.intValue();
        g.devices.put(deviceId, now());
        Replies.notice("onGroupStateChange");
        Replies.notice("onDeviceStateChange", groupId, deviceId, d.status);
        return ErrorEnum.SUCCESS.intValue();
    }

    /** The group owner (the signed-in user) takes a device out of the group. */
    public static synchronized int removeDevice(String groupId, String deviceId) {
        Group g = groups.get(groupId);
        int refused = ownerCheck(g);
        if (refused != 0) {
            return refused;
        }
        if (g.devices.remove(deviceId) == null) {
            return ErrorEnum.DEVICENOTINGROUP.intValue();
        }
        Replies.notice("onGroupStateChange");
        return ErrorEnum.SUCCESS.intValue();
    }

    /** The group owner (the signed-in user) takes a member out of the group. */
    public static synchronized int removeUser(String groupId, String userId) {
        Group g = groups.get(groupId);
        int refused = ownerCheck(g);
        if (refused != 0) {
            return refused;
        }
        if (g.users.remove(userId) == null) {
            return ErrorEnum.USERNOTINGROUP.intValue();
        }
        Replies.notice("onGroupStateChange");
        return ErrorEnum.SUCCESS.intValue();
    }

    /** A member leaves the group; when the owner leaves, the group is deleted with its bindings. */
    public static synchronized int exitGroup(String groupId, String userId) {
        Group g = groups.get(groupId);
        if (g == null) {
            return ErrorEnum.GROUPNOTHERE.intValue();
        }
        if (g.ownerId.equals(userId)) {
            groups.remove(groupId);
        } else if (g.users.remove(userId) == null) {
            return ErrorEnum.USERNOTINGROUP.intValue();
        }
        Replies.notice("onGroupStateChange");
        return ErrorEnum.SUCCESS.intValue();
    }

    /** The group owner (the signed-in user) adds a member. */
    public static synchronized int addUser(String groupId, String userId) {
        Group g = groups.get(groupId);
        int refused = ownerCheck(g);
        if (refused != 0) {
            return refused;
        }
        if (g.ownerId.equals(userId)) {
            return ErrorEnum.CANT_SHARE_SELF.intValue();
        }
        if (g.users.containsKey(userId)) {
            return ErrorEnum.USERISINGROUP.intValue();
        }
        g.users.put(userId, now());
        Replies.notice("onGroupStateChange");
        return ErrorEnum.SUCCESS.intValue();
    }

    /** A user takes up a share link of the group (the owner's consent is the link). */
    public static synchronized int join(String groupId, String userId) {
        Group g = groups.get(groupId);
        if (g == null) {
            return ErrorEnum.GROUPNOTHERE.intValue();
        }
        if (g.ownerId.equals(userId)) {
            return ErrorEnum.CANT_SHARE_SELF.intValue();
        }
        if (g.users.containsKey(userId)) {
            return ErrorEnum.USERISINGROUP.intValue();
        }
        g.users.put(userId, now());
        Replies.notice("onGroupStateChange");
        return ErrorEnum.SUCCESS.intValue();
    }

    /** Ownership transfer: the device leaves its group for the new owner's group. */
    public static synchronized int moveDevice(String deviceId, String toGroupId) {
        String from = groupOfDevice(deviceId);
        Group to = groups.get(toGroupId);
        if (from == null || to == null) {
            return from == null ? ErrorEnum.DEVICENOTINGROUP.intValue() : ErrorEnum.GROUPNOTHERE.intValue();
        }
        groups.get(from).devices.remove(deviceId);
        to.devices.put(deviceId, now());
        Replies.notice("onGroupStateChange");
        return ErrorEnum.SUCCESS.intValue();
    }

    /** The group owner (the signed-in user) renames the group. */
    public static synchronized int updateGroup(String groupId, String name) {
        Group g = groups.get(groupId);
        int refused = ownerCheck(g);
        if (refused != 0) {
            return refused;
        }
        String newName = name == null ? "" : name;
        if (!newName.equals(g.name)) {
            g.name = newName;
            Replies.notice("onGroupStateChange");
        }
        return ErrorEnum.SUCCESS.intValue();
    }

    /** After a login: the server is reached, the groups and each device's state are reported. */
    public static synchronized void signedIn(String userId) {
        Replies.notice("onServerStatusChange", ServerStatusEnum.SUCCESS.intValue(), 0);
        Replies.notice("onGroupStateChange");
        for (Group g : groups.values()) {
            if (g.ownerId.equals(userId) || g.users.containsKey(userId)) {
                for (String deviceId : g.devices.keySet()) {
                    Replies.notice("onDeviceStateChange", g.id, deviceId, statusOf(deviceId));
                }
            }
        }
    }

    // ---- per-device state for the other stand-ins ----

    public static synchronized boolean isBound(String deviceId) {
        return groupOfDevice(deviceId) != null;
    }

    /** The device's DeviceStatusEnum int (OFFLINE when it is neither bound nor linked). */
    public static synchronized int statusOf(String deviceId) {
        Device d = reachable(deviceId);
        return d == null ? DeviceStatusEnum.OFFLINE.intValue() : d.status;
    }

    /** A fresh copy of the device's DeviceBean, or null when it is not reached. */
    public static synchronized DeviceBean deviceInfo(String deviceId) {
        Device d = reachable(deviceId);
        if (d == null) {
            return null;
        }
        DeviceBean bean = copy(d.device, DeviceBean.class);
        String groupId = groupOfDevice(deviceId);
        bean.setGroupId(groupId == null ? "" : groupId);
        return bean;
    }

    /** How long (seconds) the camera waits before it sleeps again, as last set; 0 when never set. */
    public static synchronized int sleepTimeOf(String deviceId) {
        Device d = devices.get(deviceId);
        return d == null ? 0 : d.sleepTime;
    }

    /** A fresh copy of the device's CameraBean, or null when it is not reached. */
    public static synchronized CameraBean camInfo(String deviceId) {
        Device d = reachable(deviceId);
        return d == null ? null : copy(d.cam, CameraBean.class);
    }

    /** Links (true) or unlinks the phone to the camera's access point (the AP flows). */
    public static synchronized void linkDirect(String deviceId, boolean linked) {
        if (!linked) {
            direct.remove(deviceId);
        } else if (Cameras.byId(deviceId) != null) {
            direct.add(deviceId);
            reach(deviceId);
        }
    }

    /** The camera joins that Wi-Fi network when it is in reach and the password fits. */
    public static synchronized int joinWiFi(String deviceId, String ssid, String password) {
        Device d = reachable(deviceId);
        return d == null ? ErrorEnum.ERR.intValue() : joinWiFi(d, ssid, password);
    }

    /** A camera on offer joins the network named in the QR code it reads, with the code's password. */
    static synchronized int joinWiFiByCode(String deviceId, String ssid, String password) {
        return joinWiFi(reach(deviceId), ssid, password);
    }

    private static int joinWiFi(Device d, String ssid, String password) {
        Network network = network(ssid);
        if (network == null) {
            return ErrorEnum.ERR_NET.intValue();
        }
        if (!network.password.isEmpty() && !network.password.equals(password)) {
            return ErrorEnum.ERR_AUTHORITY.intValue();
        }
        d.ssid = ssid;
        return ErrorEnum.SUCCESS.intValue();
    }

    /** Adds a custom sound (a pushed sound file's name) to the device's sound list. */
    public static synchronized int addSound(String deviceId, String name) {
        Device d = reachable(deviceId);
        if (d == null) {
            return ErrorEnum.ERR.intValue();
        }
        if (d.sounds.contains(name)) {
            return ErrorEnum.ERR_EXIST.intValue();
        }
        if (d.sounds.size() >= MAX_SOUNDS) {
            return ErrorEnum.ERR_FULL.intValue();
        }
        d.sounds.add(name);
        return ErrorEnum.SUCCESS.intValue();
    }

    /** Records an event of the device at that time (ordered by time). */
    public static synchronized void addEvent(String deviceId, long timeMillis, int eventType) {
        List<long[]> list = events.get(deviceId);
        if (list == null) {
            list = new ArrayList<>();
            events.put(deviceId, list);
        }
        int i = list.size();
        while (i > 0 && list.get(i - 1)[0] > timeMillis) {
            i--;
        }
        list.add(i, new long[]{timeMillis, eventType});
    }

    /** Fresh {timeMillis, eventType} pairs of the device's events, oldest first. */
    public static synchronized List<long[]> events(String deviceId) {
        List<long[]> list = new ArrayList<>();
        List<long[]> kept = events.get(deviceId);
        if (kept != null) {
            for (long[] event : kept) {
                list.add(event.clone());
            }
        }
        return list;
    }

    // ---- for the device and command shadows (callers hold the Registry lock) ----

    /**
     * A sensor of that type is paired with the camera's hub (its pair button pressed next to the
     * camera): the camera now has a hub, the sensor joins it unnamed, on and fully charged, and the
     * camera reports its hub changed. The sensor's IoT id.
     */
    public static synchronized long pairSensor(String deviceId, AIIoTTypeEnum type) {
        Device d = reach(deviceId);
        d.hub.setHubAbility(true);
        d.hub.setHubConnect(true);
        d.hub.setMaxCount(MAX_SENSORS);
        long id = 1;
        for (HubIoTBean bean : d.hub.getIoTList()) {
            id = Math.max(id, bean.getIoTId() + 1);
        }
        addSensor(d, type.intValue(), id);
        Replies.notice("onDeviceConfigUpdate", deviceId, DeviceCfgItemEnum.IOT_HUB.intValue());
        return id;
    }

    /** The sensor joins the camera's hub unnamed, on and fully charged; ERR when there is no hub or no room. */
    static int addSensor(Device d, int type, long id) {
        if (!d.hub.isHubConnect() || d.hub.getIoTList().size() >= d.hub.getMaxCount()) {
            return ErrorEnum.ERR.intValue();
        }
        HubIoTBean bean = new HubIoTBean();
        bean.setIoTType(type);
        bean.setIoTId(id);
        bean.setIoTName("");
        bean.setOpenFlag(true);
        bean.setEnableFlag(true);
        bean.setPowerLevel(100);
        d.hub.getIoTList().add(bean);
        return ErrorEnum.SUCCESS.intValue();
    }

    /** The state of a camera that is bound or linked, or null. */
    static synchronized Device reachable(String deviceId) {
        return isBound(deviceId) || direct.contains(deviceId) ? devices.get(deviceId) : null;
    }

    /** Reached and on the phone's Wi-Fi (network 1, where the cameras start), or linked to it directly. */
    static synchronized boolean sameLan(String deviceId) {
        Device d = reachable(deviceId);
        return d != null && (direct.contains(deviceId) || networks().get(0).ssid.equals(d.ssid));
    }

    static synchronized List<Network> networks() {
        if (networks == null) {
            Properties p = new Properties();
            try (InputStream in = Registry.class.getResourceAsStream("networks.properties")) {
                p.load(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            List<Network> list = new ArrayList<>();
            for (int i = 1; p.getProperty("network." + i + ".ssid") != null; i++) {
                String k = "network." + i + ".";
                list.add(new Network(p.getProperty(k + "ssid"), p.getProperty(k + "password", ""),
                        Integer.parseInt(p.getProperty(k + "signal", "50"))));
            }
            networks = Collections.unmodifiableList(list);
        }
        return networks;
    }

    static Network network(String ssid) {
        for (Network network : networks()) {
            if (network.ssid.equals(ssid)) {
                return network;
            }
        }
        return null;
    }

    /** The camera's LAN address (the same ones the LAN search reports). */
    static String ipOf(String deviceId) {
        return "192.168.1." + (100 + Cameras.all().indexOf(Cameras.byId(deviceId)));
    }

    /** Unplugs the camera (OFFLINE) or plugs it in again (CANUSE). */
    public static synchronized void setPowered(String deviceId, boolean on) {
        Device d = devices.get(deviceId);
        d.status = on ? DeviceStatusEnum.CANUSE.intValue() : DeviceStatusEnum.OFFLINE.intValue();
        noticeStatus(deviceId, d.status);
    }

    /** The camera goes OFFLINE and comes back CANUSE after RESTART_MS (reboot, factory reset). */
    static synchronized void restart(String deviceId) {
        final Device d = devices.get(deviceId);
        d.status = DeviceStatusEnum.OFFLINE.intValue();
        noticeStatus(deviceId, d.status);
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(() -> {
            synchronized (Registry.class) {
                if (devices.get(deviceId) == d && d.status == DeviceStatusEnum.OFFLINE.intValue()) {
                    d.status = DeviceStatusEnum.CANUSE.intValue();
                    noticeStatus(deviceId, d.status);
                }
            }
        }, RESTART_MS);
    }

    /** A deep copy of the bean as the given class (a subclass instance is copied as that class). */
    static <T> T copy(Object bean, Class<T> type) {
        return bean == null ? null : gson.fromJson(gson.toJson(bean, type), type);
    }

    // ---- internals ----

    private static void noticeStatus(String deviceId, int status) {
        String groupId = groupOfDevice(deviceId);
        Replies.notice("onDeviceStateChange", groupId == null ? "" : groupId, deviceId, status);
    }

    /** The camera's state, created on first reach. */
    private static Device reach(String deviceId) {
        Device d = devices.get(deviceId);
        if (d == null) {
            d = new Device(Cameras.byId(deviceId));
            devices.put(deviceId, d);
        }
        return d;
    }

    /** 0 when the signed-in user owns the group, else the refusal. */
    private static int ownerCheck(Group g) {
        if (g == null) {
            return ErrorEnum.GROUPNOTHERE.intValue();
        }
        return g.ownerId.equals(Accounts.currentUserId()) ? 0 : ErrorEnum.USER_NO_PRIVILEGE.intValue();
    }

    private static GroupBean bean(Group g) {
        GroupBean bean = new GroupBean();
        bean.setGroupId(g.id);
        bean.setGroupName(g.name);
        bean.setOwnerId(g.ownerId);
        bean.setGroupToken(g.token);
        bean.setGroupDesc("");
        List<GroupDeviceBean> deviceList = deviceBeans(g);
        List<GroupUserBean> userList = new ArrayList<>();
        userList.add(userBean(g.ownerId, g.created, GroupRightEnum.ADMIN));
        for (Map.Entry<String, String> e : g.users.entrySet()) {
            userList.add(userBean(e.getKey(), e.getValue(), GroupRightEnum.MEMBER));
        }
        List<ChildGroupBean> children = new ArrayList<>();
        for (Group child : groups.values()) {
            if (child.parentId.equals(g.id)) {
                ChildGroupBean c = new ChildGroupBean();
                c.setGroupId(child.id);
                c.setGroupName(child.name);
                c.setOwnerId(child.ownerId);
                c.setGroupToken(child.token);
                c.setGroupDesc("");
                c.setParentGroupId(g.id);
                c.setDeviceList(deviceBeans(child));
                c.setDeviceNum(child.devices.size());
                children.add(c);
            }
        }
        bean.setDeviceList(deviceList);
        bean.setDeviceNum(deviceList.size());
        bean.setUserList(userList);
        bean.setUserNum(userList.size());
        bean.setChildGroupList(children);
        bean.setSonGrpNum(children.size());
        bean.setRoleList(new ArrayList<>());
        bean.setRoleNum(0);
        return bean;
    }

    private static List<GroupDeviceBean> deviceBeans(Group g) {
        List<GroupDeviceBean> list = new ArrayList<>();
        for (Map.Entry<String, String> e : g.devices.entrySet()) {
            GroupDeviceBean d = new GroupDeviceBean();
            d.setDeviceId(e.getKey());
            d.setCacheDevState(statusOf(e.getKey()));
            d.setJoinTime(e.getValue());
            d.setLicense("");
            list.add(d);
        }
        return list;
    }

    private static GroupUserBean userBean(String userId, String joinTime, GroupRightEnum right) {
        GroupRoleBean role = new GroupRoleBean();
        role.setRoleId(right == GroupRightEnum.ADMIN ? "owner" : "member");
        role.setGroupRight(right.intValue());
        role.setDeviceRight("");
        GroupUserBean user = new GroupUserBean();
        user.setUserId(userId);
        user.setRoleId(role.getRoleId());
        user.setJoinTime(joinTime);
        user.setRoleBean(role);
        return user;
    }

    /** Now in GMT, "yyyy-MM-dd HH:mm:ss" (how join times are read). */
    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    private static DeviceBean defaultDevice(Cameras.Camera camera) {
        DeviceBean bean = new DeviceBean();
        bean.setDeviceId(camera.id);
        bean.setDeviceName(camera.name);
        bean.setDeviceType(DeviceTypeEnum.CAMERA.intValue());
        bean.setDeviceVersion(FIRMWARE_VERSION);
        bean.setSdkVersion(SDK_VERSION);
        bean.setOsType(OSTypeEnum.LINUX.intValue());
        bean.setEncryptAbility(EncryAbilityEnum.NOT_SUPPORT.intValue());
        bean.setOtaAbility(OtaAbilityEnum.SUPPORT.intValue());
        bean.setSetWiFiAbility(SetWiFiAbilityEnum.SUPPORT.intValue());
        bean.setAwakeAbility(camera.awakeAbility);
        bean.setHasBattery(camera.awakeAbility != AwakeAbilityEnum.NOT_SUPPORT.intValue());
        bean.setPowerSupply(camera.awakeAbility == AwakeAbilityEnum.NOT_SUPPORT.intValue());
        bean.setSupport4G(false);
        bean.setSupportAI(false);
        bean.setPowerLevel(100);
        bean.setOtaStatus(0);
        bean.setLanguage(0);
        bean.setGroupId("");
        bean.setCompanyId("");
        bean.setAppId("");
        bean.setLicense("");
        bean.setSimCard("");
        bean.setAutoUpgrade(false);
        bean.setAutoUpgradeWeek(0);
        bean.setAutoUpgradeTime(0);
        return bean;
    }

    private static CameraBean defaultCamera(Cameras.Camera camera) {
        CameraBean bean = new CameraBean();
        List<StreamBean> streams = new ArrayList<>();
        streams.add(stream(0, ResolutionEnum.RES_1080P, 1920, 1080, 1024, camera.lensType));
        streams.add(stream(1, ResolutionEnum.RES_360P, 640, 360, 256, camera.lensType));
        bean.setStreamerList(streams);
        bean.setStreamCount(streams.size());
        bean.setVoicePlayAbility(VoicePlayAbilityEnum.HALF_DUPLEX.intValue());
        bean.setSupportMicrophone(true);
        bean.setSupportSetOSD(true);
        bean.setSupportIRLed(true);
        bean.setSupportInversion(InversionTypeEnum.VERTICAL_DOWN.intValue());
        bean.setSupportTFCard(true);
        bean.setRingToneSetAbility(RingtoneSetAbilityEnum.SUPPORT.intValue());
        bean.setAudioDecAbility(AudioEncTypeEnum.G711A.intValue());
        bean.setCameraOpenFlag(true);
        bean.setMicOpenFlag(true);
        bean.setHasTFCard(true);
        bean.setWdrOpenFlag(false);
        bean.setCurInversionType(InversionTypeEnum.VERTICAL_UP.intValue());
        bean.setCurIRWorkMode(IRModeEnum.AUTO.intValue());
        bean.setIRCutMode(IRCutModeEnum.NORMAL.intValue());
        bean.setCurScanFrequency(0);
        bean.setCurVolume(5); // on the 0..10 scale of the low-power camera's settings screen
        bean.setAudioParam(new AudioParamBean(AudioEncTypeEnum.G711A.intValue(), 8000, 1, 16));
        LensBean lens = new LensBean();
        lens.setLensId(0);
        lens.setLensType(camera.lensType);
        lens.setLensName("Lens 1");
        lens.setFocalLength(4.0);
        List<LensBean> lenses = new ArrayList<>();
        lenses.add(lens);
        bean.setLensList(lenses);
        bean.setLensMaxCount(lenses.size());
        bean.setCurLensId(lens.getLensId());
        return bean;
    }

    private static StreamBean stream(int id, ResolutionEnum resolution, int width, int height, int bitRate, int lensType) {
        VideoParamBean video = new VideoParamBean();
        video.setResolution(resolution.intValue());
        video.setVideoWidth(width);
        video.setVideoHeight(height);
        video.setEncodeType(VideoEncTypeEnum.H264.intValue());
        video.setSmartEncode(false);
        video.setQuality(0);
        video.setBitRate(bitRate);
        video.setFrameRate(15);
        video.setFrameInterval(30);
        video.setRateType(0);
        VideoCircleBean circle = new VideoCircleBean();
        if (lensType != CamLensTypeEnum.NORMAL.intValue()) {
            // A fisheye image: the circle fills the frame height, centred; angle is the field of view.
            circle.setRadius(height / 2);
            circle.setC1X(width / 2);
            circle.setC1y(height / 2);
            circle.setC2x(width / 2);
            circle.setC2y(height / 2);
            circle.setAngle(lensType == CamLensTypeEnum.LENS_720.intValue() ? 360 : 180);
        }
        StreamBean stream = new StreamBean();
        stream.setStreamId(id);
        stream.setResolutionAbility(resolution.intValue());
        stream.setCapAbility(0);
        stream.setVideoParam(video);
        stream.setVideoCircle(circle);
        stream.setVideoDistortion(new VideoDistortionBean());
        return stream;
    }

    private static InnerIoTInfo defaultInnerIoT(Cameras.Camera camera) {
        InnerIoTInfo info = new InnerIoTInfo();
        info.setPtzAbility(PTZAbilityEnum.P.intValue() | PTZAbilityEnum.T.intValue());
        info.setSupportAttachPtz(false);
        info.setSupportSetPtzSpeed(true);
        info.setSupportMotion(true);
        info.setSupportDoorBell(false);
        info.setSupportPIR(false);
        info.setSupportVoiceAlarm(false);
        info.setSupportSnapJpg(true);
        info.setSupportBuzzer(true);
        info.setSupportStatusLamp(true);
        info.setSupportWhiteLamp(camera.whiteLamp);
        info.setSupportRecord(true);
        info.setSupportCloudRecord(true);
        info.setSupportCloudSnap(true);
        info.setSupportCtrlCamera(true);
        info.setSupportEvent(true);
        List<InnerIoTBean> list = new ArrayList<>();
        list.add(newInnerIoT(AIIoTTypeEnum.MOTION, "{\"Motion\":" + motionSection("1") + ",\"Human\":" + motionSection("0") + "}"));
        list.add(newInnerIoT(AIIoTTypeEnum.RECORD, "{\"RecordLoop\":\"1\",\"RecordFull\":\"0\",\"StreamID\":\"0\"}"));
        list.add(newInnerIoT(AIIoTTypeEnum.SNAP_SHORT, ""));
        list.add(newInnerIoT(AIIoTTypeEnum.PTZ, ""));
        list.add(newInnerIoT(AIIoTTypeEnum.INNER_STATE_LAMP, ""));
        list.add(newInnerIoT(AIIoTTypeEnum.BUZZER, ""));
        list.add(newInnerIoT(AIIoTTypeEnum.CLOUD_RECORD, ""));
        list.add(newInnerIoT(AIIoTTypeEnum.CLOUD_SNAP, ""));
        list.add(newInnerIoT(AIIoTTypeEnum.CAMERA, ""));
        list.add(newInnerIoT(AIIoTTypeEnum.EVENT, "{\"PushFlag\":\"1\",\"SMSFlag\":\"0\",\"EmailFlag\":\"0\"}"));
        info.setIoTList(list);
        return info;
    }

    private static InnerIoTBean newInnerIoT(AIIoTTypeEnum type, String prop) {
        InnerIoTBean bean = new InnerIoTBean();
        bean.setIoTType(type.intValue());
        bean.setIoTId(0);
        bean.setOpenFlag(true);
        bean.setProp(prop);
        return bean;
    }

    private static String motionSection(String status) {
        return "{\"Sensitive\":\"" + Sensitivity.LOW.intValue() + "\",\"Status\":\"" + status
                + "\",\"Trace\":\"0\",\"ActiveTime\":\"0\",\"Interval\":\"30\"}";
    }

    /** Recording all day, every day (policy TIME_RECORD_1), to the card and the cloud. */
    private static TimePolicyBean defaultTimeRecordPolicy() {
        TimePolicyBean bean = new TimePolicyBean();
        bean.setPolicyId(DefaultPolicyIDEnum.TIME_RECORD_1.intValue());
        bean.setPolicyName("Time_" + DefaultPolicyIDEnum.TIME_RECORD_1.intValue());
        bean.setOpenFlag(true);
        bean.setStartTime(0);
        bean.setEndTime(86340);
        bean.setWeekFlag(127);
        bean.setDay("");
        bean.setLoopType(0);
        List<OutputBean> outputs = new ArrayList<>();
        outputs.add(new OutputBean(AIIoTTypeEnum.RECORD.intValue(), 0, "{\"CtrlType\":\"1\",\"StreamID\":\"0\",\"Duration\":\"600\"}"));
        outputs.add(new OutputBean(AIIoTTypeEnum.SNAP_SHORT.intValue(), 0, "{\"PicType\":\"2\",\"Interval\":\"180\",\"GifFlag\":\"0\"}"));
        outputs.add(new OutputBean(AIIoTTypeEnum.CLOUD_SNAP.intValue(), 0, "{\"PicType\":\"2\",\"Interval\":\"180\",\"GifFlag\":\"0\"}"));
        outputs.add(new OutputBean(AIIoTTypeEnum.CLOUD_RECORD.intValue(), 0, "{\"CtrlType\":\"1\",\"StreamID\":\"0\",\"Duration\":\"600\"}"));
        bean.setOutputList(outputs);
        return bean;
    }

    /** The motion alarm (policy MOTION_ALARM on the MOTION entry): motion on, human off, all day. */
    private static AlarmPolicyBean defaultMotionPolicy() {
        AlarmPolicyBean bean = new AlarmPolicyBean();
        bean.setPolicyId(DefaultPolicyIDEnum.MOTION_ALARM.intValue());
        bean.setPolicyName("Alarm_" + DefaultPolicyIDEnum.MOTION_ALARM.intValue());
        bean.setIoTType(AIIoTTypeEnum.MOTION.intValue());
        bean.setIoTId(0);
        bean.setOpenFlag(true);
        bean.setStartTime(0);
        bean.setEndTime(86340);
        bean.setWeekFlag(127);
        bean.setSpanFlag(false);
        bean.setProp("{\"Motion\":" + motionSection("1") + ",\"Human\":" + motionSection("0") + "}");
        List<PolicyEventBean> eventList = new ArrayList<>();
        for (MotionEventIDEnum id : new MotionEventIDEnum[]{MotionEventIDEnum.MOTION, MotionEventIDEnum.HUMAN}) {
            List<OutputBean> outputs = new ArrayList<>();
            outputs.add(new OutputBean(AIIoTTypeEnum.BUZZER.intValue(), 0, "{\"CtrlType\":\"0\",\"AlarmType\":\"1000\",\"SoundType\":\"2\",\"SoundName\":\"\",\"LoopCnt\":\"1\"}"));
            outputs.add(new OutputBean(AIIoTTypeEnum.RECORD.intValue(), 0, "{\"CtrlType\":\"1\",\"StreamID\":\"0\",\"Duration\":\"30\"}"));
            outputs.add(new OutputBean(AIIoTTypeEnum.SNAP_SHORT.intValue(), 0, "{\"PicType\":\"8\",\"Interval\":\"\",\"GifFlag\":\"0\"}"));
            outputs.add(new OutputBean(AIIoTTypeEnum.EVENT.intValue(), 0, "{\"PushFlag\":\"1\",\"SMSFlag\":\"0\",\"EmailFlag\":\"0\"}"));
            outputs.add(new OutputBean(AIIoTTypeEnum.CLOUD_SNAP.intValue(), 0, "{\"PicType\":\"2\",\"Interval\":\"\",\"GifFlag\":\"1\"}"));
            outputs.add(new OutputBean(AIIoTTypeEnum.CLOUD_RECORD.intValue(), 0, "{\"CtrlType\":\"1\",\"StreamID\":\"0\",\"Duration\":\"30\"}"));
            PolicyEventBean event = new PolicyEventBean();
            event.setEventId(id.intValue());
            event.setOutputList(outputs);
            eventList.add(event);
        }
        bean.setPolicyEventList(eventList);
        return bean;
    }
}
