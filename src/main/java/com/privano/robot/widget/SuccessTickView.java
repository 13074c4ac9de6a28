/*
 * Animates a fraction from 0 to 1. onDraw rebuilds a two-segment tick from the view size and
 * strokes only that fraction of its length, so the short stroke is drawn first, then the long one.
 */
package com.privano.robot.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

import com.privano.robot.R;

/**
 * Check mark that draws itself stroke by stroke when startTickAnim is called.
 */
public class SuccessTickView extends View {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mPath = new Path();
    /**
     * Share of the tick's length drawn. It stays 0 until startTickAnim runs, so the view is blank
     * before that.
     */
    private float mFraction;

    public SuccessTickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SuccessTickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint.setColor(getResources().getColor(R.color.red_default));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void startTickAnim() {
        // Each call starts a new animator from 0 over 500 ms.
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
        anim.setDuration(500);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        anim.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // Stroke width and points scale with the view. For 120x120, the width is 10 and the points
        // are (30,62.4), (51.6,84) and (91.2,40.8).
        mPaint.setStrokeWidth(Math.min(w, h) / 12);
        Path tick = new Path();
        tick.moveTo(w * 0.25f, h * 0.52f);
        tick.lineTo(w * 0.43f, h * 0.70f);
        tick.lineTo(w * 0.76f, h * 0.34f);
        PathMeasure pm = new PathMeasure(tick, false);
        mPath.reset();
        // With those points the first stroke is about 30.5 px and the second about 58.6 px. A
        // fraction of 0.3 (26.7 px) therefore stays within the first stroke. startWithMoveTo keeps
        // the segment from joining any earlier path content.
        pm.getSegment(0, pm.getLength() * mFraction, mPath, true);
        canvas.drawPath(mPath, mPaint);
    }
}
