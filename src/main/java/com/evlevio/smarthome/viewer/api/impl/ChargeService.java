/*
 * Charge-package queries each start a native request through NativeUser, wrap the returned int id
 * with the caller's callback in an SdkTask, and register that task in NativeInternal under the
 * same id before returning it. The service is a lazily created singleton, reachable only through
 * the package-private getInstance.
 */
package com.evlevio.smarthome.viewer.api.impl;

import com.evlevio.smarthome.viewer.api.ITask;
import com.evlevio.smarthome.viewer.api.IZJViewerCharge;
import com.evlevio.smarthome.viewer.business.impl.NativeInternal;
import com.evlevio.smarthome.viewer.business.impl.NativeUser;
import com.evlevio.smarthome.viewer.callback.I4GChargePackageCallback;
import com.evlevio.smarthome.viewer.callback.IChargePackageCallback;
import com.evlevio.smarthome.viewer.callback.IGetSMSPackageCallback;

public class ChargeService implements IZJViewerCharge {
    /**
     * The instance is created when SingletonHolder is first loaded, which happens on the first
     * call here.
     */
    static synchronized ChargeService getInstance() {
        return ChargeService.SingletonHolder.INSTANCE;
    }

    private ChargeService() {
    }

    private static class SingletonHolder {
        private static final ChargeService INSTANCE = new ChargeService();
    }

    @Override
    public ITask get4GPackage(String did, I4GChargePackageCallback cb) {
        int task = NativeUser.getInstance().get4GPackage(did);
        SdkTask sdkTask = new SdkTask(task, cb);
        // Registering under the native id ties the callback to this task; SdkTask.cancelRequest
        // removes the entry by that same id, and as these tasks keep the default TYPE_USER,
        // cancelling also goes through NativeUser.cancelRequest.
        NativeInternal.getInstance().putCallback(task, sdkTask);
        return sdkTask;
    }

    @Override
    public ITask getDeviceChargePackage(String did, IChargePackageCallback cb) {
        int task = NativeUser.getInstance().getDeviceChargePackage(did);
        SdkTask sdkTask = new SdkTask(task, cb);
        NativeInternal.getInstance().putCallback(task, sdkTask);
        return sdkTask;
    }

    @Override
    public ITask getOwnerChargePackages(IChargePackageCallback cb) {
        // Takes no device id, unlike the per-device query above.
        int task = NativeUser.getInstance().getAllChargePackages();
        SdkTask sdkTask = new SdkTask(task, cb);
        NativeInternal.getInstance().putCallback(task, sdkTask);
        return sdkTask;
    }

    @Override
    public ITask getSMSPackage(IGetSMSPackageCallback cb) {
        int task = NativeUser.getInstance().getSMSPackage();
        SdkTask sdkTask = new SdkTask(task, cb);
        NativeInternal.getInstance().putCallback(task, sdkTask);
        return sdkTask;
    }
}
