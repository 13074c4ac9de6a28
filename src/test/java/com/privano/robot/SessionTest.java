/*
 * Covers the session lifecycle against the stub backend. Tests cover starting the activity,
 * SMS-code login, the profile wizard, sync at login, sign-out by a login elsewhere, logout,
 * starting from a push payload, and Back. setUp resets app state before each test, and start
 * destroys the previous controller before building a new one, so only one MainAct is live at a
 * time. member creates backend-only accounts, and loginAs drives the real login screen while
 * waiting for the code the backend issued. serverUser reads back what the backend holds for the
 * current session.
 */
package com.privano.robot;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.privano.robot.activity.MainAct;
import com.privano.robot.activity.RecordActivity;
import com.privano.robot.db.SugarDataDao;
import com.privano.robot.model.PushInfo;
import com.privano.robot.model.SugarData;
import com.privano.robot.network.EatTimesSync;
import com.privano.robot.network.SugarDataLoader;
import com.privano.robot.ui.LoginFrag;
import com.privano.robot.ui.MessageFrag;
import com.privano.robot.ui.SettingFrag;
import com.privano.robot.ui.UserAgeFrag;
import com.privano.robot.ui.UserSexFrag;
import com.privano.robot.ui.UserStartFrag;
import com.privano.robot.ui.UserSugarTypeFrag;
import com.privano.robot.ui.dialog.CustomDialog;
import com.privano.robot.widget.ResideLayout;
import com.privano.util.BundleHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, login, profile wizard, sync, signed out elsewhere, log out, push start, Back. */
@RunWith(AppRunner.class)
public class SessionTest {
    /**
     * Controller of the live activity, kept so that the next start or the test itself can destroy
     * it.
     */
    private ActivityController<MainAct> main;

    @Before
    public void setUp() throws Exception {
        Driver.fresh();
    }

    private MainAct start(Intent intent) {
        // The old activity is paused, stopped and destroyed first, so a restart behaves like a
        // fresh launch.
        if (main != null) main.pause().stop().destroy();
        main = Robolectric.buildActivity(MainAct.class, intent).setup();
        Driver.run(1000);
        return main.get();
    }

    private static Class<?> page(FragmentActivity act) {
        return Driver.page(act).getClass();
    }

    static String newPhone() {
        // Microseconds modulo 10^8, padded to eight digits after 138, give eleven digits; for
        // example, 1234 becomes 13800001234.
        return "138" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
    }

    /** A member with a complete profile, made through backend calls only; returns the phone. */
    static String member() throws Exception {
        String phone = newPhone();
        // Logs in at the backend and posts a full profile, so a later login through the app lands
        // past the wizard, as the tests below expect.
        Driver.post(URLString.USER_SYN, "sid", Driver.backendLogin(phone), "modify_dt", "2020-01-01 00:00:00",
                "sex", "1", "birth", "50", "tnb_type", "2");
        return phone;
    }

    /** Logs the given phone in through the login screen. */
    static void loginAs(FragmentActivity act, final String phone) {
        // The last code is kept before the request, so the wait accepts only a newly issued one.
        final String old = backend.Server.lastCode(phone);
        Driver.type(act, R.id.edt_phone, phone);
        Driver.tap(act, R.id.getcheck_btn);
        Driver.await(new Callable<Boolean>() {
            public Boolean call() {
                String code = backend.Server.lastCode(phone);
                return code != null && !code.equals(old);
            }
        });
        Driver.type(act, R.id.edt_sms, backend.Server.lastCode(phone));
        Driver.tap(act, R.id.login_btn);
        // Waits up to 150 runs of 100 ms while the login page remains and the activity is not
        // finishing, then 500 ms more for the next page.
        for (int i = 0; i < 150 && page(act) == LoginFrag.class && !act.isFinishing(); i++) Driver.run(100);
        Driver.run(500);
    }

    private static JSONObject serverUser() throws Exception {
        // A post with only the sid returns the stored user in the answer's body.
        return Driver.post(URLString.USER_SYN, "sid", UserMrg.getInstance().getSessionId()).getJSONObject("body");
    }

