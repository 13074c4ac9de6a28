/*
 * Keeps reminder alarms as database rows and keeps at most one of them armed in the system
 * AlarmManager: the earliest one still in the future. Callers add rows with addAlarm, naming a
 * handler class for each alarm type, and then call commit, which cancels the armed alarm and arms
 * the next one. When an alarm fires, optionAlarm runs the handler for its type and then arms the
 * following row, so the alarms form a chain. The map from type to handler is saved through
 * CacheUtil, and adds lock on it.
 */
package com.privano.robot.remind;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.privano.BaseApplication;
import com.privano.ThreadHandler;
import com.privano.annotation.DataBaseId;
import com.privano.db.PrivanoDb;
import com.privano.util.BundleHelper;
import com.privano.util.CacheUtil;
import com.privano.util.Log;
import com.privano.util.TimeUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**健康提醒闹钟管理*/

public class AlarmMrg {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static AlarmMrg mInstance;
    /**
     * Maps an alarm type to the handler run when an alarm of that type fires. Only the first class
     * registered for a type is kept. The map is saved under "privano_alarm" and reloaded in the
     * constructor.
     */
    private HashMap<Integer, AlarmOptionAble> mOptionMap;
    /**
     * Cache key read by commit; an AlarmInfo stored under it, if any, is cancelled before the next
     * alarm is armed.
     */
    private static final String CACHE_CURRENT = "current";

    /**
     * Stored as a PrivanoDb row keyed by id. The id is a fresh random UUID per instance and is what
     * the "alarm_id" intent extra refers to. obj is the payload handed to the handler.
     */
    public static class AlarmInfo implements Serializable {
        @DataBaseId
        public String id = UUID.randomUUID().toString();
       public int type;
        public Serializable obj;
        /**
         * Wall-clock time in milliseconds since the epoch. It is passed to AlarmManager as an
         * RTC_WAKEUP time and compared with System.currentTimeMillis when picking the next alarm.
         */
        public long alarmTime;
        public String msg;
    }

    /**
     * A missing entry leaves the map null, and an unreadable or wrongly typed entry throws inside
     * the try. Both cases fall back to an empty map, so mOptionMap is non-null once construction
     * finishes.
     */
    private AlarmMrg() {
        try {
            mOptionMap = (HashMap<Integer, AlarmOptionAble>) CacheUtil.getInstance().getObjectById("privano_alarm");
        } catch (Exception e) {
        }
        if (mOptionMap == null)
            mOptionMap = new HashMap<Integer, AlarmOptionAble>();
    }

    public static AlarmMrg getInstance() {
        if (mInstance == null) {
            mInstance = new AlarmMrg();
        }
        return mInstance;
    }

