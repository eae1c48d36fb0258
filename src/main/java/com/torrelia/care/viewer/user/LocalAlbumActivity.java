/*
 * Local album menu. Each of four rows opens VideoListActivity with a distinct integer "type"
 * extra: 1 for the local video row, 2 for the local picture row, 3 for the cloud download row and
 * 4 for the record download row. Click handling goes through the shared onClick after the base
 * class sees the tap.
 */
package com.torrelia.care.viewer.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;

public class LocalAlbumActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The custom title is requested before super.onCreate and before the content view is set.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.localalbum_layout);
        customTitleBar(R.layout.custom_title_bar_main, R.string.client_local_album_title, R.string.back_nav_item, 0, 2);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Must run after setContentView; before it, findViewById would find none of these rows.
     */
    private void initView() {
        findViewById(R.id.relayout_time_loacal_video).setOnClickListener(this);
        findViewById(R.id.relayout_time_loacal_pic).setOnClickListener(this);
        findViewById(R.id.download_cloud_layout).setOnClickListener(this);
        findViewById(R.id.download_record_layout).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The numbers 1 to 4 must match what VideoListActivity reads from its "type" extra.
        if (id == R.id.relayout_time_loacal_video) {
            startActivity(new Intent(LocalAlbumActivity.this,
                    VideoListActivity.class).putExtra("type",
                    1)
            );
        } else if (id == R.id.relayout_time_loacal_pic) {
            startActivity(new Intent(LocalAlbumActivity.this,
                    VideoListActivity.class).putExtra("type",
                    2));
        } else if (id == R.id.download_cloud_layout) {
            startActivity(new Intent(LocalAlbumActivity.this,
                    VideoListActivity.class).putExtra("type",
                    3));
        } else if (id == R.id.download_record_layout) {
            startActivity(new Intent(LocalAlbumActivity.this,
                    VideoListActivity.class).putExtra("type",
                    4));
        }
    }
}
