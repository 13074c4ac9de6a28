/*
 * Drives the blood-sugar record screens end to end under Robolectric, then checks the toast, the
 * stored rows from SugarKit.rows() and the JSON text the test server received. The quick-record
 * screen is RecordActivity, and MainAct is either built and logged in through Driver or taken from
 * SugarKit.chat(). Readings are entered by taps, swipes and wheel turns, so the expected value
 * 3.0, type 9 and level 2 come from those gestures rather than from fields set directly. Uploads
 * are checked by polling the server text for fragments of the expected JSON.
 */
package com.privano.robot;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.privano.robot.activity.MainAct;
import com.privano.robot.activity.RecordActivity;
import com.privano.robot.model.SugarData;
import com.privano.robot.ui.SugarCalendarFrag;
import com.privano.robot.ui.SugarRecordNewFrag;
import com.privano.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording a reading, and the quick-record icon. */
@RunWith(AppRunner.class)
public class SugarRecordTest {

    @Before
    @After
    public void clean() throws Exception {
        SugarKit.fresh();
    }

    /**
     * Reads the text of the view with this id; the cast throws ClassCastException if that view is
     * not a TextView.
     */
    private static String text(android.app.Activity act, int id) {
        return ((TextView) Driver.view(act, id)).getText().toString();
    }

