/*
 * A ScrollView around a vertical LinearLayout of fixed-height TextViews, measured to exactly three
 * rows so that the middle row is the selection. items and the child views stay parallel, blank
 * padding rows included. When a finger lifts, scrollerTask samples scrollY every 50ms until it
 * stops changing, then snaps to the nearest row boundary and reports selectedIndex and its text to
 * the listener. onScrollChanged recolours the rows as they move, so the row in the middle slot is
 * always blue.
 */
package com.torrelia.care.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel showing three rows with the middle one selected. The item list is padded
 * with one empty row at each end (OFFSET), so the index given to the listener and to setSeletion
 * targets is the padded index: the first real item is index 1.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private static final int OFFSET = 1;
    /**
     * Three visible rows: the padding row, the selected row, then the next one.
     */
    private static final int DISPLAY_COUNT = OFFSET * 2 + 1;
    private static final int SELECTED_COLOR = Color.parseColor("#007AFF");
    private static final int NORMAL_COLOR = Color.parseColor("#BBBBBB");

    private final LinearLayout views;
    private final List<String> items = new ArrayList<>();
    private final Runnable scrollerTask;
    private OnWheelViewListener onWheelViewListener;
    /**
     * 40dp in pixels, which all scroll and index arithmetic uses.
     */
    private int itemHeight;
    private int selectedIndex = OFFSET;
    /**
     * The last sampled scrollY, shared by onTouchEvent, which seeds it, and scrollerTask, which
     * updates it.
     */
    private int initialY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
        // Polls until the scroll settles, then snaps to the nearest row and reports it.
        scrollerTask = new Runnable() {
            @Override
            public void run() {
                int newY = getScrollY();
                // Still moving, so a new sample is taken in 50ms.
                if (initialY != newY) {
                    initialY = newY;
                    postDelayed(this, 50);
                    return;
                }
                // Example with itemHeight 110px and scrollY 250: divided is 2 and remainder is 30,
                // and since 30 is at most 55 the wheel snaps back to 220 and reports index 3.
                int remainder = initialY % itemHeight;
                int divided = initialY / itemHeight;
                if (remainder == 0) {
                    // Already aligned, so this reports at once with no snap.
                    selectedIndex = divided + OFFSET;
                    onSelectedCallBack();
                } else if (remainder > itemHeight / 2) {
                    // Rounds up: scrollY 300 gives remainder 80, which is more than 55, so the
                    // wheel scrolls to 330 and reports index 4.
                    smoothScrollTo(0, initialY - remainder + itemHeight);
                    // The index comes from the target row and is reported on the next message,
                    // without waiting for the smooth scroll to finish.
                    postSelect(divided + 1);
                } else {
                    smoothScrollTo(0, initialY - remainder);
                    postSelect(divided);
                }
            }
        };
    }

    public void setItems(List<String> list) {
        // Clearing first means each call replaces the list; a 5-item list becomes 7 rows with the
        // blank padding.
        clearItems();
        items.addAll(list);
        for (int i = 0; i < OFFSET; i++) {
            items.add(0, "");
            items.add("");
        }
        for (String item : items) {
            TextView tv = new TextView(getContext());
            tv.setSingleLine(true);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv.setGravity(Gravity.CENTER);
            tv.setText(item);
            views.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        // Colours the rows for the current scroll position, since no scroll change may follow.
        refreshItemView(getScrollY());
        requestLayout();
    }

    public void clearItems() {
        items.clear();
        views.removeAllViews();
    }

    /**
     * Scrolls to the real item at position (0-based, without the padding row).
     */
    public void setSeletion(int position) {
        final int p = position;
        // Only selectedIndex and the scroll change; the listener is not called, because
        // scrollerTask starts only on a touch release. Position 2 scrolls to 2 × itemHeight, which
        // puts padded row 3 in the middle slot.
        selectedIndex = p + OFFSET;
        post(() -> smoothScrollTo(0, p * itemHeight));
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        onWheelViewListener = listener;
    }

    private void postSelect(final int divided) {
        post(() -> {
            selectedIndex = divided + OFFSET;
            onSelectedCallBack();
        });
    }

    private void onSelectedCallBack() {
        // The bounds check skips the callback when the index is past the list, as after clearItems
        // empties it.
        if (onWheelViewListener != null && selectedIndex < items.size()) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    private void refreshItemView(int y) {
        // Maps the scroll offset to the row in the middle slot: y = 250 and itemHeight 110 give 2
        // + 1 = 3, and the remainder 30 is not above 55, so 3 stays.
        int position = y / itemHeight + OFFSET;
        if (y % itemHeight > itemHeight / 2) {
            position++;
        }
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored and three rows are forced: 330px when itemHeight is
        // 110.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * DISPLAY_COUNT, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemView(t);
    }

    @Override
    public void fling(int velocityY) {
        // The fling speed is cut to a third, so a flick travels fewer rows.
        super.fling(velocityY / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only a lifted finger starts the settle poll. A fling keeps scrolling after UP, which is
        // why the task waits until scrollY stops changing.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            initialY = getScrollY();
            postDelayed(scrollerTask, 50);
        }
        return super.onTouchEvent(ev);
    }
}
