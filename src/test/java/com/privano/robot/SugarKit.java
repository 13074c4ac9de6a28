package com.privano.robot;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privano.frame.FragmentMrg;
import com.privano.robot.activity.MainAct;
import com.privano.robot.db.SugarDataDao;
import com.privano.robot.model.SugarData;
import com.privano.util.TimeUtil;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Steps shared by the blood-sugar record tests. */
class SugarKit {

    /** Starts from a clean app: no session, readings, cached objects or pages left by an earlier test of this JVM. */
    static void fresh() throws Exception {
        Driver.fresh();
        ConfigUtil.clear();
    }

    /** A new user logged in with a complete profile, on the chat page. */
    static MainAct chat() throws Exception {
        fresh();
        MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();
        Driver.run(1000);
        Driver.loginWithProfile(act);
        return act;
    }

    /** Opens the side menu from the chat and taps one of its entries. */
    static void menu(MainAct act, int id) {
        Driver.tap(act, R.id.title_bar_left);
        Driver.tap(act, id);
        Driver.run(1500);
    }

    /** A reading stored as the record screens store it, at "yyyy-MM-dd HH:mm:ss". */
    static SugarData add(int type, String value, String time) {
        SugarData d = new SugarData();
        d._id = d.rid = UUID.randomUUID().toString();
        d.type = type;
        d.value = value;
        d.record_time = time;
        d.insert_time = TimeUtil.fomateTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        d.level = SugarMrg.getSugarLevel(Float.parseFloat(value), type);
        d.isLocal = 1;
        d.memo = "";
        SugarDataDao.getInstance().insert(d);
        return d;
    }

    /** Holds the lock of the readings' queries from another thread for ms of real time, as a slow read would. */
    static void holdReadings(final long ms) throws InterruptedException {
        final java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1);
        new Thread() {
            public void run() {
                synchronized ("_id") {
                    held.countDown();
                    try {
                        Thread.sleep(ms);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }.start();
        held.await();
    }

    /** Today at "HH:mm:ss". */
    static String today(String time) {
        return TimeUtil.fomateTime(System.currentTimeMillis(), "yyyy-MM-dd ") + time;
    }

    static ArrayList<SugarData> rows() {
        return SugarDataDao.getInstance().getItems("curd_type<>'3'");
    }

    /** The readings the backend keeps for the logged-in user, as the JSON its SUGAR_LOAD answers. */
    static String server() throws Exception {
        return Driver.post(URLString.SUGAR_LOAD, "sid", UserMrg.getInstance().getSessionId()).toString();
    }

    /** Drags a finger across the view by (dx, dy), slowly enough that nothing flings. */
    static void swipe(View v, float dx, float dy) {
        swipe(v, v.getHeight() / 2f, dx, dy);
    }

    /** Drags from height y of the view, at its middle. */
    static void swipe(View v, float y, float dx, float dy) {
        float x = v.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        Driver.run(500);
    }

    /** Turns a WheelView by n items (negative: back), past the touch slop a scroll view drops. */
    static void wheel(View w, int n) {
        float h = ((ViewGroup) ((ViewGroup) w).getChildAt(0)).getChildAt(0).getHeight();
        swipe(w, 0, -n * h - Math.signum(n) * android.view.ViewConfiguration.get(w.getContext()).getScaledTouchSlop());
    }

    /** Shown text views of the activity and its dialogs that read exactly text. */
    static List<TextView> find(Activity act, String text) {
        List<TextView> res = new ArrayList<TextView>();
        find(act.getWindow().getDecorView(), text, res);
        for (Dialog d : Driver.dialogs(act)) find(d.getWindow().getDecorView(), text, res);
        return res;
    }

    static void find(View v, String text, List<TextView> res) {
        if (!v.isShown()) return;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) res.add((TextView) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), text, res);
    }

    static void tapText(Activity act, String text) {
        List<TextView> found = find(act, text);
        if (found.isEmpty()) throw new AssertionError("no \"" + text + "\" in " + Driver.texts(act));
        tap(found.get(found.size() - 1));
    }

    /** Taps the view, or the nearest ancestor that listens for taps. */
    static void tap(View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        Driver.run(400);
    }
}
