/*
 * Pairs an Android ImageView with a string tag; both are fixed at construction and only readable
 * afterwards.
 */
package com.torrelia.framwork.core.model;

import android.widget.ImageView;

public class ViewTag {
    public String getTag() {
        return tag;
    }

    private String tag;

    public ImageView getView() {
        return view;
    }

    private ImageView view;

    public ViewTag(ImageView view, String tag) {
        this.view = view;
        this.tag = tag;
    }
}
