package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Small stand-in for the haibin CalendarView library: a single week row. Subclasses draw each day
 * through the hooks below (as MonthView's, without a y, since there is one row).
 */
public class WeekView extends BaseView {

    /**
     * The library's WeekView is abstract with abstract hooks; here they draw defaults.
     */
    public WeekView(Context context) {
        super(context, 1);
    }

    /** @return true if the scheme mark should also be drawn on this selected day */
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2f, mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) * 0.4f, mSelectedPaint);
        return true;
    }

    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        canvas.drawCircle(x + mItemWidth / 2f, mItemHeight * 0.85f, mItemHeight / 16f, mSchemePaint);
    }

    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, mTextBaseLine,
                textPaintFor(calendar, hasScheme, isSelected));
    }

    @Override
    void drawCell(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        boolean drawScheme = hasScheme;
        if (isSelected) {
            drawScheme = onDrawSelected(canvas, calendar, x, hasScheme) && hasScheme;
        }
        if (drawScheme) {
            onDrawScheme(canvas, calendar, x);
        }
        onDrawText(canvas, calendar, x, hasScheme, isSelected);
    }
}
