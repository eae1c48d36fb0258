/*
 * Hosts the registration screen as a two-page ViewPager under two tab labels, with an indicator
 * bar half the screen wide. Tapping a label jumps to its page. Scrolling moves the indicator
 * through onPageScrolled, and onPageSelected recolours the labels. registerAndLoginSuccess is the
 * exit that opens CareMainActivity and closes this screen. Resource ids come from two R classes:
 * back_layout from the pay module and everything else from the viewer module.
 */
package com.torrelia.care.viewer.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.torrelia.care.viewer.main.CareMainActivity;
import com.torrelia.framwork.utiles.DensityUtils;
import com.torrelia.pay.R;

import java.util.ArrayList;
import java.util.List;

public class RegisterMainActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private final String TAG = RegisterMainActivity.class.getSimpleName();
    private TextView email_register_tv;
    private TextView phone_register_tv;
    private View tab_indicator;
    /**
     * Cached once in initView and used both for the indicator width and for its scroll offset.
     */
    private int screenWidth;
    private ViewPager viewPager;


    private void initView() {
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(com.torrelia.care.viewer.R.id.option_layout).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(com.torrelia.care.viewer.R.id.title)).setText(com.torrelia.care.viewer.R.string.login_register_btn);
        phone_register_tv = findViewById(com.torrelia.care.viewer.R.id.phone_register_tv);
        email_register_tv = findViewById(com.torrelia.care.viewer.R.id.email_register_tv);
        phone_register_tv.setOnClickListener(this);
        email_register_tv.setOnClickListener(this);
        // Must be read before the indicator is sized, because the width and the margin math both
        // divide it by 2.
        this.screenWidth = DensityUtils.getScreenWidth(this);
        this.tab_indicator = findViewById(com.torrelia.care.viewer.R.id.tab_indicator);
        ViewGroup.LayoutParams layoutParams = this.tab_indicator.getLayoutParams();
        // the indicator spans one of the two tabs
        layoutParams.width = this.screenWidth / 2;
        this.tab_indicator.setLayoutParams(layoutParams);
        initViewPager();
    }

    private void initViewPager() {
        this.viewPager = findViewById(com.torrelia.care.viewer.R.id.viewPager);
        // Page 0 is a RegisterEmailFragment and page 1 an EmailRegisterFragment. The tab clicks
        // and onPageSelected address pages only by these indexes, so reordering the list changes
        // which label maps to which page.
        List<Fragment> mFragments = new ArrayList();
        EmailRegisterFragment emailRegisterFragment = new EmailRegisterFragment();
        RegisterEmailFragment phoneRegisterFragment = new RegisterEmailFragment();
        // The label texts are set here rather than in the layout, and the field names do not match
        // the strings assigned to them.
        phone_register_tv.setText(com.torrelia.care.viewer.R.string.register_by_phone_email_label);
        email_register_tv.setText(com.torrelia.care.viewer.R.string.personal_user_info_mobile_label);
        mFragments.add(phoneRegisterFragment);
        mFragments.add(emailRegisterFragment);
        FragmentsPagerAdapter mAdapter = new FragmentsPagerAdapter(getSupportFragmentManager(), mFragments);
        this.viewPager.setAdapter(mAdapter);
        // Registering this activity lets scroll events move the indicator and selection events
        // recolour the labels.
        this.viewPager.setOnPageChangeListener(this);
        this.viewPager.setCurrentItem(0);
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_layout) {
            finish();
        } else if (id == com.torrelia.care.viewer.R.id.email_register_tv) {
            this.viewPager.setCurrentItem(1);
            ZJLog.i(this.TAG, "show PhoneRegisterFragment");
        } else if (id == com.torrelia.care.viewer.R.id.phone_register_tv) {
            this.viewPager.setCurrentItem(0);
            ZJLog.i(this.TAG, "show EmailRegisterFragment");
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before the content view is set, so this stays ahead
        // of setContentView.
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        setContentView(com.torrelia.care.viewer.R.layout.register_main_layout);
        initView();
        ZJLog.i(this.TAG, "onCreate");
    }

    protected void onDestroy() {
        super.onDestroy();
        ZJLog.i(this.TAG, "onDestroy");
    }

    public void onPageScrollStateChanged(int i) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The cast requires the indicator's parent in register_main_layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.tab_indicator.getLayoutParams();
        if (position == 0) {
            // The margin updates only while position is 0, moving from 0 to half the width. For
            // example, with screenWidth 1080 and offset 0.5, leftMargin is 270. On other positions
            // the last margin is kept.
            layoutParams.leftMargin = (int) (((double) positionOffset) * ((((double) this.screenWidth) * 1.0d) / 2.0d));
        }
        this.tab_indicator.setLayoutParams(layoutParams);
    }

    public void onPageSelected(int position) {
        // The selected label gets care_btn_color and the other gets cell_main_title_color.
        // Position 0 highlights phone_register_tv, and any other position highlights
        // email_register_tv.
        if (position == 0) {
            phone_register_tv.setTextColor(getResources().getColor(com.torrelia.care.viewer.R.color.care_btn_color));
            email_register_tv.setTextColor(getResources().getColor(com.torrelia.care.viewer.R.color.cell_main_title_color));
            ZJLog.i(this.TAG, "page select EmailRegisterFragment");
            return;
        }
        phone_register_tv.setTextColor(getResources().getColor(com.torrelia.care.viewer.R.color.cell_main_title_color));
        email_register_tv.setTextColor(getResources().getColor(com.torrelia.care.viewer.R.color.care_btn_color));
        ZJLog.i(this.TAG, "page select PhoneRegisterFragment");
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Replaces this screen with CareMainActivity, so Back does not return to registration.
     */
    public void registerAndLoginSuccess() {
        startActivity(new Intent(this, CareMainActivity.class));
        finish();
    }

    /**
     * getItem hands back the fragment instances built in initViewPager instead of creating new
     * ones, and getCount is the list size, which is two here.
     */
    class FragmentsPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;


        public FragmentsPagerAdapter(FragmentManager fm, List<Fragment> _fragments) {
            super(fm);
            this.fragments = _fragments;
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }
    }
}
