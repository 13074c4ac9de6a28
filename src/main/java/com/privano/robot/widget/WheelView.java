/*
 * Fills a single vertical LinearLayout with one TextView per item, plus mOffset blank rows at each
 * end, all one measured row height, and sizes the view to 2*offset+1 rows. Scrolling to
 * index*rowHeight puts item index in the middle row. After a touch ends, a runnable polls the
 * scroll position every 50 ms until it stops, snaps to the nearest row and reports a changed
 * selection. Colours and the two divider lines follow the live scroll position.
 */
package com.privano.robot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of text items with offset blank rows above and below, so the selected item sits in the
 * middle between two lines. When a scroll stops it snaps to the nearest item and reports it.
 */
public class WheelView extends ScrollView {

    /**
     * A class with an empty default method rather than an interface, so callers override only what
     * they need.
     */
    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    private LinearLayout mContainer;
    private List<String> mItems = new ArrayList<String>();
    private int mOffset = 1;
    /**
     * Height of one row in px. It is measured once from the first row ever created and then kept,
     * even across later setItems calls.
     */
    private int mItemHeight;
    private int mSelected;
    /**
     * Scroll position at the last poll; two equal readings 50 ms apart count as stopped.
     */
    private int mLastScrollY;
    private OnWheelViewListener mListener;
    private Paint mLinePaint = new Paint();

    /**
     * A fling keeps moving after ACTION_UP, so this re-posts itself while the position still
     * changes and snaps only once it is stable.
     */
    private Runnable mStopCheck = new Runnable() {
        @Override
        public void run() {
            if (getScrollY() != mLastScrollY) {
                mLastScrollY = getScrollY();
                postDelayed(this, 50);
                return;
            }
            // Nearest row, clamped to the item range. With h=60 and scrollY=100, 100/60 rounds to
            // 2, which scrolls to 120.
            int index = Math.max(0, Math.min(Math.round(getScrollY() / (float) mItemHeight), mItems.size() - 1));
            // Snaps even when the index is unchanged, so a partial drag back to the same item
            // still lines up.
            smoothScrollTo(0, index * mItemHeight);
            if (index != mSelected) {
                select(index);
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setVerticalScrollBarEnabled(false);
        // Disabling overscroll keeps the position inside the rows, so the rounding above stays in
        // range at the ends.
        setOverScrollMode(OVER_SCROLL_NEVER);
        mContainer = new LinearLayout(getContext());
        mContainer.setOrientation(LinearLayout.VERTICAL);
        // ScrollView accepts only one child, so all rows live in this container.
        addView(mContainer);
        mLinePaint.setColor(Color.parseColor("#dddddd"));
        mLinePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
    }

    /**
     * Blank rows above and below the items; call before setItems.
     */
    public void setOffset(int offset) {
        mOffset = offset;
    }

    public void setItems(List<String> items) {
        mItems = items;
        mContainer.removeAllViews();
        // Runs from -mOffset to size+mOffset-1, so offset 1 with 3 items makes 5 rows, the outer
        // two blank.
        for (int i = -mOffset; i < items.size() + mOffset; i++) {
            TextView tv = new TextView(getContext());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            tv.setPadding(0, pad, 0, pad);
            tv.setText(i < 0 || i >= items.size() ? "" : items.get(i));
            // Measured with no limits on the first row, including its 10dp top and bottom padding.
            // Every row then gets this exact height.
            if (mItemHeight == 0) {
                tv.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                mItemHeight = tv.getMeasuredHeight();
            }
            mContainer.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
        }
        // Resets to the first item without notifying the listener.
        mSelected = 0;
        scrollTo(0, 0);
        refreshColors();
        // Triggers onMeasure again, which can now fix the height from mItemHeight.
        requestLayout();
    }

    /**
     * Reports the selection at once. The scroll is posted, so it runs after pending layout when
     * mItemHeight and the content height are known.
     */
    public void setSeletion(final int position) {
        select(position);
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, position * mItemHeight);
            }
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        mListener = listener;
    }

    private void select(int index) {
        mSelected = index;
        refreshColors();
        if (mListener != null) {
            mListener.onSelected(index, mItems.get(index));
        }
    }

    private void refreshColors() {
        // Before the row height is known, the stored selection is used. After that, the row
        // nearest the current scroll is used, so the highlight follows the finger.
        int current = mItemHeight == 0 ? mSelected : Math.round(getScrollY() / (float) mItemHeight);
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            ((TextView) mContainer.getChildAt(i)).setTextColor(i - mOffset == current ? Color.parseColor("#333333") : Color.parseColor("#bbbbbb"));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixes the height to the visible rows: h=60 with offset 1 gives 180 px.
        if (mItemHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mItemHeight * (mOffset * 2 + 1), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshColors();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new touch cancels any pending poll so the snap does not fight the finger.
            removeCallbacks(mStopCheck);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mItemHeight > 0) {
            // Polling starts only once a row height exists, which also keeps the division in
            // mStopCheck off zero.
            mLastScrollY = getScrollY();
            postDelayed(mStopCheck, 50);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Canvas coordinates here include the scroll, so adding getScrollY keeps the lines fixed
        // on screen around the middle row. With offset 1 and h=60, they sit 60 and 120 px below
        // the visible top.
        float top = getScrollY() + mItemHeight * mOffset;
        canvas.drawLine(0, top, getWidth(), top, mLinePaint);
        canvas.drawLine(0, top + mItemHeight, getWidth(), top + mItemHeight, mLinePaint);
    }
}
