package com.torrelia.framwork.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * Check box shown as a round mark; its look comes from the button drawable set in the layout.
 */
public class RoundCheckBox extends AppCompatCheckBox {

    /**
     * These constructors only pass through to AppCompatCheckBox and add no behaviour.
     */
    public RoundCheckBox(Context context) {
        super(context);
    }

    public RoundCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
