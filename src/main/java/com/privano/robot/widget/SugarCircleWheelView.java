/*
 * A wheel image that the user drags sideways to pick a value from 1 to 33. Each unit is 9.6
 * degrees, and the value grows as the rotation becomes more negative. After each layout pass the
 * wheel is centred horizontally, with its top at the screen height minus a sixth of its height,
 * and the indicator is centred above it. A drag turns the wheel relative to its rotation when the
 * drag began. The value follows the rotation, rounded to tenths and limited to the range, and is
 * reported to the listener.
 */
package com.privano.robot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privano.robot.R;
import com.privano.util.Util;

public class SugarCircleWheelView extends RelativeLayout {

    /**
     * Degrees per unit of value, so a value of 10 matches a rotation of -96.
     */
    private float CELL_ROTATION = 9.6f;
    private float oldX;
    private float mOldRotation;
    private float mRotaion;
    private float mValue;

    public SugarCircleWheelView(Context context) {
        super(context);
    }

    public SugarCircleWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SugarCircleWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public float getValue() {
        return mValue;
    }

    /**
     * Sets the rotation to -value*9.6, so 5 gives -48, and makes it the base for the next drag.
     * The value is not limited to MIN..MAX. iv_wheel must already be inflated, which
     * onFinishInflate does.
     */
    public void setDefaultValue(float value) {
        mValue = value;
        mOldRotation = -value * CELL_ROTATION;
        mRotaion = mOldRotation;
        ((ImageView)findViewById(R.id.iv_wheel)).setRotation(mRotaion);
        if (mListener!=null) {
            mListener.onWheelValue(mValue);
        }
    }

    private WheelListener mListener;
    private final float MIN = 1;
    private final float MAX = 33;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout is inflated only here, so an instance built in code without XML has no wheel.
        inflate(getContext(),R.layout.widget_sugar_wheel,this);
        final ImageView ivImage = (ImageView)findViewById(R.id.iv_wheel);
        final ImageView ivIndicator = (ImageView)findViewById(R.id.indicator);
        // The listener is never removed, so the wheel and indicator are placed again after every
        // layout pass.
        ivImage.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        int x = (Util.getScreenWidth(getContext()) - ivImage.getWidth()) / 2;
                        int y = Util.getScreenHeight(getContext()) - ivImage.getHeight() / 6;
                        ivImage.setX(x);
                        ivImage.setY(y);
                        // The indicator is raised by two thirds of its own height above the top of
                        // the wheel.
                        ivIndicator.setY(y-ivIndicator.getHeight()*2/3);
                        ivIndicator.setX((Util.getScreenWidth(getContext()) - ivIndicator.getWidth()) / 2);
                    }
                });

        ivImage.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        oldX = event.getRawX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A drag across the full screen width turns the wheel 60 degrees. Dragging
                        // right gives a positive turn, which lowers the value.
                        float dir = event.getRawX() - oldX;
                        float r = ((dir / Util.getScreenWidth(getContext())) * 60)
                                + mOldRotation;
                        // For example, r = -100 gives 100 % 360 = 100, then 100 / 9.6 = 10.42,
                        // then round(104.2) / 10 = 10.4. Java's % keeps the sign of -r.
                        mValue = Math.round((-r % 360 / CELL_ROTATION) * 10) / 10f;
                        // Out of range, the wheel snaps to the limit, and mValue, which getValue
                        // returns, and the listener receive the limit.
                        if (mValue <= MAX && mValue >= MIN) {
                            mRotaion = r;
                            ivImage.setRotation(mRotaion);
                            if (mListener != null) {
                                mListener.onWheelValue(mValue);
                            }
                        } else if  (mValue> MAX) {
                            mValue = MAX;
                            // The limit rotation for MAX is -33 * 9.6 = -316.8 degrees.
                            mRotaion = -MAX * CELL_ROTATION;
                            ivImage.setRotation(mRotaion);
                            if (mListener != null) {
                                mListener.onWheelValue(MAX);
                            }
                        }else if (mValue< MIN) {
                            mValue = MIN;
                            mRotaion = -MIN * CELL_ROTATION;
                            ivImage.setRotation(mRotaion);
                            if (mListener != null) {
                                mListener.onWheelValue(MIN);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // A completed or cancelled drag becomes the base for the next one, where
                        // the wheel was left.
                        mOldRotation = mRotaion;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mOldRotation = mRotaion;
                        break;
                }
                // Every event is consumed, so the move and up events of the same gesture keep
                // coming to this listener.
                return true;
            }
        });
    }

    public void setWheelListener(WheelListener l) {
        mListener = l;
    }

    public interface WheelListener {
        void onWheelValue(float value);
    }
}
