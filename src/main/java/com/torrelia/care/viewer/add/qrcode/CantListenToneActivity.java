package com.torrelia.care.viewer.add.qrcode;

import android.os.Bundle;
import android.view.Window;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;

/**
 * A static help page for a camera that gives no tone on seeing the QR code: the layout holds the
 * content, and the class only sets up the title bar.
 */
public class CantListenToneActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cant_listen_tone);
        customTitleBar(R.layout.custom_title_bar_main, R.string.cant_listen_tone_title, R.string.back_nav_item, 0, 2);
    }
}
