/*
 * Wires the start-screen, article, comment, channel and media paths onto the server, then passes
 * the same Store and this instance to SocialRoutes and PointsShopRoutes. Article, channel and
 * media results are deep copies of seeded rows, decorated with approve, collect and subscribe
 * counts and the caller's flags, which are worked out from the Store's relation sets on each
 * request. Article lists go through newest(), which filters and sorts by pubtime, newest first,
 * and then through slice() or page() for paging. Calendar days come from Asia/Shanghai time. Ad
 * rotation keeps one counter per slot in this instance.
 */
package stubs.api;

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

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import stubs.api.ApiServer.ApiError;
import stubs.api.ApiServer.Req;

/**
 * Content paths: start screen (ads, version, tabs, pages, elements), articles, comments, channels,
 * albums, subjects, timelines, programmes, media and search. Field names follow the app's entities
 * (getter names without "get"). Accounts, circles, regions and live are in {@link SocialRoutes}.
 */
final class Routes {
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private final Store st;
    private final int[] rotation = new int[4];

    private Routes(Store st) {
        this.st = st;
    }

    static void register(ApiServer server, Store st) {
        Routes r = new Routes(st);
        r.start(server);
        r.articles(server);
        r.channels(server);
        r.media(server);
        SocialRoutes.register(server, st, r);
        PointsShopRoutes.register(server, st);
    }

    // ---------------------------------------------------------------- start screen

    private void start(ApiServer s) {
        s.on("facade/app/adv/opWithRandom", q -> pick(0, "adOpenScreen"));
        s.on("facade/app/adv/floatWithRandom", q -> pick(1, "adFloat"));
        s.on("facade/app/adv/floatWithRandom2", q -> pick(2, "adHotFloat"));
        s.on("facade/app/adv/popWithRandom", q -> pick(3, "adPop"));
        s.on("background/api/edition/inspect", q -> {
            JsonObject v = st.find("versions", "type", q.p("type") == null ? "0" : q.p("type"));
            if (v == null) throw new ApiError(404, "no version for type " + q.p("type"));
            return v;
        });
        s.on("script-server/api/bottom/tabs", q -> array(st.all("bottomTabs")));
        s.on("script-server/api/script/getAppHomeHeader", q -> st.one("homeHeader"));
        s.on("script-server/api/script/getAppStyle", q -> st.one("settings").get("appStyle"));
        s.on("cms/app/channel/getUnAgreeShow", q -> st.one("settings").get("unAgreeChannelId"));
        s.on("interfaces/api/app/region/data/one", q -> obj("userNum", st.all("users").size(),
                "clickNum", st.all("articles").stream().mapToLong(a -> n(a, "readedNum")).sum()));
        s.on("facade/app/elements/page", q -> elements(q.need("pageId")));
        s.on("facade/app/singleElement/info", q -> element(st.get("elements", q.need("id"))));
        s.on("facade/app/elements/banners", q -> array(byIds("banners", q.p("ids"))));
        s.on("facade/app/tab/single", q -> element(st.get("pages", q.need("id"))));
        // PageApi (paths from /work/requests/api-paths.md): the tab pages of a page code, and the index shown first
        s.on("facade/app/tab/pages", q -> tabPages(q).get("tabs"));
        s.on("facade/app/tab/pageWithInit", q -> tabPages(q));
        s.on("facade/app/elements/weather", q -> {
            JsonObject w = st.find("weather", "city", q.p("city"));
            return w != null ? w : st.all("weather").get(0);
        });
        s.on("facade/app/domain/whites", q -> st.one("settings").get("domainWhites"));
        s.on("background/api/white/all", q -> st.one("settings").get("backgroundWhites"));
        s.on("articletage/api/hot/words/all", q -> array(st.all("hotWords")));
        s.on("articletage/api/calculation/one", q -> st.one("readSetting"));
        s.on("oauth/api/dictionaries/detail/all", q -> array(st.all("reportTypes")));
        s.on("inform/api/record/save", q -> record("reports", q));
        s.on("trk/api/page/log/save", q -> record("pageLogs", q));
        s.on("trk/api/daily/log/save", q -> record("dailyLogs", q));
        s.on("data-statistics/api/article/data/insert", q -> record("readTimes", q));
    }

