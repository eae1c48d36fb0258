/*
 * Feeds a RecyclerView of prompt-tone rows of three kinds, chosen per item by getItemViewType: a
 * title row when the model's isTitle is set, a default row when its size text is empty, and a
 * regular tone row otherwise. Each kind has its own layout and binding class, created in
 * onCreateViewHolder and filled in onBindViewHolder. Rows report actions as positions through
 * ToneItemActionListener, which this adapter implements and turns into ToneItemCallback calls
 * carrying the model from the current list. Data arrives only through setData.
 */
package com.torrelia.prompttone.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torrelia.prompttone.R;
import com.torrelia.prompttone.alarm.PromptToneFragment;
import com.torrelia.prompttone.bean.ToneItemViewModel;
import com.torrelia.prompttone.binding.TitleItemBinding;
import com.torrelia.prompttone.binding.ToneItemBinding;
import com.torrelia.prompttone.binding.ToneSettingDefaultBinding;
import com.torrelia.prompttone.holder.DataBindingHolder;
import com.torrelia.prompttone.listener.ToneItemActionListener;
import com.torrelia.prompttone.listener.ToneItemCallback;

import java.util.List;

public class ToneSettingAdapter extends RecyclerView.Adapter<DataBindingHolder> implements ToneItemActionListener {

    private List<ToneItemViewModel> items;

    private PromptToneFragment host;

    private ToneItemCallback listener;

    /**
     * View type codes: getItemViewType returns them, and both onCreateViewHolder and
     * onBindViewHolder branch on them, so all three places must agree.
     */
    private final int typeItem = 2;
    private final int typeDefault = 1;

    private final int typeTitle = 3;

    public ToneSettingAdapter(PromptToneFragment host) {

        this.host = host;
    }

    @Override
    public void onBindViewHolder(@NonNull DataBindingHolder holder, int position) {

        int viewType = getItemViewType(position);

        if (viewType == typeDefault) {

            ToneSettingDefaultBinding binding = (ToneSettingDefaultBinding) holder.getBinding();

            binding.setListener(this);

            ToneItemViewModel itemViewModel = items.get(position);

            // The row's adapter position is written into the model's bindable itemType property,
            // where the layout can read it.
            itemViewModel.setItemType(position);

            binding.setItem(itemViewModel);

            // A default entry that is not currently playing gets a fixed highlight color, text
            // size 16 and a hidden info view; only this case changes these views directly.
            if (itemViewModel.isDefault() && !itemViewModel.isPlaying()) {

                binding.nameText.setTextColor(Color.parseColor("#007AFE"));

                binding.nameText.setTextSize(16);

                binding.infoView.setVisibility(View.GONE);

            }

            itemViewModel.setItemType(position);

            binding.executePendingBindings();

        } else if (getItemViewType(position) == typeTitle) {

            TitleItemBinding binding = (TitleItemBinding) holder.getBinding();

            ToneItemViewModel itemViewModel = items.get(position);

            // An empty or null file name shows the end text and hides the title; a non-empty name
            // shows the title and hides the end text.
            binding.titleText.setVisibility(TextUtils.isEmpty(itemViewModel.getFileName()) ? View.GONE : View.VISIBLE);

            binding.endText.setVisibility(TextUtils.isEmpty(itemViewModel.getFileName()) ? View.VISIBLE : View.GONE);

            binding.titleText.setText(itemViewModel.getFileName());

            binding.executePendingBindings();
        } else {

            ToneItemBinding binding = (ToneItemBinding) holder.getBinding();

            binding.setListener(this);

            ToneItemViewModel itemViewModel = items.get(position);

            // The trimmed display name goes into a copy, so the model in items keeps its full file
            // name for the callbacks.
            ToneItemViewModel toneItemViewModel = new ToneItemViewModel();

            toneItemViewModel.copyFrom(itemViewModel);

            String fileName = itemViewModel.getFileName();

            // Example: "bell_2" has its last '_' at index 4 and is shown as "bell"; a name with no
            // '_' gives -1, and one whose only '_' is at index 0 gives 0, and both are shown
            // unchanged.
            int i = itemViewModel.getFileName().lastIndexOf('_');

            // 显示时去掉最后一个'_'及其后的部分
            if (i > 0) {

                toneItemViewModel.setFileName(itemViewModel.getFileName().substring(0, fileName.lastIndexOf('_')));

            }

            toneItemViewModel.setItemType(position);

            binding.setItem(toneItemViewModel);

            binding.executePendingBindings();

        }
    }

    @Override
    public void onPlayItem(int position) {

        if (listener != null) {

            // Both callbacks receive the model from items, not the trimmed display copy made in
            // onBindViewHolder.
            listener.onItemClick(items.get(position));
        }
    }

    @Override
    public void onSelectItem(int position) {

        if (listener != null) {

            listener.onItemLongClick(items.get(position));

        }

    }

    @NonNull
    @Override
    public DataBindingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // All three layouts use the host fragment's inflater and are not attached to the parent,
        // since RecyclerView attaches row views itself.
        ViewDataBinding dataBinding = viewType == typeDefault ?
                DataBindingUtil.inflate(host.getLayoutInflater(), R.layout.tone_setting_default_layout, parent, false) :
                (viewType == typeTitle ?
                        DataBindingUtil.inflate(host.getLayoutInflater(), R.layout.item_title_layout, parent, false) :
                        DataBindingUtil.inflate(host.getLayoutInflater(), R.layout.tone_setting_item_layout, parent, false)
                );

        return new DataBindingHolder(dataBinding);
    }

    public void setListener(ToneItemCallback listener) {

        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (items != null) {

            if (items.get(position).isTitle()) {
                return typeTitle;
            }

            // A title row takes precedence even when its size text is set.
            return TextUtils.isEmpty(items.get(position).getSizeText()) ? typeDefault : typeItem;
        }
        return super.getItemViewType(position);
    }

    /**
     * The list is stored by reference and every row is rebound; later changes to the same list
     * need another setData or notify call.
     */
    public void setData(List<ToneItemViewModel> viewModels) {

        items = viewModels;

        this.notifyDataSetChanged();
    }
}
