// Stand-in for OkServer's download manager, written from its callers here: one task per tag (the
// media URL) for the whole process, rebuilt from DownloadManager's records by restore().
package com.lzy.okserver;

import android.os.Environment;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;
import com.lzy.okserver.task.XExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OkDownload {
    private static final OkDownload instance = new OkDownload();
    private final Map<String, DownloadTask> taskMap = new ConcurrentHashMap<>();
    private final XExecutor threadPool = new XExecutor();
    private String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download";

    public static OkDownload getInstance() {
        return instance;
    }

    public static DownloadTask request(String tag, GetRequest<File> request) {
        DownloadTask task = instance.taskMap.get(tag);
        if (task == null) {
            Progress p = new Progress();
            p.tag = tag;
            // Only the request's URL goes into the Progress here, while OkGo's own Progress also
            // keeps the whole request, so the headers and parameters a caller set on it are
            // dropped in this stub.
            p.url = request.url;
            p.folder = instance.folder;
            task = new DownloadTask(p);
            instance.taskMap.put(tag, task);
        }
        return task;
    }

    public static List<DownloadTask> restore(List<Progress> list) {
        List<DownloadTask> tasks = new ArrayList<>();
        for (Progress p : list) {
            DownloadTask task = instance.taskMap.get(p.tag);
            if (task == null) {
                task = new DownloadTask(p);
                instance.taskMap.put(p.tag, task);
            }
            tasks.add(task);
        }
        return tasks;
    }

    public OkDownload setFolder(String folder) {
        this.folder = folder;
        return this;
    }

    public XExecutor getThreadPool() {
        return threadPool;
    }

    public Map<String, DownloadTask> getTaskMap() {
        return taskMap;
    }

    public DownloadTask getTask(String tag) {
        return taskMap.get(tag);
    }

    public void startAll() {
        for (DownloadTask task : taskMap.values()) task.start();
    }

    public void pauseAll() {
        for (DownloadTask task : taskMap.values()) task.pause();
    }

    public void removeAll(boolean deleteFile) {
        for (DownloadTask task : new ArrayList<>(taskMap.values())) task.remove(deleteFile);
    }

    public void addOnAllTaskEndListener(XExecutor.OnAllTaskEndListener l) {
        threadPool.addOnAllTaskEndListener(l);
    }

    public void removeOnAllTaskEndListener(XExecutor.OnAllTaskEndListener l) {
        threadPool.removeOnAllTaskEndListener(l);
    }
}
