/*
 * Decrypts a Base64 AES string with a key derived from the three concatenated inputs, returning an
 * empty string on any failure.
 */
package com.pelrolio.app.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 课程地址解密：服务器给出的地址是 Base64 的 AES 密文，密钥为 MD5(类型 v/a + 用途 p 播放/d 下载 + 课程 id)；解不开时返回空串
 */
public class KeyTool {
    public static String decryptUrl(String kind, String use, String id, String encrypted) {
        try {
            // MD5 always yields 16 bytes, so the key is AES-128 whatever the length of the inputs.
            byte[] key = MessageDigest.getInstance("MD5").digest((kind + use + id).getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            // The decrypted bytes are read as UTF-8 text.
            return new String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
