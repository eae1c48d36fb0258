/*
 * Downloads one recording from a device, either from the cloud or from the device's local storage,
 * into an app cache file and shows the result. The start time comes from the launching intent, and
 * the end time is that start plus a fixed duration. The SDK task reports progress to the inner
 * callback, which drives the ring progress bar. At completion the callback swaps the cancel
 * control for play, delete and save controls, shows the clip length, and loads a thumbnail with
 * Glide. The controls play the file through a FileProvider URI, delete it, or keep it, and each of
 * them closes the screen.
 */
package com.torrelia.care.viewer.timeLine;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.evlevio.smarthome.viewer.api.ITask;
import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.IDownloadProgressCallback;
import com.torrelia.care.view.RingProgressBar;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.util.FileUtil;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.framwork.utiles.TimeUtils;

import java.io.File;
import java.io.FileInputStream;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class DownLoadVideoActivity extends BaseActivity {
    @ViewById
    ImageView download_thumbnail_iv;
    @ViewById
    ImageView download_video_play_iv;
    @ViewById
    ImageView cancel_download_iv;
    @ViewById
    ImageView delete_video_iv;
    @ViewById
    ImageView save_video_iv;
    @ViewById
    TextView download_status_tv, download_tips_tv;
    @ViewById
    RingProgressBar ringProgressBar;
    /**
     * Added to the parsed start time in downloadVideo to form the end of the requested span.
     */
    private int duration = 30;  //默认30秒的视频
    private ITask mITask;
    private String deviceId;
    private String startTime;
    private int cameraId;
    private String downloadPath; //下载路径
    private boolean isCloudVideo; //是否是云视频
    private MediaMetadataRetriever mediaMetadataRetrieverAlign = null;

    /**
     * Keeps the returned task in mITask so that the cancel button and onDestroy can stop it. Both
     * branches pass the same callback type, so progress handling is the same for cloud and local
     * records.
     */
    private void downloadVideo() {
        // Round-trips through TimeUtils: parses startTime, adds duration, and formats the sum back
        // into the SDK's time string.
        String endTime = TimeUtils.formatMillisToTime((TimeUtils.parseTimeToMillis(startTime) + duration));
        if (isCloudVideo) {
            //下载云视频
            mITask = ZJViewerSdk.getInstance().newRecordInstance(deviceId)
                    .downloadCloudRecord(startTime, endTime, downloadPath, new DownloadProgressCallback());
        } else {
            //下载本地视频
            mITask = ZJViewerSdk.getInstance().newRecordInstance(deviceId)
                    .downloadLocalRecord(startTime, endTime, downloadPath, new DownloadProgressCallback());
        }
    }

    /**
     * Must run after setContentView and before downloadVideo, because downloadVideo and
     * getDownloadPath read deviceId, startTime and isCloudVideo from here.
     */
    private void getData() {
        deviceId = getIntent().getStringExtra("deviceId");
        startTime = getIntent().getStringExtra("startTime");
        cameraId = getIntent().getIntExtra("cameraId", 0);
        isCloudVideo = getIntent().getBooleanExtra("is_cloud_video", false);
        mediaMetadataRetrieverAlign = new MediaMetadataRetriever();
        getDownloadPath();
    }

    private void getDownloadPath() {
        // Reformats the start time into a compact digit-only stamp, so the target becomes
        // <deviceId>_<stamp>.mp4 inside the cloud or record cache folder.
        String downLoadTime = TimeUtils.convertTimeFormat(startTime, "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss");
        if (isCloudVideo) {
            downloadPath = FileUtil.getSubDir("app_cache/download/cloud").getAbsolutePath() + "/" + deviceId + "_" + downLoadTime + ".mp4";
        } else {
            downloadPath = FileUtil.getSubDir("app_cache/download/record").getAbsolutePath() + "/" + deviceId + "_" + downLoadTime + ".mp4";
        }
    }

    /**
     * Reads the real length from the downloaded file's metadata and returns it as a localized
     * string; the format has hours only when needed.
     */
    private String getVideoDuration(String path) {
        String time;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(new File(path).getAbsolutePath());
            mediaMetadataRetrieverAlign.setDataSource(inputStream.getFD());
            // Metadata is in milliseconds. For 3725000 this gives 3725 s, then hour 1, minute
            // 62-60=2, second 3725-3720=5, so the hour/min/sec format is used. 75000 gives minute
            // 1 and second 15; 42000 gives the seconds-only label.
            int alignDuration = Integer.parseInt(mediaMetadataRetrieverAlign.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
            int hour = alignDuration / 3600; //得到小时
            int minute = alignDuration / 60 - hour * 60; //得到分钟
            int second = alignDuration - alignDuration / 60 * 60; //得到秒
            if (hour > 0) {
                time = String.format(getResources().getString(
                        R.string.record_video_hour_min_sec), hour, minute, second);
            } else {
                if (minute > 0) {
                    time = String.format(getResources().getString(
                            R.string.video_list_video_time_duration_label), minute, second);
                } else {
                    time = String.format(getResources().getString(
                            R.string.video_list_video_time_duration_label_sec), second);
                }
            }
            return time;
        } catch (Exception e) {
            e.printStackTrace();
            ZJLog.e(TAG, "getVideoDuration error:" + e.toString());
        }
        // Reached when the file cannot be opened, the data source fails, or the duration is
        // missing or not a number, so the status text shows "0".
        return "0";
    }

    /**
     * Clicks on all four controls go to onClick below. The play, delete and save controls are only
     * made visible when the download completes.
     */
    private void initView() {
        ringProgressBar.setProgress(0);
        download_status_tv.setText(R.string.download_video_tips);
        cancel_download_iv.setOnClickListener(this);
        delete_video_iv.setOnClickListener(this);
        save_video_iv.setOnClickListener(this);
        download_video_play_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both branches cancel the same task; any partly written file is left in place before
            // the screen closes.
            case R.id.cancel_download_iv:
                if (isCloudVideo) {
                    mITask.cancelRequest();
                } else {
                    mITask.cancelRequest();
                }
                finish();
                break;
            case R.id.delete_video_iv:
                // Removes the downloaded file and closes; save_video_iv only closes, so the file
                // stays in the cache folder.
                FileUtil.deleteFile(downloadPath);
                finish();
                break;
            case R.id.save_video_iv:
                finish();
                break;
            case R.id.download_video_play_iv:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The read grant lets the external player open the content URI. The URI comes
                    // from FileProvider, because a plain file path is not readable by other apps.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Uri uri = FileProvider.getUriForFile(
                            this, "com.torrelia.pazit.viewer.fileprovider",
                            new File(downloadPath));
                    intent.setDataAndType(uri, "video/mp4");
                    startActivity(intent);
                } catch (Exception e) {
                    // Covers getUriForFile rejecting a path outside the provider's configured
                    // roots, and the case where no app can handle video/mp4; both fail silently.
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before content is added, so this precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        // View fields are bound when this runs, through the generated subclass, so initView and
        // getData must come after it.
        setContentView(R.layout.download_video_main);
        customTitleBar(R.layout.custom_title_bar_main, R.string.download_video_title,
                R.string.back_nav_item, 0, 3);
        initView();
        getData();
        downloadVideo();
    }

    @Override
    protected void onDestroy() {
        if (mITask != null) {
            mITask.cancelRequest();
        }
        super.onDestroy();
    }

    //下载视频的回调
    class DownloadProgressCallback implements IDownloadProgressCallback {
        /**
         * Called by the SDK task as bytes arrive; a percentage of 100 or more is treated as the
         * finished download.
         */
        @Override
        public void onDownloadProgress(int downloadLen, int totalLen) {
            ZJLog.i(TAG, "onDownloadMedia downloadLen:" + downloadLen
                    + ",totalLen:" + totalLen);
            // Float division then truncation: 512 of 1024 gives 50. If totalLen is 0, the float
            // result is Infinity, which casts to Integer.MAX_VALUE and counts as complete; 0 of 0
            // gives NaN, which casts to 0.
            int progressLimit = (int) (((float) downloadLen / totalLen) * 100);
            if (progressLimit >= 100) {
                ringProgressBar.setProgress(100);
                ringProgressBar.setVisibility(View.GONE);
                download_video_play_iv.setVisibility(View.VISIBLE);
                cancel_download_iv.setVisibility(View.GONE);
                download_tips_tv.setVisibility(View.VISIBLE);
                delete_video_iv.setVisibility(View.VISIBLE);
                save_video_iv.setVisibility(View.VISIBLE);
                download_status_tv.setText(getVideoDuration(downloadPath));
                // Glide.with rejects a destroyed activity, so the thumbnail load is skipped once
                // the screen is gone.
                if (isDestroyed()) {
                    return;
                }
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(DownLoadVideoActivity.this).load(downloadPath).apply(options).transition(new DrawableTransitionOptions().crossFade()).into(download_thumbnail_iv);
            } else {
                ringProgressBar.setProgress(progressLimit);
            }
        }

        @Override
        public void onError(int errorCode) {
            ZJLog.e(TAG, "download error:" + errorCode);
            ringProgressBar.setVisibility(View.GONE);
            showToast(R.string.warnning_request_failed);
        }
    }
}
