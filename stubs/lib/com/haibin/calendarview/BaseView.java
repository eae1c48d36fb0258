package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Small stand-in for the haibin CalendarView library: the grid of day cells shared by MonthView
 * (6 rows) and WeekView (1 row). It owns the paints the cell hooks draw with and turns a tap on a
 * cell into a selection on its CalendarView.
 */
abstract class BaseView extends View {
    CalendarView mDelegate;
    /** the days shown, row by row, seven per row, starting on Sunday */
    final List<Calendar> mItems = new ArrayList<>();
    private final int rows;

    protected Paint mCurMonthTextPaint = textPaint(0xFF333333);
    protected Paint mOtherMonthTextPaint = textPaint(0xFFCCCCCC);
    protected Paint mSchemeTextPaint = textPaint(0xFF333333);
    protected Paint mSelectTextPaint = textPaint(Color.WHITE);
    protected Paint mCurDayTextPaint = textPaint(0xFFF5A623);
    protected Paint mSchemePaint = fillPaint(0xFF30B5FF);
    protected Paint mSelectedPaint = fillPaint(0xFF30B5FF);
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;

    BaseView(Context context, int rows) {
        super(context);
        this.rows = rows;
    }

    private Paint textPaint(int color) {
        Paint paint = fillPaint(color);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
        return paint;
    }

    private static Paint fillPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        return paint;
    }

    /** Called once before the cells are drawn, with the cell size known. */
    protected void onPreviewHook() {
    }

    protected boolean isSelected(Calendar calendar) {
        return mDelegate.selected != null && mDelegate.selected.toString().equals(calendar.toString());
    }

    protected boolean isInRange(Calendar calendar) {
        return mDelegate.isInRange(calendar);
    }

    /** whether the cell is drawn and can be tapped */
    boolean shows(Calendar calendar) {
        return true;
    }

    /** the text paint for a day in the given state, used by the default hooks */
    Paint textPaintFor(Calendar calendar, boolean hasScheme, boolean isSelected) {
        if (isSelected) return mSelectTextPaint;
        if (calendar.isCurrentDay()) return mCurDayTextPaint;
        if (!calendar.isCurrentMonth()) return mOtherMonthTextPaint;
        return hasScheme ? mSchemeTextPaint : mCurMonthTextPaint;
    }

    /** Draws one cell through the subclass hooks. */
    abstract void drawCell(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rowHeight = (int) (56 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rows * rowHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        mItemHeight = getHeight() / rows;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
        onPreviewHook();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            if (!shows(calendar)) {
                continue;
            }
            boolean hasScheme = mDelegate.schemes.containsKey(calendar.toString());
            drawCell(canvas, calendar, i % 7 * mItemWidth, i / 7 * mItemHeight, hasScheme, isSelected(calendar));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mItemWidth > 0 && mItemHeight > 0) {
            int column = Math.min((int) event.getX() / mItemWidth, 6);
            int index = Math.min((int) event.getY() / mItemHeight, rows - 1) * 7 + column;
            if (index >= 0 && index < mItems.size() && shows(mItems.get(index))) {
                mDelegate.onDayTapped(mItems.get(index));
            }
        }
        return true;
    }
}
