/*
 * Holds the settings for one menu button, read directly by SwipeMenuLayout when it builds the row.
 */
package com.privano.robot.widget.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu: background, width in px, optional icon and title (size in sp).
 */
public class SwipeMenuItem {

    private Context mContext;
    Drawable background;
    /**
     * Width of the button in px. The menu's total width is the sum of these widths, and a 0 width
     * makes a button take no space.
     */
    int width;
    Drawable icon;
    String title;
    /**
     * A colour int. Left unset it stays 0, which is fully transparent.
     */
    int titleColor;
    /**
     * Passed to TextView.setTextSize, so it is in sp.
     */
    int titleSize;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setIcon(int resId) {
        // The drawable is loaded from the resource right away, when this setter is called.
        icon = mContext.getResources().getDrawable(resId);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }
}
