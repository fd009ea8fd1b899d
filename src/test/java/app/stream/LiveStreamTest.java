package app.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Aliyun-style signing of live stream addresses (auth_key = expiry-0-0-md5(path-expiry-0-0-key)) and
 * the time-shift addresses built from a programme slot's start and end.
 */
public class LiveStreamTest {
    /**
     * Expiry in seconds, two zero fields, then the md5 as 32 lowercase hex digits.
     */
    private static final Pattern AUTH = Pattern.compile("auth_key=(\\d+)-0-0-([0-9a-f]{32})");

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // BigInteger drops leading zero bytes: %032x pads them back so the digest is always 32
        // digits.
        return String.format("%032x", new BigInteger(1, d));
    }

    /** The auth_key in url signs path with key and expires about 30 minutes from now. */
    private static void assertSigned(String url, String path, String key) throws Exception {
        Matcher m = AUTH.matcher(url);
        assertTrue(url, m.find());
        // Expiry is in epoch seconds.
        long expiry = Long.parseLong(m.group(1));
        long now = System.currentTimeMillis() / 1000;
        // A window of 29 to 31 minutes allows for the time between signing and checking; with now
        // at 1000, expiry must lie between 2740 and 2860.
        assertTrue(expiry >= now + 29 * 60 && expiry <= now + 31 * 60);
        // Only the path is signed, never the host or the query: path-expiry-0-0-key.
        assertEquals(md5(path + "-" + expiry + "-0-0-" + key), m.group(2));
    }

    @Test
    public void replayAndLiveAddressesAreSignedOverTheStreamPath() throws Exception {
        // Start and end are given as strings here and as longs below; the name is the last path
        // segment without its extension, so news.m3u8 gives news.
        LiveStream s = new LiveStream("https://live.example.invalid/tv/news.m3u8", "1796961600", "1796964600", "key-d1");
        assertEquals("news", s.getName());
        String replay = s.getPlayUrl();
        assertTrue(replay.startsWith("https://live.example.invalid/tv/news.m3u8?auth_key="));
        // The time window follows auth_key as lhs_start and lhs_end parameters, unchanged.
        assertTrue(replay.endsWith("&aliyunols=on&lhs_start_unix_s_0=1796961600&lhs_end_unix_s_0=1796964600"));
        assertSigned(replay, "/tv/news.m3u8", "key-d1");

        // an address that already has a query gets the key with '&'; the path excludes the query
        String live = new LiveStream("https://live.example.invalid/tv/news.m3u8?vhost=a", 1L, 2L, "k").getTimeShiftUrl();
        assertTrue(live.startsWith("https://live.example.invalid/tv/news.m3u8?vhost=a&auth_key="));
        assertSigned(live, "/tv/news.m3u8", "k");

        // the auth code that arrives later replaces the key
        s.setAuth("d1-fresh");
        assertSigned(s.getTimeShiftUrl(), "/tv/news.m3u8", "d1-fresh");
        // The signed path carries an auth_key as well.
        assertSigned(s.getSignedPath(), "/tv/news.m3u8", "d1-fresh");
    }

    @Test
    public void timeShiftQueryNamesAppStreamAndWindow() throws Exception {
        LiveStream s = new LiveStream("http://live.example.invalid/radio/traffic.flv", 100L, 200L, "key-d2");
        String q = s.getTimeLineUrl();
        // The timeline query always goes over https, even for an http stream; app is the first
        // path segment and stream the file name without its extension.
        assertTrue(q, q.startsWith("https://live.example.invalid/openapi/timeline/query?auth_key="));
        assertTrue(q, q.endsWith("&aliyunols=on&app=radio&domain=live.example.invalid&stream=traffic&format=ts"
                + "&lhs_start_unix_s_0=100&lhs_end_unix_s_0=200"));
        // This one is signed over the query endpoint's path, not the stream path.
        assertSigned(q, "/openapi/timeline/query", "key-d2");
        // buildTimeParam("start", "human", 5) gives lhs_start_human_s_8=5.
        assertEquals("lhs_start_human_s_8=5", s.buildTimeParam("start", "human", 5));
    }
}
