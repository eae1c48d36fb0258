/*
 * Holds text, size, padding and flag values for an item or dialog view, plus one click listener.
 * Each of the eleven value fields is read by its plain getter and by a dialog alias. For example,
 * setTitle changes both getTitle and getNegativeText, and setHeight changes both getHeight and
 * getPositiveTextColor. Changing one setter therefore changes two readings. dispatchClick forwards
 * a view click to the listener when one is set.
 */
package com.torrelia.framwork;

import android.view.View;

import com.torrelia.framwork.callback.ViewClickListener;

public class ItemViewConfig {

    private String title;
    private String subtitle;
    private String content;
    private String hint;
    private int width;
    private int height;
    private int paddingBottom;
    private int paddingTop;
    /**
     * Booleans start false, ints 0 and strings null, so all three visibility aliases start hidden
     * until set.
     */
    private boolean visible;
    private boolean selected;
    private boolean checked;

    private ViewClickListener clickListener;

    public String getSubtitle() {
        return subtitle;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public String getContent() {
        return content;
    }

    public int getWidth() {
        return width;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public String getHint() {
        return hint;
    }

    public int getHeight() {
        return height;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isSelected() {
        return selected;
    }

    /*
     * Names the root dialog binding (StatusItemBinding) reads. In root_dialog_layout the "negative"
     * text is the dialog title, the "title" text the cancel button (cancel_btn) and the "positive"
     * text the ok button (ok_btn); callers put the colours into height and width.
     */
    public String getNegativeText() {
        return title;
    }

    /**
     * Reads selected, so setSelected(true) shows the negative text.
     */
    public boolean isNegativeTextVisible() {
        return selected;
    }

    /**
     * Reads subtitle, so setSubtitle supplies the dialog message.
     */
    public String getMessageText() {
        return subtitle;
    }

    public String getTitleText() {
        return content;
    }

    /**
     * Reads width; a colour left at 0 is fully transparent.
     */
    public int getTitleTextColor() {
        return width;
    }

    /**
     * Reads paddingTop, so setPaddingTop supplies this background colour.
     */
    public int getTitleTextBackgroundColor() {
        return paddingTop;
    }

    /**
     * Reads checked, so setChecked(true) shows the title text.
     */
    public boolean isTitleTextVisible() {
        return checked;
    }

    /**
     * Reads hint, so setHint supplies the positive text.
     */
    public String getPositiveText() {
        return hint;
    }

    public int getPositiveTextColor() {
        return height;
    }

    /**
     * Reads paddingBottom, so setPaddingBottom supplies this background colour.
     */
    public int getPositiveTextBackgroundColor() {
        return paddingBottom;
    }

    /**
     * Reads visible, so setVisible(true) shows the positive text.
     */
    public boolean isPositiveTextVisible() {
        return visible;
    }

    /**
     * Without a listener, the click has no effect.
     */
    public void dispatchClick(View view) {
        if (clickListener != null) {
            clickListener.onViewClick(view);
        }
    }

    /**
     * Replaces any earlier listener; null turns dispatchClick into a no-op.
     */
    public void setClickListener(ViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
