/*
 * Overlay that shades the part of the timeline being downloaded and labels it with the clip
 * length. The owner sets a start position, then calls setDownloadEndPos as the range changes, and
 * each such call triggers a redraw. The band starts just below the vertical centre and spans
 * startPos minus endPos. A line marks the band's far edge, and reset clears the positions and
 * label and then redraws.
 */
package com.evlevio.smarthome.viewer.ui.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.evlevio.smarthome.viewer.R;

/**
 * TimeLineView中用于绘制录像下载过程中背景遮罩的视图
 */
class DownloadView extends View {
    private String logTag = DownloadView.class.getSimpleName();

    private Paint bgPaint;
    private Paint textPaint;
    private Paint linePaint;

    /**
     * Cached in onSizeChanged from the measured size; both are 0 before the first layout, so an
     * earlier draw gives a zero-width band.
     */
    private int viewWidth;
    private int viewHeight;

    //遮罩起始位置
    private float startPos;
    //遮罩终止位置
    private float endPos;

    //下载提示文字：下载时长
    private String durationText;

    public DownloadView(Context context) {
        super(context);
        initPaints();
    }

    public DownloadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public DownloadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        bgPaint = new Paint();
        textPaint = new Paint();
        linePaint = new Paint();

        //背景的半透明绘制
        bgPaint.setColor(getResources().getColor(R.color.color_4BF5A623));

        //下载过程绘制的文字提示
        textPaint.setColor(getResources().getColor(R.color.color_F5A623));
        // The dimension resource is read as whole pixels, so the label size follows screen
        // density.
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.sp_14));

        //线条绘制，下载录像终止线
        linePaint.setColor(getResources().getColor(R.color.color_F5A623));
        linePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dp_1));
    }

    public void setDownloadStartPos(float startPos) {
        // No invalidate here: the band only changes on screen after setDownloadEndPos or reset
        // triggers a redraw.
        this.startPos = startPos;
        Log.e(logTag, "setDownloadStartPos startPos:" + startPos);
    }

    public void setDownloadEndPos(float endPos) {
        this.endPos = endPos;
        Log.e(logTag, "setDownloadEndPos endPos:" + endPos);
        // Each end update redraws at once, which lets the band follow the moving end while a range
        // is chosen.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //遮罩分别在中线上方或者下方进行绘制，
        float top = viewHeight / 2f + getResources().getDimensionPixelSize(R.dimen.dp_5);
        // Only the difference between the positions matters: startPos 300 and endPos 250 put
        // bottom 50 pixels below top, while endPos 350 puts bottom 50 pixels above top.
        float bottom = top + (startPos - endPos);
        Log.e(logTag, "onDraw: top:" + top + ",bottom:" + bottom);

        //绘制矩形区域内的背景阴影
        canvas.drawRect(0, top, viewWidth, bottom, bgPaint);

        //绘制下载时长文字
        if (!TextUtils.isEmpty(durationText)) {
            // Under 20dp tall, the label's baseline goes 5dp above whichever edge is higher,
            // outside the band; otherwise it sits three fifths of the way down from the higher
            // edge, e.g. a 100-pixel band from y 110 gives 110 + 60 = 170.
            int dHeight = (int) Math.abs(bottom - top);
            float textStartYPos = 0;
            if (dHeight < getResources().getDimensionPixelSize(R.dimen.dp_20)) {
                if (top > bottom) {
                    textStartYPos = bottom - getResources().getDimensionPixelSize(R.dimen.dp_5);
                } else {
                    textStartYPos = top - getResources().getDimensionPixelSize(R.dimen.dp_5);
                }
            } else {
                if (top > bottom) {
                    textStartYPos = dHeight * 3 / 5f + bottom;
                } else {
                    textStartYPos = dHeight * 3 / 5f + top;
                }
            }
            // The label starts two fifths of the way across the view, whichever way the band runs.
            canvas.drawText(durationText, 2f * viewWidth / 5, textStartYPos, textPaint);
        }

        //线条绘制，正常下载前，不会有线时；下载中和下载终止会有线条
        if (top != bottom) {
            //绘制下载录像终止线
            canvas.drawLine(0, bottom, viewWidth, bottom, linePaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        Log.e(logTag, "onSizeChanged: width:" + viewWidth + ",height:" + viewHeight);
    }

    public void setDurationText(long durationMillis) {
        // Hours are dropped and milliseconds truncated: 3,725,000 ms is 3725 s, giving 5 seconds
        // and 62 % 60 = 2 minutes.
        int allSeconds = (int) (durationMillis / 1000);
        int sec = allSeconds % 60;
        int min = allSeconds / 60 % 60;

        // This does not invalidate, so the new text appears on the next redraw.
        this.durationText = String.format(getResources().getString(R.string.video_list_video_time_duration_label), min, sec);
    }

    public void reset() {
        startPos = 0;
        endPos = 0;
        // An empty string makes onDraw skip the label.
        durationText = "";
        invalidate();
    }
}
