/*
 * Hashes text with MD5 and returns it as lowercase hex, two characters per byte, 32 characters in
 * all.
 */
package com.pelrolio.logincomponent.loginstyle;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码MD5加密（32位小写）
 */
public class MD5 {
    public static String digest(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            // getBytes() uses the platform's default charset.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes())) {
                // Masking with 0xff makes negative bytes print as two hex digits, for example -1
                // becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // The checked exception is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
