/*
 * Charge queries that each start an async request, return its ITask and report through the
 * callback. Two take a device id and two take none.
 */
package com.evlevio.smarthome.viewer.api;

import com.evlevio.smarthome.viewer.callback.I4GChargePackageCallback;
import com.evlevio.smarthome.viewer.callback.IChargePackageCallback;
import com.evlevio.smarthome.viewer.callback.IGetSMSPackageCallback;

/**
 * Viewer Sdk Charge Api: cloud, 4G and SMS packages.
 */
public interface IZJViewerCharge {

    ITask get4GPackage(String did, I4GChargePackageCallback cb);

    ITask getDeviceChargePackage(String did, IChargePackageCallback cb);

    ITask getOwnerChargePackages(IChargePackageCallback cb);

    ITask getSMSPackage(IGetSMSPackageCallback cb);
}
