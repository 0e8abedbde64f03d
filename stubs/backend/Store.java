// Part of the backend replacement: the in-memory store and the handlers of every /app-apis/ route.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.IMWorld;

import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;

import javax.crypto.Cipher;

class Store {
    static final String VISITOR = "ROLE_VISITOR", BROKER = "ROLE_BROKER", CONSULTANT = "ROLE_CONSULTANT", SUPER = "ROLE_SUPER";
    static final long TEN_MIN = 10 * 60000L, PACK_MS = 24 * 3600000L;
    static final Set<String> GET = set("sig/sts,building/getLocationCity,user/getPersonalCenterInfo,config/getConfigsByPcode,"
            + "config/getAppNewestVersion,config/getConfigByCode,user/getAuthInfo,user/getVerifedInfo,order/getOrderDayCount,redpack/getRedpacks,sig/tls");
    static final Set<String> PUT = set("user/setUserInfo,order/putOrder,attention/putAttention,user/setVerifedInfo,user/setAuthInfo,"
            + "user/wallet/putBankCard,user/setSuggestion");
    static final Set<String> PUBLIC = set("login/sendCode,login/phoneLogin,advert/getAppStartAdvert,config/getAppNewestVersion,config/getConfigByCode");
    static final Set<String> CLOSED = set("4,5,8,9,13");
    static final String[] STATES = {"未接单", "已接单", "未接通", "有意向未到访", "无意向", "报备无效", "已报备", "未到访", "到访无效客户",
            "到访无意向", "到访跟进中", "已订购", "签约中", "已退房", "已签约"};
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final JsonObject SEED = JsonParser.parseReader(new InputStreamReader(
            Store.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();

    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    static class User {
        String id, phone, role = VISITOR, nickname, headImg = "", inviteCode, verifedState = "0", state = "0", name, idCard, idcardFront,
                verifedReason, verifedTime, workImg, authReason, authTime, payPass, superior, defaultCard;
        long balance;
    }
    static class Order {
        String id, brokerId, buildingId, selectConsultant, consultantId, cname, cphone, cgender, common, cphoneVisiable, orderTime, type,
                state = "0", pickTime;
        long created, urged;
        boolean paid;
        List<Map<String, Object>> sections = new ArrayList<>();
        List<String> certs = new ArrayList<>();
    }
    static class Pack {
        String id, sender, type, chattingType, target, message;
        long amount, remain, created;
        int number, remainNumber;
        boolean refunded;
        List<Object[]> takers = new ArrayList<>(); // userId, cents, time
    }
    static class Reward { String id, userId, sourceType, sourceImg, sourceName; long amount; boolean opened; }
    static class Money { String id, userId, type, state = "0", orderId, consultantName; long amount, time; }
    static class Rec { String userId, type, common, sourceId; long amount, time; }
    static class Card { String id, userId, bankAccount, bankBranch, bankNumber, name; }
    static class CashOut { String id, userId, bank, bankNumber, state = "0", stateVal = "审核中"; long amount, fee, time, finalTime; }
    static class Group { String id, owner, name, notification, tags = "", applyJoinOption, memberInvite, modUser; long modTime; }

    final KeyPair keys;
    final SecureRandom rnd = new SecureRandom();
    String files = "", h5 = "", oss = "", version, isEnforce;
    BiConsumer<List<String>, String> push;
    long seq;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>(), stsTokens = new HashMap<>(), stsSecrets = new HashMap<>(), lastCodes = new HashMap<>();
    final Map<String, String[]> codes = new HashMap<>();
    final Map<String, JsonObject> buildings = new LinkedHashMap<>();
    final Map<String, List<String>> consultants = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Long> favs = new LinkedHashMap<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final Map<String, Pack> packs = new LinkedHashMap<>();
    final Map<String, Reward> rewards = new LinkedHashMap<>();
    final Map<String, Money> money = new LinkedHashMap<>();
    final List<Rec> recs = new ArrayList<>();
    final Map<String, Card> cards = new LinkedHashMap<>();
    final Map<String, CashOut> cashOuts = new LinkedHashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<Map<String, Object>> startAds = new ArrayList<>();

    Store() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        keys = g.generateKeyPair();
        reset();
    }

    synchronized void reset() {
        for (Map<?, ?> c : Arrays.<Map<?, ?>>asList(users, tokens, stsTokens, stsSecrets, lastCodes, codes, buildings, consultants, orders, favs, packs,
                rewards, money, cards, cashOuts, groups, uploads)) c.clear();
        feedback.clear();
        recs.clear();
        startAds.clear();
        seq = 10000;
        version = s(SEED.getAsJsonObject("version"), "version");
        isEnforce = s(SEED.getAsJsonObject("version"), "isEnforce");
        IMWorld.get().reset();
        IMWorld.get().setProfile("administrator", "系统消息", "");
        for (JsonElement b : SEED.getAsJsonArray("buildings")) buildings.put(b.getAsJsonObject().get("id").getAsString(), b.getAsJsonObject().deepCopy());
        long day = today();
        for (JsonElement e : SEED.getAsJsonArray("startAdverts")) {
            JsonObject a = e.getAsJsonObject();
            int days = a.has("days") ? a.get("days").getAsInt() : -1;
            startAds.add(m("createTime", days < 0 ? null : fmt(day), "endTime", days < 0 ? null : fmt(day + days * 86400000L),
                    "contentType", s(a, "contentType"), "path", s(a, "path"), "times", a.get("times").getAsInt()));
        }
        JsonObject su = SEED.getAsJsonObject("superAdmin");
        User u = newUser(s(su, "phone"));
        u.role = SUPER;
        u.nickname = s(su, "nickname");
        IMWorld.get().setProfile(u.id, u.nickname, "");
    }

    // ---- dispatch ----

    synchronized Object call(String verb, String route, JsonObject q, String token) {
        sweep();
        String want = GET.contains(route) ? "GET" : PUT.contains(route) ? "PUT" : "POST";
        if (!want.equals(verb)) throw new Fail(405, "请求方式错误：" + verb + " " + route);
        User me = token == null ? null : users.get(tokens.get(token));
        if (me == null && !PUBLIC.contains(route)) throw new Fail(1100, "登录已过期，请重新登录");
        switch (route) {
            case "login/sendCode": return sendCode(q);
            case "login/phoneLogin": return phoneLogin(q);
            case "advert/getAppStartAdvert": return startAdverts();
            case "config/getAppNewestVersion": {
                return m("version", version, "isEnforce", isEnforce, "url", h5 + "download");
            }
            case "config/getConfigByCode": return m("value", cfg(t(q, "code")));
            case "config/getConfigsByPcode": {
                JsonArray a = SEED.getAsJsonObject("configGroups").getAsJsonArray(t(q, "pcode"));
                return a == null ? new JsonArray() : a;
            }
            case "advert/getAdvertList": return banners(q);
            case "building/getLocationCity": return SEED.get("cities");
            case "user/getPersonalCenterInfo": return info(me);
            case "sig/tls":
                IMWorld.get().setProfile(me.id, me.nickname, face(me));
                return IMWorld.get().userSig(me.id);
            case "sig/sts": {
                String tok = UUID.randomUUID().toString(), secret = UUID.randomUUID().toString().replace("-", "");
                stsTokens.put(tok, me.id);
                stsSecrets.put(tok, secret);
                return m("bucket", "app", "accessKeyId", "local-" + me.id, "accessKeySecret", secret,
                        "endPoint", oss, "securityToken", tok);
            }
            case "user/setUserInfo": return setUserInfo(me, q);
            case "user/checkPhoneCode": checkCode(me.phone, "2", s(q, "code"), false); return null;
            case "user/modifyPayPass": {
                checkCode(me.phone, "2", s(q, "code"), false);
                String pw = decrypt(s(q, "password"));
                if (!pw.matches("\\d{6}")) throw bad("支付密码须为6位数字");
                codes.remove(me.phone + "|2");
                me.payPass = pw;
                return null;
            }
            case "user/getAuthInfo": return m("workImg", me.workImg, "state", me.state, "reason", me.authReason, "authTime", me.authTime);
            case "user/setAuthInfo": {
                if ("2".equals(me.state)) throw bad("您已通过经纪人认证");
                if ("1".equals(me.state)) throw bad("认证审核中，请耐心等待");
                me.workImg = need(q, "workImg", "请上传工牌照片");
                me.state = "1";
                return null;
            }
            case "user/getVerifedInfo": return m("idCard", me.idCard, "idcardFront", me.idcardFront, "name", me.name,
                    "verifedReason", me.verifedReason, "verifedState", me.verifedState, "verifedTime", me.verifedTime);
            case "user/setVerifedInfo": {
                if ("2".equals(me.verifedState)) throw bad("您已通过实名认证");
                if ("1".equals(me.verifedState)) throw bad("认证审核中，请耐心等待");
                String id = t(q, "idCard").toUpperCase();
                if (!id.matches("\\d{17}[\\dX]")) throw bad("身份证号码格式不正确");
                String name = need(q, "name", "请填写真实姓名"), img = need(q, "idcardFront", "请上传身份证照片");
                me.idCard = id;
                me.name = name;
                me.idcardFront = img;
                me.verifedState = "1";
                me.verifedReason = null;
                return null;
            }
            case "user/setSuggestion": {
                String d = need(q, "discribe", "请填写问题描述");
                feedback.add(m("userId", me.id, "type", t(q, "type"), "discribe", d, "images", l(q, "images"), "phone", t(q, "phone"),
                        "time", fmt(now())));
                return null;
            }
            case "building/getBuildingPage": return buildingPage(me, q);
            case "building/getBuildingDetails": {
                JsonObject b = building(t(q, "id"), true), r = b.deepCopy();
                if (VISITOR.equals(me.role)) r.remove("buildingCommission");
                r.addProperty("isAttention", favs.containsKey(me.id + "|" + s(b, "id")) ? "1" : "0");
                return r;
            }
            case "building/getBuildingConsultants": {
                List<Object> r = new ArrayList<>();
                for (String id : cons(s(building(t(q, "id"), true), "id"))) r.add(person(users.get(id)));
                return r;
            }
            case "attention/putAttention": {
                String k = me.id + "|" + s(building(t(q, "targetId"), true), "id");
                if (!favs.containsKey(k)) favs.put(k, now());
                return null;
            }
            case "attention/delAttention":
                if (favs.remove(me.id + "|" + t(q, "targetId")) == null) throw bad("未关注该楼盘");
                return null;
            case "attention/getBuildingAttentionPage": {
                List<Object> r = new ArrayList<>();
                for (String k : reversed(favs.keySet()))
                    if (k.startsWith(me.id + "|")) {
                        JsonObject b = buildings.get(k.substring(me.id.length() + 1));
                        Map<String, Object> x = brief(b, me);
                        x.put("onlineState", s(b, "onlineState"));
                        r.add(x);
                    }
                return page(q, r);
            }
            case "order/putOrder": return putOrder(me, q);
            case "order/getOrderDayCount": return String.valueOf(dayLeft(me));
            case "order/getOrdersAvailable": {
                List<Object> r = new ArrayList<>();
                for (Order o : reversed(orders.values()))
                    if ("0".equals(o.state) && cons(o.buildingId).contains(me.id)) r.add(render(o, me));
                return page(q, r);
            }
            case "order/getOrders": return orders(me, q);
            case "order/getOrderInfo": return render(visible(me, t(q, "id")), me);
            case "order/competitionOrder": {
                Order o = orders.get(t(q, "id"));
                if (o == null || !"0".equals(o.state)) throw new Fail(1005, "手慢了，该订单已被抢走或已失效");
                if (!cons(o.buildingId).contains(me.id)) throw bad("您不是该楼盘的置业顾问");
                take(o, me.id);
                return null;
            }
            case "order/cancelOrder": {
                Order o = orders.get(t(q, "id"));
                if (o == null || !me.id.equals(o.brokerId)) throw new Fail(1005, "订单不存在或已取消");
                if (!"0".equals(o.state)) throw bad("订单已被接单，无法取消");
                orders.remove(o.id);
                return null;
            }
            case "order/changeState": return changeState(me, q);
            case "order/urgeOrder": {
                Order o = orders.get(t(q, "id"));
                if (o == null || !me.id.equals(o.brokerId)) throw new Fail(1005, "订单不存在或已取消");
                if (o.consultantId == null) throw bad("订单尚未被接单");
                if (now() - o.urged < TEN_MIN) throw bad("已催办，请10分钟后再试");
                o.urged = now();
                notice(o.consultantId, "催办提醒", "经纪人" + me.nickname + "催办客户" + o.cname + "的订单，请尽快跟进", "4", o.id);
                return null;
            }
            case "order/putCertificate": {
                Order o = visible(me, t(q, "orderId"));
                if (!me.id.equals(o.consultantId) && !SUPER.equals(me.role)) throw bad("无权上传该订单的凭证");
                if (!"14".equals(o.state)) throw bad("订单未签约，不能上传凭证");
                o.certs = l(q, "certicifateImgs");
                return null;
            }
            case "order/getOrderCertificates": return visible(me, t(q, "id")).certs;
            case "marketManager/getBuildingManagePage": {
                boss(me);
                String kw = t(o(q, "cond"), "keyword");
                List<Object> r = new ArrayList<>();
                for (JsonObject b : buildings.values())
                    if ("1".equals(s(b, "onlineState")) && s(b, "name").contains(kw)) r.add(manage(b, me));
                return page(q, r);
            }
            case "marketManager/getBuildingManageDetail": boss(me); return manage(building(t(q, "buildingId"), false), me);
            case "marketManager/searchConsultantList": {
                boss(me);
                String bid = s(building(t(q, "buildingId"), false), "id"), kw = t(q, "searchKeyword");
                User u = userByPhone(kw);
                if (u == null) u = byInvite(kw);
                if (u == null) return null;
                List<String> names = new ArrayList<>();
                for (Map.Entry<String, List<String>> e : consultants.entrySet())
                    if (e.getValue().contains(u.id)) names.add(s(buildings.get(e.getKey()), "name"));
                return m("id", u.id, "nickname", u.nickname, "phone", u.phone, "headImg", u.headImg, "role", u.role,
                        "belongThisBuilding", cons(bid).contains(u.id) ? "1" : "0", "belongBuildingList", names);
            }
            case "marketManager/addConsultantToBuilding": {
                boss(me);
                JsonObject b = building(t(q, "buildingId"), false);
                User u = need(users.get(t(q, "userId")));
                if (SUPER.equals(u.role)) throw bad("超级管理员不能设为置业顾问");
                if (cons(s(b, "id")).contains(u.id)) throw bad("该用户已是该楼盘的置业顾问");
                cons(s(b, "id")).add(u.id);
                hire(u, b);
                return null;
            }
            case "marketManager/transferConsultant": return transfer(me, q);
            case "relation/searchUser": {
                User u = byInvite(t(q, "inviteCode"));
                return u == null ? null : m("id", u.id, "nickname", u.nickname, "headImg", u.headImg, "inviteCode", u.inviteCode);
            }
            case "relation/searchUserById": {
                User u = users.get(t(q, "id"));
                return u == null ? null : m("id", u.id, "nickname", u.nickname, "headImg", u.headImg, "inviteCode", u.inviteCode);
            }
            case "imgroup/groupCreate": return groupCreate(me, q);
            case "imgroup/doInvite": {
                Group g = group(t(q, "groupId"), me);
                if (!me.id.equals(g.owner) && !"1".equals(g.memberInvite)) throw bad("圈主未允许成员邀请");
                for (String id : l(q, "friendIds")) if (users.containsKey(id)) IMWorld.get().addGroupMember(g.id, id);
                return null;
            }
            case "imgroup/groupDestory": {
                String gid = t(q, "id");
                Group g = groups.get(gid);
                if (!IMWorld.get().groupExists(gid)) throw bad("群不存在");
                if (g != null && !me.id.equals(g.owner)) throw bad("只有群主可以解散群");
                IMWorld.get().dismissGroup(gid);
                groups.remove(gid);
                return null;
            }
            case "imgroup/transferOwner": {
                Group g = owned(t(q, "groupId"), me);
                String to = t(q, "newOwnerAccount");
                if (!IMWorld.get().groupMembers(g.id).contains(to)) throw bad("新群主不在群中");
                g.owner = to;
                return null;
            }
            case "imgroup/groupModify": {
                Group g = owned(t(q, "groupId"), me);
                if (s(q, "name") != null && !t(q, "name").isEmpty()) g.name = t(q, "name");
                String n = s(q, "notification");
                if (n != null && !n.equals(g.notification)) { g.notification = n; g.modUser = me.id; g.modTime = now(); }
                if (s(q, "tags") != null) g.tags = t(q, "tags");
                if (s(q, "applyJoinOption") != null) g.applyJoinOption = s(q, "applyJoinOption");
                if (s(q, "memberInvite") != null) g.memberInvite = s(q, "memberInvite");
                return null;
            }
            case "imgroup/getGroupLastModifyNotifyInfo": {
                Group g = groups.get(t(q, "id"));
                User u = g == null ? null : users.get(g.modUser);
                return u == null ? m() : m("groupId", g.id, "modifyTime", fmt(g.modTime), "modifyUserHead", u.headImg,
                        "modifyUserId", u.id, "modifyUserNickName", u.nickname);
            }
            case "imgroup/getImGroupPage": {
                JsonObject c = o(q, "cond");
                String kw = t(c, "keyword"), tag = t(c, "tag");
                List<Object> r = new ArrayList<>();
                for (Group g : reversed(groups.values()))
                    if (IMWorld.get().groupExists(g.id) && g.name.contains(kw) && (tag.isEmpty() || Arrays.asList(g.tags.split(",")).contains(tag)))
                        r.add(m("id", g.id, "name", g.name, "tag", g.tags, "membersId", IMWorld.get().groupMembers(g.id)));
                return page(q, r);
            }
            case "ally/getAllyIndexInfo": {
                int n = 0;
                for (User u : users.values()) if (me.id.equals(u.superior)) n++;
                long bonus = 0;
                for (Rec r : recs) if (r.userId.equals(me.id) && ("2".equals(r.type) || "4".equals(r.type))) bonus += r.amount;
                return m("allyCount", new BigDecimal(n), "bonusAmount", yuan(bonus));
            }
            case "ally/getAllyList": {
                List<Object> sup = new ArrayList<>(), sub = new ArrayList<>();
                if (users.get(me.superior) != null) sup.add(ally(users.get(me.superior)));
                for (User u : users.values()) if (me.id.equals(u.superior)) sub.add(ally(u));
                return m("superiors", sup, "subordinates", sub);
            }
            case "ally/getAllyBonusPage": {
                List<Object> r = new ArrayList<>();
                for (Rec x : reversed(recs)) if (x.userId.equals(me.id) && ("2".equals(x.type) || "4".equals(x.type))) r.add(rec(x));
                return page(q, r);
            }
            case "redpack/getRedpacks": {
                List<Object> r = new ArrayList<>();
                for (Reward w : rewards.values())
                    if (w.userId.equals(me.id) && !w.opened) r.add(m("id", w.id, "sourceType", w.sourceType, "sourceImg", w.sourceImg, "sourceName", w.sourceName));
                return r;
            }
            case "redpack/openRedpack": {
                Reward w = rewards.get(t(q, "id"));
                if (w == null || !w.userId.equals(me.id)) throw bad("红包不存在");
                if (w.opened) throw bad("红包已领取");
                w.opened = true;
                credit(me, w.amount, "4", "1".equals(w.sourceType) ? "盟友" + w.sourceName + "认证奖励" : "新人红包", w.id);
                Money x = income(me.id, "3", w.amount, null, null);
                x.state = "1";
                return m("amount", yuan(w.amount));
            }
            case "user/wallet/getWalletRecordData": {
                long in = 0, out = 0;
                for (Rec r : mine(me, t(q, "date"), t(q, "type"))) if (r.amount > 0) in += r.amount; else out -= r.amount;
                return m("inAmount", yuan(in), "outAmount", yuan(out));
            }
            case "user/wallet/getWalletRecordPage": {
                JsonObject c = o(q, "cond");
                List<Object> r = new ArrayList<>();
                for (Rec x : mine(me, t(c, "date").isEmpty() ? t(c, "year") : t(c, "date"), t(c, "type"))) r.add(rec(x));
                return page(q, r);
            }
            case "user/wallet/getCashOutDetail": {
                CashOut c = cashOuts.get(t(q, "id"));
                if (c == null || !c.userId.equals(me.id)) throw bad("提现记录不存在");
                boolean fin = "2".equals(c.state) || "3".equals(c.state);
                return m("id", c.id, "bank", c.bank, "bankNumber", c.bankNumber, "amountFinalOut", yuan(c.amount - c.fee), "createTime", fmt(c.time),
                        "finalState", fin ? "1" : "0", "state", c.state, "stateVal", c.stateVal, "finalTime", fin ? fmt(c.finalTime) : "",
                        "serviceRate", cfg("CASH_OUT_RATE"), "serviceValue", yuan(c.fee));
            }
            case "user/wallet/getCashOutPage": {
                List<Object> r = new ArrayList<>();
                for (CashOut c : reversed(cashOuts.values()))
                    if (c.userId.equals(me.id)) r.add(m("id", c.id, "createTime", fmt(c.time), "amountOut", yuan(c.amount), "state", c.state));
                return page(q, r);
            }
            case "user/wallet/getCommissionInPage":
            case "user/wallet/getCommissionPendingPage": {
                boolean pending = route.endsWith("PendingPage");
                List<Object> r = new ArrayList<>();
                for (Money x : reversed(money.values()))
                    if (x.userId.equals(me.id) && (!pending || "0".equals(x.state)))
                        r.add(m("id", x.id, "createTime", fmt(x.time), "amount", yuan(x.amount), "state", x.state, "type", x.type,
                                "orderConsultantName", x.consultantName));
                return page(q, r);
            }
            case "user/wallet/getUserBankList": {
                List<Object> r = new ArrayList<>();
                for (Card c : cards.values())
                    if (c.userId.equals(me.id)) r.add(c.id.equals(me.defaultCard) ? 0 : r.size(), m("id", c.id, "bankAccount", c.bankAccount, "bankNumber", c.bankNumber));
                return r;
            }
            case "user/wallet/putBankCard": {
                verified(me);
                String bank = need(q, "bankAccount", "请选择银行"), no = t(q, "bankNumber").replace(" ", "");
                if (!no.matches("\\d{12,19}")) throw bad("银行卡号格式不正确");
                for (Card c : cards.values()) if (c.userId.equals(me.id) && c.bankNumber.equals(no)) throw bad("该银行卡已绑定");
                Card c = new Card();
                c.id = nid();
                c.userId = me.id;
                c.bankAccount = bank;
                c.bankBranch = t(q, "bankBranch");
                c.bankNumber = no;
                c.name = me.name;
                cards.put(c.id, c);
                if (cards.get(me.defaultCard) == null) me.defaultCard = c.id;
                return null;
            }
            case "user/wallet/setBankCardDefault": me.defaultCard = card(me, t(q, "id")).id; return null;
            case "user/wallet/delBankCard": {
                cards.remove(card(me, t(q, "id")).id);
                if (cards.get(me.defaultCard) == null) {
                    me.defaultCard = null;
                    for (Card c : cards.values()) if (c.userId.equals(me.id) && me.defaultCard == null) me.defaultCard = c.id;
                }
                return null;
            }
            case "user/wallet/doCashOut": return cashOut(me, q);
            case "chatRedpack/sendRedpack": return sendPack(me, q);
            case "chatRedpack/getRedpackState": {
                Pack p = pack(q);
                String why = why(p, me);
                long got = 0;
                for (Object[] x : p.takers) if (x[0].equals(me.id)) got = (Long) x[1];
                return m("isGradable", why == null ? "1" : "0", "reason", why, "obtainValue", yuan(got));
            }
            case "chatRedpack/gradRedpack": return grab(me, pack(q));
            case "chatRedpack/getRedpackReceivesList": return packInfo(pack(q), me);
            case "chatRedpack/getSendRecords": {
                String y = year(t(o(q, "cond"), "year"));
                List<Object> r = new ArrayList<>();
                for (Pack p : reversed(packs.values()))
                    if (p.sender.equals(me.id) && fmt(p.created).startsWith(y)) {
                        expire(p);
                        r.add(m("type", p.type, "typeText", "1".equals(p.type) ? "普通红包" : "拼手气红包", "createTime", fmt(p.created),
                                "stateText", p.remainNumber == 0 ? "已领完" : p.refunded ? "已过期" : "领取中", "remainNumber", p.remainNumber,
                                "originalNumber", p.number, "originalAmount", p.amount, "originalAmountYuan", yuan(p.amount),
                                "amountYuan", yuan(p.remain), "isReturn", p.refunded ? "1" : "0"));
                    }
                return page(q, r);
            }
            case "chatRedpack/getReceiveRecords": {
                String y = year(t(o(q, "cond"), "year"));
                List<Object> r = new ArrayList<>();
                for (Pack p : reversed(packs.values()))
                    for (Object[] x : p.takers)
                        if (x[0].equals(me.id) && fmt((Long) x[2]).startsWith(y))
                            r.add(m("senderNickname", users.get(p.sender).nickname, "amountYuan", yuan((Long) x[1]), "gradTime", fmt((Long) x[2]), "type", p.type));
                return page(q, r);
            }
            case "chatRedpack/getUserSendData": {
                String y = year(t(q, "year"));
                long sum = 0;
                int n = 0;
                for (Pack p : packs.values()) if (p.sender.equals(me.id) && fmt(p.created).startsWith(y)) { sum += p.amount; n++; }
                return m("sendAmount", sum, "sendAmountYuan", yuan(sum), "sendNumber", n);
            }
            case "chatRedpack/getUserReceiveData": {
                String y = year(t(q, "year"));
                long sum = 0;
                int n = 0, great = 0;
                for (Pack p : packs.values())
                    for (Object[] x : p.takers)
                        if (x[0].equals(me.id) && fmt((Long) x[2]).startsWith(y)) {
                            sum += (Long) x[1];
                            n++;
                            if (me.id.equals(great(p))) great++;
                        }
                return m("receiveAmount", sum, "receiveAmountYuan", yuan(sum), "receiveNumber", n, "greatNumber", great);
            }
            default: throw new Fail(404, "接口不存在：" + route);
        }
    }

    // ---- login and users ----

    Object sendCode(JsonObject q) {
        String phone = t(q, "phone"), type = t(q, "type").isEmpty() ? "1" : t(q, "type");
        if (!phone.matches("1\\d{10}")) throw bad("手机号格式不正确");
        String code = String.format("%06d", rnd.nextInt(1000000));
        codes.put(phone + "|" + type, new String[]{code, String.valueOf(now())});
        lastCodes.put(phone, code);
        System.out.println("[backend] SMS code for " + phone + " (type " + type + "): " + code);
        return userByPhone(phone) == null ? "0" : "1";
    }

    void checkCode(String phone, String type, String code, boolean consume) {
        String[] c = codes.get(phone + "|" + type);
        if (c == null || code == null || !c[0].equals(code.trim()) || now() - Long.parseLong(c[1]) > TEN_MIN) throw bad("验证码错误或已过期");
        if (consume) codes.remove(phone + "|" + type);
    }

    Object phoneLogin(JsonObject q) {
        String phone = t(q, "phone"), inv = t(q, "inviteCode");
        checkCode(phone, "1", s(q, "code"), false);
        User u = userByPhone(phone);
        if (u == null) {
            User sup = inv.isEmpty() ? null : byInvite(inv);
            if (!inv.isEmpty() && sup == null) throw bad("邀请码不存在");
            u = newUser(phone);
            if (sup != null) u.superior = sup.id;
            reward(u.id, "2", "app/static/logo.png", "平台", cents(cfg("REGISTER_REDPACK")));
        }
        codes.remove(phone + "|1");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return m("token", token, "userId", u.id);
    }

    User newUser(String phone) {
        User u = new User();
        u.id = nid();
        u.phone = phone;
        u.nickname = "用户" + phone.substring(phone.length() - 4);
        do {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++) b.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(rnd.nextInt(32)));
            u.inviteCode = b.toString();
        } while (byInvite(u.inviteCode) != null);
        users.put(u.id, u);
        IMWorld.get().setProfile(u.id, u.nickname, "");
        IMWorld.get().setUserCustom(u.id, "phone", phone.getBytes(StandardCharsets.UTF_8));
        return u;
    }

    Map<String, Object> info(User u) {
        long pending = 0;
        for (Money x : money.values()) if (x.userId.equals(u.id) && "0".equals(x.state)) pending += x.amount;
        return m("id", u.id, "role", u.role, "nickname", u.nickname, "headImg", u.headImg, "inviteCode", u.inviteCode, "balance", yuan(u.balance),
                "pendingAmount", yuan(pending), "verifedState", u.verifedState, "state", u.state, "phone", u.phone, "name", u.name == null ? u.nickname : u.name,
                "hasPayPassword", u.payPass == null ? "0" : "1");
    }

    Object setUserInfo(User me, JsonObject q) {
        if (s(q, "nickname") != null) {
            String n = t(q, "nickname");
            if (n.isEmpty() || n.length() > 20) throw bad("昵称须为1到20个字");
            me.nickname = n;
        }
        if (s(q, "headImg") != null) me.headImg = t(q, "headImg");
        IMWorld.get().setProfile(me.id, me.nickname, face(me));
        return null;
    }

    /** Admin review of a pending item: kind verify / auth (id = user id), cashout, commission (id = record id). */
    synchronized void review(String kind, String id, boolean pass, String reason) {
        String why = reason == null || reason.trim().isEmpty() ? null : reason.trim();
        if ("verify".equals(kind) || "auth".equals(kind)) {
            User u = need(users.get(id));
            boolean verify = "verify".equals(kind);
            if (!"1".equals(verify ? u.verifedState : u.state)) throw bad("该用户没有待审核的认证");
            String st = pass ? "2" : "3", title = verify ? "实名认证" : "经纪人认证";
            if (verify) {
                u.verifedState = st;
                u.verifedReason = pass ? null : why == null ? "资料不符" : why;
                u.verifedTime = fmt(now());
                User sup = users.get(u.superior);
                if (pass && sup != null) reward(sup.id, "1", u.headImg, u.nickname, cents(cfg("ALLY_AUTH_REDPACK")));
            } else {
                u.state = st;
                u.authReason = pass ? null : why == null ? "资料不符" : why;
                u.authTime = fmt(now());
                if (pass && VISITOR.equals(u.role)) u.role = BROKER;
            }
            notice(u.id, title + (pass ? "已通过" : "未通过"), pass ? "恭喜，您的" + title + "已通过审核" : "您的" + title + "未通过审核：" + (verify ? u.verifedReason : u.authReason),
                    verify ? "10" : "9", "");
        } else if ("cashout".equals(kind)) {
            CashOut c = cashOuts.get(id);
            if (c == null || !"0".equals(c.state)) throw bad("没有待审核的提现");
            User u = users.get(c.userId);
            c.state = pass ? "2" : "3";
            c.stateVal = pass ? "提现成功" : why == null ? "提现失败" : why;
            c.finalTime = now();
            if (!pass) credit(u, c.amount, "3", "提现退回", c.id);
            notice(u.id, pass ? "提现成功" : "提现失败", "您申请的" + yuan(c.amount) + "元提现" + (pass ? "已到账" : "未通过：" + c.stateVal), "6", c.id);
        } else if ("commission".equals(kind)) {
            Money x = money.get(id);
            if (x == null || !"0".equals(x.state)) throw bad("没有待审核的佣金");
            x.state = pass ? "1" : "2";
            if (pass) credit(users.get(x.userId), x.amount, x.type, "1".equals(x.type) ? "房产签约佣金" : "盟友提成", x.id);
            notice(x.userId, pass ? "佣金已到账" : "佣金审核未通过", (pass ? "您的佣金" + yuan(x.amount) + "元已到账" : "您的佣金审核未通过"), "11", x.id);
        } else throw bad("未知的审核类型：" + kind);
    }

    synchronized Map<String, Object> pending() {
        List<String> v = new ArrayList<>(), a = new ArrayList<>(), c = new ArrayList<>(), x = new ArrayList<>();
        for (User u : users.values()) { if ("1".equals(u.verifedState)) v.add(u.id); if ("1".equals(u.state)) a.add(u.id); }
        for (CashOut o : cashOuts.values()) if ("0".equals(o.state)) c.add(o.id);
        for (Money o : money.values()) if ("0".equals(o.state)) x.add(o.id);
        return m("verify", v, "auth", a, "cashout", c, "commission", x);
    }

    // ---- buildings ----

    List<Object> startAdverts() {
        List<Object> r = new ArrayList<>();
        String now = fmt(now());
        for (Map<String, Object> a : startAds)
            if (a.get("endTime") == null || (now.compareTo((String) a.get("endTime")) < 0 && now.compareTo((String) a.get("createTime")) >= 0)) r.add(a);
        return r;
    }

    List<Object> banners(JsonObject q) {
        List<Object> r = new ArrayList<>();
        if (!"ADVERT_INDEX_ROLLING".equals(t(q, "code"))) return r;
        for (JsonElement e : SEED.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            String link = s(b, "link");
            r.add(m("path", s(b, "path"), "targetType", s(b, "targetType"), "target", s(b, "target"),
                    "link", link.isEmpty() || link.startsWith("http") ? link : h5 + link));
        }
        return r;
    }

    Object buildingPage(User me, JsonObject q) {
        JsonObject c = o(q, "cond");
        String loc = t(c, "location").replace("市", ""), prov = t(c, "province"), kw = t(c, "keyword");
        List<String> notIn = l(c, "provinceNotIn");
        boolean known = false;
        for (JsonObject b : buildings.values()) known |= !loc.isEmpty() && s(b, "city").replace("市", "").equals(loc);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : buildings.values())
            if ("1".equals(s(b, "onlineState")) && (!known || s(b, "city").replace("市", "").equals(loc))
                    && (prov.isEmpty() || s(b, "province").equals(prov)) && !notIn.contains(s(b, "province"))
                    && (s(b, "name") + s(b, "district") + s(b, "address")).contains(kw)) list.add(b);
        if ("-".equals(t(o(q, "orderBy"), "time"))) Collections.sort(list, (a, b) -> s(b, "createTime").compareTo(s(a, "createTime")));
        List<Object> r = new ArrayList<>();
        for (JsonObject b : list) r.add(brief(b, me));
        return page(q, r);
    }

    Map<String, Object> brief(JsonObject b, User me) {
        boolean hide = VISITOR.equals(me.role);
        return m("id", s(b, "id"), "name", s(b, "name"), "titleImg", s(b, "titleImg"), "commissionVisible", hide ? "认证经纪人可见" : "",
                "buildingCommission", hide ? m("type", "0") : b.get("buildingCommission"), "priceType", s(b, "priceType"), "minPrice", s(b, "minPrice"),
                "maxPrice", s(b, "maxPrice"));
    }

    Map<String, Object> manage(JsonObject b, User me) {
        Map<String, Object> r = brief(b, me);
        List<Object> l = new ArrayList<>();
        for (String id : cons(s(b, "id"))) l.add(person(users.get(id)));
        r.put("consultants", l);
        return r;
    }

    JsonObject building(String id, boolean online) {
        JsonObject b = buildings.get(id);
        if (b == null) throw bad("楼盘不存在");
        if (online && !"1".equals(s(b, "onlineState"))) throw bad("该楼盘已下架");
        return b;
    }

    List<String> cons(String buildingId) {
        List<String> l = consultants.get(buildingId);
        if (l == null) consultants.put(buildingId, l = new ArrayList<>());
        return l;
    }

    void hire(User u, JsonObject b) {
        u.role = CONSULTANT;
        notice(u.id, "置业顾问任命", "您已成为" + s(b, "name") + "的置业顾问", "8", "");
    }

    Object transfer(User me, JsonObject q) {
        boss(me);
        JsonObject b = building(t(q, "buildingId"), false);
        String bid = s(b, "id");
        User from = need(users.get(t(q, "sourceUser"))), to = need(users.get(t(q, "targetUser")));
        List<String> l = cons(bid);
        if (!l.contains(from.id)) throw bad("原置业顾问不属于该楼盘");
        if (SUPER.equals(to.role)) throw bad("超级管理员不能设为置业顾问");
        if (l.contains(to.id)) l.remove(from.id);
        else l.set(l.indexOf(from.id), to.id);
        for (Order o : orders.values())
            if (bid.equals(o.buildingId)) {
                if (from.id.equals(o.consultantId) && !CLOSED.contains(o.state) && !"14".equals(o.state)) o.consultantId = to.id;
                if ("0".equals(o.state) && from.id.equals(o.selectConsultant)) o.selectConsultant = to.id;
            }
        boolean still = false;
        for (List<String> x : consultants.values()) still |= x.contains(from.id);
        if (!still) from.role = "2".equals(from.state) ? BROKER : VISITOR;
        hire(to, b);
        return null;
    }

    // ---- orders ----

    Object putOrder(User me, JsonObject q) {
        if (!BROKER.equals(me.role)) throw bad("请先完成经纪人认证");
        JsonObject b = building(t(q, "buildingId"), true);
        String bid = s(b, "id"), cname = need(q, "cname", "请填写客户姓名"), cphone = t(q, "cphone"), sel = t(q, "selectConsultant");
        if (!cphone.matches("1\\d{10}")) throw bad("客户手机号格式不正确");
        if (!cons(bid).contains(sel)) throw bad("请选择该楼盘的置业顾问");
        if (dayLeft(me) <= 0) throw bad("今日推荐次数已达上限");
        for (Order o : orders.values())
            if (bid.equals(o.buildingId) && cphone.equals(o.cphone) && !CLOSED.contains(o.state)) throw bad("该客户已被报备");
        Order o = new Order();
        o.id = nid();
        o.brokerId = me.id;
        o.buildingId = bid;
        o.selectConsultant = sel;
        o.cname = cname;
        o.cphone = cphone;
        o.cgender = "1".equals(t(q, "cgender")) ? "1" : "0";
        o.common = t(q, "common");
        o.cphoneVisiable = "0".equals(t(q, "cphoneVisiable")) ? "0" : "1";
        o.orderTime = t(q, "orderTime");
        o.type = "1".equals(t(q, "type")) ? "1" : "0";
        o.created = now();
        orders.put(o.id, o);
        if (push != null) {
            long at;
            try { at = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(o.orderTime).getTime(); } catch (Exception e) { at = o.created; }
            push.accept(new ArrayList<>(cons(bid)), GSON.toJson(m("id", o.id, "cname", o.cname, "cphone", phone(o, null), "buildingName", s(b, "name"),
                    "type", o.type, "orderTime", String.valueOf(at), "broker", m("nickname", me.nickname, "phone", me.phone))));
        }
        return null;
    }

    int dayLeft(User me) {
        int n = Integer.parseInt(cfg("ORDER_DAY_LIMIT"));
        for (Order o : orders.values()) if (me.id.equals(o.brokerId) && o.created >= today()) n--;
        return Math.max(n, 0);
    }

    /** Orders nobody grabbed within 10 minutes go to the consultant the broker picked. */
    synchronized void sweep() {
        for (Order o : orders.values())
            if ("0".equals(o.state) && now() - o.created >= TEN_MIN) take(o, o.selectConsultant);
    }

    synchronized void ageOrders(long ms) {
        for (Order o : orders.values()) o.created -= ms;
        sweep();
    }

    void take(Order o, String consultant) {
        o.state = "1";
        o.consultantId = consultant;
        o.pickTime = fmt(now());
        User c = users.get(consultant);
        notice(o.brokerId, "客户已接单", "您推荐的客户" + o.cname + "已由置业顾问" + c.nickname + "接单", "3", o.id);
        notice(consultant, "新订单", "您有新的客户" + o.cname + "（" + s(buildings.get(o.buildingId), "name") + "），请及时跟进", "4", o.id);
    }

    Object orders(User me, JsonObject q) {
        JsonObject c = o(q, "cond");
        List<String> st = l(c, "state");
        boolean old = "1".equals(t(c, "isOld"));
        List<Object> r = new ArrayList<>();
        for (Order o : reversed(orders.values())) {
            boolean mine = old || BROKER.equals(me.role) || VISITOR.equals(me.role) ? me.id.equals(o.brokerId)
                    : CONSULTANT.equals(me.role) ? me.id.equals(o.consultantId) : SUPER.equals(me.role);
            if (mine && (st.isEmpty() || st.contains(o.state))) r.add(render(o, me));
        }
        return page(q, r);
    }

    Order visible(User me, String id) {
        Order o = orders.get(id);
        if (o == null) throw new Fail(1005, "订单不存在或已取消");
        if (me.id.equals(o.brokerId) || me.id.equals(o.consultantId) || SUPER.equals(me.role)) return o;
        if ("0".equals(o.state) && cons(o.buildingId).contains(me.id)) return o;
        throw new Fail(1005, "该订单已被其他置业顾问接单");
    }

    String phone(Order o, User me) {
        boolean show = "1".equals(o.cphoneVisiable) || me != null && (me.id.equals(o.brokerId) || SUPER.equals(me.role));
        return show ? o.cphone : o.cphone.substring(0, 3) + "****" + o.cphone.substring(7);
    }

    Map<String, Object> render(Order o, User me) {
        User sel = users.get(o.selectConsultant);
        boolean broker = me.id.equals(o.brokerId) && !SUPER.equals(me.role);
        String btn = o.certs.isEmpty() ? ("14".equals(o.state) && !broker ? "1" : null) : broker ? "3" : "2";
        return m("id", o.id, "state", o.state, "cname", o.cname, "cphone", phone(o, me), "cgender", o.cgender, "cphoneVisiable", o.cphoneVisiable,
                "buildingId", o.buildingId, "buildingName", s(buildings.get(o.buildingId), "name"), "type", o.type, "orderTime", o.orderTime,
                "common", o.common, "createTime", fmt(o.created), "pickTime", o.pickTime, "operateBtnType", btn, "orderSections", o.sections,
                "consultant", person(users.get(o.consultantId)), "consultantId", o.consultantId, "broker", person(users.get(o.brokerId)),
                "selectConsultantInfo", person(sel), "selectConsultantName", sel == null ? "" : sel.nickname,
                "hasCertificates", o.certs.isEmpty() ? "0" : "1");
    }

    Object changeState(User me, JsonObject q) {
        Order o = visible(me, t(q, "id"));
        if (!me.id.equals(o.consultantId) && !SUPER.equals(me.role)) throw bad("无权操作该订单");
        if ("0".equals(o.state)) throw bad("订单尚未被接单");
        int st;
        try { st = Integer.parseInt(t(q, "state")); } catch (NumberFormatException e) { st = -1; }
        if (st < 2 || st > 14) throw bad("订单状态不正确");
        int cur = Integer.parseInt(o.state); // only the moves Client_yijiedanActivity2 offers
        if (st == cur || !(cur <= 4 ? st <= 6 : cur <= 9 && cur != 5 ? st >= 7 && st <= 10 : cur == 10 ? st >= 7 : cur >= 11 && cur <= 13 && st >= 11)) throw bad("订单当前状态不能改为" + STATES[st]);
        String section = st <= 6 ? "1" : st <= 10 ? "2" : "3";
        for (int i = o.sections.size() - 1; i >= 0; i--) if (section.compareTo((String) o.sections.get(i).get("section")) <= 0) o.sections.remove(i);
        o.sections.add(m("section", section, "state", String.valueOf(st), "stateTime", fmt(now()), "common", t(q, "common")));
        o.state = String.valueOf(st);
        notice(o.brokerId, "客户状态更新", "您推荐的客户" + o.cname + "：" + STATES[st], "3", o.id);
        if (st == 14 && !o.paid) {
            o.paid = true;
            JsonObject c = buildings.get(o.buildingId).getAsJsonObject("buildingCommission");
            long amount = cents(cfg("COMMISSION_DEFAULT"));
            try { if ("1".equals(s(c, "type"))) amount = cents(s(c, "commissionValue1")) * 10000; } catch (Exception ignored) { }
            User br = users.get(o.brokerId), co = users.get(o.consultantId);
            income(br.id, "1", amount, o.id, co.nickname);
            if (users.get(br.superior) != null)
                income(br.superior, "2", new BigDecimal(amount).multiply(new BigDecimal(cfg("ALLY_BONUS_RATE"))).longValue(), o.id, co.nickname);
            for (User u : users.values())
                if (SUPER.equals(u.role)) notice(u.id, "订单已签约", "客户" + o.cname + "已签约，请上传签约凭证", "5", o.id);
        }
        return null;
    }

    // ---- groups ----

    Object groupCreate(User me, JsonObject q) {
        List<String> members = new ArrayList<>();
        members.add(me.id);
        for (String id : l(q, "friendIds")) if (users.containsKey(id) && !members.contains(id)) members.add(id);
        if (members.size() < 2) throw bad("请选择群成员");
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < members.size() && i < 3; i++) name.append(i > 0 ? "、" : "").append(users.get(members.get(i)).nickname);
        Group g = new Group();
        g.owner = me.id;
        g.name = name.toString();
        g.id = IMWorld.get().createGroup(me.id, "Public", null, g.name, "", members);
        g.memberInvite = "0";
        IMWorld.get().setGroupCustom(g.id, "tag", new byte[0]); // the screens read both fields back unchecked
        IMWorld.get().setGroupCustom(g.id, "member_invite", g.memberInvite.getBytes());
        groups.put(g.id, g);
        return g.id;
    }

    Group group(String id, User me) {
        if (!IMWorld.get().groupMembers(id).contains(me.id)) throw bad("群不存在或您不在群中");
        Group g = groups.get(id);
        if (g == null) {
            g = new Group();
            g.id = id;
            g.owner = me.id;
            g.name = "";
            groups.put(id, g);
        }
        return g;
    }

    Group owned(String id, User me) {
        Group g = group(id, me);
        if (!me.id.equals(g.owner)) throw bad("只有圈主可以操作");
        return g;
    }

    // ---- money ----

    void credit(User u, long amount, String type, String common, String source) {
        u.balance += amount;
        Rec r = new Rec();
        r.userId = u.id;
        r.type = type;
        r.amount = amount;
        r.common = common;
        r.sourceId = source;
        r.time = now();
        recs.add(r);
    }

    Money income(String userId, String type, long amount, String orderId, String consultantName) {
        Money x = new Money();
        x.id = nid();
        x.userId = userId;
        x.type = type;
        x.amount = amount;
        x.orderId = orderId;
        x.consultantName = consultantName;
        x.time = now();
        money.put(x.id, x);
        return x;
    }

    void reward(String userId, String sourceType, String img, String name, long amount) {
        Reward w = new Reward();
        w.id = nid();
        w.userId = userId;
        w.sourceType = sourceType;
        w.sourceImg = img;
        w.sourceName = name;
        w.amount = amount;
        rewards.put(w.id, w);
    }

    List<Rec> mine(User me, String date, String types) {
        String d = date;
        if (d.matches("\\d{4}-\\d")) d = d.substring(0, 5) + "0" + d.substring(5);
        List<String> ts = Arrays.asList(types.split(","));
        List<Rec> r = new ArrayList<>();
        for (Rec x : reversed(recs))
            if (x.userId.equals(me.id) && fmt(x.time).startsWith(d) && (types.isEmpty() || ts.contains(x.type))) r.add(x);
        return r;
    }

    Map<String, Object> rec(Rec x) {
        return m("common", x.common, "type", x.type, "amount", yuan(x.amount), "createTime", fmt(x.time), "sourceId", x.sourceId);
    }

    Card card(User me, String id) {
        Card c = cards.get(id);
        if (c == null || !c.userId.equals(me.id)) throw bad("银行卡不存在");
        return c;
    }

    Object cashOut(User me, JsonObject q) {
        verified(me);
        checkPay(me, s(q, "password"));
        Card card = card(me, t(q, "bankCardId"));
        long amount;
        try { amount = cents(t(q, "amount")); } catch (Exception e) { throw bad("提现金额不正确"); }
        if (amount <= 0 || amount < cents(cfg("CASH_OUT_MIN"))) throw bad("提现金额不能少于" + cfg("CASH_OUT_MIN") + "元");
        if (amount > me.balance) throw bad("余额不足");
        CashOut c = new CashOut();
        c.id = nid();
        c.userId = me.id;
        c.bank = card.bankAccount;
        c.bankNumber = card.bankNumber;
        c.amount = amount;
        c.fee = new BigDecimal(amount).multiply(new BigDecimal(cfg("CASH_OUT_RATE"))).setScale(0, RoundingMode.HALF_UP).longValue();
        c.time = now();
        cashOuts.put(c.id, c);
        credit(me, -amount, "3", "提现", c.id);
        notice(me.id, "提现申请已提交", "您申请提现" + yuan(amount) + "元，正在审核中", "6", c.id);
        return null;
    }

    // ---- chat red packets ----

    Pack pack(JsonObject q) {
        Pack p = packs.get(t(q, "redpackId"));
        if (p == null) throw bad("红包不存在");
        return p;
    }

    Object sendPack(User me, JsonObject q) {
        verified(me);
        checkPay(me, s(q, "password"));
        long amount;
        int num;
        try { amount = Long.parseLong(t(q, "redpackAmount")); num = t(q, "redpackNum").isEmpty() ? 1 : Integer.parseInt(t(q, "redpackNum")); }
        catch (NumberFormatException e) { throw bad("红包金额不正确"); }
        String ct = "2".equals(t(q, "chattingType")) ? "2" : "1", target = t(q, "chattingTarget");
        if (num < 1 || amount < num) throw bad("红包金额不正确");
        if (amount > 20000L * num) throw bad("单个红包金额不能超过200元");
        if ("1".equals(ct) ? num != 1 || !users.containsKey(target) || target.equals(me.id) : !IMWorld.get().groupMembers(target).contains(me.id))
            throw bad("红包发送对象不正确");
        if (amount > me.balance) throw bad("余额不足");
        Pack p = new Pack();
        p.id = nid();
        p.sender = me.id;
        p.type = "2".equals(t(q, "redpackType")) ? "2" : "1";
        p.chattingType = ct;
        p.target = target;
        p.message = t(q, "message").isEmpty() ? "恭喜发财，大吉大利" : t(q, "message");
        p.amount = p.remain = amount;
        p.number = p.remainNumber = num;
        p.created = now();
        packs.put(p.id, p);
        credit(me, -amount, "5", "发出红包", p.id);
        byte[] data = GSON.toJson(m("msgType", "redpack", "id", p.id, "message", p.message, "type", p.type)).getBytes(StandardCharsets.UTF_8);
        if ("1".equals(ct)) IMWorld.get().sendC2CCustom(me.id, target, data, "[红包]" + p.message);
        else IMWorld.get().sendGroupCustom(me.id, target, data, "[红包]" + p.message);
        return null;
    }

    void expire(Pack p) {
        if (!p.refunded && p.remainNumber > 0 && now() - p.created > PACK_MS) {
            p.refunded = true;
            credit(users.get(p.sender), p.remain, "5", "红包退回", p.id);
        }
    }

    String why(Pack p, User me) {
        expire(p);
        for (Object[] x : p.takers) if (x[0].equals(me.id)) return "3";
        if (p.remainNumber == 0) return "1";
        if (p.refunded) return "2";
        if ("1".equals(p.chattingType) ? !me.id.equals(p.target) && !me.id.equals(p.sender) : !IMWorld.get().groupMembers(p.target).contains(me.id)) return "4";
        return null;
    }

    Object grab(User me, Pack p) {
        String why = why(p, me);
        if (why != null) throw bad("1".equals(why) ? "红包已抢光" : "2".equals(why) ? "红包已过期" : "3".equals(why) ? "您已领取过该红包" : "您不能领取该红包");
        if ("1".equals(p.chattingType) && me.id.equals(p.sender)) throw bad("不能领取自己发出的红包");
        long v;
        if (p.remainNumber == 1) v = p.remain;
        else if ("2".equals(p.type)) {
            long max = p.remain / p.remainNumber * 2;
            v = max <= 1 ? 1 : 1 + (long) (rnd.nextDouble() * (max - 1));
            v = Math.min(v, p.remain - (p.remainNumber - 1));
        } else v = p.amount / p.number;
        p.remain -= v;
        p.remainNumber--;
        p.takers.add(new Object[]{me.id, v, now()});
        credit(me, v, "5", "领取红包", p.id);
        return null;
    }

    String great(Pack p) {
        if (p.remainNumber > 0 || p.number < 2) return null;
        Object[] best = null;
        for (Object[] x : p.takers) if (best == null || (Long) x[1] > (Long) best[1]) best = x;
        return (String) best[0];
    }

    Object packInfo(Pack p, User me) {
        expire(p);
        long taken = p.amount - p.remain;
        String best = great(p);
        List<Object> l = new ArrayList<>();
        for (Object[] x : p.takers) {
            User u = users.get((String) x[0]);
            l.add(m("userId", u.id, "amount", x[1], "amountYuan", yuan((Long) x[1]), "gradTime", fmt((Long) x[2]), "headImg", u.headImg,
                    "nickname", u.nickname, "isGreat", u.id.equals(best) ? "1" : "0"));
        }
        long mineV = 0;
        for (Object[] x : p.takers) if (x[0].equals(me.id)) mineV = (Long) x[1];
        return m("sender", p.sender, "viewer", me.id, "type", p.type, "message", p.message, "sendTime", fmt(p.created), "isReturn", p.refunded ? "1" : "0",
                "originalAmount", p.amount, "originalAmountYuan", yuan(p.amount), "originalNumber", p.number,
                "amount", p.remain, "amountYuan", yuan(p.remain), "number", p.remainNumber,
                "remainNumber", p.takers.size(), "remainAmount", taken, "remainAmountYuan", yuan(taken),
                "obtainAmount", mineV, "singleAmount", p.amount / p.number, "receiverList", l);
    }

    // ---- helpers ----

    void notice(String to, String title, String content, String type, String item) {
        if (to == null) return;
        byte[] data = GSON.toJson(m("title", title, "content", content, "targetType", type, "targetItem", item)).getBytes(StandardCharsets.UTF_8);
        IMWorld.get().sendC2CCustom("administrator", to, data, title);
    }

    void checkPay(User me, String cipher) {
        if (me.payPass == null) throw bad("请先设置支付密码");
        if (!me.payPass.equals(decrypt(cipher))) throw bad("支付密码错误");
    }

    String decrypt(String cipher) {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            return new String(c.doFinal(Base64.getMimeDecoder().decode(cipher)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw bad("支付密码无法解密");
        }
    }

    String wsUser(String path, String token) {
        String q = path.contains("?") ? path.substring(path.indexOf('?') + 1) : "";
        for (String kv : q.split("&")) if (kv.startsWith("token=")) token = kv.substring(6);
        synchronized (this) {
            if (token != null && tokens.containsKey(token)) return tokens.get(token);
            String p = path.replaceAll("\\?.*", "");
            String id = p.substring(p.lastIndexOf('/') + 1);
            return users.containsKey(id) ? id : null;
        }
    }

    synchronized String stsUser(String token) { return token == null ? null : stsTokens.get(token); }
    synchronized String stsSecret(String token) { return token == null ? null : stsSecrets.get(token); }

    static void verified(User me) { if (!"2".equals(me.verifedState)) throw bad("请先完成实名认证"); }
    static void boss(User me) { if (!SUPER.equals(me.role)) throw bad("无权限"); }
    static <T> T need(T v) { if (v == null) throw bad("用户不存在"); return v; }
    static String need(JsonObject q, String k, String msg) { String v = t(q, k); if (v.isEmpty()) throw bad(msg); return v; }
    static Fail bad(String msg) { return new Fail(400, msg); }

    User userByPhone(String phone) { for (User u : users.values()) if (u.phone.equals(phone)) return u; return null; }
    User byInvite(String code) { for (User u : users.values()) if (u.inviteCode != null && u.inviteCode.equalsIgnoreCase(code)) return u; return null; }
    String face(User u) { return u.headImg.isEmpty() ? "" : files + u.headImg; }
    static Map<String, Object> person(User u) { return u == null ? null : m("id", u.id, "nickname", u.nickname, "headImg", u.headImg, "phone", u.phone); }
    static Map<String, Object> ally(User u) { return m("id", u.id, "headImg", u.headImg, "nickname", u.nickname, "state", u.verifedState, "authSuccessTime", u.verifedTime); }
    String nid() { return String.valueOf(++seq); }
    static long now() { return System.currentTimeMillis(); }
    static String fmt(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)); }
    static long today() { try { return new SimpleDateFormat("yyyy-MM-dd").parse(fmt(now()).substring(0, 10)).getTime(); } catch (Exception e) { throw new IllegalStateException(e); } }
    static String year(String y) { y = y.replaceAll("\\D", ""); return y.length() == 4 ? y : ""; }
    static BigDecimal yuan(long cents) { return BigDecimal.valueOf(cents, 2); }
    static long cents(String yuan) { return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValue(); }
    static String cfg(String code) {
        JsonElement v = SEED.getAsJsonObject("configs").get(code);
        if (v == null) throw bad("配置不存在：" + code);
        return v.getAsString();
    }
    static Set<String> set(String csv) { return new HashSet<>(Arrays.asList(csv.split(","))); }
    static <T> List<T> reversed(java.util.Collection<T> c) { List<T> l = new ArrayList<>(c); Collections.reverse(l); return l; }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static Map<String, Object> page(JsonObject q, List<Object> all) {
        int size = Math.min(Math.max(n(q, "pageSize", 20), 1), 100), idx = Math.max(n(q, "pageIndex", 1), 1);
        int from = (int) Math.min((long) (idx - 1) * size, all.size()), to = Math.min(from + size, all.size());
        return m("records", new ArrayList<>(all.subList(from, to)), "total", all.size(), "size", size, "current", idx, "pages", (all.size() + size - 1) / size);
    }

    static String s(JsonObject q, String k) {
        JsonElement e = q == null ? null : q.get(k);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    static String t(JsonObject q, String k) { String v = s(q, k); return v == null ? "" : v.trim(); }

    static int n(JsonObject q, String k, int d) { try { return (int) Double.parseDouble(s(q, k)); } catch (Exception e) { return d; } }

    static JsonObject o(JsonObject q, String k) {
        JsonElement e = q.get(k);
        if (e != null && e.isJsonPrimitive() && e.getAsString().trim().startsWith("{"))
            try { e = JsonParser.parseString(e.getAsString()); } catch (Exception ignored) { }
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static List<String> l(JsonObject q, String k) {
        JsonElement e = q.get(k);
        List<String> r = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (x.isJsonPrimitive() && !x.getAsString().trim().isEmpty()) r.add(x.getAsString().trim());
        } else if (e != null && e.isJsonPrimitive()) {
            for (String p : e.getAsString().replaceAll("^\\s*\\[|\\]\\s*$", "").split(","))
                if (!p.replace("\"", "").trim().isEmpty()) r.add(p.replace("\"", "").trim());
        }
        return r;
    }
}
