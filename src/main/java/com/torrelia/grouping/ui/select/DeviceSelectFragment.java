/*
 * Shows a list of devices with single selection and, on confirm, saves a LocalDataGroupBean built
 * from the chosen device and hands it to the registered LocalGroupItemClickListener. The device
 * list, target UUID and slot position live in static fields filled by restoreArguments. That call
 * has to happen before the view is created, because initRecyclerView walks deviceList and hands it
 * to the adapter. Row taps come back through itemClick, which rewrites every bean's select flag
 * and rebinds the list. The cancel and confirm buttons come back through onClick.
 */
package com.torrelia.grouping.ui.select;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.grouping.listener.DeviceItemClickListener;
import app.grouping.listener.LocalGroupItemClickListener;
import app.grouping.factory.ViewModelFactory;

import com.blankj.utilcode.util.ToastUtils;
import com.torrelia.grouping.data.bean.ListDeviceBean;
import com.torrelia.grouping.data.bean.LocalDataGroupBean;
import com.torrelia.grouping.ui.select.adapter.DeviceSelectAdapter;
import com.torrelia.pazit.viewer.R;

import java.util.List;

public class DeviceSelectFragment extends Fragment implements DeviceItemClickListener, View.OnClickListener {
    private DeviceSelectViewModel viewModel;
    private ListDeviceBean selectedDevice;
    private DeviceSelectAdapter adapter;
    private LocalGroupItemClickListener callBack;
    /**
     * Static, so these three values are shared by every instance and keep whatever the last
     * restoreArguments call stored.
     */
    private static int position;
    private static List<ListDeviceBean> deviceList;
    private static String deviceUuid;

    /**
     * Rewrites the select flags before the adapter is built, because the adapter reads
     * isSelectStatu for each row's check box. The same list object is passed in, so later flag
     * changes show after notifyDataSetChanged.
     */
    private void initRecyclerView(View view) {
        RecyclerView addDeviceList = view.findViewById(R.id.recycler_view);
        addDeviceList.setLayoutManager(new LinearLayoutManager(getContext()));
        addDeviceList.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        updateSelectStatus("");
        adapter = new DeviceSelectAdapter(getContext(), deviceList, this);
        addDeviceList.setAdapter(adapter);
    }

    private void initButtons(View view) {
        view.findViewById(com.torrelia.prompttone.R.id.cancel).setOnClickListener(this);
        view.findViewById(com.torrelia.care.viewer.R.id.determine).setOnClickListener(this);
    }

    /**
     * Reads the keys "uuid", "position" and "dataList" into the static fields. The list is the one
     * the fragment and its adapter then mutate.
     */
    public static void restoreArguments(Bundle arguments) {
        deviceUuid = arguments.getString("uuid");
        position = arguments.getInt("position");
        deviceList= arguments.getParcelableArrayList("dataList");
    }

    /**
     * Tapping the device that is already selected returns at once. Otherwise only the tapped
     * device's flag becomes true, the whole list is rebound and the tapped bean is remembered. For
     * example, with A selected, tapping B sets A false and B true. The position parameter hides
     * the static position field here.
     */
    @Override
    public void itemClick(View view, ListDeviceBean deviceBean, int position) {
        if (selectedDevice != null&&deviceBean.getDeviceID().equals(selectedDevice.getDeviceID())) {
            return;
        }
        updateSelectStatus(deviceBean.getDeviceID());
        adapter.notifyDataSetChanged();
        selectedDevice = deviceBean;
    }

    /**
     * Cancel reports a null bean with the stored position. Any other registered view is treated as
     * confirm: it needs a selection, copies the device into a new group bean tagged with the
     * stored UUID and position, and reports it only if save succeeds. With no callback set,
     * neither branch does anything, not even the toast.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == com.torrelia.prompttone.R.id.cancel) {
            if (callBack != null) {
                callBack.itemClick(null, null, position);
            }
        } else {
            if (callBack != null) {
                if (selectedDevice == null) {
                    ToastUtils.showLong(getString(com.torrelia.pay.R.string.please_select_device));
                    return;
                }
                LocalDataGroupBean groupBean = new LocalDataGroupBean();
                groupBean.copyDataBean(selectedDevice);
                groupBean.setUuid(deviceUuid);
                groupBean.setSelectNum(position);
                if (groupBean.save()) {
                    callBack.itemClick(null, groupBean, position);
                } else {
                    ToastUtils.showLong(getResources().getString(com.torrelia.pay.R.string.save_faild));
                }

            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without a parent, so the returned view is not attached to the container here.
        return LayoutInflater.from(getContext()).inflate(com.torrelia.care.viewer.R.layout.device_list_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The factory is built from the activity's Application, so the activity must be attached
        // when the view is created.
        viewModel = ViewModelProviders.of(this,
                ViewModelFactory.getInstance(getActivity().getApplication())).get(DeviceSelectViewModel.class);
        getArguments();
        initButtons(view);
        initRecyclerView(view);
    }

    public void setCallBack(LocalGroupItemClickListener callBack) {
        this.callBack = callBack;
    }

    /**
     * Compares the argument against each bean's device ID, not its UUID, and sets true on matches
     * and false on the rest. The argument must be non-null, and deviceList must already have been
     * set.
     */
    public void updateSelectStatus(String deviceUuid) {
        for (ListDeviceBean deviceBean : deviceList) {
            if (deviceUuid.equals(deviceBean.getDeviceID())) {
                deviceBean.setSelectStatu(true);
            } else {
                deviceBean.setSelectStatu(false);
            }

        }
    }
}
