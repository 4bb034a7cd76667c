// Stub server standing in for the app's web APIs: one JDK-only server on 127.0.0.1 port 80 (HTTP) and 443
// (HTTPS, self-signed certificate made with the JDK's keytool) answering for every fixed host the app calls
// (stubs/server/hosts maps them here via -Djdk.net.hosts.file). Requests are routed by Host header + path
// (table in the static block below) and served from the JSON files in stubs/server/data/.
// Shared state lives in System.getProperties() as JDK types, so every copy of this class (Robolectric loads
// test classes through its own class loaders) sees one server and one record of requests.
package stubserver;

import com.sun.net.httpserver.*;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.*;
import javax.imageio.ImageIO;
import javax.net.ssl.*;

public final class StubServer {
    private static final String KEY = "stubserver.state";
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final String JSON = "application/json; charset=utf-8";

    // ---- routing table: method, hosts (space separated), path (a trailing * matches any rest) -> endpoint ----
    interface Endpoint { Reply handle(Req r) throws Exception; }
    record Req(String method, String host, String path, String query, String body, Map<String, String> headers) {
        /** The body parsed as a JSON object; IllegalArgumentException (-> HTTP 400) when missing or bad. */
        @SuppressWarnings("unchecked") Map<String, Object> json() {
            if (body.isBlank()) throw new IllegalArgumentException("missing body");
            Object o;
            try { o = Json.parse(body); } catch (IllegalArgumentException e) { throw new IllegalArgumentException("bad JSON: " + e.getMessage()); }
            if (!(o instanceof Map)) throw new IllegalArgumentException("bad JSON: expected an object");
            return (Map<String, Object>) o;
        }
    }
    record Reply(int status, String type, byte[] body) {}
    private record Route(String method, Endpoint endpoint) {}
    private static final Map<String, Route> ROUTES = new LinkedHashMap<>();

    private static void route(String method, String hosts, String path, Endpoint e) {
        for (String h : hosts.split(" ")) ROUTES.put(h + path, new Route(method, e));
    }

    static {
        route("POST", "api.newsfeed.example api.example", "/api/health/news/list", r -> page(r, data("news.json")));
        route("GET", "img.example", "/news/*", StubServer::newsImage);
        route("POST", "report-host.example", "/api/report/event", r -> { r.json(); store("report.events").add(r.body()); return ok(null); });
        route("POST", "api.example", "/api/health/disease/categories", r -> { r.json(); Map<String, Object> d = diseases(); d.keySet().retainAll(List.of("departments", "parts")); return ok(d); });
        route("POST", "api.example", "/api/health/symptom/categories", r -> { r.json(); return ok(Map.of("parts", diseases().get("symptoms"))); });
        route("POST", "api.example", "/api/health/disease/list", StubServer::diseaseList);
        route("POST", "api.example", "/api/health/encyclopedia/new_category", StubServer::encyclopediaCategories);
        route("POST", "api.example", "/api/health/encyclopedia/new_list", StubServer::encyclopediaList);
        route("GET", "api.weixin.qq.com", "/sns/oauth2/access_token", StubServer::wxAccessToken);
        route("POST", "api.healthapp.example", "/api/user/login_wx", StubServer::loginWx);
        route("POST", "api.healthapp.example", "/api/user/login_phone_one_key", StubServer::loginOneKey);
        route("POST", "api.healthapp.example", "/api/user/send_sms", StubServer::sendSms);
        route("POST", "api.healthapp.example", "/api/user/login_phone", StubServer::loginPhone);
        route("POST", "api.healthapp.example", "/api/user", r -> ok(profile(signedIn(r))));
        route("POST", "api.healthapp.example", "/api/user/update_token", StubServer::updateToken);
        route("POST", "api-jk.app.example", "/api/user/delete", StubServer::deleteUser);
        route("POST", "tonic-api.example", "/api/health/tonic/tonic_list", StubServer::tonicList);
        route("POST", "test-api.example", "/api/health/tonic/tonic_detail", StubServer::tonicDetail);
        route("POST", "switch-api.example", "/common/blx", StubServer::cloudSwitch);
        route("POST", "device-api.example", "/device/start_app", r -> { deviceReport(r, "device.start_app"); return ok(null); });
        route("POST", "device-api.example", "/device/stay_app", r -> { deviceReport(r, "device.stay_app"); return ok(null); });
        route("POST", "device-api.example", "/device/channel", r -> ok(Map.of("qid", deviceReport(r, "device.channel").get("qid"))));
        route("POST", "api.healthapp.example", "/api/push/cid", r -> { deviceReport(r, "push.cid"); return ok(null); });
        route("POST", "api.sample-health.example", "/api/health/save_health_info", StubServer::saveHealthInfo);
        route("POST", "api.sample-health.example", "/api/health/view_health_report", StubServer::healthReport);
        route("GET", "h5.sample-health.example", "/diet", r -> html("diet.html"));
        route("GET", "web.example", "/vip", r -> html("vip.html"));
        route("GET", "web.example", "/vip/agreement", r -> html("vip_agreement.html"));
        route("GET", "agreement.example docs.example", "/user.html", r -> html("user.html"));
        route("GET", "agreement.example docs.example", "/secret.html", r -> html("secret.html"));
        route("GET", "h5-jk.app.example", "/disease", StubServer::diseasePage);
        route("GET", "h5-jk.app.example", "/hospital", StubServer::hospitalPage);
        route("POST", "api.healthapp.example", "/api/order/undifendOrder", StubServer::placeOrder);
        route("POST", "api.healthapp.example", "/api/order/notify", StubServer::orderPaid);
        route("POST", "api.example", "/api/health/hospital/categories", StubServer::hospitalCities);
        route("POST", "api.example", "/api/health/hospital/list", StubServer::hospitalList);
        route("GET", "img.example", "/hospital/*", r -> newsImage(new Req(r.method(), r.host(), "/news/" + r.path().substring("/hospital/".length()), r.query(), r.body(), r.headers())));
        route("POST", "api.example", "/api/health/food/categories", StubServer::foodCategories);
        route("POST", "api.example", "/api/health/food/detail", StubServer::foodDetail);
    }

