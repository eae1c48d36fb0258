/*
 * Single-choice device picker for one slot of a group. The list comes from the "dataList"
 * parcelable extra, and a tap marks that device selected and prepares a LocalDataGroupBean for the
 * "uuid" group at slot "position". Pressing option_tv saves that record through LitePal and
 * returns it, with the position, under result code 3000. back_ll just finishes.
 */
package com.torrelia.grouping.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.grouping.factory.ViewModelFactory;
import app.grouping.listener.DeviceItemClickListener;

import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.grouping.data.bean.ListDeviceBean;
import com.torrelia.grouping.data.bean.LocalDataGroupBean;
import com.torrelia.grouping.ui.select.DeviceSelectViewModel;
import com.torrelia.grouping.ui.select.adapter.DeviceSelectAdapter;
import com.torrelia.pay.R;

import java.util.ArrayList;

public class SelectDeviceActivity extends BaseActivity implements DeviceItemClickListener {

    private String mUuid;
    private int mPosition;
    private LocalDataGroupBean mBean1;
    private DeviceSelectAdapter mAdapter;
    private DeviceSelectViewModel mViewModel;
    private ArrayList<ListDeviceBean> mBeans;

    /**
     * Both header views route their clicks to onClick below. mBeans is also the list that
     * setSelectStatus walks when a row is tapped.
     */
    private void initRecyclerView() {
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(com.torrelia.care.viewer.R.id.option_tv).setOnClickListener(this);
        RecyclerView recyclerView = findViewById(com.torrelia.pazit.viewer.R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mBeans = getIntent().getParcelableArrayListExtra("dataList");
        mAdapter = new DeviceSelectAdapter(this, mBeans, this);
        recyclerView.setAdapter(mAdapter);

    }

    /**
     * Compares by device ID, so only devices sharing the tapped ID end up selected and all others
     * are cleared. The tapped bean's ID must be non-null.
     */
    private void setSelectStatus(ListDeviceBean bean) {
        for (ListDeviceBean listDeviceBean : mBeans) {
            if (bean.getDeviceID().equals(listDeviceBean.getDeviceID())) {
                listDeviceBean.setSelectStatu(true);
            } else {
                listDeviceBean.setSelectStatu(false);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Each tap builds a fresh record from the tapped device, so only the last tap before
     * confirming gets saved. selectNum is the slot position the caller passed in.
     */
    @Override
    public void itemClick(View view, ListDeviceBean bean, int position) {
        setSelectStatus(bean);
        mBean1 = new LocalDataGroupBean();
        mBean1.copyDataBean(bean);
        mBean1.setUuid(mUuid);
        mBean1.setSelectNum(mPosition);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        int i = view.getId();
        // mBean1 stays null until a row is tapped. A confirm before that fails this check, is not
        // back_ll, and so does nothing.
        if (mBean1 != null && i == com.torrelia.care.viewer.R.id.option_tv) {
            mBean1.save();
            Intent intent = new Intent();
            intent.putExtra("position", mPosition);
            intent.putExtra("bean", mBean1);
            setResult(3000, intent);
            finish();
        } else if (i == R.id.back_ll) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(com.torrelia.care.viewer.R.layout.select_device_activity);
        mViewModel = ViewModelProviders.of(this, ViewModelFactory.getInstance(getApplication())).get(DeviceSelectViewModel.class);
        mUuid = getIntent().getStringExtra("uuid");
        // A missing "position" extra defaults to slot 0.
        mPosition = getIntent().getIntExtra("position", 0);
        initRecyclerView();
    }
}
