/*
 * Reads a device's cached configuration to find the buzzer output of its motion alarm policy, and
 * takes the sound key and loop count from that output's JSON parameters. fetchSoundName and
 * fetchLoopCount walk the same path: the alarm policies, then the motion policy's events, then
 * each event's outputs, stopping at the first buzzer output. The sound key is also kept in a
 * shared field, and resolveSoundName turns the built-in keys into localized labels. getInstance
 * hands out a single process-wide instance.
 */
package com.torrelia.prompttone.alarm;

import android.content.Context;
import android.text.TextUtils;

import com.evlevio.smarthome.viewer.bean.config.AlarmPolicyBean;
import com.evlevio.smarthome.viewer.bean.config.PolicyEventBean;
import com.evlevio.smarthome.viewer.bean.output.OutputBean;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.evlevio.smarthome.viewer.constant.DefaultPolicyIDEnum;
import com.torrelia.framwork.base.BaseApplication;
import com.torrelia.framwork.bean.output.BuzzerOutputParam;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.network.JsonSerializer;
import com.torrelia.prompttone.R;
import com.torrelia.prompttone.listener.HubSelectListener;

import java.util.List;

public class AlarmSoundHelper {
    /**
     * Created once by getInstance and kept for the life of the process; it holds the context
     * passed on the first call.
     */
    private static AlarmSoundHelper instance;
    private Context appContext;
    /**
     * Last sound key read by fetchSoundName or set through setSoundName, from whichever device
     * that was; package-visible and starts empty.
     */
    String soundName = "";
    /**
     * Zero means not known; only setLoopCount writes it, and fetchLoopCount never does.
     */
    private int loopCount = 0;

    public AlarmSoundHelper(Context context) {
        appContext = context;
    }

    /**
     * Double-checked creation; later calls ignore their context argument and return the first
     * instance.
     */
    public static AlarmSoundHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AlarmSoundHelper.class) {
                if (instance == null) {
                    instance = new AlarmSoundHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns the value from setLoopCount when it is non-zero; otherwise it reads the device
     * config on every call, because the fetched count is not stored.
     */
    public int getLoopCount(String deviceId, HubSelectListener listener) {
        if (loopCount == 0) {
            return fetchLoopCount(deviceId, listener);
        } else {
            return loopCount;
        }
    }

    public String fetchSoundName(String deviceId) {
        //当前单个设备下的报警策略
        String soundName = "";
        // The local soundName stays empty, so only the buzzer branch can return a non-empty value,
        // and that value is taken from the field.
        List<AlarmPolicyBean> alarmPolicyBeans = DeviceConfigCache.getInstance().getConfig(deviceId).getAlarmPolicyInfo();
        if (null != alarmPolicyBeans && alarmPolicyBeans.size() != 0) {
            for (AlarmPolicyBean policyBean : alarmPolicyBeans) {
                // Only the first policy whose id matches the motion alarm id is examined; the
                // break below ends the outer loop after it.
                if (policyBean.getPolicyId() == DefaultPolicyIDEnum.MOTION_ALARM.intValue()) {
                    List<PolicyEventBean> policyEventBeans = policyBean.getPolicyEventList();
                    if (null != policyEventBeans && policyEventBeans.size() != 0) {
                        for (PolicyEventBean policyEventBean : policyEventBeans) {
                            List<OutputBean> outputBeans = policyEventBean.getOutputList();
                            // An event without outputs ends the search with an empty result, even
                            // when a later event has a buzzer.
                            if (null != outputBeans && outputBeans.size() != 0) {
                                for (OutputBean outputBean : outputBeans) {
                                    if (outputBean.getIoTType() == AIIoTTypeEnum.BUZZER.intValue()) {
                                        // The output's param is a JSON string; if it does not
                                        // parse into BuzzerOutputParam the result is empty and the
                                        // cached field keeps its old value.
                                        BuzzerOutputParam buzzerOutputParam = JsonSerializer.fromJson(outputBean.getParam(), BuzzerOutputParam.class);
                                        if (buzzerOutputParam == null) {
                                            return "";
                                        }
                                        // 同时缓存到字段中
                                        this.soundName = buzzerOutputParam.getSoundName();
                                        // An empty or null key is still stored in the field but is
                                        // reported as empty.
                                        if (TextUtils.isEmpty(this.soundName)) {
                                            return "";
                                        }
                                        return this.soundName;
                                    }
                                }
                            } else {
                                return soundName;
                            }
                        }
                    } else {
                        return soundName;
                    }
                    break;
                }
            }
        }

        return soundName;
    }

    /**
     * Follows the same path as fetchSoundName and returns the buzzer param's loop count; every
     * other outcome gives 0, including a missing or unparseable param, no motion policy, or no
     * buzzer.
     */
    public int fetchLoopCount(String deviceId, HubSelectListener listener) {
        List<AlarmPolicyBean> alarmPolicyBeans = DeviceConfigCache.getInstance().getConfig(deviceId).getAlarmPolicyInfo();
        if (null != alarmPolicyBeans && alarmPolicyBeans.size() != 0) {
            for (AlarmPolicyBean policyBean : alarmPolicyBeans) {
                if (policyBean.getPolicyId() == DefaultPolicyIDEnum.MOTION_ALARM.intValue()) {
                    List<PolicyEventBean> policyEventBeans = policyBean.getPolicyEventList();
                    if (null != policyEventBeans && policyEventBeans.size() != 0) {
                        for (PolicyEventBean policyEventBean : policyEventBeans) {

                            List<OutputBean> outputBeans = policyEventBean.getOutputList();

                            if (null != outputBeans && outputBeans.size() != 0) {

                                for (OutputBean outputBean : outputBeans) {
                                    if (outputBean.getIoTType() == AIIoTTypeEnum.BUZZER.intValue()) {
                                        BuzzerOutputParam buzzerOutputParam = JsonSerializer.fromJson(outputBean.getParam(), BuzzerOutputParam.class);
                                        if (buzzerOutputParam == null) {
                                            return 0;
                                        }
                                        return buzzerOutputParam.getLoopCnt();
                                    }
                                }
                            } else {
                                // An event without outputs leaves the event loop; the break after
                                // it then ends the policy loop, so the method returns 0.
                                break;
                            }

                        }
                    } else {
                        return 0;
                    }
                    break;
                }
            }
        }
        return 0;
    }

    /**
     * Returns the cached value only, which may belong to whichever device was read last.
     */
    public String getSoundName() {
        return soundName;
    }

    public String getDisplaySoundName(String deviceId) {
        // Always reads the requested device's config so another device's cached name is not reused.
        String soundName = fetchSoundName(deviceId);
        return resolveSoundName(soundName);

    }

    /**
     * Example: "b1" becomes the siren label, "c1" the caveat label, and "", null or "a1" the
     * default alarm label; any other value, such as a custom file name, is returned unchanged.
     */
    private String resolveSoundName(String soundName) {
        if (!TextUtils.isEmpty(soundName) && "b1".equals(soundName)) {
            soundName = BaseApplication.getInstance().getResources().getString(R.string.alarm_siren);

        } else if (!TextUtils.isEmpty(soundName) && "c1".equals(soundName)) {
            soundName = BaseApplication.getInstance().getResources().getString(R.string.alarm_caveat);

        } else if (TextUtils.isEmpty(soundName) || soundName.equals("a1")) {
            soundName = BaseApplication.getInstance().getString(R.string.alarm_sound);

        }
        return soundName;
    }

    /**
     * Setting 0 makes getLoopCount read the config again.
     */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }
}
