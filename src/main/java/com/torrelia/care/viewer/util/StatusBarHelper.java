/*
 * Configures how an activity's content sits under the status bar. A caller gets an instance from
 * with(activity), sets options through chained setters, then calls apply(). apply() first sets
 * system UI flags so content can draw behind the status bar. It then adds a colour or drawable in
 * the bar's place, makes a drawer layout fit the window, and optionally pads the content down.
 * Each step runs only when its option is set. The static helpers measure the status and action
 * bars and make both system bars translucent without using an instance.
 */
package com.torrelia.care.viewer.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.evlevio.smarthome.viewer.api.ZJLog;

public class StatusBarHelper {

    /**
     * White is both the default and the "not set" marker: apply() skips the colour step when this
     * equals Color.WHITE, so asking for white applies no colour.
     */
    private int statusBarColor = Color.WHITE;
    private Drawable backgroundDrawable;

    private Activity activity;
    private boolean lightStatusBar;
    private boolean drawerLayoutEnabled;
    private boolean toolbarPadding;

    /**
     * View id of the drawer's main content; read only on the drawer-layout paths, where it is
     * moved below the added status bar view.
     */
    private int contentViewId;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Below KitKat nothing happens. With a drawer layout, a status-bar-height view in the colour
     * is stacked above the content inside the drawer. Otherwise the content root is padded down by
     * the bar height and the colour goes to the window (Lollipop and later) or to an added view
     * (KitKat).
     */
    private void applyStatusBarColor(Activity activity, @ColorInt int color) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            if (isDrawerLayout()) {
                // Requires the first child of android.R.id.content to be a DrawerLayout, or the
                // cast further down throws ClassCastException.
                View bodyFrame = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

                LinearLayout content = new LinearLayout(activity);
                content.setOrientation(LinearLayout.VERTICAL);

                View statusBar = new View(activity);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        getStatusBarHeight(activity));

                statusBar.setBackgroundColor(color);

                content.addView(statusBar, params);

                DrawerLayout parent = (DrawerLayout) bodyFrame;

