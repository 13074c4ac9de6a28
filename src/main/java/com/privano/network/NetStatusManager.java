/*
 * Returns true only when ConnectivityManager reports an active network that is connected; no
 * active network gives false.
 */
package com.privano.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetStatusManager {

    private NetStatusManager() {
    }

    public static boolean isNetWorkStatus(Context cxt) {
        ConnectivityManager cm = (ConnectivityManager) cxt.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
