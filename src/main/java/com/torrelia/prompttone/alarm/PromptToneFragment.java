/*
 * Runs the alarm prompt-tone screen for one device. It shows tones from the local database and
 * asks the device for its sound list and capacity. Tapping an entry plays or selects it, a default
 * entry opens RecordingFragment, and a long press opens a rename or delete sheet. Saving pushes
 * the chosen sound through PromptToneManager and then writes it into the buzzer outputs of the
 * motion alarm policy. The shared fields currentItem, selectItem, soundData, soundNameList and
 * number carry state between these paths and the two delete helper classes.
 */
package com.torrelia.prompttone.alarm;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.evlevio.smarthome.viewer.api.ITask;
import com.evlevio.smarthome.viewer.api.IZJViewerDevice;
import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.api.policy.IMotionAlarmPolicy;
import com.evlevio.smarthome.viewer.bean.config.AlarmPolicyBean;
import com.evlevio.smarthome.viewer.bean.config.PolicyEventBean;
import com.evlevio.smarthome.viewer.bean.output.OutputBean;
import com.evlevio.smarthome.viewer.callback.IGetSoundListCallback;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.evlevio.smarthome.viewer.constant.DefaultPolicyIDEnum;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.torrelia.framwork.ItemViewConfig;
import com.torrelia.framwork.base.BaseFragment;
import com.torrelia.framwork.bean.DialogContentBean;
import com.torrelia.framwork.bean.TitleStatus;
import com.torrelia.framwork.bean.output.BuzzerOutputParam;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.callback.ActionListener;
import com.torrelia.framwork.callback.ErrorCompleteListener;
import com.torrelia.framwork.network.JsonSerializer;
import com.torrelia.framwork.utiles.PromptDialog;
import com.torrelia.prompttone.R;
import com.torrelia.prompttone.adapter.ToneSettingAdapter;
import com.torrelia.prompttone.bean.PromptToneBean;
import com.torrelia.prompttone.bean.ToneItemViewModel;
import com.torrelia.prompttone.binding.MoreSettingBinding;
import com.torrelia.prompttone.binding.PromptToneSettingBinding;
import com.torrelia.prompttone.listener.NameInputListener;
import com.torrelia.prompttone.listener.RefreshListener;
import com.torrelia.prompttone.listener.ToneItemCallback;
import com.torrelia.prompttone.playback.PromptToneManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * 报警-提示音设置 主页面
 */
public class PromptToneFragment extends BaseFragment implements ToneItemCallback, NameInputListener, RefreshListener {
    private PromptToneSettingBinding binding;
    /**
     * Package-private so DeleteConfirmListener can read audioDir. It is created in
     * createContentView, so any use before that point fails.
     */
    PromptToneManager presenter;
    private Bundle bundle;
    String deviceId;
    private AlertDialog moreSettingDialog;
    private TextView saveTitle;

