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

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import stubs.api.ApiServer.ApiError;
import stubs.api.ApiServer.Req;

/**
 * Content paths: start screen (ads, version, tabs, pages, elements), articles, channels, comments,
 * albums, subjects, timelines, programmes, media and search. Field names follow the app's entities
 * (getter names without "get"). User, circle and live paths are in {@link SocialRoutes}.
 */
final class Routes {
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private final Store st;
    private final int[] rotation = new int[8];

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
        s.on("interfaces/api/app/region/data/one", q -> {
            JsonObject t = new JsonObject();
            t.addProperty("userNum", st.all("users").size());
            t.addProperty("clickNum", st.all("articles").stream().mapToLong(a -> n(a, "readedNum")).sum());
            return t;
        });
        s.on("facade/app/elements/page", q -> {
            String pageId = q.need("pageId");
            String type = q.p("type");
            return elements(st.where("elements", e -> pageId.equals(s(e, "pageId"))
                    && (type == null || !e.has("pageType") || type.equals(s(e, "pageType")))));
        });
        s.on("facade/app/singleElement/info", q -> element(st.get("elements", q.need("id"))));
        s.on("facade/app/elements/banners", q -> byIds("banners", q.p("ids")));
        s.on("facade/app/tab/single", q -> pageView(st.get("pages", q.need("id"))));
        s.on("facade/app/elements/weather", q -> {
            JsonObject w = st.find("weather", "city", q.p("city"));
            return w != null ? w : st.all("weather").get(0);
        });
        s.on("facade/app/domain/whites", q -> st.one("settings").get("domainWhites"));
        s.on("background/api/white/all", q -> st.one("settings").get("backgroundWhites"));
        s.on("articletage/api/hot/words/all", q -> array(st.all("hotWords")));
        s.on("articletage/api/calculation/one", q -> st.one("readSetting"));
        s.on("oauth/api/dictionaries/detail/all", q -> array(st.all("reportTypes")));
        s.on("inform/api/record/save", q -> {
            JsonObject rep = q.body.isJsonObject() ? q.body.getAsJsonObject().deepCopy() : new JsonObject();
            rep.addProperty("id", st.newId());
            rep.addProperty("userId", q.who());
            st.add("reports", rep);
            return rep;
        });
        s.on("trk/api/page/log/save", q -> log("pageLogs", q));
        s.on("trk/api/daily/log/save", q -> log("dailyLogs", q));
        s.on("data-statistics/api/article/data/insert", q -> log("readTimes", q));
    }

    /** Ads rotate through the seeded ones of a kind, one per call ("WithRandom"). */
    private JsonElement pick(int slot, String coll) {
        List<JsonObject> ads = st.all(coll);
        if (ads.isEmpty()) return null;
        return ads.get(rotation[slot]++ % ads.size());
    }

    private JsonObject log(String coll, Req q) {
        JsonObject entry = q.body.isJsonObject() ? q.body.getAsJsonObject().deepCopy() : new JsonObject();
        if (!entry.has("id") || entry.get("id").isJsonNull()) entry.addProperty("id", st.newId());
        entry.addProperty("userId", q.who());
        st.add(coll, entry);
        return entry;
    }

    /** Elements and pages keep "config" as a JSON string, the way the app parses it. */
    static JsonObject element(JsonObject e) {
        JsonObject c = e.deepCopy();
        if (c.has("config") && !c.get("config").isJsonPrimitive() && !c.get("config").isJsonNull()) {
            c.addProperty("config", c.get("config").toString());
        }
        return c;
    }

    static JsonArray elements(List<JsonObject> list) {
        return array(list.stream().map(Routes::element).collect(Collectors.toList()));
    }

    private JsonObject pageView(JsonObject p) {
        JsonObject c = element(p);
        if (c.has("tabs")) c.add("tabs", elements(st.where("pages", x -> contains(p.getAsJsonArray("tabs"), s(x, "id")))));
        return c;
    }

    JsonArray byIds(String coll, String csv) {
        List<String> ids = csvList(csv);
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids) {
            JsonObject o = st.find(coll, "id", id);
            if (o != null) out.add(o);
        }
        return array(out);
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

    // ---------------------------------------------------------------- articles

    /** An article as the app reads it, with counts and the caller's approve/collect state computed. */
    JsonObject art(JsonObject a, String who) {
        JsonObject c = a.deepCopy();
        String id = s(a, "id");
        c.addProperty("clientContentId", id);
        c.addProperty("idStr", id);
        pair(c, "abstracts", "summary");
        pair(c, "covers", "coverPath");
        pair(c, "pubtime", "publishedTime");
        pair(c, "channelid", "channelId");
        if (!c.has("ordertime")) c.add("ordertime", c.get("pubtime"));
        c.addProperty("approveNum", st.count("approve", id));
        c.addProperty("collectNum", st.count("collect", id));
        c.addProperty("commentNum", st.where("comments", x -> id.equals(s(x, "artid"))).size());
        c.addProperty("readedNum", n(a, "readedNum"));
        c.addProperty("approved", st.has("approve", who, id));
        c.addProperty("collected", st.has("collect", who, id));
        JsonObject ch = st.find("channels", "id", s(a, "channelid"));
        if (ch != null) {
            c.addProperty("channelname", s(ch, "name"));
            c.addProperty("channelIcon", s(ch, "icon"));
            c.addProperty("channelType", n(ch, "type"));
            c.addProperty("channelSubscribe", st.has("subscribeChannel", who, s(ch, "id")));
        }
        JsonObject m = st.find("media", "id", s(a, "mediaId"));
        if (m != null) {
            c.addProperty("mediaName", s(m, "name"));
            c.addProperty("mediaLogo", s(m, "logo"));
            c.addProperty("mediaDescribe", s(m, "describes"));
            c.addProperty("mediaScribe", st.has("subscribeMedia", who, s(m, "id")));
        }
        return c;
    }

    private static void pair(JsonObject c, String a, String b) {
        if (c.has(a) && !c.has(b)) c.add(b, c.get(a));
        else if (c.has(b) && !c.has(a)) c.add(a, c.get(b));
    }

    List<JsonElement> arts(List<JsonObject> list, String who) {
        return list.stream().map(a -> (JsonElement) art(a, who)).collect(Collectors.toList());
    }

    /** Articles newest first, optionally of one channel (id null or "0" = all). */
    List<JsonObject> newest(String channelId) {
        return st.where("articles", a -> channelId == null || channelId.equals("0") || channelId.equals(s(a, "channelid")))
                .stream().sorted(Comparator.comparingLong((JsonObject a) -> n(a, "pubtime")).reversed())
                .collect(Collectors.toList());
    }

    JsonObject article(String id) {
        return st.get("articles", id);
    }

    static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZONE).toLocalDate();
    }

    private void articles(ApiServer s) {
        s.on("cms/app/art/info", q -> art(article(q.need("id")), q.who()));
        s.on("cms/app/channel/artlistNoElem", q -> channelPage(q, false));
        s.on("cms/app/channel/artlistNoElemRand", q -> channelPage(q, true));
        s.on("cms/app/channel/arts", q -> byOrdertime(q, q.p("channelid"), 10));
        s.on("cms/app/channel/artsNoElem", q -> byOrdertime(q, q.p("channelid"), 10));
        s.on("cms/app/channel/rolls", q -> {
            long t = q.l("ordertime");
            boolean pre = q.bool("isPre");
            List<JsonObject> l = newest(q.p("channelid")).stream().filter(a -> t <= 0
                    || (pre ? n(a, "pubtime") > t : n(a, "pubtime") < t)).collect(Collectors.toList());
            return array(arts(l, q.who()).subList(0, Math.min(l.size(), q.i("size", 10))));
        });
        s.on("cms/app/channel/recentArts", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (String ch : csvList(q.p("channels"))) out.addAll(newest(ch).stream().limit(3).collect(Collectors.toList()));
            return array(arts(out, q.who()));
        });
        s.on("cms/app/channel/elemarts", q -> {
            List<JsonObject> l = newest(q.p("channelId", "channelid"));
            if (q.bool("needpic")) l = l.stream().filter(a -> s(a, "covers") != null).collect(Collectors.toList());
            return slice(arts(l, q.who()), 1, q.i("size", 3));
        });
        s.on("cms/app/sim/arts", q -> {
            JsonObject a = article(q.need("id"));
            List<JsonObject> l = newest(s(a, "channelid")).stream().filter(x -> !s(x, "id").equals(s(a, "id")))
                    .collect(Collectors.toList());
            return slice(arts(l, q.who()), 1, q.i("size", 5));
        });
        s.on("cms/app/art/userReadList", q -> {
            String id = s(article(q.need("artId", "id")), "id");
            List<String> readers = st.holders("read", id);
            JsonArray read = new JsonArray();
            JsonArray unread = new JsonArray();
            for (JsonObject u : st.all("users")) {
                JsonObject r = new JsonObject();
                r.addProperty("headPic", s(u, "photo"));
                r.addProperty("showName", s(u, "name"));
                r.addProperty("department", s(u, "department"));
                (readers.contains(s(u, "id")) ? read : unread).add(r);
            }
            JsonObject r = new JsonObject();
            r.add("read", read);
            r.add("unread", unread);
            return r;
        });
        s.on("cms-kafka/search/title", q -> {
            String k = q.p("key");
            List<JsonObject> l = newest(null).stream().filter(a -> matches(a, k, "title")).collect(Collectors.toList());
            return slice(arts(l, q.who()), q.i("page", 1), q.i("size", 10));
        });
        s.on("globalsearch/api/search/getReptiles", q -> {
            String k = q.p("title", "keyword");
            List<JsonObject> l = newest(null).stream().filter(a -> matches(a, k, "title", "abstracts", "content", "area"))
                    .collect(Collectors.toList());
            int size = q.i("size", 10);
            return array(arts(l, q.who()).stream().skip(Math.max(0, q.i("start", 0))).limit(size).collect(Collectors.toList()));
        });
        s.on("globalsearch/api/article/suggest", q -> {
            String k = q.p("keyword");
            JsonArray out = new JsonArray();
            newest(null).stream().filter(a -> matches(a, k, "title")).limit(10).forEach(a -> out.add(s(a, "title")));
            return out;
        });
        s.on("articletage/api/city/list", q -> array(st.all("cities")));
        // comments
        s.on("cms/app/art/comments", q -> {
            String artId = q.need("arid", "artid", "id");
            boolean asc = q.bool("asc");
            List<JsonElement> l = st.where("comments", c -> artId.equals(s(c, "artid")) && s(c, "replyid") == null).stream()
                    .sorted(asc ? Comparator.comparingLong((JsonObject c) -> n(c, "createtime"))
                            : Comparator.comparingLong((JsonObject c) -> n(c, "createtime")).reversed())
                    .map(this::comment).collect(Collectors.toList());
            return page(l, q.i("page", 1), q.i("size", 10));
        });
        s.on("cms-kafka/app/acitve/comment", q -> {
            JsonObject u = q.needUser();
            JsonObject a = article(q.need("artid", "arid", "id"));
            String content = q.p("content");
            if (content == null || content.trim().isEmpty()) throw new ApiError(400, "评论内容不能为空");
            JsonObject c = new JsonObject();
            c.addProperty("id", st.newId());
            c.addProperty("artid", s(a, "id"));
            c.addProperty("divcol", s(a, "divcol"));
            c.addProperty("content", content);
            c.addProperty("userid", s(u, "id"));
            c.addProperty("uname", s(u, "name"));
            c.addProperty("headpic", s(u, "photo"));
            c.addProperty("location", s(u, "location"));
            long now = System.currentTimeMillis();
            c.addProperty("createtime", now);
            c.addProperty("checktime", now);
            String reply = q.p("replyid");
            if (reply != null && !reply.isEmpty()) {
                JsonObject parent = st.get("comments", reply);
                c.addProperty("replyid", s(parent, "replyid") != null ? s(parent, "replyid") : reply);
                c.addProperty("replyUid", q.p("replyUid") != null ? q.p("replyUid") : s(parent, "userid"));
                c.addProperty("replyUname", q.p("replyUname") != null ? q.p("replyUname") : s(parent, "uname"));
            }
            st.add("comments", c);
            return comment(c);
        });
        s.on("cms/app/art/myComments", q -> {
            String uid = s(q.needUser(), "id");
            List<JsonElement> l = st.where("comments", c -> uid.equals(s(c, "userid"))).stream()
                    .sorted(Comparator.comparingLong((JsonObject c) -> n(c, "createtime")).reversed())
                    .map(this::comment).collect(Collectors.toList());
            return page(l, q.i("pageNum", 1), q.i("pageSize", 10));
        });
        // actions
        s.on("cms-kafka/app/acitve/approve", q -> {
            String id = s(article(q.need("id")), "id");
            return state(st.set("approve", q.who(), id, !"1".equals(q.p("cancel"))), st.count("approve", id));
        });
        s.on("cms-kafka/app/acitve/collect", q -> {
            String id = s(article(q.need("id")), "id");
            return state(st.set("collect", s(q.needUser(), "id"), id, true), st.count("collect", id));
        });
        s.on("cms-kafka/app/acitve/collectCancel", q -> {
            String id = s(article(q.need("id")), "id");
            return state(st.set("collect", s(q.needUser(), "id"), id, false), st.count("collect", id));
        });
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
        s.on("cms/app/album/list", q -> array(byIds("albums", q.p("ids")).asList().stream()
                .map(a -> (JsonElement) album(a.getAsJsonObject())).collect(Collectors.toList())));
        s.on("cms/app/album/artsByPage", q -> {
            JsonObject al = st.get("albums", q.need("id"));
            List<JsonObject> l = st.where("articles", a -> contains(al.getAsJsonArray("articleIds"), s(a, "id")));
            return slice(arts(l, q.who()), q.i("page", 1), q.i("size", 10));
        });
        s.on("cms/app/album/album", q -> {
            String id = s(article(q.need("id")), "id");
            return array(st.where("albums", al -> contains(al.getAsJsonArray("articleIds"), id)).stream()
                    .map(this::album).collect(Collectors.toList()));
        });
        s.on("cms/app/subject/page", q -> element(st.get("subjects", q.need("id"))));
        s.on("cms/app/timeline/list", q -> {
            String ch = q.need("channel", "channelId", "channelid");
            String name = q.p("name");
            List<JsonObject> l = newest(ch).stream().filter(a -> matches(a, name, "title")).collect(Collectors.toList());
            List<LocalDate> days = l.stream().map(a -> day(n(a, "pubtime"))).distinct().collect(Collectors.toList());
            List<JsonElement> out = new ArrayList<>();
            for (LocalDate d : days) {
                if (q.p("year") != null && d.getYear() != q.i("year", 0)) continue;
                List<JsonObject> ofDay = l.stream().filter(a -> day(n(a, "pubtime")).equals(d)).collect(Collectors.toList());
                JsonObject t = new JsonObject();
                t.addProperty("pubDate", d.toString());
                t.addProperty("page", 1);
                t.addProperty("size", q.i("artSize", 3));
                t.addProperty("artCount", ofDay.size());
                t.add("list", slice(arts(ofDay, q.who()), 1, q.i("artSize", 3)));
                out.add(t);
            }
            return slice(out, q.i("page", 1), q.i("size", 10));
        });
        s.on("cms/app/timeline/arts/{channelId}/{date}", q -> {
            String date = q.p("date");
            String name = q.p("name");
            List<JsonObject> l = newest(q.p("channelId")).stream()
                    .filter(a -> day(n(a, "pubtime")).toString().equals(date) && matches(a, name, "title"))
                    .collect(Collectors.toList());
            return slice(arts(l, q.who()), q.i("page", 1), q.i("size", 10));
        });
        s.on("cms/app/channel/articlesCountLast7Days", q -> {
            String ch = q.need("channelId");
            JsonObject channel = st.get("channels", ch);
            LocalDate end = q.p("date") == null || q.p("date").isEmpty() ? LocalDate.now(ZONE) : LocalDate.parse(q.p("date").substring(0, 10));
            JsonArray out = new JsonArray();
            for (int i = 6; i >= 0; i--) {
                LocalDate d = end.minusDays(i);
                List<JsonObject> ofDay = newest(ch).stream().filter(a -> day(n(a, "pubtime")).equals(d)).collect(Collectors.toList());
                JsonObject nd = new JsonObject();
                nd.addProperty("date", d.toString());
                nd.addProperty("count", ofDay.size());
                nd.addProperty("type", n(channel, "type"));
                nd.addProperty("abstracts", ofDay.isEmpty() ? null : s(ofDay.get(0), "title"));
                nd.addProperty("icon", s(channel, "icon"));
                nd.addProperty("columnName", s(channel, "name"));
                out.add(nd);
            }
            return out;
        });
        s.on("facade/app/ppc/getById", q -> {
            JsonObject d = st.get("programDates", q.need("id"));
            JsonObject out = new JsonObject();
            out.addProperty("url", s(d, "url"));
            out.add("articles", array(arts(st.where("articles", a -> contains(d.getAsJsonArray("articleIds"), s(a, "id"))), q.who())));
            return out;
        });
        s.on("facade/app/ppc/page", q -> {
            List<JsonObject> l = programDates(q.need("pageId"));
            JsonObject out = new JsonObject();
            out.addProperty("min", l.isEmpty() ? null : ymd(l.get(0)));
            out.addProperty("max", l.isEmpty() ? null : ymd(l.get(l.size() - 1)));
            String date = q.p("date");
            List<JsonObject> upTo = l.stream().filter(d -> date == null || date.isEmpty() || ymd(d).compareTo(date.substring(0, Math.min(10, date.length()))) <= 0)
                    .collect(Collectors.toList());
            int count = q.i("count", 7);
            out.add("list", array(upTo.subList(Math.max(0, upTo.size() - count), upTo.size()).stream()
                    .map(Routes::dateOnly).collect(Collectors.toList())));
            return out;
        });
        s.on("facade/app/ppc/getByPageId", q -> {
            String time = q.p("time");
            JsonArray out = new JsonArray();
            for (JsonObject d : programDates(q.need("pageId"))) {
                if (time != null && !time.isEmpty() && !ymd(d).startsWith(time.length() >= 7 ? time.substring(0, 7) : time)) continue;
                JsonObject m = new JsonObject();
                m.addProperty("date", ymd(d));
                JsonArray ids = d.getAsJsonArray("articleIds");
                JsonObject a = ids == null || ids.size() == 0 ? null : st.find("articles", "id", ids.get(0).getAsString());
                m.add("articles", a == null ? null : art(a, q.who()));
                out.add(m);
            }
            return out;
        });
    }

    private List<JsonObject> programDates(String pageId) {
        return st.where("programDates", d -> pageId.equals(s(d, "pageId"))).stream()
                .sorted(Comparator.comparing(Routes::ymd)).collect(Collectors.toList());
    }

    static String ymd(JsonObject d) {
        return String.format("%04d-%02d-%02d", n(d, "yearNum"), n(d, "monthNum"), n(d, "dayNum"));
    }

    static JsonObject dateOnly(JsonObject d) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "yearNum", "monthNum", "dayNum"}) o.add(k, d.get(k));
        o.addProperty("date", ymd(d));
        return o;
    }

    private JsonObject album(JsonObject al) {
        JsonObject c = al.deepCopy();
        c.addProperty("videoCount", al.getAsJsonArray("articleIds").size());
        return c;
    }

    /** A comment with its replies (children) and their count. */
    JsonObject comment(JsonObject c) {
        JsonObject out = c.deepCopy();
        String id = s(c, "id");
        List<JsonElement> kids = st.where("comments", x -> id.equals(s(x, "replyid"))).stream()
                .sorted(Comparator.comparingLong((JsonObject x) -> n(x, "createtime"))).map(JsonObject::deepCopy)
                .collect(Collectors.toList());
        out.add("children", array(kids));
        out.addProperty("childrenCount", kids.size());
        JsonObject a = st.find("articles", "id", s(c, "artid"));
        if (a != null) out.addProperty("title", s(a, "title"));
        return out;
    }

    static JsonObject state(boolean on, long count) {
        JsonObject o = new JsonObject();
        o.addProperty("state", on);
        o.addProperty("count", count);
        return o;
    }

    private JsonObject history(Req q, String kind) {
        String uid = s(q.needUser(), "id");
        List<JsonObject> l = new ArrayList<>();
        for (String id : st.idsNewestFirst(kind, uid)) {
            JsonObject a = st.find("articles", "id", id);
            if (a != null) l.add(a);
        }
        return page(arts(l, uid), q.i("page", 1), q.i("size", 10));
    }

    /** ArtListParam {channelid, page, size, pageid, tagids}: one page of a channel's articles. */
    private JsonObject channelPage(Req q, boolean rand) {
        String ch = q.p("channelid", "channelId");
        String tags = q.p("tagids");
        List<JsonObject> l = newest(ch).stream()
                .filter(a -> tags == null || tags.isEmpty() || csvList(tags).stream().anyMatch(t -> contains(a.getAsJsonArray("tagids"), t)))
                .collect(Collectors.toList());
        if (rand) l.sort(Comparator.comparingInt(a -> s(a, "id").hashCode()));
        return page(arts(l, q.who()), q.i("page", 1), q.i("size", 10));
    }

    /** Paging by time: the articles published before "ordertime" (all when first/refresh). */
    private JsonArray byOrdertime(Req q, String channelId, int size) {
        long t = first(q) ? 0 : q.l("ordertime");
        List<JsonObject> l = newest(channelId).stream().filter(a -> t <= 0 || n(a, "pubtime") < t).collect(Collectors.toList());
        return slice(arts(l, q.who()), 1, q.i("size", size));
    }

    private static boolean first(Req q) {
        return q.bool("isfirst") || q.bool("isRefresh");
    }

    // ---------------------------------------------------------------- channels

    JsonObject chan(JsonObject c, String who) {
        JsonObject o = c.deepCopy();
        String id = s(c, "id");
        List<JsonObject> arts = newest(id);
        o.addProperty("columnId", n(c, "id"));
        o.addProperty("columnName", s(c, "name"));
        o.addProperty("artCount", arts.size());
        o.addProperty("approveCount", arts.stream().mapToInt(a -> st.count("approve", s(a, "id"))).sum());
        o.addProperty("count", arts.stream().mapToLong(a -> n(a, "readedNum")).sum());
        o.addProperty("showCount", st.count("subscribeChannel", id));
        o.addProperty("subscribe", st.has("subscribeChannel", who, id));
        return o;
    }

    private List<JsonElement> chans(List<JsonObject> l, String who) {
        return l.stream().map(c -> (JsonElement) chan(c, who)).collect(Collectors.toList());
    }

    private void channels(ApiServer s) {
        s.on("cms/app/channel/info", q -> chan(st.get("channels", q.need("id")), q.who()));
        s.on("cms/app/channel/getByIds", q -> array(chans(byIds("channels", q.p("ids")).asList().stream()
                .map(JsonElement::getAsJsonObject).collect(Collectors.toList()), q.who())));
        s.on("cms/app/channel/channelPage", q -> {
            String group = q.p("groupId");
            String type = q.p("type");
            List<JsonObject> l = st.where("channels", c -> (group == null || group.equals(s(c, "groupId")))
                    && (type == null || type.equals(s(c, "type"))));
            return page(chans(l, q.who()), q.i("page", 1), q.i("size", 10));
        });
        s.on("cms/app/channel/channelByTime", q -> {
            List<JsonObject> l = new ArrayList<>(st.all("channels"));
            l.sort(Comparator.comparingLong((JsonObject c) -> newest(s(c, "id")).stream().mapToLong(a -> n(a, "pubtime")).max().orElse(0)).reversed());
            return array(chans(l, q.who()));
        });
        s.on("cmsstat/api/article/stat/statByChannel", q -> {
            JsonObject c = chan(st.get("channels", q.need("channelId")), q.who());
            JsonObject o = new JsonObject();
            o.add("pubNum", c.get("artCount"));
            o.add("reads", c.get("count"));
            o.add("likes", c.get("approveCount"));
            return o;
        });
        s.on("cms-kafka/app/channel/subscribe", q -> {
            String id = s(st.get("channels", q.need("id")), "id");
            return state(st.set("subscribeChannel", s(q.needUser(), "id"), id, !q.bool("cancel")), st.count("subscribeChannel", id));
        });
        s.on("cms/app/history/subscribes", q -> {
            String uid = s(q.needUser(), "id");
            List<JsonObject> l = st.idsNewestFirst("subscribeChannel", uid).stream().map(id -> st.find("channels", "id", id))
                    .filter(c -> c != null).collect(Collectors.toList());
            return page(chans(l, uid), q.i("page", 1), q.i("size", 10));
        });
    }

    // ---------------------------------------------------------------- media

    JsonObject med(JsonObject m, String who) {
        JsonObject o = m.deepCopy();
        o.addProperty("subscribe", st.has("subscribeMedia", who, s(m, "id")));
        o.addProperty("fans", st.count("subscribeMedia", s(m, "id")));
        o.addProperty("artCount", st.where("articles", a -> s(m, "id").equals(s(a, "mediaId"))).size());
        return o;
    }

    private JsonArray meds(List<JsonObject> l, String who) {
        return array(l.stream().map(m -> med(m, who)).collect(Collectors.toList()));
    }

    private void media(ApiServer s) {
        s.on("background/api/media/all", q -> {
            List<String> groups = csvList(q.p("groupIds"));
            return meds(st.where("media", m -> groups.isEmpty() || groups.contains(s(m, "groupId"))), q.who());
        });
        s.on("background/api/media/type/allGroup", q -> {
            String type = q.p("typeId");
            return array(st.where("mediaGroups", g -> type == null || type.isEmpty() || type.equals(s(g, "typeId"))));
        });
        s.on("background/api/region/getCity", q -> array(st.where("mediaGroups", g -> "city".equals(s(g, "kind")))));
        s.on("background/api/region/getAllMedia", q -> {
            String city = q.p("cityId");
            return meds(st.where("media", m -> city == null || city.equals(s(m, "cityId"))), q.who());
        });
        s.on("script-server/api/script/getAllRegionMedia", q -> {
            List<String> ids = csvList(q.p("ids"));
            return meds(st.where("media", m -> ids.isEmpty() || ids.contains(s(m, "cityId"))), q.who());
        });
        s.on("background/api/media/allByIds", q -> {
            List<String> ids = new ArrayList<>();
            if (q.body.isJsonArray()) q.body.getAsJsonArray().forEach(e -> ids.add(e.getAsString()));
            return meds(ids.stream().map(id -> st.find("media", "id", id)).filter(m -> m != null).collect(Collectors.toList()), q.who());
        });
        s.on("background/api/media/subscribe", q -> {
            String id = s(st.get("media", q.need("mediaId")), "id");
            return state(st.toggle("subscribeMedia", s(q.needUser(), "id"), id), st.count("subscribeMedia", id));
        });
        s.on("background/api/media/getMySubscribe", q -> {
            String uid = s(q.needUser(), "id");
            String name = q.p("name");
            List<JsonElement> l = st.idsNewestFirst("subscribeMedia", uid).stream().map(id -> st.find("media", "id", id))
                    .filter(m -> m != null && matches(m, name, "name")).map(m -> (JsonElement) med(m, uid)).collect(Collectors.toList());
            return page(l, q.i("pageNum", 1), q.i("pageSize", 10));
        });
        s.on("cms/app/media/artlist", q -> {
            String id = s(st.get("media", q.need("mediaId")), "id");
            int type = q.i("type", 1);
            List<JsonObject> l = newest(null).stream().filter(a -> id.equals(s(a, "mediaId"))
                    && (type == 2) == (n(a, "type") == 2 || n(a, "type") == 9 || n(a, "type") == 12)).collect(Collectors.toList());
            return page(arts(l, q.who()), q.i("page", 1), q.i("size", 10));
        });
        s.on("cms/app/media/mediaAllList", q -> {
            long t = first(q) ? 0 : q.l("ordertime");
            List<JsonObject> l = newest(null).stream().filter(a -> s(a, "mediaId") != null && (t <= 0 || n(a, "pubtime") < t))
                    .collect(Collectors.toList());
            return slice(arts(l, q.who()), 1, q.i("size", 10));
        });
    }
}
