/*
 * Screen for choosing up to four devices for a new group, with four preview tiles above the device
 * list. List taps go to DeviceSelectViewModel.onItemClick, which calls back onDeviceChanged with
 * the slot index so the matching tile, the next-step title and the list are redrawn. nextStep
 * moves to UpdateGroupNameFragment with the generated group uuid and registers this fragment as
 * its DismissListener, so saveGroup runs when the name is confirmed. onStart replays every slot
 * through onDeviceChanged, which restores the tiles after returning to this screen.
 */
package com.torrelia.grouping.ui.select;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.torrelia.care.viewer.binding.AddedGroupFragmentBinding;
import com.torrelia.care.viewer.helper.ImageLoader;
import com.torrelia.framwork.alarm.DeviceManager;
import com.torrelia.framwork.base.BaseFragment;
import com.torrelia.framwork.ItemViewConfig;
import com.torrelia.framwork.bean.TitleStatus;
import com.torrelia.grouping.data.bean.ListDeviceBean;
import com.torrelia.grouping.data.entity.DeviceVideoStatus;
import com.torrelia.grouping.ui.select.adapter.DeviceSelectAdapter;
import com.torrelia.pay.R;

import app.grouping.factory.ViewModelFactory;
import app.grouping.listener.DeviceChangeListener;
import app.grouping.listener.DeviceItemClickListener;
import app.grouping.listener.DismissListener;

import java.util.List;

