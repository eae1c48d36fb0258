/*
 * Hosts one of two alarm-tone fragments in content_layout, chosen from the "selectCycle" intent
 * extra. The value "selectCycle" shows the cycle-count picker, and any other value shows the
 * prompt-tone settings. Either fragment receives the caller's "deviceID" extra in its arguments.
 * Full-screen alerts stay switched off in NoticeConfig for the activity's lifetime and are
 * switched back on in onDestroy.
 */
package com.torrelia.prompttone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentTransaction;

import com.torrelia.framwork.base.BasicActivity;
import com.torrelia.framwork.bean.TitleStatus;
import com.torrelia.framwork.notice.NoticeConfig;
import com.torrelia.prompttone.alarm.PromptToneFragment;
import com.torrelia.prompttone.alarm.SelectCycleNumFragment;

/*
 *@desc:闹钟提示音设置界面
 */
public class PromptToneActivity extends BasicActivity {

    private PromptToneFragment mFragment;
    private SelectCycleNumFragment mSelectCycleNumFragment;

    @Override
    public void nextStep() {

    }

    private TitleStatus getTitleStatus() {
        TitleStatus titleStatus = new TitleStatus();
        titleStatus.setTitle(getString(R.string.alarm_settings_voice_tips));
        titleStatus.setRightText(getString(R.string.save_btn));
        return titleStatus;
    }

    @Override
    public void onBackPressed() {
        // Back first calls resetSoundFragment on the tone fragment and leaves the activity only if
        // getSoundFragment then returns null. When the cycle-count picker is shown, mFragment is
        // null and back behaves normally.
        if (mFragment != null) {
            mFragment.resetSoundFragment();
            if (mFragment.getSoundFragment() == null){
                super.onBackPressed();
            }

        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // This call is paired with the one in onDestroy that switches full-screen alerts back on.
        NoticeConfig.Companion.setFullScreenAlert(false);
        TitleStatus titleStatus = getTitleStatus();
        // The layout is inflated with no parent and handed to the base class together with the
        // title settings, and the title bar is then hidden.
        ViewDataBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.prompy_tone_activity, null, false);
        setContentView(binding.getRoot(), titleStatus);
        setTitleVisible(false);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        String type = getIntent().getStringExtra("selectCycle");
        // Only the equals test decides the branch, so a missing or different extra leads to the
        // tone settings fragment.
        if (!TextUtils.isEmpty("selectCycle")&&"selectCycle".equals(type)) {

            mSelectCycleNumFragment = new SelectCycleNumFragment();
            bundle.putString("deviceID", getIntent().getStringExtra("deviceID"));
            mSelectCycleNumFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.content_layout, mSelectCycleNumFragment);
        } else {

            mFragment = new PromptToneFragment();
            // Besides the deviceID argument, the tone fragment also gets a direct reference to
            // this activity.
            mFragment.setHostActivity(this);
            bundle.putString("deviceID", getIntent().getStringExtra("deviceID"));
            mFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.content_layout, mFragment);
        }
        fragmentTransaction.commit();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSelectCycleNumFragment != null) {
            mSelectCycleNumFragment = null;
        }
        if (mFragment != null) {
            mFragment = null;
        }
        // This runs after the fragment references are cleared, undoing the switch made in
        // onCreate.
        NoticeConfig.Companion.setFullScreenAlert(true);
    }

}
