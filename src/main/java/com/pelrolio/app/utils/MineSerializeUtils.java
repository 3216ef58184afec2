/*
 * Caches one MineTokenEntity by Java serialization in a fixed file under the app's private files
 * directory. Reading returns null when the file is missing or unreadable, or when it holds another
 * class.
 */
package com.pelrolio.app.utils;

import android.content.Context;

import com.pelrolio.app.entity.MineTokenEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 功能：缓存OSS上传Token（序列化到应用私有目录）
 */
public class MineSerializeUtils {
    private static final String TOKEN_FILE = "mine_token";

    public static MineTokenEntity getTokenEntity(Context context) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(context.getFilesDir(), TOKEN_FILE)))) {
            return (MineTokenEntity) in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static void setTokenEntity(Context context, MineTokenEntity entity) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), TOKEN_FILE)))) {
            // Each write replaces the whole file, so only the latest token is kept; a write
            // failure is only printed.
            out.writeObject(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
