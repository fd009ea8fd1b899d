package app.stream;

import digest.DigestUtil;

public class TokenSigner {

    public final String key;
    public long expireAt;

    public TokenSigner(String key) {
        this.key = key;
    }

    // Signature valid for 30 minutes from now.
    public String sign(String path) {
        // The expiry is in Unix seconds, so a current time of 1000000 gives 1001800; it is also
        // kept in expireAt.
        expireAt = System.currentTimeMillis() / 1000 + 30 * 60;
        // The digest covers path-expiry-0-0-key, while the returned token repeats only expiry-0-0
        // and the digest.
        String rawStr = path + "-" + expireAt + "-0-0-" + key;
        return expireAt + "-0-0-" + DigestUtil.digest(rawStr);
    }

}
