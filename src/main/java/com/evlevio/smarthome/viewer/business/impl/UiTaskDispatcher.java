/*
 * Defers runnables posted from the main thread until runPending is called, and runs those posted
 * from any other thread at once. The lock guards only the hand-off between the two queues.
 */
package com.evlevio.smarthome.viewer.business.impl;

import android.os.Looper;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class UiTaskDispatcher {
    private boolean running;
    private Queue<Runnable> mainQueue = new LinkedBlockingQueue<Runnable>();
    private Queue<Runnable> backgroundQueue = new LinkedBlockingQueue<Runnable>();

    private final Object lock = new Object();

    public void post(Runnable runnable) {
        if (running) return;
        if (runnable == null) return;
        if (Looper.getMainLooper() == Looper.myLooper()) {
            synchronized (lock) {
                // Remove then offer keeps a single pending copy and moves it to the tail.
                mainQueue.remove(runnable);
                mainQueue.offer(runnable);
            }
        } else runnable.run();
    }

    /**
     * Tasks are moved under the lock but run outside it, so a running task never holds the lock.
     */
    public void runPending() {
        synchronized (lock) {
            backgroundQueue.addAll(mainQueue);
            mainQueue.clear();
        }
        while (backgroundQueue.size() > 0) {
            backgroundQueue.poll().run();
        }
    }
}
