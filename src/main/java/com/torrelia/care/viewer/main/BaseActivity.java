package com.torrelia.care.viewer.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;
import androidx.databinding.DataBindingUtil;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.EventBean;
import com.evlevio.smarthome.viewer.constant.EventType;
import com.torrelia.care.modelBean.DeviceVersionNotice;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.helper.NoticeManager;
import com.torrelia.care.viewer.upgrade.CheckVersionActivity;
import com.torrelia.framwork.ItemViewConfig;
import com.torrelia.framwork.core.TypeMarker;
import com.torrelia.framwork.databinding.RootDialogBinding;
import com.torrelia.framwork.utiles.PreferenceUtils;
import com.torrelia.framwork.utiles.ToastUtils2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Base of the app's screens. It provides the window's custom title bar (customTitleBar), the
 * shared progress and message dialogs, toasts, runtime permissions and a few flows several screens
 * share (back to the main screen, firmware update prompt, alarm banner). Screens annotated with
 * TypeMarker are registered on EventBus from onCreate to onDestroy.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = "CareViewer";

    /** Request code of the location settings screen opened by checkGPSContacts. */
    private static final int REQUEST_LOCATION_SETTINGS = 8028;
    private static final int REQUEST_PERMISSION = 100;

    /** The shared progress dialog of progressDialogs/progressDialog. */
    protected ProgressDialog dialog;
    /** The prompt dialog of showPromtDialog; subclasses may keep their own dialogs in it too. */
    protected AlertDialog mBuilder;

    /** Views of the custom title bar, set by customTitleBar. */
    protected TextView titleText;
    protected TextView optBtn;
    protected LinearLayout opt_linlayout;
    protected ImageView opt_icon_image;

    private Runnable onPermissionGranted;
    private String permissionExplanation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every screen joins the application's activityList when created.
        CareViewerApplication.getInstance().activityList.add(this);
        // getClass() is the subclass, so only screens whose own class carries TypeMarker register.
        if (getClass().isAnnotationPresent(TypeMarker.class)) {
            try {
                EventBus.getDefault().register(this);
            } catch (EventBusException e) {
                // A marked screen without any @Subscribe method has nothing to receive.
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isRegistered skips screens without the marker and those whose registration threw.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Closes the shared progress dialog; dialogs shown through show() and mBuilder are not
        // touched here.
        dismissDialog();
    }

    /** The title bar's back area finishes the screen; subclasses handle their own views. */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_layout) {
            finish();
        }
    }

    /**
     * Puts the title layout into the window's custom title (the subclass requested
     * Window.FEATURE_CUSTOM_TITLE before setContentView).
     *
     * @param backTextId text beside the back arrow; 0 keeps the layout's own
     * @param optionTextId text of the right-hand option; 0 keeps the layout's own
     * @param optionVisibility View.VISIBLE shows the option area, View.NO_ID (-1) keeps the
     *                         layout's own state and any other value hides it (keeping its space)
     */
    public void customTitleBar(int layoutId, int titleId, int backTextId, int optionTextId, int optionVisibility) {
        setUpTitleBar(layoutId, getString(titleId), backTextId, optionTextId, 0, optionVisibility);
    }

    public void customTitleBar(int layoutId, String title, int backTextId, int optionTextId, int optionVisibility) {
        setUpTitleBar(layoutId, title, backTextId, optionTextId, 0, optionVisibility);
    }

    /** As above, with an icon shown in the option area. */
    public void customTitleBar(int layoutId, int titleId, int backTextId, int optionTextId, int optionIconId,
                               int optionVisibility) {
        setUpTitleBar(layoutId, getString(titleId), backTextId, optionTextId, optionIconId, optionVisibility);
    }

    private void setUpTitleBar(int layoutId, String title, int backTextId, int optionTextId, int optionIconId,
                               int optionVisibility) {
        // The title views exist only once the layout is set here, so they are looked up after it.
        // Each call looks them up again.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, layoutId);
        titleText = findViewById(R.id.title);
        optBtn = findViewById(R.id.option_tv);
        opt_linlayout = findViewById(R.id.option_layout);
        opt_icon_image = findViewById(R.id.option_iv);
        titleText.setText(title);
        // The layout with the cancel button has no back text.
        TextView backText = findViewById(R.id.back_tv);
        if (backText != null && backTextId != 0) {
            backText.setText(backTextId);
        }
        findViewById(R.id.back_layout).setOnClickListener(this);
        if (optionTextId != 0) {
            optBtn.setText(optionTextId);
        }
        // The icon is only ever shown here, never hidden. An id of 0 leaves it as the layout has
        // it.
        if (optionIconId != 0) {
            opt_icon_image.setImageResource(optionIconId);
            opt_icon_image.setVisibility(View.VISIBLE);
        }
        // Clicks on the option area go to onClick, which the base ignores and subclasses handle.
        opt_linlayout.setOnClickListener(this);
        if (optionVisibility == View.VISIBLE) {
            opt_linlayout.setVisibility(View.VISIBLE);
        } else if (optionVisibility != View.NO_ID) {
            opt_linlayout.setVisibility(View.INVISIBLE);
        }
    }

    /** Shows the shared progress dialog; the back key cancels it. */
    public void progressDialogs() {
        progressDialogs(true);
    }

    /** Shows the shared progress dialog without a message; cancelable decides the back key. */
    public void progressDialogs(boolean cancelable) {
        showProgress(cancelable, null);
    }

    /** Shows the shared progress dialog with a message; the back key cancels it. */
    public void progressDialog(int messageId) {
        showProgress(true, getString(messageId));
    }

    /**
     * One dialog is reused. Each call resets its cancelable flag and its message, and null clears
     * the message. A touch outside never closes it.
     */
    private void showProgress(boolean cancelable, String message) {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.setCancelable(cancelable);
        dialog.setMessage(message);
        // A finishing screen does not show it, because its window is going away.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Only the shared progress dialog.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showToast(int messageId) {
        ToastUtils2.showShortResIdInContext(this, messageId);
    }

    public void showToast(String message) {
        ToastUtils2.showShortTextInContext(this, message);
    }

    /** A message with an OK button that only closes it. */
    public void openDialogMessage(int titleId, String message) {
        show(new AlertDialog.Builder(this)
                .setTitle(titleId)
                .setMessage(message)
                .setPositiveButton(R.string.ok_btn, null));
    }

    /** A message with one button; with finishOnClick the button also closes the screen. */
    public void openDialogMessage(int titleId, int messageId, int buttonId, boolean finishOnClick) {
        // With finishOnClick the dialog cannot be cancelled, so the button is the only way out and
        // it closes the screen.
        show(new AlertDialog.Builder(this)
                .setTitle(titleId)
                .setMessage(messageId)
                .setCancelable(!finishOnClick)
                .setPositiveButton(buttonId, (d, which) -> {
                    if (finishOnClick) {
                        finish();
                    }
                }));
    }

    /** Offers the cloud service purchase for the device; the button opens the purchase page for result 8010. */
    public void openDialogToBuyCloud(int messageId, int buttonId, String deviceId) {
        show(new AlertDialog.Builder(this)
                .setTitle(R.string.alert_title)
                .setMessage(messageId)
                .setNegativeButton(R.string.cancel_btn, null)
                .setPositiveButton(buttonId, (d, which) -> {
                    // Opened by class name; the result comes back to onActivityResult with request
                    // code 8010.
                    Intent intent = new Intent().setClassName(this, "com.torrelia.care.viewer.cloud.CloudBuyActivity");
                    intent.putExtra("deviceId", deviceId);
                    startActivityForResult(intent, 8010);
                }));
    }

    /** A message that must be confirmed; the listener handles the OK button. */
    public void showAlertDialog(String message, DialogInterface.OnClickListener listener) {
        show(new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok_btn, listener));
    }

    /** Adding a device ended without a new device; OK returns to the main screen. */
    public void showAddDeviceFailDialog(int messageId) {
        show(new AlertDialog.Builder(this)
                .setTitle(R.string.alert_title)
                .setMessage(messageId)
                .setCancelable(false)
                .setPositiveButton(R.string.ok_btn, (d, which) -> {
                    backToMainActivity();
                    finish();
                }));
    }

    /**
     * The device to add is bound to another account; the message is the caller's text naming that
     * account.
     */
    public void showAddByOtherDialog(String accountMessage) {
        show(new AlertDialog.Builder(this)
                .setTitle(R.string.alert_title)
                .setMessage(accountMessage)
                .setPositiveButton(R.string.ok_btn, null));
    }

    /**
     * While the screen is finishing, the dialog is not shown at all.
     */
    private void show(AlertDialog.Builder builder) {
        if (!isFinishing()) {
            builder.show();
        }
    }

    /**
     * Shows the app's prompt dialog (R.layout.root_dialog_layout) for the config in mBuilder; the
     * config's click listener receives the button clicks.
     */
    protected void showPromtDialog(Context context, ItemViewConfig config) {
        View view = LayoutInflater.from(context).inflate(R.layout.root_dialog_layout, null);
        RootDialogBinding binding = DataBindingUtil.bind(view);
        binding.setItemViewConfig(config);
        // Each call makes a new dialog and replaces mBuilder.
        mBuilder = new AlertDialog.Builder(this, R.style.dialogNoBg).create();
        mBuilder.setCancelable(false);
        mBuilder.show();
        Window window = mBuilder.getWindow();
        window.setContentView(binding.getRoot());
        // The window exists only after show(); the dialog is as wide as the screen less 50 dp.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        // For example, 1080 px wide at density 3.0 gives 1080 - 150 = 930 px.
        params.width = metrics.widthPixels - Math.round(50 * metrics.density);
        window.setAttributes(params);
    }

    /** Brings the main screen back to the top; the caller finishes itself where needed. */
    public void backToMainActivity() {
        Intent intent = new Intent(this, CareMainActivity.class);
        // CLEAR_TOP closes the screens above an existing main screen, and SINGLE_TOP reuses that
        // instance instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /** Sends the app to the background by opening the home screen. */
    public void startLauncher() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // The home screen runs in another task, so it needs NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Whether location is on, which reading Wi-Fi names needs. When it is off, a dialog offers the
     * location settings (request code 8028) and false is returned.
     */
    public boolean checkGPSContacts() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // A null location manager counts as location off.
        if (locationManager != null && LocationManagerCompat.isLocationEnabled(locationManager)) {
            return true;
        }
        show(new AlertDialog.Builder(this)
                .setTitle(R.string.alert_title)
                .setMessage(R.string.fine_location_propmt)
                .setNegativeButton(R.string.cancel_btn, null)
                .setPositiveButton(R.string.goto_setting, (d, which) -> startActivityForResult(
                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_LOCATION_SETTINGS)));
        return false;
    }

    /**
     * Runs onGranted once the permission is granted, asking for it first if needed; a refusal
     * shows the explanation.
     */
    public void requestPermission(String permission, String explanation, Runnable onGranted) {
        // Already granted: runs at once, with no request and no stored state.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            onGranted.run();
            return;
        }
        // Only one pending request is kept. A second call before the result replaces the first's
        // action and explanation.
        onPermissionGranted = onGranted;
        permissionExplanation = explanation;
        ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes belong to subclasses.
        if (requestCode != REQUEST_PERMISSION || onPermissionGranted == null) {
            return;
        }
        // Cleared before running, so a repeated result cannot run it twice and the action may
        // request again.
        Runnable granted = onPermissionGranted;
        onPermissionGranted = null;
        // An empty result, as from an interrupted request, counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            granted.run();
        } else {
            showToast(permissionExplanation);
        }
    }

    /** Makes a ListView inside a scroll view as tall as all its rows. */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both sides, so each row takes its natural size.
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For example, 3 rows of 100 px with 2 px dividers give 300 + 2 * 2 = 304 px.
        params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * The full-screen alert switch of a device; on unless turned off. The same store PushHandler
     * and CloudEventManager read.
     */
    public boolean getMotionSwitch(String deviceId) {
        // A device never set counts as on.
        return PreferenceUtils.getInstance(this, "full_screen_alert").getBoolean(deviceId, true);
    }

    public void setMotionSwitch(String deviceId, boolean on) {
        PreferenceUtils.getInstance(this, "full_screen_alert").putBoolean(deviceId, on);
    }

    /**
     * Tells the user about new firmware for the device (the release note of the current device
     * notice) and offers the version screen; a forced update cannot be dismissed.
     */
    public void openDeviceUpdateDialog(String deviceId, boolean force) {
        DeviceVersionNotice notice = NoticeManager.getInstance().getDeviceNotice();
        // Without a notice or its content the message is null and the dialog shows only the title.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.upgrade_firmware_title)
                .setMessage(notice != null && notice.getContent() != null ? notice.getContent().getBrief() : null)
                .setCancelable(!force)
                .setPositiveButton(R.string.ok_btn, (d, which) -> {
                    Intent intent = new Intent();
                    // Old devices get a separate version screen, opened by class name.
                    if (ZJViewerSdk.getInstance().getOldInstance().isOldDevice(deviceId)) {
                        intent.setClassName(this, "com.torrelia.care.viewer.upgrade.oldDevice.OldCheckVersionActivity");
                    } else {
                        intent.setClass(this, CheckVersionActivity.class);
                    }
                    intent.putExtra("deviceId", deviceId);
                    startActivity(intent);
                });
        // A forced update has neither a cancel button nor back-key dismissal.
        if (!force) {
            builder.setNegativeButton(R.string.cancel_btn, null);
        }
        show(builder);
    }

    /**
     * Fills the alarm banner for an event: the icon and label of its type, and the device's name
     * (its id when it has none).
     */
    public void showWeakAlarm(EventBean event, String deviceId, String deviceName, ImageView typeImage,
                              TextView typeText, TextView infoText) {
        int type = event.getEventType();
        // Any type not listed below, motion included, gets the motion label and icon.
        if (type == EventType.HUMAN_DETECT.intValue()) {
            typeText.setText(R.string.push_body_detected_alert_title);
            typeImage.setImageResource(R.drawable.popup_person_alert);
        } else if (type == EventType.DOORBELL.intValue() || type == EventType.INNER_DOORBELL.intValue()) {
            typeText.setText(R.string.doorbell_label);
            typeImage.setImageResource(R.drawable.popup_doorbell);
        } else if (type == EventType.GAS_ALARM.intValue()) {
            typeText.setText(R.string.setting_gas_sensor_label);
            typeImage.setImageResource(R.drawable.popup_gas_sensor);
        } else if (type == EventType.SMOKE_ALARM.intValue()) {
            typeText.setText(R.string.setting_smoke_sensor_label);
            typeImage.setImageResource(R.drawable.popup_smoke_sensor);
        } else if (type == EventType.HUMAN_ALARM.intValue()) {
            typeText.setText(R.string.setting_body_sensor_label);
            typeImage.setImageResource(R.drawable.popup_sensor);
        } else if (type == EventType.DOOR_ALARM.intValue()) {
            typeText.setText(R.string.setting_gate_sensor_label);
            typeImage.setImageResource(R.drawable.popup_gate_sensor);
        } else if (type == EventType.FACE.intValue()) {
            typeText.setText(R.string.alarm_face_detect_label);
            typeImage.setImageResource(R.drawable.face_strong_reminder);
        } else {
            typeText.setText(R.string.alarm_motion_detect_label);
            typeImage.setImageResource(R.drawable.popup_motion_detect);
        }
        infoText.setText(TextUtils.isEmpty(deviceName) ? deviceId : deviceName);
    }
}
