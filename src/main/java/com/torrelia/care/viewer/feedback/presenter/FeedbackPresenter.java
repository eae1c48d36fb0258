package com.torrelia.care.viewer.feedback.presenter;

import android.view.View;

import com.torrelia.care.viewer.feedback.bean.FeedbackItem;

/** Handles clicks on a send-log row: the row itself toggles it, its state text retries. */
public interface FeedbackPresenter {
    /**
     * The view tells which was clicked: the row itself or its state text.
     */
    void onItemClick(View view, FeedbackItem item);
}
