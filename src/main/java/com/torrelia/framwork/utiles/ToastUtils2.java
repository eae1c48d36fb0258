/*
 * Shows toasts through one shared static Toast and holds back repeats: when a call's text or
 * resource id matches the last one it compares with, the toast is re-shown only after 2 s for
 * short or 3.5 s for long durations. The App variants use the BaseApplication context, while the
 * InContext variants take the caller's context and record its class name, so cancelForContext
 * cancels only when that class was the last InContext caller. Gravity is set only when the shared
 * toast is created, so later calls keep its first position. showCenteredToast builds a separate
 * toast every time.
 */
package com.torrelia.framwork.utiles;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.torrelia.framwork.base.BaseApplication;

public class ToastUtils2 {

    private static final int SHORT_DELAY = 2000; // 2 seconds
    private static final int LONG_DELAY = 3500; // 3.5 seconds
    /**
     * Written by showResId and showAppResId; only showAppResId compares against it.
     */
    private static int lastResId = 0;
    /**
     * Shared by showText and showAppText, so a repeat is detected across both.
     */
    private static String lastMessage = "";
    /**
     * Updated after every show call, even when the repeat check held the toast back, so a message
     * repeated faster than the delay is shown only once.
     */
    private static long lastShowTime = 0;
    /**
     * Set from the current call before isWithinDelay reads it, so the window follows the new
     * duration rather than the previous toast's.
     */
    private static boolean shortDuration = true;
    private static Toast toast;
    private static String lastContextName= "";

    public static void cancelForContext(Context context) {
        try {

            // The App variants don't update lastContextName. If an exception is thrown, the toast
            // is cancelled regardless.
            if(lastContextName.equals(context.getClass().getName())){
               if (toast != null) {
                    toast.cancel();
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
            if (toast != null) {
                toast.cancel();
            }
        }

    }

    private static boolean isWithinDelay() {
        // Example: short duration and a last show 1500 ms ago gives 1500 < 2000, so the call
        // counts as a repeat.
        int delay = shortDuration ? SHORT_DELAY : LONG_DELAY;
        return (System.currentTimeMillis() - lastShowTime) < delay;
    }

    public static void showShortResId(int resId) {
        ToastUtils2.showAppResId(resId, Toast.LENGTH_SHORT);
    }

    private static void showResId(Context context, int resId, int duration) {
        if ((context== null) || (resId == 0)) {
            return;
        }
        lastContextName = context.getClass().getName();
        shortDuration = (duration == Toast.LENGTH_SHORT);
        if (toast != null) {
            // The text is replaced before the check, so even a held-back repeat updates the
            // toast's content.
            toast.setText(resId);
            if (! lastMessage.equals(resId)) {
                toast.setDuration(duration);
                toast.show();
            } else {
                if (! isWithinDelay()) {
                    toast.show();
                }
            }
        } else {
            // Created with default gravity; later App calls reuse this toast in that position.
            toast = Toast.makeText( context, resId, duration);
            toast.show();
        }
        lastResId = resId;
        lastShowTime = System.currentTimeMillis();
    }

    private static void showText(Context context, String text, int duration) {
        if ((context== null) || TextUtils.isEmpty(text)) {
            return;
        }
        lastContextName = context.getClass().getName();
        shortDuration = (duration == Toast.LENGTH_SHORT);
        if (toast != null) {
            toast.setText(text);
            if (! lastMessage.equals(text)) {
                toast.setDuration(duration);
                toast.show();
            } else {
                if (! isWithinDelay()) {
                    toast.show();
                }
            }
        } else {
            toast = Toast.makeText(context, text,  duration);
            toast.show();
        }
        lastMessage = text;
        lastShowTime = System.currentTimeMillis();
    }

    public static void showShortText(String text) {
        ToastUtils2.showAppText(text, Toast.LENGTH_SHORT);
    }

    public static void showLongResId(int resId) {
        ToastUtils2.showAppResId(resId, Toast.LENGTH_LONG);
    }

    public static void showLongText(String text) {
        ToastUtils2.showAppText(text, Toast.LENGTH_LONG);
    }

    public static void showLongTextInContext(Context context, String text) {
        ToastUtils2.showText(context, text, Toast.LENGTH_LONG);
    }

    private static void showAppResId(int resId, int duration) {
        // Shows the resource; returns early when there is no context or no resource id.
        if (( BaseApplication.getInstance().getContext()  == null)
                || (resId == 0)) {
            return;
        }
        shortDuration = (duration == Toast.LENGTH_SHORT);
        if (toast != null) {
            toast.setText(resId);
            // A different id resets the duration and shows at once; the same id waits out the
            // delay.
            if (lastResId != resId) {
                toast.setDuration(duration);
                toast.show();
            } else {
                if (! isWithinDelay()) {
                    toast.show();
                }
            }
        } else {
            toast = Toast.makeText(BaseApplication.getInstance().getContext(),  resId,  duration);
            // Placed at the top, 12 dp down, converted to pixels by DensityUtils.dp2px.
            toast.setGravity(Gravity.TOP, 0, DensityUtils.dp2px(BaseApplication.getInstance().getContext(), 12.0f));
            toast.show();
        }
        lastResId = resId;
        lastShowTime = System.currentTimeMillis();
    }

    public static void showShortResIdInContext(Context context, int resId) {
        ToastUtils2.showResId(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showShortTextInContext(Context context, String text) {
        ToastUtils2.showText(context, text, Toast.LENGTH_SHORT);
    }

    private static void showAppText(String text, int duration) {
        if ((BaseApplication.getInstance().getContext()  == null)
                || TextUtils.isEmpty(text)) {
            return;
        }
        shortDuration = (duration == Toast.LENGTH_SHORT);
        if (toast != null) {
            toast.setText(text);
            // Repeats are detected by text equality with the last message from showText or
            // showAppText.
            if (! lastMessage.equals(text)) {
                toast.setDuration(duration);
                toast.show();
            } else {
                if (! isWithinDelay()) {
                    toast.show();
                }
            }
        } else {
            toast = Toast.makeText(BaseApplication.getInstance().getContext(),  text,  duration);

            // Placed at the bottom, with the same 12 dp offset.
            toast.setGravity(Gravity.BOTTOM, 0, DensityUtils.dp2px(BaseApplication.getInstance().getContext(), 12.0f));
            toast.show();
        }
        lastMessage = text;
        lastShowTime = System.currentTimeMillis();
    }

    public static void showCenteredToast(final int resId) {


        // A separate local toast, outside the shared toast and the repeat checks; it is centered
        // 70 pixels lower.
        Toast toast = Toast.makeText(BaseApplication.getInstance(), resId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 70);

        toast.show();
    }


}
