/*
 * Supplies a BroadcastReceiver that, on every broadcast it gets, rebuilds unfinished downloads as
 * tasks and starts each one. Each call returns a new receiver instance.
 */
package com.pelrolio.downloadcomponent.serviceimpl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.luojilab.componentservice.readerbook.ReadDownloadBroadcastService;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;

/**
 * 首页收到下载广播时，继续所有未完成的下载
 */
public class ReadDownloadBroadcastServiceImpl implements ReadDownloadBroadcastService {

    @Override
    public BroadcastReceiver getReadDownloadBroadcastReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The downloading records held by DownloadManager are turned back into OkDownload
                // tasks, so start carries on from each stored record.
                for (DownloadTask task : OkDownload.restore(DownloadManager.getInstance().getDownloading())) {
                    task.start();
                }
            }
        };
    }
}
