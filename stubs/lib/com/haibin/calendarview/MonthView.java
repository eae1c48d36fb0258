package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Small stand-in for the haibin CalendarView library: the month grid (six weeks). Subclasses draw
 * each day through the hooks below; the defaults draw a filled circle behind the selected day, a
 * dot under marked days and the day number.
 */
public class MonthView extends BaseView {

    /**
     * The library's MonthView is abstract and leaves these drawing hooks abstract; here they draw
     * defaults, so it can be created directly.
     */
    public MonthView(Context context) {
        super(context, 6);
    }

    /** Called before each cell is drawn, with the cell's top-left corner. */
    protected void onLoopStart(int x, int y) {
    }

    /**
     * Draws the selected day's background.
     *
     * @return true if the scheme mark should also be drawn on this selected day
     */
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) * 0.4f, mSelectedPaint);
        return true;
    }

    /** Draws the mark of a scheme date. */
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight * 0.85f, mItemHeight / 16f, mSchemePaint);
    }

    /** Draws the day number. */
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine,
                textPaintFor(calendar, hasScheme, isSelected));
    }

    @Override
    boolean shows(Calendar calendar) {
        return !mDelegate.onlyCurrentMonth || calendar.isCurrentMonth();
    }

    @Override
    void drawCell(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        onLoopStart(x, y);
        boolean drawScheme = hasScheme;
        if (isSelected) {
            drawScheme = onDrawSelected(canvas, calendar, x, y, hasScheme) && hasScheme;
        }
        if (drawScheme) {
            onDrawScheme(canvas, calendar, x, y);
        }
        onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
    }
}
