/*
 * Download listener that only writes each task event to the Android log under one tag, identified
 * by the task's progress tag. It logs start, byte progress as current/total, errors with their
 * exception, the finished file path, and removal.
 */
package com.pelrolio.library.download;

import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadListener;

import java.io.File;

/**
 * 记录下载过程的日志
 */
public class LogDownloadListener extends DownloadListener {

    public LogDownloadListener() {
        // The string is this listener's tag in the DownloadListener base class.
        super("LogDownloadListener");
    }

    @Override
    public void onStart(Progress progress) {
        Log.i("LogDownloadListener", "onStart: " + progress.tag);
    }

    @Override
    public void onProgress(Progress progress) {
        Log.i("LogDownloadListener", "onProgress: " + progress.tag + " " + progress.currentSize + "/" + progress.totalSize);
    }

    @Override
    public void onError(Progress progress) {
        Log.e("LogDownloadListener", "onError: " + progress.tag, progress.exception);
    }

    @Override
    public void onFinish(File file, Progress progress) {
        Log.i("LogDownloadListener", "onFinish: " + progress.filePath);
    }

    @Override
    public void onRemove(Progress progress) {
        Log.i("LogDownloadListener", "onRemove: " + progress.tag);
    }
}
