/*
 * Checks the PaddedBufferedCipher over a CbcBlockCipher over Bouncy Castle's AESEngine against the
 * JDK's javax.crypto AES with the same key and IV. run() sizes its output with getOutputSize,
 * feeds all input to processBytes, adds what doFinal writes and trims to the bytes actually
 * written; jdk() is the reference. One test compares ciphertexts and round trips over tail lengths
 * around the 16-byte block; the other expects a bad pad and a partial block to be refused with
 * Bouncy Castle's exceptions.
 */
package crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import crypto.agreement.DerivedBytes;
import crypto.mode.CbcBlockCipher;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.junit.Test;

/** The CBC mode and PKCS7-padded buffer against the JDK's AES/CBC/PKCS5Padding. */
public class PaddedBufferedCipherTest {
    /**
     * Sixteen ASCII characters give a 16-byte AES-128 key; the IV below is likewise one 16-byte
     * block.
     */
    private final byte[] key = "0123456789abcdef".getBytes();
    private final byte[] iv = "fedcba9876543210".getBytes();

    private byte[] run(boolean encrypt, byte[] in) throws InvalidCipherTextException {
        PaddedBufferedCipher cipher = new PaddedBufferedCipher(new CbcBlockCipher(new AESEngine()));
        cipher.init(encrypt, new DerivedBytes(new KeyParameter(key), iv));
        // sized as BufferedBlockCipher's contract says: room for processBytes and doFinal
        byte[] out = new byte[cipher.getOutputSize(in.length)];
        int n = cipher.processBytes(in, 0, in.length, out, 0);
        // n adds doFinal's bytes to those processBytes wrote; decryption strips the pad here.
        n += cipher.doFinal(out, n);
        // getOutputSize can count more than is written, as on decryption where the pad is removed,
        // so the result is trimmed to n bytes.
        byte[] exact = new byte[n];
        System.arraycopy(out, 0, exact, 0, n);
        return exact;
    }

    private byte[] jdk(String transform, int mode, byte[] in) throws Exception {
        Cipher c = Cipher.getInstance(transform);
        c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return c.doFinal(in);
    }

    @Test
    public void matchesJdkAesCbcForEveryTailLength() throws Exception {
        // Lengths around the block size: 0 seals to 16 bytes of pad, 15 to 16, 16 and 17 to 32,
        // and 40 to 48, since a full block of pad follows an exact multiple of 16.
        for (int n : new int[]{0, 1, 15, 16, 17, 40}) {
            byte[] plain = new byte[n];
            for (int i = 0; i < n; i++) plain[i] = (byte) (i * 7);
            byte[] sealed = run(true, plain);
            assertArrayEquals("length " + n, jdk("AES/CBC/PKCS5Padding", Cipher.ENCRYPT_MODE, plain), sealed);
            assertArrayEquals("length " + n, plain, run(false, sealed));
        }
    }

    @Test
    public void badPaddingAndPartialBlocksAreRefused() throws Exception {
        byte[] block = new byte[16]; // ends in 0x00: not a PKCS7 pad
        // NoPadding seals the zero block to exactly 16 bytes, which decrypt back to a block whose
        // last byte is 0.
        byte[] sealed = jdk("AES/CBC/NoPadding", Cipher.ENCRYPT_MODE, block);
        try {
            run(false, sealed);
            fail("bad padding accepted");
        } catch (InvalidCipherTextException expected) {
        }
        try {
            // Twenty bytes is one block plus four, not a multiple of 16, so decryption has no
            // whole final block.
            run(false, new byte[20]);
            fail("partial block accepted");
        } catch (DataLengthException expected) {
        }
    }
}
