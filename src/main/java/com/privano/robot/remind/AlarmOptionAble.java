/*
 * Callback for a fired alarm, serializable so that registered handlers can be cached.
 */
package com.privano.robot.remind;

public interface AlarmOptionAble extends java.io.Serializable {
    public void onAlarm(AlarmMrg.AlarmInfo info);
}
