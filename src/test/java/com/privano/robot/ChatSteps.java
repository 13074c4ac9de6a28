package com.privano.robot;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.privano.db.DatabaseHelper;
import com.privano.db.PrivanoDb;
import com.privano.frame.FragmentMrg;
import com.privano.robot.activity.MainAct;
import com.privano.robot.db.SugarDataDao;
import com.privano.robot.model.Message;
import com.privano.robot.model.MessageOption;
import com.privano.robot.remind.AlarmMrg;
import com.privano.robot.ui.UserSexFrag;
import com.privano.robot.widget.WheelView;
import com.privano.util.CacheUtil;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Steps of a member using the app, for tests that start from a fresh process and a new login. */
public abstract class ChatSteps {
    /** The activity of the last start(). */
    static ActivityController<MainAct> main;

    /** The app's singletons outlive a test in Robolectric's shared sandbox: start each test as a fresh process. */
    @Before
    public void freshProcess() throws Exception {
        Driver.fresh();
        // Its double-tap guard reads the real clock, while taps here come a few real ms apart.
        FragmentMrg.setFastDoubleDuration(0);
    }

    /** Logs a new member in through the screens; the chat then asks for the name. */
    static MainAct start() {
        main = Robolectric.buildActivity(MainAct.class).setup();
        final MainAct act = main.get();
        Driver.run(1000);
        Driver.login(act);
        wait(new Callable<Boolean>() {
            public Boolean call() {
                return Driver.page(act) instanceof UserSexFrag;
            }
        }, "profile");
        Driver.profile(act);
        until(act, "怎么称呼你呢？");
        return act;
    }

    /** Answers the name and the diagnosis date; ends on the main menu. */
    static MainAct startAtMenu() {
        MainAct act = start();
        Driver.type(act, R.id.edt_input, "小明");
        Driver.tap(act, R.id.btn_send);
        until(act, "你是哪一天确诊的？");
        Driver.tap(act, R.id.btn_ok);
        waitChoice(act, "更多");
        return act;
    }

    /** Labels of the choice buttons shown under the chat (a hidden button can't be tapped). */
    static List<String> choices(Activity act) {
        List<String> res = new ArrayList<String>();
        RecyclerView rv = (RecyclerView) act.findViewById(R.id.recylerview);
        if (rv == null || !rv.isShown()) return res;
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAt(i).isShown()) res.add(((TextView) rv.getChildAt(i)).getText().toString());
        }
        return res;
    }

    static void waitChoice(final Activity act, final String label) {
        wait(new Callable<Boolean>() {
            public Boolean call() {
                return choices(act).contains(label);
            }
        }, label);
    }

    /** Waits for the choice button and taps it. */
    static void choose(Activity act, String label) {
        waitChoice(act, label);
        RecyclerView rv = (RecyclerView) act.findViewById(R.id.recylerview);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = (TextView) rv.getChildAt(i);
            if (tv.isShown() && tv.getText().toString().equals(label)) tv.performClick();
        }
        Driver.run(400);
    }

    /** What the chat list shows, row by row (cards as their texts). */
    static List<String> chat(Activity act) {
        ListView lv = (ListView) act.findViewById(R.id.listview);
        List<String> res = new ArrayList<String>();
        for (int i = 0; i < lv.getCount() - 1; i++) {
            Message m = (Message) lv.getItemAtPosition(i);
            MessageOption opt = MessageEngine.getInstance().getMessageOption(m.type);
            if (opt != null && opt.getViewId() != 0) texts(lv.getAdapter().getView(i, null, lv), res);
            else res.add(m.title);
        }
        return res;
    }

    private static void texts(View v, List<String> res) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) res.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), res);
    }

    static void until(final Activity act, final String text) {
        wait(new Callable<Boolean>() {
            public Boolean call() {
                return chat(act).contains(text);
            }
        }, null);
        if (!chat(act).contains(text)) throw new AssertionError(text + " not in " + chat(act));
    }

    /** Lets the chat play on (up to 40 s of app time) until the condition holds. */
    static void wait(Callable<Boolean> cond, String what) {
        try {
            for (int i = 0; i < 80 && !cond.call(); i++) Driver.run(500);
            if (!cond.call() && what != null) throw new AssertionError("never shown: " + what);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Scrolls a wheel to the item and lifts the finger, as a user does. */
    static void wheel(Activity act, int id, String item) {
        WheelView w = (WheelView) Driver.view(act, id);
        ViewGroup items = (ViewGroup) w.getChildAt(0);
        int blank = 0, k;
        while (((TextView) items.getChildAt(blank)).getText().length() == 0) blank++;
        for (k = blank; !((TextView) items.getChildAt(k)).getText().toString().equals(item); k++) ;
        w.scrollTo(0, (k - blank) * items.getChildAt(0).getHeight());
        w.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Driver.run(300);
    }

    /** Taps the shown text (a row, a cell, a label) in the open dialogs. */
    static void tapText(Activity act, String text) {
        for (Dialog d : Driver.dialogs(act)) {
            View v = find(d.getWindow().getDecorView(), text);
            if (v != null) {
                v.performClick();
                Driver.run(400);
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + Driver.texts(act));
    }

    private static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }
}
