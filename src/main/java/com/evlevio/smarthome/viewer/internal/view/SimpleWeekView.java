/*
 * Renders the cells of a single-row week strip. The base WeekView passes only an x offset, so
 * every vertical position comes from the cell height alone. onPreviewHook works out one radius
 * that both the selection circle and the scheme ring use. A scheme day is drawn as an outlined
 * ring, and a selected day as a circle in the selected paint, at the same centre and size.
 */
package com.evlevio.smarthome.viewer.internal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

public class SimpleWeekView extends WeekView {

    /**
     * Circle radius shared by selected and scheme drawing; it stays 0 until onPreviewHook has run.
     */
    private int radius;

    public SimpleWeekView(Context context) {
        super(context);
    }

    @Override
    protected void onPreviewHook() {
        // Integer division happens before the multiply: for a 100 by 80 cell, 80 / 5 = 16, times 2
        // gives a radius of 32.
        radius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        // Stroke style makes scheme days show as an outline ring rather than a filled disc.
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight / 2, radius, mSelectedPaint);
        return false;
    }

    /**
     * 绘制标记的事件日子
     *
     * @param canvas   canvas
     * @param calendar 日历日历calendar
     * @param x        日历Card x起点坐标
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        // Same centre and radius as the selection circle, so the ring matches it exactly in size
        // and position.
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight / 2, radius, mSchemePaint);
    }

    /**
     * 绘制文本
     *
     * @param canvas       canvas
     * @param calendar     日历calendar
     * @param x            日历Card x起点坐标
     * @param hasScheme    是否是标记的日期
     * @param isSelected   是否选中
     */
    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        // No y offset is added because the only row starts at the top of the view.
        float baselineY = mTextBaseLine;
        int cX = x + mItemWidth / 2;

        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cX,
                    baselineY,
                    mSelectTextPaint);
        } else if (hasScheme) {
            // Except for today, scheme days use the scheme paint and plain days the current-month
            // paint whichever month they fall in, so adjacent-month days are not dimmed in the
            // week strip.
            canvas.drawText(String.valueOf(calendar.getDay()), cX,
                    baselineY, calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mSchemeTextPaint : mSchemeTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cX,
                    baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mCurMonthTextPaint);
        }
    }
}
