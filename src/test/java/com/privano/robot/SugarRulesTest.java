/*
 * Pins the rules behind the record screens: SugarMrg's level and slot lookups, the refusal of
 * future dates and times, DateUtils' grouping of a day's readings with its week and month
 * arithmetic, and storage in SugarDataDao and PrivanoDb. Targets and meal times are changed by
 * caching objects through SugarControlSync and EatTimesSync, and the SugarMrg results that follow
 * show the new values. The static TIMES_SUGAR table and the DateUtils counters are restored or
 * zeroed by the tests that touch them.
 */
package com.privano.robot;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.privano.db.PrivanoDb;
import com.privano.robot.activity.MainAct;
import com.privano.robot.db.SugarDataDao;
import com.privano.robot.model.EatTimes;
import com.privano.robot.model.SugarControl;
import com.privano.robot.model.SugarData;
import com.privano.robot.model.SugarDataCalendar;
import com.privano.robot.network.EatTimesSync;
import com.privano.robot.network.SugarControlSync;
import com.privano.robot.remind.AlarmMrg;
import com.privano.robot.ui.SugarRecordNewFrag;
import com.privano.robot.utils.DateUtils;
import com.privano.util.TimeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the record screens rest on: levels, slots, input checks, date grouping, storage. */
@RunWith(AppRunner.class)
public class SugarRulesTest {

    /**
     * Runs SugarKit.fresh() before and after every test; the level checks on default targets
     * depend on no earlier test's cached SugarControl still being in place.
     */
    @Before
    @After
    public void clean() throws Exception {
        SugarKit.fresh();
    }

    /**
     * Joins the level of each value for one slot type into a string; with default targets,
     * levels(1, 4.3f, 4.4f) gives "23".
     */
    private static String levels(int type, float... values) {
        String s = "";
        for (float v : values) s += SugarMrg.getSugarLevel(v, type);
        return s;
    }

    @Test
    public void levelsUseInclusiveFastingOrPostMealLimitsFromTargets() {
        // Under the default fasting limits, 4.4 and 7.0 are both normal (3), while 4.3 is low (2)
        // and 7.1 is high (4).
        assertEquals("2334", levels(1, 4.3f, 4.4f, 7.0f, 7.1f));
        // Types 2, 7, 8 and 9 share one range with the same lower limit 4.4, but 10.0 still counts
        // as normal and only 10.1 is high.
        for (int type : new int[]{2, 7, 8, 9}) assertEquals("23334", levels(type, 4.3f, 4.4f, 7.1f, 10.0f, 10.1f));
        SugarControl c = new SugarControl();
        c.empty_low = 5.0f;
        c.empty_high = 6.0f;
        c.meal_low = 5.5f;
        c.meal_high = 8.0f;
        // Once this SugarControl is cached, type 1 follows empty_low to empty_high (5.0 to 6.0)
        // and type 9 follows meal_low to meal_high (5.5 to 8.0), with both bounds inclusive.
        new SugarControlSync().setCacheObject(c);
        assertEquals("2334", levels(1, 4.9f, 5.0f, 6.0f, 6.1f));
        assertEquals("2334", levels(9, 5.4f, 5.5f, 8.0f, 8.1f));
        // getHighValue and getLowValue report the same targets: type 4 takes the meal upper limit
        // 8.0, and type 1 the fasting lower limit 5.0.
        assertEquals(8.0f, SugarMrg.getHighValue(4), 0);
        assertEquals(5.0f, SugarMrg.getLowValue(1), 0);
    }

