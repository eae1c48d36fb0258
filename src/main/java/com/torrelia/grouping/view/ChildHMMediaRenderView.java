/*
 * A ZJMediaRenderView that, on each finger lift, enables itself and reports its view ID to an
 * optional IndexChangeListener. Unlike AddedImagView, its constructors leave the enabled state as
 * the superclass sets it.
 */
package com.torrelia.grouping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.evlevio.smarthome.viewer.api.ui.ZJMediaRenderView;

import app.grouping.listener.IndexChangeListener;

public class ChildHMMediaRenderView extends ZJMediaRenderView {
    private ClearRenderer mRenderer;
    private IndexChangeListener callBack;
    public ChildHMMediaRenderView(Context context) {
        super(context);
    }
    public ChildHMMediaRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only ACTION_UP triggers the callback, and the event is still passed to the superclass
     * afterwards.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setEnabled(true);
            if (callBack != null) {
                callBack.onIndexChanged(getId());
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnVideoStateCallBack(IndexChangeListener callBack) {
        this.callBack = callBack;
    }
}
