/*
 * Holds four tile presenters in a fixed array indexed by slot minus one, filled in onCreate from
 * the LitePal rows of the group uuid; an empty slot still gets a presenter, built with a null row.
 * The presenters call the public methods here for selection, overlays, sound and record state, and
 * button clicks are passed to the selected presenter through selectedIndex. Lifecycle calls go to
 * every presenter: onResume connects, onPause stops idle streams, back exits them, and
 * configuration changes pass the orientation on. The landscape controls hide themselves through a
 * handler and runnable that onDestroy clears.
 */
package com.torrelia.care.viewer.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.binding.GroupLiveVideoMainBinding;
import com.torrelia.grouping.data.bean.LocalDataGroupBean;
import com.torrelia.grouping.ui.activity.SelectDeviceActivity;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

import app.grouping.data.DeviceGroupManager;

import app.grouplive.GroupLiveVideoPresenter;
import app.grouplive.OwnedLiveVideoPresenter;
import app.grouplive.SharedLiveVideoPresenter;
import app.grouplive.SharedLiveVideoPresenter2;
import app.grouplive.TwoVideoUiHelper;

/**
 * Live screen of a multi-screen group: the group's cameras (LocalDataGroupBean rows with the
 * "uuid" extra) play side by side, one presenter per slot (1 to 4). A tapped tile becomes the
 * selected one; the sound, record, snapshot and full-screen buttons act on it.
 */
public class GroupLiveVideoActivity1 extends BaseActivity {

    /** 1 while the screen is in portrait, 2 in landscape. */
    public int orientationStatus = 1;
    /**
     * Screen size in pixels, read once in onCreate; onConfigurationChanged does not update it.
     */
    public int mDisplayWidth;
    public int mDisplayHeight;

    private GroupLiveVideoMainBinding binding;
    /**
     * The index is the slot number minus one; loadGroup sets all four elements.
     */
    private final TwoVideoUiHelper[] presenters = new TwoVideoUiHelper[4];
    private String uuid;
    /**
     * Stays -1 until a tile is selected; selected() turns any value outside 0 to 3 into null, and
     * onClick answers that with a toast.
     */
    private int selectedIndex = -1;
    private String currentDeviceId;
    /**
     * One flag for the whole screen, set by soundOfforOn and stopSound; onClick reads it to choose
     * between mute and unmute on the selected tile.
     */
    private boolean soundOn;
    /**
     * Set only through setRecordUI; onClick reads it to choose between starting and stopping a
     * record.
     */
    private boolean recording;
    /**
     * On the main looper, so the hide runnable touches the views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Hides the landscape controls a while after they were shown (paused while recording). */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Orientation is checked again when the runnable fires, so the bar is left alone if
            // the screen went back to portrait during the delay.
            if (orientationStatus == 2) {
                binding.bottomBarInclude.getRoot().setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding has to be set before the panel lookups below and before loadGroup, which
        // writes statusText and passes included layouts to the presenters.
        binding = DataBindingUtil.setContentView(this, R.layout.group_live_video_main);
        binding.setActivity(this);
        // The panel's buttons other than talk have no click binding: they are handled here.
        View panel = binding.playerInclude.getRoot();
        // Sound, record, snapshot and full screen are routed to onClick through this activity as
        // the listener.
        for (int id : new int[]{R.id.sound_imgBtn, R.id.record_imgBtn, R.id.capture_imgBtn, R.id.fullScreen_imgBtn}) {
            panel.findViewById(id).setOnClickListener(this);
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mDisplayWidth = metrics.widthPixels;
        mDisplayHeight = metrics.heightPixels;
        // Read before loadGroup, which queries the rows by it; startForActivity later passes it on
        // again.
        uuid = getIntent().getStringExtra("uuid");
        loadGroup();
    }

    private void loadGroup() {
        // Rows with selectNum outside 1 to 4 are ignored, and when two rows share a slot the later
        // one wins. Example: selectNum 3 lands in slots[2].
        LocalDataGroupBean[] slots = new LocalDataGroupBean[4];
        List<LocalDataGroupBean> rows = LitePal.where("uuid = ?", uuid).find(LocalDataGroupBean.class);
        for (LocalDataGroupBean row : rows) {
            if (row.getSelectNum() >= 1 && row.getSelectNum() <= 4) {
                slots[row.getSelectNum() - 1] = row;
            }
            // The title ends up as the group name of the last row whose name is not empty.
            if (!TextUtils.isEmpty(row.getGroupName())) {
                binding.statusText.setText(row.getGroupName());
            }
        }
        // Each slot gets its own presenter class and its own included layout; a slot with no row
        // is still given a presenter, with a null row.
        presenters[0] = new OwnedLiveVideoPresenter(this, slots[0], binding.recordPromptInclude);
        presenters[1] = new GroupLiveVideoPresenter(this, slots[1], binding.capturePromptInclude);
        presenters[2] = new SharedLiveVideoPresenter2(this, slots[2], binding.statusInclude);
        presenters[3] = new SharedLiveVideoPresenter(this, slots[3], binding.liveControlInclude);
    }

    public String getCurrentDeviceId() {
        return currentDeviceId;
    }

    /** The presenter playing the given camera, or null. */
    public TwoVideoUiHelper getCurrentSelectVideo(String deviceId) {
        // A linear scan over the four tiles; a null deviceId returns null without any comparison.
        for (TwoVideoUiHelper presenter : presenters) {
            if (presenter != null && deviceId != null && deviceId.equals(presenter.getDeviceId())) {
                return presenter;
            }
        }
        return null;
    }

    private TwoVideoUiHelper selected() {
        return selectedIndex >= 0 && selectedIndex < presenters.length ? presenters[selectedIndex] : null;
    }

    /** Makes the tile at index (slot 1 to 4) the selected one. */
    public void setSelectStatus(int index, String groupId, String deviceId) {
        // index is 1-based, so storing index - 1 makes selected() return presenters[index - 1].
        // Example: tile 2 gives selectedIndex 1.
        selectedIndex = index - 1;
        currentDeviceId = deviceId;
        binding.subtitleText.setText(getString(R.string.current_tile_format, index));
    }

    /** Covers the controls while no usable camera is selected. */
    public void setDisableViewVisible(boolean visible) {
        binding.overlayView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Shows the bar to open a closed camera. */
    public void showDeviceCloseRl(boolean show) {
        binding.controlsLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Fills the open-camera bar for the tile at index (slot 1 to 4). */
    public void openColoseDevice(int index) {
        // index must be 1 to 4; it is used as presenters[index - 1] without a bounds check, and
        // the tile also becomes the selected one.
        TwoVideoUiHelper presenter = presenters[index - 1];
        selectedIndex = index - 1;
        currentDeviceId = presenter.getDeviceId();
        // The old listener is removed before the reset so that setChecked(false) fires nothing;
        // the new listener acts only on a check, enabling this tile's camera and then hiding the
        // bar and the overlay.
        binding.recordSwitch.setOnCheckedChangeListener(null);
        binding.recordSwitch.setChecked(false);
        binding.recordSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                presenter.enableCamera();
                showDeviceCloseRl(false);
                setDisableViewVisible(false);
            }
        });
    }

