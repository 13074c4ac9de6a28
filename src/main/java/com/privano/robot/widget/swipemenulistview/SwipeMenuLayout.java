/*
 * Stacks the menu's button row and the adapter's content view in one FrameLayout. offset
 * (0..menuWidth) translates the content left and the menu left by the same amount, so the menu's
 * visible part always meets the content's right edge. SwipeMenuListView sets the offset directly
 * while dragging, animates it with smoothTo on release, and calls reset when the adapter reuses
 * the row. The row's height comes from the content, and the menu is forced to match it.
 */
package com.privano.robot.widget.swipemenulistview;

import android.animation.ValueAnimator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of SwipeMenuListView: the adapter's view on top, the menu buttons just past its right
 * edge. setOffset slides both left by up to the menu width.
 */
class SwipeMenuLayout extends FrameLayout {

    View content;
    final SwipeMenu menu;
    /**
     * The adapter position this row currently shows. The adapter updates it on every bind, and it
     * is passed to the menu click listener.
     */
    int position;
    /**
     * Sum of all item widths in px. Zero means the row has no menu, and the list then never starts
     * a swipe on it.
     */
    int menuWidth;
    /**
     * How far in px the row is slid left: 0 when closed and menuWidth when fully open.
     */
    private float offset;
    private LinearLayout menuView;
    private ValueAnimator anim;

    SwipeMenuLayout(View contentView, SwipeMenu swipeMenu, final SwipeMenuListView listView) {
        super(contentView.getContext());
        menu = swipeMenu;
        menuView = new LinearLayout(menu.mContext);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            LinearLayout button = new LinearLayout(menu.mContext);
            button.setOrientation(LinearLayout.VERTICAL);
            button.setGravity(Gravity.CENTER);
            button.setBackground(item.background);
            if (item.icon != null) {
                ImageView icon = new ImageView(menu.mContext);
                icon.setImageDrawable(item.icon);
                button.addView(icon);
            }
            if (item.title != null) {
                TextView title = new TextView(menu.mContext);
                title.setText(item.title);
                title.setTextColor(item.titleColor);
                title.setTextSize(item.titleSize);
                title.setGravity(Gravity.CENTER);
                button.addView(title);
            }
            // Copies the loop index into a final local so each button's listener reports its own
            // index.
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.onMenuClick(SwipeMenuLayout.this, index);
                }
            });
            menuView.addView(button, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
            menuWidth += item.width;
        }
        // Added before the content, so the content draws on top of the menu.
        addView(menuView, new LayoutParams(menuWidth, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        // Must come after menuView is created, because setContent calls reset and setOffset moves
        // menuView.
        setContent(contentView);
    }

    void setContent(View contentView) {
        if (content != null) {
            removeView(content);
        }
        content = contentView;
        // Re-adding a content view after removing the old one keeps it above the menu in draw
        // order.
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A row that gets new content always starts closed.
        reset();
    }

    float getOffset() {
        return offset;
    }

    void setOffset(float value) {
        // Clamps to 0..menuWidth. With menuWidth 200, a value of 250 becomes 200.
        offset = Math.max(0, Math.min(value, menuWidth));
        content.setTranslationX(-offset);
        // The menu is right-aligned, so it sits at its laid-out place when its translation is 0
        // (offset = menuWidth). At offset 80, the content moves -80 and the menu moves +120, so 80
        // px of the menu shows at the right edge.
        menuView.setTranslationX(menuWidth - offset);
    }

    /**
     * Closes the row at once, stopping any slide.
     */
    void reset() {
        if (anim != null) {
            anim.cancel();
        }
        setOffset(0);
    }

    void smoothTo(float target) {
        // Cancels any earlier slide so two animators never set the offset at once.
        if (anim != null) {
            anim.cancel();
        }
        // Starts from the live offset, so an interrupted slide continues smoothly.
        anim = ValueAnimator.ofFloat(offset, target);
        anim.setDuration(200);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        anim.start();
    }

    /**
     * x is in this row's coordinates. With width 1000 and offset 200, only x >= 800 is on the
     * menu, and a closed row has no menu area.
     */
    boolean isOnMenu(float x) {
        return offset > 0 && x >= getWidth() - offset;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content is measured alone and gives the row its height. The menu is then measured at
        // exactly menuWidth by that height.
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int height = content.getMeasuredHeight();
        menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }
}
