/*
 * Observable header and panel state for data binding. Each setter stores the value and then calls
 * notifyPropertyChanged with its own fixed integer id so views bound to that property refresh; the
 * remaining fields have only getters here. Two getters read a field shared with another getter:
 * isToolbarVisible reads titleVisible and isEditableMode reads editable.
 */
package app.grouping.viewmodel;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

public class ToolbarViewModel extends BaseObservable {
   private  boolean inProgress;
    private  String title;
    private boolean titleVisible;
    private boolean selectAll;
    private boolean nextVisible;
    private String hint;
    /**
     * Starts true, so the panel shows until setPanelVisible(false) is called; every other flag
     * starts false and the strings start null.
     */
    private boolean panelVisible = true;
    private boolean emptyVisible;
    private boolean saveVisible;
    private boolean editable;
    private boolean deleteVisible;
    private boolean loading;
    private String subtitle;
    private boolean enabled;
    private boolean talking;
    private boolean talkStarting;
    private boolean buffering;

    /**
     * These ids are plain integers rather than BR constants, so each must equal the id the
     * generated BR class gives the matching property or bound views will not refresh.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyPropertyChanged(34);
    }

    public void setDeleteVisible(boolean deleteVisible) {
        this.deleteVisible = deleteVisible;
        notifyPropertyChanged(37);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyPropertyChanged(39);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        notifyPropertyChanged(40);
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        notifyPropertyChanged(41);
    }


    @Bindable
    public String getTitle() {
        return title;
    }

    @Bindable
    public boolean isTitleVisible() {
        return titleVisible;
    }

    @Bindable
    public String getHint() {
        return hint;
    }

    @Bindable
    public boolean isEditable() {
        return editable;
    }

    @Bindable
    public String getSubtitle() {
        return subtitle;
    }

    @Bindable
    public boolean isInProgress() {
        return inProgress;
    }

    /**
     * No separate field exists, so setTitleVisible is the only way to change this value.
     */
    @Bindable
    public boolean isToolbarVisible() {
        return titleVisible;
    }

    @Bindable
    public boolean isSelectAll() {
        return selectAll;
    }

    @Bindable
    public boolean isNextVisible() {
        return nextVisible;
    }

    @Bindable
    public boolean isPanelVisible() {
        return panelVisible;
    }

    @Bindable
    public boolean isEmptyVisible() {
        return emptyVisible;
    }

    @Bindable
    public boolean isSaveVisible() {
        return saveVisible;
    }

    /**
     * Returns the same editable field as isEditable, changed through setEditable.
     */
    @Bindable
    public boolean isEditableMode() {
        return editable;
    }

    @Bindable
    public boolean isDeleteVisible() {
        return deleteVisible;
    }

    @Bindable
    public boolean isLoading() {
        return loading;
    }

    @Bindable
    public boolean isEnabled() {
        return enabled;
    }


    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
        notifyPropertyChanged(2);
    }
    /**
     * The notification comes after the assignment because observers re-read through the getter and
     * must see the new value.
     */
    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(6);
    }
    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
        notifyPropertyChanged(8);
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
        notifyPropertyChanged(12);
    }
    public void setHint(String hint) {
        this.hint = hint;
        notifyPropertyChanged(22);
    }
    public void setNextVisible(boolean nextVisible) {
        this.nextVisible = nextVisible;
        notifyPropertyChanged(23);
    }
    public void setPanelVisible(boolean panelVisible) {
        this.panelVisible = panelVisible;
        notifyPropertyChanged(26);
    }
    public void setEmptyVisible(boolean emptyVisible) {
        this.emptyVisible = emptyVisible;
        notifyPropertyChanged(29);
    }
    public void setSaveVisible(boolean saveVisible) {
        this.saveVisible = saveVisible;
        notifyPropertyChanged(31);
    }

    public boolean isTalking() {
        return talking;
    }

    public boolean isTalkStarting() {
        return talkStarting;
    }

    public boolean isBuffering() {
        return buffering;
    }
}
