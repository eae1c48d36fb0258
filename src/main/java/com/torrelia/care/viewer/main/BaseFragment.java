/*
 * Base fragment that gives subclasses a stored context, EventBus registration driven by the
 * TypeMarker annotation, one reusable progress dialog and toast helpers. onAttach registers and
 * onDestroy unregisters using the same annotation check, so a marked subclass stays subscribed
 * from attach to destroy. showProgress and showLoading share the progressDialog field with
 * dismissProgressDialog, which clears it after dismissing.
 */
package com.torrelia.care.viewer.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.torrelia.care.viewer.R;
import com.torrelia.framwork.core.TypeMarker;

import org.greenrobot.eventbus.EventBus;

public class BaseFragment extends Fragment implements View.OnClickListener {
    protected Context context;
    protected ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for dialogs and toasts; dismissProgressDialog casts it to Activity, so the fragment
        // must be attached to an Activity.
        this.context = context;

        Class<?> clazz = getClass();
        if (clazz.isAnnotationPresent(TypeMarker.class)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Class<?> clazz = getClass();
        if (clazz.isAnnotationPresent(TypeMarker.class)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {

    }

    public void dismissProgressDialog() {
        // Dismisses only when the dialog is showing and the host is not finishing; nulling the
        // field makes the next show call build a fresh dialog.
        if (progressDialog != null && progressDialog.isShowing() && !((Activity) context).isFinishing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

    }

    protected boolean isFinishingOrDestroyed() {
        return getActivity().isFinishing() || getActivity().isDestroyed();

    }

    public void showProgress(int msgRes) {
        // Reuses an existing dialog and only swaps its message, so repeated calls keep a single
        // dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(getString(msgRes));
        progressDialog.show();
    }

    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(getString(R.string.loading_label));
        progressDialog.show();
    }


    public void showCenterToast(int message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    public void showLongToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public void showShortToast(int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public void showShortToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

}