    /** Enables the control buttons when the tile's camera can be used. */
    public void setRelativeUI(boolean usable, View view) {
        // An unusable camera dims both control panels to 0.4 alpha; a usable one restores full
        // alpha.
        binding.playerInclude.getRoot().setAlpha(usable ? 1f : 0.4f);
        binding.chatPanelInclude.getRoot().setAlpha(usable ? 1f : 0.4f);
    }

    /** Shows or hides the panel of cameras to put into an empty tile. */
    public void deviceListFragmentAnimator(boolean show) {
        binding.playerContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Picks a camera for the empty tile at index (slot 1 to 4) from the user's cameras. */
    public void startForActivity(int index) {
        Intent intent = new Intent(this, SelectDeviceActivity.class);
        intent.putExtra("uuid", uuid);
        intent.putExtra("position", index);
        // The candidate cameras come from DeviceGroupManager and go along as a parcelable list,
        // together with the group uuid and the 1-based slot.
        intent.putParcelableArrayListExtra("dataList", new ArrayList<>(DeviceGroupManager.getInstance().buildDeviceList()));
        startActivityForResult(intent, 200);
    }

    /** SelectDeviceActivity answers 3000 with the slot and the saved camera row: the tile plays it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The answer is matched by result code 3000 alone, not by the request code 200.
        if (resultCode == 3000 && data != null) {
            int position = data.getIntExtra("position", 0);
            LocalDataGroupBean bean = (LocalDataGroupBean) data.getSerializableExtra("bean");
            // A slot outside 1 to 4 or a missing bean is ignored; otherwise the tile is rebound
            // and showConnectFailView is called, the same call onResume makes for each tile.
            if (position >= 1 && position <= 4 && bean != null) {
                presenters[position - 1].bindGroupData(bean);
                presenters[position - 1].showConnectFailView();
            }
        }
    }

    /** off true: the selected tile's sound is off. */
    public void soundOfforOn(boolean off) {
        // The button's selected state follows soundOn, so a selected button means sound on.
        soundOn = !off;
        binding.playerInclude.getRoot().findViewById(R.id.sound_imgBtn)
                .setSelected(soundOn);
    }

    /** Mutes every tile. */
    public void stopSound() {
        // Every tile is muted, not just the selected one, and the screen flag is cleared to match.
        for (TwoVideoUiHelper presenter : presenters) {
            if (presenter != null) {
                presenter.muteAudio();
            }
        }
        soundOn = false;
    }

    public void setRecordUI(boolean recording) {
        this.recording = recording;
        binding.recordingLayout.setVisibility(recording ? View.VISIBLE : View.GONE);
    }

    public Runnable getRunnable() {
        return runnable;
    }

    public void stopRecordVideo(int index) {
        // Acts on the selected tile, and only while the recording flag is set.
        TwoVideoUiHelper presenter = selected();
        if (recording && presenter != null) {
            presenter.stopLocalRecord();
        }
    }

    public void showRecordPrompt() {
        binding.listInclude.getRoot().setVisibility(View.VISIBLE);
    }

    public void showCapturePrompt() {
        binding.listInclude.getRoot().setVisibility(View.VISIBLE);
    }

    /** Marks the given tile as the selected one. */
    public void setRenderBG(TwoVideoUiHelper presenter) {
        // Exactly the given presenter's render view is marked selected; every other tile with a
        // render view is cleared.
        for (TwoVideoUiHelper p : presenters) {
            if (p != null && p.getRenderView() != null) {
                p.getRenderView().setSelected(p == presenter);
            }
        }
    }

    /** Full screen (landscape) for the tile, or back to portrait. */
    public void screenAll(View view) {
        // Only requests the orientation; orientationStatus changes later, when
        // onConfigurationChanged reports the new orientation.
        if (orientationStatus == 1) {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /** Shows the landscape controls for five seconds. */
    public void landscapeViewAnimate() {
        if (orientationStatus == 2) {
            binding.bottomBarInclude.getRoot().setVisibility(View.VISIBLE);
            // Removing the pending hide before posting again restarts the five-second timer on
            // each call instead of stacking several hides.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 5000);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than landscape counts as portrait (1).
        orientationStatus = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
        for (TwoVideoUiHelper presenter : presenters) {
            if (presenter != null) {
                presenter.setOrientation(orientationStatus);
            }
        }
        // Portrait shows the bottom layout and landscape the overlay bar, which the runnable later
        // hides.
        binding.bottomLayout.setVisibility(orientationStatus == 1 ? View.VISIBLE : View.GONE);
        binding.bottomBarInclude.getRoot().setVisibility(orientationStatus == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back and full screen work without a selection; every other button needs a selected tile
        // and otherwise only shows a toast.
        TwoVideoUiHelper presenter = selected();
        if (id == R.id.back_ll || id == R.id.land_back_ll) {
            onBackPressed();
        } else if (id == R.id.fullScreen_imgBtn || id == R.id.screen_all_ll) {
            screenAll(v);
        } else if (presenter == null) {
            showToast(R.string.select_tile_first);
        } else if (id == R.id.sound_imgBtn || id == R.id.landscape_sound_image) {
            // soundOn is read before the call and then passed as off: with sound on, the tile is
            // muted and soundOfforOn(true) sets soundOn to false; with sound off, the reverse.
            if (soundOn) {
                presenter.muteAudio();
            } else {
                presenter.unmuteAudio();
            }
            soundOfforOn(soundOn);
        } else if (id == R.id.capture_imgBtn || id == R.id.landscape_cap_img) {
            presenter.capturePicture();
        } else if (id == R.id.record_imgBtn || id == R.id.landscape_record_video) {
            // Only reads the flag; this method does not change it, setRecordUI does.
            if (recording) {
                presenter.stopLocalRecord();
            } else {
                presenter.startLocalRecord();
            }
        } else if (id == R.id.talk_imgBtn || id == R.id.landscape_mic_image) {
            // The talk state comes from the presenter itself rather than from a flag kept here.
            if (presenter.isTalkBusy()) {
                presenter.stopTalking();
            } else {
                presenter.startTalking();
            }
        } else if (id == R.id.record_capture_prompt_look || id == R.id.record_capture_prompt_share) {
            presenter.openSavedFile();
        } else if (id == R.id.record_capture_prompt_close) {
            // Close only hides the prompt; look and share both open the saved file through the
            // selected tile.
            binding.listInclude.getRoot().setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back returns to portrait instead of leaving the screen.
        if (orientationStatus == 2) {
            screenAll(null);
            return;
        }
        // Every tile leaves its live video before the activity closes.
        for (TwoVideoUiHelper presenter : presenters) {
            if (presenter != null) {
                presenter.exitLiveVideo();
            }
        }
        super.onBackPressed();
    }

    /** Each tile with a camera starts its live stream (or shows why it cannot). */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so tiles reconnect after the screen comes back from
        // SelectDeviceActivity or the background.
        for (TwoVideoUiHelper presenter : presenters) {
            if (presenter != null) {
                presenter.showConnectFailView();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (TwoVideoUiHelper presenter : presenters) {
            // Skipped while the activity is finishing, for example after onBackPressed has already
            // called exitLiveVideo on each tile.
            if (presenter != null && !isFinishing()) {
                presenter.stopStreamIfIdle();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops a pending hide so that the runnable does not run after the activity is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
