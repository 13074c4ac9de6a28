/*
 * Reads arc geometry and colours from XML attributes once, then draws a track arc and a
 * proportional progress arc over it in a square centred inside the padding. setMax, setProgress
 * and setProgressColor only change state and invalidate. All geometry is worked out again in
 * onDraw from the current size.
 */
package com.privano.robot.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.privano.robot.R;

/**
 * Progress drawn along an arc. Angles are in degrees clockwise from 12 o'clock: the track starts
 * at rotation + startAngle and runs sweepAngle; by default it leaves a gap at the bottom.
 */
public class SeekArc extends View {

    private int mMax;
    private int mProgress;
    private int mRotation;
    private int mStartAngle;
    private int mSweepAngle;
    private boolean mClockwise;
    private Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();

    public SeekArc(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekArc(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // One dp in px, used for the default stroke widths of 4dp.
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekArc, defStyleAttr, 0);
        mMax = a.getInteger(R.styleable.SeekArc_max, 100);
        mProgress = a.getInteger(R.styleable.SeekArc_progress, 0);
        // The defaults of rotation 180, start 30 and sweep 300 start the track at canvas angle
        // 180+30-90 = 120 and end it at 420 = 60. This leaves a 60 degree gap centred on the
        // bottom.
        mRotation = a.getInteger(R.styleable.SeekArc_rotation, 180);
        mStartAngle = a.getInteger(R.styleable.SeekArc_startAngle, 30);
        mSweepAngle = a.getInteger(R.styleable.SeekArc_sweepAngle, 300);
        mClockwise = a.getBoolean(R.styleable.SeekArc_clockwise, true);
        mArcPaint.setColor(a.getColor(R.styleable.SeekArc_arcColor, Color.parseColor("#22000000")));
        mArcPaint.setStrokeWidth(a.getDimension(R.styleable.SeekArc_arcWidth, 4 * dp));
        mProgressPaint.setColor(a.getColor(R.styleable.SeekArc_progressColor, Color.parseColor("#289ff7")));
        mProgressPaint.setStrokeWidth(a.getDimension(R.styleable.SeekArc_progressWidth, 4 * dp));
        boolean round = a.getBoolean(R.styleable.SeekArc_roundEdges, true);
        a.recycle();
        mArcPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        if (round) {
            mArcPaint.setStrokeCap(Paint.Cap.ROUND);
            mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        }
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to 0..mMax using mMax as it stands at the time of the call.
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    public void setProgressColor(int color) {
        mProgressPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets by half the wider stroke so that neither arc is clipped at the view's edge.
        float inset = Math.max(mArcPaint.getStrokeWidth(), mProgressPaint.getStrokeWidth()) / 2;
        // The arc is drawn in the largest square inside the padding. With a 300x200 view, no
        // padding and 8px strokes, size is 200, left is 50 and the rect is 54,4,246,196.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        mRect.set(left + inset, top + inset, left + size - inset, top + size - inset);
        int dir = mClockwise ? 1 : -1;
        // Subtracting 90 turns the 12 o'clock origin into Canvas's 3 o'clock origin.
        // Counter-clockwise with the defaults gives 180-30-90 = 60 and a sweep of -300.
        float start = mRotation + mStartAngle * dir - 90;
        canvas.drawArc(mRect, start, mSweepAngle * dir, false, mArcPaint);
        // The mMax guard avoids dividing by zero. Float arithmetic keeps fractions, so progress 25
        // of 100 sweeps 300*25/100 = 75 degrees.
        if (mMax > 0 && mProgress > 0) {
            canvas.drawArc(mRect, start, (float) mSweepAngle * mProgress / mMax * dir, false, mProgressPaint);
        }
    }
}
