/*
 * Renders the month-grid day cells of a calendar widget, drawing into each cell at the top-left
 * corner the base MonthView passes to every hook. A selected day gets a circle in the selected
 * paint behind its number. A day with a scheme gets a small dot near the bottom of its cell. That
 * dot is white when the day is selected so it stands out against the circle. The dot paint is
 * shared by all cells, so its colour is set again each time a dot is drawn.
 */
package com.evlevio.smarthome.viewer.internal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.evlevio.smarthome.viewer.R;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

public class SimpleMonthView extends MonthView {

    /**
     * Fill paint for the scheme dots, shared by every cell, so onDrawScheme sets its colour before
     * each draw instead of relying on this initial setup.
     */
    private Paint circlePaint = new Paint();
    private Context context;
    /**
     * Dot radius in whole pixels, computed once from 3dp so it scales with screen density.
     */
    private float dotRadius;

    public SimpleMonthView(Context context) {
        super(context);
        this.context = context;
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setTextAlign(Paint.Align.CENTER);
        circlePaint.setColor(this.context.getResources().getColor(R.color.care_btn_color));
        int dotWidth = dpToPx(getContext(), 7);
        int dotHeight = dpToPx(getContext(), 3);
        dotRadius = dpToPx(context, 3);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast; for example, 3dp at density
     * 2.75 gives 8.25 + 0.5 = 8.75, which truncates to 8.
     */
    private static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    @Override
    protected void onPreviewHook() {
        int radius = Math.min(mItemWidth, mItemHeight) / 5;
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Centres the circle in the cell by adding half the item width and height to the cell's
        // corner; the radius is a fixed 50 pixels rather than derived from the cell size.
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, 50, mSelectedPaint);
        return false;
    }

    /**
     * 绘制标记的事件日子
     *
     * @param canvas   canvas
     * @param calendar 日历日历calendar
     * @param x        日历Card x起点坐标
     * @param y        日历Card y起点坐标
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // The paint is shared, so the non-selected branch has to restore the resource colour;
        // otherwise a dot drawn after a selected day would stay white.
        if (isSelected(calendar)) {
            circlePaint.setColor(Color.WHITE);
        } else {
            circlePaint.setColor(context.getResources().getColor(R.color.care_btn_color));
        }
        // The dot is centred horizontally and sits 6dp above the cell's bottom edge; at density 2
        // that is 12 pixels, so in a 150-pixel cell it lands at y + 138.
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - dpToPx(getContext(), 6), dotRadius, circlePaint);
    }

    /**
     * 循环开始
     *
     * @param x 日历Card x起点坐标
     * @param y 日历Card y起点坐标
     */
    @Override
    protected void onLoopStart(int x, int y) {
    }

    /**
     * 绘制文本
     *
     * @param canvas       canvas
     * @param calendar     日历calendar
     * @param x            日历Card x起点坐标
     * @param y            日历Card y起点坐标
     * @param hasScheme    是否是标记的日期
     * @param isSelected   是否选中
     */
    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // mTextBaseLine is measured within one cell, so the cell's y is added to place the text in
        // its row.
        float baselineY = mTextBaseLine + y;
        int cX = x + mItemWidth / 2;
        // Paint priority: selection wins over everything; otherwise today uses the current-day
        // paint, other days of the shown month use the scheme or current-month paint, and days of
        // adjacent months use the other-month paint.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cX,
                    baselineY,
                    mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cX,
                    baselineY, calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);

        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cX,
                    baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);

        }
        // A day outside the allowed range is drawn a second time over the first pass, with the
        // other-month paint unless the day is today.
        if (!isInRange(calendar)) {
            canvas.drawText(String.valueOf(calendar.getDay()), cX,
                    baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint : mOtherMonthTextPaint);
        }
    }
}
