/*
 * Adds cipher block chaining on top of another block cipher, one block per processBlock call. init
 * keeps the IV from DerivedBytes parameters and passes their parent to the wrapped cipher, and
 * reset loads that IV into the chaining buffer. Encryption XORs each plaintext block into the
 * chain, encrypts it and keeps the ciphertext as the next chain value. Decryption decrypts, XORs
 * with the previous ciphertext, then keeps the input ciphertext. Blocks must be fed in order, and
 * init or reset starts a new chain.
 */
package crypto.mode;

import crypto.agreement.DerivedBytes;
import java.util.Arrays;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.DataLengthException;

public class CbcBlockCipher implements BlockCipher {
    private int blockSize;
    private BlockCipher cipher;
    private boolean encrypting;
    private byte[] iv;
    /**
     * Chaining value: the IV right after reset, then the last ciphertext block produced
     * (encrypting) or consumed (decrypting).
     */
    private byte[] previousBlock;
    /**
     * Spare buffer the size of one block; decryptBlock saves incoming ciphertext here and then
     * swaps it with previousBlock, so no array is allocated per block.
     */
    private byte[] scratch;
    public CbcBlockCipher(final BlockCipher blockCipher) {
        cipher = blockCipher;
        // The block size comes from the wrapped cipher, and every buffer here is
        // sized to it.
        this.blockSize = blockCipher.getBlockSize();
        this.iv = new byte[blockSize];
        this.previousBlock = new byte[this.blockSize];
        this.scratch = new byte[this.blockSize];
    }

    @Override
    public void init(boolean forEncryption, CipherParameters params) {
        encrypting = forEncryption;
        if (params instanceof DerivedBytes) {
            DerivedBytes ivParams = (DerivedBytes)params;
            byte[] ivBytes = ivParams.getBytes();
            // An IV of any other length is rejected, for example 8 bytes for a 16-byte block
            // cipher, because reset copies exactly one block of it.
            if (ivBytes.length != this.blockSize) {
                throw new IllegalArgumentException("initialisation vector must be the same length as block size");
            }
            System.arraycopy(ivBytes, 0, this.iv, 0, ivBytes.length);
            // The IV is stored before reset so that reset loads the new IV into the chain.
            this.reset();
            this.cipher.init(forEncryption, ivParams.getParent());
            return;
        }
        // Other parameter types leave iv as it was, so the chain restarts from the IV of the last
        // DerivedBytes init.
        this.reset();
        this.cipher.init(forEncryption, params);
    }

    @Override
    public String getAlgorithmName() {
        return this.cipher.getAlgorithmName() + "/CBC";
    }

    @Override
    public int getBlockSize() {
        return this.cipher.getBlockSize();
    }

    @Override
    public int processBlock(byte[] in, int inOff, byte[] out, int outOff) {
        return this.encrypting ? this.encryptBlock(in, inOff, out, outOff) : this.decryptBlock(in, inOff, out, outOff);
    }

    public final int decryptBlock(byte[] in, int inOff, byte[] out, int outOff) {
        if (inOff + this.blockSize <= in.length) {
            // The ciphertext is saved before decrypting because in and out may be the same array,
            // and the wrapped cipher would overwrite the value the next block chains on.
            System.arraycopy(in, inOff, this.scratch, 0, this.blockSize);
            int length = this.cipher.processBlock(in, inOff, out, outOff);

            for(int i = 0; i < this.blockSize; ++i) {
                // Plaintext is the decrypted block XOR the previous ciphertext block; for the
                // first block after reset, that previous block is the IV.
                out[outOff + i] = (byte)(out[outOff + i] ^ this.previousBlock[i]);
            }

            // the saved ciphertext becomes the chaining block for the next call
            byte[] swap = this.previousBlock;
            this.previousBlock = this.scratch;
            this.scratch = swap;
            return length;
        } else {
            throw new DataLengthException("input buffer too short");
        }
    }

    public final int encryptBlock(byte[] in, int inOff, byte[] out, int outOff) {
        if (inOff + this.blockSize <= in.length) {
            for(int i = 0; i < this.blockSize; ++i) {
                byte[] chain = this.previousBlock;
                // The plaintext is XORed straight into the chaining buffer, which is then
                // encrypted, so no extra buffer is needed.
                chain[i] = (byte)(chain[i] ^ in[inOff + i]);
            }

            int length = this.cipher.processBlock(this.previousBlock, 0, out, outOff);
            byte[] feedback = this.previousBlock;
            // The ciphertext is copied back into the chaining buffer so that the next block chains
            // on it.
            System.arraycopy(out, outOff, feedback, 0, feedback.length);
            return length;
        } else {
            throw new DataLengthException("input buffer too short");
        }
    }

    @Override
    public void reset() {
        System.arraycopy(this.iv, 0, this.previousBlock, 0, this.iv.length);
        Arrays.fill(this.scratch, (byte)0);
        this.cipher.reset();
    }
}
