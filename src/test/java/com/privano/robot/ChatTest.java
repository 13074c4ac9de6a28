package com.privano.robot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.privano.robot.activity.MainAct;
import com.privano.robot.db.SugarDataDao;
import com.privano.robot.model.SugarData;
import com.privano.robot.network.SugarDataUpload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat robot's messages and the ways to answer it. */
@RunWith(AppRunner.class)
public class ChatTest extends ChatSteps {

    @Test
    public void readsEveryKindOfMessage() {
        // as on a phone: a touch screen keeps no selected row that relayouts would scroll back to
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        MainAct act = startAtMenu();
        List<String> c = chat(act);
        assertTrue(c.toString(), c.containsAll(Arrays.asList("你好！我是你的控糖助手大白。", "男", "35岁", "还有什么我可以帮你的？")));
        choose(act, "更多");
        choose(act, "学点知识");
        Driver.run(1500);
        assertFalse(chat(act).contains("今日小知识"));
        waitChoice(act, "下一篇");
        c = chat(act);
        assertTrue(c.toString(), c.containsAll(Arrays.asList("今日小知识", "随身带几块糖，低血糖时能救急。",
                "下面这篇文章也许对你有用：", "低血糖怎么办", "血糖低于 3.9 mmol/L 时的自救方法")));
        ListView lv = (ListView) act.findViewById(R.id.listview);
        Driver.run(1000);
        lv.smoothScrollToPosition(0);
        Driver.run(1000);
        assertTrue(act.findViewById(R.id.btn_bottom).isShown());
        int height = lv.getHeight();
        Driver.tap(act, R.id.btn_bottom);
        Driver.run(1000);
        for (int i = 0; i < 20; i++) {
            assertTrue(choices(act).toString(), choices(act).contains("下一篇"));
            assertEquals(height, lv.getHeight());
            Driver.run(100);
        }
    }

    @Test
    public void answersByTappingAChoice() {
        MainAct act = startAtMenu();
        RecyclerView rv = (RecyclerView) act.findViewById(R.id.recylerview);
        rv.getChildAt(1).performClick();
        rv.getChildAt(3).performClick();
        waitChoice(act, "空腹");
        List<String> c = chat(act);
        assertEquals("[说说血糖值, 这次是什么时候测的？]", c.subList(c.size() - 2, c.size()).toString());
        assertEquals("[空腹, 早餐后, 晚餐前, 睡前]", choices(act).toString());
    }

    @Test
    public void answersWithANumber() {
        MainAct act = startAtMenu();
        choose(act, "说说血糖值");
        choose(act, "空腹");
        until(act, "空腹血糖是多少？");
        Driver.tap(act, R.id.btn_cancel);
        assertTrue(Driver.dialogs(act).isEmpty());
        choose(act, "输入");
        Driver.tap(act, R.id.btn_cancel);
        choose(act, "输入");
        wheel(act, R.id.weelview_int, "8");
        wheel(act, R.id.weelview_float, "5");
        Driver.tap(act, R.id.btn_ok);
        waitChoice(act, "记下来");
        List<String> c = chat(act);
        assertTrue(c.toString(), c.containsAll(Arrays.asList("8.5mmol/L",
                "空腹血糖 8.5 mmol/L，高于你的目标上限 7.0，偏高了。", "血糖偏高时")));
    }

    @Test
    public void answersWithADate() {
        MainAct act = start();
        Driver.type(act, R.id.edt_input, "小明");
        Driver.tap(act, R.id.btn_send);
        until(act, "你是哪一天确诊的？");
        Driver.tap(act, R.id.btn_cancel);
        assertFalse(chat(act).contains("2015-06-18"));
        choose(act, "输入日期");
        wheel(act, R.id.weelview_year, "2015");
        wheel(act, R.id.weelview_month, "06");
        wheel(act, R.id.weelview_date, "18");
        Driver.tap(act, R.id.btn_ok);
        until(act, "记下了，你在 2015-06-18 确诊。");
        assertTrue(chat(act).contains("2015-06-18"));
    }

    @Test
    public void answersWithText() {
        MainAct act = start();
        EditText edt = (EditText) act.findViewById(R.id.edt_input);
        assertEquals("请输入你的名字", edt.getHint().toString());
        int rows = chat(act).size();
        Driver.tap(act, R.id.btn_send);
        assertEquals("不能为空", String.valueOf(edt.getError()));
        Driver.run(3000);
        assertEquals(rows, chat(act).size());
        Driver.type(act, R.id.edt_input, " ");
        Driver.tap(act, R.id.btn_send);
        until(act, "这个回答我没看懂，我们再来一次。");
        final View input = act.findViewById(R.id.layout_input);
        wait(new Callable<Boolean>() {
            public Boolean call() {
                return input.isShown();
            }
        }, "input");
        Driver.type(act, R.id.edt_input, "小明");
        Driver.tap(act, R.id.btn_send);
        until(act, "好的，小明，我记住你了。");
        assertFalse(input.isShown());
    }

