/*
 * Shows a full-screen push alert with the title, body and time from the launching intent, and a
 * series of decoded JPEG frames played in a loop inside a 16:9 image view. getImages splits a byte
 * buffer into frames and then starts the main-thread handler. Message 1000 shows one frame,
 * schedules itself again 500 ms later and hides the progress bar. While the activity exists,
 * NotificationManager's full-screen alert flag is off; onDestroy turns it back on and removes
 * pending frame messages.
 */
package com.torrelia.care.viewer.push.mediapush;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.AdvertisingActivity;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.framwork.utiles.DECUtils;

import java.util.ArrayList;
import java.util.List;

public class GIFShowActivity extends BaseActivity {
    private TextView titleView;
    private TextView bodyView;
    private TextView timeView;
    private String title;
    private String body;
    private String time;
    private String did;
    private Bitmap encodeBitmap;
    private List<Bitmap> imageList = new ArrayList<>();
    private ImageView gifImageView;
    /**
     * Index of the next frame to draw; the handler resets it to 0 when it passes the end of
     * imageList.
     */
    int frameIndex;
    private ProgressBar progressBar;
    /**
     * Number of bytes skipped at the start of the buffer before the first size field.
     */
    private final int bufferHeadOffset = 4;
    /**
     * Width of the size field that comes before each frame's bytes.
     */
    private final int imageSizeBufferOffset = 4;
    private String cloudImageFileId;
    private int mRequestId;

    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            // Runs on the main looper, so it may touch views. With an empty list it only hides the
            // progress bar and does not schedule itself again.
            if (msg.what == 1000) {
                if (imageList != null && imageList.size() > 0) {
                    // Wrapping keeps playback looping: with 3 frames the sequence is 0, 1, 2, 0,
                    // 1, and so on.
                    if (frameIndex >= imageList.size()) {
                        frameIndex = 0;
                    }
                    Bitmap mBitmap = imageList.get(frameIndex);
                    gifImageView.setImageBitmap(mBitmap);
                    handler.sendEmptyMessageDelayed(1000, 500);
                    frameIndex++;
                }
                // Runs on every tick, so the spinner is gone once the first frame message has been
                // handled.
                progressBar.setVisibility(View.GONE);
            }
        }


    };

    private void finishActivity() {

        finish();
        // Must come after finish() to replace the default exit animation with the fade pair.
        overridePendingTransition(R.anim.alpha_out, R.anim.alpha_in);


    }

    /**
     * Buffer layout: a 4-byte header, then repeated records of a 4-byte size followed by that many
     * image bytes. For example, a 20-byte buffer whose size field at offset 4 reads 8 yields one
     * frame from bytes 8 to 15. The offset then reaches 16 and the size field at 16 to 19 is read;
     * no bytes remain after it, so any value fails the bound check and the loop ends.
     */
    private void getImages(byte[] jpegs) {
        imageList.clear();
        // Fewer than 8 bytes cannot hold the header plus one size field; this early return also
        // skips starting playback.
        if (jpegs.length < bufferHeadOffset * 2) {
            return;
        }
        int offset = bufferHeadOffset;
        while (offset <= jpegs.length - imageSizeBufferOffset) {
            byte[] size = new byte[imageSizeBufferOffset];
            System.arraycopy(jpegs, offset, size, 0, imageSizeBufferOffset);
            int imageSize = DECUtils.bytesToInt(size);
            // Rejects zero, negative or oversized sizes, so arraycopy never reads past the buffer.
            // The first bad record ends parsing, but frames already decoded are kept.
            if (imageSize > 0 && imageSize <= jpegs.length - offset - imageSizeBufferOffset) {
                byte[] imgBuffer = new byte[imageSize];
                offset += imageSizeBufferOffset;
                System.arraycopy(jpegs, offset, imgBuffer, 0, imageSize);
                // decodeByteArray returns null for bytes it cannot decode, and that null is still
                // added to the list as a frame.
                encodeBitmap = BitmapFactory.decodeByteArray(imgBuffer, 0, imgBuffer.length);
                imageList.add(encodeBitmap);

                offset += imageSize;
            } else {
                break;
            }
        }
        // Starts playback even when no frame was decoded; in that case the handler just hides the
        // progress bar.
        handler.sendEmptyMessage(1000);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    private void initData(Intent intent) {
        title = intent.getStringExtra("push_title");
        body = intent.getStringExtra("push_body");
        time = intent.getStringExtra("push_time");
        did = intent.getStringExtra("push_did");
        cloudImageFileId = intent.getStringExtra("cloudImageFileId");

        titleView.setText(title);
        bodyView.setText(body);
        timeView.setText(time);
    }

    private void initView() {
        progressBar = findViewById(R.id.progressBar);
        gifImageView = findViewById(R.id.gif_view);
        titleView = findViewById(R.id.push_title);
        bodyView = findViewById(R.id.push_body);
        timeView = findViewById(R.id.push_time);
        Button button = findViewById(R.id.push_app_btn);
        ImageView imageView = findViewById(R.id.push_close);
        button.setOnClickListener(this);
        imageView.setOnClickListener(this);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gifImageView.getLayoutParams();
        int layoutWidth = getResources().getDisplayMetrics().widthPixels;
        // The integer division happens first: a 1080 px width gives 1080/16 = 67, times 9 = 603, a
        // little under the exact 607.5.
        int layoutHeight = layoutWidth / 16 * 9;
        layoutParams.width = layoutWidth;
        layoutParams.height = layoutHeight;
        gifImageView.setLayoutParams(layoutParams);
    }

    private void showGifView() {
        try {
            // Only a non-empty frame list keeps the screen open; otherwise it closes with the fade
            // animation.
            if (imageList != null && imageList.size() > 0) {
                gifImageView.setImageBitmap(null);
            } else {
                finishActivity();
            }
        } catch (Exception e) {
            ZJLog.i(TAG, "showGifView: error:" + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.push_app_btn:
                // Opens the app's entry screen in a new task because of FLAG_ACTIVITY_NEW_TASK;
                // the alert itself stays open.
                Intent intent = new Intent(this, AdvertisingActivity.class);
                intent.putExtra("active_launch", false);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.push_close:
                finishActivity();
                break;

            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e(TAG, "onCreate");
        // requestWindowFeature must be called before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_gif_layout2);
        // Paired with the reset to true in onDestroy.
        NotificationManager.getInstance().setFullScreenAlert(false);
        initView();
        initData(getIntent());
        progressBar.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the self-scheduling frame messages so they do not keep firing after destruction.
        handler.removeMessages(1000);
        NotificationManager.getInstance().setFullScreenAlert(true);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        Log.e(TAG, "onNewIntent");
        super.onNewIntent(intent);
        // Makes later getIntent calls return the newest push instead of the launching one.
        setIntent(intent);
        showGifView();
    }
}
