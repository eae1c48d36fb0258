/*
 * Observable row model for the tone list, filled either from a stored PromptToneBean by updateFrom
 * or from another model by copyFrom. Setters of the bindable properties fileName, sizeText,
 * itemType and selected notify data binding. The other setters and both fill methods only assign
 * fields, so bound views see those values on the next rebind. Identity follows the uuid when one
 * is set.
 */
package com.torrelia.prompttone.bean;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.torrelia.framwork.base.BaseApplication;
import com.torrelia.prompttone.BR;
import com.torrelia.prompttone.R;

public class ToneItemViewModel extends BaseObservable {

    private String fileName;

    private String account;

    private String sizeText;

    private String uuid;

    /**
     * Holds whatever int the caller sets; ToneSettingAdapter writes the row's adapter position
     * here.
     */
    private int itemType;
    private boolean selected;

    private boolean isDefault;

    private boolean isPlaying;

    private boolean isTitle;

    public void updateFrom(PromptToneBean bean) {

        // The size text is the file_size string resource followed by the bean's file size text.
        sizeText = BaseApplication.getInstance().getResources().getString(R.string.file_size).concat(bean.getFileSize());

        fileName = bean.getFileName();

        selected = bean.isSelect();

        uuid = bean.getUuid();

        account = bean.getAccount();

    }

    /**
     * Copies only the five data fields; itemType, isDefault, isPlaying and isTitle keep this
     * object's own values.
     */
    public void copyFrom(ToneItemViewModel other) {

        sizeText = other.getSizeText();

        fileName = other.getFileName();

        selected = other.isSelected();

        uuid = other.getUuid();

        account = other.getAccount();

    }

    public String getAccount() {

        return account;
    }


    @Bindable
    public String getFileName() {

        return fileName;
    }

    @Bindable
    public String getSizeText() {

        return sizeText;
    }

    @Bindable
    public int getItemType() {
        return itemType;
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    public boolean equals(Object obj) {
        ToneItemViewModel c = (ToneItemViewModel) obj;
        // Two models with the same non-null uuid are equal; otherwise equality falls back to the
        // inherited identity check.
        if (uuid != null && uuid.equals(c.getUuid())) {
            return true;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Example: a uuid whose hashCode is 1 gives (527 + 1) * 31 + 1 = 16369. Without a uuid,
        // the inherited identity hash is used, which matches equals.
        return uuid == null ? super.hashCode() : (17 * 31 + uuid.hashCode()) * 31 + uuid.hashCode();
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public boolean isDefault() {
        return isDefault;
    }

    @Bindable
    public boolean isSelected() {
        return selected;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setDefault(boolean el) {
        this.isDefault = el;
    }

    public void setFileName(String fileName) {

        this.fileName = fileName;

        notifyPropertyChanged(BR.fileName);
    }

    public void setSizeText(String sizeText) {

        this.sizeText = sizeText;

        notifyPropertyChanged(BR.sizeText);
    }

    public void setItemType(int itemType) {

        this.itemType = itemType;

        notifyPropertyChanged(BR.itemType);
    }

    public void setSelected(boolean selected) {

        this.selected = selected;

        notifyPropertyChanged(BR.selected);
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }


}
