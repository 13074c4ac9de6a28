package com.privano.robot.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Sliding drawer: the first child is the menu pane, the second the content pane, which slides to
 * the right and shrinks a little while the menu opens.
 */
public class ResideLayout extends SlidingPaneLayout {

    private boolean canSlide = true;

    public ResideLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSliderFadeColor(Color.TRANSPARENT);
        setPanelSlideListener(new SimplePanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                float scale = 1 - 0.2f * slideOffset;
                panel.setPivotX(0);
                panel.setPivotY(panel.getHeight() / 2f);
                panel.setScaleX(scale);
                panel.setScaleY(scale);
            }
        });
    }

    public ResideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * When false, swipes neither open nor close the menu; openPane and closePane still work.
     */
    public void setCanSlide(boolean canSlide) {
        this.canSlide = canSlide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canSlide && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canSlide && super.onTouchEvent(ev);
    }
}
