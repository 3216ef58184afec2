/*
 * Persists the logged-in UserInfoEntity by Java serialization in a private file named user_info.
 * Reading returns null when nothing is saved or the data cannot be read back, and saving null
 * deletes the file.
 */
package com.pelrolio.app.utils;

import android.content.Context;

import com.pelrolio.app.entity.UserInfoEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 登录用户信息的持久化（序列化到私有文件）
 */
public class SerializeUtils {

    private static File file(Context context) {
        return new File(context.getFilesDir(), "user_info");
    }

    public static UserInfoEntity getInfoEntity(Context context) {
        // A missing file throws FileNotFoundException, an IOException, so "never saved" returns
        // null.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file(context)))) {
            return (UserInfoEntity) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * 传 null 清除已保存的用户信息
     */
    public static void setInfoEntity(Context context, UserInfoEntity entity) {
        if (entity == null) {
            // The boolean result of delete is ignored, so a file that is already missing stays
            // missing without error.
            file(context).delete();
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(context)))) {
            // Overwrites the whole file each time; an I/O failure only prints a stack trace.
            out.writeObject(entity);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
