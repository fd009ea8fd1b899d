/*
 * Pairs a copied byte range with the CipherParameters it came from. The two-argument constructor
 * copies the whole array, and the ranged one copies length bytes from offset. The parent is stored
 * as given, so getParent returns the caller's own object.
 */
package crypto.agreement;

import org.bouncycastle.crypto.CipherParameters;

/**
 * Holds a private copy of bytes together with the CipherParameters they came from.
 */
public class DerivedBytes implements CipherParameters {
    public byte[] bytes;
    public CipherParameters parent;

    public DerivedBytes(CipherParameters byteSource, byte[] data) {
        this(byteSource, data, 0, data.length);
    }

    public byte[] getBytes() {
        return this.bytes;
    }

    public CipherParameters getParent() {
        return this.parent;
    }

    public DerivedBytes(CipherParameters byteSource, byte[] data, int offset, int length) {
        byte[] copy = new byte[length];
        this.bytes = copy;
        this.parent = byteSource;
        System.arraycopy(data, offset, copy, 0, length);
    }
}
