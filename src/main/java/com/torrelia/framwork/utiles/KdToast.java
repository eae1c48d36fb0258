/*
 * A Toast subclass with static helpers that show a centered long toast inflated from toast_layout,
 * with text and an optional icon resource. A single static toast is kept; each show cancels the
 * previous one and builds a new one, so only the latest message stays on screen. The overridden
 * cancel and show swallow any exception from the platform. All showToast overloads use the
 * BaseApplication instance as the context.
 */
package com.torrelia.framwork.utiles;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torrelia.framwork.R;
import com.torrelia.framwork.base.BaseApplication;

public class KdToast extends Toast {
    public KdToast(Context context) {
        super(context);
    }


    /**
     * The most recent toast, kept so the next initToast or cancelToast can cancel it; null until
     * the first show.
     */
    private static KdToast toast;

    public static void cancelToast() {
        if (toast != null)
            toast.cancel();
    }

    private static void initToast(Context context, CharSequence text, int resId) {
        try {
            
            // The old toast is cancelled before its reference is overwritten, because afterwards
            // nothing could cancel it.
            cancelToast();
            toast = new KdToast(context);
            toast.setDuration(Toast.LENGTH_LONG);
            LayoutInflater layoutInflater =
                    (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.toast_layout, null);
            TextView textView = (TextView)view.findViewById(R.id.toast_text);
            ImageView mErrorIcon = (ImageView)view.findViewById(R.id.error_icon);
            // An icon id of 0 leaves the icon view as the layout defines it.
            if (resId != 0) {
                mErrorIcon.setImageResource(resId);
            }
            textView.setText(text);
            toast.setView(view);
            // Gravity offsets are in pixels, so the toast sits 70 pixels below the center.
            toast.setGravity(Gravity.CENTER, 0, 70);

        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    
    public static void showToast(CharSequence text) {
        initToast(BaseApplication.getInstance(), text,0);
        toast.show();
    }

    @Override
    public void cancel(){

        try {
            super.cancel();
        }
        catch (Exception ex){
            
        }
    }

    @Override
    public void show(){

        try {
            super.show();
        }
        catch (Exception ex){

        }
    }
    
    /**
     * resid is a string resource for the text; in the two-int overload the second id is the icon.
     */
    public static void showToast(int resid) {
        initToast(BaseApplication.getInstance(), resid,0);
        toast.show();
    }
    
    public static void showToast(CharSequence text, int resId) {
        initToast(BaseApplication.getInstance(), text, resId);
        toast.show();
    }
    
    public static void showToast(int resid, int resId) {
        initToast(BaseApplication.getInstance(), resid, resId);
        toast.show();
    }
    
    
    /**
     * Same steps as the text variant, except the text is set from a string resource id.
     */
    private static void initToast(Context context, int resid, int resId) {

        try {

        cancelToast();
        toast = new KdToast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        LayoutInflater layoutInflater =
                (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.toast_layout, null);
        TextView textView = (TextView)view.findViewById(R.id.toast_text);
        ImageView mErrorIcon = (ImageView)view.findViewById(R.id.error_icon);
        if (resId != 0) {
            mErrorIcon.setImageResource(resId);
        }
        textView.setText(resid);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 70);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
}