    /** Ads rotate through the seeded ones of a kind, one per call ("WithRandom"). */
    private JsonElement pick(int slot, String coll) {
        List<JsonObject> ads = st.all(coll);
        return ads.isEmpty() ? null : ads.get(rotation[slot]++ % ads.size());
    }

    /** Stores the posted body (report, log, read time) with an id and the sender. */
    private JsonObject record(String coll, Req q) {
        JsonObject o = q.bodyObject();
        put(o, "id", s(o, "id") != null ? s(o, "id") : st.newId(), "userId", q.who());
        st.add(coll, o);
        return o;
    }

    /** Elements, pages and subjects keep "config" as a JSON string, the way the app parses it. */
    static JsonObject element(JsonObject e) {
        JsonObject c = e.deepCopy();
        if (c.has("config") && !c.get("config").isJsonPrimitive() && !c.get("config").isJsonNull()) {
            c.addProperty("config", c.get("config").toString());
        }
        return c;
    }

    private JsonArray elements(String pageId) {
        return array(map(st.where("elements", e -> pageId.equals(s(e, "pageId"))), Routes::element));
    }

    private JsonObject tabPages(Req q) {
        JsonObject t = st.find("tabPages", "code", q.need("code"));
        if (t == null) throw new ApiError(404, "no tab pages for code " + q.p("code"));
        return obj("tabs", array(map(byIds("pages", t.get("tabs").toString()), Routes::element)), "init", t.get("init"));
    }

    List<JsonObject> byIds(String coll, String csv) {
        return csvList(csv).stream().map(id -> st.find(coll, "id", id)).filter(o -> o != null).collect(Collectors.toList());
    }

    static List<String> csvList(String csv) {
        if (csv == null || csv.isEmpty()) return new ArrayList<>();
        return Arrays.stream(csv.replaceAll("[\\[\\]\"]", "").split(",")).map(String::trim)
                .filter(x -> !x.isEmpty()).collect(Collectors.toList());
    }

    static boolean contains(JsonArray arr, String id) {
        if (arr == null || id == null) return false;
        for (JsonElement e : arr) if (id.equals(e.getAsString())) return true;
        return false;
    }

    static JsonObject state(boolean on, long count) {
        return obj("state", on, "count", count);
    }

