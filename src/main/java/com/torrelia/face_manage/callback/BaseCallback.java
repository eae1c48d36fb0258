/*
 * No-op hooks for a loaded, possibly null, list and a selected item.
 */
package com.torrelia.face_manage.callback;

import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;

public class BaseCallback<T> {
    public void onListLoaded(@Nullable ArrayList<T> arrayList) {
    }

    public void onItemSelected(T t) {
    }
}
