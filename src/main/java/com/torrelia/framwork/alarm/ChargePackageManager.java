/*
 * Keeps each device's cloud storage packages, fetched through the viewer SDK, in an in-memory map
 * and in the "package_info" preference store. Adjacent entries with the same package id are merged
 * before caching. The read methods take the map entry if present and otherwise the stored list,
 * drop expired entries, and derive the current package id, its start time, the storage days, and
 * whether a date lies inside retention. A per-device timestamp in the "PaidCloud" preferences
 * stands in for package 2 for two days when nothing is cached. The multi-device query also stores
 * localized package names in LitePal, looked up by the purchase order ids of non-expired packages.
 */
package com.torrelia.framwork.alarm;

import android.content.Context;
import android.text.TextUtils;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.ChargePackageBean;
import com.evlevio.smarthome.viewer.callback.IChargePackageCallback;
import com.evlevio.smarthome.viewer.constant.ChargeStatusEnum;
import com.evlevio.smarthome.viewer.util.ZJUtil;
import com.torrelia.framwork.base.BaseApplication;
import com.torrelia.framwork.bean.Device;
import com.torrelia.framwork.bean.cloud.CloudServiceNameBean;
import com.torrelia.framwork.core.ValueHolder;
import com.torrelia.framwork.network.ApiService;
import com.torrelia.framwork.network.model.Data;
import com.torrelia.framwork.network.model.GetGoodsNameResp;
import com.torrelia.framwork.utiles.PreferenceUtils;
import com.torrelia.framwork.utiles.TimeFormatUtils;
import com.torrelia.framwork.utiles.TimeUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.litepal.LitePal;

/**
 * 告警套餐管理器
 */
public class ChargePackageManager {
    /**
     * Returned when no in-effect package and no valid paid-cloud marker exist; an empty device id
     * yields -1 instead.
     */
    public static final int INVALID_PACKAGE_ID = -99; // 无效套餐
    public static final int PACKAGE_ID_1 = 1;

    public static final int PACKAGE_ID_2 = 2;
    public static final int PACKAGE_ID_3 = 3;
    public static final int PACKAGE_ID_4 = 4;
    public static final int PACKAGE_ID_5 = 5;

    public static final int PACKAGE_ID_6 = 6;

    public static final int PACKAGE_ID_7 = 7;

    public static final int PACKAGE_ID_8 = 8;

    public static final int PACKAGE_ID_9 = 9;

    public static final int PACKAGE_ID_10 = 10;

    private static ChargePackageManager instance;
    private final String TAG = ChargePackageManager.class.getSimpleName();
    /**
     * Replaced on each successful owner query with the SDK list as received, without merging.
     */
    private List<ChargePackageBean> ownerPackages = new ArrayList<>();
    /**
     * Keyed by device id and checked before preferences, so an entry here hides the stored list;
     * it holds merged lists from queries or caller lists from cacheDeviceChargePackages.
     */
    private Map<String, List<ChargePackageBean>> devicePackages = new HashMap<>();

    public static ChargePackageManager getInstance() {
        if (instance == null) {
            instance = new ChargePackageManager();
        }
        return instance;
    }

