// Stand-in for the Tencent Bugly SDK (remote crash report and upgrade service); it reports nothing.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static Context applicationContext;

    public static void init(Context context, String appId, boolean isDebug) {
        applicationContext = context;
    }
}
