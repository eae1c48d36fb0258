/*
 * Shows toasts through one shared Toast object and holds back repeats of the same text. When the
 * toast already exists, a call changes its text. A different text is shown at once, and the same
 * text is shown again only after the last duration has passed. Whichever method first creates the
 * shared toast fixes its gravity for all later calls. showCenteredMessage is the only method that
 * builds its own toast outside this shared state.
 */
package com.torrelia.care.viewer.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.torrelia.care.viewer.main.CareViewerApplication;
import com.torrelia.framwork.utiles.DensityUtils;

public class ToastUtil {

    private static final int SHORT_DURATION = 2000;
    private static final int LONG_DURATION = 3500;

    /**
     * Last text shown by the text and message paths, compared against the next text to hold back
     * repeats.
     */
    private static String lastText = "";
    private static int lastResId = 0;
    private static long lastShownTime = 0;
    private static boolean lastWasShort = true;
    /**
     * Shared toast, created on the first show call and reused afterwards, so its context and
     * gravity come from that first call.
     */
    private static Toast toast;
    /**
     * Class name of the context from the last context-based show; the no-context methods leave it
     * unchanged.
     */
    private static String lastContextName = "";

    /**
     * 取消Toast吐丝的方法
     */
    public static void cancelToast(Context context) {
        try {
            // Cancels only when the caller's class matches the one that last showed a toast with a
            // context, so another screen cannot dismiss it.
            if (lastContextName.equals(context.getClass().getName())) {
                if (toast != null) {
                    toast.cancel();
                }
            }
        } catch (Exception e) {
            // A null context makes getClass() throw, and this branch then cancels the toast
            // regardless.
            e.printStackTrace();
            if (toast != null) {
                toast.cancel();
            }
        }

    }

    /**
     * Goes through showLastMessage, so a toast first created here sits near the top of the screen.
     */
    public static void showResourceMessage(int resId) {
        showLastMessage(resId, Toast.LENGTH_SHORT);
    }

    /**
     * Compares elapsed time with 2000 or 3500 ms. E.g. a short toast shown at t=0 gives false at
     * t=2500 but true at t=1500, so a repeat at t=1500 is held back.
     */
    private static boolean isWithinDuration() {
        // lastWasShort has already been set from the current call, so the window uses the new
        // call's duration, not the previous one.
        int duration = lastWasShort ? SHORT_DURATION : LONG_DURATION;
        return (System.currentTimeMillis() - lastShownTime) < duration;
    }

    private static void showResourceToast(Context context, int resId, int duration) {
        if (context != null && resId != 0) {
            lastContextName = context.getClass().getName();
            lastWasShort = duration == Toast.LENGTH_SHORT ? true : false;
            if (toast != null) {
                toast.setText(resId);
                if (!lastText.equals(resId)) {
                    toast.setDuration(duration);
                    toast.show();
                } else if (!isWithinDuration()) {
                    toast.show();
                }
            } else {
                // A toast created here has the platform's default position.
                toast = Toast.makeText(context, resId, duration);
                toast.show();
            }
            lastResId = resId;
            lastShownTime = System.currentTimeMillis();
        }
    }

    private static void showTextToast(Context context, String text, int duration) {
        if (context != null && !TextUtils.isEmpty(text)) {
            lastContextName = context.getClass().getName();
            lastWasShort = duration == Toast.LENGTH_SHORT ? true : false;
            if (toast != null) {
                toast.setText(text);
                if (!lastText.equals(text)) {
                    toast.setDuration(duration);
                    toast.show();
                } else if (!isWithinDuration()) {
                    toast.show();
                }
            } else {
                toast = Toast.makeText(context, text, duration);
                toast.show();
            }
            lastText = text;
            lastShownTime = System.currentTimeMillis();
        }
    }

    /**
     * 显示文本
     *
     * @param
     */
    public static void showMessage(String msgText) {
        showBottomText(msgText, Toast.LENGTH_SHORT);
    }

    /**
     * 显示长文本
     *
     * @param
     */
    public static void showLongText(Context context, String msgText) {
        showTextToast(context, msgText, Toast.LENGTH_LONG);
    }

    /**
     * Uses the application context and never records lastContextName, so cancelToast matches
     * against whatever context-based call came before.
     */
    private static void showBottomText(String text, int duration) {
        if (CareViewerApplication.getInstance().getContext() != null && !TextUtils.isEmpty(text)) {
            lastWasShort = duration == Toast.LENGTH_SHORT ? true : false;
            if (toast != null) {
                toast.setText(text);
                if (!lastText.equals(text)) {
                    toast.setDuration(duration);
                    toast.show();
                } else if (!isWithinDuration()) {
                    toast.show();
                }
            } else {
                // Only a toast created here is placed at the bottom, 12dp up; a toast already made
                // by another method keeps its own gravity.
                toast = Toast
                        .makeText(CareViewerApplication.getInstance().getContext(), text, duration);
                toast.setGravity(Gravity.BOTTOM, 0, DensityUtils
                        .dpToPx(CareViewerApplication.getInstance().getContext(), 12));
                toast.show();
            }
            lastText = text;
            // The time is updated even when a repeat was held back, so the same text sent every
            // second stays hidden until calls stop for the full duration.
            lastShownTime = System.currentTimeMillis();
        }
    }

    /**
     * Shows the text of resId; the same text again is shown only once the duration has passed.
     */
    private static void showLastMessage(int resId, int duration) {
        if (CareViewerApplication.getInstance().getContext() != null && resId != 0) {
            // The resource is resolved to its string so it can be compared with lastText, unlike
            // showResourceToast, which sets the resource id directly.
            String text = CareViewerApplication.getInstance().getContext().getString(resId);
            lastWasShort = duration == Toast.LENGTH_SHORT ? true : false;
            if (toast != null) {
                toast.setText(text);
                // A different text is shown at once; the same text again only after the duration.
                if (!lastText.equals(text)) {
                    toast.setDuration(duration);
                    toast.show();
                } else if (!isWithinDuration()) {
                    toast.show();
                }
            } else {
                toast = Toast
                        .makeText(CareViewerApplication.getInstance().getContext(), text, duration);
                // A toast created here sits at the top, 12dp down, and keeps that place for later
                // calls through any method.
                toast.setGravity(Gravity.TOP, 0, DensityUtils
                        .dpToPx(CareViewerApplication.getInstance().getContext(), 12));
                toast.show();
            }
            lastText = text;
            lastResId = resId;
            lastShownTime = System.currentTimeMillis();
        }
    }

    /**
     * 显示资源
     *
     * @param resId
     */
    public static void showResource(Context context, int resId) {
        showResourceToast(context, resId, Toast.LENGTH_SHORT);
    }

    /**
     * 显示文本
     *
     * @param msgText
     */
    public static void showText(Context context, String msgText) {
        showTextToast(context, msgText, Toast.LENGTH_SHORT);
    }

    /**
     * 居中弹出toast
     *
     * @param resId
     */
    public static void showCenteredMessage(int resId) {
        // A separate local toast, so the shared toast and its repeat checks are unaffected; the y
        // offset of 70 is in pixels below the centre.
        Toast toast = Toast
                .makeText(CareViewerApplication.getInstance(), resId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 70);
        toast.show();
    }


}
