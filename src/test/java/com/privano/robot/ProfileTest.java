/*
 * Runs under FreshRunner, so each test starts like a new install, and borrows RemindSetTest's
 * helpers to open pages, tap through them, read texts and read what the backend stored for the
 * member. option and number drive the list and wheel pickers, and name types into the profile
 * page's own name view. The tests edit and save the profile, then check it both in the backend
 * record and in the side menu. Another test empties the profile on the backend and steps through
 * its required fields and the discard dialog. The rest cover the push switch, feedback sent
 * offline and then online, and the about page.
 */
package com.privano.robot;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.privano.robot.activity.MainAct;
import com.privano.robot.ui.AboutFrag;
import com.privano.robot.ui.FeeckbackFrag;
import com.privano.robot.ui.MessageFrag;
import com.privano.robot.ui.SettingFrag;
import com.privano.robot.ui.UserInfoFrag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static com.privano.robot.RemindSetTest.go;
import static com.privano.robot.RemindSetTest.open;
import static com.privano.robot.RemindSetTest.phone;
import static com.privano.robot.RemindSetTest.stored;
import static com.privano.robot.RemindSetTest.text;
import static com.privano.robot.RemindSetTest.wheel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile page with its checks, and the settings with feedback and about. */
@RunWith(FreshRunner.class)
public class ProfileTest {
    /**
     * Backend path whose stored profile record the tests read back after saving or discarding.
     */
    static final String USER = "/mobile/member/syn_member.do";

    /**
     * Opens the list behind button and clicks row item, passing item as both position and id; the
     * row must be among the list's child views. The 400 ms afterwards lets the choice settle
     * before the next step.
     */
    static void option(MainAct act, int button, int item) {
        Driver.tap(act, button);
        ListView list = (ListView) Driver.view(act, R.id.list);
        list.performItemClick(list.getChildAt(item), item, item);
        Driver.run(400);
    }

    /**
     * Opens the number wheel, turns the integer wheel to value and confirms.
     */
    static void number(MainAct act, int button, String value) {
        Driver.tap(act, button);
        wheel(act, R.id.weelview_int, value);
        Driver.tap(act, R.id.btn_ok);
    }

    /** Types the name on the page (the side menu has a view of the same id). */
    static void name(MainAct act, String name) {
        ((TextView) Driver.page(act).getView().findViewById(R.id.tv_user_name)).setText(name);
        Driver.run(100);
    }

