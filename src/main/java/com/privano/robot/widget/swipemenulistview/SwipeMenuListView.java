/*
 * Wraps the caller's adapter so each row is a SwipeMenuLayout and handles swipes in
 * dispatchTouchEvent before ListView sees them. A down event finds the row under the finger and,
 * if another row is open, closes it and consumes the whole gesture. A move past the touch slop
 * becomes either a list scroll or a row swipe. A swipe sends ListView a cancel and then drives the
 * row's offset directly. On release the row snaps open or closed. mOpenRow remembers the row left
 * open.
 */
package com.privano.robot.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose rows reveal the menu from the SwipeMenuCreator when swiped left. A tap on a
 * menu button reports (row position, menu, button index) and then closes the row unless the
 * listener returns true; a plain tap on a row still goes to the OnItemClickListener.
 */
public class SwipeMenuListView extends ListView {

    /**
     * Returning true keeps the row open after the click; false lets it slide shut.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mCreator;
    private OnMenuItemClickListener mMenuListener;
    /**
     * mTouchRow is the row under the current gesture's down event, or null. mOpenRow is the row
     * last left open by a swipe.
     */
    private SwipeMenuLayout mTouchRow, mOpenRow;
    /**
     * mStartOffset is the touched row's offset at down, so dragging an open row continues from
     * where it was.
     */
    private float mDownX, mDownY, mStartOffset;
    /**
     * mSwiping and mScrolling decide the gesture once and then stay fixed until the next down.
     * mBlocked swallows every event of a gesture used to close an open row.
     */
    private boolean mSwiping, mScrolling, mBlocked;
    private int mSlop;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        mCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mMenuListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The caller's adapter is never given to ListView directly, so every row view the list
        // holds is a SwipeMenuLayout.
        super.setAdapter(new MenuAdapter(adapter));
    }

    /**
     * Closing here does not clear mOpenRow. The next down checks getOffset() > 0, so a row already
     * closed is ignored.
     */
    void onMenuClick(SwipeMenuLayout row, int index) {
        if (mMenuListener == null || !mMenuListener.onMenuItemClick(row.position, row.menu, index)) {
            row.smoothTo(0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX(), y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mSwiping = mScrolling = mBlocked = false;
                int pos = pointToPosition((int) x, (int) y);
                // pointToPosition returns an adapter position, so subtracting the first visible
                // position gives the child index.
                View child = pos == INVALID_POSITION ? null : getChildAt(pos - getFirstVisiblePosition());
                mTouchRow = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
                // x - getLeft() converts to the open row's coordinates. A down anywhere except on
                // that row's own menu closes it.
                if (mOpenRow != null && mOpenRow.getOffset() > 0
                        && (mOpenRow != mTouchRow || !mOpenRow.isOnMenu(x - mOpenRow.getLeft()))) {
                    mOpenRow.smoothTo(0);
                    mOpenRow = null;
                    // Returning before super means ListView never sees this gesture, so it causes
                    // no click, press or scroll.
                    mBlocked = true;
                    return true;
                }
                mStartOffset = mTouchRow == null ? 0 : mTouchRow.getOffset();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mBlocked) {
                    return true;
                }
                // Positive when the finger moves left. For example, a down at 500 and a finger now
                // at 380 give dx = 120.
                float dx = mDownX - x;
                if (!mSwiping && !mScrolling) {
                    // The vertical check runs first, so if both directions pass the slop in the
                    // same event, scrolling wins. The row then cannot be swiped for the rest of
                    // the gesture.
                    if (Math.abs(y - mDownY) > mSlop) {
                        mScrolling = true;
                    } else if (Math.abs(dx) > mSlop && mTouchRow != null && mTouchRow.menuWidth > 0) {
                        mSwiping = true;
                        // ListView has already received the down and early moves, so a synthetic
                        // cancel makes it drop its press state, pending click and scroll tracking
                        // before the swipe takes over.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mSwiping) {
                    // setOffset clamps, so with start 0 and dx = 120 the offset becomes 120,
                    // capped at menuWidth.
                    mTouchRow.setOffset(mStartOffset + dx);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBlocked) {
                    return true;
                }
                if (mSwiping) {
                    // Opens past half the menu width (integer division). With menuWidth 200, an
                    // offset of 120 opens to 200 and an offset of 90 closes to 0.
                    boolean open = mTouchRow.getOffset() > mTouchRow.menuWidth / 2;
                    mTouchRow.smoothTo(open ? mTouchRow.menuWidth : 0);
                    // A row that snaps shut clears mOpenRow.
                    mOpenRow = open ? mTouchRow : null;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Wraps the caller's adapter: each row becomes a SwipeMenuLayout holding the caller's view.
     */
    private class MenuAdapter extends BaseAdapter {

        private ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        /**
         * View types and counts are forwarded, so ListView recycles only rows whose content came
         * from the same view type.
         */
        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        /**
         * Observers are registered on the caller's adapter, so its notifyDataSetChanged reaches
         * the list directly.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout row = (SwipeMenuLayout) convertView;
            // The caller's adapter receives the old content view as its convertView, so its own
            // recycling still works inside the wrapper.
            View content = mAdapter.getView(position, row == null ? null : row.content, parent);
            if (row == null) {
                // A new menu is built, and the creator runs, only when a row is first created. A
                // reused row keeps the menu it was built with, whatever position it now shows.
                SwipeMenu menu = new SwipeMenu(getContext());
                if (mCreator != null) {
                    mCreator.create(menu);
                }
                row = new SwipeMenuLayout(content, menu, SwipeMenuListView.this);
            } else if (row.content != content) {
                row.setContent(content);
            } else {
                // A reused row may have been left open at another position, so it is closed before
                // being shown again.
                row.reset();
            }
            // Stored on every bind, so menu clicks report the position the row shows now.
            row.position = position;
            return row;
        }
    }
}
