package com.torrelia.framwork.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.torrelia.framwork.bean.TitleStatus;
import com.torrelia.framwork.callback.StepListener;
import com.torrelia.framwork.databinding.BasicActivityBinding;

/**
 * Activity with the framework's title bar (R.layout.basic_activity): setContentView(view,
 * titleStatus) puts the view under a title bar bound to the TitleStatus; the bar's back area calls
 * backClick and its right text calls nextStep.
 */
public class BasicActivity extends AppCompatActivity implements StepListener {

    private BasicActivityBinding basicBinding;

    /**
     * Call this rather than the one-argument setContentView. It creates basicBinding, which
     * setTitleVisible reads, so calling setTitleVisible first throws NullPointerException.
     */
    public void setContentView(View view, TitleStatus titleStatus) {
        basicBinding = BasicActivityBinding.inflate(getLayoutInflater());
        basicBinding.setTitleStatus(titleStatus);
        basicBinding.setNavigator(this);
        basicBinding.contentLayout.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.setContentView(basicBinding.getRoot());
    }

    /** Shows or hides the title bar set up by setContentView(view, titleStatus). */
    public void setTitleVisible(boolean visible) {
        basicBinding.titleLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void backClick() {
        onBackPressed();
    }

    /**
     * This is empty here, so the right text of the title bar does nothing unless a screen
     * overrides this method.
     */
    @Override
    public void nextStep() {
    }
}
