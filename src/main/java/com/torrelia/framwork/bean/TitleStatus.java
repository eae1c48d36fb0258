/*
 * Data-binding model for a title bar's text, colour, visibility flags and right-hand text. Only
 * rightTextColor is marked @Bindable and raises a change notification when set; the other setters
 * only store their value and raise no notification of their own.
 */
package com.torrelia.framwork.bean;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.torrelia.framwork.BR;

public class TitleStatus extends BaseObservable {

    private int rightTextColor;
    private boolean backVisible;
    private String  title;
    private boolean nextStepVisible;
    private boolean isTitleVisible;
    private String rightText;

    public String getRightText() {
        return rightText;
    }

    @Bindable
    public int getRightTextColor() {
        return rightTextColor;
    }

    public String getTitle() {
        return title;
    }

    public boolean isBackVisible() {
        return backVisible;
    }

    public boolean isNextStepVisible() {
        return nextStepVisible;
    }

    public boolean isTitleVisible() {
        return isTitleVisible;
    }

    public void setBackVisible(boolean backVisible) {
        this.backVisible = backVisible;
    }

    public void setNextStepVisible(boolean nextStepVisible) {
        this.nextStepVisible = nextStepVisible;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setRightTextColor(int rightTextColor) {
        this.rightTextColor = rightTextColor;
        // Notifies after assigning, so bound views that re-read the property get the new colour.
        notifyPropertyChanged(BR.rightTextColor);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleVisible(boolean titleVisible) {
        isTitleVisible = titleVisible;
    }
}
