/*
 * Lets the user pick how many times the alarm buzzer repeats, from 1 to 5, for one device. On
 * setup the stored loop count is loaded and that row is preselected. A tap selects exactly one row
 * and enables the title's save button. Saving writes the count into every buzzer output of the
 * device's motion-alarm policy and sends the policy through ZJViewerSdk. Only on success is the
 * count stored locally and the activity closed.
 */
package com.torrelia.prompttone.alarm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.api.policy.IMotionAlarmPolicy;
import com.evlevio.smarthome.viewer.bean.config.AlarmPolicyBean;
import com.evlevio.smarthome.viewer.bean.config.PolicyEventBean;
import com.evlevio.smarthome.viewer.bean.output.OutputBean;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.AIIoTTypeEnum;
import com.evlevio.smarthome.viewer.constant.DefaultPolicyIDEnum;
import com.torrelia.framwork.base.BaseFragment;
import com.torrelia.framwork.bean.TitleStatus;
import com.torrelia.framwork.bean.output.BuzzerOutputParam;
import com.torrelia.framwork.cache.DeviceConfigCache;
import com.torrelia.framwork.callback.ItemClickListener;
import com.torrelia.framwork.network.JsonSerializer;
import com.torrelia.prompttone.R;
import com.torrelia.prompttone.adapter.CycleNumAdapter;
import com.torrelia.prompttone.bean.CycleNumBean;

import java.util.ArrayList;
import java.util.List;

public class SelectCycleNumFragment extends BaseFragment implements ItemClickListener<CycleNumBean> {

    private RecyclerView recyclerView;
    private List<CycleNumBean> cycleItems;
    private CycleNumAdapter adapter;
    private CycleNumBean selectedItem;
    /**
     * Loop count from AlarmSoundHelper; it must be loaded before buildCycleItems marks the
     * preselected row.
     */
    private int selectedCycle;
    private String deviceId;
    private TextView nextButton;

    private List<CycleNumBean> buildCycleItems() {
        ArrayList<CycleNumBean> beans = new ArrayList<>();

        for (int count = 1; count <= 5; count++) {
            CycleNumBean bean = new CycleNumBean();
            // beans.size() + 1 equals count here, so rows read "1" through "5".
            bean.setText(String.valueOf(beans.size() + 1));
            // An unset count of 0 defaults the selection to the first row; a stored value outside
            // 1 to 5 leaves no row selected.
            if (selectedCycle == 0) {
                selectedCycle = 1;
            }
            if (selectedCycle == count) {
                bean.setSelected(true);
            }
            beans.add(bean);
        }
        return beans;
    }

