// Stand-in for OkGo's download record, written from its callers here: the live state of one task
// (keyed by tag, the media URL), kept in DownloadManager's table.
package com.lzy.okgo.model;

import java.io.Serializable;

public class Progress {
    public static final int NONE = 0, WAITING = 1, LOADING = 2, PAUSE = 3, ERROR = 4, FINISH = 5;

    public String tag, url, folder, filePath, fileName;
    public long totalSize = -1, currentSize;
    public volatile int status;
    public Serializable extra1;
    public Throwable exception;
}
