/*
 * Downloads an image from a URL on a new background thread into the public Pictures directory,
 * then posts the saved file's absolute path to the listener on the main thread. If any step fails,
 * the listener is not called at all.
 */
package com.pelrolio.app.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载图片到相册目录，完成后在主线程回调保存路径
 */
public class DownPicUtil {

    public static void downPic(final String url, final DownFinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                dir.mkdirs();
                // Naming the file by the current millisecond keeps successive downloads from
                // overwriting each other; the .png suffix is fixed whatever the data actually is.
                final File file = new File(dir, System.currentTimeMillis() + ".png");
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                } catch (Exception e) {
                    // Returning here skips the callback, so the listener is never told of a
                    // failure.
                    return;
                }
                // A Handler on the main looper moves the callback onto the UI thread, so the
                // listener can touch views directly.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.getDownPath(file.getAbsolutePath());
                    }
                });
            }
        }).start();
    }

    public interface DownFinishListener {
        void getDownPath(String path);
    }
}