    @Test
    public void slotOfATimeComesFromTheMealTimes() throws Exception {
        // After initSugarTimes the slot results differ from the defaults, so each TIMES_SUGAR row
        // is cloned here and put back in finally to keep the custom times away from later tests.
        String[][] saved = new String[SugarMrg.TIMES_SUGAR.length][];
        for (int i = 0; i < saved.length; i++) saved[i] = SugarMrg.TIMES_SUGAR[i].clone();
        try {
            String[] at = {"02:00", "00:30", "07:59", "08:00", "13:00", "21:00", "23:59"};
            String res = "";
            for (String t : at) res += SugarMrg.getSugarRnageText(t) + " ";
            // By default, 07:59 is still 空腹 and 08:00 starts 早餐后; 00:30 counts as 空腹, while 02:00
            // is 凌晨.
            assertEquals("凌晨 空腹 空腹 早餐后 午餐后 睡前 睡前 ", res);
            EatTimes e = new EatTimes();
            e.bb_start = "05:00"; e.bb_end = "06:30"; e.ba_start = "06:30"; e.ba_end = "09:00";
            e.lb_start = "11:00"; e.lb_end = "11:30"; e.la_start = "11:30"; e.la_end = "14:00";
            e.db_start = "17:00"; e.db_end = "18:00"; e.da_start = "18:00"; e.da_end = "20:00";
            // The 睡前 window runs from 22:00 past midnight to 02:00.
            e.sb_start = "22:00"; e.sb_end = "02:00";
            new EatTimesSync().setCacheObject(e);
            SugarMrg.initSugarTimes();
            res = "";
            for (String t : new String[]{"06:00", "06:30", "10:00", "11:00", "17:30", "19:00", "22:00", "00:30", "03:00"})
                res += SugarMrg.getSugarRnageText(t) + " ";
            // 06:30 is both bb_end and ba_start and falls in 早餐后, so a shared bound goes to the
            // later slot. 22:00 and 00:30 fall in the wrapped 睡前 window, while 10:00 and 03:00,
            // outside every window, come out as 凌晨.
            assertEquals("空腹 早餐后 凌晨 午餐前 晚餐前 晚餐后 睡前 睡前 凌晨 ", res);
            assertEquals(SugarMrg.getSugarRnageText(TimeUtil.fomateTime(System.currentTimeMillis(), "HH:mm")),
                    SugarMrg.getCurrentSugarText());
        } finally {
            // Runs even when an assertion above fails.
            for (int i = 0; i < saved.length; i++) SugarMrg.TIMES_SUGAR[i] = saved[i];
        }
    }

    /**
     * No login here: MainAct is built directly and SugarRecordNewFrag is opened on it.
     */
    @Test
    public void recordScreenRefusesFutureDateAndTime() {
        MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();
        Driver.run(1000);
        SugarRecordNewFrag.toFragment(act);
        Driver.run(1000);
        String today = TimeUtil.fomateTime(System.currentTimeMillis(), "yyyy-MM-dd");
        Calendar now = Calendar.getInstance();
        Driver.tap(act, R.id.title_bar_title);
        // A day ahead means the day wheel, or the month wheel on a month's last day; in late
        // December the month wheel has nothing later, so no toast appears and getTextOfLatestToast
        // returns null.
        boolean lastDay = now.get(Calendar.DAY_OF_MONTH) == now.getActualMaximum(Calendar.DAY_OF_MONTH);
        boolean lastOfYear = lastDay && now.get(Calendar.MONTH) == Calendar.DECEMBER;
        SugarKit.wheel(Driver.view(act, lastDay ? R.id.weelview_month : R.id.weelview_date), 1);
        Driver.tap(act, R.id.btn_ok);
        assertEquals(lastOfYear ? null : "不能选择未来时间", ShadowToast.getTextOfLatestToast());
        assertEquals(today, ((TextView) act.findViewById(R.id.title_bar_title)).getText().toString());
        if (!lastOfYear) {
            // A refused date leaves the date dialog open, as the shown year wheel proves, and the
            // title stays on today; cancel closes the dialog.
            assertTrue(Driver.view(act, R.id.weelview_year).isShown());
            Driver.tap(act, R.id.btn_cancel);
        }
        ViewPager slots = (ViewPager) act.findViewById(R.id.loopview);
        // The same jump to a page that is 8 modulo 9, the 随机 slot, this time without smooth
        // scrolling.
        slots.setCurrentItem(slots.getCurrentItem() + (17 - slots.getCurrentItem() % 9) % 9, false);
        Driver.run(300);
        String shown = ((TextView) act.findViewById(R.id.tv_time)).getText().toString();
        Driver.tap(act, R.id.tv_time);
        // Large upward drags run both wheels to 23 and 59, a time still ahead of now in all but
        // the day's last minute.
        SugarKit.swipe(Driver.view(act, R.id.weelview_hour), 0, -9000);
        SugarKit.swipe(Driver.view(act, R.id.weelview_minute), 0, -9000);
        ShadowToast.reset();
        Driver.tap(act, R.id.btn_ok);
        // The time is accepted and shown only when the clock already reads 23:59; otherwise the
        // refusal toast shows and tv_time keeps its earlier text.
        boolean lastMinute = now.get(Calendar.HOUR_OF_DAY) == 23 && now.get(Calendar.MINUTE) == 59;
        assertEquals(lastMinute ? null : "不能选择未来时间", ShadowToast.getTextOfLatestToast());
        assertEquals(lastMinute ? "23:59" : shown, ((TextView) act.findViewById(R.id.tv_time)).getText().toString());
    }