    /** Taps btn_next while nothing is chosen: true when both choices start shaking and the page stays. */
    private static boolean shakes(FragmentActivity act, int a, int b) {
        // Records the page first, so the check after the click can confirm it stayed put.
        Class<?> before = page(act);
        Driver.view(act, R.id.btn_next).performClick();
        // The animations are read right after the click, before any run could end them.
        boolean res = Driver.view(act, a).getAnimation() != null && Driver.view(act, b).getAnimation() != null;
        Driver.run(400);
        return res && page(act) == before;
    }

    @Test
    public void startLandsOnLoginThenWizardThenChatUnderSplash() throws Exception {
        MainAct act = start(null);
        assertEquals(LoginFrag.class, page(act));
        Driver.login(act);
        // Each restart shows where a returning user lands: the wizard after login alone, and the
        // chat once the profile is filled.
        act = start(null);
        assertEquals(UserSexFrag.class, page(act));
        Driver.profile(act);
        act = start(null);
        assertEquals(MessageFrag.class, page(act));
        // The splash dialog covers the chat at first and is gone after 2 s.
        assertTrue(Driver.screen(act).contains("+ SplashScreenDialog"));
        Driver.run(2000);
        assertTrue(Driver.dialogs(act).isEmpty());
        Driver.tap(act, R.id.title_bar_left);
        Driver.png(act, "target/drawer.png"); // a drawn frame lets the pane slide
        assertTrue(((ResideLayout) act.findViewById(R.id.drawer_layout)).isOpen());
    }

