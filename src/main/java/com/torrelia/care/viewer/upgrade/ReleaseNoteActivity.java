package com.torrelia.care.viewer.upgrade;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;

/**
 * Release note of a firmware update: the device's current version, the new one and the note's
 * text, from the extras "old_version", "new_version" and "release_note".
 */
public class ReleaseNoteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.release_note_layout);
        customTitleBar(R.layout.custom_title_bar_main, R.string.release_note_title, R.string.back_nav_item, 0, 2);
        ((TextView) findViewById(R.id.old_version_tv)).setText(getIntent().getStringExtra("old_version"));
        ((TextView) findViewById(R.id.new_version_tv)).setText(getIntent().getStringExtra("new_version"));
        ((TextView) findViewById(R.id.release_note_content_tv)).setText(getIntent().getStringExtra("release_note"));
    }
}
