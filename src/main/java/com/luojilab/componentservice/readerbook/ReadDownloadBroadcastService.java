/*
 * Single-method service contract that hands callers a BroadcastReceiver from whichever component
 * implements it.
 */
package com.luojilab.componentservice.readerbook;

import android.content.BroadcastReceiver;

/**
 * 下载组件对外的服务：返回主页注册的下载广播接收者
 */
public interface ReadDownloadBroadcastService {
    BroadcastReceiver getReadDownloadBroadcastReceiver();
}
