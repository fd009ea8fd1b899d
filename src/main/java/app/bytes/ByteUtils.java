/*
 * Writes an int as four big-endian bytes. For example, 0x01020304 becomes 01 02 03 04 starting at
 * offset.
 */
package app.bytes;

public abstract class ByteUtils {
    public static void writeIntBigEndian(int value, byte[] buffer, int offset) {
        buffer[offset] = (byte) (value >>> 24);
        buffer[offset + 1] = (byte) (value >>> 16);
        buffer[offset + 2] = (byte) (value >>> 8);
        buffer[offset + 3] = (byte) value;
    }
}