    // ---- endpoints ----
    /** {"page": n, "size": s} (numbers or strings) -> {"error_code":0,"data":[items of page n]}; empty past the end. */
    static Reply page(Req r, List<Object> all) {
        Map<String, Object> q = r.json();
        int page = intOf(q.get("page"), -1), size = intOf(q.get("size"), 10);
        if (page < 1 || size < 1 || size > 100) throw new IllegalArgumentException("page must be >= 1 and size 1..100");
        long from = Math.min((long) (page - 1) * size, all.size());
        return ok(new ArrayList<>(all.subList((int) from, (int) Math.min(from + size, all.size()))));
    }

    // Health encyclopedia tab (SuggestPage): the categories of the articles in encyclopedia.json and their pages.
    /** {"x":"x"} -> {"error_code":0,"data":["全部", then each article category once, in file order]}. */
    static Reply encyclopediaCategories(Req r) throws IOException {
        r.json();
        Set<Object> names = new LinkedHashSet<>(List.of("全部"));
        for (Object a : data("encyclopedia.json")) names.add(((Map<?, ?>) a).get("category"));
        return ok(new ArrayList<>(names));
    }

    /** {"page", "size", "category_name"?} -> that page of the category's articles; a missing or empty name means all. */
    static Reply encyclopediaList(Req r) throws IOException {
        Object name = r.json().get("category_name");
        List<Object> all = data("encyclopedia.json");
        if (name != null && !"".equals(name)) all.removeIf(a -> !name.equals(((Map<?, ?>) a).get("category")));
        return page(r, all);
    }

