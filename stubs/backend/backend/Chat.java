// Stand-in for the app's backend server: the chat robot's conversation graph, its dictionaries and article pages.
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Chat {
    static final String ARTICLE_PATH = "/article/";
    /** id, title, digest, paragraphs separated by '|', tip shown before it in the chat. */
    static final String[][] ARTICLES = {
            {"hypo", "低血糖怎么办", "血糖低于 3.9 mmol/L 时的自救方法",
                    "出现心慌、出汗、手抖、头晕时，先测一次血糖。|低于 3.9 mmol/L 时，马上吃 15 克糖，比如半杯果汁或三块方糖。|15 分钟后再测，仍然偏低就再吃一次；恢复后按时吃饭。",
                    "随身带几块糖，低血糖时能救急。"},
            {"diet", "吃对一日三餐", "主食定量，多吃蔬菜，少吃甜食",
                    "三餐定时定量，主食换成一半粗粮。|每餐先吃蔬菜，再吃肉蛋，最后吃主食。|少喝含糖饮料，水果放在两餐之间吃。",
                    "先吃菜、后吃饭，餐后血糖更平稳。"},
            {"sport", "饭后走一走", "餐后半小时运动，帮助平稳血糖",
                    "饭后半小时开始散步 20 到 30 分钟。|每周至少运动五天，强度以微微出汗为宜。|血糖低于 5.6 mmol/L 时运动前先加餐。",
                    "每天快走 30 分钟，胰岛素更好用。"},
            {"complication", "认识糖尿病并发症", "眼、肾、神经、足和心脑血管都需要定期检查",
                    "长期高血糖会损伤眼底、肾脏、神经和血管。|每年查一次眼底和尿微量白蛋白。|每天检查双脚，有破口及时就医。",
                    "控好血糖，是预防并发症的第一步。"}};
    /** region, code, symptom, advice */
    static final String[][] SYMPTOMS = {
            {"overall", "A000", "您的病情稳定", "继续保持，按时复查。"},
            {"overall", "A001", "乏力/消瘦", "近期多测几次血糖，必要时就医调整用药。"},
            {"head", "D002", "视力下降", "尽快做一次眼底检查。"},
            {"head", "D003", "眼压上升", "请到眼科就诊。"},
            {"head", "D004", "听力下降/模糊", "建议到耳鼻喉科检查。"},
            {"waist_up", "H001", "胸闷心慌", "先测血糖排除低血糖，持续不缓解请立即就医。"},
            {"waist_up", "C002", "粉刺/皮疹", "保持皮肤清洁，控制好血糖。"},
            {"belly", "L004", "反酸嗳气", "少食多餐，饭后不要马上躺下。"},
            {"belly", "L005", "腹胀/便秘", "多吃蔬菜，多喝水，适当运动。"},
            {"waist_down", "C001", "足部溃疡/烫伤", "不要自行处理，尽快到医院足病门诊。"},
            {"waist_down", "N001", "手脚麻木", "可能是周围神经病变，请做神经检查。"}};
    static final String[][] DIAGNOSES = {{"4", "糖尿病视网膜病变"}, {"9", "糖尿病肾病"},
            {"2", "糖尿病周围神经病变"}, {"5", "糖尿病足"}, {"7", "心脑血管疾病"}};
    static final String[] SLOTS = {"", "空腹", "早餐后", "午餐前", "午餐后", "晚餐前", "晚餐后", "睡前"};

    /** MESSAGE_LOAD: display messages, then one question (or browse) last; moves the member to that node. */
    static List<Map<String, Object>> reply(Server.Member m, String tid, String value, String base) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        String here = m.node != null ? m.node : user(m, "name").isEmpty() ? "ask_name" : "menu";
        String next = here;
        if (tid == null || tid.isEmpty()) {
            String name = user(m, "name");
            out.add(text(name.isEmpty() ? "你好！我是你的控糖助手大白。" : "你好，" + name + "！欢迎回来。"));
        } else if (value == null) {
            if (tid.startsWith("learn:") && node(m, tid, base) != null) {
                out.add(article(arg(tid), base));
                next = "learn_more:" + arg(tid);
            }
        } else if (value.isEmpty()) {
            if (node(m, tid, base) != null) next = tid;
        } else {
            next = answer(m, tid, value, out, base);
        }
        List<Map<String, Object>> last = node(m, next, base);
        if (last == null) last = node(m, next = "menu", base);
        m.node = next;
        out.addAll(last);
        for (int k = 0; k < out.size() - 1; k++) out.get(k).put("tid", next + "." + k);
        return out;
    }

    private static String answer(Server.Member m, String tid, String v, List<Map<String, Object>> out, String base) {
        String name = tid.contains(":") ? tid.substring(0, tid.indexOf(':')) : tid;
        switch (name) {
            case "ask_name":
                if (v.trim().isEmpty()) return retry(out, tid);
                setUser(m, "name", v.trim());
                out.add(text("好的，" + v.trim() + "，我记住你了。"));
                return profileNext(m, out);
            case "ask_sex":
                if (!v.matches("[12]")) return retry(out, tid);
                setUser(m, "sex", v);
                return profileNext(m, out);
            case "ask_age":
                int age = (int) parse(v);
                if (age < 1 || age > 120) return retry(out, tid);
                setUser(m, "birth", String.valueOf(age));
                return profileNext(m, out);
            case "ask_type":
                if (!v.matches("[1-4]")) return retry(out, tid);
                setUser(m, "tnb_type", v);
                return profileNext(m, out);
            case "ask_dt":
                if (!v.matches("\\d{4}-\\d{2}-\\d{2}")) return retry(out, tid);
                setUser(m, "tnb_dt", v.substring(0, 4));
                out.add(text("记下了，你在 " + v + " 确诊。"));
                return profileNext(m, out);
            case "ask_slot":
                return v.matches("[1-7]") ? "ask_sugar:" + v : retry(out, tid);
            case "ask_sugar":
                if (node(m, tid, base) != null) return judge(m, arg(tid), v, out, base);
        }
        return command(m, v, out, base);
    }

    /** Choice values: an action shown before the menu, or the id of the node to go to. */
    private static String command(Server.Member m, String v, List<Map<String, Object>> out, String base) {
        switch (v) {
            case "record":
                out.add(text("记录好血糖后回到这里，我再帮你分析。"));
                return "menu";
            case "data":
                out.add(text("血糖数据里有你全部的记录，可以按日期查看。"));
                return "menu";
            case "control":
                float[] e = Server.bounds(m, 1), f = Server.bounds(m, 2);
                out.add(label(10, "你的控制目标", "空腹：" + e[0] + " - " + e[1] + " mmol/L", "-",
                        "非空腹：" + f[0] + " - " + f[1] + " mmol/L"));
                return "menu";
            case "week":
                Map<String, Object> w = Server.obj(m, Server.WEEK);
                String t = (String) w.get("timetable");
                int n = t.isEmpty() ? 0 : t.split(";").length;
                out.add(text(n == 0 ? "还没有选择每周的测量时间。" : "每周测量计划已保存：每周测 " + n + " 次，提醒"
                        + (Integer.valueOf(1).equals(w.get("sugar_measure")) ? "已开启。" : "已关闭。")));
                return "menu";
            case "symptom":
                List<String> parts = new ArrayList<String>(Arrays.asList("症状分析"));
                for (String code : m.symptoms)
                    for (String[] s : SYMPTOMS)
                        if (s[1].equals(code) && !parts.contains(s[2] + "：" + s[3])) parts.add(s[2] + "：" + s[3]);
                out.add(parts.size() == 1 ? text("还没有收到你勾选的症状。") : label(9, parts.toArray(new String[0])));
                return "menu";
            case "diag":
                List<String> d = new ArrayList<String>(Arrays.asList("并发症诊断"));
                if (m.diagnoses != null && m.diagnoses.isEmpty()) d.add("目前没有并发症，继续保持良好的控糖习惯。");
                for (String code : m.diagnoses == null ? new ArrayList<String>() : m.diagnoses)
                    for (String[] s : DIAGNOSES) if (s[0].equals(code)) d.add(s[1] + "：请遵医嘱定期复查。");
                out.add(d.size() == 1 ? text("还没有收到诊断结果。") : label(10, d.toArray(new String[0])));
                return "menu";
        }
        if (node(m, v, base) != null) return v;
        return retry(out, m.node != null ? m.node : "menu");
    }

    /** A reading judged against the member's own targets for that slot. */
    private static String judge(Server.Member m, int slot, String v, List<Map<String, Object>> out, String base) {
        float x = parse(v);
        if (Float.isNaN(x)) return retry(out, "ask_sugar:" + slot);
        float[] b = Server.bounds(m, slot);
        String head = SLOTS[slot] + "血糖 " + x + " mmol/L，";
        int level = Server.level(m, slot, v);
        if (level == 2) {
            out.add(text(head + "低于你的目标下限 " + b[0] + "，偏低了，请马上补充一些糖分。"));
            out.add(article(0, base));
        } else if (level == 4) {
            out.add(text(head + "高于你的目标上限 " + b[1] + "，偏高了。"));
            out.add(label(9, "血糖偏高时", "多喝白开水，饭后散步半小时。", "少吃甜食，主食减量，按时用药。", "-",
                    "如果连续几天都高于 " + b[1] + "，请找医生调整方案。"));
        } else {
            out.add(text(head + "在你的目标 " + b[0] + " - " + b[1] + " 之内，控制得很好！"));
        }
        return "after_sugar";
    }

    private static String profileNext(Server.Member m, List<Map<String, Object>> out) {
        if (user(m, "sex").isEmpty()) return "ask_sex";
        if (user(m, "birth").isEmpty()) return "ask_age";
        if (user(m, "tnb_type").isEmpty()) return "ask_type";
        if (user(m, "tnb_dt").isEmpty()) return "ask_dt";
        profile(m, out);
        return "menu";
    }

    private static void profile(Server.Member m, List<Map<String, Object>> out) {
        if (!user(m, "sex").isEmpty() && !user(m, "birth").isEmpty())
            out.add(msg("", 8, "", Json.write(map("sex", user(m, "sex"), "birth", user(m, "birth")))));
        out.add(text("名字：" + or(user(m, "name")) + "，确诊年份：" + or(user(m, "tnb_dt")) + "。"));
    }

    /** The messages of a node, the last one carrying the node id as tid; null for an unknown id. */
    private static List<Map<String, Object>> node(Server.Member m, String id, String base) {
        String name = id.contains(":") ? id.substring(0, id.indexOf(':')) : id;
        int n = id.contains(":") ? arg(id) : -1;
        List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
        switch (name) {
            case "menu":
                l.add(choice(id, "还有什么我可以帮你的？", item("记录血糖", "record", 2, ""), item("说说血糖值", "ask_slot", 0, ""),
                        item("血糖统计", "stats", 0, ""), item("更多", "more", 0, "")));
                break;
            case "ask_name":
                Map<String, Object> q = q(id, 5);
                q.put("help", "请输入你的名字");
                l.add(msg(id, 5, "怎么称呼你呢？", Json.write(q)));
                break;
            case "ask_sex":
                l.add(choice(id, "你的性别是？", item("男", "1", 0, ""), item("女", "2", 0, "")));
                break;
            case "ask_age":
                l.add(number(id, "你今年多大了？", 1, 100, 40, "岁", 0));
                break;
            case "ask_type":
                l.add(choice(id, "你是哪种类型的糖尿病？", item("1型", "1", 0, ""), item("2型", "2", 0, ""),
                        item("妊娠糖尿病", "3", 0, ""), item("其他", "4", 0, "")));
                break;
            case "ask_dt":
                l.add(msg(id, 1, "你是哪一天确诊的？", Json.write(q(id, 1))));
                break;
            case "ask_slot":
                l.add(choice(id, "这次是什么时候测的？", item("空腹", "1", 0, ""), item("早餐后", "2", 0, ""),
                        item("晚餐前", "5", 0, ""), item("睡前", "7", 0, "")));
                break;
            case "ask_sugar":
                if (n < 1 || n > 7) return null;
                l.add(number(id, SLOTS[n] + "血糖是多少？", 1, 33, 6.0f, "mmol/L", 1));
                break;
            case "after_sugar":
                l.add(choice(id, "接下来做什么？", item("记下来", "record", 2, ""), item("血糖数据", "data", 1, ""),
                        item("控制目标", "control", 3, ""), item("回主菜单", "menu", 0, "")));
                break;
            case "stats":
                int[] c = new int[5];
                for (Map<String, Object> r : m.sugar.values())
                    c[Server.level(m, (Integer) r.get("type"), (String) r.get("value"))]++;
                int total = c[2] + c[3] + c[4];
                if (total == 0) {
                    l.add(text("还没有血糖记录，先记录一次吧。"));
                } else {
                    l.add(msg("", 7, "", Json.write(map("normal", c[3], "high", c[4], "low", c[2]))));
                    l.add(text("一共 " + total + " 次记录，正常 " + c[3] + " 次，占 " + c[3] * 100 / total + "%。"));
                }
                l.add(choice(id, "想进一步了解吗？", item("血糖数据", "data", 1, ""), item("控制目标", "control", 3, ""),
                        item("每周测量计划", "week", 4, ""), item("回主菜单", "menu", 0, "")));
                break;
            case "more":
                l.add(choice(id, "想了解哪方面？", item("症状自查", "symptom", 5, Json.write(complications())),
                        item("并发症诊断", "diag", 6, Json.write(diagnosisList())), item("学点知识", "learn:0", 0, ""),
                        item("我的资料", "me", 0, "")));
                break;
            case "me":
                profile(m, l);
                l.add(choice(id, "要修改哪一项？", item("名字", "ask_name", 0, ""), item("确诊日期", "ask_dt", 0, ""),
                        item("回主菜单", "menu", 0, "")));
                break;
            case "learn":
                if (n < 0 || n >= ARTICLES.length) return null;
                l.add(label(9, "今日小知识", ARTICLES[n][4], "-", "坚持记录血糖，控制才有依据。"));
                l.add(msg(id, 6, "下面这篇文章也许对你有用：", ""));
                break;
            case "learn_more":
                if (n < 0 || n >= ARTICLES.length) return null;
                l.add(choice(id, "还想看看别的吗？", item("下一篇", "learn:" + (n + 1) % ARTICLES.length, 0, ""),
                        item("了解并发症", "complication", 7, base + ARTICLE_PATH + "complication"),
                        item("回主菜单", "menu", 0, "")));
                break;
            default:
                return null;
        }
        return l;
    }

    /** COMPLICATION_LOAD body: symptoms grouped by body region. */
    static Map<String, Object> complications() {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        for (String region : new String[]{"overall", "head", "waist_up", "waist_down", "belly"}) {
            List<Object> l = new ArrayList<Object>();
            for (String[] s : SYMPTOMS) if (s[0].equals(region)) l.add(map("code", s[1], "symptom", s[2]));
            r.put(region, l);
        }
        return r;
    }

    /** DIAGNOSISOFCOMPLICATIONS_LOAD body. */
    static List<Object> diagnosisList() {
        List<Object> l = new ArrayList<Object>();
        for (String[] d : DIAGNOSES) l.add(map("code", d[0], "symptom", d[1]));
        return l;
    }

    /** HTML of an article page, or null. */
    static String articlePage(String id) {
        for (String[] a : ARTICLES) {
            if (!a[0].equals(id)) continue;
            StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                    .append(a[1]).append("</title></head><body><h1>").append(a[1]).append("</h1>");
            for (String p : a[3].split("\\|")) b.append("<p>").append(p).append("</p>");
            return b.append("</body></html>").toString();
        }
        return null;
    }

    private static Map<String, Object> article(int n, String base) {
        return msg("", 11, ARTICLES[n][1], Json.write(map("url", base + ARTICLE_PATH + ARTICLES[n][0], "digest", ARTICLES[n][2])));
    }

    private static String retry(List<Map<String, Object>> out, String node) {
        out.add(text("这个回答我没看懂，我们再来一次。"));
        return node;
    }

    private static Map<String, Object> msg(String tid, int type, String title, String ques) {
        return map("tid", tid, "title", title, "ques", ques, "fromWhere", 0, "type", type);
    }

    private static Map<String, Object> text(String s) {
        return msg("", 0, s, "");
    }

    /** A label card (type 9 or 10): the first part is the heading, "-" a divider, the rest body lines. */
    private static Map<String, Object> label(int type, String... parts) {
        List<Object> l = new ArrayList<Object>();
        for (int k = 0; k < parts.length; k++)
            l.add(map("h", k == 0 ? 1 : parts[k].equals("-") ? 3 : 2, "content", parts[k].equals("-") ? "" : parts[k]));
        return msg("", type, "", Json.write(l));
    }

    private static Map<String, Object> q(String tid, int type) {
        return map("type", type, "tid", tid, "help", "", "min_val", 0f, "max_val", 0f, "default_val", 0f,
                "unit", "", "iffloat", 0, "items", new ArrayList<Object>());
    }

    private static Map<String, Object> choice(String tid, String title, Map<?, ?>... items) {
        Map<String, Object> q = q(tid, 2);
        q.put("items", Arrays.asList(items));
        return msg(tid, 2, title, Json.write(q));
    }

    private static Map<String, Object> number(String tid, String title, float min, float max, float def, String unit, int iffloat) {
        Map<String, Object> q = q(tid, 4);
        q.putAll(map("min_val", min, "max_val", max, "default_val", def, "unit", unit, "iffloat", iffloat));
        return msg(tid, 4, title, Json.write(q));
    }

    private static Map<String, Object> item(String con, String value, int motions, String help) {
        return map("con", con, "value", value, "motions", motions, "help", help, "type", 0);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    private static String user(Server.Member m, String key) {
        return (String) Server.obj(m, Server.USER).get(key);
    }

    private static void setUser(Server.Member m, String key, String v) {
        Map<String, Object> u = Server.obj(m, Server.USER);
        if (v.equals(u.get(key))) return;
        u.put(key, v);
        Server.guide(m);
        Server.bump(u);
    }

    private static String or(String s) {
        return s.isEmpty() ? "未填" : s;
    }

    private static int arg(String id) {
        try {
            return Integer.parseInt(id.substring(id.indexOf(':') + 1));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static float parse(String v) {
        try {
            return Float.parseFloat(v);
        } catch (NumberFormatException e) {
            return Float.NaN;
        }
    }
}