public class MultiScreenSelectFragment extends BaseFragment implements DeviceItemClickListener,
        DeviceChangeListener, DismissListener {

    private AddedGroupFragmentBinding binding;
    private DeviceSelectViewModel viewModel;
    private DeviceSelectAdapter adapter;
    private ImageView thumbnail;
    private String groupName;
    private TitleStatus titleStatus2;

    /**
     * initData must run first. The four statuses are then pushed onto the tiles in slot order, 0
     * to 3.
     */
    private void bindVideoViews() {
        viewModel.videoState.initData();
        binding.firstButton.setVideoStatus(viewModel.videoState.video1.get());
        binding.secondButton.setStatus(viewModel.videoState.video2.get());
        binding.firstImage.setStatus(viewModel.videoState.video3.get());
        binding.titleView.setStatus(viewModel.videoState.video4.get());
    }

    @Override
    protected View createContentView(ViewGroup container) {
        binding = DataBindingUtil.inflate(getLayoutInflater(),
                com.torrelia.care.viewer.R.layout.added_group_fragment, container, false);
        // initViews needs binding, so it runs only after inflation.
        initViews();
        return binding.getRoot();
    }

    private void initViews() {
        viewModel = ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(DeviceSelectViewModel.class);
        // Registered before the list exists, because every item click ends in a listener callback.
        viewModel.setListener(this);
        binding.setGroup(this);
        binding.setGroupInfo(viewModel);
        bindVideoViews();
        setupList();
    }

    private void setupList() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        List<ListDeviceBean> devices = viewModel.getDevices();
        // With no devices, a dialog shows the tip text and an OK button that closes the whole
        // activity. The adapter is still attached, over the cached list that getDevices returns.
        if (devices == null || devices != null && devices.size() == 0) {
            ItemViewConfig itemViewConfig = new ItemViewConfig();
            itemViewConfig.setSubtitle(getResources().getString(R.string.device_addmultiscreen_tips));
            itemViewConfig.setHeight(getResources().getColor(R.color.color_007aff));
            itemViewConfig.setChecked(false);
            itemViewConfig.setSelected(false);
            itemViewConfig.setVisible(true);
            itemViewConfig.setHint(getResources().getString(R.string.ok_btn));
            itemViewConfig.setClickListener(view -> onConfirmClick(view));
            showCustomDialog(getActivity(), itemViewConfig);
        }
        adapter = new DeviceSelectAdapter(getContext(), viewModel.getDevices(), this);
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Closes the dialog, pops this fragment off the back stack and finishes the host activity.
     */
    private void onConfirmClick(View v) {
        dismissDialog();
        popBackStack();
        getActivity().finish();
    }

    /**
     * index is the slot number: 0 to 3 map to firstButton, secondButton, firstImage and titleView.
     * Any other index returns before the title and list are touched.
     */
    @Override
    public void onDeviceChanged(int index, ListDeviceBean bean) {
        ImageView selectedImageView = null;
        // A blank slot bean has an empty device ID, so uuid becomes "" and the tile image is
        // cleared below.
        String uuid = TextUtils.isEmpty(bean.getDeviceID()) ? "" : bean.getDeviceID();
        boolean isDevicesUseable = DeviceManager.getInstance().isDeviceUsable(uuid);
        if (index == 0) {
            selectedImageView = binding.firstButton.imageView;
            // The status overlay appears only for a selected device that DeviceManager reports as
            // unusable.
            if (!isDevicesUseable && bean.isSelectStatu()) {
                binding.firstButton.containerLayout.setVisibility(View.VISIBLE);
            } else {
                binding.firstButton.containerLayout.setVisibility(View.GONE);
            }
        } else if (index == 1) {
            selectedImageView = binding.secondButton.groupImage;
            if (!isDevicesUseable && bean.isSelectStatu()) {
                binding.secondButton.statusLayout.setVisibility(View.VISIBLE);
            } else {
                binding.secondButton.statusLayout.setVisibility(View.GONE);
            }
        } else if (index == 2) {
            selectedImageView = binding.firstImage.addedImage;
            if (!isDevicesUseable && bean.isSelectStatu()) {
                binding.firstImage.statusLayout.setVisibility(View.VISIBLE);
            } else {
                binding.firstImage.statusLayout.setVisibility(View.GONE);
            }
        } else if (index == 3) {
            selectedImageView = binding.titleView.addedImage;
            if (!isDevicesUseable && bean.isSelectStatu()) {
                binding.titleView.statusLayout.setVisibility(View.VISIBLE);
            } else {
                // Only slot 3 also clears the device status flag on video4 when its overlay is
                // hidden.
                DeviceVideoStatus status = viewModel.videoState.video4.get();
                status.setDeviceStatus(false);
                viewModel.videoState.video4.set(status);
                binding.titleView.statusLayout.setVisibility(View.GONE);
            }
        }
        if (selectedImageView == null) {
            return;
        }
        if (TextUtils.isEmpty(uuid)) {
            selectedImageView.setImageBitmap(null);
        } else {
            // The placeholder thumbnail shows until ImageLoader fills the view for this device ID.
            // The tag records which device the view now shows.
            selectedImageView.setImageResource(R.mipmap.demo_video_thumbnail);
            selectedImageView.setTag(uuid);
            ImageLoader.getInstance().display(uuid,selectedImageView);
        }
        // Title text and color follow the count of filled slots: 0 gives a dimmed "next step", and
        // 2 gives a white "next step(2)".
        int selectedCount = viewModel.getSelectedCount();
        //设置导航栏下一步按钮状态
        if (selectedCount > 0) {
            titleView.setTextColor(getResources().getColor(R.color.white));
        } else {
            titleView.setTextColor(getResources().getColor(R.color.color_7EFFFFF));
        }
        if (selectedCount > 0) {
            titleView.setText(getString(R.string.next_step) + "(" + selectedCount + ")");
        } else {
            titleView.setText(getString(R.string.next_step));
        }
        // Refreshes the list so the selected flags and icons set in the view model are drawn.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void itemClick(View view, ListDeviceBean bean, int position) {
        viewModel.onItemClick(view, bean, position);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance, and so its view model and slots, across configuration
        // changes.
        setRetainInstance(true);
    }

    /**
     * Only the uuid is passed, with no groupName, so the name screen runs in creation mode and
     * calls onDismiss on confirm. With nothing selected, a toast is shown instead.
     */
    @Override
    public void nextStep() {
        if (viewModel.getSelectedCount() > 0) {
            UpdateGroupNameFragment fragment = new UpdateGroupNameFragment();
            fragment.setListener(this);
            Bundle bundle = new Bundle();
            bundle.putString("uuid", viewModel.getUuid());
            fragment.setArguments(bundle);
            replaceFragment(R.id.content_layout,fragment);
        } else {
            ToastUtils.showLong(getString(R.string.device_nocamare_select));
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Blank slots are replayed too, which clears their tiles.
        List<ListDeviceBean> selectedDeviceList = viewModel.getSelectedDevices();
        int i;
        for (i = 0; i < selectedDeviceList.size(); i++) {
            ListDeviceBean bean = selectedDeviceList.get(i);
            onDeviceChanged(i, bean);
        }
    }

    /**
     * Saves the selected slots once the name is confirmed, before the name screen writes the name
     * into those rows.
     */
    @Override
    public void onDismiss() {
        viewModel.saveGroup();
    }

    @Override
    public void onTitleViewCreated(TextView titleView) {
        // The title starts dimmed because nothing is selected when it is first built.
        this.titleView = titleView;
        if(titleView != null){
            titleView.setTextColor(getResources().getColor(R.color.color_7EFFFFF));
        }
    }

    /**
     * Builds the title with the same count rules as onDeviceChanged, so a recreated title shows
     * the current count.
     */
    @Override
    public TitleStatus createTitleStatus() {
        titleStatus2 = new TitleStatus();
        titleStatus2.setTitle(getResources().getString(R.string.device_multiscreen_create));
        titleStatus2.setBackVisible(true);
        titleStatus2.setNextStepVisible(true);
        int selectedCount = viewModel.getSelectedCount();
        titleStatus2.setRightText(selectedCount > 0 ? getString(R.string.next_step) + "(" + selectedCount + ")" : getString(R.string.next_step));
        titleStatus2.setRightTextColor(selectedCount > 0 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_7EFFFFF));
        return titleStatus2;
    }
}
