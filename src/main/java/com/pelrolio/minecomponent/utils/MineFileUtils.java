/*
 * Deletes a file, or a directory tree depth-first. listFiles returns null for plain files, which
 * ends the recursion, and the results of delete are ignored.
 */
package com.pelrolio.minecomponent.utils;

import java.io.File;

public class MineFileUtils {
    /**
     * 删除文件或整个目录
     */
    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
