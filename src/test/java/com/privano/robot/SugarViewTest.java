/*
 * Checks the screens that show stored readings: the month table in SugarDataFrag, one slot's list
 * in SugarDataMutilFrag with swipe delete and editing in SugarRecordFrag, the week and month
 * calendars under the sugar_data menu, and the day detail in SugarDetailsFrag. Before each test, a
 * logged-in MainAct is opened and four readings are stored on today's date: a low 3.0 of type 8 at
 * 02:00, a normal 5.0 of type 1 at 07:00, and two high readings of type 9, 12.0 at 09:00 and 11.0
 * at 10:00. Cells are found by their text through SugarKit.find, colors are compared through
 * SugarMrg.getSugarLevelColor, and storage is checked through SugarDataDao, where a delete leaves
 * curd_type 3 and an edit leaves 2. Loads that finish later are awaited with Driver.await polls,
 * and SugarKit.holdReadings holds them up to produce overlapping reloads.
 */
package com.privano.robot;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privano.robot.activity.MainAct;
import com.privano.robot.db.SugarDataDao;
import com.privano.robot.model.SugarData;
import com.privano.robot.network.SugarDataUpload;
import com.privano.robot.ui.SugarDataFrag;
import com.privano.robot.ui.SugarDataMutilFrag;
import com.privano.robot.ui.SugarDetailsFrag;
import com.privano.robot.ui.SugarRecordFrag;
import com.privano.util.TimeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The month table, one slot's readings, the calendars and the day detail. */
@RunWith(AppRunner.class)
public class SugarViewTest {
    /**
     * The MainAct from SugarKit.chat(), rebuilt before each test.
     */
    private MainAct act;
    /**
     * Tests look rows up again by these readings' _id, rid and record_time.
     */
    private SugarData low, high1, high2, normal;

    /**
     * Every reading carries today's date, so each view that starts on today shows all four.
     */
    @Before
    public void readings() throws Exception {
        act = SugarKit.chat();
        low = SugarKit.add(8, "3.0", SugarKit.today("02:00:00"));
        normal = SugarKit.add(1, "5.0", SugarKit.today("07:00:00"));
        high1 = SugarKit.add(9, "12.0", SugarKit.today("09:00:00"));
        high2 = SugarKit.add(9, "11.0", SugarKit.today("10:00:00"));
    }

    @After
    public void clean() throws Exception {
        SugarKit.fresh();
    }

    /**
     * Maps a level constant to the text color the views use for it.
     */
    private static int color(int level) {
        return SugarMrg.getSugarLevelColor(level);
    }

    /** The shown value text with this text, in the view of the given id if id is not 0. */
    private TextView value(String text, int id) {
        // Returns the first TextView with this text, limited to the given id unless id is 0;
        // otherwise it throws an AssertionError that lists every text on screen.
        for (TextView tv : SugarKit.find(act, text)) if (id == 0 || tv.getId() == id) return tv;
        throw new AssertionError("no " + text + " in " + Driver.texts(act));
    }

    private String text(int id) {
        return ((TextView) Driver.view(act, id)).getText().toString();
    }

