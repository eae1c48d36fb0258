/*
 * Lets the user pick which logs to send and tracks each device download. onCreate gets
 * FeedbackViewModel and registers this fragment as its callback. onViewCreated fills the list from
 * loadLogItems. Tapping a row selects or clears it. A device row starts or cancels its download,
 * and the app row sets selectAll. Download results rewrite the row text to success or retry. The
 * title's right text serves as the next-step button; it is enabled only while something is
 * selected, and nextStep packs the logs. onDestroy deletes the device-log folder and strips
 * non-.log files from /log.
 */
package com.torrelia.care.viewer.feedback.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.binding.SendLogFragmentBinding;
import com.torrelia.care.viewer.feedback.FeedbackViewModel;
import com.torrelia.care.viewer.feedback.adapter.LogListAdapter;
import com.torrelia.care.viewer.feedback.bean.FeedbackItem;
import com.torrelia.care.viewer.feedback.callback.LogUploadCallback;
import com.torrelia.care.viewer.feedback.presenter.FeedbackPresenter;
import com.torrelia.framwork.base.BaseFragment;
import com.torrelia.framwork.bean.TitleStatus;
import com.torrelia.framwork.system.AppUtils;

import app.grouping.factory.ViewModelFactory;

/**
 * @description: 发送日志Fragment
 */
public class SendLogFragment extends BaseFragment implements LogUploadCallback, FeedbackPresenter {

    private SendLogFragmentBinding binding;
    private FeedbackViewModel viewModel;
    private LogListAdapter adapter;
    /**
     * Tracks whether the app-log entry is selected. It is also the flag passed to packLogsAsync.
     */
    private boolean selectAll;
    private TitleStatus titleStatus;

    /**
     * Collapses the row, sets its status text and makes it selectable again. An ID that is not in
     * the list is ignored.
     */
    private void updateItemStatus(String targetDeviceId, String content) {
        FeedbackItem targeLogItem = adapter.findLogItem(targetDeviceId);
        if (targeLogItem != null) {
            targeLogItem.setExpanded(false);
            targeLogItem.setContent(content);
            targeLogItem.setSelectable(true);
            adapter.notifyDataSetChanged();
        }
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = binding.logRecyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // The adapter gets the view model's own list, so a later reload would also change the
        // adapter's data.
        adapter = new LogListAdapter(this, viewModel.loadLogItems(), getContext());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Enabled when any row is selected or the app log is chosen. titleView stays null until
     * onTitleViewCreated, so both branches check it.
     */
    private void updateNextStepState() {
        if (adapter.hasSelection() || selectAll) {
            if (titleView != null) {
                titleView.setTextColor(getResources().getColor(R.color.white));
                titleView.setEnabled(true);
            }
        } else {
            if (titleView != null) {
                titleView.setTextColor(getResources().getColor(R.color.color_7EFFFFF));
                titleView.setEnabled(false);
            }
        }
    }

    public void onItemClick(View view, FeedbackItem tmp) {
        if (view.getId() == R.id.item_layout) {
            // Clearing a device row collapses it, makes it unselectable and cancels its download,
            // which also deletes its folder. Clearing the app row only resets selectAll.
            if (tmp.isSelected()) {
                tmp.setSelected(false);
                if (!TextUtils.isEmpty(tmp.getDeviceId())) {
                    tmp.setExpanded(false);
                    tmp.setSelectable(false);
                    // 取消下载
                    viewModel.removeDownloader(tmp.getDeviceId());
                } else { // app日志
                    selectAll = false;
                }
            } else {
                // Selecting a device row expands it and starts a download. Selecting the app row
                // only sets selectAll.
                tmp.setSelected(true);
                if (!TextUtils.isEmpty(tmp.getDeviceId())) { // 下载日志
                    tmp.setExpanded(true);
                    viewModel.downloadDeviceLog(tmp.getDeviceId());
                } else {
                    selectAll = true;
                }
            }
            updateNextStepState();
        } else {
            // A click outside item_layout acts only when the row shows the retry text. In that
            // case it selects the row and downloads again.
            if (getString(R.string.retry_btn).equals(tmp.getContent())) {
                tmp.setSelected(true);
                viewModel.downloadDeviceLog(tmp.getDeviceId());
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDownloadFailed(String deivceID) {
        // Results can arrive after the fragment has detached, so updates are skipped when there is
        // no activity or it is finishing.
        if (getActivity() == null) {
            return;
        }
        if (!getActivity().isFinishing()) {
            updateItemStatus(deivceID, getString(R.string.retry_btn));
        }
    }

    @Override
    public void onDownloadSuccess(String deviceID) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        updateItemStatus(deviceID, getString(R.string.success));
    }

    @Override
    public void nextStep() {
        // Proceeds if a selected device succeeded or the app log is chosen. For example, with the
        // app row cleared and one device showing success, packLogsAsync(false) zips only
        // deviceLog/. With the app row selected, the whole /log tree is zipped.
        if (adapter.hasSuccess() || selectAll) {
            viewModel.packLogsAsync(selectAll);
        } else {
            ToastUtils.showLong(getString(R.string.log_select_prompt));
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment and built by the shared factory. This needs an
        // attached activity.
        viewModel = ViewModelProviders.of(this,
                ViewModelFactory.getInstance(getActivity().getApplication())).get(FeedbackViewModel.class);
        // Registered before any row can start a download, since the view model forwards every
        // result here.
        viewModel.setCallback(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An empty ID cancels no collector but deletes the whole deviceLog folder.
        viewModel.removeDownloader("");
        String logPath = AppUtils.getInternalPath(getContext()) + "/log";
        // Leaves only .log files under /log.
        viewModel.deleteNonLogFiles(logPath);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the next-step state once the title view may exist.
        updateNextStepState();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
    }

    @Override
    protected View createContentView(ViewGroup container) {
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.send_log_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onTitleViewCreated(TextView titleView) {
        // Stored so updateNextStepState can enable or dim it.
        this.titleView = titleView;
    }

    @Override
    public TitleStatus createTitleStatus() {
        titleStatus = new TitleStatus();
        titleStatus.setTitle(getString(R.string.root_sidebar_send_log_label));
        titleStatus.setBackVisible(true);
        titleStatus.setRightText(getString(R.string.send));
        titleStatus.setNextStepVisible(true);
        // Starts dimmed, matching the disabled state that updateNextStepState sets when nothing is
        // selected.
        titleStatus.setRightTextColor(getResources().getColor(R.color.color_7EFFFFF));
        return titleStatus;
    }

}
