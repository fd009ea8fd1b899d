/*
 * Serves account, follow, circle-post, region, live-room, live-programme, upload and approval
 * endpoints from the shared in-memory Store, with the Routes object supplying article and id
 * lookups. register builds one instance, which binds each path to a lambda over the request Req
 * through ApiServer.on in account, social, circles, regions, live and misc order. Answers are
 * JsonObjects assembled from stored records, for example by publicUser, userView, theme and
 * liveItem, which add counts and the caller's 1/0 relation flags read from Store relations such as
 * followUser, likeTheme and followRegion. The smsTokens map ties each token issued by getToken to
 * its phone, and checkSms and SMS login read it. Once, when live runs during registration, each
 * seed programme's day offset is replaced with a date plus start and end timestamps.
 */
package stubs.api;

import static stubs.api.Routes.csvList;
import static stubs.api.Routes.state;
import static stubs.api.Store.array;
import static stubs.api.Store.map;
import static stubs.api.Store.matches;
import static stubs.api.Store.n;
import static stubs.api.Store.obj;
import static stubs.api.Store.page;
import static stubs.api.Store.put;
import static stubs.api.Store.s;
import static stubs.api.Store.slice;
import static stubs.api.Store.sortBy;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubs.api.ApiServer.ApiError;
import stubs.api.ApiServer.Req;

/**
 * Accounts, social (follow, fans), circles, regions and anchors, live, uploads and misc paths.
 * Phones, passwords and SMS codes are stored and compared exactly as they arrive (the app may
 * RSA-encrypt them with keys we don't have).
 */
final class SocialRoutes {
    private final Store st;
    private final Routes content;
    /** SMS token -> the phone it was issued for. */
    private final Map<String, String> smsTokens = new HashMap<>();

    private SocialRoutes(Store st, Routes content) {
        this.st = st;
        this.content = content;
    }

