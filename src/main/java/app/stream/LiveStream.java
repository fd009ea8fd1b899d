/*
 * Holds one stream's URL, its time window and a signer, and builds signed request URLs from them.
 * The constructors split the URL into host, app, stream name and path. Every URL builder signs
 * through the shared TokenSigner, and each signing sets a new expiry. setAuth swaps in a signer
 * with a new key, and later URLs are signed with it.
 */
package app.stream;

public class LiveStream {
    public final String url;
    public String host;
    public final String app;
    public final String stream;
    public long startTime;
    public String path;
    public String token;
    public String title;
    public long endTime;
    public final String queryPath = "/openapi/timeline/query";

    public TokenSigner signer;

    /**
     * Parses a stream URL of the form scheme://host/app/stream.ext[?query].
     */
    public LiveStream(String url, String startTime, String endTime, String key) {
        this.signer = new TokenSigner(key);
        // Both times must be decimal long strings; otherwise NumberFormatException is thrown
        // before any field is set.
        this.endTime = Long.parseLong(endTime);
        this.startTime = Long.parseLong(startTime);
        // The query is dropped and the rest is split on "/", giving the scheme in part 0, an empty
        // part 1, the host in part 2, the app in part 3 and the file in part 4. For the file
        // "cam1.m3u8" under app "live", stream becomes "cam1" and path becomes "/live/cam1.m3u8".
        // A URL with fewer parts throws ArrayIndexOutOfBoundsException.
        String[] ss = url.split("\\?")[0].split("/");
        host = ss[2];
        app = ss[3];
        stream = ss[4].split("\\.")[0];
        path = "/" + ss[3] + "/" + ss[4];
        this.url = url;
    }

    public LiveStream(String url, long startTime, long endTime, String key) {
        this.signer = new TokenSigner(key);
        this.endTime = endTime;
        this.startTime = startTime;
        String[] ss = url.split("\\?")[0].split("/");
        host = ss[2];
        app = ss[3];
        stream = ss[4].split("\\.")[0];
        path = "/" + ss[3] + "/" + ss[4];
        this.url = url;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * The stream name, the last path part without its extension.
     */
    public String getName() {
        return stream;
    }

    /**
     * The signed stream address limited to the window startTime..endTime (unix seconds), which
     * plays back that part of the stream.
     */
    public String getPlayUrl() {
        // getTimeShiftUrl already adds the "?" or "&" separator, so every parameter here can
        // safely follow an "&".
        return getTimeShiftUrl() + "&aliyunols=on&" + buildTimeParam("start", "unix", startTime) + "&"
                + buildTimeParam("end", "unix", endTime);
    }

    public String getTimeLineUrl() {
        // Signs queryPath rather than the stream path, because the signature covers the path being
        // requested.
        return "https://" + host +
                queryPath + "?auth_key=" +
                signer.sign(queryPath) + "&aliyunols=on&" +
                "app=" + app +
                "&domain=" + host +
                "&stream=" + stream +
                "&format=ts&" +
                buildTimeParam("start", "unix", startTime) + "&" +
                buildTimeParam("end", "unix", endTime);
    }

    public String getToken() {
        return token;
    }

    public String getSignedPath() {
        return "https://" + host + path + "?auth_key=" + signer.sign(path);
    }

    public String getTimeShiftUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        // A URL that already holds a query gets "&auth_key=", and any other URL gets "?auth_key=".
        // The check uses > 0, so a "?" at index 0 counts as no query.
        if (url.indexOf("?") > 0) {
            sb.append("&auth_key=")
                    .append(signer.sign(path));
        } else {
            sb.append("?auth_key=")
                    .append(signer.sign(path));
        }
        return sb.toString();
    }

    public void setAuth(String key) {
        this.signer = new TokenSigner(key);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public final String buildTimeParam(String lts, String tform, long time) {
        String leading = "lhs_" + lts + "_" + tform + "_s_";
        // The int is concatenated as its digits. For example, ("start", "unix", 100) gives
        // "lhs_start_unix_s_0=100", while "human" gives the suffix 8 instead of 0.
        leading += "human".equals(tform) ? 8 : 0;
        leading += "=";
        return leading + time;
    }
}
