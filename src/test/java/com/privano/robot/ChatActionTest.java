/*
 * Each test starts at the chat menu through startAtMenu, which logs a new member in, and drives
 * the chat by tapping choice buttons. Then it checks which page, dialog or chat row results. Pages
 * are checked by class through Driver.page and left with back, and dialog steps tap shown texts or
 * button ids. Chat replies are awaited with until, which lets app time run until the row appears.
 */
package com.privano.robot;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.privano.robot.activity.MainAct;
import com.privano.robot.ui.MessageFrag;
import com.privano.robot.ui.SugarControlFrag;
import com.privano.robot.ui.SugarDataFrag;
import com.privano.robot.ui.SugarRecordNewFrag;
import com.privano.robot.ui.WebFrag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a chat choice opens (screens, dialogs, articles) and how the chat goes on. */
@RunWith(AppRunner.class)
public class ChatActionTest extends ChatSteps {

    /**
     * Checks the expected page is on top, then that one back press plus 400 ms of app time returns
     * to MessageFrag rather than leaving the app.
     */
    private static void back(MainAct act, Class<?> page) {
        assertEquals(page, Driver.page(act).getClass());
        act.onBackPressed();
        Driver.run(400);
        assertEquals(MessageFrag.class, Driver.page(act).getClass());
    }

    @Test
    public void choicesOpenFeatureScreens() {
        MainAct act = startAtMenu();
        choose(act, "记录血糖");
        back(act, SugarRecordNewFrag.class);
        until(act, "记录好血糖后回到这里，我再帮你分析。");
        choose(act, "血糖统计");
        choose(act, "血糖数据");
        back(act, SugarDataFrag.class);
        choose(act, "血糖统计");
        choose(act, "控制目标");
        back(act, SugarControlFrag.class);
        until(act, "你的控制目标");
        List<String> c = chat(act);
        // The chosen labels show up as chat rows, next to the fasting range posted after the
        // control-target step.
        assertTrue(c.toString(), c.containsAll(Arrays.asList("记录血糖", "血糖数据", "控制目标", "空腹：4.4 - 7.0 mmol/L")));
        // Fails unless the menu offers 更多 again after visiting the three screens.
        choose(act, "更多");
    }

    @Test
    public void setsTheWeeklyPlanFromTheChat() {
        MainAct act = startAtMenu();
        choose(act, "血糖统计");
        choose(act, "每周测量计划");
        tapText(act, "日");
        // Cancel closes the plan dialog without a confirmation row; the same choice is then
        // offered again.
        Driver.tap(act, R.id.cancle);
        assertTrue(Driver.dialogs(act).isEmpty());
        choose(act, "每周测量计划");
        tapText(act, "日");
        Driver.tap(act, R.id.commit);
        until(act, "每周测量计划已保存：每周测 7 次，提醒已开启。");
        assertTrue(Driver.dialogs(act).isEmpty());
    }

    @Test
    public void reportsComplicationSymptoms() {
        MainAct act = startAtMenu();
        choose(act, "更多");
        choose(act, "症状自查");
        Driver.tap(act, R.id.btn_ok);
        // With nothing selected, OK only shows a toast and keeps the dialog open for the taps
        // below.
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        tapText(act, "视力下降");
        tapText(act, "手脚麻木");
        Driver.tap(act, R.id.btn_ok);
        until(act, "症状分析");
        List<String> c = chat(act);
        assertTrue(c.toString(), c.containsAll(Arrays.asList("症状自查", "视力下降：尽快做一次眼底检查。",
                "手脚麻木：可能是周围神经病变，请做神经检查。")));
        assertTrue(Driver.dialogs(act).isEmpty());
    }

    @Test
    public void reportsDiagnosedComplications() {
        MainAct act = startAtMenu();
        choose(act, "更多");
        choose(act, "并发症诊断");
        tapText(act, "糖尿病肾病");
        // The later tap decides: 以上都没有 after a complication gives the no-complication reply, while
        // the reverse order below reports the complication.
        tapText(act, "以上都没有");
        Driver.tap(act, R.id.tv_true);
        until(act, "目前没有并发症，继续保持良好的控糖习惯。");
        choose(act, "更多");
        choose(act, "并发症诊断");
        tapText(act, "以上都没有");
        tapText(act, "糖尿病肾病");
        Driver.tap(act, R.id.tv_true);
        until(act, "糖尿病肾病：请遵医嘱定期复查。");
    }

    @Test
    public void readsAHealthArticle() throws Exception {
        MainAct act = startAtMenu();
        choose(act, "更多");
        choose(act, "学点知识");
        waitChoice(act, "了解并发症");
        ListView lv = (ListView) act.findViewById(R.id.listview);
        // A ListView has child views only for rows on screen, so it scrolls to the last row before
        // the loop searches its children for the card.
        lv.setSelection(lv.getCount() - 1);
        Driver.run(400);
        View card = null;
        for (int i = 0; i < lv.getChildCount(); i++) {
            TextView title = (TextView) lv.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null && title.getText().toString().equals("低血糖怎么办")) card = lv.getChildAt(i);
        }
        card.performClick();
        Driver.run(400);
        String url = page(act);
        assertTrue(url, url.endsWith("/article/hypo"));
        // Fetches the loaded URL over HTTP from the backend AppRunner starts; the \A delimiter
        // makes next() return the whole page.
        Scanner in = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A");
        assertTrue(in.next().contains("<h1>低血糖怎么办</h1>"));
        in.close();
        back(act, WebFrag.class);
        choose(act, "了解并发症");
        assertTrue(page(act).endsWith("/article/complication"));
        back(act, WebFrag.class);
        // 下一篇 must bring 吃对一日三餐 into the chat.
        choose(act, "下一篇");
        until(act, "吃对一日三餐");
    }

    /** The web page shown under the title 了解知识. */
    private static String page(MainAct act) {
        // Fails unless WebFrag is on top with the 了解知识 title; the URL is the last one
        // Robolectric's WebView shadow recorded.
        assertEquals(WebFrag.class, Driver.page(act).getClass());
        assertTrue(Driver.texts(act).contains("了解知识"));
        return shadowOf((WebView) act.findViewById(R.id.web)).getLastLoadedUrl();
    }

    @Test
    public void aDialogsNoResumesTheChat() {
        MainAct act = startAtMenu();
        choose(act, "更多");
        choose(act, "症状自查");
        // btn_no closes the symptom dialog and the chat goes on offering choices.
        Driver.tap(act, R.id.btn_no);
        choose(act, "并发症诊断");
        // Exactly one dialog open shows the symptom dialog was closed, not stacked under this one.
        assertEquals(1, Driver.dialogs(act).size());
        // tv_false likewise closes the diagnosis dialog, and the chat still offers 学点知识.
        Driver.tap(act, R.id.tv_false);
        choose(act, "学点知识");
        until(act, "今日小知识");
    }
}
