/*
 * Handles intents with the "alarm" action by decoding them with AlarmMrg and acting on the result
 * on ThreadHandler's single worker thread. It then stops this start request.
 */
package com.privano.robot.remind;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.privano.ThreadHandler;

/**
 * Started by the system alarm armed in AlarmMrg.setAdAlarm.
 */
public class AlarmSer extends Service {

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        if (intent != null && "alarm".equals(intent.getAction())) {
            ThreadHandler.postWorkThread(new Runnable() {
                @Override
                public void run() {
                    // When the intent yields no info, handling is skipped but the service still
                    // stops.
                    AlarmMrg.AlarmInfo info = AlarmMrg.getAlarmInfoByIntent(intent);
                    if (info != null) {
                        AlarmMrg.getInstance().optionAlarm(info);
                    }
                    stopSelf(startId);
                }
            });
        } else {
            stopSelf(startId);
        }
        // Not sticky: if the system kills the service, it is not recreated until a new start
        // request arrives.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
