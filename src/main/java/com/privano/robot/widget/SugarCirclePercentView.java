/*
 * Draws a ring of three coloured arcs, red, yellow and green, placed end to end. Each target is a
 * percentage of a full turn, converted at 3.6 degrees per percent. show either jumps straight to
 * the targets or starts a background thread that raises the three current values step by step and,
 * after each step, has the UI thread redraw through a Handler. onDraw caps each current value at
 * its target, so a step that overshoots still draws exactly the target. The arc bounds come from
 * arcWidth and viewWidth, and onMeasure sets viewWidth from an exact width.
 */
package com.privano.robot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * 圆形血糖控件
 */
public class SugarCirclePercentView extends View {
    /**
     * Degrees per percent, so 100 percent gives 360 degrees.
     */
    private final double PERANGLE = 3.6;

    private Paint red_paint;
    private Paint green_paint;
    private Paint yellow_paint;
    /**
     * viewWidth is the right and bottom edge of the arc bounds, not the size of the view.
     */
    private float viewWidth = 200;
    private int arcWidth = 15;
    private RectF mRectF;

    private float mTargetYellowAngle = 50;//50*3.6度
    private float mTargetGreenAngle = 25;//25*3.6度
    private float mTargetRedAngle = 25;//25*3.6度

    private float redAngleAdd;  //递增红色角度
    private float greenAngleAdd;//递增绿色角度
    private float yellowAngleAdd;//递增黄色角度

    private Thread mThread;
    private boolean isRuning;

    public SugarCirclePercentView(Context context) {
        super(context);
        this.initTool();
    }

