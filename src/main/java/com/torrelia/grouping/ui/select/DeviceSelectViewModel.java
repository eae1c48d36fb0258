/*
 * Keeps up to four ordered selection slots for a new multi-screen group whose uuid the
 * DeviceGroupManager generates at construction. onItemClick flips a device's selected flag, and
 * selectDevice either places the device into a slot or empties its slot. It then reports the slot
 * index and bean to the DeviceChangeListener, which must be set before any click. saveGroup writes
 * every filled slot as a LocalDataGroupBean row, plus one DeviceGroup row, under that uuid.
 */
package com.torrelia.grouping.ui.select;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.blankj.utilcode.util.ToastUtils;
import com.torrelia.framwork.bean.Device;
import com.torrelia.grouping.data.bean.ListDeviceBean;
import com.torrelia.grouping.data.bean.LocalDataGroupBean;
import com.torrelia.grouping.data.bean.VideoStateBean;
import com.torrelia.grouping.data.entity.DeviceGroup;
import com.torrelia.pay.R;

import app.grouping.data.DeviceGroupManager;
import app.grouping.listener.DeviceChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

public class DeviceSelectViewModel extends AndroidViewModel {

    private List<ListDeviceBean> selectableDevices;
    private DeviceGroupManager repository;
    private ListDeviceBean tempBean;
    private String groupUuid;
    private Application application;
    private DeviceChangeListener listener;
    /**
     * Slot list. A deselected device is replaced by a blank ListDeviceBean rather than removed, so
     * the other devices keep their slot indexes.
     */
    private List<ListDeviceBean> selectedDevices = new ArrayList<>();
    public VideoStateBean videoState;

    public DeviceSelectViewModel(@NonNull Application application) {
        this(application, null);
    }

    public DeviceSelectViewModel(@NonNull Application application, DeviceGroupManager repository) {
        super(application);
        this.application = application;
        this.videoState = repository.createVideoState();
        this.repository = repository;
        this.groupUuid = repository.generateUuid();
        tempBean = new ListDeviceBean();
    }

    /**
     * bean is expected to be the item at index, with its flag already toggled. Example: slots [A,
     * B, C, D]; deselecting B gives [A, blank, C, D] and reports slot 1 with the blank. Selecting
     * E then fills slot 1, giving [A, E, C, D]. Selecting F with all four filled finds no blank
     * and no room, so position stays -1, F's flag is reset and the limit toast shows.
     */
    private void selectDevice(ListDeviceBean bean, int index) {

        int position = -1;
        int numpos = selectableDevices.indexOf(bean);
        ListDeviceBean bean1 = selectableDevices.get(index);
        ListDeviceBean choicebean = bean;
        // The first selection into an empty slot list lands in slot 0.
        if (bean1.isSelectStatu() && selectedDevices.size() == 0) {
            choicebean = bean;
            selectedDevices.add(bean);
            position = 0;
        } else {
            if (selectedDevices != null && selectedDevices.size() > 0) {
                if (bean1.isSelectStatu() || !selectedDevices.contains(bean)) {
                    // reuse the first emptied slot, if any
                    for (ListDeviceBean itembean : selectedDevices) {
                        if (TextUtils.isEmpty(itembean.getDeviceID())) {
                            choicebean = bean;
                            position = selectedDevices.indexOf(itembean);
                            selectedDevices.set(position, bean);
                            break;
                        }
                    }
                    choicebean = bean;
                    // Appends only when no blank slot took the bean and fewer than four slots
                    // exist.
                    if (bean1.isSelectStatu() && !selectedDevices.contains(bean) && selectedDevices.size() < 4) {
                        selectedDevices.add(bean);
                        choicebean = bean;
                        position = selectedDevices.indexOf(bean);
                    }
                } else {
                    // Deselection path: the device's slot gets a fresh blank bean, and the
                    // listener receives that blank.
                    position = selectedDevices.indexOf(bean);
                    choicebean = new ListDeviceBean();
                    selectedDevices.set(position, choicebean);
                }
            }
        }

        // While selected, imageUrl holds the slot's stream icon resource; once deselected it is
        // -1. The bean is then written back at its own list index.
        if (position != -1 && getSelectedCount() <= 4) {
            int imageUrl = repository.getStreamIconRes(position);
            bean.setImageUrl(bean.isSelectStatu() ? imageUrl : -1);
            selectableDevices.set(numpos, bean);
            listener.onDeviceChanged(position, choicebean);
        } else {
            if(getSelectedCount() == 4){
                choicebean.setSelectStatu(false);
                ToastUtils.showLong(R.string.device_multiscreen_maxselect);
            }
        }
    }

    /**
     * Passes the uuid to repository.deleteGroup and sets no name itself.
     */
    public void setGroupName(String uuid) {
        repository.deleteGroup(uuid);
    }

    /**
     * Built once and cached, so later calls get the same list object.
     */
    public List<ListDeviceBean> getDevices() {
        if (selectableDevices == null) {
            selectableDevices = repository.buildDeviceList();
        }
        return selectableDevices;
    }

    public List<VideoStateBean> convertVideoStates(List<Device> devices) {
        return repository.buildVideoStates(devices);
    }

    public List<ListDeviceBean> getSelectedDevices() {
        return selectedDevices;
    }

    public String getUuid() {
        return groupUuid;
    }

    /**
     * Blank placeholder slots are skipped, so [A, blank, C] counts 2.
     */
    public int getSelectedCount() {
        int selectedCount = 0;
        for (ListDeviceBean bean : selectedDevices) {
            if (TextUtils.isEmpty(bean.getDeviceID())) {
                continue;
            }
            selectedCount++;
        }
        return selectedCount;
    }

    public void onItemClick(View view, ListDeviceBean bean, int index) {
        bean.setSelectStatu(!bean.isSelectStatu());
        selectDevice(bean, index);
    }

    /**
     * selectNum is the 1-based slot number and blanks are skipped, so slots [A, blank, C] store
     * selectNum 1 and 3. A copy is saved only if no equal record for this uuid is already stored,
     * and all copies share one createTime. A DeviceGroup row for the current user is saved on
     * every call.
     */
    public void saveGroup() {
        List<LocalDataGroupBean> dataGroupBeans = LitePal.where("uuid = ?", groupUuid).find(LocalDataGroupBean.class);
        LocalDataGroupBean localDataGroupBean;
        long currentTime = System.currentTimeMillis();
        for (int i = 0; i < selectedDevices.size(); i++) {
            ListDeviceBean bean = selectedDevices.get(i);
            if (TextUtils.isEmpty(bean.getDeviceID())) {
                continue;
            }
            bean.setUuid(groupUuid);
            bean.setSelectNum(i + 1);
            localDataGroupBean = new LocalDataGroupBean();
            localDataGroupBean.setCreateTime(currentTime);
            LitePalSupport copiedBean = localDataGroupBean.copyDataBean(bean);
            if (!dataGroupBeans.contains(copiedBean)) {
                copiedBean.save();
            }
        }
        DeviceGroup deviceGroup = new DeviceGroup();
        deviceGroup.setUserName(DeviceGroupManager.getCurrentUsername());
        deviceGroup.setUuid(groupUuid);
        deviceGroup.save();
    }

    public void setListener(DeviceChangeListener listener) {
        this.listener = listener;
    }
}
