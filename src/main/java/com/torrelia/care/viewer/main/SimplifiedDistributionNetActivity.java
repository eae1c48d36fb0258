/*
 * Shows a one-column list of three ways to add devices: add a device, scan a code, or open the
 * multi-screen grouping screen. Tapping an item starts the matching screen, and scanning first
 * asks for the camera permission. When the scan flow (request 8015) or the grouping flow (request
 * 200) returns, this activity finishes.
 */
package com.torrelia.care.viewer.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.adapter.CaptureItemAdapter;
import com.torrelia.care.viewer.base.BaseRecyclerAdapter;
import com.torrelia.care.viewer.callback.SelectionListener;
import com.torrelia.care.viewer.model.LabelCount;
import com.torrelia.grouping.ui.MoreScreenGroupActivity;

import java.util.ArrayList;
import java.util.List;

public class SimplifiedDistributionNetActivity extends CaptureTwoActivity {
    private RecyclerView mRecyclerView;

    private void applyCameraPermission() {
        // Only a granted callback is passed, and it starts CaptureOneActivity. Nothing in this
        // class handles a denial.
        requestPermission(android.Manifest.permission.CAMERA, getString(R.string.permission_camera), () -> onCameraPermissionGranted());
    }

    /**
     * The order of entries fixes the positions that onSelected checks: 0 is add device, 1 is scan,
     * and 2 is multi-screen. Reordering here needs the same change there.
     */
    private List<LabelCount> getData() {
        List<LabelCount> labels = new ArrayList<>();

        labels.add(new LabelCount(getResources().getString(R.string.device_add_title), R.drawable.added_device));
        labels.add(new LabelCount(getResources().getString(R.string.add_device_by_scan_it), R.drawable.scan));
        labels.add(new LabelCount(getResources().getString(R.string.device_multiscreen_name), R.drawable.multiscreen));

        return labels;

    }

    private void initRecyclerView() {
        // A span count of 1 turns the grid into a single column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        List<LabelCount> labels = getData();
        // The adapter gets its own list from a second getData() call. Its entries match labels, so
        // a clicked position indexes both the same way.
        BaseRecyclerAdapter<LabelCount> recyclerAdapter = new CaptureItemAdapter(this, getData(), R.layout.capture_item_layout);
        mRecyclerView.setAdapter(recyclerAdapter);
        recyclerAdapter.setOnItemClickListener(new SelectionListener() {
            @Override
            public void onSelected(int position) {
                LabelCount model = labels.get(position);
                // Position 0 opens SelectAddDeviceWayActivity with qr_setwifi set to false.
                // Position 1 asks for the camera permission first. Position 2 starts the grouping
                // screen under request 200, so onActivityResult can close this screen when it
                // returns.
                if (position == 0) {
                    Intent intent = new Intent(SimplifiedDistributionNetActivity.this, SelectAddDeviceWayActivity.class);
                    intent.putExtra("qr_setwifi", false);
                    startActivity(intent);
                } else if (position == 1) {
                    applyCameraPermission();
                } else if (position == 2) {
                    startActivityForResult(new Intent(SimplifiedDistributionNetActivity.this, MoreScreenGroupActivity.class), 200);
                }
            }
        });
    }

    private void onCameraPermissionGranted() {
        startAddDevice();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so this screen closes whether either flow ended with OK or
        // was cancelled.
        if (requestCode == 200 || requestCode == 8015) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecyclerView = findViewById(com.torrelia.pazit.viewer.R.id.recycler_view);
        initRecyclerView();
        // Applies a fade-in when the screen opens. onPause then clears transitions with 0, 0.
        overridePendingTransition(R.anim.anim_fade_in, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("============", "onDestroy()");
    }

    @Override
    protected void onPause() {
        overridePendingTransition(0, 0);
        super.onPause();
    }

    public void startAddDevice() {
        Intent intent = new Intent();
        intent.setClass(this, CaptureOneActivity.class);
        // Sets the qrcode_type extra to 3 for CaptureOneActivity to read. Request code 8015 ties
        // this launch to the finish() call in onActivityResult.
        intent.putExtra("qrcode_type", 3);
        startActivityForResult(intent, 8015);
    }
}
