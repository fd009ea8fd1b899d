/*
 * Produces time-limited auth tokens for a path by hashing the path, an expiry and the shared key.
 * The returned token is "expiry-0-0-hash", and the same expiry is placed inside the hashed string.
 */
package app.stream;

import com.selveno.bdconnector.util.SignUtil;

public class TokenSigner {

    public final String key;
    public long expireAt;

    public TokenSigner(String key) {
        this.key = key;
    }

    // Signature valid for 30 minutes from now.
    public String sign(String path) {
        // Unix seconds. For example, a clock at 1000000000000 ms gives 1000000000 + 1800 =
        // 1000001800, and that value is also stored in expireAt, replacing the one from the
        // previous call.
        expireAt = System.currentTimeMillis() / 1000 + 30 * 60;
        String rawStr = path + "-" + expireAt + "-0-0-" + key;
        try {
            return expireAt + "-0-0-" + SignUtil.sign(rawStr);
        } catch (java.security.NoSuchAlgorithmException e) {
            // The checked exception is rethrown unchecked, so callers building URLs do not have to
            // handle it.
            throw new IllegalStateException(e);
        }
    }

}
