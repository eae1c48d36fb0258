/*
 * Lets the user choose one of three outlet types by tapping a row and returns the choice to the
 * caller as an activity result. initView finds the rows and their toggles and routes row clicks to
 * onClick, which records the type and keeps exactly one toggle checked. Both the system back key
 * and the back view end in backPressed, which sets the result and finishes.
 */
package com.torrelia.care.viewer.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;

public class OutLetTypeSelectActivity extends BaseActivity
{
    private RelativeLayout base_type_layout;

    private RelativeLayout light_type_layout;

    private RelativeLayout fan_type_layout;

    private ToggleButton base_type_toggle;

    private ToggleButton light_type_toggle;

    private ToggleButton fan_type_toggle;

    /**
     * Changes only in onClick; the toggles' initial checked state comes from the layout, not from
     * this value.
     */
    private int outletType;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // 使用自定义标题栏
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        // 继承BaseActivity
        super.onCreate(savedInstanceState);
        // 设置布局
        setContentView(R.layout.outlet_type_select_layout);
        // 设置标题栏风格
        this.customTitleBar(R.layout.custom_title_bar_main, R.string.client_title_is_none, R.string.back_nav_item,
                0, 2);
        // 初始化页面
        initView();
    }

    private void initView()
    {
        base_type_toggle = (ToggleButton) findViewById(R.id.base_type_toggle);
        light_type_toggle = (ToggleButton) findViewById(R.id.light_type_toggle);
        fan_type_toggle = (ToggleButton) findViewById(R.id.fan_type_toggle);
        base_type_layout = (RelativeLayout) findViewById(R.id.base_type_layout);
        light_type_layout = (RelativeLayout) findViewById(R.id.light_type_layout);
        fan_type_layout = (RelativeLayout) findViewById(R.id.fan_type_layout);
        // setOnClickListener(this) compiles because BaseActivity is a View.OnClickListener, whose
        // onClick this class overrides; only the rows get this listener.
        base_type_layout.setOnClickListener(this);
        light_type_layout.setOnClickListener(this);
        fan_type_layout.setOnClickListener(this);
    }

    @Override
    public void onBackPressed()
    {
        // super is skipped, so the system back key also returns the chosen type instead of only
        // closing the screen.
        backPressed();
    }

    /** A row sets and ticks its type (0 outlet, 1 lamp, 2 fan); back returns it. */
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // The back id comes from another module's R class and is checked first, so a back tap
        // leaves outletType unchanged.
        if (id == com.torrelia.pay.R.id.back_layout)
        {
            backPressed();
            return;
        }
        // Any id other than the lamp or fan row, the base row included, maps to 0; e.g. the fan
        // row gives 2, so only fan_type_toggle ends up checked.
        outletType = id == R.id.light_type_layout ? 1 : id == R.id.fan_type_layout ? 2 : 0;
        base_type_toggle.setChecked(outletType == 0);
        light_type_toggle.setChecked(outletType == 1);
        fan_type_toggle.setChecked(outletType == 2);
    }

    private void backPressed()
    {
        // The extra key ends with a space; EditDACActivity reads it under the same key.
        Intent intent = new Intent();
        // 添加参数
        intent.putExtra("outlet_type ", outletType);
        // RESULT_OK is always sent, carrying outletType, which is 0 until a row is picked.
        this.setResult(Activity.RESULT_OK, intent);
        // setResult has to come before finish so the caller sees it; otherwise it would receive
        // RESULT_CANCELED.
        finish();
    }
}
