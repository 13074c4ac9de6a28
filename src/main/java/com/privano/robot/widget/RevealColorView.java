package com.privano.robot.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

/**
 * Transparent until reveal is called; then a circle of colour grows from a point until it covers
 * the whole view, and stays.
 */
public class RevealColorView extends View {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mX, mY, mRadius;

    public RevealColorView(Context context) {
        super(context);
    }

    public RevealColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RevealColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * x and y are in this view's coordinates; listener may be null.
     */
    public void reveal(int x, int y, int color, int startRadius, long duration, Animator.AnimatorListener listener) {
        mX = x;
        mY = y;
        mPaint.setColor(color);
        float dx = Math.max(x, getWidth() - x), dy = Math.max(y, getHeight() - y);
        ValueAnimator anim = ValueAnimator.ofFloat(startRadius, (float) Math.hypot(dx, dy));
        anim.setDuration(duration);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRadius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        if (listener != null) {
            anim.addListener(listener);
        }
        anim.start();
    }

    /**
     * An animation set on this view (the fade after a reveal) starts at once, not at the next frame.
     */
    @Override
    public void setAnimation(Animation animation) {
        super.setAnimation(animation);
        if (animation != null) {
            animation.startNow();
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mRadius > 0) {
            canvas.drawCircle(mX, mY, mRadius, mPaint);
        }
    }
}
