/*
 * Scrambles a media file in place by XOR-ing at most its first 4096 bytes with a repeating key.
 * Because XOR undoes itself, the same call both encrypts and restores the file.
 */
package com.pelrolio.library.utils;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * 视频文件加密：文件头部按字节异或，再调用一次即还原（下载完成加密，本地播放前解密、播放后加密）
 */
public class MediaEncryptionUtils {
    private static final byte[] KEY = "pelrolio-media".getBytes();
    private static final int LENGTH = 4096;

    public static boolean encrypt(String path) {
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
            // A file shorter than LENGTH is processed over its whole length; an empty file
            // produces a zero-length array and nothing changes.
            byte[] head = new byte[(int) Math.min(LENGTH, file.length())];
            file.readFully(head);
            for (int i = 0; i < head.length; i++) {
                // The index modulo KEY.length cycles the key, so byte KEY.length uses KEY[0]
                // again.
                head[i] ^= KEY[i % KEY.length];
            }
            // Seeking back to 0 overwrites the bytes just read with their XOR-ed form.
            file.seek(0);
            file.write(head);
            return true;
        } catch (Exception e) {
            // Any I/O failure reports false, and the file may then be partly rewritten.
            return false;
        }
    }
}