    @Override
    protected View createContentView(ViewGroup container) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.select_cycle_num_fragment, null);
        recyclerView = view.findViewById(R.id.recycler_view);
        setupRecycler();
        return view;
    }


    private void setupRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Loading first is required, since buildCycleItems reads selectedCycle.
        updateCycle(true);
        cycleItems = buildCycleItems();
        adapter = new CycleNumAdapter(getActivity(), cycleItems);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public TitleStatus createTitleStatus() {
        TitleStatus titleStatus = new TitleStatus();
        titleStatus.setTitleVisible(true);
        titleStatus.setTitle(getResources().getString(R.string.alarm_settings_voice_tips));
        titleStatus.setRightText(getResources().getString(R.string.save_btn));
        titleStatus.setBackVisible(true);
        titleStatus.setNextStepVisible(true);
        return titleStatus;
    }


    private void updateCycle(boolean loadOnly) {
        if (loadOnly) {
            // deviceId is already set because onCreate runs before createContentView.
            selectedCycle = AlarmSoundHelper.getInstance(getContext()).getLoopCount(deviceId,null);
        } else {
            //传递编号
            saveCycleToPolicy(Integer.parseInt(selectedItem.getText()));
        }
    }

    private void saveCycleToPolicy(int loopCount) {
        // Looks up the device's motion-alarm policy by its default policy ID and creates a new one
        // if none is found.
        List<AlarmPolicyBean> alarmPolicyInfo = DeviceConfigCache.getInstance().getConfig(deviceId).getAlarmPolicyInfo();
        AlarmPolicyBean alarmPolicyBean = null;
        //移动侦测策略
        if (alarmPolicyInfo != null && alarmPolicyInfo.size() > 0) {
            for (AlarmPolicyBean bean : alarmPolicyInfo) {
                if (bean.getPolicyId() == DefaultPolicyIDEnum.MOTION_ALARM.intValue()) {
                    alarmPolicyBean = bean;
                    break;
                }
            }
        }

        if (alarmPolicyBean == null) {
            alarmPolicyBean = ZJViewerSdk.getInstance().getPolicyFactoryInstance().createMotionAlarmPolicy(deviceId,
                    new IMotionAlarmPolicy.Builder().policyId(DefaultPolicyIDEnum.MOTION_ALARM.intValue())).getAlarmPolicyBean();
        }
        List<PolicyEventBean> policyEventBeanList = alarmPolicyBean.getPolicyEventList();
        // An empty event list is replaced by the events of a freshly created default motion
        // policy, so there are outputs to update.
        if (policyEventBeanList == null || policyEventBeanList.size() == 0) {
            policyEventBeanList = ZJViewerSdk.getInstance().getPolicyFactoryInstance().createMotionAlarmPolicy(deviceId).getAlarmPolicyBean().getPolicyEventList();
        }
        if (policyEventBeanList != null && policyEventBeanList.size() > 0) {
            for (PolicyEventBean eventBean : policyEventBeanList) {
                List<OutputBean> outputBeanList = eventBean.getOutputList();
                if (outputBeanList != null && outputBeanList.size() > 0) {
                    for (OutputBean outputBean : outputBeanList) {
                        // Only buzzer outputs are changed; other outputs keep their parameters.
                        if (outputBean.getIoTType() == AIIoTTypeEnum.BUZZER.intValue()) {
                            BuzzerOutputParam param = JsonSerializer.fromJson(outputBean.getParam(), BuzzerOutputParam.class);
                            // A missing or unparseable parameter is rebuilt with ctrlType "0" and
                            // the policy's IoT type as alarm type.
                            if (param == null) {
                                param = new BuzzerOutputParam();
                                param.setCtrlType("0");
                                param.setAlarmType(String.valueOf(alarmPolicyBean.getIoTType()));
                            }
                            param.setLoopCnt(String.valueOf(loopCount));
                            outputBean.setParam(JsonSerializer.toJson(param));
                        }
                    }
                }
            }
        }
        alarmPolicyBean.setPolicyEventList(policyEventBeanList);
        // The device policy is sent first; the local loop count is stored only after the SDK
        // reports success.
        ZJViewerSdk.getInstance().newPolicyInstance(deviceId).setAlarmPolicy(alarmPolicyBean, new IResultCallback() {
            @Override
            public void onSuccess() {
                // Reads selectedItem again, which holds the same value passed in as loopCount.
                AlarmSoundHelper.getInstance(getContext()).setLoopCount(Integer.parseInt(selectedItem.getText()));
                if (getActivity() != null && !getActivity().isFinishing())
                getActivity().finish();
            }

            @Override
            public void onError(int code) {

            }
        });
    }

    @Override
    public void onTitleViewCreated(TextView titleView) {
        nextButton = titleView;
        // Saving stays disabled and dimmed until a row is tapped.
        nextButton.setEnabled(false);
        nextButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_7EFFFFF));
    }

    @Override
    public void onItemClick(CycleNumBean item) {
        for (CycleNumBean bean : cycleItems) {
            // Rows are matched by their text, so exactly one ends up selected, and that row
            // becomes selectedItem.
            if (item.getText().equals(bean.getText())) {
                if (nextButton != null) {
                    nextButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    nextButton.setEnabled(true);
                }
                selectedItem = bean;
                bean.setSelected(true);
            } else {
                bean.setSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void nextStep() {
        // Without a tapped row, save does nothing.
        if (selectedItem != null) {
            updateCycle(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceId = getArguments().getString("deviceID");
    }
}
