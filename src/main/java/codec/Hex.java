package codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Convert binary data to and from Hex encoding.
 */
public abstract class Hex {
    public static final ByteCodec codec = new HexCodec();

    /**
     * Decode the Hex encoded string into a byte array,
     * whitespace characters will be ignored.
     */
    public static byte[] decode(String encoded) {
        // Whitespace is skipped during decoding, so the output size is not estimated in advance.
        ByteArrayOutputStream decoded = new ByteArrayOutputStream();
        try {
            codec.decode(encoded, decoded);
            return decoded.toByteArray();
        } catch (IOException cause) {
            // IOException is rethrown unchecked, so callers need no throws clause; the cause
            // survives only as text in the message.
            throw new RuntimeException("exception decoding Hex string: " + cause);
        }
    }

    /**
     * Encode the byte data to Hex, returning the encoded bytes.
     */
    public static byte[] encode(byte[] data) {
        return encodeRange(data, 0, data.length);
    }

    /**
     * Encode the given range of the byte data to Hex, returning the encoded bytes.
     */
    public static byte[] encodeRange(byte[] data, int off, int length) {
        // The output holds two characters per input byte.
        ByteArrayOutputStream decoded = new ByteArrayOutputStream();
        try {
            Hex.codec.encode(data, off, length, decoded);
            return decoded.toByteArray();
        } catch (IOException cause) {
            throw new RuntimeException("exception encoding Hex string: " + cause);
        }
    }
}
