/*
 * Holds a title bar's display state for data binding. Only the right-text color is observable; the
 * other properties are plain fields whose setters just store the value, so bound views pick them
 * up only when the binding is evaluated for some other reason.
 */
package app.grouping.viewmodel;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.torrelia.framwork.BR;

public class TitleBarViewModel extends BaseObservable {

    private boolean backVisible;
    private boolean nextStepVisible;
    private String title;
    private String rightText;
    private int rightTextColor;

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
        notifyPropertyChanged(BR.rightTextColor);
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