    /**
     * Builds an unsaved reading whose value is "type.level"; reading(8, 2), for example, has value
     * "8.2", which shows which reading landed in each grouped field.
     */
    private static SugarData reading(int type, int level) {
        SugarData d = new SugarData();
        d.type = type;
        d.level = level;
        d.value = type + "." + level;
        return d;
    }

    @Test
    public void dayGroupingPutsEachSlotInItsFieldAndCountsLevels() {
        ArrayList<SugarData> day = new ArrayList<SugarData>();
        // There is one level-3 reading for each type from 1 to 9, plus a high second reading of
        // type 9 and a low second reading of type 8, eleven in all.
        for (int type = 1; type <= 9; type++) day.add(reading(type, 3));
        day.add(reading(9, 4));
        day.add(reading(8, 2));
        // The counters are static, and the 1, 9, 1 checked below holds only when they start from
        // zero.
        DateUtils.mDataLowCount = DateUtils.mDataNormalCount = DateUtils.mDataHighCount = 0;
        SugarDataCalendar c = DateUtils.createSugarDataCalendar("2016-03-07", day);
        // Types 1 to 9 fill the nine fields in order; types 8 and 9 have two readings each, and
        // their fields hold the later ones in the list, 8.2 and 9.4.
        assertEquals("1.3 2.3 3.3 4.3 5.3 6.3 7.3 8.2 9.4", c.beforeBreakfast.value + " " + c.afterBreakfast.value + " "
                + c.beforeLunch.value + " " + c.afterLunch.value + " " + c.beforeDinner.value + " " + c.afterDinner.value
                + " " + c.beforeNight.value + " " + c.sleep.value + " " + c.randomSugar.value);
        assertTrue(c.isSleepMutil && c.isAfterNightMutil);
        assertFalse(c.isBeforeBreadkfastMutil || c.isBeforeNightMutil);
        // date keeps only the day of month, "07", and recordDate keeps the full day; the counts of
        // 1 low (8.2), 9 normal and 1 high (9.4) add up to the eleven readings.
        assertEquals("07 2016-03-07 1 9 1", c.date + " " + c.recordDate + " " + DateUtils.mDataLowCount + " "
                + DateUtils.mDataNormalCount + " " + DateUtils.mDataHighCount);
        // A null list gives null rather than an empty calendar.
        assertNull(DateUtils.createSugarDataCalendar("2016-03-07", null));
    }

    @Test
    public void weeksStartOnSundayAndMonthsKeepOnlyTheirRows() {
        // Index 500 gives the Sunday that starts the current week, and index 499 gives the Sunday
        // a week earlier.
        Calendar week = DateUtils.getSelectCalendarOfWeek(500);
        assertEquals(Calendar.SUNDAY, week.get(Calendar.DAY_OF_WEEK));
        assertEquals(0, TimeUtil.getOfferDay(System.currentTimeMillis(), week.getTimeInMillis()) / 7);
        assertEquals(-1, TimeUtil.getOfferDay(DateUtils.getSelectCalendarOfWeek(499).getTimeInMillis(), week.getTimeInMillis()) / 7);
        Calendar d = Calendar.getInstance();
        // getGapCount counts whole weeks from today: 21 days back gives -3, and after adding 28
        // the date is 7 days ahead, which gives 1.
        assertEquals(0, DateUtils.getGapCount(d.getTime()));
        d.add(Calendar.DAY_OF_YEAR, -21);
        assertEquals(-3, DateUtils.getGapCount(d.getTime()));
        d.add(Calendar.DAY_OF_YEAR, 28);
        assertEquals(1, DateUtils.getGapCount(d.getTime()));
        // Each row is {year, month, expected cells}. A 28-day month starting on Sunday fills
        // exactly 4 weeks, 28 cells. A 31-day month starting on Tuesday has 2 leading days and 33
        // cells, rounded up to 5 weeks, 35. A 31-day month starting on Saturday has 6 leading days
        // and 37 cells, so 6 weeks, 42.
        int[][] months = {{2026, Calendar.FEBRUARY, 28}, {2016, Calendar.MARCH, 35}, {2015, Calendar.AUGUST, 42}};
        for (int[] m : months) {
            ArrayList<Date> dates = DateUtils.getDatesIgnoreOtherMonth(new GregorianCalendar(m[0], m[1], 10));
            assertEquals(m[2], dates.size());
            Calendar first = Calendar.getInstance();
            first.setTime(dates.get(0));
            assertEquals(Calendar.SUNDAY, first.get(Calendar.DAY_OF_WEEK));
            // The Sunday of the last row lies in the month itself, so no trailing row made only of
            // next-month days is kept.
            assertTrue(TimeUtil.isSameMouth(dates.get(dates.size() - 7).getTime(), new GregorianCalendar(m[0], m[1], 1).getTimeInMillis()));
        }
    }

