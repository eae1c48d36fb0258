/*
 * Help and feedback menu fragment. It exposes itself to its layout as a presenter, and onClick
 * routes two views. The questions view opens an email chooser. The send-log view swaps this
 * fragment for SendLogFragment in the same container.
 */
package com.torrelia.care.viewer.feedback.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.torrelia.care.viewer.R;
import com.torrelia.care.viewer.binding.HelpAndFeedbackFragmentBinding;
import com.torrelia.framwork.base.BaseFragment;
import com.torrelia.framwork.bean.TitleStatus;

/**
 * @description: 帮助与反馈
 */
public class FeedbackHandler extends BaseFragment implements View.OnClickListener {
    /**
     * Kept after createContentView inflates the layout.
     */
    private HelpAndFeedbackFragmentBinding binding;

    /**
     * 通过邮件发送反馈
     */
    public void sendFeedbackEmail() {
        // Builds a send intent with a fixed recipient, a tips text and a zip MIME type. No
        // attachment is added here.
        String[] emails = {"feedback@support.example"};
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.log_collection_email_tips));
        intent.putExtra(Intent.EXTRA_EMAIL, emails);
        String tmpType = "application/x-zip-compressed";
        intent.setType(tmpType);
        String title = getResources().getString(R.string.select_email_app);
        // Always opens the chooser, even when only one app can handle the intent.
        Intent intentChoose = Intent.createChooser(intent, title);
        // The activity is started with the new-task flag.
        intentChoose.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intentChoose);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.questions_feedback) {
            sendFeedbackEmail();
        } else if (v.getId() == R.id.send_log_layout) {
            // Replaces the content of fragment_view, the container that HelpAndFeedbackActivity
            // fills.
            replaceFragment(R.id.fragment_view, new SendLogFragment());
        }
    }

    @Override
    protected View createContentView(ViewGroup container) {
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.help_and_feedback_fragment, container, false);
        // Makes this fragment available to the layout as feedbackPresenter.
        binding.setFeedbackPresenter(this);
        return binding.getRoot();
    }

    @Override
    public TitleStatus createTitleStatus() {
        // Shows a back button and hides the next-step action.
        TitleStatus titleStatus = new TitleStatus();
        titleStatus.setTitle(getString(R.string.device_help_feedback));
        titleStatus.setBackVisible(true);
        titleStatus.setNextStepVisible(false);
        return titleStatus;
    }
}
