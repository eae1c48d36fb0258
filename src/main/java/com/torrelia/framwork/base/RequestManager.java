/*
 * Routes named requests to per-method handlers, each of which yields an integer request id, and
 * keeps the caller's ResultCallback plus a main-thread timeout timer under that id until a result
 * or the timeout arrives. sendRequest writes the method name and parameters into shared fields
 * before dispatchRequest reads them, then registers the callback and starts the timer.
 * deliverResult hands a map to the callback and then drops both entries. A single lazily built
 * instance also subscribes to the default EventBus, answers per-device StatusListeners on the next
 * DeviceStateEvent, and holds progress listeners keyed by request id.
 */
package com.torrelia.framwork.base;

import android.os.Handler;
import android.os.Looper;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.bean.DeviceStateEvent;
import com.torrelia.framwork.callback.ResultCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RequestManager {

    /**
     * Set once by getInstance and not reset by this class afterwards.
     */
    private static RequestManager instance;
    private StringArrayListener soundListListener;
    /**
     * Log tag for the timeout message written in startTimeout.
     */
    private final String           tag          = RequestManager.class.getSimpleName();
    private final int              timeoutMillis = 15000;
    /**
     * Name of the request being dispatched; sendRequest writes it just before dispatchRequest
     * switches on it, so it only reflects the most recent call.
     */
    private String                 method;

    private Handler mainHandler;

    /**
     * Parameters of the most recent sendRequest, replaced on each call and set to an empty map
     * when the caller passes null.
     */
    private Map                                 params;
    /**
     * Callbacks waiting for a result, keyed by the id dispatchRequest returned; ConcurrentHashMap
     * rejects null values, so a null callback makes sendRequest throw NullPointerException.
     */
    private Map<Integer, ResultCallback>        pendingCallbacks;
    /**
     * One timer per pending request id, so a result that arrives first can dispose the timer
     * before it delivers an empty map.
     */
    private Map<Integer, Disposable>            timeoutTimers;

    /**
     * One waiting listener per device id; a second addListener for the same id before an event
     * arrives replaces the first, which is then never called.
     */
    private ConcurrentHashMap<String, StatusListener> listeners;
    /**
     * Progress listeners keyed by request id, touched only through addProgressListener and
     * removeProgressListener.
     */
    private Map<Integer, IntPairListener>             progressListeners;

    private RequestManager() {
        mainHandler = new Handler(Looper.getMainLooper());
        params = new ConcurrentHashMap();
        pendingCallbacks = new ConcurrentHashMap();
        timeoutTimers = new ConcurrentHashMap();
        listeners = new ConcurrentHashMap();
        progressListeners = new ConcurrentHashMap();
        // Registration makes EventBus deliver each DeviceStateEvent to onDeviceStateEvent below.
        EventBus.getDefault().register(this);
    }

    /**
     * A missing entry (already delivered, timed out or never registered) is ignored; otherwise
     * onResult runs and only then are the callback and its timer removed, so a later delivery for
     * the same id finds nothing. Because removal follows onResult, an exception thrown by the
     * callback leaves both entries in place.
     */
    private void deliverResult(Map resultMap, int requestId) {
        ResultCallback callback = pendingCallbacks.get(requestId);
        if (callback == null)
            return;
        callback.onResult(resultMap);
        pendingCallbacks.remove(requestId);
        cancelTimeout(requestId);
    }

    /**
     * Picks the handler by matching method against fixed names and returns its value as the
     * request id; every handler listed here returns 1, and an unmatched name leaves resultCode at
     * 0. Switching on a String throws NullPointerException when method is null, so sendRequest
     * must be given a name.
     */
    private int dispatchRequest() {
        int resultCode=0;
        switch (method) {
            case "get_verifycode_by_phone":
                resultCode = getVerifyCodeByPhone();
                break;
            case "get_verifycode_by_email":
                resultCode = getVerifyCodeByEmail();
                break;
            case "register_by_email":
                resultCode = registerByEmail();
                break;
            case "register_by_phone":
                resultCode = registerByPhone();
                break;
            case "reset_pwd_by_email":
                resultCode = resetPwdByEmail();
                break;
            case "reset_pwd_by_phone":
                resultCode = resetPwdByPhone();
                break;
            case "bind_phone":
                resultCode = bindPhone();
                break;
            case "login_by_email":
                resultCode = loginByEmail();
                break;
            case "login_by_verifycode":
                resultCode = loginByVerifycode();
                break;
            case "login_by_phone":
                resultCode = loginByPhone();
                break;
            case "login_by_third":
                resultCode = loginByThird();
                break;
            case "logout":
                resultCode = logout();
                break;
            case "cancelAccount":
                resultCode = cancelAccount();
                break;
            case "get_account_info_by_phone":
                resultCode = getAccountInfoByPhone();
                break;
            case "get_account_info_by_email":
                resultCode = getAccountInfoByEmail();
                break;
            case "get_timezone":
                resultCode = getTimezone();
                break;
            case "set_time_zone":
                resultCode = setTimeZone();
                break;
            case "exit_user_access":
                resultCode = exitUserAccess();
                break;
            case "authorize_user_access":
                resultCode = authorizeUserAccess();
                break;
            case "cancel_user_access":
                resultCode = cancelUserAccess();
                break;
            case "create_role":
                resultCode = createRole();
                break;
            case "modify_role":
                resultCode = modifyRole();
                break;
            case "delete_role":
                resultCode = deleteRole();
                break;
            case "add_dac":
                resultCode = addDac();
                break;
            case "remove_dac":
                resultCode = removeDac();
                break;
            case "operate_dac":
                resultCode = operateDac();
                break;
            case "setDACSound":
                resultCode = setDacSound();
                break;
            case "setDACSoundLoop":
                resultCode = setDacSoundLoop();
                break;

            case "add_device_by_did":
                resultCode = addDeviceByDid();
                break;
            case "add_device_by_ap":
                resultCode = addDeviceByAp();
                break;
            case "add_device_by_lansearch":
                resultCode = addDeviceByLansearch();
                break;
            case "remove_device":
                resultCode = removeDevice();
                break;
            case "set_wifi":
                resultCode = setWifi();
                break;
            case "get_wifi_list":
                resultCode = getWifiList();
                break;
            case "get_sdcard_info":
                resultCode = getSdcardInfo();
                break;
            case "playSound":
                resultCode = playSound();
                break;
            case "getSoundList":
                resultCode = getSoundList();
                break;
            case "deleteSound":
                resultCode = deleteSound();
                break;
            case "pushSoundFile":
                resultCode = pushSoundFile();
                break;
            case "get_record_timeline_icon":
                resultCode = getRecordTimelineIcon();
                break;
            case "upload_file_to_cloud":
                resultCode = uploadFileToCloud();
                break;
            case "format_sdcard":
                resultCode = formatSdcard();
                break;
            case "get_led_status":
                resultCode = getLedStatus();
                break;
            case "switch_scene":
                resultCode = switchScene();
                break;
            case "switch_torch":
                resultCode = switchTorch();
                break;
            case "switch_camera":
                resultCode = switchCamera();
                break;
            case "collect_log_file":
                resultCode = collectLogFile();
                break;
            case "set_wait_sleep_time":
                resultCode = setWaitSleepTime();
                break;
            case "reboot_device":
                resultCode = rebootDevice();
                break;
            case "set_group_info":
                resultCode = setGroupInfo();
                break;
            case "create_group":
                resultCode = createGroup();
                break;
        }
        return resultCode;
    }

    /**
     * Schedules a one-shot timer on the main thread after timeoutMillis, for example 15000 ms.
     * When it fires it logs and hands the pending callback an empty result, which also drops it.
     */
    private void startTimeout(int timeoutMillis, final int requestId) {
        Disposable disposable = Observable
                .timer(timeoutMillis, TimeUnit.MILLISECONDS, AndroidSchedulers
                        .mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long o) throws Exception {
                        ZJLog.e(tag, "request timeout!");
                        // Passes an empty ConcurrentHashMap rather than null, so the callback
                        // always receives a map.
                        deliverResult(new ConcurrentHashMap(), requestId);
                    }
                });
        // Stored under the same id as the callback so cancelTimeout, called from deliverResult,
        // can stop it.
        timeoutTimers.put(requestId, disposable);
    }

    /**
     * Disposes and forgets the timer for requestId, and does nothing when no timer is stored.
     * Without the dispose the timer would still fire later and try to deliver an empty result.
     */
    private void cancelTimeout(int requestId) {
        Disposable disposable = timeoutTimers.get(requestId);
        if (disposable == null)
            return;
        disposable.dispose();
        timeoutTimers.remove(requestId);
    }

    /**
     * Creates the shared instance on the first call, which also registers it with EventBus, and
     * returns that same object afterwards.
     */
    public static RequestManager getInstance() {
        if (instance == null)
            instance = new RequestManager();
        return instance;
    }

    /**
     * Waits for the device named by eventType to be usable: at once when it is, else at its next
     * state event (onFailure when that state is not usable).
     */
    public void addListener(String eventType, StatusListener listener) {
        if (DeviceManager.getInstance().isDeviceUsable(eventType)) {
            listener.onSuccess(eventType);
        } else {
            // ConcurrentHashMap rejects a null listener here with NullPointerException; the
            // immediate onSuccess branch stores nothing.
            listeners.put(eventType, listener);
        }
    }

    /**
     * Replaces any earlier listener for that id; a null listener throws NullPointerException from
     * the ConcurrentHashMap.
     */
    public void addProgressListener(int requestId, IntPairListener listener) {
        progressListeners.put(requestId, listener);
    }

    public void cancelRequest(int requestId) {

    }

    public void clearRequest(int requestId) {

    }

    /**
     * ThreadMode.MAIN makes EventBus call this on the Android main thread, the same thread the
     * timeout timers fire on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceStateEvent(DeviceStateEvent event) {
        // remove rather than get makes each waiting listener one-shot, and events for devices with
        // no waiting listener end here.
        StatusListener listener = listeners.remove(event.getDeviceId());
        if (listener == null) {
            return;
        }
        // Usability is checked again through DeviceManager rather than read from the event, the
        // same test addListener uses.
        if (DeviceManager.getInstance().isDeviceUsable(event.getDeviceId())) {
            listener.onSuccess(event.getDeviceId());
        } else {
            listener.onFailure();
        }
    }

    public void removeProgressListener(int requestId) {
        progressListeners.remove(requestId);
    }

    /**
     * timeouts goes straight to startTimeout in milliseconds. Example: sendRequest("logout", null,
     * 15000, cb) sets params to an empty map, dispatchRequest matches logout and returns 1, cb is
     * stored under 1, a 15000 ms timer starts, and 1 is returned.
     */
    public int sendRequest(String method, Map params, int timeouts, ResultCallback callback) {
        this.method = method;
        this.params = params==null?new ConcurrentHashMap():params;
        int requestId = dispatchRequest();
        // Keyed by the id the handler returned, so two requests that yield the same id share one
        // slot and the later callback replaces the earlier one.
        pendingCallbacks.put(requestId, callback);
        startTimeout(timeouts, requestId);
        return requestId;
    }

    public void setSoundListListener(StringArrayListener listener) {
        soundListListener = listener;
    }

    /**
     * Unlike cancelTimeout, this only forgets the Disposable; the timer itself keeps running and,
     * if the callback is still pending when it fires, still delivers the empty result.
     */
    public void removeTimeoutEntry(int requestId){
        timeoutTimers.remove(requestId);
    }

    /**
     * Like every request handler below, this ignores params and returns the constant 1 as the
     * request id.
     */
    private int getVerifyCodeByPhone() {
        return 1;
    }

    private int getVerifyCodeByEmail() {
        return 1;
    }

    private int registerByPhone() {
        return 1;
    }

    private int registerByEmail() {
        return 1;
    }

    private int loginByPhone() {
        return 1;
    }

    private int loginByEmail() {
        return 1;
    }

    private int loginByThird() {
        return 1;
    }

    private int logout() {
        return 1;
    }

    private int loginByVerifycode() {
        return 1;
    }

    private int resetPwdByPhone() {
        return 1;
    }

    private int resetPwdByEmail() {
        return 1;
    }

    private int cancelAccount() {
        return 1;
    }

    private int bindPhone() {
        return 1;
    }

    private int authorizeUserAccess() {
        return 1;
    }

    private int exitUserAccess() {
        return 1;
    }

    private int cancelUserAccess() {
        return 1;
    }

    private int addDac() {
        return 1;
    }

    private int removeDac() {
        return 1;
    }

    private int setWifi() {
        return 1;
    }

    private int setWaitSleepTime() {
        return 1;
    }

    private int getTimezone() {
        return 1;
    }

    private int formatSdcard() {
        return 1;
    }

    private int createRole() {
        return 1;
    }

    private int setTimeZone() {
        return 1;
    }

    private int getWifiList() {
        return 1;
    }

    private int getAccountInfoByPhone() {
        return 1;
    }

    private int operateDac() {
        return 1;
    }

    private int getSdcardInfo() {
        return 1;
    }

    private int setDacSound() {
        return 1;
    }

    private int getSoundList() {
        return 1;
    }

    private int setDacSoundLoop() {
        return 1;
    }

    private int getAccountInfoByEmail() {
        return 1;
    }

    private int setGroupInfo() {
        return 1;
    }

    private int getRecordTimelineIcon() {
        return 1;
    }

    private int collectLogFile() {
        return 1;
    }

    private int rebootDevice() {
        return 1;
    }

    private int deleteRole() {
        return 1;
    }

    private int playSound() {
        return 1;
    }

    private int deleteSound() {
        return 1;
    }

    private int modifyRole() {
        return 1;
    }

    private int pushSoundFile() {
        return 1;
    }

    private int createGroup() {
        return 1;
    }

    private int getLedStatus() {
        return 1;
    }

    private int switchScene() {
        return 1;
    }

    private int switchTorch() {
        return 1;
    }

    private int switchCamera() {
        return 1;
    }

    private int uploadFileToCloud() {
        return 1;
    }


    private int addDeviceByDid() {

        return 1;
    }

    private int addDeviceByAp() {
        return 1;
    }

    private int addDeviceByLansearch() {
        return 1;
    }

    private int removeDevice() {
        return 1;
    }

    /**
     * These four public methods are not reached through dispatchRequest; each ignores its
     * arguments and returns 1.
     */
    public int addDeviceWithPassword(String cmd, int channelId, String deviceId, int enctype, String password) {
        return 1;
    }

    public int addDeviceWithAccount(String cmd, int channelId, String deviceId, String mac, String apk) {
        return 1;
    }

    public int updateDeviceCredentials(String cmd, int channelId, String deviceId, String mac, String apk) {
        return 1;
    }

    public int updateDeviceSetting(String cmd, int channelId, String deviceId, int enctype, String password) {
        return 1;
    }


    /**
     * Receives two int values per progress update; instances live in progressListeners keyed by
     * request id.
     */
    public interface IntPairListener {
        void onProgress(int first, int second);
    }

    /**
     * onSuccess carries the usable device's id and may come straight from addListener; onFailure
     * is only reached from onDeviceStateEvent.
     */
    public interface StatusListener {
        void onSuccess(String deviceId);

        void onFailure();
    }

    /**
     * Type of the listener held by setSoundListListener.
     */
    public interface StringArrayListener {
        void onResult(String[] array);
    }

}
