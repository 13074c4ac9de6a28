/*
 * Drives the reminder and target screens under Robolectric against the stub backend. Each test
 * calls start, which logs in a new phone with a profile, then opens one side-menu entry. It moves
 * seek bars, time wheels, grid cells or date wheels, then leaves the page. Finally it checks both
 * the shown labels and what the backend stored for that phone. The static phone set by start is
 * what stored reads, so start must run before any stored lookup. Helpers wrap page changes with
 * waits, and wheel and drag build touch events that pick a value as a finger would.
 */
package com.privano.robot;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privano.db.PrivanoDb;
import com.privano.robot.activity.DrawerMrg;
import com.privano.robot.activity.MainAct;
import com.privano.robot.remind.AlarmMrg;
import com.privano.robot.ui.EatTimeSetFrag;
import com.privano.robot.ui.MessageFrag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Control targets, meal times, the weekly plan and check-up dates, with their input checks. */
@RunWith(FreshRunner.class)
public class RemindSetTest {
    /**
     * Set by each start and read by stored, so backend lookups always refer to the phone logged in
     * most recently.
     */
    static String phone;

    /** Starts the app and logs a new phone in with a profile. */
    static MainAct start() {
        // setup runs create, start and resume, so the views exist before the idle run and the
        // login.
        MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();
        Driver.run(1000);
        phone = Driver.loginWithProfile(act);
        return act;
    }

    /** Taps a view that opens or closes a page: FragmentMrg drops a page change within 200 ms (real time) of the last one. */
    static void go(android.app.Activity act, int id) {
        try {
            // The 200 ms window is counted in real time, so the wait has to pass on the wall
            // clock; 250 ms leaves some margin.
            Thread.sleep(250);
        } catch (InterruptedException e) {
            // An interrupt becomes an unchecked failure, so callers need no throws clause.
            throw new RuntimeException(e);
        }
        Driver.tap(act, id);
        Driver.run(1000);
    }

    /** Opens the side menu and taps one of its items. */
    static MainAct menu(MainAct act, int item) {
        // The drawer is opened through its singleton instead of by a tap, and the run lets it
        // finish before the item is tapped.
        DrawerMrg.getInstance().open();
        Driver.run(500);
        go(act, item);
        Driver.run(1000);
        return act;
    }

    /**
     * Returns an activity that is logged in and already on the chosen menu screen.
     */
    static MainAct open(int menuItem) {
        return menu(start(), menuItem);
    }

