/*
 * Moves a message bubble from a sender view to a recipient view. The view reads the on-screen
 * positions of both views and their widths, hides the sender, and animates its own x, y and layout
 * width toward the recipient over one duration. Two ObjectAnimators run side by side: one on the
 * width in its LayoutParams and one on x and y. cancelAnim stops both. isAniming turns true when
 * the move starts and false when the position animation ends or is cancelled.
 */
package com.privano.robot.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privano.util.Log;
import com.privano.util.Util;

/**
 * 消息从发送位置移动到接收位置的动画控件
 */
public class MessageAnimView extends TextView {

    /**
     * Also writable from outside through setAniming.
     */
    private boolean isAniming;
    private ObjectAnimator widthAnim;
    private ObjectAnimator positionAnim;

    public MessageAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MessageAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageAnimView(Context context) {
        super(context);
    }

    /**
     * 终止正在进行的动画
     */
    public void cancelAnim() {

        if (widthAnim != null) {
            widthAnim.cancel();
        }

        if (positionAnim != null) {
            positionAnim.cancel();
        }
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        setTextColor(Color.WHITE);
        setTextSize(16);
        setGravity(Gravity.CENTER);
        setClickable(false);
    }

    /**
     * 动画涉及View宽度，位置，和文字，因此需要传递多个参数
     * 此动画的实现有两步：
     * 1. 计算布局尺寸大小等属性，为动画计算提前准备条件
     * 2. 综合动画所需的条件开始逐步实现动画
     *
     * @param content  显示的文字
     * @param sender   动画的起始点所属的View
     * @param recipien 动画的结束点所属的View
     * @param duration 动画时间
     * @param animEnd  位置动画的监听
     */
    public void postMessageAnim(String content, View sender, View recipien, long duration, AnimatorListenerAdapter animEnd) {
        //硬件加速
        ViewCompat.setLayerType(this, ViewCompat.LAYER_TYPE_HARDWARE, null);
        setVisibility(View.VISIBLE);
        // This method never makes recipien or sender visible again: the caller's animEnd listener
        // shows the recipient, and a chat choice button shows again when it is bound.
        recipien.setVisibility(View.INVISIBLE);
        //状态栏高度
        int offerY = Util.getStatuBarHight(getContext());
        /**结束点坐标*/
        int mRecipien[] = new int[2];
        // Screen coordinates include the status bar, which offerY later removes from y.
        recipien.getLocationOnScreen(mRecipien);
        /**文字*/
        setText(content);
        /**开始点位置坐标*/
        int mStartPoint[] = new int[2];
        sender.getLocationOnScreen(mStartPoint);
        /**原始的宽度*/
        int startWidth = sender.getWidth();
        /**目标宽度*/
        int endWidth = recipien.getWidth();
        /**调整宽高，宽度与原始宽度相同*/
        final ViewGroup.LayoutParams parms = getLayoutParams();
        // getLayoutParams must return params, so the view must already sit in a parent. The bubble
        // starts as wide as the sender.
        parms.width = startWidth;
        parms.height = Util.Dip2Px(getContext(), 45);

        setLayoutParams(parms);
        // Hidden only after its position and width were read, so its removal from layout does not
        // change the start values.
        sender.setVisibility(View.GONE);
        /**宽度动画*/
        widthAnim = ObjectAnimator.ofInt(parms, "width", startWidth, endWidth);
        Log.e("width:" + startWidth + "-->" + endWidth);
        // Each frame copies the animated width into the params and reapplies them; setLayoutParams
        // requests the new layout.
        widthAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                parms.width = (Integer) valueAnimator.getAnimatedValue("width");
                setLayoutParams(parms);
            }

        });
        widthAnim.setDuration(duration);
        // Started just before the position animation with the same duration, so width and position
        // change together.
        widthAnim.start();
        /** 两组坐标位置的描述，实现从起点位置到结束点位置的移动*/
        PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("x", mStartPoint[0], mRecipien[0]);
        // Screen y minus the status bar height gives coordinates for a parent laid out below the
        // bar. For example, a sender at screen y 800 with a 60-pixel bar starts at 740. x is used
        // unchanged.
        PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("y", mStartPoint[1] - offerY, mRecipien[1] - offerY);
        Log.e("x:" + mStartPoint[0] + "-->" + mRecipien[0]);
        Log.e("y:" + (mStartPoint[1] - offerY) + "-->" + (mRecipien[1] - offerY));
        positionAnim = ObjectAnimator.ofPropertyValuesHolder(this, holderX, holderY);
        positionAnim.setDuration(duration);
        // Added before the internal listener, so when the caller's animEnd runs its end or cancel
        // callback, isAniming still reads true.
        positionAnim.addListener(animEnd);
        positionAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAniming = false;
                // Drops only this internal listener; the caller's animEnd stays attached to this
                // animator.
                positionAnim.removeListener(this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                isAniming = false;
                positionAnim.removeListener(this);
            }
        });
        positionAnim.start();
        isAniming = true;
    }

    public boolean isAniming() {
        return isAniming;
    }

    public void setAniming(boolean b) {
        isAniming = b;
    }
}
