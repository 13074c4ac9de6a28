/*
 * Handles the weekly blood-sugar plan alarm. When it fires, it drops the single-measurement
 * reminders and reads the cached weekly timetable. It then creates one reminder for each remaining
 * day and slot of the current week, each handled by SugarRemindOpt. Next it adds its own alarm
 * seven days ahead, re-arms through commit, and adds the yearly and quarterly check reminders from
 * their cache. If the timetable turns measuring off, all four sugar reminder types are deleted and
 * no further weekly alarm is added, which ends the chain.
 */
package com.privano.robot.remind.option;

import android.text.TextUtils;

import com.privano.ThreadHandler;
import com.privano.db.PrivanoDb;
import com.privano.robot.SugarMrg;
import com.privano.robot.model.SugarCheckRemind;
import com.privano.robot.model.SugarRemind;
import com.privano.robot.model.WeekRemindTable;
import com.privano.robot.network.SugarCheckSync;
import com.privano.robot.network.WeekTableSync;
import com.privano.robot.remind.AlarmMrg;
import com.privano.robot.remind.AlarmOptionAble;
import com.privano.robot.remind.AlarmType;
import com.privano.util.Log;
import com.privano.util.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**血糖监测间隔*/
public class SugarRemindIntOpt implements AlarmOptionAble {
    /**
     * Also used as the lock in onAlarm; as a string constant it is one shared object, so onAlarm
     * bodies run one at a time even across instances.
     */
    public static final String TAG="SugarRemindIntOpt";

    /**
     * week uses Calendar.DAY_OF_WEEK, from 1 = Sunday to 7 = Saturday. in is a slot from 1 to 7.
     * Returns null for days already past this week. A time earlier today is still created, but
     * getNextAlarm never picks it.
     */
    public AlarmMrg.AlarmInfo  createAlarm(int week,int in){
        // For example, if today is Wednesday (4) and week is 6, the check passes and the date
        // moves 2 days forward to Friday; Calendar.add rolls over into the next month or year when
        // needed.
        Calendar cur= Calendar.getInstance();
        int weekCur= cur.get(Calendar.DAY_OF_WEEK);
        if(weekCur>week){//已经过去了
            Log.e("血糖监测-->"+week+","+in+"已经过去了，不加入闹钟");
            return null;
        }
        // The time comes from TIMES_SUGAR at position in, while the text tables below use in-1. A
        // string such as 7:30 splits into hour 7 and minute 30.
        String hourMinut=SugarMrg.TIMES_SUGAR[in][0];
        int hour= Integer.valueOf(hourMinut.split(":")[0]);
        int minut= Integer.valueOf(hourMinut.split(":")[1]);
        cur.add(Calendar.DAY_OF_WEEK,week-weekCur);
        cur.set(Calendar.HOUR_OF_DAY,hour);
        cur.set(Calendar.MINUTE,minut);
        cur.set(Calendar.SECOND,0);
        long alarmTime=cur.getTimeInMillis();
        Log.e("血糖监测 闹钟-->"+ TimeUtil.fomateTime(alarmTime,"yyyy-MM-dd HH:mm")+ SugarMrg.SUGAR_RANGE_TEXT[in]);
        AlarmMrg.AlarmInfo info=new AlarmMrg.AlarmInfo();
        info.type= AlarmType.TYPE_SUGAR_REMIND;
        info.alarmTime= cur.getTimeInMillis();
        // Seven entries for slots 1 to 7 in order through the day: fasting, after breakfast,
        // before and after lunch, before and after dinner, bedtime.
        String[][] titleArray={
                {"测一下空腹血糖","空腹是指未进食、未饮水至少8小时的状态"},
                {"测一下早餐后2小时血糖","餐后两小时是指吃第一口饭的两小时后"},
                {"测一下午餐前血糖","可反映上一餐可能带来的高血糖延续"},
                {"测一下午餐后2小时","餐后两小时是指吃第一口饭的两小时后"},
                {"测一下晚餐前血糖","可反映上一餐可能带来的高血糖延续"},
                {"测一下晚餐后2小时血糖","餐后两小时是指吃第一口饭的两小时后"},
                {"测一下睡前血糖","指导科学加餐以及睡前药物用量"}//等于7
        };
        int index=in-1;
        // Slots above 7 give no alarm.
        if(index>=titleArray.length)
            return null;
        // Meal period for each slot, in the same order as titleArray.
        String range[]=new String[]{"早餐","早餐","午餐","午餐","晚餐","晚餐","睡前"};
        SugarRemind  remind=new SugarRemind();
        remind.title=titleArray[index][0];
        remind.content=titleArray[index][1];
        remind.date= TimeUtil.fomateTime(alarmTime, "yyyy-MM-dd");
        remind.time=hourMinut;
        remind.range=range[index];
        // Sets 1 for the three after-meal 2-hour slots and 2 for the rest; for example, in=4 gives
        // index 3, range lunch, type 1.
        int[] timeArray=new int[]{2,1,2,1,2,1,2};
        remind.type=timeArray[index];
        info.obj=remind;
        return info;
    }
    /**
     * Adds up to two alarms, yearly and quarterly, each only when both its date and time strings
     * are non-empty, parsed as yyyy-MM-dd HH:mm:ss. Both use SugarRemindOpt, so they start
     * RemindAct. No commit follows here, so they are armed only by a later commit or a fired
     * alarm.
     */
    private void initSugarCheckRemind() throws Exception {
        SugarCheckRemind remind=new SugarCheckSync().getCacheObject();
        if(remind==null) {
            Log.e("SugarCheckRemind==null 闹钟无法设置");
            return;
        }
        if(!TextUtils.isEmpty(remind.year_dt)&&!TextUtils.isEmpty(remind.year_tm)){
            long alarmTime=TimeUtil.getUTC(remind.year_dt+" "+remind.year_tm,"yyyy-MM-dd HH:mm:ss");
            AlarmMrg.AlarmInfo alarmInfo=new AlarmMrg.AlarmInfo();
            alarmInfo.type=AlarmType.TYPE_SUGAR_CHECK_YEAR;
            alarmInfo.alarmTime=alarmTime;
            alarmInfo.obj=remind;
            AlarmMrg.getInstance().addAlarm(alarmInfo, SugarRemindOpt.class);
        }
        if(!TextUtils.isEmpty(remind.quarter_dt)&&!TextUtils.isEmpty(remind.quarter_tm)){
            long alarmTime=TimeUtil.getUTC(remind.quarter_dt+" "+remind.quarter_tm,"yyyy-MM-dd HH:mm:ss");
            AlarmMrg.AlarmInfo alarmInfo=new AlarmMrg.AlarmInfo();
            alarmInfo.type=AlarmType.TYPE_SUGAR_CHECK_QUARTER;
            alarmInfo.alarmTime=alarmTime;
            alarmInfo.obj=remind;
            AlarmMrg.getInstance().addAlarm(alarmInfo, SugarRemindOpt.class);
        }
    }

