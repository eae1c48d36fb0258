/*
 * Hosts the grouping flow in a single fragment container. With no "uuid" extra it starts device
 * selection for a new group; otherwise it opens the name editor and passes the "uuid" and
 * "groupName" extras as fragment arguments. Every creation clears the stored ListDeviceBean rows
 * and presets result code 200. After recreation it reuses the fragment restored by the
 * FragmentManager instead of adding another.
 */
package com.torrelia.grouping.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.grouping.data.bean.ListDeviceBean;
import com.torrelia.grouping.ui.select.MultiScreenSelectFragment;
import com.torrelia.grouping.ui.select.UpdateGroupNameFragment;
import com.torrelia.pay.R;

import org.litepal.LitePal;

public class MoreScreenGroupActivity extends BaseActivity {

    private String mUuid;
    private Fragment mFragment;

    SparseArray<Fragment.SavedState> savedStateSparseArray = new SparseArray<>();

    private void initView() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A null or empty uuid means there is no existing group, so the selection screen is shown
        // first.
        if (TextUtils.isEmpty(mUuid)) {
            mFragment = new MultiScreenSelectFragment();
        } else {
            mFragment = new UpdateGroupNameFragment();
            Bundle bundle = new Bundle();
            bundle.putString("uuid", mUuid);
            bundle.putString("groupName", getIntent().getStringExtra("groupName"));
            mFragment.setArguments(bundle);
        }
        ft.add(R.id.content_layout, mFragment);
        ft.commit();
    }

    private void restoreFragmentState(int key, Fragment f) {
        Fragment.SavedState savedState = savedStateSparseArray.get(key);
        f.setInitialSavedState(savedState);
    }

    private void saveFragmentState(int key, Fragment f) {
        Fragment.SavedState savedState = getSupportFragmentManager().saveFragmentInstanceState(f);
        savedStateSparseArray.put(key, savedState);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Runs on every onCreate, including recreation after rotation, and wipes all
        // ListDeviceBean rows each time.
        LitePal.deleteAll(ListDeviceBean.class);
        setContentView(com.torrelia.care.viewer.R.layout.more_screen_group_activity);
        mUuid = getIntent().getStringExtra("uuid");
        // Set up front so the caller receives 200 however this activity later finishes.
        setResult(200);
        // On recreation the restored fragment already sits in content_layout. Calling initView
        // again would add a second one on top, so only the reference is fetched again.
        if (savedInstanceState == null) {
            initView();
        } else {
            mFragment = getSupportFragmentManager().findFragmentById(R.id.content_layout);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Hands the same outState bundle to the hosted fragment before the activity saves its own
        // state.
        mFragment.onSaveInstanceState(savedInstanceState);
        super.onSaveInstanceState(savedInstanceState);
    }

}
