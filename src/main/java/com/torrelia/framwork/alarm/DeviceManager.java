/*
 * Keeps one shared list of the user's camera devices and groups, built from the viewer SDK's group
 * list, and answers questions about each device from its config in DeviceConfigCache.
 * loadDeviceList must run before the group and device lookups, because getGroupToken,
 * getDeviceGroupId, isSharedDevice, getSharedUsers and containsDevice read only the lists it
 * fills. Device status comes from the per-device state that loadDeviceList(true) stores with
 * putCount, combined with the cache's last server status. TF card presence combines the SDK's
 * camera info with results cached by queryTFCardInfo. Group changes reported by the SDK are posted
 * on EventBus.
 */
package com.torrelia.framwork.alarm;

import android.text.TextUtils;
import android.util.Log;

import com.evlevio.smarthome.viewer.api.IZJViewerUser;
import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.AlarmPolicyBean;
import com.evlevio.smarthome.viewer.bean.config.GroupBean;
import com.evlevio.smarthome.viewer.bean.config.GroupDeviceBean;
import com.evlevio.smarthome.viewer.bean.config.GroupUserBean;
import com.evlevio.smarthome.viewer.bean.config.HubIoTBean;
import com.evlevio.smarthome.viewer.bean.config.LensBean;
import com.evlevio.smarthome.viewer.bean.config.TimePolicyBean;
import com.evlevio.smarthome.viewer.callback.IGetTFCardInfoCallback;
import com.evlevio.smarthome.viewer.callback.IGroupStatusListener;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.AwakeAbilityEnum;
import com.evlevio.smarthome.viewer.constant.CamLensTypeEnum;
import com.evlevio.smarthome.viewer.constant.DefaultPolicyIDEnum;
import com.evlevio.smarthome.viewer.constant.DeviceStatusEnum;
import com.evlevio.smarthome.viewer.constant.IRModeEnum;
import com.evlevio.smarthome.viewer.constant.ServerStatusEnum;
import com.torrelia.framwork.R;
import com.torrelia.framwork.base.BaseApplication;
import com.torrelia.framwork.bean.Device;
import com.torrelia.framwork.bean.DeviceConfig;
import com.torrelia.framwork.bean.prop.MotionProp;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.core.ValueHolder;
import com.torrelia.framwork.network.JsonSerializer;
import com.torrelia.framwork.utiles.VersionUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DeviceManager implements IGroupStatusListener {
	private final String logTag = DeviceManager.class.getSimpleName();
	private static DeviceManager instance;
	private List<Device> devices = new ArrayList<Device>(0);
	private List<GroupBean> groups = new ArrayList<GroupBean>(0);
	private IZJViewerUser userInstance;
	/**
	 * Last TF card result per device ID, written by queryTFCardInfo's callbacks and read by
	 * hasTFCard as a fallback.
	 */
	HashMap<String, Boolean> tfCardStatus = new HashMap<String, Boolean>();

	public static final int STATE_NONE = 0;
	public static final int STATE_PARTIAL = 1;
	public static final int STATE_FULL = 2;
	
	public static String cachedTag;

	public static synchronized DeviceManager getInstance() {
		if (instance == null) {
			instance = new DeviceManager();
		}
		return instance;
	}

	/**
	 * Registers the new object as the SDK's group status listener, so group changes arrive at
	 * onGroupStatusChange.
	 */
	protected DeviceManager() {
		userInstance = ZJViewerSdk.getInstance().getUserInstance();
		// 注册群组状态监听
		ZJViewerSdk.getInstance().registerGroupStatusListener(this);
	}

	/**
	 * 刷新设备缓存
	 * @param devList — 设备列表
	 */
	public void refreshDeviceCache(List<Device> devList) {
		// A null or empty list does nothing; invalid IDs are skipped and their configs are not
		// loaded.
		if (devList != null && devList.size() > 0) {
			for (Device device : devList) {
				if (VersionUtils.isValidDeviceId(device.getDeviceId())) {
					DeviceConfigCache.getInstance().loadConfig(device.getDeviceId());
				}
			}
		}
	}

	/**
	 * 删除指定设备
	 * @param deviceId - 设备Id
	 */
	public void removeDevice(String deviceId) {
		// Removes only the first entry with a matching ID, from the in-memory list only; groups
		// and the config cache are left as they are.
		Iterator<Device> it = devices.iterator();
		while (it.hasNext()) {
			if (it.next().getDeviceId().equals(deviceId)) {
				it.remove();
				break;
			}
		}
	}

	/**
	 * 设置摄像头打开标志
	 * @param deviceId - 设备Id
	 * @param openFlag - 打开标志
	 */
	public void setDeviceOpenFlag(final String deviceId, boolean openFlag) {
		ZJLog.i(logTag, "setDeviceOpenFlag, deviceId:" + deviceId + ",openFlag:" + openFlag);
		// The callback ignores both outcomes, so a failed update is neither logged nor retried.
		ZJViewerSdk.getInstance().newDeviceInstance(deviceId).setCameraOpenFlag(openFlag, new IResultCallback() {

			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int error) {
			}
		});
	}

	/**
	 * 检测指定设备是否是(人)移动侦测
	 *
	 * @param deviceId - 设备Id
	 * @return 设备是移动侦测等情况：true 或 false - 表示有 或 否
	 */
	public boolean isMotionOrHumanDetected(String deviceId) {
		boolean isMotionDetected = false;
		boolean isHumanDetected = false;
		// Devices shared with this user always report false without reading their config.
		if (getInstance().isSharedDevice(deviceId)) {
			return false;
		} else {
			DeviceConfig config = DeviceConfigCache.getInstance().getConfig(deviceId);
			List<AlarmPolicyBean> alarmPolicyInfo = config.getAlarmPolicyInfo();
			if (alarmPolicyInfo != null) {
				// Every MOTION_ALARM policy is read, and a later one overwrites values set by an
				// earlier one, but only for motion or human entries that are present.
				for (AlarmPolicyBean alarmPolicyBean : alarmPolicyInfo) {
					if (alarmPolicyBean.getPolicyId() == DefaultPolicyIDEnum.MOTION_ALARM.intValue()) {
						MotionProp motionProp = JsonSerializer.fromJson(alarmPolicyBean.getProp(), MotionProp.class);
						if (motionProp != null) {
							if (motionProp.getMotion() != null) {
								isMotionDetected = motionProp.getMotion().getStatus();
							}
							if (motionProp.getHuman() != null) {
								isHumanDetected = motionProp.getHuman().getStatus();
							}
						}
					}
				}
			}
		}

		return  (isMotionDetected || isHumanDetected) ;
	}

	/**
	 * 判断是否支持低功耗
	 *
	 * @param deviceId:设备唯一标识
	 * @return true: 是 | false: 否
	 */
	public boolean isEnergySavingDevice(String deviceId) {
		// The energy check also logs the device's awake ability; its result is returned.
		return saveEnergyCheck(deviceId);
	}

	private boolean saveEnergyCheck(String deviceId) {
		return isSaveEnergyDevice(deviceId);
	}

	/**
	 * 方法说明： 获取联动(IoT)子设备(传感器等)自定义名称
	 *
	 * @param deviceId:设备DeviceId
	 * @param iotDeviceId:  设备IoTId
	 * @param iotType:   设备类型
	 */
	public String getHubIoTName(String deviceId, long iotDeviceId, int iotType) {
		String iotName = "";
		// An empty device ID, no IoT list, or no entry matching both ID and type all return the
		// empty string.
		if (!TextUtils.isEmpty(deviceId)) {

			DeviceConfig config = DeviceConfigCache.getInstance().getConfig(deviceId);
			List<HubIoTBean> hubIoTList = config.getHubIoTList();
			if (hubIoTList != null && hubIoTList.size() > 0) {
				for (HubIoTBean hubIoT : hubIoTList) {
					if (hubIoT.getIoTId() == iotDeviceId && hubIoT.getIoTType().intValue() == iotType) {
						iotName = hubIoT.getIoTName();
						break;
					}
				}
			}
		}

		return iotName;
	}

	/**
	 * 根据群组列表加载设备列表
	 * @param addCache - 如果addCache为true，则缓存设备的最后状态
	 */
	public List<Device> loadDeviceList(boolean addCache) {
		// The same devices list object is cleared and refilled, so callers holding an earlier
		// result see it change on the next load.
		if (devices != null) {
			devices.clear();
		}
		if (groups != null) {
			groups.clear();
		}
		// Replaces the group list with the SDK's current list; the group lookups then use this new
		// list.
		groups = ZJViewerSdk.getInstance().getGroupManagerInstance().getGroupList();
		if (groups != null && groups.size() > 0) {
			for (int i = 0, length = groups.size(); i < length; i++) {
				GroupBean bean = groups.get(i);
				String ownerId = bean.getOwnerId();
				List<GroupDeviceBean> deviceList = bean.getDeviceList();
				if (deviceList != null && deviceList.size() > 0) {
					for (int j = 0, jLength = deviceList.size(); j < jLength; j++) {
						GroupDeviceBean deviceBean = deviceList.get(j);
						String deviceId = deviceBean.getDeviceId();
						Device device = null;

						// Invalid device IDs are skipped, so they get no Device entry and no
						// cached state.
						if (VersionUtils.isValidDeviceId(deviceId)) {
							ZJLog.i("getDeviceList", "deviceId: " + deviceId);
							device = new Device();
							device.setDeviceId(deviceId);
							device.setGroupId(bean.getGroupId());
							device.setOwnerId(ownerId);
							// Ownership is decided by comparing the group owner with the current
							// user ID, so a device in another user's group is marked as not owned.
							if (userInstance.getUserId().equals(ownerId)) {
								device.setOwner(true);
							} else {
								device.setOwner(false);
							}
							devices.add(device);

							if (addCache) {
								int devState = deviceBean.getCacheDevState();
								ZJLog.i(logTag, "get last state deviceId:" + deviceId + ",state:" + devState);
								// Stores the SDK's cached state under the device ID;
								// getDeviceStatus reads this value back from getCounts().
								DeviceConfigCache.getInstance().putCount(deviceId, devState);
							}
						}
					}
				}
			}
		}

		return devices;
	}

	public List<Device> getOwnedDevices() {
		List<Device> deviceList = new ArrayList<Device>();
		// Keeps the devices that isSharedDevice does not report as shared, including devices whose
		// group has no owner ID.
		for (Device device : devices) {
			String deviceId = device.getDeviceId();
			if (!isSharedDevice(deviceId)) {
				deviceList.add(device);
			}
		}
		return deviceList;
	}

	/**
	 * 方法说明： 获取设备名称，名称为空时返回默认名称
	 *
	 * @param deviceId:设备Id
	 */
	public String getDeviceName2(String deviceId) {
		String deviceName = "";
		// An empty ID or an empty stored name both fall back to the default device name resource.
		if (!TextUtils.isEmpty(deviceId)) {
			deviceName = DeviceConfigCache.getInstance().getConfig(deviceId).getDeviceInfo().getDeviceName();
		}
		if (TextUtils.isEmpty(deviceName)) {
			deviceName = BaseApplication.getInstance().getString(R.string.default_new_device_name);
		}

		return deviceName;
	}

	/**
	 * 方法说明： 根据DeviceId获取设备状态
	 *
	 * @param deviceId:设备Id
	 */
	public int getDeviceStatus(String deviceId) {
		int deviceStatus = DeviceStatusEnum.OFFLINE.intValue();
		if (!TextUtils.isEmpty(deviceId)) {
			int state = DeviceStatusEnum.OFFLINE.intValue();
			// No stored state, for example before loadDeviceList(true) has run, reports OFFLINE.
			Integer result = (Integer) DeviceConfigCache.getInstance().getCounts().get(deviceId);
			if (result == null) {
				return deviceStatus;
			} else {
				state = result;
				// CANUSE is returned whatever the server status is; other states pass through only
				// when the server status is null or SUCCESS.
				if (state == DeviceStatusEnum.CANUSE.intValue()) {
					return DeviceStatusEnum.CANUSE.intValue();
				} else {
					//state值为CANUSE之外,判断最后一次sever状态
					ServerStatusEnum serverStatus = DeviceConfigCache.getInstance().getServerStatus();
					if (serverStatus != null && serverStatus != ServerStatusEnum.SUCCESS) {
						//server上报最后一次状态为失败
						deviceStatus = DeviceStatusEnum.OFFLINE.intValue();
					} else {
						//server上报最后一次状态为服务成功
						deviceStatus = state;
					}
				}
			}
		}
		return deviceStatus;
	}

	public String getGroupToken(String groupId) {
		String groupToken = "";
		if (!TextUtils.isEmpty(groupId)) {
			// Searches the groups from the last loadDeviceList; an empty ID or no match gives the
			// empty string.
			if (groups != null && groups.size() > 0) {
				for (GroupBean bean : groups) {
					if (bean.getGroupId().equals(groupId)) {
						groupToken = bean.getGroupToken();
						break;
					}
				}
			}
		}

		return groupToken;
	}

	public String getDeviceGroupId(String deviceId) {
		String groupId = "";
		if (!TextUtils.isEmpty(deviceId)) {
			// Reads the group ID recorded when the device list was built; an unknown or empty ID
			// gives the empty string.
			if (devices != null && devices.size() > 0) {
				for (Device device : devices) {
					if (device.getDeviceId().equals(deviceId)) {
						groupId = device.getGroupId();
						break;
					}
				}
			}
		}

		return groupId;
	}

	public int getIrLampStatus(String deviceId) {
		DeviceConfig config = DeviceConfigCache.getInstance().getConfig(deviceId);
		IRModeEnum mode = config.getCameraInfo().getCurIRWorkMode();
		List<TimePolicyBean> timePlicyList = config.getTimePolicyInfo();
		int lampStatus = 0;
		// With no time policies, the result depends only on whether the IR mode is IR (105) or
		// anything else (104).
		if (timePlicyList == null || timePlicyList.size() == 0) {
			if (mode == IRModeEnum.IR) {
				lampStatus = 105;
			} else {
				lampStatus = 104;
			}
		} else {
			TimePolicyBean bean1 = null;
			TimePolicyBean bean2 = null;
			for (TimePolicyBean bean : timePlicyList) {
				int policyId = bean.getPolicyId();
				// In new multi-light mode, either lamp policy 1 or 3 with its open flag set
				// returns 107 at once; bean1 and bean2 stay null, so otherwise the IR fallback
				// applies.
				if (AppConfig.Companion.getInstance(BaseApplication.getInstance()).isNewMultiLight()) {
					if (policyId == DefaultPolicyIDEnum.TIME_WHITE_LAMP_CTRL_1.intValue()) {
						if (bean.isOpenFlag()) {
							return 107;
						}
					}
					if (bean.getPolicyId() == DefaultPolicyIDEnum.TIME_WHITE_LAMP_CTRL_3.intValue()) {
						if (bean.isOpenFlag()) {
							return 107;
						}
					}


				} else {
					if (policyId == DefaultPolicyIDEnum.TIME_WHITE_LAMP_CTRL_1.intValue()) {
						if (bean.isOpenFlag()) {
							bean1 = bean;
						}
					} else if (bean.getPolicyId() == DefaultPolicyIDEnum.TIME_WHITE_LAMP_CTRL_2.intValue()) {
						if (bean.isOpenFlag()) {
							bean2 = bean;
						}
					}
				}
			}

			if (bean1 == null && bean2 == null) {// 白灯关闭
				if (mode == IRModeEnum.IR) {
					lampStatus = 105;
				} else {
					lampStatus = 104;
				}
			} else {
				int hour = 0;
				if (bean1 == null) {
					// Times are seconds, so the span is divided down to whole hours; for example a
					// span from 0 to 21600 gives 6, which becomes 102.
					hour = (int) (bean2.getEndTime() - bean2.getStartTime()) / 60 / 60;
				} else if (bean2 == null) {
					hour = (int) (bean1.getEndTime() - bean1.getStartTime()) / 60 / 60;
				} else {
					// 两段策略跨越零点：第一段到当天结束，第二段从零点开始
					int hour1 = (int) (86400 - bean1.getStartTime());
					int hour2 = (int) (bean2.getEndTime());
					hour = (hour1 + hour2) / 60 / 60;
				}
				//如果hour等于1,就是开1小时,如果hour等于3,就是开3小时
				switch (hour) {
					case 1:
						lampStatus = 100;
						break;
					case 3:
						lampStatus = 101;
						break;
					case 6:
						lampStatus = 102;
						break;
					case 10:
						lampStatus = 103;
						break;
					// Any hour count other than 1, 3, 6 or 10 (for example 2) falls back to the
					// same IR-mode result as having no lamp policy.
					default:
						if (mode == IRModeEnum.IR) {
							lampStatus = 105;
						} else {
							lampStatus = 104;
						}
						break;
				}
			}
		}

		return lampStatus;
	}

	/**
	 * 检测指定设备的分享用户信息
	 *
	 * @param deviceId - 设备Id
	 * @return 分享群组的用户信息列表
	 */
	public List<GroupUserBean> getSharedUsers(String deviceId) {
		String userId = userInstance.getUserId();
		List<GroupUserBean> users = new ArrayList<GroupUserBean>();
		// Only groups owned by the current user and holding this device add users, with the
		// current user left out; a device found in several owned groups can add the same user more
		// than once.
		for (GroupBean group : groups) {
			List<GroupDeviceBean> deviceList = group.getDeviceList();
			if (deviceList != null && deviceList.size() > 0) {
				String ownerId = group.getOwnerId();
				for (GroupDeviceBean device : deviceList) {
					if (device.getDeviceId().equals(deviceId)) {
						if (ownerId.equals(userId)) {
							List<GroupUserBean> userList = group.getUserList();
							if (userList != null && userList.size() > 0) {
								for (GroupUserBean user : userList) {
									if (!user.getUserId().equals(userId)) {
										users.add(user);
									}
								}
							}
						}
					}
				}
			}
		}

		return users;
	}

	/**
	 * 方法说明： 查询TF卡信息
	 *
	 * @param deviceId:设备ID
	 */
	public void queryTFCardInfo(final String deviceId) {
		// 检测指定设备是否 有 TF 卡
		ZJViewerSdk.getInstance().newDeviceInstance(deviceId).getTFCardInfo(new IGetTFCardInfoCallback() {

			@Override
			public void onSuccess(int status, int totalSize, int usedSize) {
				// Any successful query marks the card as present, whatever the size values are.
				tfCardStatus.put(deviceId, true);
			}

			@Override
			public void onError(int error) {
				if (error == 1 || error == 3) {// 错误码1和3时不更新缓存
				} else {
					tfCardStatus.put(deviceId, false);
				}
			}
		});
	}

	/**
	 * 方法说明： 获取当前用户Token
	 *
	 * @return 当前用户Token
	 */
	public String getUserToken() {
		return userInstance.getUserToken();
	}

	/**
	 * 检测指定设备是否 有 TF 卡
	 * @param deviceId - 设备Id
	 * @return true 或 false
	 */
	public boolean hasTFCard(String deviceId) {
		// The SDK's camera info is trusted when it reports a card; the cached query result is
		// checked only when it reports none.
		boolean hasTf = ZJViewerSdk.getInstance().newDeviceInstance(deviceId).getCamInfo().isHasTFCard();
		if (!hasTf && tfCardStatus != null && tfCardStatus.containsKey(deviceId)) {
			if (tfCardStatus.get(deviceId) != null) {
				hasTf = tfCardStatus.get(deviceId).booleanValue();
			} else {
				hasTf = false;
			}
		}

		return hasTf;
	}

	/**
	 * 群组状态发生变化的回调的方法实现。
	 */

	@Override
	public void onGroupStatusChange() {
		// Group changes are only forwarded as an event; the device and group lists are not
		// reloaded here.
		EventBus.getDefault().post(new ValueHolder<>(1013));
	}

	public boolean isSupport4G2(String devId) {
		DeviceConfig config = DeviceConfigCache.getInstance().getConfig(devId);
		return config.getDeviceInfo().isSupport4G();
	}

	public boolean containsDevice(String deviceId) {
		if (devices != null && devices.size() > 0) {
			for (Device device : devices) {
				String devId = device.getDeviceId();
				if (!TextUtils.isEmpty(devId) && devId.equals(deviceId)) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isSharedDevice(String deviceId) {
		String userId = userInstance.getUserId();
		// Returns at the first group holding the device when its owner is empty (false) or is
		// another user (true); a group owned by the current user does not end the search.
		for (GroupBean group : groups) {
			List<GroupDeviceBean> deviceList = group.getDeviceList();
			if (deviceList == null || deviceList.size() == 0) {
				continue;
			}
			String ownerId = group.getOwnerId();
			for (GroupDeviceBean device : deviceList) {
				if (device.getDeviceId().equals(deviceId)) {
					if (TextUtils.isEmpty(ownerId)) {
						return false;
					}
					if (!ownerId.equals(userId)) {
						return true;
					}
				}
			}
		}

		return false;
	}

	// 离线、休眠等设备被跳过；任一设备为CANUSE或ONLINE时返回true
	public boolean hasOnlineDevice() {
		boolean online = false;
		if (devices != null && devices.size() != 0) {
			for (Device d : devices) {
				// Does not stop at the first online device; every device's status is checked.
				int deviceStatus = getDeviceStatus(d.getDeviceId());
				if (deviceStatus == DeviceStatusEnum.CANUSE.intValue()) {
					online = true;
				} else if (deviceStatus == DeviceStatusEnum.ONLINE.intValue()) {
					online = true;
				} else if (deviceStatus == DeviceStatusEnum.OFFLINE.intValue()) {
					continue;
				} else {
					continue;
				}
			}
		}
		return online;
	}


	public boolean hasDevice(String deviceId) {
		// Reloads the device and group lists from the SDK without caching state, so this call
		// replaces the lists the other lookups use.
		List<Device> list = loadDeviceList(false);
		boolean hasDevice = false;
		for (Device d : list) {
			if (d.getDeviceId().equals(deviceId)) {
				hasDevice = true;
				break;
			}
		}
		return hasDevice;
	}

	/**
	 * 设备是否可用(在线可用)
	 *
	 * @param devId
	 * @return
	 */
	public boolean isDeviceUsable(String devId) {
		// Unlike hasOnlineDevice, a sleeping device counts as usable here.
		int status = DeviceManager.getInstance().getDeviceStatus(devId);
		return status == DeviceStatusEnum.CANUSE.intValue()
				|| status == DeviceStatusEnum.ONLINE.intValue()
				|| status == DeviceStatusEnum.SLEEP.intValue();
	}

	/**
	 * 判断设备是否为全景设备
	 *
	 * @param deviceId - 设备Id
	 * @return true 表示为全景设备
	 */
	public boolean isPanoramicLens(String deviceId) {
		boolean isPanoramic = false;
		DeviceConfig config = DeviceConfigCache.getInstance().getConfig(deviceId);
		List<LensBean> list = config.getCameraInfo().getLensList();
		CamLensTypeEnum lensType = CamLensTypeEnum.NORMAL;
		// Only the first lens decides; with no lens list the type stays NORMAL and the result is
		// false.
		if (list != null && list.size() > 0) {
			lensType = CamLensTypeEnum.valueOfInt(list.get(0).getLensType().intValue());
		}
		if (lensType == CamLensTypeEnum.LENS_360 ||
				lensType == CamLensTypeEnum.LENS_720 || lensType == CamLensTypeEnum.NO_CROP360) {
			isPanoramic = true;
		}

		return isPanoramic;
	}

	/**
	 * 方法说明： 判断夜视策略是否有设置
	 *
	 * @param devId:设备ID
	 * @return true 有设置 false 没设置
	 */

	public boolean isDnSetPolicyEnabled(String devId) {
		boolean isSet = false;
		List<TimePolicyBean> list = DeviceConfigCache.getInstance().getConfig(devId).getTimePolicyInfo();
		if (list != null && list.size() != 0) {
			TimePolicyBean dnBean1 = null;
			TimePolicyBean dnBean2 = null;
			for (TimePolicyBean bean : list) {
				// A policy with either day/night policy ID counts as set, whether or not its open
				// flag is on.
				if (bean.getPolicyId() == DefaultPolicyIDEnum.TIME_DNSET_1.intValue()) {
					dnBean1 = bean;
				} else if (bean.getPolicyId() == DefaultPolicyIDEnum.TIME_DNSET_2.intValue()) {
					dnBean2 = bean;
				}
			}

			if (dnBean1 != null || dnBean2 != null) {
				isSet = true;
			}
		}

		return isSet;
	}

	public boolean isIrAutoMode(String deviceId) {
		return DeviceConfigCache.getInstance().getConfig(deviceId).getCameraInfo().getCurIRWorkMode() == IRModeEnum.AUTO;
	}

	public boolean isSaveEnergyDevice(String devId) {
		AwakeAbilityEnum ability = DeviceConfigCache.getInstance().getConfig(devId)
				.getDeviceInfo().getAwakeAbility();
		Log.e(logTag, "isSaveEnergyDevice: awakeAbility:" + ability);

		// Each awake ability is tested as a bit, so an ability with either the local or the remote
		// awake bit set counts; a sleeping device counts even when neither bit is set.
		boolean isSaveEnerge = ((ability.intValue() & AwakeAbilityEnum.LOCAL_AWAKE.intValue()) > 0)
				|| ((ability.intValue() & AwakeAbilityEnum.REMOTE_AWAKE.intValue()) > 0)
				|| (getDeviceStatus(devId) == DeviceStatusEnum.SLEEP.intValue());

		return isSaveEnerge;
	}

	 public void evictDeviceCache(String devId){
		if(!TextUtils.isEmpty(devId)){
			// Calls loadConfig for a non-empty ID, the same call refreshDeviceCache makes for each
			// device.
			DeviceConfigCache.getInstance().loadConfig(devId);
		}
	}

	public boolean handleDeviceEvent(String devId, int which) {
		return  false;
	}
}
