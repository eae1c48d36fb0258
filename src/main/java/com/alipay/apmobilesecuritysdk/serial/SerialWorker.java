/*
 * Runs queued Runnables one at a time, oldest first, taking each from the owner's shared task list
 * under a lock on the owner, and stops once the list is empty.
 */
package com.alipay.apmobilesecuritysdk.serial;

import android.os.Process;

final class SerialWorker implements Runnable {

	final SerialExecutor owner;

    SerialWorker(SerialExecutor owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            while (true) {
                Runnable target;
                synchronized (owner) {
                    if (owner.tasks.isEmpty()) {
                        owner.worker = null;
                        break;
                    }
                    target = (Runnable)owner.tasks.get(0);
                    owner.tasks.remove(0);
                }
                if (target != null) {
                    // Runs outside the lock; an exception thrown here ends the whole loop, leaving
                    // any later tasks in the list.
                    target.run();
                }
            }
        } catch (Exception e) {
        } finally {
            synchronized (owner) {
                // Clears worker only if it still refers to this thread.
                if (owner.worker == Thread.currentThread()) {
                    owner.worker = null;
                }
            }
        }
    }
}
