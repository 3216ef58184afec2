// Stand-in for OkServer's task pool, written from its callers here: a thread pool that tells its
// listeners, on the main thread, when its last queued download has ended.
package com.lzy.okserver.task;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class XExecutor extends ThreadPoolExecutor {
    private final List<OnAllTaskEndListener> listeners = new CopyOnWriteArrayList<>();

    public XExecutor() {
        super(3, 3, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public void addOnAllTaskEndListener(OnAllTaskEndListener l) {
        listeners.add(l);
    }

    public void removeOnAllTaskEndListener(OnAllTaskEndListener l) {
        listeners.remove(l);
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        if (getActiveCount() == 1 && getQueue().isEmpty()) {
            new Handler(Looper.getMainLooper()).post(() -> {
                for (OnAllTaskEndListener l : listeners) l.onAllTaskEnd();
            });
        }
    }

    public interface OnAllTaskEndListener {
        void onAllTaskEnd();
    }
}
