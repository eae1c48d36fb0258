/*
 * Shows and edits one device's motion-alarm policy, chosen by the "deviceId" intent extra. At
 * creation it reads the cached DeviceConfig and picks the motion policy. It copies that policy's
 * schedule, sensitivity, push interval, record duration and buzzer, human and face states into
 * fields, then renders them. Sub-screens opened from onClick return edits through
 * onActivityResult, and switch toggles update the fields directly. Nothing reaches the device
 * until the save button runs operationDAC, which rebuilds the policy from the fields and sends it
 * through the SDK. On success it writes the cached policy list and closes; on failure it reloads
 * the switches from the cache.
 */
package com.torrelia.care.viewer.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.api.policy.IMotionAlarmPolicy;
import com.evlevio.smarthome.viewer.bean.config.AlarmPolicyBean;
import com.evlevio.smarthome.viewer.bean.config.InnerIoTBean;
import com.evlevio.smarthome.viewer.bean.config.InnerIoTInfo;
import com.evlevio.smarthome.viewer.bean.config.PolicyEventBean;
import com.evlevio.smarthome.viewer.bean.output.OutputBean;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.evlevio.smarthome.viewer.constant.DefaultPolicyIDEnum;
import com.evlevio.smarthome.viewer.constant.RingtoneSetAbilityEnum;
import com.evlevio.smarthome.viewer.constant.Sensitivity;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.main.BaseActivity;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.bean.DeviceConfig;
import com.torrelia.framwork.bean.output.BuzzerOutputParam;
import com.torrelia.framwork.bean.output.RecordOutputParam;
import com.torrelia.framwork.bean.prop.MotionProp;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.utiles.PreferenceUtils;
import com.torrelia.framwork.utiles.VersionUtils;
import com.torrelia.prompttone.PromptToneActivity;
import com.torrelia.prompttone.alarm.AlarmSoundHelper;
import com.torrelia.prompttone.bean.PromptToneBean;

import common.util.json.core.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

/**
 * Receives toggles from the motion, human and buzzer switches through onCheckedChanged. Clicks on
 * the rows and the title bar reach onClick.
 */
