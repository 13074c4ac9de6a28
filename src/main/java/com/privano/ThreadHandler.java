/*
 * Routes Runnables either to the main thread, through a Handler on the main looper, or to a single
 * background executor, and creates both on first use. Worker tasks run one at a time, in the order
 * they were posted.
 */
package com.privano;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts work to the main thread or to one background worker thread.
 */
public final class ThreadHandler {
    private static Handler sUiHandler;
    private static ExecutorService sWorker;

    private ThreadHandler() {
    }

    /**
     * Synchronized and guarded by the null check, so repeated calls keep the first pair, and both
     * fields are set together.
     */
    public static synchronized void init() {
        if (sUiHandler == null) {
            sUiHandler = new Handler(Looper.getMainLooper());
            sWorker = Executors.newSingleThreadExecutor();
        }
    }

    public static void postUiThread(Runnable run) {
        postUiThread(run, 0);
    }

    public static void postUiThread(Runnable run, long delayMs) {
        init();
        sUiHandler.postDelayed(run, delayMs);
    }

    public static void postWorkThread(Runnable run) {
        init();
        sWorker.execute(run);
    }
}
