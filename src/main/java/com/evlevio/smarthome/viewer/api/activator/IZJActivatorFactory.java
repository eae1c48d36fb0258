/*
 * Factory contract that builds one of three activators (AP, AP-direct or QR), each from its own
 * builder type, which must not be null.
 */
package com.evlevio.smarthome.viewer.api.activator;

import androidx.annotation.NonNull;

import com.evlevio.smarthome.viewer.api.activator.builder.APActivatorBuilder;
import com.evlevio.smarthome.viewer.api.activator.builder.APDirectActivatorBuilder;
import com.evlevio.smarthome.viewer.api.activator.builder.QRActivatorBuilder;

public interface IZJActivatorFactory {

    IZJAPActivator newActivator(@NonNull APActivatorBuilder builder);

    IZJAPDirectActivator newAPDirectActivator(@NonNull APDirectActivatorBuilder builder);

    IZJQRActivator newQRActivator(@NonNull QRActivatorBuilder builder);
}
