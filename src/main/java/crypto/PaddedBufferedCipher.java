/*
 * Buffers input into whole blocks for a BouncyCastle block cipher and applies a Padding when input
 * ends, with PKCS7Padding as the default. processBytes encrypts or decrypts a buffered block only
 * once more input follows it, so the final block, full or partial, always stays in buf. doFinal
 * then pads and encrypts that block, or decrypts it and strips the padding. init must run first to
 * set the direction and key, and doFinal resets the buffer on its normal and its length-error
 * paths.
 */
package crypto;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.InvalidCipherTextException;

/**
 * 仅用于处理分组加密算法的缓冲加密器
 */
public class PaddedBufferedCipher extends BufferedBlockCipher {
    public PaddedBufferedCipher(BlockCipher cipher) {
        this(cipher, new PKCS7Padding());
    }

    public PaddedBufferedCipher(BlockCipher cipher, Padding padding) {
        super();

        this.cipher = cipher;
        this.padding = padding;
        // buf holds exactly one block, and bufOff counts the bytes currently in it.
        this.buf = new byte[cipher.getBlockSize()];
        this.bufOff = 0;
    }

    /**
     * 处理剩余的数据，加密时添加填充，解密时去除填充
     *
     * @param output      输出数据写到这里
     * @param outputIndex 从这个偏移开始写
     * @return 写入 <code>output</code> 的字节数
     * @throws InvalidCipherTextException 解密时填充校验失败
     * @throws DataLengthException   <code>output</code> 空间不足，或解密时最后一块不完整
     */
    public int doFinal(byte[] output, int outputIndex) throws InvalidCipherTextException {
        int blockSize = cipher.getBlockSize();

        if (forEncryption) {
            int outputSize = 0;

            // A full buffered block is flushed first, so padding always goes into a block with
            // room, and exact multiples gain a whole pad block: 32 input bytes with 16-byte blocks
            // yield 48 output bytes.
            if (bufOff == blockSize) {
                // Room for two blocks is required here, because the flushed block and the pad
                // block are both written.
                if (outputIndex + 2 * blockSize > output.length) {
                    reset();

                    throw new DataLengthException("output buffer too short");
                }

                outputSize = cipher.processBlock(buf, 0, output, outputIndex);
                bufOff = 0;
            }

            this.padding.addPadding(buf, bufOff);

            outputSize += cipher.processBlock(buf, 0, output, outputIndex + outputSize);

            reset();

            return outputSize;
        }

        // Decryption needs the last block to be complete; processBytes keeps it buffered because a
        // block is processed only when more input follows.
        if (bufOff == blockSize) {
            // The block is decrypted in place in buf so the pad count can be read before copying;
            // output gets blockSize minus that count.
            int outputSize = cipher.processBlock(buf, 0, buf, 0);

            bufOff = 0;

            try {
                outputSize -= this.padding.getPadCount(buf);

                System.arraycopy(buf, 0, output, outputIndex, outputSize);

                return outputSize;
            } finally {
                reset();
            }
        }

        reset();

        throw new DataLengthException("last block incomplete in decryption");
    }

    /**
     * 返回处理 len 字节输入并收尾（含填充）所需的输出长度
     *
     * @param len 输入长度
     * @return 所需的输出长度
     */
    public int getOutputSize(
            int len) {
        int total = len + bufOff;
        int leftOver = (total % buf.length);

        // With 16-byte blocks, encrypting 20 bytes gives 32, encrypting 16 gives 32 (a full pad
        // block), and decrypting 32 gives 32.
        if (leftOver == 0) {
            if (!forEncryption) {
                return total;
            }

            return total + buf.length;
        }

        return total - leftOver + buf.length;
    }

    /**
     * 返回处理 len 字节输入时可立即输出的长度（只算完整的块）
     *
     * @param len 输入长度
     * @return 可输出的长度
     */
    public int getUpdateOutputSize(int len) {
        int total = len + bufOff;
        int leftOver = (total % buf.length);

        if (leftOver == 0) {
            // Input ending on a block boundary leaves its last block in buf for doFinal, so that
            // block is not counted: 32 bytes give 16.
            return total - buf.length;
        }

        return total - leftOver;
    }

    /**
     * 初始化
     * @param crypt 是否为加密
     * @param params 参数
     */
    public void init(boolean crypt, CipherParameters params) {
        forEncryption = crypt;

        reset();

        // The padding receives null for its SecureRandom; PKCS7Padding's init ignores it.
        this.padding.init(null);

        cipher.init(crypt, params);
    }

    /**
     * 处理数据
     * @param input 输入
     * @param inputOffset 输入偏移
     * @param len 输入长度
     * @param output 输出
     * @param outputOffset 输出偏移
     * @return 长度
     */
    public int processBytes(byte[] input, int inputOffset, int len, byte[] output, int outputOffset) {
        if (len < 0) {
            throw new IllegalArgumentException("Can't have a negative input length!");
        }

        int blockSize = getBlockSize();
        int length = getUpdateOutputSize(len);

        if (length > 0) {
            if ((outputOffset + length) > output.length) {
                throw new DataLengthException("output buffer too short");
            }
        }

        int resultLen = 0;
        int gapLen = buf.length - bufOff;

        // A block is processed only when input exceeds the free space in buf; input that exactly
        // fills buf waits for the next call or doFinal.
        if (len > gapLen) {
            System.arraycopy(input, inputOffset, buf, bufOff, gapLen);

            resultLen += cipher.processBlock(buf, 0, output, outputOffset);

            bufOff = 0;
            len -= gapLen;
            inputOffset += gapLen;

            // The comparison is strict, so a trailing full block is buffered rather than
            // processed: with 16-byte blocks and len 40, two blocks go out, 8 bytes stay, and 32
            // is returned, matching getUpdateOutputSize.
            while (len > buf.length) {
                resultLen += cipher.processBlock(input, inputOffset, output, outputOffset + resultLen);

                len -= blockSize;
                inputOffset += blockSize;
            }
        }

        System.arraycopy(input, inputOffset, buf, bufOff, len);

        bufOff += len;

        return resultLen;
    }

    /**
     * Padding 方式
     */
    public Padding padding;
}
