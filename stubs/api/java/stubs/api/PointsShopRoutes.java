/*
 * Registers points-centre and shop paths, all backed by the shared Store. Each points change is a
 * row in integralLogs, and balances, daily earnings, level and per-task completion counts are
 * summed or counted from those rows on each request, with days taken in the Routes.ZONE time zone.
 * Sign-in rows are keyed by user and date, and the run of consecutive day keys picks the award
 * from the configured row, wrapping by its length. Invite binding checks the invites and devices
 * collections before logging points for both users. Shop state is one shops row per user, removed
 * and replaced when a refused user applies again.
 */
package stubs.api;

import static stubs.api.Store.array;
import static stubs.api.Store.map;
import static stubs.api.Store.n;
import static stubs.api.Store.obj;
import static stubs.api.Store.matches;
import static stubs.api.Store.page;
import static stubs.api.Store.s;
import static stubs.api.Store.sortBy;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;

import stubs.api.ApiServer.ApiError;

/**
 * Shop (app.shop.ShopApi): a user's shop state, industry types, applications and goods; and the
 * points centre (paths of integral.ApiService, api.ApiService, api.InviteApi, api.InviteRecordApi):
 * a points log per user ("integralLogs"), daily sign-in with a 7-day award row, task rules whose
 * completion counts come from the log, levels by total points, exchanges, and invite codes.
 */
final class PointsShopRoutes {
    private final Store st;

    private PointsShopRoutes(Store st) {
        this.st = st;
    }

    static void register(ApiServer s, Store st) {
        PointsShopRoutes r = new PointsShopRoutes(st);
        r.routes(s);
        r.shop(s);
    }

    private static LocalDate today() {
        return LocalDate.now(Routes.ZONE);
    }

    private List<JsonObject> logs(String uid) {
        return sortBy(st.where("integralLogs", l -> uid.equals(s(l, "userId"))), "createtime", true);
    }

    private JsonObject log(String uid, int count, String source, String configId) {
        JsonObject l = obj("id", st.newId(), "userId", uid, "count", count, "source", source, "configId", configId,
                "createtime", System.currentTimeMillis());
        st.add("integralLogs", l);
        return l;
    }

    private int total(String uid, boolean earnedOnly) {
        return logs(uid).stream().mapToInt(l -> (int) n(l, "count")).filter(c -> !earnedOnly || c > 0).sum();
    }

    /** Sign-in days in a row ending today (or yesterday when today is not signed yet). */
    private int streak(String uid) {
        LocalDate d = st.find("signs", "key", uid + "|" + today()) != null ? today() : today().minusDays(1);
        int n = 0;
        while (st.find("signs", "key", uid + "|" + d.minusDays(n)) != null) n++;
        return n;
    }

    /** How often a task was done in its period (0 day, 1 week, 2 month, -1 ever). */
    private int completed(String uid, JsonObject config) {
        long period = n(config, "period");
        LocalDate from = period == 0 ? today() : period == 1 ? today().minusDays(6) : period == 2 ? today().withDayOfMonth(1) : LocalDate.MIN;
        return (int) logs(uid).stream().filter(l -> s(config, "id").equals(s(l, "configId"))
                && !Routes.day(n(l, "createtime")).isBefore(from)).count();
    }

    private String inviteCode(String uid) {
        return "INV" + uid;
    }

    /** A user may bind an inviter once, from a device no invite used and no other account was bound to first. */
    private boolean canBeInvited(String uid, String deviceId) {
        JsonObject firstOnDevice = st.find("devices", "deviceId", deviceId);
        return st.find("invites", "userId", uid) == null && st.find("invites", "deviceId", deviceId) == null
                && (firstOnDevice == null || uid.equals(s(firstOnDevice, "userId")));
    }

