/*
 * Wraps a fresh copy of a byte range as CipherParameters, so later changes to the caller's array
 * do not reach it.
 */
package crypto.agreement;

import org.bouncycastle.crypto.CipherParameters;

public class BytesCopy implements CipherParameters {
    public byte[] bytes;

    public BytesCopy(byte[] data) {
        this(data, 0, data.length);
    }

    public byte[] getBytes() {
        return this.bytes;
    }

    public BytesCopy(byte[] data, int offset, int length) {
        byte[] copy = new byte[length];
        this.bytes = copy;
        System.arraycopy(data, offset, copy, 0, length);
    }
}
