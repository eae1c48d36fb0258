/*
 * Makes an activity's content lay out under a transparent status bar, then paints that strip with
 * a colour or drawable, or pads the content down below it. A caller wraps one activity, configures
 * it (setLightStatusBar returns the helper so calls can chain), then calls apply once. apply runs
 * in a fixed order: window flags first, then the colour, then the drawable, then
 * fit-system-windows for drawer mode, and last the top padding. In drawer mode the view tree is
 * rebuilt: the view with targetViewId is moved out of the DrawerLayout into a new vertical
 * LinearLayout, under a strip as tall as the status bar.
 */
package com.evlevio.smarthome.viewer.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.evlevio.smarthome.viewer.api.ZJLog;

public class StatusBarHelper {
    private Drawable bgDrawable;
    /**
     * -1 means no colour was chosen. Opaque white is also -1 as an int, so white counts as unset.
     */
    private int statusBarColor = -1;
    private boolean paddingEnabled;
    private boolean drawerMode;
    /**
     * Id of the drawer's main content view. In drawer mode it must resolve to a direct child of
     * the DrawerLayout, because it is removed from there and re-added elsewhere.
     */
    private int targetViewId;
    /**
     * When true, the flags also hide the navigation bar and make it immersive-sticky on API 19 and
     * up, or use low-profile mode below that.
     */
    private boolean lightStatusBar;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    private Activity activity;

    public static StatusBarHelper create(Activity activity) {
        return new StatusBarHelper(activity);
    }

    public void apply() {
        // Flags go first so the content already lays out under the status bar before the colour
        // strip or padding is added.
        applyStatusBarFlags(activity);
        if (statusBarColor != -1) {
            applyColor(activity, statusBarColor);
        }

        if (bgDrawable != null) {
            applyDrawable(activity, bgDrawable);
        }

        if (isDrawerMode()) {
            fitSystemWindows(activity);
        }

        // The padding is the status bar height plus the action bar height. For example, 72 px plus
        // 168 px gives 240 px. setPadding replaces any top padding that applyColor or
        // applyDrawable set earlier.
        if (isPaddingEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES
                .KITKAT) {
            ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            content.setPadding(0, getStatusBarHeight(activity) + getActionBarSize(activity), 0, 0);
        }

    }

    public boolean isPaddingEnabled() {
        return paddingEnabled;
    }

    public boolean isDrawerMode() {
        return drawerMode;
    }

    private void applyStatusBarFlags(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 21 and up, the content lays out full-screen but stable, and the window draws
            // its own transparent status bar background. The translucent flag is cleared because
            // setStatusBarColor has no effect while it is set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                if (lightStatusBar) {
                    option = option | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                }
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                // On API 19 and 20 there is no setStatusBarColor, so a translucent status bar lets
                // the content and any added strip show through.
                Window window = activity.getWindow();
                WindowManager.LayoutParams winParams = window.getAttributes();
                winParams.flags |= WindowManager.LayoutParams
                        .FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(winParams);
                if (lightStatusBar) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            }
        } else {
            if (lightStatusBar) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
    }

    /**
     * Reads the platform dimen "status_bar_height" in pixels and returns 0 when that resource is
     * missing. Every call is logged at error level.
     */
    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        ZJLog.e("getStatusBarHeight", "" + result);
        return result;
    }

    public StatusBarHelper setLightStatusBar(boolean lightStatusBar) {
        this.lightStatusBar = lightStatusBar;
        return this;
    }

    /**
     * Applies to the first child of the content frame. A DrawerLayout also stops clipping to its
     * padding, so its children still draw behind the status bar.
     */
    private void fitSystemWindows(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View parentView = content.getChildAt(0);
        if (parentView != null && Build.VERSION.SDK_INT >= 14) {
            parentView.setFitsSystemWindows(true);
            if (parentView instanceof DrawerLayout) {
                ((DrawerLayout) parentView).setClipToPadding(false);
            }
        }
    }

    /**
     * Resolves the theme's actionBarSize attribute and converts it to pixels with the current
     * display metrics. Below API 14 it returns 0.
     */
    public static int getActionBarSize(Context context) {
        int result = 0;
        if (Build.VERSION.SDK_INT >= 14) {
            // Calculate ActionBar height
            TypedValue tv = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
            result = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return result;

    }

    private void applyColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Requires the content frame's first child to be a DrawerLayout, since it is cast
            // without a check.
            if (isDrawerMode()) {
                ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
                View parentView = content.getChildAt(0);
                LinearLayout newParentView = new LinearLayout(activity);
                newParentView.setOrientation(LinearLayout.VERTICAL);
                View statusBarView = new View(activity);
                ViewGroup.LayoutParams statusBarLayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        getStatusBarHeight(activity));
                statusBarView.setBackgroundColor(color);
                newParentView.addView(statusBarView, statusBarLayout);

                DrawerLayout drawerLayout = (DrawerLayout) parentView;
                View drawerContentView = activity.findViewById(targetViewId);
                drawerLayout.removeView(drawerContentView);
                newParentView.addView(drawerContentView, drawerContentView.getLayoutParams());

                // Index 0 puts the new wrapper before the drawers in the child order, so it is
                // drawn beneath them as the main content.
                drawerLayout.addView(newParentView, 0);
            } else {
                ((ViewGroup)this.activity.getWindow().getDecorView().findViewById(android.R.id.content)).setPadding(0, getStatusBarHeight(this.activity), 0, 0);
                // Without drawer mode, the content is first padded down by the status bar height.
                // On API 21 and up the window colour is then set directly. On API 19 and 20 a
                // coloured view of that height is added to the decor view, which places it at the
                // top.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    activity.getWindow().setStatusBarColor(color);
                } else {
                    ViewGroup vg = (ViewGroup) this.activity.getWindow().getDecorView();
                    View statusBarView = new View(activity);
                    ViewGroup.LayoutParams statusBarLayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                            .MATCH_PARENT, getStatusBarHeight(activity));
                    statusBarView.setBackgroundColor(color);
                    vg.addView(statusBarView, statusBarLayout);
                }
            }
        }
    }

    /**
     * Builds one status-bar-sized view carrying the drawable. Drawer mode puts that view above the
     * moved content view inside a new LinearLayout. Otherwise it is added to the decor view, and
     * the content is padded down by the same height.
     */
    private void applyDrawable(Activity activity, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View statusBarView = new View(activity);
            ViewGroup.LayoutParams statusBarLayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight(activity));
            // setBackground exists only from API 16, so older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                statusBarView.setBackground(drawable);
            } else {
                statusBarView.setBackgroundDrawable(drawable);
            }
            if (isDrawerMode()) {
                ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
                View parentView = content.getChildAt(0);
                LinearLayout newParentView = new LinearLayout(activity);
                newParentView.setOrientation(LinearLayout.VERTICAL);
                newParentView.addView(statusBarView, statusBarLayout);

                DrawerLayout drawerLayout = (DrawerLayout) parentView;
                View drawerContentView = activity.findViewById(targetViewId);
                drawerLayout.removeView(drawerContentView);
                newParentView.addView(drawerContentView, drawerContentView.getLayoutParams());

                drawerLayout.addView(newParentView, 0);
            } else {
                ViewGroup vg = (ViewGroup) this.activity.getWindow().getDecorView();
                vg.addView(statusBarView, statusBarLayout);
                ((ViewGroup)this.activity.getWindow().getDecorView().findViewById(android.R.id.content)).setPadding(0, getStatusBarHeight(this.activity), 0, 0);
            }
        }
    }

}