    private void routes(ApiServer s) {
        JsonObject cfg = st.one("integral");
        s.on("integral/api/ad/list", q -> obj("open", true, "list",
                array(map(st.where("integralAds", a -> String.valueOf(q.i("type", 0)).equals(s(a, "type"))), JsonObject::deepCopy))));
        s.on("integral/api/sign/mission", q -> {
            String uid = s(q.needUser(), "id");
            boolean signed = st.find("signs", "key", uid + "|" + today()) != null;
            int streak = streak(uid);
            JsonArray awards = cfg.getAsJsonArray("signAwards");
            int todayIndex = (signed ? streak - 1 : streak) % awards.size();
            JsonArray list = new JsonArray();
            for (int i = 0; i < awards.size(); i++) {
                list.add(obj("day", i + 1, "integral", awards.get(i).getAsInt(), "today", i == todayIndex,
                        "signed", i < todayIndex || (i == todayIndex && signed)));
            }
            return obj("lastDay", streak, "todaySigned", signed, "list", list);
        });
        s.on("integral/api/sign/sign", q -> {
            String uid = s(q.needUser(), "id");
            if (st.find("signs", "key", uid + "|" + today()) != null) throw new ApiError(400, "今日已签到");
            JsonArray awards = cfg.getAsJsonArray("signAwards");
            int award = awards.get(streak(uid) % awards.size()).getAsInt();
            st.add("signs", obj("key", uid + "|" + today(), "userId", uid, "day", today().toString()));
            log(uid, award, "签到", null);
            return obj("integral", award, "lastDay", streak(uid));
        });
        s.on("integral/api/config/list", q -> array(map(st.all("integralConfigs"), c -> {
            JsonObject o = c.deepCopy();
            o.addProperty("completeNum", q.user() == null ? 0 : completed(q.who(), c));
            return o;
        })));
        s.on("integral/api/count", q -> {
            String uid = s(q.needUser(), "id");
            int today = logs(uid).stream().filter(l -> Routes.day(n(l, "createtime")).equals(today()) && n(l, "count") > 0)
                    .mapToInt(l -> (int) n(l, "count")).sum();
            return obj("all", total(uid, true), "usable", total(uid, false), "today", today, "shopUrl", s(cfg, "shopUrl"));
        });
        s.on("integral/api/level", q -> {
            String uid = q.p("userId") != null ? s(st.get("users", q.p("userId")), "id") : s(q.needUser(), "id");
            int all = total(uid, true);
            JsonObject level = null;
            for (JsonObject l : sortBy(st.all("integralLevels"), "min", false)) if (n(l, "min") <= all) level = l;
            return obj("name", s(level, "name"), "icon", s(level, "icon"));
        });
        s.on("integral/api/exchange/rules", q -> array(st.all("exchangeRules")));
        s.on("integral/api/exchange/do", q -> {
            String uid = s(q.needUser(), "id");
            JsonObject rule = st.get("exchangeRules", q.need("ruleId"));
            int score = q.i("score", 0);
            if (score <= 0) throw new ApiError(400, "兑换积分无效");
            if (total(uid, false) < score) throw new ApiError(400, "积分不足");
            return log(uid, -score, "兑换：" + s(rule, "name"), null);
        });
        // a finished task action (read, share, like...): points up to the task's limit in its period (toplimit 0 = no limit)
        s.on("integral/api/record/report", q -> {
            String uid = s(q.needUser(), "id");
            JsonObject c = st.get("integralConfigs", q.need("configId"));
            int done = completed(uid, c);
            boolean limited = n(c, "toplimit") > 0 && done >= n(c, "toplimit");
            if (!limited) log(uid, (int) n(c, "award"), s(c, "title"), s(c, "id"));
            return obj("integral", limited ? 0 : n(c, "award"), "completeNum", limited ? done : done + 1);
        });
        s.on("integral/api/record/page", q -> page(map(logs(s(q.needUser(), "id")), JsonObject::deepCopy), q.page(), q.size(10)));
        // invites: each user has a code; a user (and device) may bind one inviter once: both earn points; refusals are code 205
        s.on("integral/api/invite/code", q -> inviteCode(s(q.needUser(), "id")));
        s.on("integral/api/invite/bindDevice", q -> {
            String uid = s(q.needUser(), "id");
            if (st.find("devices", "key", uid + "|" + q.need("deviceId")) == null) {
                st.add("devices", obj("key", uid + "|" + q.p("deviceId"), "userId", uid, "deviceId", q.p("deviceId"), "time", System.currentTimeMillis()));
            }
            return null;
        });
        s.on("integral/api/invite/canBeInvited", q -> canBeInvited(s(q.needUser(), "id"), q.p("deviceId")));
        s.on("integral/api/invite/bind", q -> {
            JsonObject u = q.needUser();
            String code = q.need("code");
            JsonObject inviter = st.all("users").stream().filter(x -> inviteCode(s(x, "id")).equalsIgnoreCase(code)).findFirst()
                    .orElseThrow(() -> new ApiError(205, "邀请码不存在"));
            if (s(inviter, "id").equals(s(u, "id"))) throw new ApiError(205, "不能填写自己的邀请码");
            if (!canBeInvited(s(u, "id"), q.p("deviceId"))) throw new ApiError(205, "已绑定过邀请码");
            int award = (int) n(cfg, "inviteAward");
            st.add("invites", obj("id", st.newId(), "inviterId", s(inviter, "id"), "userId", s(u, "id"), "username", s(u, "name"),
                    "deviceId", q.p("deviceId"), "inviterIntegral", award, "createtime", System.currentTimeMillis()));
            log(s(inviter, "id"), award, "邀请好友", s(st.find("integralConfigs", "type", "5"), "id"));
            log(s(u, "id"), (int) n(cfg, "invitedAward"), "填写邀请码", null);
            return obj("inviterId", s(inviter, "id"), "integral", award);
        });
        s.on("integral/api/invite/records", q -> {
            String uid = s(q.needUser(), "id");
            List<JsonObject> mine = sortBy(st.where("invites", i -> uid.equals(s(i, "inviterId"))), "createtime", true);
            return obj("integral", mine.stream().mapToLong(i -> n(i, "inviterIntegral")).sum(),
                    "page", page(map(mine, JsonObject::deepCopy), q.page(), q.size(10)));
        });
    }