    static void register(ApiServer s, Store st, Routes content) {
        SocialRoutes r = new SocialRoutes(st, content);
        r.account(s);
        r.social(s);
        r.circles(s);
        r.regions(s);
        r.live(s);
        r.misc(s);
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    // ---------------------------------------------------------------- accounts

    /** What others may see of a user. */
    static JsonObject publicUser(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "photo", "autograph", "sex", "birthday", "location", "cover"}) {
            if (u.has(k)) o.add(k, u.get(k));
        }
        return o;
    }

    /** A user in a list: fan count and whether the caller follows them (follow 1/0, followed). */
    private JsonObject userView(JsonObject u, String who) {
        String id = s(u, "id");
        boolean followed = st.has("followUser", who, id);
        return put(publicUser(u), "fans", st.count("followUser", id), "fansNum", st.count("followUser", id),
                "follow", followed ? 1 : 0, "followed", followed, "msg", s(u, "autograph"));
    }

    /** A user's own record: phone, and fans/follow as counts. */
    private JsonObject ownView(JsonObject u) {
        String id = s(u, "id");
        return put(publicUser(u), "phone", s(u, "phone"), "fans", st.count("followUser", id), "follow", st.ids("followUser", id).size());
    }

    private List<JsonElement> users(List<String> ids, String who, String name) {
        return map(ids.stream().map(id -> st.find("users", "id", id)).filter(u -> u != null && matches(u, name, "name"))
                .collect(Collectors.toList()), u -> userView(u, who));
    }

    /** Login/registration answer: the own record with a new session's tokens (User.accessToken/refreshToken). */
    private JsonObject session(JsonObject u, Req q) {
        String token = st.login(u);
        if (q.p("distinguish") != null) u.addProperty("device", q.p("distinguish"));
        return put(ownView(u), "passwordNoEncoder", s(u, "password"), "accessToken", token,
                "refreshToken", obj("value", token).toString());
    }

    /** TokenResult of a new session. */
    private JsonObject tokens(JsonObject u) {
        String token = st.login(u);
        return obj("access_token", token, "refresh_token", token, "userId", s(u, "id"));
    }

    private JsonObject newUser(Object... fields) {
        String id = st.newId();
        JsonObject u = put(obj("id", id, "name", "用户" + id, "sex", 0), fields);
        st.add("users", u);
        return u;
    }

    /** The user found by a field, or a new one holding that value. */
    private JsonObject findOrCreate(String field, String value) {
        JsonObject u = st.find("users", field, value);
        return u != null ? u : newUser(field, value);
    }

    private void checkSms(Req q, String phone) {
        String token = q.p("smsToken", "token");
        if (token == null || !phone.equals(smsTokens.get(token))) throw new ApiError(400, "验证码已失效，请重新获取");
        if (!s(st.one("settings"), "smsCode").equals(q.p("code"))) throw new ApiError(400, "验证码错误");
    }

    private JsonObject register(Req q) {
        String phone = q.need("phone");
        if (st.find("users", "phone", phone) != null) throw new ApiError(500, "该手机号已注册");
        checkSms(q, phone);
        return session(newUser("phone", phone, "password", q.p("pass", "password")), q);
    }

    private Object resetPassword(Req q) {
        String phone = q.need("phone");
        JsonObject u = st.find("users", "phone", phone);
        if (u == null) throw new ApiError(404, "该手机号未注册");
        checkSms(q, phone);
        u.addProperty("password", q.need("newPassword"));
        return null;
    }

    private JsonObject refreshUser(Req q, String param) {
        JsonObject u = st.userByToken(q.p(param));
        if (u == null) throw new ApiError(401, "登陆过期，请重新登录");
        return u;
    }

    private void account(ApiServer s) {
        // loginType 0: phone + password; 1: phone + the SMS token issued for it (a new phone registers)
        s.on("background/api/entrance/login", q -> {
            String name = q.need("userName");
            JsonObject u = st.find("users", "phone", name);
            if ("1".equals(q.p("loginType"))) {
                if (!name.equals(smsTokens.get(q.p("smsToken")))) throw new ApiError(400, "验证码已失效，请重新获取");
                if (u == null) u = newUser("phone", name);
            } else if (u == null || !s(u, "password").equals(q.p("password"))) {
                throw new ApiError(400, "用户名或密码错误");
            }
            return session(u, q);
        });
        s.on("background/api/entrance/register", this::register);
        s.on("authorization/register", this::register);
        s.on("background/api/entrance/jiGuangLogin", q -> session(findOrCreate("phone", q.need("userName")), q));
        s.on("background/api/entrance/wechatno", q -> {
            JsonObject u = findOrCreate("openid", q.need("openid", "unionid"));
            if (q.p("nickname") != null && s(u, "photo") == null) put(u, "name", q.p("nickname"), "photo", q.p("headimgurl"));
            return session(u, q);
        });
        s.on("authorization/entrance/networkIdentity/login", q -> tokens(findOrCreate("bizSeq", q.need("bizSeq"))));
        s.on("background/api/feign/getVersionIdentifier", q -> st.one("loginType"));
        s.on("background/api/user/app/isLogin", q -> ownView(q.needUser()));
        s.on("background/api/entrance/logout", q -> {
            st.logout(q.token());
            return null;
        });
        s.on("authorization/logout", q -> {
            st.logout(q.token());
            return null;
        });
        s.on("authorization/refresh", q -> tokens(refreshUser(q, "refreshToken")));
        s.on("background/api/entrance/refresh", q -> tokens(refreshUser(q, "refresh_token")));
        s.on("netty/message/open/getDevice", q -> {
            JsonObject u = st.get("users", q.need("userId"));
            return obj("have", u.has("device"), "userId", s(u, "id"), "device", s(u, "device"));
        });
        // SMS: a token is issued per phone; the code is the seed's settings.smsCode
        s.on("sms/api/short/version", q -> st.one("settings").get("smsVersion"));
        s.on("sms/api/short/getSms", q -> obj("templateCode", "TPL_" + q.i("templateType", 0)));
        s.on("sms/api/short/getToken", q -> {
            String token = st.newToken();
            smsTokens.put(token, q.need("phone"));
            return token;
        });
        s.on("sms/api/short/validates", q -> {
            checkSms(q, q.need("phone"));
            return true;
        });
        s.on("authorization/forget", this::resetPassword);
        s.on("background/api/entrance/forget", this::resetPassword);
        // profile
        s.on("background/api/feign/one", q -> {
            JsonObject u = st.get("users", q.need("userId"));
            JsonObject o = ownView(u);
            o.remove("phone");
            return put(o, "followType", st.has("followUser", q.who(), s(u, "id")) ? 1 : 0);
        });
        s.on("background/api/user/updateMy", q -> {
            JsonObject u = q.needUser();
            for (String k : new String[]{"name", "photo", "autograph", "sex", "birthday", "cover", "location"}) {
                if (q.p(k) != null) u.addProperty(k, q.p(k));
            }
            return ownView(u);
        });
        s.on("background/api/user/updatePassword", q -> {
            JsonObject u = q.needUser();
            checkSms(q, s(u, "phone"));
            return ownView(put(u, "password", q.need("newPassword")));
        });
        s.on("background/api/user/updatePhone", q -> {
            JsonObject u = q.needUser();
            String phone = q.need("phone");
            checkSms(q, phone);
            if (st.find("users", "phone", phone) != null) throw new ApiError(500, "该手机号已注册");
            return ownView(put(u, "phone", phone));
        });
    }

    // ---------------------------------------------------------------- follow and fans

    private void social(ApiServer s) {
        // FollowParam {id, followType}: flips following a user (the id may also be a post: its author)
        s.on("circle/api/theme/follow", q -> {
            String me = s(q.needUser(), "id");
            String raw = q.need("id", "userId");
            JsonObject post = st.find("users", "id", raw) == null ? st.find("posts", "id", raw) : null;
            String id = s(st.get("users", post != null ? s(post, "userId") : raw), "id");
            if (me.equals(id)) throw new ApiError(400, "不能关注自己");
            return state(st.toggle("followUser", me, id), st.count("followUser", id));
        });
        s.on("background/api/user/fansUser", q -> page(users(st.holders("followUser", s(st.get("users", q.need("userId")), "id")),
                q.who(), null), q.page(), q.size(10)));
        s.on("background/api/user/followUser", q -> page(users(st.idsNewestFirst("followUser", s(st.get("users", q.need("userId")), "id")),
                q.who(), q.p("userName")), q.page(), q.size(10)));
        s.on("background/api/user/getUserByThemeNum", q -> {
            List<JsonObject> l = st.all("users");
            l.sort(Comparator.comparingInt((JsonObject u) -> st.where("posts", p -> s(u, "id").equals(s(p, "userId"))).size()).reversed());
            return array(users(l.stream().map(u -> s(u, "id")).limit(10).collect(Collectors.toList()), q.who(), null));
        });
        s.on("circle/apis/ressbook/recommend", q -> page(users(st.all("users").stream().map(u -> s(u, "id"))
                .filter(id -> !id.equals(q.who())).collect(Collectors.toList()), q.who(), null), q.page(), q.size(10)));
        s.on("circle/api/theme/getNewNum", q -> {
            String uid = s(st.get("users", q.p("userId") != null ? q.p("userId") : s(q.needUser(), "id")), "id");
            List<JsonObject> mine = st.where("posts", p -> uid.equals(s(p, "userId")));
            int follows = st.ids("followUser", uid).size();
            // "follow": 1 when the asker follows this user (as the profile screens read it); "followNum": whom this user follows
            int mine2 = st.has("followUser", q.who(), uid) ? 1 : 0;
            return obj("pub", mine.size(), "like", mine.stream().mapToInt(p -> st.count("likeTheme", s(p, "id"))).sum(),
                    "fans", st.count("followUser", uid), "follow", mine2, "followNum", follows,
                    "followType", mine2);
        });
    }

    // ---------------------------------------------------------------- circles: themes (posts) and their comments

    /** A post (or live room/preview) with its author, region and circle names filled in. */
    private JsonObject post(JsonObject p) {
        JsonObject u = st.find("users", "id", s(p, "userId"));
        JsonObject r = st.find("regions", "id", s(p, "regionId"));
        return put(p.deepCopy(), "objId", s(p, "id"), "userName", s(u, "name"), "userPhoto", s(u, "photo"),
                "regionName", s(r, "regionName"), "regionPhoto", s(r, "photo"),
                "circleName", s(st.find("circles", "id", s(p, "circleId")), "name"));
    }

    /** CircleTheme: the post with counts and the caller's like/collect/follow (1/0). */
    private JsonObject theme(JsonObject p, String who) {
        String id = s(p, "id");
        return put(post(p), "likes", st.count("likeTheme", id), "myLike", st.has("likeTheme", who, id) ? 1 : 0,
                "collection", st.has("collectTheme", who, id) ? 1 : 0, "follow", st.has("followUser", who, s(p, "userId")) ? 1 : 0,
                "comment", st.where("themeComments", x -> id.equals(s(x, "themeId"))).size());
    }

    /** CommentItem: author, reply count and (for top-level ones) the first replies. */
    private JsonObject themeComment(JsonObject c, boolean withChildren) {
        JsonObject u = st.find("users", "id", s(c, "userId"));
        List<JsonObject> kids = sortBy(st.where("themeComments", x -> s(c, "id").equals(s(x, "parentId"))), "createTime", false);
        JsonObject o = put(c.deepCopy(), "userName", s(u, "name"), "userPhoto", s(u, "photo"), "childNum", kids.size());
        if (withChildren) put(o, "childrenPage", 1, "children", array(map(kids.subList(0, Math.min(3, kids.size())), k -> themeComment(k, false))));
        return o;
    }

    private boolean inScope(JsonObject p, Req q) {
        String scope = q.p("scope") == null ? "recommend" : q.p("scope");
        String circle = q.p("circleId");
        if (q.i("video", 0) == 1 && n(p, "type") != 2) return false;
        if (scope.equals("status")) return (circle == null || circle.equals(s(p, "circleId"))) && String.valueOf(q.p("status")).equals(s(p, "status"));
        if (n(p, "status") != 1) return false;
        switch (scope) {
            case "follow": return st.has("followUser", q.who(), s(p, "userId"));
            case "nearby": return q.user() != null && s(q.user(), "location") != null && s(q.user(), "location").equals(s(p, "address"));
            case "circle": return circle != null && circle.equals(s(p, "circleId"));
            default: return blank(circle) || circle.equals(s(p, "circleId"));
        }
    }

    private void circles(ApiServer s) {
        s.on("circle/api/circle/list", q -> array(st.all("circles")));
        s.on("circle/api/circle/detail", q -> st.get("circles", q.need("id")));
        s.on("circle/api/theme/detail", q -> theme(st.get("posts", q.need("themeId")), q.who()));
        // scope: recommend | follow | nearby | circle | status; video=1 keeps video posts
        s.on("circle/api/theme/list", q -> slice(map(sortBy(st.where("posts", p -> inScope(p, q)), "createTime", true),
                p -> theme(p, q.who())), q.page(), q.size(10)));
        s.on("circle/api/theme/add", q -> {
            JsonObject u = q.needUser();
            if (blank(q.p("content")) && blank(q.p("img")) && blank(q.p("video"))) throw new ApiError(400, "内容不能为空");
            JsonObject p = obj("id", st.newId(), "divcol", "theme2026", "userId", s(u, "id"), "circleId", q.p("circleId"),
                    "regionId", s(u, "anchorRegionId"), "name", q.p("title"), "objTitle", q.p("title"), "content", q.p("content"),
                    "type", blank(q.p("video")) ? 1 : 2, "imgBean", array(map(csvList(q.p("img")), JsonPrimitive::new)),
                    "video", q.p("video"), "videoCover", q.p("videoCover"), "status", 1, "address", s(u, "location"),
                    "createTime", System.currentTimeMillis());
            st.add("posts", p);
            return theme(p, s(u, "id"));
        });
        s.on("circle/api/theme/delete", q -> {
            JsonObject p = st.get("posts", q.need("themeId"));
            if (!s(q.needUser(), "id").equals(s(p, "userId"))) throw new ApiError(403, "只能删除自己的内容");
            st.remove("posts", p);
            return null;
        });
        s.on("circle/api/theme/like", q -> toggle("likeTheme", q, "posts", q.need("themeId"), q.i("like", 1) == 1));
        s.on("circle/api/theme/collect", q -> toggle("collectTheme", q, "posts", q.need("themeId"), q.i("collect", 1) == 1));
        s.on("circle/api/comment/list", q -> {
            String id = s(st.get("posts", q.need("id")), "id");
            return slice(map(sortBy(st.where("themeComments", c -> id.equals(s(c, "themeId")) && s(c, "parentId") == null),
                    "createTime", true), c -> themeComment(c, true)), q.page(), q.size(10));
        });
        s.on("circle/api/comment/children", q -> {
            String parent = s(st.get("themeComments", q.need("parentId")), "id");
            return slice(map(sortBy(st.where("themeComments", c -> parent.equals(s(c, "parentId"))), "createTime", false),
                    c -> themeComment(c, false)), q.page(), q.size(10));
        });
        // CommentAndReplyParam {id (the post), divcol, content, parentId, parentDivcol, replyComment, replyDivcol}
        s.on("circle/api/comment/add", q -> {
            JsonObject u = q.needUser();
            JsonObject p = st.get("posts", q.need("id"));
            if (blank(q.p("content"))) throw new ApiError(400, "评论内容不能为空");
            JsonObject c = obj("id", st.newId(), "divcol", "tc2026", "themeId", s(p, "id"), "userId", s(u, "id"),
                    "content", q.p("content"), "address", s(u, "location"), "createTime", System.currentTimeMillis());
            if (!blank(q.p("parentId"))) {
                JsonObject pc = st.get("themeComments", q.p("parentId"));
                put(c, "parentId", s(pc, "parentId") != null ? s(pc, "parentId") : s(pc, "id"), "parentDivcol", s(pc, "divcol"),
                        "replyComment", q.p("replyComment"));
            }
            st.add("themeComments", c);
            return themeComment(c, false);
        });
        s.on("globalsearch/api/new/gloable/search/list", q -> {
            List<String> types = csvList(q.p("typeStr"));
            List<JsonElement> hits = map(st.where("posts", p -> n(p, "status") == 1 && matches(p, q.p("objTitle", "keyword"), "objTitle", "content")
                    && (types.isEmpty() || types.contains(s(p, "type")))), p -> put(post(p), "objInfo", p.toString()));
            JsonObject pg = page(hits, q.page(), q.size(10));
            return obj("content", pg.get("records"), "totalElements", pg.get("total"), "total", pg.get("total"));
        });
        s.on("livelihood/api/app/record/page", q -> page(map(sortBy(st.all("livelihood"), "createTime", true), x -> x),
                q.page(), q.size(10)));
        s.on("livelihood/api/app/record/weekCount", q -> {
            long from = System.currentTimeMillis() - 7L * 24 * 3600 * 1000;
            return obj("count", st.where("livelihood", x -> n(x, "createTime") > from).size());
        });
    }

    /** Sets the caller's relation to an existing item of coll (404 otherwise); answers state and count. */
    private JsonObject toggle(String kind, Req q, String coll, String id, boolean on) {
        String itemId = s(st.get(coll, id), "id");
        return state(st.set(kind, s(q.needUser(), "id"), itemId, on), st.count(kind, itemId));
    }

    // ---------------------------------------------------------------- regions, anchors, live rooms

    /** RegionItem: parent as an object, children, fan count and whether the caller follows it (1/0). */
    private JsonObject region(JsonObject r, String who) {
        String id = s(r, "id");
        JsonObject parent = st.find("regions", "id", s(r, "parentId"));
        return put(r.deepCopy(), "fansNum", st.count("followRegion", id), "follow", st.has("followRegion", who, id) ? 1 : 0,
                "parent", parent, "children", array(map(st.where("regions", c -> id.equals(s(c, "parentId"))), JsonObject::deepCopy)));
    }

    private List<JsonElement> regions(List<JsonObject> l, String who) {
        return map(l, r -> region(r, who));
    }

    /** LiveItem: the room with its region and its latest preview as "notice" (a PreLiveItem). */
    private JsonObject liveItem(JsonObject room) {
        JsonObject r = st.find("regions", "id", s(room, "regionId"));
        JsonObject o = put(post(room), "parentRegionName", s(st.find("regions", "id", s(r, "parentId")), "regionName"),
                "fans", r == null ? 0 : st.count("followRegion", s(r, "id")));
        st.where("previews", p -> s(room, "id").equals(s(p, "anchorId"))).stream()
                .max(Comparator.comparing((JsonObject p) -> String.valueOf(s(p, "startTime"))))
                .ifPresent(p -> o.add("notice", preview(p)));
        return o;
    }

    /** PreLiveItem: a preview with its room as "anchor". */
    private JsonObject preview(JsonObject p) {
        JsonObject room = st.find("liveRooms", "id", s(p, "anchorId"));
        return put(post(p), "anchor", room == null ? null : post(room));
    }

    /** The caller's own room's preview: chageNotice (AddPreviewParam) adds one, editNotice (PreviewParamNew) changes the latest. */
    private JsonObject notice(Req q, boolean add) {
        JsonObject u = q.needUser();
        JsonObject room = st.get("liveRooms", q.need("id"));
        if (!s(u, "id").equals(s(room, "userId"))) throw new ApiError(403, "不是该直播间主播");
        JsonObject current = liveItem(room).getAsJsonObject("notice");
        JsonObject p;
        if (add || current == null) {
            p = obj("id", st.newId(), "anchorId", s(room, "id"), "regionId", s(room, "regionId"), "userId", s(u, "id"), "cover", s(room, "cover"));
            st.add("previews", p);
        } else {
            p = st.get("previews", s(current, "id"));
        }
        put(p, "title", q.need("title"), "startTime", q.need(add ? "noticeStart" : "startTime"));
        return liveItem(room);
    }

    private void regions(ApiServer s) {
        s.on("circle/api/circle/page/regionList", q -> array(st.all("circleTabs")));
        s.on("live/api/back/anchor/isAnchor", q -> {
            JsonObject u = q.needUser();
            return obj("anchor", u.has("anchorRegionId"), "id", s(u, "id"), "regionId", s(u, "anchorRegionId"),
                    "type", u.has("anchorRegionId") ? 1 : 0);
        });
        s.on("live/api/app/anchor/recommendRegion", q -> slice(regions(st.where("regions", r -> r.has("recommend")), q.who()),
                q.page(), q.size(10)));
        s.on("live/api/regionManage/getRecommend", q -> array(regions(st.where("regions", r -> r.has("recommend")), q.who())));
        // type 0: top regions, otherwise sub-regions; name: keyword
        s.on("live/api/app/anchor/getRegion", q -> array(regions(st.where("regions", r -> matches(r, q.p("name"), "regionName")
                && (q.i("type", 0) == 0) == (s(r, "parentId") == null)), q.who())));
        s.on("live/api/app/anchor/getRegionInfo/{id}", q -> region(st.get("regions", q.p("id")), q.who()));
        s.on("live/api/app/anchor/follow/{regionId}", q -> {
            String id = s(st.get("regions", q.p("regionId")), "id");
            return state(st.toggle("followRegion", s(q.needUser(), "id"), id), st.count("followRegion", id));
        });
        s.on("live/api/app/anchor/followList", q -> {
            String me = s(q.needUser(), "id");
            return page(regions(content.byIds("regions", String.join(",", st.idsNewestFirst("followRegion", me))), me), q.page(), q.size(10));
        });
        s.on("live/api/app/anchor/getRegionFollowUser/{id}", q -> page(users(st.holders("followRegion",
                s(st.get("regions", q.p("id")), "id")), q.who(), null), q.page(), q.size(10)));
        s.on("live/api/app/anchor/one/{id}", q -> liveItem(st.get("liveRooms", q.p("id"))));
        // PositionParam(id): the room of a region (or the room with that id)
        s.on("live/api/app/anchor/getOne", q -> {
            JsonObject room = st.find("liveRooms", "regionId", q.need("id", "regionId"));
            return liveItem(room != null ? room : st.get("liveRooms", q.p("id", "regionId")));
        });
        s.on("live/api/app/anchor/logListNoPage", q -> array(map(st.where("previews", p -> q.p("regionId") == null
                || q.p("regionId").equals(s(p, "regionId"))).stream().sorted(Comparator.comparing((JsonObject p) -> String.valueOf(s(p, "startTime"))))
                .collect(Collectors.toList()), this::preview)));
        s.on("live/api/app/anchor/chageNotice", q -> notice(q, true));
        s.on("live/api/app/anchor/editNotice", q -> notice(q, false));
    }

    // ---------------------------------------------------------------- live: domains, programmes, activities, messages

    private List<JsonElement> hdLives(String type) {
        List<JsonObject> l = st.where("hdLives", h -> blank(type) || type.equals(s(h, "liveType")));
        l.sort(Comparator.comparing((JsonObject h) -> String.valueOf(s(h, "startTime"))).reversed());
        return map(l, h -> put(h.deepCopy(), "domainName", s(st.find("domains", "id", s(h, "domainId")), "name")));
    }

    /** Chat ("lt") or anchor ("zb") messages of a room, oldest first when asc. */
    private JsonElement messages(String roomId, String kind, Req q) {
        boolean asc = q.bool("asc") || "asc".equalsIgnoreCase(q.p("asc"));
        return array(map(sortBy(st.where("messages", m -> roomId.equals(s(m, "roomId")) && kind.equals(s(m, "kind"))), "createTime", !asc),
                JsonObject::deepCopy));
    }

    /** LiveMessageParam {activityId, activityName, allowMsg, content, msgType, type}: stored as a chat message. */
    private Object sendMessage(Req q) {
        JsonObject u = q.needUser();
        if (blank(q.p("content"))) throw new ApiError(400, "内容不能为空");
        long now = System.currentTimeMillis();
        JsonObject m = obj("id", st.newId(), "roomId", q.need("activityId", "domainId", "id"), "kind", "lt", "content", q.p("content"),
                "type", q.i("type", 1), "msgType", q.i("msgType", 1), "status", 1, "userId", s(u, "id"), "userName", s(u, "name"),
                "userPhoto", s(u, "photo"), "sex", n(u, "sex"), "createTime", now,
                "createTimeString", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(Instant.ofEpochMilli(now).atZone(Routes.ZONE)));
        st.add("messages", m);
        st.push.accept(obj("code", 200, "data", m.toString()).toString());
        return m;
    }

    /** Epoch seconds (as text) of clock times ("HH:mm") on a day in Routes.ZONE. */
    private static JsonArray stamps(LocalDate day, JsonArray times) {
        JsonArray out = new JsonArray();
        for (JsonElement t : times) out.add(String.valueOf(day.atTime(LocalTime.parse(t.getAsString())).atZone(Routes.ZONE).toEpochSecond()));
        return out;
    }

    private void live(ApiServer s) {
        // a seed programme's "day" counts days from the day the stand-in starts (0 today, -1 yesterday);
        // "time" and "end" are its slots' clock times
        LocalDate start = LocalDate.now(Routes.ZONE);
        for (JsonObject p : st.all("programs")) {
            LocalDate day = start.plusDays(n(p, "day"));
            put(p, "day", day.toString(), "startTimeStamp", stamps(day, p.getAsJsonArray("time")), "endTimeStamp", stamps(day, p.getAsJsonArray("end")));
        }
        s.on("live/api/domain/getGroupDomain", q -> array(st.where("domains", d -> q.p("groupId") == null || q.p("groupId").equals(s(d, "groupId")))));
        s.on("live/api/domain/getDomainInfo", q -> st.get("domains", q.need("domainId")));
        // "authCode,streamToken" (format chosen by the live part, /work/requests/api-paths.md)
        s.on("live/api/domain/getOauth", q -> s(st.get("domains", q.need("domainId")), "id") + "-" + st.newToken() + "," + st.newToken());
        s.on("live/api/program/getPlayableUrl", q -> {
            JsonObject d = st.get("domains", q.need("domainId"));
            return obj("playableUrl", s(d, "playUrl"), "playableType", "live", "mediaType", n(d, "types") == 2 ? "radio" : "tv");
        });
        s.on("live/api/program/getNewProgram", q -> {
            List<String> days = csvList(q.p("times"));
            return array(st.where("programs", p -> q.need("domainId").equals(s(p, "domainId")) && (days.isEmpty() || days.contains(s(p, "day")))));
        });
        s.on("live/api/activity/getActivity", q -> hdLives(null).stream().filter(h -> q.need("id").equals(s(h.getAsJsonObject(), "id")))
                .findFirst().orElseThrow(() -> new ApiError(404, "not found: hdLives " + q.p("id"))));
        s.on("live/api/activity/hlist", q -> page(hdLives(q.p("liveType")), q.page(), q.size(10)));
        s.on("live/api/activity/live-schedules", q -> array(hdLives(q.p("liveType")).stream()
                .filter(h -> n(h.getAsJsonObject(), "status") != 3).collect(Collectors.toList())));
        s.on("live/api/activity/review-list", q -> page(hdLives(null).stream().filter(h -> n(h.getAsJsonObject(), "status") == 3
                && (blank(q.p("activityId")) || q.p("activityId").equals(s(h.getAsJsonObject(), "activityId")))).collect(Collectors.toList()),
                q.page(), q.size(10)));
        // Tv3Page of a live group: its domains and the latest articles of the group's channel
        s.on("live/api/domain/getTvPage", q -> {
            JsonObject g = st.get("liveGroups", q.need("groupId"));
            return obj("channels", array(st.where("domains", d -> s(g, "id").equals(s(d, "groupId")))),
                    "articles", array(content.arts(content.newest(s(g, "channelId")).stream().limit(q.size(6)).collect(Collectors.toList()), q.who())));
        });
        s.on("live/api/msg/v1/allDomainMsg", q -> obj("lt", messages(q.need("id"), "lt", q)));
        s.on("live/api/msg/all", q -> obj("lt", messages(q.need("id"), "lt", q), "zb", messages(q.need("id"), "zb", q)));
        s.on("mywebsocket/api/msg/v1/sendDomainMsg", this::sendMessage);
        s.on("mywebsocket/api/msg/sendMsg", this::sendMessage);
    }

    // ---------------------------------------------------------------- uploads, galberio tasks

    /** Galberio templates (no owner) or the caller's own tasks (newest first), of one type (0 photo, 1 video). */
    private JsonObject galberio(Req q, String owner) {
        String type = q.p("type");
        List<JsonElement> l = map(st.where("galberio", t -> (owner == null ? !t.has("userId") : owner.equals(s(t, "userId")))
                && (type == null || type.equals(s(t, "type")))), JsonObject::deepCopy);
        if (owner != null) Collections.reverse(l);
        return page(l, q.page(), q.size(10));
    }

    private void misc(ApiServer s) {
        // multipart upload: the file itself is not kept; its URL (= cdn + local) serves a placeholder PNG.
        // The answer says received (status 1); the stored file, looked up by id, is ready (status 2).
        s.on("upload/api/file/upload", q -> {
            q.needUser();
            String id = st.newId();
            JsonObject f = obj("id", id, "divcol", "upload", "url", "{base}files/upload-" + id + ".png",
                    "cdn", "{base}files/", "local", "upload-" + id + ".png", "title", q.p("title"), "status", 2);
            st.add("files", f);
            return put(f.deepCopy(), "status", 1);
        });
        s.on("upload/api/feign/one", q -> st.get("files", q.need("id")));
        s.on("upload/api/file/one/{id}/{divcol}", q -> st.get("files", q.p("id")));
        s.on("bdyyq/yqdata/api/ranking/shengAbstracts", q -> array(map(content.newest(null).stream().limit(q.size(5))
                .collect(Collectors.toList()), a -> obj("articleTitle", s(a, "title"), "abstracts", s(a, "abstracts")))));
        // approvals (presenter.SignApi): the user's signature, approval records, stamped documents
        s.on("approval/api/sign/mine", q -> s(q.needUser(), "sign") == null ? null : obj("sign", s(q.user(), "sign")));
        s.on("approval/api/check/submit", q -> {
            JsonObject u = q.needUser();
            q.need("id");
            if (!blank(q.p("sign"))) u.addProperty("sign", q.p("sign"));
            JsonObject c = put(q.bodyObject(), "id", q.p("id"), "userId", s(u, "id"), "time", System.currentTimeMillis());
            st.add("approvals", c);
            return c;
        });
        s.on("approval/api/document/save", q -> {
            q.needUser();
            JsonObject old = st.find("documents", "id", q.need("id"));
            if (old != null) st.remove("documents", old);
            JsonObject d = put(q.bodyObject(), "id", q.p("id"));
            st.add("documents", d);
            return d;
        });
        s.on("operatingtools/api/galbeRioSource/noLogin/listOrPage", q -> galberio(q, null));
        s.on("operatingtools/api/galbeRioSource/getMyTask", q -> galberio(q, s(q.needUser(), "id")));
        s.on("operatingtools/api/galbeRioSource/createGalbeRioTask", q -> {
            String me = s(q.needUser(), "id");
            // no real conversion here: the task is done at once and its result is a placeholder image
            String id = st.newId();
            JsonObject t = put(q.bodyObject(),
                    "id", id, "userId", me, "status", 1, "info", "{base}files/galberio-" + id + ".png");
            st.add("galberio", t);
            return s(t, "id");
        });
        s.on("operatingtools/api/galbeRioSource/deleteGalbeRioTask", q -> {
            String me = s(q.needUser(), "id");
            List<String> ids = csvList(q.body.toString());
            st.where("galberio", t -> ids.contains(s(t, "id")) && me.equals(s(t, "userId"))).forEach(t -> st.remove("galberio", t));
            return null;
        });
    }
}