    @Test
    public void databaseKeepsOneRowPerIdUpdatesDeletesAndOrders() throws Exception {
        SugarDataDao dao = SugarDataDao.getInstance();
        // SugarKit.add already stored a, and inserting the same object again still leaves three
        // rows.
        SugarData a = SugarKit.add(9, "9.5", "2016-03-03 10:00:00");
        dao.insert(a);
        SugarKit.add(9, "12.5", "2016-03-03 11:00:00");
        SugarData c = SugarKit.add(1, "5.5", "2016-03-04 07:00:00");
        assertEquals(3, dao.getCount(null));
        a.value = "8.0";
        // Updating by _id changes the value and sets curd_type to 2, as checked on the second row
        // below.
        dao.update(a._id, a);
        // Type 9 rows come newest first: 12.5 at 11:00, then the edited 8.0 at 10:00.
        ArrayList<SugarData> rows = dao.getItems("type=9 order by record_time desc");
        assertEquals("12.5 8.0", rows.get(0).value + " " + rows.get(1).value);
        assertEquals(2, rows.get(1).curd_type);
        // Only the date part of the argument counts, so 23:00 still finds both readings of that
        // day.
        assertEquals(2, dao.getSugarRecordDatasByDate("2016-03-03 23:00:00").size());
        // All three rows return, including the 07:00 reading on the end day.
        assertEquals(3, dao.getSugarRecordBetweenDate("2016-03-03 00:00:00", "2016-03-04 00:00:00").size());
        // setDeleteTag keeps the row in the table but hides it from the date-and-type query; only
        // delete removes it.
        dao.setDeleteTag(c);
        assertTrue(dao.has(c._id));
        assertEquals(0, dao.getSugarRecordDatasByDateAndType("2016-03-04 09:00:00", 1).size());
        dao.delete(c._id);
        assertFalse(dao.has(c._id));

        HashMap<String, Object> obj = new HashMap<String, Object>();
        // obj nests an int array and a SugarData in a HashMap, and both come back intact from
        // PrivanoDb below.
        obj.put("times", new int[]{7, 12, 18});
        obj.put("reading", a);
        AlarmMrg.AlarmInfo early = new AlarmMrg.AlarmInfo(), late = new AlarmMrg.AlarmInfo();
        early.alarmTime = 2000;
        early.obj = obj;
        early.msg = "测血糖";
        late.alarmTime = 3000;
        // late goes in first, so the ascending alarmTime order, not insert order, makes early the
        // first match; insert fills in early.id, which the comparison below relies on.
        PrivanoDb.insert(late);
        PrivanoDb.insert(early);
        AlarmMrg.AlarmInfo back = PrivanoDb.getObject(AlarmMrg.AlarmInfo.class, "alarmTime>'1000' order by alarmTime asc");
        assertEquals(early.id + " 测血糖", back.id + " " + back.msg);
        HashMap<?, ?> map = (HashMap<?, ?>) back.obj;
        assertEquals(18, ((int[]) map.get("times"))[2]);
        assertEquals("8.0", ((SugarData) map.get("reading")).value);
        // getObjectById finds the row by the id that insert assigned.
        assertEquals(late.id, PrivanoDb.getObjectById(AlarmMrg.AlarmInfo.class, late.id).id);
    }
}
