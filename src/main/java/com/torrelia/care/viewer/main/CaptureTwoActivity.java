package com.torrelia.care.viewer.main;

import android.os.Bundle;

import com.torrelia.care.viewer.R;

/**
 * Base of the add menu opened from the home screen: a screen holding one list (recycler_view)
 * that the subclass fills; scanning itself is CaptureOneActivity's.
 */
public class CaptureTwoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses call super.onCreate first, so recycler_view exists before they fill it.
        setContentView(R.layout.capture_two_layout);
    }
}
