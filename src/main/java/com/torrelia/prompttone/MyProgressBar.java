/*
 * Draws a flat recording bar made of a grey track, a fill for recording progress against max, thin
 * marker bars at saved nodes, an optional playback overlay and a percentage label. Callers feed it
 * with setMax, setRecodingProgress and setNodes while recording, and with setPlaying and
 * setPlayPosition during playback. Most of these setters request a redraw, and onDraw repaints
 * everything from the fields. Node values are 1000 times the unit of recodingProgress and max, and
 * are divided by 1000 before use.
 */
package com.torrelia.prompttone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.content.ContextCompat;

import com.torrelia.framwork.utiles.DensityUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("RestrictedApi")
public class MyProgressBar extends View {

    /**
     * playPosition is measured in the same unit as playDuration, and the overlay width is their
     * ratio.
     */
    private float playPosition;
    private long recodingProgress;
    private float max;

    /**
     * Nodes are kept in insertion order, and seekToLastNode removes the newest one.
     */
    private List<Long> nodes = new ArrayList<>();

    private Paint paint;

    private boolean playing;

    private long playDuration;

    private int nodeWidth;

    private int barHeight;

    private int progressColor;

    private int playProgressColor;

    private final int defaultLimit = 96;

    private float markerRadius;

    public  boolean recording;

    public MyProgressBar(Context context) {
        super(context);
        initAttributes(null,0,0);
    }

    public MyProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs,0,0);
    }

    public MyProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs,defStyleAttr,0);
    }

    public MyProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(attrs,defStyleAttr,defStyleRes);
    }

    private void initAttributes(@Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Context context = getContext();
        // The marker width and bar height are fixed at 2dp and 4dp converted to pixels, and every
        // rectangle runs from y 0 down to barHeight.
        nodeWidth = DensityUtils.dp2px(getContext(), 2f);
        barHeight = DensityUtils.dp2px(getContext(), 4f);
        TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, attrs, R.styleable.MaterialProgressBar, defStyleAttr, defStyleRes);
        // The fallback values are color resources resolved to color values; onDraw uses
        // progressColor directly.
        progressColor = a.getColor(R.styleable.MaterialProgressBar_recodingGressColor, ContextCompat.getColor(context, R.color.color_53B9FF));
        playProgressColor = a.getColor(R.styleable.MaterialProgressBar_recodingPlayGressColor, ContextCompat.getColor(context, R.color.white));
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_4C4C4C));
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * 删除最后一个节点，并将录制进度回退到该节点
     */
    public void seekToLastNode() {
        if (nodes.size() > 0) {
            // Removes the newest node and rewinds progress to it: a node of 12500 becomes progress
            // 12, because long division drops the remainder. With no nodes, progress goes back to
            // 0.
            recodingProgress = (nodes.remove(nodes.size() - 1) / 1000);
        }else
        {
            recodingProgress=0;
        }
        invalidate();
    }


    public void setPlaying(boolean play) {
        playing = play;
        if (!playing) {
            // Stopping playback also resets playPosition to 0, which changes where onDraw starts
            // the grey track.
            playPosition = 0;
        }
        invalidate();
    }

    public void setPlayPosition(float position, long duration) {
        playPosition = position;
        playDuration = duration;
        invalidate();
    }

    public List<Long> getNodes() {
        return nodes;
    }

    public long getRecodingProgress() {
        return recodingProgress;
    }

    public boolean getRecordingProgress(){
        // This is true only when progress exactly equals max, with the long progress widened for
        // the comparison.
        return recodingProgress==max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The shared paint is reset to the track colour on each frame because the steps below
        // leave it set to the label colour.
        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_4C4C4C));
        //        未录制录制区域
        float startX_noRecord=0;
            // While playPosition is 0, the grey track starts at x equal to recodingProgress;
            // during playback it starts at 0.
            if(playPosition==0){
                startX_noRecord = recodingProgress;
            }
        canvas.drawRect(startX_noRecord, 0, getRight(), barHeight, paint);

        //        录制区域
        paint.setColor(progressColor);
        // The fill scales progress to the view width: with a width of 600, progress 30 and max 60,
        // it is 300 pixels wide.
        float recording_with = (getWidth() * recodingProgress / max);
        canvas.drawRect(0, 0, recording_with, barHeight, paint);

        //        节点标记
        for (Long node : nodes) {
            // nodeX starts as the node's fraction of max. For example, node 45000 with max 60
            // gives 0.75, which becomes 450 pixels at width 600, and the marker ends at that x,
            // extending nodeWidth to its left.
            float nodeX = ((float) (node / 1000) / max);
            if(nodeX<max){
                nodeX*=getWidth()*1f;
                paint.setColor(playProgressColor);
                canvas.drawRect(nodeX - nodeWidth, 0, nodeX, barHeight, paint);
            }
        }
//        播放位置的录制区域
        if (playing) {
            // The overlay covers the same share of the fill as playPosition is of playDuration:
            // position 5 of duration 10 over a 300-pixel fill draws 150 pixels.
            float right=playPosition * recording_with / playDuration;

            paint.setColor(playProgressColor);
            canvas.drawRect(0, 0, right, barHeight, paint);
        }

        //        绘制百分比文字
        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_BFFFFFFF));
        int text_size = DensityUtils.dp2px(this.getContext(), 14);
        int text_padding = DensityUtils.dp2px(this.getContext(), 10);
        paint.setTextSize(text_size);
        float x = 0;
        // The label sits at the left edge while the fill is no wider than the text size, near the
        // right edge once the fill comes within one text size of the width, and otherwise one text
        // size left of the fill's end. With a 42-pixel text size, a 300-pixel fill puts it at x
        // 258.
        if (recording_with <= text_size) {
            x = 0;
        } else if (recording_with + text_size >= getWidth() || getWidth() - recording_with == 0) {
            if(getWidth() - recording_with == 0){
                // A completely full bar moves the label a further half text size plus 10 pixels to
                // the left compared with the nearly full case.
                x=getWidth()-(text_size*2+text_size/2)-10;
            }else
            x = getWidth() - text_size * 2;

        } else {
            x = recording_with - text_size;
        }
        // The percentage is truncated, not rounded: progress 29 of max 60 is 48.3, which shows as
        // 48%.
        canvas.drawText((int) (((recodingProgress) / max) * 100) + "%", x, text_size + text_padding, paint);

    }

    public void setMax(float max) {
        this.max = max;
    }

    public void setNodes(Long aLong) {
        // Each call appends one node to the end of the list, so nodes accumulate until
        // seekToLastNode removes them.
        nodes.add(aLong);
    }

    public void setRecodingProgress(long recodingProgress) {
        this.recodingProgress = recodingProgress;
        // A progress of 0 is stored without a redraw, so the bar keeps its old fill until another
        // change invalidates it.
        if (recodingProgress != 0) {
            invalidate();
        }
    }
}