    private boolean audioStatus;
    /**
     * Time of the last non-title tap, used for the 500 ms debounce in onItemClick.
     */
    private long lastClickTime = 0;
    /**
     * The long-pressed entry that rename and delete act on; removeSound clears it.
     */
    private ToneItemViewModel selectItem;
    /**
     * The last tapped entry; nextStep, deleteTempSoundFile and the delete callback all read it
     * without a null check.
     */
    ToneItemViewModel currentItem;
    /**
     * This is the same list handed to the adapter, so changes here appear after
     * notifyDataSetChanged.
     */
    List<ToneItemViewModel> soundData;
    private String currentSoundStr;
    ToneSettingAdapter adapter;
    /**
     * Maximum number of sounds, kept between 1 and 100 by requestSoundList and passed to
     * RecordingFragment.
     */
    private int number = 100;
    /**
     * Blocks a second push while one is pending; both push callbacks reset it.
     */
    private boolean isSaveClicked = false;
    IZJViewerDevice deviceInstance;
    private ITask mGetSoundListTask;
    /**
     * Sound names reported by the device; the first entry is treated as the default or preferred
     * sound.
     */
    private List<String> soundNameList;
    private RecordingFragment fragment;
    /**
     * Lets onRefresh show its notice only once per attach.
     */
    private boolean bShow;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        bundle = getArguments();
        deviceId = bundle.getString("deviceID");
        adapter = new ToneSettingAdapter(this);
        adapter.setListener(this);
        bShow = true;
        deviceInstance = ZJViewerSdk.getInstance().newDeviceInstance(deviceId);
    }

    @Override
    protected View createContentView(ViewGroup container) {
        setStatusBarColor3(R.color.added_title_layout);
        getActivity().getWindow().getDecorView().setSystemUiVisibility(0);
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.prompt_tone_setting_layout, null, false);
        // The presenter must exist before initPage, because setupRecyclerView reads the tone list
        // through it.
        presenter = new PromptToneManager(getContext(),deviceId);
        presenter.setToneListener(this);
        presenter.setRecordListener(this);
        initPage();
        if (fragment != null) {
            fragment = null;
        }
        return binding.getRoot();
    }

    @Override
    public TitleStatus createTitleStatus() {
        TitleStatus titleStatus = new TitleStatus();
        titleStatus.setRightText(getString(R.string.save_btn));
        titleStatus.setNextStepVisible(true);
        titleStatus.setRightTextColor(getResources().getColor(R.color.white));
        titleStatus.setBackVisible(true);
        titleStatus.setTitle(getString(R.string.alarm_settings_voice_tips));
        return titleStatus;
    }

    @Override
    public void onTitleViewCreated(TextView rightTextView) {
        saveTitle = rightTextView;
        saveTitle.setEnabled(false);
        saveTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.color_7EFFFFF));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        presenter.cancelAllTasks();
        if (mGetSoundListTask != null) {
            mGetSoundListTask.cancelRequest();
        }
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
        presenter.destroy();
        presenter.stopPlayback();
        if (fragment != null) {
            fragment = null;
        }
    }

    /**
     * 初始化UI
     */
    private void initPage() {
        // Loads the local list first, so entries show before the device answers with its names and
        // capacity.
        showLoading(false);
        setupRecyclerView();
        requestSoundList();
    }

    /**
     * 提示音 更多设置 重命名
     * @param instance
     */
    @Override
    public void onNameChanged(String instance) {
        // Works on selectItem, so a long press must have set it first.
        ToneItemViewModel currentItem = selectItem;
        ContentValues values = new ContentValues();
        values.put("filename", instance);
        // The new name is written to the database by uuid first, then to the list item and, when
        // the item is the active sound, the stored sound name.
        LitePal.updateAll(PromptToneBean.class, values, "uuid = ?", currentItem.getUuid());
        String oldName = currentItem.getFileName();
        currentItem.setFileName(instance);
        if (oldName != null && oldName.equals(AlarmSoundHelper.getInstance(getContext()).getDisplaySoundName(deviceId))) {
            AlarmSoundHelper.getInstance(getContext()).setSoundName(instance);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCancel() {
        // Clears audioStatus.
        audioStatus = false;
    }

    /**
     * 更多设置 弹框点击事件 重命名 和 删除
     * @param v
     */
    public void onClick(View v) {
        if (v.getId() == R.id.chege_name) {
            presenter.showRenameDialog(getActivity(), selectItem);
        } else if (v.getId() == R.id.delete_item) {
            ToneItemViewModel item = selectItem;
            PromptDialog dialog = new PromptDialog(getActivity());
            DialogContentBean dialogContentBean = new DialogContentBean();
            dialogContentBean.setTitle(getResources().getString(R.string.prompt));
            dialogContentBean.setRightBtnText(getResources().getString(R.string.delete));
            dialogContentBean.setRightBtnTextColor(ContextCompat.getColor(getContext(), R.color.color_007AFF));
            dialogContentBean.setLeftBtnTextColor(ContextCompat.getColor(getContext(), R.color.color_007AFF));
            dialogContentBean.setLeftBtnText(getResources().getString(R.string.cancel_btn));
            String selSoundName = selectItem.getFileName();
            // Without a device list the default name is "", so only an entry with an empty file
            // name would match.
            String defaultSoundName = soundNameList != null && soundNameList.size() > 0 ? soundNameList.get(0) : "";
            // Deleting the device's default sound uses a different warning text.
            if (selSoundName.equals(defaultSoundName)) {
                dialogContentBean.setContent(getResources().getString(R.string.alarm_confirm_delete1));
            }else {
                dialogContentBean.setContent(getResources().getString(R.string.alarm_confirm_delete));
            }
            dialog.showDialog(getContext(), dialogContentBean, new DeleteConfirmListener(this,dialog,item));

        }
        if (moreSettingDialog != null) {
            moreSettingDialog.dismiss();
        }
    }

    /**
     * 提示音列表UI展示
     */
    private void setupRecyclerView() {
        RecyclerView recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        hideLoading();
        soundData = presenter.getToneList(deviceId);
        adapter.setData((ArrayList<ToneItemViewModel>) soundData);
        recyclerView.setAdapter(adapter);
    }

    public RecordingFragment getSoundFragment() {
        return fragment;
    }

    public void resetSoundFragment() {
        // Forwards back handling to the recording fragment when one is open.
        if (fragment != null) {
            fragment.handleBack();
        }
    }

    /**
     * 从设备获取提示音列表和可支持的数量
     */
    public void requestSoundList() {
        mGetSoundListTask = deviceInstance.getSoundList(new IGetSoundListCallback() {
            @Override
            public void onGetSoundList(int supportSoundNum, int remainSoundMem, List<String> soundNameList) {
                PromptToneFragment.this.soundNameList = soundNameList;
                // Zero or anything above 100 becomes 100: 0 gives 100, 150 gives 100, 8 stays 8.
                number = supportSoundNum > 100 || supportSoundNum == 0 ? 100 : supportSoundNum;
                ZJLog.i("AHCGetSoundList", "获取soundList成功" + supportSoundNum);
            }

            @Override
            public void onError(int Errorcode) {
                // On failure the cap resets to 100 and soundNameList keeps its previous value.
                number = 100;
                ZJLog.i("AHCGetSoundList", "获取soundList失败" + Errorcode);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Shows the notice once, then bShow stays false until the next onAttach.
        if (!bShow) {
            return;
        }
        bShow = false;
        ItemViewConfig vconfig = new ItemViewConfig();
        vconfig.setSelected(true);
        vconfig.setTitle(getResources().getString(R.string.prompt));
        vconfig.setSubtitle(getResources().getString(R.string.list_no_setting));
        vconfig.setHint(getResources().getString(R.string.confirm_know_btn));
        vconfig.setVisible(true);
        vconfig.setHeight(ContextCompat.getColor(getContext(), R.color.color_007AFF));
        vconfig.setClickListener(v -> onOkClicked(v));
        showCustomDialog(getActivity(),vconfig);
    }

    private void onOkClicked(View v) {
        if (v.getId() == R.id.ok_btn) {
            dismissDialog();
        }
    }

    @Override
    public void onItemClick(ToneItemViewModel dataItem) {
        if (dataItem.isTitle()) { // 列表标题 不进行点击
            return;
        }
        currentItem = dataItem;
        // A default entry that is not a playing-type item opens the recorder. The recorder gets
        // the device id and the sound cap.
        if (dataItem.isDefault() && !dataItem.isPlaying()) { // 点击默认提示音 音频录制fragment
            presenter.stopPlayback();
            Bundle bundle = new Bundle();
            bundle.putString("deviceID", deviceId);
            bundle.putInt("number", number);
            fragment = new RecordingFragment();
            fragment.setArguments(bundle);
            fragment.setHostActivity(getHostActivity());
            replaceFragment(R.id.content_layout, fragment);
        } else if (System.currentTimeMillis() - lastClickTime > 500) {
            if (saveTitle != null) {
                saveTitle.setEnabled(true);
                saveTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            }
            presenter.stopPlayback();
            if (!dataItem.isPlaying()) {
                // dataItem must be in soundData; otherwise indexOf returns -1 and get throws.
                ToneItemViewModel currentItem = soundData.get(soundData.indexOf(dataItem));
                this.currentItem = currentItem;
                // Non-playing entries are recorded sounds, which the presenter converts by uuid
                // before selection.
                presenter.saveAsWav(dataItem.getUuid(), false);
                if (!TextUtils.isEmpty(currentSoundStr)) {
                    presenter.clearTempAudio();
                    currentSoundStr = dataItem.getUuid();
                }
                audioStatus = !audioStatus; // 播放状态取反
            } else {
                // An uuid outside a1, b1, c1 and d1 leaves the id at 0.
                int resourceId = 0;
                if (dataItem.getUuid().equals("a1")) {
                    resourceId = R.raw.a_video;
                } else if (dataItem.getUuid().equals("b1")) {
                    resourceId = R.raw.b_video;
                } else if (dataItem.getUuid().equals("c1")) {
                    resourceId = R.raw.c_video;
                } else if (dataItem.getUuid().equals("d1")) {
                    resourceId = R.raw.d_video;
                }
                presenter.playResource(resourceId);
            }
            updateSelectionState(dataItem);
            adapter.notifyDataSetChanged();
        }
        lastClickTime = System.currentTimeMillis();
    }

    @Override
    public void onItemLongClick(ToneItemViewModel dataItem) {
        // The name shown is cut at the first underscore, so "bell_02" shows "bell" and "bell"
        // stays whole.
        selectItem = dataItem;
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.prompt_tont_list_more_setting, null);
        moreSettingDialog = new AlertDialog.Builder(getContext(), R.style.dialogNoBg).create();
        MoreSettingBinding binding = DataBindingUtil.bind(dialogView);
        binding.setModel(this);
        String itemName = selectItem.getFileName();
        int underscoreIndex = itemName.indexOf("_");
        binding.setName(underscoreIndex != -1 ? itemName.substring(0, underscoreIndex) : itemName);
        // The dialog is shown before its window content is set, and the bottom-aligned full-width
        // layout is applied afterwards.
        moreSettingDialog.show();
        Window window = moreSettingDialog.getWindow();
        window.setContentView(binding.getRoot());
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * 刷新条目选中状态
     * @param currentItem
     */
    final void updateSelectionState(ToneItemViewModel currentItem) {
        if (soundData == null) return;
        for (ToneItemViewModel dataItem : soundData) {
            if (currentItem != null) {
                boolean matches = currentItem.isPlaying() ? currentItem.getFileName().equals(dataItem.getFileName()) : currentItem.getUuid().equals(dataItem.getUuid());
                dataItem.setSelected(matches);
            } else {
                String preferredSoundName = soundNameList != null && soundNameList.size() > 0 ? soundNameList.get(0) : "";
                boolean isPreferred = !TextUtils.isEmpty(preferredSoundName) && dataItem.getFileName().equals(preferredSoundName);
                dataItem.setSelected(isPreferred);
                if (isPreferred) break;
            }
        }
    }

    /**
     * 点击右上角保存触发的方法 存在存入报警policy操作
     */
    @Override
    public void nextStep() {
        super.nextStep();
        String localSoundName = AlarmSoundHelper.getInstance(getContext()).getDisplaySoundName(deviceId);
        if (TextUtils.isEmpty(localSoundName)) {
            localSoundName = "";
        }
        if (isSaveClicked || localSoundName.equals(currentItem.getFileName())) {
            showSaveDialog();
            return;
        }
        isSaveClicked = true;
        // A cap of zero stops the save with a failure toast.
        if (number == 0) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                ToastUtils.showLong(getResources().getString(R.string.save_faild));
            }
            return;
        }
        showLoading(false);
        // The presenter replaces the device's old sound with this item's audio, using the device
        // list to decide what to remove.
        presenter.deleteOldAndPush(new ErrorCompleteListener() {
            @Override
            public void onError(ErrorEnum errorCode) {
                ZJLog.i("CMD_PUSH_SOUND_FILE", "失败 = " + errorCode);
                deleteTempSoundFile();
                hideLoading();
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ToastUtils.showLong(getResources().getString(R.string.save_faild));
                }
                isSaveClicked = false;
            }

            @Override
            public void onComplete() {
                // Playing-type items are stored by uuid (e.g. "b1") and recorded items by file
                // name. The same value feeds the stored name and the policy.
                String soundId = currentItem.isPlaying() ? currentItem.getUuid() : currentItem.getFileName();
                AlarmSoundHelper.getInstance(getContext()).setSoundName(soundId);
                applyBuzzerSound(soundId);
                deleteTempSoundFile();
                ZJLog.i("CMD_PUSH_SOUND_FILE", "成功");
                showSaveDialog();
                hideLoading();
                isSaveClicked = false;
            }
        }, deviceId, currentItem.getUuid(), currentItem.getFileName(), soundNameList);
    }

    /**
     * 保存提示音逻辑 重点
     * @param soundId
     */
    final void applyBuzzerSound(String soundId) {
        // The cache must hold a config for this device, or this throws.
        List<AlarmPolicyBean> policies = DeviceConfigCache.getInstance().getConfig(deviceId).getAlarmPolicyInfo();
        AlarmPolicyBean targetPolicy = null;
        if (policies != null && policies.size() > 0) {
            for (AlarmPolicyBean policy : policies) {
                if (policy.getPolicyId() == DefaultPolicyIDEnum.MOTION_ALARM.intValue()) {
                    targetPolicy = policy;
                    break;
                }
            }
        }
        if (targetPolicy == null) {
            IMotionAlarmPolicy motionPolicy = ZJViewerSdk.getInstance().getPolicyFactoryInstance().createMotionAlarmPolicy(deviceId, new IMotionAlarmPolicy.Builder().policyId(DefaultPolicyIDEnum.MOTION_ALARM.intValue()));
            targetPolicy = motionPolicy.getAlarmPolicyBean();
        }
        List<PolicyEventBean> policyEvents = targetPolicy.getPolicyEventList();
        if (policyEvents == null || policyEvents.size() == 0) {
            IMotionAlarmPolicy defaultPolicy = ZJViewerSdk.getInstance().getPolicyFactoryInstance().createMotionAlarmPolicy(deviceId);
            policyEvents = defaultPolicy.getAlarmPolicyBean().getPolicyEventList();
        }
        if (policyEvents != null && policyEvents.size() > 0) {
            for (PolicyEventBean event : policyEvents) {
                List<OutputBean> outputs = event.getOutputList();
                if (outputs == null || outputs.size() <= 0) {
                    continue;
                }
                for (OutputBean output : outputs) {
                    if (output.getIoTType() == AIIoTTypeEnum.BUZZER.intValue()) {
                        BuzzerOutputParam param = JsonSerializer.fromJson(output.getParam(), BuzzerOutputParam.class);
                        if (param == null) {
                            // A missing or unreadable param is rebuilt with control type "0" and
                            // the policy's IoT type as alarm type.
                            param = new BuzzerOutputParam();
                            param.setCtrlType("0");
                            param.setAlarmType(String.valueOf(targetPolicy.getIoTType()));
                        }
                        // "a1" is written as an empty sound name; any other id is written as is.
                        param.setSoundName(soundId.equals("a1") ? "" : soundId);
                        output.setParam(JsonSerializer.toJson(param));
                    }
                }
            }
        }
        targetPolicy.setPolicyEventList(policyEvents);
        ZJViewerSdk.getInstance().newPolicyInstance(deviceId).setAlarmPolicy(targetPolicy, new IResultCallback() {
            @Override
            public void onSuccess() {}

            @Override
            public void onError(int errorCode) {}
        });
    }

    /**
     * 删除提示音逻辑
     */
    final void removeSound(File perent, ToneItemViewModel item, PromptDialog dialog) {
        if (perent.exists()) {
            perent.delete();
        }
        LitePal.deleteAll(PromptToneBean.class, "uuid = ?", item.getUuid());
        soundData.remove(selectItem);
        // When exactly six entries remain, the entry at index 4 gets an empty file name.
        if (soundData.size() == 6) {
            ToneItemViewModel dataItem = soundData.get(4);
            dataItem.setFileName("");
            soundData.set(4, dataItem);
        }
        selectItem = null;
        dialog.dismissDialog();
    }

    /**
     * 删除推送用的临时音频文件
     */
    private void deleteTempSoundFile() {
        String name = presenter.sendAudioDir.concat(currentItem.getFileName().concat(".pcm"));
        File file = new File(name);
        if (file.exists()) {
            file.delete();
            Log.e("CMD_PUSH_SOUND_FILE", "删除临时文件成功");
        }
    }

    /**
     * 保存提示音缓存完成后回调的弹框
     */
    private void showSaveDialog() {
        PromptDialog promptDialog = new PromptDialog(getActivity());
        DialogContentBean bean = new DialogContentBean();
        bean.setRightBtnText(getResources().getString(R.string.alarm_record_audition));
        bean.setRightBtnTextColor(ContextCompat.getColor(getContext(), R.color.color_007aff));
        bean.setLeftBtnText(getResources().getString(R.string.cancel_btn));
        bean.setLeftBtnTextColor(ContextCompat.getColor(getContext(), R.color.color_007aff));
        bean.setTitleImageVisible(true);
        bean.setContent(getResources().getString(R.string.alarm_record_save));
        promptDialog.showDialog(getContext(), bean, new ActionListener() {
            @Override
            public void onConfirm() {
                requestSoundList();
                promptDialog.dismissDialog();
            }

            @Override
            public void onSelect(String str) {
                promptDialog.setProgressVisible(true);
                String uuid = currentItem.getUuid();
                // "a1" plays as "", "b1" and "c1" play by uuid, and any other uuid, "d1" included,
                // plays by the item's file name.
                String fileName = uuid.equals("b1") || uuid.equals("c1") || uuid.equals("a1") ? (uuid.equals("a1") ? "" : uuid) : currentItem.getFileName();
                ZJLog.i("PromptTone", "playDeviceSound = " + fileName);
                deviceInstance.playSound(fileName, new IResultCallback() {
                    @Override
                    public void onError(int error) {
                        ZJLog.i("playDeviceSound", "设备提示音试听失败 Error = " + error);
                        promptDialog.setProgressVisible(false);
                    }

                    @Override
                    public void onSuccess() {
                        ZJLog.i("playDeviceSound", "设备提示音试听成功");
                        promptDialog.setProgressVisible(false);
                    }
                });
            }
        });
    }
}
