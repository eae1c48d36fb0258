/*
 * Media API provider: getStream returns the shared StreamImpl instance, while the image, message
 * and record getters each construct a new object bound to the given device id on every call.
 */
package com.evlevio.smarthome.viewer.api.impl;

import com.evlevio.smarthome.viewer.api.IZJViewerImage;
import com.evlevio.smarthome.viewer.api.IZJViewerMessage;
import com.evlevio.smarthome.viewer.api.IZJViewerRecord;
import com.evlevio.smarthome.viewer.api.IZJViewerStream;
import com.evlevio.smarthome.viewer.api.handles.ViewerMediaProvider;

public class MediaFactory implements ViewerMediaProvider {

    @Override
    public IZJViewerStream getStream() {
        // Takes no device id, unlike the other three getters.
        return StreamImpl.getInstance();
    }

    @Override
    public IZJViewerImage getImage(String did) {
        return new ImageImpl(did);
    }

    @Override
    public IZJViewerMessage getMessage(String did) {
        return new MessageImpl(did);
    }

    @Override
    public IZJViewerRecord getRecord(String did) {
        return new RecordImpl(did);
    }
}
