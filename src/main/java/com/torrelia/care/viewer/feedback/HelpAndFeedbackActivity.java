/*
 * Hosts the help and feedback screen. It creates a window with no title, sets the layout, and
 * places a FeedbackHandler in fragment_view the first time the activity is created.
 */
package com.torrelia.care.viewer.feedback;

import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.FragmentTransaction;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.feedback.fragment.FeedbackHandler;
import com.torrelia.care.viewer.main.BaseActivity;

/**
 * @description: 帮助与反馈
 */
public class HelpAndFeedbackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before content is set; Android rejects window features requested after that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_and_feedback_activity);

        // On recreation the fragment manager restores the existing fragment, and adding another
        // would stack a second copy.
        if (savedInstanceState == null) {
            initView();
        }
    }

    private void initView() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fragment_view, new FeedbackHandler());
        ft.commit();
    }
}
