package crypto;

import java.security.SecureRandom;

import org.bouncycastle.crypto.InvalidCipherTextException;

/**
 * 填充接口
 * 其它 Padding 算法实现此接口
 */
public interface Padding {
    /**
     * Returns how many trailing bytes of a decrypted final block are padding, and throws
     * InvalidCipherTextException when the padding is malformed.
     */
    int getPadCount(byte[] data) throws InvalidCipherTextException;

    /**
     * 初始化填充相关参数
     * @param random 安全随机数生成器
     */
    void init(SecureRandom random);

    /**
     * 添加填充
     * @param data 数据
     * @param offset 偏移
     * @return 加了多少字节
     */
    int addPadding(byte[] data, int offset);
}
