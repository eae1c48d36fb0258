/*
 * Downloads every recording between a start and end time, cloud or device-local, into a cache
 * directory chosen by TimeUtils.getCurrentDateDir. It then shows each file in that directory as a
 * page with a thumbnail, its duration and a play button. The SDK callback drives the ring until
 * progress reaches 100, and then downloadSuccess reveals the pager and the delete and save
 * controls. Cancel and delete remove the whole directory before closing, while save only closes.
 * The same MediaMetadataRetriever is reused for every duration lookup.
 */
package com.torrelia.care.viewer.timeLine;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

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
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class DownLoadVideoByTimeActivity extends BaseActivity {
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
    @ViewById
    ViewPager video_pager;
    @ViewById
    View download_bg;
    private ITask mITask;
    private String deviceId;
    private String startTime;
    private String endTime;
    private int cameraId;
    private File videoDir;
    private boolean isCloudVideo; //是否是云视频
    private MediaMetadataRetriever mediaMetadataRetriever = null;

    /**
     * Arrays.asList is backed by the array, so sorting fileList reorders files in place; that is
     * how the sorted order reaches the adapter even though nothing is returned.
     */
    private void compareFile(File[] files) {
        //使用comparator对,使文件列表按照名称排序
        List<File> fileList = Arrays.asList(files);
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        Collections.sort(fileList, new Comparator<File>() {
            @Override
            public int compare(File file, File file2) {
                // Plain String ordering of names, so the pages follow name order.
                return (file.getName()).compareTo(file2.getName());
            }
        });
    }

    /**
     * Runs on the progress callback once the percentage reaches 100; this is the only place the
     * pager gets an adapter.
     */
    private void downloadSuccess() {
        ringProgressBar.setProgress(100);
        ringProgressBar.setVisibility(View.GONE);
        download_bg.setVisibility(View.INVISIBLE);
        download_status_tv.setVisibility(View.INVISIBLE);
        video_pager.setVisibility(View.VISIBLE);
        cancel_download_iv.setVisibility(View.GONE);
        download_tips_tv.setVisibility(View.VISIBLE);
        delete_video_iv.setVisibility(View.VISIBLE);
        save_video_iv.setVisibility(View.VISIBLE);
        //遍历视频文件夹,如果有文件则显示
        File[] files = videoDir.listFiles();
        // listFiles returns null if the directory cannot be read and an empty array if it is
        // empty; in both cases the pager is shown with no adapter. Every file already in videoDir
        // is listed, not only those from this download.
        if (files != null && files.length != 0) {
            compareFile(files);
            VideoPagerAdapter videoPagerAdapter = new VideoPagerAdapter(files);
            video_pager.setAdapter(videoPagerAdapter);
        }
    }

    /**
     * Unlike the single-clip screen, this passes a directory, so the SDK decides the file names.
     * The end time comes from the intent rather than a fixed duration.
     */
    private void downloadVideo() {
        if (isCloudVideo) {
            //下载云视频
            mITask = ZJViewerSdk.getInstance().newRecordInstance(deviceId)
                    .downloadCloudRecord(startTime, endTime, videoDir.getAbsolutePath(), new ByTimeDownloadProgressCallback());
        } else {
            //下载本地视频
            mITask = ZJViewerSdk.getInstance().newRecordInstance(deviceId)
                    .downloadLocalRecord(startTime, endTime, videoDir.getAbsolutePath(), new ByTimeDownloadProgressCallback());
        }
    }

    private void getData() {
        deviceId = getIntent().getStringExtra("deviceId");
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        cameraId = getIntent().getIntExtra("cameraId", 0);
        isCloudVideo = getIntent().getBooleanExtra("is_cloud_video", false);
        // Chooses the hint text for the completion state; it uses download_tips_tv, so it depends
        // on views being bound by setContentView.
        String cloudTips = getResources().getString(R.string.download_has_downaloaded_to_album_tips_cloud);
        String deviceTips = getResources().getString(R.string.download_has_downaloaded_to_album_tips_device);
        download_tips_tv.setText(isCloudVideo ? cloudTips : deviceTips);
        mediaMetadataRetriever = new MediaMetadataRetriever();
        getDownloadPath();
        // Swaps the bounds when the start sorts after the end. For fixed-width timestamps, string
        // order matches time order.
        if (startTime != null && startTime.compareTo(endTime) > 0) {
            String temp = startTime;
            startTime = endTime;
            endTime = temp;
        }
    }

    private void getDownloadPath() {
        // The directory name comes from TimeUtils, so downloads that resolve to the same name
        // share one folder, and deleting that folder removes all of them.
        String dir = TimeUtils.getCurrentDateDir();
        if (isCloudVideo) {
            videoDir = FileUtil.getSubDir("app_cache/download/cloud/" + dir);
        } else {
            videoDir = FileUtil.getSubDir("app_cache/download/record/" + dir);
        }
    }

    /**
     * Same conversion as the single-clip screen, from metadata milliseconds to a localized string.
     * 3725000 gives 1 h 2 min 5 s, 75000 gives 1 min 15 s, 42000 gives 42 s, and any failure
     * returns "0".
     */
    private String getVideoDuration(File file) {
        String time;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            // Reuses the one retriever; each call replaces its data source with the file being
            // shown.
            mediaMetadataRetriever.setDataSource(inputStream.getFD());
            int alignDuration = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
            int hour = alignDuration / 3600; //得到小时
            int minute = alignDuration / 60 - hour * 60; //得到分钟
            int second = alignDuration - alignDuration / 60 * 60; //得到秒
            if (hour > 0) {
                time = String.format(getResources().getString(R.string.record_video_hour_min_sec), hour, minute, second);
            } else {
                if (minute > 0) {
                    time = String.format(getResources().getString(R.string.video_list_video_time_duration_label), minute, second);
                } else {
                    time = String.format(getResources().getString(R.string.video_list_video_time_duration_label_sec), second);
                }
            }
            return time;
        } catch (Exception e) {
            e.printStackTrace();
            ZJLog.e(TAG, "getVideoDuration error:" + e.toString());
        }
        return "0";
    }

    /**
     * Only three controls are wired here; the play buttons are wired per page in
     * VideoPagerAdapter.
     */
    private void initView() {
        ringProgressBar.setProgress(0);
        cancel_download_iv.setOnClickListener(this);
        delete_video_iv.setOnClickListener(this);
        save_video_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_download_iv:
                if (isCloudVideo) {
                    mITask.cancelRequest();
                } else {
                    mITask.cancelRequest();
                }
                // Cancelling also deletes the whole target directory, including files already
                // written.
                FileUtil.deleteDirectory(videoDir);
                finish();
                break;
            case R.id.delete_video_iv:
                FileUtil.deleteDirectory(videoDir);
                finish();
                break;
            case R.id.save_video_iv:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, since a window feature cannot be
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_video_by_time_main);
        customTitleBar(R.layout.custom_title_bar_main, R.string.download_video_title, R.string.back_nav_item, 0, 3);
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

    class ByTimeDownloadProgressCallback implements IDownloadProgressCallback {
        @Override
        public void onDownloadProgress(int downloadLen, int totalLen) {
            ZJLog.i(TAG, "onDownloadMedia downloadLen:" + downloadLen
                    + ",totalLen:" + totalLen);
            int progressLimit = (int) (((float) downloadLen / totalLen) * 100);
            if (progressLimit < 100) {
                ringProgressBar.setProgress(progressLimit);
            } else {
                // Fires on each callback that reports 100% or more, so the pager adapter can be
                // rebuilt if the SDK reports completion more than once.
                downloadSuccess();
            }
        }

        @Override
        public void onError(int errorCode) {
            ZJLog.e(TAG, "download error:" + errorCode);
            ringProgressBar.setVisibility(View.GONE);
            showToast(R.string.warnning_request_failed);
        }
    }

    //回放视频页面
    class VideoPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        private File[] files;

        public VideoPagerAdapter(File[] files) {
            this.files = files;
        }

        @Override
        public int getCount() {
            return files.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            View view = View.inflate(DownLoadVideoByTimeActivity.this, R.layout.download_video_item, null);
            ImageView thumbIv = view.findViewById(R.id.video_thumbnail_iv);
            ImageView playIv = view.findViewById(R.id.video_play_iv);
            final TextView durationTv = view.findViewById(R.id.video_duration_tv);
            final File file = files[position];
            // Reads the file's metadata on the calling thread each time a page is created,
            // including when a page is recreated after being destroyed.
            durationTv.setText(getVideoDuration(file));
            // Glide.with rejects a destroyed activity, so the thumbnail is skipped then while the
            // page is still built.
            if (!isDestroyed()) {
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(DownLoadVideoByTimeActivity.this).load(file.getAbsolutePath()).
                        apply(options).transition(new DrawableTransitionOptions().crossFade()).into(thumbIv);
            }
            playIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        // The FileProvider URI and read grant let the external player open the
                        // file. Failures such as a path outside the provider roots or no handling
                        // app are caught and only printed.
                        Uri uri = FileProvider.getUriForFile(
                                DownLoadVideoByTimeActivity.this, "com.torrelia.pazit.viewer.fileprovider",
                                file);
                        intent.setDataAndType(uri, "video/mp4");
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The page must be added to the container before being returned; destroyItem removes
            // the same view object.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
