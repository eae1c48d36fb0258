/*
 * Answers NativeDevice's native calls from in-memory test state: init and destroy only return
 * SUCCESS, group reads go through Accounts and Registry, and the IoT and policy reads run under
 * the Registry class lock, building new lists from Registry.copy of each bean, with null for any
 * device Registry.reachable does not return.
 */
package standin.viewer;

import com.evlevio.smarthome.viewer.bean.config.AlarmPolicyBean;
import com.evlevio.smarthome.viewer.bean.config.CameraBean;
import com.evlevio.smarthome.viewer.bean.config.DeviceBean;
import com.evlevio.smarthome.viewer.bean.config.GroupBean;
import com.evlevio.smarthome.viewer.bean.config.InnerIoTInfo;
import com.evlevio.smarthome.viewer.bean.config.IoTHubInfo;
import com.evlevio.smarthome.viewer.bean.config.PresetInfo;
import com.evlevio.smarthome.viewer.bean.config.TimePolicyBean;
import com.evlevio.smarthome.viewer.business.impl.NativeDevice;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native side of NativeDevice: synchronous reads of the signed-in user's groups
 * and of the kept state of each camera reached (Registry). Every read is a fresh object; a camera
 * that is neither bound nor linked reads as null.
 */
@Implements(NativeDevice.class)
public class ShadowNativeDevice {

    @Implementation
    protected int init() {
        return ErrorEnum.SUCCESS.intValue();
    }

    @Implementation
    protected int destroy() {
        return ErrorEnum.SUCCESS.intValue();
    }

    /** The signed-in user's groups (empty when signed out). */
    @Implementation
    protected List<GroupBean> getGroupList() {
        String userId = Accounts.currentUserId();
        return userId == null ? new ArrayList<>() : Registry.groupsOf(userId);
    }

    @Implementation
    protected boolean checkSameLan(String deviceId) {
        return Registry.sameLan(deviceId);
    }

    @Implementation
    protected DeviceBean getDeviceInfo(String deviceId) {
        return Registry.deviceInfo(deviceId);
    }

    @Implementation
    protected CameraBean getCamInfo(String deviceId) {
        return Registry.camInfo(deviceId);
    }

    @Implementation
    protected InnerIoTInfo getInnerIoTInfo(String deviceId) {
        synchronized (Registry.class) {
            Registry.Device d = Registry.reachable(deviceId);
            return d == null ? null : Registry.copy(d.inner, InnerIoTInfo.class);
        }
    }

    @Implementation
    protected IoTHubInfo getIoTHubInfo(String deviceId) {
        synchronized (Registry.class) {
            Registry.Device d = Registry.reachable(deviceId);
            return d == null ? null : Registry.copy(d.hub, IoTHubInfo.class);
        }
    }

    /** The cameras keep no presets. */
    @Implementation
    protected PresetInfo getPresetInfo(String deviceId) {
        if (Registry.reachable(deviceId) == null) {
            return null;
        }
        PresetInfo info = new PresetInfo();
        info.setSupportPreset(false);
        info.setPresetList(new ArrayList<>());
        info.setCruiseList(new ArrayList<>());
        return info;
    }

    @Implementation
    protected List<TimePolicyBean> getTimePolicyInfo(String deviceId) {
        synchronized (Registry.class) {
            Registry.Device d = Registry.reachable(deviceId);
            if (d == null) {
                return null;
            }
            List<TimePolicyBean> list = new ArrayList<>();
            for (TimePolicyBean bean : d.timePolicies) {
                list.add(Registry.copy(bean, TimePolicyBean.class));
            }
            return list;
        }
    }

    @Implementation
    protected List<AlarmPolicyBean> getAlarmPolicyInfo(String deviceId) {
        synchronized (Registry.class) {
            Registry.Device d = Registry.reachable(deviceId);
            if (d == null) {
                return null;
            }
            List<AlarmPolicyBean> list = new ArrayList<>();
            for (AlarmPolicyBean bean : d.alarmPolicies) {
                list.add(Registry.copy(bean, AlarmPolicyBean.class));
            }
            return list;
        }
    }
}
