// Stand-in for com.lzy.okhttpserver.task.ExecutorWithListener, written for this project (not the
// original library).
package com.lzy.okhttpserver.task;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A fixed thread pool that tells its listeners, on the main thread, when the last running task
 * has ended and none is waiting.
 */
public class ExecutorWithListener extends ThreadPoolExecutor {

    public interface OnAllTaskEndListener {
        void onAllTaskEnd();
    }

    private final List<OnAllTaskEndListener> allTaskEndListeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ExecutorWithListener(int poolSize) {
        super(poolSize, poolSize, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public void addOnAllTaskEndListener(OnAllTaskEndListener listener) {
        allTaskEndListeners.add(listener);
    }

    /** Takes the listener off, however often it was added. */
    public void removeOnAllTaskEndListener(OnAllTaskEndListener listener) {
        allTaskEndListeners.removeAll(Collections.singleton(listener));
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // The ending task still counts as active here.
        if (getActiveCount() <= 1 && getQueue().isEmpty()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (OnAllTaskEndListener listener : allTaskEndListeners) {
                        listener.onAllTaskEnd();
                    }
                }
            });
        }
    }
}
