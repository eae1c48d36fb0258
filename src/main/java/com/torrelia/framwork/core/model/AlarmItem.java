/*
 * Holds an int value with a detail string and a label; the fields start at 0 and null and change
 * only through the setters.
 */
package com.torrelia.framwork.core.model;

public class AlarmItem {
    private int value;

    private String detail;

    private String label;

    public int getValue() {
        return value;
    }

    public String getDetail() {
        return detail;
    }

    public String getLabel() {
        return label;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