    /**
     * Arms the earliest future alarm on a worker thread; errors are only printed.
     */
    public void initInApplication(final Context cxt) {
        ThreadHandler.postWorkThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AlarmInfo info = getNextAlarm();
                    if (info != null) {
                        setAdAlarm(cxt, info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Runs the handler registered for the alarm's type, if any, then cancels the armed alarm and
     * arms the earliest row still in the future. The fired row is not deleted; it drops out
     * because its time is no longer later than now. A handler that adds rows on another thread may
     * finish after this re-arm, so it needs its own commit for those rows to be considered.
     */
    protected void optionAlarm(AlarmInfo inf) {
        if (mOptionMap != null) {
            AlarmOptionAble option = mOptionMap.get(inf.type);
            if (option != null) {
                option.onAlarm(inf);
            }
        }
        try {
            canAdAlarm(BaseApplication.getInstance(), inf);
            AlarmInfo info = getNextAlarm();
            if (info != null)
                setAdAlarm(BaseApplication.getInstance(), info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the row on a worker thread without touching AlarmManager; call commit afterwards to
     * re-arm.
     */
    public void removeAlarm(final AlarmInfo info){
        ThreadHandler.postWorkThread(new Runnable() {
            @Override
            public void run() {
                try {
                    PrivanoDb.delete(info);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

        });

    }

    /**
     * Deletes every row of the given type at once; for example, type 4 gives the clause type='4'.
     * The armed alarm stays as it is until commit.
     */
    public void removeAlarmByType(int type){
        PrivanoDb.deleteByWhere(AlarmInfo.class,String.format("%s='%d'","type",type));
    }

    /**
     * Registers a new instance of c as the handler only if the type has none yet, then saves the
     * map and inserts the row. Returns this so calls can be chained; nothing is armed until
     * commit.
     */
    public AlarmMrg addAlarm(AlarmInfo info, Class<? extends AlarmOptionAble> c) {
        synchronized (mOptionMap) {
            AlarmOptionAble opt = mOptionMap.get(info.type);
            if (opt == null) {
                try {
                    mOptionMap.put(info.type, c.newInstance());
                    CacheUtil.getInstance().putObjectById("privano_alarm", mOptionMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The row is inserted even when creating or saving the handler failed, in which case
            // the alarm fires with no handler to run.
            PrivanoDb.insert(info);
        }
        return this;
    }

    /***
     * 批量添加闹钟
     * @param c 回调操作
     */
    public AlarmMrg addAlarm(List<AlarmInfo> list, Class<? extends AlarmOptionAble> c) {
        // A null or empty list returns at once, so no handler is registered.
        if (list == null || list.isEmpty())
            return this;
        synchronized (mOptionMap) {
            for (AlarmInfo info : list) {
                int type = info.type;
                AlarmOptionAble opt = mOptionMap.get(type);
                if (opt == null) {
                    try {
                        mOptionMap.put(type, c.newInstance());
                        CacheUtil.getInstance().putObjectById("privano_alarm", mOptionMap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // All rows go in through one insert call after every type has been registered.
            PrivanoDb.insert(list);
        }
        return this;
    }

    /**
     * Cancels the armed alarm and arms the earliest future row on a worker thread. It is needed
     * after adding or removing rows, because those calls never touch AlarmManager.
     */
    public void commit() {
        ThreadHandler.postWorkThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Context cxt = BaseApplication.getInstance();
                    AlarmInfo cur = (AlarmInfo) CacheUtil.getInstance().getObjectById(CACHE_CURRENT);
                    if (cur != null)
                        canAdAlarm(cxt, cur);
                    AlarmInfo info = getNextAlarm();
                    if (info != null)
                        setAdAlarm(cxt, info);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }


    /**
     * Selects rows whose alarmTime is later than now, ordered earliest first; past rows and a row
     * at exactly the current millisecond are skipped.
     */
    private AlarmInfo getNextAlarm() {
        String sql = String.format("alarmTime>'%s' order by alarmTime asc", System.currentTimeMillis() + "");
        return PrivanoDb.getObject(AlarmInfo.class, sql);
    }

   /**
    * Arms an RTC_WAKEUP alarm that starts AlarmSer with action alarm and the row id as the
    * alarm_id extra.
    */
   protected static void setAdAlarm(Context cxt, AlarmInfo info) {
        AlarmManager am = (AlarmManager) cxt.getSystemService(Context.ALARM_SERVICE);
        Intent in = new Intent(cxt, AlarmSer.class);
        in.setAction("alarm");
        in.putExtra("alarm_id", info.id);
        // Every alarm uses request code 0 and the same component and action, so each call replaces
        // the alarm armed before rather than adding another.
        PendingIntent pen = PendingIntent.getService(cxt, 0, in, PendingIntent.FLAG_UPDATE_CURRENT);
        am.set(AlarmManager.RTC_WAKEUP, info.alarmTime, pen);
        Log.e("设置最新闹钟---->" + TimeUtil.fomateTime(info.alarmTime, "yyyy-MM-dd HH:mm"));
    }

    /**
     * Reverses setAdAlarm by looking up the row from the alarm_id extra.
     */
    protected static AlarmInfo getAlarmInfoByIntent(Intent it) {
        String id = it.getStringExtra("alarm_id");
        return PrivanoDb.getObjectById(AlarmInfo.class, id);
    }

    /**
     * Builds an intent that matches the one setAdAlarm uses. Extras are not part of PendingIntent
     * matching, so the armed alarm is cancelled whichever info is passed.
     */
    protected static void canAdAlarm(Context cxt, AlarmInfo info) {
        AlarmManager am = (AlarmManager) cxt.getSystemService(Context.ALARM_SERVICE);
        Intent in = new Intent(cxt, AlarmSer.class);
        in.putExtras(BundleHelper.getBundleByObject(info));
        in.setAction("alarm");
        PendingIntent pen = PendingIntent.getService(cxt, 0, in, PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(pen);
    }


}
