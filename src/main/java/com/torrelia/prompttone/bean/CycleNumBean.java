/*
 * Plain holder for one row of the cycle count list: its display text and whether that row is
 * selected.
 */
package com.torrelia.prompttone.bean;

public class CycleNumBean {

    private boolean selected;

    private String text;

    public String getText() {

        return text;
    }

    public boolean isSelected() {

        return selected;
    }

    public void setText(String text) {

        this.text = text;
    }

    public void setSelected(boolean selected) {

        this.selected = selected;
    }
}