    @Test
    public void loginWithCodeStoresSessionAndOpensRecordWhenFromLaunch() throws Exception {
        String phone = member();
        // With from_launch true, a successful login starts RecordActivity and finishes MainAct.
        MainAct act = start(new Intent().putExtra("from_launch", true));
        loginAs(act, phone);
        assertEquals(RecordActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertTrue(act.isFinishing());
        // Both the backend and the local user hold the phone, and a first-use time has been
        // recorded.
        assertEquals(phone, serverUser().getString("mobile"));
        assertEquals(phone, UserMrg.getInstance().getUserInfo().mobile);
        assertFalse(UserMrg.getInstance().getFirstUseTime().isEmpty());
    }

    @Test
    public void profileWizardShakesWithoutChoiceAndUploadsProfile() throws Exception {
        MainAct act = start(null);
        Driver.login(act);
        assertTrue(shakes(act, R.id.btn_man, R.id.btn_woman));
        Driver.tap(act, R.id.btn_woman);
        assertTrue(((CheckBox) Driver.view(act, R.id.check_woman)).isChecked());
        Driver.tap(act, R.id.btn_next);
        assertEquals(UserAgeFrag.class, page(act));
        View picker = Driver.view(act, R.id.picker_view);
        // item is one seventh of the picker's height, so the move shifts the list up by five items
        // from the middle.
        float y = picker.getHeight() / 2f, item = picker.getHeight() / 7f;
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, y - 5 * item, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, y - 5 * item, 0));
        Driver.run(300);
        // Two next taps are needed before the sugar-type page shows.
        Driver.tap(act, R.id.btn_next);
        Driver.tap(act, R.id.btn_next);
        assertEquals(UserSugarTypeFrag.class, page(act));
        assertTrue(shakes(act, R.id.btn_sugar_type_0, R.id.btn_sugar_type_1));
        Driver.tap(act, R.id.btn_sugar_type_0);
        Driver.tap(act, R.id.btn_next);
        assertEquals(UserStartFrag.class, page(act));
        Driver.tap(act, R.id.btn_next);
        Driver.run(1000);
        assertEquals(MessageFrag.class, page(act));
        JSONObject user = serverUser();
        // The four profile fields are joined into one string so they are checked in a single
        // compare.
        assertEquals("2|40|2|1", user.getString("sex") + "|" + user.getString("birth") + "|"
                + user.getString("tnb_type") + "|" + user.getInt("guide_flag"));
    }

    @Test
    public void syncAtLoginStoresServerDataOnceAndUploadsLocalReadings() throws Exception {
        String phone = member();
        String sid = Driver.backendLogin(phone);
        // Two readings are seeded on the backend before the app logs in, so the login must
        // download them.
        Driver.post(URLString.SUGAR_UPLOAD, "sid", sid, "param", "[{\"rid\":\"r1\",\"curd_type\":1,\"type\":1,\"value\":\"5.5\","
                + "\"record_time\":\"2024-05-01 07:00:00\"},{\"rid\":\"r2\",\"curd_type\":1,\"type\":2,\"value\":\"9.1\","
                + "\"record_time\":\"2024-05-01 09:00:00\"}]");
        // A newer meal timetable is seeded as well, to check that login adopts it.
        Driver.post(URLString.EAT_TIMES, "sid", sid, "modify_dt", "2024-05-01 00:00:00", "bb_start", "05:30");
        MainAct act = start(null);
        loginAs(act, phone);
        assertEquals(MessageFrag.class, page(act));
        // Both rows arrive, and the server's rid becomes the local _id.
        assertEquals(2, SugarDataDao.getInstance().getCount(null));
        assertEquals("r1", SugarDataDao.getInstance().getItems("rid='r1'").get(0)._id);
        assertEquals("05:30", new EatTimesSync().getCacheObject().bb_start);
        assertEquals("05:30", SugarMrg.TIMES_SUGAR[1][0]);
        assertTrue(ConfigUtil.getLong("update_time", 0L) > 0);

        // A row flagged isLocal 1 stands for a reading not yet uploaded, which sync must send.
        SugarData local = new SugarData();
        local._id = local.rid = "r3";
        local.type = 7;
        local.value = "6.2";
        local.record_time = "2024-05-02 22:00:00";
        local.isLocal = 1;
        SugarDataDao.getInstance().insert(local);
        UserMrg.sync();
        Driver.run(2000);
        // The backend now holds three readings, and the local row's flag has been cleared.
        assertEquals(3, Driver.post(URLString.SUGAR_LOAD, "sid", UserMrg.getInstance().getSessionId())
                .getJSONObject("body").getJSONArray("sugar").length());
        assertEquals(0, SugarDataDao.getInstance().getItems("rid='r3'").get(0).isLocal);

        // With the store emptied and the update time reset, a restart downloads all three again.
        SugarDataDao.getInstance().deleteAll();
        ConfigUtil.setLong("update_time", 0L);
        start(null);
        Driver.run(2000);
        assertEquals(3, SugarDataDao.getInstance().getCount(null));
        SugarDataDao.getInstance().deleteAll();
        // Two overlapping loads must still leave three rows, not six.
        new SugarDataLoader().load();
        new SugarDataLoader().load();
        Driver.run(2000);
        assertEquals(3, SugarDataDao.getInstance().getCount(null));
    }

    @Test
    public void newerLoginElsewhereSignsOutWithNotice() throws Exception {
        String phone = member();
        MainAct act = start(null);
        // Runs twice to show the notice appears again after it has been confirmed once.
        for (int signOut = 0; signOut < 2; signOut++) {
            loginAs(act, phone);
            assertEquals(MessageFrag.class, page(act));
            // A second backend login for the same phone replaces the app's session, and the taps
            // below then find the app signed out.
            Driver.backendLogin(phone);
            Driver.tap(act, R.id.title_bar_left);
            Driver.tap(act, R.id.setting_linear);
            Driver.run(1000);
            assertEquals(LoginFrag.class, page(act));
            assertNull(UserMrg.getInstance().getSessionId());
            assertTrue(Driver.texts(act).contains("检测到账号在其他设备登录"));
            // The notice is a CustomDialog under the tag dialog_login, and only one dialog is
            // shown.
            assertTrue(act.getSupportFragmentManager().findFragmentByTag("dialog_login") instanceof CustomDialog);
            assertEquals(1, Driver.dialogs(act).size());
            Driver.tap(act, R.id.btn_dialog_ok);
            assertTrue(Driver.dialogs(act).isEmpty());
        }
        // A final login shows the account still works after two sign-outs.
        loginAs(act, phone);
        assertEquals(MessageFrag.class, page(act));
    }

    @Test
    public void logoutFromSettingsClearsDataAndShowsLogin() throws Exception {
        MainAct act = start(null);
        Driver.loginWithProfile(act);
        // This row is inserted so the check below can show that logout wipes readings.
        SugarData row = new SugarData();
        row._id = row.rid = "x1";
        SugarDataDao.getInstance().insert(row);
        Driver.tap(act, R.id.title_bar_left);
        Driver.tap(act, R.id.setting_linear);
        assertEquals(SettingFrag.class, page(act));
        Driver.run(1000);
        Driver.tap(act, R.id.exit_tv);
        assertEquals(LoginFrag.class, page(act));
        assertNull(UserMrg.getInstance().getSessionId());
        assertNull(UserMrg.getInstance().getUserInfo());
        assertEquals(0, SugarDataDao.getInstance().getCount(null));
        // The cache folder under the files directory must be empty too.
        assertEquals(0, new File(act.getFilesDir(), "cache").list().length);
        // After a restart on login, a different member's timetable must be adopted, so no data
        // left from the old user gets in its way.
        act = start(null);
        assertEquals(LoginFrag.class, page(act));
        String other = member();
        Driver.post(URLString.EAT_TIMES, "sid", Driver.backendLogin(other), "modify_dt", "2024-05-01 00:00:00", "bb_start", "06:15");
        loginAs(act, other);
        Driver.await(new Callable<Boolean>() {
            public Boolean call() {
                return "06:15".equals(SugarMrg.TIMES_SUGAR[1][0]);
            }
        });
    }

    @Test
    public void pushMessageStartAsksItsQuestion() throws Exception {
        // as on newer Android versions, the telephony device id is refused
        shadowOf((TelephonyManager) RobotApp.getInstance().getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        String phone = member();
        MainAct act = start(null);
        loginAs(act, phone);
        // A push payload with tp 1 reaches start as serialized extras.
        PushInfo info = new PushInfo();
        info.id = "ask_slot";
        info.tp = 1;
        info.msg = "该测血糖了";
        act = start(new Intent().putExtras(BundleHelper.getBundleBySerializable(info)));
        Driver.run(8000);
        assertEquals(MessageFrag.class, page(act));
        assertTrue(Driver.texts(act).toString(), Driver.texts(act).contains("这次是什么时候测的？"));
        // The push-key binding must carry the app's persistent device id, since the telephony id
        // is refused.
        Map<?, ?> binding = (Map<?, ?>) backend.Server.stored(phone, "/mobile/info/push_key.do");
        assertNotNull(binding.get("dev"));
        assertEquals(((RobotApp) RobotApp.getInstance()).getPersistentDeviceId(), binding.get("dev"));
    }

    @Test
    public void backPopsPagesAndLeavesOnSecondPressWithinTwoSeconds() throws Exception {
        MainAct act = start(null);
        Driver.loginWithProfile(act);
        Driver.tap(act, R.id.title_bar_left);
        Driver.tap(act, R.id.setting_linear);
        act.onBackPressed();
        Driver.run(400);
        assertEquals(MessageFrag.class, page(act));
        // The first Back on the chat only shows a toast.
        act.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // 2.1 s of real time passes the two-second window, so the next Back only shows the toast
        // again.
        Thread.sleep(2100);
        act.onBackPressed();
        assertFalse(act.isFinishing());
        // A second Back inside the window finishes the activity.
        act.onBackPressed();
        assertTrue(act.isFinishing());
        // leaving the login screen while the cover after a login is due: the app closes, logged in
        UserMrg.getInstance().clearAllData();
        act = start(null);
        String phone = newPhone();
        // The code is requested straight from the backend, so the login screen's code button is
        // not used.
        Driver.post(URLString.GETCHECKCODE, "mobile", backend.Server.encrypt(phone));
        Driver.type(act, R.id.edt_phone, phone);
        Driver.type(act, R.id.edt_sms, backend.Server.lastCode(phone));
        act.findViewById(R.id.login_btn).performClick();
        Driver.await(new Callable<Boolean>() {
            public Boolean call() {
                return UserMrg.getInstance().getSessionId() != null;
            }
        });
        Driver.run(500);
        // Two Backs on the login screen finish it. The controller is then destroyed and dropped,
        // so start does not destroy it a second time.
        act.onBackPressed();
        act.onBackPressed();
        main.pause().stop().destroy();
        main = null;
        Driver.run(3000);
        // A new start lands on the profile wizard, which shows the session survived the exit.
        assertEquals(UserSexFrag.class, page(start(null)));
    }
}