    /**
     * Does its work on a worker thread, so it returns before the new reminders exist.
     */
    @Override
    public void onAlarm(AlarmMrg.AlarmInfo info) {
        //血糖每周的监测 计划
        ThreadHandler.postWorkThread(new Runnable() {
            @Override
            public void run() {
                synchronized (TAG){
                    try {
                        Log.e("闹钟记录还剩---》"+PrivanoDb.getCount(AlarmMrg.AlarmInfo.class,null));
                        // Deletes the old measurement reminders first, so re-running the plan
                        // leaves no duplicates; this happens even when the timetable is missing.
                        AlarmMrg.getInstance().removeAlarmByType(AlarmType.TYPE_SUGAR_REMIND);
                        WeekRemindTable info= new WeekTableSync().getCacheObject();
                        // With no cached timetable the method stops after that deletion and adds
                        // no weekly alarm.
                        if(info==null)
                            return;
                        // A flag of 0 clears all four sugar reminder types, including the weekly
                        // plan alarm, and returns without adding the next one.
                        if(info.sugar_measure==0){//清除所有血糖提醒
                            AlarmMrg.getInstance().removeAlarmByType(AlarmType.TYPE_SUGAR_REMIND);
                            AlarmMrg.getInstance().removeAlarmByType(AlarmType.TYPE_SUGAR_REMIND_2HOUR);
                            AlarmMrg.getInstance().removeAlarmByType(AlarmType.TYPE_SUGAR_REMIND_AGAIN);
                            AlarmMrg.getInstance().removeAlarmByType(AlarmType.TYPE_SUGAR_REMIND_INT);
                            return;
                        }else{
                            if(info==null || TextUtils.isEmpty(info.timetable)){
                                return;
                            }
                            Log.e(info.timetable);
                            // The timetable holds day-slot pairs separated by semicolons, such as
                            // 2-1;4-3 for Monday slot 1 and Wednesday slot 3. A malformed entry
                            // throws, and the catch below then skips everything after it,
                            // including the weekly alarm.
                            String[] array= info.timetable.split(";");
                            ArrayList<AlarmMrg.AlarmInfo> list=new ArrayList<AlarmMrg.AlarmInfo>();
                            for(String str:array) {
                                String[] x_y = str.split("-");
                                int week= Integer.valueOf(x_y[0]);
                                int in= Integer.valueOf(x_y[1]);
                                // createAlarm drops days that have already passed this week.
                                AlarmMrg.AlarmInfo alarmInfo=createAlarm(week,in);
                                if(alarmInfo!=null)
                                    list.add(alarmInfo);
                            }
                            //添加闹铃数据
                            AlarmMrg.getInstance().addAlarm(list, SugarRemindOpt.class);


                            //添加新的下个星期开启的闹铃
                            Calendar weekCalendar=Calendar.getInstance();
                            // The next plan run is exactly seven days from now, at the current
                            // time of day.
                            weekCalendar.add(Calendar.DAY_OF_YEAR, 7);
                            AlarmMrg.AlarmInfo alarmInfo=new AlarmMrg.AlarmInfo();
                            alarmInfo.type=AlarmType.TYPE_SUGAR_REMIND_INT;
                            alarmInfo.alarmTime=weekCalendar.getTimeInMillis();
                            // Registers this class for the weekly type if that type has no handler
                            // yet, so the next firing repeats this method.
                            AlarmMrg.getInstance().addAlarm(alarmInfo, SugarRemindIntOpt.class);
                            // Needed because AlarmMrg re-arms right after the handler returns,
                            // which may be before these rows are inserted on this worker thread.
                            AlarmMrg.getInstance().commit();//重新设置一次闹铃
                            //读取监测表
                            initSugarCheckRemind();
                        }
                    }catch (Exception e){
                        Log.e("闹钟出事后出现错误");
                        e.printStackTrace();
                    }

                }

            }
        });
    }


}