    /**
     * 同一种套餐包合并 一样类型合并一起，时间段可能重复
     * expedirTime和下一个套餐activitytime相同时间
     */
    private @NotNull
    List<ChargePackageBean> mergePackages(List<ChargePackageBean> packageBeans) {
        // Walks the list once holding a current head: each next entry's active time becomes the
        // head's expire time; equal ids extend the head's expire time and sum durations, otherwise
        // the head is emitted and the next entry becomes the head. Only adjacent runs merge, so
        // ids [1,1,2,1] give three entries. The input beans themselves are mutated.
        List<ChargePackageBean> mPackageBeans = new ArrayList<>();
        if (packageBeans == null || packageBeans.size() == 0)
            return mPackageBeans;

        // 主要是比较到期时间
        ChargePackageBean packageBeanFirst = packageBeans.get(0);
        for (int i = 1; i < packageBeans.size(); i++) {
            int firstPackageId = packageBeanFirst.getPackageId();
            String firstExPireTime = packageBeanFirst.getExpireTime();
            // Expire times lacking "00:00:00" go through TimeFormatUtils.formatExpireTime and are
            // written back before being copied as the next entry's active time.
            if (!firstExPireTime.contains("00:00:00")) {
                firstExPireTime = TimeFormatUtils.formatExpireTime(packageBeanFirst.getExpireTime());
                packageBeanFirst.setExpireTime(firstExPireTime);
            }

            ChargePackageBean packageBeanNext = packageBeans.get(i);
            int next = packageBeanNext.getPackageId();
            String nextExPireTime = packageBeanNext.getExpireTime();
            // Chains packages end to start: after A(id 1, duration 30) absorbs B(id 1, duration
            // 30), A ends at B's expiry with duration 60, and a following C starts at that expiry.
            packageBeanNext.setActiveTime(firstExPireTime);
            packageBeanNext.setExpireTime(nextExPireTime);

            if (firstPackageId == next) {
                packageBeanFirst.setExpireTime(nextExPireTime);
                packageBeanFirst.setDuration(packageBeanFirst.getDuration() + packageBeanNext.getDuration());
            } else {
                // 不同的直接插入队列
                mPackageBeans.add(packageBeanFirst);
                packageBeanFirst = packageBeanNext;
            }
        }
        // The last head is always added; a one-element list returns it untouched because the loop
        // never runs.
        mPackageBeans.add(packageBeanFirst);
        return mPackageBeans;
    }

    /**
     * 获取剩余存储天数（不包括当天)
     */
    public int getRemainingStorageDay(String deviceId) {
        // Excludes today, so a 7-day package gives 6 and no package gives 0.
        int storageDay = ChargePackageManager.getInstance().getChargeStorageDay(deviceId);
        ZJLog.i(TAG, "getChargeStorageDay:" + storageDay);
        int remainingDay = 0;
        if (storageDay > 0) {
            remainingDay = storageDay - 1;
        }
        return remainingDay;
    }

