/*
 * Draws a Gallery in which each child gets an alpha and scale transform based on how far its
 * centre is from the gallery's centre.
 */
package com.privano.robot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Cover-flow gallery: items shrink and fade with their distance from the centre.
 */
public class GalleryFlow extends Gallery {

    public GalleryFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Static transformations must be enabled, or getChildStaticTransformation is never
        // consulted.
        setStaticTransformationsEnabled(true);
    }

    public GalleryFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setStaticTransformationsEnabled(true);
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        float center = getWidth() / 2f;
        // d runs from 0 at the centre to 1 at half the gallery width or further. With width 1000
        // and a child centred at 750, d = 250/500 = 0.5, giving scale 0.8 and alpha 0.7. Past
        // 1000, d stays 1, giving scale 0.6 and alpha 0.4.
        float d = Math.min(1f, Math.abs(child.getLeft() + child.getWidth() / 2f - center) / center);
        float scale = 1 - 0.4f * d;
        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        t.setAlpha(1 - 0.6f * d);
        // Scales about the child's own centre, so the item shrinks in place instead of toward its
        // top-left corner.
        t.getMatrix().setScale(scale, scale, child.getWidth() / 2f, child.getHeight() / 2f);
        return true;
    }
}
