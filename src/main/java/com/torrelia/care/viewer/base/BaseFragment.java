package com.torrelia.care.viewer.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torrelia.framwork.utiles.LoadingDialog;

/**
 * Base of the app's layout-id fragments: inflates getLayoutId() into mView, then runs initView
 * and initData; a loading dialog and back-stack navigation for the subclasses.
 */
public abstract class BaseFragment extends Fragment {

    protected View mView;

    private LoadingDialog loadingDialog;

    protected abstract int getLayoutId();

    /** Finds and sets up the views of mView. */
    protected abstract void initView();

    /** Loads what the views show; runs after initView. */
    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Passing true would add the view twice.
        mView = inflater.inflate(getLayoutId(), container, false);
        // initView runs before initData so the views initData fills are already found. Both run
        // again each time the view is re-created, for example when the fragment returns from the
        // back stack.
        initView();
        initData();
        return mView;
    }

    public void showLoading() {
        if (loadingDialog == null) {
            // The dialog is built on first use with requireContext(), which throws if the fragment
            // is not attached. Later calls reuse the same dialog.
            loadingDialog = new LoadingDialog(requireContext());
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        // Does nothing when the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** Shows the fragment in the container instead of this one; back returns here. */
    public void replaceFragment(int containerId, Fragment fragment) {
        getParentFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .addToBackStack(null)
                .commit();
    }

    public void popBackStack() {
        getParentFragmentManager().popBackStack();
    }
}
