/*
 * Draws a scrollable vertical day timeline in which later times sit higher on screen.
 * computeHourPositions fills hourPositions from the current hour down to hour 0, and timeToY turns
 * a time string into a content Y that the drawing methods convert into margins. The rebuild
 * methods clear and refill a single content FrameLayout with hour labels, ticks and a background
 * bar; record bars, event bars in three typed layers, indicators and overlays are then added on
 * top. Scrolling runs the other way: onScrollChanged clamps scrollY to
 * timelineTop..timelineBottom, updateTimeFromScroll converts it back to a time, and a main-looper
 * Handler polls for the end of a scroll. Both directions share the mutable timeBean, hourPositions
 * and selectedHour, so positions must be computed before any time is mapped.
 */
package com.evlevio.smarthome.viewer.ui.timeline;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.evlevio.smarthome.viewer.R;
import com.evlevio.smarthome.viewer.bean.config.EventBean;
import com.evlevio.smarthome.viewer.bean.config.RecordBean;
import com.evlevio.smarthome.viewer.bean.config.TimeBean;
import com.evlevio.smarthome.viewer.business.impl.NativeClient;
import com.evlevio.smarthome.viewer.constant.EventType;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract class TimeLineBaseView extends ScrollView {

    /**
     * When true, touches are intercepted before they reach children, flings get zero velocity, and
     * computeHourPositions shifts every hour mark up by scrollOffset.
     */
    private boolean touchLocked;
    /**
     * Set by addOverlayAt and cleared by removeOverlay; while set, fling passes zero velocity.
     */
    private boolean hasOverlay;
    private Scroller scroller;

    protected int bottomSpacing;
    protected int topSpacing;
    protected String currentDate;
    protected boolean isToday;
    protected String currentTime;
    private FrameLayout motionBarLayer;
    private FrameLayout humanBarLayer;
    private FrameLayout faceBarLayer;
    private int colorBarSpacing;
    private int indicatorWidth;
    public int hourHeight;
    /**
     * Pixels from the current hour's mark down to the current time, plus topPadding; zero when the
     * day is not today.
     */
    private float timeOffset;
    public int topPadding;
    /**
     * Scroll position from the previous 200 ms sample of the stop poll.
     */
    private int lastScrollY;
    /**
     * Shared parse target: every parseTime call overwrites it, so its fields must be read right
     * after the parse that filled them.
     */
    private TimeBean timeBean;
    private int barWidth;
    private int eventBarWidth;
    private int halfHourTickWidth;
    private int quarterTickWidth;
    private int scrollOffset;
    /**
     * Newest hour laid out. For today it is the parsed hour of currentTime; otherwise it is 24, so
     * the day is laid out through midnight.
     */
    private int currentHour;
    /**
     * Stays -1 until a time is parsed. updateTimeFromScroll measures the scroll from this hour's
     * mark.
     */
    private int selectedHour = -1;
    protected String selectedTime;
    private String lastNotifiedTime;

    /**
     * Hour labels, hour ticks and minor ticks, raised above record bands by drawRecordBars.
     */
    private List<View> labelViews = new ArrayList<>(0);
    private List<View> eventViews = new ArrayList<>(0);
    private int lineHeight;
    /**
     * Maps each hour to the content Y of its mark. Values grow as hours get earlier, so hour 0 is
     * lowest. The map holds currentHour..0, plus currentHour + 1 for today.
     */
    protected Map<Integer, Integer> hourPositions = new HashMap<>(0);
    protected int labelSpace;
    protected int itemWidth;
    /**
     * Scroll bounds, in the same coordinates that timeToY returns.
     */
    protected float timelineTop;
    protected float timelineBottom;

    public int secondsPerPixel;
    protected long scaleMillis;
    protected int labelGap;

    protected int leftMargin;
    protected int contentWidth;
    protected FrameLayout contentLayout;
    protected int screenWidth;
    protected Context context;
    private int labelTextSize;
    private int labelHeight;
    private int hourTickWidth;

    protected boolean isTouching;
    float lastTouchX;
    float lastTouchY;
    float totalMoveX;
    float totalMoveY;
    long touchDownTime;
    protected EventBean lastEvent;

    /**
     * Message 1000 polls for the end of a scroll every 200 ms. Message 1001 draws the merged
     * events that setEvents posts.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000: {
                    // scrollY has not moved since the last sample, so the drag and any fling have
                    // ended and the stop is reported with the last selected time.
                    if (lastScrollY == getScrollY()) {
                        isTouching = false;
                        if (timeScrollListener != null
                                && !TextUtils.isEmpty(selectedTime)
                        ) {
                            lastNotifiedTime = selectedTime;
                            timeScrollListener.onScrollStop(selectedTime, lastScrollY);
                        }
                    } else {
                        // Still moving, so the position is sampled again in 200 ms.
                        handler.sendEmptyMessageDelayed(1000, 200);
                        lastScrollY = getScrollY();
                    }
                    break;
                }

                case 1001: {
                    // The list comes from setEvents, and drawing it here keeps the view changes on
                    // the main looper.
                    List<EventBean> eventL = (List<EventBean>) msg.obj;
                    drawEventBars(eventL);
                }
            }
        }
    };


    /**
     * Computes where the current time sits inside its hour. Days other than today use 24 as the
     * top hour with no offset.
     */
    private void computeTimeOffset() {
        if (!isToday) {
            currentHour = 24;
            timeOffset = 0;
            return;
        }
        NativeClient.getInstance().parseTime(currentTime, timeBean);
        currentHour = timeBean.getHour();
        int minute = timeBean.getMinute();
        int second = timeBean.getSecond();

        // Both terms are integer divisions, so sub-pixel remainders are dropped before the value
        // is stored as a float.
        float targetY = minute * hourHeight / 60;
        float secondY = second * hourHeight / 3600;
        // This simplifies to targetY + secondY + topPadding. Example: hourHeight 720 at 14:30:00
        // gives 360 + 0 + topPadding.
        float offset = hourHeight - (hourHeight - targetY - secondY - topPadding);
        timeOffset = offset;
    }

    /**
     * Lays the hours out bottom-up. Each step of the loop adds one hourHeight, so with hourHeight
     * 720 unlocked today at 14:30 hour 14 lands at 1080 + topPadding, hour 13 at 1800 +
     * topPadding, and hour 0 at 11160 + topPadding.
     */
    private void computeHourPositions() {
        computeTimeOffset();
        int base;
        if (touchLocked) {
            // Locked mode shifts every mark up by scrollOffset.
            base = isToday ? (int) (-scrollOffset + timeOffset) : -scrollOffset;
        } else {
            base = (int) timeOffset;
        }
        for (int i = currentHour; i >= 0; i--) {
            base += hourHeight;
            hourPositions.put(i, base);
        }

        // 补充当前小时的下一个小时位置
        if (isToday) {
            // This lets timeToY map times in hour currentHour + 1 instead of failing the lookup.
            int timeY = hourPositions.get(currentHour);
            hourPositions.put(currentHour + 1, (int) (timeY - hourHeight));
        }

        // Unlocked today, this works out to hourHeight, the Y that timeToY gives for currentTime.
        // For other days it is hourHeight - topPadding, the Y of 24:00.
        timelineTop = hourPositions.get(currentHour) - (isToday ? timeOffset : topPadding);
        // The Y that timeToY gives for 00:00:00.
        timelineBottom = hourPositions.get(0) - topPadding;
    }

    /**
     * Each frame, forwards any running Scroller animation to smoothScrollTo and invalidates to
     * request the next frame.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            smoothScrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
        super.computeScroll();
    }

    /**
     * Flings are damped to a quarter of the gesture velocity, and get zero velocity while locked
     * or while an overlay is shown.
     */
    @Override
    public void fling(int velocityY) {
        // 锁定时禁止惯性滑动
        if (touchLocked || hasOverlay) {
            super.fling((int) 0);
        } else {
            super.fling((int) (velocityY / 4));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 锁定状态截断触摸事件
        if (touchLocked) return true;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }


    /**
     * Positions outside the timeline are snapped back to the nearest bound. Only positions
     * strictly inside it update the selected time, so the bounds themselves never reach
     * updateTimeFromScroll.
     */
    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // 限制平滑滚动不超出范围
        if (scrollY <= timelineTop) {
            scrollTo(0, (int) timelineTop);
        } else if (scrollY >= timelineBottom) {
            scrollTo(0, (int) timelineBottom);
        } else {
            updateTimeFromScroll(scrollY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                handler.sendEmptyMessageDelayed(1000, 200);
                break;

            case MotionEvent.ACTION_DOWN:
                handler.removeMessages(1000);
                isTouching = true;
                if (timeScrollListener != null) {
                    timeScrollListener.onScrollStart();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public TimeLineBaseView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * The bar spans timelineTop to timelineBottom. Adding topPadding to the margin undoes the
     * padding that timeToY subtracts.
     */
    private void addTimelineBackground() {
        View bgView = new View(context);
        bgView.setBackgroundColor(getResources().getColor(R.color.time_line_base_bg));
        FrameLayout.LayoutParams bgLP = new FrameLayout.LayoutParams(barWidth, (int) (timelineBottom - timelineTop));
        bgLP.setMarginStart(leftMargin);
        bgLP.topMargin = (int) timelineTop + topPadding;
        bgView.setLayoutParams(bgLP);
        contentLayout.addView(bgView);
    }

    protected void setRecords(List<RecordBean> records) {
        drawRecordBars(records);
    }

    private OnTimeScrollListener timeScrollListener;
    protected OnDateChangeListener dateListener;


    /**
     * selectedHour is set at once, so the scroll applied 200 ms later is turned back into a time
     * relative to the right hour. dateListener is called even for an empty time and must already
     * be set.
     */
    protected void scrollToTimeDelayed(final String time) {
        if (!TextUtils.isEmpty(time)) {
            NativeClient.getInstance().parseTime(time, timeBean);
            if (timeBean != null) {
                selectedHour = timeBean.getHour();
            }
            // 使用 Handler 确保滚动操作在 UI 线程中执行
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int scrollTo = (int) timeToY(time);
                    scrollTo(0, scrollTo);
                }
            }, 200);

        }
        dateListener.onDateChanged(time);
    }

    /**
     * The context must be an Activity, because the screen width is read through its window
     * manager. Every size is resolved to pixels once, here.
     */
    private void initView(Context context) {
        timeBean = new TimeBean();
        scroller = new Scroller(context);
        contentLayout = new FrameLayout(context);
        this.context = context;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) TimeLineBaseView.this.context).getWindowManager()
                .getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        hourTickWidth = getResources().getDimensionPixelSize(R.dimen.dp_10);
        halfHourTickWidth = getResources().getDimensionPixelSize(R.dimen.dp_7);
        quarterTickWidth = getResources().getDimensionPixelSize(R.dimen.dp_4);
        lineHeight = getResources().getDimensionPixelSize(R.dimen.dp_1);
        labelTextSize = getResources().getDimensionPixelSize(R.dimen.sp_12);
        labelHeight = getResources().getDimensionPixelSize(R.dimen.dp_18);
        hourHeight = getResources().getDimensionPixelSize(R.dimen.dp_240);
        topPadding = getResources().getDimensionPixelSize(R.dimen.dp_60);
        barWidth = getResources().getDimensionPixelSize(R.dimen.dp_13);
        eventBarWidth = getResources().getDimensionPixelSize(R.dimen.dp_13);
        labelSpace = getResources().getDimensionPixelSize(R.dimen.dp_56);
        itemWidth = getResources().getDimensionPixelSize(R.dimen.dp_100);
        labelGap = getResources().getDimensionPixelSize(R.dimen.dp_40);
        bottomSpacing = getResources().getDimensionPixelSize(R.dimen.dp_10);
        topSpacing = getResources().getDimensionPixelSize(R.dimen.dp_10);
        // Integer division: an hourHeight of 720 px gives 5 seconds per pixel, and any hourHeight
        // above 3600 px gives 0.
        secondsPerPixel = 3600 / hourHeight;
        // Milliseconds covered by dp_10 of height. With dp_10 at 30 px and 5 seconds per pixel
        // this is 150000.
        scaleMillis = getResources().getDimensionPixelSize(R.dimen.dp_10) * secondsPerPixel * 1000;
        leftMargin = getResources().getDimensionPixelSize(R.dimen.dp_84);
        contentWidth = getResources().getDimensionPixelSize(R.dimen.dp_201);
        colorBarSpacing = getResources().getDimensionPixelSize(R.dimen.dp_28);
        indicatorWidth = getResources().getDimensionPixelSize(R.dimen.dp_110);
        this.setVerticalScrollBarEnabled(false);
    }

    public TimeLineBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Adds the motion, human and face layers at 1, 2 and 3 colorBarSpacing past leftMargin, each
     * as tall as the timeline. Existing instances are reused while non-null, and the rebuild
     * methods null them. A view that still has a parent cannot be added again.
     */
    private void addEventLayers() {
        if (motionBarLayer == null) {
            motionBarLayer = new FrameLayout(context);
        }
        motionBarLayer.setBackgroundColor(getResources().getColor(R.color.color_15_82D754));
        FrameLayout.LayoutParams motionBgLP = new FrameLayout.LayoutParams(barWidth, (int) (timelineBottom - timelineTop));
        // 横向间距
        motionBgLP.setMarginStart(leftMargin + colorBarSpacing);
        motionBgLP.topMargin = (int) timelineTop + topPadding;
        motionBarLayer.setLayoutParams(motionBgLP);
        contentLayout.addView(motionBarLayer);

        if (humanBarLayer == null) {
            humanBarLayer = new FrameLayout(context);
        }
        humanBarLayer.setBackgroundColor(getResources().getColor(R.color.color_15_6B96F6));
        FrameLayout.LayoutParams humanBgLP = new FrameLayout.LayoutParams(barWidth, (int) (timelineBottom - timelineTop));
        // 横向间距
        humanBgLP.setMarginStart(leftMargin + 2 * colorBarSpacing);
        humanBgLP.topMargin = (int) timelineTop + topPadding;
        humanBarLayer.setLayoutParams(humanBgLP);
        contentLayout.addView(humanBarLayer);

        if (faceBarLayer == null) {
            faceBarLayer = new FrameLayout(context);
        }
        faceBarLayer.setBackgroundColor(getResources().getColor(R.color.color_15_EB6394));
        FrameLayout.LayoutParams faceBgLP = new FrameLayout.LayoutParams(barWidth, (int) (timelineBottom - timelineTop));
        faceBgLP.setMarginStart(leftMargin + 3 * colorBarSpacing);
        faceBgLP.topMargin = (int) timelineTop + topPadding;
        faceBarLayer.setLayoutParams(faceBgLP);
        contentLayout.addView(faceBarLayer);
    }

    /**
     * Each bar's top is the event's end, because later times have smaller Y. A zero-length event
     * still gets a 1 dp bar. Bars go straight into contentLayout at leftMargin and are tracked in
     * eventViews.
     */
    private void drawEventBars(List<EventBean> events) {
        if (events != null && events.size() != 0) {
            for (int i = 0; i < events.size(); i++) {
                String start = events.get(i).getCreateTime();
                String end = events.get(i).getEndTime();
                float startY = timeToY(start);
                float endY = timeToY(end);
                float h = Math.abs(startY - endY);
                if (h == 0) {
                    h = getResources().getDimensionPixelSize(R.dimen.dp_1);
                }
                View view = new View(getContext());
                FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(eventBarWidth, (int) h);
                vlp.topMargin = (int) (endY + topPadding);
                vlp.setMarginStart(leftMargin);
                view.setLayoutParams(vlp);
                view.setBackgroundColor(getResources().getColor(R.color.color_333333));
                contentLayout.addView(view);
                eventViews.add(view);
            }
        }
    }

    /**
     * Each record gets a screen-wide tinted band plus a bar at leftMargin, both topped at the
     * record's end Y. With no records, the date listener gets an empty string instead.
     */
    private void drawRecordBars(List<RecordBean> records) {
        if (records != null && records.size() > 0) {
            for (int i = 0; i < records.size(); i++) {
                String start = records.get(i).getStartTime();
                String end = records.get(i).getEndTime();
                float startY = timeToY(start);
                float endY = timeToY(end);
                float h = Math.abs(startY - endY);
                if (h == 0) {
                    h = getResources().getDimensionPixelSize(R.dimen.dp_1);
                }
                View bgView = new View(getContext());
                FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(screenWidth, (int) h);
                vlp.topMargin = (int) (endY + topPadding);
                bgView.setLayoutParams(vlp);
                bgView.setBackgroundColor(getResources().getColor(R.color.color_1A30B5FF));
                contentLayout.addView(bgView);


                View view = new View(getContext());
                FrameLayout.LayoutParams tvlp = new FrameLayout.LayoutParams(barWidth, (int) h);
                tvlp.topMargin = (int) (endY + topPadding);
                tvlp.setMarginStart(leftMargin);
                view.setLayoutParams(tvlp);
                view.setBackgroundColor(getResources().getColor(R.color.color_C6E0EF));
                contentLayout.addView(view);
            }
        } else {
            dateListener.onDateChanged("");
        }

        // Bands are added after the labels, so labels and ticks are moved to the front to stay
        // visible.
        if (labelViews != null && labelViews.size() > 0) {
            for (int i = 0; i < labelViews.size(); i++) {
                labelViews.get(i).bringToFront();
            }
        }
    }

    public TimeLineBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * selectedHour is taken from the target time, so the following scroll callbacks compute the
     * time from that hour's mark.
     */
    public void scrollToTime(String time) {
        float y = timeToY(time);
        this.smoothScrollTo(0, (int) y);
        dateListener.onDateChanged(time);
        NativeClient.getInstance().parseTime(time, timeBean);
        selectedHour = timeBean.getHour();
    }

    // 添加小时标签和刻度
    private void addHourLabels(boolean isLockMode) {
        // Walks from the newest hour down to 0. Each label is centred on its hour mark and each
        // tick starts at that mark. Plain mode writes only the hour, such as 07, and lock mode
        // writes 07:00.
        for (int i = currentHour; i >= 0; i--) {
            int y = hourPositions.get(i);

            TextView label = new TextView(context);
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
            label.setTextColor(context.getResources().getColor(R.color.color_979797));
            if (i < 10) {
                label.setText(isLockMode ? "0" + i + ":00" : "0" + i);
            } else {
                label.setText(isLockMode ? i + ":00" : String.valueOf(i));
            }
            FrameLayout.LayoutParams labelLp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    labelHeight);
            labelLp.setMarginStart(hourTickWidth + getResources().getDimensionPixelSize(R.dimen.dp_2));
            labelLp.topMargin = y - labelHeight / 2;
            label.setLayoutParams(labelLp);
            contentLayout.addView(label);

            View tick = new View(context);
            FrameLayout.LayoutParams tickLp = new FrameLayout.LayoutParams(
                    hourTickWidth, lineHeight);
            tickLp.topMargin = y;
            tick.setLayoutParams(tickLp);
            tick.setBackgroundColor(context.getResources().getColor(R.color.color_979797));
            contentLayout.addView(tick);

            labelViews.add(label);
            labelViews.add(tick);

            // In lock mode, the span below hour i belongs to hour i - 1 and gets nine ticks at
            // tenths of hourHeight, one every six minutes. The fifth tick is the half hour and
            // gets a wider tick and a label: for i = 14 it reads 13:30. Hour 0 is skipped because
            // nothing lies below it.
            if (isLockMode) {
                for (int m = 1; m < 10; m++) {
                    if (i != 0) {
                        int every = hourHeight / 10;
                        int minYPosition = y + every * m;
                        if (m == 5) {
                            TextView label1 = new TextView(context);
                            label1.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
                            label1.setTextColor(context.getResources().getColor(R.color.color_979797));
                            if (i - 1 < 10) {
                                label1.setText("0" + (i - 1) + ":30");
                            } else {
                                label1.setText((i - 1) + ":30");
                            }
                            FrameLayout.LayoutParams labelLp1 = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.WRAP_CONTENT,
                                    labelHeight);
                            labelLp1.setMarginStart(hourTickWidth + getResources().getDimensionPixelSize(R.dimen.dp_2));
                            labelLp1.topMargin = minYPosition - labelHeight / 2;
                            label1.setLayoutParams(labelLp1);
                            contentLayout.addView(label1);
                        }
                        View mview = new View(context);
                        FrameLayout.LayoutParams mlayoutParams = new FrameLayout.LayoutParams(m == 5 ? halfHourTickWidth : quarterTickWidth, lineHeight);
                        mlayoutParams.topMargin = minYPosition;
                        mview.setLayoutParams(mlayoutParams);
                        mview.setBackgroundColor(context.getResources().getColor(R.color.color_979797));
                        contentLayout.addView(mview);
                        // Only the minor ticks are recorded in labelViews, not the half-hour
                        // labels.
                        labelViews.add(mview);
                    }
                }
            }
        }
        // 底部空白视图
        View stopRoot = new View(context);
        // Extends the content height six hour heights past timelineBottom, which leaves scroll
        // range below the last mark.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, hourHeight * 6);
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.topMargin = (int) timelineBottom;
        stopRoot.setLayoutParams(layoutParams);
        contentLayout.addView(stopRoot);
    }

    /**
     * y is a timeToY value. The 1 px line starts just right of the background bar.
     */
    protected void addIndicator(int y) {
        View line = new View(getContext());
        FrameLayout.LayoutParams lineLp = new FrameLayout.LayoutParams(indicatorWidth, 1);
        lineLp.topMargin = y + topPadding;
        lineLp.setMarginStart(leftMargin + barWidth);
        line.setLayoutParams(lineLp);
        line.setBackgroundColor(getResources().getColor(R.color.time_line_pic_indicate));
        contentLayout.addView(line);
    }

    /**
     * Empties the current contentLayout and attaches it again. Afterwards the event layers are
     * forgotten, so addEventBars must run again before setLayerVisibility.
     */
    protected void rebuild() {
        // 清理旧视图
        contentLayout.removeAllViews();
        computeHourPositions();
        addHourLabels(false);
        addTimelineBackground();
        addView(contentLayout);

        motionBarLayer = null;
        humanBarLayer = null;
        faceBarLayer = null;
    }

    protected void rebuildWithLabelStyle(boolean isLockMode) {
        // 清理旧视图
        contentLayout.removeAllViews();
        motionBarLayer = null;
        humanBarLayer = null;
        faceBarLayer = null;
        // A new FrameLayout replaces the old one, and ScrollView's current child is removed before
        // the add, because a ScrollView hosts a single child.
        contentLayout = new FrameLayout(context);
        computeHourPositions();
        addHourLabels(isLockMode);
        addTimelineBackground();
        removeAllViews();
        addView(contentLayout);
    }

    /**
     * Only hourPositions and the timeline bounds change here. Views already placed keep their
     * margins until a rebuild lays them out again.
     */
    protected void updateLockAndOffset(boolean lock, int offset) {
        this.touchLocked = lock;
        this.scrollOffset = offset;
        computeHourPositions();
    }

    /**
     * Modifies the caller's list: the newest merged span from the previous call is appended, so it
     * can merge with this batch. createTime strings are compared to sort newest first, which
     * matches time order only for one fixed-width format. mergeEvents needs this order.
     */
    protected void setEvents(List<EventBean> events) {
        if (events == null || events.size() <= 0) {
            return;
        }
        if (lastEvent != null) {
            events.add(lastEvent);
        }

        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        Collections.sort(events, new Comparator<EventBean>() {
            @Override
            public int compare(EventBean o1, EventBean o2) {
                return o2.getCreateTime().compareTo(o1.getCreateTime());
            }
        });

        List<EventBean> tempL = mergeEvents(currentDate, events);
        // The list is non-empty here, and index 0 is the newest merged span.
        lastEvent = tempL.get(0);
        Message msg = handler.obtainMessage();
        msg.what = 1001;
        msg.obj = tempL;
        handler.sendMessage(msg);
    }

    /**
     * The layers must exist before events are placed in them, so they are created first.
     */
    protected void addEventBars(List<EventBean> events, int position) {
        // 准备事件容器
        addEventLayers();
        addEventViews(events, position);
    }

    /**
     * Needs the layers from addEventBars. Visible layers are packed to the left: human takes slot
     * 2 only when motion is shown, and face takes slot 1 plus the number of other visible layers.
     * Example: with motion hidden and human and face shown, human sits at slot 1 and face at slot
     * 2.
     */
    protected void setLayerVisibility(boolean isMotion, boolean isHuman, boolean isFace) {
        if (isMotion) {
            motionBarLayer.setVisibility(VISIBLE);
        } else {
            motionBarLayer.setVisibility(GONE);
        }

        if (isHuman) {
            humanBarLayer.setVisibility(VISIBLE);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) humanBarLayer.getLayoutParams();
            if (isMotion) {
                lp.setMarginStart(leftMargin + 2 * colorBarSpacing);
            } else {
                lp.setMarginStart(leftMargin + colorBarSpacing);
            }
            humanBarLayer.setLayoutParams(lp);
        } else {
            humanBarLayer.setVisibility(GONE);
        }

        if (isFace) {
            faceBarLayer.setVisibility(VISIBLE);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) faceBarLayer.getLayoutParams();
            if (!isMotion && !isHuman) {
                lp.setMarginStart(leftMargin + colorBarSpacing);
            } else if (isMotion && isHuman) {
                lp.setMarginStart(leftMargin + 3 * colorBarSpacing);
            } else {
                lp.setMarginStart(leftMargin + 2 * colorBarSpacing);
            }
            faceBarLayer.setLayoutParams(lp);
        } else {
            faceBarLayer.setVisibility(GONE);
        }
    }

    /**
     * Events are split by type, and any type other than motion, human detection and face is
     * dropped. Each group is merged on its own and keeps its arrival order, which mergeEvents
     * treats as newest first.
     */
    private void addEventViews(List<EventBean> events, int position) {
        if (events == null || events.size() == 0) {
            return;
        }
        List<EventBean> motionList = new ArrayList<>();
        List<EventBean> humanList = new ArrayList<>();
        List<EventBean> faceList = new ArrayList<>();
        for (int i = 0; i < events.size(); i++) {
            EventBean item = events.get(i);
            if (item.getEventType() == EventType.MOTION.intValue()) {
                motionList.add(item);
            } else if (item.getEventType() == EventType.HUMAN_DETECT.intValue()) {
                humanList.add(item);
            } else if (item.getEventType() == EventType.FACE.intValue()) {
                faceList.add(item);
            }
        }

        List<EventBean> motionL = mergeEvents(currentDate, motionList);
        List<EventBean> humanL = mergeEvents(currentDate, humanList);
        List<EventBean> faceL = mergeEvents(currentDate, faceList);

        for (int i = 0; i < motionL.size(); i++) {
            View view = createEventView(motionL.get(i), position);
            view.setBackgroundColor(getResources().getColor(R.color.color_82D754));
            motionBarLayer.addView(view);
        }

        for (int i = 0; i < humanL.size(); i++) {
            View view = createEventView(humanL.get(i), position);
            view.setBackgroundColor(getResources().getColor(R.color.color_6B96F6));
            humanBarLayer.addView(view);
        }

        for (int i = 0; i < faceL.size(); i++) {
            View view = createEventView(faceL.get(i), position);
            view.setBackgroundColor(getResources().getColor(R.color.color_EB6394));
            faceBarLayer.addView(view);
        }
    }

    /**
     * The top margin is measured inside the layer, not in contentLayout. Position 0 gives endY +
     * topPadding, and each further position moves the view up by four topPadding, so position 1
     * gives endY - 3 * topPadding.
     */
    private View createEventView(EventBean item, int position) {
        String start = item.getCreateTime();
        String end = item.getEndTime();
        float startY = timeToY(start);
        float endY = timeToY(end);
        float h = Math.abs(startY - endY);
        if (h == 0) {
            h = getResources().getDimensionPixelSize(R.dimen.dp_1);
        }
        View view = new View(getContext());
        FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(eventBarWidth, (int) h);
        vlp.topMargin = (int) (endY - topPadding * (4 * position - 1));
        view.setLayoutParams(vlp);
        eventViews.add(view);
        return view;
    }


    /**
     * A release counts as a tap when the press lasted under 200 ms or the summed movement stayed
     * under 20 px on both axes, and a tap scrolls to finalTime. Either way the stop poll starts.
     * Returning !touchLocked consumes the gesture only while unlocked.
     */
    protected void bindPictureTouch(RoundedImageView pic, final String finalTime) {
        pic.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isTouching = true;
                        lastTouchX = event.getX();
                        lastTouchY = event.getY();
                        totalMoveX = 0;
                        totalMoveY = 0;
                        touchDownTime = System.currentTimeMillis();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        totalMoveX += Math.abs(event.getX() - lastTouchX);
                        totalMoveY += Math.abs(event.getY() - lastTouchY);
                        lastTouchX = event.getX();
                        lastTouchY = event.getY();
                        break;

                    case MotionEvent.ACTION_UP:
                        long duration = System.currentTimeMillis() - touchDownTime;
                        if (duration < 200 || (totalMoveX < 20 && totalMoveY < 20)) {
                            scrollToTime(finalTime);
                            isTouching = false;
                        }
                        handler.sendEmptyMessageDelayed(1000, 200);
                        break;
                }
                return !touchLocked;
            }
        });
    }

    /**
     * Takes the hour's mark, then subtracts the minutes and seconds as fractions of hourHeight and
     * subtracts topPadding. Example: hourHeight 720 today at 14:30:00 puts hour 14 at 1080 +
     * topPadding, so 14:30:00 maps to 720, equal to timelineTop. An empty time, an empty map, or
     * an hour missing from the map (the unboxing throws and is caught) gives 0.
     */
    public float timeToY(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        if (hourPositions == null || hourPositions.size() == 0) {
            return 0;
        }
        if (timeBean == null) return 0;
        try {
            NativeClient.getInstance().parseTime(time, timeBean);
            int hour = timeBean.getHour();
            int minute = timeBean.getMinute();
            int second = timeBean.getSecond();
            float targetY = hourPositions.get(hour);
            float offset = minute * hourHeight / 60;
            float secondOffset = second * hourHeight / 3600;

            return targetY - offset - secondOffset - topPadding;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * The 20 dp overlay is centred on the time's Y. The add is posted to the main looper, but
     * hasOverlay is set at once, so flings get zero velocity from this call on.
     */
    public void addOverlayAt(final LinearLayout overlay, String time) {
        float y = timeToY(time);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dp_20));
        lp.topMargin = (int) (y + topPadding - getResources().getDimensionPixelSize(R.dimen.dp_10));
        overlay.setLayoutParams(lp);
        handler.post(new Runnable() {
            @Override
            public void run() {
                contentLayout.addView(overlay);
            }
        });
        hasOverlay = true;
    }

    /**
     * Mirrors addOverlayAt: the removal is posted, and flings are allowed again at once.
     */
    public void removeOverlay(final LinearLayout overlay) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                contentLayout.removeView(overlay);
            }
        });
        hasOverlay = false;
    }

    /**
     * Turns scrollY back into a time relative to selectedHour's mark. The pixel distance times
     * 3600 / hourHeight gives seconds, which are subtracted from the hour's timestamp; a negative
     * diff means a time after the hour.
     */
    public void updateTimeFromScroll(int scrollY) {
        String theDate = "";
        try {
            if (selectedHour < 10) {
                theDate = "0" + selectedHour;
            } else {
                theDate = selectedHour + "";
            }
            theDate = currentDate + " " + theDate + ":00:00";
            long d = NativeClient.getInstance().dateToStamp(theDate);
            // Example: hourHeight 720, hour 14 at 1080 + topPadding and scrollY 720 give diff =
            // -360 * 3600 / 720 = -1800, so 14:00:00 plus 1800 s is 14:30:00. While selectedHour
            // is -1, the lookup finds nothing and the exception is caught, so nothing is reported.
            long diff = (topPadding + scrollY - hourPositions.get(selectedHour)) * 3600 / hourHeight;
            selectedTime = NativeClient.getInstance().stampToDate(d - (diff * 1000L));

            if (timeScrollListener != null
                    && !TextUtils.isEmpty(selectedTime)
            ) {
                timeScrollListener.onTimeChanged(selectedTime, scrollY);
            }

            // selectedHour follows the new time, so the next scroll is measured from the mark of
            // the hour it falls in.
            NativeClient.getInstance().parseTime(selectedTime, timeBean);
            if (timeBean != null) {
                selectedHour = timeBean.getHour();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges newest-first records into spans. Records with neither end on currentDate are skipped,
     * and a record that starts on currentDate but ends later is cut at 23:59:59.
     */
    protected List<RecordBean> mergeRecords(String currentDate, List<RecordBean> records) {
        List<RecordBean> tempL = new ArrayList<>();
        String start = "00:00:00";
        String end = "00:00:00";

        for (int i = 0; i < records.size(); i++) {
            String currentStart = records.get(i).getStartTime();
            String currentEnd = records.get(i).getEndTime();
            if (!currentStart.split(" ")[0].equals(currentDate)
                    && !currentEnd.split(" ")[0].equals(currentDate)) {
                continue;
            }
            if (currentStart.split(" ")[0].equals(currentDate)
                    && !currentEnd.split(" ")[0].equals(currentDate)) {
                currentEnd = currentDate + " 23:59:59";
            }
            // An accumulator still holding 00:00:00 at both ends means no span has been started
            // yet.
            if (start.equals("00:00:00") && end.equals("00:00:00")) {
                start = currentStart;
                end = currentEnd;
            } else {
                // When the span's start is less than 35 s after this record's end, or they
                // overlap, the span's start moves back to this record's start. Example: a span
                // from 10:05:00 and a record ending at 10:04:40 merge; a record ending at 10:04:00
                // starts a new span.
                if (NativeClient.getInstance().dateToStamp(start) - NativeClient.getInstance().dateToStamp(currentEnd) < 35000L) {
                    start = currentStart;
                } else {
                    RecordBean bean = new RecordBean();
                    bean.setStartTime(start);
                    bean.setEndTime(end);
                    tempL.add(bean);
                    start = currentStart;
                    end = currentEnd;
                }
            }
        }
        // The last accumulated span is always added, so an empty or fully skipped input yields one
        // record with both times at 00:00:00.
        RecordBean bean = new RecordBean();
        bean.setStartTime(start);
        bean.setEndTime(end);
        tempL.add(bean);

        return tempL;
    }

    public void setTimeScrollListener(OnTimeScrollListener listener) {
        this.timeScrollListener = listener;
    }

    public void setDateListener(OnDateChangeListener listener) {
        this.dateListener = listener;
    }

    /**
     * onScrollStart fires on ACTION_DOWN. onTimeChanged fires for each scroll position strictly
     * inside the timeline. onScrollStop fires once scrollY stays the same across a 200 ms sample.
     */
    public interface OnTimeScrollListener {
        void onScrollStart();

        void onTimeChanged(String currentTime, int currentY);

        void onScrollStop(String currentTime, int currentY);
    }

    /**
     * Receives a time string from the scroll methods, or an empty string when drawRecordBars gets
     * no records.
     */
    public interface OnDateChangeListener {

        void onDateChanged(String currentDate);
    }

    /**
     * Merges newest-first events the same way mergeRecords does, with a 35 s gap rule. null or
     * empty input gives an empty list. Only the first event's end is cut to 23:59:59 when its date
     * is not currentDate.
     */
    protected List<EventBean> mergeEvents(String currentDate, List<EventBean> events) {
        List<EventBean> tempL = new ArrayList<>();
        if (events != null && events.size() > 0) {
            String start = events.get(0).getCreateTime();
            String end = events.get(0).getEndTime();

            int eventType = events.get(0).getEventType();
            int eventId = events.get(0).getEventId();
            String cloudEid = events.get(0).getCloudEid();
            String localEid = events.get(0).getLocalEid();
            String deviceId = events.get(0).getDeviceId();

            if (!end.split(" ")[0].equals(currentDate)) {
                end = currentDate + " 23:59:59";
            }

            for (int i = 1; i < events.size(); i++) {
                String currentStart = events.get(i).getCreateTime();
                String currentEnd = events.get(i).getEndTime();

                int curEventType = events.get(i).getEventType();
                int curEventId = events.get(i).getEventId();
                String curCloudEid = events.get(i).getCloudEid();
                String curLocalEid = events.get(i).getLocalEid();
                String curDeviceId = events.get(i).getDeviceId();

                // A gap of 35 s or more closes the current span. Type and ids are overwritten for
                // every event absorbed, so each emitted span carries those of its oldest member.
                if (NativeClient.getInstance().dateToStamp(start) - NativeClient.getInstance().dateToStamp(currentEnd) >= 35000L) {
                    EventBean bean = new EventBean();
                    bean.setCreateTime(start);
                    bean.setEndTime(end);
                    bean.setEventType(eventType);
                    bean.setEventId(eventId);
                    bean.setCloudEid(cloudEid);
                    bean.setLocalEid(localEid);
                    bean.setDeviceId(deviceId);
                    tempL.add(bean);

                    end = currentEnd;
                }

                start = currentStart;
                eventType = curEventType;
                eventId = curEventId;
                cloudEid = curCloudEid;
                localEid = curLocalEid;
                deviceId = curDeviceId;
            }
            EventBean bean = new EventBean();
            bean.setCreateTime(start);
            bean.setEndTime(end);
            bean.setEventType(eventType);
            bean.setEventId(eventId);
            bean.setCloudEid(cloudEid);
            bean.setLocalEid(localEid);
            bean.setDeviceId(deviceId);
            tempL.add(bean);
        }
        return tempL;
    }
}
