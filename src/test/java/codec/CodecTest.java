package codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The Base64 and Hex text that RSAUtil and the key handling rest on. */
public class CodecTest {

    private static byte[] bytes(int n) {
        byte[] b = new byte[n];
        // The values wrap past 255, so high-bit bytes appear. For example, i = 0 gives 200, which
        // is (byte) -56.
        for (int i = 0; i < n; i++) b[i] = (byte) (i * 37 + 200);
        return b;
    }

    @Test
    public void base64MatchesTheStandardAndSkipsLineBreaks() {
        for (int n = 0; n <= 7; n++) { // every tail: none, one and two '=' of padding
            byte[] data = bytes(n);
            String text = new String(Base64.encode(data), StandardCharsets.US_ASCII);
            assertEquals(java.util.Base64.getEncoder().encodeToString(data), text);
            if (n > 0) assertArrayEquals(data, Base64.decode(text)); // decode needs a quartet (as its comment says)
        }
        byte[] key = bytes(100);
        // The MIME encoder breaks lines every 64 characters with CRLF, and a trailing "\n" is
        // added. This is PEM-style text whose line breaks decode must skip.
        String pem = java.util.Base64.getMimeEncoder(64, "\r\n".getBytes()).encodeToString(key) + "\n";
        assertArrayEquals(key, Base64.decode(pem));
    }

    @Test
    public void hexRoundTripsRangesAndIgnoresSpaces() {
        byte[] data = {0x00, 0x0f, (byte) 0xa5, (byte) 0xff, 0x10};
        assertEquals("000fa5ff10", new String(Hex.encode(data), StandardCharsets.US_ASCII));
        // Offset 2, length 2: only the bytes 0xa5 and 0xff are encoded.
        assertEquals("a5ff", new String(Hex.encodeRange(data, 2, 2), StandardCharsets.US_ASCII));
        assertArrayEquals(data, Hex.decode("000fa5ff10"));
        assertArrayEquals(data, Hex.decode("00 0F A5\nFF 10"));
    }
}
