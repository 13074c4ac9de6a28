/*
 * Plays a circle animation, then shows and starts a tick animation when the circle reports that it
 * has finished. The flag lets the tick start only once per instance, even if the circle finishes
 * again. start, startOne and stop are passed to the circle view.
 */
package com.privano.robot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.privano.robot.R;

public class SuccessAnimView extends RelativeLayout {

    private FrameLayout mSuccessFrame;
    private CircleView circleView;
    private SuccessTickView mSuccessTick;
    /**
     * flag is set on the first finish and is never cleared here.
     */
    private boolean flag;

    public SuccessAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SuccessAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Views created in code skip onFinishInflate, so setup runs in this constructor instead.
     */
    public SuccessAnimView(Context context) {
        super(context);
        init();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    public void init() {
        inflate(getContext(), R.layout.success_anim_layout, this);
        mSuccessFrame = (FrameLayout) findViewById(R.id.success_frame);
        mSuccessTick = (SuccessTickView) mSuccessFrame.findViewById(R.id.success_tick);
        // The tick stays hidden until the circle's finish callback makes it visible.
        mSuccessTick.setVisibility(View.INVISIBLE);
        circleView = (CircleView) findViewById(R.id.circle_view);
        circleView.setOnFinishListener(new CircleView.OnFinishListener() {
            @Override
            public void onFinish() {
                if (!flag) {
                    flag = true;
                    mSuccessTick.setVisibility(View.VISIBLE);
                    mSuccessTick.startTickAnim();
                }
            }
        });
    }

    public void startOne() {
        circleView.startOne();
    }

    public void start() {
        circleView.start();
    }

    public void stop() {
        circleView.stop();
    }
}
