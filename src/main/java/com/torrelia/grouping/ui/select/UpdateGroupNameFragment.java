/*
 * Form for naming the group given by the "uuid" argument. An optional "groupName" argument
 * switches it to rename mode; without one it is in creation mode. A clear icon appears at the
 * right of the name field while it holds text, and tapping that icon empties the field. Confirming
 * with a non-empty groupName notifies the DismissListener in creation mode, writes the name to
 * every LocalDataGroupBean row with this uuid when it differs from the original, posts a
 * ValueHolder event carrying 1013 and opens CareMainActivity with the uuid.
 */
package com.torrelia.grouping.ui.select;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.binding.CreateNameFragmentBinding;
import com.torrelia.care.viewer.main.CareMainActivity;
import com.torrelia.framwork.base.BaseFragment;
import com.torrelia.framwork.bean.TitleStatus;
import com.torrelia.framwork.core.ValueHolder;
import com.torrelia.grouping.data.bean.LocalDataGroupBean;

import app.grouping.listener.DismissListener;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class UpdateGroupNameFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, TextWatcher {

    private CreateNameFragmentBinding binding;
    private DismissListener listener;
    private String uuid;
    /**
     * Seeded from the groupName argument in rename mode. Confirm refuses to proceed while it is
     * empty.
     */
    public String groupName;
    private String originalName;
    private InputMethodManager inputMethodManager;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Adds the right-hand clear icon for non-empty text and removes it when the text is empty.
     * onTouch only acts while that icon is present.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s.toString())) {
            binding.nameEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            Drawable clearDrawable = ContextCompat.getDrawable(getContext(), R.drawable.xx);
            binding.nameEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, clearDrawable, null);
            binding.nameEditText.setCompoundDrawablePadding(4);
        }
    }


    @Override
    public void onClick(View v) {
        // Empty name: only a toast is shown; nothing is saved or opened.
        if (TextUtils.isEmpty(groupName)) {
            ToastUtils.showLong(getResources().getString(com.torrelia.pay.R.string.please_int_group_name));
        } else {
            // In creation mode the listener saves the group rows first. The updateAll below
            // matches rows by uuid, so without those rows it would change nothing.
            if (listener != null && TextUtils.isEmpty(originalName)) {
                listener.onDismiss();
            }
            // In rename mode an unchanged name skips the database write.
            if (!groupName.equals(originalName)) {
                ContentValues values = new ContentValues();
                values.put("groupname", groupName);
                LitePal.updateAll(LocalDataGroupBean.class,values,"uuid = ?",uuid);
            }
            EventBus.getDefault().post(new ValueHolder<>(1013));
            Intent intent = new Intent(getContext(), CareMainActivity.class);
            intent.putExtra("uuid", uuid);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that onDestroy can hide the keyboard.
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the name field's window token to dismiss the soft keyboard when leaving.
        inputMethodManager.hideSoftInputFromWindow(binding.nameEditText.getWindowToken(), 0);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //getCompoundDrawables获取一个长度为4的数组，
        //分别表示左上右下四个位置的图标
        Drawable drawable = binding.nameEditText.getCompoundDrawables()[2];
        //如果右边没有图标，不再处理
        if (drawable == null)
            return false;
        //如果不是抬起事件，不再处理
        if (event.getAction() != MotionEvent.ACTION_UP)
            return false;
        // A tap counts as on the icon when x falls within the icon's width inside the right
        // padding. With width 600, paddingRight 20 and an icon 40 wide, any x above 540 clears the
        // field. The method always returns false, so the field still handles the touch itself.
        if (event.getX() > binding.nameEditText.getWidth()
                - binding.nameEditText.getPaddingRight()
                - drawable.getIntrinsicWidth()) {
            // Clearing fires afterTextChanged, which removes the icon.
            binding.nameEditText.setText("");
        }
        return false;
    }

    @Override
    protected View createContentView(ViewGroup container) {
        uuid = getArguments().getString("uuid");
        originalName = getArguments().getString("groupName");
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.create_name_fragment, container, false);
        // The button reads "next step" in creation mode and "ok" in rename mode.
        if (TextUtils.isEmpty(originalName)) {
            binding.confirmBtn.setText(getResources().getString(com.torrelia.pay.R.string.next_step));
        } else {
            binding.confirmBtn.setText(getResources().getString(com.torrelia.pay.R.string.ok_btn));
        }
        if (!TextUtils.isEmpty(originalName)) {
            groupName = originalName;
        }
        binding.setClickHandler(this);
        binding.nameEditText.setOnTouchListener(this);
        binding.nameEditText.addTextChangedListener(this);
        return binding.getRoot();
    }

    @Override
    public TitleStatus createTitleStatus() {
        TitleStatus titleStatus2 = new TitleStatus();
        titleStatus2.setTitle(getResources().getString(R.string.create_group));
        titleStatus2.setBackVisible(true);
        // The right-hand title text reads "next step" in both modes.
        titleStatus2.setRightText(getString(com.torrelia.pay.R.string.next_step));
        return titleStatus2;
    }
}
