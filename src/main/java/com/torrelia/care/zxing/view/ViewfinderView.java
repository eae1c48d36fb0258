/*
 * Draws the top-left and bottom-right corner brackets of the scan frame. onDraw reads the framing
 * rectangle from the ScanFrameHolder singleton and paints each bracket as two bars. It then
 * schedules another invalidate of that rectangle 10 ms later, so the view keeps redrawing for as
 * long as a rectangle exists. setFocused picks the bar colour, red or the half title-bar colour,
 * which shows on the next draw.
 */
package com.torrelia.care.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.torrelia.pay.R;

import ext.lib.pay.scan.camera.ScanFrameHolder;

public final class ViewfinderView extends View {

    private Paint paint;
    Context context;
    boolean drawn;
    /**
     * Bar thickness in pixels; horizontal bars start this far in so they don't overlap the
     * vertical bar.
     */
    private int cornCompensations = 16;

    /**
     * Vertical bar length; a horizontal bar spans CORNER_LENGTH minus twice the thickness, e.g.
     * left+16 to left+336, 320 pixels.
     */
    private static final int CORNER_LENGTH = 352;
    private static final long FRAME_DELAY_MS = 10;
    private static final String LOG_TAG = "log";

    public ViewfinderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        paint = new Paint();
        // Starts with the unfocused colour.
        setFocused(false);
    }

    public void setFocused(boolean focused) {
        if (focused)
            paint.setColor(getResources().getColor(R.color.red));
        else
            paint.setColor(getResources().getColor(R.color.care_title_bar_color_half));
    }

    public void redraw() {
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect rect = ScanFrameHolder.getInstance().getFramingRect();
        // With no frame, nothing is drawn and no redraw is scheduled, so the loop stops until
        // redraw is called again.
        if (rect == null)
            return;
        // Set after the first draw that had a frame; package-visible for other classes to check.
        if (!drawn)
            drawn = true;
        //top-left
        canvas.drawRect(rect.left, rect.top, rect.left + cornCompensations, rect.top + CORNER_LENGTH, paint);
        // With left 100 and top 200, the vertical bar covers x 100–116, y 200–552, and this bar
        // covers x 116–436, y 200–216.
        canvas.drawRect(rect.left + cornCompensations, rect.top, rect.left + CORNER_LENGTH - cornCompensations, rect.top + cornCompensations, paint);
        //bottom-right
        canvas.drawRect(rect.right - cornCompensations, rect.bottom - CORNER_LENGTH, rect.right, rect.bottom, paint);
        canvas.drawRect(rect.right - CORNER_LENGTH + cornCompensations, rect.bottom - cornCompensations, rect.right - cornCompensations, rect.bottom, paint);
        // Invalidates only the frame rectangle, which keeps the 10 ms redraw loop going.
        postInvalidateDelayed(FRAME_DELAY_MS, rect.left, rect.top, rect.right, rect.bottom);

    }
}