    /**
     * 当前日期是否在有效期内
     *
     * @param date     yyyy-mm-dd
     */
    public boolean isWithinChargeStorage(String deviceId, String date) {
        try {
            // An unparseable date is logged and treated as outside retention.
            Date videoDate = new SimpleDateFormat("yyyy-MM-dd").parse(date);
            int remainingDay = getRemainingStorageDay(deviceId);
            // Accepts a day difference from 0 up to the remaining days; with a 7-day package that
            // is 0 to 6 inclusive.
            long nDiffDay = TimeUtils.daysBetween(videoDate, new Date());
            if (nDiffDay >= 0 && nDiffDay <= remainingDay) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 购买过的套餐包id列表（不含已过期的）
     *
     * @param deviceId 设备id
     * @callback （套餐id数组）
     */
    public List<Integer> getPurchasedPackageIds(String deviceId) {
        ZJLog.i(TAG, "getAllPurchasedPackage deviceId:" + deviceId);
        List<Integer> packageIds = new ArrayList<>();

        if (TextUtils.isEmpty(deviceId)) {
            return packageIds;
        }

        // Expired entries are already gone; ids follow list order and can repeat when the same
        // package appears non-adjacently.
        List<ChargePackageBean> chargePackageBeans = getDeviceChargePackages(deviceId);
        if (chargePackageBeans == null || chargePackageBeans.size() == 0) {
            return packageIds;
        }

        for (ChargePackageBean chargePackageBean : chargePackageBeans) {
            packageIds.add(chargePackageBean.getPackageId());
        }
        return packageIds;
    }

    /**
     * 当前套餐包的起始时间
     *
     * @param deviceId 设备id
     */
    public String getChargeStartTime(String deviceId) {
        ZJLog.i(TAG, "getChargeStartTime deviceId:" + deviceId);
        if (TextUtils.isEmpty(deviceId)) {
            return "";
        }

        List<ChargePackageBean> chargePackageBeans = getDeviceChargePackages(deviceId);
        if (chargePackageBeans == null || chargePackageBeans.size() == 0) {
            return "";
        }

        // The first in-effect entry wins; after merging, any entry but the first starts at the
        // previous entry's expiry.
        for (ChargePackageBean chargePackageBean : chargePackageBeans) {
            if (chargePackageBean.getStatus() == ChargeStatusEnum.IN_EFFECT) {
                return chargePackageBean.getActiveTime();
            }
        }
        return "";
    }

    /**
     * 云存储天数(0代表无视频云存储）
     *
     * @param deviceId 设备id
     */
    public int getChargeStorageDay(String deviceId) {
        ZJLog.i(TAG, "getChargeStorageDay deviceId:" + deviceId);

        // No empty-id check here; the lookup is left to getDeviceChargePackages.
        List<ChargePackageBean> chargePackageBeans = getDeviceChargePackages(deviceId);
        if (chargePackageBeans == null || chargePackageBeans.size() == 0) {
            return 0;
        }

        List<Integer> packageIds = new ArrayList<>();
        for (ChargePackageBean chargePackageBean : chargePackageBeans) {
            ChargeStatusEnum status = chargePackageBean.getStatus();
            // Unused, in-effect and paused packages all count toward storage.
            if (status == ChargeStatusEnum.UNUSED || status == ChargeStatusEnum.IN_EFFECT
                    || status == ChargeStatusEnum.PAUSE)
                packageIds.add(chargePackageBean.getPackageId());
        }

        if (packageIds.size() == 0)
            return 0;

        // The highest id is used, not the in-effect one: ids [2,5] pick 5 and give 3 days even
        // though 2 would give 7.
        Collections.sort(packageIds);
        int packageId = packageIds.get(packageIds.size() - 1);
        int storageDays = 0;

        // Ids 1 and 5 give 3 days, 2 and 6 give 7, 3 and 7 give 30; 4 and any other id give 0.
        switch (packageId) {
            case PACKAGE_ID_1: // 云存3
                storageDays = 3;
                break;
            case PACKAGE_ID_2: // 云存7
                storageDays = 7;
                break;
            case PACKAGE_ID_3: // 云存30
            case PACKAGE_ID_7:
                storageDays = 30;
                break;
            case PACKAGE_ID_4:
                break;
            case PACKAGE_ID_5:
                storageDays = 3;
                break;
            case PACKAGE_ID_6:
                storageDays = 7;
                break;
            default:
                break;
        }
        return storageDays;
    }

    /**
     * 当前套餐id
     *
     * @param deviceId 设备
     */
    public int getCurChargePackageId(Context context, String deviceId) {
        ZJLog.i(TAG, "getCurChargePackageID deviceId:" + deviceId);
        if (TextUtils.isEmpty(deviceId)) {
            return -1;
        }
        // Only an in-effect package counts; unused or paused ones still fall through to
        // INVALID_PACKAGE_ID.
        List<ChargePackageBean> chargePackageBeans = getDeviceChargePackages(deviceId);
        if (chargePackageBeans == null || chargePackageBeans.size() == 0) {
            // With no cached packages, a paid-cloud marker inside its two-day window is reported
            // as package 2.
            if(hasPaidCloud(context, deviceId)){
                return PACKAGE_ID_2;
            }
            return INVALID_PACKAGE_ID;
        }

        for (ChargePackageBean chargePackageBean : chargePackageBeans) {
            if (chargePackageBean.getStatus() == ChargeStatusEnum.IN_EFFECT) {
                return chargePackageBean.getPackageId();
            }
        }
        return INVALID_PACKAGE_ID;
    }

    /**
     * Same selection as getCurChargePackageId but over a caller-supplied list; an empty device id
     * only disables the paid-cloud fallback.
     */
    public int findCurChargePackageId(Context context, String deviceId, List<ChargePackageBean> chargePackageBeans) {
        if (chargePackageBeans == null || chargePackageBeans.size() == 0) {
            if(hasPaidCloud(context, deviceId)){
                return PACKAGE_ID_2;
            }
            return INVALID_PACKAGE_ID;
        }

        for (ChargePackageBean chargePackageBean : chargePackageBeans) {
            if (chargePackageBean.getStatus() == ChargeStatusEnum.IN_EFFECT) {
                return chargePackageBean.getPackageId();
            }
        }
        return INVALID_PACKAGE_ID;
    }


    /**
     * 设备的套餐包列表（已过期的除外）
     */
    public List<ChargePackageBean> getDeviceChargePackages(String deviceId) {
        List<ChargePackageBean> recorChargePackageBeans;
        if (devicePackages.containsKey(deviceId)) {
            recorChargePackageBeans = devicePackages.get(deviceId);
            ZJLog.i(TAG, "getDeviceChargePackage from map" + recorChargePackageBeans);
        } else {
            recorChargePackageBeans = PreferenceUtils.getInstance(BaseApplication.getInstance().getContext(), "package_info").getList(deviceId, ChargePackageBean.class);
        }

        // Removal is in place, so for a list taken from the map, expired entries are also dropped
        // from the cache itself.
        Iterator<ChargePackageBean> chargePackageBeanIterator = recorChargePackageBeans.iterator();
        while (chargePackageBeanIterator.hasNext()) {
            ChargePackageBean chargePackageBean = chargePackageBeanIterator.next();
            if (chargePackageBean.getStatus() == ChargeStatusEnum.EXPIRED)
                chargePackageBeanIterator.remove();
        }
        return recorChargePackageBeans;
    }

    /**
     * 是否有效套餐信息
     */
    public boolean hasValidChargePackage(String deviceId){
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        List<ChargePackageBean> chargePackageBeans = getDeviceChargePackages(deviceId);
        if (chargePackageBeans == null || chargePackageBeans.size() == 0) {
            return false;
        }

        for (ChargePackageBean chargePackageBean : chargePackageBeans) {
            // Status codes strictly between 0 and 4 count as valid.
            if (chargePackageBean.getStatus().intValue() > 0 && chargePackageBean.getStatus().intValue() < 4) { // 有效套餐信息
                return true;
            }
        }
        return false;
    }

    /**
     * 该设备是否开通了云存储
     */
    public boolean hasPaidCloud(Context context, String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        // The stored value is a timestamp string per device; missing or empty means no paid cloud.
        String timeStr = PreferenceUtils.getInstance(context, "PaidCloud").getString(deviceId, "");
        if (TextUtils.isEmpty(timeStr)) {
            return false;
        }

        // The grace window runs from the stored time to two days later, both as yyyy-MM-dd
        // HH:mm:ss; a failed addition returns false.
        String expireTime = TimeUtils.addDays(timeStr, "yyyy-MM-dd HH:mm:ss", 2);
        if(TextUtils.isEmpty(expireTime)){
            return false;
        }

        String nowTime = TimeUtils.getCurrentTime();

        // Times are compared as strings, which relies on the current time using the same
        // zero-padded format; a stored time in the future returns false but keeps the entry.
        if (nowTime.compareTo(timeStr) < 0) {
            return false;
        }
        // Once the window has passed the entry is deleted, so later calls stop at the empty-string
        // check.
        if (nowTime.compareTo(expireTime) >= 0) {
            PreferenceUtils.getInstance(context, "PaidCloud").remove(deviceId);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取所有设备告警套餐包信息
     *
     * @param deviceList 设备列表
     */
    public void queryAllDeviceChargePackages(List<Device> deviceList) {
        if (deviceList == null || deviceList.size() == 0)
            return;
        // One SDK request per device; callbacks arrive independently, and an error only logs,
        // leaving that device's previous cache in place.
        for (Device device : deviceList) {
            ZJViewerSdk.getInstance().getChargeInstance().getDeviceChargePackage(device.getDeviceId(), new IChargePackageCallback() {
                @Override
                public void onSuccess(List<ChargePackageBean> chargePackageBeanList) {
                    if (chargePackageBeanList == null)
                        return;
                    ZJLog.i("queryDeviceChargePackages", "ChargePackageBeanList = " + chargePackageBeanList.size() + " deviceID = " + device.getDeviceId() + "  list = " + chargePackageBeanList);
                    List<ChargePackageBean> realPackages = mergePackages(chargePackageBeanList);
                    // Map and preferences receive the same merged list, so restarts read what this
                    // session cached.
                    devicePackages.put(device.getDeviceId(), realPackages);
                    PreferenceUtils.getInstance(BaseApplication.getInstance().getContext(), "package_info").putList(device.getDeviceId(), realPackages);

                    // Order ids are joined with commas from the raw, unmerged list, skipping
                    // expired entries, e.g. "p1,p2".
                    StringBuffer poids = new StringBuffer();
                    for (ChargePackageBean chargePackageBean : chargePackageBeanList) {
                        if (chargePackageBean.getStatus() != ChargeStatusEnum.EXPIRED) {
                            if (TextUtils.isEmpty(poids)) {
                                poids.append(chargePackageBean.getPoId());
                            } else {
                                poids.append("," + chargePackageBean.getPoId());
                            }
                        }
                    }
                    // The name lookup runs only when at least one non-expired package exists.
                    if (!TextUtils.isEmpty(poids)) {
                        saveCloudServiceNames(device.getDeviceId(), poids.toString());
                    }
                }

                @Override
                public void onError(int code) {
                    ZJLog.i("queryDeviceChargePackages", "errorCode = " + code);
                }
            });
        }
    }

    /**
     * 获取告警套餐包信息
     *
     * @param deviceId 设备id
     */
    public void queryDeviceChargePackages(final String deviceId) {
        // Single-device variant: no name lookup, but EventBus subscribers are notified after both
        // caches are updated.
        ZJViewerSdk.getInstance().getChargeInstance().getDeviceChargePackage(deviceId, new IChargePackageCallback() {
            @Override
            public void onSuccess(List<ChargePackageBean> chargePackageBeanList) {
                if (chargePackageBeanList == null)
                    return;
                ZJLog.i("queryDeviceChargePackages", "deviceId = " + deviceId+ "    ChargePackageBeanList = " + chargePackageBeanList.size());
                List<ChargePackageBean> realPackages = mergePackages(chargePackageBeanList);
                devicePackages.put(deviceId, realPackages);
                PreferenceUtils.getInstance(BaseApplication.getInstance().getContext(), "package_info").putList(deviceId, realPackages);
                EventBus.getDefault().post(new ValueHolder<>(1069));
            }

            @Override
            public void onError(int code) {
                ZJLog.i("queryDeviceChargePackages", "errorCode = " + code);
            }
        });
    }

    /**
     * 获取机主购买的所有收费套餐包详情
     */
    public void queryOwnerChargePackages() {
        ZJViewerSdk.getInstance().getChargeInstance().getOwnerChargePackages(new IChargePackageCallback() {
            @Override
            public void onSuccess(List<ChargePackageBean> chargePackageBeanList) {
                if (chargePackageBeanList == null)
                    return;
                ownerPackages = chargePackageBeanList;
            }

            @Override
            public void onError(int code) {
            }
        });
    }


    /**
     * 保存云服务名呢称到数据库
     */
    public void saveCloudServiceNames(String deviceId, String poids) {
        HashMap<String, String> params = new HashMap<>();
        params.put("poids", poids);
        // Names are requested and stored under the current language code, so each language keeps
        // its own rows.
        params.put("lang", String.valueOf(ZJUtil.getCurLanguage()));

        ApiService service = ApiClient.create().getRetrofit("BaseUrl").create(ApiService.class);
        // The request runs on the IO scheduler and the response on the main thread, so the LitePal
        // writes below run on the main thread; errors are ignored and earlier names remain.
        service.getGoodsName(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//请求接口后再主线程中处理数据
                .subscribe(new Observer<GetGoodsNameResp>() {

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(GetGoodsNameResp getGoodsNameResp) {
                        for (Data data : getGoodsNameResp.getData()) {
                            // Rows for the same language and order id are deleted before saving,
                            // keeping at most one name per pair.
                            if (LitePal.isExist(CloudServiceNameBean.class, "language = ? and poid = ?", String.valueOf(ZJUtil.getCurLanguage()), data.getPoid())) {
                                LitePal.deleteAll(CloudServiceNameBean.class, "language = ? and poid = ?", String.valueOf(ZJUtil.getCurLanguage()), data.getPoid());
                            }
                            CloudServiceNameBean cloudServiceNameBean = new CloudServiceNameBean();
                            cloudServiceNameBean.setLanguage(String.valueOf(ZJUtil.getCurLanguage()));
                            cloudServiceNameBean.setCloudServiceName(data.getName());
                            cloudServiceNameBean.setPoid(data.getPoid());
                            cloudServiceNameBean.save();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }


    /**
     * Stores the list as given, without merging or persisting to preferences; later reads still
     * strip expired entries from it in place.
     */
    public void cacheDeviceChargePackages(String deviceId, List<ChargePackageBean> chargePackageBeanList) {
        devicePackages.put(deviceId, chargePackageBeanList);
    }

}