    /**
     * Polls until the server text contains part or, with present false, until it no longer does.
     */
    private void awaitServer(final String part, final boolean present) {
        Driver.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return SugarKit.server().contains(part) == present;
            }
        });
    }

    /** Row of the week table (0 凌晨 … 8 随机) in which a value cell sits. */
    private int weekRow(TextView tv) {
        // Cells sit in a RelativeLayout placed by top margin, and layout_colum's height split in
        // nine gives one row; at 900 px tall, for example, rows are 100 px and a top margin of 800
        // is row 8.
        View cell = (View) tv.getParent();
        float row = act.findViewById(R.id.layout_colum).getHeight() / 9f;
        return Math.round(((RelativeLayout.LayoutParams) cell.getLayoutParams()).topMargin / row);
    }

    @Test
    public void monthTableShowsEachSlotInItsColumn() throws Exception {
        // The table's cells fill in after a load, so the test waits for 3.0 to appear before
        // reading any colors.
        SugarDataFrag.toFragment(act, true);
        Driver.await(new Callable<Boolean>() {
            public Boolean call() {
                return !SugarKit.find(act, "3.0").isEmpty();
            }
        });
        // Each value sits in its slot's column: type 8 in tv_sugar_8, type 1 in tv_sugar_0, and
        // the later of the two type 9 readings, 11.0, in tv_sugar_7.
        assertEquals(color(SugarMrg.LEVEL_LOW), value("3.0", R.id.tv_sugar_8).getCurrentTextColor());
        assertEquals(color(SugarMrg.LEVEL_HIGH), value("11.0", R.id.tv_sugar_7).getCurrentTextColor());
        assertEquals(color(SugarMrg.LEVEL_NORMAL), value("5.0", R.id.tv_sugar_0).getCurrentTextColor());
        // Level counts show two digits (1 normal, 2 high, 1 low), while the total, 4, is unpadded.
        assertEquals("01 02 01 4", text(R.id.tv_data_normal) + " " + text(R.id.tv_data_high) + " "
                + text(R.id.tv_data_low) + " " + text(R.id.tv_data_total));
        // the month tapped again while its load is held up: each reading counts once
        final TextView total = (TextView) act.findViewById(R.id.tv_data_total);
        // The extra type 3 reading of 6.0 is normal, so after the reload normal becomes 02 and the
        // total becomes 5.
        SugarKit.add(3, "6.0", SugarKit.today("11:00:00"));
        TextView month = SugarKit.find(act, TimeUtil.fomateTime(System.currentTimeMillis(), "yyyy-MM")).get(0);
        // holdReadings(500) delays the loads so that the two taps below overlap.
        SugarKit.holdReadings(500);
        month.performClick();
        month.performClick();
        awaitText(total, "5");
        assertEquals("02 02 01", text(R.id.tv_data_normal) + " " + text(R.id.tv_data_high) + " " + text(R.id.tv_data_low));
        // lowCell keeps the view that showed 3.0 before leaving, so it can be checked after the
        // reload on return.
        TextView lowCell = value("3.0", R.id.tv_sugar_8);
        value("11.0", R.id.tv_sugar_7).performClick();
        Driver.run(1000);
        assertTrue(Driver.page(act) instanceof SugarDataMutilFrag);
        // back on the reloaded month, the cell of a reading deleted meanwhile opens nothing
        SugarDataDao.getInstance().setDeleteTag(low);
        Driver.tap(act, R.id.title_bar_left);
        // Driver.run(5000) gives the reload on return time to finish before the cell is checked.
        Driver.run(5000);
        // The tagged reading is gone from the reloaded table, so the old cell is empty and tapping
        // it keeps SugarDataFrag on top.
        assertEquals("", lowCell.getText().toString());
        lowCell.performClick();
        Driver.run(1000);
        assertTrue(Driver.page(act) instanceof SugarDataFrag);
        value("11.0", R.id.tv_sugar_7).performClick();
        Driver.run(1000);
        assertTrue(Driver.page(act) instanceof SugarDataMutilFrag);
        // leaving the table while the load on return is held up: the load still ends
        SugarKit.add(3, "6.5", SugarKit.today("12:00:00"));
        SugarKit.holdReadings(1000);
        // The sleeps put wall-clock time between holding the loads and each back press.
        Thread.sleep(250);
        act.onBackPressed();
        Driver.run(1000);
        Thread.sleep(250);
        act.onBackPressed();
        Driver.run(1000);
        // The two back presses leave first the slot list and then the table.
        assertFalse(Driver.page(act) instanceof SugarDataFrag);
        // total is the view found earlier, and it still reaches 5 after the table has been left.
        awaitText(total, "5");
    }

    /**
     * Polls until the view's text equals text.
     */
    private static void awaitText(final TextView tv, final String text) {
        Driver.await(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(tv.getText().toString());
            }
        });
    }

    @Test
    public void slotReadingsOfADaySwipeToDelete() {
        // Uploading first puts high1 on the server, so the later delete can be seen vanishing
        // there.
        new SugarDataUpload().upload();
        awaitServer(high1.rid, true);
        // Opens the type 9 readings of high2's day, which are both high readings.
        SugarDataMutilFrag.toFragment(act, high2.record_time, 9);
        Driver.run(1000);
        String day = high2.record_time.substring(0, 10);
        assertEquals(day + " 随机血糖有2次血糖记录", text(R.id.tv_sugar_count));
        ListView list = (ListView) act.findViewById(R.id.listview);
        assertEquals(2, list.getCount());
        SugarData first = (SugarData) list.getItemAtPosition(0);
        View row = list.getChildAt(0);
        // Drags left by half the list width at the first row's vertical middle; this slides the
        // row's child 1 to the left and uncovers its 删除 menu.
        SugarKit.swipe(list, (row.getTop() + row.getBottom()) / 2f, -list.getWidth() / 2f, 0);
        assertTrue(((ViewGroup) row).getChildAt(1).getTranslationX() < 0);
        List<TextView> menu = new ArrayList<TextView>();
        SugarKit.find(row, "删除", menu);
        SugarKit.tap(menu.get(0));
        // 删除 opens a confirm dialog, and its positive button carries out the delete.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除该血糖记录？", ((TextView) ask.findViewById(android.R.id.message)).getText());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Driver.run(500);
        assertEquals(1, list.getCount());
        // The deleted row is only tagged: it stays in the table with curd_type 3, while
        // SugarKit.rows() counts three readings.
        assertEquals(3, SugarDataDao.getInstance().getItems("_id='" + first._id + "'").get(0).curd_type);
        assertEquals(3, SugarKit.rows().size());
        Driver.tap(act, R.id.title_bar_left);
        // After the list is left, the deleted reading's rid disappears from the server text, which
        // is awaited here.
        awaitServer(first.rid, false);
    }

    @Test
    public void editRecordedValueSlotAndMemo() {
        // meal and sport are set to 1 so the edit screen's check boxes show them and they can be
        // seen surviving the save.
        low.meal = low.sport = 1;
        // yesterday: an edit may not save a reading later than now
        low.record_time = TimeUtil.fomateTime(System.currentTimeMillis() - 86400000L, "yyyy-MM-dd 02:00:00");
        SugarDataDao.getInstance().update(low._id, low);
        SugarDataMutilFrag.toFragment(act, low.record_time, 8);
        Driver.run(1000);
        ListView list = (ListView) act.findViewById(R.id.listview);
        // Tapping the first item opens SugarRecordFrag for that reading, where tv_date shows the
        // value.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Driver.run(1000);
        assertTrue(Driver.page(act) instanceof SugarRecordFrag);
        assertEquals("3.0", text(R.id.tv_date));
        assertEquals("true true false", ((CheckBox) act.findViewById(R.id.check_foot)).isChecked() + " "
                + ((CheckBox) act.findViewById(R.id.check_sport)).isChecked() + " " + ((CheckBox) act.findViewById(R.id.check_medicate)).isChecked());
        Driver.tap(act, R.id.btn_sugar_value);
        // Each wheel turns five steps: the integer goes from 3 to 8 and the tenths from 0 to 5,
        // giving 8.5.
        SugarKit.wheel(act.findViewById(R.id.weelview_int), 5);
        SugarKit.wheel(act.findViewById(R.id.weelview_float), 5);
        Driver.tap(act, R.id.btn_ok);
        assertEquals("8.5", text(R.id.tv_date));
        Driver.tap(act, R.id.btn_record_range);
        // Item 4 of the slot list is 午餐后, which is stored as type 4.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 4, 4);
        Driver.run(400);
        assertEquals("午餐后", text(R.id.tv_record_range));
        Driver.type(act, R.id.edt_input, "饭后散步");
        Driver.tap(act, R.id.btn_save);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Driver.page(act) instanceof SugarDataMutilFrag);
        SugarData d = SugarDataDao.getInstance().getItems("_id='" + low._id + "'").get(0);
        // Expected: 8.5, type 4, level 3 because 8.5 lies inside the default post-meal range, the
        // memo, curd_type 2 for an edited row, and meal 1, sport 1 and pill 0 unchanged.
        assertEquals("8.5 4 3 饭后散步 2 1 1 0", d.value + " " + d.type + " " + d.level + " " + d.memo + " " + d.curd_type
                + " " + d.meal + " " + d.sport + " " + d.pill);
        // Editing keeps four readings, and the server then receives the new value.
        assertEquals(4, SugarKit.rows().size());
        awaitServer("\"value\":\"8.5\"", true);
    }

    @Test
    public void weekCalendarShowsSlotsInTheirRows() {
        SugarKit.menu(act, R.id.sugar_data);
        TextView lowCell = value("3.0", R.id.tv_sugar_value), highCell = value("11.0", R.id.tv_sugar_value);
        // Rows follow the slot: type 8 in row 0 (凌晨), type 1 in row 1, and type 9 in row 8 (随机).
        assertEquals(0, weekRow(lowCell));
        assertEquals(1, weekRow(value("5.0", R.id.tv_sugar_value)));
        assertEquals(8, weekRow(highCell));
        assertEquals(color(SugarMrg.LEVEL_LOW), lowCell.getCurrentTextColor());
        assertEquals(color(SugarMrg.LEVEL_HIGH), highCell.getCurrentTextColor());
        // The tag shows on the 随机 cell, whose slot holds two readings today, and not on the single
        // low reading.
        assertFalse(((View) lowCell.getParent()).findViewById(R.id.iv_sugar_tag).isShown());
        assertTrue(((View) highCell.getParent()).findViewById(R.id.iv_sugar_tag).isShown());
        assertEquals(TimeUtil.fomateTime(System.currentTimeMillis(), "yyyy-MM"), text(R.id.title_bar_title));
        ViewPager weeks = (ViewPager) act.findViewById(R.id.vp_weekpager);
        // Page 495 is five weeks before page 500, the current week; the title follows that week's
        // Sunday, and today's readings are gone.
        weeks.setCurrentItem(495, false);
        Driver.run(1000);
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        c.add(Calendar.WEEK_OF_YEAR, -5);
        assertEquals(String.format("%tY-%<tm", c), text(R.id.title_bar_title));
        assertTrue(SugarKit.find(act, "3.0").isEmpty());
    }

    /** The month calendar's cell of a day ("yyyy-MM-dd"), once it is built. */
    private View cell(String date) {
        // The day number is taken from the date's last two characters, so several texts can match.
        // Each candidate climbs its parents to the first view tagged with a Date and is kept only
        // if it is a tv_date text whose Date formats to the wanted day. The method returns null
        // until the month is built.
        for (TextView tv : SugarKit.find(act, date.substring(8))) {
            View cell = tv;
            while (!(cell.getTag() instanceof java.util.Date) && cell.getParent() instanceof View) cell = (View) cell.getParent();
            if (tv.getId() == R.id.tv_date && date.equals(String.format("%tF", cell.getTag()))) return cell;
        }
        return null;
    }

    @Test
    public void monthCalendarPagesAndOpensTheWeekOfADay() {
        // The 15th of last month, reached below as page 499 of the month pager.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, -1);
        day.set(Calendar.DAY_OF_MONTH, 15);
        final String date = String.format("%tF", day);
        SugarKit.add(8, "3.5", date + " 03:00:00");
        SugarKit.add(9, "13.0", date + " 12:00:00");
        SugarKit.add(1, "6.0", date + " 07:00:00");
        SugarKit.menu(act, R.id.sugar_data);
        // title_bar_leftright switches to the month pager, and after a back press, reopening the
        // menu shows the week view again.
        Driver.tap(act, R.id.title_bar_leftright);
        assertTrue(act.findViewById(R.id.vp_monthpager).isShown());
        act.onBackPressed();
        Driver.run(400);
        SugarKit.menu(act, R.id.sugar_data);
        assertTrue(act.findViewById(R.id.lin_weekshow).isShown());
        Driver.tap(act, R.id.title_bar_leftright);
        assertTrue(act.findViewById(R.id.vp_monthpager).isShown());
        assertFalse(act.findViewById(R.id.lin_weekshow).isShown());
        ((ViewPager) act.findViewById(R.id.vp_monthpager)).setCurrentItem(499, false);
        Driver.run(1500);
        assertEquals(String.format("%tY-%<tm", day), text(R.id.title_bar_title));
        Driver.await(new Callable<Boolean>() {
            public Boolean call() {
                return cell(date) != null;
            }
        });
        View cell = cell(date);
        // A day with readings shows its tag on a white background.
        assertTrue(cell.findViewById(R.id.iv_tag).isShown());
        assertEquals(Color.WHITE, ((ColorDrawable) cell.getBackground()).getColor());
        ViewGroup labels = (ViewGroup) cell.findViewById(R.id.layout_content);
        String shown = "";
        for (int i = 0; i < labels.getChildCount(); i++) shown += ((TextView) labels.getChildAt(i)).getText() + " ";
        // The labels name 凌晨 and 随机, the slots of the low 3.5 and the high 13.0; the normal
        // fasting 6.0 gets no label.
        assertEquals("凌晨 随机 ", shown);
        // Tapping the day returns to the week view holding it, with its readings in rows 8 and 0.
        cell.performClick();
        Driver.run(1500);
        assertTrue(act.findViewById(R.id.lin_weekshow).isShown());
        assertFalse(act.findViewById(R.id.vp_monthpager).isShown());
        assertEquals(String.format("%tY-%<tm", day), text(R.id.title_bar_title));
        assertEquals(8, weekRow(value("13.0", R.id.tv_sugar_value)));
        assertEquals(0, weekRow(value("3.5", R.id.tv_sugar_value)));
    }

    @Test
    public void dayDetailReslotsRetimesAndDeletes() {
        SugarKit.menu(act, R.id.sugar_data);
        ((View) value("3.0", R.id.tv_sugar_value).getParent()).performClick();
        Driver.run(1000);
        assertTrue(Driver.page(act) instanceof SugarDetailsFrag);
        String day = low.record_time.substring(0, 10);
        assertEquals(day + "凌晨有1次血糖记录", text(R.id.tv_title));
        // For this 凌晨 reading, lin_updata opens a slot dialog; for the 随机 reading below, it opens
        // hour and minute wheels instead.
        Driver.tap(act, R.id.lin_updata);
        // an option tapped and then cancelled leaves the reading's slot as it was
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_random).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_false).performClick();
        Driver.tap(act, R.id.lin_updata);
        android.app.Dialog slots = ShadowDialog.getLatestDialog();
        // tv_noeat is labelled 空腹, and choosing it and confirming moves the reading to type 1, so
        // 凌晨 drops to 0.
        assertEquals("空腹", ((TextView) slots.findViewById(R.id.tv_noeat)).getText());
        slots.findViewById(R.id.tv_noeat).performClick();
        slots.findViewById(R.id.tv_true).performClick();
        Driver.run(500);
        assertEquals(day + "凌晨有0次血糖记录", text(R.id.tv_title));
        assertEquals(1, SugarDataDao.getInstance().getItems("_id='" + low._id + "'").get(0).type);
        Driver.tap(act, R.id.title_bar_left);
        ((View) value("11.0", R.id.tv_sugar_value).getParent()).performClick();
        Driver.run(1000);
        assertEquals(day + "随机有2次血糖记录", text(R.id.tv_title));
        Driver.tap(act, R.id.lin_updata);
        // Large downward drags run both wheels to 00:00, and that time is saved on high2.
        SugarKit.swipe(Driver.view(act, R.id.weelview_hour), 0, 9000);
        SugarKit.swipe(Driver.view(act, R.id.weelview_minute), 0, 9000);
        Driver.tap(act, R.id.btn_ok);
        assertEquals(day + " 00:00:00", SugarDataDao.getInstance().getItems("_id='" + high2._id + "'").get(0).record_time);
        // lin_delete confirmed with 确定 tags high2 as deleted (curd_type 3), and the count drops to
        // 1.
        Driver.tap(act, R.id.lin_delete);
        SugarKit.tapText(act, "确定");
        assertEquals(day + "随机有1次血糖记录", text(R.id.tv_title));
        assertEquals(3, SugarDataDao.getInstance().getItems("_id='" + high2._id + "'").get(0).curd_type);
        // scrolled through many readings, a reused row shows only its own reading's arrow
        for (int i = 0; i < 20; i++) SugarKit.add(9, i % 2 == 0 ? "6.0" : "12.0", String.format("%s %02d:30:00", day, i));
        Driver.tap(act, R.id.title_bar_left);
        // Opens the detail directly: the Bundle carries type 9 under SugarData and the day under
        // Date as a java.sql.Date, which valueOf parses from yyyy-MM-dd. The twenty added readings
        // fall at hh:30 for hours 00 to 19, with even hours at 6.0 and odd hours at the high 12.0.
        android.os.Bundle random = new android.os.Bundle();
        random.putInt("SugarData", 9);
        random.putSerializable("Date", java.sql.Date.valueOf(day));
        SugarDetailsFrag.toFragment(act, random);
        Driver.run(1000);
        RecyclerView rows = (RecyclerView) act.findViewById(R.id.rc_contents);
        // Scrolling by twice the list height makes RecyclerView reuse rows it bound earlier.
        rows.scrollBy(0, rows.getHeight() * 2);
        Driver.run(500);
        // Each visible row's arrow is shown exactly when its tagged reading has level 4.
        for (int i = 0; i < rows.getChildCount(); i++)
            assertEquals(((SugarData) rows.getChildAt(i).getTag()).level == 4, rows.getChildAt(i).findViewById(R.id.img_upanddown).isShown());
    }
}