public class AlarmSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	private Handler handler = new Handler(Looper.getMainLooper());

	private SwitchCompat motion_detect_switch;
	private SwitchCompat human_detect_switch;
	private SwitchCompat face_detect_switch;
	private SwitchCompat buzzer_switch;

	private RelativeLayout human_detect_rl;

	private RelativeLayout face_detect_rl;

	private RelativeLayout human_trace_rl;
	private TextView human_trace_tv;

	private RelativeLayout sensitivity_rl;

	private RelativeLayout mSelect_cycle_num;
	private RelativeLayout goto_video;
	private TextView mVideoName;
	private TextView mCycleNum;

	private TextView sensitivity_tv;
	private TextView alarm_time_tv;
	private TextView alarm_week_tv;
	private TextView alarm_interval_tv;
	private RelativeLayout alarm_time_setting_rl;
	private RelativeLayout alarm_interval_rl;
	private RelativeLayout alarm_duration_rl;
	private TextView alarm_duration_tv;
	private RelativeLayout buzzer_rl;
	private RelativeLayout lightingAlarm_rl;
	private SwitchCompat lightingAlarm_switch;

	/**
	 * Set in refreshView from whether the device's MOTION IoT prop has a human section. It decides
	 * whether the human rows are shown and whether saving creates a human bean.
	 */
	private boolean supportHuman;          // 是否支持人形检测

	private Sensitivity sensitivity = Sensitivity.LOW;
	/**
	 * Seconds since midnight. The default end value 86340 is 23*3600 + 59*60, which parseTime
	 * shows as 23:59.
	 */
	private int startTime;
	private int endTime;
	/**
	 * Weekday bitmask: bit 0 is Monday through bit 6 Sunday, so 127 (0x7F) means every day.
	 */
	private int weekFlag;
	/**
	 * Seconds between pushes, shown with an "s" suffix and written into the motion, human and face
	 * beans on save.
	 */
	private int pushInterval;
	/**
	 * Record length in seconds; 0 is shown as the "off" label.
	 */
	private int recordDuration;
	/**
	 * Marks a schedule whose end time falls on the next day; parseTime appends the next-day label.
	 */
	private boolean isCrossDay;
	private String mDeviceId;
	/**
	 * Written only by the face listener from openFaceListener; operationDAC stores it as the face
	 * status.
	 */
	private boolean isFaceChecked;

	/**
	 * These flags are the screen's editing state; operationDAC copies them into the policy on
	 * save.
	 */
	private boolean motionOpenFlag;                 // 默认移动侦测开关
	private boolean buzzerOpenFlag;                 // 默认声音警报开关
	private boolean humanOpenFlag;                  // 默认人形检测开关
	private boolean humanTraceFlag;                 // 默认人形跟踪开关
	/**
	 * Null when the cache holds no motion policy with the default id; operationDAC then creates
	 * one from the SDK policy factory.
	 */
	private AlarmPolicyBean alarmPolicyBean;       // 默认移动侦测告警策略
	private List<AlarmPolicyBean> alarmPolicyList; // 全部告警策略列表

	/**
	 * Parsed prop of the selected policy. operationDAC re-parses it from the policy before saving,
	 * so its value at save time comes from the policy, not from earlier edits.
	 */
	private MotionProp motionProp;

	/**
	 * Localized weekday labels, loaded in initView before refreshView passes them to checkWeek.
	 */
	private String everyday;
	private String monday;
	private String tuesday;
	private String wednesday;
	private String thursday;
	private String friday;
	private String saturday;
	private String sunday;

	private int cameraId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		// Window features must be requested before setContentView; customTitleBar below relies on
		// the custom title feature.
		window.requestFeature(Window.FEATURE_CUSTOM_TITLE);
		// Clears the helper's selected sound name and loop count; operationDAC later reads both
		// when it writes the buzzer output.
		AlarmSoundHelper.getInstance(this).setSoundName("");
		AlarmSoundHelper.getInstance(this).setLoopCount(0);
		// The views are set up on every creation, including recreation from saved state.
		setContentView(R.layout.motion_alarm_setting_layout);
		customTitleBar(R.layout.custom_title_bar_main, R.string.setting_alarm_setting_label,
				R.string.back_nav_item, R.string.save_btn, 0);

		// Must be set before initView, because initView and refreshView look up the device cache
		// by this id.
		mDeviceId = getIntent().getStringExtra("deviceId");
		initView();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStart() {
		super.onStart();

		// Runs each time the screen becomes visible, including the return from PromptToneActivity,
		// which is started without a result. The chosen tone and loop count come back through
		// AlarmSoundHelper. A stored loop count of 0 is shown as 1.
		String ringName = AlarmSoundHelper.getInstance(this).getDisplaySoundName(mDeviceId);
		mVideoName.setText(ringName);
		int loopCount = AlarmSoundHelper.getInstance(this).getLoopCount(mDeviceId, null);
		mCycleNum.setText(String.valueOf(loopCount == 0 ? 1 : loopCount));
	}


	/**
	 * 打开人脸检测监听
	 */
	private void openFaceListener() {
		// Replaces the listener that initView set on this switch, so face changes bypass
		// onCheckedChanged and its isPressed filter. refreshView installs it before
		// initCheckSwitch runs, so the programmatic setChecked from the policy also updates
		// isFaceChecked. A setChecked that does not change the state fires nothing, and
		// isFaceChecked keeps its value.
		this.face_detect_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

				// Creates motionProp and its face bean on demand, so the toggle works even when no
				// policy is loaded yet.
				if (motionProp == null) {
					motionProp = new MotionProp();
				}
				if (motionProp.getFace() == null) {
					motionProp.setFace(new MotionProp.FaceBean());
				}
				isFaceChecked = isChecked;
				motionProp.getFace().setStatus(isChecked);
			}
		});
	}

	/**
	 * 1. 初始化界面
	 */
	private void initView() {
		// Each switch reports to this activity's onCheckedChanged, and each clickable row reports
		// to onClick.
		motion_detect_switch = (SwitchCompat) findViewById(R.id.motion_detect_switch);
		motion_detect_switch.setOnCheckedChangeListener(this);

		human_detect_switch = (SwitchCompat) findViewById(R.id.human_detect_switch);
		human_detect_switch.setOnCheckedChangeListener(this);
		face_detect_switch = (SwitchCompat) findViewById(R.id.face_detect_switch);
		face_detect_switch.setOnCheckedChangeListener(this);

		human_detect_rl = (RelativeLayout) findViewById(R.id.human_detect_rl);// 人形检测
		face_detect_rl = (RelativeLayout) findViewById(R.id.face_detect_rl); // 人脸检测
		human_trace_rl = (RelativeLayout) findViewById(R.id.human_trace_rl);  // 人形跟踪
		human_trace_tv = (TextView) findViewById(R.id.human_trace_tv);
		human_trace_rl.setOnClickListener(this);

		sensitivity_rl = (RelativeLayout) findViewById(R.id.sensitivity_rl);
		sensitivity_rl.setOnClickListener(this);

		mSelect_cycle_num = findViewById(R.id.select_cycle_num);
		mSelect_cycle_num.setOnClickListener(this);

		sensitivity_tv = (TextView) findViewById(R.id.sensitivity_tv);

		alarm_time_tv = (TextView) findViewById(R.id.alarm_time_tv);
		alarm_week_tv = (TextView) findViewById(R.id.alarm_week_tv);
		alarm_time_setting_rl = (RelativeLayout) findViewById(R.id.alarm_time_setting_rl);
		alarm_time_setting_rl.setOnClickListener(this);


		alarm_interval_rl = (RelativeLayout) findViewById(R.id.alarm_interval_rl);
		alarm_interval_rl.setOnClickListener(this);
		alarm_interval_tv = (TextView) findViewById(R.id.alarm_interval_tv);

		buzzer_switch = (SwitchCompat) findViewById(R.id.buzzer_switch);
		buzzer_switch.setOnCheckedChangeListener(this);
		buzzer_rl = (RelativeLayout) findViewById(R.id.buzzer_rl);
		lightingAlarm_rl = (RelativeLayout) findViewById(R.id.lightingAlarm_rl);
		lightingAlarm_switch = (SwitchCompat) findViewById(R.id.lightingAlarm_switch);
		alarm_duration_rl = findViewById(R.id.alarm_duration_rl);
		alarm_duration_rl.setOnClickListener(this);
		alarm_duration_tv = findViewById(R.id.alarm_duration_tv);

		goto_video = findViewById(R.id.goto_video);
		goto_video.setOnClickListener(this);
		mVideoName = findViewById(R.id.video_name);
		mCycleNum = findViewById(R.id.cycle_num);

		// Power-saving devices get the record-duration row in place of the schedule row; other
		// devices get the reverse.
		if (DeviceManager.getInstance().isSaveEnergyDevice(mDeviceId)) {
			alarm_time_setting_rl.setVisibility(View.GONE);
			alarm_duration_tv.setVisibility(View.VISIBLE);
			alarm_duration_rl.setVisibility(View.VISIBLE);
		} else {
			alarm_time_setting_rl.setVisibility(View.VISIBLE);
			alarm_duration_tv.setVisibility(View.GONE);
			alarm_duration_rl.setVisibility(View.GONE);
		}

		everyday = getString(R.string.motion_setting_dayly_schedule_everyday_text);
		monday = getString(R.string.motion_setting_schedule_mon);
		tuesday = getString(R.string.motion_setting_schedule_tue);
		wednesday = getString(R.string.motion_setting_schedule_wed);
		thursday = getString(R.string.motion_setting_schedule_thu);
		friday = getString(R.string.motion_setting_schedule_fri);
		saturday = getString(R.string.motion_setting_schedule_sat);
		sunday = getString(R.string.motion_setting_schedule_sun);

		// Runs last because refreshView needs every view and the weekday labels set up above.
		refreshView();
	}

	/**
	 * 2. 刷新UI显示
	 */
	private void refreshView() {
		// Requires the cache to hold a config with InnerIoTInfo for mDeviceId; both are
		// dereferenced without a null check.
		DeviceConfig deviceConfig = DeviceConfigCache.getInstance().getConfig(mDeviceId);
		InnerIoTInfo iotInfo = deviceConfig.getInnerIoTInfo();
		ZJLog.d("InnerIoTInfo", iotInfo.toString());

		// The face row is shown only when the device's MOTION IoT prop has a face section. With no
		// MOTION IoT bean, the row keeps its layout visibility.
		InnerIoTBean innerIoTBean = deviceConfig.getInnerIoTBean(AIIoTTypeEnum.MOTION);
		if (innerIoTBean != null) {
			String p = innerIoTBean.getProp();
			MotionProp motionProp = JsonUtils.fromJson(p, MotionProp.class);
			if (motionProp != null && motionProp.getFace() != null) {// 面部识别
				this.face_detect_rl.setVisibility(View.VISIBLE);
				findViewById(R.id.line_face).setVisibility(View.VISIBLE);

			} else {
				findViewById(R.id.line_face).setVisibility(View.GONE);
				this.face_detect_rl.setVisibility(View.GONE);
			}
		}

		// 打开人脸检测监听器
		openFaceListener();
		// 1. 初始化获取当前告警策略列表
		initCurrentAlarmPolicyList(deviceConfig);

		// 2. 判断是否支持人形检测
		if (innerIoTBean != null) {
			// When there is no MOTION IoT bean or the prop does not parse, supportHuman keeps its
			// previous value (false on first load).
			MotionProp prop = JsonUtils.fromJson(innerIoTBean.getProp(), MotionProp.class);
			if (prop != null) {
				supportHuman = prop.getHuman() != null;
			}
		}

		// 3. 初始化获取当前移动侦测开关列表
		// 3.1. 获取默认属性参数
		if (alarmPolicyBean == null) {
			// Defaults when no motion policy exists: all switches off, 30 s push interval and
			// recording, low sensitivity, and every day from 00:00 to 23:59.
			motionOpenFlag = false;  // 移动侦测
			buzzerOpenFlag = false;  // 声音警报

			humanOpenFlag = false;  // 人形检测
			humanTraceFlag = false;  // 人形跟踪

			isCrossDay = false;
			recordDuration = 30;
			pushInterval = 30;
			sensitivity = Sensitivity.LOW;
			startTime = 0;
			endTime = 86340;
			weekFlag = 127;
		} else {
			// initCheckSwitch fills the switch flags, sensitivity, interval and duration from the
			// policy; the schedule is then copied here.
			initCheckSwitch();
			startTime = alarmPolicyBean.getStartTime();
			endTime = alarmPolicyBean.getEndTime();
			weekFlag = alarmPolicyBean.getWeekFlag();
			// Bits above bit 6 name no weekday, so any larger flag is treated as every day.
			if (weekFlag > 127) {
				weekFlag = 127;
			}
			isCrossDay = alarmPolicyBean.isSpanFlag();
		}

		// 4. 设置告警时间及周
		parseTime();
		checkWeek(weekFlag, alarm_week_tv);

		// 5. 设置灵敏度
		setSensitivity();

		// 6. 设置各功能开关
		setCheckdSwitch(iotInfo);

		// 7. 设置推送间隔时间
		showPushInterval();

		// For example, 30 is shown as "30s" and 0 as the "off" label.
		if (recordDuration == 0) {
			alarm_duration_tv.setText(R.string.switch_off_label);
		} else {
			alarm_duration_tv.setText(recordDuration + "s");
		}
	}

	/***
	 * 查找默认的移动侦测告警策略
	 */
	private void initCurrentAlarmPolicyList(DeviceConfig deviceConfig) {
		// 当前告警策略列表
		alarmPolicyList = deviceConfig.getAlarmPolicyInfo();
		// The first policy whose IoT type is MOTION and whose id is the default motion-alarm id
		// wins. If none matches, alarmPolicyBean keeps its previous value. alarmPolicyList holds
		// the list returned by the cached config, and onSuccess appends to it.
		if (alarmPolicyList != null && alarmPolicyList.size() > 0) {
			for (AlarmPolicyBean alarmPolicyBean : alarmPolicyList) {
				if (alarmPolicyBean.getIoTType() == AIIoTTypeEnum.MOTION.intValue()
						&& alarmPolicyBean.getPolicyId() == DefaultPolicyIDEnum.MOTION_ALARM.intValue()) {
					this.alarmPolicyBean = alarmPolicyBean;
					return;
				}
			}
		}
	}

	/***
	 * 初始化移动侦测状态/声音警报/人形检测开关
	 */
	private void initCheckSwitch() {
		// Requires a non-null alarmPolicyBean. Only the first policy event's outputs are read. The
		// buzzer counts as on only when its ctrl type is exactly "1".
		List<PolicyEventBean> policyEventList = alarmPolicyBean.getPolicyEventList();
		if (policyEventList != null && policyEventList.size() > 0) {
			List<OutputBean> outputList = policyEventList.get(0).getOutputList();
			if (outputList != null && outputList.size() > 0) {
				for (OutputBean bean : outputList) {
					int type = bean.getIoTType();
					if (type == AIIoTTypeEnum.BUZZER.intValue()) {          // 1. 声音警报开关
						BuzzerOutputParam buzzerOutputParam = JsonUtils.fromJson(bean.getParam(), BuzzerOutputParam.class);
						if (buzzerOutputParam != null) {
							buzzerOpenFlag = "1".equals(buzzerOutputParam.getCtrlType());
						}
					}
					if (type == AIIoTTypeEnum.RECORD.intValue()) {          // 2. 录像时长
						RecordOutputParam param = JsonUtils.fromJson(bean.getParam(), RecordOutputParam.class);
						if (param != null) {
							recordDuration = param.getDuration();
						}
					}
				}
			}
		}
		// 3. 移动侦测开关
		ZJLog.d("inifAlarmSetting", "prop = " + alarmPolicyBean.getProp());
		// Sensitivity, push interval and the human and face states come from the policy's prop
		// JSON, not from its outputs.
		motionProp = JsonUtils.fromJson(alarmPolicyBean.getProp(), MotionProp.class);
		if (motionProp != null) {
			if (motionProp.getMotion() != null) {
				motionOpenFlag = motionProp.getMotion().getStatus();
				sensitivity = motionProp.getMotion().getSensitive();
				// The interval is stored as a string and parsed with Integer.parseInt, so it must
				// be a decimal integer.
				pushInterval = Integer.parseInt(motionProp.getMotion().getInterval());
			}
			if (motionProp.getHuman() != null) {// 人形侦测开关
				humanOpenFlag = motionProp.getHuman().getStatus();
				humanTraceFlag = motionProp.getHuman().getTrace();
			} else {
				// Hides the human rows when the policy prop has no human section. setCheckdSwitch
				// shows human_detect_rl again when the device itself supports human detection.
				human_detect_rl.setVisibility(View.GONE);
				human_trace_rl.setVisibility(View.GONE);
			}
			// This setChecked goes through the face listener, so isFaceChecked follows the stored
			// face status.
			if (motionProp.getFace() != null) {
				if (motionProp.getFace().getStatus()) {
					face_detect_switch.setChecked(true);
				} else {
					face_detect_switch.setChecked(false);
				}
			}
		}

	}

	/**
	 * 设置开关
	 */
	private void setCheckdSwitch(InnerIoTInfo iotInfo) {
		// These setChecked calls are programmatic, so onCheckedChanged ignores them through its
		// isPressed check.
		motion_detect_switch.setChecked(motionOpenFlag);

		if (supportHuman) {
			human_detect_rl.setVisibility(View.VISIBLE);
			if (humanOpenFlag) {
				human_detect_switch.setChecked(true);
				// The trace row needs both human detection on and PTZ support on the device.
				human_trace_rl.setVisibility(iotInfo.isSupportPtz() ? View.VISIBLE : View.GONE);
			} else {
				human_detect_switch.setChecked(false);
				human_trace_rl.setVisibility(View.GONE);
			}

			// The trace label follows humanTraceFlag even while its row is hidden.
			human_trace_tv.setText(getString(humanTraceFlag ? R.string.switch_on_label : R.string.switch_off_label));
		} else {
			human_detect_rl.setVisibility(View.GONE);
			human_trace_rl.setVisibility(View.GONE);
		}
		// The buzzer row, and with it the custom tone rows, appears only when the device reports
		// buzzer support.
		if (iotInfo.isSupportBuzzer()) {
			buzzer_rl.setVisibility(View.VISIBLE);
			if (buzzerOpenFlag) {
				buzzer_switch.setChecked(true);
				setCustomSoundUI(true);
			} else {
				buzzer_switch.setChecked(false);
				setCustomSoundUI(false);
			}
		} else {
			buzzer_rl.setVisibility(View.GONE);
		}
	}

	private void setCustomSoundUI(boolean isOpen) {
		// When the camera's ring-tone ability is at or below NOT_SUPPORT, the tone and loop rows
		// keep their current visibility.
		int ringCapability = DeviceConfigCache.getInstance().getConfig(mDeviceId).getCameraInfo().getRingToneSetAbility().intValue();
		if (ringCapability <= RingtoneSetAbilityEnum.NOT_SUPPORT.intValue()) {
			return;
		} else {
			if (isOpen) {
				goto_video.setVisibility(View.VISIBLE);
				mSelect_cycle_num.setVisibility(View.VISIBLE);
			} else {
				goto_video.setVisibility(View.GONE);
				mSelect_cycle_num.setVisibility(View.GONE);
			}
		}
	}


	/***
	 * 解析开始结束时间
	 */
	private void parseTime() {
		// Seconds are dropped from the display. For example, 30600 gives 30600/3600 = 8 and 510 -
		// 480 = 30, shown as "08:30". 86340 gives 23 and 1439 - 1380 = 59, shown as "23:59".
		int startHour = startTime / 3600;
		int startMinute = startTime / 60 - startHour * 60;

		int endHour = endTime / 3600;
		int endMinute = endTime / 60 - endHour * 60;

		String sTime = String.format("%02d:%02d", startHour, startMinute) + "-" + String.format("%02d:%02d", endHour, endMinute);
		if (isCrossDay) {
			// The next-day label has its colons removed and is wrapped in full-width brackets.
			sTime += "（" + getString(R.string.client_next_day_tips).replace(":", "") + "）";
		}
		alarm_time_tv.setText(sTime);
	}

	/**
	 * 检测用户是否设置全部星期
	 */
	private void checkWeek(int flag, TextView alarm_week_tv) {
		String weeks = "";
		// A flag of 127 or 0 means all days. With a 00:00 start and an end of 23:59 or 23:59:59,
		// the all-day label is shown; any other time range shows the every-day label.
		if (flag == 0x7F || flag == 0) { // 选择周为全部
			if (startTime == 0 && endTime == (3600 * 23 + 60 * 59) || startTime == 0 && endTime == (3600 * 23 + 60 * 59 + 59)) {
				alarm_week_tv.setText(getResources().getString(R.string.client_alarm_setting_time_all_day_label));
			} else {
				weeks = everyday;
				alarm_week_tv.setText(weeks);
			}
		} else {
			StringBuffer sb = new StringBuffer();
			if (flag == 0) {
				flag = 127;
			}
			// Appends labels from Monday to Sunday by bit. For example, flag 5 (1 + 4) gives the
			// Monday and Wednesday labels, joined by a comma.
			if ((flag & 1) > 0) sb.append(monday).append(",");
			if ((flag & 2) > 0) sb.append(tuesday).append(",");
			if ((flag & 4) > 0) sb.append(wednesday).append(",");
			if ((flag & 8) > 0) sb.append(thursday).append(",");
			if ((flag & 16) > 0) sb.append(friday).append(",");
			if ((flag & 32) > 0) sb.append(saturday).append(",");
			if ((flag & 64) > 0) sb.append(sunday).append(",");

			// 移除结尾逗号
			if (VersionUtils.isNotEmpty(sb.toString())) {
				weeks = sb.substring(0, sb.length() - 1);
				alarm_week_tv.setText(weeks);
			}
		}
	}


	/**
	 * 3. 操作各项开关，修改DAC
	 */
	private void operationDAC() {
		// With no cached motion policy, the SDK factory supplies a new default bean, which is then
		// filled from the fields.
		if (alarmPolicyBean == null) {
			IMotionAlarmPolicy motionAlarmPolicy = ZJViewerSdk.getInstance().getPolicyFactoryInstance().createMotionAlarmPolicy(mDeviceId);
			alarmPolicyBean = motionAlarmPolicy.getAlarmPolicyBean();
		}
		alarmPolicyBean.setStartTime(startTime);
		alarmPolicyBean.setEndTime(endTime);
		// A week flag of 0 or below is saved as 0x7F, meaning every day.
		alarmPolicyBean.setWeekFlag(weekFlag > 0 ? weekFlag : 0x7F);
		alarmPolicyBean.setSpanFlag(isCrossDay);

		// 1. 更新移动属性
		motionProp = JsonUtils.fromJson(alarmPolicyBean.getProp(), MotionProp.class);
		if (motionProp == null) {
			motionProp = new MotionProp();
		}
		MotionProp.MotionBean motion = motionProp.getMotion();
		MotionProp.HumanBean human = motionProp.getHuman();
		MotionProp.FaceBean face = motionProp.getFace();
		if (motion == null) {
			motion = new MotionProp.MotionBean();
			motionProp.setMotion(motion);
		}
		motion.setStatus(motionOpenFlag);
		// Sensitivity is stored as its int value in string form, and the interval as a decimal
		// string.
		motion.setSensitive(String.valueOf(sensitivity.intValue()));
		motion.setInterval(String.valueOf(pushInterval));
		// A human bean is created only when the device supports human detection. An existing human
		// bean is updated either way.
		if (human == null && supportHuman) {
			human = new MotionProp.HumanBean();
			motionProp.setHuman(human);
		}
		// The face bean is always created, so the saved prop always has a face section.
		if (face == null) {
			face = new MotionProp.FaceBean();
			motionProp.setFace(face);
		}
		face.setStatus(isFaceChecked);
		face.setInterval(String.valueOf(pushInterval));
		// 人形跟踪 依赖于 人形检测 开关
		if (human != null) {
			human.setStatus(humanOpenFlag);
			// Turning human detection off also clears the trace field itself, not only the saved
			// value.
			if (!humanOpenFlag) {
				humanTraceFlag = false;
			}
			human.setTrace(humanTraceFlag);
			human.setInterval(String.valueOf(pushInterval));
		}

		// The rebuilt prop replaces the policy's prop string in full.
		alarmPolicyBean.setProp(JsonUtils.toJson(motionProp));

		// 2. 更新动作事件集合（为空时使用默认事件集合）
		List<PolicyEventBean> policyEventList = alarmPolicyBean.getPolicyEventList();
		// An empty or missing event list is replaced by the event list from a fresh factory
		// default policy.
		if (policyEventList == null || policyEventList.size() == 0) {
			ZJLog.i(TAG, "policyEventList is null, so add default events");
			IMotionAlarmPolicy motionAlarmPolicy = ZJViewerSdk.getInstance().getPolicyFactoryInstance().createMotionAlarmPolicy(mDeviceId);
			policyEventList = motionAlarmPolicy.getAlarmPolicyBean().getPolicyEventList();
		}

		// 3. 遍历动作事件列表，遍历每个动作事件的各联动列表，修改声音警报参数，录像时长
		if (policyEventList != null && policyEventList.size() > 0) {
			for (PolicyEventBean bean : policyEventList) {
				List<OutputBean> outputList = bean.getOutputList();
				// An event with no outputs gets the default output list, whose buzzer and record
				// params are then set from the user's choices below.
				if (outputList == null || outputList.size() == 0) {
					// 添加默认联动集合
					IMotionAlarmPolicy motionAlarmPolicy = ZJViewerSdk.getInstance().getPolicyFactoryInstance().createMotionAlarmPolicy(mDeviceId);
					outputList = motionAlarmPolicy.getDefaultOutputList();
					bean.setOutputList(outputList);
				}
				// 补全缺失的默认联动，再修改已有的声音警报和录像参数
				completeOutput(outputList);
				for (OutputBean output : outputList) {
					int type = output.getIoTType();
					if (type == AIIoTTypeEnum.BUZZER.intValue()) {          // 1. 声音警报开关
						// The buzzer ctrl type is "1" when the switch is on and "0" when off. The
						// loop count always comes from AlarmSoundHelper.
						BuzzerOutputParam buzzerOutputParam = JsonUtils.fromJson(output.getParam(), BuzzerOutputParam.class);
						if (buzzerOutputParam != null) {
							buzzerOutputParam.setCtrlType(String.valueOf(buzzerOpenFlag ? 1 : 0)); // 记录当前开关状态
							int loopCount = AlarmSoundHelper.getInstance(this).getLoopCount(mDeviceId, null);
							buzzerOutputParam.setLoopCnt(String.valueOf(loopCount));

							String soundName = AlarmSoundHelper.getInstance(this).getSoundName();
							// The sound name is rewritten only when the helper holds a non-null
							// name that differs from the stored one.
							if (soundName != null && !soundName.equals(buzzerOutputParam.getSoundName())) {
								// Tones saved for the account held in preferences. A chosen name
								// other than "", "b1" or "c1" is matched by file name and stored
								// as that tone's uuid. When no tone matches, the old name stays.
								List<PromptToneBean> datalist = LitePal.where("account = ?", PreferenceUtils.getInstance(this).getString("account")).find(PromptToneBean.class);
								if (!"".equals(soundName) && !"b1".equals(soundName) && !"c1".equals(soundName)) {
									for (PromptToneBean promptToneBean : datalist) {
										if (soundName.equals(promptToneBean.getFileName())) {
											buzzerOutputParam.setSoundName(promptToneBean.getUuid());
										}
									}
								} else {
									// The three names excluded above are stored as they are,
									// without a lookup.
									buzzerOutputParam.setSoundName(soundName);
								}
							}
							output.setParam(JsonUtils.toJson(buzzerOutputParam));
						}
					}

					if (type == AIIoTTypeEnum.RECORD.intValue()) {          // 2. 录像时长
						RecordOutputParam param = JsonUtils.fromJson(output.getParam(), RecordOutputParam.class);
						if (param != null) {
							// The duration is written as a decimal string, as the record output
							// param expects.
							param.setDuration(String.valueOf(recordDuration));
							output.setParam(JsonUtils.toJson(param));
						}
					}
				}
			}
		}

		ZJLog.d("set Alarm Policy start", alarmPolicyBean.toString());
		// Needed when the events came from a factory default bean; otherwise this sets back the
		// same list.
		alarmPolicyBean.setPolicyEventList(policyEventList);
		// The progress dialog shown in onClick is dismissed in both callbacks.
		ZJViewerSdk.getInstance().newPolicyInstance(mDeviceId).setAlarmPolicy(alarmPolicyBean, new IResultCallback() {
			@Override
			public void onError(int i) {
				// Reloads the switch state from the cache. If the cache has no matching policy,
				// alarmPolicyBean keeps the edited bean, so the values are re-read from it. The
				// schedule, sensitivity and interval fields are not reloaded.
				dismissDialog();
				ZJLog.d("set Alarm Policy faild", "errorCode = " + i);
				showToast(R.string.operate_dac_failed_tips);

				// 1. 从缓存的 config 恢复默认信息
				DeviceConfig deviceConfig = DeviceConfigCache.getInstance().getConfig(mDeviceId);
				initCurrentAlarmPolicyList(deviceConfig);
				initCheckSwitch();

				// 2. 恢复界面勾选
				InnerIoTInfo iotInfo = deviceConfig.getInnerIoTInfo();
				setCheckdSwitch(iotInfo);
				// Programmatic changes, so onCheckedChanged ignores them. The face switch goes
				// through the face listener instead.
				AlarmSettingActivity.this.face_detect_switch.setChecked(isFaceChecked);
				AlarmSettingActivity.this.motion_detect_switch.setChecked(motionOpenFlag);
				human_detect_switch.setChecked(humanOpenFlag);
				buzzer_switch.setChecked(buzzerOpenFlag);
			}

			@Override
			public void onSuccess() {
				ZJLog.d("set Alarm Policy success", ZJViewerSdk.getInstance().newIoTInstance(mDeviceId).getInnerIoTInfo().toString());

				// The edited bean is added to the list when the list does not already hold it.
				if (alarmPolicyList == null) {
					alarmPolicyList = new ArrayList<>();
				}
				if (!alarmPolicyList.contains(alarmPolicyBean)) {
					alarmPolicyList.add(alarmPolicyBean);
				}
				// Writes the list back to the cached config so later reads of this device's
				// policies see the saved bean. A bean taken from the cache was changed in place,
				// so contains() finds it and the list is not extended.
				DeviceConfig deviceConfig = DeviceConfigCache.getInstance().getConfig(mDeviceId);
				deviceConfig.setAlarmPolicyInfo(alarmPolicyList);

				dismissDialog();
				showToast(R.string.warnning_save_successfully);

				// The screen closes only after a successful save.
				finish();
			}
		});
	}

	/**
	 * 补充设备支持但缺失的默认联动（声音警报、录像、抓图、事件、云抓图、云录像）
	 */
	private void completeOutput(List<OutputBean> outputList) {
		DeviceConfig deviceConfig = DeviceConfigCache.getInstance().getConfig(mDeviceId);
		InnerIoTInfo iotInfo = deviceConfig.getInnerIoTInfo();
		// The map serves only as a check of which types are present; with duplicate types, the
		// later entry wins.
		Map<Integer, OutputBean> outputMap = new HashMap<>();
		for (OutputBean bean : outputList) {
			outputMap.put(bean.getIoTType(), bean);
		}
		// Appends a factory default output for each type the device supports but the list lacks.
		// The list is changed in place, so the caller's event keeps the additions. For example, a
		// list holding only RECORD on a device with buzzer and snapshot support gains BUZZER and
		// then SNAP_SHORT.
		IMotionAlarmPolicy motionAlarmPolicy = ZJViewerSdk.getInstance().getPolicyFactoryInstance().createMotionAlarmPolicy(mDeviceId);
		if (!outputMap.containsKey(AIIoTTypeEnum.BUZZER.intValue()) && iotInfo.isSupportBuzzer()) {
			ZJLog.i(TAG, "completeOutput add buzzer");
			outputList.add(motionAlarmPolicy.getDefaultOutput(AIIoTTypeEnum.BUZZER));
		}
		if (!outputMap.containsKey(AIIoTTypeEnum.RECORD.intValue()) && iotInfo.isSupportRecord()) {
			ZJLog.i(TAG, "completeOutput add record");
			outputList.add(motionAlarmPolicy.getDefaultOutput(AIIoTTypeEnum.RECORD));
		}
		if (!outputMap.containsKey(AIIoTTypeEnum.SNAP_SHORT.intValue()) && iotInfo.isSupportSnapJpg()) {
			ZJLog.i(TAG, "completeOutput add snap");
			outputList.add(motionAlarmPolicy.getDefaultOutput(AIIoTTypeEnum.SNAP_SHORT));
		}
		if (!outputMap.containsKey(AIIoTTypeEnum.EVENT.intValue()) && iotInfo.isSupportEvent()) {
			ZJLog.i(TAG, "completeOutput add event");
			outputList.add(motionAlarmPolicy.getDefaultOutput(AIIoTTypeEnum.EVENT));
		}
		if (!outputMap.containsKey(AIIoTTypeEnum.CLOUD_SNAP.intValue()) && iotInfo.isSupportCloudSnap()) {
			ZJLog.i(TAG, "completeOutput add cloud_snap");
			outputList.add(motionAlarmPolicy.getDefaultOutput(AIIoTTypeEnum.CLOUD_SNAP));
		}
		if (!outputMap.containsKey(AIIoTTypeEnum.CLOUD_RECORD.intValue()) && iotInfo.isSupportCloudRecord()) {
			ZJLog.i(TAG, "completeOutput add cloud_record");
			outputList.add(motionAlarmPolicy.getDefaultOutput(AIIoTTypeEnum.CLOUD_RECORD));
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		//设置时间
		if (requestCode == 8008 && resultCode == RESULT_OK) {
			startTime = data.getIntExtra("startTime", 0);
			endTime = data.getIntExtra("endTime", 86340);
			isCrossDay = data.getBooleanExtra("isCrossDay", false);
			weekFlag = data.getIntExtra("weekFlag", 0x7F);

			parseTime();
			checkWeek(weekFlag, alarm_week_tv);
		}
		//设置灵敏度
		else if (requestCode == 8006 && resultCode == RESULT_OK) {
			// Sensitivity.vauleOfInt maps the returned int back to the enum; setSensitivity shows
			// its label.
			int sv = data.getIntExtra("sensitivity", Sensitivity.LOW.intValue());
			sensitivity = Sensitivity.vauleOfInt(sv);
			setSensitivity();
		} else if (requestCode == 8005 && resultCode == RESULT_OK) {//设置推送间隔
			// A missing extra keeps the current interval.
			pushInterval = data.getIntExtra("push_interval", pushInterval);
			showPushInterval();
		} else if (requestCode == 8024) {// 人形跟踪返回
			// A missing extra keeps the current trace flag.
			humanTraceFlag = data.getBooleanExtra("iot_open_flag", humanTraceFlag);
			human_trace_tv.setText(humanTraceFlag ? getString(R.string.switch_on_label) : getString(R.string.switch_off_label));
		} else if (requestCode == 8030) {//设置录制时长
			// A missing extra resets the duration to 30 s.
			recordDuration = data.getIntExtra("alarm_duration", 30);
			if (recordDuration == 0) {
				alarm_duration_tv.setText(R.string.switch_off_label);
			} else {
				alarm_duration_tv.setText(recordDuration + "s");
			}
		}
	}


	/***
	 * 显示推送时间间隔
	 */
	private void showPushInterval() {
		alarm_interval_tv.setText(pushInterval + "s");
	}

	/**
	 * 设置灵敏度
	 */
	private void setSensitivity() {
		if (sensitivity == Sensitivity.HIGH) {
			sensitivity_tv.setText(getResources().getString(R.string.alarm_sensitivity_level_high_tips));
		} else if (sensitivity == Sensitivity.MIDDLE) {
			sensitivity_tv.setText(getResources().getString(R.string.alarm_sensitivity_level_middle_tips));
		} else {
			sensitivity_tv.setText(getResources().getString(R.string.alarm_sensitivity_level_low_tips));
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Programmatic setChecked calls also fire this listener; only changes made by a press
		// change the fields.
		if (!buttonView.isPressed()) {        // 判断是用户选择,还是程序选择
			return;
		}

		switch (buttonView.getId()) {
			case R.id.motion_detect_switch:
				// Turning motion detection on with both times at 0 sets an all-day, every-day
				// schedule.
				if (isChecked && startTime == 0 && endTime == 0) {  // 未设置告警时间段，全天
					startTime = 0;
					endTime = 86340;
					isCrossDay = false;
					weekFlag = 127;
					parseTime();
				}
				this.motionOpenFlag = isChecked;
				break;
			case R.id.buzzer_switch:
				this.buzzerOpenFlag = isChecked;
				// Shows or hides the tone and loop rows to match the buzzer switch.
				setCustomSoundUI(this.buzzerOpenFlag);
				break;

			case R.id.human_detect_switch:
				if (isChecked) {   // 打开时，检查全天 检查是否支持云台
					if (startTime == 0 && endTime == 0) {  // 未设置告警时间段，全天
						startTime = 0;
						endTime = 86340;
						isCrossDay = false;
						weekFlag = 127;
						parseTime();
					}
					DeviceConfig deviceConfig = DeviceConfigCache.getInstance().getConfig(mDeviceId);
					InnerIoTInfo iotInfo = deviceConfig.getInnerIoTInfo();
					// The trace row appears only on devices with PTZ support; turning human
					// detection off hides it.
					if (iotInfo.isSupportPtz()) {
						human_trace_rl.setVisibility(View.VISIBLE);
					}
				} else {
					human_trace_rl.setVisibility(View.GONE);
				}
				this.humanOpenFlag = isChecked;
				break;
		}
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The back button's id comes from another module's R class.
		if (id == com.torrelia.pay.R.id.back_layout) {// 返回
			finish();
		} else if (id == R.id.option_layout) {// 保存
			// Shows the progress dialog before saving; the save callbacks dismiss it.
			progressDialogs();
			operationDAC();
		} else if (id == R.id.alarm_time_setting_rl) {// 设置时间 周
			Intent tIntent = new Intent(AlarmSettingActivity.this, AlarmTimePickerActivity.class);
			tIntent.putExtra("deviceId", mDeviceId);
			tIntent.putExtra("startTime", startTime);
			tIntent.putExtra("endTime", endTime);
			tIntent.putExtra("weekFlag", weekFlag);
			tIntent.putExtra("isCrossDay", isCrossDay);
			// Tells the time picker to allow schedules that end on the next day.
			tIntent.putExtra("CrossDayMode", true);
			startActivityForResult(tIntent, 8008);
		} else if (id == R.id.sensitivity_rl) {
			Intent sIntent = new Intent(AlarmSettingActivity.this, SensitivitySettingActivity.class);
			sIntent.putExtra("deviceId", mDeviceId);
			sIntent.putExtra("sensitivity", sensitivity.intValue());
			startActivityForResult(sIntent, 8006);
		} else if (id == R.id.alarm_interval_rl) {// 设置推送间隔
			Intent iIntent = new Intent(AlarmSettingActivity.this, PushIntervalSettingActivity.class);
			iIntent.putExtra("deviceId", mDeviceId);
			iIntent.putExtra("push_interval", pushInterval);
			startActivityForResult(iIntent, 8005);
		} else if (id == R.id.human_trace_rl) { // 人形跟踪
			Intent humanIntent = new Intent(AlarmSettingActivity.this, SwitchSelectionActivity.class);
			humanIntent.putExtra("iot_open_flag", humanTraceFlag);
			humanIntent.putExtra("title_str", getString(R.string.human_trace_label));
			startActivityForResult(humanIntent, 8024);
		} else if (id == R.id.alarm_duration_rl) { // 设置录制时长
			Intent alarmDuration = new Intent(AlarmSettingActivity.this, AlarmDurationSetting.class);
			alarmDuration.putExtra("deviceId", mDeviceId);
			alarmDuration.putExtra("alarm_duration", recordDuration);
			startActivityForResult(alarmDuration, 8030);
		} else if (id == R.id.goto_video) {//选择声音

			Intent ringActivity = new Intent(this, PromptToneActivity.class);
			ringActivity.putExtra("deviceID", mDeviceId);
			// Started without a result; the chosen tone is read back through AlarmSoundHelper in
			// onStart and operationDAC.
			startActivity(ringActivity);
		} else if (id == R.id.select_cycle_num) {//选择循环次数

			Intent ringActivity = new Intent(this, PromptToneActivity.class);
			ringActivity.putExtra("deviceID", mDeviceId);
			// Opens the same tone screen with the "selectCycle" extra, for choosing the loop
			// count.
			ringActivity.putExtra("selectCycle", "selectCycle");
			startActivity(ringActivity);
		}
	}

}
