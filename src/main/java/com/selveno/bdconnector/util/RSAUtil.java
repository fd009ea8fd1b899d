/*
 * Encrypts and decrypts strings with RSA using PKCS#1 v1.5 padding, and takes and returns Base64
 * text. Key strings arrive as Base64, are parsed into public (X.509) or private (PKCS#8) key
 * objects, and processBlocks feeds the bytes through the cipher in chunks sized from the key's
 * modulus, so inputs longer than one RSA block still work. encrypt and decrypt get their key
 * strings from the native library loaded when the class initializes. The ...WithKey variants take
 * a key from the caller and return null on any failure.
 */
package com.selveno.bdconnector.util;

import codec.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public abstract class RSAUtil {

    static {
        // The library is loaded in the static initializer, so it is present before getString can
        // be called; if loading fails, class initialization fails.
        System.loadLibrary("con-lib");
    }

    /**
     * Native lookup that returns a key string for an integer index; encrypt and decrypt each pass
     * one fixed index.
     */
    public native static String getString(int key);

    public static String encrypt(String rawData) {
        return encryptWithKey(rawData, getString(233));
    }

    public static String decrypt(String encrypted) {
        return decryptWithKey(encrypted, getString(666));
    }

    public static String decryptWithSplitKey(String encrypted, String privateKey, int seed) {
        // A key shorter than 832 characters cannot supply the 64-character block at 768..831, so
        // null is returned before any substring call can throw.
        if (privateKey.length() < 832) {
            return null;
        }

        // For a non-negative seed, skip is a multiple of 64 between 64 and 768, and the block at
        // 768..831 is moved to just after the first skip characters. With seed 0, skip is 64 and
        // the key is rebuilt as chars 0-63, then 768-831, then 64-767, then 832 onward. With seed
        // 11, skip is 768 and the key comes out unchanged.
        int skip = (seed % 12 + 1) * 64;
        String privateKeyFront = privateKey.substring(0, skip);
        String privateKeyTail = privateKey.substring(768, 832);
        String privateKeyEnd = privateKey.substring(skip, 768) + privateKey.substring(832);

        return decryptWithKey(encrypted, privateKeyFront + privateKeyTail + privateKeyEnd);
    }

    public static String encryptWithKey(String rawData, String publicKey) {
        // A null key gives null. A null rawData also ends as null, because the exception it causes
        // inside rsaEncrypt is caught below.
        if (publicKey == null) return null;

        String encrypted = null;

        try {
            RSAPublicKey rsaPublicKey = getPublicKey(publicKey);
            encrypted = rsaEncrypt(rawData, rsaPublicKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encrypted;
    }

    public static String decryptWithKey(String encrypted, String privateKey) {
        // Works like encryptWithKey: bad Base64, a malformed key or a decryption failure is
        // printed and null is returned, so callers must check for null.
        if (privateKey == null) return null;

        String decrypted = null;

        try {
            RSAPrivateKey priKey = getPrivateKey(privateKey);
            decrypted = rsaDecrypt(encrypted, priKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return decrypted;
    }

    public static RSAPublicKey getPublicKey(String publicKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        // The decoded bytes must be a DER X.509 SubjectPublicKeyInfo, otherwise generatePublic
        // throws InvalidKeySpecException.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(publicKey));
        return (RSAPublicKey) keyFactory.generatePublic(keySpec);
    }

    public static RSAPrivateKey getPrivateKey(String privateKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        // The decoded bytes must be a DER PKCS#8 private key, otherwise generatePrivate throws
        // InvalidKeySpecException.
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey));
        return (RSAPrivateKey) keyFactory.generatePrivate(keySpec);
    }

    public static String rsaEncrypt(String rawData, RSAPublicKey publicKey) {
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // The text is encoded as UTF-8 before chunking, and the modulus bit length sets the
            // chunk size. The joined ciphertext blocks are then Base64-encoded as one string.
            byte[] output = processBlocks(cipher, Cipher.ENCRYPT_MODE, rawData.getBytes("UTF-8"), publicKey.getModulus().bitLength());
            return new String(Base64.encode(output));
        } catch (Exception e) {
            throw new RuntimeException("加密字符串[" + rawData + "]时遇到异常", e);
        }
    }

    public static String rsaDecrypt(String encrypted, RSAPrivateKey privateKey) {
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            // Base64 decoding gives back the joined ciphertext blocks, and the joined plaintext is
            // read as UTF-8 to match rsaEncrypt.
            byte[] output = processBlocks(cipher, Cipher.DECRYPT_MODE, Base64.decode(encrypted), privateKey.getModulus().bitLength());
            return new String(output, "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException("解密字符串[" + encrypted + "]时遇到异常", e);
        }
    }

    /**
     * Runs input through a cipher that is already initialized, one chunk per doFinal call, and
     * concatenates the outputs; each doFinal resets the cipher for the next chunk. opMode must
     * match the mode used in init, and keySize is the modulus length in bits.
     */
    public static byte[] processBlocks(Cipher cipher, int opMode,  byte[] input, int keySize) {
        int blockSize;
        if(opMode == Cipher.DECRYPT_MODE){//对解密的处理
            blockSize=keySize / 8;
        }else{//对加密的处理，预留填充长度
            // PKCS#1 v1.5 padding uses 11 bytes per block. With a 2048-bit key, encryption takes
            // 245-byte chunks and decryption takes 256-byte blocks. A 600-byte input encrypts as
            // 245 + 245 + 110 bytes into three 256-byte blocks, 768 bytes in total.
            blockSize=keySize / 8 - 11;
        }
        ByteArrayOutputStream out=new ByteArrayOutputStream();//建立内存输出流对象ByteArrayOutputStream。
        int offSet=0;
        byte[] buff;
        int i=0;
        try {
            // Empty input skips the loop and returns an empty array; the last chunk takes whatever
            // bytes remain.
            while (input.length > offSet) {
                if (input.length - offSet > blockSize) {
                    buff = cipher.doFinal(input, offSet, blockSize);
                } else {
                    buff = cipher.doFinal(input, offSet, input.length - offSet);
                }
                out.write(buff, 0, buff.length);//将数组buff的内容放进输出流
                i++;
                // The offset is rebuilt from the chunk count, so chunk i always starts at i *
                // blockSize.
                offSet=i * blockSize; //下一个明文或密文开始的位置。
            }
        } catch (Exception e) {//错误时会输出blockSize，方便找到错误最早发生位置
            throw new RuntimeException("加解密阀值为["+blockSize+"]的数据时发生异常", e);
        }
        byte[] resultDatas = out.toByteArray();//获得输出流的内容
        try {
            // Closing a ByteArrayOutputStream has no effect, so ignoring its IOException cannot
            // change the result.
            out.close();
        } catch (IOException e) {
        }
        return resultDatas;
    }
}
