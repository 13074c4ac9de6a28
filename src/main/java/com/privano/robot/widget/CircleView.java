/*
 * Draws a faint full circle as a track, with a stroked arc over it that starts at 180 degrees.
 * onDraw animates the arc by shrinking sweepAngle each frame and invalidating again. start() loops
 * the shrink, and startOne() shrinks the arc once, then calls OnFinishListener. setColor and
 * setStrokeWidth apply to both paints. The stroke style and antialiasing are set only in
 * onFinishInflate.
 */
package com.privano.robot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.privano.BaseApplication;
import com.privano.robot.R;
import com.privano.util.Util;

/**
 * 圆形view
 */
public class CircleView extends View {

    Paint mPaint = new Paint();
    Paint mBackGround = new Paint();
    private boolean flag;
    private int sweepAngle = 180;
    private int mStrokeWidth = Util.dip2px(BaseApplication.getInstance(), 2);
    private int mColor;

    public void setStrokeWidth(int w) {
        mStrokeWidth = w;
        mPaint.setStrokeWidth(mStrokeWidth);
        mBackGround.setStrokeWidth(mStrokeWidth);
    }

    public void setColor(int color) {
        mColor = color;
        mPaint.setColor(color);
        mBackGround.setColor(color);
    }

    /**
     * 旋转到合适角度时，提供这个接口方便业务做下一步处理
     */
    public interface OnFinishListener {
        void onFinish();
    }

    private OnFinishListener mListener;

    /**
     * Made in code, the view is never inflated, so the paints are set up here as inflation would.
     */
    public CircleView(Context context) {
        super(context);
        onFinishInflate();
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // A color of 0 means setColor was not called before this point, so the red_default
        // resource is used.
        mPaint.setColor(mColor == 0 ? getResources().getColor(R.color.red_default) : mColor);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mBackGround.setColor(mColor == 0 ? getResources().getColor(R.color.red_default) : mColor);
        mBackGround.setStrokeWidth(mStrokeWidth);
        mBackGround.setStyle(Paint.Style.STROKE);
        // Set after setColor because setColor replaces alpha. A later call to the public setColor
        // restores the new color's own alpha on the track.
        mBackGround.setAlpha(100);
        mBackGround.setAntiAlias(true);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int inset = mStrokeWidth;
        // Inset by the stroke width on each side, in the view's own coordinates.
        int left = inset, top = inset, right = getWidth() - inset, bottom = getHeight() - inset;
        RectF trackOval = new RectF(left, top, right, bottom);
        canvas.drawArc(trackOval, 0, 360, true, mBackGround);
        RectF oval = new RectF(left, top, right, bottom);
        canvas.drawArc(oval, 180, sweepAngle, false, mPaint);
        // Looping mode goes 180, 172, 164 and so on. After 68 frames the sweep reaches -364, which
        // is below -360, so it resets to 180. It redraws until stop() clears flag.
        if (flag) {
            sweepAngle -= 8;
            if (sweepAngle < -360) {
                sweepAngle = 180;
                invalidate();
            } else {
                invalidate();
            }
        } else {
            // One-shot mode goes 180, 163 and so on. The last arc drawn has sweep 10. The next
            // decrement gives -7, which ends the redraws and fires the listener after 11 frames.
            sweepAngle -= 17;
            if (sweepAngle > 0) {
                invalidate();
            } else {
                if (mListener != null) {
                    mListener.onFinish();
                }
            }
        }
    }

    public void startOne() {
        flag = false;
        // Each run starts from the full half circle again.
        sweepAngle = 180;
        invalidate();
    }

    public void start() {
        flag = true;
        invalidate();
    }

    /**
     * Does not invalidate. The frame already queued by the loop then takes the one-shot branch, so
     * a sweep of 17 or less, or a negative one, finishes and notifies the listener on that frame.
     */
    public void stop() {
        flag = false;
    }

    public void setOnFinishListener(OnFinishListener onFinish) {
        mListener = onFinish;
    }
}
