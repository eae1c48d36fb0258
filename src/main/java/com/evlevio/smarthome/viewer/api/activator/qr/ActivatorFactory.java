/*
 * Maps each activator builder to its matching activator: access-point Wi-Fi setup, direct
 * access-point setup, or QR setup. Every call creates a new activator from the given builder.
 */
package com.evlevio.smarthome.viewer.api.activator.qr;

import androidx.annotation.NonNull;

import com.evlevio.smarthome.viewer.api.activator.IZJAPActivator;
import com.evlevio.smarthome.viewer.api.activator.IZJAPDirectActivator;
import com.evlevio.smarthome.viewer.api.activator.IZJActivatorFactory;
import com.evlevio.smarthome.viewer.api.activator.IZJQRActivator;
import com.evlevio.smarthome.viewer.api.activator.builder.APActivatorBuilder;
import com.evlevio.smarthome.viewer.api.activator.builder.APDirectActivatorBuilder;
import com.evlevio.smarthome.viewer.api.activator.builder.QRActivatorBuilder;

/**
 * The ApActivator and ApDirectActivator constructors are package-private, so code outside this
 * package reaches them only through this factory.
 */
public class ActivatorFactory  implements IZJActivatorFactory {

    @Override
    public IZJAPDirectActivator newAPDirectActivator(@NonNull APDirectActivatorBuilder builder) {
        return new ApDirectActivator(builder);
    }

    @Override
    public IZJAPActivator newActivator(@NonNull APActivatorBuilder builder) {
        return new ApActivator(builder);
    }

    @Override
    public IZJQRActivator newQRActivator(@NonNull QRActivatorBuilder builder) {
        return new QRActivatorImpl(builder);
    }

}
