// Stand-in for the app's REST server (not available): serves the FirstgaService routes under /app-apis/ from an in-memory
// store (Store), H5 pages under /mweb/, files under /files/, uploads (PUT/POST /oss/<bucket>/<objectKey>, signed with the
// sig/sts secret as the object store's header signature), reviews under /admin/
// and the new-order WebSocket (Push), all on 127.0.0.1.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Backend {
    private static final ThreadFactory DAEMON = r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; };
    private final Store store;
    private final HttpServer http;
    private final Push ws;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(DAEMON);

    private Backend(int port) throws Exception {
        store = new Store();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(DAEMON));
        ws = new Push(store);
        ws.setDaemon(true);
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free port). */
    public static Backend start(int port) throws Exception {
        Backend b = new Backend(port);
        b.http.start();
        b.ws.start();
        b.ws.up.await(10, TimeUnit.SECONDS);
        b.store.files = b.imageUrl();
        b.store.h5 = b.h5Url();
        b.store.oss = b.base() + "oss/";
        b.store.push = b.ws::send;
        b.timer.scheduleWithFixedDelay(b.store::sweep, 5, 5, TimeUnit.SECONDS);
        System.out.println("[backend] " + b.url() + "  ws " + b.wsUrl());
        return b;
    }

    public void stop() {
        timer.shutdownNow();
        http.stop(0);
        try { ws.stop(1000); } catch (InterruptedException ignored) { }
    }

    /** Store and IM world back to the seed; the new-order WebSocket's sessions end. */
    public void reset() {
        store.reset();
        for (org.java_websocket.WebSocket c : ws.getConnections()) c.close();
    }

    public String url() { return base() + "app-apis/"; }
    public String h5Url() { return base() + "mweb/"; }
    public String imageUrl() { return base() + "files/"; }
    public String wsUrl() { return "ws://127.0.0.1:" + ws.getPort() + "/app-apis/"; }

    /** The last SMS code issued for the phone (any type), or null. */
    public String lastCode(String phone) { synchronized (store) { return store.lastCodes.get(phone); } }

    /** X.509 public key, Base64: pay passwords are RSA/ECB/PKCS1Padding-encrypted with it. */
    public String publicKeyBase64() { return Base64.getEncoder().encodeToString(store.keys.getPublic().getEncoded()); }

    /** kind: verify / auth (id = user id), cashout / commission (id = record id); throws on nothing to review. */
    public void review(String kind, String id, boolean pass, String reason) { store.review(kind, id, pass, reason); }

    /** Users connected to the new-order WebSocket. */
    public int wsUsers() { int n = 0; for (org.java_websocket.WebSocket c : ws.getConnections()) if (c.getAttachment() != null) n++; return n; }

    /** The feedback received (user/setSuggestion), oldest first. */
    public String feedback() { synchronized (store) { return Store.GSON.toJson(store.feedback); } }

    /** Moves every order's creation time back (tests of the 10-minute grab window). */
    public void ageOrders(long ms) { store.ageOrders(ms); }

    /** The newest app version that config/getAppNewestVersion reports, until reset(). */
    public void setVersion(String version, String isEnforce) {
        synchronized (store) { store.version = version; store.isEnforce = isEnforce; }
    }

    private String base() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), verb = ex.getRequestMethod();
            if (path.startsWith("/app-apis/")) {
                Map<String, Object> env;
                try {
                    Object data = store.call(verb, path.substring(10), params(ex), ex.getRequestHeaders().getFirst("user-token"));
                    env = Store.m("code", 200, "msg", "成功", "data", data);
                } catch (Store.Fail f) {
                    env = Store.m("code", f.code, "msg", f.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    env = Store.m("code", 500, "msg", "服务器内部错误：" + e);
                }
                reply(ex, 200, "application/json; charset=utf-8", Store.GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/mweb/")) {
                reply(ex, 200, "text/html; charset=utf-8", page(path.substring(6), verb, params(ex)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/")) {
                String key = path.substring(7);
                byte[] b;
                synchronized (store) { b = store.uploads.get(key); }
                if (b == null && key.startsWith("app/static/")) b = png(key);
                if (b == null) reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else reply(ex, 200, key.endsWith(".png") ? "image/png" : key.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream", b);
            } else if (path.startsWith("/oss/") && ("PUT".equals(verb) || "POST".equals(verb))) {
                Headers h = ex.getRequestHeaders();
                String token = h.getFirst("x-oss-security-token"), user = store.stsUser(token), resource = path.substring(4);
                String key = resource.startsWith("/app/") ? resource.substring(5) : "";
                byte[] body = read(ex.getRequestBody());
                // The object store puts every x-oss- header, lowercased and sorted by name, ahead
                // of the resource in the string it signs. This stub signs only
                // x-oss-security-token, so a client that also sends another x-oss- header computes
                // a signature that this check rejects. The Date header goes into the string as
                // sent, and unlike the service it is never compared with the clock.
                String signed = verb + "\n" + nz(h.getFirst("Content-MD5")) + "\n" + nz(h.getFirst("Content-Type")) + "\n" + nz(h.getFirst("Date"))
                        + "\nx-oss-security-token:" + token + "\n" + resource;
                boolean ok = user != null && ("OSS local-" + user + ":" + hmacSha1(store.stsSecret(token), signed)).equals(h.getFirst("Authorization"))
                        && !key.isEmpty() && !key.contains("..");
                if (ok) synchronized (store) { store.uploads.put(key, body); }
                // The object store answers a successful PUT with an empty body and an ETag header,
                // and a failure with an XML error document. This stub answers both cases with the
                // app's JSON envelope, whose data on success is the object key.
                reply(ex, ok ? 200 : 403, "application/json; charset=utf-8", Store.GSON.toJson(ok ? Store.m("code", 200, "msg", "成功", "data", key)
                        : Store.m("code", 403, "msg", "上传凭证无效")).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/admin/")) {
                JsonObject q = params(ex);
                String kind = path.substring(7);
                Map<String, Object> env;
                try {
                    Object data = null;
                    if ("pending".equals(kind)) data = store.pending();
                    else store.review(kind, Store.t(q, "id"), "1".equals(Store.t(q, "pass")), Store.s(q, "reason"));
                    env = Store.m("code", 200, "msg", "成功", "data", data);
                } catch (Store.Fail f) {
                    env = Store.m("code", f.code, "msg", f.getMessage());
                }
                reply(ex, 200, "application/json; charset=utf-8", Store.GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
            } else {
                reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static String nz(String s) { return s == null ? "" : s; }

    private static String hmacSha1(String secret, String text) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** Query string plus the body: a JSON object (values of any type) or form fields. */
    private static JsonObject params(HttpExchange ex) throws IOException {
        JsonObject q = new JsonObject();
        form(q, ex.getRequestURI().getRawQuery());
        String body = new String(read(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            try {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) q.add(e.getKey(), e.getValue());
            } catch (RuntimeException e) {
                throw new Store.Fail(400, "请求格式错误");
            }
        } else form(q, body);
        return q;
    }

    private static void form(JsonObject q, String raw) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.addProperty(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    private String page(String name, String verb, JsonObject q) {
        String title, body;
        switch (name) {
            case "userPrivacy": title = "隐私政策"; body = "我们仅在提供服务所需的范围内使用您的手机号、实名信息和订单信息，不会向第三方出售您的个人信息。"; break;
            case "registerAgreement": title = "用户注册协议"; body = "注册即表示您同意如实提供个人信息、遵守平台规则，并对账号下的行为负责。"; break;
            case "settlementAgreement": title = "结算协议"; body = "佣金在订单签约并审核通过后计入钱包余额，提现按平台费率收取服务费。"; break;
            case "aboutus": title = "关于我们"; body = "经纪人房产推荐平台，版本 " + esc(Store.t(q, "version")); break;
            case "download": title = "下载"; body = "最新版本 " + store.version; break;
            case "share": title = "分享"; body = "邀请好友一起推荐客户、赚取佣金。"; break;
            case "activity": title = "活动"; body = "推荐客户成交即得佣金，邀请好友认证得红包。"; break;
            case "propertydetails": {
                JsonObject b;
                synchronized (store) { b = store.buildings.get(Store.t(q, "id")); }
                title = b == null ? "楼盘不存在" : esc(Store.s(b, "name"));
                body = b == null ? "" : "<img width=\"320\" src=\"" + imageUrl() + Store.s(b, "titleImg") + "\"><p>" + esc(Store.s(b, "city") + Store.s(b, "district")
                        + Store.s(b, "address")) + "</p><p>开发商：" + esc(Store.s(b, "developer")) + "</p>";
                break;
            }
            case "register": {
                String msg = "";
                if ("POST".equals(verb)) try {
                    boolean send = "send".equals(Store.t(q, "action"));
                    store.call("POST", send ? "login/sendCode" : "login/phoneLogin", q, null);
                    msg = send ? "验证码已发送" : "注册成功，请在App中用该手机号登录";
                } catch (Store.Fail f) { msg = f.getMessage(); }
                title = "注册";
                body = esc(msg) + "<form method=\"post\"><input type=\"hidden\" name=\"inviteCode\" value=\"" + esc(Store.t(q, "inviteCode")) + "\">"
                        + "<p>邀请码：" + esc(Store.t(q, "inviteCode")) + "</p><p><input name=\"phone\" placeholder=\"手机号\" value=\"" + esc(Store.t(q, "phone"))
                        + "\"> <button name=\"action\" value=\"send\">获取验证码</button></p><p><input name=\"code\" placeholder=\"验证码\"></p>"
                        + "<p><button name=\"action\" value=\"register\">注册</button></p></form>";
                break;
            }
            default: title = "页面不存在"; body = esc(name);
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><div>" + body + "</div></body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A small plain-colour PNG (colour from the key) for the seed's images. */
    static byte[] png(String key) throws IOException {
        int w = 96, h = 64, c = key.hashCode();
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int i = y * (1 + w * 3) + 1 + x * 3, shade = (x + y) % 32 < 16 ? 0 : 24;
                raw[i] = (byte) (120 + (c & 63) + shade);
                raw[i + 1] = (byte) (120 + (c >> 6 & 63) + shade);
                raw[i + 2] = (byte) (120 + (c >> 12 & 63) + shade);
            }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { d.write(raw); }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream hdr = new ByteArrayOutputStream();
        DataOutputStream hd = new DataOutputStream(hdr);
        hd.writeInt(w);
        hd.writeInt(h);
        hd.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", hdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        d.writeInt(data.length);
        d.writeBytes(type);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    /** Runs the server alone: java backend.Backend [port]. */
    public static void main(String[] args) throws Exception {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("BASE_UTL   = " + b.url());
        System.out.println("H5URl      = " + b.h5Url());
        System.out.println("IMAGE_Url  = " + b.imageUrl());
        System.out.println("WEBSERVIER = " + b.wsUrl());
        System.out.println("RSA public key = " + b.publicKeyBase64());
        System.out.println("super admin phone = " + Store.SEED.getAsJsonObject("superAdmin").get("phone").getAsString());
    }
}
