/*
 * Loads a group's saved slot records from LitePal by uuid, and the device list from the injected
 * DeviceGroupManager, then answers lookups against the loaded slots. loadGroups must run before
 * getGroupBySelectNum or hasDeviceAt; until then groups is null and they return null and false.
 */
package com.torrelia.grouping.ui;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.torrelia.framwork.bean.DeviceConfig;
import com.torrelia.grouping.data.bean.ListDeviceBean;
import com.torrelia.grouping.data.bean.LocalDataGroupBean;

import app.grouping.data.DeviceGroupManager;
import app.grouping.listener.TextInputListener;

import java.util.List;

import org.litepal.LitePal;

public class GroupViewModel extends AndroidViewModel {

    private boolean loading;
    private TextInputListener listener;
    private List<LocalDataGroupBean> groups;
    private DeviceConfig deviceConfig;
    private String uuid;
    private boolean isDeleted;
    private boolean isSelected;
    private boolean isSaved;
    private boolean isEditing;
    private boolean isLoaded;
    private List<ListDeviceBean> devices;
    private DeviceGroupManager repository;

    public GroupViewModel(@NonNull Application application, DeviceGroupManager repository) {
        super(application);
        this.repository = repository;
    }

    /**
     * Scans the loaded records in order and returns the first one whose selectNum equals index,
     * logging every comparison. It returns null when nothing matches or nothing is loaded.
     */
    public LocalDataGroupBean getGroupBySelectNum(int index) {

        if (groups != null) {
            for (LocalDataGroupBean bean : groups) {
                Log.e("getCreentbean", "bean.getSelectNum()===" + bean.getSelectNum() + "  index===" + index);
                if (bean.getSelectNum() == index) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * Replaces the cached device list with a freshly built one on every call.
     */
    public List<ListDeviceBean> loadDevices() {
        devices = repository.buildDeviceList();
        return devices;
    }

    public List<LocalDataGroupBean> loadGroups(String uuid) {
        groups = LitePal.where("uuid = ?", uuid).find(LocalDataGroupBean.class);
        return groups;
    }

    /**
     * Treats index as a 1-based position, so index 1 reads groups.get(0). It returns true only
     * when that record exists and carries a non-empty device ID.
     */
    public boolean hasDeviceAt(int index) {
        if (groups != null && groups.size() >= index) {
            LocalDataGroupBean bean = groups.get(index - 1);
            if (bean == null) {
                return false;
            }
            if (!TextUtils.isEmpty(bean.getDeviceID())) {
                return true;
            }
        }
        return false;
    }

    public void onGroupClick(View view, String uuid) {
    }
}
