package stubs.api;

import static stubs.api.Store.array;
import static stubs.api.Store.matches;
import static stubs.api.Store.n;
import static stubs.api.Store.page;
import static stubs.api.Store.s;
import static stubs.api.Store.slice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubs.api.ApiServer.ApiError;
import stubs.api.ApiServer.Req;

/**
 * Account, social, circle/region, live, upload and misc paths. Passwords, phones and SMS codes are
 * stored and compared exactly as they arrive (the app may RSA-encrypt them with keys we don't have).
 */
final class SocialRoutes {
    private final Store st;
    private final Routes content;
    /** SMS token -> phone it was issued for. */
    private final Map<String, String> smsTokens = new HashMap<>();

    private SocialRoutes(Store st, Routes content) {
        this.st = st;
        this.content = content;
    }

    static void register(ApiServer s, Store st, Routes content) {
        SocialRoutes r = new SocialRoutes(st, content);
        r.account(s);
        r.social(s);
        r.regions(s);
        r.live(s);
        r.circles(s);
        r.misc(s);
    }

    // ---------------------------------------------------------------- users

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
        JsonObject o = publicUser(u);
        String id = s(u, "id");
        o.addProperty("fans", st.count("followUser", id));
        o.addProperty("fansNum", st.count("followUser", id));
        o.addProperty("follow", st.has("followUser", who, id) ? 1 : 0);
        o.addProperty("followed", st.has("followUser", who, id));
        o.addProperty("msg", s(u, "autograph"));
        return o;
    }

    /** The signed-in user's own record: phone, and fans/follow as counts. */
    private JsonObject ownView(JsonObject u) {
        JsonObject o = publicUser(u);
        String id = s(u, "id");
        o.addProperty("phone", s(u, "phone"));
        o.addProperty("fans", st.count("followUser", id));
        o.addProperty("follow", st.ids("followUser", id).size());
        return o;
    }

    /** The signed-in user's own record with fresh tokens, as login and registration return it. */
    private JsonObject session(JsonObject u, Req q) {
        String token = st.login(u);
        if (q.p("distinguish") != null) u.addProperty("device", q.p("distinguish"));
        JsonObject o = ownView(u);
        o.addProperty("passwordNoEncoder", s(u, "password"));
        o.addProperty("accessToken", token);
        JsonObject refresh = new JsonObject();
        refresh.addProperty("value", token);
        o.addProperty("refreshToken", refresh.toString());
        return o;
    }

    private JsonObject newUser(String phone, String password) {
        JsonObject u = new JsonObject();
        String id = st.newId();
        u.addProperty("id", id);
        u.addProperty("name", "用户" + id);
        u.addProperty("phone", phone);
        u.addProperty("password", password);
        u.addProperty("sex", 0);
        st.add("users", u);
        return u;
    }

    private void checkSms(Req q, String phone) {
        String code = q.p("code");
        String token = q.p("smsToken", "token");
        if (token == null || !phone.equals(smsTokens.get(token))) throw new ApiError(400, "验证码已失效，请重新获取");
        if (!s(st.one("settings"), "smsCode").equals(code)) throw new ApiError(400, "验证码错误");
    }

    private JsonObject tokens(JsonObject u) {
        String token = st.login(u);
        JsonObject t = new JsonObject();
        t.addProperty("access_token", token);
        t.addProperty("refresh_token", token);
        t.addProperty("userId", s(u, "id"));
        return t;
    }

    private JsonObject register(Req q) {
        String phone = q.need("phone");
        if (st.find("users", "phone", phone) != null) throw new ApiError(500, "该手机号已注册");
        checkSms(q, phone);
        return session(newUser(phone, q.p("pass", "password")), q);
    }

    private void account(ApiServer s) {
        s.on("background/api/entrance/login", q -> {
            String name = q.need("userName");
            JsonObject u = st.find("users", "phone", name);
            if ("1".equals(q.p("loginType"))) {
                if (u == null || !name.equals(smsTokens.get(q.p("smsToken")))) throw new ApiError(400, "验证码已失效，请重新获取");
            } else if (u == null || !s(u, "password").equals(q.p("password"))) {
                throw new ApiError(400, "用户名或密码错误");
            }
            return session(u, q);
        });
        s.on("background/api/entrance/register", this::register);
        s.on("authorization/register", this::register);
        s.on("background/api/entrance/jiGuangLogin", q -> {
            String phone = q.need("userName");
            JsonObject u = st.find("users", "phone", phone);
            return session(u != null ? u : newUser(phone, null), q);
        });
        s.on("background/api/entrance/wechatno", q -> {
            String openid = q.need("openid", "unionid");
            JsonObject u = st.find("users", "openid", openid);
            if (u == null) {
                u = newUser(null, null);
                u.addProperty("openid", openid);
                if (q.p("nickname") != null) u.addProperty("name", q.p("nickname"));
                if (q.p("headimgurl") != null) u.addProperty("photo", q.p("headimgurl"));
            }
            return session(u, q);
        });
        s.on("authorization/entrance/networkIdentity/login", q -> {
            String biz = q.need("bizSeq");
            JsonObject u = st.find("users", "bizSeq", biz);
            if (u == null) {
                u = newUser(null, null);
                u.addProperty("bizSeq", biz);
            }
            return tokens(u);
        });
        s.on("background/api/feign/getVersionIdentifier", q -> st.one("loginType"));
        s.on("background/api/user/app/isLogin", q -> {
            return ownView(q.needUser());
        });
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
            JsonObject c = new JsonObject();
            c.addProperty("have", u.has("device"));
            c.addProperty("userId", s(u, "id"));
            c.addProperty("device", s(u, "device"));
            return c;
        });
        // SMS: a token is issued per phone; the code is the one in seed settings.smsCode
        s.on("sms/api/short/version", q -> st.one("settings").get("smsVersion"));
        s.on("sms/api/short/getSms", q -> {
            JsonObject t = new JsonObject();
            t.addProperty("templateCode", "TPL_" + q.i("templateType", 0));
            return t;
        });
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
            o.addProperty("followType", st.has("followUser", q.who(), s(u, "id")) ? 1 : 0);
            return o;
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
            u.addProperty("password", q.need("newPassword"));
            return ownView(u);
        });
        s.on("background/api/user/updatePhone", q -> {
            JsonObject u = q.needUser();
            String phone = q.need("phone");
            checkSms(q, phone);
            if (st.find("users", "phone", phone) != null) throw new ApiError(500, "该手机号已注册");
            u.addProperty("phone", phone);
            return ownView(u);
        });
    }

    private JsonObject refreshUser(Req q, String param) {
        JsonObject u = st.userByToken(q.p(param));
        if (u == null) throw new ApiError(401, "登陆过期，请重新登录");
        return u;
    }

    private Object resetPassword(Req q) {
        String phone = q.need("phone");
        JsonObject u = st.find("users", "phone", phone);
        if (u == null) throw new ApiError(404, "该手机号未注册");
        checkSms(q, phone);
        u.addProperty("password", q.need("newPassword"));
        return null;
    }

    // ---------------------------------------------------------------- follow, fans, circle posts

    private List<JsonElement> users(List<String> ids, String who, String name) {
        return ids.stream().map(id -> st.find("users", "id", id)).filter(u -> u != null && matches(u, name, "name"))
                .map(u -> (JsonElement) userView(u, who)).collect(Collectors.toList());
    }

    private void social(ApiServer s) {
        s.on("circle/api/theme/follow", q -> {
            String me = s(q.needUser(), "id");
            String id = q.need("id", "userId", "followId", "themeId");
            JsonObject target = st.get("users", id);
            if (me.equals(s(target, "id"))) throw new ApiError(400, "不能关注自己");
            return Routes.state(st.toggle("followUser", me, id), st.count("followUser", id));
        });
        s.on("background/api/user/fansUser", q -> {
            String id = s(st.get("users", q.need("userId")), "id");
            return page(users(st.holders("followUser", id), q.who(), null), q.i("pageNum", 1), q.i("pageSize", 10));
        });
        s.on("background/api/user/followUser", q -> {
            String id = s(st.get("users", q.need("userId")), "id");
            return page(users(st.idsNewestFirst("followUser", id), q.who(), q.p("userName")), q.i("pageNum", 1), q.i("pageSize", 10));
        });
        s.on("background/api/user/getUserByThemeNum", q -> {
            List<JsonObject> l = new ArrayList<>(st.all("users"));
            l.sort(Comparator.comparingInt((JsonObject u) -> posts(s(u, "id")).size()).reversed());
            return array(users(l.stream().map(u -> s(u, "id")).limit(10).collect(Collectors.toList()), q.who(), null));
        });
        s.on("circle/apis/ressbook/recommend", q -> {
            String who = q.who();
            List<String> ids = st.all("users").stream().map(u -> s(u, "id")).filter(id -> !id.equals(who)).collect(Collectors.toList());
            return page(users(ids, who, null), q.i("pageNum", 1), q.i("pageSize", 10));
        });
        s.on("circle/api/theme/getNewNum", q -> {
            String id = q.p("userId", "anchorId");
            if (id == null) id = s(q.needUser(), "id");
            String uid = s(st.get("users", id), "id");
            JsonObject c = new JsonObject();
            List<JsonObject> mine = posts(uid);
            c.addProperty("pub", mine.size());
            c.addProperty("like", mine.stream().mapToInt(p -> st.count("approve", s(p, "id"))).sum());
            c.addProperty("fans", st.count("followUser", uid));
            c.addProperty("follow", st.ids("followUser", uid).size());
            c.addProperty("followNum", st.ids("followUser", uid).size());
            c.addProperty("followType", st.has("followUser", q.who(), uid) ? 1 : 0);
            return c;
        });
        s.on("circle/api/theme/delete", q -> {
            String me = s(q.needUser(), "id");
            JsonObject p = st.get("posts", q.need("themeId"));
            if (!me.equals(s(p, "userId"))) throw new ApiError(403, "只能删除自己的内容");
            st.remove("posts", p);
            return null;
        });
        s.on("globalsearch/api/new/gloable/search/list", q -> {
            String k = q.p("objTitle", "keyword");
            String types = q.p("typeStr");
            List<JsonElement> hits = new ArrayList<>();
            for (JsonObject p : st.all("posts")) {
                if (!matches(p, k, "objTitle", "content")) continue;
                if (types != null && !types.isEmpty() && !Routes.csvList(types).contains(s(p, "type"))) continue;
                hits.add(post(p));
            }
            JsonObject page = page(hits, q.i("pageNum", 1), q.i("pageSize", 10));
            JsonObject out = new JsonObject();
            out.add("content", page.get("records"));
            out.add("totalElements", page.get("total"));
            out.add("total", page.get("total"));
            return out;
        });
    }

    private List<JsonObject> posts(String userId) {
        return st.where("posts", p -> userId.equals(s(p, "userId")));
    }

    /** A circle post with its author and region filled in. */
    private JsonObject post(JsonObject p) {
        JsonObject o = p.deepCopy();
        o.addProperty("objId", s(p, "id"));
        JsonObject u = st.find("users", "id", s(p, "userId"));
        if (u != null) {
            o.addProperty("userName", s(u, "name"));
            o.addProperty("userPhoto", s(u, "photo"));
        }
        JsonObject r = st.find("regions", "id", s(p, "regionId"));
        if (r != null) {
            o.addProperty("regionName", s(r, "regionName"));
            o.addProperty("regionPhoto", s(r, "photo"));
        }
        JsonObject c = st.find("circles", "id", s(p, "circleId"));
        if (c != null) o.addProperty("circleName", s(c, "name"));
        return o;
    }

    /** A circle theme (post) as CircleTheme reads it: author, circle, counts and the caller's like/collect/follow. */
    private JsonObject theme(JsonObject p, String who) {
        JsonObject o = post(p);
        String id = s(p, "id");
        o.addProperty("likes", st.count("likeTheme", id));
        o.addProperty("myLike", st.has("likeTheme", who, id) ? 1 : 0);
        o.addProperty("collection", st.has("collectTheme", who, id) ? 1 : 0);
        o.addProperty("follow", st.has("followUser", who, s(p, "userId")) ? 1 : 0);
        o.addProperty("comment", st.where("themeComments", x -> id.equals(s(x, "themeId"))).size());
        return o;
    }

    private JsonObject themeComment(JsonObject c, boolean withChildren) {
        JsonObject o = c.deepCopy();
        JsonObject u = st.find("users", "id", s(c, "userId"));
        if (u != null) {
            o.addProperty("userName", s(u, "name"));
            o.addProperty("userPhoto", s(u, "photo"));
        }
        List<JsonObject> kids = st.where("themeComments", x -> s(c, "id").equals(s(x, "parentId")));
        o.addProperty("childNum", kids.size());
        if (withChildren) {
            o.addProperty("childrenPage", 1);
            o.add("children", array(kids.stream().limit(3).map(k -> (JsonElement) themeComment(k, false)).collect(Collectors.toList())));
        }
        return o;
    }

    private void circles(ApiServer s) {
        s.on("circle/api/circle/list", q -> array(st.all("circles")));
        s.on("circle/api/circle/detail", q -> st.get("circles", q.need("id")));
        s.on("circle/api/theme/detail", q -> theme(st.get("posts", q.need("themeId")), q.who()));
        s.on("circle/api/theme/list", q -> {
            String scope = q.p("scope") == null ? "recommend" : q.p("scope");
            String circle = q.p("circleId");
            String who = q.who();
            JsonObject me = q.user();
            boolean video = q.i("video", 0) == 1;
            List<JsonObject> l = st.where("posts", p -> {
                if (video && n(p, "type") != 2) return false;
                if (scope.equals("status")) return (circle == null || circle.equals(s(p, "circleId"))) && String.valueOf(q.p("status")).equals(s(p, "status"));
                if (n(p, "status") != 1) return false;
                switch (scope) {
                    case "follow": return st.has("followUser", who, s(p, "userId"));
                    case "nearby": return me != null && s(me, "location") != null && s(me, "location").equals(s(p, "address"));
                    case "circle": return circle != null && circle.equals(s(p, "circleId"));
                    default: return circle == null || circle.isEmpty() || circle.equals(s(p, "circleId"));
                }
            });
            l.sort(Comparator.comparingLong((JsonObject p) -> n(p, "createTime")).reversed());
            return slice(l.stream().map(p -> (JsonElement) theme(p, who)).collect(Collectors.toList()), q.i("pageNum", 1), q.i("pageSize", 10));
        });
        s.on("circle/api/theme/add", q -> {
            JsonObject u = q.needUser();
            String content = q.p("content");
            if ((content == null || content.trim().isEmpty()) && q.p("img") == null && q.p("video") == null) throw new ApiError(400, "内容不能为空");
            JsonObject p = new JsonObject();
            p.addProperty("id", st.newId());
            p.addProperty("divcol", "theme2026");
            p.addProperty("userId", s(u, "id"));
            p.addProperty("circleId", q.p("circleId"));
            p.addProperty("regionId", s(u, "anchorRegionId"));
            p.addProperty("name", q.p("title"));
            p.addProperty("objTitle", q.p("title"));
            p.addProperty("content", content);
            p.addProperty("type", q.p("video") != null && !q.p("video").isEmpty() ? 2 : 1);
            p.add("imgBean", array(Routes.csvList(q.p("img")).stream().map(com.google.gson.JsonPrimitive::new).collect(Collectors.toList())));
            p.addProperty("video", q.p("video"));
            p.addProperty("videoCover", q.p("videoCover"));
            p.addProperty("status", 1);
            p.addProperty("address", s(u, "location"));
            p.addProperty("createTime", System.currentTimeMillis());
            st.add("posts", p);
            return theme(p, s(u, "id"));
        });
        s.on("circle/api/theme/like", q -> {
            String id = s(st.get("posts", q.need("themeId")), "id");
            return Routes.state(st.set("likeTheme", s(q.needUser(), "id"), id, q.i("like", 1) == 1), st.count("likeTheme", id));
        });
        s.on("circle/api/theme/collect", q -> {
            String id = s(st.get("posts", q.need("themeId")), "id");
            return Routes.state(st.set("collectTheme", s(q.needUser(), "id"), id, q.i("collect", 1) == 1), st.count("collectTheme", id));
        });
        s.on("circle/api/comment/list", q -> {
            String id = s(st.get("posts", q.need("id")), "id");
            List<JsonElement> l = st.where("themeComments", c -> id.equals(s(c, "themeId")) && s(c, "parentId") == null).stream()
                    .sorted(Comparator.comparingLong((JsonObject c) -> n(c, "createTime")).reversed())
                    .map(c -> (JsonElement) themeComment(c, true)).collect(Collectors.toList());
            return slice(l, q.i("pageNum", 1), q.i("pageSize", 10));
        });
        s.on("circle/api/comment/children", q -> {
            String parent = s(st.get("themeComments", q.need("parentId")), "id");
            List<JsonElement> l = st.where("themeComments", c -> parent.equals(s(c, "parentId"))).stream()
                    .sorted(Comparator.comparingLong((JsonObject c) -> n(c, "createTime")))
                    .map(c -> (JsonElement) themeComment(c, false)).collect(Collectors.toList());
            return slice(l, q.i("pageNum", 1), q.i("pageSize", 10));
        });
        s.on("circle/api/comment/add", q -> {
            JsonObject u = q.needUser();
            JsonObject p = st.get("posts", q.need("id"));
            String content = q.p("content");
            if (content == null || content.trim().isEmpty()) throw new ApiError(400, "评论内容不能为空");
            JsonObject c = new JsonObject();
            c.addProperty("id", st.newId());
            c.addProperty("divcol", "tc2026");
            c.addProperty("themeId", s(p, "id"));
            String parent = q.p("parentId");
            if (parent != null && !parent.isEmpty()) {
                JsonObject pc = st.get("themeComments", parent);
                c.addProperty("parentId", s(pc, "parentId") != null ? s(pc, "parentId") : s(pc, "id"));
                c.addProperty("parentDivcol", s(pc, "divcol"));
                if (q.p("replyComment") != null) c.addProperty("replyComment", q.p("replyComment"));
            }
            c.addProperty("userId", s(u, "id"));
            c.addProperty("content", content);
            c.addProperty("address", s(u, "location"));
            c.addProperty("createTime", System.currentTimeMillis());
            st.add("themeComments", c);
            return themeComment(c, false);
        });
        s.on("livelihood/api/app/record/page", q -> page(st.all("livelihood").stream()
                .sorted(Comparator.comparingLong((JsonObject x) -> n(x, "createTime")).reversed()).map(x -> (JsonElement) x)
                .collect(Collectors.toList()), q.i("pageNum", 1), q.i("pageSize", 10)));
        s.on("livelihood/api/app/record/weekCount", q -> {
            long since = System.currentTimeMillis() - 7L * 24 * 3600 * 1000;
            long latest = st.all("livelihood").stream().mapToLong(x -> n(x, "createTime")).max().orElse(0);
            long from = Math.min(since, latest - 7L * 24 * 3600 * 1000);
            JsonObject c = new JsonObject();
            c.addProperty("count", st.where("livelihood", x -> n(x, "createTime") > from).size());
            return c;
        });
    }

    // ---------------------------------------------------------------- regions (circles) and anchors

    private JsonObject region(JsonObject r, String who) {
        JsonObject o = r.deepCopy();
        String id = s(r, "id");
        o.addProperty("fansNum", st.count("followRegion", id));
        o.addProperty("follow", st.has("followRegion", who, id) ? 1 : 0);
        o.add("children", array(st.where("regions", c -> id.equals(s(c, "parent"))).stream()
                .map(c -> (JsonElement) c.deepCopy()).collect(Collectors.toList())));
        return o;
    }

    private List<JsonElement> regions(List<JsonObject> l, String who) {
        return l.stream().map(r -> (JsonElement) region(r, who)).collect(Collectors.toList());
    }

    private JsonObject liveItem(JsonObject l) {
        JsonObject o = post(l);
        JsonObject r = st.find("regions", "id", s(l, "regionId"));
        if (r != null) {
            o.addProperty("parentRegionName", s(st.find("regions", "id", s(r, "parent")), "regionName"));
            o.addProperty("fans", st.count("followRegion", s(r, "id")));
        }
        return o;
    }

    private void regions(ApiServer s) {
        s.on("circle/api/circle/page/regionList", q -> array(st.all("circleTabs")));
        s.on("live/api/back/anchor/isAnchor", q -> {
            JsonObject u = q.needUser();
            JsonObject a = new JsonObject();
            a.addProperty("anchor", u.has("anchorRegionId"));
            a.addProperty("id", s(u, "id"));
            a.addProperty("regionId", s(u, "anchorRegionId"));
            a.addProperty("type", u.has("anchorRegionId") ? 1 : 0);
            return a;
        });
        s.on("live/api/app/anchor/recommendRegion", q -> slice(regions(st.where("regions", r -> r.has("recommend")), q.who()),
                q.i("pageNum", 1), q.i("pageSize", 10)));
        s.on("live/api/regionManage/getRecommend", q -> array(regions(st.where("regions", r -> r.has("recommend")), q.who())));
        s.on("live/api/app/anchor/getRegion", q -> {
            String kw = q.p("name");
            int type = q.i("type", 0);
            return array(regions(st.where("regions", r -> matches(r, kw, "regionName")
                    && (type == 0 ? s(r, "parent") == null : s(r, "parent") != null)), q.who()));
        });
        s.on("live/api/app/anchor/getRegionInfo/{id}", q -> region(st.get("regions", q.p("id")), q.who()));
        s.on("live/api/app/anchor/follow/{regionId}", q -> {
            String id = s(st.get("regions", q.p("regionId")), "id");
            return Routes.state(st.toggle("followRegion", s(q.needUser(), "id"), id), st.count("followRegion", id));
        });
        s.on("live/api/app/anchor/followList", q -> {
            String me = s(q.needUser(), "id");
            List<JsonObject> l = st.idsNewestFirst("followRegion", me).stream().map(id -> st.find("regions", "id", id))
                    .filter(r -> r != null).collect(Collectors.toList());
            return page(regions(l, me), q.i("pageNum", q.i("page", 1)), q.i("pageSize", q.i("size", 10)));
        });
        s.on("live/api/app/anchor/getRegionFollowUser/{id}", q -> {
            String id = s(st.get("regions", q.p("id")), "id");
            return page(users(st.holders("followRegion", id), q.who(), null), q.i("pageNum", 1), q.i("pageSize", 10));
        });
        s.on("live/api/app/anchor/one/{id}", q -> liveItem(st.get("liveRooms", q.p("id"))));
        s.on("live/api/app/anchor/getOne", q -> {
            String id = q.need("id", "regionId");
            JsonObject l = st.find("liveRooms", "regionId", id);
            return liveItem(l != null ? l : st.get("liveRooms", id));
        });
        s.on("live/api/app/anchor/logListNoPage", q -> {
            String region = q.p("regionId");
            return array(st.where("previews", p -> region == null || region.equals(s(p, "regionId"))).stream()
                    .sorted(Comparator.comparing((JsonObject p) -> String.valueOf(s(p, "startTime")))).map(this::post)
                    .collect(Collectors.toList()));
        });
        s.on("live/api/app/anchor/chageNotice", q -> notice(q, "noticeStart"));
        s.on("live/api/app/anchor/editNotice", q -> notice(q, "startTime"));
    }

    /** The anchor's room notice (title and start time) is changed by its owner. */
    private JsonObject notice(Req q, String startParam) {
        JsonObject u = q.needUser();
        JsonObject room = st.get("liveRooms", q.need("id"));
        if (!s(u, "id").equals(s(room, "userId"))) throw new ApiError(403, "不是该直播间主播");
        if (q.p("title") != null) room.addProperty("notice", q.p("title"));
        if (q.p(startParam) != null) room.addProperty("noticeStart", q.p(startParam));
        return liveItem(room);
    }

    // ---------------------------------------------------------------- live: domains, programmes, activities, messages

    private void live(ApiServer s) {
        s.on("live/api/domain/getGroupDomain", q -> {
            String g = q.p("groupId");
            return array(st.where("domains", d -> g == null || g.equals(s(d, "groupId"))));
        });
        s.on("live/api/domain/getDomainInfo", q -> st.get("domains", q.need("domainId")));
        s.on("live/api/domain/getOauth", q -> {
            st.get("domains", q.need("domainId"));
            return "auth_key=" + st.newToken();
        });
        s.on("live/api/program/getPlayableUrl", q -> {
            JsonObject d = st.get("domains", q.need("domainId"));
            JsonObject p = new JsonObject();
            p.addProperty("playableUrl", s(d, "playUrl"));
            p.addProperty("playableType", 1);
            p.addProperty("mediaType", n(d, "types"));
            return p;
        });
        s.on("live/api/program/getNewProgram", q -> {
            String dom = q.need("domainId");
            List<String> days = Routes.csvList(q.p("times"));
            return array(st.where("programs", p -> dom.equals(s(p, "domainId")) && (days.isEmpty() || days.contains(s(p, "day")))));
        });
        s.on("live/api/activity/getActivity", q -> hdLive(st.get("hdLives", q.need("id"))));
        s.on("live/api/activity/hlist", q -> {
            String type = q.p("liveType");
            return page(hdLives(type), q.i("page", 1), q.i("size", 10));
        });
        s.on("live/api/activity/live-schedules", q -> array(hdLives(q.p("liveType")).stream()
                .filter(h -> n(h.getAsJsonObject(), "status") != 2).collect(Collectors.toList())));
        s.on("live/api/msg/v1/allDomainMsg", q -> messages(q.need("id"), "lt", q.bool("asc") || "asc".equals(q.p("asc"))));
        s.on("live/api/msg/all", q -> {
            JsonObject o = messages(q.need("id"), "lt", "asc".equals(q.p("asc")));
            o.add("zb", messages(q.p("id"), "zb", "asc".equals(q.p("asc"))).get("zb"));
            return o;
        });
        s.on("mywebsocket/api/msg/v1/sendDomainMsg", this::sendMessage);
        s.on("mywebsocket/api/msg/sendMsg", this::sendMessage);
    }

    private List<JsonElement> hdLives(String type) {
        return st.where("hdLives", h -> type == null || type.isEmpty() || type.equals(s(h, "liveType"))).stream()
                .sorted(Comparator.comparing((JsonObject h) -> String.valueOf(s(h, "startTime"))).reversed())
                .map(this::hdLive).collect(Collectors.toList());
    }

    private JsonElement hdLive(JsonObject h) {
        JsonObject o = h.deepCopy();
        JsonObject d = st.find("domains", "id", s(h, "domainId"));
        if (d != null) o.addProperty("domainName", s(d, "name"));
        return o;
    }

    private JsonObject messages(String roomId, String kind, boolean asc) {
        List<JsonElement> l = st.where("messages", m -> roomId.equals(s(m, "roomId")) && kind.equals(s(m, "kind"))).stream()
                .sorted(asc ? Comparator.comparingLong((JsonObject m) -> n(m, "createTime"))
                        : Comparator.comparingLong((JsonObject m) -> n(m, "createTime")).reversed())
                .map(m -> (JsonElement) m.deepCopy()).collect(Collectors.toList());
        JsonObject o = new JsonObject();
        o.add(kind, array(l));
        return o;
    }

    /** LiveMessageParam {activityId, activityName, allowMsg, content, msgType, type}: stored as a chat message. */
    private Object sendMessage(Req q) {
        JsonObject u = q.needUser();
        String content = q.p("content");
        if (content == null || content.trim().isEmpty()) throw new ApiError(400, "内容不能为空");
        JsonObject m = new JsonObject();
        m.addProperty("id", st.newId());
        m.addProperty("roomId", q.need("activityId", "domainId", "id"));
        m.addProperty("kind", "lt");
        m.addProperty("content", content);
        m.addProperty("type", q.i("msgType", q.i("type", 1)));
        m.addProperty("status", 1);
        m.addProperty("userId", s(u, "id"));
        m.addProperty("userName", s(u, "name"));
        m.addProperty("userPhoto", s(u, "photo"));
        m.addProperty("sex", s(u, "sex"));
        long now = System.currentTimeMillis();
        m.addProperty("createTime", now);
        m.addProperty("createTimeString", java.time.Instant.ofEpochMilli(now).atZone(Routes.ZONE).toLocalDateTime().toString().replace('T', ' '));
        st.add("messages", m);
        return m;
    }

    // ---------------------------------------------------------------- upload, galberio, misc

    private void misc(ApiServer s) {
        s.on("upload/api/file/upload", q -> {
            q.needUser();
            JsonObject f = new JsonObject();
            String id = st.newId();
            f.addProperty("id", id);
            f.addProperty("divcol", "upload");
            f.addProperty("url", "https://example.invalid/upload/" + id + ".jpg");
            f.addProperty("cdn", "https://example.invalid/upload/" + id + ".jpg");
            f.addProperty("local", "upload/" + id + ".jpg");
            f.addProperty("title", q.p("title"));
            f.addProperty("status", 1);
            st.add("files", f);
            return f;
        });
        s.on("upload/api/feign/one", q -> st.get("files", q.need("id")));
        s.on("upload/api/file/one/{id}/{divcol}", q -> st.get("files", q.p("id")));
        s.on("bdyyq/yqdata/api/ranking/shengAbstracts", q -> {
            JsonArray out = new JsonArray();
            content.newest(null).stream().limit(q.i("size", 5)).forEach(a -> {
                JsonObject d = new JsonObject();
                d.addProperty("articleTitle", s(a, "title"));
                d.addProperty("abstracts", s(a, "abstracts"));
                out.add(d);
            });
            return out;
        });
        s.on("operatingtools/api/galbeRioSource/noLogin/listOrPage", q -> galberio(q, null));
        s.on("operatingtools/api/galbeRioSource/getMyTask", q -> galberio(q, s(q.needUser(), "id")));
        s.on("operatingtools/api/galbeRioSource/createGalbeRioTask", q -> {
            String me = s(q.needUser(), "id");
            JsonObject t = q.body.isJsonObject() ? q.body.getAsJsonObject().deepCopy() : new JsonObject();
            String id = st.newId();
            t.addProperty("id", id);
            t.addProperty("userId", me);
            t.addProperty("status", 0);
            st.add("galberio", t);
            return id;
        });
        s.on("operatingtools/api/galbeRioSource/deleteGalbeRioTask", q -> {
            String me = s(q.needUser(), "id");
            List<String> ids = new ArrayList<>();
            if (q.body.isJsonArray()) q.body.getAsJsonArray().forEach(e -> ids.add(e.getAsString()));
            for (JsonObject t : st.where("galberio", t -> ids.contains(s(t, "id")) && me.equals(s(t, "userId")))) st.remove("galberio", t);
            return null;
        });
    }

    private JsonObject galberio(Req q, String owner) {
        String type = q.p("type");
        List<JsonElement> l = st.where("galberio", t -> (owner == null || owner.equals(s(t, "userId")))
                && (type == null || type.equals(s(t, "type")))).stream().map(t -> (JsonElement) t.deepCopy()).collect(Collectors.toList());
        return page(l, q.i("pageNum", q.i("page", 1)), q.i("pageSize", q.i("size", 10)));
    }
}
