/*
 * Static helpers that change an Activity window's status bar. One paints it with a color resource,
 * resolved through the application instance. The other makes it transparent so content draws
 * beneath it, choosing window flags by API level.
 */
package com.torrelia.framwork.system

import android.annotation.TargetApi
import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.torrelia.framwork.base.BaseApplication

class StatusBarUtil {

    companion object {
        fun applyStatusBarColor(activity: Activity,colorId: Int) {
            val window = activity.window
            // statusBarColor only takes effect when the window draws the system bar backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(
                BaseApplication.getInstance(), colorId)
        }
        /**
         * 设置透明状态栏
         * @param activity
         */
        @TargetApi(19)
        fun makeStatusBarTransparent(activity: Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = activity.window
                // Translucent status would override the transparent color set below, so it is
                // cleared first.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
                val decorView = window.decorView
                // LAYOUT_FULLSCREEN lets content lay out under the status bar, and LAYOUT_STABLE
                // keeps the reported insets steady.
                val option =
                    (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                // Assigning replaces any flags already set, rather than adding to them.
                decorView.systemUiVisibility = option
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 设置透明状态栏
                activity.window
                    .setFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    )

            }
        }
    }


}
