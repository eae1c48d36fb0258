/*
 * Watches an activity's layout to detect when the soft keyboard is shown or hidden and reports the
 * change to one listener. The constructor records the screen height, switches the window to resize
 * mode and locks the activity to portrait. startListening and stopListening attach and detach the
 * same layout listener on the content view, and should be called in pairs. Each layout pass
 * measures the keyboard as the part of the screen below the visible window frame.
 */
package com.torrelia.framwork.alarm;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

public class SoftKeyboardHelper {

    private Activity activity;
    private int screenHeight;
    private int lastKeyboardHeight = 0;
    private KeyboardListener listener;


    public SoftKeyboardHelper(Activity activity) {
        this.activity = activity;
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        // The height is captured once, and the portrait lock below keeps it valid for later
        // keyboard measurements.
        screenHeight = displayMetrics.heightPixels;
        // Resize mode shrinks the visible frame when the keyboard opens, which is what the height
        // calculation depends on.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void startListening() {
        activity.findViewById(android.R.id.content)
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(layoutListener);
    }

    public void stopListening() {
        activity.findViewById(android.R.id.content)
                .getViewTreeObserver()
                .removeOnGlobalLayoutListener(layoutListener);
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // Example: a 2000 pixel screen with the visible frame ending at 1200 gives a keyboard
            // height of 800.
            int keyboardHeight = screenHeight - rect.bottom;
            //键盘出现或者消失
            if (keyboardHeight != lastKeyboardHeight) {
                // 根据 keyboardHeight 是否等于 0 判断其抬起还是隐藏
                if (keyboardHeight == 0) {
                    if (listener != null) {
                        // The hidden callback receives the previous height, because the current
                        // one is zero.
                        listener.onKeyboardHidden(lastKeyboardHeight);
                    }
                } else {
                    if (listener != null) {
                        listener.onKeyboardShown(keyboardHeight);
                    }
                }
            }
            // Updated even when no listener is set, so a listener added later reports only changes
            // from this height.
            lastKeyboardHeight = keyboardHeight;
        }
    };

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public interface KeyboardListener {
        void onKeyboardHidden(int keyboardHeight);
        void onKeyboardShown(int keyboardHeight);
    }

}
