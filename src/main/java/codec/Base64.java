/*
 * Static Base64 helpers that hand arrays and strings to one shared Base64Codec and collect its
 * output in memory. The checked IOException from the codec is rethrown as a RuntimeException.
 */
package codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class Base64 {
    public static final ByteCodec codec = new Base64Codec();

    public static byte[] decode(String encoded) {
        // Initial capacity only, since the stream grows as needed. For example, 8 characters
        // reserve 8 / 4 * 3 = 6 bytes.
        ByteArrayOutputStream decoded = new ByteArrayOutputStream((encoded.length() / 4) * 3);
        try {
            codec.decode(encoded, decoded);
            return decoded.toByteArray();
        } catch (IOException cause) {
            throw new RuntimeException("exception decoding base64 string: " + cause);
        }
    }

    public static byte[] encode(byte[] data) {
        // Rounds up to whole 4-character groups: 4 bytes give (4 + 2) / 3 * 4 = 8.
        ByteArrayOutputStream encoded = new ByteArrayOutputStream((data.length + 2) / 3 * 4);
        try {
            codec.encode(data, 0, data.length, encoded);
            return encoded.toByteArray();
        } catch (IOException cause) {
            throw new RuntimeException("exception encoding base64 string: " + cause);
        }
    }
}
