/*
 * Lets the user rename a device, either by typing or by picking a preset name from a three-column
 * grid. onCreate reads the device id and current name from the intent, builds the input field,
 * grid and submit button, then wires the button. Submitting trims and validates the text, shows a
 * progress dialog and sends the name to the device through ZJViewerSdk. On success the cached
 * device config gets the new name, a ValueHolder carrying it is posted on the default EventBus,
 * and the screen closes. On failure a toast is shown and the user can retry.
 */
package com.torrelia.care.viewer.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlevio.smarthome.viewer.api.IZJViewerDevice;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.base.BaseRecyclerAdapter;
import com.torrelia.care.viewer.adapter.SceneNameAdapter;
import com.torrelia.care.viewer.callback.SelectionListener;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.care.viewer.model.NameHolder;
import com.torrelia.framwork.bean.DeviceConfig;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.core.ValueHolder;
import com.torrelia.framwork.nickname.NickNameChecker;
import com.torrelia.framwork.utiles.DensityUtils;
import com.torrelia.framwork.utiles.TextHelper;
import com.torrelia.framwork.utiles.VersionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EditDeviceNameActivity extends BaseActivity {
    private String devicesName;
    private Button update_camera;
    private EditText camera_input;
    private String mDeviceId;
    private InputMethodManager imm;
    private NickNameChecker mNickNameThread;
    private RecyclerView mRecyclerView;
    private String sceneName;
    /**
     * Filled by getData and indexed by grid position in onSelected, so it must have at least as
     * many entries as resetSceneName.
     */
    private String[] umengName;

    private void changeDeviceName(final String name) {
        String message = "changeDeviceName: " + name + "," + name.length();
        // A new device handle is created for each request from mDeviceId.
        IZJViewerDevice viewerDevice = ZJViewerSdk.getInstance().newDeviceInstance(mDeviceId);
        viewerDevice.setDeviceName(name, new IResultCallback() {

            @Override
            public void onSuccess() {
                dismissDialog();
                showToast(R.string.warnning_save_successfully);
                // The cached config is changed only after the device confirms the new name; the
                // posted event pairs key 1020 with that name.
                DeviceConfig config = DeviceConfigCache.getInstance()
                        .getConfig(mDeviceId);
                config.getDeviceInfo()
                        .setDeviceName(name);
                ValueHolder<String> vh = new ValueHolder<String>(1020, name);
                EventBus.getDefault()
                        .post(vh);
                finish();
            }

            @Override
            public void onError(int errorCode) {
                dismissDialog();
                showToast(R.string.warnning_request_failed);
            }
        });
    }

    private void checkNameNick(String localNickName) {
        // An empty name puts focus back on the field and opens the keyboard instead of sending
        // anything.
        if (VersionUtils.isEmpty(localNickName)) {
            camera_input.setFocusableInTouchMode(true);
            camera_input.requestFocus();
            imm.showSoftInput(camera_input, 0);
            return;
        }
        // If the progress dialog shown by submitDeviceName is cancelled, the screen closes.
        if (dialog != null) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
        }
        // Nothing is sent when the intent carried no device id.
        if (!TextUtils.isEmpty(mDeviceId)) {
            dismissDialog();
            changeDeviceName(localNickName);
        }
    }

    /**
     * Builds one NameHolder per resetSceneName entry, in array order. umengName is loaded
     * alongside, so the same position selects the matching entry from both arrays.
     */
    private List<NameHolder> getData() {
        String[] resetSceneNames = getResources().getStringArray(R.array.resetSceneName);
        umengName = getResources().getStringArray(R.array.umengName);
        List<NameHolder> nameList = new ArrayList<>();
        for (int i = 0; i < resetSceneNames.length; i++) {
            NameHolder changeNameResource = new NameHolder();
            changeNameResource.setName(resetSceneNames[i]);
            nameList.add(changeNameResource);
        }
        return nameList;
    }

    private void initEvent() {
        update_camera.setOnClickListener(view -> submitDeviceName(view));

    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // names serves the click lookup while the adapter gets its own list; both are built from
        // the same array, so a position means the same name in each.
        final List<NameHolder> names = getData();
        BaseRecyclerAdapter<NameHolder> adapter = new SceneNameAdapter(this, getData(),
                R.layout.scene_name_item_layout);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new SelectionListener() {
            @Override
            public void onSelected(int position) {
                // Tapping a preset copies its name into the field, moves the cursor to the end and
                // records the matching umengName entry in sceneName.
                NameHolder changeNameResource = names.get(position);
                sceneName = umengName[position];
                camera_input.setText(changeNameResource.getName());
                camera_input.setSelection(changeNameResource.getName()
                        .length());
            }
        });
    }

    /**
     * 初始化
     */
    private void initView() {
        ImageView clear_text = (ImageView) findViewById(R.id.clear_text);
        clear_text.setVisibility(View.INVISIBLE);
        camera_input = (EditText) findViewById(R.id.camera_input);
        camera_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString();
                // Caps the input at 30 bytes through TextHelper. The text is replaced only when
                // the helper's byte count reached 30 and truncation changed the string, so shorter
                // input stays as typed.
                String limited = TextHelper.truncateToBytes(input, 30);
                if (TextHelper.getByteCount() >= 30
                        && !input.toString()
                        .equals(limited)) {
                    camera_input.setText(limited);
                    camera_input.setSelection(limited.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }

        });
        // Binds the clear icon to the field; when the intent supplies a current name, the icon is
        // shown and the cursor is placed after that name.
        TextHelper.bindClearButton(camera_input, clear_text);
        devicesName = getIntent().getStringExtra("device_name");
        if (VersionUtils.isNotEmpty(devicesName)) {
            camera_input.setText(devicesName);
            clear_text.setVisibility(View.VISIBLE);
            camera_input.setSelection(camera_input.getText()
                    .toString()
                    .length());
        }
        mRecyclerView = (RecyclerView) findViewById(com.torrelia.pazit.viewer.R.id.recycler_view);
        initRecyclerView();
        // Sets a length limit of 30 on the field itself, in addition to the byte cap in the
        // watcher.
        DensityUtils.setMaxLength(camera_input, 30);
        // The button is looked up here, so initEvent must run after initView to attach its
        // listener.
        update_camera = (Button) findViewById(R.id.update_camera);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     *  提交设备名字
     * @param view
     */
    private void submitDeviceName(View view) {
        // Trimmed before validation, so input of only spaces becomes empty.
        String name = camera_input.getText()
                .toString()
                .trim();
        hideInput();
        // VersionUtils.isValidName decides what is allowed; a rejected name shows a toast, and
        // then no dialog appears and no request is sent.
        if (!VersionUtils.isValidName(name)) {
            showToast(R.string.set_devicename_invalid_label);
            return;
        }
        progressDialog(R.string.loading_label);
        checkNameNick(name);
    }

    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // peekDecorView returns null before the window's decor exists, and in that case there is
        // no keyboard to hide.
        View v = getWindow().peekDecorView();
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }


    @Override
    public void onClick(View view) {
        // Only the back layout is handled; it closes the screen without saving.
        if (view.getId() == com.torrelia.pay.R.id.back_layout) {
            finish();
        }

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The custom-title feature is requested before super.onCreate and setContentView, because
        // Android only accepts window features before content is added.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_device_name);
        customTitleBar(R.layout.custom_title_bar_main, R.string.setting_page_camera_name,
                R.string.back_nav_item, 0, 2);
        mDeviceId = getIntent().getStringExtra("deviceId");
        initView();
        initEvent();
    }

    /**
     * Pause and resume only defer to BaseActivity.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
