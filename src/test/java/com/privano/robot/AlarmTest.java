/*
 * Robolectric tests that drive reminders end to end. Rows are added through AlarmMrg, and the
 * shadow AlarmManager shows which system alarm is armed. fire() waits for real time to reach that
 * alarm and runs AlarmSer with the intent it starts. remind() then opens the RemindAct screen that
 * the service started. Scheduling happens on the app's worker thread, so settle() must run before
 * rows or the armed alarm are read. The tests use the real clock, so alarms are set a few seconds
 * ahead and the tests really sleep.
 */
package com.privano.robot;

import android.app.AlarmManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.PowerManager;

import com.privano.ThreadHandler;
import com.privano.db.PrivanoDb;
import com.privano.robot.activity.RecordActivity;
import com.privano.robot.activity.RemindAct;
import com.privano.robot.model.SugarCheckRemind;
import com.privano.robot.model.SugarRemind;
import com.privano.robot.model.WeekRemindTable;
import com.privano.robot.network.SugarCheckSync;
import com.privano.robot.network.WeekTableSync;
import com.privano.robot.remind.AlarmMrg;
import com.privano.robot.remind.AlarmSer;
import com.privano.robot.remind.AlarmType;
import com.privano.robot.remind.option.SugarRemindIntOpt;
import com.privano.robot.remind.option.SugarRemindOpt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reminder rows and the system alarm, and what the user sees when an alarm goes off. */
@RunWith(FreshRunner.class)
public class AlarmTest {
    /**
     * Minute and day lengths in milliseconds.
     */
    static final long MIN = 60 * 1000L, DAY = 24 * 60 * MIN;
    Application app;
    ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Registers the alarm sound's source, with a 1000 ms duration and no preparation delay, so
        // the player created by the reminder screen can use it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.alarm),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        Driver.run(500);
    }

    @SuppressWarnings("unchecked")
    static List<AlarmMrg.AlarmInfo> rows(int type) {
        // Rows are sorted by ascending time, so index 0 is the earliest of that type.
        return (List<AlarmMrg.AlarmInfo>) PrivanoDb.getItems(AlarmMrg.AlarmInfo.class, "type='" + type + "' order by alarmTime asc");
    }

    /** Waits until the app's worker thread has done what was posted to it, and what that posted in turn. */
    static void settle() {
        // A marker posted to the worker proves the work queued before it has run, but work posted
        // by that work lands behind the marker. Three rounds cover two levels of such follow-up
        // posts.
        for (int i = 0; i < 3; i++) {
            final AtomicBoolean done = new AtomicBoolean();
            ThreadHandler.postWorkThread(new Runnable() {
                public void run() {
                    done.set(true);
                }
            });
            Driver.await(new Callable<Boolean>() {
                public Boolean call() {
                    return done.get();
                }
            });
        }
    }

    /** The time of the system alarm armed once the worker is done. */
    long armed() {
        settle();
        // The alarm the shadow AlarmManager reports as scheduled next.
        return alarms.peekNextScheduledAlarm().triggerAtTime;
    }

    static AlarmMrg.AlarmInfo alarm(int type, long at, java.io.Serializable obj) {
        AlarmMrg.AlarmInfo info = new AlarmMrg.AlarmInfo();
        info.type = type;
        info.alarmTime = at;
        info.obj = obj;
        return info;
    }

    /** Lets the clock reach the armed alarm and delivers it to AlarmSer as the system does. */
    void fire() throws InterruptedException {
        settle();
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        // The test sleeps in real time until 50 ms past the trigger time, so the alarm counts as
        // due; Math.max avoids a negative sleep, which throws.
        Thread.sleep(Math.max(0, next.triggerAtTime - System.currentTimeMillis() + 50));
        alarms.fireAlarm(next);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AlarmSer.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run a started service on its own, so the test builds AlarmSer from
        // the captured intent and calls onStartCommand; the settle after it waits for the worker
        // jobs the service posts.
        Robolectric.buildService(AlarmSer.class, service).create().startCommand(0, 1);
        settle();
    }

    ActivityController<RemindAct> remind() throws InterruptedException {
        fire();
        Intent it = shadowOf(app).getNextStartedActivity();
        assertNotNull("the alarm opened no screen", it);
        assertEquals(RemindAct.class.getName(), it.getComponent().getClassName());
        // setup takes the activity through create, start, resume and visible.
        ActivityController<RemindAct> act = Robolectric.buildActivity(RemindAct.class, it).setup();
        Driver.run(500);
        return act;
    }

    /** Closes the reminder with a dialog button: the dialog goes, the window gets the focus back and the screen ends. */
    static void close(ActivityController<RemindAct> act, int button) {
        Driver.tap(act.get(), button);
        assertTrue(Driver.dialogs(act.get()).isEmpty());
        // The screen is expected to finish only after its window regains focus once the dialog is
        // gone.
        act.windowFocusChanged(true);
        assertTrue(act.get().isFinishing());
    }

    /** The weekly rebuild alarm fills in a row per planned weekday and slot, the next rebuild and the check-ups. */
    @Test
    public void weeklyRebuild() throws Exception {
        WeekRemindTable week = new WeekRemindTable();
        week.sugar_measure = 1;
        // Seven day-slot pairs, each weekday with slot 2; the assertions below expect 08:00 and
        // the slot-2 title for it.
        week.timetable = "1-2;2-2;3-2;4-2;5-2;6-2;7-2";
        new WeekTableSync().setCacheObject(week);
        SugarCheckRemind check = new SugarCheckRemind();
        Calendar year = Calendar.getInstance();
        year.add(Calendar.YEAR, 1);
        // %tF gives a yyyy-MM-dd date a year ahead, so the yearly check-up is in the future.
        check.year_dt = String.format("%tF", year);
        check.year_tm = "10:00:00";
        new SugarCheckSync().setCacheObject(check);
        long now = System.currentTimeMillis();
        // Committing the rebuild alarm 1.5 s ahead lets fire() trigger the rebuild.
        AlarmMrg.getInstance().addAlarm(alarm(AlarmType.TYPE_SUGAR_REMIND_INT, now + 1500, null), SugarRemindIntOpt.class).commit();
        fire();
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        List<AlarmMrg.AlarmInfo> measure = rows(AlarmType.TYPE_SUGAR_REMIND);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so only today through Saturday remain. On
        // Thursday, for example, 7 - 5 + 1 gives 3 rows.
        assertEquals(7 - today + 1, measure.size());
        for (int i = 0; i < measure.size(); i++) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(measure.get(i).alarmTime);
            // The rows fall on consecutive days starting today.
            assertEquals(today + i, at.get(Calendar.DAY_OF_WEEK));
            assertEquals("08:00", String.format("%tR", at));
            assertEquals("测一下早餐后2小时血糖", ((SugarRemind) measure.get(i).obj).title);
        }
        List<AlarmMrg.AlarmInfo> rebuild = rows(AlarmType.TYPE_SUGAR_REMIND_INT);
        assertEquals(2, rebuild.size());
        // The later of the two rebuild rows must land within 10 minutes of a week after now.
        assertTrue(Math.abs(rebuild.get(1).alarmTime - (now + 7 * DAY)) < 10 * MIN);
        assertEquals(check.year_dt, ((SugarCheckRemind) rows(AlarmType.TYPE_SUGAR_CHECK_YEAR).get(0).obj).year_dt);
        long next = Long.MAX_VALUE;
        // The armed alarm must be the earliest future row across all types.
        for (AlarmMrg.AlarmInfo row : (List<AlarmMrg.AlarmInfo>) PrivanoDb.getItems(AlarmMrg.AlarmInfo.class, null)) {
            if (row.alarmTime > System.currentTimeMillis()) next = Math.min(next, row.alarmTime);
        }
        assertEquals(next, armed());
    }

    /** AlarmMrg arms only the earliest future row; when it goes off, the next one is armed. */
    @Test
    public void earliestFutureRowArmed() throws Exception {
        long now = System.currentTimeMillis();
        // A row already in the past is stored but arms nothing.
        AlarmMrg.getInstance().addAlarm(alarm(AlarmType.TYPE_SUGAR_REMIND_INT, now - 1000, null), SugarRemindIntOpt.class).commit();
        settle();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        List<AlarmMrg.AlarmInfo> list = new ArrayList<AlarmMrg.AlarmInfo>();
        list.add(alarm(AlarmType.TYPE_SUGAR_REMIND_INT, now + 2500, null));
        list.add(alarm(AlarmType.TYPE_SUGAR_REMIND_INT, now + 1500, null));
        // Adding a list without commit arms nothing yet; the commit below arms the alarm.
        AlarmMrg.getInstance().addAlarm(list, SugarRemindIntOpt.class);
        settle();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        AlarmMrg.getInstance().commit();
        // The earlier row is armed even though it was added second.
        assertEquals(now + 1500, armed());
        fire();
        assertEquals(now + 2500, armed());
        // After the first fires, the next row is armed and it is the only scheduled alarm.
        assertEquals(1, alarms.getScheduledAlarms().size());
        int left = rows(AlarmType.TYPE_SUGAR_REMIND_INT).size();
        // Removes the row at now + 2500 and checks that the table shrinks by one.
        AlarmMrg.getInstance().removeAlarm(list.get(0));
        settle();
        assertEquals(left - 1, rows(AlarmType.TYPE_SUGAR_REMIND_INT).size());
    }

    /** After a restart the saved handler still opens the reminder; "ate" sets the 2-hour one. */
    @Test
    public void measureReminder() throws Exception {
        // Builds today's slot-2 alarm, then moves its time to 1.5 s ahead.
        AlarmMrg.AlarmInfo info = new SugarRemindIntOpt().createAlarm(Calendar.getInstance().get(Calendar.DAY_OF_WEEK), 2);
        long at = System.currentTimeMillis() + 1500;
        info.alarmTime = at;
        AlarmMrg.getInstance().addAlarm(info, SugarRemindOpt.class).commit();
        armed();
        Field single = AlarmMrg.class.getDeclaredField("mInstance");
        single.setAccessible(true);
        // Clearing AlarmMrg's static instance by reflection imitates a process restart, so firing
        // has to work from the stored row alone.
        single.set(null, null);
        RemindAct act = remind().get();
        List<String> texts = Driver.texts(act);
        assertTrue(texts.toString(), texts.contains("测一下早餐后2小时血糖") && texts.contains("08:00"));
        Driver.tap(act, R.id.btn_dialog_ok);
        AlarmMrg.AlarmInfo later = rows(AlarmType.TYPE_SUGAR_REMIND_2HOUR).get(0);
        // The 2-hour alarm is set from the scheduled time, not the tap time, and is exact to the
        // millisecond.
        assertEquals(at + 120 * MIN, later.alarmTime);
        assertEquals(2, ((SugarRemind) later.obj).type);
        assertEquals(later.alarmTime, armed());
        texts = Driver.texts(act);
        // Just under two hours remain, so the countdown text starts with 01:59.
        assertTrue(texts.toString(), texts.contains("距离餐后2小时测血糖还有") && texts.toString().contains("01:59:"));
    }

    /** The measuring reminder's other choices: snooze 5 minutes; a before-meal reminder opens the quick record. */
    @Test
    public void remindChoices() throws Exception {
        long at = System.currentTimeMillis() + 1500;
        // Weekday 7, slot 4, with its time replaced by the 1.5 s mark.
        AlarmMrg.AlarmInfo after = new SugarRemindIntOpt().createAlarm(7, 4);
        after.alarmTime = at;
        AlarmMrg.getInstance().addAlarm(after, SugarRemindOpt.class).commit();
        armed();
        close(remind(), R.id.btn_dialog_no);
        // The snooze row is set 5 minutes after the scheduled time and becomes the armed alarm.
        assertEquals(at + 5 * MIN, rows(AlarmType.TYPE_SUGAR_REMIND_AGAIN).get(0).alarmTime);
        assertEquals(at + 5 * MIN, armed());
        // A slot-1 reminder, whose title is the fasting text checked below.
        AlarmMrg.AlarmInfo before = new SugarRemindIntOpt().createAlarm(7, 1);
        before.alarmTime = System.currentTimeMillis() + 1500;
        AlarmMrg.getInstance().addAlarm(before, SugarRemindOpt.class).commit();
        assertEquals(before.alarmTime, armed());
        RemindAct act = remind().get();
        assertTrue(Driver.texts(act).contains("测一下空腹血糖"));
        Driver.tap(act, R.id.btn_dialog_ok);
        // Its OK button starts RecordActivity and finishes the reminder screen.
        assertEquals(RecordActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(act.isFinishing());
    }

    /** The yearly and the quarterly check-up alarms show their own titles; a screen that was off locks again. */
    @Test
    public void checkUpReminder() throws Exception {
        // The screen is off, so the test can check later that the keyguard is enabled again.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsScreenOn(false);
        final List<ShadowMediaPlayer> sounds = new ArrayList<ShadowMediaPlayer>();
        // Every media player created is recorded, so the alarm sound's state can be checked after
        // the screen is destroyed.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                sounds.add(shadow);
            }
        });
        SugarCheckRemind check = new SugarCheckRemind();
        // Fixed future dates and times; the yearly screen shows the date and the quarterly screen
        // shows the time.
        check.year_dt = "2030-01-15";
        check.year_tm = "10:00:00";
        check.quarter_dt = "2030-02-15";
        check.quarter_tm = "09:00:00";
        long now = System.currentTimeMillis();
        // Both alarms go in one commit, 1.5 s apart; the first remind() fires the yearly one and
        // the second fires the quarterly one.
        AlarmMrg.getInstance().addAlarm(alarm(AlarmType.TYPE_SUGAR_CHECK_YEAR, now + 1500, check), SugarRemindOpt.class)
                .addAlarm(alarm(AlarmType.TYPE_SUGAR_CHECK_QUARTER, now + 3000, check), SugarRemindOpt.class).commit();
        armed();
        ActivityController<RemindAct> act = remind();
        List<String> texts = Driver.texts(act.get());
        // The check-up screen shows its own title and date, the general text and an acknowledge
        // button, and no meal button.
        assertTrue(texts.toString(), texts.contains("近期可以安排一次年度复查") && texts.contains("2030-01-15")
                && texts.contains("定期复查，防微杜渐") && texts.contains("我知道了") && !texts.contains("开始用餐"));
        close(act, R.id.btn_dialog_no);
        // Taking the screen through destroy must leave the sound player in the END state.
        act.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, sounds.get(0).getState());
        // A new keyguard lock's shadow is used to check that the keyguard is enabled again.
        assertTrue(shadowOf(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("t")).isEnabled());
        // The quarterly alarm, now armed next, opens a screen with its own title and time.
        texts = Driver.texts(remind().get());
        assertTrue(texts.toString(), texts.contains("近期可以安排一次季度复查") && texts.contains("09:00:00"));
    }
}
