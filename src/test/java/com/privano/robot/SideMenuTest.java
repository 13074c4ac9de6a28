/*
 * Records one reading through the chat, then checks the side menu's summary: the logged-in phone,
 * the time_tv and testNumber_tv labels, and the head picture. It then checks that each of six
 * entries opens its page and that Back returns to the chat. startAtMenu and choose are inherited
 * from ChatSteps.
 */
package com.privano.robot;

import android.widget.ImageView;
import android.widget.TextView;

import com.privano.robot.activity.MainAct;
import com.privano.robot.ui.EatTimeSetFrag;
import com.privano.robot.ui.MessageFrag;
import com.privano.robot.ui.RemindMainFrag;
import com.privano.robot.ui.SettingFrag;
import com.privano.robot.ui.SugarCalendarFrag;
import com.privano.robot.ui.SugarControlFrag;
import com.privano.robot.ui.UserInfoFrag;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The side menu's summary and the screens it opens. */
@RunWith(AppRunner.class)
public class SideMenuTest extends ChatSteps {

    private static String text(MainAct act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSummaryAndOpensEachScreen() {
        MainAct act = startAtMenu();
        String phone = text(act, R.id.tv_user_name);
        // The right and then left title-bar taps come before the summary is read.
        choose(act, "记录血糖");
        Driver.tap(act, R.id.title_bar_right);
        Driver.tap(act, R.id.title_bar_left);
        assertEquals(phone, UserMrg.getInstance().getUserInfo().mobile);
        assertEquals("<1", text(act, R.id.time_tv));
        assertEquals("1", text(act, R.id.testNumber_tv));
        ImageView head = (ImageView) act.findViewById(R.id.person_head_img);
        // getCreatedFromResId tells which drawable resource the head picture was loaded from.
        assertEquals(R.drawable.sugar_left_man, shadowOf(head.getDrawable()).getCreatedFromResId());
        // items and pages are parallel arrays: entry i must open page i.
        int[] items = {R.id.person_head_img, R.id.sugar_data, R.id.btn_calendar, R.id.btn_eat_time, R.id.setting_control, R.id.setting_linear};
        Class<?>[] pages = {UserInfoFrag.class, SugarCalendarFrag.class, RemindMainFrag.class, EatTimeSetFrag.class, SugarControlFrag.class, SettingFrag.class};
        for (int i = 0; i < items.length; i++) {
            Driver.tap(act, R.id.title_bar_left);
            Driver.tap(act, items[i]);
            assertEquals(pages[i], Driver.page(act).getClass());
            // Back from each page, after 400 ms, must return to the chat before the next entry is
            // tried.
            act.onBackPressed();
            Driver.run(400);
            assertEquals(MessageFrag.class, Driver.page(act).getClass());
        }
    }
}
