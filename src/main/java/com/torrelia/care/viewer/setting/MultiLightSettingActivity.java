/*
 * Lets the user choose one of three light modes (infrared, full colour or auto) and hands the
 * choice back to the caller. The starting mode arrives as an int in the "ir_mode" extra and is
 * turned into an IRModeEnum. initView then ticks the matching row. Tapping a row changes only the
 * local irMode and the ticks, and nothing is sent to a device. In this class, only the save case
 * sets a result.
 */
package com.torrelia.care.viewer.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evlevio.smarthome.viewer.constant.IRModeEnum;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;

/**
 * 模式：主要分为全彩模式、红外模式和自动模式
 * **/
public class MultiLightSettingActivity extends BaseActivity {
	/**
	 * Holds the currently selected mode. It is AUTO until onCreate replaces it with the value from
	 * the extra.
	 */
	private IRModeEnum irMode = IRModeEnum.AUTO;
	private RelativeLayout infra_red_mode_rl;// 第一个设置项，红外模式
	private RelativeLayout full_color_mode_rl;// 第二个设置项，全彩模式
	private RelativeLayout auto_mode_rl;// 第三个设置项，自动模式
	private ImageView infra_red_tick_iv;// 红外模式选中图标
	private ImageView full_color_tick_iv;// 全彩模式选中图标
	private ImageView auto_tick_iv;// 自动模式选中图标

	private void initView() {
		infra_red_mode_rl = (RelativeLayout) findViewById(R.id.infra_red_mode_rl);
		full_color_mode_rl = (RelativeLayout) findViewById(R.id.full_color_mode_rl);
		auto_mode_rl = (RelativeLayout) findViewById(R.id.auto_mode_rl);
		infra_red_tick_iv = (ImageView) findViewById(R.id.infra_red_tick_iv);
		full_color_tick_iv = (ImageView) findViewById(R.id.full_color_tick_iv);
		auto_tick_iv = (ImageView) findViewById(R.id.auto_tick_iv);
		// The activity itself listens to all three rows and handles them in its onClick switch.
		infra_red_mode_rl.setOnClickListener(this);
		full_color_mode_rl.setOnClickListener(this);
		auto_mode_rl.setOnClickListener(this);

		// IR and FULLCOLOR tick their own rows. Any other enum value, AUTO included, ticks the
		// auto row.
		if(irMode == IRModeEnum.IR) {
			infra_red_tick_iv.setImageResource(R.drawable.tick);
			full_color_tick_iv.setImageResource(R.drawable.tick_unselected);
			auto_tick_iv.setImageResource(R.drawable.tick_unselected);
		} else if(irMode == IRModeEnum.FULLCOLOR) {
			infra_red_tick_iv.setImageResource(R.drawable.tick_unselected);
			full_color_tick_iv.setImageResource(R.drawable.tick);
			auto_tick_iv.setImageResource(R.drawable.tick_unselected);
		} else {
			infra_red_tick_iv.setImageResource(R.drawable.tick_unselected);
			full_color_tick_iv.setImageResource(R.drawable.tick_unselected);
			auto_tick_iv.setImageResource(R.drawable.tick);
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles the same click first, before the mode switch runs.
		super.onClick(v);
		switch (v.getId()) {
		// Saving returns the selected mode's int value under "ir_mode", the form it came in.
		case R.id.option_layout:// 保存设置项按钮
			Intent intent = new Intent();
			intent.putExtra("ir_mode", irMode.intValue());
			setResult(RESULT_OK, intent);
			finish();
			break;
		// Each row case sets irMode and redraws all three ticks, so exactly one row shows as
		// selected.
		case R.id.infra_red_mode_rl:// 红外模式
			irMode = IRModeEnum.IR;
			infra_red_tick_iv.setImageResource(R.drawable.tick);
			full_color_tick_iv.setImageResource(R.drawable.tick_unselected);
			auto_tick_iv.setImageResource(R.drawable.tick_unselected);
			break;
		case R.id.full_color_mode_rl:// 全彩模式
			irMode = IRModeEnum.FULLCOLOR;
			infra_red_tick_iv.setImageResource(R.drawable.tick_unselected);
			full_color_tick_iv.setImageResource(R.drawable.tick);
			auto_tick_iv.setImageResource(R.drawable.tick_unselected);
			break;
		case R.id.auto_mode_rl:// 自动模式
			irMode = IRModeEnum.AUTO;
			infra_red_tick_iv.setImageResource(R.drawable.tick_unselected);
			full_color_tick_iv.setImageResource(R.drawable.tick_unselected);
			auto_tick_iv.setImageResource(R.drawable.tick);
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.multi_light_mode_main);
		// Passes save_btn where the other settings screens pass 0, giving this title bar a save
		// label.
		customTitleBar(R.layout.custom_title_bar_main, R.string.double_light_mode, R.string.back_nav_item, R.string.save_btn, 0);
		// Example: with no "ir_mode" extra, getIntExtra returns AUTO.intValue(), so the screen
		// opens with auto ticked.
		irMode = IRModeEnum.vauleOfInt(getIntent().getIntExtra("ir_mode", IRModeEnum.AUTO.intValue()));
		initView();
	}

}
