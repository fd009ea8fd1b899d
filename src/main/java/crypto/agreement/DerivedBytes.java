package crypto.agreement;

import crypto.bytes.ByteSource;

/**
 * Holds a private copy of bytes together with the ByteSource they came from.
 */
public class DerivedBytes implements ByteSource {
    public byte[] bytes;
    public ByteSource parent;

    public DerivedBytes(ByteSource byteSource, byte[] data) {
        this(byteSource, data, 0, data.length);
    }

    public byte[] getBytes() {
        return this.bytes;
    }

    public ByteSource getParent() {
        return this.parent;
    }

    /**
     * The copy is taken at construction, so later writes to data are not seen. Offset and length
     * must lie inside data, or the copy throws.
     */
    public DerivedBytes(ByteSource byteSource, byte[] data, int offset, int length) {
        byte[] copy = new byte[length];
        this.bytes = copy;
        this.parent = byteSource;
        System.arraycopy(data, offset, copy, 0, length);
    }
}
