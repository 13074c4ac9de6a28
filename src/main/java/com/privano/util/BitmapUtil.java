/*
 * Decodes a drawable resource into a full-size Bitmap using the given context's resources.
 */
package com.privano.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapUtil {

    private BitmapUtil() {
    }

    public static Bitmap getBitmap(Context cxt, int resId) {
        return BitmapFactory.decodeResource(cxt.getResources(), resId);
    }
}
