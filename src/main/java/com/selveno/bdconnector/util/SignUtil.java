package com.selveno.bdconnector.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Makes the "sign" header AuthInterceptor puts on /cloud/apis/ requests: the lower-case hex MD5
 * digest of the signed text.
 */
public abstract class SignUtil {

    public static String sign(String text) throws NoSuchAlgorithmException {
        // UTF-8 is fixed so the hashed bytes don't depend on the platform's default charset.
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // For a Byte, %02x adds 256 to negative values, so every byte gives exactly two hex
            // digits: the 16-byte MD5 gives 32 characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
