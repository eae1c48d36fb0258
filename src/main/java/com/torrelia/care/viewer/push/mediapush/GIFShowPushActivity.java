/*
 * Shows a full-screen push alert with the title, body, time and a packed frame buffer from the
 * intent. It splits the buffer into decoded bitmaps and plays them as a looping animation in a
 * 16:9 view. showGifView runs for the launching intent in onCreate and again for each new intent
 * in onNewIntent, replacing the frames; a missing buffer, or one that yields no frames, closes the
 * screen. playRunnable advances one frame every 500 ms on the main handler. onDestroy removes it
 * and turns NotificationManager's full-screen alert flag back on after onCreate turned it off.
 */
package com.torrelia.care.viewer.push.mediapush;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.AdvertisingActivity;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.framwork.utiles.DECUtils;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class GIFShowPushActivity extends BaseActivity {
    private TextView titleView;
    private TextView bodyView;
    private TextView timeView;
    private String title;
    private String body;
    private String time;
    private String did;
    private byte[] gifs;
    private Bitmap encodeBitmap;
    /**
     * Frames are wrapped as drawables because playback sets them as the view's background, not its
     * image.
     */
    private List<BitmapDrawable> imageList = new ArrayList<>();
    private GifImageView gifImageView;
    private int frameIndex;
    private final int bufferHeadOffset = 4;
    private final int imageSizeBufferOffset = 4;

    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posts itself again each time, so it runs until removeCallbacks is called; showGifView posts
     * it only after the list holds at least one frame.
     */
    Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            // With 4 frames the index runs 0, 1, 2, 3, then wraps to 0.
            if (frameIndex >= imageList.size()) {
                frameIndex = 0;
            }
            // Frames are drawn as the background; showGifView clears the image bitmap so nothing
            // covers them.
            gifImageView.setBackgroundDrawable(imageList.get(frameIndex));

            handler.postDelayed(this, 500);
            frameIndex++;
        }
    };


    private void finishActivity() {
        finish();
        overridePendingTransition(R.anim.alpha_out, R.anim.alpha_in);

    }

    /**
     * Expects a 4-byte header followed by records of a 4-byte size and that many image bytes. For
     * example, a 16-byte buffer with size 6 at offset 4 gives one frame from bytes 8 to 13. The
     * offset then becomes 14, which is past 16 - 4 = 12, so the loop stops.
     */
    private void getImages(byte[] gifs) {
        imageList.clear();
        // Too short for the header plus one size field; the list stays empty, so showGifView
        // closes the screen.
        if (gifs.length < bufferHeadOffset * 2) {
            return;
        }
        int offset = bufferHeadOffset;
        while (offset <= gifs.length - imageSizeBufferOffset) {
            byte[] size = new byte[imageSizeBufferOffset];
            System.arraycopy(gifs, offset, size, 0, imageSizeBufferOffset);
            int imageSize = DECUtils.bytesToInt(size);
            // Zero, negative or oversized sizes end parsing; frames decoded before the bad record
            // are kept.
            if (imageSize > 0 && imageSize <= gifs.length - offset - imageSizeBufferOffset) {
                byte[] imgBuffer = new byte[imageSize];
                offset += imageSizeBufferOffset;
                System.arraycopy(gifs, offset, imgBuffer, 0, imageSize);
                encodeBitmap = BitmapFactory.decodeByteArray(imgBuffer, 0, imgBuffer.length);
                // An undecodable frame gives a null bitmap, which is still wrapped and added.
                BitmapDrawable bitmapDrawable = new BitmapDrawable(encodeBitmap);
                imageList.add(bitmapDrawable);
                offset += imageSize;
            } else {
                break;
            }
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    private void initView() {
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
        // A width of 1080 px gives 1080/16 = 67, times 9 = 603, because the division truncates
        // first.
        int layoutHeight = layoutWidth / 16 * 9;
        layoutParams.width = layoutWidth;
        layoutParams.height = layoutHeight;
        gifImageView.setLayoutParams(layoutParams);
    }

    private void showGifView(Intent intent) {
        try {
            title = intent.getStringExtra("push_title");
            body = intent.getStringExtra("push_body");
            time = intent.getStringExtra("push_time");
            did = intent.getStringExtra("push_did");
            gifs = intent.getByteArrayExtra("push_gifs");

            titleView.setText(title);
            bodyView.setText(body);
            timeView.setText(time);

            if (gifs != null) {
                // Cancels the pending frame tick before the list is rebuilt, so an old tick cannot
                // run against a list that ends up empty.
                handler.removeCallbacks(playRunnable);
                getImages(gifs);
                if (imageList != null && imageList.size() > 0) {
                    gifImageView.setImageBitmap(null);
                    // Removing again just before posting leaves only one runnable chain scheduled,
                    // which keeps the 500 ms pace.
                    handler.removeCallbacks(playRunnable);
                    handler.post(playRunnable);
                } else {
                    finishActivity();
                }
            } else {
                finishActivity();
            }
        } catch (Exception e) {
            // Any failure while reading extras or parsing is only logged, and the screen stays in
            // its current state.
            Log.e(TAG, "showGifView error:" + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.push_app_btn:
                // Pauses playback while the app opens; the alert itself is not finished here.
                handler.removeCallbacks(playRunnable);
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
        // Gives the window a half-transparent background behind the layout.
        getWindow().setBackgroundDrawableResource(R.color.half_transparent);
        Log.e(TAG, "onCreate");
        // Must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_gif_layout);
        NotificationManager.getInstance().setFullScreenAlert(false);
        initView();
        showGifView(getIntent());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止帧动画循环，避免销毁后继续运行
        handler.removeCallbacks(playRunnable);
        NotificationManager.getInstance().setFullScreenAlert(true);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        Log.e(TAG, "onNewIntent");
        super.onNewIntent(intent);
        setIntent(intent);
        // getIntent now returns the intent that was just set, so the newest push replaces the
        // current frames.
        showGifView(getIntent());
    }
}