                View contentContainer = activity.findViewById(contentViewId);
                // The content view must leave the drawer before it is added to the new
                // LinearLayout, since a view can have only one parent and addView would throw
                // otherwise.
                parent.removeView(contentContainer);
                content.addView(contentContainer, contentContainer.getLayoutParams());
                // Index 0 puts the wrapper first among the drawer's children, where DrawerLayout
                // keeps its main content view, ahead of the drawers.
                parent.addView(content, 0);

            } else {
                ViewGroup rootView = (ViewGroup) this.activity.getWindow().getDecorView()
                        .findViewById(android.R.id.content);
                // Padding the content root by the status bar height keeps content out from under
                // the bar that applyImmersiveFlags let it draw behind.
                rootView.setPadding(0,getStatusBarHeight(this.activity),0,0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.getWindow().setStatusBarColor(color);
                } else {
                    // KitKat has no setStatusBarColor, so a coloured view of status bar height is
                    // added to the decor view, over the top of the window.
                    ViewGroup decorView = (ViewGroup) this.activity.getWindow().getDecorView();

                    View statusBar = new View(activity);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            getStatusBarHeight(activity));

                    statusBar.setBackgroundColor(color);

                    decorView.addView(statusBar, params);
                }
            }
        }
    }

    /**
     * Same layout as applyStatusBarColor, but the added view carries the drawable on every
     * KitKat-and-later version, because the window status bar colour cannot take a drawable.
     */
    private void applyStatusBarDrawable(Activity activity, Drawable drawable) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            View statusBar = new View(activity);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight(activity));

            // setBackground exists from Jelly Bean; older versions fall back to
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                statusBar.setBackground(drawable);
            } else {
                //noinspection deprecation
                statusBar.setBackgroundDrawable(drawable);
            }

            if (isDrawerLayout()) {

                View bodyFrame = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

                LinearLayout content = new LinearLayout(activity);
                content.setOrientation(LinearLayout.VERTICAL);
                content.addView(statusBar, params);
                DrawerLayout parent = (DrawerLayout) bodyFrame;

                View contentContainer = activity.findViewById(contentViewId);
                parent.removeView(contentContainer);
                content.addView(contentContainer, contentContainer.getLayoutParams());
                parent.addView(content, 0);

            } else {
                // The view goes onto the decor view and the content root is padded by the same
                // height, so the drawable sits in the gap left above the content.
                ViewGroup decorView = (ViewGroup) this.activity.getWindow().getDecorView();
                decorView.addView(statusBar, params);
                ViewGroup rootView = (ViewGroup) this.activity.getWindow().getDecorView()
                        .findViewById(android.R.id.content);
                rootView.setPadding(0,getStatusBarHeight(this.activity),0,0);
            }
        }
    }

    /**
     * setFitsSystemWindows(true) lets the first content child take the system window insets as
     * padding. For a DrawerLayout, clipToPadding false lets its children still draw into that
     * padded strip under the status bar.
     */
    private void fitContentToWindow(Activity activity) {
        ViewGroup contentView = ((ViewGroup) activity.findViewById(android.R.id.content));
        View bodyFrame = contentView.getChildAt(0);

        if (bodyFrame != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            bodyFrame.setFitsSystemWindows(true);
            if (bodyFrame instanceof DrawerLayout) ((DrawerLayout) bodyFrame).setClipToPadding(false);
        }
    }

    /**
     * Lets the window content draw behind the status bar, with flags picked by API level.
     * lightStatusBar selects an immersive set that also hides the navigation bar. Below KitKat
     * only that hiding is done, and only when lightStatusBar is true.
     */
    private void applyImmersiveFlags(Activity activity) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                Window window = activity.getWindow();
                View decorView = window.getDecorView();

                int flags = lightStatusBar
                        ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        : View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

                // The window status bar colour takes effect only when FLAG_TRANSLUCENT_STATUS is
                // cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, hence this order before
                // setStatusBarColor.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                decorView.setSystemUiVisibility(flags);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);

            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams winParams = window.getAttributes();
                // KitKat has no status bar colour, so the status bar is made translucent through
                // the window attributes instead.
                final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

                winParams.flags |= bits;

                window.setAttributes(winParams);

                if (lightStatusBar) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }
            }
        } else if (lightStatusBar) {
            // Below KitKat the bar cannot be made translucent; only low-profile mode and a hidden
            // navigation bar are requested.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * @return action bar height in pixels
     */
    public static int getActionBarHeight(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            TypedValue tv = new TypedValue();
            context.getTheme()
                    .resolveAttribute(android.R.attr.actionBarSize, tv, true);
            // Converts the theme's actionBarSize dimension to pixels for this display, e.g. 56dp
            // at density 3.0 gives 168 px.
            return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }

        return 0;
    }

    /**
     * Looks up the platform dimen status_bar_height by name; getIdentifier returns 0 when it is
     * absent, and the result then stays 0.
     */
    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        Resources resources = activity.getResources();
        int rid = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (rid > 0) {
            result = activity.getResources().getDimensionPixelSize(rid);
        }
        ZJLog.e("getStatusBarHeight",result+"");
        return result;
    }

    /**
     * Same lookup as getStatusBarHeight but without the id > 0 check or the logging.
     */
    public static int readStatusBarHeight(Context context) {
        Resources myResources = context.getResources();
        int idStatusBarHeight = myResources.getIdentifier("status_bar_height", "dimen", "android");
        return myResources.getDimensionPixelSize(idStatusBarHeight);
    }



    /**
     * Static and independent of any instance's settings: makes both status and navigation bars
     * see-through so content can draw behind them.
     */
    public static void makeTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                window.setAttributes(attributes);
                View decorView = window.getDecorView();

                // LAYOUT_FULLSCREEN and LAYOUT_HIDE_NAVIGATION lay content out behind both bars
                // without hiding them; LAYOUT_STABLE keeps the insets fixed as bars show or hide.
                int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

                decorView.setSystemUiVisibility(flags);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(Color.TRANSPARENT);

            } else {
                // KitKat has no bar colours, so both bars are made translucent through window
                // flags instead.
                Window window = activity.getWindow();
                WindowManager.LayoutParams winParams = window.getAttributes();
                final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                winParams.flags |= bits;
                final int bitsNav = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                winParams.flags |= bitsNav;
                window.setAttributes(winParams);
            }
        }
    }

    public static StatusBarHelper with(Activity activity) {
        return new StatusBarHelper(activity);
    }

    /**
     * On Lollipop and later the activity must be an AppCompatActivity or the cast throws;
     * elevation 0 drops the action bar's shadow.
     */
    public StatusBarHelper removeActionBarShadow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
            ActionBar actionBar = appCompatActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setElevation(0f);
            }
        }
        return this;
    }

    @ColorInt
    public int getStatusBarColor() {
        return statusBarColor;
    }

    public Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public StatusBarHelper setLightStatusBar(boolean lightStatusBar) {
        this.lightStatusBar = lightStatusBar;
        return this;
    }

    /**
     * Steps run in this order: flags, colour, drawable, drawer fitting, toolbar padding. A later
     * padding step replaces the top padding an earlier one set.
     */
    public void apply() {
        applyImmersiveFlags(activity);

        if (statusBarColor != Color.WHITE) {
            applyStatusBarColor(activity, statusBarColor);
        }

        if (backgroundDrawable != null) {
            applyStatusBarDrawable(activity, backgroundDrawable);
        }

        if (isDrawerLayout()) {
            fitContentToWindow(activity);
        }

        // Top padding becomes status bar plus action bar height, e.g. 72 px + 168 px = 240 px,
        // replacing the padding set by the colour or drawable step.
        if(isToolbarPadding()){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ViewGroup rootView = (ViewGroup) this.activity.getWindow().getDecorView()
                        .findViewById(android.R.id.content);
                rootView.setPadding(0,getStatusBarHeight(activity)+getActionBarHeight(activity),0,0);
            }
        }
    }

    public boolean isToolbarPadding() {
        return toolbarPadding;
    }

    public boolean isDrawerLayout() {
        return drawerLayoutEnabled;
    }

    public StatusBarHelper setStatusBarColor2(@ColorInt int statusBarColor) {
        this.statusBarColor = statusBarColor;
        return this;
    }

    public StatusBarHelper setBackgroundDrawable(Drawable statusBarDrawable) {
        this.backgroundDrawable = statusBarDrawable;
        return this;
    }

    /**
     * The id must name a direct child of the DrawerLayout; apply() moves that view into the
     * wrapper under the status bar view.
     */
    public StatusBarHelper setDrawerLayout(boolean drawerLayout, int id) {
        this.drawerLayoutEnabled = drawerLayout;
        this.contentViewId = id;
        return this;
    }

    public StatusBarHelper setToolbarPadding(boolean toolbarPadding) {
        this.toolbarPadding = toolbarPadding;
        return this;
    }
}
