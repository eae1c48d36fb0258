/*
 * Lists the pictures and videos of one local album folder and shows a tapped one over the list.
 * onCreate picks the folder and title by type, gathers .jpg and .mp4 files recursively into files,
 * sorts them and gives their names to the list, whose positions match files. show opens the
 * overlay with a still image or a local stream. closeViewer, back and onDestroy stop the stream
 * when playing is set.
 */
package com.torrelia.care.viewer.user;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.evlevio.smarthome.viewer.api.ui.ZJMediaRenderView;
import com.evlevio.smarthome.viewer.constant.VRMode;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.care.viewer.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One folder of the local album, chosen by the "type" extra: 1 the videos recorded on the live
 * screen, 2 its snapshots, 3 the cloud and 4 the card recordings downloaded from the time line.
 * The files are listed newest first; a tap shows the snapshot or plays the video over the list,
 * and back closes the viewer.
 */
public class VideoListActivity extends BaseActivity {
    /**
     * FOLDERS and TITLES are indexed together by type - 1.
     */
    private static final String[] FOLDERS = {"app_cache/local/video", "app_cache/local/picture",
            "app_cache/download/cloud", "app_cache/download/record"};
    private static final int[] TITLES = {R.string.album_local_video, R.string.album_local_picture,
            R.string.album_cloud_download, R.string.album_record_download};

    /**
     * Kept in the same order as the list's names, so a tapped position picks its file.
     */
    private final List<File> files = new ArrayList<>();
    private View viewer;
    private ImageView picture;
    private ZJMediaRenderView player;
    /**
     * True while a video stream runs, so only a running stream is stopped.
     */
    private boolean playing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        // Clamps type to 1..4: 0 becomes 1 and 9 becomes 4.
        int type = Math.max(1, Math.min(FOLDERS.length, getIntent().getIntExtra("type", 1)));
        setContentView(R.layout.video_list_main);
        customTitleBar(R.layout.custom_title_bar_main, TITLES[type - 1], R.string.back_nav_item, 0, 2);
        viewer = findViewById(R.id.video_list_viewer);
        picture = findViewById(R.id.video_list_picture);
        player = findViewById(R.id.video_list_player);
        // getSubDir creates the folder when it is absent, so a new album shows as empty.
        collect(FileUtil.getSubDir(FOLDERS[type - 1]));
        // Newest first by modification time: a file changed later comes before an older one.
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        ListView list = findViewById(R.id.video_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> show(files.get(position)));
        // The empty label shows only when no file was found.
        findViewById(R.id.video_list_empty).setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The folder's pictures and videos, those of its sub-folders (one per download) too. */
    private void collect(File dir) {
        File[] children = dir.listFiles();
        // listFiles gives null when the folder cannot be listed; such a folder adds nothing.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child);
            } else if (child.getName().endsWith(".jpg") || child.getName().endsWith(".mp4")) {
                files.add(child);
            }
        }
    }

    private void show(File file) {
        viewer.setVisibility(View.VISIBLE);
        if (file.getName().endsWith(".mp4")) {
            picture.setVisibility(View.GONE);
            player.setVisibility(View.VISIBLE);
            // The renderer is set up with no VR mode before the local file is streamed.
            player.initStream("", VRMode.None, null, null, null);
            player.startLocalFileStream(file.getAbsolutePath(), null);
            playing = true;
        } else {
            player.setVisibility(View.GONE);
            picture.setVisibility(View.VISIBLE);
            // The picture replaces the player in the same overlay.
            picture.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        }
    }

    private void closeViewer() {
        if (playing) {
            player.stopStream();
            playing = false;
        }
        viewer.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open viewer; only a second back leaves the screen.
        if (viewer.getVisibility() == View.VISIBLE) {
            closeViewer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a video still playing when the screen is destroyed.
        if (playing) {
            player.stopStream();
        }
        super.onDestroy();
    }
}
