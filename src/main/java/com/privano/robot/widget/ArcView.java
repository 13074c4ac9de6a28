/*
 * Draws a ring of three stroked arcs (red, yellow, then green), each covering its target
 * percentage of the circle, and can grow them over time. show either jumps the current angles to
 * the targets or starts a worker thread. That thread raises the angles step by step and posts a
 * message for each step to a Handler, which calls invalidate so that onDraw repaints. onDraw caps
 * each arc at its target, and onMeasure sets the circle's size from an exact width.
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
 * 圆弧控件
 *
 */
public class ArcView extends View {
    /**
     * Set to stroke style in initTool; the stroke width is applied on every onDraw.
     */
    private Paint red_paint, green_paint, yellow_paint;
    private RectF mRectF;
    private float viewWidth = 200;// view的宽度

    /**
     * 360 / 100, so a percentage maps onto the full circle: 25% gives 90 degrees.
     */
    private final double PERANGLE = 3.6;// 1%所对应的度
    private int arcWidth = 15;// 弧的宽度
    /**
     * The targets are percentages laid out in red, yellow, green order, and their defaults add up
     * to 100, so by default the ring closes. The setters change them but do not redraw; call show
     * afterwards.
     */
    private int mTargetYellowAngle = 50;// 黄色部分的百分比
    private int mTargetGreenAngle = 25;// 绿色部分的百分比
    private int mTargetRedAngle = 25;// 红色部分的百分比
    /**
     * Shared by show and the worker thread; show clears it to stop an older thread, and each new
     * thread sets it again.
     */
    private boolean isRuning;
    // 红色当前显示的百分比
    private float redAngleAdd;
    // 绿色当前显示的百分比
    private float greenAngleAdd;
    // 黄色当前显示的百分比
    private float yellowAngleAdd;
    /**
     * Holds the one animation thread; a later animated show interrupts it and replaces it.
     */
    private Thread mThread;

