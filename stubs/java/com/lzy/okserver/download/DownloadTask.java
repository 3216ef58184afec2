// Stand-in for OkServer's download task, written from its callers here: a GET over OkHttp on the
// pool into folder/fileName, resumed with an HTTP Range from the partial file's length; state is
// stored in DownloadManager and reported to the listeners on the main thread.
package com.lzy.okserver.download;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask implements Runnable {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler main = new Handler(Looper.getMainLooper());
    public Progress progress;
    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();
    private final Object transfer = new Object();
    private boolean removed;

    public DownloadTask(Progress progress) {
        this.progress = progress;
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    public DownloadTask extra1(Serializable extra1) {
        progress.extra1 = extra1;
        return this;
    }

    public DownloadTask save() {
        if (progress.fileName != null) progress.filePath = new File(progress.folder, progress.fileName).getPath();
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        listeners.put(listener.tag, listener);
        return this;
    }

    public void unRegister(String tag) {
        listeners.remove(tag);
    }

    public void start() {
        synchronized (this) {
            // Unlike OkServer's DownloadTask, this start() neither needs an earlier save() nor
            // reacts to a finished task; the library throws IllegalStateException for an unsaved
            // task, and for FINISH it reports onFinish again if the file still has its full size,
            // or onError otherwise.
            if (removed || progress.status == Progress.WAITING || progress.status == Progress.LOADING || progress.status == Progress.FINISH) return;
            progress.status = Progress.WAITING;
            progress.exception = null;
            DownloadManager.getInstance().update(progress);
        }
        post(0, null);
        post(1, null);
        OkDownload.getInstance().getThreadPool().execute(this);
    }

    public void pause() {
        synchronized (this) {
            if (progress.status != Progress.WAITING && progress.status != Progress.LOADING) return;
            progress.status = Progress.PAUSE;
            DownloadManager.getInstance().update(progress);
        }
        post(1, null);
    }

    public void remove() {
        remove(false);
    }

    public DownloadTask remove(boolean deleteFile) {
        synchronized (this) {
            removed = true;
            progress.status = Progress.NONE;
            DownloadManager.getInstance().delete(progress.tag);
        }
        OkDownload.getInstance().getTaskMap().remove(progress.tag);
        if (deleteFile && progress.filePath != null) new File(progress.filePath).delete();
        post(4, null);
        return this;
    }

    @Override
    public void run() {
        synchronized (transfer) {
            synchronized (this) {
                if (progress.status != Progress.WAITING) return;
                progress.status = Progress.LOADING;
            }
            try {
                File file = progress.filePath == null ? null : new File(progress.filePath);
                long start = file != null && file.exists() && progress.currentSize > 0 ? file.length() : 0;
                Request.Builder request = new Request.Builder().url(progress.url);
                if (start > 0) request.header("Range", "bytes=" + start + "-");
                try (Response response = client.newCall(request.build()).execute()) {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    if (response.code() != 206) start = 0;
                    if (file == null) {
                        List<String> path = response.request().url().pathSegments();
                        // The name comes only from the last path segment of the final URL, whereas
                        // OkServer first reads the Content-Disposition header and falls back to
                        // the URL only without it.
                        if (progress.fileName == null) progress.fileName = path.get(path.size() - 1);
                        file = new File(progress.folder, progress.fileName);
                        progress.filePath = file.getPath();
                    }
                    file.getParentFile().mkdirs();
                    ResponseBody body = response.body();
                    progress.totalSize = body.contentLength() < 0 ? -1 : start + body.contentLength();
                    progress.currentSize = start;
                    byte[] buf = new byte[8192];
                    long shown = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, start > 0)) {
                        for (int n; progress.status == Progress.LOADING && (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            progress.currentSize += n;
                            if (System.currentTimeMillis() - shown > 300) {
                                shown = System.currentTimeMillis();
                                end(Progress.LOADING, null);
                            }
                        }
                    }
                }
                end(Progress.FINISH, null);
            } catch (Exception e) {
                end(Progress.ERROR, e);
            }
        }
    }

    private void end(int status, Exception e) {
        boolean changed;
        synchronized (this) {
            if (removed) return;
            changed = progress.status == Progress.LOADING;
            if (changed) {
                progress.status = status;
                progress.exception = e;
            }
            DownloadManager.getInstance().update(progress);
        }
        if (!changed) return;
        post(1, null);
        if (status == Progress.ERROR) post(2, null);
        if (status == Progress.FINISH) post(3, new File(progress.filePath));
    }

    private void post(int what, File file) {
        main.post(() -> {
            for (DownloadListener l : new ArrayList<>(listeners.values())) {
                if (what == 0) l.onStart(progress);
                else if (what == 1) l.onProgress(progress);
                else if (what == 2) l.onError(progress);
                else if (what == 3) l.onFinish(file, progress);
                else l.onRemove(progress);
            }
            if (what == 4) listeners.clear();
        });
    }
}