    @Test
    public void recoversWhenTheServerCannotBeReached() {
        MainAct act = startAtMenu();
        ShadowConnectivityManager net = shadowOf((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo online = ((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        net.setActiveNetworkInfo(null);
        choose(act, "说说血糖值");
        waitChoice(act, "重试");
        assertEquals("[设置, 重试]", choices(act).toString());
        List<String> c = chat(act);
        assertEquals("[好像没有连接网络哦, 请检查一下网络设置]", c.subList(c.size() - 2, c.size()).toString());
        net.setActiveNetworkInfo(online);
        choose(act, "重试");
        waitChoice(act, "空腹");
        int port = Integer.getInteger("backend.port", 8088);
        backend.Server.stop();
        try {
            choose(act, "空腹");
            waitChoice(act, "重试一下");
            assertTrue(chat(act).contains("通信似乎不太好，联系不上大白……"));
        } finally {
            backend.Server.start(port);
        }
        choose(act, "重试一下");
        until(act, "空腹血糖是多少？");
        Driver.tap(act, R.id.btn_cancel);
        net.setActiveNetworkInfo(null);
        choose(act, "输入");
        Driver.tap(act, R.id.btn_ok);
        choose(act, "设置");
        Intent settings = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());
        main.pause();
        net.setActiveNetworkInfo(online);
        shadowOf(act).receiveResult(settings, Activity.RESULT_CANCELED, null);
        main.resume();
        waitChoice(act, "记下来");
        assertFalse(chat(act).toString(), chat(act).toString().contains("欢迎回来"));
        net.setActiveNetworkInfo(null);
        choose(act, "回主菜单");
        waitChoice(act, "重试");
        main.pause().stop();
        net.setActiveNetworkInfo(online);
        main.restart().resume();
        assertFalse(choices(act).toString(), choices(act).contains("重试"));
        waitChoice(act, "更多");
        assertFalse(chat(act).toString(), chat(act).toString().contains("欢迎回来"));
    }

    @Test
    public void judgesANumberAgainstTheMembersTargets() {
        MainAct act = startAtMenu();
        choose(act, "血糖统计");
        choose(act, "控制目标");
        Driver.run(1000);
        ((SeekBar) act.findViewById(R.id.seek_empty_low)).setProgress(120);
        ((SeekBar) act.findViewById(R.id.seek_empty_high)).setProgress(300);
        act.onBackPressed();
        answerSugar(act, "8", "5");
        until(act, "空腹血糖 8.5 mmol/L，在你的目标 5.0 - 9.0 之内，控制得很好！");
        choose(act, "回主菜单");
        answerSugar(act, "4", "6");
        until(act, "空腹血糖 4.6 mmol/L，低于你的目标下限 5.0，偏低了，请马上补充一些糖分。");
        until(act, "低血糖怎么办");
    }

    private static void answerSugar(final MainAct act, String whole, String tenth) {
        choose(act, "说说血糖值");
        choose(act, "空腹");
        wait(new Callable<Boolean>() {
            public Boolean call() {
                return !Driver.dialogs(act).isEmpty();
            }
        }, "number dialog");
        wheel(act, R.id.weelview_int, whole);
        wheel(act, R.id.weelview_float, tenth);
        Driver.tap(act, R.id.btn_ok);
    }

    @Test
    public void statisticsCountTheMembersReadingsByLevel() {
        MainAct act = startAtMenu();
        SugarData gone = reading(2, "3.0");
        reading(1, "3.5");
        reading(1, "7.5");
        reading(2, "7.5");
        reading(6, "12.0");
        upload();
        SugarDataDao.getInstance().setDeleteTag(gone);
        upload();
        choose(act, "血糖统计");
        until(act, "一共 4 次记录，正常 1 次，占 25%。");
        List<String> c = chat(act);
        assertTrue(c.toString(), c.containsAll(Arrays.asList("偏低：1次", "偏高：2次", "正常：1次")));
    }

    private static SugarData reading(int type, String value) {
        SugarData d = new SugarData();
        d._id = d.rid = UUID.randomUUID().toString();
        d.type = type;
        d.value = value;
        d.record_time = "2016-03-03 08:30:00";
        d.curd_type = 1;
        d.isLocal = 1;
        SugarDataDao.getInstance().insert(d);
        return d;
    }

    private static void upload() {
        new SugarDataUpload().upload();
        wait(new Callable<Boolean>() {
            public Boolean call() {
                return SugarDataDao.getInstance().getItems("isLocal=1").isEmpty();
            }
        }, "upload");
    }
}
