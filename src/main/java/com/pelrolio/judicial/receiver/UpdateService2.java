/*
 * Started service that downloads an APK from the "Key_Down_Url" extra into the external cache
 * directory and then opens the system installer on it. The file is named by the "Key_App_Name"
 * extra plus ".apk". The copy runs on a new thread, so onStartCommand returns at once. That thread
 * stops the service for this startId, either after a failure toast or after launching the install
 * screen.
 */
package com.pelrolio.judicial.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import com.pelrolio.judicial.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载新版本安装包（Key_Down_Url），保存为 Key_App_Name.apk 后打开安装界面
 */
public class UpdateService2 extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String url = intent.getStringExtra("Key_Down_Url");
        final File file = new File(getExternalCacheDir(), intent.getStringExtra("Key_App_Name") + ".apk");
        ToastUtils.showToast("正在下载新版本");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Copies in 8 KB chunks. Try-with-resources closes both streams before the
                // installer is launched, so the file is complete on disk by then.
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                } catch (Exception e) {
                    ToastUtils.showToast("下载失败，请稍后重试");
                    stopSelf(startId);
                    return;
                }
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(FileProvider.getUriForFile(UpdateService2.this,
                        getPackageName() + ".fileprovider", file),
                        "application/vnd.android.package-archive");
                // NEW_TASK is needed to start an Activity from a Service, and the read grant lets
                // the installer open the FileProvider content URI.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(install);
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }
}
