/*
 * Writes and removes timer policies on one device through the viewer SDK and mirrors them in that
 * device's DeviceConfigCache entry. applyTimePolicy turns a start date-time and a duration in
 * minutes into one policy, or into two when the window passes midnight, the second starting at 0
 * on the next day. saveTimePolicy stores each one and adds it to the cached list, and deletePolicy
 * removes it there. The IR reset path chains IrModeSwitchCallback, ZoneRefreshTask and
 * ZoneTimeCallback, which reach into the package-visible device and handler fields.
 */
package com.torrelia.care.viewer.helper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evlevio.smarthome.viewer.api.IZJViewerDevice;
import com.evlevio.smarthome.viewer.api.IZJViewerPolicy;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.TimePolicyBean;
import com.evlevio.smarthome.viewer.bean.output.OutputBean;
import com.evlevio.smarthome.viewer.callback.IGetTimeZoneCallback;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.evlevio.smarthome.viewer.constant.DefaultPolicyIDEnum;
import com.evlevio.smarthome.viewer.constant.IRModeEnum;
import com.torrelia.care.viewer.callback.ResultCallback;
import com.torrelia.framwork.alarm.AppConfig;
import com.torrelia.framwork.base.BaseApplication;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.utiles.TimeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 定时策略管理类
 */
public class TimePolicyManager {

    private String deviceId;
    private IZJViewerPolicy policy;
    /**
     * Package-visible for the IR reset helper classes.
     */
    IZJViewerDevice device;
    Handler handler;