    public SugarCirclePercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initTool();
    }

    public SugarCirclePercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initTool();
    }

    public void initTool() {
        red_paint = new Paint();
        green_paint = new Paint();
        yellow_paint = new Paint();
        red_paint.setColor(0xffc93437);
        green_paint.setColor(0xff9cc75e);
        yellow_paint.setColor(0xfff7d23e);
        red_paint.setStyle(Paint.Style.STROKE);
        red_paint.setAntiAlias(true);
        green_paint.setStyle(Paint.Style.STROKE);
        green_paint.setAntiAlias(true);
        yellow_paint.setStyle(Paint.Style.STROKE);
        yellow_paint.setAntiAlias(true);
    }

    public void setGreenColor(int col) {
        green_paint.setColor(col);
    }

    public void setYellowColor(int col) {
        yellow_paint.setColor(col);
    }

    public void setRedColor(int col) {
        red_paint.setColor(col);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke width is applied on every draw, so a change from setArcWidth shows at the
        // next draw.
        red_paint.setStrokeWidth(arcWidth);
        green_paint.setStrokeWidth(arcWidth);
        yellow_paint.setStrokeWidth(arcWidth);

        // With an exact width of 300 and an arc width of 15, viewWidth is 285 and the bounds run
        // from 15 to 285.
        mRectF = new RectF(arcWidth, arcWidth, viewWidth, viewWidth);

        //处理第一个角度，也就是红色角度，从0度开始
        canvas.drawArc(mRectF, 0, (float) ((redAngleAdd < mTargetRedAngle ? redAngleAdd : mTargetRedAngle) * PERANGLE), false, red_paint);
        // Yellow starts at the end of red's full target even while red is still growing. With the
        // defaults, yellow starts at 90 degrees and green at (25+50)*3.6 = 270.
        canvas.drawArc(mRectF, (float) (mTargetRedAngle * PERANGLE), (float) ((yellowAngleAdd < mTargetYellowAngle ? yellowAngleAdd : mTargetYellowAngle) * PERANGLE), false, yellow_paint);
        canvas.drawArc(mRectF, (float) (mTargetRedAngle * PERANGLE) + (float) (mTargetYellowAngle * PERANGLE), (float) ((greenAngleAdd < mTargetGreenAngle ? greenAngleAdd : mTargetGreenAngle) * PERANGLE), false, green_paint);

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        //宽度测量
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            // Only an exact width updates viewWidth. Otherwise it keeps 200 or the value from
            // setViewWidth. The square size then stands; the default
            // measurement is only for other widths.
            viewWidth = MeasureSpec.getSize(widthMeasureSpec) - arcWidth;
            Log.e(this.getClass().getName(), "MeasureSpec.getSize()-->" + MeasureSpec.getSize(widthMeasureSpec));
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(widthMeasureSpec));
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void show(boolean anim) {
        // When every target is zero, the view is left as it is.
        if ((mTargetGreenAngle + mTargetYellowAngle + mTargetRedAngle) == 0) {
            return;
        }
        if (anim) {
            // Start values are scaled to the largest target. With the defaults 25/50/25 the max is
            // 50, so red and green start at 0.5 and yellow at 1, and the steps are 2.5, 3 and 2.5.
            // Yellow reaches 52 after 17 steps of 35 ms, and the loop ends there.
            float max = Math.max(Math.max(mTargetGreenAngle, mTargetYellowAngle), mTargetRedAngle);
            redAngleAdd = (0 + mTargetRedAngle) / max;
            greenAngleAdd = (0 + mTargetGreenAngle) / max;
            yellowAngleAdd = (0 + mTargetYellowAngle) / max;
            final float perRedAdd = redAngleAdd + 2f;
            final float perGreenAdd = greenAngleAdd + 2f;
            final float peryellowAdd = yellowAngleAdd + 2f;

            // A thread still running from an earlier show is told to stop before the shared values
            // are reused.
            if (mThread != null && mThread.isAlive()) {
                isRuning = false;
                mThread.interrupt();
            }
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    isRuning = true;
                    while (redAngleAdd < mTargetRedAngle || yellowAngleAdd < mTargetYellowAngle || greenAngleAdd < mTargetGreenAngle) {
                        if (isRuning) {
                            redAngleAdd += perRedAdd;
                            greenAngleAdd += perGreenAdd;
                            yellowAngleAdd += peryellowAdd;

                            // The redraw is posted to mHandler because invalidate belongs on the
                            // thread that owns the view, not this worker thread.
                            mHandler.sendEmptyMessage(1);
                            try {
                                Thread.sleep(35);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                // Interrupted by a later show, whose thread takes over the
                                // angles.
                                return;
                            }
                        }
                    }
                }
            });
            mThread.start();
        } else {
            // Without animation the values jump to their targets and one redraw is requested.
            redAngleAdd = mTargetRedAngle;
            greenAngleAdd = mTargetGreenAngle;
            yellowAngleAdd = mTargetYellowAngle;
            invalidate();
        }
    }

    /**
     * The handler is created when the view is constructed, so its messages run on that thread's
     * looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            invalidate();
        }
    };

    public float getViewWidth() {
        return viewWidth;
    }

    /**
     * This setter and the ones below do not redraw. Changes appear at the next draw or show.
     */
    public void setViewWidth(float viewWidth) {
        this.viewWidth = viewWidth;
    }

    public int getArcWidth() {
        return arcWidth;
    }

    public void setArcWidth(int arcWidth) {
        this.arcWidth = arcWidth;
    }

    public float getYellowAngle() {
        return mTargetYellowAngle;
    }

    /**
     * The angle setters take a percentage of a full turn, which is scaled by 3.6 when drawn.
     */
    public void setYellowAngle(float yellowAngle) {
        mTargetYellowAngle = yellowAngle;
    }

    public float getGreenAngle() {
        return mTargetGreenAngle;
    }

    public void setGreenAngle(float greenAngle) {
        mTargetGreenAngle = greenAngle;
    }

    public float getRedAngle() {
        return mTargetRedAngle;
    }

    public void setRedAngle(float redAngle) {
        mTargetRedAngle = redAngle;
    }
}
