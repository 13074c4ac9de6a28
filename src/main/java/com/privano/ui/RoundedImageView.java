/*
 * Clips the drawn image to a path that is rebuilt on every draw from the view's current size. The
 * path is either an oval filling the bounds or a rectangle with equal x and y corner radii. Both
 * the shape choice and the radius are read once from the layout attributes when the view is built.
 */
package com.privano.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.privano.robot.R;

/**
 * ImageView clipped to an oval (the default) or, with is_oval false, to a rectangle with
 * corner_radius corners.
 */
public class RoundedImageView extends ImageView {

    private boolean mOval = true;
    private float mRadius;
    private Path mPath = new Path();
    private RectF mRect = new RectF();

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes missing from the layout fall back to oval true and radius 0, so with is_oval
        // false and no radius the clip is a plain rectangle.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyle, 0);
        mOval = a.getBoolean(R.styleable.RoundedImageView_is_oval, true);
        mRadius = a.getDimension(R.styleable.RoundedImageView_corner_radius, 0);
        // The TypedArray must be handed back after reading; the values needed later are already
        // copied into fields.
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bounds are taken again on each draw so a resize is picked up; the path and rect are
        // reused fields, so no objects are created while drawing.
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        if (mOval) {
            mPath.addOval(mRect, Path.Direction.CW);
        } else {
            mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        }
        // save and restore keep the clip limited to what super draws; the canvas is back in its
        // old state for any drawing that follows.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