    public TimePolicyManager(String deviceId) {
        this.deviceId = deviceId;
        device = ZJViewerSdk.getInstance().newDeviceInstance(deviceId);
        policy = ZJViewerSdk.getInstance().newPolicyInstance(deviceId);
        // Main looper, so tasks posted by the reset chain run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * triggerTime is treated as seconds into the day. Example: start 22:00 (79200 s) for 180
     * minutes gives 79200 + 10800 = 90000 > 86400, so policy 1 covers 79200 to 86400 on date and
     * policy 2 covers 0 to 3600 on the next day.
     */
    final void applyTimePolicy(AIIoTTypeEnum aiIoTTypeEnum, int ctrlType, String time, int durTime, final ResultCallback resultCallback) {
        int triggerTime = TimeUtils.toSeconds(time);
        OutputBean bean = new OutputBean();
        bean.setIoTType(aiIoTTypeEnum.intValue());
        bean.setIoTId(0);
        // The only output is the given IoT type, id 0, with CtrlType as a JSON string value.
        bean.setParam("{\"CtrlType\":\"" + ctrlType + "\"}");
        final List<OutputBean> outputBeans = new ArrayList<>();
        outputBeans.add(bean);
        // Date is everything before the first space; a time with no space throws
        // StringIndexOutOfBoundsException.
        final String date = time.substring(0, time.indexOf(" "));
        if (isOverDay(triggerTime, durTime)) {
            //跨天了,需要设置两条策略
            int policyId;
            int policyId2;
            // DNSET uses the DNSET ids; every other type uses the white-lamp ids.
            if (aiIoTTypeEnum == AIIoTTypeEnum.DNSET) {
                policyId = DefaultPolicyIDEnum.TIME_DNSET_1.intValue();
                policyId2 = DefaultPolicyIDEnum.TIME_DNSET_2.intValue();
            } else {
                policyId = DefaultPolicyIDEnum.TIME_WHITE_LAMP_CTRL_1.intValue();
                policyId2 = DefaultPolicyIDEnum.TIME_WHITE_LAMP_CTRL_2.intValue();
            }
            final TimePolicyBean policyBean = createPolicy(policyId, aiIoTTypeEnum + "_" + policyId);
            policyBean.setWeekFlag(127);
            policyBean.setOutputList(outputBeans);
            policyBean.setStartTime(triggerTime);
            // First part ends at 86400, the end of the day.
            policyBean.setEndTime(86400);
            policyBean.setLoopType(1);
            policyBean.setDay(date);

            final TimePolicyBean policyBean2 = createPolicy(policyId2, aiIoTTypeEnum + "_" + policyId2);
            policyBean2.setWeekFlag(127);
            policyBean2.setOutputList(outputBeans);
            policyBean2.setStartTime(0);
            // Total seconds minus the seconds left in the first day.
            policyBean2.setEndTime(durTime * 60 - (86400 - triggerTime));
            policyBean2.setLoopType(1);
            String tomorrow = TimeUtils.shiftDate(date, "yyyy-MM-dd", 1);
            policyBean2.setDay(tomorrow);

            // The second policy is saved only after the first succeeds; if it then fails the
            // caller gets onFailure while the first stays set.
            saveTimePolicy(policyBean, new ResultCallback() {
                @Override
                public void onSuccess() {
                    saveTimePolicy(policyBean2, resultCallback);
                }

                @Override
                public void onFailure() {
                    if (resultCallback != null) {
                        resultCallback.onFailure();
                    }

                }
            });
        } else {
            int policyId;
            if (aiIoTTypeEnum == AIIoTTypeEnum.DNSET) {
                policyId = DefaultPolicyIDEnum.TIME_DNSET_1.intValue();
            } else {
                policyId = DefaultPolicyIDEnum.TIME_WHITE_LAMP_CTRL_1.intValue();
            }
            final TimePolicyBean policyBean = createPolicy(policyId, aiIoTTypeEnum + "_" + policyId);
            policyBean.setWeekFlag(127);
            policyBean.setOutputList(outputBeans);
            policyBean.setStartTime(triggerTime);
            // Example: 08:00 (28800 s) for 10 minutes ends at 29400 s.
            policyBean.setEndTime(triggerTime + durTime * 60);
            policyBean.setLoopType(1);
            policyBean.setDay(date);
            saveTimePolicy(policyBean, resultCallback);
        }
    }


    final void deletePolicy(final int id, final IResultCallback resultCallback) {
        policy.deleteTimerPolicy(id, new IResultCallback() {
            @Override
            public void onSuccess() {
                // Iterator.remove drops every cached entry with this id without a
                // ConcurrentModificationException.
                List<TimePolicyBean> policyIds = DeviceConfigCache.getInstance().getConfig(deviceId).getTimePolicyInfo();
                if (policyIds != null && policyIds.size() > 0) {
                    Iterator<TimePolicyBean> iterator = policyIds.iterator();
                    while (iterator.hasNext()) {
                        TimePolicyBean pair = iterator.next();
                        int policyId = pair.getPolicyId();
                        if (policyId == id) {
                            iterator.remove();
                        }
                    }
                }
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }

            @Override
            public void onError(int errCode) {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    /**
     * Beans start enabled; the name is the enum's string, an underscore and the id.
     */
    private TimePolicyBean createPolicy(int policyId, String policyName) {
        TimePolicyBean policyBean = new TimePolicyBean();
        policyBean.setOpenFlag(true);
        policyBean.setPolicyId(policyId);
        policyBean.setPolicyName(policyName);
        return policyBean;
    }

    /**
     * The caller's callback runs before the cache is updated. With a null or empty cached list a
     * new list holding the bean is used; otherwise the bean is appended unless its id is already
     * there, in which case the cached entry is kept unchanged.
     */
    private void saveTimePolicy(final TimePolicyBean policyBean, final ResultCallback resultCallback) {
        policy.setTimerPolicy(policyBean, new IResultCallback() {
            @Override
            public void onError(int errCode) {
                if (resultCallback != null) {
                    resultCallback.onFailure();
                }
            }

            @Override
            public void onSuccess() {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
                List<TimePolicyBean> policyIds = DeviceConfigCache.getInstance().getConfig(deviceId).getTimePolicyInfo();
                final List<TimePolicyBean> newPolicyIds = new ArrayList<>();
                if (policyIds == null || policyIds.size() == 0) {
                    policyIds = newPolicyIds;
                    policyIds.add(policyBean);
                }
                boolean inList = false;
                for (TimePolicyBean pair : policyIds) {
                    int id = pair.getPolicyId();
                    if (id == policyBean.getPolicyId()) {
                        inList = true;
                        break;
                    }
                }
                if (!inList) {
                    policyIds.add(policyBean);
                }
                DeviceConfigCache.getInstance().getConfig(deviceId).setTimePolicyInfo(policyIds);
            }
        });
    }

    /**
     * 设置默认防护时间策略,防护时段恒定10分钟,晚间模式为全彩
     */
    public void setDefaultTimePolicy(final ResultCallback callback) {
        // The device's own date-time is used when it reports one; on error or an empty date the
        // phone's current date is used.
        device.getZoneAndTime(new IGetTimeZoneCallback() {
            @Override
            public void onError(int errCode) {
                applyTimePolicy(AIIoTTypeEnum.DNSET, IRModeEnum.FULLCOLOR.intValue(), TimeUtils.getCurrentDate(), 10, callback);
            }

            @Override
            public void onSuccess(boolean isCrossDay, String date, int timeZone) {
                String time;
                if (TextUtils.isEmpty(date)) {
                    time = TimeUtils.getCurrentDate();
                } else {
                    time = date;
                }
                applyTimePolicy(AIIoTTypeEnum.DNSET, IRModeEnum.FULLCOLOR.intValue(), time, 10, callback);
            }
        });
    }

    /**
     * IR灯开灯后,需要设置定时重置,用于还原IR灯模式
     * 需要先将IR灯模式切换为自动(IRModeEnum.AUTO),并且删除原有的重置策略
     *
     * @param durTime 重置定时定时时长
     */
    public void applyTimePolicyReset(int durTime, ResultCallback resultCallback) {
        // Starts the chain IrModeSwitchCallback, ZoneRefreshTask, ZoneTimeCallback, which ends in
        // applyTimePolicy for INNER_LAMP; resultCallback is handed to that last call.
        deletePolicy(DefaultPolicyIDEnum.TIME_WHITE_LAMP_CTRL_1.intValue(), new IrModeSwitchCallback(this, durTime, resultCallback));
    }

    /**
     * IR灯模式切换
     */
    public void setIrMode(final IRModeEnum irMode, final ResultCallback resultCallback) {
        // Uses a fresh SDK device instance rather than the device field.
        ZJViewerSdk.getInstance().newDeviceInstance(deviceId).setCamIRMode(irMode, new IResultCallback() {
            @Override
            public void onSuccess() {
                // Unless the app config reports new multi-light, both white-lamp policies are
                // deleted without waiting for the result.
                if (!AppConfig.Companion.getInstance(BaseApplication.getInstance()).isNewMultiLight()) {
                    deletePolicy(DefaultPolicyIDEnum.TIME_WHITE_LAMP_CTRL_1.intValue(), null);
                    deletePolicy(DefaultPolicyIDEnum.TIME_WHITE_LAMP_CTRL_2.intValue(), null);
                }
                // The cached IR mode changes only after the device accepts the new mode.
                DeviceConfigCache.getInstance().getConfig(deviceId).getCameraInfo().setCurIRWorkMode(irMode.intValue());
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }

            @Override
            public void onError(int errCode) {
                if (resultCallback != null) {
                    resultCallback.onFailure();
                }
            }
        });
    }

    /**
     * Ending exactly at 86400 still counts as one day.
     */
    private boolean isOverDay(int triggerTime, int durTime) {
        return triggerTime + durTime * 60 > 86400;
    }
}