    static void back(MainAct act) {
        go(act, R.id.title_bar_left);
        // The long run gives the uploads made on leaving a page time to reach the backend before a
        // test reads stored.
        Driver.run(3000);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> stored(String path) {
        // The backend returns an untyped value; callers expect the field map saved for the request
        // at path.
        return (Map<String, Object>) backend.Server.stored(phone, path);
    }

    static String text(android.app.Activity act, int id) {
        return ((TextView) Driver.view(act, id)).getText().toString();
    }

    /** Scrolls a wheel until the item sits in the middle and lets it go. */
    static void wheel(android.app.Activity act, int id, String item) {
        // The wheel's first child holds one TextView per row; leading rows with empty text come
        // before the first real item.
        ViewGroup rows = (ViewGroup) ((ViewGroup) Driver.view(act, id)).getChildAt(0);
        int blank = 0;
        while (((TextView) rows.getChildAt(blank)).length() == 0) blank++;
        // The search starts at the first non-blank row, so i - blank is the item's position among
        // the real items.
        for (int i = blank; i < rows.getChildCount(); i++) {
            if (item.equals(((TextView) rows.getChildAt(i)).getText().toString())) {
                View wheel = Driver.view(act, id);
                // The wheel scrolls by that position times the row height; for example, 2 blank
                // rows and a match at child 5 give 3 row heights.
                wheel.scrollTo(0, (i - blank) * rows.getChildAt(i).getLayoutParams().height);
                // A lone ACTION_UP at the scrolled position acts as the release, and the run that
                // follows lets the wheel settle.
                wheel.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                Driver.run(500);
                return;
            }
        }
        // Thrown when no row's text matches exactly, for example a label written without its
        // leading zero.
        throw new AssertionError("no item " + item);
    }

    /** Drags a seek bar's thumb to a fraction of its track. */
    static void drag(SeekBar bar, float to) {
        // w is the track length inside the padding, and y is the vertical centre where the thumb
        // sits.
        float w = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight(), y = bar.getHeight() / 2f;
        // The thumb's current x is the left padding plus w scaled by progress over max; for
        // example, 30 of 100 on a 200-px track with 10 px padding gives 70.
        float from = bar.getPaddingLeft() + w * bar.getProgress() / bar.getMax();
        long t = SystemClock.uptimeMillis();
        // Down, move and up, 50 ms apart, make one drag from the thumb to the target fraction; 0
        // and 1 land on the track ends.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.getPaddingLeft() + w * to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bar.getPaddingLeft() + w * to, y, 0));
        Driver.run(200);
    }

    /** New targets are shown while dragging, 默认 restores a pair, and they reach the backend on leaving and rate later readings. */
    @Test
    public void controlTargets() {
        MainAct act = open(R.id.setting_control);
        // Checks the starting empty-high value before anything is dragged.
        assertEquals("7.0", text(act, R.id.tv_sugar_empty_high));
        Locale.setDefault(Locale.GERMANY); // a decimal comma
        // The labels must still show a decimal point under the German locale, as the asserts below
        // expect.
        drag((SeekBar) act.findViewById(R.id.seek_empty_high), 1f);
        drag((SeekBar) act.findViewById(R.id.seek_meal_low), 1f);
        drag((SeekBar) act.findViewById(R.id.seek_meal_high), 0f);
        assertEquals("10.0", text(act, R.id.tv_sugar_empty_high));
        // Meal low dragged to its maximum and meal high dragged to its minimum read 5.8 and 9.0.
        assertEquals("5.8 9.0", text(act, R.id.tv_sugar_meal_low) + " " + text(act, R.id.tv_sugar_meal_high));
        // The meal default restores only the meal pair; the empty-high value from the drag stays
        // at 10.0.
        Driver.tap(act, R.id.tv_meal_default);
        Driver.run(1000);
        assertEquals("4.4 10.0", text(act, R.id.tv_sugar_meal_low) + " " + text(act, R.id.tv_sugar_meal_high));
        back(act);
        assertTrue(Driver.page(act) instanceof MessageFrag);
        // The backend keeps floats, so the expected values are float literals; boxed doubles would
        // not be equal to them.
        assertEquals(10.0f, stored("/mobile/sugar/syn_member_range.do").get("empty_high"));
        assertEquals(4.4f, stored("/mobile/sugar/syn_member_range.do").get("meal_low"));
        assertEquals(10.0f, stored("/mobile/sugar/syn_member_range.do").get("meal_high"));
        // With the new high of 10.0, a reading of 9.5 rates normal and 10.5 rates high; the second
        // call passes 2 directly as the range.
        assertEquals(SugarMrg.LEVEL_NORMAL, SugarMrg.getSugarLevel(9.5f, SugarMrg.SUGAR_RANGE_EMPTY));
        assertEquals(SugarMrg.LEVEL_HIGH, SugarMrg.getSugarLevel(10.5f, 2));
    }

    /**
     * Taps a time row to open the picker, sets hour and minute, then confirms. A refused time
     * leaves the picker dialog open.
     */
    static void pickTime(MainAct act, int row, String hour, String minute) {
        Driver.tap(act, row);
        wheel(act, R.id.weelview_hour, hour);
        wheel(act, R.id.weelview_minute, minute);
        Driver.tap(act, R.id.btn_ok);
    }

    /** A new lunch time moves both ends of the shared boundary and is saved and sent on leaving. */
    @Test
    public void mealTimes() {
        MainAct act = open(R.id.btn_eat_time);
        assertTrue(Driver.page(act) instanceof EatTimeSetFrag);
        // 11:30 is accepted, so no dialog remains, and both sides of the lunch boundary show it.
        pickTime(act, R.id.btn_lunch_before, "11", "30");
        assertTrue(Driver.dialogs(act).isEmpty());
        assertEquals("11:30", text(act, R.id.tv_lunch_before_end));
        assertEquals("11:30", text(act, R.id.tv_lunch_after_start));
        back(act);
        // After leaving the page, the shared table holds the time at row 3 column 1 and row 4
        // column 0, the two ends of the boundary.
        assertEquals("11:30", SugarMrg.TIMES_SUGAR[3][1]);
        assertEquals("11:30", SugarMrg.TIMES_SUGAR[4][0]);
        Map<String, Object> eat = stored("/mobile/sugar/syn_member_timetable.do");
        assertEquals("11:30", eat.get("lb_end"));
        assertEquals("11:30", eat.get("la_start"));
    }

    /** The meal times' checks: earlier than the previous period, later than the next one, and sleep across midnight. */
    @Test
    public void mealTimeLimits() {
        MainAct act = open(R.id.btn_eat_time);
        // 09:45 is refused with a toast and the dialog stays open, so the wheel turns below act on
        // the same dialog.
        pickTime(act, R.id.btn_lunch_before, "09", "45");
        assertEquals("需晚于早餐后", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Driver.dialogs(act).size());
        // 16:15 is refused by the other neighbour's bound.
        wheel(act, R.id.weelview_hour, "16");
        wheel(act, R.id.weelview_minute, "15");
        Driver.tap(act, R.id.btn_ok);
        assertEquals("需早于午餐后", ShadowToast.getTextOfLatestToast());
        wheel(act, R.id.weelview_hour, "10");
        wheel(act, R.id.weelview_minute, "00");
        Driver.tap(act, R.id.btn_ok);
        assertEquals("需晚于早餐后", ShadowToast.getTextOfLatestToast());
        // The label still shows 12:00, so none of the refused choices was applied.
        assertEquals("12:00", text(act, R.id.tv_lunch_before_end));
        // Cancel closes the dialog that is still open before the sleep row is picked.
        Driver.tap(act, R.id.btn_cancel);
        // For sleep, 08:15 and 20:45 are each refused by a neighbour, while 01:30, past midnight,
        // is accepted.
        pickTime(act, R.id.btn_sleep, "08", "15");
        assertEquals("需早于空腹", ShadowToast.getTextOfLatestToast());
        wheel(act, R.id.weelview_hour, "20");
        wheel(act, R.id.weelview_minute, "45");
        Driver.tap(act, R.id.btn_ok);
        assertEquals("需晚于晚餐后", ShadowToast.getTextOfLatestToast());
        wheel(act, R.id.weelview_hour, "01");
        wheel(act, R.id.weelview_minute, "30");
        Driver.tap(act, R.id.btn_ok);
        // 01:30 also becomes the start of the before-breakfast period, which shares that boundary.
        assertEquals("01:30", text(act, R.id.tv_sleep_end));
        assertEquals("01:30", text(act, R.id.tv_breakfast_before_start));
    }

    static View cell(MainAct act, int row, int col) {
        // Finds the view with id col inside the view with id row.
        return act.findViewById(row).findViewById(col);
    }

    /** The weekly plan picked in the grid reaches the backend when leaving. */
    @Test
    public void weeklyPlan() {
        MainAct act = open(R.id.btn_calendar);
        cell(act, R.id.x0, R.id.y7).performClick();
        cell(act, R.id.x2, R.id.y1).performClick();
        cell(act, R.id.x7, R.id.y7).performClick();
        Driver.tap(act, R.id.check_remind);
        // Checks the shown state after the clicks: one clicked cell has a background and another
        // has none.
        assertTrue(cell(act, R.id.x2, R.id.y1).getBackground() != null && cell(act, R.id.x7, R.id.y7).getBackground() == null);
        back(act);
        Map<String, Object> week = stored("/mobile/sugar/syn_week_timetable.do");
        // The plan goes up as a single string, and sugar_measure is expected to be 1 after the
        // reminder tap.
        assertEquals("1-7;2-1;2-7;3-7;4-7;5-7;6-7", week.get("timetable"));
        assertEquals(1, week.get("sugar_measure"));
        // Calendar counts Sunday as 1 through Saturday as 7.
        final int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        Driver.await(new Callable<Boolean>() {
            public Boolean call() {
                // await polls because the alarm rows may appear later. The expected count is
                // max(0, 7 - today), plus one on Sunday or Monday; for example, Tuesday (3) gives
                // 4 and Monday (2) gives 6.
                return PrivanoDb.getCount(AlarmMrg.AlarmInfo.class, "type='1'") == Math.max(0, 7 - today) + (today <= 2 ? 1 : 0);
            }
        });
    }

    /** Opens the check-up tab and the date picker of a row (0 yearly, 1 quarterly). */
    static ViewGroup checkRow(MainAct act, int row) {
        ((ViewGroup) act.findViewById(R.id.layout_top_choose)).getChildAt(1).performClick();
        // The tab's second child switches the page to check-ups, and the run lets the list fill
        // before a row is read.
        Driver.run(1000);
        ViewGroup item = (ViewGroup) ((ViewGroup) act.findViewById(R.id.listview)).getChildAt(row);
        // Tapping the date label opens the date picker shown in date_view.
        item.findViewById(R.id.tv_date).performClick();
        Driver.run(500);
        return item;
    }

    /** A yearly check-up month picked in the tab reaches the backend when leaving. */
    @Test
    public void checkUpDate() {
        MainAct act = open(R.id.btn_calendar);
        ViewGroup item = checkRow(act, 0);
        // the toggle of a reminder without a date asks for one too; cancel closes the picker
        item.findViewById(R.id.check).performClick();
        // SugarKit.tap climbs to the nearest clickable ancestor, so the cancel button's listener
        // is reached wherever it sits.
        SugarKit.tap(act.findViewById(R.id.date_view).findViewById(R.id.btn_cancel));
        assertEquals(View.GONE, act.findViewById(R.id.date_view).getVisibility());
        SugarKit.tap(item.findViewById(R.id.tv_date));
        // Next year in month 03 is always later than the current month, so the choice passes the
        // month check.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1);
        wheel(act, R.id.weelview_year, year);
        wheel(act, R.id.weelview_month, "03");
        Driver.tap(act, R.id.btn_ok);
        assertEquals(View.GONE, act.findViewById(R.id.date_view).getVisibility());
        // The row shows only year and month, while the backend gets a full date that starts with
        // them.
        assertEquals(year + "-03", ((TextView) item.findViewById(R.id.tv_date)).getText().toString());
        back(act);
        Map<String, Object> check = stored("/mobile/sugar/syn_examination_rimind.do");
        // The stored value is used as the failure message, so a mismatch shows what arrived.
        assertTrue((String) check.get("year_dt"), ((String) check.get("year_dt")).startsWith(year + "-03-"));
        assertEquals(1, check.get("year_status"));
    }

    /** The check-up month's checks: this month is refused; a later month is taken and its days to go are shown. */
    @Test
    public void checkUpMonthLimit() {
        MainAct act = open(R.id.btn_calendar);
        ViewGroup item = checkRow(act, 1);
        Calendar now = Calendar.getInstance();
        // The current year and month are refused with a toast, and the picker stays visible.
        wheel(act, R.id.weelview_year, String.valueOf(now.get(Calendar.YEAR)));
        // The wheel lists months with two digits, so the format pads them; for example, 3 becomes
        // 03.
        wheel(act, R.id.weelview_month, String.format("%02d", now.get(Calendar.MONTH) + 1));
        Driver.tap(act, R.id.btn_ok);
        assertEquals("需大于本月", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, act.findViewById(R.id.date_view).getVisibility());
        // Calendar.add rolls December into January of the next year, so the year is read again
        // afterwards.
        now.add(Calendar.MONTH, 1);
        wheel(act, R.id.weelview_year, String.valueOf(now.get(Calendar.YEAR)));
        wheel(act, R.id.weelview_month, String.format("%02d", now.get(Calendar.MONTH) + 1));
        Driver.tap(act, R.id.btn_ok);
        String shown = ((TextView) item.findViewById(R.id.tv_date)).getText().toString();
        assertEquals(String.format("%d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1), shown);
        LocalDate today = LocalDate.now();
        // The expected date is today's day of the month in the picked month, built as the 1st plus
        // day minus one; for example, Jan 15 and Feb give Feb 15.
        LocalDate date = LocalDate.of(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, 1).plusDays(today.getDayOfMonth() - 1);
        // ChronoUnit.DAYS.between counts whole days, shown as a plain number; Jan 15 to Feb 15
        // gives 31.
        assertEquals(String.valueOf(ChronoUnit.DAYS.between(today, date)), ((TextView) item.findViewById(R.id.tv_offer_date)).getText().toString());
    }
}