    /**
     * The condition handed to Driver.await holds only when the SugarKit.server() text contains
     * every fragment in parts, and with no parts it holds at once; fragments match as plain
     * substrings, so JSON field order does not matter.
     */
    private static void awaitServer(final String... parts) {
        Driver.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                String s = SugarKit.server();
                for (String p : parts) if (!s.contains(p)) return false;
                return true;
            }
        });
    }

    /**
     * A quick record while logged in: a 3.0 reading on the 随机 slot brings up the low warning, is
     * stored, updates the home count and reaches the server.
     */
    @Test
    public void quickRecordOfLowReadingWarnsStoresAndSends() throws Exception {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        Driver.run(1000);
        Driver.login(main);
        RecordActivity rec = Robolectric.buildActivity(RecordActivity.class).setup().get();
        // Opening the range list and picking tv_record_range_8 switches the shown slot to 随机.
        Driver.tap(rec, R.id.tv_record_range);
        Driver.tap(rec, R.id.tv_record_range_8);
        assertEquals("随机", text(rec, R.id.tv_record_range));
        View ints = rec.findViewById(R.id.pick_int);
        // Dragging the integer picker by four fifths of its height is the gesture that produces
        // the 3.0 asserted on the stored row below.
        SugarKit.swipe(ints, 0, 4 * ints.getHeight() / 5f);
        Driver.tap(rec, R.id.btn_ok);
        // 3.0 is under the low limit, so OK brings up the low-reading warning text, while the view
        // layout_dialog stays hidden.
        assertTrue(Driver.texts(rec).contains("警惕血糖偏低带来的危害"));
        assertFalse(rec.findViewById(R.id.layout_dialog).isShown());
        SugarKit.tapText(rec, "确认");
        assertEquals("记录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(rec.isFinishing());
        ArrayList<SugarData> rows = SugarKit.rows();
        assertEquals(1, rows.size());
        SugarData d = rows.get(0);
        // Value, type and level joined by spaces; type 9 is the 随机 slot picked above, and level 2
        // is what SugarRulesTest expects for a reading under the low limit.
        assertEquals("3.0 9 2", d.value + " " + d.type + " " + d.level);
        // A default of 0 would fail this check, so the value 3.0 must really have been written
        // under last_sugar_record.
        assertEquals(3.0f, ConfigUtil.getFloat("last_sugar_record", 0), 0);
        assertEquals("1", text(main, R.id.testNumber_tv));
        // Matching on the row's rid ties the uploaded JSON to this stored reading, not to any
        // reading with the same value.
        awaitServer("\"rid\":\"" + d.rid + "\"", "\"type\":9", "\"value\":\"3.0\"");
    }

    /**
     * Without a session, RecordActivity refuses and starts MainAct flagged from_launch; after an
     * SMS login, MainAct starts RecordActivity again and finishes.
     */
    @Test
    public void quickRecordWithoutSessionGoesThroughLoginAndBack() throws Exception {
        // SugarKit.chat() gives a logged-in MainAct; its shown user name is kept as the phone
        // number for logging in again once clearAllData has dropped the session.
        MainAct first = SugarKit.chat();
        String phone = ((TextView) first.findViewById(R.id.tv_user_name)).getText().toString();
        UserMrg.getInstance().clearAllData();
        ActivityController<RecordActivity> rec = Robolectric.buildActivity(RecordActivity.class).setup();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(rec.get().isFinishing());
        // getNextStartedActivity returns the intent the refusing RecordActivity started; building
        // MainAct from it carries the from_launch extra into the login flow.
        Intent it = shadowOf(rec.get()).getNextStartedActivity();
        assertEquals(MainAct.class.getName(), it.getComponent().getClassName());
        assertTrue(it.getBooleanExtra("from_launch", false));
        MainAct main = Robolectric.buildActivity(MainAct.class, it).setup().get();
        Driver.run(1000);
        Driver.type(main, R.id.edt_phone, phone);
        Driver.tap(main, R.id.getcheck_btn);
        Driver.run(1000);
        // The code is read from backend.Server.lastCode for this phone, only after the code button
        // was tapped and Driver.run(1000) has passed.
        Driver.type(main, R.id.edt_sms, backend.Server.lastCode(phone));
        Driver.tap(main, R.id.login_btn);
        // Login ends MainAct later; this polls in 100 ms steps for at most 100 rounds, ten seconds
        // in all, before the checks below.
        for (int i = 0; i < 100 && !main.isFinishing(); i++) Driver.run(100);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /**
     * On the record screen inside MainAct, the test picks 3.0 on 随机, moves the date back, sets
     * 23:59 and saves; the stored record_time must match the chosen day and time.
     */
    @Test
    public void recordForChosenDateSlotAndTime() throws Exception {
        MainAct act = SugarKit.chat();
        SugarKit.menu(act, R.id.sugar_data);
        Driver.tap(act, R.id.title_bar_right);
        assertTrue(Driver.page(act) instanceof SugarRecordNewFrag);
        // A swipe of 0.64 screen widths across the value wheel yields 3.0; the arc's mProgress of
        // 9 and the window background color are then read back as the screen's response.
        SugarKit.swipe(act.findViewById(R.id.iv_wheel), 0.64f * Util.getScreenWidth(act), 0);
        assertEquals("3.0", text(act, R.id.tv_value));
        // ReflectionHelpers reads the private field mProgress by name, so renaming it breaks this
        // line at run time, not at compile time.
        assertEquals(9, (int) ReflectionHelpers.getField(act.findViewById(R.id.seekarc), "mProgress"));
        assertEquals(0xffff8429, ((ColorDrawable) act.getWindow().getDecorView().getBackground()).getColor());
        ViewPager slots = (ViewPager) act.findViewById(R.id.loopview);
        // Read in groups of nine pages, adding (17 - i % 9) % 9 moves to the nearest page at or
        // after i whose index is 8 modulo 9, the 随机 slot. For example, page 4501 gives 4501 % 9 =
        // 1 and (17 - 1) % 9 = 7, which lands on page 4508.
        slots.setCurrentItem(slots.getCurrentItem() + (17 - slots.getCurrentItem() % 9) % 9);
        Driver.run(500);
        // an earlier day: yesterday, else the 1st of last month, else (1 January) last year
        Calendar c = Calendar.getInstance();
        int back = c.get(Calendar.DAY_OF_MONTH) > 1 ? R.id.weelview_date : c.get(Calendar.MONTH) > 0 ? R.id.weelview_month : R.id.weelview_year;
        // c steps back by the same field the chosen wheel turns; on the 1st of March, for example,
        // back is the month wheel and c becomes the 1st of February, whose %tF form is the title
        // expected after the dialog.
        c.add(back == R.id.weelview_date ? Calendar.DAY_OF_MONTH : back == R.id.weelview_month ? Calendar.MONTH : Calendar.YEAR, -1);
        Driver.tap(act, R.id.title_bar_title);
        SugarKit.wheel(Driver.view(act, back), -1);
        Driver.tap(act, R.id.btn_ok);
        String day = String.format("%tF", c);
        assertEquals(day, text(act, R.id.title_bar_title));
        Driver.tap(act, R.id.tv_time);
        SugarKit.swipe(Driver.view(act, R.id.weelview_hour), 0, -9000);
        SugarKit.swipe(Driver.view(act, R.id.weelview_minute), 0, -9000);
        Driver.tap(act, R.id.btn_ok);
        assertEquals("23:59", text(act, R.id.tv_time));
        if (back != R.id.weelview_year) { // the date dialog offers no later year than the shown one
            // back to today: 23:59 is still ahead, but in the day's last minute
            Driver.tap(act, R.id.title_bar_title);
            SugarKit.wheel(Driver.view(act, back), 1);
            ShadowToast.reset();
            Driver.tap(act, R.id.btn_ok);
            // A closed dialog means today with 23:59 was accepted, which the test allows only
            // while the clock reads 23:59; otherwise the refusal toast shows and the title keeps
            // the earlier day.
            if (Driver.dialogs(act).isEmpty()) {
                assertEquals("23:59", String.format("%tR", Calendar.getInstance()));
            } else {
                assertEquals("不能选择未来时间", ShadowToast.getTextOfLatestToast());
                assertEquals(day, text(act, R.id.title_bar_title));
                Driver.tap(act, R.id.btn_cancel);
                // with the time hidden (睡前) today is taken; back on 随机, 保存 refuses today 23:59
                slots.setCurrentItem(slots.getCurrentItem() - 1);
                Driver.run(500);
                Driver.tap(act, R.id.title_bar_title);
                SugarKit.wheel(Driver.view(act, back), 1);
                Driver.tap(act, R.id.btn_ok);
                assertEquals(String.format("%tF", Calendar.getInstance()), text(act, R.id.title_bar_title));
                slots.setCurrentItem(slots.getCurrentItem() + 1);
                Driver.run(500);
                ShadowToast.reset();
                // With today and 23:59 on 随机, saving is refused: the screen stays on
                // SugarRecordNewFrag and no row is stored.
                Driver.tap(act, R.id.title_bar_right);
                assertEquals("不能选择未来时间", ShadowToast.getTextOfLatestToast());
                assertTrue(Driver.page(act) instanceof SugarRecordNewFrag);
                assertTrue(SugarKit.rows().isEmpty());
                Driver.tap(act, R.id.title_bar_title);
                // One step back restores the earlier day, so the final save below can pass.
                SugarKit.wheel(Driver.view(act, back), -1);
                Driver.tap(act, R.id.btn_ok);
            }
            // The title is read again because it holds today in the 23:59 case and the earlier day
            // otherwise.
            day = text(act, R.id.title_bar_title);
        }
        Driver.tap(act, R.id.title_bar_right);
        SugarKit.tapText(act, "确认");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        Driver.run(500);
        assertTrue(Driver.page(act) instanceof SugarCalendarFrag);
        ArrayList<SugarData> rows = SugarKit.rows();
        assertEquals(1, rows.size());
        SugarData d = rows.get(0);
        // record_time joins the chosen day, the picked 23:59 and seconds of 00.
        assertEquals("3.0 9 2 " + day + " 23:59:00", d.value + " " + d.type + " " + d.level + " " + d.record_time);
        awaitServer("\"rid\":\"" + d.rid + "\"", "\"type\":9", "\"record_time\":\"" + day + " 23:59:00\"");
    }

    /**
     * The settings screen's shortcut button broadcasts an install-shortcut intent named 血糖记录,
     * whose launch intent opens RecordActivity with its sugar wheel showing.
     */
    @Test
    public void quickRecordIconOnHomeScreen() throws Exception {
        MainAct act = SugarKit.chat();
        SugarKit.menu(act, R.id.setting_linear);
        Driver.tap(act, R.id.btn_shortcut);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        // A one-element array lets the anonymous Callable hand back its result, since it may only
        // capture final locals; a later matching broadcast overwrites an earlier one, so the last
        // one is kept.
        final Intent[] found = new Intent[1];
        Driver.await(new Callable<Boolean>() {
            public Boolean call() {
                for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
                    if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) found[0] = i;
                return found[0] != null;
            }
        });
        assertEquals("血糖记录", found[0].getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // The icon extra must be a Bitmap, and a width above 0 shows that a real image was
        // attached.
        assertTrue(((Bitmap) found[0].getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON)).getWidth() > 0);
        Intent launch = found[0].getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // RecordActivity is built from the shortcut's own launch intent, the one a home icon tap
        // would start.
        RecordActivity rec = Robolectric.buildActivity(RecordActivity.class, launch).setup().get();
        assertEquals(RecordActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(rec.findViewById(R.id.sugar_wheel).isShown());
    }
}
