/*
 * Keeps a view's layout height equal to the bottom edge of the window's visible frame, so the view
 * shrinks when part of the window is covered, such as by a soft keyboard, and grows back
 * afterwards. attach registers a global layout listener that recomputes the height after every
 * layout pass; the helper lives on through that listener. hasNavigationBar is a separate check
 * that reads a framework resource and a system property.
 */
package com.torrelia.framwork.system;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.reflect.Method;

public class WindowLayoutHelper {

    private View targetView;
    private int previousVisibleHeight;
    private ViewGroup.LayoutParams layoutParams;

    private WindowLayoutHelper(View targetView) {
        this.targetView = targetView;
        this.targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                WindowLayoutHelper.this.adjustHeight();
            }
        });
        // The params are captured once and changed in place later, so the view must already have
        // layout params at attach time.
        this.layoutParams = this.targetView.getLayoutParams();
    }

    public static void attach(View targetView) {
        new WindowLayoutHelper(targetView);
    }

    public static boolean hasNavigationBar(Context context) {
        Resources resources = context.getResources();
        // The framework boolean config_showNavigationBar gives the default; the qemu.hw.mainkeys
        // property read by reflection overrides it, "1" meaning no bar and "0" meaning a bar. Any
        // reflection failure keeps the resource value.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNav = false;
        if (id > 0) {
            hasNav = resources.getBoolean(id);
        }
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNav = false;
            } else if ("0".equals(navBarOverride)) {
                hasNav = true;
            }
        } catch (Exception e) {
        }
        return hasNav;
    }

    private int visibleHeight() {
        Rect rect = new Rect();
        this.targetView.getWindowVisibleDisplayFrame(rect);
        // bottom rather than height() is used, so the result is the lower edge's y position, not
        // the frame's size.
        return rect.bottom;
    }

    private void adjustHeight() {
        int currentVisibleHeight = this.visibleHeight();
        // Only a changed value calls requestLayout; otherwise every layout pass would request
        // another. previousVisibleHeight starts at 0, so the first pass always sets the height.
        if (currentVisibleHeight != this.previousVisibleHeight) {
            this.layoutParams.height = currentVisibleHeight;
            this.targetView.requestLayout();
            this.previousVisibleHeight = currentVisibleHeight;
        }
    }
}
