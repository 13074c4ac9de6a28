/*
 * Draws a scrolling text list from two pieces of state: the selected index mCurrent and a pixel
 * drag offset mMoveY. Touch moves change mMoveY and shift mCurrent whenever the offset passes half
 * an item. On release, settle animates mMoveY back to zero. The animator's end callback reports
 * the item, but only if the animation was not cancelled by a new touch.
 */
package com.privano.robot.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical text picker. The selected item sits in the middle, offerMax items are drawn on each
 * side, smaller and fainter with distance. A drag scrolls the list; on release it settles on the
 * nearest item and reports it through onSelectListener.
 */
public class PickerView extends View {

    public interface onSelectListener {
        void onSelect(String text);
    }

    private List<String> mData = new ArrayList<String>();
    /**
     * Index of the item drawn at the vertical centre when mMoveY is zero.
     */
    private int mCurrent;
    private int mOfferMax = 2;
    /**
     * Vertical drag offset in px. After each move it stays within half an item of zero, except at
     * the ends of the list.
     */
    private float mMoveY;
    private float mLastY;
    private ValueAnimator mAnim;
    private onSelectListener mListener;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(List<String> data) {
        mData = data;
        mCurrent = 0;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        mListener = listener;
    }

    /**
     * Selects the item at index without reporting it.
     */
    public void setSelected(int index) {
        mCurrent = index;
        mMoveY = 0;
        invalidate();
    }

    /**
     * Number of items drawn above and below the selected one.
     */
    public void setOfferMax(int offerMax) {
        mOfferMax = offerMax;
        invalidate();
    }

    /**
     * Splits the height into 2*offerMax+1 rows; for example, a height of 500 with offerMax 2 gives
     * rows of 100.
     */
    private float itemHeight() {
        return getHeight() / (2f * mOfferMax + 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Draws one extra item beyond offerMax on each side, so an item sliding in from the edge
        // during a drag is already visible.
        for (int i = mCurrent - mOfferMax - 1; i <= mCurrent + mOfferMax + 1; i++) {
            if (i < 0 || i >= mData.size()) {
                continue;
            }
            // Item i sits (i - mCurrent) rows from the centre, shifted by the drag.
            float y = cy + (i - mCurrent) * h + mMoveY;
            // f is 1 at the centre and falls to 0 at offerMax+1 rows away. At f=1, text is 0.65 of
            // a row high with alpha 255. At f=0 it is 0.3 of a row with alpha 60.
            float f = Math.max(0, 1 - Math.abs(y - cy) / (h * (mOfferMax + 1)));
            mPaint.setTextSize(h * (0.3f + 0.35f * f));
            mPaint.setColor(Color.argb((int) (60 + 195 * f), 0x33, 0x33, 0x33));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Subtracting half of ascent plus descent centres the glyphs vertically on y instead
            // of using y as the baseline.
            canvas.drawText(mData.get(i), cx, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Cancelling a running settle stops it from reporting a selection while the finger
                // is down again.
                if (mAnim != null) {
                    mAnim.cancel();
                }
                mLastY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float h = itemHeight();
                mMoveY += event.getY() - mLastY;
                mLastY = event.getY();
                // Moves the index one step per full row dragged. With h=100 and mMoveY=130,
                // mCurrent drops by one and mMoveY becomes 30. At the first or last item the loop
                // stops, so mMoveY keeps growing and settle springs it back.
                while (mMoveY > h / 2 && mCurrent > 0) {
                    mCurrent--;
                    mMoveY -= h;
                }
                while (mMoveY < -h / 2 && mCurrent < mData.size() - 1) {
                    mCurrent++;
                    mMoveY += h;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                break;
        }
        return true;
    }

    private void settle() {
        // Keeps mCurrent inside the list before mData.get is used in the end callback.
        mCurrent = Math.max(0, Math.min(mCurrent, mData.size() - 1));
        // Animates from the current drag offset back to zero over 150 ms, which slides the chosen
        // item into the centre.
        mAnim = ValueAnimator.ofFloat(mMoveY, 0);
        mAnim.setDuration(150);
        mAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mMoveY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnim.addListener(new AnimatorListenerAdapter() {
            // A new flag is made for each settle. The animator calls onAnimationEnd after a cancel
            // too, so this flag is what stops an interrupted settle from reporting.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && mListener != null) {
                    mListener.onSelect(mData.get(mCurrent));
                }
            }
        });
        mAnim.start();
    }
}