    /** The edited profile is saved to the backend and shown in the side menu. */
    @Test
    public void editProfile() {
        // The head image in the side menu opens the profile page.
        MainAct act = open(R.id.person_head_img);
        assertTrue(Driver.page(act) instanceof UserInfoFrag);
        assertEquals("35岁", text(act, R.id.tv_user_age));
        name(act, "张三");
        number(act, R.id.btn_user_age, "40");
        option(act, R.id.btn_user_diabetes, 1);
        // Three years before the current year, so the saved diagnosis year tracks the calendar.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 3);
        number(act, R.id.btn_user_disabetes_time, year);
        option(act, R.id.btn_user_blood, 1);
        Driver.tap(act, R.id.check_woman);
        assertEquals("40岁", text(act, R.id.tv_user_age));
        assertEquals("妊娠", text(act, R.id.tv_user_disabetes));
        assertEquals(year + "年", text(act, R.id.tv_user_disabetes_time));
        assertFalse(((CheckBox) act.findViewById(R.id.check_man)).isChecked());
        go(act, R.id.title_bar_right);
        Driver.run(2000);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Driver.page(act) instanceof MessageFrag);
        Map<String, Object> user = stored(USER);
        // Worked mapping: row 1 of the diabetes list is stored as tnb_type 3, row 1 of the blood
        // list as cvd_risk 2, checking woman as sex 2, and age 40 lands in birth.
        assertEquals("张三|40|3|" + year + "|2|2", user.get("name") + "|" + user.get("birth") + "|" + user.get("tnb_type")
                + "|" + user.get("tnb_dt") + "|" + user.get("cvd_risk") + "|" + user.get("sex"));
        // Looked up under layout_left, because the profile page has a view with the same id.
        assertEquals("张三", ((TextView) act.findViewById(R.id.layout_left).findViewById(R.id.tv_user_name)).getText().toString());
    }

    /** Empties the profile on the backend, as another device of the same member would. */
    static void clearedElsewhere() throws Exception {
        // A 2099 modify_dt makes this backend copy newer than anything on the device, so the next
        // profile load takes it.
        Driver.post(URLString.USER_SYN, "sid", UserMrg.getInstance().getSessionId(), "modify_dt", "2099-01-01 00:00:00");
    }

    /** The profile's checks: name, age and diagnosis year are required; leaving with edits asks first and drops them. */
    @Test
    public void profileChecks() throws Exception {
        MainAct act = RemindSetTest.start();
        clearedElsewhere();
        RemindSetTest.menu(act, R.id.person_head_img);
        // The age field is empty after the backend copy was cleared.
        assertEquals("", text(act, R.id.tv_user_age));
        Driver.tap(act, R.id.title_bar_right);
        // Each save tap reports only the first missing field, in the order name, age, diagnosis
        // year, and the page stays open.
        assertEquals("姓名不能为空!", ShadowToast.getTextOfLatestToast());
        name(act, "李四");
        Driver.tap(act, R.id.title_bar_right);
        assertEquals("年龄不能为空!", ShadowToast.getTextOfLatestToast());
        number(act, R.id.btn_user_age, "50");
        Driver.tap(act, R.id.title_bar_right);
        assertEquals("确诊年份不能为空!", ShadowToast.getTextOfLatestToast());
        assertTrue(Driver.page(act) instanceof UserInfoFrag);
        // Back with unsaved edits asks first; confirming returns to MessageFrag and leaves the
        // backend name empty.
        act.onBackPressed();
        Driver.run(500);
        assertTrue(Driver.texts(act).contains("你的修改未保存，确定放弃修改？"));
        go(act, R.id.btn_dialog_ok);
        assertTrue(Driver.page(act) instanceof MessageFrag);
        assertEquals("", stored(USER).get("name"));
    }

    /** Turning push messages off reaches the backend when leaving the settings. */
    @Test
    public void pushSwitch() {
        MainAct act = open(R.id.setting_linear);
        assertTrue(Driver.page(act) instanceof SettingFrag);
        CheckBox push = (CheckBox) act.findViewById(R.id.check_push);
        // Push is on by default for a fresh install.
        assertTrue(push.isChecked());
        Driver.tap(act, R.id.check_push);
        assertFalse(push.isChecked());
        RemindSetTest.back(act);
        // Leaving the settings sends the switch, stored on the backend as 0.
        assertEquals(0, stored("/mobile/info/syn_msg_cfg.do").get("push"));
    }

    /** Feedback needs content; sent with the contact, then the page closes. */
    @Test
    @SuppressWarnings("unchecked")
    public void feedback() {
        MainAct act = open(R.id.setting_linear);
        go(act, R.id.btn_feedback);
        assertTrue(Driver.page(act) instanceof FeeckbackFrag);
        act.findViewById(R.id.title_bar_right).performClick();
        // Submitting with empty content starts an animation on the content field and sends
        // nothing, as the empty stored list below shows.
        assertNotNull(act.findViewById(R.id.edt_content).getAnimation());
        Driver.run(500);
        assertTrue(((List<?>) backend.Server.stored(phone, "/mobile/info/commit_suggest.do")).isEmpty());
        Driver.type(act, R.id.edt_content, "提醒声音太小");
        Driver.type(act, R.id.edt_contact, "a@b.cn");
        ConnectivityManager net = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        // With no active network the submit shows the timeout toast and the page stays; the saved
        // info is put back afterwards.
        shadowOf(net).setActiveNetworkInfo(null);
        go(act, R.id.title_bar_right);
        assertEquals("访问服务器超时", ShadowToast.getTextOfLatestToast());
        assertTrue(Driver.page(act) instanceof FeeckbackFrag);
        shadowOf(net).setActiveNetworkInfo(online);
        go(act, R.id.title_bar_right);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Two seconds after the success toast the page has closed back to the settings.
        Driver.run(2000);
        assertTrue(Driver.page(act) instanceof SettingFrag);
        Map<String, String> sent = ((List<Map<String, String>>) backend.Server.stored(phone, "/mobile/info/commit_suggest.do")).get(0);
        // The single contact field is sent as both mobile and email.
        assertEquals("提醒声音太小|a@b.cn|a@b.cn", sent.get("ques") + "|" + sent.get("mobile") + "|" + sent.get("email"));
    }

    /** The about page shows the version and asks for an upgrade. */
    @Test
    public void about() {
        MainAct act = open(R.id.setting_linear);
        go(act, R.id.btn_about);
        assertTrue(Driver.page(act) instanceof AboutFrag);
        assertEquals("V1.0.7", text(act, R.id.tv_version));
        Driver.tap(act, R.id.tv_updata);
        // Asking for an update while on the current version only shows a toast.
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }
}
