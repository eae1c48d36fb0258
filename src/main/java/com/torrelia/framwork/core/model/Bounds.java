/*
 * Holds the four int edges of a rectangle (left, top, right and bottom), set together by the
 * constructor and changeable one at a time.
 */
package com.torrelia.framwork.core.model;

public class Bounds {
    private int left;
    private int top;
    private int right;
    private int bottom;

    public int getBottom() {
        return bottom;
    }

    public int getRight() {
        return right;
    }

    public int getTop() {
        return top;
    }

    public int getLeft() {
        return left;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    /**
     * Arguments come in left, top, right, bottom order and are stored as given without reordering,
     * so for example right minus left can be negative.
     */
    public Bounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