    public ArcView(Context context) {
        super(context);
        initTool();
    }

    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTool();
    }

    public ArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initTool();
    }

    /**
     * Every constructor calls this; colors passed to the setColor methods afterwards replace these
     * defaults.
     */
    public void initTool() {
        red_paint = new Paint();
        green_paint = new Paint();
        yellow_paint = new Paint();

        red_paint.setColor(0xffc93437);// 红色
        green_paint.setColor(0xff9cc75e);// 绿色
        yellow_paint.setColor(0xfff7d23e);// 黄色

        red_paint.setStyle(Paint.Style.STROKE);
        red_paint.setAntiAlias(true);

        green_paint.setStyle(Paint.Style.STROKE);
        green_paint.setAntiAlias(true);

        yellow_paint.setStyle(Paint.Style.STROKE);
        yellow_paint.setAntiAlias(true);
    }

    public void setGreenColor(int color) {
        green_paint.setColor(color);
    }

    public void setYellowColor(int color) {
        yellow_paint.setColor(color);
    }

    public void setRedColor(int color) {
        red_paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke width is set here rather than in initTool, so a new setArcWidth value shows
        // on the next draw.
        red_paint.setStrokeWidth(arcWidth);
        green_paint.setStrokeWidth(arcWidth);
        yellow_paint.setStrokeWidth(arcWidth);

        // The arc starts are fixed by the targets while the sweeps are capped at min(current,
        // target) * 3.6, so animation overshoot is never drawn. With the defaults, red spans 0 to
        // 90 degrees, yellow 90 to 270 and green 270 to 360, where 0 is the 3 o'clock position and
        // angles run clockwise.
        mRectF = new RectF(arcWidth, arcWidth, viewWidth, viewWidth);

        //红色弧
        canvas.drawArc(mRectF, 0, (float) ((redAngleAdd < mTargetRedAngle ? redAngleAdd : mTargetRedAngle) * PERANGLE), false, red_paint);
//黄色弧
        canvas.drawArc(mRectF, (float) (mTargetRedAngle * PERANGLE), (float) ((yellowAngleAdd < mTargetYellowAngle ? yellowAngleAdd : mTargetYellowAngle) * PERANGLE), false, yellow_paint);
//绿色弧
        canvas.drawArc(mRectF, (float) (mTargetRedAngle * PERANGLE) + (float) (mTargetYellowAngle * PERANGLE), (float) ((greenAngleAdd < mTargetGreenAngle ? greenAngleAdd : mTargetGreenAngle) * PERANGLE), false, green_paint);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Only the width mode is checked; the height spec is ignored in this branch.
        if (widthMode == MeasureSpec.EXACTLY) {
            // viewWidth is updated only for an exact width. Otherwise it keeps its default of 200
            // or the value from setViewWidth. The square size then stands; the default
            // measurement is only for other widths.
            viewWidth = MeasureSpec.getSize(widthMeasureSpec) - arcWidth;
            Log.e(getClass().getName(), "MeasureSpec.getSize()-->" + MeasureSpec.getSize(widthMeasureSpec));
            // The view is made square, using the width for both sides. For example, width 300 with
            // arcWidth 15 gives viewWidth 285 and a rect from 15 to 285.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(widthMeasureSpec));
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the view. Worker
     * ticks therefore reach invalidate on that thread, and the message's what value is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            invalidate();
        }
    };

    public void show(boolean anim) {
        // If the three targets add up to zero, nothing happens and the current angles stay as they
        // are.
        if (mTargetGreenAngle + mTargetYellowAngle + mTargetRedAngle != 0) {
            if (anim) {

                // The current angles start at target / max. With the defaults (max 50), red starts
                // at 0.5, green at 0.5 and yellow at 1.
                int maxPercent = Math.max(Math.max(mTargetGreenAngle, mTargetYellowAngle), mTargetRedAngle);
                // 根据百分比求1%变化的时候 这个值所增加的量
                redAngleAdd = (float) ((mTargetRedAngle + 0.0) / maxPercent);
                greenAngleAdd = (float) ((mTargetGreenAngle + 0.0) / maxPercent);
                yellowAngleAdd = (float) ((mTargetYellowAngle + 0.0) / maxPercent);

                // Each step adds the start value plus 2. With the defaults, yellow goes 1, 4, 7
                // and reaches 52 after 17 steps, while red and green pass 25 after 10 steps. At 35
                // ms per step, the whole animation takes about 595 ms.
                final float perRedAdd = redAngleAdd + 2;
                final float perGreenAdd = greenAngleAdd + 2;
                final float peryellowAdd = yellowAngleAdd + 2;
                if (mThread != null && mThread.isAlive()) {
                    isRuning = false;
                    mThread.interrupt();
                }
                mThread = new Thread(new Runnable() {
                    public void run() {
                        isRuning = true;
                        // The loop keeps going until all three colors reach their targets, and
                        // colors that are already done keep growing; onDraw caps them.
                        while (redAngleAdd < mTargetRedAngle || yellowAngleAdd < mTargetYellowAngle || greenAngleAdd < mTargetGreenAngle) {
                            if (isRuning) {
                                redAngleAdd += perRedAdd;
                                greenAngleAdd += perGreenAdd;
                                yellowAngleAdd += peryellowAdd;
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
                // Without animation, the current angles jump straight to the targets, and a single
                // redraw is requested.
                redAngleAdd = mTargetRedAngle;
                greenAngleAdd = mTargetGreenAngle;
                yellowAngleAdd = mTargetYellowAngle;
                invalidate();
            }
        }
    }

    public float getViewWidth() {
        return viewWidth;
    }

    /**
     * An exact width in onMeasure overwrites this value.
     */
    public void setViewWidth(float viewWidth) {
        this.viewWidth = viewWidth;
    }

    public int getArcWidth() {
        return arcWidth;
    }

    /**
     * arcWidth is both the stroke width and the rect's inset, and onMeasure also subtracts it, so
     * set it before layout.
     */
    public void setArcWidth(int arcWidth) {
        this.arcWidth = arcWidth;
    }

    public int getYellowAngle() {
        return mTargetYellowAngle;
    }

    public void setYellowAngle(int yellowAngle) {
        this.mTargetYellowAngle = yellowAngle;
    }

    public int getGreenAngle() {
        return mTargetGreenAngle;
    }

    public void setGreenAngle(int greenAngle) {
        this.mTargetGreenAngle = greenAngle;
    }

    public int getRedAngle() {
        return mTargetRedAngle;
    }

    public void setRedAngle(int redAngle) {
        this.mTargetRedAngle = redAngle;
    }
}
