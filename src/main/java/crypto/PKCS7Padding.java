/*
 * Implements PKCS#7 padding, where every pad byte holds the number of pad bytes; addPadding fills
 * the free tail of a block, and getPadCount checks all of that tail after decryption.
 */
package crypto;

import java.security.SecureRandom;

import org.bouncycastle.crypto.InvalidCipherTextException;

/**
 * PCK7填充
 */
public class PKCS7Padding implements Padding {

    @Override
    public int getPadCount(byte[] data) throws InvalidCipherTextException {
        // The last byte is read unsigned; a block ending 04 04 04 04 gives 4, and the loop then
        // checks those four bytes.
        int count = data[data.length - 1] & 0xff;

        if (count > data.length || count == 0) {
            throw new InvalidCipherTextException("pad block corrupted");
        }

        for (int i = 1; i <= count; i++) {
            if (data[data.length - i] != count) {
                throw new InvalidCipherTextException("pad block corrupted");
            }
        }

        return count;
    }

    @Override
    public void init(SecureRandom random) {
        // PCK7 不需要初始化
    }

    @Override
    public int addPadding(byte[] data, int offset) {
        // The pad value is the count of free bytes: with a 16-byte block and offset 10, six bytes
        // of value 6 are written.
        byte code = (byte) (data.length - offset);

        while (offset < data.length) {
            data[offset] = code;
            offset++;
        }

        return code;
    }
}
