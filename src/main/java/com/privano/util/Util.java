/*
 * Context-based helpers that convert dp to pixels, report screen and status-bar sizes, read
 * manifest meta-data and package version codes, and broadcast a launcher shortcut request. Each
 * answer comes from the Context passed in.
 */
package com.privano.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;

public final class Util {

    private Util() {
    }

    public static int dip2px(Context cxt, float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5, so 5.
        return (int) (dp * cxt.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context cxt, float dp) {
        return dip2px(cxt, dp);
    }

    public static int Dip2Px(Context cxt, int dp) {
        // The int dp widens to float and uses the same rounding.
        return dip2px(cxt, dp);
    }

    public static int getScreenWidth(Context cxt) {
        return cxt.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context cxt) {
        return cxt.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatuBarHight(Context cxt) {
        Resources res = cxt.getResources();
        // The platform's own status_bar_height dimension is looked up by name; when it is absent
        // the id is 0 and the result is 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Value of a manifest meta-data entry as text (numbers included), or def when it is absent.
     */
    public static String getMetaData(Context cxt, String key, String def) {
        try {
            ApplicationInfo info = cxt.getPackageManager().getApplicationInfo(cxt.getPackageName(), PackageManager.GET_META_DATA);
            // Meta-data values are typed (integer, boolean, float, string), and toString gives
            // their text; for example, an integer 5 becomes "5".
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? def : value.toString();
        } catch (Exception e) {
            return def;
        }
    }

    public static int getAppVersionCode(Context cxt, String pkg) {
        try {
            return cxt.getPackageManager().getPackageInfo(pkg, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed gives 0.
            return 0;
        }
    }

    public static void shortcut(Context cxt, String name, Bitmap icon, Intent launch) {
        Intent it = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        it.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        it.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
        it.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        // With duplicate set to false, a launcher that reads this extra is asked not to add a
        // second shortcut with the same name.
        it.putExtra("duplicate", false);
        cxt.sendBroadcast(it);
    }
}