    /** /news/<n>.png -> a 120x72 PNG in one colour per n. */
    static Reply newsImage(Req r) throws IOException {
        String name = r.path().substring("/news/".length());
        if (!name.matches("\\d{1,6}\\.png")) return error(404, "no such image");
        int n = Integer.parseInt(name.substring(0, name.length() - 4));
        int[] px = new int[120 * 72];
        Arrays.fill(px, Color.HSBtoRGB(n * 0.618034f % 1f, n % 2 == 0 ? 0.45f : 0.75f, 0.85f));
        BufferedImage img = new BufferedImage(120, 72, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, 120, 72, px, 0, 120);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    // ---- disease lookup and symptom self-check (QueryPage, SelQueryPage): data/diseases.json ----
    /** data/diseases.json: the category groups (departments, parts, symptoms) and the diseases filed under their children. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> diseases() throws IOException {
        return (Map<String, Object>) Json.parse(Files.readString(Path.of((String) state().get("home"), "data", "diseases.json")));
    }

    /**
     * {"type":"0","department_en"|"part_en": en} (diseases of a department or body part) or {"type":"1","part_en": en}
     * (diseases with a symptom), "page", "size" -> {"error_code":0,"data":{"items":[{"name_cn","name_en"}]}}.
     */
    @SuppressWarnings("unchecked")
    static Reply diseaseList(Req r) throws IOException {
        Map<String, Object> q = r.json();
        String field = "1".equals(q.get("type")) ? "symptoms" : !"0".equals(q.get("type")) ? null : q.containsKey("department_en") ? "departments" : "parts";
        Object en = q.get("departments".equals(field) ? "department_en" : "part_en");
        if (field == null || !(en instanceof String)) throw new IllegalArgumentException("type \"0\" with department_en or part_en, or type \"1\" with part_en");
        int page = intOf(q.get("page"), 1), size = intOf(q.get("size"), 200);
        if (page < 1 || size < 1) throw new IllegalArgumentException("page and size must be >= 1");
        List<Object> items = new ArrayList<>();
        for (Object o : (List<Object>) diseases().get("diseases")) {
            Map<String, Object> d = (Map<String, Object>) o;
            if (((List<Object>) d.get(field)).contains(en)) items.add(Map.of("name_cn", d.get("name_cn"), "name_en", d.get("name_en")));
        }
        int from = (int) Math.min((long) (page - 1) * size, items.size());
        return ok(Map.of("items", items.subList(from, Math.min(from + size, items.size()))));
    }

    /** ?name_en= -> the page of that disease of diseases.json: its name and the departments, parts and symptoms it is filed under. */
    @SuppressWarnings("unchecked")
    static Reply diseasePage(Req r) throws IOException {
        Map<String, Object> all = diseases();
        Map<Object, Object> cn = new HashMap<>();
        for (String group : List.of("departments", "parts", "symptoms"))
            for (Object g : (List<Object>) all.get(group)) for (Object c : (List<?>) ((Map<?, ?>) g).get("childs")) cn.put(((Map<?, ?>) c).get("en"), ((Map<?, ?>) c).get("cn"));
        String en = query(r, "name_en");
        for (Object o : (List<Object>) all.get("diseases")) {
            Map<String, Object> d = (Map<String, Object>) o;
            if (!en.equals(d.get("name_en"))) continue;
            StringBuilder body = new StringBuilder();
            for (String[] f : new String[][] {{"departments", "就诊科室"}, {"parts", "发病部位"}, {"symptoms", "常见症状"}}) {
                List<String> names = new ArrayList<>();
                for (Object e : (List<?>) d.get(f[0])) names.add(String.valueOf(cn.getOrDefault(e, e)));
                body.append("<p><b>").append(f[1]).append("：</b>").append(escape(String.join("、", names))).append("</p>\n");
            }
            return htmlPage(200, (String) d.get("name_cn"), body.toString());
        }
        return htmlPage(404, "未找到", "<p>没有这种疾病。</p>\n");
    }

    /** ?name_en= -> the page of that hospital of hospitals.json: its name, level, telephone and address. */
    static Reply hospitalPage(Req r) throws IOException {
        String en = query(r, "name_en");
        for (Object city : data("hospitals.json"))
            for (Object o : (List<?>) ((Map<?, ?>) city).get("hospitals")) {
                Map<?, ?> h = (Map<?, ?>) o;
                if (en.equals(h.get("name_en"))) return htmlPage(200, (String) h.get("name_cn"), "<p><b>等级：</b>" + escape((String) h.get("level"))
                        + "</p>\n<p><b>电话：</b>" + escape((String) h.get("tel")) + "</p>\n<p><b>地址：</b>" + escape((String) h.get("address")) + "</p>\n");
            }
        return htmlPage(404, "未找到", "<p>没有这家医院。</p>\n");
    }

    /** A plain HTML page with this title as its heading. */
    static Reply htmlPage(int status, String title, String body) {
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + escape(title)
                + "</title></head>\n<body style=\"font-family:sans-serif;margin:16px;color:#333\">\n<h3>" + escape(title) + "</h3>\n" + body + "</body></html>\n";
        return new Reply(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static String escape(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    // ---- login, the saved user and account deletion (issue 12): accounts of data/users.json, kept with the
    // tokens issued at login in store("users"); an account is "wx:<openid>" or "phone:<number>" ----
    /** WeChat's code exchange: the stand-in WeChat names the account by its code (openid wx_<code>). */
    static Reply wxAccessToken(Req r) {
        // WeChat's real endpoint also requires appid, secret and grant_type, and accepts each code
        // only once. This one reads only code, so any non-empty code works and the same code
        // always gives the same openid.
        String code = query(r, "code");
        if (code.isEmpty()) return json(200, Map.of("errcode", 40029, "errmsg", "invalid code"));
        String openid = "wx_" + code, accessToken = "wxat-" + UUID.randomUUID();
        store("wx.access_tokens").add(openid + " " + accessToken);
        return json(200, Map.of("openid", openid, "access_token", accessToken));
    }

    static Reply loginWx(Req r) throws IOException {
        Map<String, Object> q = r.json();
        if (!store("wx.access_tokens").contains(q.get("open_id") + " " + q.get("access_token"))) return error(401, "微信授权无效");
        return login("wx:" + q.get("open_id"), "微信用户");
    }

    /** The stand-in carrier's one-key token is the phone number itself. */
    static Reply loginOneKey(Req r) throws IOException {
        String phone = String.valueOf(r.json().get("token"));
        return phone.matches("1\\d{10}") ? login("phone:" + phone, null) : error(401, "一键登录凭证无效");
    }

    static Reply sendSms(Req r) {
        String phone = String.valueOf(r.json().get("phone"));
        if (!phone.matches("1\\d{10}")) return error(400, "手机号格式不正确");
        // No SMS is sent: the code is only stored, and a test reads it back with smsCode(phone).
        store("sms").add(phone + " " + String.format("%06d", new Random().nextInt(1_000_000)));
        return json(200, Map.of("error_code", 0, "error_message", ""));
    }

    static Reply loginPhone(Req r) throws IOException {
        Map<String, Object> q = r.json();
        String phone = String.valueOf(q.get("phone"));
        String code = smsCode(phone);
        return code != null && code.equals(q.get("code")) ? login("phone:" + phone, null) : error(400, "验证码错误");
    }

    /** The last SMS code sent to phone, or null. */
    public static String smsCode(String phone) {
        String code = null;
        for (Object o : store("sms")) if (((String) o).startsWith(phone + " ")) code = ((String) o).substring(phone.length() + 1);
        return code;
    }

    static Reply updateToken(Req r) throws IOException {
        Map<String, Object> user = signedIn(r);
        return ok(Map.of("token", newToken(user)));
    }

    static Reply deleteUser(Req r) throws IOException {
        Map<String, Object> user = signedIn(r);
        synchronized (store("users")) { user.put("deleted", true); ((List<?>) user.get("tokens")).clear(); }
        return ok(null);
    }

    /** Finds or opens the account and answers a new token for it, as the login endpoints do. */
    static Reply login(String account, String wxName) throws IOException {
        List<Object> users = users();
        Map<String, Object> user;
        synchronized (users) {
            user = find(u -> account.equals(u.get("account")) && !Boolean.TRUE.equals(u.get("deleted")));
            if (user == null) {
                user = new LinkedHashMap<>();
                user.put("id", String.valueOf(1001 + users.size()));
                user.put("account", account);
                user.put("name", wxName != null ? wxName + user.get("id") : account.substring(6, 9) + "****" + account.substring(13));
                user.put("is_vip", false);
                user.put("vip_expiration_time", "");
                user.put("image_url", "");
                user.put("tokens", new ArrayList<>());
                users.add(user);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error_code", 0);
        m.put("error_message", "");
        m.put("data", Map.of("token", newToken(user)));
        return json(200, m);
    }

    /** The user of the request's "Authorization: Bearer<token>"; else 401. */
    static Map<String, Object> signedIn(Req r) throws IOException {
        String token = r.headers().getOrDefault("authorization", "").replaceFirst("^Bearer", "").trim();
        Map<String, Object> user = find(u -> !token.isEmpty() && ((List<?>) u.get("tokens")).contains(token));
        if (user == null) throw new SecurityException("请先登录");
        return user;
    }

    static Map<String, Object> profile(Map<String, Object> user) {
        Map<String, Object> p = new LinkedHashMap<>();
        for (String k : List.of("id", "name", "vip_expiration_time", "is_vip", "image_url")) p.put(k, user.get(k));
        return p;
    }

    @SuppressWarnings("unchecked")
    static String newToken(Map<String, Object> user) {
        String token = "tk-" + UUID.randomUUID();
        synchronized (store("users")) { ((List<Object>) user.get("tokens")).add(token); }
        return token;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> find(java.util.function.Predicate<Map<String, Object>> p) throws IOException {
        List<Object> users = users();
        synchronized (users) {
            for (Object u : users) if (p.test((Map<String, Object>) u)) return (Map<String, Object>) u;
        }
        return null;
    }

    /** The accounts, read from data/users.json at the first use after a clear(). */
    @SuppressWarnings("unchecked")
    static List<Object> users() throws IOException {
        List<Object> users = store("users");
        synchronized (users) {
            if (users.isEmpty()) for (Object o : data("users.json")) {
                Map<String, Object> u = new LinkedHashMap<>((Map<String, Object>) o);
                u.put("tokens", new ArrayList<>());
                users.add(u);
            }
        }
        return users;
    }

    static String query(Req r, String name) {
        for (String kv : r.query().split("&")) if (kv.startsWith(name + "=")) return URLDecoder.decode(kv.substring(name.length() + 1), StandardCharsets.UTF_8);
        return "";
    }

    // ---- tonic recipes (J11): one catalog tag's list, page by page, and one recipe, from tonic.json ----
    /** {"mid","sid","page","size"} -> {"error_code":0,"data":[{id,mid,sid,aid,title,effect} of that tag and page]}. */
    static Reply tonicList(Req r) throws IOException {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> recipe : recipes(r.json(), "mid", "sid")) {
            Map<String, Object> row = new LinkedHashMap<>(recipe);
            row.keySet().removeAll(List.of("shicai", "zuofa"));
            rows.add(row);
        }
        return page(r, rows);
    }

    /** {"mid","sid","aid"} -> {"error_code":0,"data":{title,effect,shicai,zuofa:[steps],...}}; 404 for no such recipe. */
    static Reply tonicDetail(Req r) throws IOException {
        List<Map<String, Object>> found = recipes(r.json(), "mid", "sid", "aid");
        return found.isEmpty() ? error(404, "no such recipe") : ok(found.get(0));
    }

    /** The recipes whose values under these keys are the request's (each key required). */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> recipes(Map<String, Object> q, String... keys) throws IOException {
        for (String k : keys) if (q.get(k) == null) throw new IllegalArgumentException("missing " + k);
        List<Map<String, Object>> out = new ArrayList<>();
        next:
        for (Object o : data("tonic.json")) {
            Map<String, Object> recipe = (Map<String, Object>) o;
            for (String k : keys) if (intOf(recipe.get(k), 0) != intOf(q.get(k), 0)) continue next;
            out.add(recipe);
        }
        return out;
    }

    // ---- background jobs (issue 14): cloud switch, device reports, push registration ids ----
    /** qid header -> {"data":{qid, state, b, l, x}} from switch.json; a qid not there gets state 0 (no switch). */
    @SuppressWarnings("unchecked")
    static Reply cloudSwitch(Req r) throws IOException {
        String qid = r.headers().getOrDefault("qid", "");
        if (qid.isEmpty()) throw new IllegalArgumentException("missing qid header");
        for (Object o : data("switch.json")) if (qid.equals(((Map<String, Object>) o).get("qid"))) return ok(o);
        return ok(new LinkedHashMap<>(Map.of("qid", qid, "state", 0, "b", 0, "l", 0, "x", 0)));
    }

    /** Keeps a posted device report (it must name its "udi" and "qid") under name; returns it. */
    static Map<String, Object> deviceReport(Req r, String name) {
        Map<String, Object> q = r.json();
        if (!(q.get("udi") instanceof String) || ((String) q.get("udi")).isEmpty() || !(q.get("qid") instanceof String))
            throw new IllegalArgumentException("udi and qid are required");
        store(name).add(q);
        return q;
    }

    // ---- health questionnaire and report, VIP purchase (issue 13): answers kept by the device's udi in
    // store("health"), orders in store("orders"), the plans in data/vip.json ----
    /** UserGuide's answers {sex, birthday, age, height (cm), weight (kg)} for the device of the "udi" header. */
    static Reply saveHealthInfo(Req r) {
        String udi = udi(r);
        Map<String, Object> q = r.json();
        if (intOf(q.get("height"), 0) <= 0 || intOf(q.get("weight"), 0) <= 0) throw new IllegalArgumentException("height and weight must be > 0");
        store("health").add(Map.of("udi", udi, "answers", q));
        return ok(null);
    }

    /** {bmi (one decimal), bmi_result, suggest} of the device's latest answers, by the bands of data/bmi.json; 404 before any. */
    @SuppressWarnings("unchecked")
    static Reply healthReport(Req r) throws IOException {
        String udi = udi(r);
        Map<String, Object> answers = null;
        synchronized (store("health")) {
            for (Object o : store("health")) if (udi.equals(((Map<?, ?>) o).get("udi"))) answers = (Map<String, Object>) ((Map<?, ?>) o).get("answers");
        }
        if (answers == null) return error(404, "还没有填写健康问卷");
        double m = intOf(answers.get("height"), 0) / 100.0, bmi = Math.round(intOf(answers.get("weight"), 0) / (m * m) * 10) / 10.0;
        for (Object o : data("bmi.json")) {
            Map<String, Object> band = (Map<String, Object>) o;
            if (band.get("below") == null || bmi < ((Number) band.get("below")).doubleValue())
                return ok(Map.of("bmi", bmi, "bmi_result", band.get("result"), "suggest", band.get("suggest")));
        }
        throw new IllegalStateException("bmi.json has no last band");
    }

    static String udi(Req r) {
        String udi = r.headers().getOrDefault("udi", "");
        if (udi.isEmpty()) throw new IllegalArgumentException("missing udi header");
        return udi;
    }

    /** A page of data/, where the empty list after the PLANS comment becomes the plans of data/vip.json. */
    static Reply html(String file) throws IOException {
        String page = Files.readString(Path.of((String) state().get("home"), "data", file)).replace("/*PLANS*/[]", Json.write(data("vip.json")));
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A signed-in user's order {order_type: 1 (VIP), order_type_id: a plan's id, title_body, pay_way: 3 Alipay | 1 WeChat}
     * -> what the payment app needs: Alipay's order string (its notify_url is where the payment is announced), or
     * WeChat's prepay fields, whose prepay id names the order and its notify_url in the same form.
     */
    @SuppressWarnings("unchecked")
    static Reply placeOrder(Req r) throws IOException {
        Map<String, Object> user = signedIn(r), q = r.json(), plan = null;
        for (Object o : data("vip.json")) if (intOf(((Map<?, ?>) o).get("id"), 0) == intOf(q.get("order_type_id"), 0)) plan = (Map<String, Object>) o;
        int payWay = intOf(q.get("pay_way"), 0);
        if (intOf(q.get("order_type"), 0) != 1 || plan == null || (payWay != 1 && payWay != 3)) throw new IllegalArgumentException("order_type 1, the order_type_id of a plan, pay_way 1 or 3");
        String no = "VIP" + System.currentTimeMillis() + store("orders").size();
        store("orders").add(new ConcurrentHashMap<>(Map.of("no", no, "user", user.get("id"), "days", plan.get("days"), "paid", false)));
        String notify = "&notify_url=" + URLEncoder.encode("http://api.healthapp.example/api/order/notify", StandardCharsets.UTF_8);
        // A real Alipay order string also carries app_id, method and a signature over its fields.
        // This one holds only the order number, subject, amount and notify_url, and is unsigned.
        if (payWay == 3) return ok(Map.of("sign", "out_trade_no=" + no + "&subject=" + URLEncoder.encode((String) plan.get("name"), StandardCharsets.UTF_8)
                + "&total_amount=" + plan.get("price") + notify));
        String nonce = UUID.randomUUID().toString().replace("-", ""), time = String.valueOf(System.currentTimeMillis() / 1000), prepay = "out_trade_no=" + no + notify;
        // In WeChat Pay, prepay_id is an opaque id the service issues and sign is a keyed digest
        // of the sorted fields. Here prepay_id is the order's own query text and sign is only a
        // String hashCode in hex.
        return ok(Map.of("app_id", "wx-stub-app", "partner_id", "stub-merchant", "prepay_id", prepay, "package", "Sign=WXPay", "nonce_str", nonce,
                "timestamp", time, "sign", String.format("%08X", (prepay + nonce + time).hashCode())));
    }

    /**
     * The payment service's notice {out_trade_no, trade_status}: a TRADE_SUCCESS makes the order's user VIP for the
     * plan's days more, counted from the running expiry or from today; a notice repeated for one order counts once.
     */
    @SuppressWarnings("unchecked")
    static Reply orderPaid(Req r) throws IOException {
        // Alipay posts this notice form-encoded and signed, and expects the plain text "success"
        // back. This endpoint takes JSON, checks no signature and answers with the usual JSON
        // envelope.
        Map<String, Object> q = r.json();
        Map<String, Object> order = null;
        synchronized (store("orders")) {
            for (Object o : store("orders")) if (((Map<?, ?>) o).get("no").equals(q.get("out_trade_no"))) order = (Map<String, Object>) o;
        }
        if (order == null) return error(404, "no such order");
        if (!"TRADE_SUCCESS".equals(q.get("trade_status"))) return ok(null);
        Object uid = order.get("user");
        Map<String, Object> user = find(u -> uid.equals(u.get("id")));
        synchronized (store("users")) {
            if (user == null || Boolean.TRUE.equals(order.put("paid", true))) return ok(null);
            LocalDate from = LocalDate.now(), until = Boolean.TRUE.equals(user.get("is_vip")) && !"".equals(user.get("vip_expiration_time"))
                    ? LocalDate.parse((String) user.get("vip_expiration_time")) : from;
            user.put("is_vip", true);
            user.put("vip_expiration_time", (until.isAfter(from) ? until : from).plusDays(intOf(order.get("days"), 0)).toString());
        }
        return ok(null);
    }

    // ---- hospital lookup (HospitalActivity) and food lookup (FoodActivity, FoodDetailActivity): the cities of
    // hospitals.json with their hospitals, the categories of foods.json with their foods ----
    /** {"xx":"xx"} -> {"error_code":0,"data":{"cities":[{"cn","en"}]}}. */
    static Reply hospitalCities(Req r) throws IOException {
        r.json();
        List<Object> cities = new ArrayList<>();
        for (Object o : data("hospitals.json")) cities.add(Map.of("cn", ((Map<?, ?>) o).get("cn"), "en", ((Map<?, ?>) o).get("en")));
        return ok(Map.of("cities", cities));
    }

    /** {"city_en","page","size"} -> {"error_code":0,"data":{"items":[{name_cn,name_en,level,tel,address,image_url}] of that page}}. */
    @SuppressWarnings("unchecked")
    static Reply hospitalList(Req r) throws IOException {
        Map<String, Object> q = r.json();
        int page = intOf(q.get("page"), -1), size = intOf(q.get("size"), 10);
        if (!(q.get("city_en") instanceof String) || page < 1 || size < 1) throw new IllegalArgumentException("city_en, and page and size >= 1");
        List<Object> all = List.of();
        for (Object o : data("hospitals.json")) if (q.get("city_en").equals(((Map<?, ?>) o).get("en"))) all = (List<Object>) ((Map<?, ?>) o).get("hospitals");
        int from = (int) Math.min((long) (page - 1) * size, all.size());
        return ok(Map.of("items", all.subList(from, Math.min(from + size, all.size()))));
    }

    /** {"xx":"xx"} -> {"error_code":0,"data":{"categories":[{"cn","childs":[{"cn","en"} of its foods]}]}}. */
    static Reply foodCategories(Req r) throws IOException {
        r.json();
        List<Object> categories = new ArrayList<>();
        for (Object o : data("foods.json")) {
            List<Object> childs = new ArrayList<>();
            for (Object f : (List<?>) ((Map<?, ?>) o).get("foods")) childs.add(Map.of("cn", ((Map<?, ?>) f).get("name_cn"), "en", ((Map<?, ?>) f).get("name_en")));
            categories.add(Map.of("cn", ((Map<?, ?>) o).get("cn"), "childs", childs));
        }
        return ok(Map.of("categories", categories));
    }

    /** {"name_en"} -> {"error_code":0,"data":{name_cn,name_en,calory,carbohydrate,fat,protein,scenes}}; 404 for no such food. */
    static Reply foodDetail(Req r) throws IOException {
        Object en = r.json().get("name_en");
        for (Object o : data("foods.json"))
            for (Object f : (List<?>) ((Map<?, ?>) o).get("foods")) if (((Map<?, ?>) f).get("name_en").equals(en)) return ok(f);
        return error(404, "no such food");
    }

    // ---- helpers for endpoints ----
    static int intOf(Object v, int dflt) {
        if (v == null) return dflt;
        if (v instanceof Number) return ((Number) v).intValue();
        try { return Integer.parseInt(((String) v).trim()); } catch (RuntimeException e) { throw new IllegalArgumentException("expected a number: " + v); }
    }

    @SuppressWarnings("unchecked")
    static List<Object> data(String file) throws IOException {
        return (List<Object>) Json.parse(Files.readString(Path.of((String) state().get("home"), "data", file)));
    }

    static Reply json(int status, Object body) { return new Reply(status, JSON, Json.write(body).getBytes(StandardCharsets.UTF_8)); }

    static Reply ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error_code", 0);
        if (data != null) m.put("data", data);
        return json(200, m);
    }

    static Reply error(int status, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error_code", status);
        m.put("error_message", message);
        return json(status, m);
    }

    // ---- public API for tests ----
    /** Starts the server once per JVM (idempotent, safe from any class-loader copy of this class). */
    public static void start() {
        Map<String, Object> st = state();
        synchronized (st) {
            if (st.containsKey("http")) return;
            List<HttpServer> made = new ArrayList<>();
            try {
                Path home = home();
                SSLContext ssl = sslContext(keystore(home));
                InetAddress lo = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
                made.add(HttpServer.create(new InetSocketAddress(lo, 80), 100));
                HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 100);
                made.add(https);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
                for (HttpServer s : made) { s.createContext("/", StubServer::handle); s.setExecutor(pool); s.start(); }
                st.put("home", home.toString());
                st.put("https", https);
                st.put("http", made.get(0));
            } catch (Exception e) {
                made.forEach(s -> s.stop(0));
                throw new IllegalStateException("stub server failed to start", e);
            }
        }
    }

    /** Received requests, oldest first: maps with method, scheme, host, path, query, headers (lower-case names), body, status. */
    public static List<Map<String, Object>> requests() {
        List<Map<String, Object>> l = list("requests");
        synchronized (l) { return new ArrayList<>(l); }
    }

    /** Received requests to this host (null = any) and path (without query). */
    public static List<Map<String, Object>> requests(String host, String path) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : requests())
            if ((host == null || host.equalsIgnoreCase((String) r.get("host"))) && r.get("path").equals(path)) out.add(r);
        return out;
    }

    /** Forgets recorded requests, pending failNext/answerNext and stored posts. */
    public static void clear() {
        list("requests").clear();
        map("overrides").clear();
        map("stored").clear();
    }

    /** The next request to host+path answers this HTTP status with an empty body. */
    public static void failNext(String host, String path, int httpStatus) { override(host, path, httpStatus, ""); }

    /** The next request to host+path gets no answer: the connection is closed, as by an unreachable host. */
    public static void dropNext(String host, String path) { override(host, path, -1, ""); }

    /** The next request to host+path is answered as usual, this many milliseconds late (a slow network). */
    public static void delayNext(String host, String path, long millis) { override(host, path, -2, Long.toString(millis)); }

    /** The next request to host+path answers 200 with exactly this (JSON) body. */
    public static void answerNext(String host, String path, String body) { override(host, path, 200, body); }

    public static void main(String[] args) {
        start();
        Map<String, Object> st = state();
        System.out.println("stub server on 127.0.0.1: http port " + ((HttpServer) st.get("http")).getAddress().getPort()
                + ", https port " + ((HttpServer) st.get("https")).getAddress().getPort() + ", data in " + st.get("home") + "/data");
    }

    // ---- shared state (JDK types only, in System properties) ----
    @SuppressWarnings("unchecked")
    private static Map<String, Object> state() {
        return (Map<String, Object>) System.getProperties().computeIfAbsent(KEY, k -> {
            Map<String, Object> m = new ConcurrentHashMap<>();
            m.put("requests", Collections.synchronizedList(new ArrayList<>()));
            m.put("overrides", new ConcurrentHashMap<String, Queue<Object[]>>());
            m.put("stored", new ConcurrentHashMap<String, List<Object>>());
            return m;
        });
    }

    @SuppressWarnings("unchecked") private static <T> List<T> list(String name) { return (List<T>) state().get(name); }
    @SuppressWarnings("unchecked") private static <V> Map<String, V> map(String name) { return (Map<String, V>) state().get(name); }

    /** The live shared list an endpoint appends posted things to. */
    static List<Object> store(String name) {
        return StubServer.<List<Object>>map("stored").computeIfAbsent(name, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    private static void override(String host, String path, int status, String body) {
        Map<String, Queue<Object[]>> m = map("overrides");
        m.computeIfAbsent(host.toLowerCase(Locale.ROOT) + path, k -> new ConcurrentLinkedQueue<>()).add(new Object[] {status, body});
    }

    // ---- request handling ----
    private static void handle(HttpExchange ex) throws IOException {
        try {
            String host = Objects.requireNonNullElse(ex.getRequestHeaders().getFirst("Host"), "").replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            String path = ex.getRequestURI().getPath(), query = Objects.requireNonNullElse(ex.getRequestURI().getRawQuery(), "");
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> headers = new TreeMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), String.join(", ", v)));
            Map<String, Object> rec = Collections.synchronizedMap(new LinkedHashMap<>());
            rec.put("method", ex.getRequestMethod());
            rec.put("scheme", ex instanceof HttpsExchange ? "https" : "http");
            rec.put("host", host);
            rec.put("path", path);
            rec.put("query", query);
            rec.put("headers", headers);
            rec.put("body", body);
            list("requests").add(rec);

            Queue<Object[]> q = StubServer.<Queue<Object[]>>map("overrides").get(host + path);
            Object[] o = q == null ? null : q.poll();
            if (o != null && (Integer) o[0] == -1) {
                rec.put("status", -1);
                return;
            }
            if (o != null && (Integer) o[0] == -2) {
                try { Thread.sleep(Long.parseLong((String) o[1])); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
                o = null;
            }
            Reply reply;
            if (o != null) reply = new Reply((Integer) o[0], JSON, ((String) o[1]).getBytes(StandardCharsets.UTF_8));
            else reply = dispatch(new Req(ex.getRequestMethod(), host, path, query, body, headers));
            rec.put("status", reply.status());
            ex.getResponseHeaders().set("Content-Type", reply.type());
            ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
            if (reply.body().length > 0) ex.getResponseBody().write(reply.body());
        } finally {
            ex.close();
        }
    }

    private static Reply dispatch(Req r) {
        Route route = ROUTES.get(r.host() + r.path());
        if (route == null)
            for (Map.Entry<String, Route> e : ROUTES.entrySet())
                if (e.getKey().endsWith("*") && (r.host() + r.path()).startsWith(e.getKey().substring(0, e.getKey().length() - 1))) route = e.getValue();
        if (route == null) return error(404, "no such endpoint");
        try {
            if (!route.method().equals(r.method())) throw new IllegalArgumentException("wrong method " + r.method() + ", expected " + route.method());
            return route.endpoint().handle(r);
        } catch (IllegalArgumentException e) {
            return error(400, e.getMessage());
        } catch (SecurityException e) {
            return error(401, e.getMessage());
        } catch (Exception e) {
            return error(500, e.toString());
        }
    }

    // ---- setup: where the files are, certificate ----
    /** stubs/server: the folder of -Djdk.net.hosts.file if it has data/, else ./stubs/server. */
    private static Path home() {
        String hosts = System.getProperty("jdk.net.hosts.file");
        if (hosts != null && Files.isDirectory(Path.of(hosts).toAbsolutePath().resolveSibling("data"))) return Path.of(hosts).toAbsolutePath().getParent();
        return Path.of("stubs", "server").toAbsolutePath();
    }

    /** <stub.server.dir>/stub-server.p12, made with keytool when missing or older than the hosts file. */
    private static Path keystore(Path home) throws Exception {
        Path dir = Path.of(System.getProperty("stub.server.dir", "target")), p12 = dir.resolve("stub-server.p12"), hosts = home.resolve("hosts");
        if (Files.exists(p12) && Files.getLastModifiedTime(p12).compareTo(Files.getLastModifiedTime(hosts)) >= 0) return p12;
        StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
        for (String line : Files.readAllLines(hosts)) {
            String[] f = line.replaceFirst("#.*", "").trim().split("\\s+");
            for (int k = 1; k < f.length; k++) san.append(",dns:").append(f[k]);
        }
        Files.createDirectories(dir);
        Path tmp = dir.resolve("stub-server-" + ProcessHandle.current().pid() + ".tmp.p12");
        Files.deleteIfExists(tmp);
        Process pr = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", tmp.toString(),
                "-storetype", "PKCS12", "-storepass", "changeit", "-keypass", "changeit", "-alias", "stub", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=stub-server", "-ext", san.toString()).redirectErrorStream(true).start();
        String out = new String(pr.getInputStream().readAllBytes());
        if (pr.waitFor() != 0) throw new IOException("keytool failed: " + out);
        Files.move(tmp, p12, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        return p12;
    }

    private static SSLContext sslContext(Path p12) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(p12)) { ks.load(in, PASSWORD); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }
}
