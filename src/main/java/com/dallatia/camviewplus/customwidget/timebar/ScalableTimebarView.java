/*
 * Draws a playback time bar on a linear scale from mMostLeft at pixel mLeftOffset, at mMsPerPx
 * milliseconds per pixel. Recordings fill the lower half, hour marks and labels fill the upper
 * half, and a cursor sits at mCurrent. A drag shifts the left edge and the cursor time together,
 * so the cursor's pixel stays put while the time under it changes. A pinch changes the scale
 * around the cursor. When the finger lifts after a drag, the listener gets the new cursor time.
 */
package com.dallatia.camviewplus.customwidget.timebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dallatia.camviewplus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The playback time bar: the recordings as coloured spans (normal records apart from event records) under
 * hour marks, and a cursor at the play time. A drag moves the time under the cursor, a pinch scales the bar;
 * the listener hears the time where a drag ends.
 */
public class ScalableTimebarView extends View {
    private static final long HOUR = 3600000L;

    public interface OnBarMoveListener {
        void onBarMoveFinish(long currentTimeInMillisecond);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private final SimpleDateFormat mHourFormat = new SimpleDateFormat("HH:mm", Locale.US);
    private List<VideoHourOfDayInfo> mInfos = new ArrayList<>();
    private OnBarMoveListener mListener;
    /**
     * At first the bar starts one hour before now, with the cursor at now.
     */
    private long mMostLeft = System.currentTimeMillis() - HOUR;
    private long mCurrent = System.currentTimeMillis();
    /**
     * 0 means not yet computed; onDraw derives the scale from the view width.
     */
    private float mMsPerPx = 0;
    private int mLeftOffset;
    private boolean mMoved;

    public ScalableTimebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the new x, so dragging left moves later in
                // time. Until the first draw the scale is 0, so a drag moves nothing.
                long delta = (long) (distanceX * mMsPerPx);
                mMostLeft += delta;
                mCurrent += delta;
                mMoved = true;
                invalidate();
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // between one minute and a day over the bar, kept around the cursor
                float width = Math.max(1, getWidth() - mLeftOffset);
                // The scale is clamped between one minute and one day over the usable width; at
                // 1000 px, that is 60 to 86,400 ms per pixel.
                float msPerPx = Math.max(60000 / width, Math.min(24 * HOUR / width, mMsPerPx / detector.getScaleFactor()));
                // Keeps the cursor at the same pixel. At 7200 ms/px with the cursor 30 minutes in
                // (250 px), a scale factor of 2 gives 3600 ms/px and moves the left edge to 15
                // minutes before the cursor.
                mMostLeft = mCurrent - (long) ((mCurrent - mMostLeft) / mMsPerPx * msPerPx);
                mMsPerPx = msPerPx;
                invalidate();
                return true;
            }
        });
    }

    public void setOnBarMoveListener(OnBarMoveListener listener) {
        mListener = listener;
    }

    public long getCurrentTimeInMillisecond() {
        return mCurrent;
    }

    public void setCurrentTimeInMillisecond(long current) {
        mCurrent = current;
        invalidate();
    }

    public void setMostLeftTimeInMillisecond(long mostLeft) {
        mMostLeft = mostLeft;
        invalidate();
    }

    /** Room at the left that the bar leaves to the tools drawn over it. */
    public void setLeftOffset(int leftOffset) {
        mLeftOffset = leftOffset;
        // Resetting the scale makes the next draw fit two hours into the new width.
        mMsPerPx = 0;
        invalidate();
    }

    public void setVideoHourOfDayInfoList(List<VideoHourOfDayInfo> infos) {
        mInfos = infos == null ? new ArrayList<>() : infos;
        invalidate();
    }

    private float x(long time) {
        // Converts a time to a pixel x; times before mMostLeft fall left of the offset.
        return mLeftOffset + (time - mMostLeft) / mMsPerPx;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMsPerPx <= 0) {
            // two hours over the bar at first
            mMsPerPx = 2 * HOUR / (float) Math.max(1, getWidth() - mLeftOffset);
        }
        int height = getHeight();
        canvas.drawColor(ContextCompat.getColor(getContext(), R.color.live_toolbar_bg));
        for (VideoHourOfDayInfo info : mInfos) {
            // Type 1 is drawn in the normal-record colour, and any other type in the event colour.
            mPaint.setColor(ContextCompat.getColor(getContext(), info.getType() == 1 ? R.color.playback_record_normal : R.color.playback_record_event));
            canvas.drawRect(x(info.getBeginTime()), height / 2f, x(info.getEndTime()), height, mPaint);
        }
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.live_window_text));
        mPaint.setTextSize(height / 4f);
        // Marks come every four hours when the whole width spans more than six hours, and every
        // hour otherwise.
        long step = mMsPerPx * getWidth() > 6 * HOUR ? 4 * HOUR : HOUR;
        // The first mark is mMostLeft rounded down to a multiple of the step in epoch time. With
        // hourly marks, 1.5 h rounds down to 1 h.
        for (long t = mMostLeft - mMostLeft % step; x(t) < getWidth(); t += step) {
            canvas.drawLine(x(t), 0, x(t), height / 2f, mPaint);
            canvas.drawText(mHourFormat.format(t), x(t) + 4, height / 3f, mPaint);
        }
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.playback_cursor));
        // The cursor is a 4-pixel-wide bar centred on the play time.
        canvas.drawRect(x(mCurrent) - 2, 0, x(mCurrent) + 2, height, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Only a lift that ends a drag reports; a plain tap leaves the time unchanged and says
        // nothing.
        if (event.getAction() == MotionEvent.ACTION_UP && mMoved) {
            mMoved = false;
            if (mListener != null) {
                mListener.onBarMoveFinish(mCurrent);
            }
        }
        // Always consumes the touch so both detectors see the whole gesture.
        return true;
    }
}
