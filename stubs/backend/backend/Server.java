// Stand-in for the app's backend server: an in-memory HTTP server answering the app's form POSTs with JSON.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class Server {
    static final String OLD = "2000-01-01 00:00:00";
    static final int LOGIN_AGAIN = 999976;

    /** ObjectSync kinds: field name, type (s String, i int, f float), default; in triples. */
    static final String[] USER = {"birth", "s", "", "mobile", "s", "", "name", "s", "", "sex", "s", "",
            "tnb_dt", "s", "", "tnb_type", "s", "", "cvd_risk", "s", "", "guide_flag", "i", "0"};
    static final String[] CONTROL = {"empty_high", "f", "7.0", "empty_low", "f", "4.4", "meal_high", "f", "10.0",
            "meal_low", "f", "4.4"};
    static final String[] EAT = {"bb_start", "s", "00:00", "bb_end", "s", "08:00", "ba_start", "s", "08:00",
            "ba_end", "s", "10:00", "lb_start", "s", "10:00", "lb_end", "s", "12:00", "la_start", "s", "12:00",
            "la_end", "s", "16:00", "db_start", "s", "16:00", "db_end", "s", "19:00", "da_start", "s", "19:00",
            "da_end", "s", "21:00", "sb_start", "s", "21:00", "sb_end", "s", "00:00"};
    static final String[] WEEK = {"timetable", "s", "", "sugar_measure", "i", "0"};
    static final String[] CFG = {"push", "i", "1"};
    static final String[] CHECK = {"quarter_dt", "s", "", "quarter_status", "i", "0", "quarter_tm", "s", "10:00:00",
            "year_dt", "s", "", "year_status", "i", "0", "year_tm", "s", "10:00:00"};
    static final List<String> COMMON = Arrays.asList("join_id", "req_num", "valid", "dev_type", "sid", "ver", "dev", "loadFrom");
    static final Map<String, String[]> SYNC = new HashMap<String, String[]>();
    static {
        SYNC.put("/mobile/member/syn_member.do", USER);
        SYNC.put("/mobile/sugar/syn_member_range.do", CONTROL);
        SYNC.put("/mobile/sugar/syn_member_timetable.do", EAT);
        SYNC.put("/mobile/sugar/syn_week_timetable.do", WEEK);
        SYNC.put("/mobile/info/syn_msg_cfg.do", CFG);
        SYNC.put("/mobile/sugar/syn_examination_rimind.do", CHECK);
    }

    /** One member and everything stored for it. */
    static class Member {
        String mobile, created, sid, dev, node;
        final Map<String[], Map<String, Object>> objs = new HashMap<String[], Map<String, Object>>();
        final Map<String, Map<String, Object>> sugar = new LinkedHashMap<String, Map<String, Object>>();
        List<String> symptoms = new ArrayList<String>();
        List<String> diagnoses;
        final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();
        final Map<String, String> push = new HashMap<String, String>();
    }

    static class Code {
        String code;
        long until;
        boolean used;
    }

    private static HttpServer server;
    private static ExecutorService pool;
    private static int port;
    private static int nextId = 1000;
    private static final Random RND = new Random();
    static final Map<String, Member> members = new HashMap<String, Member>();
    static final Map<String, Member> sessions = new HashMap<String, Member>();
    static final Map<String, Code> codes = new HashMap<String, Code>();

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("backend listening on http://127.0.0.1:" + port);
    }

    /** Starts the server on 127.0.0.1:port; does nothing when it is already running. */
    public static synchronized void start(int p) {
        if (server != null) return;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", p), 0);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        port = p;
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                serve(ex);
            }
        });
        pool = Executors.newFixedThreadPool(4);
        server.setExecutor(pool);
        server.start();
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        pool.shutdown();
        server = null;
    }

    /** The last SMS code issued for a phone (used or not), or null. */
    public static synchronized String lastCode(String phone) {
        Code c = codes.get(phone);
        return c == null ? null : c.code;
    }

    /** 3DES-ECB/PKCS5 with key 01..18 as upper-case hex, the app's encoding of the phone number. */
    public static String encrypt(String text) {
        StringBuilder b = new StringBuilder();
        for (byte x : des(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02X", x));
        return b.toString();
    }

    static String decrypt(String hex) {
        byte[] in = new byte[hex.length() / 2];
        for (int k = 0; k < in.length; k++) in[k] = (byte) Integer.parseInt(hex.substring(2 * k, 2 * k + 2), 16);
        return new String(des(Cipher.DECRYPT_MODE, in), StandardCharsets.UTF_8);
    }

    private static byte[] des(int mode, byte[] in) {
        try {
            byte[] key = new byte[24];
            for (int k = 0; k < 24; k++) key[k] = (byte) (k + 1);
            Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            c.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key)));
            return c.doFinal(in);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "127.0.0.1:" + port : host);
            if (path.startsWith(Chat.ARTICLE_PATH)) {
                String html = Chat.articlePage(path.substring(Chat.ARTICLE_PATH.length()));
                send(ex, html == null ? 404 : 200, "text/html; charset=UTF-8", html == null ? "not found" : html);
                return;
            }
            Map<String, String> p = new HashMap<String, String>();
            form(p, ex.getRequestURI().getRawQuery());
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
            form(p, new String(buf.toByteArray(), StandardCharsets.UTF_8));
            Map<String, Object> res;
            synchronized (Server.class) {
                res = route(path, p, base);
            }
            if (res == null) send(ex, 404, "application/json; charset=UTF-8", Json.write(reply(0, "unknown path", null)));
            else send(ex, 200, "application/json; charset=UTF-8", Json.write(res));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "application/json; charset=UTF-8", Json.write(reply(0, String.valueOf(e), null)));
            } catch (Exception ignored) {
            }
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws Exception {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static void form(Map<String, String> p, String s) throws Exception {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int k = pair.indexOf('=');
            String name = URLDecoder.decode(k < 0 ? pair : pair.substring(0, k), "UTF-8");
            if (!name.isEmpty()) p.put(name, k < 0 ? "" : URLDecoder.decode(pair.substring(k + 1), "UTF-8"));
        }
    }

    static Map<String, Object> reply(int code, String msg, Object body) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("res_code", code);
        r.put("res_msg", msg);
        if (body != null) r.put("body", body);
        return r;
    }

    private static Map<String, Object> route(String path, Map<String, String> p, String base) {
        if (path.equals("/mobile/member/getLoginValid.do")) return checkCode(p);
        if (path.equals("/mobile/member/login.do")) return login(p);
        boolean chat = path.equals("/mobile/member/chat.do");
        String[] kind = SYNC.get(path);
        if (!chat && kind == null && !path.startsWith("/mobile/")) return null;
        Member m = sessions.get(p.get("sid"));
        if (m == null || !p.get("sid").equals(m.sid))
            return reply(LOGIN_AGAIN, "检测到账号在其他设备登录", chat ? new ArrayList<Object>() : new LinkedHashMap<String, Object>());
        if (chat) return reply(1, "", Chat.reply(m, p.get("tid"), p.get("value"), base));
        if (kind != null) return reply(1, "ok", sync(m, kind, p));
        Map<String, Object> empty = new LinkedHashMap<String, Object>();
        switch (path) {
            case "/mobile/sugar/synSugar":
                return upload(m, p.get("param"));
            case "/mobile/sugar/loadSugar.do":
                List<Object> list = new ArrayList<Object>();
                for (Map<String, Object> r : m.sugar.values()) list.add(sugarOut(m, r));
                Map<String, Object> body = new LinkedHashMap<String, Object>();
                body.put("sugar", list);
                return reply(1, "", body);
            case "/mobile/info/commit_suggest.do":
                Map<String, String> f = new LinkedHashMap<String, String>();
                f.put("ques", p.get("ques"));
                f.put("mobile", p.get("mobile"));
                f.put("email", p.get("email"));
                f.put("time", now());
                f.put("dev", p.get("dev"));
                m.feedback.add(f);
                return reply(1, "ok", empty);
            case "/mobile/sugar/load_complication_symptom.do":
                return reply(1, "", Chat.complications());
            case "/mobile/sugar/load_complication.do":
                return reply(1, "", Chat.diagnosisList());
            case "/mobile/sugar/commit_symptom.do":
                m.symptoms = codes(p.get("symptoms"));
                return reply(1, "ok", empty);
            case "/mobile/sugar/commit_complcation.do":
                List<String> d = codes(p.get("complcations"));
                d.remove("0");
                m.diagnoses = d;
                return reply(1, "ok", empty);
            case "/mobile/info/push_key.do":
                for (Map.Entry<String, String> e : p.entrySet())
                    if (!COMMON.contains(e.getKey()) || e.getKey().equals("dev")) m.push.put(e.getKey(), e.getValue());
                return reply(1, "ok", empty);
        }
        return null;
    }

    private static List<String> codes(String s) {
        LinkedHashSet<String> set = new LinkedHashSet<String>();
        if (s != null) for (String c : s.split(",")) if (!c.trim().isEmpty()) set.add(c.trim());
        return new ArrayList<String>(set);
    }

    private static Map<String, Object> checkCode(Map<String, String> p) {
        String phone;
        try {
            phone = decrypt(p.get("mobile"));
        } catch (Exception e) {
            phone = "";
        }
        if (!phone.matches("\\d{11}")) return reply(0, "手机号不正确", null);
        Code c = new Code();
        c.code = String.format("%06d", RND.nextInt(1000000));
        c.until = System.currentTimeMillis() + 10 * 60 * 1000L;
        codes.put(phone, c);
        System.out.println("SMS code for " + phone + ": " + c.code);
        return reply(1, "验证码已发送", null);
    }

    private static Map<String, Object> login(Map<String, String> p) {
        String phone = p.get("mobile");
        Code c = codes.get(phone);
        if (c == null || c.used || c.until < System.currentTimeMillis() || !c.code.equals(p.get("valid_code")))
            return reply(0, "验证码错误", null);
        c.used = true;
        Member m = members.get(phone);
        if (m == null) {
            m = new Member();
            m.mobile = phone;
            m.created = now();
            members.put(phone, m);
            obj(m, USER).put("mobile", phone);
        }
        m.sid = UUID.randomUUID().toString().replace("-", "");
        m.dev = p.get("dev");
        sessions.put(m.sid, m);
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("login_day", m.created);
        body.put("sugar_count", m.sugar.size());
        body.put("member", obj(m, USER));
        body.put("target", obj(m, CONTROL));
        Map<String, Object> r = reply(1, "登录成功", null);
        r.put("sid", m.sid);
        r.put("body", body);
        return r;
    }

    /** The member's stored object of a kind, created with the defaults on first use. */
    static Map<String, Object> obj(Member m, String[] kind) {
        Map<String, Object> o = m.objs.get(kind);
        if (o == null) {
            o = new LinkedHashMap<String, Object>();
            for (int k = 0; k < kind.length; k += 3) o.put(kind[k], value(kind[k + 1], kind[k + 2], kind[k + 2]));
            o.put("modify_dt", OLD);
            m.objs.put(kind, o);
        }
        return o;
    }

    private static Object value(String type, String s, String def) {
        if (s == null || s.isEmpty()) s = def;
        try {
            if (type.equals("i")) return (int) Double.parseDouble(s);
            if (type.equals("f")) return Float.parseFloat(s);
            return s;
        } catch (NumberFormatException e) {
            return value(type, def, def);
        }
    }

    /** ObjectSync: LOAD without modify_dt; SAVE accepted when not older than the stored copy. */
    private static Map<String, Object> sync(Member m, String[] kind, Map<String, String> p) {
        Map<String, Object> o = obj(m, kind);
        String dt = p.get("modify_dt");
        if (dt != null && dt.compareTo((String) o.get("modify_dt")) >= 0) {
            for (int k = 0; k < kind.length; k += 3) {
                if (kind == USER && (kind[k].equals("mobile") || kind[k].equals("guide_flag"))) continue;
                o.put(kind[k], value(kind[k + 1], p.get(kind[k]), kind[k + 2]));
            }
            o.put("modify_dt", dt);
            if (kind == USER) guide(m);
        }
        return o;
    }

    /** guide_flag is 1 once sex, age and diabetes type are known. */
    static void guide(Member m) {
        Map<String, Object> u = obj(m, USER);
        boolean done = !"".equals(u.get("sex")) && !"".equals(u.get("birth")) && !"".equals(u.get("tnb_type"));
        u.put("guide_flag", done ? 1 : 0);
    }

    /** Marks a server-side change: modify_dt becomes now, or one second past the stored stamp. */
    static void bump(Map<String, Object> o) {
        String old = (String) o.get("modify_dt"), now = now();
        if (now.compareTo(old) <= 0) {
            try {
                now = fmt().format(new Date(fmt().parse(old).getTime() + 1000));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        o.put("modify_dt", now);
    }

    private static Map<String, Object> upload(Member m, String param) {
        List<?> rows;
        try {
            rows = (List<?>) Json.parse(param == null ? "[]" : param);
        } catch (Exception e) {
            return reply(0, "param 格式错误", null);
        }
        for (Object row : rows) {
            Map<?, ?> r = (Map<?, ?>) row;
            String rid = str(r.get("rid"));
            int curd = (int) num(r.get("curd_type"));
            if (curd == 3) {
                m.sugar.remove(rid);
            } else if ((curd == 1 || curd == 2) && !rid.isEmpty()) {
                Map<String, Object> old = m.sugar.get(rid);
                Map<String, Object> s = new LinkedHashMap<String, Object>();
                s.put("id", old == null ? String.valueOf(nextId++) : old.get("id"));
                s.put("rid", rid);
                s.put("type", (int) num(r.get("type")));
                s.put("value", str(r.get("value")));
                s.put("pill", (int) num(r.get("pill")));
                s.put("meal", (int) num(r.get("meal")));
                s.put("sport", (int) num(r.get("sport")));
                s.put("record_time", str(r.get("record_time")));
                s.put("insert_time", old == null ? now() : old.get("insert_time"));
                s.put("memo", str(r.get("memo")));
                m.sugar.put(rid, s);
            }
        }
        return reply(1, "ok", new LinkedHashMap<String, Object>());
    }

    private static Map<String, Object> sugarOut(Member m, Map<String, Object> r) {
        Map<String, Object> o = new LinkedHashMap<String, Object>(r);
        o.put("curd_type", 1);
        o.put("isLocal", 0);
        o.put("level", level(m, (Integer) r.get("type"), (String) r.get("value")));
        return o;
    }

    /** 2 low, 3 normal, 4 high against the member's targets; type 1 (fasting) uses the empty_* bounds. */
    static int level(Member m, int type, String value) {
        float v;
        try {
            v = Float.parseFloat(value);
        } catch (Exception e) {
            return 3;
        }
        float[] b = bounds(m, type);
        return v < b[0] ? 2 : v > b[1] ? 4 : 3;
    }

    static float[] bounds(Member m, int type) {
        Map<String, Object> c = obj(m, CONTROL);
        String pre = type == 1 ? "empty_" : "meal_";
        return new float[]{(Float) c.get(pre + "low"), (Float) c.get(pre + "high")};
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    private static double num(Object o) {
        try {
            return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(str(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static SimpleDateFormat fmt() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    static String now() {
        return fmt().format(new Date());
    }

    /** What the backend stores for the member with this phone: the synchronised object of a path, its feedback or its push binding. */
    public static synchronized Object stored(String phone, String path) {
        Member m = members.get(phone);
        if (m == null) return null;
        if (path.equals("/mobile/info/push_key.do")) return m.push;
        return path.equals("/mobile/info/commit_suggest.do") ? m.feedback : m.objs.get(SYNC.get(path));
    }
}
