/*
 * Shows a full-width dialog pinned to the bottom of the screen, built from a layout the caller
 * supplies, and turns taps on known views into numeric option codes for a listener. The
 * constructor inflates the layout and sizes the window. The caller then calls whichever setup
 * method matches that layout, and it looks up views in the inflated view and makes this dialog
 * their click handler. Each tap that reaches onClick reports a code if that view has one, then
 * dismisses the dialog.
 */
package com.torrelia.framwork.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torrelia.framwork.R;

public class BottomDialog extends Dialog implements View.OnClickListener {

    private View mView;
    /**
     * Receives the option codes; onClick calls it with no null check, so it must be non-null
     * before any mapped view is tapped.
     */
    private OnShareOptionListener mShareOnClickListener;

    public BottomDialog(Context context, int layoutId,OnShareOptionListener onClickListener) {
        super(context, R.style.ShareDialog);
        initView(layoutId);
        this.mShareOnClickListener = onClickListener;

    }

    /**
     * Inflates with the application context and no parent, then makes the window full width, sizes
     * its height to the content and anchors it to the bottom. It runs in the constructor, so mView
     * exists before either setup method searches it.
     */
    private void initView(int layoutId) {
        mView = View.inflate(getContext().getApplicationContext(), layoutId, null);
        setContentView(mView);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    /**
     * Meant for the device layout: hides or shows the cloud group and picks the normal or "no"
     * icon for each flag. The sd card and share views get this dialog as click handler only when
     * their flag is true, so otherwise this method attaches no listener to them. Cloud, setting
     * and close always get it.
     */
    public void initDeviceMoreView(boolean isSdcardMounted, boolean isCloudStorageEnable, boolean isShareEnable, boolean hideCloudGroup) {
        ImageView iv_sd_card = mView.findViewById(R.id.sd_card_iv);
        ImageView iv_cloud = mView.findViewById(R.id.cloud_iv);
        ImageView iv_custom_def = mView.findViewById(R.id.share_iv);
        TextView tv_sd_card = mView.findViewById(R.id.sd_card_text);
        TextView tv_cloud = mView.findViewById(R.id.cloud_text);
        TextView tv_custom_def = mView.findViewById(R.id.share_text);
        View cloug_group = mView.findViewById(R.id.cloug_group);

        if (hideCloudGroup) {
            cloug_group.setVisibility(View.GONE);
        } else {
            cloug_group.setVisibility(View.VISIBLE);
        }

        iv_sd_card.setImageResource(isSdcardMounted ? R.mipmap.device_but_sd_card : R.mipmap.device_but_no_sdcard);
        iv_cloud.setImageResource(isCloudStorageEnable ? R.mipmap.device_but_cloud : R.mipmap.device_but_no_cloud);
        iv_custom_def.setImageResource(isShareEnable ? R.mipmap.device_but_share :R.mipmap.device_but_no_share);

        // Dark text marks an available feature and gray an unavailable one; only the sd card and
        // share labels are recolored here.
        int mBlack = ContextCompat.getColor(getContext(), R.color.color_333333);
        int gray = ContextCompat.getColor(getContext(), R.color.color_adadad);

        tv_sd_card.setTextColor(isSdcardMounted ? mBlack:gray);
        tv_custom_def.setTextColor(isShareEnable ? mBlack:gray);

        View sd_card_but = mView.findViewById(R.id.sdcard_but);
        View cloud_but = mView.findViewById(R.id.cloud_but);
        View share_but = mView.findViewById(R.id.share_but);
        View setting_but = mView.findViewById(R.id.setting_but);
        View coloso_but = mView.findViewById(R.id.colose_but);
        cloud_but.setOnClickListener(this);

        if (isSdcardMounted){
            sd_card_but.setOnClickListener(this);
        }else {
            sd_card_but.setEnabled(true);
        }

        if (isShareEnable){
            share_but.setOnClickListener(this);
        }else {
            share_but.setEnabled(true);
        }

        setting_but.setOnClickListener(this);

        coloso_but.setOnClickListener(this);


    }

    /**
     * Meant for the group layout; all three views report to onClick, where cancel has no code and
     * only dismisses.
     */
    public void initGroupMoreView() {
        View reset_name = mView.findViewById(R.id.reset_name);
        View delete_group = mView.findViewById(R.id.delete_group);
        View cancel_btn = mView.findViewById(R.id.cancel_btn);
        reset_name.setOnClickListener(this);
        delete_group.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
    }

    /**
     * Device layout codes are sd card 0, cloud 1, share 2 and setting 3; group layout codes are
     * rename 0 and delete 1. Because the codes overlap, the listener must know which layout it was
     * shown with. Ids with no code, such as close or cancel, skip the listener, and every tap ends
     * in dismiss.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.sdcard_but){
            mShareOnClickListener.onOptionSelected(0);
        }else if (i == R.id.cloud_but){
            mShareOnClickListener.onOptionSelected(1);

        }else if (i == R.id.share_but){
            mShareOnClickListener.onOptionSelected(2);

        }else if (i == R.id.setting_but){
            mShareOnClickListener.onOptionSelected(3);

        }else if (i == R.id.reset_name){
            mShareOnClickListener.onOptionSelected(0);

        }else if (i == R.id.delete_group){
            mShareOnClickListener.onOptionSelected(1);

        }
        dismiss();
    }

    public interface OnShareOptionListener {
        void onOptionSelected(int position);
    }

}
