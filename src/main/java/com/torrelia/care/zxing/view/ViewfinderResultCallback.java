/*
 * Receives ZXing's possible result points for a ViewfinderView; foundPossibleResultPoint does
 * nothing with them, so no points are drawn.
 */
package com.torrelia.care.zxing.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderResultCallback implements ResultPointCallback {

    private final ViewfinderView viewfinder;

    public ViewfinderResultCallback(ViewfinderView viewfinder) {
        this.viewfinder = viewfinder;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {

    }
}