    /** ShopConfigure of a user: shopStatus -1 none, 0 refused, 1 passed, 2 under review; cloase 1 = open. */
    private JsonObject configure(String uid) {
        JsonObject shop = st.find("shops", "userId", uid);
        return obj("isshopping", n(st.one("settings"), "shopEnabled"), "shopowner", shop != null && n(shop, "status") == 1 ? 1 : 0,
                "shopStatus", shop == null ? -1 : n(shop, "status"), "cloase", shop == null ? 0 : n(shop, "open"),
                "shopId", s(shop, "id"), "shop_front", s(shop, "front"), "shop_merchants", s(shop, "merchants"));
    }

    private void shop(ApiServer s) {
        s.on("shop/api/configure", q -> configure(q.p("userId") != null ? s(st.get("users", q.p("userId")), "id") : s(q.needUser(), "id")));
        s.on("shop/api/type/list", q -> array(st.all("shopTypes")));
        // ApplyShopParam: stored as the user's shop, under review (2); refused while one is passed or under review
        s.on("shop/api/apply", q -> {
            String uid = s(q.needUser(), "id");
            JsonObject old = st.find("shops", "userId", uid);
            if (old != null && n(old, "status") != 0) throw new ApiError(205, n(old, "status") == 1 ? "您已开通店铺" : "您的申请正在审核中");
            if (old != null) st.remove("shops", old);
            JsonObject shop = q.bodyObject();
            String id = st.newId();
            Store.put(shop, "id", id, "userId", uid, "status", 2, "open", 0, "front", "https://example.invalid/shop/" + id,
                    "merchants", "https://example.invalid/shop/" + id + "/admin");
            st.add("shops", shop);
            return configure(uid);
        });
        // GoodsByStoreParam {id (shop), name (keyword), sort 0 default | 1 price up | 2 price down | 3 sales, pageNum, pageSize}
        s.on("shop/api/goods/byStore", q -> {
            String shop = s(st.get("shops", q.need("id")), "id");
            List<JsonObject> l = st.where("goods", g -> shop.equals(s(g, "shopId")) && matches(g, q.p("name"), "name"));
            int sort = q.i("sort", 0);
            Comparator<JsonObject> price = Comparator.comparingDouble(g -> Double.parseDouble(s(g, "price")));
            if (sort == 1) l.sort(price);
            else if (sort == 2) l.sort(price.reversed());
            else if (sort == 3) sortBy(l, "saleCount", true);
            return page(map(l, JsonObject::deepCopy), q.page(), q.size(10));
        });
    }
}
