/*
 * An ImageView that every constructor disables. Each finger lift enables it and reports its view
 * ID to the IndexChangeListener, if one is set. Normal ImageView touch handling still runs after
 * that.
 */
package com.torrelia.grouping.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import app.grouping.listener.IndexChangeListener;

@SuppressLint("AppCompatCustomView")
public class AddedImagView extends ImageView {
    private IndexChangeListener callBack;
    public AddedImagView(Context context) {
        super(context);
        setEnabled(false);
    }

    public AddedImagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEnabled(false);
    }

    public AddedImagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setEnabled(false);
    }

    /**
     * Enabling happens before the callback, so the listener already sees the view enabled. Only
     * ACTION_UP triggers this; down and move events pass straight through.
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
