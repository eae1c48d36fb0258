/*
 * Entry point for account-level services: charge, user and legacy viewer come back as shared
 * singletons, whereas the AI service and activator factory are newly constructed on each call.
 */
package com.evlevio.smarthome.viewer.api.impl;

import com.evlevio.smarthome.viewer.api.IZJViewerAI;
import com.evlevio.smarthome.viewer.api.IZJViewerCharge;
import com.evlevio.smarthome.viewer.api.IZJViewerUser;
import com.evlevio.smarthome.viewer.api.activator.IZJActivatorFactory;
import com.evlevio.smarthome.viewer.api.handles.ViewerServiceProvider;
import com.evlevio.smarthome.viewer.old.IZJViewerOld;
import com.evlevio.smarthome.viewer.old.legacy.LegacyViewer;

public class ViewerFactory implements ViewerServiceProvider {

    @Override
    public IZJViewerAI getAI(String userId) {
        // Each call builds its own FaceService, which passes this user id to every face request.
        return new FaceService(userId);
    }

    @Override
    public IZJViewerCharge getCharge() {
        return ChargeService.getInstance();
    }

    @Override
    public IZJViewerUser getUser() {
        return UserApiImpl.getInstance();
    }

    @Override
    public IZJActivatorFactory getActivatorFactory() {
        // Fully qualified so that the ActivatorFactory from the qr package is used without an
        // import.
        return new com.evlevio.smarthome.viewer.api.activator.qr.ActivatorFactory();
    }

    @Override
    public IZJViewerOld getOldViewer() {
        return LegacyViewer.getInstance();
    }
}
