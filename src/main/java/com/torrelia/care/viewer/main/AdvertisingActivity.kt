/*
 * Serves as the launch screen that gates entry to the app. onCreate sets up the window, loads the
 * layout and records the start time. Each onStart first checks that the CPU reports an ARM ABI,
 * then shows the privacy consent panel until consent has been saved, and then asks for the storage
 * permission. Once the permission is granted, startAPP initialises ViewerSdkManager and routes to
 * the main or the login screen before finishing this activity. A denial goes through
 * onRequestPermissionsResult to a dialog that points to the app's settings page;
 * mStoragePermission and mBuilder carry state between those steps.
 */
package com.torrelia.care.viewer.main

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.evlevio.smarthome.viewer.api.ZJViewerSdk
import com.evlevio.smarthome.viewer.util.ZJUtil
import com.torrelia.care.view.CHSAlertDialog
import com.torrelia.care.viewer.R
import com.torrelia.care.viewer.login.LoginOrRegisterActivity
import com.torrelia.framwork.ItemViewConfig
import com.torrelia.framwork.base.BaseApplication
import com.torrelia.framwork.bean.ImageTitleBean
import com.torrelia.framwork.callback.ViewClickListener
import com.torrelia.framwork.databinding.RootDialogBinding
import com.torrelia.framwork.utiles.DensityUtils
import com.torrelia.framwork.system.SystemBarUtils
import com.torrelia.framwork.utiles.PreferenceUtils
import com.torrelia.login.UserAgreenmentActivity
import java.util.Locale

class AdvertisingActivity : AppCompatActivity() {

    /**
     * Holds the dialog most recently shown by showPromtDialog, so the permission dialog's buttons
     * can dismiss it; it is null until the first dialog is shown.
     */
    private var mBuilder: AlertDialog? = null

    /**
     * Filled from the "active_launch" extra in onCreate and defaulting to true; startActivity
     * reads it to pick the launch type reported to onAppLaunchEvent.
     */
    private var activeLaunch = false
    private var isFoucse = false
    private var isStop = false
    private var launchStartTime = 0L
    /**
     * Assigned only in applyPermission; the cancel button of the permission dialog compares
     * against it, so applyPermission must run before that dialog appears.
     */
    private lateinit var mStoragePermission: String

    var time = 3

    @RequiresApi(28)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Screens with a notch keep a transparent status bar drawn over the content, while all
        // other screens hide the status bar with FLAG_FULLSCREEN.
        if (!SystemBarUtils.Helper.hasNotch(this@AdvertisingActivity)) {
            val window = window
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        } else {
            makeStatusBarTransparent(this)
        }

