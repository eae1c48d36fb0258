/*
 * Plays alert sounds and vibration through one shared instance built from the application context.
 * getInstance() creates it on demand; playRawResource() loads a raw sound onto the ring stream,
 * and stop() or releasePlayer() frees the MediaPlayer and clears the shared instance. Only stop()
 * also cancels vibration started by the vibrate methods.
 */
package com.torrelia.care.viewer.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.CareViewerApplication;

public class AlertPlayer {
    private Context context;
    private Vibrator vibrator;
    /**
     * Shared instance; stop() and releasePlayer() set it to null only when a player was still
     * held.
     */
    private static AlertPlayer inst;
    private MediaPlayer mediaPlayer;

    private AlertPlayer (){
        context = CareViewerApplication.getInstance().getContext();
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        mediaPlayer = new MediaPlayer();
    }
    /**
     * Builds a new instance on the first call, or after stop() or releasePlayer() cleared it, with
     * no locking around the check.
     */
    public static AlertPlayer getInstance(){
        if(inst == null){
            inst = new AlertPlayer();
        }
        return inst;
    }

    /**
     * Vibration is cancelled even when the player was already released; the player is stopped
     * before it is released.
     */
    public void  stop(){
        vibrator.cancel();
        if(null != mediaPlayer){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            // Clearing inst here and in releasePlayer() lets the next getInstance() build a
            // new player.
            inst = null;
        }
    }

    public void playRawResource(int resId){
        // Any exception, such as a missing resource, is swallowed here, so nothing plays and the
        // caller gets no error.
        try {
            // reset() returns the player to idle so a new data source can be set even if a sound
            // is already loaded or playing.
            mediaPlayer.reset();
            boolean loop = true;
            // Only the wifimusic sound plays once; every other resource loops until stop().
            if(resId == R.raw.wifimusic){
                loop = false;
            }
            mediaPlayer.setLooping(loop);
            Uri uri = Uri.parse("android.resource://"+ context.getPackageName() + "/" + resId);
            mediaPlayer.setDataSource(context, uri);
            // The stream type must be set before prepare() for MediaPlayer to route playback to
            // the ring stream.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            // prepare() is synchronous, so playback starts right after it and stop() always finds
            // a prepared player.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception ex) {
        }
    }


    /**
     * Unlike stop(), this leaves vibration running and releases the player without stopping it
     * first.
     */
    public void releasePlayer(){
        if(null != mediaPlayer){
            mediaPlayer.release();
            mediaPlayer = null;
            inst = null;
        }
    }

    public void vibrateOnce(){
        // With repeat -1 the pattern runs once: 100 ms off, 400 ms on, 100 ms off, 400 ms on,
        // about one second in all.
        long [] pattern = {100, 400, 100, 400}; // 停止 开启 停止 开启
        vibrator.vibrate(pattern,-1);
    }

    public void vibrateLoop(boolean isRepet){
        long [] pattern = {100, 400, 100, 400}; // 停止 开启 停止 开启
        // Repeat index 1 keeps the pattern going from its second element until vibrator.cancel(),
        // which stop() calls.
        vibrator.vibrate(pattern,1);
    }

    public void vibratePattern(long[] pattern,boolean isRepet){
        //repeat参数会发现是从数组指定的index开始重复，如果repeat为0则从pattern的0位置开始重复震动，
        // 如果为1，则从pattern的index为1的位置开始重复，也就是第二个元素，就这样重复下去
        vibrator.vibrate(pattern,isRepet?1:-1);
    }

}