    static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZONE).toLocalDate();
    }

    // ---------------------------------------------------------------- articles

    /** An article as the app reads it, with counts and the caller's approve/collect state computed. */
    JsonObject art(JsonObject a, String who) {
        JsonObject c = a.deepCopy();
        String id = s(a, "id");
        pair(c, "abstracts", "summary");
        pair(c, "covers", "coverPath");
        pair(c, "pubtime", "publishedTime");
        pair(c, "channelid", "channelId");
        put(c, "clientContentId", id, "idStr", id, "ordertime", c.get("pubtime"),
                "approveNum", st.count("approve", id), "collectNum", st.count("collect", id),
                "commentNum", st.where("comments", x -> id.equals(s(x, "artid"))).size(),
                "approved", st.has("approve", who, id), "collected", st.has("collect", who, id));
        JsonObject ch = st.find("channels", "id", s(a, "channelid"));
        if (ch != null) {
            put(c, "channelname", s(ch, "name"), "channelIcon", s(ch, "icon"), "channelType", n(ch, "type"),
                    "channelSubscribe", st.has("subscribeChannel", who, s(ch, "id")));
        }
        JsonObject m = st.find("media", "id", s(a, "mediaId"));
        if (m != null) {
            put(c, "mediaName", s(m, "name"), "mediaLogo", s(m, "logo"), "mediaDescribe", s(m, "describes"),
                    "mediaScribe", st.has("subscribeMedia", who, s(m, "id")));
        }
        return c;
    }

    /** Article carries some values under two names (see its class comment): both are filled. */
    private static void pair(JsonObject c, String a, String b) {
        if (c.has(a) && !c.has(b)) c.add(b, c.get(a));
        else if (c.has(b) && !c.has(a)) c.add(a, c.get(b));
    }

    List<JsonElement> arts(List<JsonObject> list, String who) {
        return map(list, a -> art(a, who));
    }

    /** Articles newest first, optionally of one channel (null or "0" = all) and filtered. */
    List<JsonObject> newest(String channelId, Predicate<JsonObject> test) {
        return sortBy(st.where("articles", a -> (channelId == null || channelId.equals("0") || channelId.equals(s(a, "channelid")))
                && test.test(a)), "pubtime", true);
    }

    List<JsonObject> newest(String channelId) {
        return newest(channelId, a -> true);
    }

    private JsonObject article(String id) {
        return st.get("articles", id);
    }

    private static boolean first(Req q) {
        return q.bool("isfirst") || q.bool("isRefresh");
    }

    private void articles(ApiServer s) {
        s.on("cms/app/art/info", q -> art(article(q.need("id")), q.who()));
        s.on("cms/app/channel/artlistNoElem", q -> channelPage(q, false));
        s.on("cms/app/channel/artlistNoElemRand", q -> channelPage(q, true));
        s.on("cms/app/channel/arts", q -> byTime(q, q.p("channelid"), a -> true));
        s.on("cms/app/channel/artsNoElem", q -> byTime(q, q.p("channelid"), a -> true));
        s.on("cms/app/media/mediaAllList", q -> byTime(q, null, a -> s(a, "mediaId") != null));
        s.on("cms/app/channel/rolls", q -> {
            long t = q.l("ordertime");
            boolean pre = q.bool("isPre");
            return slice(arts(newest(q.p("channelid"), a -> t <= 0 || (pre ? n(a, "pubtime") > t : n(a, "pubtime") < t)), q.who()),
                    1, q.size(10));
        });
        s.on("cms/app/channel/recentArts", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (String ch : csvList(q.p("channels"))) out.addAll(newest(ch).stream().limit(3).collect(Collectors.toList()));
            return array(arts(out, q.who()));
        });
        s.on("cms/app/channel/elemarts", q -> slice(arts(newest(q.p("channelId", "channelid"),
                a -> !q.bool("needpic") || s(a, "covers") != null), q.who()), 1, q.size(3)));
        s.on("cms/app/sim/arts", q -> {
            JsonObject a = article(q.need("id"));
            return slice(arts(newest(s(a, "channelid"), x -> !s(x, "id").equals(s(a, "id"))), q.who()), 1, q.size(5));
        });
        s.on("cms/app/art/userReadList", q -> {
            List<String> readers = st.holders("read", s(article(q.need("artId", "id")), "id"));
            JsonArray read = new JsonArray();
            JsonArray unread = new JsonArray();
            for (JsonObject u : st.all("users")) {
                (readers.contains(s(u, "id")) ? read : unread)
                        .add(obj("headPic", s(u, "photo"), "showName", s(u, "name"), "department", s(u, "department")));
            }
            return obj("read", read, "unread", unread);
        });
        // search
        s.on("cms-kafka/search/title", q -> slice(arts(newest(null, a -> matches(a, q.p("key"), "title")), q.who()), q.page(), q.size(10)));
        s.on("globalsearch/api/search/getReptiles", q -> array(arts(newest(null,
                a -> matches(a, q.p("title", "keyword"), "title", "abstracts", "content")), q.who()).stream()
                .skip(Math.max(0, q.i("start", 0))).limit(q.size(10)).collect(Collectors.toList())));
        s.on("globalsearch/api/article/suggest", q -> array(map(newest(null, a -> matches(a, q.p("keyword"), "title")),
                a -> a.get("title")).stream().limit(10).collect(Collectors.toList())));
        s.on("articletage/api/city/list", q -> array(st.all("cities")));
        // comments
        s.on("cms/app/art/comments", q -> {
            String artId = q.need("arid", "artid", "id");
            List<JsonObject> l = sortBy(st.where("comments", c -> artId.equals(s(c, "artid")) && s(c, "replyid") == null),
                    "createtime", !q.bool("asc"));
            return page(map(l, this::comment), q.page(), q.size(10));
        });
        s.on("cms-kafka/app/acitve/comment", q -> {
            JsonObject u = q.needUser();
            JsonObject a = article(q.need("artid", "arid", "id"));
            String content = q.p("content");
            if (content == null || content.trim().isEmpty()) throw new ApiError(400, "评论内容不能为空");
            long now = System.currentTimeMillis();
            JsonObject c = obj("id", st.newId(), "artid", s(a, "id"), "divcol", s(a, "divcol"), "content", content,
                    "userid", s(u, "id"), "uname", s(u, "name"), "headpic", s(u, "photo"), "location", s(u, "location"),
                    "createtime", now, "checktime", now);
            String reply = q.p("replyid");
            if (reply != null && !reply.isEmpty()) {
                JsonObject parent = st.get("comments", reply);
                put(c, "replyid", s(parent, "replyid") != null ? s(parent, "replyid") : reply,
                        "replyUid", q.p("replyUid") != null ? q.p("replyUid") : s(parent, "userid"),
                        "replyUname", q.p("replyUname") != null ? q.p("replyUname") : s(parent, "uname"));
            }
            st.add("comments", c);
            return comment(c);
        });
        s.on("cms/app/art/myComments", q -> {
            String uid = s(q.needUser(), "id");
            return page(map(sortBy(st.where("comments", c -> uid.equals(s(c, "userid"))), "createtime", true), this::comment),
                    q.page(), q.size(10));
        });
        // actions and histories
        s.on("cms-kafka/app/acitve/approve", q -> toggle("approve", q.who(), s(article(q.need("id")), "id"), !"1".equals(q.p("cancel"))));
        s.on("cms-kafka/app/acitve/collect", q -> toggle("collect", s(q.needUser(), "id"), s(article(q.need("id")), "id"), true));
        s.on("cms-kafka/app/acitve/collectCancel", q -> toggle("collect", s(q.needUser(), "id"), s(article(q.need("id")), "id"), false));
        s.on("cms-kafka/app/acitve/read", q -> {
            JsonObject a = article(q.need("id"));
            a.addProperty("readedNum", n(a, "readedNum") + 1);
            st.set("read", q.who(), s(a, "id"), true);
            return state(true, n(a, "readedNum"));
        });
        s.on("cms/app/history/readed", q -> history(q, "read"));
        s.on("cms/app/history/collects", q -> history(q, "collect"));
        // albums, subjects, timelines, programmes
        s.on("cms/app/album/info", q -> album(st.get("albums", q.need("id"))));
        s.on("cms/app/album/list", q -> array(map(byIds("albums", q.p("ids")), this::album)));
        s.on("cms/app/album/artsByPage", q -> {
            JsonArray ids = st.get("albums", q.need("id")).getAsJsonArray("articleIds");
            return slice(arts(newest(null, a -> contains(ids, s(a, "id"))), q.who()), q.page(), q.size(10));
        });
        s.on("cms/app/album/album", q -> {
            String id = s(article(q.need("id")), "id");
            return array(map(st.where("albums", al -> contains(al.getAsJsonArray("articleIds"), id)), this::album));
        });
        s.on("cms/app/subject/page", q -> element(st.get("subjects", q.need("id"))));
        // days of a channel, each with its first artSize articles; page/size = the next page of that day for timeline/arts
        // year/month (1-based)/day narrow the days; absent or 0 means any
        s.on("cms/app/timeline/list", q -> {
            int y = q.i("year", 0), m = q.i("month", 0), dd = q.i("day", 0);
            List<JsonObject> l = newest(q.need("channel", "channelId", "channelid"), a -> matches(a, q.p("name"), "title")
                    && (y <= 0 || day(n(a, "pubtime")).getYear() == y) && (m <= 0 || day(n(a, "pubtime")).getMonthValue() == m)
                    && (dd <= 0 || day(n(a, "pubtime")).getDayOfMonth() == dd));
            List<JsonElement> out = new ArrayList<>();
            for (LocalDate d : l.stream().map(a -> day(n(a, "pubtime"))).distinct().collect(Collectors.toList())) {
                List<JsonObject> ofDay = l.stream().filter(a -> day(n(a, "pubtime")).equals(d)).collect(Collectors.toList());
                out.add(obj("pubDate", d.toString(), "page", 2, "size", q.i("artSize", 3), "artCount", ofDay.size(),
                        "list", slice(arts(ofDay, q.who()), 1, q.i("artSize", 3))));
            }
            return slice(out, q.page(), q.size(10));
        });
        s.on("cms/app/timeline/arts/{channelId}/{date}", q -> slice(arts(newest(q.p("channelId"),
                a -> day(n(a, "pubtime")).toString().equals(q.p("date")) && matches(a, q.p("name"), "title")), q.who()),
                q.page(), q.size(10)));
        s.on("cms/app/channel/articlesCountLast7Days", q -> {
            JsonObject ch = st.get("channels", q.need("channelId"));
            String date = q.p("date");
            LocalDate end = date == null || date.length() < 10 ? LocalDate.now(ZONE) : LocalDate.parse(date.substring(0, 10));
            JsonArray out = new JsonArray();
            for (int i = 6; i >= 0; i--) {
                LocalDate d = end.minusDays(i);
                List<JsonObject> ofDay = newest(s(ch, "id"), a -> day(n(a, "pubtime")).equals(d));
                out.add(obj("date", d.toString(), "count", ofDay.size(), "type", n(ch, "type"), "icon", s(ch, "icon"),
                        "abstracts", ofDay.isEmpty() ? null : s(ofDay.get(0), "title"), "columnName", s(ch, "name")));
            }
            return out;
        });
        s.on("facade/app/ppc/getById", q -> {
            JsonObject d = st.get("programDates", q.need("id"));
            return obj("url", s(d, "url"), "articles", array(arts(byIds("articles", d.get("articleIds").toString()), q.who())));
        });
        s.on("facade/app/ppc/page", q -> {
            List<JsonObject> l = programDates(q.need("pageId"));
            String date = q.p("date") == null ? "9999" : q.p("date");
            List<JsonObject> upTo = l.stream().filter(d -> ymd(d).compareTo(date) <= 0).collect(Collectors.toList());
            List<JsonElement> last = map(upTo.subList(Math.max(0, upTo.size() - q.i("count", 7)), upTo.size()),
                    d -> obj("id", d.get("id"), "yearNum", d.get("yearNum"), "monthNum", d.get("monthNum"), "dayNum", d.get("dayNum")));
            return obj("min", l.isEmpty() ? null : ymd(l.get(0)), "max", l.isEmpty() ? null : ymd(l.get(l.size() - 1)), "list", array(last));
        });
        s.on("facade/app/ppc/getByPageId", q -> {
            String month = q.p("time") == null ? "" : q.p("time").substring(0, Math.min(7, q.p("time").length()));
            return array(map(programDates(q.need("pageId")).stream().filter(d -> ymd(d).startsWith(month)).collect(Collectors.toList()), d -> {
                List<JsonObject> a = byIds("articles", d.get("articleIds").toString());
                return obj("date", ymd(d), "articles", a.isEmpty() ? null : art(a.get(0), q.who()));
            }));
        });
    }

    private JsonObject toggle(String kind, String who, String id, boolean on) {
        return state(st.set(kind, who, id, on), st.count(kind, id));
    }

    private List<JsonObject> programDates(String pageId) {
        List<JsonObject> l = st.where("programDates", d -> pageId.equals(s(d, "pageId")));
        l.sort(Comparator.comparing(Routes::ymd));
        return l;
    }

    static String ymd(JsonObject d) {
        return String.format("%04d-%02d-%02d", n(d, "yearNum"), n(d, "monthNum"), n(d, "dayNum"));
    }

    private JsonObject album(JsonObject al) {
        return put(al.deepCopy(), "videoCount", al.getAsJsonArray("articleIds").size());
    }

    /** A comment with its replies (children, oldest first), their count and the article title. */
    private JsonObject comment(JsonObject c) {
        List<JsonObject> kids = sortBy(st.where("comments", x -> s(c, "id").equals(s(x, "replyid"))), "createtime", false);
        return put(c.deepCopy(), "children", array(map(kids, JsonObject::deepCopy)), "childrenCount", kids.size(),
                "title", s(st.find("articles", "id", s(c, "artid")), "title"));
    }

    private JsonObject history(Req q, String kind) {
        String uid = s(q.needUser(), "id");
        return page(arts(byIds("articles", String.join(",", st.idsNewestFirst(kind, uid))), uid), q.page(), q.size(10));
    }

    /** ArtListParam {channelid, page, size, pageid, tagids}: one page of a channel's articles. */
    private JsonObject channelPage(Req q, boolean rand) {
        List<String> tags = csvList(q.p("tagids"));
        List<JsonObject> l = newest(q.p("channelid", "channelId"),
                a -> tags.isEmpty() || tags.stream().anyMatch(t -> contains(a.getAsJsonArray("tagids"), t)));
        if (rand) l.sort(Comparator.comparingInt(a -> s(a, "id").hashCode()));
        return page(arts(l, q.who()), q.page(), q.size(10));
    }

    /**
     * Paging by time: the articles published before "ordertime" (all on the first load); the first
     * load also starts with the elements of page "pageid", as the feed mixes both (List<Object>).
     */
    private JsonArray byTime(Req q, String channelId, Predicate<JsonObject> test) {
        long t = first(q) ? 0 : q.l("ordertime");
        JsonArray out = t <= 0 && q.p("pageid") != null ? elements(q.p("pageid")) : new JsonArray();
        out.addAll(slice(arts(newest(channelId, a -> test.test(a) && (t <= 0 || n(a, "pubtime") < t)), q.who()), 1, q.size(10)));
        return out;
    }

    // ---------------------------------------------------------------- channels

    private JsonObject chan(JsonObject c, String who) {
        String id = s(c, "id");
        List<JsonObject> arts = newest(id);
        return put(c.deepCopy(), "columnId", n(c, "id"), "columnName", s(c, "name"), "artCount", arts.size(),
                "approveCount", arts.stream().mapToInt(a -> st.count("approve", s(a, "id"))).sum(),
                "count", arts.stream().mapToLong(a -> n(a, "readedNum")).sum(),
                "showCount", st.count("subscribeChannel", id), "subscribe", st.has("subscribeChannel", who, id));
    }

    private List<JsonElement> chans(List<JsonObject> l, String who) {
        return map(l, c -> chan(c, who));
    }

    private void channels(ApiServer s) {
        s.on("cms/app/channel/info", q -> chan(st.get("channels", q.need("id")), q.who()));
        s.on("cms/app/channel/getByIds", q -> array(chans(byIds("channels", q.p("ids")), q.who())));
        s.on("cms/app/channel/channelPage", q -> page(chans(st.where("channels", c -> (q.p("groupId") == null
                || q.p("groupId").equals(s(c, "groupId"))) && (q.p("type") == null || q.p("type").equals(s(c, "type")))), q.who()),
                q.page(), q.size(10)));
        s.on("cms/app/channel/channelByTime", q -> {
            List<JsonObject> l = st.all("channels");
            l.sort(Comparator.comparingLong((JsonObject c) -> newest(s(c, "id")).stream().mapToLong(a -> n(a, "pubtime")).max().orElse(0)).reversed());
            return array(chans(l, q.who()));
        });
        s.on("cmsstat/api/article/stat/statByChannel", q -> {
            JsonObject c = chan(st.get("channels", q.need("channelId")), q.who());
            return obj("pubNum", c.get("artCount"), "reads", c.get("count"), "likes", c.get("approveCount"));
        });
        s.on("cms-kafka/app/channel/subscribe", q -> toggle("subscribeChannel", s(q.needUser(), "id"),
                s(st.get("channels", q.need("id")), "id"), !q.bool("cancel")));
        s.on("cms/app/history/subscribes", q -> {
            String uid = s(q.needUser(), "id");
            return page(chans(byIds("channels", String.join(",", st.idsNewestFirst("subscribeChannel", uid))), uid), q.page(), q.size(10));
        });
    }

    // ---------------------------------------------------------------- media

    private JsonObject med(JsonObject m, String who) {
        String id = s(m, "id");
        return put(m.deepCopy(), "subscribe", st.has("subscribeMedia", who, id) ? 1 : 0, "fans", st.count("subscribeMedia", id),
                "artCount", st.where("articles", a -> id.equals(s(a, "mediaId"))).size());
    }

    private JsonArray meds(List<JsonObject> l, String who) {
        return array(map(l, m -> med(m, who)));
    }

    /** Media whose field is one of the csv values (all when csv is empty). */
    private List<JsonObject> mediaBy(String field, String csv) {
        List<String> ids = csvList(csv);
        return st.where("media", m -> ids.isEmpty() || ids.contains(s(m, field)));
    }

    private void media(ApiServer s) {
        s.on("background/api/media/all", q -> meds(mediaBy("groupId", q.p("groupIds")), q.who()));
        s.on("background/api/region/getAllMedia", q -> meds(mediaBy("cityId", q.p("cityId")), q.who()));
        s.on("script-server/api/script/getAllRegionMedia", q -> meds(mediaBy("cityId", q.p("ids")), q.who()));
        s.on("background/api/media/allByIds", q -> meds(byIds("media", q.body.toString()), q.who()));
        s.on("background/api/media/type/allGroup", q -> array(st.where("mediaGroups",
                g -> q.p("typeId") == null || q.p("typeId").isEmpty() || q.p("typeId").equals(s(g, "typeId")))));
        s.on("background/api/region/getCity", q -> array(st.where("mediaGroups", g -> "city".equals(s(g, "kind")))));
        s.on("background/api/media/subscribe", q -> {
            String id = s(st.get("media", q.need("mediaId")), "id");
            String uid = s(q.needUser(), "id");
            return toggle("subscribeMedia", uid, id, !st.has("subscribeMedia", uid, id));
        });
        s.on("background/api/media/getMySubscribe", q -> {
            String uid = s(q.needUser(), "id");
            List<JsonObject> l = byIds("media", String.join(",", st.idsNewestFirst("subscribeMedia", uid)));
            l.removeIf(m -> !matches(m, q.p("name"), "name"));
            return page(map(l, m -> med(m, uid)), q.page(), q.size(10));
        });
        s.on("cms/app/media/artlist", q -> {
            String id = s(st.get("media", q.need("mediaId")), "id");
            boolean video = q.i("type", 1) == 2;
            return page(arts(newest(null, a -> id.equals(s(a, "mediaId"))
                    && video == (n(a, "type") == 2 || n(a, "type") == 9 || n(a, "type") == 12)), q.who()), q.page(), q.size(10));
        });
    }
}