        setContentView(R.layout.advertising_activity)
        // The launch duration in onAppLaunchEvent is measured from this timestamp.
        launchStartTime = System.currentTimeMillis()
        activeLaunch = intent.getBooleanExtra("active_launch", true)
    }

    fun makeStatusBarTransparent(activity: Activity) {
        val sdkInt = Build.VERSION.SDK_INT
        // KitKat is the first release with a translucent status bar, so older devices keep the
        // default bar.
        if (sdkInt < Build.VERSION_CODES.KITKAT) {
            return
        }
        val window = activity.window
        if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // LAYOUT_FULLSCREEN together with LAYOUT_STABLE lets the content extend under the
            // status bar without hiding it. OR-ing these flags into the existing visibility keeps
            // any flags already set.
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or option
            window.statusBarColor = Color.TRANSPARENT
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    private fun showPrivacy() {
        val layout = findViewById<ConstraintLayout>(R.id.privacy_layout)
        val titleTextView = layout.findViewById<TextView>(R.id.privacy_title_tv)
        val bodyTextView = layout.findViewById<TextView>(R.id.privacy_body_tv)
        val userPrivacyTv = layout.findViewById<TextView>(R.id.user_agreement_tv)
        val privacyTv = layout.findViewById<TextView>(R.id.privacy_tv)
        val disagreeButton = layout.findViewById<TextView>(R.id.disagree_btn)
        val agreeButton = layout.findViewById<Button>(R.id.agree_btn)
        layout.visibility = View.VISIBLE

        // Saving "agree_privacy" in the "file_common" preferences makes later onStart calls skip
        // this panel and go straight to applyPermission.
        agreeButton.setOnClickListener {
            layout.visibility = View.GONE
            PreferenceUtils.getPreference(this@AdvertisingActivity, "file_common")
                .putBoolean("agree_privacy", true)
            applyPermission()
        }

        // The first tap on disagree only swaps in the warning text, and the second tap closes the
        // activity. The counter is local to this call, so each time onStart shows the panel again
        // the sequence starts over.
        var step = 0
        disagreeButton.setOnClickListener {
            if (step == 0) {
                titleTextView.text = getString(R.string.privacy_tips)
                bodyTextView.text = getString(R.string.privacy_tips1)
                disagreeButton.text = getString(R.string.disagree_and_exit)
                step = 1
            } else {
                finish()
            }
        }
        userPrivacyTv.setOnClickListener {
            // Both links open the same web screen and pass the current SDK language as the
            // language query parameter of the page address. Only the privacy link also sends a
            // title.
            var intent = Intent(this, UserAgreenmentActivity::class.java)
            var privacyUrl = "http://portal.example:17080/wap/userservice/?language=%1\$s".format(ZJUtil.getCurLanguage())
            intent.putExtra("web_url",privacyUrl)

            startActivity(intent)

        }
        privacyTv.setOnClickListener {
           var intent = Intent(this, UserAgreenmentActivity::class.java)
            var privacyUrl = "http://portal.example:17080/wap/agreement/?language=%1\$s".format(ZJUtil.getCurLanguage())
            intent.putExtra("web_url",privacyUrl)
            intent.putExtra("title",getString(R.string.privacy_label))
            startActivity(intent)
        }
        var textStr = resources.getString(R.string.click_view_agreement)
        // Each link text gets a colored, bold span from addClickablePart. LinkMovementMethod and
        // the highlight color control how the text behaves and looks when it is tapped.
        val clickText = addClickablePart(textStr)
        userPrivacyTv.movementMethod = LinkMovementMethod.getInstance()
        userPrivacyTv.setText(clickText, TextView.BufferType.SPANNABLE)
        userPrivacyTv.movementMethod = LinkMovementMethod.getInstance()
        userPrivacyTv.highlightColor = ContextCompat.getColor(BaseApplication.getInstance(), R.color.cloud_overlay)

        textStr = resources.getString(R.string.click_view_privacy)
        val cs = addClickablePart(textStr)
        privacyTv.movementMethod = LinkMovementMethod.getInstance()
        privacyTv.setText(cs, TextView.BufferType.SPANNABLE)
        privacyTv.movementMethod = LinkMovementMethod.getInstance()
        privacyTv.highlightColor = ContextCompat.getColor(BaseApplication.getInstance(), R.color.cloud_overlay)
    }

    /**
     * Returns the text with one highlighted range. A Chinese locale, or text that contains the
     * Chinese literal checked below, is highlighted between the 《 and 》 brackets, including both
     * brackets. Other text marks the range with "|1" and "|2"; the markers are removed, and end is
     * shifted back by the two characters of the removed "|1". For example, in "Read |1Terms|2
     * now", "|1" is at 5 and "|2" is at 12, so end is 10. After the markers are removed, the span
     * 5..10 covers "Terms".
     */
    private fun addClickablePart(str: String): SpannableStringBuilder {
        val ssb = SpannableStringBuilder()
        try {
            var start = 0
            var end = 0
            var contentStr = str
            if (!Locale.getDefault().language.contains("zh")) {
                if(str.contains("用户协议")){
                    start = str.indexOf("《")
                    end = str.indexOf("》") + 1
                }else {
                    start = str.indexOf("|1")
                    end = str.indexOf("|2") - 2;
                    contentStr = str.replace("|1", "")
                        .replace("|2", "")
                }
            } else {
                start = str.indexOf("《")
                end = str.indexOf("》") + 1
            }
            // The text is appended before any span is set. If a marker is missing, indexOf returns
            // -1, setSpan throws, and the catch returns the plain text with no styling.
            ssb.append(contentStr)
            ssb.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        BaseApplication.getInstance(),
                        R.color.user_agreenment_text_color
                    )
                ), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ssb.setSpan(
                StyleSpan(Typeface.BOLD), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ssb
    }

    /**
     * Returns false on the first denied result and true otherwise, including for an empty array.
     */
    private fun hasAllPermissionsGranted(grantResults: IntArray): Boolean {
        for (grantResult in grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false
            }
        }
        return true
    }

    private fun isJumpOverShow(serializableExtra: ImageTitleBean) {
        val jumpOverLayout = findViewById<LinearLayout>(R.id.jump_over_layout)
        jumpOverLayout.setOnClickListener {
            startCareMain()
        }
        // The skip control is shown only when the bean's skip value is exactly 1. INVISIBLE keeps
        // its space in the layout.
        if (serializableExtra.skip != 1) {
            jumpOverLayout.visibility = View.INVISIBLE
        } else {
            jumpOverLayout.visibility = View.VISIBLE
        }
        // A tap on the ad opens its web page only when adsource matches the literal, click is 1
        // and clickUrl is not empty. Any other tap does nothing.
        findViewById<ImageView>(R.id.img_advertising).setOnClickListener {
            if ("zzy" == serializableExtra.adsource && serializableExtra.click == 1
                && !TextUtils.isEmpty(serializableExtra.clickUrl)
            ) {
                val intent = Intent(this, UserAgreenmentActivity::class.java)
                intent.putExtra("title", "广告跳转")
                intent.putExtra("web_url", serializableExtra.clickUrl)
                intent.putExtra("adType", serializableExtra.adcode)
                startActivity(intent)
                isStop = true
                finish()
            }
        }
    }

     fun applyPermission() {
        mStoragePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        // Requests the permission with code 1 when it is missing; onRequestPermissionsResult
        // handles that code. When the permission is already granted, the app starts at once.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf(mStoragePermission), 1
            )
        } else {
            startAPP()
        }
    }

    /**
     * The dialog is shown before its window content is replaced with the bound root_dialog_layout.
     * Its width is the screen width minus 50dp; for example, 1080px at density 3 gives 930px.
     */
    protected fun showPromtDialog(context: Context, helper: ItemViewConfig) {
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.root_dialog_layout, null)
        mBuilder = AlertDialog.Builder(this, R.style.dialogNoBg).create()
        val binding: RootDialogBinding? = DataBindingUtil.bind<RootDialogBinding>(v)
        // Binding through the helper hands the dialog its texts, colors and click listener.
        binding!!.helper = helper
        mBuilder?.setCancelable(false)
        mBuilder?.show()
        val wm = windowManager
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(metrics)
        val width = metrics.widthPixels
        val window = mBuilder?.window
        window!!.setContentView(binding.root)
        val layoutParams = window.attributes
        layoutParams.width = width - DensityUtils.dp2px(this, 50f)
        window.attributes = layoutParams
    }

    lateinit var serializableExtra: ImageTitleBean

    private fun startPermissionDialog(content: String) {
        val helper = ItemViewConfig()
        helper.isVisible = true
        helper.isChecked = true
        helper.isSelected = true
        helper.content = getString(R.string.cancel_btn)
        helper.hint = getString(R.string.goto_setting)
        helper.height = resources.getColor(R.color.color_007aff)
        helper.width = resources.getColor(R.color.color_007aff)
        helper. title = getString(R.string.alert_title)
        helper.setClickListener(object : ViewClickListener {
            override fun onViewClick(v: View?) {
                // The cancel button closes the dialog and then the activity, because the app
                // cannot go on without storage. The OK button opens this app's system settings
                // page with request code 10.
                if (v!!.id == R.id.cancel_btn) {
                    mBuilder?.dismiss()
                    if (Manifest.permission.WRITE_EXTERNAL_STORAGE == mStoragePermission) {
                        finish()
                    }
                } else if (v.id == R.id.ok_btn) {
                    val intent =
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.fromParts("package", packageName, null)
                    startActivityForResult(intent, 10)
                    mBuilder?.dismiss()
                }
            }
        })
        helper.subtitle = content
        showPromtDialog(this@AdvertisingActivity, helper)
    }

    /**
     * Only request code 1, the storage request from applyPermission, is handled.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            for (i in permissions.indices) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    startAPP()
                } else {
                    // When the system will no longer show the rationale for the permission, the
                    // user is sent to settings through a dialog; otherwise the activity closes.
                    // When the user comes back from settings, onStart runs again and
                    // applyPermission checks the permission again.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            permissions[i]
                        )
                    ) {
                        var content = getString(R.string.please_open_storage_permi)
                        startPermissionDialog(content)
                    } else {
                        finish()
                    }
                }
            }
        }
    }

    private fun onAppLaunchEvent(opentype: String) {
        // Elapsed whole seconds since onCreate, with anything under two seconds counted as 1. For
        // example, 800 ms gives 0, which becomes 1, and 2500 ms gives 2.
        var timeDifference = (System.currentTimeMillis() - launchStartTime) / 1000
        if (timeDifference <= 1) {//小于1秒都认为是1秒
            timeDifference = 1
        }
        val timeInterval = java.lang.Long.toString(timeDifference)
    }

    override fun onResume() {
        super.onResume()
        isFoucse = true
    }

    /**
     * This runs on every start, including the return from the settings page, so the privacy and
     * permission checks are repeated each time the screen becomes visible.
     */
    override fun onStart() {
        super.onStart()
        val cpu_abi = Build.CPU_ABI
        // Devices whose reported ABI does not contain "arm" get an alert whose only button closes
        // the activity.
        if (cpu_abi.lowercase(Locale.getDefault()).contains("arm")) {
            val agreePrivacy = PreferenceUtils.getPreference(this@AdvertisingActivity, "file_common")
                .getBoolean("agree_privacy", false)
            if (agreePrivacy) {
                    applyPermission()
            } else {
                showPrivacy()
            }
        } else {
            showAlertDialog(getString(R.string.x86_not_support)
            ) { _, _ -> finish() }
        }
    }

    private fun startAPP() {
        // The SDK manager is set up before startActivity reads the login state from ZJViewerSdk.
        ViewerSdkManager.getInstance(BaseApplication.getInstance())
        startActivity()
    }

    @SuppressLint("CheckResult")
    private fun startActivity() {
        // openByXGPush returns false, so a destination is always chosen here: the main screen when
        // the SDK user is logged in, otherwise the login or register screen.
        val openByXGPush = openByXGPush()
        if (!openByXGPush) {
            val intent = Intent()
            if (ZJViewerSdk.getInstance().userInstance.isLogin) {
                intent.setClass(this@AdvertisingActivity, CareMainActivity::class.java)
            } else {
                intent.setClass(this@AdvertisingActivity, LoginOrRegisterActivity::class.java)
            }
            startActivity(intent)
        }
        // The first literal is used for a push launch or a non-active launch, and the second
        // literal for an active launch.
        val openType: String? = if (openByXGPush) {
            "被动"
        } else if (activeLaunch) {
            "主动"
        } else {
            "被动"
        }
        onAppLaunchEvent(openType!!)
        // This activity is finished right after the next screen starts, so pressing back from that
        // screen does not return here.
        finish()
        overridePendingTransition(R.anim.alpha_out, R.anim.alpha_in)
    }

    private fun openByXGPush(): Boolean {
        return false
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        isStop = true
    }

    /**
     * The skip button goes straight to the main screen, without the login check that startActivity
     * performs.
     */
    private fun startCareMain() {
        startActivity(Intent(this, CareMainActivity::class.java))
        finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    fun showAlertDialog(message: String, positiveListener: DialogInterface.OnClickListener) {
        val builder = CHSAlertDialog.Builder(this@AdvertisingActivity)
        builder.setTitle(R.string.alert_title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(R.string.ok_btn, positiveListener)
        // The dialog is shown only while the activity is still alive, since showing a dialog from
        // a finishing or destroyed activity fails because its window is gone.
        if (!isFinishing && !isDestroyed) builder.show()
    }
}
